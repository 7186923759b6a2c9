/*
 * Shows a looping, scrolling list of credits over the shared scenery while a credits track plays.
 * Every frame render places each line from scrollValue, so scrolling is just a change to that one
 * number. A pan gesture shifts scrollValue and restarts the touchWait countdown. Once the
 * countdown drains, render raises scrollValue at 60 units a second, and it wraps between -5 and
 * calculateCreditsLength. The Android back key returns to the about screen, and hide releases the
 * music and textures.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class CreditsScreen implements Screen {

    // Countdown started by a touch; autoscrolling resumes once it runs out
    private double touchWaitMax = 200;

    private Texture coinImage;
    private Texture cloudImage;
    private Texture octopusImage;
    private OrthographicCamera camera;
    final MoneyDash game;
    /**
     * Created in the constructor and released in dispose.
     */
    private Music aboutMusic;
    private double scrollValue, touchWait;

    // ===============
    // CREDITS STRINGS
    // ===============

    private String ccUniversal = "Licensed  under  Creative  Commons:  Public  Domain  Dedication";
    /**
     * Each license text and address is declared once because aboutText repeats them several times.
     */
    private String ccUniversalAddress = "http://creativecommons.org/publicdomain/zero/1.0/";
    private String ccAttribution3 = "Licensed  under  Creative  Commons:  By  Attribution  3.0";
    private String ccAttribution3Address = "http://creativecommons.org/licenses/by/3.0/";

    /**
     * One entry per credits line, spaced 90 apart. An empty string gives a blank line, and a
     * leading asterisk marks a heading. The array length also sets the loop length in
     * calculateCreditsLength.
     */
    private String[] aboutText = new String[] {"Produced by", "*Maple Lantern Games", "", "Check out our blog!",
                                               "http://blog.maplelantern.example", "", "Check out our other apps!",
                                               "LDS Children's Activity App", "", "", "*Art", "", "\"Gold Dollar Coin\"  (Edited)  \"coinmaker\"",
                                               "\"wooden bucket\"   \"woodcrafter7\"", "\"Bomb\"  (Edited)  \"penandpaper\"",
                                               "\"Internet Cloud\"   \"skyline_b\"", "\"money bag\"  (Edited)  \"pixelfox\"", "\"alarm clock\"  (Edited)  \"pixelfox\"",
                                               "\"Ink splat\"  (Edited)  \"splatterbug\"", "\"Little octopus\"  \"pixelfox\"", "\"Laser Symbol\"  (Edited)  \"beamwright\"",
                                               "\"Magnet\"    \"fieldlines\"", "\"xmas ornament\"  (Edited)  \"tinselart\"",
                                               "\"Fire hydrant\"  (Edited)  \"streetpainter\"", "http://openclipart.org", ccUniversal,
                                               ccUniversalAddress, "", "", "\"UI Pack: RPG Extension,\" \"Curseor Hand Grey\" \"Kenney\"",
                                               "http://opengameart.org", ccUniversal, ccUniversalAddress, "", "", "*Music", "", "\"On the ground\"", "\"Run Amok\"",
                                               "\"Montauk Point\"", "\"Wish Christmas\"", "Kevin MacLeod  (incompetech.com) ", ccAttribution3, ccAttribution3Address, "", "*Sounds", "", "\"K-55 Artillery\"  (Edited)  \"boomfoley\"",
                                               "\"Cymbol 2 normal Hit Sticks\"  (Edited)  \"drumline\"", "\"wind\"  (Edited)  \"gustrecorder\"",
                                               "\"squid\"  (Edited)  \"bubblesound\"", "\"oneSparkler\"  (Edited)  \"sparkfoley\"", "http://www.freesound.org", ccUniversal,
                                               ccUniversalAddress, "", "", "\"Psynte\"  (Edited)  \"synthnova\"", "\"20090405.clock.stereo.dry\"  (Edited)  \"tickrecorder\"",
                                               "\"ring\"  \"bellsmith\"", "\"coin_sound\"  \"bellsmith\"", "\"Huge Laser\"  \"zapaudio\"",
                                               "http://www.freesound.org", ccAttribution3, ccAttribution3Address,
                                               "", "", "Made using the ", "*Libgdx Framework"};

    public CreditsScreen(final MoneyDash game) {
        this.game = game;

        // Image loading
        camera = new OrthographicCamera();
        // A fixed world size means every coordinate in render is in game units, whatever the
        // window size.
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
        coinImage = new Texture(MoneyDash.goldCoinLocation);
        cloudImage = new Texture(MoneyDash.cloudLocation);
        octopusImage = new Texture(MoneyDash.squidLocation);

        aboutMusic = Gdx.audio.newMusic(Gdx.files.internal(MoneyDash.creditsMusic));


        // Keeps the Android back key inside the app so keyDown below can handle it.
        Gdx.input.setCatchBackKey(true);

        InputMultiplexer multiplexer = new InputMultiplexer();

        // Only pan changes anything. Every method returns false so gestures are not consumed and
        // still reach the next processor in the multiplexer.
        class MyGestureListener implements GestureDetector.GestureListener {

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            /**
             * deltaY is in screen pixels with y pointing down, so the -90 factor makes a downward
             * drag lower scrollValue and the text follows the finger. Dragging 10 pixels in a 1/60
             * s frame gives 10 × -90 / 60 = -15. Because the shift is scaled by frame time, the
             * same drag moves less at higher frame rates.
             */
            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {

                // Swiping scrolls the credits and pauses the autoscroll
                scrollValue += Gdx.graphics.getDeltaTime() * deltaY * -90;

                // Each pan restarts the full pause, so autoscroll resumes about two seconds after
                // the last drag.
                touchWait = touchWaitMax;

                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
            }

            @Override
            public void pinchStop() {
            }
        }

        // Added first, so gestures are checked before the key handler.
        multiplexer.addProcessor(new GestureDetector(new MyGestureListener()));

        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // Leaves the credits for the about screen, which installs its own input
                    // handler.
                    game.setScreen(new AboutScreen(game));
                }
                // Every key is reported as handled, not only back.
                return true;
            }
        });

        Gdx.input.setInputProcessor(multiplexer);


        scrollValue = 440;
        // 200 drained at 100 a second delays the first autoscroll by about two seconds.
        touchWait = touchWaitMax;

        aboutMusic.setLooping(true);
        // The track is created and set to loop either way, but it only starts when music is on.
        if (MoneyDash.music_on) {
            aboutMusic.play();
        }

    }

    @Override
    public void render(float delta) {

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);



        // ========================
        // SETTING UP TEXT OBJECTS
        // ========================

        game.batch.begin();

        // Clears the screen without drawing scenery, so the credits can be drawn before the ground
        // layers.
        MoneyDash.decor.setBackdrop();

        for (int i = 0; i < aboutText.length; i++) {
            // Set the flipped value -90 so that the string whose location is 0 is at the top
            float locationValue = (float)(i * -90 + scrollValue);

            // Only draw the text if it is within the visible band (Bottom: 125, Top: 830).
            if (locationValue > 125 && locationValue < 830) {

                // If there is an asterisk, draw Ultra Big font without it
                if (aboutText[i].length() > 1 && aboutText[i].substring(0, 1).equals("*")) {
                    // The length check keeps a lone "*" in the normal font, and substring(1) drops
                    // the asterisk from headings.
                    MoneyDash.decor.drawText(game.batch, game.fontUltraBig, aboutText[i].substring(1), 5, locationValue, MoneyDash.FONT_ULTRABIG_OFFSET);
                } else {
                    // If there aren't any asterisks, just draw normal Big font
                    MoneyDash.decor.drawText(game.batch, game.fontBig, aboutText[i], 5, locationValue, MoneyDash.FONT_BIG_OFFSET);
                }
            }

        }

        // Draw gold piece within bounds of screen (flipped value starts at top)
        if (-1170 + scrollValue > -133 && -1170 + scrollValue < 800) {
            // Visible while scrollValue is between 1037 and 1970, so the coin scrolls with the
            // text.
            game.batch.draw(coinImage, 800, (float) (-1170 + scrollValue), 128,128);
        }
        // Draw cloud within bounds of screen (flipped value starts at top)
        if (-2520 + scrollValue > -124 && -2520 + scrollValue < 800) {
            // Visible while scrollValue is between 2396 and 3320.
            game.batch.draw(cloudImage, 350, (float) (-2520 + scrollValue), 128, 119);
        }
        // Draw squid within bounds of screen (flipped value starts at top)
        if (-5040 + scrollValue > -129 && -5040 + scrollValue < 800) {
            // Visible while scrollValue is between 4911 and 5840.
            game.batch.draw(octopusImage, 500, (float) (-5040 + scrollValue), 128, 124);
        }

        // The ground layers are drawn after the credits, so text passing the bottom goes behind
        // them.
        MoneyDash.decor.drawBackgroundBushes(game.batch);
        MoneyDash.decor.drawBuildings(game.batch);
        MoneyDash.decor.drawForegroundBushes(game.batch);
        MoneyDash.decor.drawCement(game.batch);
        // Drawn last in the batch, so the closing line stays on top of the cement.
        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Thank you for playing!", 25, 85, MoneyDash.FONT_ULTRABIG_OFFSET);


        game.batch.end();

        // Called after batch.end because the snow uses its own shape renderer.
        MoneyDash.decor.drawSnow(camera.combined, delta);

        // if the finger is off the screen, then autoscroll all the words at 60 pixels/second
        if (touchWait > 0) {
            // 100 a second, measured with the frame time.
            touchWait -= (100 * Gdx.graphics.getDeltaTime());
        }

        // A separate check rather than else, so autoscroll starts in the same frame that the
        // countdown reaches zero.
        if (touchWait <= 0) {
            scrollValue += (60 * Gdx.graphics.getDeltaTime());
        }

        // Loop the credits so the game never ends up at a dead-end during the credits
        if (scrollValue >= calculateCreditsLength()) {
            scrollValue = -5;
        }
        // Also allow the scroll to stay within bounds
        if (scrollValue < -5) {
            // Swiping back past the start jumps to the end, so scrolling wraps in both directions.
            scrollValue = calculateCreditsLength();
        }
    }

    // The screen height plus 90, the spacing between lines, for each line
    private int calculateCreditsLength() {
        // Example: with 60 lines this is GAME_HEIGHT + 5400.
        return MoneyDash.GAME_HEIGHT + aboutText.length * 90;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // called when current screen changes from this to a different screen
        dispose();
    }

    @Override
    public void pause() {
        // Stops the track while the app is in the background.
        aboutMusic.pause();
    }

    @Override
    public void resume() {
        // Resumes only if music is on, matching the check in the constructor.
        if (MoneyDash.music_on) {
            aboutMusic.play();
        }
    }

    @Override
    public void dispose() {
        // The music and textures belong to this screen alone, so they are freed here when hide
        // calls dispose.
        aboutMusic.dispose();
        coinImage.dispose();
        cloudImage.dispose();
        octopusImage.dispose();
    }
}
