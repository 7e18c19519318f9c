/*
 * Shows a splash overlay and plays audio on the first activity creation after the application is
 * created. onServiceLoad keeps the config lists. onServiceStart subscribes to lifecycle events and
 * starts the splash config preload. onApplicationCreate sets mHasShowSplash, and the next onCreate
 * builds a container and schedules audio and splash elements after their delays. It then clears
 * the flag, so later activities get nothing. The other public methods forward to that container
 * and do nothing before it exists.
 */
package com.dc.angry.splash

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.INetService
import com.dc.angry.api.service.external.IPackageService
import com.dc.angry.api.service.external.ISplashService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IDCRemoteService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.splash.container.SplashContainer
import com.dc.angry.splash.container.SplashImpl
import com.dc.angry.splash.container.SplashImpl2
import com.dc.angry.splash.entities.AudioConfig
import com.dc.angry.splash.entities.AudioElement
import com.dc.angry.splash.entities.SplashElement
import com.dc.angry.splash.sumeru.SplashConfigManager
import com.dc.angry.utils.common.UIHandler

@ServiceProvider(ISplashService::class)
internal class SplashService : ISplashService,
    IServiceLifecycle<SplashService.Config> {
    lateinit var mNetService: INetService
    lateinit var mAndroidService: IAndroidService
    lateinit var mRemoteService: IDCRemoteService
    lateinit var mPackageService: IPackageService

    private var mSplashImpl: SplashContainer? = null
    private var mHasShowSplash = false
    private var mSplashList: List<SplashElement>? = null
    private var mAudioList: List<AudioElement>? = null
    private var mConfig: Config? = null
    private var splashConfigManager = SplashConfigManager()
    override fun onServiceStart() {
        mAndroidService.lifeCycle.onApplicationCreate.subscribe { this.mHasShowSplash = true }
        mAndroidService.lifeCycle.onCreate.subscribe {
            // The flag makes this run once per application create. Without the reset below, every
            // new activity would get a fresh splash.
            if (mHasShowSplash) {
                // Game id "115" gets SplashImpl2. Every other id gets SplashImpl.
                mSplashImpl = if (mPackageService.gameId == "115") {
                    SplashImpl2(mAndroidService.activity)
                } else {
                    SplashImpl(mAndroidService.activity)
                }
                UIHandler.postDelay({
                    mSplashImpl?.playAudios(mAudioList)
                }, (mConfig?.audio?.delay_time?.let { it * 1000L } ?: 0L))
                UIHandler.postDelay({
                    // The cache is checked when the task fires, not when it is posted. Elements
                    // cached by the preload win over the configured list.
                    mSplashImpl?.addSplashElements(if (splashConfigManager.hasCachedSplash()) splashConfigManager.getCachedSplashElements() else mSplashList)
                }, (mConfig?.splashDelayTime ?: 0L))
                this.mHasShowSplash = false
            }
        }
        // Starts after the subscriptions, so cached splash elements may or may not be ready by the
        // time the delayed task above runs.
        splashConfigManager.startPreload(mAndroidService, mRemoteService, mNetService)
    }

    override fun isShowing(): Boolean {
        return mSplashImpl?.isShowing() ?: false
    }

    override fun setSplashEndCallback(gameAction: Action0) {
        mSplashImpl?.setGameStartCallback(gameAction)
    }

    override fun stop() {
        mSplashImpl?.stop()
    }


    /**
     * A null config leaves both lists null, and the delays then fall back to 0.
     */
    override fun onServiceLoad(config: Config?) {
        mConfig = config
        this.mSplashList = config?.splashList
        mAudioList = config?.audio?.audio_resources
        AKLogger.debug("SplashService onServiceLoad mSplashList = ${JSON.toJSONString(mSplashList)}")
    }

    override fun onServiceUnload() = Unit

    /**
     * fastjson maps "splash", "audio" and "splash_delay_time". Only the splash list has no
     * default.
     */
    class Config
    @JSONCreator constructor(
        @JSONField(name = "splash") val splashList: List<SplashElement>,
        @JSONField(name = "audio") val audio: AudioConfig? = null,
        @JSONField(name = "splash_delay_time") val splashDelayTime: Long = 0L
    )
}
