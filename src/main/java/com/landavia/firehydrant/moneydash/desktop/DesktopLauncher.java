/*
 * Builds an LWJGL3 window from the game's name and size constants and runs MoneyDash in it. The
 * anonymous application subclass replaces the input, so one key is translated before any screen's
 * input processor receives it.
 */
package com.landavia.firehydrant.moneydash.desktop;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.landavia.firehydrant.moneydash.MoneyDash;

import org.lwjgl.glfw.GLFW;

/**
 * Desktop start: opens the game in a window. Escape stands in for the phone's Back button.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(MoneyDash.GAME_NAME);
        config.setWindowedMode(MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
        // The screens count their timers in frames.
        config.setForegroundFPS(60);

        // Overriding createInput on an anonymous Lwjgl3Application subclass is where the key table
        // can be changed; every key other than Escape still goes through the default mapping.
        new Lwjgl3Application(new MoneyDash(), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
