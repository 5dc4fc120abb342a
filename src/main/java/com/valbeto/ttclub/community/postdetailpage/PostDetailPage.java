/*
 * Shows one post in a list, with a full-screen loading layer over it. setPostId must be called
 * first because it creates the loader; without it, loadPage does nothing. Each load carries a
 * state value through PostLoadDelegate. Only a load whose state equals currentState drives the
 * full-screen loading and error screens; other loads keep the list visible and report errors by
 * toast. A successful load stores the post and builds a fresh adapter that shows the post and its
 * images.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.CommunityAnimations;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

public class PostDetailPage extends BasePage {
	
	private ListView listView;
	private LoadingLayout loadingLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private PostDetailLoader loader;
	
	private CommunityPostBean post; //帖子对象
	private PostDetailAdapter adapter;
	
	private int postId;
	
	/**
	 * Compared against each load's state to decide whether that load uses the full-screen layer;
	 * it starts at 0.
	 */
	int currentState = 0;
	
	public PostDetailPage(Context context, ActionListener listener) {
		super(context, listener);
		initViews();
	}

	private void initViews()
	{
		View contentView = View.inflate(getContext(), R.layout.community_post_detail_layout, null);
		getBaseLayer().addView(contentView,getContentLPForBaseLayer());
		listView = (ListView) contentView.findViewById(R.id.post_detail_list_view);
		loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
		loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.list_view_container);
		loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
		// The retry button reloads with currentState, so a retry always brings back the
		// full-screen loading layer.
		loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
	}

	@Override
	protected void onWindowStateChange(int eventType) {
		super.onWindowStateChange(eventType);
		switch(eventType)
		{
		// Window event 1 starts a load in the current state.
		case 1:
			loadPage(currentState);
			break;
		}
	}

	public void setPostId(int id){
		postId = id;
		// Replaces any earlier loader, so later loads use the new id.
		createLoader();
	}
	
	/**
	 * create the loader for loading post data
	 */
	private void createLoader()
	{
		loader = new PostDetailLoader(getContext(), postId);
	}
	
	private void updateTitle()
	{
		if (post.getCircleType() == 2) {
			setTitle(ResourceUtils.getString2(R.string.community_qa_detail));
		} else {
			setTitle(ResourceUtils.getString2(R.string.community_post_detail));
		}
	}
	
	/**
	 * bind post data to listview
	 */
	private void bindAdapter()
	{
		if (post != null) {
			updateTitle();
			adapter = new PostDetailAdapter(getContext(), post);
			listView.setAdapter(adapter);
			adapter.rebuildItems();
		}
	}
	
	/**
	 * load post data
	 */
	final void loadPage(int state)
	{
		if (loader != null) {
			if (state == currentState) {
				loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
				loadingLayout.setVisibility(View.VISIBLE);
				loadMoreContainer.setVisibility(View.GONE);
			}
			// The delegate is built per call, so each callback knows which state its load was
			// started with.
			loader.load(new PostLoadDelegate(this,state));
		}
	}
	
	/**
	 * post detail page load state
	 * @param errCode
	 */
	void showLoadState(int errCode, int state)
	{
		if (state == currentState) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreContainer.setVisibility(View.GONE);
		}  else {
			loadingLayout.setVisibility(View.GONE);
			loadMoreContainer.setVisibility(View.VISIBLE);
		}
		
		// Code 1 shows the data-error image, and -1000 shows the no-network image with its retry
		// button enabled. For loads in any other state, each of these becomes a toast instead.
		// Other codes change only visibility.
		if (errCode == 1) {
			if (state == currentState) {
				loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), false);
			} else {
				ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
			}
		}
		else if (errCode == -1000) {
			if (state == currentState) {
				loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
			} else {
				ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.homepage_network_error_retry), Toast.LENGTH_SHORT);
			}
		}
	}
	
	void onPostLoaded(CommunityPostBean mpost, int state)
	{
		if (state == currentState) {
			// The fade runs only for the current-state load; other loads already left the list
			// visible.
			loadingLayout.startAnimation(CommunityAnimations.fadeOut());
			loadingLayout.setVisibility(View.GONE);
			loadMoreContainer.setVisibility(View.VISIBLE);
			loadMoreContainer.startAnimation(CommunityAnimations.fadeIn());
		}
		post = mpost;
		// bindAdapter makes a new adapter on every successful load and rebuilds its rows from
		// scratch.
		bindAdapter();
	}
}
