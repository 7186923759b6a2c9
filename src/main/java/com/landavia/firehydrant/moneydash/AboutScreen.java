package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

/**
 * Shows the about page over the shared menu backdrop. Its only tap target opens the credits, and
 * the back key returns to the main menu.
 */
public class AboutScreen implements Screen {

    private final MoneyDash game;

    private OrthographicCamera camera;
    private Texture clock;
    private Texture bomb;

    private Vector3 curserCoords;

    /**
     * Replaces the global input processor, so any earlier screen's handlers stop receiving events
     * once this is built.
     */
    public AboutScreen(final MoneyDash game) {
        this.game = game;

        clock = new Texture(MoneyDash.clockLocation);
        bomb = new Texture(MoneyDash.bombLocation);

        camera = new OrthographicCamera();
        // Every hit box and text position below is in this fixed 1280x768 world space, not in
        // device pixels.
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);

        // Player can escape from menu by clicking back button on android/linux/windows
        Gdx.input.setCatchBackKey(true);

        // Input handler- Listens for key presses and mouse/touch events
        //      In other words, if a user clicks/touches the screen now we will
        //      know where they clicked and the type of touch (button).
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Left mouse press or touchscreen
                if (button == Input.Buttons.LEFT) {
                    // This identifies the x and y coordinate based on the camera:
                    // Note that we have to use Vector instead of variables, since it
                    // gets changed by the camera.unproject() method
                    Vector3 screenCoords = new Vector3(x, y, 0);
                    // Converts from screen space, where y grows downward, to camera space, where y
                    // grows upward. A touch near the bottom of the screen gives a y near 0 here.
                    camera.unproject(screenCoords);
                    // Touching the "back" area does nothing
                    if ((screenCoords.x > 310 && screenCoords.x < 508) && (screenCoords.y > 22 && screenCoords.y < 133)) {
                    // If touched "credits" icon, then go to credits screen:
                    } else if ((screenCoords.x > 606 && screenCoords.x < 930) && (screenCoords.y > 22 && screenCoords.y < 133)) {
                        // Set before switching screens, because the credits screen plays its own
                        // music.
                        MoneyDash.playMenuMusic = false;
                        game.setScreen(new CreditsScreen(game));
                    }
                    // Every left press is consumed, even outside both boxes, so nothing further
                    // down sees it.
                    return true;
                }
                // Other buttons are not handled here
                return false;
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // If back key pressed onto About, then go back to menu
                    game.setScreen(new MainMenuScreen(game));
                }
                // Returning true for every key means no key is passed on to other processors.
                return true;
            }
        });

        // Don't interrupt the menu music
        MoneyDash.playMenuMusic = true;
    }

    @Override
    public void render(float delta) {
        // Recomputed every frame but never read within this class.
        curserCoords = new Vector3 (Gdx.input.getX(), Gdx.input.getY(), 0);
        camera.unproject(curserCoords);

        // tell the camera to update its matrices.
        camera.update();

        // tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        game.batch.setProjectionMatrix(camera.combined);

        // The batch is shared through the game object, so begin and end must stay paired within
        // this frame.
        game.batch.begin();

        // Draw background and text:

        MoneyDash.decor.drawBackground(game.batch);
        MoneyDash.decor.drawText(game.batch, game.fontMega, "About", 395, 745, MoneyDash.FONT_MEGA_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontBig, "Version 1.6c", 465, 600, MoneyDash.FONT_BIG_OFFSET);

        MoneyDash.decor.drawText(game.batch, game.fontBig, "Produced By", 415, 550, MoneyDash.FONT_BIG_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontBig, "Maple Lantern Games", 330, 500, MoneyDash.FONT_BIG_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontBig, "contact@maplelantern.example", 280, 400, MoneyDash.FONT_BIG_OFFSET);

        // Draw buttons:

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Credits", 635, 105, MoneyDash.FONT_ULTRABIG_OFFSET);
        game.batch.end();

        // Snow is drawn after the batch ends because it uses its own shape renderer with the same
        // camera matrix.
        MoneyDash.decor.drawSnow(camera.combined, delta);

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

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // dispose of all the native resources
        clock.dispose();
        // Only the two textures made in the constructor are released. The shared decor and fonts
        // belong to the game and stay alive.
        bomb.dispose();
    }
}
