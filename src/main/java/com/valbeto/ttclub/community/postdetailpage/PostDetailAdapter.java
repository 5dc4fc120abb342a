/*
 * Builds the rows of a post detail list as a flat list of typed items and turns each item into a
 * view. The page calls rebuildItems to show just the post and its images. It calls
 * rebuildItemsWithComments to also add the praise row, the hot-comment section, the comment title,
 * and either the comments or an empty-state row. Both methods refill items and notify the list.
 * getView reads each item's type, creates a view when nothing is recycled, then binds the post,
 * image or comment into it. Comment row clicks go through CommentClickDelegate to the listener set
 * with setCommentSelectListener.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.bean.community.TitleButtonBean;
import com.valbeto.ttclub.comment.CommentView;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends BaseAdapter {

	/**
	 * Row models in display order; getCount, getItemViewType and getView all index into this list.
	 * It is changed only by the rebuild methods, and each of them calls notifyDataSetChanged after
	 * refilling it.
	 */
	private List<CommunityListItemInfo> items = new ArrayList<CommunityListItemInfo>();
	
	/**
     * 评论列表
     */
    private List<CommentBean> comments = new ArrayList<CommentBean>();
    
    private Context context;
    private List<CommentBean> hotComments = new ArrayList<CommentBean>();
    private List<ImageCard> images = new ArrayList<ImageCard>();
    /**
     * The post every row refers to. It must be non-null, since the constructor and the rebuild
     * methods read it without a check.
     */
    private CommunityPostBean post;
    /**
     * Set by the constructor from the post, so each adapter instance keeps its own circle type.
     */
    private int circleType;
    /**
     * Read only by the empty-state row; null counts as the host filter not being selected.
     */
    private TitleButtonBean titleButton;
    
    /**
     * Row type ids that getItemViewType returns directly, so they must stay within 0 to 6 to fit
     * the 7 types reported by getViewTypeCount.
     */
    final int TYPE_POST = 0;
    final int TYPE_IMAGE = 1;
    final int TYPE_PRAISE = 2;
    final int TYPE_TITLE = 3;
    final int TYPE_TOP_TITLE = 4;
    final int TYPE_COMMENT = 5;
    final int TYPE_NO_COMMENTS = 6;
    
    public PostDetailAdapter(Context context, CommunityPostBean post) {
		super();
		this.context = context;
		this.post = post;
		circleType = post.getCircleType();
	}
    
    public void setTitleButton(TitleButtonBean titleButton) {
		this.titleButton = titleButton;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).getItemType();
	}
	 
	@Override
	public int getViewTypeCount() {
		return 7; /**帖子内容＋帖子图片＋点赞＋标题＋热评标题＋评论＋无评论提示*/
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only passes back a convertView created for the same view type, which is why
		// each case can cast it to the view class that case creates.
		int type = items.get(position).getItemType();
		switch (type) {
		case TYPE_POST:
			if (convertView == null) {
				// The content view class depends on the post's circle type, so it is chosen from
				// the post rather than fixed per row type.
				convertView = createContentView(post);
			}
			bindContentView(convertView, post);
			break;
		case TYPE_IMAGE:
			ImageCard image = (ImageCard) items.get(position).getData();
			if (convertView == null) {
				convertView = new CommunityPostDetailImageView(context);
			}
			bindImage((CommunityPostDetailImageView) convertView, image);
			break;
		case TYPE_PRAISE:
			if (convertView == null) {
				convertView = new CommunityPostDetailPraiseView(context);
			}
			bindPraise((CommunityPostDetailPraiseView) convertView, post);
			break;
		case TYPE_TITLE:
			if (convertView == null) {
				convertView = new CommunityPostDetailTitleView(context);
			}
			bindCommentTitle((CommunityPostDetailTitleView) convertView);
			break;
		case TYPE_TOP_TITLE:
			if (convertView == null) {
				convertView = new CommunityPostDetailTitleView(context);
			}
			bindTopCommentTitle((CommunityPostDetailTitleView) convertView,context.getString(R.string.community_title_top_comment));
			break;
		case TYPE_COMMENT:
			CommentBean update = (CommentBean) items.get(position).getData();
			if (convertView == null) {
				convertView = new CommentView(context);
			}
			bindComment((CommentView) convertView, update);
			break;
		case TYPE_NO_COMMENTS:
			if (convertView == null) {
				convertView = new CommunityPostDetailNoCommentsView(context);
			}
			bindNoComments((CommunityPostDetailNoCommentsView) convertView);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	private View createContentView(CommunityPostBean post)
	{
		LinearLayout view = null;
		// Circle type 2 gets the question-and-answer layout and circle type 1 the ordinary post
		// layout.
		if (post.getCircleType() == 2) {
			view = new CommunityQaDetailContentView(context);
		} else if (post.getCircleType() == 1) {
			view = new CommunityPostDetailContentView(context);
		}
		return view;
	}
	
	private void bindContentView(View view, CommunityPostBean post)
	{
		// Must take the same branch as createContentView so that the cast matches the view built
		// for this post.
		if (post.getCircleType() == 2) {
			bindQaContent((CommunityQaDetailContentView) view, this.post);
		} else if (post.getCircleType() == 1) {
			bindPostContent((CommunityPostDetailContentView) view, this.post);
		}
	}
	
	/**
	 * bind detail content view
	 * @param cardDetailContentView
	 */
	private void bindPostContent(CommunityPostDetailContentView cardDetailContentView, CommunityPostBean post)
	{
		cardDetailContentView.setPostDetailContentView(post, circleType);
	}
	
	/**
	 * bind qa content view
	 * @param qaContentView
	 */
	private void bindQaContent(CommunityQaDetailContentView qaContentView, CommunityPostBean post)
	{
		qaContentView.setQaDetailContentView(post);
	}

	private void bindComment(CommentView commentView, CommentBean comment)
	{
		commentView.setCommentView(post, comment, 1);
        // A fresh delegate is attached on every bind, including for recycled views.
        commentView.setOnCommentLayoutClickListener(new CommentClickDelegate(this));
	}
	/**
	 * bind image view
	 * @param imageView
	 * @param image
	 */
	private void bindImage(CommunityPostDetailImageView imageView, ImageCard image) 
	{
		imageView.setCardDetailImageView(image);
		imageView.setPost(post);
	}
	
	/**
	 * bind praise view
	 * @param praiseView
	 * @param post
	 */
	private void bindPraise(CommunityPostDetailPraiseView praiseView, CommunityPostBean post)
	{
		praiseView.setCardDetailPraiseView(post);
	}
	
	/**
	 * bind title view
	 * @param titleView
	 */
	private void bindCommentTitle(CommunityPostDetailTitleView titleView)
	{
		// For example, with a reply count of 12 the title reads the base string, a space and 12;
		// with a count of 0 the number is left off. Circle type 2 uses the QA comment title
		// instead.
		String title = ResourceUtils.getString2(R.string.community_title_comment);
		if (circleType == 2) {
			title = ResourceUtils.getString2(R.string.community_title_qa_comment);
		}
		if (post == null) {
			titleView.setTitleView(title);
		} else {
			if (post.getReplyCount() > 0) {
				titleView.setTitleView(title + " " + post.getReplyCount());
			} else {
				titleView.setTitleView(title);
			}
		}
	}
	
	private void bindTopCommentTitle(CommunityPostDetailTitleView titleView, String title) 
	{
		// The passed-in title is used only outside circle type 2, which has its own QA string.
		if (circleType == 2) {
			titleView.setTitleView(context.getString(R.string.community_title_qa_top_comment));
		} else {
			titleView.setTitleView(title);
		}
	}

	private void bindNoComments(CommunityPostDetailNoCommentsView wiget) {
		// With the host filter on, circle type 1 shows the host tip and any other type shows the
		// question-host tip. Otherwise, including when no title button was set, the generic tip
		// shows.
		if (titleButton != null && titleButton.isHostSelected()) {
			if (circleType == 1) {
				wiget.setNoCommentsTipView(context.getString(R.string.community_no_comments_tips_host));
			} else {
				wiget.setNoCommentsTipView(context.getString(R.string.community_no_comments_tips_question_host));
			}
		} else {
			wiget.setNoCommentsTipView(context.getString(R.string.community_no_comments_tip));
		}
	}
	
	/**
	 * rebuild items for post detail list view
	 */
	public void rebuildItems()
	{
		// Shows only the post and one row per image, with no praise, title or comment rows. The
		// post's image list must be non-null.
		items.clear();
		CommunityListItemInfo item = new CommunityListItemInfo();
		item.setItemType(TYPE_POST);
		item.setData(post);
		items.add(item);
		if (post.getImages().size() > 0) {
			for (ImageCard image : post.getImages()) {
				CommunityListItemInfo imageItem = new CommunityListItemInfo();
				imageItem.setItemType(TYPE_IMAGE);
				imageItem.setData(image);
				items.add(imageItem);
			}
		}
	
		notifyDataSetChanged();
	}

	/**
	 * Rows in order: post, images, praise, then the top-comment title and hot comments only when
	 * there are any, then the comment title, then each comment or a single no-comments row. For
	 * example, two images, one hot comment and no comments give eight rows: post, image, image,
	 * praise, top title, comment, title, no-comments.
	 */
	public void rebuildItemsWithComments(List<CommentBean> hotComments, List<CommentBean> comments) {
		this.comments = comments;
		items.clear();
		CommunityListItemInfo item = new CommunityListItemInfo();
		item.setItemType(TYPE_POST);
		item.setData(post);
		items.add(item);
		if (post.getImages().size() > 0) {
			for (ImageCard image : post.getImages()) {
				CommunityListItemInfo imageItem = new CommunityListItemInfo();
				imageItem.setItemType(TYPE_IMAGE);
				imageItem.setData(image);
				items.add(imageItem);
			}
		}

		CommunityListItemInfo praiseItem = new CommunityListItemInfo();
		praiseItem.setItemType(TYPE_PRAISE);
		// The praise row carries no data; its view binds from the adapter's post.
		items.add(praiseItem);

		if (hotComments.size() > 0) {
			CommunityListItemInfo hotTitleItem = new CommunityListItemInfo();
			hotTitleItem.setItemType(TYPE_TOP_TITLE);
			items.add(hotTitleItem);
		}

		if (hotComments.size() > 0) {
			for (CommentBean comment : hotComments) {
				CommunityListItemInfo commentItem = new CommunityListItemInfo();
				commentItem.setItemType(TYPE_COMMENT);
				commentItem.setData(comment);
				items.add(commentItem);
			}
		}


		CommunityListItemInfo titleItem = new CommunityListItemInfo();
		titleItem.setItemType(TYPE_TITLE);
		items.add(titleItem);

		// An empty comment list still keeps the comment title above the empty-state row.
		if (comments.size() > 0) {
			for (CommentBean comment : comments) {
				CommunityListItemInfo commentItem = new CommunityListItemInfo();
				commentItem.setItemType(TYPE_COMMENT);
				commentItem.setData(comment);
				items.add(commentItem);
			}
		} else {
			CommunityListItemInfo noCommentsItem = new CommunityListItemInfo();
			noCommentsItem.setItemType(TYPE_NO_COMMENTS);
			items.add(noCommentsItem);
		}
		notifyDataSetChanged();
    }
	
	/**
	 * Notified with the comment whose row was tapped.
	 */
	public interface CommentSelectListener {
		public void onCommentSelected(CommentBean comment);
	}
	
	/**
	 * 设置评论点击监听器
	 * @param l
	 */
	public void setCommentSelectListener(CommentSelectListener l) {
		this.commentSelectListener = l;
	}
	
	/**
	 * Package-private so that CommentClickDelegate can read it at click time; it may stay null.
	 */
	CommentSelectListener commentSelectListener;
}
