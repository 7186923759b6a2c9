/*
 * Plays GameScreen with random drops held off and adds chosen rectangles to its private drop list,
 * so each test knows exactly what falls. The tests choose the item kind by the rectangle's height:
 * 102 scores as a coin, 90 turns on the multi bucket, 86 ends the last life, 88 adds a life, 99
 * inks the screen, and 104 and 123 are the two multipliers. Every other check reads the screen's
 * own fields by reflection on the render thread.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GameScreenTest {

    /** A game past its countdown, with no random drops, so only the items a test drops fall. */
    private GameScreen play(int highScore, int bucketLimit) {
        MoneyDash game = game();
        // begin returns the profile in use, so the bucket limit put in itemFirstValues[3] is saved
        // before the screen is built.
        begin(highScore, 250).itemFirstValues[3] = bucketLimit;
        run(HighScoreScreen::save);
        show(() -> new GameScreen(game));
        GameScreen screen = (GameScreen) screen();
        set(screen, "lastDropTime", TimeUtils.nanoTime() + 3_600_000_000_000L);
        // Only a profile that has played waits for the countdown to end; with high score 0 the
        // first-game test needs the screen as it opens.
        if (highScore > 0) until(() -> !(boolean) get(screen, "justStarted"), 300);
        return screen;
    }

    /** Drops an item of the kind its height names, onto the bucket or (y below -72) past it. */
    private void drop(GameScreen screen, float height, float y) {
        Array<Rectangle> drops = get(screen, "itemDrops");
        Rectangle bucket = get(screen, "bucket");
        // Using the bucket's x and width 102 puts the item straight over the bucket, and adding it
        // inside run keeps the Array change on the render thread.
        run(() -> drops.add(new Rectangle(bucket.x, y, 102, height)));
    }

    @Test
    void bucketFollowsTheTouchTheDragAndTheArrowKeys() {
        GameScreen screen = play(5, 0);
        Rectangle bucket = get(screen, "bucket");
        tap(300, 400);
        // A tap at x 300 puts the left edge at 249, which is 300 minus half of the 102 width, so
        // the bucket is centred on the touch; the drag to 800 gives 749 the same way.
        assertEquals(249, (float) on(() -> bucket.x));
        pan(700, 400, 800, 400);
        assertEquals(749, (float) on(() -> bucket.x));
        glfwKey(GLFW.GLFW_KEY_LEFT, 1);
        assertTrue(on(() -> bucket.x) < 749);
    }

    @Test
    void coinsScoreAMissedCoinOrABombCostsALifeAndTheLastOpensTheHighScore() {
        GameScreen screen = play(5, 0);
        set(screen, "lives", 2);
        drop(screen, 102, 60);
        until(() -> (int) get(screen, "score") == 1, 5);

        drop(screen, 90, 60);
        until(() -> (boolean) get(screen, "multiBucketOn"), 5);
        // y -100 is below -72, so this coin is a miss, which takes lives from 2 to 1.
        drop(screen, 102, -100);
        until(() -> (int) get(screen, "lives") == 1, 200);
        // A lost life with lives left keeps the same GameScreen and restarts its countdown, which
        // the wait below lets finish.
        assertSame(screen, screen());
        // The restart leaves the hit box of the one bucket it draws.
        assertEquals(102, (float) on(() -> ((Rectangle) get(screen, "bucket")).width));
        until(() -> !(boolean) get(screen, "justStarted"), 300);

        // With one life left, the 86-high item on the bucket ends the game and opens the high
        // score screen.
        drop(screen, 86, 60);
        until(() -> screen() instanceof HighScoreScreen, 200);
        assertEquals(0, (int) get(screen, "lives"));
    }

    @Test
    void bonusBucketAddsALifeOnlyUpToTheBucketLimit() {
        GameScreen screen = play(5, 1);
        drop(screen, 88, 60);
        until(() -> ((Array<?>) get(screen, "itemDrops")).size == 0, 5);
        // Lives read 2 after each of the two bonus drops, so at bucket limit 1 the second adds
        // nothing.
        assertEquals(2, (int) get(screen, "lives"));
        drop(screen, 88, 60);
        until(() -> ((Array<?>) get(screen, "itemDrops")).size == 0, 5);
        assertEquals(2, (int) get(screen, "lives"));
    }

    @Test
    void anOctopusInksTheWholeScreen() {
        GameScreen screen = play(5, 0);
        drop(screen, 99, 60);
        until(() -> (boolean) get(screen, "inkOn"), 5);
        Sprite ink = get(screen, "octopusImageOverlay");
        // Full alpha and the 1280 by 768 world size show that the ink covers the whole screen at
        // once.
        assertEquals(1, (float) on(() -> ink.getColor().a));
        assertEquals(1280, (float) on(ink::getWidth));
        assertEquals(768, (float) on(ink::getHeight));
    }

    @Test
    void twoAndThreeTimesMakeSixUntilOneRunsOut() {
        GameScreen screen = play(5, 0);
        drop(screen, 104, 60);
        drop(screen, 123, 60);
        // Both multipliers at once give 2 × 3 = 6, so the next coin raises the score from 0 to 6.
        until(() -> (int) get(screen, "multiplier") == 6, 5);
        drop(screen, 102, 60);
        until(() -> (int) get(screen, "score") == 6, 5);
        set(screen, "threeMultiplierCount", 1);
        until(() -> (int) get(screen, "multiplier") == 2, 5);
    }

    @Test
    void firstGameShowsTheOverlayUntilATapAndEscapeEndsTheGame() {
        GameScreen screen = play(0, 0);
        assertTrue((boolean) get(screen, "tutorialOn"));
        tap(640, 400);
        assertFalse((boolean) get(screen, "tutorialOn"));
        // Escape goes through the GLFW key callback, so it is the launcher's mapping to Back that
        // ends the game.
        glfwKey(GLFW.GLFW_KEY_ESCAPE, 2);
        assertInstanceOf(HighScoreScreen.class, screen());
        // Leaving the game frees every texture it loaded.
        for (Field field : GameScreen.class.getDeclaredFields()) {
            if (field.getType() == Texture.class) {
                // Disposing a Texture sets its GL handle to 0, so a zero handle on each Texture
                // field shows it was freed.
                assertEquals(0, ((Texture) get(screen, field.getName())).getTextureObjectHandle(), field.getName());
            }
        }
    }
}
