/*
 * Lists the user's subscribed items, typed as recommended items, using the all_recommended_index
 * row layout, and passes a tapped item to the ServicesActions callback. onCreateViewHolder
 * inflates a row and onBindViewHolder fills title, description, thumbnail and price badge for a
 * position. getItemCount sizes the list from the same list. A subscription flag fixed at
 * construction and the lastPosition field are shared by every bind, so the badge and the slide
 * direction come partly from adapter state rather than the item alone.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivifen.app.R;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.utilities.Utils;

import java.util.List;

public class MySubsAdapter extends RecyclerView.Adapter<MySubsAdapter.ViewHolder> {
    Context context;
    ServicesActions callback;
    private List<RecommendedItemResponse> items;
    /**
     * Position bound last. The value -1 lets the first bind, at position 0, count as a downward
     * move.
     */
    int lastPosition = -1;
    private boolean hasSubscription;

    /**
     * Holds the row's child views found once at inflation and reused by every later bind of that
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvPrice;
        private final ImageView ivLogo;
        private final ImageView ivPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            ivPrice = itemView.findViewById(R.id.ivPrice);
        }
    }

    public MySubsAdapter(Context context, List<RecommendedItemResponse> mItems, ServicesActions callback) {
        this.context = context;
        this.items = mItems;
        this.callback = callback;

        // Read once, so the badge logic keeps this value for the adapter's whole life even if the
        // stored flag later changes.
        hasSubscription = Utils.getValue(context, "ACTIVE_SUBSCRIPTION", false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_recommended_index, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The index is valid only while the list matches the count RecyclerView was last given,
        // since getItemCount reads this list.
        RecommendedItemResponse item = items.get(position);

        viewHolder.tvTitle.setText(item.product_name);
        viewHolder.tvDesc.setText(item.description);

        // Only a non-null, non-empty thumbnail starts a Glide load. Otherwise the placeholder
        // branch runs.
        if(item.thumbnail != null && item.thumbnail.length() > 0) {
            RequestOptions options = new RequestOptions().centerCrop();
            if(context != null)
                Glide.with(context).load(item.thumbnail).apply(options).into(viewHolder.ivLogo);
        } else {
            // Cancels a load still running for the item this recycled row showed before.
            Glide.with(context).clear(viewHolder.ivLogo);
            viewHolder.ivLogo.setImageResource(R.drawable.empty_placeholder);
        }

        // An unlocked item or an active subscription overrides product_type and always shows the
        // open badge.
        if(item.is_unlocked_count || hasSubscription) {
            viewHolder.tvPrice.setText(context.getString(R.string.open));
            viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_open));
        } else {
            switch (item.product_type) {
                case 1:
                    viewHolder.tvPrice.setText(context.getString(R.string.free));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_free));
                    break;
                case 2:
                    // Builds the price with a space after the symbol, so a product_price of 12
                    // becomes "$ 12".
                    viewHolder.tvPrice.setText(String.format("%s %s", "$", item.product_price));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
                case 3:
                    viewHolder.tvPrice.setText(context.getString(R.string.locked));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
            }
        }

        // The anonymous listener captures this bind's item. Each rebind installs a fresh one, so a
        // recycled row reports its current item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(item);
            }
        });

        // Binding 8 after 7 slides the row up from the bottom. Binding 3 after 8, when scrolling
        // back up, drops it down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Ends a slide still running when the row is detached, so the next bind starts its own
        // animation from rest.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ServicesActions {
        void onClick(RecommendedItemResponse item);
    }
}
