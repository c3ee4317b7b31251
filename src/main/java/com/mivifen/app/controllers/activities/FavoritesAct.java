/*
 * Shows the user's favorite products in one list, split into videos, books and audios by a radio
 * selection. Each onResume fetches favorites from the server and sorts each product into one of
 * three lists by the file type named in its media link. It then shows the list that matches the
 * checked radio button. Tapping a radio button swaps in an adapter over the matching list without
 * another request, and every adapter passes item taps to handleItemClick.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.FavoriteProductResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.views.adapters.ProductsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesAct extends BaseAct {
    @BindView(R.id.rdVideos)
    RadioButton rdVideos;
    @BindView(R.id.rdBooks)
    RadioButton rdBooks;
    @BindView(R.id.rdAudios)
    RadioButton rdAudios;
    @BindView(R.id.rvFavorites)
    RecyclerView rvFavorites;

    /**
     * The three lists are replaced, not cleared, on each load. The radio listeners read these
     * fields only when clicked, so they see the latest lists.
     */
    ArrayList<ProductResponse> videos = new ArrayList<>();
    ArrayList<ProductResponse> books = new ArrayList<>();
    ArrayList<ProductResponse> audios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        ButterKnife.bind(this);

        showBack();
        setHeader(getString(R.string.favorites));

        rvFavorites.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is added once here on the RecyclerView itself, so swapping adapters later
        // does not stack extra spacing.
        rvFavorites.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));

        rdVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter is built on every click instead of reusing one, so it wraps
                // whatever videos holds at click time.
                rvFavorites.setAdapter(new ProductsAdapter(FavoritesAct.this, videos, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse data) {
                        handleItemClick(data);
                    }
                }));
            }
        });

        rdBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvFavorites.setAdapter(new ProductsAdapter(FavoritesAct.this, books, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse data) {
                        handleItemClick(data);
                    }
                }));
            }
        });

        rdAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvFavorites.setAdapter(new ProductsAdapter(FavoritesAct.this, audios, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse data) {
                        handleItemClick(data);
                    }
                }));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, not only in onCreate, refreshes the lists whenever the user
        // comes back to this screen.
        loadProducts();
    }

    private void loadProducts() {
        showLoading();
        getAPIManager().getFavoriteProducts(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<ArrayList<FavoriteProductResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<FavoriteProductResponse>>> call, Response<BaseResponse<ArrayList<FavoriteProductResponse>>> response) {
                hideLoading();
                // When isValidResponse rejects the response, the lists and the adapter stay as
                // they were; the loader has already been hidden either way.
                if (isValidResponse(response, "")) {
                    videos = new ArrayList<>();
                    books = new ArrayList<>();
                    audios = new ArrayList<>();
                    for (FavoriteProductResponse productResponse : response.body().response.detail) {
                        // Favorites with no product or an empty media link are skipped and appear
                        // in no tab.
                        if (productResponse.product != null &&
                                productResponse.product.product_media_link != null &&
                                productResponse.product.product_media_link.length() > 0) {
                            // Sorting tests the lowercased link for "mp4" first, then for "pdf",
                            // and sends everything else to audios. For example ".../talk.MP4"
                            // lands in videos, ".../guide.pdf" in books and ".../song.mp3" in
                            // audios. A link containing both "mp4" and "pdf" goes to videos
                            // because that test comes first.
                            if (productResponse.product.product_media_link.toLowerCase().contains("mp4")) {
                                videos.add(productResponse.product);
                            } else if (productResponse.product.product_media_link.toLowerCase().contains("pdf")) {
                                books.add(productResponse.product);
                            } else {
                                audios.add(productResponse.product);
                            }
                        }
                    }
                    // After a load the adapter follows whichever radio button is already checked,
                    // so a refresh keeps the user's current tab.
                    rvFavorites.setAdapter(new ProductsAdapter(FavoritesAct.this, getSelectedList(), new ProductsAdapter.ServicesActions() {
                        @Override
                        public void onClick(ProductResponse data) {
                            handleItemClick(data);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<FavoriteProductResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Videos and audios are tested explicitly, and books is returned whenever neither is checked,
     * including when no button is checked at all.
     */
    private ArrayList<ProductResponse> getSelectedList() {
        if (rdVideos.isChecked())
            return videos;
        else if (rdAudios.isChecked())
            return audios;
        else {
            return books;
        }
    }
}
