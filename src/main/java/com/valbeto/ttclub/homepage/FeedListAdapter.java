/*
 * Turns homepage feed data into one flat list of typed rows for a ListView, then inflates and
 * fills a layout for each row. updateFeeds rebuilds `items`: a top spacer row, then the optional
 * new-user feeds, then the regular feeds with date header rows between them, and then asks the
 * list to redraw. getView builds a view for a row's type once and then binds it on every call,
 * handing this adapter to per-widget click listener objects. Clicks come back through
 * onFeedClicked, which drops a clicked new-user row before telling the outside listener. Like
 * toggles go through onLikeToggled, which updates the local praised set and records an analytics
 * event. The scroll callback stores the first visible position so isAtTop can be answered.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.AlphaTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 首页新鲜事页面Adapter
 */
public class FeedListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Callback that receives the feed a user opened. `position` carries the tab value passed to
     * onFeedClicked, not a list index; onItemClick always passes 1.
     */
    public interface OnFeedClickListener {
        void onFeedClick(FeedInfo feedInfo, int position);
    }

    /**
     * Rows in display order. An index here is the ListView position, so getCount, getItemViewType
     * and onItemClick all index straight into it. After updateFeeds, index 0 is always the top
     * spacer row.
     */
    private ArrayList<ListItem> items = new ArrayList<ListItem>();
    Context context;
    /**
     * Copy of the last non-null new-user feed list. A null argument to updateFeeds leaves it
     * unchanged. onFeedClicked checks it to decide whether a clicked feed is a new-user entry
     * whose row should be removed.
     */
    private ArrayList<FeedInfo> feeds = new ArrayList<FeedInfo>();
    /**
     * One spacer view shared by every type-0 row. It is created lazily, and getTopSpacerHitRect
     * reads its bounds.
     */
    private View topSpacerView;
    private OnFeedClickListener listener;
    /**
     * Set by onScroll. It starts at 0, so isAtTop reports true until the first scroll callback
     * arrives.
     */
    private int firstVisibleItem;

    /**
     * One row of the list. `type` is a view type from 0 to 11. `data` holds a FeedInfo for content
     * rows, the publish-time String for date rows (type 2), and stays null for the spacer row
     * (type 0).
     */
    private class ListItem {
        public int type;
        public Object data;
    }

    public FeedListAdapter(Context context) {
        this.context = context;
    }

    public void setOnFeedClickListener(OnFeedClickListener listener) {
        this.listener = listener;
    }

    /**
     * Counts rows, including the spacer and date headers, so it is larger than the number of
     * feeds.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position. Row data is read from `items` inside this adapter instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ListView passes back a recycled convertView only from a row of the same view type, so a
     * non-null convertView already has the right layout and only needs rebinding. Binding runs on
     * every call because a recycled view still shows the previous row's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = (ListItem) items.get(position);
        View v = convertView;
        if (v == null) {
            v = createItemView(item);
        }
        bindItemView(v, item);
        return v;
    }

    /**
     * Maps each row type to its layout. Every type that appendFeeds and updateFeeds produce (0 to
     * 11) has a branch here. Type 0 reuses the single cached spacer instead of inflating one.
     * Views are inflated with a null parent, so they receive default layout params when the list
     * attaches them.
     */
    private View createItemView(final ListItem item) {
        View view = null;
        if (item.type == 0) {
            if (topSpacerView == null) {
                topSpacerView = createTopSpacer();
            }
            view = topSpacerView;
        } else if (item.type == 1) {
            view = View.inflate(context, R.layout.homepage_item_image_text,
                    null);
        } else if (item.type == 4) {
            view = View.inflate(context, R.layout.homepage_item_left_pic,
                    null);
        } else if (item.type == 5) {
            view = View.inflate(context,
                    R.layout.homepage_item_little_image_text_one, null);
        } else if (item.type == 2) {
            view = View.inflate(context, R.layout.homepage_item_date, null);
        } else if (item.type == 6) {
            view = View.inflate(context,
                    R.layout.homepage_item_little_image_text_two, null);
        } else if (item.type == 7) {
            view = View.inflate(context,
                    R.layout.homepage_item_right_pic, null);
        } else if (item.type == 3) {
            view = View.inflate(context,
                    R.layout.homepage_item_pic, null);
        } else if (item.type == 8) {
            view = View.inflate(context,
                    R.layout.homepage_item_just_pic, null);
        } else if (item.type == 9) {
            view = View.inflate(context,
                    R.layout.homepage_item_two_btn, null);
        } else if (item.type == 10) {
            view = View.inflate(context,
                    R.layout.homepage_item_vote_two_options, null);
        } else if (item.type == 11) {
            view = View.inflate(context,
                    R.layout.homepage_item_vote_multi_options, null);
        }
        return view;
    }

    /**
     * Fills a view according to the row type. Type 0 has no branch because the spacer carries no
     * data. The cast of `data` must match what appendFeeds stored: a String for type 2 and a
     * FeedInfo for all other content types.
     */
    private void bindItemView(View view, ListItem data) {
        if (data.type == 1) {
            bindImageTextItem(view, (FeedInfo) data.data);
        } else if (data.type == 4) {
            bindLeftPicItem(view, (FeedInfo) data.data);
        } else if (data.type == 5) {
            bindLittleImageTextOneItem(view, (FeedInfo) data.data);
        } else if (data.type == 6) {
            bindLittleImageTextTwoItem(view, (FeedInfo) data.data);
        } else if (data.type == 2) {
            bindDateItem(view, (String) data.data);
        } else if (data.type == 7) {
            bindRightPicItem(view, (FeedInfo) data.data);
        } else if (data.type == 3) {
            bindPicItem(view, (FeedInfo) data.data);
        } else if (data.type == 8) {
            bindJustPicItem(view, (FeedInfo) data.data);
        } else if (data.type == 9) {
            bindTwoBtnItem(view, (FeedInfo) data.data);
        } else if (data.type == 10) {
            bindVoteTwoOptionsItem(view, (FeedInfo) data.data);
        } else if (data.type == 11) {
            bindVoteMultiOptionsItem(view, (FeedInfo) data.data);
        }
    }

    /**
     * The row type doubles as the ListView view type, so it must stay inside the range set by
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem listItem = items.get(position);
        int type = listItem.type;
        return type;
    }

    /**
     * ListView needs every value from getItemViewType to lie in [0, count). The largest type is
     * 11, so a new row type must raise this number.
     */
    @Override
    public int getViewTypeCount() {
        return 12;
    }

    /**
     * Sends a view event with the account gender. updateFeeds calls it once per rebuild whenever a
     * new-user list is supplied, even if every entry in that list is skipped.
     */
    private void reportNewUserView() {
        HashMap<String, String> eventMap = new HashMap<String, String>(1);
        eventMap.put("gender", AccountManager.getInstance().getGender());
        Analytics.onEventMap("index_newuser_content_view", eventMap);
    }

    /**
     * Rebuilds every row from scratch and then notifies the list. `feeds` must be non-null,
     * because appendFeeds calls isEmpty on it. A null `newUserFeeds` adds no new-user rows and
     * keeps the previously remembered new-user list. The spacer row is added before any feed, so
     * it always sits at position 0.
     */
    public void updateFeeds(ArrayList<FeedInfo> feeds,
                            ArrayList<FeedInfo> newUserFeeds) {
        items.clear();
        if (null != newUserFeeds) {
            this.feeds.clear();
            this.feeds.addAll(newUserFeeds);
        }
        ListItem top = new ListItem();
        top.type = 0;
        items.add(top);
        if (null != newUserFeeds) {
            // New-user feeds come first and get no date headers. The regular feeds below start
            // their own date grouping from scratch.
            appendFeeds(newUserFeeds, true);
            reportNewUserView();
        }
        appendFeeds(feeds, false);
        this.notifyDataSetChanged();
    }

    /**
     * Appends one row per feed, mapping the feed's style type onto a row type. For regular feeds,
     * a type-2 date header is inserted whenever shouldShowDateHeader says the publish time starts
     * a new group. Example: regular feeds published A, A, B, where A is not today, give: header A,
     * row, row, header B, row. New-user feeds skip date handling, and a feed is dropped entirely
     * when NewUserHelper.hasStoredValue reports its fid.
     */
    private void appendFeeds(ArrayList<FeedInfo> feeds, boolean isNewUser) {
        if (!feeds.isEmpty()) {
            String lastPublishTime = null;
            for (FeedInfo feed : feeds) {
                if (isNewUser) {
                    if (NewUserHelper.hasStoredValue(feed.getFid())) {
                        continue;
                    }
                } else {
                    String publishtime = feed.getPublishtime();
                    if (shouldShowDateHeader(lastPublishTime, publishtime)) {
                        final ListItem dateHeader = new ListItem();
                        dateHeader.data = publishtime;
                        dateHeader.type = 2;
                        items.add(dateHeader);
                    }
                    // Updated even when the publish time is null. A null value makes the next feed
                    // go through the "first feed" branch again and be compared with today's date.
                    lastPublishTime = publishtime;
                }
                final ListItem listItem = new ListItem();
                // The style type chooses the layout. The attr type, read later in the bind
                // methods, separately controls the buttons and counters inside that layout.
                int attrType = StringUtils.toInt(feed.getStyleType());
                if (attrType == 1) {
                    listItem.type = 1;
                    listItem.data = feed;
                } else if (attrType == 4) {
                    listItem.type = 4;
                    listItem.data = feed;
                } else if (attrType == 5) {
                    listItem.type = 5;
                    listItem.data = feed;
                } else if (attrType == 6) {
                    listItem.type = 6;
                    listItem.data = feed;
                } else if (attrType == 3) {
                    listItem.type = 3;
                    listItem.data = feed;
                } else if (attrType == 7) {
                    listItem.type = 7;
                    listItem.data = feed;
                } else if (attrType == 8) {
                    listItem.type = 8;
                    listItem.data = feed;
                } else if (attrType == 9) {
                    listItem.type = 9;
                    listItem.data = feed;
                } else if (attrType == 11) {
                    listItem.type = 11;
                    listItem.data = feed;
                } else if (attrType == 10) {
                    listItem.type = 10;
                    listItem.data = feed;
                } else {
                    listItem.type = 2;
                    listItem.data = feed.getPublishtime();
                }
                items.add(listItem);
            }
        }
    }

    /**
     * Decides whether a date header goes before a feed. For the first feed (no previous time), a
     * header appears only when the publish time is non-empty and, after trimming, differs from
     * today's date in yyyy-MM-dd form. So the leading group published today gets no header. For
     * later feeds, a header appears when the time differs from the previous one, ignoring case. A
     * null publish time never gets a header. The comparison is on whole strings, so publish times
     * that carry a clock part will differ from the bare date.
     */
    private boolean shouldShowDateHeader(String prePublishTime,
                                         String publishTime) {
        if (prePublishTime == null && publishTime != null) {
            // SimpleDateFormat uses the device's default time zone and locale, so "today" means
            // the local calendar day.
            String strTodayDate = new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date());
            if (StringUtils.isNotEmpty(publishTime) && strTodayDate != null) {
                strTodayDate = strTodayDate.trim();
                String strPublishDate = new String(publishTime);
                strPublishDate = strPublishDate.trim();
                if (strPublishDate.compareTo(strTodayDate) != 0) { // 如果新鲜事发布时期和今天的日期不同
                    return true;
                }
            }
        } else if (prePublishTime != null
                && publishTime != null
                && (!prePublishTime.equalsIgnoreCase(publishTime))) {
            return true;
        }
        return false;
    }

    /**
     * Transparent, disabled placeholder whose minimum height comes from a dimension resource. It
     * reserves room at the top of the list.
     */
    private View createTopSpacer() {
        final View view = new View(context);
        view.setBackgroundColor(0);
        view.setEnabled(false);
        view.setMinimumHeight(ResourceUtils.getDimensionPixel(R.dimen.homepage_toplayout_height));
        return view;
    }

    /**
     * True when position 0, the spacer row, is the first visible row.
     */
    public boolean isAtTop() {
        return firstVisibleItem == 0;
    }

    /**
     * Returns the spacer's bounds in its parent's coordinates. If the spacer has never been
     * created, the result is an empty Rect at the origin.
     */
    public Rect getTopSpacerHitRect() {
        final Rect rect = new Rect();
        if (topSpacerView != null) {
            topSpacerView.getHitRect(rect);
        }
        return rect;
    }

    /**
     * Binds the image-and-text card. The attr type picks the label: 1 gets the "test" text,
     * anything else the "article" text. It also decides the counters. Types 7, 9, 10 and 2 hide
     * both, 8 shows only the comment count, and every other type shows comments plus a like
     * counter whose selected state follows ArticleStore.isPraised for the feed's attr value.
     * getBrief must not be null, and CRLF line breaks are turned into LF.
     */
    private void bindImageTextItem(View view, final FeedInfo feedInfo) {
        boolean booltemp = ArticleStore.isPraised(context, feedInfo.getAttrValue());
        SimpleDraweeView homePageImage = (SimpleDraweeView) view
                .findViewById(R.id.image_text_image);
        TextView homePageTitle = (TextView) view
                .findViewById(R.id.image_text_title);
        TextView homePageContent = (TextView) view
                .findViewById(R.id.image_text_content);
        final TextView homePageLike = (TextView) view
                .findViewById(R.id.image_text_like);
        TextView homePageTestOrArticle = (TextView) view
                .findViewById(R.id.image_text_btn);
        TextView homePageCommentCount = (TextView) view
                .findViewById(R.id.image_text_comment);
        if (StringUtils.toInt(feedInfo.getAttrType()) == 1) {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_test));
        } else {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_article));
        }
        homePageTitle.setText(feedInfo.getTitle());
        homePageContent.setText(feedInfo.getBrief().replaceAll("\r\n", "\n"));
        String strImageUrl = feedInfo.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            Uri uri = Uri.parse(strImageUrl);
            // The aspect ratio is only set when an image URL is present. A recycled view with no
            // URL keeps the ratio it had before.
            homePageImage.setAspectRatio(1.724138f);
            homePageImage.setImageURI(uri);
        } else {
            // Clearing the URI stops a recycled view from showing the previous row's image.
            homePageImage.setImageURI((Uri) null);
        }
        if (StringUtils.toInt(feedInfo.getAttrType()) == 7) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 9) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 8) {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 10) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 2) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            if (booltemp) {
                homePageLike.setSelected(true);
            } else {
                homePageLike.setSelected(false);
            }
            homePageLike.setVisibility(View.VISIBLE);
            homePageLike.setText(feedInfo.getPraiseCount());
        }

        View imageTextContent = view
                .findViewById(R.id.image_text_content_layout);
        // The listener objects receive this adapter and the feed, so they can call back into
        // onFeedClicked or onLikeToggled. New instances are attached on every bind, replacing
        // those from the view's previous row.
        imageTextContent.setOnClickListener(new FeedDetailClickListener(this,
                feedInfo));
        homePageLike.setOnClickListener(new FeedLikeCountClickListener(this,
                feedInfo, feedInfo, homePageLike));

    }

    /**
     * Same counter and like rules as bindImageTextItem, without the test/article label. The layout
     * also shows the author's name and avatar from the icon URL, and the main image uses a 0.68
     * aspect ratio when a URL is present. The title area, user area and like counter each get
     * their own listener.
     */
    private void bindLeftPicItem(View view, final FeedInfo feedInfo) {
        boolean booltemp = ArticleStore.isPraised(context, feedInfo.getAttrValue());
        SimpleDraweeView homePageImage = (SimpleDraweeView) view
                .findViewById(R.id.left_pic_image);
        TextView homePageTitle = (TextView) view
                .findViewById(R.id.left_pic_title);
        LinearLayout homePageUserInfoButton = (LinearLayout) view
                .findViewById(R.id.left_pic_user_info);
        TextView homePageUserName = (TextView) view
                .findViewById(R.id.left_pic_user_name);
        SimpleDraweeView homePageUserImage = (SimpleDraweeView) view
                .findViewById(R.id.left_pic_user_image);
        TextView homePageContent = (TextView) view
                .findViewById(R.id.left_pic_content);
        final TextView homePageLike = (TextView) view
                .findViewById(R.id.left_pic_like);
        TextView homePageCommentCount = (TextView) view
                .findViewById(R.id.left_pic_comment);
        if (StringUtils.toInt(feedInfo.getAttrType()) == 7) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 9) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 8) {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 10) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 2) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            if (booltemp) {
                homePageLike.setSelected(true);
            } else {
                homePageLike.setSelected(false);
            }
            homePageLike.setVisibility(View.VISIBLE);
            homePageLike.setText(feedInfo.getPraiseCount());
        }

        String strImageUrl = feedInfo.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            homePageImage.setImageURI(Uri.parse(strImageUrl));
            homePageImage.setAspectRatio(0.68f);
        } else {
            homePageImage.setImageURI((Uri) null);
        }
        homePageTitle.setText(feedInfo.getTitle());
        homePageContent.setText(feedInfo.getBrief().replaceAll("\r\n", "\n"));
        homePageUserName.setText(feedInfo.getNickName());
        String strUserImageUrl = feedInfo.getIconUrl();
        if (StringUtils.isNotEmpty(strUserImageUrl)) {
            homePageUserImage.setImageURI(Uri.parse(strUserImageUrl));
        } else {
            homePageUserImage.setImageURI((Uri) null);
        }

        View homePageTitleButton = view
                .findViewById(R.id.left_pic_content_layout);
        homePageTitleButton.setOnClickListener(new FeedTitleClickListener(this,
                feedInfo));
        homePageUserInfoButton.setOnClickListener(new FeedHeaderClickListener(
                this, feedInfo));
        homePageLike.setOnClickListener(new FeedVoteCountClickListener(this,
                feedInfo, feedInfo, homePageLike));
    }

    /**
     * Small card variant. Its image view shows the author icon URL, not the feed image. The user
     * name is shown after a prefix string resource and a space. The avatar, name, content area and
     * like counter each get their own listener. Counter visibility follows the same attr-type
     * table as the other cards.
     */
    private void bindLittleImageTextOneItem(View view, final FeedInfo feedInfo) {
        boolean booltemp = ArticleStore.isPraised(context, feedInfo.getAttrValue());
        SimpleDraweeView homePageUserImage = (SimpleDraweeView) view
                .findViewById(R.id.little_image_text_one_image);
        TextView homePageUserName = (TextView) view
                .findViewById(R.id.little_image_text_one_user_name);
        TextView homePageContent = (TextView) view
                .findViewById(R.id.little_image_text_one_content);
        final TextView homePageLike = (TextView) view
                .findViewById(R.id.little_image_text_one_like);
        TextView homePageCommentCount = (TextView) view
                .findViewById(R.id.little_image_text_one_comment);
        TextView homePageTestOrArticle = (TextView) view
                .findViewById(R.id.little_image_text_one_btn);
        TextView homePageTitle = (TextView) view
                .findViewById(R.id.little_image_text_one_title);
        if (StringUtils.toInt(feedInfo.getAttrType()) == 1) {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_test));
        } else {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_article));
        }
        homePageTitle.setText(feedInfo.getTitle());
        if (StringUtils.toInt(feedInfo.getAttrType()) == 7) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 9) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 8) {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 10) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 2) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            if (booltemp) {
                homePageLike.setSelected(true);
            } else {
                homePageLike.setSelected(false);
            }
            homePageLike.setVisibility(View.VISIBLE);
            homePageLike.setText(feedInfo.getPraiseCount());
        }
        String strUserImageUrl = feedInfo.getIconUrl();
        if (StringUtils.isNotEmpty(strUserImageUrl)) {
            homePageUserImage.setImageURI(Uri.parse(strUserImageUrl));
        } else {
            homePageUserImage.setImageURI((Uri) null);
        }
        homePageUserName.setText(ResourceUtils.getString2(R.string.homepage_item_title_prefix) + " " + feedInfo.getNickName());
        homePageContent.setText(feedInfo.getBrief().replaceAll("\r\n", "\n"));
        homePageUserImage.setOnClickListener(new FeedAvatarClickListener(this,
                feedInfo));
        homePageUserName.setOnClickListener(new FeedNameClickListener(this,
                feedInfo));
        View littleImageTextContent = view
                .findViewById(R.id.little_image_text_one_content_layout);
        littleImageTextContent.setOnClickListener(new FeedCardClickListener(
                this, feedInfo));
        homePageLike.setOnClickListener(new FeedRatingClickListener(this,
                feedInfo, feedInfo, homePageLike));
    }

    /**
     * Card with both a content image (ratio 1.724138 when present) and an author avatar. The
     * "collect" and "reply" widgets are the like and comment counters under other names, and they
     * follow the same attr-type visibility table. Clicks on the content area, user info area and
     * like counter are wired separately.
     */
    private void bindLittleImageTextTwoItem(View view, final FeedInfo feedInfo) {
        boolean booltemp = ArticleStore.isPraised(context, feedInfo.getAttrValue());
        SimpleDraweeView homePageContentImage = (SimpleDraweeView) view
                .findViewById(R.id.little_image_text_two_image);
        TextView homePageNameOrContentTitle = (TextView) view
                .findViewById(R.id.little_image_text_two_title);
        LinearLayout homePageUserInfoButton = (LinearLayout) view
                .findViewById(R.id.little_image_text_two_user_info);
        SimpleDraweeView homePageUserImage = (SimpleDraweeView) view
                .findViewById(R.id.little_image_text_two_user_image);
        TextView homePageUserName = (TextView) view
                .findViewById(R.id.little_image_text_two_user_name);
        TextView homePageContent = (TextView) view
                .findViewById(R.id.little_image_text_two_content);
        final TextView homePageCollect = (TextView) view
                .findViewById(R.id.little_image_text_two_like);
        TextView homePageReplyCount = (TextView) view
                .findViewById(R.id.little_image_text_two_comment);
        TextView homePageTestOrArticle = (TextView) view
                .findViewById(R.id.little_image_text_two_btn);
        if (StringUtils.toInt(feedInfo.getAttrType()) == 1) {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_test));
        } else {
            homePageTestOrArticle.setText(ResourceUtils.getString2(R.string.homepage_item_btn_text_article));
        }
        if (StringUtils.toInt(feedInfo.getAttrType()) == 7) {
            homePageReplyCount.setVisibility(View.GONE);
            homePageCollect.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 9) {
            homePageReplyCount.setVisibility(View.GONE);
            homePageCollect.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 8) {
            homePageReplyCount
                    .setVisibility(View.VISIBLE);
            homePageReplyCount.setText(feedInfo.getCommentCount());
            homePageCollect.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 10) {
            homePageReplyCount.setVisibility(View.GONE);
            homePageCollect.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 2) {
            homePageReplyCount.setVisibility(View.GONE);
            homePageCollect.setVisibility(View.GONE);
        } else {
            homePageReplyCount
                    .setVisibility(View.VISIBLE);
            homePageReplyCount.setText(feedInfo.getCommentCount());
            if (booltemp) {
                homePageCollect.setSelected(true);
            } else {
                homePageCollect.setSelected(false);
            }
            homePageCollect.setVisibility(View.VISIBLE);
            homePageCollect.setText(feedInfo.getPraiseCount());
        }
        String strImageUrl = feedInfo.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            Uri uri = Uri.parse(strImageUrl);
            homePageContentImage.setAspectRatio(1.724138f);
            homePageContentImage.setImageURI(uri);
        } else {
            homePageContentImage.setImageURI((Uri) null);
        }
        homePageNameOrContentTitle.setText(feedInfo.getTitle());
        homePageUserName.setText(feedInfo.getNickName());
        String strUserImageUrl = feedInfo.getIconUrl();
        if (StringUtils.isNotEmpty(strUserImageUrl)) {
            homePageUserImage.setImageURI(Uri.parse(strUserImageUrl));
        } else {
            homePageUserImage.setImageURI((Uri) null);
        }
        homePageContent.setText(feedInfo.getBrief().replaceAll("\r\n", "\n"));
        View littleImageTextContent = view
                .findViewById(R.id.little_image_text_two_content_layout);
        littleImageTextContent.setOnClickListener(new FeedDetailTapListener(
                this, feedInfo));
        homePageUserInfoButton.setOnClickListener(new FeedUserInfoClickListener(
                this, feedInfo));
        homePageCollect.setOnClickListener(new FeedLikeTapListener(this,
                feedInfo, feedInfo, homePageCollect));
    }

    /**
     * The image view here shows the author icon URL, and the name is prefixed with "by ". Unlike
     * the other cards, the brief is shown as is, without converting CRLF line breaks. Counter
     * visibility follows the same attr-type table.
     */
    private void bindRightPicItem(View view, final FeedInfo feedInfo) {
        boolean booltemp = ArticleStore.isPraised(context, feedInfo.getAttrValue());
        TextView homePageContentTitle = (TextView) view
                .findViewById(R.id.right_pic_title);
        TextView homePageArticleAbstract = (TextView) view
                .findViewById(R.id.right_pic_content);
        final TextView homePageLike = (TextView) view
                .findViewById(R.id.right_pic_like);
        TextView homePageCommentCount = (TextView) view
                .findViewById(R.id.right_pic_comment);
        SimpleDraweeView homePageLikeUserImage = (SimpleDraweeView) view
                .findViewById(R.id.right_pic_image);
        TextView homePageLikeUserName = (TextView) view
                .findViewById(R.id.right_pic_user_name);
        LinearLayout homePageLikeUserInfoArea = (LinearLayout) view
                .findViewById(R.id.right_pic_user_info_area);
        if (StringUtils.toInt(feedInfo.getAttrType()) == 7) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 9) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 8) {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 10) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else if (StringUtils.toInt(feedInfo.getAttrType()) == 2) {
            homePageCommentCount.setVisibility(View.GONE);
            homePageLike.setVisibility(View.GONE);
        } else {
            homePageCommentCount
                    .setVisibility(View.VISIBLE);
            homePageCommentCount.setText(feedInfo.getCommentCount());
            if (booltemp) {
                homePageLike.setSelected(true);
            } else {
                homePageLike.setSelected(false);
            }
            homePageLike.setVisibility(View.VISIBLE);
            homePageLike.setText(feedInfo.getPraiseCount());
        }
        homePageContentTitle.setText(feedInfo.getTitle());
        homePageArticleAbstract.setText(feedInfo.getBrief());
        String strImageUrl = feedInfo.getIconUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            homePageLikeUserImage.setImageURI(Uri.parse(strImageUrl));
        } else {
            homePageLikeUserImage.setImageURI((Uri) null);
        }
        homePageLikeUserName.setText("by " + feedInfo.getNickName());
        View rightPicContent = view
                .findViewById(R.id.right_pic_content_layout);
        rightPicContent.setOnClickListener(new FeedImageClickListener(this,
                feedInfo));
        homePageLike.setOnClickListener(new FeedLikeClickListener(this,
                feedInfo, feedInfo, homePageLike));
        homePageLikeUserInfoArea.setOnClickListener(new FeedStatsClickListener(
                this, feedInfo));
    }

    /**
     * Image-only row. The single image view is also the click target.
     */
    private void bindJustPicItem(View view, final FeedInfo feedInfo) {
        SimpleDraweeView homePageImage = (SimpleDraweeView) view
                .findViewById(R.id.homepage_item_just_image_imageview);
        String strImageUrl = feedInfo.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            homePageImage.setImageURI(Uri.parse(strImageUrl));
        } else {
            homePageImage.setImageURI((Uri) null);
        }
        homePageImage.setOnClickListener(new FeedMoreClickListener(this,
                feedInfo));
    }

    /**
     * Title and button labels are written only when non-empty. Otherwise the view keeps whatever
     * text it already holds. Both buttons and the enclosing button area get separate listeners.
     */
    private void bindTwoBtnItem(View view, final FeedInfo feedInfo) {
        SimpleDraweeView homePageImageContent = (SimpleDraweeView) view
                .findViewById(R.id.homepage_item_two_image);
        TextView homePageNameOrContentTitle = (TextView) view
                .findViewById(R.id.homepage_item_two_title);
        AlphaTextView articleButton = (AlphaTextView) view
                .findViewById(R.id.homepage_item_two_join);
        AlphaTextView collectButton = (AlphaTextView) view
                .findViewById(R.id.homepage_item_two_share);
        String strImageUrl = feedInfo.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            homePageImageContent.setImageURI(Uri.parse(strImageUrl));
        } else {
            homePageImageContent.setImageURI((Uri) null);
        }
        String strTitle = feedInfo.getTitle();
        if (StringUtils.isNotEmpty(strTitle)) {
            homePageNameOrContentTitle.setText(strTitle);
        }
        String strArticleButtonTitle = feedInfo.getLeftBtnTitle();
        if (StringUtils.isNotEmpty(strArticleButtonTitle)) {
            articleButton.setText(strArticleButtonTitle);
        }
        articleButton.setOnClickListener(new FeedBodyClickListener(this,
                feedInfo));
        String strCollectButtonTitle = feedInfo.getRightBtnTitle();
        if (StringUtils.isNotEmpty(strCollectButtonTitle)) {
            collectButton.setText(strCollectButtonTitle);
        }
        collectButton.setOnClickListener(new FeedFooterClickListener(this,
                feedInfo));
        View buttonView = view.findViewById(R.id.homepage_item_two_btn);
        buttonView.setOnClickListener(new FeedShareClickListener(this, feedInfo));
    }

    /**
     * Rendering of the two-option vote is handed entirely to HomepageVoteTwoOptions. This method
     * only supplies the feed and a click listener.
     */
    private void bindVoteTwoOptionsItem(View view, final FeedInfo feedInfo) {
        HomepageVoteTwoOptions voteTwoOptions = (HomepageVoteTwoOptions) view
                .findViewById(R.id.homepage_item_vote_two_options_content);
        voteTwoOptions.setOnClickListener(new FeedVoteClickListener(this, feedInfo));
        voteTwoOptions.setupTwoVoteView(feedInfo);
    }

    /**
     * Shows the title (only when non-empty) and the vote count followed by a fixed suffix. The
     * option list is handed to HomepageVoteMultipleOptions, and the whole block is the click
     * target.
     */
    private void bindVoteMultiOptionsItem(View view, final FeedInfo feedInfo) {
        TextView homePageVoteMultiOptions = (TextView) view
                .findViewById(R.id.homepage_item_vote_multi_options_title);
        TextView homepageItemVoteMultiOptionsCount = (TextView) view
                .findViewById(R.id.homepage_item_vote_multi_options_count);
        String strTitle = feedInfo.getTitle();
        if (StringUtils.isNotEmpty(strTitle)) {
            homePageVoteMultiOptions.setText(strTitle);
        }
        homepageItemVoteMultiOptionsCount.setText(feedInfo.getVoteCount() + "人投票");
        HomepageVoteMultipleOptions voteMultipleOptions = (HomepageVoteMultipleOptions) view
                .findViewById(R.id.homepage_item_vote_multi_options);
        voteMultipleOptions.setupMultipleVote(feedInfo);
        View voteMultiOptionsLayout = view
                .findViewById(R.id.homepage_item_vote_multi_options_layout);
        voteMultiOptionsLayout.setOnClickListener(new FeedPollClickListener(
                this, feedInfo));
    }

    /**
     * Picture-set row. The image count string is shown as is, followed by " photos". An empty or
     * null count shows "0 photos".
     */
    private void bindPicItem(View view, final FeedInfo data) {
        SimpleDraweeView picImg = (SimpleDraweeView) view
                .findViewById(R.id.homepage_pic_image);
        TextView titleText = (TextView) view
                .findViewById(R.id.homepage_pic_title);
        TextView imageNum = (TextView) view
                .findViewById(R.id.homepage_pic_image_num);
        String strImageUrl = data.getImageUrl();
        if (StringUtils.isNotEmpty(strImageUrl)) {
            picImg.setImageURI(Uri.parse(strImageUrl));
        } else {
            picImg.setImageURI((Uri) null);
        }
        titleText.setText(data.getTitle());
        if (StringUtils.isNotEmpty(data.getImageCount())) {
            imageNum.setText(data.getImageCount() + " photos");
        } else {
            imageNum.setText(0 + " photos");
        }

        View picAreaView = view
                .findViewById(R.id.homepage_pic_area);
        picAreaView.setOnClickListener(new FeedCoverClickListener(this, data));
    }

    /**
     * Labels a date header as "<publishtime> <day>". The day is the yesterday string when the
     * parsed date falls on the previous local day. Otherwise it is an entry of
     * OrderGlobals.WEEK_DAYS, so today and older dates both get a weekday. If parsing fails, the
     * exception is printed and the day part stays empty, leaving the publish time followed by a
     * space.
     */
    private void bindDateItem(View view, final String publishtime) {
        // A clickable root view handles its own taps, so the header does not trigger the
        // ListView's item click.
        view.setClickable(true);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strDayOfWeek = "";
        try {
            // Only HOUR, MINUTE and SECOND are zeroed, so the day-boundary calendars keep the
            // current milliseconds.
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarBeginToday = Calendar.getInstance();
            calendarBeginToday.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
            calendarBeginToday.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
            calendarBeginToday.set(Calendar.DATE, calendarNow.get(Calendar.DATE));
            calendarBeginToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarBeginToday.set(Calendar.MINUTE, 0);
            calendarBeginToday.set(Calendar.SECOND, 0);

            Calendar calendarBeginYesterday = Calendar.getInstance();
            calendarBeginYesterday.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
            calendarBeginYesterday.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
            // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
            // month.
            calendarBeginYesterday.set(Calendar.DATE, calendarNow.get(Calendar.DATE) - 1);
            calendarBeginYesterday.set(Calendar.HOUR_OF_DAY, 0);
            calendarBeginYesterday.set(Calendar.MINUTE, 0);
            calendarBeginYesterday.set(Calendar.SECOND, 0);

            Calendar calendarBeginTomorrow = Calendar.getInstance();
            calendarBeginTomorrow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
            calendarBeginTomorrow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
            calendarBeginTomorrow.set(Calendar.DATE, calendarNow.get(Calendar.DATE) + 1);
            calendarBeginTomorrow.set(Calendar.HOUR_OF_DAY, 0);
            calendarBeginTomorrow.set(Calendar.MINUTE, 0);
            calendarBeginTomorrow.set(Calendar.SECOND, 0);

            // Parsing only the yyyy-MM-dd prefix gives local midnight of that day. Any text after
            // the date is ignored.
            Date date = (Date) formatter.parse(publishtime);
            Calendar calendarPublish = Calendar.getInstance();
            calendarPublish.setTime(date);

            // Moves the parsed time 10 seconds past midnight. The boundaries carry leftover
            // milliseconds, so yesterday's start is slightly after 00:00:00.000. Example: a date
            // of yesterday parsed to 00:00:00.000 would fail the strict after() check, while
            // 00:00:10 passes it and is still before today's start.
            calendarPublish.set(Calendar.SECOND, 10);

            if (calendarPublish.before(calendarBeginToday) &&
                    calendarPublish.after(calendarBeginYesterday)) {
                strDayOfWeek = context.getResources().getString(
                        R.string.yesterday);
            } else {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
                // index from 0 to 6. An index outside the array falls back to entry 0.
                int nDay = calendarPublish.get(Calendar.DAY_OF_WEEK) - 1;
                if (nDay >= 0 && nDay < OrderGlobals.WEEK_DAYS.length) {
                    strDayOfWeek = OrderGlobals.WEEK_DAYS[nDay];
                } else {
                    strDayOfWeek = OrderGlobals.WEEK_DAYS[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        strDayOfWeek = publishtime + " " + strDayOfWeek;
        TextView dataTxt = (TextView) view
                .findViewById(R.id.homepage_date_title);
        dataTxt.setText(strDayOfWeek);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Only the first visible position is kept, and isAtTop uses it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Positions come straight from `items`. Spacer rows hold null and date rows hold a String, so
     * only FeedInfo rows open a feed, always with tab value 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position < items.size()) {
            ListItem item = items.get(position);
            if (item.data instanceof FeedInfo) {
                FeedInfo info = (FeedInfo) item.data;
                onFeedClicked(info, 1);
            }
        }
    }

    /**
     * Records a click on a new-user entry, with the account gender and the feed's fid.
     */
    private void reportContentClick(FeedInfo info) {
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("gender", AccountManager.getInstance().getGender());
        map.put("spec", info.getFid());
        Analytics.onEventMap("index_newuser_content_click", map);
    }

    /**
     * Package-private, so other classes in this package can call it. When the feed is in the
     * remembered new-user list (checked with equals), it clears the fid through NewUserHelper,
     * removes the first row holding that same object, redraws and reports the click. Stopping at
     * the first match keeps the loop from continuing over the list it just changed. In every case
     * the outer listener, if set, then receives the feed and the tab value.
     */
    void onFeedClicked(final FeedInfo feedInfo, int tab) {
        if (feeds.contains(feedInfo)) {
            NewUserHelper.removeStoredValue(feedInfo.getFid());
            for (ListItem item : items) {
                if (item.data == feedInfo) {
                    items.remove(item);
                    break;
                }
            }
            notifyDataSetChanged();
            reportContentClick(feedInfo);
        }
        if (listener != null) {
            listener.onFeedClick(feedInfo, tab);
        }
    }

    /**
     * `booltemp` is the like state before the tap. True sends a praise request with last argument
     * 0 and removes the attr value from the local praised set. False sends 1 and adds the value.
     * The first argument is 1 for attr type 6 and 2 for any other type. The counter text is not
     * changed here.
     */
    void onLikeToggled(boolean booltemp, final FeedInfo feedInfo) {
        if (booltemp) {
            if (StringUtils.toInt(feedInfo.getAttrType()) == 6) {
                ArticleStore.sendPraise(1, StringUtils.toInt(feedInfo.getAttrValue()),
                        0);
            } else {
                ArticleStore.sendPraise(2, StringUtils.toInt(feedInfo.getAttrValue()),
                        0);
            }
            ArticleStore.removePraised(context, feedInfo.getAttrValue());
        } else {
            if (StringUtils.toInt(feedInfo.getAttrType()) == 6) {
                ArticleStore.sendPraise(1, StringUtils.toInt(feedInfo.getAttrValue()),
                        1);
            } else {
                ArticleStore.sendPraise(2, StringUtils.toInt(feedInfo.getAttrValue()),
                        1);
            }
            ArticleStore.addPraised(context, feedInfo.getAttrValue());
        }
        reportLikeEvent(feedInfo, booltemp);
    }


    /**
     * Names the content kind for analytics from the attr type; 7 and 9 share "group", and unlisted
     * types count as "article". The event spec is the title, or the fid when the title is empty.
     * isLike records the new state: "0" when a liked item is being unliked, and "1" otherwise.
     */
    private void reportLikeEvent(FeedInfo feedInfo, boolean booltemp) {
        String specType;
        int type = StringUtils.toInt(feedInfo.getAttrType());
        String spec = feedInfo.getTitle();
        if (StringUtils.isEmpty(spec)) {
            spec = feedInfo.getFid();
        }
        if (type == 1) {
            specType = "test";
        } else if (type == 2) {
            specType = "product";
        } else if (type == 3) {
            specType = "word";
        } else if (type == 5) {
            specType = "picture";
        } else if (type == 6) {
            specType = "post";
        } else if (type == 9 || type == 7) {
            specType = "group";
        } else if (type == 10) {
            specType = "special";
        } else if (type == 8) {
            specType = "product_spec";
        } else {
            specType = "article";
        }
        HashMap<String, String> eventMap = new HashMap<String, String>(2);
        eventMap.put("type", specType);
        eventMap.put("spec", spec);
        eventMap.put("isLike", booltemp ? "0" : "1");
        Analytics.onEventMap("index_like", eventMap);
    }

}
