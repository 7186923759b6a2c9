/*
 * Runs the in-game store, where banked money buys up to ten levels in each of three upgrade
 * columns for eight items. Horizontal drags move between items, and tapping the top row picks an
 * item directly. A vertical drag inside a column buys one level (drag up) or refunds one level
 * (drag down). The level arrays and the money total are shared with the Profile from
 * HighScoreScreen and saved on tab taps and on hide. render draws the shop, runs a looping hint
 * animation and releases the gesture lock after each drag.
 */
package com.landavia.firehydrant.moneydash;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class StoreScreen implements Screen { 
	final MoneyDash game;
	int score;
	private Vector3 curserCoords;
	
	private OrthographicCamera camera;

	private Texture clock, bucket, moneyBag, twoTimes, threeTimes, laser, magnet, doubleBucket, box;
	private Sprite hand;
	private TweenManager tween;
	
	private Profile profile;
	/**
	 * Index 0..7 into itemNames, itemCosts and the three level arrays; the pan handler keeps it in
	 * range, and tab taps only assign values 0..7.
	 */
	private int itemSelected;
	
	int totalMoney; 

	/**
	 * Per-item levels, 0..10, one array per upgrade column. Level L means the next purchase costs
	 * itemCosts[item][column][L].
	 */
	private int[] itemFirstValues;
	private int[] itemSecondValues;
	private int[] itemThirdValues;
	/* The cost changes based on item and the value bought */
	private int[][][] itemCosts = new int[][][]{ 
		{
			{5, 25, 75, 125, 450, 800, 1250, 1800, 2400, 2800},
			{5, 25, 75, 150, 300, 600, 1200, 1800, 2400, 2800},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		},
		{	
			{3, 35, 75, 250, 500, 850, 1500, 1900, 2450, 2800},
			{5, 25, 75, 150, 300, 600, 1200, 1800, 2400, 2800},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		},{
			{10, 30, 50, 100, 450, 800, 1350, 1800, 2400, 2800},
			{5, 25, 75, 150, 300, 600, 1200, 1800, 2400, 2800},
			{5, 25, 55, 100, 250, 500, 1250, 1800, 2350, 2900},
		},{
			{1, 95, 450, 1350, 2200, 2300, 2400, 2500, 2600, 2700},
			{5, 25, 75, 150, 300, 600, 1200, 1800, 2400, 2800},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		},{
			{5, 35, 95, 150, 450, 800, 1350, 1800, 2400, 2800},
			{7, 45, 125, 175, 350, 700, 1400, 2000, 2500, 3000},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		},{
			{10, 60, 120, 250, 700, 1400, 1800, 2300, 2700, 3200},
			{7, 45, 125, 175, 350, 700, 1400, 2000, 2500, 3000},
			{5, 25, 75, 150, 450, 1000, 1450, 1800, 2400, 2850},
		},{
			{5, 35, 95, 150, 450, 800, 1350, 1800, 2400, 2800},
			{7, 45, 125, 175, 350, 700, 1400, 2000, 2500, 3000},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		},{
			{5, 35, 95, 150, 450, 800, 1350, 1800, 2400, 2800},
			{7, 45, 125, 175, 350, 700, 1400, 2000, 2500, 3000},
			{5, 15, 45, 100, 350, 700, 1350, 1800, 2400, 2800},
		}
	};
	/**
	 * Same order as the tab icons drawn in render and the tab hit boxes in touchDown, so index i
	 * names the icon drawn at x = 50 + 150*i.
	 */
	private String[] itemNames = {"Clock", "Money Bag", "Laser", "Bucket", "x2 Multiplier", "x3 Multiplier", "Magnet", "Multi Bucket"};
	private String[] itemLine1Descriptions = {"The Clock slows down the game.", "The Money Bag gives you coins.", "The Laser vaporizes all bombs and squids.",
			"The Bucket gives you another life.", "Multiplies all of the score increases by 2.", "Multiplies all of the score increases by 3.", 
			"Pulls Coins and Money Bags closer to the Bucket.", "Expands the bucket to 3 buckets across."};
	
	/**
	 * Seconds since the last pan event; render uses it to decide when userCanTouch becomes true
	 * again.
	 */
	private float timeSinceTouched;
	
	/**
	 * Debounce flag: each pan event clears it, so one drag changes the shop by at most one step
	 * until render sets it again.
	 */
	private boolean userCanTouch = true;
	public StoreScreen(final MoneyDash game, int prevscore) {
		this.game = game;
		score = prevscore;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);
		clock = new Texture(MoneyDash.clockLocation); 
		bucket = new Texture(MoneyDash.bucketLocation);
		moneyBag = new Texture(MoneyDash.moneyBagLocation);
		twoTimes = new Texture(MoneyDash.twoMultiplierLocation);
		threeTimes = new Texture(MoneyDash.threeMultiplierLocation);
		laser = new Texture(MoneyDash.laserLocation);
		magnet = new Texture(MoneyDash.magnetLocation);
		doubleBucket = new Texture(MoneyDash.doubleBucketLocation);
		box = new Texture("images/selector.png");
		
		hand = new Sprite(new Texture(MoneyDash.hand));
		hand.setBounds(200, 300, 54, 56);
		tween = new TweenManager();
		// The registration is static in the tween engine and applies to every Sprite tween from
		// here on, including the hand animation below.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
		// Stops the Android back key from closing the app, so keyDown below can route it to the
		// high-score screen.
		Gdx.input.setCatchBackKey(true);
		
		InputMultiplexer multi = new InputMultiplexer();
		// Only pan is handled; every other callback returns false and so does not consume the
		// event. Because touchDown returns false, the multiplexer still passes each press on to
		// the InputAdapter added after the detector.
		class MyGestureListener implements GestureListener {
	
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
			 * Unprojects to game coordinates (y up) for the column hit tests. The deltas stay in
			 * screen units, where positive deltaY means the finger moved down.
			 */
			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				Vector3 coords = new Vector3(x, y, 0);
				camera.unproject(coords);
				if(userCanTouch){
					// A drag to the right steps back to the previous item and a drag to the left
					// steps forward, clamped to 0..7. A mostly-vertical drag falls through to the
					// buy and sell branches.
					if(Math.abs(deltaX) > Math.abs(deltaY) && (deltaX > 0)){
						if(itemSelected > 0){
							itemSelected--;
						}
					}else if(Math.abs(deltaX) > Math.abs(deltaY) && (deltaX < 0)){
						
						if(itemSelected < itemFirstValues.length-1){
							itemSelected++;
						}
					}else if(Math.abs(deltaY) > Math.abs(deltaX) && deltaY > 0){//down
						// The three columns are x 100..350, 450..800 and 850..1225, all within y
						// 284..630. A drag outside them changes nothing.
						if(coords.x < 350 && coords.x >= 100 && coords.y > 284 && coords.y < 630){
							if(itemFirstValues[itemSelected] > 0){
								// A refund returns the price of the level being removed. For
								// example, item 0, column 0 at level 3 refunds itemCosts[0][0][2]
								// = 75 and drops to level 2, exactly reversing the last purchase.
								totalMoney+= itemCosts[itemSelected][0][itemFirstValues[itemSelected] - 1];
								itemFirstValues[itemSelected]--;
							}
						}else if(coords.x < 800 && coords.x >= 450 && coords.y > 284 && coords.y < 630){
							if(itemSecondValues[itemSelected] > 0){
								totalMoney+= itemCosts[itemSelected][1][itemSecondValues[itemSelected] - 1];
								itemSecondValues[itemSelected]--;
							}
						}else if(coords.x < 1225 && coords.x >= 850 && coords.y > 284 && coords.y < 630){
							if(itemThirdValues[itemSelected] > 0){
								totalMoney+= itemCosts[itemSelected][2][itemThirdValues[itemSelected] - 1];
								itemThirdValues[itemSelected]--;
							}
						}
						System.out.println("DOWN");
					}else if(Math.abs(deltaY) > Math.abs(deltaX) && deltaY < 0){//Up
						if(coords.x < 350 && coords.x >= 100 && coords.y > 284 && coords.y < 630){
							// A purchase needs a level below 10, which also keeps the cost index
							// in range, and enough money. For example, with $100 at item 0 level
							// 2, the cost of 75 leaves $25 and level 3.
							if(itemFirstValues[itemSelected] < 10 && totalMoney - itemCosts[itemSelected][0][itemFirstValues[itemSelected]] >= 0){
								totalMoney-= itemCosts[itemSelected][0][itemFirstValues[itemSelected]];
								itemFirstValues[itemSelected]++;
							}
						}else if(coords.x < 800 && coords.x >= 450  && coords.y > 284 && coords.y < 630){
							if(itemSecondValues[itemSelected] < 10 && totalMoney - itemCosts[itemSelected][1][itemSecondValues[itemSelected]] >= 0){
								totalMoney-= itemCosts[itemSelected][1][itemSecondValues[itemSelected]];
								itemSecondValues[itemSelected]++;
							}
						}else if(coords.x < 1225 && coords.x >= 850 && coords.y > 284 && coords.y < 630){
							if(itemThirdValues[itemSelected] < 10 && totalMoney - itemCosts[itemSelected][2][itemThirdValues[itemSelected]] >= 0){
								totalMoney-= itemCosts[itemSelected][2][itemThirdValues[itemSelected]];
								itemThirdValues[itemSelected]++;
							}
						}
						System.out.println("UP");
					}
				}
					// This runs on every pan event, even while locked. A continuous drag therefore
					// keeps the lock on, and only the first event of a swipe acts.
					timeSinceTouched = 0;
					userCanTouch = false;
					updateValues();
					return true;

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
		// The gesture detector goes in first, so it sees every event before the tab and back-key
		// adapter.
		multi.addProcessor(new GestureDetector(new MyGestureListener()));
		multi.addProcessor(new InputAdapter(){
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				if(button == Buttons.LEFT && userCanTouch){
					Vector3 touch = new Vector3(x, y, 0); //changes the touch position to the game coordinate system.
					camera.unproject(touch);
					
					// Hit boxes are 200 wide but only 150 apart, so neighbours overlap and the
					// later index wins. For example, x = 220 matches both 0 and 1 and selects item
					// 1. Only y below 120, the icon row, counts.
					for(int i = 0; i < 8; i++){
						if(touch.x > (50 + (i * 150)) && touch.x < (250 + (i * 150)) && touch.y < 120){
							itemSelected = i;
						}
					}
					updateValues();
					// Saving on each left press stores any purchases made since the last save.
					HighScoreScreen.setProfile(profile);
					HighScoreScreen.save();
					return true;
				}
				return false;
			}
			@Override
			public boolean keyDown(int keycode) {
				if(keycode == Keys.BACK){
					game.setScreen(new HighScoreScreen(game, score, false));
				}
				// Consumes every key, not just back.
				return true;
			}
		});
		Gdx.input.setInputProcessor(multi);
		
		// The level arrays are taken by reference, so buying changes profile.itemFirstValues and
		// the rest directly; totalMoney is a separate int and is only copied back by updateValues.
		profile = HighScoreScreen.getProfile();
		totalMoney = HighScoreScreen.getTotalMoney();
		
		itemFirstValues = profile.itemFirstValues;
		itemSecondValues = profile.itemSecondValues;
		itemThirdValues = profile.itemThirdValues;
		updateValues();
		
		MoneyDash.playMenuMusic = true;
		// The hand sweeps up and down over the first upgrade column, slides right and back across
		// the middle, and then flashes at two spots in the tab row. Each jump to a new spot is
		// hidden by fading alpha to 0 first. repeat(-1, 0) loops the sequence forever with no
		// delay.
		Timeline.createSequence().beginSequence()
		.push(Tween.to(hand, SpriteAccessor.XY, 2f).target(200, 500).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.XY, 2f).target(200, 300).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(0, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.set(hand, SpriteAccessor.XY).target(400, 400).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(1, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.XY, 2f).target(800, 400).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.XY, 2f).target(400, 400).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(0, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.set(hand, SpriteAccessor.XY).target(80, 40).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(1, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(0, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.set(hand, SpriteAccessor.XY).target(825, 40).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(1, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(0, 0).ease(TweenEquations.easeOutExpo))
		.push(Tween.set(hand, SpriteAccessor.XY).target(200, 300).ease(TweenEquations.easeOutExpo))
		.push(Tween.to(hand, SpriteAccessor.AR, 1f).target(1, 0).ease(TweenEquations.easeOutExpo))
		.repeat(-1, 0)
		.start(tween);
	}
	
	/**
	 * Reassigns the shared arrays and copies totalMoney into the profile. It must run after any
	 * money change, or the next save would store a stale total.
	 */
	private void updateValues(){
		profile.itemFirstValues = itemFirstValues;
		profile.itemSecondValues = itemSecondValues;
		profile.itemThirdValues = itemThirdValues;
		profile.totalMoney = totalMoney;
	}
	@Override
	public void render(float delta) {
		// The cursor position is converted to game coordinates each frame and stored in
		// curserCoords.
		curserCoords = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(curserCoords);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
		
		game.batch.begin();
		MoneyDash.decor.drawBackground(game.batch);
		MoneyDash.decor.drawText(game.batch, game.fontUltraBig, String.format("$%,d", totalMoney), 20, 760, MoneyDash.FONT_ULTRABIG_OFFSET);
		game.batch.draw(clock, 50, 25, 100, 100);
		game.batch.draw(moneyBag, 200, 25, 100, 100);
		game.batch.draw(laser, 345, 25, 100, 100);
		game.batch.draw(bucket, 500, 25, 100, 85);
		game.batch.draw(twoTimes, 650, 25, 100, 100);
		game.batch.draw(threeTimes, 800, 25, 100, 100);
		game.batch.draw(magnet, 950, 25, 100, 100);
		game.batch.draw(doubleBucket, 1078, 25, 160, 85);
		// Highlight boxes step 150 across, matching the icon spacing. The last item's icon is 160
		// wide at x 1078, so it gets its own wider box.
		if(itemSelected != 7)
			game.batch.draw(box, (itemSelected * 150) + 25, 5, 150, 125);
		else
			game.batch.draw(box, 1075, 5, 175, 125);
		// A rough centring: each character of the name moves the text 10 units left, so "Clock" (5
		// characters) starts at x 500.
		MoneyDash.decor.drawText(game.batch, game.fontUltraBig, itemNames[itemSelected], 550 - itemNames[itemSelected].length()*10, 750, MoneyDash.FONT_ULTRABIG_OFFSET);		
		MoneyDash.decor.drawText(game.batch, game.fontBig, itemLine1Descriptions[itemSelected], 200, 650, MoneyDash.FONT_BIG_OFFSET);
		MoneyDash.decor.drawText(game.batch, game.fontMega, "" + itemFirstValues[itemSelected], 180, 600, MoneyDash.FONT_MEGA_OFFSET);
		MoneyDash.decor.drawText(game.batch, game.fontMega, "" + itemSecondValues[itemSelected], 565, 600, MoneyDash.FONT_MEGA_OFFSET);
		MoneyDash.decor.drawText(game.batch, game.fontMega, "" + itemThirdValues[itemSelected], 980, 600, MoneyDash.FONT_MEGA_OFFSET);
		
		// Column 1's label depends on the item: Money Bag shows Amount, Bucket shows Limit, and
		// the rest show Duration. Column 3 reads Strength for the Magnet and Probability
		// otherwise.
		if(itemSelected == 1){
			MoneyDash.decor.drawText(game.batch, game.fontBig, "Amount", 155, 475, MoneyDash.FONT_BIG_OFFSET);
		}else if(itemSelected == 3){
			MoneyDash.decor.drawText(game.batch, game.fontBig, "Limit", 155, 475, MoneyDash.FONT_BIG_OFFSET);
		}else{
			MoneyDash.decor.drawText(game.batch, game.fontBig, "Duration", 155, 475, MoneyDash.FONT_BIG_OFFSET);
		}
		MoneyDash.decor.drawText(game.batch, game.fontBig,  "UnLock", 565, 475, MoneyDash.FONT_BIG_OFFSET);
		if(itemSelected == 6){
			MoneyDash.decor.drawText(game.batch, game.fontBig,  "Strength", 955, 475, MoneyDash.FONT_BIG_OFFSET);
		}else{
			MoneyDash.decor.drawText(game.batch, game.fontBig,  "Probability", 955, 475, MoneyDash.FONT_BIG_OFFSET);
		}
		
		// The price shown is the next level's cost. At level 10 there is no next entry, so the
		// screen shows Max instead of reading past the array.
		if(itemFirstValues[itemSelected] < 10){
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "$" + itemCosts[itemSelected][0][itemFirstValues[itemSelected]], 155, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}else{
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Max", 155, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}

		if(itemSecondValues[itemSelected] < 10){
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "$" + itemCosts[itemSelected][1][itemSecondValues[itemSelected]], 565, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}else{
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Max", 565, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}

		if(itemThirdValues[itemSelected] < 10){
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "$" + itemCosts[itemSelected][2][itemThirdValues[itemSelected]], 975, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}else{
			MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Max", 975, 400, MoneyDash.FONT_ULTRABIG_OFFSET);
		}

		// Shows the level cap beside the current level; each row holds ten prices, so it reads /10
		// until the column is maxed.
		if(itemFirstValues[itemSelected] != 10){
			MoneyDash.decor.drawText(game.batch, game.fontBig, "/" + itemCosts[itemSelected][0].length, (155 + 100), 525, MoneyDash.FONT_BIG_OFFSET);
		}
		if(itemSecondValues[itemSelected] != 10){
			MoneyDash.decor.drawText(game.batch, game.fontBig, "/" + itemCosts[itemSelected][1].length, (565 + 75), 525, MoneyDash.FONT_BIG_OFFSET);
		}
		if(itemThirdValues[itemSelected] != 10){
			MoneyDash.decor.drawText(game.batch, game.fontBig, "/" + itemCosts[itemSelected][2].length, (970 + 85), 525, MoneyDash.FONT_BIG_OFFSET);
		}
		
		hand.draw(game.batch);

		game.batch.end();
		MoneyDash.decor.drawSnow(camera.combined, delta);
		tween.update(delta);
		// Unlocks gestures 0.5 s after the last pan event, or at once after release, since adding
		// 35 pushes the timer past the threshold whenever no finger is down.
		timeSinceTouched += delta;
		if(timeSinceTouched >= 0.50f){
			userCanTouch = true;
		}
		// From 10000 seconds onward, each frame takes 5 off the timer, which keeps it from growing
		// without limit on a long idle screen.
		if(timeSinceTouched >= 10000){
			timeSinceTouched-=5;
		}
		if(!Gdx.input.isTouched() && timeSinceTouched <= 35){
			timeSinceTouched+=35;
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Saves the profile before releasing textures, so leaving the store by any route keeps the
		// purchases.
		HighScoreScreen.setProfile(profile);
		HighScoreScreen.save();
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
		clock.dispose();
		bucket.dispose();
		threeTimes.dispose();
		twoTimes.dispose();
		moneyBag.dispose();
		laser.dispose();
		box.dispose();
		magnet.dispose();
		doubleBucket.dispose();
		// The hand's texture is only reachable through the sprite, so it is released through
		// getTexture.
		hand.getTexture().dispose();
	}

}
