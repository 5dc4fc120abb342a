/*
 * Compresses each input path through BitmapUtils.compressToFile and appends every non-null output
 * path to the shared results list. Failed inputs are skipped, so results can be shorter than paths
 * and positions do not line up.
 */
package com.valbeto.ttclub.util;

import java.util.ArrayList;
import java.util.Iterator;

class ImageCompressTask
    implements Runnable
{

    ImageCompressTask(ArrayList arraylist, ArrayList arraylist1)
    {
        paths = arraylist;
        results = arraylist1;
    }

    public void run()
    {
        for(Iterator iterator = paths.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            String s1 = BitmapUtils.compressToFile(s);
            if(s1 != null)
            {
                results.add(s1);
            }
        }

    }

    final ArrayList paths;
    final ArrayList results;
}
