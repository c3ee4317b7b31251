/*
 * Plays the audio track of a product passed in the launching intent and shows its title,
 * description and thumbnail. It lets the user toggle playback, change the volume, lock the
 * controls and mark the product as a favorite. onCreate reads the product, sets up the views and
 * listeners, shows the loading state and calls initPlayer, whose player callback turns player
 * events into play and pause icons and ends the loading state. The volume lives in one field that
 * the two buttons and the seek bar all write. The favorite flag on the product flips only after a
 * successful response.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.os.Bundle;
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
import com.potyvideo.library.AndExoAudioView;
import com.potyvideo.library.globalInterfaces.ExoPlayerCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioPlayerAct extends BaseAct {
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;
    @BindView(R.id.ivDecrease)
    ImageView ivDecrease;
    @BindView(R.id.ivIncrease)
    ImageView ivIncrease;
    @BindView(R.id.ivLocked)
    ImageView ivLocked;
    @BindView(R.id.audioSeek)
    SeekBar audioSeek;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.mPlayer)
    AndExoAudioView mPlayer;

    private boolean isLocked;
    ProductResponse product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        showBack();
        setHeader(getString(R.string.play_audio));
        // The extra must be present, because the product is dereferenced right away and again in
        // initPlayer, so a missing extra fails with a NullPointerException.
        product = (ProductResponse) getIntent().getSerializableExtra("PASSED_PRODUCT");
        tvTitle.setText(product.product_name);
        tvDesc.setText(product.description);
        // A null or empty thumbnail shows the placeholder instead of asking Glide to load nothing.
        if (product.thumbnail != null && product.thumbnail.length() > 0){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            Glide.with(this).load(product.thumbnail).apply(requestOptions)
                    .into(ivLogo);
        } else ivLogo.setImageResource(R.drawable.empty_placeholder);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's current flag, so no separate play state is kept here.
                // The icon is updated only by the player callbacks in initPlayer.
                mPlayer.setPlayWhenReady(!mPlayer.playWhenReady());
            }
        });

        // The heart icon starts from the flag sent with the product, and handleFavorite later
        // flips both together.
        if (product.is_favorited_count){
            ivFavorite.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_heart_on));
        } else {
            ivFavorite.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_heart_off));
        }

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleFavorite();
            }
        });

        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null){
                    // Steps down by 0.1 and clamps at zero, so repeated taps at 0.0 leave the
                    // volume at 0.0 and the bar at 0.
                    volume -= 0.1f;
                    if (volume < 0.0){
                        volume = 0;
                    }
                    mPlayer.setVolume(volume);
                    // Maps volume to a bar position, e.g. 0.7 becomes 7; rounding absorbs float
                    // drift like 0.6999.
                    audioSeek.setProgress(Math.round(volume * 10));
                }
            }
        });

        ivIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null){
                    // Mirrors the decrease step: tapping at full volume keeps it at 1.0 and the
                    // bar at 10.
                    volume += 0.1f;
                    if (volume > 1.0){
                        volume = 1;
                    }
                    mPlayer.setVolume(volume);
                    audioSeek.setProgress(Math.round(volume * 10));
                }
            }
        });

        audioSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are applied. The buttons' own setProgress calls also
                // reach this listener, with fromUser false, and must not set the volume a second
                // time. A progress of 7 gives a volume of 0.7.
                if (fromUser){
                    if (mPlayer != null){
                        volume = seekBar.getProgress() / 10.0f;
                        mPlayer.setVolume(volume);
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

        // The loading state stays until the player first reports onPlay or onError.
        showLoading();
        initPlayer();
        ivLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking disables only the playback and volume controls. The lock button stays
                // enabled so it can undo itself, and the favorite button keeps working.
                if (isLocked){
                    // Enable
                    isLocked = false;
                    ivPlay.setEnabled(true);
                    ivDecrease.setEnabled(true);
                    ivIncrease.setEnabled(true);
                    audioSeek.setEnabled(true);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(AudioPlayerAct.this,
                            R.drawable.ic_unlocked));
                } else {
                    // Disable
                    isLocked = true;
                    ivPlay.setEnabled(false);
                    ivDecrease.setEnabled(false);
                    ivIncrease.setEnabled(false);
                    audioSeek.setEnabled(false);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(AudioPlayerAct.this,
                            R.drawable.ic_locked));
                }
            }
        });
    }

    /**
     * Volume is kept on a 0.0 to 1.0 scale and mirrored on the seek bar as 0 to 10. Shared by the
     * buttons and the seek bar; starts at full volume to match initPlayer.
     */
    float volume = 1.0f;
    /**
     * Starts at full volume with the bar at 10, matching the field's initial value. The callback
     * is registered before setPlayWhenReady(true), so the start of autoplay reaches onPlay and
     * clears the loading state.
     */
    private void initPlayer() {
        String directUrl = product.product_media_link;
        mPlayer.setVolume(1f);
        audioSeek.setProgress(10);
        mPlayer.setSource(directUrl);
        mPlayer.setExoPlayerCallBack(new ExoPlayerCallBack() {
            @Override
            public void onPause() {
                ivPlay.setImageResource(R.drawable.ic_media_play);
            }

            @Override
            public void onPlay() {
                hideLoading();
                ivPlay.setImageResource(R.drawable.ic_media_pause);
            }

            @Override
            public void onEnded() {
                ivPlay.setImageResource(R.drawable.ic_media_play);
            }

            // Errors also end the loading state, so the screen is not left waiting when the source
            // cannot be played.
            @Override
            public void onError() {
                hideLoading();
                showToast(getString(R.string.error_occurred), INFO);
            }
        });
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the audio and frees the player.
        mPlayer.releasePlayer();
        super.onDestroy();
    }

    /**
     * Does nothing when the user is not logged in. Otherwise it sends the product id to
     * addRemoveFavorites. The local flag and heart icon flip only when the response body is
     * present and its status is true. A missing body, a false status or a network failure leaves
     * them unchanged and reports an error.
     */
    private void handleFavorite(){
        if (isLoggedIn()){
            showLoading();
            FavoriteRequest request = new FavoriteRequest();
            request.product_id = product.product_id;
            getAPIManager().addRemoveFavorites(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
                @Override
                public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                    // Loading is hidden on every outcome, including the error branches below.
                    hideLoading();
                    if (response.body() == null){
                        showToast(getString(R.string.error_occurred), INFO);
                    } else {
                        if (response.body().status){
                            if (product.is_favorited_count){
                                product.is_favorited_count = false;
                                ivFavorite.setImageDrawable(ContextCompat.getDrawable(AudioPlayerAct.this,
                                        R.drawable.ic_heart_off));
                            } else {
                                product.is_favorited_count = true;
                                ivFavorite.setImageDrawable(ContextCompat.getDrawable(AudioPlayerAct.this,
                                        R.drawable.ic_heart_on));
                            }
                        } else showToast(getString(R.string.error_occurred), INFO);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<BaseDetail>> call, Throwable t) {
                    hideLoading();
                    showFailureError(t);
                }
            });
        }
    }
}
