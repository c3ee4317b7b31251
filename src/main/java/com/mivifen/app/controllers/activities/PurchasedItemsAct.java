/*
 * Lists the user's purchased products, split into videos, books and audios, with three radio
 * buttons choosing which list a RecyclerView shows. Each onResume fetches the purchased items,
 * sorts every product into one of the three lists by its media link, and sets an adapter for the
 * checked button's list. Each radio click builds a fresh adapter over the matching list field.
 * Every adapter sends item taps to handleItemClick. Products with a null or empty media link
 * appear in no list.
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
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.models.responses.UnlockedItemResponse;
import com.mivifen.app.views.adapters.ProductsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchasedItemsAct extends BaseAct {

    @BindView(R.id.rdVideos)
    RadioButton rdVideos;
    @BindView(R.id.rdBooks)
    RadioButton rdBooks;
    @BindView(R.id.rdAudios)
    RadioButton rdAudios;
    @BindView(R.id.rvPurchasedItems)
    RecyclerView rvPurchasedItems;

    /**
     * The lists start empty, so a radio click before the first load shows an empty list instead of
     * failing on null.
     */
    ArrayList<ProductResponse> videos = new ArrayList<>();
    ArrayList<ProductResponse> books = new ArrayList<>();
    ArrayList<ProductResponse> audios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_items);
        ButterKnife.bind(this);
        showBack();
        setHeader("PURCHASED ITEMS");
        rvPurchasedItems.setLayoutManager(new LinearLayoutManager(this));
        rvPurchasedItems.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));
        rdVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list field is read at click time, so after a reload this handler shows the
                // new list that loadProducts put in the field.
                rvPurchasedItems.setAdapter(new ProductsAdapter(PurchasedItemsAct.this, videos, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse obj) {
                        handleItemClick(obj);
                    }
                }));
            }
        });
        rdBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvPurchasedItems.setAdapter(new ProductsAdapter(PurchasedItemsAct.this, books, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse obj) {
                        handleItemClick(obj);
                    }
                }));
            }
        });
        rdAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvPurchasedItems.setAdapter(new ProductsAdapter(PurchasedItemsAct.this, audios, new ProductsAdapter.ServicesActions() {
                    @Override
                    public void onClick(ProductResponse obj) {
                        handleItemClick(obj);
                    }
                }));
            }
        });
    }

    /**
     * Fetches the purchased items and rebuilds all three lists from scratch. Only the checked
     * category is displayed, and a failure shows the error and leaves the current lists as they
     * are.
     */
    private void loadProducts() {
        showLoading();
        getAPIManager().getPurchasedItems(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<ArrayList<UnlockedItemResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<UnlockedItemResponse>>> call, Response<BaseResponse<ArrayList<UnlockedItemResponse>>> response) {
                hideLoading();
                if (isValidResponse(response, "")) {
                    // The lists are replaced rather than cleared, so adapters built earlier keep
                    // their old lists. The view changes only because a new adapter is set at the
                    // end.
                    videos = new ArrayList<>();
                    books = new ArrayList<>();
                    audios = new ArrayList<>();
                    for (UnlockedItemResponse obj : response.body().response.detail) {
                        // Items are sorted by substring. A link containing "mp4" anywhere is a
                        // video; otherwise "pdf" makes it a book, and any other non-empty link is
                        // an audio. For example, ".../guide.pdf" goes to books, and a link
                        // containing both "mp4" and "pdf" goes to videos because mp4 is tested
                        // first.
                        if (obj.product.product_media_link != null && obj.product.product_media_link.length()>0) {
                            if (obj.product.product_media_link.contains("mp4")) {
                                videos.add(obj.product);
                            } else if (obj.product.product_media_link.contains("pdf")) {
                                books.add(obj.product);
                            } else {
                                //Audio
                                audios.add(obj.product);
                            }
                        }
                    }
                    rvPurchasedItems.setAdapter(new ProductsAdapter(PurchasedItemsAct.this, getSelectedList(), new ProductsAdapter.ServicesActions() {
                        @Override
                        public void onClick(ProductResponse obj) {
                            handleItemClick(obj);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<UnlockedItemResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    /**
     * Only videos and audios are tested, so books is returned both when books is checked and when
     * no button is checked.
     */
    private ArrayList<ProductResponse> getSelectedList() {
        if (rdVideos.isChecked()) {
            return videos;
        } else if (rdAudios.isChecked()) {
            return audios;
        } else {
            return books;
        }
    }

    /**
     * Loading here rather than in onCreate fetches the items again each time the screen comes back
     * to the foreground, so the lists reflect the latest purchases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadProducts();
    }
}
