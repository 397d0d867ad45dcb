package com.soltebex.superninjatrainer.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melviza.beam.beam;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("beam");
        // the camera's 480x800 world; PlayScreen adds gravity once a frame, so hold it at 60
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        // Runs the game loop on this thread until the window closes.
        new Lwjgl3Application(new beam(), config);
    }
}
