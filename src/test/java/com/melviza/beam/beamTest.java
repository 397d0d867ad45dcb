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
import java.nio.IntBuffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class beamTest {
    static Input input;
    beam game;

    @BeforeAll
    static void headless() {
        new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        // a phone-sized screen that is not the 480x800 world
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(720);
        when(Gdx.graphics.getHeight()).thenReturn(1200);
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.input = input = mock(Input.class);
    }

    @BeforeEach
    void start() {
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

    @Test
    void createShowsPlayScreenWithAGameBegun() {
        beam.currentScore = 5;
        game.create();
        PlayScreen play = play();
        assertEquals(0, beam.currentScore);
        assertEquals(3, play.health);
        assertEquals(1, play.raindrops.size);

        play.lastDropTime = 0;
        frame(false, 0, 0);
        assertEquals(2, play.raindrops.size);
        assertEquals(6e8 * 0.98, play.timeUntilDrop, 1);
    }
}
