/*
 * Taps the main menu's buttons at world positions and checks which screen opens. Back from the
 * menu must save the current settings and end the game loop. With high score 0 the profile counts
 * as a first game, and Play then goes through the item slides.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class MainMenuTest {

    @Test
    void menuOpensSettingsAboutAndPlayAndBackSavesAndQuits() throws Exception {
        MoneyDash game = game();
        begin(10, 250);
        tap(100, 740);
        assertInstanceOf(SettingsScreen.class, screen());
        show(() -> new MainMenuScreen(game));
        tap(100, 675);
        assertInstanceOf(AboutScreen.class, screen());
        show(() -> new MainMenuScreen(game));
        tap(640, 300);
        assertInstanceOf(GameScreen.class, screen());

        show(() -> new MainMenuScreen(game));
        run(() -> MoneyDash.music_on = false);
        key(Keys.BACK);
        awaitExit();
        // The profile read after exit holds the music setting turned off just before Back, so
        // quitting saved it.
        assertFalse(HighScoreScreen.getProfile().musicOn);
    }

    @Test
    void firstGameOpensTheSlidesNextThenPlayStartsTheGame() {
        begin(0, 250);
        tap(640, 300);
        Object slides = screen();
        assertInstanceOf(ItemInfoScreen.class, slides);
        // Six taps on Next reach slide 6, and the seventh leaves the slides for the game.
        for (int i = 0; i < 6; i++) tap(900, 120);
        assertEquals(6, (int) get(slides, "slideNum"));
        tap(900, 120);
        assertInstanceOf(GameScreen.class, screen());
    }

    @Test
    void slidesSkipToPlayOrGoBackToTheMenu() {
        MoneyDash game = game();
        begin(0, 250);
        show(() -> new ItemInfoScreen(game));
        // The button at x 400 skips the remaining slides and starts play.
        tap(400, 120);
        assertInstanceOf(GameScreen.class, screen());
        show(() -> new ItemInfoScreen(game));
        key(Keys.BACK);
        assertInstanceOf(MainMenuScreen.class, screen());
    }
}
