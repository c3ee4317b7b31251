// Stand-in for AndroidVimeoExtractor's listener (not served by any registry reached here).
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
