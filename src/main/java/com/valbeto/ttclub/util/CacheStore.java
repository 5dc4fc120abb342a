/*
 * Stores string values on disk, one file per key, named by the MD5 hex of the key's bytes, in a
 * CacheStore folder under the app's cache dir and capped at 50 MB. get reads a whole file as UTF-8
 * and touches it. put takes the old file out of the totals, writes the new bytes, then adds the
 * file, evicting least recently used tracked files until it fits. remove forgets and deletes.
 * CacheDirectory keeps the shared totals in atomics and the last-use times in a synchronized map,
 * so each update needs no lock on the whole store.
 */
package com.valbeto.ttclub.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.valbeto.ttclub.fileio.IoUtils;

/**
 * 字符串的磁盘缓存，一个键一个文件，超出大小时删除最久未用的文件
 */
public class CacheStore {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, compared against the tracked total in
     * CacheDirectory.add.
     */
    private static final long MAX_SIZE = 50 * 1024 * 1024;

    private static CacheStore instance;

    private final CacheDirectory cache;

    private CacheStore(File directory) {
        cache = new CacheDirectory(directory, MAX_SIZE);
    }

    /**
     * Only the first call's context picks the folder; later calls ignore their argument.
     */
    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(new File(getCacheDir(context)));
        }
        return instance;
    }

    /**
     * The folder the store keeps its files in.
     */
    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "CacheStore").getAbsolutePath();
    }

    /**
     * @return the stored value, or null when the key has none
     */
    public String get(String key) {
        // Every key maps to a 32-character hex name, so keys with slashes or other odd characters
        // still give a plain file name.
        File file = cache.fileFor(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The touch comes only after a full read, so the file's time and its eviction rank
            // change only on a successful read.
            cache.touch(file);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // To callers, a read failure looks the same as a missing key.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        File file = cache.fileFor(key);
        // Forgetting the old file first keeps the total right: overwriting a 10 KB value with a 12
        // KB one ends as a net change of +2 KB, not +12 KB.
        cache.forget(file);
        // The folder may have been emptied by a cache clear.
        cache.directory.mkdirs();
        OutputStream out = null;
        boolean written = false;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
        // A failed write deletes the file and returns before add, so the totals never count it.
        if (!written) {
            file.delete();
            return;
        }
        cache.add(file);
    }

    public void remove(String key) {
        File file = cache.fileFor(key);
        cache.forget(file);
        file.delete();
    }

    /**
     * Tracks the folder's total size and file count; FileSizeCalculator fills them in on a
     * background thread when the folder is opened.
     */
    static class CacheDirectory {
        final File directory;
        final long sizeLimit;
        final AtomicLong cacheSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();
        final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());

        CacheDirectory(File directory, long sizeLimit) {
            this.directory = directory;
            this.sizeLimit = sizeLimit;
            directory.mkdirs();
            new Thread(new FileSizeCalculator(this)).start();
        }

        File fileFor(String key) {
            return new File(directory, HexDigestUtils.hashBytesToHex(key.getBytes()));
        }

        long calculateSize(File file) {
            return file.length();
        }

        void touch(File file) {
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUsageDates.put(file, now);
        }

        /**
         * Takes an existing file out of the totals before it is replaced or deleted.
         */
        void forget(File file) {
            // A file counts toward the totals only if it exists, so forgetting an absent key
            // changes only the usage map.
            if (file.exists()) {
                cacheSize.addAndGet(-calculateSize(file));
                fileCount.decrementAndGet();
            }
            lastUsageDates.remove(file);
        }

        void add(File file) {
            long size = calculateSize(file);
            // The file being added is not in the usage map yet, so it is never evicted for itself.
            // The loop ends once the map is empty even if still over the limit, so a value bigger
            // than 50 MB is still stored.
            while (cacheSize.get() + size > sizeLimit && evictOldest()) {
                // keep evicting
            }
            cacheSize.addAndGet(size);
            fileCount.incrementAndGet();
            touch(file);
        }

        /**
         * The scan runs under the map's own lock, because iterating a synchronizedMap needs it. It
         * returns false only when no file is tracked.
         */
        private boolean evictOldest() {
            File oldest = null;
            long oldestTime = Long.MAX_VALUE;
            synchronized (lastUsageDates) {
                for (Map.Entry<File, Long> entry : lastUsageDates.entrySet()) {
                    if (entry.getValue() < oldestTime) {
                        oldestTime = entry.getValue();
                        oldest = entry.getKey();
                    }
                }
            }
            if (oldest == null) {
                return false;
            }
            forget(oldest);
            oldest.delete();
            return true;
        }
    }
}
