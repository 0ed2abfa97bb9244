/*
 * Robolectric tests for three features: the form report list, how a report's completeness decides
 * what a tap does, and sharing list items as a PDF. Before each test, setup loads a config with a
 * report list filtered to form f1 and an advanced list whose report file name carries tags. It
 * also starts a local ProcessorServer on the port of the app's processorUrl, serving a temporary
 * folder, and builds two items for sharing. Report rows are written to data source -1 through
 * ReportSaver, then shown in a form screen and tapped. Helpers poll for intents, toasts and Rx
 * observer results while idling the main looper.
 */
package com.solrafen.snappii.asynctask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.*;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.*;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.ui.view.*;
import com.solrafen.snappii.ui.view.advanced.list.presenter.*;
import com.solrafen.snappii.ui.view.advanced.list.view.*;
import com.solrafen.snappii.values.*;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import processorserver.ProcessorServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stopped after each test, unless the test has already stopped it and set this to null.
     */
    private ProcessorServer server;
    private String reportsUrl;
    /**
     * Rows shared as a PDF; each carries an Item raw value that the PDF renders as "(Item:
     * Apples)".
     */
    private final List<DatasourceItem> items = new ArrayList<>();
    private ShareListItemsInteractorImpl share;
    private Activity screen;

    @Before
    public void startServer() throws Exception {
        // The report list only shows rows whose formId is f1. The list's reportFileName tags are
        // filled from the login and device id, giving "R-bob-dev9.pdf" in the naming test.
        TestConfigs.load("{controls:[{controlType:FormReportListButton,controlId:reports,searchFilter:{formId:f1}},"
                + "{controlType:AdvancedListButton,controlId:list,reportFileName:'R-<user.login>-<device.id>'}]}");
        share = new ShareListItemsInteractorImpl((AdvancedControl) SnappiiApplication.getConfig().getControlById("list"));
        // Reusing the port of the app's own processorUrl makes the app's requests reach this local
        // server.
        int port = Uri.parse(app.getString(R.string.processorUrl)).getPort();
        server = new ProcessorServer(port, tmp.getRoot(), tmp.newFile());
        server.start();
        // Points at the reports folder made below the server root, where onServer writes the files
        // to be downloaded.
        reportsUrl = "http://127.0.0.1:" + port + "/files/reports/";
        tmp.newFolder("reports");
        for (String fruit : new String[] {"Apples", "Pears"}) {
            DatasourceItem item = new DatasourceItem(5, fruit);
            item.getRawValues().put("Item", fruit);
            items.add(item);
        }
        TestConfigs.clearFileProviderCache();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls the condition up to 250 times, 20 ms apart, idling the main looper each round so
     * posted callbacks run. It returns the first result that is neither null nor Boolean.FALSE, so
     * a condition returning true yields true, and an object is returned as is. After about five
     * seconds it fails with an AssertionError.
     */
    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            T t = condition.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private File onServer(String id) throws Exception {
        // The body "pdf <id>" is what the tests later compare against the downloaded copy.
        return Files.write(new File(tmp.getRoot(), "reports/" + id + ".pdf").toPath(), ("pdf " + id).getBytes()).toFile();
    }

    /**
     * Stores a PDF report row for the given form, whose url points at the local server. The local
     * file need not exist: "gone.pdf" is never created, so that report is fetched from the server.
     */
    private void save(String formId, String id, boolean complete, File local) {
        SharedReport report = new SharedReport();
        report.type = SharedReport.ReportType.PDF;
        report.formId = formId;
        report.url = reportsUrl + id + ".pdf";
        report.isComplete = complete;
        report.reportId = id;
        new ReportSaver(report, new Date(), "Form", 1001).save(local);
    }

    private Map<String, Object> row(int i) {
        // Report rows live in data source -1, so this reads the i-th stored report, not the i-th
        // visible row.
        return DataSourceManager.getInstance().select(new SelectDataQuery(-1)).get(i).getRawValues();
    }

    /**
     * Needs count of at least 1, since it checks the view type of the last row (count - 1).
     */
    private SFormReportListView list(int count) throws Exception {
        SFormValue form = new SFormValue("form");
        form.addControlValue(new SValue("reports", null));
        screen = TestConfigs.open(form);
        SFormReportListView v = TestConfigs.find(screen, "reports");
        // view type 1 is a data row: the progress row is gone
        await(() -> v.getAdapter().getItemCount() == count && v.getAdapter().getItemViewType(count - 1) == 1);
        return v;
    }

    private static View cell(SFormReportListView v, int position) throws Exception {
        Thread.sleep(1000); // a quicker second tap is dropped
        // The view holder is only found for a row that is laid out; otherwise itemView is read
        // from null.
        return v.findViewHolderForAdapterPosition(position).itemView;
    }

    private File open(SFormReportListView v, int position, String type) throws Exception {
        cell(v, position).performClick();
        return shown(type);
    }

    // The shown report's file, checking the intent's content type.
    private File shown(String type) throws Exception {
        Intent shown = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW + " " + type, shown.getAction() + " " + shown.getType());
        // Turns the content URI path back into a cache file by dropping the first "/cache/", so
        // "/cache/x/r.pdf" maps to <cacheDir>/x/r.pdf.
        return new File(app.getCacheDir(), shown.getData().getPath().replaceFirst("/cache/", ""));
    }

    private void notReady(SFormReportListView v, int position, int toasts) throws Exception {
        cell(v, position).performClick();
        // Toast counts add up across the test, so a second not-ready tap waits for 2, not 1.
        await(() -> ShadowToast.shownToastCount() == toasts);
        assertEquals("Report is not ready. Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsFilteredReportsOpensAndDeletes() throws Exception {
        onServer("r1");
        // r2 belongs to form f2, so the filtered list shows just one row although two rows are
        // stored.
        save("f1", "r1", true, new File(tmp.getRoot(), "gone.pdf"));
        save("f2", "r2", true, new File(tmp.getRoot(), "other.pdf"));
        SFormReportListView v = list(1);
        File report = open(v, 0, "application/pdf");
        assertEquals("pdf r1", read(report));
        // The edit menu item must be clicked and the looper idled before the row's delete button
        // can be tapped.
        shadowOf(screen).clickMenuItem(android.R.id.edit);
        shadowOf(Looper.getMainLooper()).idle();
        cell(v, 0).findViewById(R.id.delete_button).performClick();
        // Deleting removes only the r1 row; the hidden f2 row stays in the store, and the
        // downloaded file of r1 is deleted with it.
        assertEquals(1, DataSourceManager.getInstance().getDatasourceTotalCount(-1));
        assertEquals("r2", row(0).get("reportId"));
        assertFalse(report.exists());
        assertEquals(0, v.getAdapter().getItemCount());
    }

    @Test
    public void completenessDecidesBetweenDownloadLinkRequestAndNotReady() throws Exception {
        // A row added directly, with no isComplete key and an Excel content type, is opened
        // straight from its reportUrl with that type.
        Map<String, String> noFlag = new HashMap<>();
        noFlag.put("formId", "f1");
        noFlag.put("reportUrl", reportsUrl + "a.pdf");
        noFlag.put("reportContentType", "application/vnd.ms-excel");
        DataSourceManager.getInstance().add(-1, noFlag);
        // Report b is incomplete; c is complete but has no file on the server or locally, and both
        // first give the not-ready toast.
        save("f1", "b", false, tmp.newFile());
        save("f1", "c", true, new File(tmp.getRoot(), "c.pdf"));
        SFormReportListView v = list(3);

        File a = onServer("a");
        File first = open(v, 0, "application/vnd.ms-excel");
        assertEquals("pdf a", read(first));
        // With the server copy deleted, the second open must return the same file, so the earlier
        // download is reused.
        assertTrue(a.delete());
        assertEquals(first, open(v, 0, "application/vnd.ms-excel"));

        notReady(v, 1, 1);
        // The completeness flag is stored as the text "false", not as a Boolean.
        assertEquals("false", row(1).get("isComplete"));
        onServer("b");
        cell(v, 1).performClick();
        // The cached file for b's URL is where the download lands, so its length shows when the
        // data has arrived.
        File cached = InternalStorageProvider.getInstance().getAppStorage().reports().newCachedFile(reportsUrl + "b.pdf");
        // the link and the download come while the main thread is held
        for (int i = 0; i < 250 && cached.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals("pdf b", read(cached));
        File b = shown("application/pdf");
        Map<String, Object> row = row(1);
        // After the link is fetched, row b is marked complete and stores both the URL and the
        // local path of the shown file.
        assertEquals("true " + reportsUrl + "b.pdf " + b, row.get("isComplete") + " " + row.get("reportUrl") + " " + row.get("localPath"));

        notReady(v, 2, 2);
    }

    private TestObserver<File> makePdf() {
        return share.makePdf(items, null, NewSnappiiRequestor.getSharedInstance()).test();
    }

    private TestObserver<Void> sendPdf() {
        return share.sendPdf(items, null, NewSnappiiRequestor.getSharedInstance()).test();
    }

    private static File made(TestObserver<File> made) throws Exception {
        // Waits for the observer's first emitted file.
        return await(() -> made.values().isEmpty() ? null : made.values().get(0));
    }

    @Test
    public void sharedListIsBuiltAsPdfDownloadedAndSent() throws Exception {
        String pdf = read(made(makePdf()));
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Item: Apples)") && pdf.contains("(Item: Pears)"));
        TestObserver<Void> sent = sendPdf();
        await(() -> sent.completions() == 1);
        // The server keeps each sent file in an outbox folder under its root; exactly one is
        // expected.
        File[] outbox = new File(tmp.getRoot(), "outbox").listFiles();
        assertTrue(outbox.length == 1 && read(outbox[0]).contains("(Item: Pears)"));
    }

    @Test
    public void pdfIsNamedFromTaggedReportNameAndServerErrorsReachSubscriber() throws Exception {
        SnappiiApplication.getInstance().getAppModule().getCredentialsProvider().setUserInfo(new UserLoginInfo("7", "bob", "Bob"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev9");
        // Login bob and Android id dev9 fill the tags, so R-<user.login>-<device.id> becomes
        // R-bob-dev9.pdf in the downloads cache.
        assertEquals(InternalStorageProvider.getInstance().getAppStorage().downloads().newCachedFile("R-bob-dev9.pdf"),
                made(makePdf()));

        server.stop();
        // Set to null so the @After method does not stop it twice; with no server, both making and
        // sending must end in an error.
        server = null;
        TestObserver<File> made = makePdf();
        TestObserver<Void> sent = sendPdf();
        await(() -> made.errorCount() == 1 && sent.errorCount() == 1);
    }
}
