/*
 * Shows a community user's profile page: a header with avatar, nickname, follow and letter
 * buttons, then a three-tab bar and a tab content area, with a LoadingLayout stacked on top of
 * them. Nothing loads until setUserInfo gets a user id; it builds the loader, page factory, follow
 * manager and dialog loader for that id and starts the load. onUserInfoLoaded and
 * handleUserInfoError take the load result: success stores userInfo, fills the header, hands the
 * info to the factory and opens tab 0, while an error shows an image and a retry button. Tab
 * clicks do nothing until userInfo is set, and follow and letter clicks need a logged-in account.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.bean.community.CommunityUserInfo;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.community.userinfopage.container.CommunityUserPageFactory;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * 用户主页：头像、昵称、关注、私信，以及资料、帖子、回答三个标签（CommunityUserPageFactory）。
 */
public class UserInfoPage extends BasePage implements View.OnClickListener {
    /**
     * The array index is the tab's position everywhere: it becomes the tab view's tag, the slot in
     * tabPages and the argument to pageFactory.createPage, so 0 is info, 1 posts and 2 answers.
     */
    private static final int[] TAB_LABELS = {R.string.posts_user_tab_info, R.string.posts_user_tab_posts,
            R.string.posts_user_tab_answers};

    /**
     * Set only by setUserInfo; openLetter asks for the dialog with this id.
     */
    private int userId;
    /**
     * Null until the first successful load; onClick and toggleFollow check it, and toggleFollow
     * changes its follow flag once a request succeeds.
     */
    private CommunityUserInfo userInfo;
    /**
     * This and the three helpers below are created together in setUserInfo and are null before it
     * runs.
     */
    private TrendsLoader loader;
    private CommunityUserPageFactory pageFactory;
    private FollowManager followManager;
    private DialogLoader dialogLoader;

    private LoadingLayout loadingLayout;
    private SimpleDraweeView headIcon;
    private TextView nicknameText;
    private TextView followButton;
    private TextView letterButton;
    private LinearLayout tabBar;
    private FrameLayout tabContent;
    /**
     * One slot per tab, filled on first showing; a filled page stays in tabContent and is only
     * hidden after that.
     */
    private View[] tabPages = new View[TAB_LABELS.length];

    public UserInfoPage(Context context, ActionListener actionListener) {
        // The constructor builds the views but loads nothing; setUserInfo starts the first load.
        super(context, actionListener);
        setTitle(ResourceUtils.getString2(R.string.posts_user_title));
        initViews();
    }

