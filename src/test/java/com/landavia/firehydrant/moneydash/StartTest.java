/*
 * Checks the window size the launcher sets and the splash screen's three exits: a touch release,
 * its countdown running out, and Back, which ends the game loop.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void splashLeadsToTheMenuOnAClickOrTimeoutAndBackQuits() throws Exception {
        MoneyDash game = game();
        assertEquals(1280, (int) on(() -> Gdx.graphics.getWidth()));
        assertEquals(768, (int) on(() -> Gdx.graphics.getHeight()));

        show(() -> new SplashScreen(game));
        frames(2);
        assertInstanceOf(SplashScreen.class, screen());
        // A release alone, with no press before it, is enough to leave the splash.
        run(() -> Gdx.input.getInputProcessor().touchUp(640, 384, 0, Buttons.LEFT));
        assertInstanceOf(MainMenuScreen.class, screen());

        show(() -> new SplashScreen(game));
        set(screen(), "splashWait", 1);
        frames(2);
        assertInstanceOf(MainMenuScreen.class, screen());

        show(() -> new SplashScreen(game));
        key(Keys.BACK);
        awaitExit();
    }
}
