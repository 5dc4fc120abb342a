/*
 * Feeds a list view with a user's posts, one row per item in the given list, each drawn by a
 * CommunityUserPostView bound to the item's data as a CommunityPostBean.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;

import java.util.ArrayList;
import java.util.List;

public class UserPostAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's list, which is held by reference, so changes
     * to that list show here.
     */
    private List<CommunityListItemInfo> posts = new ArrayList();

    public UserPostAdapter(Context context, List<CommunityListItemInfo> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return this.posts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        View postView;
        CommunityPostBean userPostBean = (CommunityPostBean) this.posts.get(postion).getData();
        // A recycled row is reused and only rebound; the cast below needs it to be a
        // CommunityUserPostView.
        if (convertView == null) {
            postView = new CommunityUserPostView(this.context);
        } else {
            postView = convertView;
        }
        bindPost((CommunityUserPostView) postView, userPostBean);
        return postView;
    }

    private void bindPost(CommunityUserPostView postView, CommunityPostBean userPostBean) {
        if (userPostBean != null) {
            postView.setUserPostView(userPostBean);
        }
    }
}
