/*
 * Lists the users being followed, with avatar, name, level and a follow toggle. Avatar and info
 * taps post OPEN_USER_INFO with the user's id through MessageDispatcher. The toggle's icon and
 * listener are chosen on each bind from ifFollow. A followed entry gets the cancel icon and
 * UnfollowClickListener, which sets ifFollow to "2"; any other value gets the add icon and
 * FollowerFollowClickListener, which sets it back to "0". Both listeners change the entry in place
 * and call notifyDataSetChanged, so the next bind swaps the icon.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.FollowHelper;
import com.valbeto.ttclub.bean.account.RelationshipBean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.AlphaImageView;

import java.util.List;

public class FollowersAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can read and change entries; a null list shows no
     * rows.
     */
    List<RelationshipBean.Data.Follow> follows;
    private Context context;

    public FollowersAdapter(Context context, List<RelationshipBean.Data.Follow> list) {
        this.context = context;
        this.follows = list;
    }

    @Override
    public int getCount() {
        return follows != null ? follows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowerViewHolder viewHolder;
        // Only new rows are inflated and have their views looked up; recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    R.layout.account_relationship_followers_item, null);
            viewHolder = new FollowerViewHolder();
            viewHolder.avatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.account_follower_pic_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_follower_user_name);
            viewHolder.levelView = (TextView) convertView
                    .findViewById(R.id.account_follower_user_level);
            viewHolder.followImage = (AlphaImageView) convertView
                    .findViewById(R.id.account_follower_image);
            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.account_follower_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FollowerViewHolder) convertView.getTag();
        }

        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(FollowerViewHolder viewHolder, final int position) {

        viewHolder.avatar.setImageURI(Uri.parse(follows.get(position).imageUrl));
        viewHolder.avatar.setOnClickListener(new FollowerAvatarClickListener(this, position));

        viewHolder.infoLayout.setOnClickListener(new FollowerInfoClickListener(this, position));

        viewHolder.nameView.setText(follows.get(position).nickname);
        // Only a sex value of "1" gets the man styling; anything else, null included, gets the
        // woman styling.
        if (String.valueOf(1).equals(follows.get(position).sex)) {
            viewHolder.levelView.setBackgroundResource(R.drawable.account_level_man);
            viewHolder.levelView.setTextColor(ResourceUtils
                    .getColor2(R.color.account_level_color_man));
        } else {
            viewHolder.levelView.setBackgroundResource(R.drawable.account_level_woman);
            viewHolder.levelView.setTextColor(ResourceUtils
                    .getColor2(R.color.account_level_color_woman));
        }

        viewHolder.levelView.setText( follows.get(position).level);

        // One FollowHelper per bind, handed to whichever follow listener this row gets.
        final FollowHelper api = new FollowHelper();

        // "0" and "1" both mean the user is currently followed
        if ("0".equals(follows.get(position).ifFollow)
                || "1".equals(follows.get(position).ifFollow)) {
            // Both branches set a listener, so a recycled row never keeps the listener of the
            // entry it showed before.
            viewHolder.followImage.setBackgroundResource(R.drawable.account_cancel_follower);
            viewHolder.followImage.setOnClickListener(new UnfollowClickListener(this, api, position));
        } else {
            // Reached for "2" after an unfollow, and for null or any other value.
            viewHolder.followImage.setBackgroundResource(R.drawable.account_add_follower);
            viewHolder.followImage.setOnClickListener(new FollowerFollowClickListener(this, api, position));
        }

    }

    /**
     * Posts an OPEN_USER_INFO message with the user id, converted by StringUtils.toInt, in arg1;
     * the message comes from the system pool via Message.obtain.
     */
    final void sendMessage(String userId) {
        Message index = Message.obtain();
        index.what = MessageCodes.OPEN_USER_INFO;
        index.arg1 = StringUtils.toInt(userId);
        MessageDispatcher.getInstance().sendMessage(index);
    }

    class FollowerViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView levelView;
        public AlphaImageView followImage;
        public LinearLayout infoLayout;
    }

}
