/*
 * Declares the operations for showing splash elements, playing audio alongside them, reporting
 * whether the splash is visible, stopping it, and registering the action run when the game should
 * start.
 */
package com.dc.angry.splash.container

import com.dc.angry.base.arch.action.Action0
import com.dc.angry.splash.entities.AudioElement
import com.dc.angry.splash.entities.SplashElement

interface SplashContainer {

    fun isShowing(): Boolean
    fun addSplashElements(splashList: List<SplashElement>?)
    fun setGameStartCallback(gameAction: Action0)
    fun stop()
    fun playAudios(audios: List<AudioElement>?)

}
