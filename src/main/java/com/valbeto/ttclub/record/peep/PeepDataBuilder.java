/*
 * Builds the page sections for one of three peep groups and formats the sex and time labels that
 * go into the section titles. Each public builder picks its group from the peep data and hands it
 * to buildPlaceSections. That method yields either no section or exactly one section, holding one
 * chart row per place.
 */
package com.valbeto.ttclub.record.peep;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.data.RecordPeepData;
import com.valbeto.ttclub.record.widget.ChartConfig;
import com.valbeto.ttclub.record.widget.ChartSeries;
import com.valbeto.ttclub.record.widget.RecordDataSection;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Turns the peep statistics of one group into the sections of its page: where they did it, home,
 * hotel, car and outdoors, each share beside the user's own when "show me" is on.
 */
public class PeepDataBuilder {

    public static String formatSex(int sex) {
        // Sex code 1 is men and 2 is women.
        if (sex == 1) {
            return ResourceUtils.getString2(R.string.record_peep_sex_man);
        } else if (sex == 2) {
            return ResourceUtils.getString2(R.string.record_peep_sex_woman);
        }
        // Any other code, including 0 or an unknown value, falls through to the all-sexes label.
        return ResourceUtils.getString2(R.string.record_peep_sex_all);
    }

    /**
     * Time types 1 yesterday, 2 last week, 4 last month; 8 is the holiday, named by the rule.
     */
    public static String formatTimeTitle(int timeType, String holidayName) {
        switch (timeType) {
            case 2:
                return ResourceUtils.getString2(R.string.record_peep_time_last_week);
            case 4:
                return ResourceUtils.getString2(R.string.record_peep_time_last_month);
            case 8:
                // A holiday with a null name gets an empty title rather than null, so the replace
                // in buildPlaceSections cannot fail on it.
                return holidayName == null ? "" : holidayName;
            default:
                // Type 1 and every unknown type end up here.
                return ResourceUtils.getString2(R.string.record_peep_time_yesterday);
        }
    }

    /**
     * The three builders differ only in which group of the peep data they pass on.
     */
    public static ArrayList<RecordDataSection> buildOnePapaSections(RecordPeepData data, String sexName, String timeName, boolean showMe) {
        return buildPlaceSections(data.getPeepData().getOnePapa(), sexName, timeName, showMe);
    }

    public static ArrayList<RecordDataSection> buildNoPapaSections(RecordPeepData data, String sexName, String timeName, boolean showMe) {
        return buildPlaceSections(data.getPeepData().getNoPapa(), sexName, timeName, showMe);
    }

    public static ArrayList<RecordDataSection> buildMorePapaSections(RecordPeepData data, String sexName, String timeName, boolean showMe) {
        return buildPlaceSections(data.getPeepData().getMorePapa(), sexName, timeName, showMe);
    }

    /**
     * A group without users or without places has no sections.
     */
    private static ArrayList<RecordDataSection> buildPlaceSections(RecordPeepData.PapaGroup group, String sexName, String timeName, boolean showMe) {
        ArrayList<RecordDataSection> sections = new ArrayList<>();
        // A null group, zero sampled users or a null place array each return the empty list, so
        // the page shows no chart for that group.
        if (group == null || group.getUserSampleCount() == 0 || group.getPlace() == null) {
            return sections;
        }
        // The user's own shares are read only when "show me" is on, and getSelfPlace may still
        // return null, which leaves only average bars.
        int[] self = showMe ? group.getSelfPlace() : null;
        ArrayList<ChartSeries> series = new ArrayList<>();
        // Each place index becomes one row, with the average bar first and then the user's bar at
        // the same index; for example, place {40, 30} with self {10, 50} gives the rows [40, 10]
        // and [30, 50].
        for (int i = 0; i < group.getPlace().length; i++) {
            ChartSeries one = new ChartSeries();
            one.items.add(new ChartConfig(ChartConfig.ChartMode.PLACE_AVERAGE, group.getPlace()[i]));
            if (self != null) {
                one.items.add(new ChartConfig(ChartConfig.ChartMode.PLACE_SELF, self[i]));
            }
            series.add(one);
        }
        // The template's #sex# and #time# placeholders take the labels passed in.
        String title = ResourceUtils.getString2(R.string.record_data_where_title)
                .replace("#sex#", sexName).replace("#time#", timeName);
        sections.add(new RecordDataSection(title, series));
        return sections;
    }
}
