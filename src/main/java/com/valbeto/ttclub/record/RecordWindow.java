/*
 * Builds the record home page and drives its server requests through PeepRequest. Picking a
 * calendar day sets time as yyyyMMdd. Picking a kind stores it, clears RecordStore and opens a new
 * RecordPanel whose submit button calls back into onClick. submit sends time, kind and
 * RecordStore's JSON, and isSubmitting blocks repeat sends. Each time the window state becomes 1,
 * and on every page change, the shown month's marks are fetched again. The peep rule is held once
 * fetched so the peep button can open its window directly.
 */
package com.valbeto.ttclub.record;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.RecordDataMonth;
import com.valbeto.ttclub.bean.record.data.RecordSelfNoPapa;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.record.adapter.CalendarPagerAdapter;
import com.valbeto.ttclub.record.adapter.RecordWindowAdapter;
import com.valbeto.ttclub.record.date.DateHelper;
import com.valbeto.ttclub.record.peep.PeepRule;
import com.valbeto.ttclub.record.picker.SelectionCallback;
import com.valbeto.ttclub.record.request.PeepRequest;
import com.valbeto.ttclub.record.widget.RecordFloatView;
import com.valbeto.ttclub.record.widget.RecordSelfNodoView;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The record home: a month calendar marking the recorded days, the kinds to record for the
 * selected day (each opens the form panel over RecordStore), the ways to the peep statistics and
 * the record list, and the user's own counts with their share.
 */
public class RecordWindow extends BasePage implements SelectionCallback, RecordFloatView.ItemClickListener, View.OnClickListener {

    /** Kinds of record: 1 papa, 2 myself, 3 nothing, 4 period, as the calendar marks them. */
    private static final int[] KIND_LABELS = {R.string.record_state_papa, R.string.record_state_myself,
            R.string.record_state_nothing, R.string.record_state_dym};
    /**
     * Icons line up with KIND_LABELS by index, and each item's kind is its index plus one, giving
     * kinds 1 to 4.
     */
    private static final int[] KIND_ICONS = {R.drawable.record_day_state_papa, R.drawable.record_day_state_myself,
            R.drawable.record_day_state_nothing, R.drawable.record_day_state_dym};

    RecordPanel panel;
    /**
     * While set, submit does nothing; showSubmitError clears it.
     */
    boolean isSubmitting;
    /**
     * When non-null, the peep button opens the peep window directly; otherwise it requests the
     * rule first.
     */
    PeepRule peepRule;

    private final ViewPager calendarPager;
    private final CalendarPagerAdapter calendarAdapter;
    private final TextView monthText;
    private final RecordSelfNodoView selfView;
    private final LoadingDialog loadingDialog;
    /**
     * The day chosen on the calendar as yyyyMMdd, sent as the time header of a submit.
     */
    private String time;
    /**
     * The kind, 1 to 4, last chosen from the kind list; sent as the category header.
     */
    private int kind;

