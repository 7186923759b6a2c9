/*
 * Runs one round of a falling-item catch game as a libGDX screen: items drop from the top, the
 * player slides a bucket to catch them, and a missed coin or a caught bomb costs a life. The
 * constructor loads art and sound, works out each power-up's length from the player's profile, and
 * installs input handlers that move the shared bucket rectangle. Each render call draws the scene
 * and then runs one of three steps: the start countdown, the death pause, or the live step. The
 * live step spawns items on a timer that shortens as dropCount grows, moves and resolves every
 * item, and counts down the active effects. Items are bare rectangles whose height alone marks
 * their kind, so spawning, drawing and collision all depend on the same height values. Fuse and
 * tick sound ids are queued in spawn order and removed as their items leave play.
 */
package com.landavia.firehydrant.moneydash;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GameScreen implements Screen {
    private final MoneyDash game;
    private TweenManager tween;
    private boolean tutorialOn;
    private Texture threeMultiplierImage, twoMultiplierImage, sixMultiplierImage, cloudImage, coinImage, bucketImage, bombImage, slowBoostImage, bonusCoinPackImage, octopusImage, laserLaserImage, laserImage, magnetImage, doubleBucketImage, candleImage, inverseBucketImage, candleOverlayImage, ornamentImage; 
    private Sprite octopusImageOverlay, cloudOverlayImage;
    private Sound clockSound, coinSound, bombSound, squidSound, bucketSound, windSound, passHighScoreSound, fuseSound;
    private int cameraWidth, cameraHeight;
    private OrthographicCamera camera;
	private Profile profile;
    /**
     * Effect lengths and time left, counted in frames. An active counter loses one per frame
     * because (int)(count - deltaTime) truncates: 450 - 0.016 = 449.984 becomes 449, as long as a
     * frame takes under a second.
     */
    private int pauseScreenWaitCount, pauseScreenWaitCountMax, clockWaitMax, clockWaitCount, cloudCountMax, cloudCount, inkCount, inkCountMax, twoMultiplierCountMax, twoMultiplierCount,
    threeMultiplierCount, threeMultiplierCountMax, laserCountMax, laserCount, magnetCount, magnetCountMax, multiBucketCount, multiBucketCountMax, candleCount, candleCountMax, inverseBucketCount, inverseBucketCountMax;
    private Rectangle bucket;
    private Array<Rectangle> itemDrops;
	private Sprite[] icons;
	/**
	 * Spawns since each item kind last appeared. Every spawn adds one to all of them, and each
	 * rare item needs its own count high enough before it can appear again. dropsSinceLastBomb
	 * starts at 5, so a bomb can be forced from the very first spawns.
	 */
	private int dropsSinceLastOctopus, dropsSinceLastCloud, dropsSinceLastBomb = 5, dropsSinceLastSlowBoost, dropsSinceLastBonusCoinPack, dropsSinceLastBonusBucket, dropCount,
	dropsSinceLastThreeMultiplier, dropsSinceLastTwoMultiplier, dropsSinceLastLaser, dropsSinceLastDoubleBucket, dropsSinceLastCandle, dropsSinceLastMagnet, dropCountAtBoostStart, dropsSinceLastInverseBucket, dropsSinceLastOrnament;
    /**
     * multiplier is what one coin adds to score; the multiplier effects set it to 1, 2, 3 or 6.
     */
    private int score, multiplier = 1;
    private long lastDropTime;
    private boolean passHighScoreBeenPlayed, twoMultiplierOn, threeMultiplierOn, laserOn, cloudOn, inkOn,  debugMode, slowDownBoostOn, magnetOn, multiBucketOn, candleOn, inverseBucketOn;
	/**
	 * Parallel arrays indexed like icons: whether each effect is on, and its frames left. render
	 * refreshes both from the fields every frame, so the values copied in the constructor only
	 * fill the slots.
	 */
	private boolean[] timers;
	private int[] timerValues;
    private boolean pauseScreen;
	private Music gameMusic, laserSound;
    private int lives;
    /**
     * Sound instance ids for the fuses of falling bombs and the ticking of falling clocks. Ids are
     * appended at spawn, so index 0 is the oldest one still tracked.
     */
    private ArrayList<Long> fuseSoundIds;
    private ArrayList<Long> tickSoundIds;
    /**
     * With items false only coins spawn. justStarted marks the countdown before play begins or
     * resumes.
     */
    private boolean items, justStarted = true;
    /**
     * startedWaitCount is the countdown length in frames. highScore is read once, when the screen
     * is built.
     */
    private int startedWaitCount = 100, highScore = HighScoreScreen.getHighScore();

    public GameScreen(final MoneyDash game) {
    	timers = new boolean[]{slowDownBoostOn, cloudOn, inkOn, twoMultiplierOn, threeMultiplierOn, laserOn, magnetOn, multiBucketOn, candleOn, inverseBucketOn};
    	
    	timerValues = new int[]{clockWaitCount, cloudCount, inkCount, twoMultiplierCount,threeMultiplierCount, laserCount, magnetCount, multiBucketCount, candleCount, inverseBucketCount};
        this.game = game;

        // Replaces the game's shared batch with a new one; every draw call in render goes through
        // game.batch.
        this.game.batch.dispose();
        this.game.batch = new SpriteBatch();
        tween = new TweenManager();
        // A stored high score of 0 turns on the tutorial text. While it shows, the countdown is
        // frozen until the first tap, drag or arrow key.
        if(highScore == 0)
        	tutorialOn = true;
        
        threeMultiplierImage = new Texture(MoneyDash.threeMultiplierLocation);
        twoMultiplierImage = new Texture(MoneyDash.twoMultiplierLocation);
        octopusImageOverlay = new Sprite(new Texture(Gdx.files.internal("images/splat.png")));
        octopusImage = new Texture(MoneyDash.squidLocation);
        cloudImage = new Texture(MoneyDash.cloudLocation);
        bonusCoinPackImage = new Texture(MoneyDash.moneyBagLocation);
        slowBoostImage = new Texture(MoneyDash.clockLocation);
        bombImage = new Texture(MoneyDash.bombLocation);
        coinImage = new Texture(MoneyDash.goldCoinLocation);
        bucketImage = new Texture(MoneyDash.bucketLocation);
        sixMultiplierImage = new Texture(MoneyDash.sixMultiplierLocation);
        laserImage = new Texture(MoneyDash.laserLocation);
        laserLaserImage = new Texture(MoneyDash.laserLaserLocation);
        magnetImage = new Texture(MoneyDash.magnetLocation);
        doubleBucketImage = new Texture(MoneyDash.doubleBucketLocation);
        candleImage = new Texture(MoneyDash.candleLocation);
        inverseBucketImage = new Texture(MoneyDash.inverseBucketLocation);
        candleOverlayImage = new Texture("images/candle_overlay.png");
        ornamentImage = new Texture(MoneyDash.ornamentLocation);
        
        cloudOverlayImage = new Sprite(new Texture(Gdx.files.internal("images/cloud_overlay_1w.png")));
    	// The cloud overlay starts just above the visible area, at y equal to the screen height. A
    	// tween slides it down to 0 when a cloud is caught.
    	cloudOverlayImage.setBounds(0, MoneyDash.GAME_HEIGHT, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
    	
    	// The ink overlay covers the whole screen but starts fully transparent. Its alpha also
    	// drives inkOn in render.
    	octopusImageOverlay.setBounds(0, 0, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
    	octopusImageOverlay.setAlpha(0f);
        
        fuseSound = Gdx.audio.newSound(Gdx.files.internal("sounds/fuse_sound.mp3"));
        clockSound = Gdx.audio.newSound(Gdx.files.internal("sounds/get_clock.mp3"));
        squidSound = Gdx.audio.newSound(Gdx.files.internal("sounds/squid_sound.mp3"));
        bucketSound = Gdx.audio.newSound(Gdx.files.internal("sounds/collect_bucket.mp3"));
        windSound = Gdx.audio.newSound(Gdx.files.internal("sounds/wind.mp3"));
        passHighScoreSound = Gdx.audio.newSound(Gdx.files.internal("sounds/pass_highscore_sound.mp3"));
        bombSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bomb_sound.mp3"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coin_sound.mp3"));
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal(MoneyDash.gameMusic));
        laserSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/laser.mp3"));
        
        cameraWidth = MoneyDash.GAME_WIDTH;
        cameraHeight = MoneyDash.GAME_HEIGHT;

        camera = new OrthographicCamera();
        camera.setToOrtho(false, cameraWidth, cameraHeight);
		
		profile = HighScoreScreen.getProfile();
		
        pauseScreenWaitCountMax = 150;
        pauseScreenWaitCount = pauseScreenWaitCountMax;
        
    	// Each upgrade level in itemFirstValues lengthens an effect by 50 frames; level 2 gives a
    	// 450-frame slow-down.
    	clockWaitMax = 350 + profile.itemFirstValues[0] * 50;
        clockWaitCount = clockWaitMax;
        
        cloudCountMax = 500;
        cloudCount = cloudCountMax;
        
        inkCountMax = 500;
        inkCount = inkCountMax;
        
        twoMultiplierCountMax = 300 + profile.itemFirstValues[4] * 50;
        twoMultiplierCount = twoMultiplierCountMax;
        
        threeMultiplierCountMax = 300 + profile.itemFirstValues[5] * 50;
        threeMultiplierCount = threeMultiplierCountMax;
        
        laserCountMax = profile.itemFirstValues[2] * 50 + 400;
        laserCount = laserCountMax;
        
        magnetCountMax = profile.itemFirstValues[6] * 50 + 450;
        magnetCount = magnetCountMax;
        
        multiBucketCountMax = profile.itemFirstValues[7] * 50 + 450;
        multiBucketCount = multiBucketCountMax;
        
        // These later values are the ones in force: 450 frames for a cloud, 500 for ink and 450
        // for the candle.
        cloudCountMax = 10 * 45;
        cloudCount = cloudCountMax;
        
        inkCountMax = 10 * 50;
        inkCount = inkCountMax;
        
        candleCountMax = 10 * 45;
        candleCount = candleCountMax;
        
        inverseBucketCountMax = 450;
        inverseBucketCount = inverseBucketCountMax;
        
        // The bucket's hit box, with x as its left edge in camera units. Drawing always uses 102
        // by 88 per bucket, and the multi-bucket effect widens this box to 306.
        bucket = new Rectangle();
        bucket.x = 597;
        bucket.y = 20;
        bucket.width = 86;
        bucket.height = 83;

        dropCount = 0;
        score = 0;

        fuseSoundIds = new ArrayList<Long>();
        tickSoundIds = new ArrayList<Long>();

		itemDrops = new Array<Rectangle>();
		// icons must keep the same order as timers and timerValues, because render uses one index
		// for all three.
		icons = new Sprite[timers.length];
		icons[0] = new Sprite(slowBoostImage);
		icons[1] = new Sprite(cloudImage);
		icons[2] = new Sprite(octopusImage);
		icons[3] = new Sprite(twoMultiplierImage);
		icons[4] = new Sprite(threeMultiplierImage);
		icons[5] = new Sprite(laserImage);
		icons[6] = new Sprite(magnetImage);
		icons[7] = new Sprite(bucketImage);
		icons[8] = new Sprite(candleImage);
		icons[9] = new Sprite(inverseBucketImage);
		
		twoMultiplierOn = false;
		inkOn = false;
		cloudOn = false;
		debugMode = false;
		slowDownBoostOn = false;
		magnetOn = false;
		multiBucketOn = false;
		candleOn = false;
		inverseBucketOn = false;
        
        // A life is lost at the end of each death pause, and the round ends when lives reaches 0;
        // caught bonus buckets add more.
        lives = 1;
        
        items = true;
        
		gameMusic.setLooping(true);
		gameMusic.setVolume(0.65f);
		// Catches the Android back key, so keyDown can end the round instead of the system leaving
		// the app.
		Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(new InputAdapter(){
            // A left-button touch first dismisses the tutorial. Later touches jump the bucket so
            // its centre sits under the finger, 51 being half the 102 bucket width. A touch at x
            // 200 gives bucket.x 149. With three buckets the extra 102 centres the middle one,
            // giving x 47. With the inverse bucket the position is mirrored across the screen
            // width.
            public boolean touchDown(int x, int y, int pointer, int button) {
                if(button == Buttons.LEFT) {
                    if(!tutorialOn) {
                        Vector3 xyTouch = new Vector3(x, y, 0);
                        camera.unproject(xyTouch);
                        if(!pauseScreen) {
                            if(multiBucketOn)
                                bucket.x = xyTouch.x - 51 - 102;
                            else if(inverseBucketOn)
                                bucket.x = cameraWidth - xyTouch.x - 51;
                            else
                                bucket.x = xyTouch.x - 51;
                        }
                        // After the move, if no bomb (height 86) is still falling, every fuse
                        // sound instance is stopped.
                        Iterator<Rectangle> iter = itemDrops.iterator();
                        boolean firedBombsOn = false;
                        while(iter.hasNext()) {
                            if(iter.next().height == 86) {
                                firedBombsOn = true;
                                break;
                            }
                        }
                        if(!firedBombsOn)
                            fuseSound.stop();
                    } else
                        tutorialOn = false;
                    return true;
                }
                return false;
            }

            public boolean keyDown (int keycode) {
                // The arrow branches read the key state rather than keycode, so each key-down
                // event moves the bucket one step. With dropCount 50 and a 0.016 s frame the step
                // is (350 + 150) * 0.016 = 8 units.
                if(Gdx.input.isKeyPressed(Keys.LEFT) && !pauseScreen) {
                    // Arrow key step grows with dropCount: (350 + 3*dropCount) times the frame
                    // time.
                    // With the inverse bucket the step goes the other way.
                    bucket.x -= (inverseBucketOn ? -1 : 1) * (350 + dropCount * 3) * Gdx.graphics.getDeltaTime();
                    tutorialOn = false;
                    return true;
                }
                else if(Gdx.input.isKeyPressed(Keys.RIGHT)) {
                    bucket.x += (inverseBucketOn ? -1 : 1) * (350 + dropCount * 3) * Gdx.graphics.getDeltaTime();
                    tutorialOn = false;
                    return true;
                }
                else {
                    // Back ends the round at once. Music and every tracked fuse and tick sound
                    // stop, then the high-score screen opens with the current score.
                    if(Gdx.input.isKeyPressed(Keys.BACK)) {
                        gameMusic.stop();
                        for(int i = 0; i < fuseSoundIds.size(); i++)
                        	if(MoneyDash.sounds_on)
                        		fuseSound.stop(fuseSoundIds.get(i));
                        for(int i = 0; i < tickSoundIds.size(); i++)
                        	if(MoneyDash.sounds_on)
                        		clockSound.stop(tickSoundIds.get(i));
                        
                        game.setScreen(new HighScoreScreen(game, score, true));
                    }
                }
                return false;
            }

            // Dragging places the bucket by the same rule as a tap; during the tutorial the first
            // drag only dismisses it. The event is always reported as handled.
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                Vector3 xyTouch = new Vector3(screenX, screenY, 0);
                camera.unproject(xyTouch);
                if(tutorialOn) {
                    tutorialOn = false;
                } else {
                    if(!pauseScreen) {
                        if(multiBucketOn)
                            bucket.x = xyTouch.x - 51 - 102;
                        else if(inverseBucketOn)
                            bucket.x = cameraWidth - xyTouch.x - 51;
                        else
                            bucket.x = xyTouch.x - 51;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called once per frame. It draws everything, then runs the countdown, the death pause or the
     * live step; the early return while paused keeps the live step from running.
     */
    public void render(float delta) {
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        game.fontBig.setColor(1,1,1,1);
        MoneyDash.decor.drawBackground(game.batch);
        if(!tutorialOn)
        	MoneyDash.decor.drawText(game.batch, game.fontMega, String.format("%,d", score), 8, 760, MoneyDash.FONT_MEGA_OFFSET);
        // The multiplier badge sits just right of the score, at x = 10 + 60 per digit of the raw
        // score; a 4-digit score puts it at x 250.
        if(multiplier == 2)
        	game.batch.draw(twoMultiplierImage, 10+60*(""+score).length(), 650, 51, 51);
        if(multiplier == 3)
            game.batch.draw(threeMultiplierImage, 10+60*(""+score).length(), 650, 51, 51);
        if(multiplier == 6)
            game.batch.draw(sixMultiplierImage, 10+60*(""+score).length(), 650, 51, 51);
        if(justStarted && !tutorialOn) {
        	// The countdown digit comes from startedWaitCount: 100 gives 4 for one frame, 99 to 67
        	// give 3, 66 to 34 give 2, and 33 to 0 give 1.
        	MoneyDash.decor.drawText(game.batch, game.fontMega, ((startedWaitCount*3/100)+1) + "", 615, 484, MoneyDash.FONT_MEGA_OFFSET);
        }
        if(!tutorialOn) {
	        // With no stored high score, the current score is shown as the high score. Once a
	        // stored score is beaten, it is labelled as the old one.
	        if(highScore != 0) {
	        	if(score > highScore)
	        		MoneyDash.decor.drawText(game.batch, game.fontBig, String.format("Old High Score: $%,d", highScore), 8, 35, MoneyDash.FONT_BIG_OFFSET);
	        	else
	        		MoneyDash.decor.drawText(game.batch, game.fontBig, String.format("High Score: $%,d", highScore), 8, 35, MoneyDash.FONT_BIG_OFFSET);
	        } else
	        	MoneyDash.decor.drawText(game.batch, game.fontBig, String.format("High Score: $%,d", score), 8, 35, MoneyDash.FONT_BIG_OFFSET);
        }
        if(MoneyDash.show_difficulty_on && !tutorialOn)
        	MoneyDash.decor.drawText(game.batch, game.fontBig, "Difficulty: " + dropCount, 8, 70, MoneyDash.FONT_BIG_OFFSET);
        
        if(tutorialOn) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Tap to control the bucket", 200, 600, MoneyDash.FONT_ULTRABIG_OFFSET);
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Collect all the coins", 350, 450, MoneyDash.FONT_ULTRABIG_OFFSET);
        }
        
        // inkOn follows the overlay. While any ink is visible, including during the fade-out
        // tween, the effect counts as on and its icon shows.
        if(octopusImageOverlay.getColor().a > 0) {
            inkOn = true;
        }
        
        // Copies the live flags and counters into the arrays each frame, so the icon loop below
        // sees current values.
        timers[0] = slowDownBoostOn;
		timers[1] = cloudOn;
		timers[2] = inkOn;
		timers[3] = twoMultiplierOn;
		timers[4] = threeMultiplierOn;
		timers[5] = laserOn;
		timers[6] = magnetOn;
		timers[7] = multiBucketOn;
		timers[8] = candleOn;
		timers[9] = inverseBucketOn;
		
		timerValues[0] = clockWaitCount;
		timerValues[1] = cloudCount;
		timerValues[2] = inkCount;
		timerValues[3] = twoMultiplierCount;
		timerValues[4] = threeMultiplierCount;
		timerValues[5] = laserCount;
		timerValues[6] = magnetCount;
		timerValues[7] = multiBucketCount;
		timerValues[8] = candleCount;
		timerValues[9] = inverseBucketCount;
		
		int writeLocation = 0;
		
		// Each active effect gets a 64-unit icon, stacked up the right side at x 1200, 70 units
		// apart, in array order. In its last 50 frames the icon fades; 25 frames left gives alpha
		// 0.5.
		for(int i = 0; i< timers.length; i++) {
			if(timers[i]) {
				icons[i].setBounds(1200, writeLocation * 70, 64, 64);
				
				icons[i].setAlpha(1);
				
				if(timerValues[i] <= 50)
					icons[i].setAlpha(timerValues[i]/50f);
				
				icons[i].draw(game.batch);
				writeLocation++;
			}
		}
		
        // Spare lives, not counting the one in play, are drawn as small buckets up the left side
        // starting at y 68.
        for(int i = 0; i < lives - 1; i++)
            game.batch.draw(bucketImage, 0, i * 51 + 68, 51, 45);

        game.batch.draw(bucketImage, bucket.x, bucket.y, 102, 88);
        if(multiBucketOn) {
            game.batch.draw(bucketImage, bucket.x+102, bucket.y, 102, 88);
            game.batch.draw(bucketImage, bucket.x+102+102, bucket.y, 102, 88);
        }
        // With three buckets the magnet is drawn on the middle one, which is also the one it pulls
        // toward.
        if(magnetOn) {
        	if(multiBucketOn)
                game.batch.draw(magnetImage, bucket.x+102, bucket.y, 102, 88);
        	else
        		game.batch.draw(magnetImage, bucket.x, bucket.y, 102, 88);
        }
        // Item kinds are told apart by the height of their rectangle
        for(Rectangle item: itemDrops) {
            if(item.height == 86)
                game.batch.draw(bombImage, item.x, item.y, 102, 86);
            else if(item.height == 120)
            	game.batch.draw(slowBoostImage, item.x, item.y, 102, 120);
            else if(item.height == 139)
                game.batch.draw(bonusCoinPackImage, item.x, item.y, 102, 139);
            else if(item.height == 88)
                game.batch.draw(bucketImage, item.x, item.y, 102, 88);
            else if(item.height == 85)
                game.batch.draw(cloudImage, item.x, item.y, 101, 85);
            else if(item.height == 99)
                game.batch.draw(octopusImage, item.x, item.y, 102,  99);
            else if(item.height == 104)
            	game.batch.draw(twoMultiplierImage, item.x, item.y, 102,  104);
            else if(item.height == 123)
            	game.batch.draw(threeMultiplierImage, item.x, item.y, 102,  123);
            else if(item.height == 107)
            	game.batch.draw(laserImage, item.x, item.y, 102,  107);
            else if(item.height == 108)
            	game.batch.draw(magnetImage, item.x, item.y, 102, 108);
            else if(item.height == 90)
            	game.batch.draw(doubleBucketImage, item.x, item.y, 185, 90);
            else if(item.height == 160)
            	game.batch.draw(candleImage, item.x, item.y, 102,  160);
            else if(item.height == 74)
            	game.batch.draw(inverseBucketImage, item.x, item.y, 102, 74);
            else if(item.height == 127)
            	game.batch.draw(ornamentImage, item.x, item.y, 102, 127);
            else
                game.batch.draw(coinImage, item.x, item.y, 102, 102);
        }
        
        // The laser beam is drawn as a band from y 440 to 480; the live step removes bombs and
        // octopi as they reach it.
        if(laserOn)
        	game.batch.draw(laserLaserImage, 0, 480-40, cameraWidth, 40);
        
        cloudOverlayImage.draw(game.batch);
        
        octopusImageOverlay.draw(game.batch);
        // The candle overlay is twice the screen width and follows the bucket's centre sideways.
        if(candleOn)
        	game.batch.draw(candleOverlayImage, bucket.x + bucket.width/2 - candleOverlayImage.getWidth()/2 - 50 - 35, 0, cameraWidth*2, cameraHeight);
        
        // Snow is drawn after the batch ends, through its own call. Tweens advance after drawing,
        // so their changes show on the next frame.
        game.batch.end();
        
        MoneyDash.decor.drawSnow(camera.combined, delta);

        tween.update(delta);
        
        // justStarted forces the pause, so no item is spawned or moved during the countdown.
        if(justStarted)
            pauseScreen = true;
        
        if(pauseScreen) {
            if(justStarted) {
                // During the countdown the bucket is held at the centre: 640 minus half its width.
                bucket.x = 640 - (bucket.width)/2;
                if(startedWaitCount <= 45) {
                    // Music starts once 45 countdown frames are left, unless it is already playing
                    // or music is off.
                    if(!gameMusic.isPlaying() && MoneyDash.music_on)
                        gameMusic.play();
                }
                if(startedWaitCount <= 0) {
                    pauseScreen = false;
                    justStarted = false;
                } else {
                    // The countdown is frozen while the tutorial shows. Otherwise it loses one per
                    // frame through the int cast.
                    if(!tutorialOn)
                        startedWaitCount = (int)(startedWaitCount - Gdx.graphics.getDeltaTime());
                }
            } else {
            	// Any other pause is the death pause. The ink fade is halted, and
            	// pauseScreenWaitCount runs 150 frames before the life is taken.
            	tween.killTarget(octopusImageOverlay);
                pauseScreenWaitCount--;
                if(pauseScreenWaitCount <= 0) {
                    // Every falling item is discarded and all fuse and tick sounds stop, so both
                    // id queues are emptied to stay in step with itemDrops.
                    itemDrops = new Array<Rectangle>();
                    lives--;
                    if(MoneyDash.sounds_on)
                    	laserSound.stop();
                    if(MoneyDash.music_on)
                    	gameMusic.stop();
                    for(int i = 0; i < fuseSoundIds.size(); i++)
                    	if(MoneyDash.sounds_on)
                    		fuseSound.stop(fuseSoundIds.get(i));
                    for(int i = 0; i < tickSoundIds.size(); i++)
                    	if(MoneyDash.sounds_on)
                    		clockSound.stop(tickSoundIds.get(i));
                    fuseSoundIds.clear();
                    tickSoundIds.clear();
                    if(lives <= 0)
                        game.setScreen(new HighScoreScreen(game, score, true));
                    else {
                        // With lives left, play restarts through the countdown. dropCount drops by
                        // 5 (never below 0), all effects turn off and the multiplier goes back to
                        // 1.
                        pauseScreen = true;
                        pauseScreenWaitCount = pauseScreenWaitCountMax;
                        startedWaitCount = 100;
                        justStarted = true;
                        dropCount -= 5;
                        if(dropCount < 0)
                            dropCount = 0;
                        cloudOn = false;
                        slowDownBoostOn = false;
                        inkOn = false;
                        octopusImageOverlay.setAlpha(0);
                        twoMultiplierOn = false;
                        threeMultiplierOn = false;
                        magnetOn = false;
                        // The hit box goes back to one bucket, as when the multi-bucket runs out.
                        if(multiBucketOn)
                            bucket.width = 102;
                        multiBucketOn = false;
                        laserOn = false;
                        multiplier = 1;
                        candleOn = false;
                        inverseBucketOn = false;
                        // Only these four spawn counters restart; the others keep counting across
                        // the death.
                        dropsSinceLastBonusBucket = 0;
                        dropsSinceLastBonusCoinPack = 0;
                        dropsSinceLastSlowBoost = 0;
                        dropsSinceLastThreeMultiplier = 0;
                        cloudOverlayImage.setBounds(0, cameraHeight, cameraWidth, cameraHeight);
                    }
                }
            }
            return;
        }
        
        // Clamps the bucket to the screen: three buckets need 306 units, one needs 102.
        if(bucket.x < 0) bucket.x = 0;
        if(bucket.x > cameraWidth - 102 && !multiBucketOn)
            bucket.x = cameraWidth - 102;
        else if(bucket.x > cameraWidth - 306 && multiBucketOn)
            bucket.x = cameraWidth - 306;
        // The passed-high-score sound plays at most once per screen, and only when there was a
        // stored high score to beat.
        if((highScore != 0 && score > highScore) && !passHighScoreBeenPlayed) {
        	if(MoneyDash.sounds_on)
        		passHighScoreSound.play();
            passHighScoreBeenPlayed = true;
        }

        if(!pauseScreen) {
            // Nanoseconds between spawns, falling with dropCount. 0 gives 1.7 s, 3 gives 1.616 s,
            // 4 gives 1.38 s and 15 gives 0.5 s. 16 to 20 give 0.65 s and 21 to 30 give 0.4 s. 100
            // gives 0.249 s, 1500 gives 0.235 s, and anything above gives 0.23 s.
            long dropInterval;
            if(dropCount <= 3)
                dropInterval = 1700000000 - 28000000*dropCount;
            else if(dropCount <= 15)
                dropInterval = 1700000000 - 80000000*dropCount;
            else if(dropCount <= 20)
                dropInterval = 650000000;
            else if(dropCount <= 30)
                dropInterval = 400000000;
            else if(dropCount <= 1500)
                dropInterval = 250000000 - dropCount*10000;
            else
                dropInterval = 230000000;

            // The slow-down triples the gap between spawns.
            if(slowDownBoostOn)
                dropInterval = dropInterval*3;

            // Every spawn method sets lastDropTime, so a coin pack spawned when an effect ends
            // also restarts this wait.
            if(TimeUtils.nanoTime() - lastDropTime > dropInterval && !tutorialOn && !pauseScreen) {
                if(items) {
                    // roll runs from 0 to 120 inclusive.
                    int roll = MathUtils.random(0, 120);
                    // A roll of bombThreshold or less forces a bomb. The threshold starts at 7 and
                    // rises by 1 every 35 drops, up to 20.
                    int bombThreshold = 7 + dropCount/35;
                    if(bombThreshold > 20)
                        bombThreshold = 20;
                    // A bomb is forced only when the roll is at or below the threshold, dropCount is
                    // not 1, and at least three drops have passed since the last bomb.
                    if((roll > bombThreshold && dropCount != 1) || dropsSinceLastBomb < 3) {
                        // Branches are tried top to bottom and the first match wins, so
                        // overlapping windows favour the earlier item. itemThirdValues widens an
                        // item's roll window, and itemSecondValues lowers the dropCount it needs
                        // by 5 per level. Rolls 0 to 20, and any roll whose item is blocked, give
                        // a coin. Roll 25 spawns a slow-down only when itemThirdValues[0] is at
                        // least 5 and its gates pass; otherwise it may spawn an octopus, else a
                        // coin.
                        if(roll > 10 && roll <= 20)
                            spawnCoinDrop();
                        else if(roll > 20 && roll <= 20 + profile.itemThirdValues[0] && !slowDownBoostOn && dropsSinceLastSlowBoost >= 25 && dropCount >= 55 - profile.itemSecondValues[0] * 5) {
                            spawnSlowBoostDrop();
                            dropsSinceLastSlowBoost = 0;
                        } else if(roll > 20 && roll <= 30 && dropsSinceLastOctopus >= 5 && dropCount >= 10 && !inkOn) {
                            spawnOctopus();
                            dropsSinceLastOctopus = 0;
                        } else if(roll > 30 && roll <= 30 + profile.itemThirdValues[3] && dropsSinceLastBonusBucket >= 50 && dropCount >= 75 - profile.itemSecondValues[3] * 5) {
                            spawnBonusBucket();
                            dropsSinceLastBonusBucket = 0;
                        } else if(roll > 30 && roll <= 40 && dropsSinceLastCloud >= 5 && dropCount >= 20 && !cloudOn) {
                            spawnCloud();
                            dropsSinceLastCloud = 0;
                        } else if(roll > 40 && roll <= 40 + profile.itemThirdValues[1] && dropsSinceLastBonusCoinPack >= 22 && dropCount >= 115 - profile.itemSecondValues[1] * 5) {
                            spawnBonusCoinPack();
                            dropsSinceLastBonusCoinPack = 0;
                        } else if(roll > 40 && roll <= 50 && dropsSinceLastInverseBucket >= 35 && dropCount >= 150 && !inverseBucketOn) {
                            spawnInverseBucket();
                            dropsSinceLastInverseBucket = 0;
                        } else if(roll > 50 && roll <= 50 + profile.itemThirdValues[2] && dropsSinceLastLaser >= 20 && !laserOn && dropCount >= 100 - profile.itemSecondValues[2] * 5) {
                            spawnLaser();
                            dropsSinceLastLaser = 0;
                        } else if(roll > 60 && roll <= 60 + profile.itemThirdValues[4] && dropsSinceLastTwoMultiplier >= 17 && dropCount >= 100 - profile.itemSecondValues[4] * 5) {
                            spawnTwoTimesMultiplier();
                            dropsSinceLastTwoMultiplier = 0;
                        } else if(roll > 60 && roll <= 70 && dropsSinceLastBomb >= 3) {
                            spawnBombDrop();
                            dropsSinceLastBomb = 0;
                        } else if(roll > 70 && roll <= 70 + profile.itemThirdValues[5] && dropsSinceLastThreeMultiplier >= 25 && !threeMultiplierOn && dropCount >= 200 - (profile.itemSecondValues[5] * 5)) {
                            spawnThreeTimesMultiplier();
                            dropsSinceLastThreeMultiplier = 0;
                        } else if(roll > 70 && roll <= 80 && dropsSinceLastCandle >= 45 && dropCount >= 200 && !candleOn) {
                            spawnCandle();
                            dropsSinceLastCandle = 0;
                        } else if(roll > 80 && roll <= 85 && dropsSinceLastMagnet >= 25 && !magnetOn && dropCount >= 150 - profile.itemSecondValues[6] * 5) {
                            spawnMagnet();
                            dropsSinceLastMagnet = 0;
                        } else if(roll > 90 && roll <= 90 + profile.itemThirdValues[7] && dropsSinceLastDoubleBucket >= 20 && !multiBucketOn && dropCount >= 90 - profile.itemSecondValues[7] * 5) {
                        	spawnDoubleBucket();
                        	dropsSinceLastDoubleBucket = 0;
                        } else if(roll >= 100 && roll <= 101 && dropsSinceLastOrnament > 35) {
                            if(MoneyDash.numSnowBalls >= 90) {
                            	spawnOrnament();
                            	dropsSinceLastOrnament = 0;
                            } else
                            	spawnCoinDrop();
                        } else
                            spawnCoinDrop();
                    } else {
                        // The forced bomb resets dropsSinceLastBomb, so at least three more spawns
                        // pass before another bomb can be forced.
                        spawnBombDrop();
                        dropsSinceLastBomb = 0;
                    }
                } else
                    spawnCoinDrop();
                // Every spawn, whatever its kind, moves all the since-last counters on by one.
                dropsSinceLastOctopus++;
                dropsSinceLastCloud++;
                dropsSinceLastBomb++;
                dropsSinceLastSlowBoost++;
                dropsSinceLastBonusCoinPack++;
                dropsSinceLastBonusBucket++;
                dropsSinceLastTwoMultiplier++;
                dropsSinceLastThreeMultiplier++;
                dropsSinceLastLaser++;
                dropsSinceLastMagnet++;
                dropsSinceLastDoubleBucket++;
                dropsSinceLastCandle++;
                dropsSinceLastInverseBucket++;
                dropsSinceLastOrnament++;
            }

            Iterator<Rectangle> iter = itemDrops.iterator();
            while(iter.hasNext()) {
                Rectangle itemdrop = iter.next();
                // Fall per frame grows with difficulty, frame time and distance below the top.
                // dropCount/17 is whole-number division, and (cameraHeight - y)/45 makes items
                // speed up as they fall. With dropCount 34, a 0.016 s frame and an item 450 units
                // below the top: 2 + 4.48 + 10 = 16.48, so it moves 16 units.
                double itemDropAmount = (dropCount / 17) + (280 * Gdx.graphics.getDeltaTime()) + ((cameraHeight - itemdrop.y)/45);
                // The slow-down scale is at its floor when the boost starts and weakens as the
                // boost runs out. clockWaitCount 450 gives 0.4, raised to 0.45; 300 gives 0.55 and
                // 100 gives 0.75.
                double slowBoostScale = 0.85 - ((double)clockWaitCount/1000);
                if(slowBoostScale < 0.45)
                    slowBoostScale = 0.45;
                if(slowDownBoostOn)
                    itemDropAmount *= slowBoostScale;
                itemdrop.y -= (int)itemDropAmount;
                // The magnet only pulls coins (102) and coin packs (139). It slides them sideways
                // toward the bucket's left edge, or the middle bucket's with three, and snaps them
                // onto it when they are within one step.
                if(magnetOn) {
                	if(itemdrop.height == 102 || itemdrop.height == 139) {
                		// Magnet pull per frame for itemThirdValues[6] level v. Each
                		// integer-division term only counts once v reaches its divisor, so v 0
                		// gives 1, v 4 gives 9 and v 10 gives 78.
                		int magAmount = 1 + profile.itemThirdValues[6] + profile.itemThirdValues[6]/2 + profile.itemThirdValues[6]/3 + profile.itemThirdValues[6]/4
                				+ (2 * (profile.itemThirdValues[6]/5)) + ( 3 * (profile.itemThirdValues[6]/6)) + (5 * (profile.itemThirdValues[6]/7))
                				+ (5 * (profile.itemThirdValues[6]/7)) + (5 * (profile.itemThirdValues[6]/8)) + (5 * (profile.itemThirdValues[6]/8))
                				+ (7 * (profile.itemThirdValues[6]/9)) + (23 * (profile.itemThirdValues[6]/10));
                		if(multiBucketOn) {
                			if(itemdrop.x - bucket.x - 102 < 0) {
                                if(itemdrop.x - bucket.x - 102 <= magAmount * -1)
                                    itemdrop.x += magAmount;
                                else
                                    itemdrop.x = bucket.x + 102;
                            } else if(itemdrop.x - bucket.x - 102 >= 0) {
                                if(itemdrop.x - bucket.x - 102 >= magAmount)
                                    itemdrop.x -= magAmount;
                                else
                                    itemdrop.x = bucket.x + 102;
                            }
                		} else if(itemdrop.x - bucket.x < 0) {
                            if(itemdrop.x - bucket.x < magAmount * -1)
                                itemdrop.x += magAmount;
                            else
                                itemdrop.x = bucket.x;
                        } else if(itemdrop.x - bucket.x >= 0) {
                            if(itemdrop.x - bucket.x > magAmount)
                                itemdrop.x -= magAmount;
                            else
                                itemdrop.x = bucket.x;
                        }
                	}
                }
                // While the laser is on, a bomb or octopus is removed once its y falls below 424,
                // with no score and no penalty; other items pass through.
                if(laserOn && itemdrop.y + 72 - 16 < 480 && (itemdrop.height == 86 || itemdrop.height == 99)) {
                	// Items fall in the order they spawned, so the oldest id left belongs to this one.
                	if(MoneyDash.sounds_on && itemdrop.height == 86)
                		fuseSound.stop(fuseSoundIds.remove(0));
                	iter.remove();
                } else if(itemdrop.y + 72 < 0) {
                    // In debug mode every item that falls off counts as a caught coin, and
                    // multiplier and laser items also turn their effect on. Catches below are
                    // skipped, and past 5000 points the score is zeroed and the high-score screen
                    // opens.
                    if(debugMode) {
                        dropCount++;
                        score += multiplier;
                        if(itemdrop.height == 123){
                        	threeMultiplierCount = threeMultiplierCountMax;
                        	threeMultiplierOn = true;
                        } else if(itemdrop.height == 104){
                        	twoMultiplierCount = twoMultiplierCountMax;
                        	twoMultiplierOn = true;
                        } else if(itemdrop.height == 107){
                        	laserCount = laserCountMax;
                        	laserOn = true;
                        }
                        iter.remove();
                        if(score > 5000) {
                            score = 0;
                            game.setScreen(new HighScoreScreen(game, score, false));
                        }
                    } else if(itemdrop.height == 102) {
                        itemdrop.y = -72;
                        pauseScreen = true;
                        break;
                    } else {
                    	// Missed clocks and bombs drop the oldest queued sound id, so each queue
                    	// stays matched to the items still falling.
                    	if(itemdrop.height == 120 && MoneyDash.sounds_on)
                    		clockSound.stop(tickSoundIds.remove(0));
                    	if(itemdrop.height == 86 && MoneyDash.sounds_on)
                    		fuseSound.stop(fuseSoundIds.remove(0));
                        iter.remove();
                    }
                } else if(itemdrop.overlaps(bucket) && !debugMode) {
                    // A caught bomb silences every fuse and starts the death pause; the loop stops
                    // here.
                    if(itemdrop.height == 86) {
                        fuseSound.stop();
                        if(MoneyDash.sounds_on)
                        	bombSound.play();
                        pauseScreen = true;
                        break;
                    } else if(itemdrop.height == 120) {
                        clockWaitCount = clockWaitMax;
                        slowDownBoostOn = true;
                        dropCountAtBoostStart = dropCount;
                        if(MoneyDash.sounds_on)
                        	tickSoundIds.remove(0);
                        iter.remove();
                    } else if(itemdrop.height == 139) {
                        // A coin pack adds 3 to dropCount and is worth (5 * itemFirstValues[1] +
                        // 5) times the multiplier; level 2 with a x3 multiplier gives 45.
                        dropCount += 3;
                        score += (profile.itemFirstValues[1] * 5 + 5) * multiplier;
                        if(MoneyDash.sounds_on)
                        	coinSound.play();
                        iter.remove();
                    } else if(itemdrop.height == 88) {
                        // A bonus bucket adds a life only while lives is at most
                        // itemFirstValues[3], so level 2 caps lives at 3. It is removed either
                        // way.
                        if(lives <= profile.itemFirstValues[3]) {
                        	if(MoneyDash.sounds_on)
                        		bucketSound.play();
                            lives += 1;
                        }
                        iter.remove();
                    } else if(itemdrop.height == 85) {
                    	if(MoneyDash.sounds_on)
                    		windSound.play();
                        cloudCount = cloudCountMax;
                        cloudOn = true;
                        iter.remove();
                        
                        // The cloud overlay slides down from above over 1.75 s until it covers the
                        // screen; the live step lifts it back once cloudOn ends.
                        Tween.to(cloudOverlayImage, SpriteAccessor.XY, 1.75f)
        				.target(0, 0).ease(TweenEquations.easeOutCubic)
        				.start(tween);
                    } else if(itemdrop.height == 99) {
                    	if(MoneyDash.sounds_on)
                    		squidSound.play();
                    	
                        inkCount = inkCountMax;
                        inkOn = true;
                        
                        octopusImageOverlay.setAlpha(1);
                        
                        iter.remove();
                        
                    } else if(itemdrop.height == 104) {
                    	twoMultiplierCount = twoMultiplierCountMax;
                        twoMultiplierOn = true;
                        iter.remove();
                    } else if(itemdrop.height == 123) {
                    	threeMultiplierCount = threeMultiplierCountMax;
                        threeMultiplierOn = true;
                        iter.remove();
                    } else if(itemdrop.height == 107) {
                    	laserCount = laserCountMax;
                    	laserOn = true;
                    	iter.remove();
                    } else if(itemdrop.height == 108) {
                    	magnetCount = magnetCountMax;
                    	magnetOn = true;
                    	iter.remove();
                    } else if(itemdrop.height == 90) {
                    	multiBucketCount = multiBucketCountMax;
                    	multiBucketOn = true;
                    	iter.remove();
                    } else if(itemdrop.height == 160) {
                    	candleCount = candleCountMax;
                    	candleOn = true;
                    	iter.remove();
                   } else if(itemdrop.height == 74) {
                    	inverseBucketCount = inverseBucketCountMax;
                    	inverseBucketOn = true;
                    	iter.remove();
                    } else if(itemdrop.height == 127) {
                    	// An ornament turns into three coin packs that fall from the top.
                    	spawnBonusCoinPack();
                    	spawnBonusCoinPack();
                    	spawnBonusCoinPack();
                    	iter.remove();
                    } else {
                        // Each coin raises difficulty by one and adds the multiplier to the score,
                        // played at a random pitch between 1 and 1.35.
                        dropCount++;
                        score += multiplier;
                        if(MoneyDash.sounds_on)
                        	coinSound.play(1, MathUtils.random(1f, 1.35f), 0);
                        iter.remove();
                    }
                }
            }
            
            if(slowDownBoostOn) {
                clockWaitCount = (int)(clockWaitCount - Gdx.graphics.getDeltaTime());
                if(clockWaitCount <= 0){
                    slowDownBoostOn = false;
                    clockWaitCount = clockWaitMax;
                    // When the slow-down ends, dropCount goes back to one below its value at the
                    // boost's start, so coins caught during the boost do not raise difficulty. A
                    // boost that started at 80 and caught 20 coins ends at 79.
                    dropCount = dropCountAtBoostStart - 1;
                }
            }
            
            // A cloud that runs out leaves two coin packs, and the else branch puts the overlay
            // back above the screen on a later frame.
            if(cloudOn) {
                cloudCount = (int)(cloudCount - Gdx.graphics.getDeltaTime());
                if(cloudCount <= 0){
                    cloudOn = false;
                    cloudCount = cloudCountMax;
                    spawnBonusCoinPack();
                    spawnBonusCoinPack();
                }
            } else if(cloudOverlayImage.getY() != cameraHeight)
            	cloudOverlayImage.setBounds(0, cameraHeight, cameraWidth, cameraHeight);
            
            if(inkOn) {
                inkCount = (int)(inkCount - Gdx.graphics.getDeltaTime());
                if(inkCount <= 0){
                	// When ink time runs out, the overlay fades over 2.5 s, and inkOn clears only
                	// when the fade ends. Meanwhile the alpha check near the top of render keeps
                	// inkOn true, so inkCount is reset here and counts down again during the fade.
                	Tween.to(octopusImageOverlay, SpriteAccessor.AR, 2.5f)
    				.target(0, 0)
    				.setCallback(new TweenCallback() { 
    				 @Override
                     public void onEvent(int type, BaseTween<?> source) {
    					    inkOn = false;
     				 	}
    			     }).start(tween);
                    
                    inkCount = inkCountMax;
                    spawnBonusCoinPack();
                }
            }

            // Both multipliers together give 6. Whichever runs out first leaves the other's value,
            // and the two-times is checked first when both end on one frame.
            if(twoMultiplierOn && threeMultiplierOn) {
                multiplier = 6;
                twoMultiplierCount = (int)(twoMultiplierCount - Gdx.graphics.getDeltaTime());
                threeMultiplierCount = (int)(threeMultiplierCount - Gdx.graphics.getDeltaTime());
                if(twoMultiplierCount <= 0){
                    twoMultiplierOn = false;
                    multiplier = 3;
                    twoMultiplierCount = twoMultiplierCountMax;
                } else if(threeMultiplierCount <= 0){
                    threeMultiplierOn = false;
                    multiplier = 2;
                    threeMultiplierCount = threeMultiplierCountMax;
                }
            }
            
            if(twoMultiplierOn && !threeMultiplierOn) {
                multiplier = 2;
                twoMultiplierCount = (int)(twoMultiplierCount - Gdx.graphics.getDeltaTime());
                if(twoMultiplierCount <= 0){
                    twoMultiplierOn = false;
                    multiplier = 1;
                    twoMultiplierCount = twoMultiplierCountMax;
                }
            }

            if(threeMultiplierOn && !twoMultiplierOn) {
                multiplier = 3;
                threeMultiplierCount = (int)(threeMultiplierCount - Gdx.graphics.getDeltaTime());
                if(threeMultiplierCount <= 0){
                    threeMultiplierOn = false;
                    multiplier = 1;
                    threeMultiplierCount = threeMultiplierCountMax;
                }
            }
            
            // The laser sound is restarted whenever it stops while the laser is on, and stopped
            // once the laser is off.
            if(laserOn) {
            	if(!laserSound.isPlaying() && MoneyDash.sounds_on)
            		laserSound.play();
            	laserCount = (int)(laserCount - Gdx.graphics.getDeltaTime());
                if(laserCount <= 0){
                	if(laserSound.isPlaying())
                		laserSound.stop();
                    laserOn = false;
                    laserCount = laserCountMax;
                }
            } else
            	if(laserSound.isPlaying())
            		laserSound.stop();
            
            if(magnetOn) {
            	magnetCount = (int)(magnetCount - Gdx.graphics.getDeltaTime());
                if(magnetCount <= 0){
                    magnetOn = false;
                    magnetCount = magnetCountMax;
                }
            }
            
            // The hit box grows to cover all three buckets for as long as the effect lasts.
            if(multiBucketOn) {
            	multiBucketCount = (int)(multiBucketCount - Gdx.graphics.getDeltaTime());
            	bucket.height = 102;
            	bucket.width = 102 + 102 + 102;
                if(multiBucketCount <= 0){
                    multiBucketOn = false;
                    multiBucketCount = multiBucketCountMax;
                    bucket.height = 102;
                    bucket.width = 102;
                }
            }
            
            // The candle and the inverse bucket each leave coin packs when they run out: one for
            // the candle, four for the inverse bucket.
            if(candleOn) {
            	candleCount = (int)(candleCount - Gdx.graphics.getDeltaTime());
                if(candleCount <= 0){
                    candleOn = false;
                    candleCount = candleCountMax;
                    spawnBonusCoinPack();
                }
            }
            
            if(inverseBucketOn) {
            	inverseBucketCount = (int)(inverseBucketCount - Gdx.graphics.getDeltaTime());
                if(inverseBucketCount <= 0){
                    inverseBucketOn = false;
                    inverseBucketCount = inverseBucketCountMax;
                    spawnBonusCoinPack();
                    spawnBonusCoinPack();
                    spawnBonusCoinPack();
                    spawnBonusCoinPack();
                }
            }
        }
    }

    /**
     * Spawns a coin: a 102-unit square at the top edge, with x chosen so it fits on screen, and
     * restarts the spawn timer. Every spawn method follows this pattern and differs only in size,
     * the height being the kind tag that render matches on.
     */
    private void spawnCoinDrop() {
        Rectangle coinDrop = new Rectangle();
        coinDrop.x = MathUtils.random(0, cameraWidth - 102);
        coinDrop.y = cameraHeight;
        coinDrop.width = 102;
        coinDrop.height = 102;
        itemDrops.add(coinDrop);
        lastDropTime = TimeUtils.nanoTime();
    }

    /**
     * The bomb's fuse sound is panned left when x is at most 218 (320 - 102), right from x 960,
     * and centred otherwise. Its id joins the fuse queue only when sounds are on.
     */
    private void spawnBombDrop() {
        Rectangle bombDrop = new Rectangle();
        bombDrop.x = MathUtils.random(0, cameraWidth - 102);
        bombDrop.y = cameraHeight;
        bombDrop.width = 102;
        bombDrop.height = 86;
        itemDrops.add(bombDrop);
        if(MoneyDash.sounds_on) {
            if(bombDrop.x <= 320 - bombDrop.width)
                fuseSoundIds.add(fuseSound.play(0.35f, 1, -1));
            else if(bombDrop.x >= 960)
                fuseSoundIds.add(fuseSound.play(0.35f, 1, 1));
            else
                fuseSoundIds.add(fuseSound.play(0.35f, 1, 0));
        }
        lastDropTime = TimeUtils.nanoTime();
    }

    /**
     * The clock's ticking uses the same panning rule as the bomb fuse and queues its id in
     * tickSoundIds.
     */
    private void spawnSlowBoostDrop() {
        Rectangle slowBoostDrop = new Rectangle();
        slowBoostDrop.x = MathUtils.random(0, cameraWidth - 102);
        slowBoostDrop.y = cameraHeight;
        slowBoostDrop.width = 102;
        slowBoostDrop.height = 120;
        itemDrops.add(slowBoostDrop);
        if(MoneyDash.sounds_on) {
            if(slowBoostDrop.x <= 320 - slowBoostDrop.width)
                tickSoundIds.add(clockSound.play(1, 1, -1));
            else if(slowBoostDrop.x >= 960)
                tickSoundIds.add(clockSound.play(1, 1, 1));
            else
                tickSoundIds.add(clockSound.play(1, 1, 0));
        }
        lastDropTime = TimeUtils.nanoTime();
    }

    private void spawnBonusCoinPack() {
        Rectangle bonusCoinPack = new Rectangle();
        bonusCoinPack.x = MathUtils.random(0, cameraWidth - 102);
        bonusCoinPack.y = cameraHeight;
        bonusCoinPack.width = 102;
        bonusCoinPack.height = 139;
        itemDrops.add(bonusCoinPack);
        lastDropTime = TimeUtils.nanoTime();
    }

    private void spawnBonusBucket() {
        Rectangle bonusBucket = new Rectangle();
        bonusBucket.x = MathUtils.random(0, cameraWidth - 102);
        bonusBucket.y = cameraHeight;
        bonusBucket.width = 102;
        bonusBucket.height = 88;
        itemDrops.add(bonusBucket);
        lastDropTime = TimeUtils.nanoTime();
    }

    private void spawnCloud() {
        Rectangle cloud = new Rectangle();
        cloud.x = MathUtils.random(0, cameraWidth - 101);
        cloud.y = cameraHeight;
        cloud.width = 101;
        cloud.height = 85;
        itemDrops.add(cloud);
        lastDropTime = TimeUtils.nanoTime();
    }

    private void spawnOctopus() {
        Rectangle octopus = new Rectangle();
        octopus.x = MathUtils.random(0, cameraWidth - 102);
        octopus.y = cameraHeight;
        octopus.width = 102;
        octopus.height = 99;
        itemDrops.add(octopus);
        lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnTwoTimesMultiplier() {
    	Rectangle twoMultiplier = new Rectangle();
    	twoMultiplier.x = MathUtils.random(0, cameraWidth - 102);
    	twoMultiplier.y = cameraHeight;
    	twoMultiplier.width = 102;
    	twoMultiplier.height = 104;
        itemDrops.add(twoMultiplier);
    	lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnThreeTimesMultiplier() {
    	Rectangle threeMultiplier = new Rectangle();
    	threeMultiplier.x = MathUtils.random(0, cameraWidth - 102);
    	threeMultiplier.y = cameraHeight;
    	threeMultiplier.width = 102;
    	threeMultiplier.height = 123;
        itemDrops.add(threeMultiplier);
    	lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnLaser() {
    	Rectangle laser = new Rectangle();
    	laser.x = MathUtils.random(0, cameraWidth - 102);
    	laser.y = cameraHeight;
    	laser.width = 102;
    	laser.height = 107;
        itemDrops.add(laser);
    	lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnMagnet() {
    	Rectangle magnet = new Rectangle();
    	magnet.x = MathUtils.random(0, cameraWidth - 102);
    	magnet.y = cameraHeight;
    	magnet.width = 102;
    	magnet.height = 108;
        itemDrops.add(magnet);
    	lastDropTime = TimeUtils.nanoTime();
    }
    
    /**
     * The double bucket is 185 wide, so its x range is narrower than the other items'.
     */
    private void spawnDoubleBucket() {
        Rectangle doubleBucket = new Rectangle();
        doubleBucket.x = MathUtils.random(0, cameraWidth - 185);
        doubleBucket.y = cameraHeight;
        doubleBucket.width = 185;
        doubleBucket.height = 90;
        itemDrops.add(doubleBucket);
        lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnCandle() {
        Rectangle candle = new Rectangle();
        candle.x = MathUtils.random(0, cameraWidth - 102);
        candle.y = cameraHeight;
        candle.width = 102;
        candle.height = 160;
        itemDrops.add(candle);
        lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnInverseBucket() {
    	Rectangle inverseBucket = new Rectangle();
        inverseBucket.x = MathUtils.random(0, cameraWidth - 102);
        inverseBucket.y = cameraHeight;
        inverseBucket.width = 102;
        inverseBucket.height = 74;
        itemDrops.add(inverseBucket);
        lastDropTime = TimeUtils.nanoTime();
    }
    
    private void spawnOrnament() {
    	Rectangle ornament = new Rectangle();
    	ornament.x = MathUtils.random(0, cameraWidth - 102);
    	ornament.y = cameraHeight;
    	ornament.width = 102;
    	ornament.height = 127;
    	itemDrops.add(ornament);
        lastDropTime = TimeUtils.nanoTime();
    }

    public void resize(int width, int height) {

    }

    /**
     * Music starts here only after the countdown; during a countdown render starts it when 45
     * frames are left.
     */
    public void show() {
        if(MoneyDash.music_on && !justStarted)
        	gameMusic.play();
    }

    /**
     * hide releases every texture and sound, so render must not run on this instance afterwards.
     */
    public void hide() {
        gameMusic.stop();
        dispose();
    }

    /**
     * Stops the music and sets pauseScreen, which keeps the live step in render from running;
     * resume clears it.
     */
    public void pause() {
        gameMusic.pause();
        pauseScreen = true;
    }

    public void resume() {
        if(MoneyDash.music_on)
            gameMusic.play();
        pauseScreen = false;
    }

    /**
     * The overlay sprites were built on textures created inline, so those textures are freed
     * through getTexture.
     */
    public void dispose() {
        coinImage.dispose();
        bucketImage.dispose();
        bombImage.dispose();
        cloudImage.dispose();
        twoMultiplierImage.dispose();
        sixMultiplierImage.dispose();
        slowBoostImage.dispose();
        bonusCoinPackImage.dispose();
        octopusImage.dispose();
        clockSound.dispose();
        fuseSound.dispose();
        passHighScoreSound.dispose();
        laserSound.dispose();
        coinSound.dispose();
        bombSound.dispose();
        squidSound.dispose();
        bucketSound.dispose();
        windSound.dispose();
        gameMusic.dispose();
        threeMultiplierImage.dispose();
        laserLaserImage.dispose();
        laserImage.dispose();
        magnetImage.dispose();
        doubleBucketImage.dispose();
        candleImage.dispose();
        inverseBucketImage.dispose();
        candleOverlayImage.dispose();
        ornamentImage.dispose();
        
        cloudOverlayImage.getTexture().dispose();
        octopusImageOverlay.getTexture().dispose();
    }
}
