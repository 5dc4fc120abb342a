/*
 * A popup of actions for one community post: see, collect, share, report and cancel. The
 * constructor binds the buttons and picks their labels from the post's collect flag and the title
 * button's selected state. Each click runs its action and then hides the panel. See, collect and
 * report go to a MorePopupListener set with setListener. Share builds a ShareBuilder request
 * itself and posts it as MSG_SHARE_INTENT through MessageDispatcher.
 */
package com.valbeto.ttclub.community.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.bean.community.TitleButtonBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.BasePanel;

public class MorePopupPanel extends BasePanel implements View.OnClickListener {

    /**
     * Kept from onCreateContentView so that bindViews can look up the buttons inside it.
     */
    private View contentView;
    private TextView seeButton;
    private TextView collectButton;
    private TextView cancelButton;
    private TextView shareButton;
    private TextView reportButton;

    private CommunityPostBean postBean;
    private MorePopupListener listener;

    private TitleButtonBean titleButton;

    /**
     * postBean and titleButton are assigned before bindViews, because bindViews reads both to
     * choose the button labels; neither may be null here.
     */
    public MorePopupPanel(Context context, CommunityPostBean postBean, TitleButtonBean titleButton) {
        super(context);
        this.postBean = postBean;
        this.titleButton = titleButton;
        bindViews();
    }

    @Override
    protected View onCreateContentView() {
        contentView = View.inflate(mContext, R.layout.community_more_setting_pop, null);
        return contentView;
    }

    private void bindViews() {
        cancelButton = (TextView)contentView.findViewById(R.id.cancel_button);
        seeButton = (TextView)contentView.findViewById(R.id.more_see);
        collectButton = (TextView)contentView.findViewById(R.id.more_collect);
        reportButton = (TextView)contentView.findViewById(R.id.more_report);
        shareButton = (TextView)contentView.findViewById(R.id.more_share);
        collectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // Any non-zero collect flag counts as collected and gives a selected button with the
        // cancel-collect label; only 0 gives the collect label.
        if(postBean.getIsCollect() == 0) {
            collectButton.setSelected(false);
            collectButton.setText(ResourceUtils.getString2(R.string.community_collect));
        }else{
            collectButton.setSelected(true);
            collectButton.setText(ResourceUtils.getString2(R.string.community_cancel_collect));
        }
        // A selected title button gets the recover label; otherwise the see button shows the drop
        // label.
        if(titleButton.isSeeSelected()) {
            seeButton.setText(ResourceUtils.getString2(R.string.community_recover_see_comment));
        }else{
            seeButton.setText(ResourceUtils.getString2(R.string.community_drop_see_comment));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_see:
                onSeeClicked();
                hidePanel();
                break;
            case R.id.more_collect:
                onCollectClicked();
                hidePanel();
                break;
            case R.id.more_share:
                // The analytics page start is recorded before the share message is built and
                // posted.
                Analytics.onPageStart("post_share");
                onShareClicked();
                hidePanel();
                break;
            case R.id.more_report:
                onReportClicked();
                hidePanel();
                break;
            case R.id.cancel_button:
                hidePanel();
                break;
        }
    }

    /**
     * The listener receives the TextView itself, so it can change the button's label or selected
     * state. With no listener set, the click only hides the panel.
     */
    private void onSeeClicked() {
        if (listener != null) {
            if (seeButton != null) {
                listener.onSee(seeButton);
            }
        }
    }

    private void onCollectClicked() {
        if (listener != null) {
            if (collectButton != null) {
                listener.onCollect(collectButton);
            }
        }
    }

    /**
     * Sharing needs a non-null image list. When the list is null nothing is shared, although
     * onClick still hides the panel.
     */
    private void onShareClicked() {
        if (postBean != null) {
            if (postBean.getImages() != null) {
                // Uses the first image's URL, or an empty string when the list is empty. Element 0
                // is cast to ImageCard, so the list must hold ImageCard entries.
                String shareUrl = postBean.getImages().size() > 0 ?
                        ((ImageCard) postBean.getImages().get(0)).getImageUrl() :
                        "";
                shareText(shareUrl);
            }
        }
    }

    private void onReportClicked() {
        if (listener != null) {
            listener.onReport();
        }
    }

    public void setListener(MorePopupListener listener) {
        this.listener = listener;
    }

    private void shareText(String url) {
        if (postBean != null) {
            ShareBuilder builder = ShareBuilder.create();
            builder.setShareType(1);
            builder.setMimeType("text/plain");
            // The image is the first image URL or an empty string. The post link is set separately
            // with setUrl.
            builder.setImageUrl(url);
            builder.setTitle(postBean.getPostTitle());
            String content = postBean.getContent();
            // Long content is cut: a 150-character body becomes its first 80 characters, while a
            // 139-character body is kept whole.
            if (content.length() >= 140) {
                content = content.substring(0, 80);
            }
            // When the body is empty, the post title is used as the share content instead.
            builder.setContent(StringUtils.isEmpty(content) ? postBean.getPostTitle() : content);
            Bundle extras = new Bundle();
            extras.putString("type", "post");
            String postTitle = postBean.getPostTitle();
            // The "spec" extra is the post title, or the post id as text when the title is empty.
            extras.putString("spec", StringUtils.isEmpty(postTitle) ? String.valueOf(
                    postBean.getPostId()) : postTitle
            );
            builder.setExtras(extras);
            // The share link is a fixed endpoint, with the post id appended as the post_id query
            // value.
            builder.setUrl("http://api.example/h5.php?a=share&apiver=6&post_id=" + postBean.getPostId());
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.MSG_SHARE_INTENT;
            // The built share object travels as msg.obj; whoever handles MSG_SHARE_INTENT carries
            // out the share.
            msg.obj = builder.build();
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Implemented by the host. onSee and onCollect receive the popup's own button so the host can
     * update it after acting.
     */
    public interface MorePopupListener {
        void onSee(TextView popTextView);
        void onCollect(TextView popTextView);
        void onReport();
    }
}
