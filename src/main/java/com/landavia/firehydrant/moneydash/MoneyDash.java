/*
 * Application root that owns the shared SpriteBatch and fonts, holds settings flags and asset
 * paths as static fields read by the screens, and keeps the menu music in step with a flag. create
 * works out a snow amount from today's month and day. That amount swaps several asset paths and
 * colour values for snowy versions before Decor is created and the menu music is loaded, then the
 * splash screen starts. Each frame, render passes control to the active screen and then starts or
 * stops the looping menu music according to playMenuMusic and music_on.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Calendar;

public class MoneyDash extends Game {

    //Settings
    public static float red = 0.56f;
    /**
     * These colour components keep their starting values unless create finds a snow count of at
     * least 80, which lowers all three.
     */
    public static float green = 0.81f;
    public static float blue = 0.85f;
    /**
     * This flag starts false, so the check in create does not play music at launch; the music
     * begins once a screen sets the flag and render sees it.
     */
    protected static boolean playMenuMusic;

    public static final int GAME_WIDTH = 1280;
    public static final int GAME_HEIGHT = 768;
    public static final String GAME_NAME = "Money Dash";

    public static final int GAME_VERSION = 22;
    public static final String GAME_VERSION_NAME = "1.6c";

    /**
     * Each font size has a matching offset, larger for bigger fonts, which screens pass to
     * Decor.drawText together with that font.
     */
    public static final Vector2 FONT_SMALL_OFFSET = new Vector2(1, -1);
    public static final Vector2 FONT_BIG_OFFSET = new Vector2(2, -2);
    public static final Vector2 FONT_ULTRABIG_OFFSET = new Vector2(4, -4);
    public static final Vector2 FONT_MEGA_OFFSET = new Vector2(5, -5);

    public static boolean music_on = true;
    public static boolean sounds_on = true;
    public static boolean show_difficulty_on = false;

    protected SpriteBatch batch;
    protected BitmapFont fontBig, fontMega, fontUltraBig;
    public static Decor decor;
    /**
     * Set once in create to a value from 0 to 200, and compared against thresholds by create and
     * the menu screen.
     */
    public static int numSnowBalls;
    /**
     * True whenever the snow count computed in create is above 0.
     */
    public static boolean isHolidays;


    public static String bombLocation = "images/bomb_128w.png";
    public static String bucketLocation = "images/bucket_128w.png";
    public static String clockLocation = "images/clock_128w.png";
    public static String cloudLocation = "images/cloud_128w.png";
    public static String goldCoinLocation = "images/goldcoin_big_256.png";
    public static String laserLaserLocation = "images/laser_laser.png";
    public static String laserLocation = "images/laser.png";
    public static String moneyBagLocation = "images/money_bag_128w.png";
    public static String squidLocation = "images/octopus_128w.png";

    public static String sixMultiplierLocation = "images/six_multiplier_128.png";
    public static String threeMultiplierLocation = "images/three_multiplier_128.png";
    public static String twoMultiplierLocation = "images/two_multiplier_128.png";
    public static String backDropOverlayLocation = "images/drop_shadow.png";

    public static String magnetLocation = "images/magnet_128w.png";
    public static String doubleBucketLocation = "images/double_bucket_256w.png";
    public static String candleLocation = "images/candle_128w.png";
    public static String inverseBucketLocation = "images/inverse_128w.png";

    public static String backgroundBushesLocation = "images/backgroundBushes.png";
    public static String foregroundBushesLocation = "images/foregroundBushes.png";
    public static String buildings = "images/backgroundBuilding.png";
    public static String concrete = "images/cement.png";
    public static String hand = "images/cursor_hand_beige.png";
    public static String snowBall = "images/snowball.png";

    public static String ornamentLocation = "images/ornament_102w.png";

    public static String mainMenuMusic = "music/on_the_ground.mp3";
    public static String gameMusic = "music/run_amok.mp3";
    public static String creditsMusic = "music/montauk_point.mp3";
    public static String christmasTree = "images/christmasTree.png";

    private Music menuMusic;

    @Override
    public void create() {

        batch = new SpriteBatch(); //constructor
        fontBig = new BitmapFont(Gdx.files.internal("fonts/showg48/showg48.fnt"), false);
        fontUltraBig = new BitmapFont(Gdx.files.internal("fonts/showg80/showg80.fnt"), false);
        fontMega = new BitmapFont(Gdx.files.internal("fonts/showg150/showg150.fnt"), false);

        // Calendar.MONTH counts from 0, so 10 is November, 11 is December and 0 is January.
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int numSnow = 0;

        // Snow amount ramps up through late November and December, then fades out in January
        if(month == 10) {
            // November adds snow only from the 25th: (25 - 15) * 5 = 50, rising to 75 on the 30th.
            if(day >= 25) {
                numSnow = (day - 15) * 5;
            }
        } else if(month == 11) {
            // December starts at 75 + 6 = 81 on the 1st; the 21st gives 201, which is capped at
            // 200, so the rest of the month stays at 200.
            numSnow = 75 + day * 6;
            if(numSnow > 200) {
                numSnow = 200;
            }
        }
        else if(month == 0) {
            // January holds 200 through the 10th, then drops: the 11th gives 200 - 60 = 140, the
            // 20th gives 50, and the 21st gives 40, which falls below 50 and becomes 0.
            if (day > 10) {
                numSnow = 200 - (day - 5) * 10;
                if (numSnow < 50) {
                    numSnow = 0;
                }
            } else {
                numSnow = 200;
            }
        }

        numSnowBalls = numSnow;
        isHolidays = numSnowBalls > 0;

        // The thresholds build on each other; for example, 5 December gives 105, which brings
        // snowy cement, the darker colours, the Christmas music and the snowy bushes, but not the
        // snowy buildings, which need 120.
        if(numSnowBalls >= 70) {
            concrete =  "images/cementSnow.png";
        }

        if(numSnowBalls >= 80) {
            red = 0.46f;
            blue = 0.71f;
            green = 0.75f;
        }

        if(numSnowBalls >= 90) {
            mainMenuMusic = "music/christmas_background_shorter.mp3";
        }

        if(numSnowBalls >= 100) {
            backgroundBushesLocation = "images/backgroundBushesSnow.png";
            foregroundBushesLocation = "images/foregroundBushesSnow.png";
        }

        if(numSnowBalls >= 120) {
            buildings = "images/backgroundBuildingSnow.png";
        }

        decor = new Decor(); //Create the decor

        // The path is read only after the checks above, so the Christmas track is loaded when the
        // count is at least 90.
        menuMusic = Gdx.audio.newMusic(Gdx.files.internal(mainMenuMusic));
        menuMusic.setLooping(true);
        if(music_on && playMenuMusic) {
            menuMusic.play();
        }

        this.setScreen(new SplashScreen(this));

    }



    @Override
    public void render() {
        // Game.render forwards the frame to the active screen's render; without this call no
        // screen would draw.
        super.render(); //important

        // Forcing the flag off every frame means no screen can restart the music while music_on is
        // false.
        if(!music_on) {
            playMenuMusic = false;
        }

        // play and stop are only called when the playing state differs from the flag, so a steady
        // state issues no calls.
        if(playMenuMusic && !menuMusic.isPlaying()) {
            menuMusic.play();
        } else if(!playMenuMusic && menuMusic.isPlaying()) {
            menuMusic.stop();
        }

    }

    @Override
    public void dispose() { //This disposes the images and music from the memory.
        // The batch and fonts created in create are freed here together with Decor and the music.
        batch.dispose();
        fontBig.dispose();
        fontUltraBig.dispose();
        fontMega.dispose();
        decor.dispose();
        menuMusic.dispose();
    }
}
