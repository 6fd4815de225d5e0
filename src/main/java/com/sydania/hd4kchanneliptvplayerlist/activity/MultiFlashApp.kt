/*
 * Creates the one VideoAdManager when the process starts and registers it with MoPub before any
 * screen can ask for a video. Every later rewarded-video result then reaches that manager.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity

import android.app.Application
import com.mopub.mobileads.MoPubRewardedVideos

/**
 * The app: holds the one VideoAdManager, which hears MoPub's rewarded-video results and falls back
 * through the other ad networks.
 */
class MultiFlashApp : Application() {
    /**
     * Set only in onCreate. Reading it earlier throws, and the private setter stops other classes
     * from replacing it.
     */
    lateinit var videoAdManager: VideoAdManager
        private set

    override fun onCreate() {
        super.onCreate()
        videoAdManager = VideoAdManager(this)
        MoPubRewardedVideos.setRewardedVideoListener(videoAdManager)
    }

    /**
     * Each opened playlist requests a rewarded video.
     */
    fun onPlaylistOpened() {
        MoPubRewardedVideos.loadRewardedVideo(videoAdManager.rewardedAdUnitId)
    }
}
