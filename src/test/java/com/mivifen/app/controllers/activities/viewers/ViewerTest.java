/*
 * Robolectric tests of the book, audio, audio-stream and video viewers. Each screen gets a
 * ProductResponse in the "PASSED_PRODUCT" extra, built by product with its media link under
 * SERVER's base URL. start returns the running activity and open its controller, which tests use
 * to destroy the screen and check that playback, the media player or the sensor listener were
 * released. Robolectric shadows supply MediaPlayer timing and failures and a rotation sensor.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.models.responses.ProductResponse;

import com.potyvideo.library.AndExoAudioView;
import com.potyvideo.library.AndExoPlayerView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book, audio, audio stream and video viewers. */
public class ViewerTest extends ShopHost {

    /**
     * The description is derived from the name, the price is always "0", and vimeoId is null for
     * media that isn't on Vimeo.
     */
    private static Intent product(String productId, String name, String link, String vimeoId) {
        ProductResponse product = new ProductResponse();
        product.product_id = productId;
        product.product_name = name;
        product.description = name + " description";
        product.product_price = "0";
        product.product_media_link = SERVER.baseUrl() + link;
        product.vimeo_id = vimeoId;
        return new Intent().putExtra("PASSED_PRODUCT", product);
    }

    @Test
    public void bookShowsThePdfsPagesAndTogglesTheFavourite() throws Exception {
        LoginResponse user = signIn();
        BookViewAct book = start(BookViewAct.class, product("P8", "The Long Road", "media/novel.pdf", null));
        TextView count = book.findViewById(R.id.count_TextView);
        // The page counter reads "1 OF 5" once the file is loaded.
        waitUntil(() -> "1 OF 5".equals(count.getText().toString()));

        ImageView favourite = book.findViewById(R.id.favourite_ImageView);
        // Starts off because the user has no favourites yet; the click's change depends on the
        // server, so it is awaited.
        assertEquals(R.drawable.ic_heart_off, drawable(favourite));
        favourite.performClick();
        waitUntil(() -> drawable(favourite) == R.drawable.ic_heart_on);
    }

    @Test
    public void aMissingBookIsNotAvailable() throws Exception {
        // The server has no such file, so the screen reports the book as unavailable.
        BookViewAct book = start(BookViewAct.class, product("P1", "Lost", "media/lost.pdf", null));
        waitUntil(() -> "This book is not available".equals(alert(book)));
    }

    @Test
    public void audioPlaysPausesStepsTheVolumeAndLocks() throws Exception {
        ActivityController<AudioPlayerAct> screen = open(AudioPlayerAct.class, product("P3", "Morning Meditation", "media/morning.mp3", null));
        AudioPlayerAct audio = screen.get();
        ImageView play = audio.findViewById(R.id.ivPlay);
        SeekBar volume = audio.findViewById(R.id.audioSeek);
        // Audio starts playing on open, shown by the pause icon; one click pauses it.
        assertEquals(R.drawable.ic_media_pause, drawable(play));
        play.performClick();
        assertEquals(R.drawable.ic_media_play, drawable(play));

        audio.findViewById(R.id.ivIncrease).performClick();
        assertEquals(10, volume.getProgress());
        audio.findViewById(R.id.ivDecrease).performClick();
        // After the first decrease to 9, each step expects one less down to 0 and then 0 again for
        // steps -1 and -2, so the volume stops at 0.
        for (int step = 9; step >= -2; step--) {
            assertEquals(Math.max(step, 0), volume.getProgress());
            audio.findViewById(R.id.ivDecrease).performClick();
        }

        // Locking disables play and volume, and a second click unlocks.
        audio.findViewById(R.id.ivLocked).performClick();
        assertFalse(play.isEnabled());
        assertFalse(volume.isEnabled());
        assertEquals(R.drawable.ic_locked, drawable(audio.findViewById(R.id.ivLocked)));
        audio.findViewById(R.id.ivLocked).performClick();
        assertTrue(play.isEnabled());

        AndExoAudioView player = audio.findViewById(R.id.mPlayer);
        play.performClick();
        assertTrue(player.playWhenReady());
        // Destroying the screen must stop the player.
        screen.destroy();
        assertFalse(player.playWhenReady());
    }

