/*
 * Starts a password reset: after a local email format check it asks the server, through
 * requestChangePassword, to send a code to the entered address. On a true status it shows a toast
 * and, 1500 ms later, opens ChangePassAct with the email in the "passed_email" extra, which that
 * screen sends along with the new password. A false status or a null body only shows a toast, and
 * the user stays on this screen.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.models.requests.RequestChangePasswordRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * send a code to email
 */
public class ForgotPassAct extends BaseAct {
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnSendCode)
    Button btnSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        ButterKnife.bind(this);

        showBack();
        setHeader(getString(R.string.forgot_pass_title));

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs on the raw text, while the request below and the extra use
                // the trimmed text.
                if (!Utils.isEmailValid(edtEmail.getText().toString())) {
                    showToast(getString(R.string.enter_valid_email), INFO);
                    return;
                }

                showLoading();
                RequestChangePasswordRequest request = new RequestChangePasswordRequest();
                request.email = edtEmail.getText().toString().trim();
                getAPIManager().requestChangePassword(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                        hideLoading();
                        // A null body is reported as a generic error instead of being
                        // dereferenced.
                        if (response.body() == null) {
                            showToast(getString(R.string.error_occurred), INFO);
                            return;
                        }
                        if (response.body().status) {
                            showToast(getString(R.string.email_sent), SUCCESS);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The email is read from the field when the delayed task runs,
                                    // not when the response arrives. Unlike ChangePassAct's
                                    // navigation, no task flags are set, so this screen stays on
                                    // the back stack.
                                    Intent intent = new Intent(ForgotPassAct.this, ChangePassAct.class);
                                    intent.putExtra("passed_email", edtEmail.getText().toString().trim());
                                    startActivity(intent);
                                }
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
        });
    }
}
