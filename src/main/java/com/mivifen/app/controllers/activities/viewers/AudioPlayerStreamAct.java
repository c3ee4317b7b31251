/*
 * Plays one product's audio from its media link on a screen showing its title, description and
 * thumbnail, with play/pause, a position bar, volume buttons and a volume bar, a lock for the
 * playback controls and a favorite toggle. onCreate wires the listeners and calls initPlayer,
 * which builds a MediaPlayer and hands it to prepareAndPlay; preparation runs asynchronously, and
 * the prepared listener starts playback and calls refreshUI. refreshUI sets the position bar's
 * range and posts updateSongTime, which redraws the elapsed and remaining times every 100 ms until
 * onStopPlaying removes it or the player is null. Errors release the player and set mPlayer to
 * null, which the play button and the ticker check for. The volume field and audioSeek are kept in
 * step at ten bar steps per unit of volume.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.BaseAct;
import com.mivifen.app.models.requests.FavoriteRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.ProductResponse;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioPlayerStreamAct extends BaseAct implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener
{
    @BindView(R.id.ivPlay) ImageView ivPlay;
    @BindView(R.id.ivFavorite) ImageView ivFavorite;
    @BindView(R.id.ivDecrease) ImageView ivDecrease;
    @BindView(R.id.ivIncrease) ImageView ivIncrease;
    @BindView(R.id.ivLocked) ImageView ivLocked;
    @BindView(R.id.fileSeek) SeekBar fileSeek;
    @BindView(R.id.audioSeek) SeekBar audioSeek;
    @BindView(R.id.ivLogo) ImageView ivLogo;
    @BindView(R.id.tvPassed) TextView tvPassed;
    @BindView(R.id.tvRemaining) TextView tvRemaining;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDesc) TextView tvDesc;

    /**
     * Toggled by ivLocked; while true, play, the position bar, both volume buttons and the volume
     * bar are disabled, but ivFavorite and ivLocked itself stay enabled so the lock can be undone.
     */
    private boolean isLocked;
    ProductResponse product;
    /**
     * Null before the first initPlayer and after onPlayerError; every handler that uses it, and
     * the ticker, checks for null first.
     */
    private MediaPlayer mPlayer;
    /**
     * seekMaxSet is a one-shot flag: fileSeek's max is set from the duration only on the first
     * refreshUI call.
     */
    private int seekMaxSet =0, currentTime =0, totalTime =0;
    /**
     * Created while the activity is constructed on the main thread, so updateSongTime runs on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Volume from 0 to 1, applied to both channels; the buttons step it by 0.1 and clamp it, and
     * the bar sets it to progress divided by ten.
     */
    float volume = 1.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player_stream);
        //to keep the screen on while playing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        showBack();
        setHeader(getString(R.string.play_audio));
        // The screen must be started with a ProductResponse under PASSED_PRODUCT; the lines below
        // read its fields directly.
        product = (ProductResponse) getIntent().getSerializableExtra("PASSED_PRODUCT");
        tvTitle.setText(product.product_name);
        tvDesc.setText(product.description);

        // A null or empty thumbnail shows the placeholder instead of asking Glide to load nothing.
        if (product.thumbnail != null && product.thumbnail.length() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            Glide.with(this).load(product.thumbnail).apply(requestOptions).into(ivLogo);

        } else {
            ivLogo.setImageResource(R.drawable.empty_placeholder);
        }


        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a playback error mPlayer is null; a tap then builds and prepares a new
                // player, which starts itself once prepared, so the toggle below is skipped.
                if(mPlayer == null){
                    initPlayer();
                    return;
                }

                if(mPlayer.isPlaying()){
                    stopPlaying();
                }else{
                    startPlaying();
                }

            }
        });

        // The heart starts from the flag passed in with the product; handleFavorite flips it after
        // a successful response.
        if (product.is_favorited_count) {
            ivFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_heart_on));
        } else {
            ivFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_heart_off));
        }
        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFavorite();
            }
        });
        //controller volume
        //down
        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer != null){
                    // Float steps drift, so after several taps volume can sit just below a tenth;
                    // rounding still shows 0.29999 as 3.
                    volume -= 0.1f;
                    if(volume < 0) {
                        volume = 0f;
                    }

                    mPlayer.setVolume(volume, volume);

                    // The bar shows volume in tenths: from 1.0 one tap gives 0.9, and
                    // Math.round(9.0) sets progress 9.
                    audioSeek.setProgress(Math.round(volume*10));
                }

            }
        });
        //up
        ivIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer != null){
                    volume += 0.1f;
                    if(volume > 1) {
                        volume = 1f;
                    }

                    mPlayer.setVolume(volume, volume);

                    // Clamping at 1 keeps progress at no more than 10, the value initPlayer gives
                    // the volume bar.
                    audioSeek.setProgress(Math.round(volume*10));
                }

            }
        });

        //file seek
        fileSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fileSeek's range is the duration in milliseconds, set in refreshUI, so progress
                // goes straight to seekTo; the fromUser check keeps the ticker's own setProgress
                // calls from seeking.
                if(fromUser){
                    if (mPlayer != null) {
                        mPlayer.seekTo(seekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //controller volume
        audioSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    if (mPlayer != null) {
                        // Progress is read in tenths, so progress 7 gives volume 0.7; only user
                        // drags get here, so the buttons' setProgress calls do not feed back.
                        volume = seekBar.getProgress() / 10.0f;
                        mPlayer.setVolume(volume, volume);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Playback starts as soon as the screen opens and the stream is prepared.
        showLoading();
        initPlayer();

        //lock
        ivLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocked) {
                    isLocked = false;
                    ivPlay.setEnabled(true);
                    fileSeek.setEnabled(true);
                    ivDecrease.setEnabled(true);
                    ivIncrease.setEnabled(true);
                    audioSeek.setEnabled(true);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(AudioPlayerStreamAct.this, R.drawable.ic_unlocked));
                } else {
                    isLocked = true;
                    ivPlay.setEnabled(false);
                    fileSeek.setEnabled(false);
                    ivDecrease.setEnabled(false);
                    ivIncrease.setEnabled(false);
                    audioSeek.setEnabled(false);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(AudioPlayerStreamAct.this, R.drawable.ic_locked));
                }

            }
        });

    }

    /**
     * Pauses rather than stops, so the position is kept and startPlaying can resume from it;
     * without a player it does nothing.
     */
    private void stopPlaying(){
        if(mPlayer != null){
            mPlayer.pause();
            onStopPlaying();
        }
    }

    /**
     * Resumes an existing player and restarts the ticker through refreshUI; with no player it
     * builds one, which plays once prepared.
     */
    private void startPlaying(){
        hideLoading();

        if(mPlayer != null){
            mPlayer.start();
            onStartPlaying();
            refreshUI();
        }else{
            initPlayer();
        }

    }

    private void initPlayer()
    {

        // Each call makes a new player; it runs from onCreate and whenever play is asked for with
        // no player.
        mPlayer = new MediaPlayer();

        mPlayer.setVolume(1, 1);

        // Full volume matches progress 10 on the volume bar, the same tenths scale the buttons
        // use.
        audioSeek.setProgress(10);

        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);

        // Replaces the listener set above, so the activity's own onCompletion is not called;
        // onCompletePlaying runs instead. Set before preparing, as a link that cannot be set
        // leaves no player afterwards.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                onCompletePlaying();
            }
        });

        prepareAndPlay();
    }

    private void prepareAndPlay(){

        try {
            // Prepares off the UI thread, so a slow stream does not freeze the screen; the
            // listener below runs once it is ready. A link that cannot be set or prepared reaches
            // onPlayerError.
            mPlayer.setDataSource(product.product_media_link);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                onPlayerError();
                return true;
            });
            mPlayer.setOnPreparedListener(mp -> {
                // Playback is started here rather than in initPlayer because start is valid only
                // after preparation completes.
                if(!mPlayer.isPlaying()){
                    hideLoading();
                    mPlayer.start();
                    ivPlay.setImageResource(R.drawable.ic_media_pause);
                    refreshUI();
                }else {
                    mPlayer.pause();
                    ivPlay.setImageResource(R.drawable.ic_media_play);
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayerError();
        }
    }

    /**
     * Tells the user, and frees the player, so that a tap on play builds a new one.
     */
    private void onPlayerError() {
        hideLoading();
        onStopPlaying();
        showToast(getString(R.string.error_occurred), INFO);
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ivPlay.setImageResource(R.drawable.ic_media_play);
    }

    private Runnable updateSongTime = new Runnable()
    {
        public void run()
        {
            // Ends the chain once the player is gone, so a post left over after an error does
            // nothing further.
            if (mPlayer == null)
            {
                handler.removeCallbacks(this);
                return;
            }

            currentTime = mPlayer.getCurrentPosition();
            // totalTime comes from refreshUI; until that runs it is 0 and the remaining time is
            // negative.
            final int duration = totalTime - currentTime;
            System.out.println(duration);

            // Minutes and the seconds left over: 125000 ms gives 2 minutes and 125 - 120 = 5
            // seconds, shown as 02:05.
            tvRemaining.setText(String.format(Locale.ENGLISH,"%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

            tvPassed.setText(String.format(Locale.ENGLISH, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentTime),
                    TimeUnit.MILLISECONDS.toSeconds(currentTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))));

            // fromUser is false for this call, so the seek listener does not seek back.
            fileSeek.setProgress(currentTime);

            // Reposts itself every 100 ms; the chain ends only through removeCallbacks or the null
            // check above.
            handler.postDelayed(this, 100);
        }
    };

    private void refreshUI(){

        if(mPlayer == null)
            return;

        // Removing any pending post before posting again keeps a single ticker chain when
        // refreshUI is called more than once, as on each resume.
        if (handler != null && updateSongTime != null)
            handler.removeCallbacks(updateSongTime);

        // The ticker reuses this totalTime for the remaining time until the next refreshUI.
        totalTime = mPlayer.getDuration();
        currentTime = mPlayer.getCurrentPosition();

        if (seekMaxSet == 0)
        {
            fileSeek.setMax(totalTime);
            seekMaxSet = 1;
        }

        // Same minutes and seconds split as the ticker, drawn before its first run: 300000 ms
        // total with 60000 ms played leaves 240000 ms, shown as 04:00.
        tvRemaining.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(totalTime - currentTime),
                TimeUnit.MILLISECONDS.toSeconds(totalTime - currentTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime - currentTime))));

        tvPassed.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentTime),
                TimeUnit.MILLISECONDS.toSeconds(currentTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))));

        fileSeek.setProgress(currentTime);

        // The first tick comes 100 ms from now and then repeats itself.
        handler.postDelayed(updateSongTime, 100);


        ivPlay.setImageResource(R.drawable.ic_media_pause);
    }

    public void onStartPlaying() {
        hideLoading();
        // A duration of zero or less leaves the icon as it was.
        if(mPlayer.getDuration() > 0){
            ivPlay.setImageResource( R.drawable.ic_media_pause );
        }
    }

    public void onStopPlaying() {
        // Removing the ticker freezes the times and the bar where they are.
        ivPlay.setImageResource( R.drawable.ic_media_play );

        if (handler != null && updateSongTime != null)
            handler.removeCallbacks(updateSongTime);
    }

    public void onCompletePlaying() {
        // Shows the play icon and stops the ticker, as a pause does.
        onStopPlaying();
        // Puts the position bar back at the start; the time labels keep their last values.
        fileSeek.setProgress(0);
    }

    /**
     * Sends product_id with the user ids and, only when the body's status is true, inverts the
     * local flag and heart; a null body or false status shows an error toast, and a network
     * failure goes to showFailureError.
     */
    private void handleFavorite() {

        if (!isLoggedIn()) {
            return;
        }
        showLoading();
        FavoriteRequest request = new FavoriteRequest();
        request.product_id = product.product_id;
        getAPIManager().addRemoveFavorites(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                // showLoading ran before the call was enqueued, so each outcome hides it first.
                hideLoading();
                if (response.body() == null) {
                    showToast(getString(R.string.error_occurred), INFO);
                    return;
                }
                if (response.body().status) {
                    if (product.is_favorited_count) {
                        product.is_favorited_count = false;
                        ivFavorite.setImageDrawable(ContextCompat.getDrawable(AudioPlayerStreamAct.this, R.drawable.ic_heart_off));
                    } else {
                        product.is_favorited_count = true;
                        ivFavorite.setImageDrawable(ContextCompat.getDrawable(AudioPlayerStreamAct.this, R.drawable.ic_heart_on));
                    }
                } else {
                    showToast(getString(R.string.error_occurred), INFO);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseDetail>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Buffering progress arrives here but is not shown anywhere.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    protected void onDestroy()
    {
        //let the screen turn off again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Pauses, stops the ticker and frees the player.
        stopPlaying();
        // stopPlaying only pauses, so the player is released here whether or not it was playing.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
}
