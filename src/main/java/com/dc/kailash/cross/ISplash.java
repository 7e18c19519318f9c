package com.dc.kailash.cross;

/**
 * A splash shown over the game view while the game starts.
 */
public interface ISplash {
    void start();

    /**
     * Called once the game is ready; the callback runs when the splash has finished.
     */
    void gameReady(ISplashCallback callback);
}
