/*
 * Shows the end-of-run results and holds the saved player profile. The constructor loads the
 * profile through loadScore, raises the stored high score if this run beats it and saves at once.
 * It then works out how many coins are still to be added: the run score when addCoins is set, plus
 * the margin over the old high score, plus a quarter bonus when MoneyDash.numSnowBalls exceeds 90.
 * render counts those coins into profile.totalMoney a few per frame. Every exit path (tap, back
 * key, hide) banks what is left and saves. The static profile, save and load are open to other
 * classes through the getters and setProfile.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

public class HighScoreScreen implements Screen {

    private final MoneyDash game;

    private Vector3 curserCoords;

    private static String saveFile = "index.json";
    private static String[] filesToDelete = {"aaa.txt", "aab.txt", "aac.txt", "aad.txt", "aae.txt", "aaf.txt", "aag.txt", "aah.txt", "aai.txt"};
    /**
     * High score read from disk before this run; render compares score against it to pick the
     * label, and load() also refreshes it.
     */
    private static int oldHighScore;

    /**
     * One in-memory profile shared by every instance and by the static methods; it is null until
     * loadScore, load, resetScore or setProfile assigns it, and save() needs it set.
     */
    private static Profile profile;

    /**
     * Coins still to be counted into totalMoney: positive while counting, 0 on the frame counting
     * finishes, and -1 when nothing is pending, so render and hide skip it.
     */
    private int scoreToAddToTotalMoney;
    private float tapPitch;
    private static OrthographicCamera camera;
    private int bonusCoins;
    /**
     * Coins moved per frame; render recomputes it from the pending amount before each step.
     */
    private int moneyAddRate;
    private static Texture coinImage;
    private static int highScore;
    private int score;

    public HighScoreScreen(final MoneyDash game, int prevScore, boolean addCoins) {
        this.game = game;
        this.score = prevScore;

        // Turns off libGDX application logging, so Gdx.app.debug calls such as the one in
        // loadScore print nothing; the System.out lines still print.
        Gdx.app.setLogLevel(Application.LOG_NONE);
        coinImage = new Texture(MoneyDash.goldCoinLocation);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, MoneyDash.GAME_WIDTH, MoneyDash.GAME_HEIGHT);

        // Taps and the back key both go through this one processor, which replaces whatever the
        // previous screen installed.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    Vector3 screenCoords = new Vector3(x, y, 0);
                    // Converts window pixels, whose y grows downward, into camera coordinates with
                    // y up, the space the hit boxes below use.
                    camera.unproject(screenCoords);
                    // Any coins still counting up are banked at once so leaving mid-animation
                    // loses none; the count is then cleared to -1 so hide() banks nothing more.
                    if (scoreToAddToTotalMoney > 0) {
                        profile.totalMoney += scoreToAddToTotalMoney;
                    }
                    scoreToAddToTotalMoney = -1;

                    // The getters reload the profile from disk, so without this save a screen that
                    // uses them would see the old total.
                    save();

                    // Top-right box around the "Main Menu" text drawn at (910, 749).
                    if ((screenCoords.x > 890) && (screenCoords.x < 1280) && (screenCoords.y > 712) && (screenCoords.y < 768)) {
                        game.setScreen(new MainMenuScreen(game));
                    } else if ((screenCoords.x > 0) && (screenCoords.x < 220) && (screenCoords.y > 500) && (screenCoords.y < 768)) {
                        game.setScreen(new StoreScreen(game, score));
                    } else {
                        MoneyDash.playMenuMusic = false;
                        game.setScreen(new GameScreen(game));
                    }

                } else {
                    // Other mouse buttons are reported as unhandled and bank nothing.
                    return false;
                }
                return true;
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.BACK) {
                    if (scoreToAddToTotalMoney > 0) {
                        profile.totalMoney += scoreToAddToTotalMoney;
                    }
                    scoreToAddToTotalMoney = -1;
                    save();
                    game.setScreen(new MainMenuScreen(game));
                }
                // Every key is reported as handled, though only BACK acts.
                return true;
            }
        });

        // loadScore assigns profile, so it must run before the next line reads profile.score.
        loadScore();
        oldHighScore = profile.score;

        // Worked example: with addCoins, score 300 and old high 200, pending starts at 300, gains
        // 100 for the new high, then a bonus of 100 if there are more than 90 snowballs, giving
        // 500 pending and a first rate of 500/50+1 = 11 per frame.
        if (addCoins) {
            scoreToAddToTotalMoney = prevScore;
        } else {
            scoreToAddToTotalMoney = -1;
        }

        tapPitch = 0.75f;

        System.out.println("Recieved Score: " + score + " Loaded High Score: " + oldHighScore);
        if (score > oldHighScore) {
            highScore = score;
            scoreToAddToTotalMoney += (score - oldHighScore);
        } else {
            highScore = oldHighScore;
        }

        // The high score is written now, while the coins are only written when counting ends or
        // the screen is left.
        profile.score = highScore;
        save();

        bonusCoins = 0;

        if (MoneyDash.numSnowBalls > 90) {
            // A quarter of the amount pending at this point, rounded down by the int cast.
            bonusCoins = (int) (scoreToAddToTotalMoney * 0.25);
        }

        scoreToAddToTotalMoney += bonusCoins;
        MoneyDash.playMenuMusic = true;
        moneyAddRate = (scoreToAddToTotalMoney / 50) + 1;
    }

    @Override
    public void render(float delta) {
        curserCoords = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        camera.unproject(curserCoords);
        // Recomputing before each step means the count never passes zero: pending/50+1 is at most
        // pending for any pending of 1 or more, and below 50 the rate is 1 per frame.
        moneyAddRate = (scoreToAddToTotalMoney / 50) + 1;

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        //draw background and everything
        game.batch.begin();
        MoneyDash.decor.drawBackground(game.batch);
        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Main Menu", 910, 749, MoneyDash.FONT_ULTRABIG_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Tap to play again!", 240, 370, MoneyDash.FONT_ULTRABIG_OFFSET);

        //draw the totalMoney and score
        MoneyDash.decor.drawText(game.batch, game.fontMega, String.format("$%,d", profile.totalMoney), 25, 760, MoneyDash.FONT_MEGA_OFFSET);
        MoneyDash.decor.drawText(game.batch, game.fontMega, "" + score, 200, 130, MoneyDash.FONT_MEGA_OFFSET);

        MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "Store", 25, 625, MoneyDash.FONT_ULTRABIG_OFFSET);

        if (bonusCoins > 0) {
            MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "+" + bonusCoins + " bonus!", 350, 750, MoneyDash.FONT_ULTRABIG_OFFSET);
        }

        // Both branches show the old value; only the label changes, to "Old High Score" when this
        // run beat it.
        if (oldHighScore != 0) {
            if (score > oldHighScore) {
                MoneyDash.decor.drawText(game.batch, game.fontBig, "Old High Score", 850, 40, MoneyDash.FONT_BIG_OFFSET);
                MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "" + oldHighScore, 900, 115, MoneyDash.FONT_ULTRABIG_OFFSET);
            } else {
                MoneyDash.decor.drawText(game.batch, game.fontBig, "High Score", 850, 40, MoneyDash.FONT_BIG_OFFSET);
                MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "" + oldHighScore, 900, 115, MoneyDash.FONT_ULTRABIG_OFFSET);
            }
        } else {
            if (score != 0) { // Make sure something was actually done on the first run of the game
                MoneyDash.decor.drawText(game.batch, game.fontUltraBig, "New High Score!", 600, 100, MoneyDash.FONT_ULTRABIG_OFFSET);
            }
        }

        game.batch.end();
        MoneyDash.decor.drawSnow(camera.combined, delta);

        if (scoreToAddToTotalMoney > 0) {
            // Count the pending coins into the total a few at a time
            scoreToAddToTotalMoney -= moneyAddRate;
            profile.totalMoney += moneyAddRate;

            if (MoneyDash.sounds_on && SplashScreen.tickSound != null) {
                SplashScreen.tickSound.play(0.50f, tapPitch, 0);
            }
            // Pitch rises 0.005 per counted frame and is capped at 2, which takes 250 frames from
            // the starting 0.75.
            tapPitch += .005;
            if (tapPitch > 2f) {
                tapPitch = 2f;
            }
        }

        // Runs on one frame only: the decrement below moves the count to -1, so the save and ring
        // sound are not repeated.
        if (scoreToAddToTotalMoney == 0) {
            save();

            if (MoneyDash.sounds_on && SplashScreen.ringSound != null) {
                SplashScreen.ringSound.play(0.35f);
            }
            scoreToAddToTotalMoney--;
        }


    }

    /**
     * Reads index.json when it exists; otherwise migrates the score from the legacy aab.txt into a
     * fresh profile and saves it. The legacy files are deleted on both paths, on every call.
     */
    private static void loadScore() {
        if (Gdx.files.local(saveFile).exists()) {
            System.out.println("Successfully found " + saveFile + "!");
            load();

        } else {
            System.out.println("Couldn't find " + saveFile + "!");
            // As parsed: skip five characters, read one digit n as the score length, skip four
            // more, then take n characters four apart; for n = 3 those are offsets 0, 4 and 8 of
            // the rest.
            String oldScore = "";
            int oldScoreInt;
            try {
                String scoreString = Gdx.files.local("aab.txt").readString();
                scoreString = scoreString.substring(5);
                int lengthOfScore = Integer.parseInt(scoreString.substring(0, 1));

                scoreString = scoreString.substring(4);

                // Every fourth character of the old save holds one digit of the score
                for (int i = 0; i < lengthOfScore; i++) {
                    oldScore += scoreString.substring(i * 4, (i * 4) + 1);
                }
                oldScoreInt = Integer.parseInt(oldScore);
            } catch (Exception e) {
                Gdx.app.debug("HighScore", "Had save file, file has been tampered with.");
                oldScoreInt = 0;
            }
            profile = newProfile();
            profile.score = oldScoreInt;
            // Saving here means later calls find index.json and take the load() path.
            save();

        }

        // Loop through the old save files and delete them if they're found
        for (String file : filesToDelete) {
            if (Gdx.files.local(file).exists()) {
                // delete() returns whether the file was removed; a failure is only printed.
                boolean deletedFile = Gdx.files.local(file).delete();

                if (deletedFile) {
                    System.out.println("Successfully deleted " + file);
                }
                if (!deletedFile) {
                    System.out.println("Could not delete " + file);
                }
            }
        }


    }

    /**
     * Replaces the in-memory profile with defaults, dropping score, money and items, but writes
     * nothing until save() is called.
     */
    public static void resetScore() {
        profile = newProfile();
    }

    /**
     * Writes the game version and the current sound and display settings into the profile, then
     * stores it as Base64-encoded JSON and replaces the whole file.
     */
    public static void save() {
        // profile must already be assigned, or the field writes below throw NullPointerException.
        Json json = new Json();
        profile.version = MoneyDash.GAME_VERSION;
        profile.musicOn = MoneyDash.music_on;
        profile.soundOn = MoneyDash.sounds_on;
        profile.showDifficulty = MoneyDash.show_difficulty_on;
        Gdx.files.local(saveFile).writeString(Base64Coder.encodeString(json.toJson(profile)), false);
    }

    /**
     * Tries the file as the current Profile layout, then OldProfile, then ReallyOldProfile, and
     * falls back to defaults if all three fail; each attempt rereads and decodes the file. The
     * loaded settings are then pushed into MoneyDash.
     */
    public static void load() {
        Json json = new Json();

        try {
            profile = json.fromJson(Profile.class, Base64Coder.decodeString(Gdx.files.local(saveFile).readString()));

            System.out.println("Found new version file!");
            // A null item array throws here, which sends the file on to the older layouts.
            System.out.println("Length: " + profile.itemFirstValues.length + " " + profile.itemSecondValues.length + " " + profile.itemThirdValues.length);

            // A 7- or 6-entry array is copied into a fresh default profile, keeping the saved
            // entries inside the arrays new Profile() creates; any other length is kept as loaded.
            if (profile.itemFirstValues.length == 7) {
                Profile newProfile = newProfile();
                System.out.println("New Profile Length: " + newProfile.itemFirstValues.length);

                // Loop through and get all of the items
                for (int i = 0; i < 7; i++) {
                    newProfile.itemFirstValues[i] = profile.itemFirstValues[i];
                }
                for (int i = 0; i < 7; i++) {
                    newProfile.itemSecondValues[i] = profile.itemSecondValues[i];
                }
                for (int i = 0; i < 7; i++) {
                    newProfile.itemThirdValues[i] = profile.itemThirdValues[i];
                }
                newProfile.musicOn = profile.musicOn;
                newProfile.soundOn = profile.soundOn;
                newProfile.showDifficulty = profile.showDifficulty;
                newProfile.score = profile.score;
                newProfile.totalMoney = profile.totalMoney;
                newProfile.version = profile.version;
                profile = newProfile;
            } else if (profile.itemFirstValues.length == 6) {
                Profile newProfile = newProfile();
                System.out.println("New Profile Length: " + newProfile.itemFirstValues.length);

                // Loop through and get all of the items
                for (int i = 0; i < 6; i++) {
                    newProfile.itemFirstValues[i] = profile.itemFirstValues[i];
                }
                for (int i = 0; i < 6; i++) {
                    newProfile.itemSecondValues[i] = profile.itemSecondValues[i];
                }
                for (int i = 0; i < 6; i++) {
                    newProfile.itemThirdValues[i] = profile.itemThirdValues[i];
                }
                newProfile.musicOn = profile.musicOn;
                newProfile.soundOn = profile.soundOn;
                newProfile.showDifficulty = profile.showDifficulty;
                newProfile.score = profile.score;
                newProfile.totalMoney = profile.totalMoney;
                newProfile.version = profile.version;
                profile = newProfile;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // Same file read as a seven-entry layout; if copying seven entries runs past a
                // shorter array, the exception moves on to the six-entry layout.
                OldProfile oldProfile = json.fromJson(OldProfile.class, Base64Coder.decodeString(Gdx.files.local(saveFile).readString()));
                profile = newProfile();
                profile.score = oldProfile.score;
                profile.musicOn = oldProfile.musicOn;
                profile.soundOn = oldProfile.soundOn;
                profile.showDifficulty = oldProfile.showDifficulty;
                profile.totalMoney = oldProfile.totalMoney;
                profile.version = oldProfile.version;

                // Loop through and get all of the items
                for (int i = 0; i < 7; i++) {
                    profile.itemFirstValues[i] = oldProfile.itemFirstValues[i];
                }
                for (int i = 0; i < 7; i++) {
                    profile.itemSecondValues[i] = oldProfile.itemSecondValues[i];
                }
                for (int i = 0; i < 7; i++) {
                    profile.itemThirdValues[i] = oldProfile.itemThirdValues[i];
                }

                System.out.println("Found old version file!");
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    ReallyOldProfile reallyOldProfile = json.fromJson(ReallyOldProfile.class, Base64Coder.decodeString(Gdx.files.local(saveFile).readString()));
                    profile = newProfile();
                    profile.score = reallyOldProfile.score;
                    profile.musicOn = reallyOldProfile.musicOn;
                    profile.soundOn = reallyOldProfile.soundOn;
                    profile.showDifficulty = reallyOldProfile.showDifficulty;
                    profile.totalMoney = reallyOldProfile.totalMoney;
                    profile.version = reallyOldProfile.version;

                    // Loop through and get all of the items
                    for (int i = 0; i < 6; i++) {
                        profile.itemFirstValues[i] = reallyOldProfile.itemFirstValues[i];
                    }
                    for (int i = 0; i < 6; i++) {
                        profile.itemSecondValues[i] = reallyOldProfile.itemSecondValues[i];
                    }
                    for (int i = 0; i < 6; i++) {
                        profile.itemThirdValues[i] = reallyOldProfile.itemThirdValues[i];
                    }

                    System.out.println("Found really old version file.");
                } catch (Exception exc) {
                    // Something went VERY wrong so reset the profile

                    exc.printStackTrace();
                    // Last resort: defaults, which the next save() writes over the unreadable
                    // file.
                    profile = newProfile();

                    System.out.println("File has been tampered with.");
                }
            }
        }

        // Runs after every branch, so the MoneyDash settings match whichever profile was loaded or
        // created.
        oldHighScore = profile.score;
        MoneyDash.music_on = profile.musicOn;
        MoneyDash.sounds_on = profile.soundOn;
        MoneyDash.show_difficulty_on = profile.showDifficulty;
    }

    /**
     * Only score, version, music and sound are set here; the rest, including the item arrays,
     * showDifficulty and totalMoney, keep new Profile()'s defaults.
     */
    public static Profile newProfile() {
        Profile newProfile = new Profile();
        newProfile.score = 0;
        newProfile.version = MoneyDash.GAME_VERSION;
        newProfile.musicOn = true;
        newProfile.soundOn = true;
        return newProfile;
    }

    /**
     * Each getter rereads the profile from disk through loadScore, replacing the in-memory one, so
     * unsaved changes are lost unless save() runs first.
     */
    public static int getHighScore() {
        loadScore();
        return profile.score;
    }

    public static int getTotalMoney() {
        loadScore();
        return profile.totalMoney;
    }

    /**
     * @return The profile for local saving and loading
     */
    public static Profile getProfile() {
        loadScore();
        return profile;
    }

    /**
     * @param otherProfile The profile to use from now on
     */
    protected static void setProfile(Profile otherProfile) {
        // Nothing is written until save() is called.
        profile = otherProfile;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {


        // When a tap or back press has already banked the coins, the count is -1 here and nothing
        // is added twice.
        if (scoreToAddToTotalMoney > 0) {
            profile.totalMoney += scoreToAddToTotalMoney;
        }
        scoreToAddToTotalMoney = -1;
        save();
        // Frees the coin texture whenever the screen is left.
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
        coinImage.dispose();
    }

    /**
     * Save layout with six-entry item arrays, the last one load() tries before resetting.
     */
    public static class ReallyOldProfile {

        protected int score = 0;
        protected int version = 0;
        protected int totalMoney = 0;
        protected boolean musicOn = true;
        protected boolean soundOn = true;
        protected boolean showDifficulty = false;
        protected int[] itemFirstValues = {0, 0, 0, 0, 0, 0};
        protected int[] itemSecondValues = {0, 0, 0, 0, 0, 0};
        protected int[] itemThirdValues = {0, 0, 0, 0, 0, 0};
    }

    /**
     * Save layout with seven-entry item arrays, tried after the current Profile layout fails.
     */
    public static class OldProfile {

        protected int score = 0;
        protected int version = 0;
        protected int totalMoney = 0;
        protected boolean musicOn = true;
        protected boolean soundOn = true;
        protected boolean showDifficulty = false;
        protected int[] itemFirstValues = {0, 0, 0, 0, 0, 0, 0};
        protected int[] itemSecondValues = {0, 0, 0, 0, 0, 0, 0};
        protected int[] itemThirdValues = {0, 0, 0, 0, 0, 0, 0};
    }
}
