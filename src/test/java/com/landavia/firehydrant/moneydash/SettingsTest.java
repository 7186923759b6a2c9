/*
 * Taps the settings boxes and expects the saved profile to change at once, with no step to leave
 * the screen. Reset must need a second tap, and then it returns to the menu with score 0 and 250
 * money.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class SettingsTest {

    @Test
    void boxesSaveAtOnceAndResetNeedsASecondTap() {
        MoneyDash game = game();
        begin(30, 900);
        show(() -> new SettingsScreen(game));
        tap(480, 560);
        tap(480, 360);
        tap(1100, 560);
        Profile saved = on(HighScoreScreen::getProfile);
        assertFalse(saved.musicOn);
        assertFalse(saved.soundOn);
        assertTrue(saved.showDifficulty);

        tap(600, 70);
        // The first tap on reset only arms it: the screen and the high score of 30 stay.
        assertInstanceOf(SettingsScreen.class, screen());
        assertEquals(30, (int) on(HighScoreScreen::getHighScore));
        tap(600, 70);
        assertInstanceOf(MainMenuScreen.class, screen());
        Profile reset = on(HighScoreScreen::getProfile);
        assertEquals(0, reset.score);
        assertEquals(250, reset.totalMoney);

        show(() -> new SettingsScreen(game));
        key(Keys.BACK);
        assertInstanceOf(MainMenuScreen.class, screen());
    }
}
