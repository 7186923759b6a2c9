/*
 * Works out from the calendar the snow amount the game is expected to set at start, then checks
 * each seasonal asset, colour and music choice against its threshold.
 */
package com.landavia.firehydrant.moneydash;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class SeasonalTest {

    @Test
    void todaysSnowSetsTheSeasonalArtColoursAndMusic() {
        GameHarness.game();
        // startSnow is read instead of numSnowBalls because other tests overwrite that static.
        int snow = GameHarness.startSnow;
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH), day = now.get(Calendar.DAY_OF_MONTH);
        int expected = 0;
        // November 30 gives (30 - 15) × 5 = 75; December 20 gives min(200, 75 + 120) = 195.
        if (month == Calendar.NOVEMBER && day >= 25) expected = (day - 15) * 5;
        if (month == Calendar.DECEMBER) expected = Math.min(200, 75 + day * 6);
        // January holds 200 through day 10, then drops 10 a day counted from day 5, and becomes 0
        // when that would be under 50: day 20 gives 50, day 21 gives 0.
        if (month == Calendar.JANUARY) expected = day <= 10 ? 200 : 200 - (day - 5) * 10 < 50 ? 0 : 200 - (day - 5) * 10;
        assertEquals(expected, snow);
        assertEquals(snow > 0, MoneyDash.isHolidays);

        assertEquals(snow >= 70 ? "images/cementSnow.png" : "images/cement.png", MoneyDash.concrete);
        assertEquals(snow >= 80 ? 0.46f : 0.56f, MoneyDash.red);
        assertEquals(snow >= 90 ? "music/christmas_background_shorter.mp3" : "music/on_the_ground.mp3", MoneyDash.mainMenuMusic);
        assertEquals(snow >= 100 ? "images/backgroundBushesSnow.png" : "images/backgroundBushes.png", MoneyDash.backgroundBushesLocation);
        assertEquals(snow >= 100 ? "images/foregroundBushesSnow.png" : "images/foregroundBushes.png", MoneyDash.foregroundBushesLocation);
        assertEquals(snow >= 120 ? "images/backgroundBuildingSnow.png" : "images/backgroundBuilding.png", MoneyDash.buildings);
    }
}
