/*
 * Holds a list of three-string rows and binds the first, second and third strings to the title,
 * info and description views of each inflated row. The list reference is kept as passed, and every
 * bound row forwards taps to the callback.
 */
package com.mivifen.app.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.R;

import java.util.List;

/**
 * Adapter for rows of text: a title, a highlighted line and a description, as plans and
 * notifications show them; clicks go to the ServicesActions callback with the row's position.
 */
public class TextItemsAdapter extends RecyclerView.Adapter<TextItemsAdapter.ViewHolder> {
    Context context;
    ServicesActions callback;
    private List<String[]> items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvInfo;
        private final TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            tvDesc = itemView.findViewById(R.id.tvDesc);
        }
    }

    public TextItemsAdapter(Context context, List<String[]> mItems, ServicesActions callback) {
        this.context = context;
        this.items = mItems;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_index, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each array needs at least three entries; a shorter one throws an
        // ArrayIndexOutOfBoundsException when its row is bound.
        String[] item = items.get(position);
        viewHolder.tvTitle.setText(item[0]);
        viewHolder.tvInfo.setText(item[1]);
        viewHolder.tvDesc.setText(item[2]);
        // The position captured at bind time is passed unchanged to the callback.
        viewHolder.itemView.setOnClickListener(v -> callback.onClick(position));
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size; an empty list shows no rows.
        return items.size();
    }

    public interface ServicesActions {
        void onClick(int position);
    }
}
