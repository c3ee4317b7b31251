/*
 * Runs a case-insensitive substring query on the stored products after every edit of the search
 * box and replaces the list with the matches. It reads only what Realm holds, so results reflect
 * the catalogue last saved by the main screen, and no network call is made.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.views.adapters.ProductsAdapter;

import io.realm.Case;

import java.util.ArrayList;

/**
 * Searches the products stored in Realm by name, ignoring case, as the user types.
 */
public class SearchAct extends BaseAct {
    RecyclerView rvProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        showBack();
        setHeader(getString(R.string.search));

        rvProducts = findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        rvProducts.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));

        EditText edtSearch = findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces counts as empty and clears the results.
                search(s.toString().trim());
            }
        });
    }

    private void search(String query) {
        ArrayList<ProductResponse> products = new ArrayList<>();
        // An empty query skips the lookup and leaves the list empty instead of showing every
        // product. For example, "tea" matches a product named "Green Tea".
        if (query.length() > 0) {
            for (AllProductResponse item : getRealm().where(AllProductResponse.class)
                    .contains("product_name", query, Case.INSENSITIVE).findAll()) {
                products.add(getProductObject(item));
            }
        }
        // A new adapter is set on each call, so the previous results are always replaced.
        rvProducts.setAdapter(new ProductsAdapter(this, products, this::handleItemClick));
    }
}
