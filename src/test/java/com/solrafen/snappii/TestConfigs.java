/*
 * Test helper that reads a classpath resource into a string and loads that string as the app
 * config.
 */
package com.solrafen.snappii;

import com.solrafen.snappii.application.configloader.ConfigProvider;
import com.solrafen.snappii.application.configloader.ConfigVersion;

import java.io.InputStream;
import java.util.Scanner;

/** Hands the app's own load path a plain JSON config, as a run's own ConfigProvider. */
public class TestConfigs {

    public static String read(String resource) {
        InputStream in = TestConfigs.class.getResourceAsStream("/" + resource);
        // The \A delimiter matches only the start of the input, so next() returns the whole stream
        // as one token; a missing resource makes the Scanner constructor throw, and an empty one
        // makes next() throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    public static void load(String json) {
        SnappiiApplication.getInstance().loadConfig(new ConfigProvider() {
            @Override
            public ConfigVersion getVersion() {
                return new ConfigVersion(1);
            }

            @Override
            public String getConfig() {
                return json;
            }

            @Override
            public boolean isRemote() {
                return false;
            }
        });
    }
}
