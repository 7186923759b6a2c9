/*
 * Drives the About and Credits screens through the shared harness. A tap and two Back presses
 * check the chain Credits to About to menu. The credits' private scroll fields are set and read by
 * reflection to check the automatic scroll, the drag that pauses it, and the wrap back to the
 * start.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;

class AboutAndCreditsTest {

    @Test
    void creditsBoxOpensTheCreditsAndBackGoesToAboutThenTheMenu() {
        MoneyDash game = game();
        show(() -> new AboutScreen(game));
        tap(700, 80);
        assertInstanceOf(CreditsScreen.class, screen());
        key(Keys.BACK);
        assertInstanceOf(AboutScreen.class, screen());
        key(Keys.BACK);
        assertInstanceOf(MainMenuScreen.class, screen());
    }

    @Test
    void creditsScrollByThemselvesADragScrollsAndPausesThemAndTheyLoop() {
        MoneyDash game = game();
        show(() -> new CreditsScreen(game));
        CreditsScreen credits = (CreditsScreen) screen();
        set(credits, "touchWait", 0.0);
        frames(5);
        double scrolled = get(credits, "scrollValue");
        // With touchWait zeroed, scrolling starts at once, and five frames must already put the
        // value above 440.
        assertTrue(scrolled > 440);

        pan(640, 300, 640, 400);
        double dragged = get(credits, "scrollValue");
        assertTrue(dragged > scrolled);
        frames(5);
        assertEquals(dragged, (double) get(credits, "scrollValue"));

        set(credits, "touchWait", 1e9);
        set(credits, "scrollValue", 1e6);
        frames(1);
        // With touchWait at 1e9 nothing but the wrap acts, so a value far past the end comes back
        // as -5 in one frame, and -6, below that bound, must also come back to at least -5.
        assertEquals(-5, (double) get(credits, "scrollValue"));
        set(credits, "scrollValue", -6.0);
        frames(1);
        assertTrue((double) get(credits, "scrollValue") >= -5);
    }
}
