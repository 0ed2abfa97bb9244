/*
 * Tests the card list built for an AdvancedCardInput control whose data source 7 holds four card
 * rows with Number and Brand. The Before method loads the config, fills the data source, opens a
 * form with the card-cards list and waits until the fourth row and the first brand image are
 * ready. Tests then read each row's CardListCellViewHolder views map to check masking, brand
 * images, rebinding, clicks, the edit overlay with its edit and delete buttons, and the progress
 * row's adapter notifications.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

/**
 * The 2000dp-tall screen qualifier gives the list room to lay out all four rows, since holder
 * lookups return null for rows not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CardListTest {

    private static final String NUMBER = "card-cards-Number";
    private Activity activity;
    private RecyclerView list;
    private CellViewAdapterImpl adapter;

    @Before
    public void showCards() {
        TestConfigs.load("{controls:[{controlType:AdvancedCardInput,controlId:card,dataSourceId:7}]}");
        // Each entry splits at its first space into the number and the brand name.
        for (String card : "4111111111111111 Visa,5500000000000004 MasterCard,340000000000009 American Express,6011000000000012 Maestro".split(",")) {
            Map<String, String> row = new HashMap<>();
            row.put("Number", card.substring(0, card.indexOf(' ')));
            row.put("Brand", card.substring(card.indexOf(' ') + 1));
            DataSourceManager.getInstance().add(7, row);
        }
        SFormValue form = new SFormValue("form");
        form.addControlValue(new SValue("card-cards", null));
        activity = TestConfigs.open(form);
        list = TestConfigs.find(activity, "card-cards");
        adapter = (CellViewAdapterImpl) list.getAdapter();
        // The brand image loads after binding, so setup waits for its drawable as well as for the
        // fourth holder.
        TestConfigs.waitFor(() -> holder(3) != null && brand().getDrawable() != null);
    }

    private CardListCellViewHolder holder(int position) {
        return (CardListCellViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    // The image view of the first card's brand.
    private ImageView brand() {
        // Child 1 of the brand view is its image.
        return (ImageView) ((ViewGroup) holder(0).views.get("card-cards-Brand")).getChildAt(1);
    }

    private String shown(CardListCellViewHolder h) {
        return ((STextView) h.views.get(NUMBER)).getText() + " "
                + ((SImageInputView) h.views.get("card-cards-Brand")).getValue().getPath();
    }

    @Test
    public void cellsAreBuiltOnceAndBindMaskedNumbersBrandImagesAndEdits() {
        int[] brands = {R.drawable.card_visa, R.drawable.card_mastercard, R.drawable.card_american_express, R.drawable.card_unknown};
        String[] last = {"1111", "0004", "0009", "0012"};
        for (int i = 0; i < 4; i++) {
            // Only the last four digits stay, even for the 15-digit number; the fourth brand has
            // no drawable of its own and maps to card_unknown.
            assertEquals("**** **** **** " + last[i] + " drawable://" + brands[i], shown(holder(i)));
        }
        assertTrue(brand().getDrawable().getIntrinsicWidth() > 0);
        CardListCellViewHolder h = holder(0);
        Map<String, SView> views = new HashMap<>(h.views);
        // Rebinding holder 0 to position 2 keeps the same view instances, so cells are built once
        // and only their values change.
        adapter.bindViewHolder(h, 2);
        assertEquals(views, h.views);
        assertEquals("**** **** **** 0009 drawable://" + R.drawable.card_american_express, shown(h));
        h.views.get(NUMBER).setValue(new SValue(NUMBER, "4222"));
        // Setting a view's value writes through to the holder's formValue.
        assertEquals("4222", h.formValue.getValueByControlId(NUMBER).getTextValue());
    }

    // The number on the form screen that the app started.
    private static CharSequence openedNumber() {
        STextView number = TestConfigs.find(TestConfigs.started(), NUMBER);
        return number.getText();
    }

    private View overlay(int position) {
        // Idles the main looper first so posted adapter updates reach the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return holder(position).itemView.findViewById(R.id.overlay);
    }

    @Test
    public void tapOpensCardQuickSecondTapIsDroppedAndEditShowsOverlayThatOpensAndDeletes() throws Exception {
        CardListCellViewHolder h = holder(1);
        h.itemView.performClick();
        h.itemView.performClick();
        assertEquals("5500000000000004", openedNumber());
        // After a one-second pause another tap opens the same card.
        Thread.sleep(1000);
        h.itemView.performClick();
        assertEquals("5500000000000004", openedNumber());
        assertEquals(View.GONE, overlay(1).getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.edit);
        assertEquals(View.VISIBLE, overlay(1).getVisibility());
        overlay(1).findViewById(R.id.edit_button).performClick();
        assertEquals("5500000000000004", openedNumber());
        // The edit button started no activity beyond the one just read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        overlay(1).findViewById(R.id.delete_button).performClick();
        assertEquals(3, DataSourceManager.getInstance().getDatasourceTotalCount(7));
        // Deleting the second card shifts the third card into position 1.
        assertEquals("**** **** **** 0009", ((STextView) holder(1).views.get(NUMBER)).getText());
        shadowOf(activity).clickMenuItem(android.R.id.edit);
        assertEquals(View.GONE, overlay(1).getVisibility());
    }

    @Test
    public void progressRowIsInsertedAtTheEndAndRemoved() {
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { events.add("+" + start + "x" + count); }
            public void onItemRangeRemoved(int start, int count) { events.add("-" + start + "x" + count); }
        });
        adapter.showProgressView();
        adapter.showProgressView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CellViewHolder.class, list.findViewHolderForAdapterPosition(4).getClass());
        // The two calls before produced a single insertion at position 4, after the four cards,
        // and this removes it at the same place.
        adapter.removeProgressView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[+4x1, -4x1]", events.toString());
    }
}
