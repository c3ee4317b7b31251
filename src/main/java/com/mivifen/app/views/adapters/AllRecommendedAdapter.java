/*
 * Binds a list of recommended items to rows of the all_recommended_index layout and hands a tapped
 * item to the ServicesActions callback. RecyclerView calls onCreateViewHolder to inflate a row,
 * then onBindViewHolder to fill it for one position with title, description, thumbnail and a price
 * badge. getItemCount reads the same list. Two pieces of adapter state are shared by every bind:
 * the subscription flag read once in the constructor, and lastPosition. So a row's badge and slide
 * direction depend on that state as well as on the item.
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

public class AllRecommendedAdapter extends RecyclerView.Adapter<AllRecommendedAdapter.ViewHolder> {
    Context context;
    ServicesActions callback;
    private List<RecommendedItemResponse> items;
    /**
     * Position of the most recent bind. Starting at -1 means the first bind, at position 0, counts
     * as moving down the list.
     */
    int lastPosition = -1;
    private boolean hasSubscription;

    /**
     * Looks up each child view once when the row is inflated, so binds that reuse the row skip the
     * findViewById calls.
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

    public AllRecommendedAdapter(Context context, List<RecommendedItemResponse> mItems, ServicesActions callback) {
        this.context = context;
        this.items = mItems;
        this.callback = callback;

        // The flag is read only here, so a subscription change after construction shows only in an
        // adapter built afterwards.
        hasSubscription = Utils.getValue(context, "ACTIVE_SUBSCRIPTION", false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_recommended_index, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // RecyclerView passes a position below getItemCount, which reads this same list, so the
        // index stays in range while the list matches what the adapter was last told.
        RecommendedItemResponse item = items.get(position);

        viewHolder.tvTitle.setText(item.product_name);
        viewHolder.tvDesc.setText(item.description);

        // A null or empty thumbnail skips the Glide load and goes to the placeholder branch below.
        if(item.thumbnail != null && item.thumbnail.length() > 0) {
            RequestOptions options = new RequestOptions().centerCrop();
            if(context != null)
                Glide.with(context).load(item.thumbnail).apply(options).into(viewHolder.ivLogo);
        } else {
            // Cancels a load still running for the item this recycled row showed before.
            Glide.with(context).clear(viewHolder.ivLogo);
            viewHolder.ivLogo.setImageResource(R.drawable.empty_placeholder);
        }

        // Either the item's own unlock flag or the app-wide subscription shows the open badge and
        // skips the product_type choice entirely.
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
                    // Separates the symbol and the price with a space, so a product_price of 4.99
                    // reads "$ 4.99".
                    viewHolder.tvPrice.setText(String.format("%s %s", "$", item.product_price));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
                case 3:
                    viewHolder.tvPrice.setText(context.getString(R.string.locked));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
            }
        }

        // The listener captures the item from this bind. A rebind of a recycled row sets a new
        // listener, so a tap reports the item the row now shows.
        viewHolder.itemView.setOnClickListener(v -> {
            callback.onClick(item);
        });

        // Compares with the previous bind: binding 6 after 5 slides up from the bottom, while
        // binding 2 after 6, as when scrolling back, drops down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a slide still running when the row leaves the screen, so the animation does not
        // carry on into the view's next use.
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
