/*
 * Page that lists every circle. It builds its views and an AllCircleLoader on construction, starts
 * a load when its window reaches state step 1, and turns loader results into one of the list,
 * empty, data-error or no-network states. The adapter shares this page's circles list, so the page
 * updates that list and then notifies the adapter. The retry button in LoadingLayout runs
 * loadCircles again.
 */
package com.valbeto.ttclub.community.allcircle;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCirclePage extends BasePage {

	/**
	 * The same list object is handed to CircleListAdapter, so it must be changed in place and
	 * never reassigned.
	 */
	private List<CommunityCircleBean> circles = new ArrayList<CommunityCircleBean>();

	private ListView circleListView;
	private LoadingLayout loadingLayout;
	private CircleListAdapter adapter;
	private AllCircleLoader loader;

	public AllCirclePage(Context context, ActionListener listener) {
		super(context, listener);

		setTitle(ResourceUtils.getString2(R.string.community_all_circle));
		initViews();
	}

	@Override
	protected void onWindowStateChange(int step) {
		super.onWindowStateChange(step);
		// Only step 1 starts a load. Other steps get the base behaviour only.
		switch (step) {
			case 1:
				loadCircles();
				break;
		}
	}

	private void initViews() {
		View rootView = View.inflate(getContext(),
				R.layout.community_all_circle_layout, null);
		getBaseLayer().addView(rootView, getContentLPForBaseLayer());

		circleListView = (ListView) rootView
				.findViewById(R.id.all_circles_listview);
		loadingLayout = (LoadingLayout) rootView
				.findViewById(R.id.loading_layout);

		adapter = new CircleListAdapter(getContext(), circles);
		circleListView.setAdapter(adapter);

		// The retry button calls loadCircles again through RetryClickListener.
		loadingLayout.setBtnOnClickListener(new RetryClickListener(this));

		initLoader();
	}

	private void initLoader() {
		loader = new AllCircleLoader(getContext());
	}

	/**
	 * Shows the loading animation and hides the list before requesting. A new listener is made
	 * each time, so each call's result reaches this page.
	 */
	final void loadCircles() {
		loadingLayout.setVisibility(View.VISIBLE);
		circleListView.setVisibility(View.GONE);
		loadingLayout.setBgContent(R.anim.loading,
				ResourceUtils.getString2(R.string.homepage_loading), false);

		loader.load(new AllCircleLoaderListener(this));
	}

	final void onLoadError(int code) {
		// Codes other than 3, 1 and -1000 change nothing, so the loading animation stays on
		// screen.
		switch (code) {
			// The running request will still report its own result, so the spinner is left up.
			case 3:
				// A request is already running
				break;
			case 1:
				showLoadingState(R.drawable.data_error,
						ResourceUtils.getString2(R.string.homepage_data_error),
						false);
				break;
			case -1000:
				// Only the no-network state shows the retry button. The data-error state does not.
				showLoadingState(R.drawable.no_network,
						ResourceUtils
								.getString2(R.string.homepage_network_error_retry),
						true);
				break;
		}
	}

	final void showCircles(List<CommunityCircleBean> circles) {
		// Replaces rather than appends. An empty result shows the empty
		// state.
		this.circles.clear();
		this.circles.addAll(circles);

		if (this.circles.size() > 0) {
			circleListView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			// Needed because the adapter reads the shared list directly and won't redraw by
			// itself.
			adapter.notifyDataSetChanged();
		} else {
			showLoadingState(R.drawable.no_data_bg,
					ResourceUtils.getString2(R.string.homepage_data_empty),
					false);
		}
	}

	/**
	 * @param bgResId,
	 *            The background image resource id;
	 * @param content,
	 *            The content to show
	 * @param isBtnVisbale,
	 *            If the button is visible
	 */
	private void showLoadingState(int bgResId, String content, boolean isBtnVisbale) {
		// Hides the list so only the loading layout shows, whatever state was on screen before.
		circleListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.setBgContent(bgResId, content, isBtnVisbale);
	}

}
