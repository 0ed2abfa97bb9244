/*
 * Base RecyclerView holder for list rows. It keeps the background provider and a listener for row
 * events, while its binding, state, calculation and button hooks do nothing until a subclass
 * overrides them. SAdvancedListView uses this base class directly for its progress row.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;

public class CellViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set after construction through setListener, so it stays null until then.
     */
    protected CellViewListener listener;
    protected CellViewBackgroundProvider backgroundProvider;

    public CellViewHolder(CellViewBackgroundProvider backgroundProvider, View itemView) {
        super(itemView);
        this.backgroundProvider = backgroundProvider;
    }

    public void setListener(CellViewListener listener) {
        this.listener = listener;
    }

    public void setValues(SFormValue formValue, int position) {
    }

    public void setState(CellViewState state, boolean isChecked, CellViewAdapter.EditPermissions permissions) {
    }

    /**
     * Same shape as SButtonClickListener; this default reports false.
     */
    public boolean onSButtonClick(SView view) {
        return false;
    }

    public void performCalculations(String itemNumber) {
    }

    /**
     * Each callback passes the holder itself. onCheckChanged adds the new checked state, and
     * onSButtonClicked adds the row's SFormValue and the tapped view.
     */
    public interface CellViewListener {

        void onClick(CellViewHolder holder);

        void onDeleteClick(CellViewHolder holder);

        void onEditClick(CellViewHolder holder);

        void onCheckChanged(CellViewHolder holder, boolean isChecked);

        void onSButtonClicked(CellViewHolder holder, SFormValue formValue, SView sButton);
    }
}
