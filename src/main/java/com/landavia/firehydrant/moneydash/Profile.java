/*
 * Holds saved player values: score and version, money starting at 250, three settings flags and
 * three eight-entry item arrays.
 */
package com.landavia.firehydrant.moneydash;

public class Profile {

    protected int score = 0, version = 0;
    protected int totalMoney = 250;

    protected boolean musicOn = true;
    protected boolean soundOn = true;
    protected boolean showDifficulty = false;

    protected int[] itemFirstValues = {0, 0, 0, 0, 0, 0, 0, 0};
    protected int[] itemSecondValues = {0, 0, 0, 0, 0, 0, 0, 0};

    protected int[] itemThirdValues = {1, 1, 1, 1, 1, 1, 1, 1};

}
