/*
 * BaseAdapter that shows a list of CommunityCircleBean as CircleItemView rows. It reads the
 * caller's list directly, so its rows follow that list once notifyDataSetChanged is called.
 */
package com.valbeto.ttclub.community.allcircle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The initial empty list is always replaced by the constructor's argument, which is kept
	 * without copying.
	 */
	private List<CommunityCircleBean> circles = new ArrayList<CommunityCircleBean>();

	public CircleListAdapter(Context context,
							 List<CommunityCircleBean> circles) {
		this.circles = circles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int i) {
		return circles.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final CommunityCircleBean bean = circles.get(i);
		CircleItemView circleItemView;
		// A recycled view is cast to CircleItemView, which holds because this adapter only ever
		// creates CircleItemView rows.
		if (view == null) {
			circleItemView = new CircleItemView(context);
		} else {
			circleItemView = (CircleItemView) view;
		}
		bindCircle(circleItemView, bean);
		return circleItemView;
	}

	private void bindCircle(CircleItemView circleItemView,
							CommunityCircleBean bean) {
		circleItemView.setCircleView(bean);
	}
}
