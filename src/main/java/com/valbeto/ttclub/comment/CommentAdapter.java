/*
 * Turns a list of CommentBean into CommentView rows and forwards taps on a row's comment to one
 * callback set from outside. The int given to setPageSize is handed to every row as its comment
 * type.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valbeto.ttclub.bean.community.CommentBean;

import java.util.List;

/**
 * The rows of a comment list; a tap on a comment is reported (the list then replies to it).
 */
public class CommentAdapter extends ArrayAdapter<CommentBean> {

    public interface CommentAdapterCallback {
        void onItemClick(CommentBean item);
    }

    private CommentAdapterCallback callback;
    private int pageSize;

    public CommentAdapter(Context context, List<CommentBean> comments) {
        // The resource id 0 is never inflated because getView builds its own rows.
        super(context, 0, comments);
    }

    /**
     * The source kind from the list's config (2 articles).
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCallback(CommentAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled CommentView is reused; any other view, or null, gets a fresh one.
        CommentView view = convertView instanceof CommentView ? (CommentView) convertView : new CommentView(getContext());
        view.setCmtType(pageSize);
        view.setCommentView(getItem(position));
        // A new listener is set on each bind, so a recycled row reports its current comment; with
        // no callback set the tap is dropped.
        view.setOnCommentLayoutClickListener(new CommentView.OnCommentLayoutClickListener() {
            @Override
            public void onCommentClick(CommentBean commentBean) {
                if (callback != null) {
                    callback.onItemClick(commentBean);
                }
            }
        });
        return view;
    }
}
