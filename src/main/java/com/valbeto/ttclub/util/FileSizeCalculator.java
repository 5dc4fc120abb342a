/*
 * Walks the top-level entries of a cache directory. It adds up each entry's size as reported by
 * the cache, counts the entries, and records each file's last-modified time in lastUsageDates.
 * When done, it stores the totals in the cache's counters.
 */
package com.valbeto.ttclub.util;

import java.io.File;

/**
 * 遍历缓存目录，统计文件总大小和文件数量，并记录每个文件的修改时间
 */

class FileSizeCalculator
    implements Runnable
{

    FileSizeCalculator(CacheStore.CacheDirectory cachedirectory)
    {
        cache = cachedirectory;
    }

    public void run()
    {
        File ps[] = cache.directory.listFiles();
        // listFiles returns null when the path is not a readable directory. In that case neither
        // the counters nor the dates are touched.
        if(ps != null)
        {
            int i = 0;
            int j = 0;
            File afile[] = ps;
            int l = afile.length;
            for(int k = 0; k < l; k++)
            {
                File file = afile[k];
                int i1 = (int)cache.calculateSize(file);
                i += i1;
                j++;
                cache.lastUsageDates.put(file, file.lastModified());
            }

            // The totals are published only after the loop, so readers never see a partial count.
            cache.cacheSize.set(i);
            cache.fileCount.set(j);
        }
    }

    final CacheStore.CacheDirectory cache;
}
