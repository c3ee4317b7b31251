/*
 * Shows a category's nested subcategories in a two-column staggered grid, loaded from Realm by the
 * category name in the intent. Tapping an entry that has children pushes the current list onto a
 * stack and shows those children. Tapping a leaf opens ProductsAct with the top category name, the
 * leaf's name and id, and the header image. The system back button pops one level at a time and
 * leaves the screen once the stack is empty.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.responses.AllCategoryResponse;
import com.mivifen.app.views.adapters.CategoriesAdapter;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Objects;
import java.util.Stack;

public class CategoryAct extends BaseAct {
    /**
     * Header image resource from the intent, which defaults to 0 when absent; it is also forwarded
     * to ProductsAct.
     */
    int resId;
    String categoryName;

    @BindView(R.id.rvCategories)
    RecyclerView rvCategories;

    RealmList<AllCategoryResponse> items;
    /**
     * Parent levels above the list currently shown; its depth is how many back presses stay on
     * this screen.
     */
    Stack<RealmList<AllCategoryResponse>> stack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);

        resId = getIntent().getIntExtra("PASSED_CAT_IMAGE", 0);
        categoryName = getIntent().getStringExtra("PASSED_CAT_NAME");

        setCategoryImage(resId);
        setHeader(categoryName);
        showBack();
        showHomeWithAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        rvCategories.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvCategories.addItemDecoration(new SpacesItemDecoration(10, 10, 10, 10));

        // Only the first category with a matching name is used; when none match, a banner is shown
        // and the grid stays empty.
        RealmResults<AllCategoryResponse> results = getRealm().where(AllCategoryResponse.class).equalTo("category_name", categoryName).findAll();
        if (results == null || results.size() == 0) {
            showToast("No data available", INFO);
        } else {
            AllCategoryResponse category = results.first();
            Objects.requireNonNull(category);
            items = category.realmGet$subcategory();
            initAdapter();
        }

    }

    private void initAdapter() {
        // A new adapter is set each time the level changes, so the grid always shows the current
        // items.
        CategoriesAdapter adapter = new CategoriesAdapter(this, items, this::openProductsList);
        rvCategories.setAdapter(adapter);
    }

    private void openProductsList(AllCategoryResponse item) {
        if (item.realmGet$subcategory().size() != 0) {
            stack.push(items);
            items = item.realmGet$subcategory();
            initAdapter();
        } else {
            Intent intent = new Intent(this, ProductsAct.class);
            intent.putExtra("PASSED_CAT_NAME", categoryName);
            intent.putExtra("PASSED_CAT_SUB_NAME", item.realmGet$category_name());
            intent.putExtra("PASSED_CAT_ID", item.realmGet$category_id());
            intent.putExtra("PASSED_CAT_IMAGE", resId);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks up the subcategory levels, then falls through to normal back handling.
        if (stack.isEmpty())
            super.onBackPressed();
        else {
            items = stack.pop();
            initAdapter();
        }

    }
}
