/*
 * Plays an animated intro on black, then moves to the main menu. A large rotated white pane sweeps
 * across the screen, a hydrant appears and takes on a tint, and a line of text slides up and back
 * down. The sounds are created in the constructor and stored in static fields, but the camera,
 * sprites, tween accessors and timeline are built in show, so render depends on show having run
 * first. The screen leaves when the timeline finishes, when a frame countdown runs out, on any
 * touch seen in render, on a left-button release, or on back, which exits the app.
 */
package com.landavia.firehydrant.moneydash;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public class SplashScreen implements Screen {
    private final MoneyDash game;


    /**
     * Each frame subtracts twice the frame time and truncates to int; at 60 frames per second, 700
     * - 0.033 = 699.967 becomes 699, so the count drops by about one per frame.
     */
    private int splashWait = 700;
    private OrthographicCamera cam;
    private AdvancedString string;
    private TweenManager tweenManager;
    private Sprite whitePane, fireHydrant;
    /**
     * These are protected static, so other classes in the package reach them through SplashScreen,
     * and each new SplashScreen replaces them.
     */
    protected static Sound ringSound, tickSound;

    /**Creates a manually called SplashScreen.*/
    public SplashScreen(final MoneyDash game){
        this.game = game;
        //Sounds
        SplashScreen.ringSound = Gdx.audio.newSound(Gdx.files.internal("sounds/ring.mp3"));
        SplashScreen.tickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));
    }

    @Override
    public void show() {

        this.cam = new OrthographicCamera();
        this.cam.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);

        this.tweenManager = new TweenManager();
        // Registering the accessors tells the tween engine how to read and write AdvancedString
        // and Sprite values, and must happen before the timeline below targets them.
        Tween.registerAccessor(AdvancedString.class, new AdvancedStringAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        whitePane = new Sprite(new Texture("images/white_background.png"));
        fireHydrant = new Sprite(new Texture(Gdx.files.internal("images/fire_hydrant_white_75.png")));
        // (640, 384) is the centre of the 1280x768 world; the black tint hides the hydrant against
        // the black clear colour until the timeline turns it white.
        fireHydrant.setCenter(640, 384);
        fireHydrant.setColor(0, 0, 0, 1);
        // The large scale stretches the pane into a wide tilted band, which starts at x 1920, past
        // the world's 1280-wide right edge, for its first sweep to -640.
        whitePane.setScale(250f, 1152f);
        whitePane.setRotation(-17f);
        whitePane.setX(1920f);
        whitePane.setY(384f);
        // The text starts at y -350, below the view, until a tween raises it to 100.
        this.string = new AdvancedString("MAPLE LANTERN GAMES", 120f, -350f);

        // The sequence runs three one-second pane sweeps with instant AR sets between them, then a
        // 2.5 s tint, a 0.7 s rise of the text, and a final parallel block lasting 5.2 s because
        // of its 4 s delays; that comes to about 11.4 s before the callback.
        Timeline.createSequence().beginSequence()
                .push(Tween.to(whitePane, SpriteAccessor.XY, 1f).target(-640, 384))
                .push(Tween.set(whitePane, SpriteAccessor.AR).target(1f, 17f))
                .push(Tween.to(whitePane, SpriteAccessor.XY, 1f).target(1920, 384))
                .push(Tween.set(whitePane, SpriteAccessor.AR).target(1f, -17f))
                .beginParallel() //Start the parallels while the set is collapsing
                    .push(Tween.to(whitePane, SpriteAccessor.XY, 1f).target(-640, 384)) //Start the white pane
                    .push(Tween.set(fireHydrant, SpriteAccessor.RGB).delay(0.5f).target(1, 1, 1)) //Make the hydrant be visible
                .end()

                .push(Tween.to(fireHydrant, SpriteAccessor.RGB, 2f).delay(0.5f).target(0.8f, 0.25f, 0.2f)) //Darken the hydrant a tad.
                .push(Tween.to(string, AdvancedStringAccessor.XY, 0.7f).ease(TweenEquations.easeOutQuint).target(string.getX(), 100)) //Position for text to be displayed.

                .beginParallel() //Push these after the set
                    .push(Tween.to(fireHydrant, SpriteAccessor.AR, 1f).delay(4f).target(0, 0))
                    .push(Tween.to(string, AdvancedStringAccessor.XY, 1.2f).delay(4f).target(string.getX(), -250))
                .end() // this will cause them to be called together.

        .setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The tween engine's default callback fires when the whole timeline completes.
                game.setScreen(new MainMenuScreen(game));
            }
        }) //After everything is done, go to the MainMenu
        .start(this.tweenManager);

        //Detect touch to go to main menu
        Gdx.input.setCatchBackKey(true);

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    Vector3 touch = new Vector3(x, y, 0);
                    cam.unproject(touch);
                    // Any left-button release leaves the splash at once.
                    game.setScreen(new MainMenuScreen(game));
                    return true;
                }
                else {
                    return false;
                }
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // Back exits the app from the splash instead of going to the menu.
                    Gdx.app.exit();
                }
                return true;
            }
        });
    }

    @Override
    public void render(float delta) {
        // The screen is cleared to black every frame because nothing else here covers the whole
        // background.
        Gdx.gl.glClearColor(0, 0, 0, 1); //black background
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); //Clear the screen

        //Update the camera
        this.cam.update();

        //Set it to the SpriteBatch
        this.game.batch.setProjectionMatrix(this.cam.combined);


        //Draw it
        this.game.batch.begin();
        // The text is drawn first, so the pane and the hydrant are drawn on top of it.
        this.game.fontUltraBig.draw(this.game.batch, this.string.getString(), this.string.getX(), this.string.getY());
        whitePane.draw(game.batch);
        fireHydrant.draw(game.batch);
        this.game.batch.end();

        // Snow is drawn after batch.end, using the same camera matrix.
        MoneyDash.decor.drawSnow(this.cam.combined, delta);
        //Update the tween manager
        this.tweenManager.update(delta);

        // The check stops the countdown once it reaches 0 or below.
        if(this.splashWait > 0) {
            this.splashWait = (int)(this.splashWait - Gdx.graphics.getDeltaTime() * 2f);
        }

        if(splashWait <= 0) { //If the splash wait is less than or equal to zero, go to the menu screen
            game.setScreen(new MainMenuScreen(game));
        }

        // isTouched is true while any pointer is down, so this leaves on the press itself, without
        // waiting for the release that touchUp handles.
        if(Gdx.input.isTouched()) {
            game.setScreen(new MainMenuScreen(game));
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // hide does not call dispose here, so these textures stay loaded until dispose is called
        // directly.
        fireHydrant.getTexture().dispose();
        whitePane.getTexture().dispose();
        this.game.batch.dispose();
    }

    @Override
    public void hide() {

    }
}
