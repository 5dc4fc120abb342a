/*
 * Parses the server's reply to a delete request, then has CollectManager either drop the deleted
 * items or report a failure to the given listener.
 */
package com.valbeto.ttclub.collect;

import java.util.ArrayList;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener extends ErrorCodeHandler {
    final CollectManager manager;
    final CollectManager.CollectDataListener callback;
    /**
     * Holds the items sent for deletion, which are handed back to removeItems on success.
     */
    final ArrayList list;

    DeleteResponseListener(CollectManager collectmanager, CollectManager.CollectDataListener collectlistener, ArrayList arraylist)
    {
        super();
        manager = collectmanager;
        callback = collectlistener;
        list = arraylist;
    }

    @Override
    public void onError(String s, int i)
    {
        super.onError(s, i);
        // -1000 marks a failed request, as opposed to code 1 for a bad reply.
        manager.fail(-1000, callback);
    }

    @Override
    public <T> void onSuccess(T t, String s)
    {
        // An empty body skips manager.fail and calls the listener directly with code 1.
        if(StringUtils.isEmpty(s))
        {
            callback.onLoadFailed(1);
        } else
        {
            try
            {
                // Example: a status of 0 removes the items, while a status of 2, a missing status
                // or invalid JSON all end in fail(1).
                if(new JSONObject(s).getInt("status") == 0)
                {
                    manager.removeItems(list, callback);
                } else
                {
                    manager.fail(1, callback);
                }
            }
            catch(JSONException jsonexception)
            {
                manager.fail(1, callback);
            }
        }
    }
}
