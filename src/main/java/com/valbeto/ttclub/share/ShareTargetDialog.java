/*
 * Shows a dialog listing the installed activities that accept a send intent of the share intent's
 * MIME type, each row with the app's icon and label. Each show call rebuilds the list from the
 * package manager. An ArrayAdapter over the same targets list draws the rows, and
 * ShareItemClickListener passes a tapped row with the share intent to the listener. setShareIntent
 * and setListener must be called before show, because loading is skipped without an intent.
 */
package com.valbeto.ttclub.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出框
 *
 */
class ShareTargetDialog extends GenericDialog {
	

	private ListView listView;
	/**
	 * Package-private, as are shareIntent and listener, so that ShareItemClickListener can read
	 * them.
	 */
	ShareTargetAdapter adapter;
	Intent shareIntent;
	OnTargetSelectedListener listener;
	/**
	 * Backing list shared with the adapter, so changes to it appear after notifyDataSetChanged.
	 */
	private ArrayList<ShareTargetItem> targets = new ArrayList<ShareTargetItem>();

	/**
	 * 创建一个分享弹出框
	 *
	 * @param context
	 */
	public ShareTargetDialog(Context context) {
		super(context);
		buildLayout();
	}

	private void buildLayout() {
		Resources res = getContext().getResources();

		// 标题
		this.addTitle(res.getString(R.string.share_title));

		// 内容
		buildList();

		// 内容
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 lets the list take the space left in the content column.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		content.addView(listView, lp);
		this.addContentView(content);

		// 底部按钮
		this.addSingleButton(144471,
				res.getString(R.string.cancel));
	}

	private void buildList() {
		Resources res = getContext().getResources();
		adapter = new ShareTargetAdapter(getContext(), targets);
		listView = new ListView(getContext());
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(new ColorDrawable(res.getColor(R.color.dialog_divider_color)));
		listView.setSelector(res.getDrawable(R.drawable.default_listview_seletor));
		listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.dialog_divider_height));
		listView.setFadingEdgeLength(0);
		listView.setFocusable(true);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		MediaUtils.enableOverScrollIfContent(listView);
		listView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	public void setShareIntent(Intent intent) {
		this.shareIntent = intent;
	}

	public void setListener(OnTargetSelectedListener listener) {
		this.listener = listener;
	}

	private void loadTargets() {
		if (shareIntent != null) {
			PackageManager pm = getContext().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_SEND);
			String shareType = shareIntent.getType();
			intent.setType(StringUtils.isEmpty(shareType) ? "*/*"
					: shareType);

			List<ResolveInfo> ris = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);

			if (ris != null && ris.size() != 0) {
				targets.clear();
				for (ResolveInfo ri : ris) {
					// cloneFilter copies action and type but not extras, which is why the listener
					// receives the share intent separately. Setting the class name makes each
					// clone point to exactly one activity.
					Intent cloned = intent.cloneFilter();
					ActivityInfo ai = ri.activityInfo;
					if (ai.exported) {
						ShareTargetItem target = new ShareTargetItem();
						target.intent = cloned;
						cloned.setClassName(ai.packageName, ai.name);
						target.icon = ri.loadIcon(pm);
						target.label = String.valueOf(ri.loadLabel(pm));
						targets.add(target);
					}
				}
			}

			// Called even when the query found nothing, so the list redraws from whatever targets
			// currently holds.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void show() {
		// Loading before super.show fills the list by the time the dialog appears, and it reflects
		// apps installed since the last show.
		loadTargets();
		super.show();
	}

	public static interface OnTargetSelectedListener {

		public void onTargetSelected(Intent target, Intent shareIntent);

	}

	/**
	 * One row: the explicit intent for one activity, plus the icon and label shown for it.
	 */
	public static class ShareTargetItem {
		String label;
		Drawable icon;
		Intent intent;
	}

	/**
	 * 分享列表项（单纯分享时使用）
	 *
	 */
	private static class ShareTargetItemView extends LinearLayout {

		private ImageView iconView;
		private TextView labelView;
		private ShareTargetItem target;

		public ShareTargetItemView(Context context) {
			super(context);
			buildViews();
		}

		private void buildViews() {
			Resources res = getContext().getResources();
			this.setOrientation(LinearLayout.HORIZONTAL);

			// 图标
			iconView = new ImageView(getContext());

			int size = res.getDimensionPixelSize(R.dimen.share_list_item_icon_size);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					size, size);
			lp.gravity = Gravity.CENTER_VERTICAL;
			addView(iconView, lp);

			// 文字
			labelView = new TextView(getContext());
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.share_list_item_textsize));
			labelView.setTextColor(res.getColor(R.color.share_list_item_text_color));
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = res.getDimensionPixelSize(R.dimen.share_list_item_text_marginLeft);
			lp.gravity = Gravity.CENTER_VERTICAL;

			addView(labelView, lp);

			setMinimumHeight(res.getDimensionPixelSize(R.dimen.share_list_item_minHeight));
		}

		public void bind(ShareTargetItem o) {
			target = o;
			if (target != null) {
				iconView.setImageDrawable(o.icon);
				labelView.setText(o.label);
			}
		}
	}

	class ShareTargetAdapter extends ArrayAdapter<ShareTargetItem> {

		public ShareTargetAdapter(Context context,
				List<ShareTargetItem> objects) {
			super(context, 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareTargetItemView view;
			// Rows are recycled: a new item view is made only when there is none to reuse, and
			// every row, new or reused, is rebound to the item at its position.
			if (convertView == null) {
				view = new ShareTargetItemView(getContext());
				convertView = view;
			} else
				view = (ShareTargetItemView) convertView;
			view.bind((ShareTargetItem) getItem(position));
			return convertView;
		}
	}
}