    public RecordWindow(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.record_title);
        View view = View.inflate(context, R.layout.record_main, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(R.string.loading);

        monthText = (TextView) view.findViewById(R.id.record_main_month);
        view.findViewById(R.id.record_main_prev).setOnClickListener(this);
        view.findViewById(R.id.record_main_next).setOnClickListener(this);
        view.findViewById(R.id.record_main_peep).setOnClickListener(this);
        view.findViewById(R.id.record_main_list).setOnClickListener(this);
        selfView = (RecordSelfNodoView) view.findViewById(R.id.record_main_self);

        ArrayList<RecordFloatView.FloatItem> kinds = new ArrayList<>();
        for (int i = 0; i < KIND_LABELS.length; i++) {
            RecordFloatView.FloatItem item = new RecordFloatView.FloatItem();
            item.kind = i + 1;
            item.label = ResourceUtils.getString2(KIND_LABELS[i]);
            item.icon = ResourceUtils.getDrawable2(KIND_ICONS[i]);
            kinds.add(item);
        }
        RecordFloatView kindView = (RecordFloatView) view.findViewById(R.id.record_main_kinds);
        kindView.setupFloatItemView(kinds);
        kindView.setFloatItemClickListener(this);

        calendarPager = (ViewPager) view.findViewById(R.id.record_main_calendar);
        calendarAdapter = new CalendarPagerAdapter(context, new DateHelper());
        calendarAdapter.setDayListener(this);
        calendarPager.setAdapter(calendarAdapter);
        calendarPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is updated before the new month's marks are requested, and loadMonth
                // reads the pager's current item.
                showMonth(position);
                loadMonth();
            }
        });
        Calendar now = Calendar.getInstance();
        // Sets time to today, so a submit before any day is tapped records today. Calendar.MONTH
        // is zero-based, as onSelected expects.
        onSelected(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        int index = calendarAdapter.getSelectionState().toIndex(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        calendarPager.setCurrentItem(index, false);
        showMonth(index);
    }

    private void showMonth(int position) {
        calendarAdapter.currentTag = position;
        monthText.setText(calendarAdapter.getSelectionState().toDisplayText(position));
    }

    @Override
    protected void onWindowStateChange(int state) {
        super.onWindowStateChange(state);
        // Each time the state is 1, the calendar, the user's counts and the peep rule are fetched
        // again. This fetch passes false, while the peep button's fetch passes true.
        if (state == 1) {
            refreshRecords();
            new PeepRequest().sendRequest(new RecordPeepRuleCallback(this, false));
        }
    }

    /**
     * A day of the calendar was chosen: year, zero-based month, day.
     */
    @Override
    public void onSelected(int year, int month, int day) {
        // The month is made one-based and every part zero-padded: year 7, month 0, day 3 gives
        // "00070103".
        setTime(String.format(Locale.US, "%04d%02d%02d", year, month + 1, day));
    }

    void setTime(String time) {
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_main_prev) {
            // The pager's page listener then updates the label and loads the new month.
            calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
        } else if (id == R.id.record_main_next) {
            calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
        } else if (id == R.id.record_main_peep) {
            if (peepRule != null) {
                showPeepPanel();
            } else {
                new PeepRequest().sendRequest(new RecordPeepRuleCallback(this, true));
            }
        } else if (id == R.id.record_main_list) {
            MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_RECORD_LIST_WINDOW);
        } else if (id == R.id.record_window_submit) {
            submit();
        }
    }

    void showPeepPanel() {
        Message message = Message.obtain();
        message.what = MessageCodes.SHOW_PEEP_WINDOW;
        message.obj = peepRule;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    /**
     * A kind opens the form for the selected day.
     */
    @Override
    public void onItemClick(RecordFloatView.FloatItem item) {
        kind = item.kind;
        // Clearing RecordStore first keeps choices from an earlier form out of this submit. Each
        // tap builds a new panel for the chosen kind.
        resetForm();
        panel = new RecordPanel(getContext());
        ((ListView) panel.findViewById(R.id.record_window_list)).setAdapter(new RecordWindowAdapter(getContext(), kind));
        panel.findViewById(R.id.record_window_submit).setOnClickListener(this);
        panel.showPanel();
    }

    /**
     * Sends the day, its kind and the form's choices as RecordStore writes them.
     */
    void submit() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        loadingDialog.show();
        HttpClient client = PeepRequest.newRequest("addRecord");
        client.setHeader("time", time);
        client.setHeader("category", String.valueOf(kind));
        // RecordStore's JSON is read at submit time, so it holds whatever the open form has
        // written there.
        client.setHeader("record", RecordStore.getInstance().toJson());
        // The callback gets this window and the submitted day.
        client.request(PeepRequest.USER_URL, HttpMethod.POST, new RecordSubmitCallback(this, time));
    }

    void dismissLoading() {
        loadingDialog.dismiss();
    }

    void resetForm() {
        RecordStore.getInstance().clearRecords();
    }

    void showSubmitError() {
        // Clearing the flag allows another submit after a failed one.
        isSubmitting = false;
        ToastUtils.showToast(R.string.record_request_fail);
    }

    /**
     * Reloads the shown month's marks and the user's own counts.
     */
    void refreshRecords() {
        loadMonth();
        // The reply's data field is parsed into the user's own counts.
        PeepRequest.newRequest("recordStat").request(PeepRequest.USER_URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T bean, String raw) {
                selfView.setData(new Gson().fromJson(dataOf(raw), RecordSelfNoPapa.class));
            }
        });
    }

    private void loadMonth() {
        // The page is captured when the request goes out, so a reply that arrives after the user
        // has paged on can be recognized.
        final int position = calendarPager.getCurrentItem();
        int[] yearMonth = calendarAdapter.getSelectionState().toYearMonth(position);
        HttpClient client = PeepRequest.newRequest("recordMonth");
        // The month header is yyyyMM with a one-based month.
        client.setHeader("month", String.format(Locale.US, "%04d%02d", yearMonth[0], yearMonth[1] + 1));
        client.request(PeepRequest.USER_URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T bean, String raw) {
                // A reply for a page that is no longer shown is dropped, so it cannot paint the
                // wrong month.
                if (position == calendarPager.getCurrentItem()) {
                    RecordDataMonth[] days = new Gson().fromJson(dataOf(raw), RecordDataMonth[].class);
                    calendarAdapter.bindMonth(calendarPager, new ArrayList<>(Arrays.asList(days)));
                }
            }
        });
    }

    /**
     * The "data" of a reply envelope, as JSON text.
     */
    public static String dataOf(String raw) {
        try {
            // Returns the value's JSON text for an object or array. An unparsable body or a
            // missing data field gives null.
            return new JSONObject(raw).get("data").toString();
        } catch (Exception e) {
            return null;
        }
    }
}
