/*
 * Shows a community user's profile details: a marital-status line and three optional sections of
 * praise, vote and Q&A entries, each backed by its own list adapter. The Context-only constructor
 * inflates the layout and caches the child views, and setCommunityUserInfo then stores the info
 * and rebuilds every section from it. A section whose list is null or empty is hidden as a whole.
 * Tapping a Q&A row records a page-start event and sends an open-post-detail message carrying that
 * row's post id through the shared MessageDispatcher.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.widget.ListViewForScrollView;
import com.valbeto.ttclub.bean.community.CommunityUserInfo;
import com.valbeto.ttclub.bean.community.PraiseBean;
import com.valbeto.ttclub.bean.community.QaBean;
import com.valbeto.ttclub.bean.community.VoteBean;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

public class CommunityUserInformationView extends FrameLayout implements AdapterView.OnItemClickListener {

    private TextView marriageText;

    private ListViewForScrollView praiseListView;
    private ListViewForScrollView voteListView;
    private ListViewForScrollView qaListView;

    private LinearLayout praiseLayout;
    private LinearLayout voteLayout;
    private LinearLayout qaLayout;

    private PraiseListAdapter praiseAdapter;
    private VoteListAdapter voteAdapter;
    private QaListAdapter qaAdapter;

    private CommunityUserInfo info;
    /**
     * Kept from the last updateQa so onItemClick can map a clicked row position back to its bean;
     * it is the same list object handed to the Q&A adapter, so positions line up.
     */
    private List<QaBean> qaBeans;

    public CommunityUserInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommunityUserInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates and caches the child views here; setCommunityUserInfo relies on these fields being
     * set before it runs.
     */
    public CommunityUserInformationView(Context context) {
        super(context);

        initViews();
    }

    /**
     * Replaces the shown info and redraws all sections; passing null stores null and leaves
     * whatever is on screen unchanged, because refreshViews skips every update.
     */
    public void setCommunityUserInfo(CommunityUserInfo communityUserInfo) {
        info = communityUserInfo;
        refreshViews();
    }

    private void initViews() {
        // Inflated without a parent and then added as this frame's child at the end, so the cached
        // fields all point into that one child.
        View view = View.inflate(getContext(), R.layout.community_user_info_layout, null);

        marriageText = (TextView) view.findViewById(R.id.community_user_info_marriage);
        praiseListView = (ListViewForScrollView) view.findViewById(R.id.community_user_info_praise);
        voteListView = (ListViewForScrollView) view.findViewById(R.id.community_user_info_vote);
        qaListView = (ListViewForScrollView) view.findViewById(R.id.community_user_info_qa);
        praiseLayout = (LinearLayout) view.findViewById(R.id.community_user_info_praise_ll);
        voteLayout = (LinearLayout) view.findViewById(R.id.community_user_info_vote_ll);
        qaLayout = (LinearLayout) view.findViewById(R.id.community_user_info_qa_ll);

        addView(view);
    }

    private void refreshViews() {
        if (info != null) {
            updateMarriage();
            updatePraise();
            updateVote();
            updateQa();
        }
    }

    private void updateMarriage() {
        // Starts from the bachelor text so that any code other than 1, 2 or 4 shows it too; for
        // example a marriage value of 3 falls to the default branch and displays the same text as
        // 1.
        String marriage = ResourceUtils.getString2(R.string.account_personal_marriage_bachelor_dom);
        switch (StringUtils.toInt(info.getMarriage())) {
            case 1:
                marriage = ResourceUtils.getString2(R.string.account_personal_marriage_bachelor_dom);
                break;
            case 2:
                marriage = ResourceUtils.getString2(R.string.account_personal_marriage_love);
                break;
            case 4:
                marriage = ResourceUtils.getString2(R.string.account_personal_marriage_married);
                break;
            default:
                //use default value
                break;
        }

        marriageText.setText(marriage);
    }

    private void updatePraise() {
        List<PraiseBean> praiseBeans = info.getPraiseList();
        // The enclosing section layout is hidden, not just the list view, when there is nothing to
        // show.
        if ( praiseBeans == null || praiseBeans.size() == 0) {
            praiseLayout.setVisibility(GONE);
        } else {
            praiseLayout.setVisibility(VISIBLE);
            // A fresh adapter is built on every refresh, so a later setCommunityUserInfo swaps in
            // the new list rather than mutating the old one.
            praiseAdapter = new PraiseListAdapter(getContext(), praiseBeans);
            praiseListView.setAdapter(praiseAdapter);
        }
    }

    private void updateVote() {
        List<VoteBean> voteBeans = info.getVoteList();
        if (voteBeans == null || voteBeans.size() == 0) {
            voteLayout.setVisibility(GONE);
        } else {
            voteLayout.setVisibility(VISIBLE);
            voteAdapter = new VoteListAdapter(getContext(), voteBeans);
            voteListView.setAdapter(voteAdapter);
        }
    }

    private void updateQa() {
        qaBeans = info.getQaList();

        if (qaBeans == null || qaBeans.size() == 0) {
            qaLayout.setVisibility(GONE);
        } else {
            qaLayout.setVisibility(VISIBLE);

            qaAdapter = new QaListAdapter(getContext(), qaBeans);
            qaListView.setAdapter(qaAdapter);
            // The listener is attached only when Q&A rows exist; onItemClick tells lists apart by
            // the parent view's id.
            qaListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the Q&A list id is matched; clicks from any other list fall to the empty default.
        switch (parent.getId()) {
            case R.id.community_user_info_qa:
                Analytics.onPageStart("personal_profile_answered");
                Message message = Message.obtain();
                message.what = Constants.MessageCodes.OPEN_POST_DETAIL;
                QaBean item = qaBeans.get(position);
                // The post id string is parsed to an int and carried in arg1 of a pooled Message,
                // which the dispatcher sends under the OPEN_POST_DETAIL code.
                message.arg1 = StringUtils.toInt(item.getPostId());
                MessageDispatcher.getInstance().sendMessage(message);
                break;
            default:
        }
    }
}
