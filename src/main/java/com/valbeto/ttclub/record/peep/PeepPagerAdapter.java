/*
 * Turns RecordPeepData and the current filter state into up to three pages of sections built by
 * PeepDataBuilder. setData replaces both, refills the tab list and notifies the pager, which
 * rebuilds every page.
 */
package com.valbeto.ttclub.record.peep;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.data.RecordPeepData;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.record.widget.RecordDataGroupView;
import com.valbeto.ttclub.record.widget.RecordDataSection;

import java.util.ArrayList;

/**
 * 偷看数据的ViewPager适配器
 */
public class PeepPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Tab codes 1, 2 and 3, one per page in position order; empty until setData finds inner peep
     * data.
     */
    private ArrayList<Integer> tabs = new ArrayList<Integer>();

    private RecordPeepData peepData;

    private PeepFilterState filter;

    private String title;

    public PeepPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * peepData must be non-null, and filter must be set before any page is instantiated because
     * createPage reads its fields.
     */
    public void setData(RecordPeepData peepData, PeepFilterState filter) {
        this.peepData = peepData;
        this.filter = filter;
        tabs.clear();
        // Without inner peep data no tabs are added, so getCount is 0 and no pages show.
        if (peepData.getPeepData() != null) {
            tabs.add(1);
            tabs.add(2);
            tabs.add(3);
        }
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecordDataGroupView groupView = createPage(position);
        container.addView(groupView);
        return groupView;
    }

    private RecordDataGroupView createPage(int position) {
        int tabIndex = tabs.get(position);
        String sexName = PeepDataBuilder.formatSex(filter.sex);
        // title is the holiday name set by PeepFragment, passed so the time title can include it.
        String timeName = PeepDataBuilder.formatTimeTitle(filter.timeType, title);
        boolean showMe = filter.showMe == 1;
        RecordDataGroupView groupView = new RecordDataGroupView(context);
        ArrayList<RecordDataSection> sections = null;
        int userSampleCount = 0;
        // Tab 2 uses buildOnePapaSections with getOnePapa, tab 3 the NoPapa pair, and any other
        // code, here only 1, the MorePapa pair.
        if (tabIndex == 2) {
            sections = PeepDataBuilder.buildOnePapaSections(peepData, sexName, timeName, showMe);
            userSampleCount = peepData.getPeepData().getOnePapa().getUserSampleCount();
        } else if (tabIndex == 3) {
            sections = PeepDataBuilder.buildNoPapaSections(peepData, sexName, timeName, showMe);
            userSampleCount = peepData.getPeepData().getNoPapa().getUserSampleCount();
        } else {
            sections = PeepDataBuilder.buildMorePapaSections(peepData, sexName, timeName, showMe);
            userSampleCount = peepData.getPeepData().getMorePapa().getUserSampleCount();
        }
        // An empty section list hides the page with GONE.
        if (sections.isEmpty()) {
            groupView.setVisibility(View.GONE);
        } else {
            groupView.setVisibility(View.VISIBLE);
        }
        groupView.setShareText(ResourceUtils.getString2(R.string.record_data_share_discuss));
        groupView.setSampleText(formatSampleText(userSampleCount));
        groupView.setupGroupView(sections);
        return groupView;
    }

    private String formatSampleText(int useCount) {
        // Replaces the #count# placeholder in the share text; a count of 35 puts 35 in its place.
        return ResourceUtils.getString2(R.string.record_data_share_content).replace("#count#", String.valueOf(useCount));
    }

}
