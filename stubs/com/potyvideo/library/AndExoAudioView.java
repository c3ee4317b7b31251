// Stand-in for AndExoPlayer's AndExoAudioView (not served by any registry reached here; a media
// renderer is not rebuilt): the same plain player as AndExoPlayerView, for audio.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;

public class AndExoAudioView extends AndExoPlayerView {

    public AndExoAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
