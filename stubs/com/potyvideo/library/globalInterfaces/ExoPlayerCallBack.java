// Stand-in for AndExoPlayer's ExoPlayerCallBack (not served by any registry reached here): what a
// player view tells about its playback.
package com.potyvideo.library.globalInterfaces;

public interface ExoPlayerCallBack {
    void onError();

    void onPlay();

    void onPause();

    void onEnded();
}
