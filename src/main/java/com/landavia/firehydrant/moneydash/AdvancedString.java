package com.landavia.firehydrant.moneydash;

/**
 * A string with a position, so the tween engine can move text through AdvancedStringAccessor.
 */
public class AdvancedString {

    /**
     * Only x and y have setters, so a tween can move the text but never change it.
     */
    private String string;
    private float x, y;

    public AdvancedString(String string, float x, float y) {
        this.string = string;
        this.x = x;
        this.y = y;
    }

    public String getString() {
        return string;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
