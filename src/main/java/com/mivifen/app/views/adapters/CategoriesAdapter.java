/*
 * Shows category names and thumbnails in rows of the category_index layout and hands a tapped
 * category to the ServicesActions callback. onCreateViewHolder inflates a row, onBindViewHolder
 * fills it from the list entry at a position, and getItemCount reads the same list. The
 * lastPosition field, shared by every bind, picks the direction each row slides in from.
 */
package com.mivifen.app.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivifen.app.R;
import com.mivifen.app.models.responses.AllCategoryResponse;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    Context context;
    ServicesActions callback;
    private List<AllCategoryResponse> items;
    /**
     * Last bound position. The value -1 makes the first bind, at position 0, slide up from the
     * bottom.
     */
    int lastPosition = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivLogo;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivLogo = itemView.findViewById(R.id.ivLogo);
        }
    }

    public CategoriesAdapter(Context context, List<AllCategoryResponse> mItems, ServicesActions callback) {
        this.context = context;
        // Keeps the caller's list object itself, so the count and binds follow whatever that list
        // holds when RecyclerView asks.
        this.items = mItems;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_index, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        AllCategoryResponse item = items.get(position);

        viewHolder.tvTitle.setText(item.category_name);

        // A null or empty thumbnail skips loading and shows the placeholder instead.
        if(item.thumbnail != null && item.thumbnail.length() > 0) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            if(context != null)
                Glide.with(context).load(item.thumbnail).apply(options).into(viewHolder.ivLogo);
        } else {
            // Cancels a load still running for the item this recycled row showed before.
            Glide.with(context).clear(viewHolder.ivLogo);
            viewHolder.ivLogo.setImageResource(R.drawable.empty_placeholder);
        }

        // Captures this bind's category. Rebinding a recycled row replaces the listener, so a tap
        // always reports the category on screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(item);
            }
        });

        // A position above the previous bind, such as 4 after 3, slides up. A lower one, such as 1
        // after 4, drops down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops an unfinished slide when the row leaves the window, so a reused view does not
        // resume it.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ServicesActions {
        void onClick(AllCategoryResponse item);
    }
}
