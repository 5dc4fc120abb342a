/*
 * Builds the peep statistics page: the constructor inflates the layout, wires sex, marriage, time
 * and show-me filters whose enabled options come from the PeepRule, and sets up a pager with an
 * inline and a floating title bar. Current choices live in filterState, which listeners such as
 * MarriageCheckListener change before calling loadData; loadData sends that state through
 * PeepRequest and hands results to PeepResultCallback and DataLoadCallback. Given a scroll offset,
 * updateTitleAlpha shows the floating bar once the offset passes the inline bar and fades the tab
 * icon. Title-bar page changes reach onPageSelected, which keeps the pager, the icon and both bars
 * on one tab.
 */
package com.valbeto.ttclub.record.peep;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.record.data.RecordPeepData;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.record.RecordResIds;
import com.valbeto.ttclub.record.request.PeepRequest;
import com.valbeto.ttclub.record.widget.RecordDataTitleBar;
import com.valbeto.ttclub.record.widget.RecordRadioButton;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.CustomCheckBox;
import com.valbeto.ttclub.widget.CustomScrollView;
import com.valbeto.ttclub.widget.LoadingLayout;
import com.valbeto.ttclub.widget.ScrollViewPager;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

public class PeepFragment extends BasePage implements RecordDataTitleBar.OnPageChangeListener {

    /**
     * One icon per tab, indexed by the position that onPageSelected accepts.
     */
    private static final int[] tabIcons = new int[]{
            R.drawable.record_peep_title_icon_papa, R.drawable.record_peep_title_icon_zh,
            R.drawable.record_peep_title_icon_no_do
    };

    LoadingLayout loadingLayout;
    private CustomScrollView scrollView;
    private ScrollViewPager viewPager;

    PeepPagerAdapter pagerAdapter;
    /**
     * Rule given to the constructor; it decides which filter buttons may toggle and whether a
     * holiday option and pager title exist.
     */
    PeepRule filter;
    /**
     * Shared mutable selections: listener classes write into it, and loadData passes this same
     * object to every request.
     */
    PeepFilterState filterState;
    RecordPeepData peepData;
    private RecordDataTitleBar titleBar;
    /**
     * Second title bar, shown only while the scroll offset is at or past scrollThreshold;
     * onPageSelected keeps it on the same page as titleBar.
     */
    private RecordDataTitleBar floatTitleBar;
    private ImageView titleIcon;
    private RadioGroup sexGroup, marriageGroup, timeGroup;
    CustomCheckBox showMeCheckBox;

    private PeepRequest peepRequest;
    /**
     * Inline title bar's offset height, re-read by updateTitleAlpha while it is below 10; 0 until
     * first measured.
     */
    private int scrollThreshold;

    public PeepFragment(Context context, ActionListener actionListener, PeepRule filterRule) {
        super(context, actionListener);
        filter = filterRule;
        // Created before bindViews because the filter setup reads sex and marriage from it to
        // pre-check buttons.
        filterState = new PeepFilterState(filter);
        setTitle(R.string.record_peep_title);
        setTitleBarBackground(ResourceUtils.getColor2(R.color.record_top_bg));
        setTitleIcon(ResourceUtils.getDrawable2(R.drawable.title_back));
        setTitleColor(ResourceUtils.getColor2(R.color.white));
        View view = View.inflate(context, R.layout.record_peep_main, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        bindViews(view);
        // Assigned only after bindViews, so anything in view setup that reached loadData would
        // find peepRequest still null.
        peepRequest = new PeepRequest();
        Analytics.onEvent("snoop_view", "gender", AccountManager.getInstance().getGender());
    }

    private void bindViews(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.record_peep_loading_layout);
        loadingLayout.setDefaultLoading();
        // The retry button reloads through RetryClickListener, with showCache true.
        loadingLayout.setBtnOnClickListener(new RetryClickListener(this));
        scrollView = (CustomScrollView) view.findViewById(R.id.record_peep_main_scrollview);
        scrollView.setScrollViewListener(new PeepScrollListener(this));

        View topView = scrollView.findViewById(R.id.record_peep_main_top);
        // The filters live in topView, which titleBar later uses as its measure target.
        initFilters(topView);

        LinearLayout content = (LinearLayout) scrollView.findViewById(R.id.record_peep_main_container);
        initViewPager(content);

        floatTitleBar = new RecordDataTitleBar();
        floatTitleBar.bind(view.findViewById(R.id.record_peep_main_float_title), true);
        floatTitleBar.setPageListener(this);
        floatTitleBar.getView().setBackgroundColor(ResourceUtils.getColor2(R.color.white));

        titleBar = new RecordDataTitleBar();
        titleBar.bind(content.findViewById(R.id.record_peep_main_title), true);
        // updateTitleAlpha reads titleBar.getOffsetHeight as its threshold.
        titleBar.setMeasureTarget(topView);
        titleBar.setPageListener(this);

        // Both bars start on page 0 with the first label, matching the pager's first item, until
        // onPageSelected moves them together.
        titleBar.setTitle(ResourceUtils.getString2(RecordResIds.peepLabelIds[0]));
        titleBar.setPage(0);
        floatTitleBar.setTitle(ResourceUtils.getString2(RecordResIds.peepLabelIds[0]));
        floatTitleBar.setPage(0);
    }

