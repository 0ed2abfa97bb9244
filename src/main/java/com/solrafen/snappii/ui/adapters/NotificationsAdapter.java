/*
 * RecyclerView adapter that lists deal notifications as padded text rows, with an optional
 * progress row after them. Deals take positions 0 to size-1, and the progress row, when shown,
 * takes position size. Each change sends the matching fine-grained notification so that inserts
 * and removals animate.
 */
package com.solrafen.snappii.ui.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrafen.snappii.values.SDealValue;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemListener {
        void onItemClick(View view, int dealPosition, SDealValue deal);
    }

    private static final int TYPE_DEAL = 0;
    private static final int TYPE_PROGRESS = 1;

    private final List<SDealValue> items = new ArrayList<>();
    private boolean showProgress;
    private ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void showProgressView() {
        if (!showProgress) {
            showProgress = true;
            // The row belongs at index size, so with 10 deals it is inserted at position 10.
            notifyItemInserted(items.size());
        }
    }

    public void hideProgressView() {
        if (showProgress) {
            showProgress = false;
            // The row is removed from the same index that showProgressView used, as long as deals
            // are added through addItems.
            notifyItemRemoved(items.size());
        }
    }

    public void clearItems() {
        items.clear();
        // A full refresh; a progress row that is showing stays and moves to position 0.
        notifyDataSetChanged();
    }

    public void addItems(List<SDealValue> deals) {
        int start = items.size();
        items.addAll(deals);
        // New deals are inserted at positions start to start+n-1, before any progress row, which
        // is shifted down by n.
        notifyItemRangeInserted(start, deals.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the deals is the progress row.
        return position < items.size() ? TYPE_DEAL : TYPE_PROGRESS;
    }

    @Override
    public int getItemCount() {
        return items.size() + (showProgress ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_PROGRESS) {
            view = new ProgressBar(parent.getContext());
        } else {
            TextView textView = new TextView(parent.getContext());
            // Converts 16 dp to pixels, for example 32 px at density 2.0.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            view = textView;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass serves as the holder.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_DEAL) {
            view.setOnClickListener(v -> {
                // The position is read from the holder at click time, so clicks follow the current
                // layout after inserts and removals; NO_POSITION is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && itemListener != null) {
                    itemListener.onItemClick(v, position, items.get(position));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, and unread deals are shown in bold.
        if (holder.getItemViewType() == TYPE_DEAL) {
            SDealValue deal = items.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(deal.getNotificationText());
            textView.setTypeface(null, deal.isUnread() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
