/*
 * Shows the products of one category in a vertical list, taking the category id, names and header
 * image from the launching intent. Each time the screen resumes, it fetches through the logged-in
 * or the guest endpoint. It keeps only the response groups whose category id matches, flattens
 * their products into the products field and sets a new adapter whose taps go to handleItemClick.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CategoryProductResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.views.adapters.ProductsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsAct extends BaseAct {

    @BindView(R.id.rvProducts)
    RecyclerView rvProducts;

    /**
     * Drawable resource shown as the category image; it is 0 when the intent carries no
     * PASSED_CAT_IMAGE extra.
     */
    int resId;

    String categoryId, categoryName, subCategoryName;

    /**
     * Flattened products of the current category; each successful load replaces this reference
     * with a new list instead of clearing the old one.
     */
    ArrayList<ProductResponse> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);

        // The extras are read without checks, so a missing string extra leaves its field null.
        resId = getIntent().getIntExtra("PASSED_CAT_IMAGE", 0);
        categoryId = getIntent().getStringExtra("PASSED_CAT_ID");
        categoryName = getIntent().getStringExtra("PASSED_CAT_NAME");
        subCategoryName = getIntent().getStringExtra("PASSED_CAT_SUB_NAME");

        showBack();
        setHeader(categoryName);
        setSubHeader(subCategoryName);
        setCategoryImage(resId);
        showHomeWithAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainAct.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainAct in the
                // back stack, so the home button drops this screen instead of piling MainAct on
                // top of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        rvProducts.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refetches the list every time the screen returns to
        // the foreground.
        if (isLoggedInNoAction()) {
            loadProducts();
        } else {
            loadProductsWithoutLogin();
        }
    }

    private void loadProducts() {
        showLoading();
        // The request is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can hide the loader and set the adapter directly.
        getAPIManager().getProductsByCategory(getStoredUserId(), getAuthId(), categoryId).enqueue(new Callback<BaseResponse<ArrayList<CategoryProductResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<CategoryProductResponse>>> call, Response<BaseResponse<ArrayList<CategoryProductResponse>>> response) {
                hideLoading();
                // If the response is rejected, nothing below runs and the list keeps whatever
                // adapter an earlier load set.
                if (isValidResponse(response, getString(R.string.no_products_here))) {
                    ArrayList<CategoryProductResponse> categoryProductResponses = response.body().response.detail;

                    ArrayList<CategoryProductResponse> products = new ArrayList<>();
                    for (CategoryProductResponse p : categoryProductResponses) {
                        // Example: groups with category ids "5" (two products) and "7" (three
                        // products) and a categoryId of "5" leave one group, so two products are
                        // shown. A null categoryId matches no group and the list ends up empty.
                        if (p.category_id.equals(categoryId)) {
                            products.add(p);
                        }
                    }

                    // Flattening keeps server order, group by group.
                    ProductsAct.this.products = new ArrayList<>();
                    for (CategoryProductResponse c : products) {
                        ProductsAct.this.products.addAll(c.products);
                    }

                    // A new adapter is built on each load rather than updating the previous one.
                    rvProducts.setAdapter(new ProductsAdapter(ProductsAct.this, ProductsAct.this.products, new ProductsAdapter.ServicesActions() {
                        @Override
                        public void onClick(ProductResponse item) {
                            handleItemClick(item);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<CategoryProductResponse>>> call, Throwable t) {
                // The loader is hidden before the error is shown so it does not stay on screen
                // after a network failure.
                hideLoading();
                showFailureError(t);
            }
        });
    }

    private void loadProductsWithoutLogin() {
        showLoading();
        // Guest variant with the same parameters and handling; only the endpoint differs, so any
        // change to filtering or adapter setup has to be made in both callbacks.
        getAPIManager().getProductsByCategoryWithoutLogin(getStoredUserId(), getAuthId(), categoryId).enqueue(new Callback<BaseResponse<ArrayList<CategoryProductResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<CategoryProductResponse>>> call, Response<BaseResponse<ArrayList<CategoryProductResponse>>> response) {
                hideLoading();
                if (isValidResponse(response, getString(R.string.no_products_here))) {
                    ArrayList<CategoryProductResponse> categoryProductResponses = response.body().response.detail;

                    ArrayList<CategoryProductResponse> products = new ArrayList<>();
                    for (CategoryProductResponse p : categoryProductResponses) {
                        if (p.category_id.equals(categoryId)) {
                            products.add(p);
                        }
                    }

                    ProductsAct.this.products = new ArrayList<>();
                    for (CategoryProductResponse c : products) {
                        ProductsAct.this.products.addAll(c.products);
                    }

                    rvProducts.setAdapter(new ProductsAdapter(ProductsAct.this, ProductsAct.this.products, new ProductsAdapter.ServicesActions() {
                        @Override
                        public void onClick(ProductResponse item) {
                            handleItemClick(item);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<CategoryProductResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }
}
