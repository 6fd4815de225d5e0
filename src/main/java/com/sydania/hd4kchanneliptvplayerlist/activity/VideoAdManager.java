/*
 * Runs interstitial and rewarded video ads across AdColony, MoPub and Smaato, stepping to the next
 * network whenever one fails. initAdColony configures AdColony and requests an interstitial, and
 * the filled ad is kept in adColonyInterstitial for showInterstitial. As MoPub's listener, a load
 * success shows the video under rewardedAdUnitId, while a load or playback failure starts
 * loadSmaatoVideo. Failures there lead to loadSmaatoInterstitial, which only prints its own
 * errors. The fields smaatoVideo, interstitialSmaato and adColonyInterstitial stay null until
 * their load step runs, and each load step replaces them.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.crashlytics.android.Crashlytics;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.smaato.soma.e_2;

import java.util.Set;

public final class VideoAdManager
implements MoPubRewardedVideoListener,
com.smaato.soma.video.b_2 {
    /**
     * Assigned false in the static block before appId and zoneId read it. The constructor reads it
     * for rewardedAdUnitId, so all three ids switch together.
     */
    private static final boolean useTestIds;
    public static final Companion Companion;
    private static final String appId;
    private static final String zoneId;
    /**
     * Package-private and fixed at construction. onRewardedVideoLoadSuccess shows this id, not the
     * adUnitId the callback receives.
     */
    final String rewardedAdUnitId;
    private final Context context;
    /**
     * Null until loadSmaatoVideo runs. c() dereferences it inside a try, so a call made before
     * that lands in the interstitial fallback.
     */
    private com.smaato.soma.video.a_2 smaatoVideo;
    /**
     * Each loadSmaatoInterstitial call replaces it with a new instance, so callbacks read
     * whichever instance was built last.
     */
    private com.smaato.soma.interstitial.b_2 interstitialSmaato;
    /**
     * Built once in the constructor and attached to every interstitial that loadSmaatoInterstitial
     * creates.
     */
    private final com.smaato.soma.interstitial.c interstitialListener;
    /**
     * Written only by setInterstitial, from the AdColony fill callback, and stays null until a
     * request is filled.
     */
    private AdColonyInterstitial adColonyInterstitial;

    /**
     * The anonymous interstitial listener reads the field through this static accessor on each
     * callback, so it sees the current instance and not one captured when the listener was built.
     */
    public static final com.smaato.soma.interstitial.b_2 getInterstitialSmaato(VideoAdManager manager) {
        return manager.interstitialSmaato;
    }

    public static final String getZoneId() {
        return zoneId;
    }

    /**
     * Does nothing if no AdColony fill has arrived yet. An exception from show() is reported to
     * Crashlytics and not rethrown, and no fallback is tried.
     */
    public final void showInterstitial() {
        try {
            AdColonyInterstitial adColonyInterstitial = this.adColonyInterstitial;
            if (adColonyInterstitial == null) return;
            adColonyInterstitial.show();
            return;
        }
        catch (Exception exception) {
            Crashlytics.logException(exception);
            return;
        }
    }

    /**
     * A context that is not an Activity returns without configuring anything and without a
     * fallback. An exception from configure or the request switches to the Smaato interstitial.
     */
    public final void initAdColony(Context activityContext) {
        try {
            if (activityContext instanceof Activity) {
                AdColonyAppOptions options = new AdColonyAppOptions();
                options.setGDPRConsentString("1");
                options.setGDPRRequired(true);
                options.setKeepScreenOn(true);
                AdColony.configure((Activity)activityContext, options, appId, zoneId);
                // The same listener object is passed to the first request and, through this, to
                // each re-request made in onExpiring.
                AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener(){

                    @Override
                    public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                        super.onClosed(adColonyInterstitial);
                    }

                    @Override
                    public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
                        super.onExpiring(adColonyInterstitial);
                        // Request a fresh interstitial when the cached one expires.
                        AdColony.requestInterstitial(VideoAdManager.getZoneId(), this);
                    }

                    @Override
                    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                        // Storing the fill is what lets a later showInterstitial call show this
                        // ad.
                        VideoAdManager.this.setInterstitial(adColonyInterstitial);
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone adColonyZone) {
                        // An unfilled zone is only logged and does not trigger the Smaato
                        // fallback.
                        Log.d("zone ID", adColonyZone.getZoneID());
                    }
                };
                // The request is asynchronous, so showInterstitial stays a no-op until
                // onRequestFilled stores the result.
                AdColony.requestInterstitial(zoneId, adColonyInterstitialListener);
                return;
            }
            return;
        }
        catch (Exception exception) {
            this.loadSmaatoInterstitial();
            return;
        }
    }

    public final void setInterstitial(AdColonyInterstitial adColonyInterstitial) {
        this.adColonyInterstitial = adColonyInterstitial;
    }

    /**
     * Attaches the shared listener, sets both ids on the ad settings, then calls f() on a new
     * instance. Errors are only printed, so no further network is tried after this one.
     */
    public final void loadSmaatoInterstitial() {
        try {
            this.interstitialSmaato = new com.smaato.soma.interstitial.b_2(this.context);
            com.smaato.soma.interstitial.b_2 interstitial = this.interstitialSmaato;
            interstitial.a(this.interstitialListener);
            interstitial = this.interstitialSmaato;
            e_2 adSettings = interstitial.getAdSettings();
            adSettings.a(1100013695L);
            interstitial = this.interstitialSmaato;
            adSettings = interstitial.getAdSettings();
            adSettings.b(130296402L);
            interstitial = this.interstitialSmaato;
            interstitial.f();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void c() {
        try {
            com.smaato.soma.video.a_2 video = this.smaatoVideo;
            video.h();
            return;
        }
        catch (Exception exception) {
            this.loadSmaatoInterstitial();
            Crashlytics.logException(exception);
            return;
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
        // This callback goes straight to the Smaato interstitial fallback.
        this.loadSmaatoInterstitial();
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }

    @Override
    public void l() {
    }

    /** Fallback when the MoPub rewarded video cannot be loaded or played. */
    private final void loadSmaatoVideo() {
        // Passes this manager, as its video listener, to the new video before the ids are set and
        // a(1) and d() are called. Any exception is reported to Crashlytics and then goes to the
        // Smaato interstitial.
        try {
            this.smaatoVideo = new com.smaato.soma.video.a_2(this.context);
            com.smaato.soma.video.a_2 video = this.smaatoVideo;
            video.a(this);
            video = this.smaatoVideo;
            e_2 adSettings = video.g();
            adSettings.a(1100013695L);
            video = this.smaatoVideo;
            adSettings = video.g();
            adSettings.b(130296402L);
            video = this.smaatoVideo;
            video.a(1);
            video = this.smaatoVideo;
            video.d();
            return;
        }
        catch (Exception exception) {
            Crashlytics.logException(exception);
            this.loadSmaatoInterstitial();
            return;
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // A MoPub load failure moves down the chain to the Smaato video.
        this.loadSmaatoVideo();
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        // If showing fails, the exception is only printed and no other network is tried.
        try {
            MoPubRewardedVideos.showRewardedVideo(this.rewardedAdUnitId);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // Takes the same fallback path as a load failure.
        this.loadSmaatoVideo();
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
    }

    /**
     * Keeps the context for the Smaato objects built later, and builds the interstitial listener
     * once for every reload.
     */
    public VideoAdManager(Context context) {
        this.context = context;
        this.rewardedAdUnitId = useTestIds ? "YOUR_MOPUB_TEST_AD_UNIT_ID" : "YOUR_MOPUB_AD_UNIT_ID";
        this.interstitialListener = new com.smaato.soma.interstitial.c(){

            @Override
            public void d() {
            }

            @Override
            public void c() {
                // Calls a() only when d() returns true on the instance built last. Otherwise it
                // does nothing, and exceptions are only printed.
                try {
                    com.smaato.soma.interstitial.b_2 interstitial = VideoAdManager.getInterstitialSmaato(VideoAdManager.this);
                    if (interstitial.d()) {
                        interstitial = VideoAdManager.getInterstitialSmaato(VideoAdManager.this);
                        interstitial.a();
                        return;
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f() {
            }

            @Override
            public void g() {
            }
        };
    }

    static {
        useTestIds = false;
        Companion = new Companion();
        appId = useTestIds ? "YOUR_ADCOLONY_TEST_APP_ID" : "YOUR_ADCOLONY_APP_ID";
        zoneId = useTestIds ? "YOUR_ADCOLONY_TEST_ZONE_ID" : "YOUR_ADCOLONY_ZONE_ID";
    }

    /**
     * Its only constructor is private, so only this file can create it.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
