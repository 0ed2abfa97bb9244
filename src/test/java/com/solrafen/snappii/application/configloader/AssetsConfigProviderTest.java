/*
 * Checks how the assets config provider chooses its file name and confirms that loading stops at
 * decryption. Each name case builds its own AssetManager over a temporary zip laid out like an
 * apk, with empty files under assets/config. The expected name is compared as the device's
 * screen-size qualifier changes.
 */
package com.solrafen.snappii.application.configloader;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetsConfigProviderTest {

    // The apk's assets hold no config folder, so an AssetManager is given a tiny zip of its own.
    private static AssetManager assets(String... files) throws Exception {
        File zip = File.createTempFile("assets", ".apk");
        // The temporary zip is deleted when the JVM exits.
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String file : files) {
                // Entries are written with no content, because only their names matter when a name
                // is chosen.
                out.putNextEntry(new ZipEntry("assets/config/" + file));
            }
        }
        AssetManager am = new AssetManager();
        am.addAssetPath(zip.getPath());
        return am;
    }

    @Test
    public void configFileFollowsDeviceTypeAndFallsBackToEntryZero() throws Exception {
        assertEquals("config/config.json",
                AssetsConfigProvider.getConfigFileName(assets("config.json", "config_tablet.json")));
        // "large" stays in effect for the rest of the test, so the next three checks all run on a
        // tablet-size screen.
        RuntimeEnvironment.setQualifiers("large");
        assertEquals("config/config_tablet.json",
                AssetsConfigProvider.getConfigFileName(assets("config.json", "config_tablet.json")));
        // With no tablet file present, the tablet-size device falls back to config/config.json.
        assertEquals("config/config.json", AssetsConfigProvider.getConfigFileName(assets("config.json")));
        // The app's own assets, which hold no config folder, give the same default name.
        assertEquals("config/config.json",
                AssetsConfigProvider.getConfigFileName(RuntimeEnvironment.getApplication().getAssets()));
    }

    @Test
    public void versionFromResourceAndAssetLoadStopsAtDecryption() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssetsConfigProvider provider = new AssetsConfigProvider(app);
        // The version is compared through its Gson JSON form.
        assertEquals("{\"version\":1}", new Gson().toJson(provider.getVersion()));
        try {
            provider.getConfig();
            // Reaching this line means getConfig returned without the expected exception.
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // The host's start ran the same load and logged the failure.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("UnsupportedOperationException")));
    }
}
