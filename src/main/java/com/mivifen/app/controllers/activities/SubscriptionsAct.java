/*
 * Loads the plans, shows each as a title, price and description row, and stores each plan's price
 * under a weekly, monthly or yearly key. When a logged-in user taps a row, the plan is remembered
 * and a billing subscription starts for its Android product id. When the purchase is delivered,
 * the remembered plan and the purchase's order id and token are posted to the server. A successful
 * reply marks the subscription active and returns to the main screen.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.requests.PurchaseSubscriptionRequest;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.PurchaseSubscriptionResponse;
import com.mivifen.app.models.responses.SubDetailResponse;
import com.mivifen.app.utilities.Utils;
import com.mivifen.app.views.adapters.TextItemsAdapter;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the subscription plans, saves their prices for the offer dialog, and buys the tapped plan
 * through billing; a delivered purchase is sent to the server.
 */
public class SubscriptionsAct extends BaseAct {
    RecyclerView rvSubscriptions;
    /**
     * Set on a row tap and read when the purchase arrives; it links the billing result to the
     * plan's server id and amount.
     */
    SubDetailResponse selectedPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        showBack();
        setHeader(getString(R.string.subscriptions));

        rvSubscriptions = findViewById(R.id.rvSubscriptions);
        rvSubscriptions.setLayoutManager(new LinearLayoutManager(this));
        rvSubscriptions.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));
        loadPlans();
    }

    private void loadPlans() {
        showLoading();
        getAPIManager().getSubscriptions(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<ArrayList<SubDetailResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<SubDetailResponse>>> call, Response<BaseResponse<ArrayList<SubDetailResponse>>> response) {
                hideLoading();
                if (isValidResponse(response, getString(R.string.error_occurred))) {
                    ArrayList<SubDetailResponse> plans = response.body().response.detail;
                    ArrayList<String[]> rows = new ArrayList<>();
                    for (SubDetailResponse plan : plans) {
                        // Runs for every plan on each load, so the saved prices follow the latest
                        // plan list.
                        savePrice(plan);
                        rows.add(new String[]{plan.subs_title, "$" + plan.subs_amount, plan.subs_detail});
                    }
                    rvSubscriptions.setAdapter(new TextItemsAdapter(SubscriptionsAct.this, rows, position -> {
                        if (isLoggedIn()) {
                            // The position indexes plans, which has the same order as rows.
                            selectedPlan = plans.get(position);
                            bp.subscribe(SubscriptionsAct.this, selectedPlan.android_identifier);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<SubDetailResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Keeps the weekly, monthly and yearly amounts that the offer dialog shows.
     */
    private void savePrice(SubDetailResponse plan) {
        // Matched in lower case with an English locale, so "Weekly Plan" and "WEEKLY" both match.
        // The checks run in order, so a title containing both "month" and "year" is saved only as
        // monthly, and a title with none of the words saves nothing.
        String title = plan.subs_title.toLowerCase(Locale.ENGLISH);
        String price = "$" + plan.subs_amount;
        if (title.contains("week")) {
            Utils.setValue(this, "SAVED_WEEKLY_PRICE", price);
        } else if (title.contains("month")) {
            Utils.setValue(this, "SAVED_MONTHLY_PRICE", price);
        } else if (title.contains("year")) {
            Utils.setValue(this, "SAVED_YEARLY_PRICE", price);
        }
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // Without a tapped plan there is no server id or amount to send, so the purchase is not
        // reported.
        if (selectedPlan == null) {
            return;
        }
        PurchaseSubscriptionRequest request = new PurchaseSubscriptionRequest();
        request.item_id = selectedPlan.subs_id;
        request.transacted_from = "android";
        request.device_type = "android";
        request.trans_id = details.purchaseData.orderId;
        request.transaction_amount = selectedPlan.subs_amount;
        request.purchase_token = details.purchaseData.purchaseToken;
        // The same purchase token is sent under both fields.
        request.android_purchase_token = details.purchaseData.purchaseToken;
        showLoading();
        getAPIManager().purchaseSubscription(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<PurchaseSubscriptionResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<PurchaseSubscriptionResponse>> call, Response<BaseResponse<PurchaseSubscriptionResponse>> response) {
                hideLoading();
                if (isValidResponse(response, getString(R.string.error_occurred))) {
                    Utils.setValue(SubscriptionsAct.this, "ACTIVE_SUBSCRIPTION", true);
                    Intent intent = new Intent(SubscriptionsAct.this, MainAct.class);
                    // Closes any activities above an existing main screen in the task, so pressing
                    // back does not lead here again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PurchaseSubscriptionResponse>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }
}
