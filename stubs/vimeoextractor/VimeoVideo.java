// Stand-in for AndroidVimeoExtractor's VimeoVideo (not served by any registry reached here): a
// video's progressive stream addresses by quality, such as "720p".
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
