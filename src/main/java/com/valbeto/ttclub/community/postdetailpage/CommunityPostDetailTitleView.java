/*
 * Inflates the community_post_detail_item_title_view layout into this LinearLayout and lets
 * callers set its comment_title_text TextView. Each constructor chains to the three-argument one,
 * which stores the context before initViews inflates with it.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.StringUtils;

public class CommunityPostDetailTitleView extends LinearLayout{
	
	private Context context;
	private TextView titleView;

	public CommunityPostDetailTitleView(Context context) {
		this(context, null);
	}

	public CommunityPostDetailTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommunityPostDetailTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		View view = View.inflate(context, R.layout.community_post_detail_item_title_view, null);
		addView(view);
		titleView = (TextView) view.findViewById(R.id.comment_title_text);
	}
	
	public void setTitleView(String title) {
		setmTitleTextView(title);
	}
	
	private void setmTitleTextView(String text) {
		 // Empty titles are ignored rather than cleared, so any earlier title stays visible.
		 if(!StringUtils.isEmpty(text)) {
			 titleView.setText(text);
		 }
	}
}
