// Stand-in for AndExoPlayer's AndExoPlayerView (not served by any registry reached here; a media
// renderer is not rebuilt): a plain player view that keeps its source, play-when-ready, volume and
// full-screen state, and tells its callback onPlay or onPause when playback starts or stops with a
// source set; releasePlayer drops the source and stops playback.
package com.potyvideo.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.potyvideo.library.globalInterfaces.ExoPlayerCallBack;

public class AndExoPlayerView extends FrameLayout {
    private String source;
    private boolean playWhenReady;
    private boolean playing;
    private float volume = 1f;
    private boolean showFullScreen;
    private ExoPlayerCallBack callBack;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setSource(String source) {
        this.source = source;
        updatePlaying();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    public boolean playWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public void setExoPlayerCallBack(ExoPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShowFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    public void exitFullScreen() {
        if (showFullScreen && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releasePlayer() {
        source = null;
        playWhenReady = false;
        updatePlaying();
    }

    private void updatePlaying() {
        boolean nowPlaying = playWhenReady && source != null && source.length() > 0;
        if (nowPlaying == playing) {
            return;
        }
        playing = nowPlaying;
        if (callBack != null) {
            if (playing) {
                callBack.onPlay();
            } else {
                callBack.onPause();
            }
        }
    }
}
