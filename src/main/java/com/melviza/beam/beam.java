/*
 * Owns the one sprite batch and font that screens draw with, starts on a PlayScreen, and keeps the
 * current and best scores in static fields that screens read and write.
 */
package com.melviza.beam;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class beam extends Game {
    public SpriteBatch batch;
    public BitmapFont font;

    public static int currentScore;
    public static int bestScore;

    @Override
    public void create() {
        batch = new SpriteBatch();
        font = new BitmapFont();
        this.setScreen(new PlayScreen(this));
    }

    @Override
    public void dispose() {
        batch.dispose();
        font.dispose();
    }
}
