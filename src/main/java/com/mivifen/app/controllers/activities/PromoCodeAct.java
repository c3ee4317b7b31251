/*
 * Redeems a promo code typed by the user, then refreshes the stored subscription flag before
 * returning to the main screen. Tapping the add button checks that the trimmed text is not empty
 * and sends it, with the user and auth ids, to the promo-code endpoint. Only a response that
 * passes validation and has a true status moves on to the subscription check. That check writes
 * the ACTIVE_SUBSCRIPTION preference on every path, then shows a success toast and opens MainAct
 * after a delay. The loading indicator is shown before each call and hidden first in each
 * callback.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;
import com.mivifen.app.models.requests.PromoCodeRequest;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;
import com.mivifen.app.models.responses.PromoCodeResponse;
import com.mivifen.app.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoCodeAct extends BaseAct {

    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.btnAdd)
    MaterialButton btnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        ButterKnife.bind(this);
        showBack();
        setHeader("ADD PROMO CODE");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces, e.g. "   ", counts as empty, so it shows
                // the info toast instead of calling the server.
                if(edtCode.getText().toString().trim().length()>0){
                    checkPromoCode();
                }
                else{
                    showToast("Enter a valid promo code",INFO);
                }
            }
        });
    }

    private void checkPromoCode() {
        showLoading();
        PromoCodeRequest request = new PromoCodeRequest();
        // The same trimmed text that passed the click check is sent, so leading or trailing spaces
        // never reach the server.
        request.promo_code = edtCode.getText().toString().trim();
        request.device_type="android";
        // Retrofit's enqueue runs the request in the background, and on Android it delivers the
        // callbacks on the main thread, so the UI calls inside them are allowed.
        getAPIManager().check_promocode(getStoredUserId(),getAuthId(),request).enqueue(new Callback<BaseResponse<PromoCodeResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<PromoCodeResponse>> call, Response<BaseResponse<PromoCodeResponse>> response) {
                hideLoading();
                // The string is the message handed to isValidResponse for this endpoint. A body
                // whose status is false stops here, with no toast from this method and no
                // subscription check.
                if(isValidResponse(response,"Invalid or expired promo code")){
                    if(response.body().status){
                        if(response.body().response.detail.transaction_type.equals("subscription_promo")){
                            //subscription purchased

                        }
                        else if(response.body().response.detail.transaction_type.equals("item_promo")){
                            //Product unlocked
                        }
                        // This runs for every successful redemption whatever its transaction type,
                        // so the stored flag matches the account after the code is applied.
                        checkSubscription();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PromoCodeResponse>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Asks the server whether the user has a subscription and stores the answer. Every path writes
     * the flag and then calls startLoadProcess, including a null body and a network failure, so a
     * redeemed code always ends on the main screen.
     */
    private void checkSubscription(){
        showLoading();
        getAPIManager().checkSubscriptions(getStoredUserId(),getAuthId()).enqueue(new Callback<BaseResponse<CheckSubscriptionResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckSubscriptionResponse>> call, Response<BaseResponse<CheckSubscriptionResponse>> response) {
                hideLoading();
                if(response.body() != null){
                    // The flag is true only when status is true, detail exists and its id is above
                    // 0. For example, a detail with id 0 is stored as false. The null checks guard
                    // each level before id is read.
                    if(response.body().status && response.body().response != null
                            && response.body().response.detail != null &&
                            response.body().response.detail.id>0){
                        Utils.setValue(PromoCodeAct.this,"ACTIVE_SUBSCRIPTION",true);
                    }
                    else{
                        Utils.setValue(PromoCodeAct.this,"ACTIVE_SUBSCRIPTION",false);
                    }
                }
                else{
                    Utils.setValue(PromoCodeAct.this,"ACTIVE_SUBSCRIPTION",false);
                }
                startLoadProcess();
            }

            @Override
            public void onFailure(Call<BaseResponse<CheckSubscriptionResponse>> call, Throwable t) {
                hideLoading();
                // A failed check is stored as no subscription rather than keeping an older true
                // value. The redemption itself already succeeded, so the success path still runs.
                Utils.setValue(PromoCodeAct.this,"ACTIVE_SUBSCRIPTION",false);
                startLoadProcess();
            }
        });
    }

    /**
     * Shows the success toast, then waits 1500 ms before opening MainAct, so the toast is visible
     * before the screen changes.
     */
    private void startLoadProcess(){
        showToast("Promo code has been redeemed successfully.",SUCCESS);
        // A Handler built with no arguments uses the current thread's looper. That is the main
        // thread here, because this runs from Retrofit callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent pushIntent = new Intent(PromoCodeAct.this, MainAct.class);
                // If MainAct is already in the task, CLEAR_TOP removes the activities above it,
                // this one included, so Back does not return to the code entry.
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pushIntent);
            }
        },1500);
    }
}
