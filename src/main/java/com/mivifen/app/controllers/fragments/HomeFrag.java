/*
 * Runs the home screen: category tiles that open CategoryAct, shortcuts to favorites, search and
 * the full recommended list, a share action, and a horizontal carousel of recommended items.
 * onCreateView binds the views, wires the clicks and calls loadRecommended. On a valid response,
 * the callback sets up the layout manager, adapter and snap helper, then startAutoScroll starts a
 * repeating timer. The timer task reads the layoutManager and adapter set by that callback, and
 * onDestroyView cancels the timer. A tap on a carousel item goes through getProductObject to the
 * host MainAct's handleItemClick.
 */
package com.mivifen.app.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.AllRecommendedAct;
import com.mivifen.app.controllers.activities.CategoryAct;
import com.mivifen.app.controllers.activities.FavoritesAct;
import com.mivifen.app.controllers.activities.MainAct;
import com.mivifen.app.controllers.activities.SearchAct;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.utilities.Utils;
import com.mivifen.app.views.adapters.RecommendedAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFrag extends BaseFrag {

    @BindView(R.id.relResources)
    RelativeLayout relResources;
    @BindView(R.id.relAudio)
    RelativeLayout relAudio;
    @BindView(R.id.relVideos)
    RelativeLayout relVideos;
    @BindView(R.id.relBooks)
    RelativeLayout relBooks;
    @BindView(R.id.relFavorites)
    RelativeLayout relFavorites;
    @BindView(R.id.circleSearch)
    ImageView circleSearch;
    @BindView(R.id.tvViewAll)
    TextView tvViewAll;
    @BindView(R.id.rvRecommended)
    RecyclerView rvRecommended;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    RecommendedAdapter adapter;
    /**
     * Replaced by the server's list on a valid load; the adapter is built on that same list.
     */
    ArrayList<RecommendedItemResponse> items = new ArrayList<>();
    /**
     * Set only on a valid load; the auto-scroll task reads it, which is why the timer starts only
     * after this is assigned.
     */
    LinearLayoutManager layoutManager;
    /**
     * Null until the first valid load; each valid load creates a new one.
     */
    Timer timer;

    public HomeFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding fills the fields used by the listeners below, so it must run first.
        ButterKnife.bind(this, rootView);
        showMenuAction(rootView, view -> {
            // The isAdded check skips the call while detached; the cast fails for any host other
            // than MainAct.
            if (isAdded()) {
                ((MainAct) getActivity()).openDrawer();
            }
        });

        relResources.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CategoryAct.class);
            // CategoryAct receives a fixed English category name plus an icon resource id; the
            // other three tiles differ only in these two extras.
            intent.putExtra("PASSED_CAT_NAME", "Resources");
            intent.putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_resources);
            startActivity(intent);
        });

        relAudio.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CategoryAct.class);
            intent.putExtra("PASSED_CAT_NAME", "Audio");
            intent.putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_audio);
            startActivity(intent);
        });

        relVideos.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CategoryAct.class);
            intent.putExtra("PASSED_CAT_NAME", "Video");
            intent.putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_videos);
            startActivity(intent);
        });

        relBooks.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CategoryAct.class);
            intent.putExtra("PASSED_CAT_NAME", "Books");
            intent.putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_books);
            startActivity(intent);
        });

        relFavorites.setOnClickListener(view -> {
            // When the user is not logged in, isLoggedIn shows the login dialog itself, so nothing
            // else happens here.
            if (isLoggedIn())
                Utils.goToActivity(getActivity(), FavoritesAct.class, false);
        });

        circleSearch.setOnClickListener(view -> {
            Utils.goToActivity(getActivity(), SearchAct.class, false);
        });

        tvViewAll.setOnClickListener(view -> {
            Utils.goToActivity(getActivity(), AllRecommendedAct.class, false);
        });

        // Starts the request while the view is still being built; the callback fills the carousel
        // later.
        loadRecommended();

        ivShare.setOnClickListener(view -> {
            shareAction();
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        makeViewsAnimation(v);
    }

    @Override
    public void onDestroyView() {
        // The carousel goes with the view, so its timer stops; a new view starts a new one.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void shareAction() {
        String message = "Download Brightleaf app from Google Play or the App Store.\n\n\n";

        String link = "https://play.google.com/store/apps/details?id=YOUR_PLAY_APP_ID";

        String iphoneLink = "itms://itunes.apple.com/de/app/x-gift/idYOUR_APP_STORE_ID";

        // The final text is the message, three line breaks, then the two store links separated by
        // a blank line.
        message += link + "\n\n" + iphoneLink;

        Utils.share(message, getContext());
    }

    private void loadRecommended() {
        showLoading();
        getAPIManager().getRecommendedItemsWithoutLogin().enqueue(new Callback<BaseResponse<ArrayList<RecommendedItemResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Response<BaseResponse<ArrayList<RecommendedItemResponse>>> response) {
                hideLoading();
                // Silent check: an invalid body leaves the carousel empty with no alert, while
                // onFailure below does show an error.
                if (isValidResponseWithoutError(response)) {
                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    rvRecommended.setLayoutManager(layoutManager);

                    // Uses the server's list directly as the adapter's data.
                    items = response.body().response.detail;

                    adapter = new RecommendedAdapter(getActivity(), items, new RecommendedAdapter.ServicesActions() {
                        @Override
                        public void onClick(RecommendedItemResponse item) {
                            ((MainAct) getActivity()).handleItemClick(getProductObject(item));
                        }
                    });

                    rvRecommended.setAdapter(adapter);
                    // Flings move one item at a time, mirrored for Arabic, as set up in
                    // getSnapHelper.
                    getSnapHelper().attachToRecyclerView(rvRecommended);

                    // Runs only after layoutManager and adapter are set, since the timer task
                    // dereferences both.
                    startAutoScroll();

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<RecommendedItemResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    private void makeViewsAnimation(View v) {
        // Applies the same entrance animation to every tile and the search button, each with 1200
        // as the first argument.
        Utils.makeViewAnimation(1200, v.findViewById(R.id.relResources), R.anim.up_from_bottom);
        Utils.makeViewAnimation(1200, v.findViewById(R.id.relAudio), R.anim.up_from_bottom);
        Utils.makeViewAnimation(1200, v.findViewById(R.id.relVideos), R.anim.up_from_bottom);
        Utils.makeViewAnimation(1200, v.findViewById(R.id.relBooks), R.anim.up_from_bottom);
        Utils.makeViewAnimation(1200, v.findViewById(R.id.relFavorites), R.anim.up_from_bottom);
        Utils.makeViewAnimation(1200, v.findViewById(R.id.circleSearch), R.anim.up_from_bottom);
    }

    private void startAutoScroll() {
        // Advances the carousel every 3.5 seconds, wrapping back to the start at the end
        timer = new Timer();
        // Ticks on the Timer's background thread until onDestroyView cancels it, and hands each
        // scroll to the UI thread. The first tick fires immediately.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // post moves the scroll onto the UI thread, where layoutManager and adapter are
                // read at tick time.
                rvRecommended.post(() -> {
                    // Example with 6 items: if the last fully visible position is 3, the list
                    // scrolls to 4; once it is 5, it scrolls back to 0. When no item is fully
                    // visible, the position is -1, so the next step scrolls to 0.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(rvRecommended, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                    } else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(rvRecommended, new RecyclerView.State(), 0);
                    }
                });
            }
        }, 0, 3500);
    }
}
