/*
 * Lists the user's test results, one title per row with two actions. The see action opens the
 * result as a web page, and the retest action opens the test's feed detail. Each listener then
 * calls back into this adapter to log an analytics event keyed by the test article id. Listeners
 * hold the row's TestResultInfo itself rather than its position.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.TestResultInfo;
import com.valbeto.ttclub.stat.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, which must not be null because
     * getCount calls size on it.
     */
    private List<TestResultInfo> results = new ArrayList<>();

    public TestResultAdapter(Context ctx, List<TestResultInfo> infos) {
        context = ctx;
        results = infos;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final TestResultInfo info = results.get(i);
        TestResultViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.account_test_result_item, null);
            holder = new TestResultViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.test_result_title);
            holder.seeView = (TextView) view.findViewById(R.id.test_result_see);
            holder.retestView = (TextView) view.findViewById(R.id.test_result_retest);
            view.setTag(holder);
        } else {
            holder = (TestResultViewHolder) view.getTag();
        }
        holder.titleView.setText(info.getTestArticleTitle());
        // Listeners are rebuilt on each bind so a recycled row acts on its current result.
        holder.seeView.setOnClickListener(new TestResultSeeClickListener(this, info));
        holder.retestView.setOnClickListener(new TestResultRetestClickListener(this, info));
        return view;
    }

    final void reportRedoClick(TestResultInfo info) {
        String articleId = info.getTestArticleId();
        // Capacity 1 fits the single spec attribute; both report methods send the article id under
        // spec and differ only in event name.
        HashMap<String, String> attrs = new HashMap<String, String>(1);
        attrs.put("spec", articleId);
        Analytics.onEventMap("my_test_redo_click", attrs);
    }

    final void reportResultClick(TestResultInfo info) {
        String articleId = info.getTestArticleId();
        HashMap<String, String> attrs = new HashMap<String, String>(1);
        attrs.put("spec", articleId);
        Analytics.onEventMap("my_test_restult_click", attrs);
    }

    public class TestResultViewHolder {

        TextView titleView;
        TextView seeView;
        TextView retestView;

    }
}
