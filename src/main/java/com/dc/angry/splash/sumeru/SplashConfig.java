/*
 * Splash config: the highest app version code it applies to, and its elements.
 */
package com.dc.angry.splash.sumeru;

import com.dc.angry.splash.entities.SplashElement;

import java.util.List;

public class SplashConfig {

    public String max_version;

    public List<SplashElement> splash;
}
