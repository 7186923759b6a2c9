/*
 * Checks the end-of-game screen: how its count banks coins into the saved money, which high score
 * is kept, and where taps and Back lead. The assertions give the rule: money grows by the score
 * plus its margin over the old high score, and when the snow amount is above 90, by a quarter of
 * that sum as well.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class HighScoreTest {

    private HighScoreScreen ended(int score) {
        MoneyDash game = game();
        show(() -> new HighScoreScreen(game, score, true));
        return (HighScoreScreen) screen();
    }

    private int savedMoney() {
        return on(() -> HighScoreScreen.getProfile().totalMoney);
    }

    @Test
    void aTapOnMainMenuBanksThePendingCoinsOnce() {
        begin(0, 250);
        run(() -> MoneyDash.numSnowBalls = 100);
        ended(100);
        tap(1000, 740);
        assertInstanceOf(MainMenuScreen.class, screen());
        // 100 scored, 100 of new high score margin, a quarter of that as holiday bonus.
        assertEquals(250 + 250, savedMoney());
    }

    @Test
    void theCountEndsSavedWithTheMarginAndTheBonusOnlyAboveNinety() {
        begin(40, 250);
        run(() -> MoneyDash.numSnowBalls = 90);
        HighScoreScreen screen = ended(50);
        // scoreToAddToTotalMoney goes below 0 once the count is done and saved; at snow 90 there
        // is no bonus, so 250 + 50 scored + 10 over the old 40.
        until(() -> (int) get(screen, "scoreToAddToTotalMoney") < 0, 200);
        assertEquals(250 + 50 + 10, savedMoney());
        assertEquals(50, (int) on(HighScoreScreen::getHighScore));

        run(() -> MoneyDash.numSnowBalls = 91);
        HighScoreScreen next = ended(40);
        // At 91 the bonus applies: 40 scored with no margin, since 40 is below 50, plus a quarter
        // of 40, which is 10.
        until(() -> (int) get(next, "scoreToAddToTotalMoney") < 0, 200);
        assertEquals(310 + 40 + 10, savedMoney());
        assertEquals(50, (int) on(HighScoreScreen::getHighScore));
    }

    @Test
    void tapsLeadToTheStoreOrANewGameAndBackToTheMenu() {
        begin(5, 250);
        ended(1);
        tap(100, 600);
        assertInstanceOf(StoreScreen.class, screen());
        ended(1);
        tap(640, 300);
        assertInstanceOf(GameScreen.class, screen());
        ended(1);
        key(Keys.BACK);
        assertInstanceOf(MainMenuScreen.class, screen());

        // Back while the coins still count banks them once: 300 scored and 295 of margin.
        int banked = savedMoney();
        run(() -> MoneyDash.numSnowBalls = 0);
        ended(300);
        key(Keys.BACK);
        assertEquals(banked + 595, savedMoney());
    }
}