    @Test
    public void audioStreamPlaysSeeksAndShowsTimes() throws Exception {
        Intent intent = product("P4", "Deep Sleep Meditation", "media/sleep.mp3", null);
        // Registers a 125000 ms duration and a 1000 ms preparation delay for this URL in the
        // shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER.baseUrl() + "media/sleep.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 1000));
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer the screen creates so its state can be checked after destroy.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ActivityController<AudioPlayerStreamAct> screen = open(AudioPlayerStreamAct.class, intent);
        AudioPlayerStreamAct stream = screen.get();
        ImageView play = stream.findViewById(R.id.ivPlay);
        // A loading dialog is shown while the player prepares; the play icon stays until
        // preparation ends, then the pause icon shows and the dialog closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(R.drawable.ic_media_play, drawable(play));
        waitUntil(() -> drawable(play) == R.drawable.ic_media_pause);
        assertFalse(loading.isShowing());
        // 125000 ms is 2 min 5 s; the pattern allows 02:00 to 02:05 since playback may already
        // have advanced.
        assertTrue(((TextView) stream.findViewById(R.id.tvRemaining)).getText().toString().matches("02:0[0-5]"));
        // The progress bar's maximum is the duration in milliseconds.
        assertEquals(125000, ((SeekBar) stream.findViewById(R.id.fileSeek)).getMax());

        play.performClick();
        assertEquals(R.drawable.ic_media_play, drawable(play));
        play.performClick();
        assertEquals(R.drawable.ic_media_pause, drawable(play));

        stream.findViewById(R.id.ivDecrease).performClick();
        assertEquals(9, ((SeekBar) stream.findViewById(R.id.audioSeek)).getProgress());
        stream.findViewById(R.id.ivLocked).performClick();
        assertFalse(stream.findViewById(R.id.fileSeek).isEnabled());

        // Running the main looper 130 s passes the 125 s end, so completion resets the icon to
        // play and the progress to 0.
        ShadowLooper.idleMainLooper(130, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_media_play, drawable(play));
        assertEquals(0, ((SeekBar) stream.findViewById(R.id.fileSeek)).getProgress());
        screen.destroy();
        // END is the state a MediaPlayer reaches after release(), so destroy must release it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void audioStreamThatCannotBeReachedIsReported() throws Exception {
        Intent intent = product("P4", "Deep Sleep Meditation", "media/unreachable.mp3", null);
        // setDataSource on this URL throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SERVER.baseUrl() + "media/unreachable.mp3"),
                new IOException("Network is unreachable"));
        AudioPlayerStreamAct stream = start(AudioPlayerStreamAct.class, intent);
        // The failure is handled during setup: generic error alert, loading dialog closed, play
        // icon kept.
        assertEquals(stream.getString(R.string.error_occurred), alert(stream));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_media_play, drawable(stream.findViewById(R.id.ivPlay)));
    }

    @Test
    public void videoPlaysTheVimeo720pStreamAndRefusesOtherVideos() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds a rotation-vector sensor so the video screen has one to register for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<VideoPlayerAct> screen = open(VideoPlayerAct.class, product("P7", "Masterclass", "video/76979871", "76979871"));
        VideoPlayerAct video = screen.get();
        ImageView play = video.findViewById(R.id.ivPlay);
        waitUntil(() -> drawable(play) == R.drawable.ic_media_pause);
        // Volume starts at 10 and one decrease gives 9.
        assertEquals(10, ((SeekBar) video.findViewById(R.id.audioSeek)).getProgress());
        video.findViewById(R.id.ivDecrease).performClick();
        assertEquals(9, ((SeekBar) video.findViewById(R.id.audioSeek)).getProgress());
        AndExoPlayerView player = video.findViewById(R.id.mPlayer);
        // The sensor listener is registered while the screen runs and removed on destroy, along
        // with stopping playback.
        assertTrue(shadowOf(sensors).hasListener(video));
        screen.destroy();
        assertFalse(shadowOf(sensors).hasListener(video));
        assertFalse(player.playWhenReady());

        // A product without a Vimeo id is refused at once, while an id the server doesn't know is
        // refused only after its request fails, hence the wait.
        VideoPlayerAct plain = start(VideoPlayerAct.class, product("P6", "Intro Lesson", "media/lesson.mp4", null));
        assertEquals("This video is not supported by vimeo", alert(plain));
        VideoPlayerAct unknown = start(VideoPlayerAct.class, product("P0", "Gone", "video/1", "1"));
        waitUntil(() -> "This video is not supported by vimeo".equals(alert(unknown)));
    }
}
