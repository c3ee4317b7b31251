/*
 * Lets a user who received a reset code finish a password reset through two chained server calls.
 * The confirm button first runs the local checks in validate(), then validateCode() sends the code
 * to checkResetCode. Only a true status from that call starts changePassword(), which sends the
 * new password together with the email passed in the "passed_email" extra. A successful change
 * shows a toast and, 1500 ms later, opens LoginAct on a cleared task. Two eye icons toggle masking
 * of the password and confirmation fields independently, each tracked by its own flag.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;
import com.mivifen.app.models.requests.ChangePasswordRequest;
import com.mivifen.app.models.requests.CheckCodeRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CheckCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * check code
 * change password
 */
public class ChangePassAct extends BaseAct {
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.ivPasswordVisibility)
    ImageView ivPasswordVisibility;
    @BindView(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;
    @BindView(R.id.ivPasswordVisibility2)
    ImageView ivPasswordVisibility2;
    @BindView(R.id.btnConfirm)
    MaterialButton btnConfirm;
    /**
     * Whether edtPassword currently shows plain text; it starts false because the field begins
     * masked, so the first tap on the icon reveals it.
     */
    boolean isPassVisible = false;
    /**
     * Same role as isPassVisible but for edtConfirmPassword and ivPasswordVisibility2; the two
     * toggles never affect each other.
     */
    boolean isPassVisible2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

        // Fills the @BindView fields. It must run after setContentView, because the views are
        // looked up in the inflated layout, and before any listener below touches them.
        ButterKnife.bind(this);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network calls start only when every local check passes; validate() has already
                // shown its own toast when it returns false.
                if (validate()) {
                    validateCode();
                }
            }
        });

        ivPasswordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The masked state shows ic_hidden and uses PasswordTransformationMethod; passing
                // null as the transformation displays the raw text, paired with ic_shown.
                if (isPassVisible) {
                    ivPasswordVisibility.setImageDrawable(ContextCompat.getDrawable(ChangePassAct.this, R.drawable.ic_hidden));
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    isPassVisible = false;
                } else {
                    ivPasswordVisibility.setImageDrawable(ContextCompat.getDrawable(ChangePassAct.this, R.drawable.ic_shown));
                    edtPassword.setTransformationMethod(null);
                    isPassVisible = true;
                }
            }
        });

        ivPasswordVisibility2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPassVisible2) {
                    ivPasswordVisibility2.setImageDrawable(ContextCompat.getDrawable(ChangePassAct.this, R.drawable.ic_hidden));
                    edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    isPassVisible2 = false;
                } else {
                    ivPasswordVisibility2.setImageDrawable(ContextCompat.getDrawable(ChangePassAct.this, R.drawable.ic_shown));
                    edtConfirmPassword.setTransformationMethod(null);
                    isPassVisible2 = true;
                }
            }
        });

    }

    /**
     * First step of the server flow. It shows the loader and sends the trimmed code, and every
     * response or failure hides the loader before branching.
     */
    private void validateCode() {
        showLoading();
        CheckCodeRequest request = new CheckCodeRequest();
        request.code = edtCode.getText().toString().trim();
        getAPIManager().checkResetCode(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<CheckCodeResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckCodeResponse>> call, Response<BaseResponse<CheckCodeResponse>> response) {
                hideLoading();
                // A null body, as with an HTTP error status, gets a generic error toast instead of
                // being read, which would throw.
                if (response.body() == null) {
                    showToast(getString(R.string.error_occurred), INFO);
                    return;
                }
                // Only a confirmed code leads on to changePassword(), so the password is never
                // submitted after the code was rejected.
                if (response.body().status) {
                    changePassword();
                } else {
                    showToast("The code is not correct!", INFO);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CheckCodeResponse>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    private void changePassword() {
        showLoading();
        ChangePasswordRequest request = new ChangePasswordRequest();
        // The password is trimmed here just as validate() trims it for comparison, so "abc " and
        // "abc" counted as matching and "abc" is what gets sent.
        request.new_password = edtPassword.getText().toString().trim();
        // The email comes from the extra set by ForgotPassAct; if this screen was opened without
        // it, getStringExtra returns null.
        request.email = getIntent().getStringExtra("passed_email");
        getAPIManager().changePassword(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                hideLoading();
                if (response.body() == null) {
                    showToast(getString(R.string.error_occurred), INFO);
                    return;
                }
                if (response.body().status) {
                    showToast("Password changed successfully", SUCCESS);
                    // The 1500 ms delay keeps the success toast visible before navigation. The
                    // flags make LoginAct the root of a new task, which removes this screen and
                    // the ones before it from the back stack.
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(ChangePassAct.this, LoginAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }, 1500);
                } else {
                    showToast(getString(R.string.email_doesnt_exist), INFO);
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
     * Checks run in order and stop at the first failure with one toast: code, then password, then
     * confirmation, then equality. The emptiness checks use the untrimmed length, while the
     * equality check compares trimmed text.
     */
    private boolean validate() {
        if (edtCode.getText().toString().length() == 0) {
            showToast("Enter the code received via email", INFO);
            return false;
        }
        if (edtPassword.getText().toString().length() == 0) {
            showToast("Enter new password first", INFO);
            return false;
        }
        if (edtConfirmPassword.getText().toString().length() == 0) {
            showToast("Confirm new password first", INFO);
            return false;
        }
        if (!edtPassword.getText().toString().trim().equals(edtConfirmPassword.getText().toString().trim())) {
            showToast("Passwords mismatch", INFO);
            return false;
        }
        return true;
    }
}
