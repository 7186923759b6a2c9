/*
 * Shows the title menu and sends a left-button tap to settings, about or play, depending on where
 * it lands in the 1280x768 world. The constructor loads the textures, reads the stored high score
 * once, sets the shared menu-music flag and installs the input handler. Each frame, render redraws
 * the background and labels, adds the holiday sprites when the snow count is at least 90, and
 * draws snow after the batch closes. hide calls dispose, so this screen's textures are freed as
 * soon as another screen replaces it, and a fresh instance must be built to come back here.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public class MainMenuScreen implements Screen {

    private final MoneyDash game;

    private OrthographicCamera camera;
    private Texture coinImage;
    private Vector3 curserCoords;
    private Sprite christmasEdition, orniment;

    private int highScore;

    public MainMenuScreen(final MoneyDash gam) { //this is the constructor
        game = gam;
        coinImage = new Texture(MoneyDash.goldCoinLocation);
        //create a camera
        camera = new OrthographicCamera();
        // The hit boxes below are in this 1280x768 world; changing its size means changing them.
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);

        // The high score is read only here, so a score recorded while this screen exists shows
        // only on a newly built menu.
        highScore = HighScoreScreen.getHighScore();

        christmasEdition = new Sprite(new Texture("images/christmas_edition.png"));
        // Passing the sprite's own width and height keeps the texture's natural size and only
        // moves its lower-left corner to (650, 475).
        christmasEdition.setBounds(650, 475, christmasEdition.getWidth(), christmasEdition.getHeight());
        christmasEdition.setRotation(8);

        orniment = new Sprite(new Texture(MoneyDash.ornamentLocation));
        // This forces a 150x150 size whatever the ornament texture's dimensions are.
        orniment.setBounds(1000, 100, 150, 150);

        // MoneyDash.render reads this flag every frame and starts the looping menu music if it is
        // not already playing.
        MoneyDash.playMenuMusic = true;
        // Catching the back key makes the Android back button reach keyDown below instead of
        // leaving the app directly.
        Gdx.input.setCatchBackKey(true);

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {

                if(button == Input.Buttons.LEFT) {
                    Vector3 touch = new Vector3(x, y, 0);
                    // unproject turns screen pixels, with y pointing down, into world units with y
                    // pointing up, so a tap near the top-left corner comes out near (0, 768) and
                    // matches the boxes below.
                    camera.unproject(touch);

                    // The boxes are checked in order with strict bounds, so a tap exactly on an
                    // edge, such as y = 705, falls through to the play branch.
                    if(touch.x > 0 && touch.x < 300 && touch.y > 705 && touch.y < 768) { //settings
                        game.setScreen(new SettingsScreen(game));
                    } else if(touch.x > 0 && touch.x < 212 && touch.y > 645 && touch.y < 705) { //about button
                        game.setScreen(new AboutScreen(game));
                    } else {
                        // Any tap outside both boxes starts play; a stored high score of 0 is
                        // taken to mean no game has been played yet.
                        game.setScreen(highScore == 0 ? new ItemInfoScreen(game) : new GameScreen(game)); //a first game opens the tutorial slides, later ones the game screen
                        // Clearing the flag lets MoneyDash.render stop the menu music on its next
                        // frame.
                        MoneyDash.playMenuMusic = false;
                    }
                    return true;

                } else {
                    // Other mouse buttons return false so the tap is left unhandled.
                    return false;
                }


            }

            @Override
            public boolean keyDown(int keycode) {
                if(keycode == Input.Keys.BACK) {
                    // HighScoreScreen.save runs before exit, so whatever it stores is written
                    // before the app closes.
                    HighScoreScreen.save();
                    Gdx.app.exit();
                }
                // Returning true for every key consumes all key presses on this screen, not only
                // back.
                return true;
            }
        });

    }


    @Override
    public void render(float delta) {
        curserCoords = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0 );
        camera.unproject(curserCoords); //this translates the coordinates from the screen to our 1280x768 game screen.
        camera.update(); //tell the camera to update the things in it

        // Using the camera's combined matrix makes every draw position below a world coordinate in
        // the 1280x768 space.
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin(); //begin a spriteBatch
        MoneyDash.decor.drawBackground(game.batch);
        MoneyDash.decor.drawText(game.batch, game.fontMega, "Money Dash", 380, 615, MoneyDash.FONT_MEGA_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Tap anywhere to begin!", 285, 400, MoneyDash.FONT_ULTRABIG_OFFSET);

        // The high-score line stays hidden while the stored score is 0.
        if(highScore != 0) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "High Score: " + highScore, 185, 100, MoneyDash.FONT_ULTRABIG_OFFSET);
        }

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Settings", 10, 760, MoneyDash.FONT_ULTRABIG_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "About", 10, 700, MoneyDash.FONT_ULTRABIG_OFFSET);

        // The 90 threshold is the same one MoneyDash uses to switch to the Christmas menu music.
        if(MoneyDash.numSnowBalls >= 90) {
            christmasEdition.draw(game.batch);
            orniment.draw(game.batch);
            MoneyDash.decor.drawText(game.batch, game.fontBig, "Rare Christmas Item!", 850, 75, MoneyDash.FONT_BIG_OFFSET);
        }

        MoneyDash.decor.drawText(game.batch, game.fontBig, MoneyDash.GAME_VERSION_NAME, 3, 35, MoneyDash.FONT_BIG_OFFSET);

        game.batch.end();

        // Snow is drawn after batch.end with the same camera matrix, so it lies over everything
        // drawn above.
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
        // libGDX calls hide when setScreen replaces this screen, so disposing here frees the
        // textures at that moment.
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
        // These three textures are created in the constructor and owned only by this screen.
        coinImage.dispose();
        christmasEdition.getTexture().dispose();
        orniment.getTexture().dispose();
    }
}
