/*
 * Plays a product's Vimeo video with play and pause, a favorite toggle, volume buttons tied to a
 * seek bar, a control lock and a rotation sensor. onCreate reads the product, wires the listeners
 * and, when a Vimeo ID is present, asks VimeoExtractor for the streams and gives the 720p URL to
 * the player. The volume field is shared by the two buttons and the seek bar so that they stay in
 * step. A product without a Vimeo ID returns early, so the lock, the seek bar listener and the
 * sensor are never set up. onDestroy releases the player and unregisters the sensor if it was
 * registered.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.BaseAct;
import com.mivifen.app.models.requests.FavoriteRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalInterfaces.ExoPlayerCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class VideoPlayerAct extends BaseAct implements SensorEventListener {
    /**
     * Multiplying radians by this gives degrees with the sign reversed, as an approximation of
     * -180/π; a roll of -1.2 rad becomes 68.4.
     */
    private static final int FROM_RADS_TO_DEGS = -57;

    ProductResponse product;

    @BindView(R.id.mPlayer)
    AndExoPlayerView mPlayer;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;
    @BindView(R.id.ivDecrease)
    ImageView ivDecrease;
    @BindView(R.id.ivIncrease)
    ImageView ivIncrease;
    @BindView(R.id.audioSeek)
    SeekBar audioSeek;
    @BindView(R.id.ivLocked)
    ImageView ivLocked;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    /**
     * Toggled by ivLocked; while true, the playback and volume controls are disabled.
     */
    private boolean isLocked = false;
    /**
     * Kept in the range 0 to 1 by both buttons and set from the seek bar as progress divided by
     * ten.
     */
    float volume = 1f;
    int REQUEST_CODE = 1234;

    /**
     * registerListener reads an int delay as microseconds, and the system may deliver events more
     * often than requested.
     */
    private static final int SENSOR_DELAY = 500 * 1000; // 500ms
    private SensorManager mSensorManager;
    private Sensor mRotationSensor;

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Releases the player's resources; this has to happen before the activity goes away.
        mPlayer.releasePlayer();
        // The sensor is only registered for Vimeo videos.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        showBack();
        setHeader(getString(R.string.video_player));
        product = (ProductResponse) getIntent().getSerializableExtra("PASSED_PRODUCT");
        tvTitle.setText(product.product_name);
        tvDesc.setText(product.description);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the requested state changes here; the icon follows through the onPlay and
                // onPause callbacks below.
                mPlayer.setPlayWhenReady(!mPlayer.playWhenReady());
            }
        });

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

        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Each press lowers the volume by a tenth and clamps it at 0, so a volume of
                    // 0.3 becomes 0.2 and its progress becomes 2.
                    volume -= 0.1f;
                    if (volume < 0) {
                        volume = 0;
                    }
                    mPlayer.setVolume(volume);
                    // This maps volume to seek progress, so 0.7 gives 7. Rounding keeps a value
                    // just under a tenth on its step.
                    audioSeek.setProgress(Math.round(volume * 10));
                }
            }
        });

        ivIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Raising the volume is clamped at 1, so a press at full volume leaves it at 1
                    // and the progress at 10.
                    volume += 0.1f;
                    if (volume > 1) {
                        volume = 1;
                    }
                    mPlayer.setVolume(volume);
                    audioSeek.setProgress(Math.round(volume * 10));
                }
            }
        });

        // Keeps the play icon in sync with the player's real state; onPlay also hides the loading
        // indicator that initializePlayer started.
        mPlayer.setExoPlayerCallBack(new ExoPlayerCallBack() {
            @Override
            public void onPlay() {
                hideLoading();
                ivPlay.setImageResource(R.drawable.ic_media_pause);
            }

            @Override
            public void onPause() {
                ivPlay.setImageResource(R.drawable.ic_media_play);
            }

            @Override
            public void onEnded() {
                ivPlay.setImageResource(R.drawable.ic_media_play);
            }

            @Override
            public void onError() {

            }
        });

        // Without a Vimeo ID the activity shows a message and stops setup, leaving no video source
        // and none of the controls set up below.
        if (product.vimeo_id == null || product.vimeo_id.length() == 0) {
            showToast("This video is not supported by vimeo", INFO);
            return;
        }
        mPlayer.setShowFullScreen(true);
        // Asking to play before a source exists makes playback start as soon as initializePlayer
        // sets the URL.
        mPlayer.setPlayWhenReady(true);
        initializePlayer(product.vimeo_id);

        ivLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivLocked itself is never disabled, so it is always there to unlock.
                if (isLocked) {
                    isLocked = false;
                    ivPlay.setEnabled(true);
                    mPlayer.setEnabled(true);
                    ivDecrease.setEnabled(true);
                    ivIncrease.setEnabled(true);
                    audioSeek.setEnabled(true);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(VideoPlayerAct.this, R.drawable.ic_unlocked));
                } else {
                    isLocked = true;
                    ivPlay.setEnabled(false);
                    mPlayer.setEnabled(false);
                    ivDecrease.setEnabled(false);
                    ivIncrease.setEnabled(false);
                    audioSeek.setEnabled(false);
                    ivLocked.setImageDrawable(ContextCompat.getDrawable(VideoPlayerAct.this, R.drawable.ic_locked));
                }
            }
        });

        audioSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user set the volume. The buttons' own setProgress calls
                // arrive with fromUser false, so they do not feed back. A progress of 4 gives 0.4.
                if (fromUser) {
                    if (mPlayer != null) {
                        volume = ((float) seekBar.getProgress() / 10);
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

        // Any exception here is swallowed, leaving the video playing without rotation updates.
        try {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are handled only for the rotation-vector sensor registered in onCreate.
        if (event.sensor == mRotationSensor) {
            // getRotationMatrixFromVector is given only the first four values, x, y, z and w, even
            // when the sensor reports more.
            if (event.values.length > 4) {
                float[] truncatedRotationVector = new float[4];
                System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
                update(truncatedRotationVector);
            } else {
                update(event.values);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Builds a rotation matrix from the vector, remaps it for a device held upright (X and Z as
     * the new axes), and takes the roll as orientation[2] in degrees. A roll strictly between 45
     * and 135 hands orientation back to the sensor after one second, and every event in that range
     * posts its own delayed request.
     */
    private void update(float[] vectors) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vectors);
        int worldAxisX = SensorManager.AXIS_X;
        int worldAxisZ = SensorManager.AXIS_Z;
        float[] adjustedRotationMatrix = new float[9];
        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisZ, adjustedRotationMatrix);
        float[] orientation = new float[3];
        SensorManager.getOrientation(adjustedRotationMatrix, orientation);
        float roll = orientation[2] * FROM_RADS_TO_DEGS;

        if (roll > 45 && roll < 135) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1000);
        }
    }

    private void initializePlayer(String vimeoId) {
        showLoading();
        // setSource is posted to the main thread so the player is touched there whatever thread
        // delivers the callback.
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(vimeoId, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(final VimeoVideo video) {

                hideLoading();

                // Only the "720p" entry of the stream map is used.
                String videoUrl = video.getStreams().get("720p");

                runOnUiThread(() -> mPlayer.setSource(videoUrl));
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideLoading();
                // A failed extraction shows the same message as a missing Vimeo ID, and the player
                // keeps no source.
                showToast("This video is not supported by vimeo", INFO);
            }
        });
    }

    private void handleFavorite() {
        // Matches BookViewAct's toggle: nothing happens when logged out, and on a true status the
        // local flag and heart icon are inverted.
        if (isLoggedIn()) {
            showLoading();
            FavoriteRequest request = new FavoriteRequest();
            request.product_id = product.product_id;

            getAPIManager().addRemoveFavorites(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
                @Override
                public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                    hideLoading();

                    // A null body leaves the favorite state unchanged.
                    if (response.body() == null) {
                        showToast(getString(R.string.error_occurred), INFO);
                        return;
                    }

                    if (response.body().status) {
                        if (product.is_favorited_count) {
                            product.is_favorited_count = false;
                            ivFavorite.setImageDrawable(ContextCompat.getDrawable(VideoPlayerAct.this, R.drawable.ic_heart_off));
                        } else {
                            product.is_favorited_count = true;
                            ivFavorite.setImageDrawable(ContextCompat.getDrawable(VideoPlayerAct.this, R.drawable.ic_heart_on));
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
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves full screen; a second back in portrait closes the
        // activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag", "config changed");
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                appbar.setVisibility(View.GONE);
                Log.d("tag", "Landscape");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                appbar.setVisibility(View.VISIBLE);
                Log.d("tag", "Portrait");
                break;
            default:
                Log.w("tag", "other: " + newConfig.orientation);
                break;

        }
    }
}
