/*
 * Lists a user's fans with avatar, name, level and follow state. Tapping the avatar or info area
 * sends an OPEN_USER_INFO message with the fan's id through MessageDispatcher. The follow icon
 * shows only while ifFollow is "0"; tapping it follows back through FollowHelper and flips
 * ifFollow to "1" locally, so the next bind shows the followed label. Click listeners capture the
 * row position and read the fan from follows when clicked.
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

public class FansAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can read and update entries; a null list shows no
	 * rows.
	 */
	List<RelationshipBean.Data.Follow> follows;
	private Context context;

	public FansAdapter(Context context, List<RelationshipBean.Data.Follow> list) {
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
		FansViewHolder viewHolder;
		// New rows are inflated and their views cached in a holder; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.account_relationship_fans_item, null);
			viewHolder = new FansViewHolder();
			viewHolder.avatar = (SimpleDraweeView) convertView
					.findViewById(R.id.account_fans_pic_image);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_fans_name);
			viewHolder.levelView = (TextView) convertView
					.findViewById(R.id.account_fans_level);
			viewHolder.followImage = (AlphaImageView) convertView
					.findViewById(R.id.account_fans_image);
			viewHolder.followedText = (TextView) convertView
					.findViewById(R.id.account_fans_followed);
			viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.attention_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FansViewHolder) convertView.getTag();
		}

		bindView(viewHolder, position);

		return convertView;
	}

	private void bindView(FansViewHolder viewHolder, final int position) {

		viewHolder.avatar.setImageURI(Uri.parse(follows.get(position).imageUrl));
		viewHolder.avatar.setOnClickListener(new FansAvatarClickListener(this, position));

		viewHolder.infoLayout.setOnClickListener(new FansInfoClickListener(this, position));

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
		viewHolder.levelView.setText(follows.get(position).level);
		// A fresh FollowHelper is made on each bind and used only by this row's follow listener.
		final FollowHelper api = new FollowHelper();
		// Any ifFollow other than "0", null included, counts as already followed and hides the
		// follow icon.
		if ("0".equals(follows.get(position).ifFollow)) {
			viewHolder.followImage.setVisibility(View.VISIBLE);
			viewHolder.followedText.setVisibility(View.GONE);

			viewHolder.followImage.setOnClickListener(new FansFollowClickListener(this, api, position));
		} else {
			viewHolder.followImage.setVisibility(View.GONE);
			viewHolder.followedText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Packs the user id into arg1 via StringUtils.toInt and posts an OPEN_USER_INFO message;
	 * Message.obtain takes a message from the system pool rather than allocating one.
	 */
	final void sendMessage(String userId) {
		Message index = Message.obtain();
		index.what = MessageCodes.OPEN_USER_INFO;
		index.arg1 = StringUtils.toInt(userId);
		MessageDispatcher.getInstance().sendMessage(index);
	}

	class FansViewHolder {
		public SimpleDraweeView avatar;
		public TextView nameView;
		public TextView levelView;
		public AlphaImageView followImage;
		public TextView followedText;
		public LinearLayout infoLayout;
	}

}
