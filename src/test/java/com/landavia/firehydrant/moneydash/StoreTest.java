/*
 * Drives the store with swipes: up buys the selected item's next level, down sells one back, a
 * sideways swipe changes the selected item, and Back saves the profile. The assertions fix the
 * prices: from level 0 the first buy costs 5 and the second 25, a sale refunds the price of the
 * last level, and selling level 10 returns 2800.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class StoreTest {

    /** A store opened from the high score screen, on a profile with this money and clock level. */
    private StoreScreen store(int money, int clockDuration) {
        MoneyDash game = game();
        begin(5, money).itemFirstValues[0] = clockDuration;
        run(HighScoreScreen::save);
        show(() -> new StoreScreen(game, 5));
        frames(3);
        return (StoreScreen) screen();
    }

    private void swipeUp() {
        // A 60-unit upward drag is a swipe up; the harness turns the world's upward y into window
        // coordinates.
        pan(200, 400, 200, 460);
    }

    private void swipeDown() {
        pan(200, 460, 200, 400);
    }

    @Test
    void upBuysTheNextLevelDownSellsOneBackAndBackSaves() {
        StoreScreen store = store(100, 0);
        swipeUp();
        swipeUp();
        // Buying level 1 for 5 and level 2 for 25 leaves 70; selling refunds 25, leaving 95 at
        // level 1.
        assertEquals(100 - 5 - 25, store.totalMoney);
        swipeDown();
        assertEquals(95, store.totalMoney);
        key(Keys.BACK);
        assertInstanceOf(HighScoreScreen.class, screen());
        Profile saved = on(HighScoreScreen::getProfile);
        assertEquals(95, saved.totalMoney);
        assertEquals(1, saved.itemFirstValues[0]);
    }

    @Test
    void noBuyPastTenOrBelowZeroAndNoSaleAtZero() {
        StoreScreen store = store(4, 0);
        swipeUp();
        swipeDown();
        assertEquals(4, store.totalMoney);
        assertEquals(0, on(HighScoreScreen::getProfile).itemFirstValues[0]);

        // At level 10 a buy is refused even with ample money, while selling the tenth level
        // returns 2800.
        StoreScreen full = store(100000, 10);
        swipeUp();
        assertEquals(100000, full.totalMoney);
        swipeDown();
        assertEquals(100000 + 2800, full.totalMoney);
    }

    @Test
    void tapsSelectAnIconAndSidewaysSwipesStopAtTheEnds() {
        StoreScreen store = store(0, 0);
        pan(640, 400, 700, 400);
        // A rightward drag on the first item stays at 0; a leftward drag moves to item 1.
        assertEquals(0, (int) get(store, "itemSelected"));
        pan(700, 400, 640, 400);
        assertEquals(1, (int) get(store, "itemSelected"));
        // A tap at x 1150 on the icon row selects the last index, 7, where a further leftward
        // swipe stays; a tap at x 560 selects index 3.
        tap(1150, 60);
        frames(3);
        assertEquals(7, (int) get(store, "itemSelected"));
        pan(700, 400, 640, 400);
        assertEquals(7, (int) get(store, "itemSelected"));
        tap(560, 60);
        assertEquals(3, (int) get(store, "itemSelected"));
    }
}
