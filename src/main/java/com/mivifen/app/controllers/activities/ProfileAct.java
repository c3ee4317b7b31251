/*
 * Lets the user view and edit their profile. The fields are prefilled from values stored under
 * USER_* keys. Save validates them, sends them with an optional base64 avatar through editProfile,
 * and on success stores the same values plus the avatar URL from the response before closing. The
 * avatar comes from a camera or gallery picker; its result arrives in onActivityResult and is held
 * in profileImage, which Save reads. A separate button fetches the subscription status and opens
 * the subscriptions screen with it.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;
import com.mivifen.app.models.entities.LocalImage;
import com.mivifen.app.models.requests.EditProfileRequest;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;
import com.mivifen.app.models.responses.EditProfileResponse;
import com.mivifen.app.utilities.Utils;
import com.ybs.countrypicker.CountryPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileAct extends BaseAct {

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @BindView(R.id.ivEdit)
    ImageView ivEdit;

    @BindView(R.id.edtName)
    EditText edtName;

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.edtMobile)
    EditText edtMobile;

    @BindView(R.id.edtCountry)
    EditText edtCountry;

    @BindView(R.id.btnSave)
    MaterialButton btnSave;

    @BindView(R.id.btnMySubs)
    MaterialButton btnMySubs;

    /**
     * Last image picked on this screen; it stays null until the picker returns one.
     */
    LocalImage profileImage;

    private ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        showBack();
        setHeader("PROFILE");

        edtName.setText(Utils.getValue(this, "USER_NAME", ""));
        edtEmail.setText(Utils.getValue(this, "USER_EMAIL", ""));
        edtMobile.setText(Utils.getValue(this, "USER_PHONE", ""));
        edtCountry.setText(Utils.getValue(this, "USER_COUNTRY", ""));

        String image = Utils.getValue(this, "USER_AVATAR", "");
        // An empty stored avatar means none is saved, so the bundled placeholder is shown instead
        // of a Glide load.
        if (image.length() > 0) {
            Glide.with(this)
                    .load(image)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivLogo);
        } else {
            ivLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dummy_profile));
        }

        btnSave.setOnClickListener(v -> {
            if (validate()) {
                EditProfileRequest editProfileRequest = new EditProfileRequest();
                // With no picked image, profileImage is null, so getBitmap throws and the catch
                // sends a null avatar instead of aborting the save.
                try {
                    // The prefix makes the avatar a data URI; it must match the PNG format
                    // getBase64 encodes.
                    editProfileRequest.avatar = "data:image/png;base64," + getBase64(profileImage.getBitmap());
                } catch (Exception e) {
                    editProfileRequest.avatar = null;
                }
                editProfileRequest.email = edtEmail.getText().toString().trim();
                editProfileRequest.country = edtCountry.getText().toString().trim();
                editProfileRequest.name = edtName.getText().toString().trim();
                editProfileRequest.phone = edtMobile.getText().toString().trim();

                showLoading();
                getAPIManager().editProfile(getStoredUserId(), getAuthId(), editProfileRequest).enqueue(new Callback<BaseResponse<EditProfileResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EditProfileResponse>> call, Response<BaseResponse<EditProfileResponse>> response) {
                        hideLoading();
                        if (isValidResponse(response, getString(R.string.error_occurred))) {
                            // Stored values come from the fields' trimmed text rather than the
                            // response. The avatar is the exception: it takes the URL the server
                            // returns, so later screens load what the server holds.
                            Utils.setValue(ProfileAct.this, "USER_NAME", edtName.getText().toString().trim());
                            Utils.setValue(ProfileAct.this, "USER_EMAIL", edtEmail.getText().toString().trim());
                            Utils.setValue(ProfileAct.this, "USER_PHONE", edtMobile.getText().toString().trim());
                            Utils.setValue(ProfileAct.this, "USER_COUNTRY", edtCountry.getText().toString().trim());
                            Utils.setValue(ProfileAct.this, "USER_AVATAR", response.body().response.detail.avatar);
                            showToast("Profile updated successfully", SUCCESS);
                            // The 1.5 second delay gives the success toast time to appear before
                            // the activity finishes.
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 1500);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EditProfileResponse>> call, Throwable t) {
                        hideLoading();
                        showFailureError(t);
                    }
                });
            }
        });

        edtCountry.setOnClickListener(v -> {
            CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_your_country));
            // Only the country name is kept; the code, dial code and flag are discarded.
            picker.setListener((name, code, dialCode, flagDrawableResID) -> {
                edtCountry.setText(name);
                picker.dismiss();
            });

            picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

        });

        ivEdit.setOnClickListener(v -> {
            showImagePickerDialog();
        });

        btnMySubs.setOnClickListener(v -> {
            openSubscriptionsPage();
        });
    }

    /**
     * Checks run in the order name, email, mobile, country and stop at the first failure, so only
     * one message shows at a time. Name, mobile and country only need to be non-empty, while the
     * email has to pass Utils.isEmailValid.
     */
    private boolean validate() {
        if (edtName.getText().toString().length() == 0) {
            showToast(getString(R.string.enter_valid_name), INFO);
            return false;
        }

        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            showToast(getString(R.string.enter_valid_email), INFO);
            return false;
        }

        if (edtMobile.getText().toString().length() == 0) {
            showToast(getString(R.string.enter_valid_mobile), INFO);
            return false;
        }

        if (edtCountry.getText().toString().length() == 0) {
            showToast(getString(R.string.select_your_country), INFO);
            return false;
        }


        return true;
    }

    /**
     * The positive button builds a camera picker and the negative button a gallery picker rooted
     * at external storage. Both request PNG output scaled to 600 by 600 and allow several images.
     * Cancelling leaves profileImage as it was.
     */
    public void showImagePickerDialog() {
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.add_image_pic_title)
                .setIcon(R.drawable.logo_top)
                .setHeaderColor(R.color.colorPrimary)
                .withIconAnimation(true)
                .withDialogAnimation(true)
                .setDescription(R.string.add_salon_pic_message)
                .setHeaderColor(R.color.colorPrimaryDark)
                .setPositiveText(R.string.add_user_camera)
                .setNegativeText(R.string.add_user_gallery)
                .onPositive((dialog, which) -> {
                    imagePicker = new ImagePicker.Builder(ProfileAct.this)
                            .mode(ImagePicker.Mode.CAMERA)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(ImagePicker.Directory.DEFAULT)
                            .extension(ImagePicker.Extension.PNG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();
                })
                .onNegative((dialog, which) -> {
                    imagePicker = new ImagePicker.Builder(ProfileAct.this)
                            .mode(ImagePicker.Mode.GALLERY)
                            .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                            .directory(Environment.getExternalStorageDirectory() + "")
                            .extension(ImagePicker.Extension.PNG)
                            .scale(600, 600)
                            .allowMultipleImages(true)
                            .enableDebuggingMode(true)
                            .build();
                })
                .setCancelable(true)
                .show();
    }

    private void openSubscriptionsPage() {
        showLoading();
        getAPIManager().checkSubscriptions(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<CheckSubscriptionResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckSubscriptionResponse>> call, Response<BaseResponse<CheckSubscriptionResponse>> response) {
                hideLoading();
                // A missing body still opens the subscriptions screen with an empty
                // CheckSubscriptionResponse, so that screen always receives the extra; only a
                // network failure keeps the user here.
                CheckSubscriptionResponse subscriptionResponse = response.body() != null ? response.body().response.detail : new CheckSubscriptionResponse();
                Intent intent = new Intent(ProfileAct.this, MySubscriptionsAct.class);
                intent.putExtra("passed_sub", subscriptionResponse);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<BaseResponse<CheckSubscriptionResponse>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }


    /**
     * Get the result from image picker
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        // Only handles a picker result that came back OK.
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The extra holds the file paths of the picked images.
            List<String> paths = (List<String>) intentData.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);

            // Several images may come back; each one replaces profileImage, so the last path that
            // decodes wins. A path that throws IOException is skipped, and the previous choice is
            // kept.
            for (String path : paths) {
                try {

                    File newFile = new File(path);
                    Uri uri = Uri.fromFile(newFile);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    // Each picked bitmap is also inserted into the device's shared image store,
                    // with an empty title and description.
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");

                    LocalImage pickedImage = new LocalImage();
                    pickedImage.setUri(path);
                    pickedImage.setBitmap(bitmap);
                    pickedImage.setExtra(false);
                    profileImage = pickedImage;
                    // The preview is loaded from the file path directly, not from the decoded
                    // bitmap.
                    ivLogo.setImageURI(Uri.parse(pickedImage.getUri()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses the bitmap to PNG bytes and base64-encodes them. Base64.DEFAULT inserts a line
     * break every 76 characters, so the resulting string spans several lines.
     */
    public String getBase64(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 20, stream);
        byte[] byteArray = stream.toByteArray();

        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
