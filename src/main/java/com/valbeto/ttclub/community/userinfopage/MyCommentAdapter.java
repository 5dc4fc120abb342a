/*
 * Supplies comment rows to a ListView from a list it shares with its creator, so adding to that
 * list and calling notifyDataSetChanged updates the rows. Each row is a MyCommentView, created
 * once and then rebound to the comment at its position.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.community.MyCommentBean;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter{

    private Context context;
    /**
     * This initial empty list is replaced by the constructor argument.
     */
    private List<MyCommentBean> comments = new ArrayList<MyCommentBean>();

    public MyCommentAdapter(Context context, List<MyCommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCommentBean comment = comments.get(i);

        // Only MyCommentViews are created here, which keeps the cast below valid for recycled
        // views.
        if (view == null) {
            view = new MyCommentView(context);
        }
        bindComment((MyCommentView) view, comment);

        return view;
    }

    private void bindComment(MyCommentView myCommentView, MyCommentBean comment) {
        myCommentView.setMyCommentView(comment);
    }
}
