/*
 * Tests formula evaluation in three places. A form screen fills calculated fields on open and
 * again when inputs change. ControlValueCalculationTask substitutes tags from data source items,
 * table rows, selection and list values and the parent form. The thread pool replaces a queued
 * duplicate task, and FormulasHandler delivers results on the main thread. Before each test a
 * config loads data source 5 with a Price field, inputs p and q, a grid table and calculated
 * fields t, x and v. The run helper executes a task on the calling thread and collects every
 * delivered value.
 */
package com.solrafen.snappii.formulas.tasks;

import static com.solrafen.snappii.formulas.CalculationGoal.VALUE;
import static com.solrafen.snappii.TestConfigs.find;
import static com.solrafen.snappii.TestConfigs.waitFor;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.os.Looper;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Uninterruptibles;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.Formula;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.formulas.*;
import com.solrafen.snappii.ui.view.FormActivity;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.*;

import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulasTest {
    /**
     * Maps the names used in tags such as <grid.Qty> and <sel.Price> to the control ids g, s and
     * l; each task gets this map.
     */
    private static final Map<String, String> NAMES = ImmutableMap.of("grid", "g", "sel", "s", "lst", "l");

    @Before
    public void loadConfig() {
        // Written with single quotes, which are turned into double quotes before loading.
        TestConfigs.load(("{'dataSources':[{'id':5,'fields':[{'id':'Price','type':'number'}]}],'controls':["
            + "{'controlType':'TextInput','controlId':'p','name':'Price','scrollable':'0'},"
            + "{'controlType':'TextInput','controlId':'q','name':'Qty','scrollable':'0'},"
            + "{'controlType':'TableInput','controlId':'g','name':'grid','controls':"
            + "[{'controlType':'TextInput','controlId':'gq','name':'Qty','scrollable':'0'}]},"
            + "{'controlType':'NumberCalculatedField','controlId':'t','formula':'<Price>*<Qty>'},"
            + "{'controlType':'TextCalculatedField','controlId':'x','formula':'<Price> x <Qty>'},"
            + "{'controlType':'NumberCalculatedField','controlId':'v','formula':'TOTAL*1000+PRIMARYKEY'}]}").replace('\'', '"'));
    }

    @Test
    public void formScreenShowsFormulasOnOpenAndOnValueChange() {
        SFormValue form = new SFormValue("form");
        for (String id : new String[]{"p", "q", "t", "x", "v"}) {
            form.addControlValue(new SValue(id, ""));
        }
        FormActivity screen = TestConfigs.open(form);
        TextView total = find(screen, "v"), product = find(screen, "t"), text = find(screen, "x");
        // Before any input, and with no data source item, the TOTAL formula already shows -1.
        waitFor(() -> "-1".equals(total.getText().toString()));
        ((SView) find(screen, "p")).setValue(new SValue("p", "2.5"));
        // With only Price set, the text formula shows "2.5 x ", as the empty Qty adds nothing.
        waitFor(() -> "2.5 x ".equals(text.getText().toString()));
        ((SView) find(screen, "q")).setValue(new SValue("q", "4"));
        waitFor(() -> "10".equals(product.getText().toString()) && "2.5 x 4".equals(text.getText().toString()));
        // The result is also written back into the form value of t, not only shown.
        assertEquals("10", form.getValueByControlId("t").getTextValue());
    }

    @Test
    public void substitutesTablesItemsParentAndSubFields() {
        DataSourceManager dsm = DataSourceManager.getInstance();
        dsm.add(5, Collections.singletonMap("Price", "3"));
        dsm.add(5, Collections.singletonMap("Price", "4"));
        List<DatasourceItem> items = dsm.select(new SelectDataQuery(5));
        SFormValue form = new SFormValue("form");
        assertEquals("-1", calc("TOTAL*100+PRIMARYKEY", form));
        // an item without a data source counts no rows
        form.setDatasourceItem(new DatasourceItem(null, "9"));
        // For this item, 0 rows times 100 plus key 9 gives 9.
        assertEquals("9", calc("TOTAL*100+PRIMARYKEY", form));
        STableValueBase grid = new STableValueBase("g");
        form.addControlValue(grid);
        // An empty table sums to an empty value, not 0.
        assertEquals("", calc("SUM(<grid.Qty>)", form));
        for (String qty : new String[]{"1.5", "", "2"}) {
            SFormValue row = new SFormValue("row");
            row.addControlValue(new SValue("gq", qty));
            grid.getRows().add(row);
        }
        // 1.5 + 2 = 3.5; the empty cell is skipped.
        assertEquals("3.5", calc("SUM(<grid.Qty>)", form));

        form.setDatasourceItem(items.get(1));
        // With two rows in data source 5 and the second item's Price of 4, the result is 206.
        assertEquals("206", calc("TOTAL*100+PRIMARYKEY+<Price>", form));
        SCalculatedFieldValue sel = new SCalculatedFieldValue("s", "");
        sel.setDatasourceItem(items.get(0));
        form.addControlValue(sel);
        form.addControlValue(new SListValue("l", new LinkedHashSet<>(items)));
        // The selection's Price is 3, so 3*10 = 30. The list's Prices 3 and 4 add to 7, and an
        // unknown field adds nothing: 30 + 7 = 37.
        assertEquals("37", calc("<sel.Price>*10+<lst.Price><sel.Nope>", form));

        SFormValue parent = new SFormValue("parent");
        parent.addControlValue(new SValue("p", "7"));
        form.setParentValue(parent);
        // parentfield reads control p of the parent form: 7 + 1 = 8.
        assertEquals("8", calc("<parentfield.Price>+1", form));
        assertEquals("", run(new ControlValueCalculationTask(calculation("<parentfield.Price>+1", VALUE, null), NAMES, form) {
            @Override
            public boolean isNotRecalculateParent() {
                return true;
            }
        }).get(0).getTextValue());
        // With no calculation goal, nothing is delivered.
        assertTrue(run(new ControlValueCalculationTask(calculation("1", null, null), NAMES, form)).isEmpty());
    }

    @Test
    public void poolReplacesQueuedDuplicateAndDeliversLatestOnMainThread() throws Exception {
        SFormValue form = new SFormValue("form");
        // One blocking task is queued per available processor, so that every worker is held.
        int workers = Runtime.getRuntime().availableProcessors();
        CountDownLatch started = new CountDownLatch(workers);
        CountDownLatch release = new CountDownLatch(1);
        FormulasThreadPoolScheduler pool = FormulasThreadPoolScheduler.getInstance();
        for (int i = 0; i < workers; i++) {
            pool.execute(new ControlValueCalculationTask(calculation("1", VALUE, "busy" + i), NAMES, form) {
                @Override
                SValue recalculate(String formula, Control control, String controlId) {
                    started.countDown();
                    // Waits at most five seconds so that a failing test still ends.
                    Uninterruptibles.awaitUninterruptibly(release, 5, SECONDS);
                    return null;
                }
            });
        }
        // Every worker is busy, so the next two equal tasks wait in the queue.
        assertTrue(started.await(5, SECONDS));
        List<String> got = new ArrayList<>();
        FormulasHandler handler = new FormulasHandler(pool);
        for (String formula : new String[]{"1", "2"}) {
            // Both tasks target control t with no child id and differ only in formula. The queued
            // "1" is replaced by "2", so only "2" arrives, and "true" records that the callback
            // ran on the main thread.
            handler.execute(new ControlValueCalculationTask(calculation(formula, VALUE, null), NAMES, form),
                (c, v, s, i) -> got.add((Thread.currentThread() == Looper.getMainLooper().getThread()) + v.getTextValue()));
        }
        release.countDown();
        waitFor(() -> !got.isEmpty());
        assertEquals(Arrays.asList("true2"), got);
    }

    private static Calculation calculation(String formula, CalculationGoal goal, String childId) {
        Formula f = new Formula();
        f.setFormula(formula);
        // Every calculation targets control t, with the given goal and child id.
        return new Calculation(SnappiiApplication.getConfig().getControlById("t"), f, goal, childId);
    }

    private static List<SValue> run(BaseCalculationTask task) {
        List<SValue> out = new ArrayList<>();
        // The current-thread scheduler runs the task and its callback before execute returns, so
        // out is complete.
        new FormulasHandler(new FormulasCurrentThreadScheduler()).execute(task, (c, v, s, i) -> out.add(v));
        return out;
    }

    private static String calc(String formula, SFormValue form) {
        // Takes the first delivered value; it fails with an index error if nothing was delivered.
        return run(new ControlValueCalculationTask(calculation(formula, VALUE, null), NAMES, form)).get(0).getTextValue();
    }
}
