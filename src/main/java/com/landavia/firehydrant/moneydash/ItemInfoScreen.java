/*
 * Runs a seven-slide tutorial in which each slide pairs a picture with a caption, both picked by
 * slideNum. The touch handler advances slideNum or leaves for GameScreen, and render draws the
 * current slide with its buttons. Looping menu music plays while the screen is up. Back goes to
 * MainMenuScreen, and hide frees the music and textures.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

public class ItemInfoScreen implements Screen {

    final MoneyDash game;
    private Music infoMusic;
    private OrthographicCamera camera;
    /**
     * Index into slides and info, from 0 to 6; the right button stops raising it at 6.
     */
    private int slideNum;
    /**
     * Entry i is the caption drawn under slides[i], so this array needs seven entries.
     */
    private String[] info = {"     Tap with your thumbs, or drag to control the bucket.",
        "Grab all of the coins, if you miss a coin, you will lose a life.",
        "Avoid bombs and other items that make it harder to play.",
        "                  Try out other items to see what they do!",
        "You can check out the store on the High Score Screen.",
        "Tap an item to select it, tap to upgrade a category of an item.",
        "The price of the item is next to the meters. Have Fun!"};

    private Texture image1;
    private Texture image2;
    private Texture image3;
    private Texture image4;
    private Texture image5;
    private Texture image6;
    private Texture[] slides;

    public ItemInfoScreen(final MoneyDash game) {
        this.game = game;

        infoMusic = Gdx.audio.newMusic(Gdx.files.internal(MoneyDash.mainMenuMusic));

        image1 = new Texture("images/image_1.png");
        image2 = new Texture("images/image_2.png");
        image3 = new Texture("images/image_3.png");
        image4 = new Texture("images/image_4.png");
        image5 = new Texture("images/image_5.png");
        image6 = new Texture("images/image_6.png");

        camera = new OrthographicCamera();
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);

        // Stops the Android back key from closing the app so keyDown can handle it.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {

                Vector3 screenCoords = new Vector3(screenX, screenY, 0);
                camera.unproject(screenCoords);

                System.out.println("X: " + screenCoords.x + " Y: " + screenCoords.y + " Pointer: " + pointer);

                // Left button around the "Play" text at (325, 140); it is drawn and works only
                // before the last slide.
                if ((screenCoords.x > 318) && (screenCoords.x < 530) && (screenCoords.y > 85) && (screenCoords.y < 150)) {
                    if (slideNum <= 5) {
                        // Music is stopped before leaving; hide then disposes it.
                        infoMusic.stop();
                        game.setScreen(new GameScreen(game));
                    }
                } else if ((screenCoords.x > 830) && (screenCoords.x < 1050) && (screenCoords.y > 85) && (screenCoords.y < 150)) {
                    if (slideNum <= 5) {
                        slideNum++;
                    } else {
                        infoMusic.stop();
                        game.setScreen(new GameScreen(game));
                    }
                }
                // Taps outside both boxes are still reported as handled.
                return true;
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.BACK) {
                    infoMusic.stop();
                    game.setScreen(new MainMenuScreen(game));
                }
                return true;
            }
        });

        // Slides 0 and 1 share image1, so six textures fill seven slots and dispose frees each
        // texture once.
        slides = new Texture[7];

        slides[0] = image1;
        slides[1] = image1;
        slides[2] = image2;
        slides[3] = image3;
        slides[4] = image4;
        slides[5] = image5;
        slides[6] = image6;

        // The music object is created even when music is off, so dispose always has one to free.
        infoMusic.setLooping(true);
        if (MoneyDash.music_on) {
            infoMusic.play();
        }
    }

    @Override
    public void render(float delta) {

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        MoneyDash.decor.drawBackground(game.batch);
        game.batch.draw(slides[slideNum], 200, 250, 800, 500);

        MoneyDash.decor.drawText(game.batch, game.fontBig, info[slideNum], 150, 225, MoneyDash.FONT_BIG_OFFSET);
        if (slideNum <= 5) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Next", 840, 140, MoneyDash.FONT_ULTRABIG_OFFSET);
        } else {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Play", 840, 140, MoneyDash.FONT_ULTRABIG_OFFSET);
        }
        if (slideNum <= 5) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Play", 325, 140, MoneyDash.FONT_ULTRABIG_OFFSET);
        }

        game.batch.end();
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
        // Disposing on hide means the textures and music are freed as soon as the player leaves.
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
        infoMusic.dispose();
        image1.dispose();
        image2.dispose();
        image3.dispose();
        image4.dispose();
        image5.dispose();
        image6.dispose();
    }
}
