/*
 * Shows one circle's post list in a pull-to-refresh, auto-load-more ListView and lets the user
 * open posts or write one. refresh() builds the PostListLoader and views, then loadPosts hands a
 * DataLoadCallback to the loader, and results come back through onPostsLoaded or onLoadError. Both
 * fill listItems, the list the CommunityPostAdapter shows. EventBus events update praise state,
 * show a sex-limit reminder and insert freshly published posts, which are also kept in posts so a
 * pull-to-refresh can re-add them. setCircleId and setCircleBean should be called before refresh,
 * because the loader and the edit icon read them then.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.post.PostListLoader;
import com.valbeto.ttclub.community.widget.ReminderPanel;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.loadmore.LoadMoreListViewContainer;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.TTRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailPage implements EventListener, ViewController {

	/**
	 * Container returned by getContentView; inflateView adds the inflated layout to it.
	 */
	private LinearLayout rootView;
	private Context context;

	/**
	 * Value 2 selects the question edit icon and lets writePost skip the sex checks.
	 */
	private int circleType;
	/**
	 * Passed to PostListLoader and used to branch: 1 reacts to CIRCLE_INFO_LOADED, 2 never takes
	 * locally added posts, and 2 and 3 log tab events in setStyle.
	 */
	private int pageType;
	private String pageTag;

	/**
	 * Rows the adapter shows, shared by reference with it. Item types used here are 8 for a pinned
	 * post, 0 for the title row after the pinned block, 5 for an image post and 6 for a text post.
	 */
	private List<CommunityListItemInfo> listItems = new ArrayList<>();
	
	/**
	 * These views are package-private so EmptyViewAnimTask, RefreshHandler and ScrollToTopTask can
	 * reach them.
	 */
	LoadingLayout loadingLayout;
	PtrClassicFrameLayout refreshLayout;
	ListView listView;
	
	private CommunityPostAdapter adapter;
	private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Read by initDataLoader, so it must be set before refresh; it is also the preference key
     * suffix and the analytics fallback label.
     */
    private int circleId;
    private CommunityCircleBean circleBean;
	private CommunityCircleHelperBean circleHelper;

	private FloatingActionButton postButton;

	private PostListLoader dataLoader;
	/**
	 * Posts added locally through addPost, kept unique by post id, so a pull-to-refresh can put
	 * them back into the reloaded list.
	 */
	private List<CommunityPostBean> posts = new ArrayList<>();
	/**
	 * Set on POST_PUBLISHED and cleared by the next successful load; while it is set, a
	 * refresh-flagged load also inserts pendingPost.
	 */
	private boolean awaitingPost = false;
    CommunityPostBean pendingPost;

	/**
	 * Subscribes to the event bus at once; the owner calls unregisterEvents to stop the
	 * notifications.
	 */
	public CircleDetailPage(Context context, int circleType, int pageType, String pageTag) {
		this.context = context;
		this.pageTag = pageTag;
		this.circleType = circleType;
		this.pageType = pageType;
		rootView = new LinearLayout(this.context);

		registerEvents();
	}

	/**
	 * 注册事件接受通知
	 */
	private void registerEvents() {
		EventBus.getInstance().subscribe(this, Constants.EventType.POST_PRAISE_CHANGED);
		EventBus.getInstance().subscribe(this, Constants.EventType.POST_PRAISED);
		EventBus.getInstance().subscribe(this, Constants.EventType.CIRCLE_INFO_LOADED);
		// 完成帖子发布时，将新帖子加入列表
		EventBus.getInstance().subscribe(this, Constants.EventType.POST_PUBLISHED);
	}

	public void unregisterEvents() {
		EventBus.getInstance().unsubscribe(this, Constants.EventType.POST_PRAISE_CHANGED);
		EventBus.getInstance().unsubscribe(this, Constants.EventType.POST_PRAISED);
		EventBus.getInstance().unsubscribe(this, Constants.EventType.CIRCLE_INFO_LOADED);
		EventBus.getInstance().unsubscribe(this, Constants.EventType.POST_PUBLISHED);
	}

	@Override
	public String getLabel() {
		return pageTag;
	}

	/**
	 * 初始化数据加载器并加载页面
	 */
	@Override
	public void refresh() {
		// The loader must exist before inflateView, because loadFirstPage ends in loadPosts, which
		// does nothing while dataLoader is null.
		initDataLoader(context);
		inflateView();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void setStyle(int style) {
		// Only style 0 logs. The tab event carries the circle name when it is known, otherwise the
		// numeric circleId.
		if (style == 0) {
			if (pageType == 3) {
				if (circleBean != null && StringUtils.isNotEmpty(circleBean.getCircleName())) {
					String val = circleBean.getCircleName();
					Analytics.onEvent("group_tab_new", "spec", val);
				} else {
					Analytics.onEventValue("group_tab_new", "spec", circleId);
				}
			} else if (pageType == 2) {
				if (circleBean != null && StringUtils.isNotEmpty(circleBean.getCircleName())) {
					String val = circleBean.getCircleName();
					Analytics.onEvent("group_tab_essence", "spec", val);
				} else {
					Analytics.onEventValue("group_tab_essence", "spec", circleId);
				}
			}
		}
	}

	@Override
	public void notify(Event e) {
		if (e.what == Constants.EventType.POST_PRAISE_CHANGED) {
			CommunityPostBean postBean = (CommunityPostBean) e.obj;
			updatePostPraise(postBean);
		} else if (e.what == Constants.EventType.CIRCLE_INFO_LOADED) {
			// 热门页收到圈子信息时检查是否需要显示性别限制提醒面板
			if (pageType == 1) {
				// This local hides the circleBean field, so the check uses the bean from the
				// event, not the one given to setCircleBean.
				CommunityCircleBean circleBean = (CommunityCircleBean) e.obj;
				checkSexLimit(circleBean);
			}
		} else if (e.what == Constants.EventType.POST_PUBLISHED) {
			// 将刚刚发布成功的帖子放置在第一项
			awaitingPost = true;
			pendingPost = (CommunityPostBean) e.obj;
			// The insert runs 500 ms later through TaskScheduler; PostAddTask reads pendingPost
			// only when it runs.
			TaskScheduler.postDelayed(2, new PostAddTask(this), 500L);
		}
	}
	
	/**
	 * Stores bean in posts unless a post with the same id is already there, then rebuilds
	 * listItems with it either way. Pages with pageType 2 ignore it. Example: if posts holds ids 7
	 * and 9 and bean has id 9, posts is unchanged but rebuildItemList still runs.
	 */
	void addPost(CommunityPostBean bean) {
		if (pageType == 2) {
			return;
		}

		boolean contains = false;
		if (posts.size() > 0) {
			for (CommunityPostBean post : posts) {
				if (post.getPostId() == bean.getPostId()) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				posts.add(bean);
			}
		} else {
			posts.add(bean);
		}
		
		rebuildItemList(bean, listItems);
	}

	/**
	 * Calls rebuildItemList once per stored post, so each call re-sorts the list and schedules its
	 * own scroll to the top.
	 */
	private void appendPosts(List<CommunityPostBean> posts, List<CommunityListItemInfo> listItems) {
		if (posts.size() > 0) {
			for (CommunityPostBean postBean : posts) {
				rebuildItemList(postBean, listItems);
			}
		}
	}
	
	/**
	 * Splits targets into pinned posts (type 8) and other posts, dropping title rows (type 0),
	 * then rebuilds the list: the pinned rows, one title row if any pinned rows exist, the new
	 * post, then the other posts retyped 5 or 6 by getCircleType. The new post is added to the
	 * listItems field, which is the list that both callers pass as targets. Example: [8:A, 0, 6:B]
	 * plus post C with circle type 1 gives [8:A, 0, 5:C, 6:B] when B's circle type is not 1.
	 */
	private void rebuildItemList(CommunityPostBean newPost, List<CommunityListItemInfo> targets) {
		
		boolean contains = false;
		
		// 重新排列置顶帖子
		List<CommunityPostBean> topPosts = new ArrayList<CommunityPostBean>();
		List<CommunityPostBean> normalPosts = new ArrayList<CommunityPostBean>();
		for (int i = 0; i < targets.size(); i++) {
			// Every row except type 0 must hold a CommunityPostBean, or these casts fail.
			if (targets.get(i).getItemType() == 8) {
				topPosts.add((CommunityPostBean) targets.get(i).getData());
			} else if (targets.get(i).getItemType() != 0) {
				normalPosts.add((CommunityPostBean) targets.get(i).getData());
			}
		}
		
		// Clearing only after both buckets are filled lets the same list serve as source and
		// destination.
		targets.clear();
		
		if (topPosts.size() > 0) {
			// 重建置顶帖子
			for (CommunityPostBean postBean : topPosts) {
				CommunityListItemInfo topPost = new CommunityListItemInfo();
				topPost.setItemType(8);
				topPost.setData(postBean);
				
				targets.add(topPost);
			}
			
			// 重建置顶title
			CommunityListItemInfo normalTitle = new CommunityListItemInfo();
			normalTitle.setItemType(0);
			targets.add(normalTitle);
		}
		
		// 新添加的刚发布的帖子放到第一项
		CommunityListItemInfo post = new CommunityListItemInfo();
		if (newPost.getCircleType() == 1) {
			// 图帖
			post.setItemType(5);
		} else {
			// 文帖
			post.setItemType(6);
		}
		post.setData(newPost);
		
		// The duplicate check looks only at non-pinned posts. If newPost is already among them, it
		// is not added again and keeps its old place.
		for (CommunityPostBean bean : normalPosts) {
			if (bean.getPostId() == newPost.getPostId()) {
				contains = true;
				break;
			}
		}
		
		if (!contains) {
			listItems.add(post);
		}
		
		if (normalPosts.size() > 0) {
			for (CommunityPostBean bean : normalPosts) {
				if (bean.getCircleType() == 1) {
					// 图帖
					CommunityListItemInfo imageItem = new CommunityListItemInfo();
					imageItem.setItemType(5);
					imageItem.setData(bean);
					
					targets.add(imageItem);
				} else {
					// 文帖
					CommunityListItemInfo textItem = new CommunityListItemInfo();
					textItem.setItemType(6);
					textItem.setData(bean);
					
					targets.add(textItem);
				}
			}
		}
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		if (listView != null) {
			// Scrolls to the first row 200 ms later through ScrollToTopTask; this is skipped
			// before bindViews has run.
			TaskScheduler.postDelayed(2, new ScrollToTopTask(this), 200L);
		}
	}

	/**
	 * 检查限性别问题
	 */
	private void checkSexLimit(CommunityCircleBean circleBean) {
		// A limit of 1 shows the panel with argument 2, and a limit of 2 shows it with argument 1;
		// other values show nothing. The preference sex_limit_<circleId> records the display, so
		// the panel appears once per circle while the stored value is nonzero.
		int isLimit = circleBean.getLimitEnterSex();
		if (isLimit > 0) {
			if (isLimit == 1) {
				if (PrefsUtils.getInt("sex_limit_" + circleId, 0) == 0) {
					showSexLimitPanel(2);
					PrefsUtils.putInt2("sex_limit_" + circleId, circleId);
				}
			} else if (isLimit == 2) {
				if (PrefsUtils.getInt("sex_limit_" + circleId, 0) == 0) {
					showSexLimitPanel(1);
					PrefsUtils.putInt2("sex_limit_" + circleId, circleId);
				}
			}
		}
	}

	/**
	 * 显示性别限制提醒面板
	 */
	private void showSexLimitPanel(int isLimitManComeIn) {
		ReminderPanel panel = new ReminderPanel(context, isLimitManComeIn);
		panel.showPanel();
	}

	/**
	 * 当红心发生变化的时候做出响应
	 * 
	 * @param postBean
	 *            post数据对象
	 */
	private void updatePostPraise(CommunityPostBean postBean) {
		
		// find the post in the list and then refresh the view
		for (int i = 0; i < listItems.size(); i++) {
			// Title rows carry no post and are skipped before the cast. Every row with a matching
			// id is updated in place, pinned rows included.
			if (listItems.get(i).getItemType() != 0) {
				if (((CommunityPostBean) listItems.get(i).getData()).getPostId() == postBean.getPostId()) {
					((CommunityPostBean) listItems.get(i).getData()).setIsPraise(postBean.getIsPraise());
					((CommunityPostBean) listItems.get(i).getData()).setPraiseCount(postBean.getPraiseCount());
				}
			}
		}
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public void setCircleBean(CommunityCircleBean circleBean) {
		this.circleBean = circleBean;
	}

	/**
	 * 传入CircleHelper的数据
	 */
	public void setCircleHelper(CommunityCircleHelperBean circleHelper) {
		this.circleHelper = circleHelper;
	}

	/**
	 * 初始化一个页面数据的加载器
	 */
	private void initDataLoader(Context context) {
		dataLoader = new PostListLoader(context, pageType, circleId);
	}

	/**
	 * inflate并显示页面
	 */
	private void inflateView() {
		View contentView = View.inflate(context, R.layout.community_home_page_hot_post_fragment, null);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		rootView.addView(contentView, params);

		bindViews(contentView);

		loadFirstPage();
	}

	private void bindViews(View rootView) {
		postButton = (FloatingActionButton) rootView.findViewById(R.id.post_button);
		postButton.setVisibility(View.VISIBLE);
		postButton.setOnClickListener(new PostButtonClickListener(this));
		
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.hot_card_refresh_layout);
		// The list stays hidden until a load succeeds; onPostsLoaded or EmptyViewAnimTask makes it
		// visible.
		refreshLayout.setVisibility(View.GONE);

		loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.hot_card_load_more_layout);

		listView = (ListView) rootView.findViewById(R.id.hot_card_list);
		
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.no_data_bg);
		loadingLayout.setDefaultLoading();
		// The error view's button reloads through RetryClickListener.
		loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
		
		TTRefreshHeader ptrHeader = new TTRefreshHeader(context);
		ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		ptrHeader.setPadding(0, ResourceUtils.getDimensionPixel(R.dimen.space_15), 0, ResourceUtils.getDimensionPixel(R.dimen.space_10));
		// The refresh header stays for at least 1000 ms and takes 800 ms to close.
		refreshLayout.setLoadingMinTime(1000);
		refreshLayout.setDurationToCloseHeader(800);
		refreshLayout.setHeaderView(ptrHeader);
		refreshLayout.addPtrUIHandler(ptrHeader);
		// With pull-to-refresh off, the library starts a refresh when the finger is released, not
		// when the pull distance is first reached.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.isKeepHeaderWhenRefresh();
		refreshLayout.setPtrHandler(new RefreshHandler(this));

		// 设置加载更多
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setAutoLoadMore(true);
		// Reaching the end of the list calls PageLoadMoreHandler, which asks for the next page.
		loadMoreContainer.setLoadMoreHandler(new PageLoadMoreHandler(this));

		// posts adapter/list item
		adapter = new CommunityPostAdapter(context, listItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		// The icon depends on circleBean at this moment; setting the bean after refresh does not
		// change it.
		updateEditIcon();
	}
	
	/**
	 * Logs group_post and, for page types 1 to 3, a page-specific event, labeled with the circle
	 * name or circleId as text. It then asks MessageDispatcher to open the post by id. A row whose
	 * data is null only logs the events.
	 */
	final void openPostDetail(int position) {
		String val = String.valueOf(circleId);
		if (circleBean != null && StringUtils.isNotEmpty(circleBean.getCircleName())) {
			val = circleBean.getCircleName();
		}
		Analytics.onEvent("group_post", "spec", val);
		if (pageType == 1) {
			Analytics.onEvent("group_post_hot", "spec", val);
		}else if (pageType == 3) {
			Analytics.onEvent("group_post_new", "spec", val);
		}else if (pageType == 2) {
			Analytics.onEvent("group_post_essence", "spec", val);
		}
		CommunityListItemInfo item = listItems.get(position);
		if (item.getData() != null) {
			Message msg = Message.obtain();
			msg.what = Constants.MessageCodes.OPEN_POST_DETAIL;
			msg.arg1 = ((CommunityPostBean) item.getData()).getPostId();
			MessageDispatcher.getInstance().sendMessage(msg);
		}
	}

	/**
	 * 更新图标
	 */
	private void updateEditIcon() {
		// Question circles (circleType 2) always get the question icon; other circles get the
		// image icon only when the bean's content type is 1.
		if (circleType == 2) {
			postButton.setImageResource(R.drawable.community_question_edit_icon);
		} else {
			if (circleBean == null) {
				postButton.setImageResource(R.drawable.community_text_edit_icon);
			} else {
				if (circleBean.getContentType() == 1) {
					postButton.setImageResource(R.drawable.community_image_edit_icon);
				} else {
					postButton.setImageResource(R.drawable.community_text_edit_icon);
				}
			}
		}
	}

	/**
	 * 写帖子
	 */
	final void writePost() {
		// The checks run in order: the user must be logged in, circleBean must be set and the user
		// level must be at least 1. Question circles and users whose sex parses to 2 skip the male
		// limit; anyone else is blocked when getIsLimitMale is nonzero. With circleBean null,
		// nothing happens after login.
		Analytics.onPageStart("group_write_post");
		if (!AccountManager.getInstance().isLoggedIn()) {
			AccountManager.getInstance().showLogin();
		} else {
			if (circleBean != null) {
				// Stamps this page's circleType on the bean before openPublishPage may wrap it.
				circleBean.setCircleType(this.circleType);
				if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getLevel()) < 1) {
					ToastUtils.showToast(context, ResourceUtils.getString2(R.string.community_level_not_enough_one),
							Toast.LENGTH_SHORT);
				} else if (circleType == 2) {
					openPublishPage();
				} else if (StringUtils.toInt(AccountManager.getInstance().getUserInfo().getSex()) == 2) {
					openPublishPage();
				} else if (circleBean.getIsLimitMale() != 0) {
					ToastUtils.showToast(context, ResourceUtils.getString2(R.string.community_limit_man_enter),
							Toast.LENGTH_SHORT);
				} else {
					openPublishPage();
				}
			}
		}
	}

	private void openPublishPage() {
		// Uses the helper given to setCircleHelper when there is one; otherwise it wraps
		// circleBean with send-from type 0 and discards nothing else.
		CommunityCircleHelperBean helper = new CommunityCircleHelperBean();

		if (circleHelper != null) {
			helper = circleHelper;
		} else {
			helper.setCircleObject(circleBean);
			helper.setSendFromType(0);
		}

		Message message = new Message();
		message.what = Constants.MessageCodes.OPEN_CIRCLE_HELPER_POST;
		message.obj = helper;
		MessageDispatcher.getInstance().sendMessage(message);

	}

	/**
	 * 加载第一页的数据
	 */
	private void loadFirstPage() {
		// The first load is flagged as a refresh, so an error shows the full-page error state and
		// a success plays the fade-in.
		loadPosts(true, false);
	}

	/**
	 * Both flags reach the callback unchanged, but only nextPage reaches the loader. Callers use
	 * (true, false) for the first page or a retry, (false, false) for pull-to-refresh and (false,
	 * true) for load-more.
	 */
	void loadPosts(boolean refresh, boolean nextPage) {
		if (dataLoader != null) {
			dataLoader.loadPosts(nextPage, new DataLoadCallback(this, refresh, nextPage));
		}
	}

	/**
	 * 加载帖子列表的callback
	 */
	void onPostsLoaded(ArrayList<CommunityListItemInfo> itemInfoList, boolean isRefresh, boolean isLoadMore) {
		// Ends the footer's loading state and tells it whether the loader has more pages.
		loadMoreContainer.loadMoreFinish(false, dataLoader.hasMore());

		// Load-more appends; every other load replaces the list.
		if (!isLoadMore) {
			listItems.clear();
		}
		listItems.addAll(itemInfoList);
		
		// 下拉刷新时重新加入本地新发布的帖子
		if (!isRefresh && !isLoadMore) {
			// Goes through rebuildItemList, so pinned rows stay first.
			appendPosts(posts, listItems);
		}

		// awaitingPost is cleared after every successful load, whatever the flags.
		if (isRefresh && awaitingPost) {
			addPost(pendingPost);
		}
		awaitingPost = false;

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// With no rows, the empty message is shown and the list stays hidden.
		if (listItems.isEmpty()) {
			loadingLayout.setBgContent(R.drawable.no_data_bg, ResourceUtils.getString2(R.string.homepage_data_empty), false);
		} else {
			// First-page and retry loads fade the list in after 500 ms; pull-to-refresh and
			// load-more only make it visible.
			if (!isLoadMore && isRefresh) {
				TaskScheduler.postDelayed(2, new EmptyViewAnimTask(this), 500L);
			}else {
				refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Error 3 is ignored. Load-more failures go to the footer. Refresh-flagged failures hide the
	 * list and show a full-page error, and pull-to-refresh failures only show a toast. Code -1000
	 * gets the network message; every other code gets the data-error text.
	 */
	void onLoadError(int error, boolean isRefresh, boolean isLoadMore) {
		if (error != 3) {
			if (isLoadMore) {
				loadMoreContainer.loadMoreError(0, ResourceUtils.getString2(R.string.cube_views_load_more_error));
			} else {
				if (isRefresh) {
					loadingLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
					if (error == -1000) {
						loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error), true);
					} else {
						loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), true);
					}
				} else {
					if (error == -1000) {
						ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_network_error), Toast.LENGTH_SHORT);
					} else if (error == 1) {
						ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.showToast(context, ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}
}
