/*
 * Checks the profile save in index.json, which holds Base64 of a JSON text; loadedFrom writes such
 * a file and reads the profile back. The tests cover a round trip, settings applied from the file,
 * older saves with six or seven items padded to eight, a damaged file giving a fresh profile, and
 * a score taken from the older aab.txt file.
 */
package com.landavia.firehydrant.moneydash;

import static com.landavia.firehydrant.moneydash.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.jupiter.api.Test;

class ProfileTest {

    private Profile loadedFrom(String json) {
        begin(0, 0);
        return on(() -> {
            // The test relies on getProfile reading this file again rather than returning the
            // profile begin just saved.
            Gdx.files.local("index.json").writeString(Base64Coder.encodeString(json), false);
            return HighScoreScreen.getProfile();
        });
    }

    @Test
    void aSavedProfileLoadsBackAndSetsTheSettings() {
        Profile saved = begin(0, 0);
        run(() -> {
            saved.score = 77;
            saved.totalMoney = 1234;
            saved.itemSecondValues[7] = 9;
            MoneyDash.sounds_on = false;
            HighScoreScreen.save();
            MoneyDash.sounds_on = true;
        });
        Profile loaded = on(HighScoreScreen::getProfile);
        assertEquals(77, loaded.score);
        assertEquals(1234, loaded.totalMoney);
        assertEquals(9, loaded.itemSecondValues[7]);
        // Loading puts the saved sound setting back into MoneyDash.sounds_on, undoing the true set
        // after the save.
        assertFalse(MoneyDash.sounds_on);

        loadedFrom("{musicOn:false,showDifficulty:true}");
        assertFalse(MoneyDash.music_on);
        assertTrue(MoneyDash.show_difficulty_on);
    }

    @Test
    void sixAndSevenItemSavesKeepTheirItemsAndArePaddedToEight() {
        Profile six = loadedFrom("{score:6,totalMoney:60,itemFirstValues:[1,2,3,4,5,6],itemSecondValues:[1,1,1,1,1,1],itemThirdValues:[3,3,3,3,3,3]}");
        // Padding differs by array: a missing first value becomes 0 and a missing third value
        // becomes 1.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 0, 0}, six.itemFirstValues);
        assertArrayEquals(new int[] {3, 3, 3, 3, 3, 3, 1, 1}, six.itemThirdValues);
        assertEquals(60, six.totalMoney);

        Profile seven = loadedFrom("{score:7,itemFirstValues:[1,2,3,4,5,6,7],itemSecondValues:[0,0,0,0,0,0,2],itemThirdValues:[2,2,2,2,2,2,2]}");
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 0}, seven.itemFirstValues);
        // The single missing eighth item gets the same defaults: 0 for the first and second
        // values, 1 for the third.
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 2, 0}, seven.itemSecondValues);
        assertArrayEquals(new int[] {2, 2, 2, 2, 2, 2, 2, 1}, seven.itemThirdValues);
        assertEquals(7, seven.score);
    }

    @Test
    void aDamagedSaveGivesAFreshProfile() {
        Profile fresh = loadedFrom("{score:[not a number");
        assertEquals(0, fresh.score);
        // A fresh profile starts with 250 money, not the 0 that begin saved.
        assertEquals(250, fresh.totalMoney);
    }

    @Test
    void theLegacyScoreIsReadAndTheOldFilesDeleted() {
        begin(0, 0);
        int score = on(() -> {
            Gdx.files.local("index.json").delete();
            // The test expects 123 from this legacy text; after the read both old files are gone,
            // and a second read still gives 123 from the new save.
            Gdx.files.local("aab.txt").writeString("xxxxx3xxx1xxx2xxx3xxx", false);
            Gdx.files.local("aae.txt").writeString("old", false);
            return HighScoreScreen.getHighScore();
        });
        assertEquals(123, score);
        assertFalse(on(() -> Gdx.files.local("aab.txt").exists() || Gdx.files.local("aae.txt").exists()));
        assertEquals(123, (int) on(HighScoreScreen::getHighScore));

        int malformed = on(() -> {
            Gdx.files.local("index.json").delete();
            // A malformed legacy text reads as a score of 0.
            Gdx.files.local("aab.txt").writeString("xxxxx9xxx1", false);
            return HighScoreScreen.getHighScore();
        });
        assertEquals(0, malformed);
    }
}
