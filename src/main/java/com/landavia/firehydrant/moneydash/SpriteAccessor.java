/*
 * Connects libGDX sprites to the Universal Tween Engine so that sprite properties can be animated.
 * Each tween-type constant names a group of sprite values. getValues copies the current values
 * into the engine's array and returns how many it wrote. setValues writes the interpolated values
 * back in the same order. An unknown type trips an assertion, and getValues then returns -1.
 */
package com.landavia.firehydrant.moneydash;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	/**
	 * Alpha and rotation are tweened together, in that order. So target(0, 0) fades the sprite out
	 * and also sets its rotation to zero.
	 */
	public static final int AR = 0;
	public static final int XY = 1;
	public static final int SCALEXY = 2;
	public static final int RGB = 3;
	public static final int WH = 4;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		int returnval = 0;
		switch (tweenType) {
			case AR:
				returnValues[0] = target.getColor().a;
				returnValues[1] = target.getRotation();
				returnval = 2;
				break;
				
			case XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				returnval = 2;
				break;
				
			case SCALEXY:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				returnval = 2;
				break;
				
			case RGB:
				returnValues[0] = target.getColor().r;
				returnValues[1] = target.getColor().g;
				returnValues[2] = target.getColor().b;
				returnval = 3;
				break;
				
			case WH:
				returnValues[0] = target.getWidth();
				returnValues[1] = target.getHeight();
				returnval = 2;
				break;
	
			default:
				assert false;
				returnval = -1;
				break;
		}

		return returnval;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case AR:
				target.setAlpha(newValues[0]);
				target.setRotation(newValues[1]);
				break;
				
			case XY:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
					
			case SCALEXY:
				target.setScale(newValues[0], newValues[1]);
				break;
				
			case RGB:
				// Only red, green and blue are tweened; the sprite's current alpha is passed
				// through unchanged, so an RGB tween never undoes an AR fade.
				target.setColor(newValues[0], newValues[1], newValues[2], target.getColor().a);
				break;
				
			case WH:
				target.setSize(newValues[0], newValues[1]);
				break;
				
			default:  
				assert false;
				break;
		}
		
	}
}
