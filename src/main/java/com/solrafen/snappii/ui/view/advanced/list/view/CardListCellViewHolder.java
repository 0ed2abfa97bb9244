/*
 * Binds one card-style row of a list. The constructor builds the cell's view tree once from the
 * configured controls, records each created SView by control id, and wires the row, edit and
 * delete clicks to the shared listener. On each bind, setValues looks up the view for each control
 * and builds its value from the datasource item. It masks card numbers and turns brand names into
 * drawable paths, then shows the value and records it in the row's form value. Later edits in
 * those views are added to the same form value through a listener that holds the holder weakly,
 * and setState shows or hides the edit overlay.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.HasFieldId;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.ui.view.LayoutBuilder;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.SViewFactory;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SImageValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CardListCellViewHolder extends CellViewHolder {

    private FrameLayout cellLayout;
    private SViewFactory viewFactory;
    private List<Control> cellControls;
    private OverlayItemView overlay;

    public SFormValue formValue;

    /**
     * Views keyed by control id, filled by the layout builder callback; a later view with the same
     * id replaces the earlier one.
     */
    public Map<String, SView> views = new HashMap<>();


    public CardListCellViewHolder(SViewFactory viewFactory,
                                  List<Control> cellControls,
                                  CellViewBackgroundProvider backgroundProvider,
                                  ControlValueFormulasManager formulasManager,
                                  View itemView) {
        super(backgroundProvider, itemView);
        this.viewFactory = viewFactory;
        this.cellControls = cellControls;
        overlay = itemView.findViewById(R.id.overlay);

        // The layout must be built before any bind, because setValues only fills controls that
        // have a view in this map; the click wiring needs the overlay found above.
        buildLayout();
        setupClickListeners();
    }

    private void buildLayout() {
        cellLayout = itemView.findViewById(R.id.cell_layout);
        // Lets the container take focus before its child views are offered it.
        cellLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        LayoutBuilder builder = SnappiiApplication.getInstance().getAppModule().getLayoutBuilder();
        ViewGroup layout = builder.buildLayout(this.cellControls, itemView.getContext(),
                null, true, this.viewFactory,
                new LayoutBuilder.ViewCreatedListener() {
            @Override
            public void onViewCreated(SView view) {
                // Records each SView the builder creates so setValues can find it by control id.
                CardListCellViewHolder.this.views.put(view.getControlId(), view);
            }
        });
        ViewUtils.replaceView(cellLayout, layout);
    }

    private void setupClickListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may not be set yet, so a click is dropped until it is.
                if (listener != null) {
                    listener.onClick(CardListCellViewHolder.this);
                }
            }
        });
        overlay.findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(CardListCellViewHolder.this);
                }
            }
        });
        overlay.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(CardListCellViewHolder.this);
                }
            }
        });
    }

    @Override
    public void setValues(SFormValue formValue, int position) {
        DatasourceItem datasourceItem = formValue.getDatasourceItem();
        // The background is picked per position by the provider, so rows can differ by index.
        Drawable background = backgroundProvider.getBackground(position);
        itemView.setBackground(background);
        this.formValue = formValue;

        for (Control control : cellControls) {
            SView view = views.get(control.getControlId());
            // Controls without a field id keep an empty id, which skips the card-specific
            // rewriting below.
            String fieldId = "";
            if(control instanceof HasFieldId) {
                fieldId = ((HasFieldId) control).getFieldId().getId();
            }

            if (view != null) {
                SValue value = SValueFactory.createControlValue(control, datasourceItem);
                if (value == null) {
                    Timber.e("Datasource value for " + control.getControlId() + " is null");
                } else {
                    // The rewrite happens before setValue, so the view and the form value both get
                    // the masked or mapped value.
                    if (!fieldId.isEmpty()) {
                        replaceValue(value, fieldId);
                    }
					view.setValue(value);
					formValue.addControlValue(value);
				}
                // A fresh listener is attached on every bind, even when no value was made, so
                // edits go to the formValue of the current bind.
                view.setSViewListener(new CellViewSViewListener(this));
            }
        }
    }

    private void replaceValue(SValue value, String fieldId) {
        if((fieldId != null && !fieldId.isEmpty()) && value != null) {
            String tempValue = value.getTextValue();
            // An empty text is left as it is, so empty numbers and brands are neither masked nor
            // mapped.
            if (tempValue.isEmpty()) {
                return;
            }

            // Only the Number and Brand field ids are rewritten. For Brand, the value is treated
            // as an SImageValue and given a drawable path; other ids pass through unchanged.
            if (fieldId.equals("Number")) {
                value.setTextValue(prepareCardNumber(tempValue));
            } else if (fieldId.equals("Brand")) {
                ((SImageValue) value).setPath(prepareCardBrand(tempValue));
            }
        }
    }

    private String prepareCardNumber(String value) {
        // Keeps only the last four characters, so the input needs at least four; for example,
        // 4111111111111111 becomes **** **** **** 1111.
        String lastFour = value.substring(value.length() - 4);
        return "**** **** **** " + lastFour;
    }

    private String prepareCardBrand(String value) {
        String result;
        switch (value) {
            case "American Express":
                result = "drawable://" + R.drawable.card_american_express;
                break;
            case "Discover":
                result = "drawable://" + R.drawable.card_discover;
                break;
            case "JCB":
                result = "drawable://" + R.drawable.card_jcb;
                break;
            case "Diners Club":
                result = "drawable://" + R.drawable.card_diners_club;
                break;
            case "Visa":
                result = "drawable://" + R.drawable.card_visa;
                break;
            case "MasterCard":
                result = "drawable://" + R.drawable.card_mastercard;
                break;
            default:
                result = "drawable://" + R.drawable.card_unknown;
                break;
        }

        return result;
    }


    @Override
    public void setState(CellViewState cellViewState, boolean isChecked, CellViewAdapter.EditPermissions permissions) {
        // Null and NONE both hide the overlay; any other state shows it, highlighted when the
        // state asks for the overlay.
        if (cellViewState == null || cellViewState.equals(CellViewState.NONE)) {
            overlay.setVisibility(View.GONE);
        } else {
            overlay.setHighlight(cellViewState.isShowOverlay());
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSButtonClick(SView view) {
        return false;
    }

    @Override
    public void performCalculations(String itemNumber) {
    }

    private static class CellViewSViewListener implements SViewListener {

        /**
         * Held weakly so that a listener kept by a view does not keep the holder alive.
         */
        private WeakReference<CardListCellViewHolder> viewHolderWeakReference;

        public CellViewSViewListener(CardListCellViewHolder holder) {
            viewHolderWeakReference = new WeakReference<>(holder);
        }

        @Override
        public boolean wantReceive() {
            return true;
        }

        @Override
        public void onValueChanged(SValue value) {
            // Once the holder has been collected, the change is dropped.
            if (viewHolderWeakReference.get() == null) {
                return;
            }
            viewHolderWeakReference.get().formValue.addControlValue(value);
        }
    }
}
