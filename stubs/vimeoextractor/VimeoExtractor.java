// Stand-in for AndroidVimeoExtractor (not served by any registry reached here): fetches a video's
// player config JSON from the Vimeo player address and hands its progressive streams by quality to
// the listener, on a background thread. The system property vimeo.player.url points it at another
// player address, such as the stand-in server on this machine.
package vimeoextractor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();
    private final OkHttpClient client = new OkHttpClient();

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideoWithIdentifier(String identifier, String referrer, OnVimeoExtractionListener listener) {
        String base = System.getProperty("vimeo.player.url", "https://player.vimeo.com");
        Request.Builder request = new Request.Builder().url(base + "/video/" + identifier + "/config");
        if (referrer != null) {
            request.header("Referer", referrer);
        }
        new Thread(() -> {
            VimeoVideo video;
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Video config not found: HTTP " + response.code());
                }
                JsonObject config = JsonParser.parseString(response.body().string()).getAsJsonObject();
                Map<String, String> streams = new HashMap<>();
                for (JsonElement stream : config.getAsJsonObject("request").getAsJsonObject("files")
                        .getAsJsonArray("progressive")) {
                    JsonObject progressive = stream.getAsJsonObject();
                    streams.put(progressive.get("quality").getAsString(), progressive.get("url").getAsString());
                }
                video = new VimeoVideo(streams);
            } catch (IOException | RuntimeException e) {
                listener.onFailure(e);
                return;
            }
            listener.onSuccess(video);
        }).start();
    }
}
