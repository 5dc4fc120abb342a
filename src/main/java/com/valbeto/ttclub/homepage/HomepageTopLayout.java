/*
 * Builds the home top area as a vertical stack of a banner cycle and a row of four equal-width
 * entrances. Entrance clicks go through one EntranceHolder, which maps the clicked view to its
 * EntranceItem by index and passes it to the TopLayoutCallback. The banner is shown only when
 * setupBanner gets a non-empty list. bannerShowing gates whether resumeBanner restarts the cycle.
 */
package com.valbeto.ttclub.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.common.BannerNavigator;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The part above the feed: the banner cycle and the row of entrances (record, gesture, question,
 * tests). It lies under the list's top spacer; HomepageFrameLayout hands it the touches there.
 */
public class HomepageTopLayout extends LinearLayout {

    public interface TopLayoutCallback {
        void onTopLayoutAction(EntranceItem item);
    }

    /**
     * type 1 record, 2 gesture, 3 question circle (data: the circle id), 4 test list.
     */
    public static class EntranceItem {
        public int type;
        public Object data;
        public int iconRes;
        public int textRes;
    }

    /**
     * The entrance views and the items they show, in the same order.
     */
    public class EntranceHolder implements OnClickListener {
        /**
         * items and views are filled in pairs by addEntrance, so index i of one matches index i of
         * the other.
         */
        final ArrayList<EntranceItem> items = new ArrayList<EntranceItem>();
        final ArrayList<TextView> views = new ArrayList<TextView>();

        @Override
        public void onClick(View v) {
            int index = views.indexOf(v);
            // indexOf gives -1 for a view that was never registered. Clicks then, or while no
            // callback is set, do nothing.
            if (index >= 0 && callback != null) {
                callback.onTopLayoutAction(items.get(index));
            }
        }
    }

    private ImageCycleView bannerView;
    /**
     * Holds the Banner objects behind the images, in the same order as the image infos passed to
     * the cycle view.
     */
    final ArrayList<Banner> banners = new ArrayList<Banner>();
    private final EntranceHolder entranceHolder = new EntranceHolder();
    private TopLayoutCallback callback;
    private boolean bannerShowing;

    public HomepageTopLayout(Context context) {
        this(context, null);
    }

    public HomepageTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bannerView = new ImageCycleView(context);
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixel(R.dimen.homepage_ad_banner_height)));
        // Hidden until setupBanner gets at least one banner.
        bannerView.setVisibility(GONE);
        LinearLayout entrances = new LinearLayout(context);
        entrances.setOrientation(HORIZONTAL);
        addView(entrances, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The call order fixes the left-to-right order and the holder's indexes: record, gesture,
        // question, test.
        addEntrance(entrances, 1, R.drawable.home_record_icon, R.string.home_entrance_record);
        addEntrance(entrances, 2, R.drawable.home_gesture_icon, R.string.home_entrance_gesture);
        addEntrance(entrances, 3, R.drawable.home_question_icon, R.string.home_entrance_question);
        addEntrance(entrances, 4, R.drawable.home_test_icon, R.string.home_entrance_test);
    }

    private void addEntrance(LinearLayout parent, int type, int iconRes, int textRes) {
        EntranceItem item = new EntranceItem();
        item.type = type;
        item.iconRes = iconRes;
        item.textRes = textRes;
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        int padding = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        view.setPadding(0, padding, 0, padding);
        view.setOnClickListener(entranceHolder);
        // Width 0 with weight 1 splits the row into four equal columns.
        parent.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        entranceHolder.items.add(item);
        entranceHolder.views.add(view);
    }

    public void setTopLayoutCallback(TopLayoutCallback callback) {
        this.callback = callback;
    }

    /**
     * The question entrance opens this circle.
     */
    public void setQACircleId(int circleId) {
        for (EntranceItem item : entranceHolder.items) {
            if (item.type == 3) {
                // The id is boxed to an Integer in data. Only the type 3 entrance gets it; the
                // others keep a null data.
                item.data = circleId;
            }
        }
    }

    /**
     * An empty list hides the banner.
     */
    public void setupBanner(List<Banner> list) {
        banners.clear();
        // The list must not be null. Old banners are replaced, not merged.
        banners.addAll(list);
        ArrayList<ImageCycleView.ImageInfo> infos = new ArrayList<ImageCycleView.ImageInfo>();
        for (Banner banner : list) {
            ImageCycleView.ImageInfo info = new ImageCycleView.ImageInfo();
            info.title = banner.getTitle();
            info.url = banner.getImageUrl();
            infos.add(info);
        }
        // An empty list hides the view and leaves the cycle's previous images in place, because
        // setImageResources is skipped.
        bannerShowing = !infos.isEmpty();
        bannerView.setVisibility(bannerShowing ? VISIBLE : GONE);
        if (bannerShowing) {
            bannerView.setImageResources(infos, new BannerClickListener(this));
        }
    }

    void onBannerClicked(Banner banner) {
        BannerNavigator.navigate(getContext(), banner);
    }

    public void pauseBanner() {
        // Stops the cycle even when no banner is shown. Calling it more than once is harmless as
        // far as this class is concerned.
        bannerView.stopImageCycle();
    }

    public void resumeBanner() {
        // Restarts the cycle only when setupBanner last found banners, so a hidden banner never
        // cycles.
        if (bannerShowing) {
            bannerView.startImageCycle();
        }
    }

    public boolean isBannerShowing() {
        return bannerShowing;
    }
}
