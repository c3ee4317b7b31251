/*
 * Screen that fetches recommended items and lists them vertically. On creation it binds views,
 * sets up the list, and then picks one of two requests depending on login state. Both requests
 * show a loading indicator and hide it in either callback. A valid response fills the list through
 * a new adapter, and a failure is reported through the base class.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.views.adapters.AllRecommendedAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllRecommendedAct extends BaseAct {

    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recommended);
        // Binding has to come after setContentView, because the views it looks up only exist once
        // the layout is inflated.
        ButterKnife.bind(this);
        showBack();
        setHeader("RECOMMENDED ITEMS");

        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        rvProducts.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));

        // Logged-in users get the request carrying their user id and auth id; everyone else gets
        // the endpoint that takes no credentials.
        if (isLoggedInNoAction())
            loadRecommended();
        else
            loadRecommendedWithoutLogin();
    }

    private void loadRecommended() {
        showLoading();
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread, so the list can be changed directly inside the callbacks.
        getAPIManager().getRecommendedItems(getStoredUserId(),getAuthId()).enqueue(new Callback<BaseResponse<ArrayList<RecommendedItemResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Response<BaseResponse<ArrayList<RecommendedItemResponse>>> response) {
                hideLoading();
                // The adapter is created only for a response that passes validation, so an invalid
                // response leaves the list without an adapter.
                if (isValidResponse(response, "")) {
                    rvProducts.setAdapter(new AllRecommendedAdapter(AllRecommendedAct.this, response.body().response.detail, new AllRecommendedAdapter.ServicesActions() {
                        @Override
                        public void onClick(RecommendedItemResponse item) {
                            // Each tapped item is first converted to a product object and then
                            // given to the shared click handling in the base activity.
                            handleItemClick(getProductObject(item));
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Unauthenticated version of loadRecommended, with the same loading, adapter and error
     * handling.
     */
    private void loadRecommendedWithoutLogin() {
        showLoading();
        getAPIManager().getRecommendedItemsWithoutLogin().enqueue(new Callback<BaseResponse<ArrayList<RecommendedItemResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Response<BaseResponse<ArrayList<RecommendedItemResponse>>> response) {
                hideLoading();
                if (isValidResponse(response, "")) {
                    rvProducts.setAdapter(new AllRecommendedAdapter(AllRecommendedAct.this, response.body().response.detail, new AllRecommendedAdapter.ServicesActions() {
                        @Override
                        public void onClick(RecommendedItemResponse item) {
                            handleItemClick(getProductObject(item));
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Throwable t) {
                // The indicator is hidden before the error is shown, so it does not stay on screen
                // after a failed call.
                hideLoading();
                showFailureError(t);
            }
        });
    }
}
