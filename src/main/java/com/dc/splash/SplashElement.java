/*
 * Holds one splash.json entry; the three times are seconds, multiplied by 1000 where used.
 */
package com.dc.splash;

public class SplashElement {
    public String resource_name;
    public String splash_type;
    public float fadein_time;
    public float duration;
    public float fadeout_time;
}
