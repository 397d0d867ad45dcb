/*
 * Draws the score of the game just ended and the best score in a fixed 480x800 world each frame,
 * and replaces itself with a new PlayScreen once a touch begins after a frame with no touch. It
 * reads the scores from beam's static fields, so it shows whatever PlayScreen last stored there.
 */
package com.melviza.beam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class GameOverScreen extends ScreenAdapter {
    final beam game;

    OrthographicCamera camera;

    // A finger still down from the game has to lift before a tap starts a new one.
    boolean fingerLifted;

    public GameOverScreen(final beam gam) {
        this.game = gam;

        camera = new OrthographicCamera();
        // A y-up 480x800 world, so the text positions below are in world units, not screen pixels.
        camera.setToOrtho(false, 480, 800);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        game.font.draw(game.batch, "Game over", 180, 500);
        game.font.draw(game.batch, "Score: " + beam.currentScore, 180, 450);
        game.font.draw(game.batch, "Best: " + beam.bestScore, 180, 420);
        game.font.draw(game.batch, "Tap to play again", 180, 350);
        game.batch.end();

        // fingerLifted starts false, so at least one untouched frame must pass on this screen
        // before any touch counts.
        if (!Gdx.input.isTouched()) {
            fingerLifted = true;
        } else if (fingerLifted) {
            game.setScreen(new PlayScreen(game));
        }
    }
}
