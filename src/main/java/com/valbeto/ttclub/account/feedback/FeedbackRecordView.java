/*
 * Builds and drives the feedback record tab: a list of past feedback items with pull-to-refresh
 * and automatic load-more. Both gestures call loadFeedbackRecords. It asks the FeedbackRepository
 * for records and routes the answer to FeedbackLoadCallback, which refills feedbackList, notifies
 * the adapter and ends both indicators. The helper listener classes get this view and read its
 * package-private fields directly. Tapping a row hands its record to FeedbackItemClickListener,
 * which opens the chat.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.FeedbackRepository;
import com.valbeto.ttclub.bean.account.FeedbackBean;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class FeedbackRecordView implements ViewController {

    private Context context;
    private View contentView;

    FeedbackRepository dataSource;
    ListView listView;
    FeedbackRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only changed in place, so the adapter keeps
     * seeing the current rows.
     */
    ArrayList<FeedbackBean.FeedbackInfo> feedbackList = new ArrayList<>();
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;

    public FeedbackRecordView(Context context) {
        this.context = context;
        dataSource = new FeedbackRepository(context);
        // Views are built in the constructor so that getContentView has a view to return before
        // any load.
        createView();
    }

    private View createView() {
        View view = View.inflate(context, R.layout.account_feedback_feedback_record, null);
        contentView = view;

        adapter = new FeedbackRecordAdapter(context, feedbackList);
        listView = (ListView) view.findViewById(R.id.account_feedback_record_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FeedbackItemClickListener(this));

        // refresh
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.account_feedback_record_ptr);
        // The custom header is set both as the header view and as a UI handler, so it follows the
        // pull and refresh states.
        TTRefreshHeader header = new TTRefreshHeader(context);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
        refreshLayout.setVisibility(View.VISIBLE);
        // Refresh keeps the header up for at least 1000 ms and closes it over 800 ms, so even a
        // fast response shows the animation briefly.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // With pull-to-refresh set to false, the refresh starts when the pull is released rather
        // than as soon as it passes the threshold.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.isKeepHeaderWhenRefresh();
        refreshLayout.setPtrHandler(new FeedbackRefreshHandler(this));

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.account_feedback_record_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        // Initial footer state before any page loads; FeedbackLoadCallback makes the same call
        // with the repository's hasMore to end each later load.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new FeedbackLoadMoreHandler(this));

        return view;
    }

    @Override
    public String getLabel() {
        return ResourceUtils.getString2(R.string.account_feedback_record);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setStyle(int pageIndex) {
        // Records load only when setStyle gets index 0, and other indices leave the list as it is.
        if (pageIndex == 0) {
            loadFeedbackRecords(false);
        }
    }

    public void loadFeedbackRecords(boolean loadMore) {
        // Refresh passes false and the load-more footer passes true, and the repository decides
        // which page that means. A new callback is made for each request, and every one of them
        // writes into this view.
        dataSource.loadRecords(loadMore, new FeedbackLoadCallback(this));
    }

    /**
     * Inflates a row layout only when there is no view to reuse, then binds the question text, the
     * time and the dialogue count.
     */
    class FeedbackRecordAdapter extends ArrayAdapter<FeedbackBean.FeedbackInfo> {

        FeedbackRecordAdapter(Context context, ArrayList<FeedbackBean.FeedbackInfo> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated with a null parent and are recycled through convertView
                // afterwards.
                convertView = View.inflate(context, R.layout.account_feedback_feedback_record_item, null);
            }
            bindItem(convertView, getItem(position));
            return convertView;
        }

        private void bindItem(View view, FeedbackBean.FeedbackInfo info) {
            TextView questionView = (TextView) view.findViewById(R.id.account_feedback_record_question);
            TextView timeView = (TextView) view.findViewById(R.id.account_feedback_record_time);
            TextView countView = (TextView) view.findViewById(R.id.account_feedback_record_dialog_count);
            questionView.setText(info.content);
            timeView.setText(info.createTime);
            // The count is followed by a fixed label, so a count of 3 becomes "3对话".
            countView.setText(info.dialogueCount + "对话");
        }
    }
}
