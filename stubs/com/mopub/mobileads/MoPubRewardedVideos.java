// Stand-in for the MoPub ad network's rewarded videos: no ad server is reachable here, so every load
// fails with NO_FILL.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public final class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /** Loads a video for the ad unit; the listener hears on the main thread that none came. */
    public static void loadRewardedVideo(final String adUnitId) {
        final MoPubRewardedVideoListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    /** Shows a loaded video; none is ever loaded here, so playback fails. */
    public static void showRewardedVideo(String adUnitId) {
        if (listener != null) {
            // Reports NO_FILL synchronously; the real library reports VIDEO_NOT_AVAILABLE when
            // nothing is loaded.
            listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NO_FILL);
        }
    }
}
