/*
 * Tests for PDFDownloadTask against a local ProcessorServer that serves files from a temporary
 * folder. Each run executes the task, waits until it finishes and takes the single file left in
 * the cache's downloads folder. The cases check the viewer intent, reuse of a cached file and
 * behavior when there is no viewer or no such file.
 */
package com.solrafen.snappii.asynctask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.TestConfigs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import processorserver.ProcessorServer;

@RunWith(RobolectricTestRunner.class)
public class PDFDownloadTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ProcessorServer server;
    private Activity activity;
    private String url;
    private File downloads;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = activity.getString(R.string.processorUrl);
        // The server listens on the port of the processorUrl resource, so the task's URLs built
        // from that resource reach it, and it serves the temporary folder.
        server = new ProcessorServer(Uri.parse(base).getPort(), tmp.getRoot(), new File(tmp.getRoot(), "none.json"));
        server.start();
        write("doc.pdf", "%PDF-1.4 first");
        url = base + "files/doc.pdf";
        downloads = new File(activity.getCacheDir(), "downloads");
        // Cleared before any content URI is built for this test's data directory.
        TestConfigs.clearFileProviderCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File write(String name, String text) throws Exception {
        return Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /**
     * cached and show are passed straight to the task. Returns the first file in downloads, or
     * null when the folder is missing or empty.
     */
    private File run(String url, boolean cached, boolean show) throws Exception {
        PDFDownloadTask task = new PDFDownloadTask(activity, url, cached, show);
        task.execute();
        TestConfigs.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        File[] files = downloads.listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsPdfAndStartsViewer() throws Exception {
        // Registers a fake activity for VIEW with type application/pdf, so the task finds a viewer
        // to start.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        File file = run(url, false, true);
        assertTrue(file.getName().endsWith(".pdf"));
        assertEquals("%PDF-1.4 first", read(file));

        // The viewer gets a content URI from the app's FileProvider authority with read permission
        // granted, and its last segment is the downloaded file's name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals("content", started.getData().getScheme());
        assertEquals("com.goodwill.goodwill_app.fileprovider", started.getData().getAuthority());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(file.getName(), started.getData().getLastPathSegment());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cachedFileIsNotFetchedAgain() throws Exception {
        // A cached run keeps the first content after the server's file changes. A run with cached
        // set to false fetches again into the same file, so one file remains.
        File file = run(url, true, false);
        assertEquals("%PDF-1.4 first", read(file));
        write("doc.pdf", "%PDF-1.4 second");

        assertEquals(file, run(url, true, false));
        assertEquals("%PDF-1.4 first", read(file));
        assertEquals(file, run(url, false, false));
        assertEquals("%PDF-1.4 second", read(file));
        assertEquals(1, downloads.listFiles().length);
    }

    @Test
    public void noViewerGivesToastAndUnknownUrlLeavesNoFile() throws Exception {
        // With no viewer registered, nothing is started and the toast shows. A missing URL leaves
        // no file and adds no second toast, so the count stays at 1.
        run(url, false, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No PDF viewers found on device", ShadowToast.getTextOfLatestToast());

        assertTrue(new File(downloads, run(url, false, false).getName()).delete());
        assertNull(run(activity.getString(R.string.processorUrl) + "files/missing.pdf", false, true));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
