package com.dc.kailash.cross;

/**
 * Told when the splash has finished and the game view is uncovered.
 */
public interface ISplashCallback {
    void OnComplete();
}
