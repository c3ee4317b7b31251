/*
 * Binds products to rows of the product_index layout, showing title, description, thumbnail, a
 * price badge and a play icon, and hands a tapped product to the ServicesActions callback.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it for a position, using the list
 * that getItemCount also reads. The badge depends on the item and on a subscription flag read once
 * at construction. The play icon depends on the product's media link, and the shared lastPosition
 * field picks the slide direction.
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
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.utilities.Utils;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    Context context;
    ServicesActions callback;
    private List<ProductResponse> items;
    /**
     * Position of the previous bind. The value -1 makes the first bind, at position 0, slide up.
     */
    int lastPosition = -1;
    private boolean hasSubscription;

    /**
     * Keeps the row's child views, including the play icon, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvPrice;
        private final ImageView ivLogo;
        private final ImageView ivPrice;
        private final ImageView ivPlay;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            ivPrice = itemView.findViewById(R.id.ivPrice);
            ivPlay = itemView.findViewById(R.id.ivPlay);
        }
    }

    public ProductsAdapter(Context context, List<ProductResponse> mItems, ServicesActions callback) {
        this.context = context;
        this.items = mItems;
        this.callback = callback;

        // Set only here, so a later subscription change appears only in a newly built adapter.
        hasSubscription = Utils.getValue(context, "ACTIVE_SUBSCRIPTION", false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_index, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ProductResponse item = items.get(position);

        viewHolder.tvTitle.setText(item.product_name);
        viewHolder.tvDesc.setText(item.description);

        // A null or empty thumbnail skips the Glide request and shows the placeholder.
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

        // The per-item unlock flag or the subscription wins over product_type and shows the open
        // badge.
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
                    // Puts a space between the symbol and the price, so a product_price of 9.5 is
                    // shown as "$ 9.5".
                    viewHolder.tvPrice.setText(String.format("%s %s", "$", item.product_price));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
                case 3:
                    viewHolder.tvPrice.setText(context.getString(R.string.locked));
                    viewHolder.ivPrice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_price));
                    break;
            }
        }

        // The play icon is set on every path, including GONE on the others, because a recycled row
        // may still show it from an earlier product.
        if(item.product_media_link != null && item.product_media_link.length() > 0) {
            // The test matches the substring anywhere and is case-sensitive. "clip.mp4" shows the
            // icon, "song.MP3" and "talk.wav" hide it.
            if(item.product_media_link.contains("mp3") || item.product_media_link.contains("mp4"))
                viewHolder.ivPlay.setVisibility(View.VISIBLE);
            else
                viewHolder.ivPlay.setVisibility(View.GONE);
        } else {
            viewHolder.ivPlay.setVisibility(View.GONE);
        }

        // Captures the product of this bind. Rebinding replaces the listener, so taps report what
        // the row now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(item);
            }
        });

        // Binding 5 after 4 slides up from the bottom. Binding 0 after 5, as when scrolling back,
        // drops down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears a slide still running when the row leaves the window, so reused views start each
        // animation fresh.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ServicesActions {
        void onClick(ProductResponse item);
    }
}
