package com.landavia.firehydrant.moneydash;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.landavia.firehydrant.moneydash.desktop.DesktopLauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.lwjgl.glfw.GLFW;

/**
 * Test helper: starts the game through the desktop launcher (again after a test quit it), runs
 * steps on its render thread and feeds it input in world coordinates.
 */
final class GameHarness {

    /** The snow amount MoneyDash.create() set from today's date. */
    static int startSnow = -1;
    /**
     * Both are null until the first game(); renderThread is recorded on the render thread itself.
     */
    private static Thread launcher, renderThread;

    static MoneyDash game() {
        // A test that quits the game ends the launcher thread, so the next call starts a new game.
        if (launcher == null || !launcher.isAlive()) {
            // Gdx.app keeps the quit game until the new one replaces it, so the wait is for a
            // different instance.
            Application before = Gdx.app;
            launcher = new Thread(() -> DesktopLauncher.main(new String[0]), "launcher");
            // As a daemon, a window left open does not keep the test JVM alive.
            launcher.setDaemon(true);
            launcher.start();
            // This allows thirty seconds for the window to open and create() to run.
            long end = System.currentTimeMillis() + 30000;
            while (Gdx.app == null || Gdx.app == before) {
                if (!launcher.isAlive() || System.currentTimeMillis() > end) fail("the game did not start");
                Thread.yield();
            }
            // Runnables run after create(), which sets the first screen.
            on(() -> renderThread = Thread.currentThread());
            // A value below zero means not yet read; it is read once, from the first game, so
            // begin() can restore the date's snow.
            if (startSnow < 0) startSnow = MoneyDash.numSnowBalls;
        }
        return (MoneyDash) Gdx.app.getApplicationListener();
    }

    static <T> T on(Callable<T> step) {
        // On the render thread a posted step would wait behind this one forever, so it runs at
        // once.
        if (Thread.currentThread() == renderThread) {
            try {
                return step.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        CompletableFuture<T> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                done.complete(step.call());
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            // Each posted step waits for the render loop to reach its runnables, which is how
            // frames() counts loops.
            return done.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Failed assertions are Errors; rethrowing them unwrapped keeps JUnit's own failure
            // message.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            // A timeout or interrupt means the loop stalled or has quit.
            throw new AssertionError("the render thread did not run the step", e);
        }
    }

    static void run(Runnable step) {
        on(() -> {
            step.run();
            return null;
        });
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) run(() -> { });
    }

    static void until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            // The condition is checked once per posted step, so maxFrames bounds how many loops
            // are waited.
            if (on(condition::getAsBoolean)) return;
        }
        fail("condition not met in " + maxFrames + " frames");
    }

    /**
     * Leaves any screen that saves, then starts from a saved profile with this high score and
     * money, default settings and today's snow; ends on a new main menu that has read it, and
     * returns the profile now in use, for a test to change and save.
     */
    static Profile begin(int highScore, int money) {
        MoneyDash game = game();
        return on(() -> {
            game.setScreen(new MainMenuScreen(game));
            // The JSON save and the legacy score file both go, so the profile cannot be read back
            // from either.
            Gdx.files.local("index.json").delete();
            Gdx.files.local("aab.txt").delete();
            MoneyDash.numSnowBalls = startSnow;
            MoneyDash.music_on = true;
            MoneyDash.sounds_on = true;
            MoneyDash.show_difficulty_on = false;
            Profile profile = HighScoreScreen.newProfile();
            profile.score = highScore;
            profile.totalMoney = money;
            HighScoreScreen.setProfile(profile);
            HighScoreScreen.save();
            game.setScreen(new MainMenuScreen(game));
            return HighScoreScreen.getProfile();
        });
    }

    static void show(Callable<Screen> screen) {
        run(() -> {
            try {
                game().setScreen(screen.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    static Screen screen() {
        return on(() -> game().getScreen());
    }

    /** A press at world (x, y); the window's y grows downward. */
    static void tap(float x, float y) {
        // 768 is the window height; x passes through unchanged.
        run(() -> Gdx.input.getInputProcessor().touchDown((int) x, 768 - (int) y, 0, Buttons.LEFT));
    }

    static void key(int keycode) {
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    /** A drag from world (x1, y1) to (x2, y2), as the screen's GestureDetector sees it. */
    static void pan(int x1, int y1, int x2, int y2) {
        run(() -> {
            Gdx.input.getInputProcessor().touchDown(x1, 768 - y1, 0, Buttons.LEFT);
            Gdx.input.getInputProcessor().touchDragged(x2, 768 - y2, 0);
            Gdx.input.getInputProcessor().touchUp(x2, 768 - y2, 0, Buttons.LEFT);
        });
        // Three frames let what the drag set off show before the test reads state.
        frames(3);
    }

    /** Presses and releases a keyboard key through the launcher's input, as GLFW reports it. */
    static void glfwKey(int glfwKey, int heldFrames) {
        glfwKeyAction(glfwKey, GLFW.GLFW_PRESS);
        // Held keys act on each frame, so heldFrames sets how far an arrow key moves the bucket.
        frames(heldFrames);
        glfwKeyAction(glfwKey, GLFW.GLFW_RELEASE);
        frames(1);
    }

    private static void glfwKeyAction(int glfwKey, int action) {
        run(() -> {
            try {
                // The key goes through the input's own callback and so through getGdxKeyCode,
                // turning Escape into Back as a real press would.
                Method callback = DefaultLwjgl3Input.class.getDeclaredMethod("keyCallback", long.class, int.class, int.class, int.class, int.class);
                callback.setAccessible(true);
                long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
                callback.invoke(Gdx.input, window, glfwKey, 0, action, 0);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Waits for a quit to end the game's loop. */
    static void awaitExit() throws InterruptedException {
        launcher.join(20000);
        if (launcher.isAlive()) fail("the game did not quit");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        return on(() -> (T) field(target, name).get(target));
    }

    static void set(Object target, String name, Object value) {
        run(() -> {
            try {
                field(target, name).set(target, value);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // Only fields declared on the runtime class are found, not inherited ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private GameHarness() {
    }
}