    /**
     * Each init reads filter for which options may toggle and filterState for which option starts
     * checked.
     */
    private void initFilters(View parent) {
        initSexFilter(parent);

        initMarriageFilter(parent);

        initTimeFilter(parent);

        initShowMeFilter(parent);
    }

    /**
     * Button ids 1 and 2 are the sex codes passed to isSexAllowed; the first button is checked
     * when filterState.sex is 1, the second otherwise.
     */
    private void initSexFilter(View view) {
        boolean isSelectMan = filterState.sex == 1;
        boolean isAllowedMan = filter.isSexAllowed(1);
        boolean isAllowedWoman = filter.isSexAllowed(2);
        View sexView = view.findViewById(R.id.record_peep_main_top_sex);
        ImageView titleImageView = (ImageView) sexView.findViewById(R.id.record_peep_main_top_item_image);
        titleImageView.setImageResource(R.drawable.record_peep_sex);
        sexGroup = (RadioGroup) sexView.findViewById(R.id.record_peep_main_top_item_radiogroup);
        RecordRadioButton rb1 = new RecordRadioButton(getContext());
        rb1.setText(R.string.record_peep_sex_man);
        rb1.setId(1);
        rb1.setChecked(isSelectMan);
        rb1.setEnableToggle(isAllowedMan);
        // The button and its click listener get the same allowed flag.
        rb1.setOnClickListener(new SexManClickListener(this, isAllowedMan));
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        sexGroup.addView(rb1, lp);

        RecordRadioButton rb2 = new RecordRadioButton(getContext());
        rb2.setChecked(!isSelectMan);
        rb2.setText(R.string.record_peep_sex_woman);
        rb2.setId(2);
        rb2.setEnableToggle(isAllowedWoman);
        rb2.setOnClickListener(new SexWomanClickListener(this, isAllowedWoman));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every button after the first gets a space_8 left margin, here and in the other filters.
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        sexGroup.addView(rb2, lp);
        // Attached after the buttons are checked, so those initial setChecked calls reach no
        // listener.
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
    }

    /**
     * Logs a filter-switch event with the account's gender; MarriageCheckListener calls it before
     * changing filterState.
     */
    final void trackFilterSwitch() {
        Analytics.onEvent("snoop_switch_filter", "gender", AccountManager.getInstance().getGender());
    }

