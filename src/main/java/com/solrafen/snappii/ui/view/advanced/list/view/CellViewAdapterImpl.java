/*
 * RecyclerView adapter that shows the provider's rows as data cells and, while loading, one extra
 * progress row at the end. Positions below the provider's count are data rows and the position
 * equal to it is the progress row. getItemCount, getItemViewType, showProgressView and
 * removeProgressView therefore all depend on the loading flag and the provider's count staying in
 * step. Holders come from the factory. Data holders get a listener that turns holder events into
 * adapter positions for the outer Listener, and plain clicks are debounced. Each bind wraps the
 * row in a new SFormValue, then applies the shared cell state, the row's check flag and the edit
 * permissions.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.interfaces.InvalidateListener;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.advanced.list.presenter.CheckableDataProvider;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;

public class CellViewAdapterImpl extends RecyclerView.Adapter<CellViewHolder> implements CellViewAdapter {

    private static final int TYPE_DATA = 1;
    private static final int TYPE_PROGRESS = 2;

    /**
     * Created from the constructor's context and reused for every holder.
     */
    private final LayoutInflater inflater;
    private final CellViewHolderFactory viewHolderFactory;
    private final CheckableDataProvider<DatasourceItem> dataProvider;

    private CellViewAdapter.Listener listener;
    private CellViewAdapter.EditPermissions editPermissions;
    /**
     * Applied to every data cell on bind. setCellViewState does not notify the adapter, so a
     * change shows only in cells bound after it.
     */
    private CellViewState cellViewState = CellViewState.NONE;
    private InvalidateListener invalidateListener;

    /**
     * True while the trailing progress row is part of the item count.
     */
    private boolean loading = false;

    /**
     * Time of the last accepted row click, shared by all holders so the debounce spans the whole
     * list.
     */
    private long mLastClickTime = 0;


    public CellViewAdapterImpl(Context context,
                               CellViewHolderFactory viewHolderFactory,
                               CheckableDataProvider<DatasourceItem> dataProvider) {
        this.viewHolderFactory = viewHolderFactory;
        this.dataProvider = dataProvider;
        this.inflater = LayoutInflater.from(context);
    }

    private DatasourceItem getItem(int position) {
        return dataProvider.getItem(position);
    }

    @Override
    public CellViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (TYPE_PROGRESS == viewType) {
            View progressView = inflater.inflate(R.layout.advanced_list_progress_view, parent, false);
            return viewHolderFactory.createProgressHolder(progressView);
        } else {
            // The data layout must inflate to an ItemCellView, or this cast fails.
            ItemCellView view = (ItemCellView) inflater.inflate(R.layout.advanced_list_cell_view, parent, false);
            final CellViewHolder viewHolder = viewHolderFactory.createDataHolder(view);
            viewHolder.setListener(new CellViewHolder.CellViewListener() {
                @Override
                public void onClick(CellViewHolder holder) {
                    // Compared with the last accepted click; a rejected click does not update the
                    // time, so the gap is measured from the last click that got through.
                    if (!Utils.canPreformSecondClick(mLastClickTime)) {
                        return;
                    }
                    mLastClickTime = System.currentTimeMillis();
                    // The position is read at click time, not captured at creation, because the
                    // holder is recycled across rows. NO_POSITION means the holder is not tied to
                    // an adapter row, and the click is dropped.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(position);
                    }
                }

                @Override
                public void onDeleteClick(CellViewHolder holder) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemDelete(position);
                    }
                }

                @Override
                public void onEditClick(CellViewHolder holder) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemEdit(viewHolder.getAdapterPosition());
                    }
                }

                @Override
                public void onCheckChanged(CellViewHolder holder, boolean isChecked) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemCheck(viewHolder.getAdapterPosition(), isChecked);
                    }
                }

                @Override
                public void onSButtonClicked(CellViewHolder holder, SFormValue formValue, SView sButton) {
                    if (listener != null) {
                        listener.onSButtonClicked(viewHolder.getAdapterPosition(), formValue, sButton);
                    }
                }
            });
            return viewHolder;
        }
    }

    @Override
    public void onViewRecycled(CellViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_PROGRESS) {
            SFormValue formValue;
            DatasourceItem dataItem = getItem(position);
            // A fresh form value per bind, named by the position as a string, so values from a row
            // previously bound to this holder do not carry over.
            formValue = new SFormValue(String.valueOf(position));
            formValue.setDatasourceItem(dataItem);
            holder.setValues(formValue, position);
            // Asks for a new layout pass so the cell is measured again with the values just set.
            holder.itemView.requestLayout();
            boolean isChecked = dataProvider.isItemChecked(position);
            // The check flag is read from the provider for the same position, and the state is
            // applied after the values are set.
            holder.setState(cellViewState, isChecked, editPermissions);
            // The item number handed to the holder is the position as a decimal string, for
            // example "3" for the fourth row.
            holder.performCalculations(Integer.toString(position));
        } else {
            // Progress holders receive a null form value.
            holder.setValues(null, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 rows, positions 0 to 4 are data and 5 is progress; position 5 is only reachable
        // while loading adds it to the count.
        return (position >= dataProvider.getCount()) ? TYPE_PROGRESS : TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the progress view while loading; with 5 rows that is 6 items.
        return dataProvider.getCount() + (loading ? 1 : 0);
    }

    public void setListener(CellViewAdapter.Listener listener) {
        this.listener = listener;
    }

    public void setEditPermissions(CellViewAdapter.EditPermissions editPermissions) {
        this.editPermissions = editPermissions;
    }


    public void setCellViewState(CellViewState state) {
        this.cellViewState = state;
    }

    public void setInvalidateListener(InvalidateListener listener) {
        this.invalidateListener = listener;
    }

    public void showProgressView() {
        if (!loading) {
            loading = true;
            // Called after loading is set, so getItemCount already counts the new row; with 5
            // items this notifies insertion at 5, the index of the progress row.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeProgressView() {
        if (loading) {
            loading = false;
            // Called after loading is cleared, so getItemCount equals the row count again, which
            // is the index the progress row had; with 5 rows, position 5 is removed.
            notifyItemRemoved(getItemCount());
        }
    }
}
