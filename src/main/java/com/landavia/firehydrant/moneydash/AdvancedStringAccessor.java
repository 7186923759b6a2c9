/*
 * Lets the tween engine animate an AdvancedString's position: getValues copies x and y into the
 * engine's array and reports that it wrote two values, and setValues writes the interpolated pair
 * back. XY is the only tween type handled.
 */
package com.landavia.firehydrant.moneydash;

import aurelienribon.tweenengine.TweenAccessor;

public class AdvancedStringAccessor implements TweenAccessor<AdvancedString> {

    public static final int XY = 0;

    @Override
    public int getValues(AdvancedString target, int tweenType, float[] returnValues) {
        // Stays -1 only for an unknown type, which is reached only when assertions are disabled.
        int returnval = -1;
        switch (tweenType) {
            case XY:
                returnval = 2;
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                break;
            default:
                assert false;
        }
        return returnval;
    }

    @Override
    public void setValues(AdvancedString target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case XY:
                target.setX(returnValues[0]);
                target.setY(returnValues[1]);
                break;
            default:
                assert false;
        }

    }
}
