/*
 * Lists the user's records in a page. Each time the window state becomes 1 it posts a recordList
 * request, reads the reply's data field with RecordWindow.dataOf, parses it into a RecordDataDay
 * array and gives the days to the list view as an ArrayList.
 */
package com.valbeto.ttclub.record.list;

import android.content.Context;

import com.google.gson.Gson;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.RecordDataDay;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.record.RecordWindow;
import com.valbeto.ttclub.record.request.PeepRequest;
import com.valbeto.ttclub.record.widget.RecordNewListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's records, newest first.
 */
public class RecordListDialog extends BasePage {

    private final RecordNewListView listView;

    public RecordListDialog(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.record_list_title);
        listView = new RecordNewListView(context);
        getBaseLayer().addView(listView, getContentLPForBaseLayer());
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        if (state == 1) {
            // Requested each time the state becomes 1, so the list reflects records added since it
            // was last shown.
            PeepRequest.newRequest("recordList").request(PeepRequest.USER_URL, HttpMethod.POST, new ErrorCodeHandler() {
                @Override
                public <T> void onSuccess(T bean, String raw) {
                    RecordDataDay[] days = new Gson().fromJson(RecordWindow.dataOf(raw), RecordDataDay[].class);
                    listView.initAdapter(new ArrayList<>(Arrays.asList(days)));
                }
            });
        }
    }
}
