/*
 * Drives beam one frame at a time in a headless libGDX application with mocked GL, graphics and
 * input, checking drop spawning, throwing, catching, misses, the handover to GameOverScreen and
 * the restart from it. The GL mock hands out nonzero handles and success statuses so the batch and
 * font can build their shaders and buffers without a GPU. Each test gets a new beam whose create
 * starts a PlayScreen; frame sets the touch state and pointer, then renders once. bestScore is
 * static and not reset between tests, so the test that checks it sets it first.
 */
package com.melviza.beam;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import java.nio.IntBuffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class beamTest {
    static Input input;
    beam game;

    @BeforeAll
    static void headless() {
        // The mocks are assigned after this, so they replace whatever globals the headless
        // application installed.
        new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        // Writing 1 into the status buffer reports a successful compile; a zero there would make
        // shader creation fail.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        // a phone-sized screen that is not the 480x800 world
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(720);
        when(Gdx.graphics.getHeight()).thenReturn(1200);
        // The delta of 1/60 s is why the assertions below move positions by velocity / 60 per
        // frame.
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.input = input = mock(Input.class);
    }

    @BeforeEach
    void start() {
        // The input mock is shared by all tests, so the touch state is reset before create.
        when(input.isTouched()).thenReturn(false);
        game = new beam();
        game.create();
    }

    PlayScreen play() {
        return (PlayScreen) game.getScreen();
    }

    void frame(boolean touched, int x, int y) {
        when(input.isTouched()).thenReturn(touched);
        when(input.getX()).thenReturn(x);
        when(input.getY()).thenReturn(y);
        game.render();
    }

    /**
     * Places a 64x64 rectangle with its lower-left corner at (x, y).
     */
    static PlayScreen.movingRectangle add(Array<PlayScreen.movingRectangle> to, float x, float y) {
        PlayScreen.movingRectangle rectangle = new PlayScreen.movingRectangle();
        rectangle.set(x, y, 64, 64);
        to.add(rectangle);
        return rectangle;
    }

    @Test
    void createShowsPlayScreenWithAGameBegun() {
        beam.currentScore = 5;
        game.create();
        PlayScreen play = play();
        assertEquals(0, beam.currentScore);
        assertEquals(3, play.health);
        assertEquals(1, play.raindrops.size);

        // A last drop time of 0 makes the next frame spawn a drop, and the wait shrinks by 0.98:
        // 6e8 becomes 5.88e8 ns.
        play.lastDropTime = 0;
        frame(false, 0, 0);
        // drawn in the same 480x800 world that touches are unprojected into
        assertArrayEquals(play.camera.combined.val, game.batch.getProjectionMatrix().val);
        assertEquals(2, play.raindrops.size);
        assertEquals(6e8 * 0.98, play.timeUntilDrop, 1);
    }

    @Test
    void releaseThrowsOneBucketTheWayOfTheDrag() throws InterruptedException {
        PlayScreen play = play();
        long before = TimeUtils.nanoTime();
        // pixels of the 720x1200 screen: (360, 900) is (240, 200) in the world, (420, 840) is (280, 240)
        frame(true, 360, 900);
        // The sleep gives the drag a duration, and dragAtMost below bounds it from above, which
        // makes the speed check a lower bound.
        Thread.sleep(100);
        frame(true, 420, 840);
        assertEquals(0, play.buckets.size);

        frame(false, 0, 0);
        long dragAtMost = TimeUtils.nanoTime() - before;
        assertEquals(1, play.buckets.size);
        PlayScreen.movingRectangle bucket = play.buckets.first();
        // the first throw of a game too is as fast as its drag: 40 px sideways within dragAtMost
        assertTrue(bucket.xVel >= 0.99 * 15 * Math.cos(Math.PI / 4) * 40 / dragAtMost * 1e9);
        assertTrue(bucket.yVel > 0);
        assertEquals(280 - 32 + bucket.xVel / 60, bucket.x, 1);
        // The tolerance of 2000 / 60 + 1, about 34.3, allows one frame of vertical movement at up
        // to 2000 px/s.
        assertEquals(240 - 32 + 35, bucket.y, 2000 / 60f + 1);

        // a wall turns the bucket back inside at half the speed
        bucket.x = -1;
        // Past the left wall and moving left at 120, it must end up moving right at 60.
        bucket.xVel = -120;
        frame(false, 0, 0);
        assertEquals(60, bucket.xVel, 0.001);
        assertTrue(bucket.x > 0);

        play.gameIsOver = true;
        play.gameOverTime = TimeUtils.nanoTime();
        // A tap and release while the game is over must throw nothing.
        frame(true, 360, 900);
        frame(false, 0, 0);
        assertEquals(1, play.buckets.size);
    }

    @Test
    void caughtDropScoresAndARedOneGivesALife() {
        PlayScreen play = play();
        play.raindrops.clear();
        PlayScreen.movingRectangle bucket = add(play.buckets, 100, 300);
        // The drop lies inside the bucket, so the first frame catches it.
        PlayScreen.movingRectangle drop = add(play.raindrops, 110, 330);
        frame(false, 0, 0);
        assertFalse(play.raindrops.contains(drop, true));
        assertEquals(1, beam.currentScore);
        assertEquals(1, bucket.streak);
        assertEquals(3, play.health);

        add(play.raindrops, 110, 330).type = 1;
        frame(false, 0, 0);
        assertEquals(2, beam.currentScore);
        assertEquals(2, bucket.streak);
        assertEquals(4, play.health);
    }

    @Test
    void lastMissEndsTheGameAndHandsOverToGameOverScreen() throws InterruptedException {
        PlayScreen play = play();
        play.raindrops.clear();
        beam.bestScore = 3;
        beam.currentScore = 5;
        play.health = 2;
        for (int lives = 1; lives >= 0; lives--) {
            // The drop spans y -63 to 1, and one frame at -200 px/s moves it down 3.33 px, taking
            // it wholly below the world.
            add(play.raindrops, 200, -63).yVel = -200;
            frame(false, 0, 0);
            assertEquals(lives, play.health);
            assertEquals(lives == 0, play.gameIsOver);
        }
        // The best score becomes 5 because 5 beats the stored 3, while the screen has not changed
        // yet.
        frame(false, 0, 0);
        assertEquals(5, beam.bestScore);
        assertSame(play, game.getScreen());

        // the frame that hands over plays no further: this catch would score after the best was kept
        add(play.buckets, 100, 300);
        add(play.raindrops, 110, 330);
        // The wait lets enough time pass since gameOverTime for the next frame to hand over.
        Thread.sleep(200);
        frame(false, 0, 0);
        assertInstanceOf(GameOverScreen.class, game.getScreen());
        assertEquals(5, beam.currentScore);
    }

    @Test
    void gameOverScreenStartsANewGameOnAFreshTapOnly() {
        beam.currentScore = 7;
        game.setScreen(new GameOverScreen(game));
        frame(true, 360, 600);
        // A touch held from the first frame on must not restart.
        frame(true, 360, 600);
        assertInstanceOf(GameOverScreen.class, game.getScreen());

        frame(false, 0, 0);
        // Only a touch that follows an untouched frame restarts, and the new PlayScreen resets the
        // score and health.
        frame(true, 360, 600);
        assertInstanceOf(PlayScreen.class, game.getScreen());
        assertEquals(0, beam.currentScore);
        assertEquals(3, play().health);
    }
}