    /**
     * Ids 1, 2, 4 and 7 are the marriage codes given to isMarriageAllowed, and each button starts
     * checked when filterState.marriage equals its id.
     */
    private void initMarriageFilter(View view) {
        View marriageView = view.findViewById(R.id.record_peep_main_top_marriage);
        ImageView titleImageView = (ImageView) marriageView.findViewById(R.id.record_peep_main_top_item_image);
        titleImageView.setImageResource(R.drawable.record_peep_marriage);
        marriageGroup = (RadioGroup) marriageView.findViewById(R.id.record_peep_main_top_item_radiogroup);
        RecordRadioButton rb1 = new RecordRadioButton(getContext());
        rb1.setText(R.string.record_peep_marriage_single);
        rb1.setId(1);
        boolean isAllowedSingle = filter.isMarriageAllowed(1);
        rb1.setEnableToggle(isAllowedSingle);
        rb1.setChecked(filterState.marriage == 1);
        rb1.setOnClickListener(new SingleClickListener(this, isAllowedSingle));
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        marriageGroup.addView(rb1, lp);

        RecordRadioButton rb2 = new RecordRadioButton(getContext());
        rb2.setText(R.string.record_peep_marriage_inlove);
        rb2.setId(2);
        boolean isAllowedInLove = filter.isMarriageAllowed(2);
        rb2.setEnableToggle(isAllowedInLove);
        rb2.setChecked(filterState.marriage == 2);
        rb2.setOnClickListener(new InLoveClickListener(this, isAllowedInLove));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        marriageGroup.addView(rb2, lp);

        RecordRadioButton rb3 = new RecordRadioButton(getContext());
        rb3.setText(R.string.record_peep_marriage_marriaged);
        rb3.setId(4);
        boolean isAllowedMarriage = filter.isMarriageAllowed(4);
        rb3.setEnableToggle(isAllowedMarriage);
        rb3.setChecked(filterState.marriage == 4);
        rb3.setOnClickListener(new MarriedClickListener(this, isAllowedMarriage));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        marriageGroup.addView(rb3, lp);

        RecordRadioButton rb4 = new RecordRadioButton(getContext());
        // The all button reuses the record_peep_sex_all string.
        rb4.setText(R.string.record_peep_sex_all);
        rb4.setId(7);
        boolean isAllowedAll = filter.isMarriageAllowed(7);
        rb4.setEnableToggle(isAllowedAll);
        // Starts checked when filterState.marriage is 7, like the other marriage buttons.
        rb4.setChecked(filterState.marriage == 7);
        rb4.setOnClickListener(new MarriageAllClickListener(this, isAllowedAll));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        marriageGroup.addView(rb4, lp);
        // MarriageCheckListener stores the checked id straight into filterState.marriage, so these
        // ids must stay equal to the codes; attaching it last keeps construction from calling
        // loadData before peepRequest exists.
        marriageGroup.setOnCheckedChangeListener(new MarriageCheckListener(this));
    }

    /**
     * Time button 1 is always checked first, matching PeepFilterState's timeType of 1, and gets no
     * toggle flag or click listener; ids 2 and 4 are checked against isTimeAllowed.
     */
    private void initTimeFilter(View view) {
        View timeView = view.findViewById(R.id.record_peep_main_top_time);
        ImageView timeIcon = (ImageView) timeView.findViewById(R.id.record_peep_main_top_item_image);
        timeIcon.setImageResource(R.drawable.record_peep_time);
        timeGroup = (RadioGroup) timeView.findViewById(R.id.record_peep_main_top_item_radiogroup);
        RecordRadioButton rb1 = new RecordRadioButton(getContext());
        rb1.setText(R.string.record_peep_time_yesterday);
        rb1.setId(1);
        rb1.setChecked(true);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeGroup.addView(rb1, lp);

        RecordRadioButton rb2 = new RecordRadioButton(getContext());
        rb2.setText(R.string.record_peep_time_last_week);
        rb2.setId(2);
        boolean isAllowedWeek = filter.isTimeAllowed(2);
        rb2.setEnableToggle(isAllowedWeek);
        rb2.setOnClickListener(new LastWeekClickListener(this, isAllowedWeek));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        timeGroup.addView(rb2, lp);

        RecordRadioButton rb3 = new RecordRadioButton(getContext());
        rb3.setText(R.string.record_peep_time_last_month);
        rb3.setId(4);
        boolean isAllowedMonth = filter.isTimeAllowed(4);
        rb3.setEnableToggle(isAllowedMonth);
        rb3.setOnClickListener(new LastMonthClickListener(this, isAllowedMonth));
        lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
        timeGroup.addView(rb3, lp);

        // The holiday button, id 8, is added only for a non-empty holiday name and gets neither a
        // toggle flag nor a click listener.
        if (filter != null && StringUtils.isNotEmpty(filter.getHolidayName())) {
            RecordRadioButton rb4 = new RecordRadioButton(getContext());
            rb4.setHolidayStyle();
            rb4.setText(filter.getHolidayName());
            rb4.setId(8);
            lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ResourceUtils.getDimensionPixel(R.dimen.space_8);
            timeGroup.addView(rb4, lp);
        }
        // TimeCheckListener handles changes for every time button, including the holiday one.
        timeGroup.setOnCheckedChangeListener(new TimeCheckListener(this));
    }

