/*
 * Declares an AdvancedCardInput bound to data source 7, stores four card rows in it, opens
 * FormActivity on a form holding the card list, and waits until the fourth cell is bound. A
 * listener set afterwards records click, edit and delete calls by position. The tests check that
 * cells show masked numbers and brand images, that rebinding reuses the same views, that a quick
 * second tap is dropped, that the overlay follows the cell state, and that a single progress row
 * is inserted and removed.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.*;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.ui.view.*;
import com.solrafen.snappii.values.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CardListTest {

    /**
     * Holder views are keyed by the list value id card-cards joined with the field name.
     */
    private static final String NUMBER = "card-cards-Number";
    private RecyclerView list;
    private CellViewAdapterImpl adapter;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void showCards() throws Exception {
        TestConfigs.load("{controls:[{controlType:AdvancedCardInput,controlId:card,dataSourceId:7}]}");
        // Each entry is split at its first space into a number and a brand, which may itself
        // contain a space.
        for (String card : "4111111111111111 Visa,5500000000000004 MasterCard,340000000000009 American Express,6011000000000012 Maestro".split(",")) {
            Map<String, String> row = new HashMap<>();
            row.put("Number", card.substring(0, card.indexOf(' ')));
            row.put("Brand", card.substring(card.indexOf(' ') + 1));
            DataSourceManager.getInstance().add(7, row);
        }
        SFormValue form = new SFormValue("form");
        form.addControlValue(new SValue("card-cards", null));
        SnappiiApplication.getFormManager().pushForm(form);
        ViewGroup content = Robolectric.buildActivity(FormActivity.class).setup().get().findViewById(android.R.id.content);
        list = (RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        adapter = (CellViewAdapterImpl) list.getAdapter();
        // Waits up to 200 rounds of idling and sleeping for position 3 to be bound.
        for (int i = 0; i < 200 && holder(3) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Set after the list has loaded, so only taps made by the tests are recorded.
        adapter.setListener(new CellViewAdapter.Listener() {
            public void onItemClick(int p) { calls.add("click " + p); }
            public void onItemDelete(int p) { calls.add("delete " + p); }
            public void onItemEdit(int p) { calls.add("edit " + p); }
            public void onItemCheck(int p, boolean checked) { }
            public void onSButtonClicked(int p, SFormValue form, SView button) { }
        });
    }

    private CardListCellViewHolder holder(int position) {
        return (CardListCellViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private String shown(CardListCellViewHolder h) {
        return ((STextView) h.views.get(NUMBER)).getText() + " "
                + ((SImageInputView) h.views.get("card-cards-Brand")).getValue().getPath();
    }

    @Test
    public void formScreenListsStoredCardsAndReportsATap() {
        assertEquals("**** **** **** 1111 drawable://" + R.drawable.card_visa, shown(holder(0)));
        holder(0).itemView.performClick();
        assertEquals("[click 0]", calls.toString());
    }

    @Test
    public void cellsAreBuiltOnceAndBindMaskedNumbersBrandImagesAndEdits() {
        int[] brands = {R.drawable.card_visa, R.drawable.card_mastercard, R.drawable.card_american_express, R.drawable.card_unknown};
        String[] last = {"1111", "0004", "0009", "0012"};
        for (int i = 0; i < 4; i++) {
            // The fourth brand is not recognised and gets the unknown-card image.
            assertEquals("**** **** **** " + last[i] + " drawable://" + brands[i], shown(holder(i)));
        }
        CardListCellViewHolder h = holder(0);
        Map<String, SView> views = new HashMap<>(h.views);
        adapter.bindViewHolder(h, 2);
        // Rebinding to another row keeps the same view instances and only changes their values.
        assertEquals(views, h.views);
        assertEquals("**** **** **** 0009 drawable://" + R.drawable.card_american_express, shown(h));
        h.views.get(NUMBER).setValue(new SValue(NUMBER, "4222"));
        // Editing the number view writes through to the holder's form value.
        assertEquals("4222", h.formValue.getValueByControlId(NUMBER).getTextValue());
    }

    @Test
    public void quickSecondTapIsDroppedAndOverlayFollowsState() throws Exception {
        CardListCellViewHolder h = holder(1);
        h.itemView.performClick();
        h.itemView.performClick();
        // The second tap came at once and was dropped; after a one second pause the third tap
        // counts.
        Thread.sleep(1000);
        h.itemView.performClick();
        h.itemView.findViewById(R.id.edit_button).performClick();
        h.itemView.findViewById(R.id.delete_button).performClick();
        assertEquals("[click 1, click 1, edit 1, delete 1]", calls.toString());
        View overlay = h.itemView.findViewById(R.id.overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        adapter.setCellViewState(CellViewState.EDIT);
        adapter.bindViewHolder(h, 1);
        // EDIT state shows the overlay on rebinding, and NONE hides it again.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        adapter.setCellViewState(CellViewState.NONE);
        adapter.bindViewHolder(h, 1);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void progressRowIsInsertedAtTheEndAndRemoved() {
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { events.add("+" + start + "x" + count); }
            public void onItemRangeRemoved(int start, int count) { events.add("-" + start + "x" + count); }
        });
        adapter.showProgressView();
        // A second call adds no second row: only one insert event appears.
        adapter.showProgressView();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress row follows the four cards at position 4 and uses the plain CellViewHolder
        // class.
        assertEquals(CellViewHolder.class, list.findViewHolderForAdapterPosition(4).getClass());
        adapter.removeProgressView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[+4x1, -4x1]", events.toString());
    }
}
