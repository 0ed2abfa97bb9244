/*
 * Hands out named folders under the app's internal files and cache directories. The singleton is
 * tied to the current application context. Each folder accessor creates a fresh StorageFolder that
 * maps one name to a files subdirectory for kept files and to a cache subdirectory for files named
 * by a SHA-256 hash of a key.
 */
package com.solrafen.snappii.storage;

import android.content.Context;

import com.google.common.hash.Hashing;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

public class InternalStorageProvider {
    private static InternalStorageProvider instance;

    private final Context context;
    private final AppStorage appStorage;

    private InternalStorageProvider(Context context) {
        this.context = context;
        appStorage = new AppStorage(context);
    }

    public static synchronized InternalStorageProvider getInstance() {
        Context context = SnappiiApplication.getInstance();
        // The context is compared by identity, so a different application object replaces the
        // singleton together with its AppStorage.
        if (instance == null || instance.context != context) {
            instance = new InternalStorageProvider(context);
        }
        return instance;
    }

    public AppStorage getAppStorage() {
        return appStorage;
    }

    public static class AppStorage {
        private final Context context;

        AppStorage(Context context) {
            this.context = context;
        }

        public StorageFolder codes() {
            return new StorageFolder(context, "codes");
        }

        public StorageFolder downloads() {
            return new StorageFolder(context, "downloads");
        }

        public StorageFolder pictures() {
            return new StorageFolder(context, "pictures");
        }

        public StorageFolder reports() {
            return new StorageFolder(context, "reports");
        }
    }

    public static class StorageFolder {
        private final File dir;
        private final File cacheDir;

        StorageFolder(Context context, String name) {
            // The same name is used under both roots, for example reports maps to filesDir/reports
            // and cacheDir/reports.
            dir = new File(context.getFilesDir(), name);
            cacheDir = new File(context.getCacheDir(), name);
        }

        public File newFile(String fileName) {
            // Creates the directory on demand and returns null only when it neither exists nor can
            // be made; the file itself is not created.
            return dir.isDirectory() || dir.mkdirs() ? new File(dir, fileName) : null;
        }

        public File newCachedFile(String key) {
            return newCachedFile(key, FileUtils.getFileExtension(key));
        }

        public File newCachedFile(String key, String extension) {
            // Hashing gives a fixed 64-character lowercase hex name, so equal keys always map to
            // the same cache file whatever characters the key contains.
            String name = Hashing.sha256().hashString(key, StandardCharsets.UTF_8).toString();
            // A null or empty extension leaves the bare hash as the file name.
            if (StringUtils.isNotEmpty(extension)) {
                name += "." + extension;
            }
            // The result of mkdirs is ignored, so the returned File points into the folder even if
            // the folder could not be created.
            cacheDir.mkdirs();
            return new File(cacheDir, name);
        }
    }
}
