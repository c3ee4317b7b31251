/*
 * Validates the form, then sends either a login or a registration request, and on success stores
 * the returned user in preferences and restarts at the main screen. Both requests share one
 * callback, so a new account is signed in the same way as an existing one. The guest button skips
 * the network and opens the main screen with nothing stored.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mivifen.app.R;
import com.mivifen.app.models.requests.LoginRequest;
import com.mivifen.app.models.requests.RegisterRequest;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in with email and password, create an account, or continue as a guest.
 */
public class LoginAct extends BaseAct {
    EditText edtEmail;
    EditText edtPassword;
    EditText edtName;
    EditText edtPhone;
    EditText edtCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeader(getString(R.string.login));

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtName = findViewById(R.id.edtName);
        edtPhone = findViewById(R.id.edtPhone);
        edtCountry = findViewById(R.id.edtCountry);

        // A login checks only the email and password; the name, phone and country fields are
        // ignored.
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            if (validateCredentials()) {
                login();
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(v -> {
            // Account fields are checked first, and && stops at the first false, so a tap with an
            // empty name and a bad email shows only the name message.
            if (validateAccount() && validateCredentials()) {
                register();
            }
        });
        findViewById(R.id.tvForgotPass).setOnClickListener(v -> Utils.goToActivity(this, ForgotPassAct.class, false));
        findViewById(R.id.btnGuest).setOnClickListener(v -> openMain());
    }

    /**
     * Returns false at the first failing check, after showing its message. The email is trimmed
     * before the pattern check, but the password only has to be non-empty, so a password of spaces
     * passes.
     */
    private boolean validateCredentials() {
        if (!Utils.isEmailValid(edtEmail.getText().toString().trim())) {
            showToast(getString(R.string.enter_valid_email), INFO);
            return false;
        }
        if (edtPassword.getText().toString().length() == 0) {
            showToast(getString(R.string.enter_password), INFO);
            return false;
        }
        return true;
    }

    /**
     * Each field must hold more than whitespace, and none is checked for format; for example, a
     * phone of "abc" passes.
     */
    private boolean validateAccount() {
        if (edtName.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.enter_valid_name), INFO);
            return false;
        }
        if (edtPhone.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.enter_valid_mobile), INFO);
            return false;
        }
        if (edtCountry.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.select_your_country), INFO);
            return false;
        }
        return true;
    }

    private void login() {
        LoginRequest request = new LoginRequest();
        request.email = edtEmail.getText().toString().trim();
        // Not trimmed, so leading or trailing spaces are sent as part of the password.
        request.password = edtPassword.getText().toString();
        showLoading();
        // Sends the currently stored user and auth ids with the request; userCallback hides the
        // loading indicator and handles the reply.
        getAPIManager().login(getStoredUserId(), getAuthId(), request).enqueue(userCallback);
    }

    private void register() {
        RegisterRequest request = new RegisterRequest();
        request.name = edtName.getText().toString().trim();
        request.email = edtEmail.getText().toString().trim();
        request.password = edtPassword.getText().toString();
        request.phone = edtPhone.getText().toString().trim();
        request.country = edtCountry.getText().toString().trim();
        showLoading();
        getAPIManager().register(getStoredUserId(), getAuthId(), request).enqueue(userCallback);
    }

    /**
     * A response that fails validation shows the generic error message and keeps the user on this
     * screen; a valid one saves the user and leaves.
     */
    private final Callback<BaseResponse<LoginResponse>> userCallback = new Callback<BaseResponse<LoginResponse>>() {
        @Override
        public void onResponse(Call<BaseResponse<LoginResponse>> call, Response<BaseResponse<LoginResponse>> response) {
            hideLoading();
            if (isValidResponse(response, getString(R.string.error_occurred))) {
                saveUser(response.body().response.detail);
                openMain();
            }
        }

        @Override
        public void onFailure(Call<BaseResponse<LoginResponse>> call, Throwable t) {
            hideLoading();
            showFailureError(t);
        }
    };

    /**
     * Stores what deleteUserData clears, and the notification setting.
     */
    private void saveUser(LoginResponse user) {
        Utils.setValue(this, "USER_ID", user.user_id);
        Utils.setValue(this, "AUTH_ID", user.auth_id);
        Utils.setValue(this, "USER_NAME", user.name);
        Utils.setValue(this, "USER_EMAIL", user.email);
        Utils.setValue(this, "USER_PHONE", user.phone);
        Utils.setValue(this, "USER_AVATAR", user.avatar);
        Utils.setValue(this, "USER_COUNTRY", user.country);
        // True only when a subscription object is present with a positive id; an id of 0 or a
        // missing object both store false.
        Utils.setValue(this, "ACTIVE_SUBSCRIPTION", user.user_subscriptions != null && user.user_subscriptions.id > 0);
        // Only the value 1 counts as enabled; NotificationsAct reads this flag to set its switch.
        Utils.setValue(this, "NOTIFICATION_STATUS", user.notification_status == 1);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainAct.class);
        // Clearing the task also removes any screen beneath this one, so pressing back on the new
        // main screen does not return to the login form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
