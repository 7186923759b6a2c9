/*
 * Lets the player toggle music, sound and difficulty display, and reset the score; each change is
 * saved straight away through HighScoreScreen.save. The constructor loads two checkbox textures
 * and installs an input handler whose hit boxes are in the 1280x768 world. render draws each
 * checkbox filled or empty from the shared MoneyDash flags, so a toggle appears on the next frame.
 * A reset counter keeps state between taps: the first tap turns the label into a prompt, and the
 * second resets the score and returns to the main menu.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

public class SettingsScreen implements Screen {

    private final MoneyDash game;
    private OrthographicCamera camera;
    private Texture checkBoxFilled;
    private Texture checkBoxEmpty;

    private Vector3 curserCoords;
    /**
     * Starts at 0 and is cleared only after a completed reset; taps elsewhere leave it alone, so a
     * later reset tap still counts as the second.
     */
    private int resetScoreHitCounts;

    public SettingsScreen(MoneyDash game) {
        this.game = game;
        checkBoxFilled = new Texture(Gdx.files.internal("images/check_box_filled.png"));
        checkBoxEmpty = new Texture(Gdx.files.internal("images/check_box_empty.png"));

        //create a camera
        camera = new OrthographicCamera();
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
        Gdx.input.setCatchBackKey(true);

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {

                if(button == Input.Buttons.LEFT) {
                    Vector3 touch = new Vector3(x, y, 0);
                    camera.unproject(touch);
                    // The music box spans x 440 to 525 and y 520 to 600, a margin around the 70x70
                    // checkbox drawn at (450, 530).
                    if(touch.x > 440 && touch.x < 525 && touch.y > 520 && touch.y < 600) { //Music touch
                        MoneyDash.music_on = !MoneyDash.music_on;
                        // Keeps the menu-music flag matched to the new setting; MoneyDash.render
                        // also forces it off every frame while music is off.
                        if(!MoneyDash.music_on) { //Music not on
                            MoneyDash.playMenuMusic = false;
                        } else {
                            MoneyDash.playMenuMusic = true;
                        }
                        HighScoreScreen.save();
                    } else if(touch.x > 440 && touch.x < 525 && touch.y > 320 && touch.y < 406) { //Sound Touch
                        MoneyDash.sounds_on = !MoneyDash.sounds_on;
                        HighScoreScreen.save();
                    } else if(touch.x > 1065 && touch.x < 1145 && touch.y > 525 && touch.y < 600) { //Show difficulty touch
                        MoneyDash.show_difficulty_on = !MoneyDash.show_difficulty_on;
                        HighScoreScreen.save();
                    } else if(touch.x > 300 && touch.x < 893 && touch.y > 48 && touch.y < 97) { //Reset score, needs two taps
                        resetScoreHitCounts++;

                        // The first tap leaves the count at 1 and only changes the label; the
                        // second makes it 2 and performs the reset.
                        if(resetScoreHitCounts >= 2) {
                            HighScoreScreen.resetScore();
                            HighScoreScreen.save();
                            resetScoreHitCounts = 0;
                            // setScreen calls hide on this screen, which disposes its textures,
                            // and the new menu reads the high score again in its constructor.
                            game.setScreen(new MainMenuScreen(game)); //back to the main menu
                        }
                    }

                    // Every left-button tap is consumed, even one outside all the boxes.
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    HighScoreScreen.save();
                    // Back saves the settings first and then returns to a new main menu.
                    game.setScreen(new MainMenuScreen(game));
                }
                // Every key is consumed, not only back.
                return true;
            }
        });

        // Asks for the menu music while settings is open; if music_on is false, MoneyDash.render
        // clears the flag again.
        MoneyDash.playMenuMusic = true;
    }
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        curserCoords = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0 );
        camera.unproject(curserCoords); //this translates the coordinates from the screen to our 1280x768 game screen.
        camera.update(); //tell the camera to update the things in it

        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin(); //begin a spriteBatch

        MoneyDash.decor.drawBackground(game.batch); //Draw background

        MoneyDash.decor.drawText(game.batch, game.fontMega, "Setttings", 350, 745, MoneyDash.FONT_MEGA_OFFSET);

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Music On: ", 100, 590, MoneyDash.FONT_ULTRABIG_OFFSET);

        if(MoneyDash.music_on) {
            // The filled or empty image is chosen each frame from the static flag, so this screen
            // keeps no copy of the setting.
            game.batch.draw(checkBoxFilled, 450, 530, 70, 70);
        } else {
            game.batch.draw(checkBoxEmpty, 450, 530, 70, 70);
        }

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Sound On: ", 100, 390, MoneyDash.FONT_ULTRABIG_OFFSET);

        if(MoneyDash.sounds_on) {
            game.batch.draw(checkBoxFilled, 450, 330, 70, 70);
        } else {
            game.batch.draw(checkBoxEmpty, 450, 330, 70, 70);
        }

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Show Diff:", 685, 590, MoneyDash.FONT_ULTRABIG_OFFSET);

        if(MoneyDash.show_difficulty_on) {
            game.batch.draw(checkBoxFilled, 1070, 530, 70, 70);
        } else {
            game.batch.draw(checkBoxEmpty, 1070, 530, 70, 70);
        }

        // The prompt replaces the label from the first reset tap until the reset completes.
        if(resetScoreHitCounts >= 1) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Press one more time to reset.", 150, 100, MoneyDash.FONT_ULTRABIG_OFFSET);
        } else {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Reset Score", 400, 100, MoneyDash.FONT_ULTRABIG_OFFSET);
        }

        game.batch.end();

        // Snow is drawn after batch.end so it sits over the finished frame.
        MoneyDash.decor.drawSnow(camera.combined, delta);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        // Disposing on hide frees the checkbox textures when setScreen moves to another screen, so
        // a return needs a new SettingsScreen.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        checkBoxEmpty.dispose();
        checkBoxFilled.dispose();
    }
}