    /**
     * The content column and the loading layer share one FrameLayout, and the loading layer is
     * added second so it draws over the header, tabs and content while it is visible.
     */
    private void initViews() {
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        FrameLayout root = new FrameLayout(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        header.setPadding(space, space, space, space);
        headIcon = new SimpleDraweeView(getContext());
        int iconSize = ResourceUtils.getDimensionPixel(R.dimen.space_40);
        header.addView(headIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        nicknameText = new TextView(getContext());
        nicknameText.setTextColor(ResourceUtils.getColor2(R.color.black));
        nicknameText.setPadding(space, 0, space, 0);
        // Zero width with weight 1 gives the nickname all the width the buttons leave, which
        // pushes both buttons to the right end of the header.
        header.addView(nicknameText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        followButton = addButton(header, R.string.posts_user_follow);
        letterButton = addButton(header, R.string.posts_user_letter);
        layout.addView(header);

        tabBar = new LinearLayout(getContext());
        tabBar.setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        for (int i = 0; i < TAB_LABELS.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(ResourceUtils.getString2(TAB_LABELS[i]));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, space, 0, space);
            tab.setTextColor(ResourceUtils.getColorStateList2(R.color.banner_tab_text));
            // The integer tag is how onClick tells a tab from the two header buttons, which carry
            // no tag.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(tabBar);
        tabContent = new FrameLayout(getContext());
        // Zero height with weight 1 makes the tab content fill the height left under the header
        // and the tab bar.
        layout.addView(tabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(layout);

        loadingLayout = new LoadingLayout(getContext());
        // The loading layer's button retries the same load; setBgContent shows it only for the
        // error states.
        loadingLayout.setBtnOnClickListener(new LoadingLayout.OnBtnClickListener() {
            @Override
            public void OnClick() {
                loadUserInfo();
            }
        });
        root.addView(loadingLayout);
        getBaseLayer().addView(root, getContentLPForBaseLayer());
    }

    /**
     * Builds a header button with padding space across and half of space up and down, plus a left
     * margin of space, and routes its clicks to onClick.
     */
    private TextView addButton(LinearLayout parent, int text) {
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        TextView button = new TextView(getContext());
        button.setText(ResourceUtils.getString2(text));
        button.setTextColor(ResourceUtils.getColor2(R.color.black));
        button.setBackgroundResource(R.drawable.community_post_detail_host_bg);
        button.setPadding(space, space / 2, space, space / 2);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = space;
        parent.addView(button, lp);
        return button;
    }

    /** arg1 of OPEN_USER_INFO. */
    public void setUserInfo(int userId) {
        // The helpers are built before loadUserInfo because that method calls loader at once.
        this.userId = userId;
        loader = new TrendsLoader(getContext(), userId);
        pageFactory = new CommunityUserPageFactory(getContext(), userId);
        followManager = new FollowManager(getContext(), userId);
        dialogLoader = new DialogLoader(getContext());
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The layer is made visible again before each load, so a retry after an error covers the
        // page once more, and false keeps the retry button hidden while loading.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBgContent(R.anim.loading, ResourceUtils.getString2(R.string.homepage_loading), false);
        loader.loadUserInfo(new UserInfoCallback(this));
    }

    void handleUserInfoError(int errorCode) {
        // Code -1000 gets the no-network image and retry text; every other code gets the
        // data-error image. Both pass true so the retry button shows.
        if (errorCode == -1000) {
            loadingLayout.setBgContent(R.drawable.no_network, ResourceUtils.getString2(R.string.homepage_network_error_retry), true);
        } else {
            loadingLayout.setBgContent(R.drawable.data_error, ResourceUtils.getString2(R.string.homepage_data_error), true);
        }
    }

    void onUserInfoLoaded(CommunityUserInfo info) {
        // userInfo is stored first because updateFollowButton reads it.
        userInfo = info;
        loadingLayout.setVisibility(View.GONE);
        nicknameText.setText(info.getNickname());
        // The avatar is set only for a non-empty URL; otherwise the view keeps whatever it showed
        // before.
        if (StringUtils.isNotEmpty(info.getHeadimageUrl())) {
            headIcon.setImageURI(Uri.parse(info.getHeadimageUrl()));
        }
        updateFollowButton();
        // The factory gets the info before showTab(0) asks it to create the first page.
        pageFactory.setUserInfo(info);
        showTab(0);
    }

    private void updateFollowButton() {
        // Only a value of 1 counts as followed; any other value shows the follow text. The
        // selected state lets the button's background reflect it.
        boolean followed = userInfo.getIfFollow() == 1;
        followButton.setSelected(followed);
        followButton.setText(ResourceUtils.getString2(followed ? R.string.posts_user_unfollow : R.string.posts_user_follow));
    }

    /** Each tab's page is made on its first showing. */
    void showTab(int position) {
        // Marking only the chosen tab view as selected lets the banner_tab_text colour state list
        // highlight it.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
        // Pages are created lazily: the first showTab(1) creates page 1, and later calls reuse it.
        if (tabPages[position] == null) {
            tabPages[position] = pageFactory.createPage(position);
            tabContent.addView(tabPages[position]);
        }
        // Every created page except the chosen one goes GONE. For example, showTab(2) followed by
        // showTab(0) leaves pages 0 and 2 in the container, with only page 0 visible.
        for (View page : tabPages) {
            if (page != null) {
                page.setVisibility(page == tabPages[position] ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tab views carry an Integer tag, so this branch never reaches the login check.
        if (v.getTag() instanceof Integer) {
            if (userInfo != null) {
                showTab((Integer) v.getTag());
            }
        } else if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin();
        } else if (v == followButton) {
            toggleFollow();
        } else if (v == letterButton) {
            openLetter();
        }
    }

    private void toggleFollow() {
        if (userInfo == null) {
            return;
        }
        // The direction comes from the current flag. When the flag is not 1 this click follows the
        // user; when it is 1 the click unfollows.
        final boolean follow = userInfo.getIfFollow() != 1;
        FollowManager.FollowCallback callback = new FollowManager.FollowCallback() {
            @Override
            public void onError(int errorCode) {
                // Error code 3 is passed over without ErrorHandler, and the same rule applies in
                // openLetter.
                if (errorCode != 3) {
                    ErrorHandler.handleError(getContext(), errorCode);
                }
            }

            @Override
            public void onSuccess() {
                // Local state and the button change only after the server call succeeds, so a
                // failed request leaves the button as it was.
                userInfo.setIfFollow(follow ? 1 : 0);
                updateFollowButton();
                ToastUtils.showToast(getContext(), ResourceUtils.getString2(follow ? R.string.posts_user_followed
                        : R.string.posts_user_unfollowed), Toast.LENGTH_SHORT);
            }
        };
        if (follow) {
            followManager.follow(callback);
        } else {
            followManager.unfollow(callback);
        }
    }

    /** The dialog with this user, then the chat. */
    private void openLetter() {
        // Loads the message dialog with this user and, on success, wraps it in LetterChatParamBean
        // and sends OPEN_LETTER_CHAT through MessageDispatcher, taking the Message from Android's
        // pool.
        dialogLoader.loadDialog(userId, new DialogLoader.DialogResultListener() {
            @Override
            public void onSuccess(MessageDialogs dialogs) {
                LetterChatParamBean params = new LetterChatParamBean();
                params.setLetter(dialogs);
                Message msg = Message.obtain();
                msg.what = MessageCodes.OPEN_LETTER_CHAT;
                msg.obj = params;
                MessageDispatcher.getInstance().sendMessage(msg);
            }

            @Override
            public void onError(int errorCode) {
                if (errorCode != 3) {
                    ErrorHandler.handleError(getContext(), errorCode);
                }
            }
        });
    }
}
