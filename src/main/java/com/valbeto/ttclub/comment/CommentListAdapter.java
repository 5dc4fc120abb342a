/*
 * Feeds a list with one optional comment row followed by its reply rows, using view type 0 for
 * CommentView and 1 for CommentReplyView. setCommentAndReplies rebuilds the item list and calls
 * notifyDataSetChanged. getView creates a view only when none is recycled, then binds it by the
 * item's type. Taps come back through CommentViewClickListener and CommentReplyClickListener into
 * this adapter, which passes them to the single CommentAdapterListener if one has been set.
 */
package com.valbeto.ttclub.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<CommunityListItemInfo> items = new ArrayList<CommunityListItemInfo>();
	//用于记录帖子是哪类帖子
	private int cmtType;
	private CommentAdapterListener listener;
	
	public interface CommentAdapterListener {
        void onCommentClicked();
        void onReplyClicked(CommentReplyBean replyBean);
    }
	
	public CommentListAdapter(Context context, int cmtType) {
		this.cmtType = cmtType;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    /**
     * Must cover the two type values, 0 and 1, that setCommentAndReplies assigns, because the list
     * recycles views separately for each type returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * A recycled convertView is reused as it is, since the list only hands back a view of the same
     * type; bindItem then overwrites its contents.
     */
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View v = convertView;
		if (v == null) {
			v = createItemView(type);
		}
		bindItem(v, items.get(position));
		return v;
	}
    
    private View createItemView(int type) {
    	View v = null;
    	if (type == 0) {
    		v = new CommentView(context);
    	} else if (type == 1) {
    		v = new CommentReplyView(context);
    	}
		return v;
    }
    
    private void bindItem(View v, CommunityListItemInfo item) {
    	if (item.getItemType() == 0) {
    		bindCommentView((CommentView)v, (CommentBean)item.getData());
    	} else if (item.getItemType() == 1) {
    		bindReplyView((CommentReplyView)v, (CommentReplyBean)item.getData());
    	}
    }
    
    private void bindCommentView(CommentView cv, final CommentBean data) {
        // 1, comment
        cv.setCommentView(data);
        cv.setmIsLimitContentLine(false);
        // 2, community
        cv.setCommentView(data);
        cv.setCmtType(cmtType);
        cv.setCommentClickable(true);
        // 3, common
        cv.setmIsCommentDetail(true);
        cv.setOnCommentLayoutClickListener(new CommentViewClickListener(this));
    }
    
    /**
     * Each reply view gets a new listener that holds its own bean, so a tap reports the reply now
     * shown in that row even after the row was recycled and rebound.
     */
    private void bindReplyView(CommentReplyView crv, final CommentReplyBean data) {
        crv.setCommentReplyView(data);
        crv.setOnCommentReplyLayoutClickListener(new CommentReplyClickListener(this, data));
    }

    final void onCommentClicked() {
        if (listener != null)
            listener.onCommentClicked();
    }

    void onReplyClicked(CommentReplyBean replyBean) {
        if (listener != null)
            listener.onReplyClicked(replyBean);
    }
    
    /**
     * Puts the comment, when it is non-null, at position 0 and then appends each reply in order.
     * For example, one comment and three replies give four items with types 0, 1, 1, 1. replies
     * must not be null, because isEmpty is called on it.
     */
    public void setCommentAndReplies(CommentBean comment, List<CommentReplyBean> replies) {
    	items.clear();
		
		if (comment != null) {
			CommunityListItemInfo item = new CommunityListItemInfo();
			item.setItemType(0);
			item.setData(comment);
			items.add(item);
		}
		
		if (replies.isEmpty() == false) {
	    	for (CommentReplyBean data : replies) {
		        CommunityListItemInfo item = new CommunityListItemInfo();
		        item.setItemType(1);
		        item.setData(data);
		        items.add(item);
	    	}
		}
		
		notifyDataSetChanged();
    }

    public void setListener(CommentAdapterListener listener) {
        this.listener = listener;
    }
}