    /**
     * The checkbox may toggle only if the rule allows show-me; its initial checked state is not
     * set here.
     */
    private void initShowMeFilter(View view) {
        showMeCheckBox = (CustomCheckBox) view.findViewById(R.id.record_peep_main_top_show_me);
        boolean isAllowed = filter.isShowMe();
        showMeCheckBox.setEnableToggle(isAllowed);
        showMeCheckBox.setOnClickListener(new ShowMeClickListener(this, isAllowed));
    }

    private void initViewPager(View parent) {
        viewPager = (ScrollViewPager) parent.findViewById(R.id.record_peep_view_pager);
        viewPager.setOnPageChangeListener(new PeepPageChangeListener(this));
        // The adapter has no pages until setData; the holiday name is passed as its title for use
        // in the time titles.
        pagerAdapter = new PeepPagerAdapter(getContext());
        pagerAdapter.setTitle(filter.getHolidayName());
        viewPager.setAdapter(pagerAdapter);
        // titleIcon sits in the same container and is later faded by updateTitleAlpha and swapped
        // by onPageSelected.
        titleIcon = (ImageView) parent.findViewById(R.id.record_peep_title_icon);
    }

    /**
     * At or past the threshold, shows the floating title bar and sets the tab icon alpha to 40;
     * before it, hides the bar and raises the alpha from 40 toward 255 as scrollY nears 0.
     */
    void updateTitleAlpha(int scrollY) {
        // Re-read on each call until the title bar reports at least 10.
        if (scrollThreshold < 10) {
            scrollThreshold = titleBar.getOffsetHeight();
        }
        // With a threshold of 0 or less nothing changes, which also keeps the division below from
        // running.
        if (scrollThreshold > 0) {
            int alpha = 40;
            if (scrollY >= scrollThreshold) {
                floatTitleBar.setVisibility(View.VISIBLE);
            } else {
                floatTitleBar.setVisibility(View.INVISIBLE);
                // Example: threshold 200 and scrollY 100 give 40 + 100 * 215 / 200 = 147; scrollY
                // 0 gives 255; scrollY -50 gives 308, clamped to 255.
                alpha = 40 + Math.abs(scrollThreshold - scrollY) * 215 / scrollThreshold;
                if (alpha < 40) {
                    alpha = 40;
                } else if (alpha > 255) {
                    alpha = 255;
                }
            }
            titleIcon.setAlpha(alpha);
        }
    }

    @Override
    protected void onWindowStateChange(int from) {
        super.onWindowStateChange(from);
        if (from == 1) {
            loadData(true);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        if (pos < 0 || pos >= RecordResIds.peepLabelIds.length) {
            return;
        }
        Analytics.onEvent("snoop_switch_tab", "gender", AccountManager.getInstance().getGender());
        viewPager.setCurrentItem(pos);
        Bitmap bitmap = ResourceUtils.getBitmap2(tabIcons[pos]);
        titleIcon.setImageBitmap(bitmap);
        titleBar.setTitle(ResourceUtils.getString2(RecordResIds.peepLabelIds[pos]));
        titleBar.setPage(pos);
        floatTitleBar.setTitle(ResourceUtils.getString2(RecordResIds.peepLabelIds[pos]));
        floatTitleBar.setPage(pos);
    }

    /**
     * A dialog is created on every call but shown only when showCache is false, as after a filter
     * change; DataLoadCallback receives it either way, and the request reads filterState as it is
     * at call time.
     */
    void loadData(boolean showCache) {
        LoadingDialog dialog = new LoadingDialog(getContext());
        if (!showCache) {
            dialog.show();
        }
        DataLoadCallback loadCallback = new DataLoadCallback(this, dialog);
        peepRequest.request(filterState, new PeepResultCallback(this, loadCallback));
    }


}
