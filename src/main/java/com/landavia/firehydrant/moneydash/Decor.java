/*
 * Draws the scenery shared by the menu screens: tiled ground sprites, two-tone text and falling
 * snow. Callers run the draw methods between SpriteBatch begin and end, then call drawSnow with
 * the camera matrix after end. MoneyDash.numSnowBalls is read on every frame. It sets how many
 * flakes drawSnow keeps, whether Christmas trees appear, and the text colour near the bottom of
 * the screen.
 */
package com.landavia.firehydrant.moneydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class Decor {

    /**
     * Each sprite is reused for every tile by moving its bounds before each draw.
     */
    private Sprite buildings;
    private Sprite backgroundBushes;
    private Sprite foregroundBushes;
    private Sprite concrete;
    private Sprite christmasTree;

    // Snowflakes: x, y position and radius in z
    private ArrayList<Vector3> snowBalls;

    //y-speed of snow
    private int snowSpeed = 65;
    //x-speed of snow
    private int driftSpeed = 10;

    /**
     * Draws the flakes as filled circles, separately from the SpriteBatch.
     */
    private ShapeRenderer renderer;


    // Constructor:  Create the decorations

    public Decor() {
        // These textures belong to Decor and are released in dispose.
        buildings = new Sprite(new Texture(MoneyDash.buildings));
        backgroundBushes = new Sprite(new Texture(MoneyDash.backgroundBushesLocation));
        foregroundBushes = new Sprite(new Texture(MoneyDash.foregroundBushesLocation));
        concrete = new Sprite(new Texture(MoneyDash.concrete));
        christmasTree = new Sprite(new Texture(MoneyDash.christmasTree));

        renderer = new ShapeRenderer();
        snowBalls = new ArrayList<Vector3>();

        //Create initial snow
        while (snowBalls.size() < MoneyDash.numSnowBalls) {
            // x runs from -200 to GAME_WIDTH, so flakes drifting right also cover the left edge. y
            // is anywhere on screen so it starts full, and z is a radius from 2 to 5.
            snowBalls.add(new Vector3(MathUtils.random(MoneyDash.GAME_WIDTH + 200) - 200, MathUtils.random(MoneyDash.GAME_HEIGHT), MathUtils.random(2, 5)));
        }

    }

    public void drawBuildings(SpriteBatch batch) {
        // One building every 260 units from x = 50. Each is 145 wide, so gaps remain between them.
        for(int i = 50; i < MoneyDash.GAME_WIDTH; i += 260) {
            buildings.setBounds(i, 145, 145, 115);
            buildings.draw(batch);
        }
    }

    public void drawBackgroundBushes(SpriteBatch batch) {
        // The step equals the tile width, so the bushes join without gaps. The last one may run
        // past the right edge.
        for(int i = 0; i < MoneyDash.GAME_WIDTH; i += 120) {
            backgroundBushes.setBounds(i, 115, 120, 95);
            backgroundBushes.draw(batch);
        }
    }

    public void drawForegroundBushes(SpriteBatch batch) {
        for(int i = 0; i < MoneyDash.GAME_WIDTH; i += 112) {
            foregroundBushes.setBounds(i, 140, 112, 20);
            foregroundBushes.draw(batch);
        }
    }

    public void drawCement(SpriteBatch batch) {
        for(int i = 0; i < MoneyDash.GAME_WIDTH; i += 150) {
            // Set 10 below zero so the bottom edge of the cement stays hidden.
            concrete.setBounds(i, -10, 150, 150);
            concrete.draw(batch);
        }
    }

    /**
     * Draws an uppercase dark shadow at (x, y), then a light copy offset by (dx, dy) on top. Below
     * y = 200, with 70 or more flakes, the top copy is purple instead of near-white. The font
     * keeps the last colour set here.
     */
    public void drawText(SpriteBatch batch, BitmapFont font, String text, float x, float y, float dx, float dy) {
        String stringToDraw = text.toUpperCase();
        font.setColor(new Color(0.1f ,0.1f, 0.1f ,1));
        font.draw(batch, stringToDraw, x, y);
        if (y < 200 && MoneyDash.numSnowBalls >= 70) {  //Snowball threshold
            font.setColor(new Color(0.86f, 0.7f, 0.99f, 1)); //Grape
        } else {
            font.setColor(new Color(0.93f ,0.93f, 0.93f ,1));
        }
        font.draw(batch, stringToDraw, x + dx, y + dy);
    }

    public void drawText(SpriteBatch batch, BitmapFont font, String text, Vector2 xy, Vector2 dxdy) {
        drawText(batch, font, text, xy.x, xy.y, dxdy.x, dxdy.y);
    }

    public void drawText(SpriteBatch batch, BitmapFont font, String text, float x, float y, Vector2 dxdy) {
        drawText(batch, font, text, x, y, dxdy.x, dxdy.y);
    }

    /**
     * Only clears to the backdrop colour, for screens that draw their own layers in a different
     * order.
     */
    public void setBackdrop() {
        Gdx.gl.glClearColor(MoneyDash.red, MoneyDash.green, MoneyDash.blue, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public void drawBackground(SpriteBatch batch) {
        // Prepare screen for drawing
        Gdx.gl.glClearColor(MoneyDash.red, MoneyDash.green, MoneyDash.blue, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw background sprites
        drawBackgroundBushes(batch);
        drawBuildings(batch);
        drawForegroundBushes(batch);
        drawCement(batch);
        for (int i = 0; i < MoneyDash.GAME_WIDTH; i += 350) {
            // With fewer than 120 flakes the loop exits on its first pass, so no trees are drawn.
            // Otherwise one tree is drawn every 350 units.
            if (MoneyDash.numSnowBalls < 120) { break; }
            christmasTree.setBounds(i, 140, 60, 72);
            christmasTree.draw(batch);
        }
    }



    /**
     * Moves, culls and draws every flake, then adjusts the list to the current flake count.
     */
    public void drawSnow(Matrix4 matrix, float delta) {

        // Render snow
        renderer.setProjectionMatrix(matrix);

        //Draw snowballs
        for (int i = 0; i < snowBalls.size(); i++) {
            // At 60 frames a second a flake drifts about 0.17 right and falls about 1.08 per
            // frame.
            snowBalls.get(i).x +=driftSpeed * delta;
            snowBalls.get(i).y -=snowSpeed * delta;
            // Flakes past x 1295 or below y -15 are dropped. i-- keeps the loop from skipping the
            // element that shifts into slot i.
            if (snowBalls.get(i).x > 1295 || snowBalls.get(i).y < -15) {
                snowBalls.remove(i);
                i--;
                continue;
            }

            // Begin and end wrap each circle, so every flake is a separate draw.
            renderer.begin(ShapeRenderer.ShapeType.Filled);

            renderer.circle(snowBalls.get(i).x, snowBalls.get(i).y, snowBalls.get(i).z);

            renderer.end();
        }

        while (snowBalls.size() < MoneyDash.numSnowBalls) {
            // Replacements start at the top edge rather than at a random height.
            snowBalls.add(new Vector3(MathUtils.random(MoneyDash.GAME_WIDTH + 200) - 200, MoneyDash.GAME_HEIGHT, MathUtils.random(2,5)));
        }
        while (snowBalls.size() > MoneyDash.numSnowBalls) {
            // When the count is lowered, the oldest flakes at the front of the list are removed
            // first.
            snowBalls.remove(0);
        }

    }

    /**
     * Releases the textures made in the constructor and the shape renderer.
     */
    public void dispose() {
        // Sprites do not free their textures, so each one is fetched and disposed here.
        buildings.getTexture().dispose();
        foregroundBushes.getTexture().dispose();
        backgroundBushes.getTexture().dispose();
        concrete.getTexture().dispose();
        christmasTree.getTexture().dispose();
        renderer.dispose();
    }

}
