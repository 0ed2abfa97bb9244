/*
 * A scrolling list control that shows data-source items as cards with alternating row colors. The
 * adapter reads items from the data provider and reports cell events back to this view, which
 * forwards taps, edits and deletions to the presenter. The presenter calls back through the
 * AdvancedControlView methods to show or hide the progress row and to refresh rows. Subclasses
 * build the cell controls with cellControl and must assign the presenter before any cell event
 * arrives.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.SViewFactory;
import com.solrafen.snappii.ui.view.advanced.list.presenter.AdvancedListPresenterImpl;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceDataProvider;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.List;

public abstract class SAdvancedListView extends RecyclerView
        implements AdvancedControlView, SView<SValue>, CellViewAdapter.Listener {

    /**
     * Opaque light gray in ARGB, used for rows at odd positions.
     */
    private static final int ODD_ROW_COLOR = 0xFFF2F2F2;

    /**
     * Field initializers run after super(context) and before the constructor body, so the provider
     * already exists when it is handed to the adapter.
     */
    protected final DataSourceDataProvider dataProvider = new DataSourceDataProvider();
    /**
     * This class never assigns this field, and the item callbacks below dereference it.
     */
    protected AdvancedListPresenterImpl presenter;
    private final CellViewAdapterImpl adapter;
    private String controlId;
    /**
     * Only stored and returned; the listed items do not feed it.
     */
    private SValue value;

    protected SAdvancedListView(Context context, AdvancedControl control, final List<Control> cellControls) {
        super(context);
        controlId = control.getControlId();
        final SViewFactory viewFactory = new SViewFactory();
        // Position 0 is white, 1 is gray, 2 is white again, so rows alternate regardless of
        // content.
        final CellViewBackgroundProvider backgroundProvider = new CellViewBackgroundProvider() {
            @Override
            public Drawable getBackground(int position) {
                return new ColorDrawable(position % 2 == 0 ? Color.WHITE : ODD_ROW_COLOR);
            }
        };
        // The progress row and the data rows share one background provider, so the progress row is
        // also colored by its position.
        adapter = new CellViewAdapterImpl(context, new CellViewHolderFactory() {
            @Override
            public CellViewHolder createProgressHolder(View progressView) {
                return new CellViewHolder(backgroundProvider, progressView);
            }

            @Override
            public CellViewHolder createDataHolder(ItemCellView view) {
                return new CardListCellViewHolder(viewFactory, cellControls, backgroundProvider, null, view);
            }
        }, dataProvider);
        // Routes cell taps, edits and deletions back to this view and on to the presenter.
        adapter.setListener(this);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Mutates and returns the same input. For list "orders" and field "total" it sets id
     * "orders-total" and registers it in the config, which is the id the presenter's onItemClick
     * looks up.
     */
    protected static Control cellControl(FormInput input, String listControlId, String fieldId) {
        input.setControlId(listControlId + "-" + fieldId);
        input.setFieldId(FieldId.fromString(fieldId));
        SnappiiApplication.getConfig().addDynamicControl(input.getControlId(), input);
        return input;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        adapter.showProgressView();
    }

    @Override
    public void hideProgress() {
        adapter.removeProgressView();
    }

    @Override
    public void showItems() {
        // Rebinds every row after the presenter has replaced the provider's items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // The presenter has already removed the item from the provider, so only this row is
        // animated out.
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(int position) {
        presenter.onItemClick(position);
    }

    @Override
    public void onItemDelete(int position) {
        presenter.deleteItem(position);
    }

    /**
     * Editing opens the same form as a tap.
     */
    @Override
    public void onItemEdit(int position) {
        presenter.onItemClick(position);
    }

    @Override
    public void onItemCheck(int position, boolean isChecked) {
    }

    @Override
    public void onSButtonClicked(int position, SFormValue formValue, SView sButton) {
    }

    @Override
    public SValue getValue() {
        return value;
    }

    @Override
    public void setValue(SValue value) {
        this.value = value;
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public void setControlId(String id) {
        controlId = id;
    }

    @Override
    public boolean isVisible() {
        return ViewUtils.isVisible(this);
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setSViewListener(SViewListener listener) {
    }
}
