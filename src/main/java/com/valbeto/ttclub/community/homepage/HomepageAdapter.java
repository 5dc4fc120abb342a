/*
 * Renders the community home list built by HomepageLoader: each CommunityListItemInfo's item type
 * selects both the row view created and the binder that fills it. getView creates a view only when
 * no recycled one is offered, then always rebinds. Binding the banner and title rows also stores
 * their ImageCycleView and refresh icon in fields, so startBannerCycle, stopBannerCycle and
 * clearRefreshAnimation act on the most recently bound row. Clicks are handed to small listener
 * classes that keep a reference to this adapter.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.bean.community.CommunityBannerBean;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.bean.community.CommunityQABean;
import com.valbeto.ttclub.community.allcircle.CircleItemView;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.AlphaTextView;
import com.valbeto.ttclub.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends BaseAdapter {

    private List<CommunityListItemInfo> items = new ArrayList<>();
    Context context;

    public HomepageAdapter(Context context, List<CommunityListItemInfo> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so ListView only passes back a convertView taken
        // from a row of the same type. BaseAdapter requires these values to lie in 0 to
        // getViewTypeCount()-1.
        return items.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest item type in use; the loader produces types 0, 1, 2, 4, 5 and 6.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = items.get(position).getItemType();
        View view = convertView;
        // A recycled view is reused as it is and rebound below, so each binder must set every
        // field it depends on instead of assuming a fresh layout.
        if (view == null) {
            view = createItemView(type);
        }
        // Type 6, the footer, has no bind step because its content is fixed when it is built.
        bindItem(view, items.get(position));
        return view;
    }

    // Item types: 0 banner, 1 hot circles title, 2 circle, 4 QA, 5 top circles, 6 "more circles" footer
    private View createItemView(int type) {
        View view = null;
        if (type == 0) {
            view = View.inflate(context, R.layout.community_item_banner, null);
        } else if (type == 2) {
            view = new CircleItemView(context);
        } else if (type == 1) {
            view = View.inflate(context, R.layout.community_home_item_all_circle_title, null);
        } else if (type == 4) {
            view = View.inflate(context, R.layout.community_item_qa_layout, null);
        } else if (type == 5) {
            view = new HomepageTopCirclesView(context);
        } else if (type == 6) {
            view = new MoreCirclesFooter(context);
        }
        return view;
    }

    private void bindItem(View view, CommunityListItemInfo itemInfo) {
        int type = itemInfo.getItemType();
        if (type == 0) {
            bindBanners(view, ((CommunityBannerBean) itemInfo.getData()).getBanners());
        } else if (type == 2) {
            bindCircleView((CircleItemView) view, (CommunityCircleBean) itemInfo.getData());
        } else if (type == 1) {
            bindRefresh(view);
        } else if (type == 4) {
            bindQa(view, (CommunityQABean) itemInfo.getData());
        } else if (type == 5) {
            bindCircles((HomepageTopCirclesView) view, itemInfo.getCircles());
        }
    }

    private void bindCircles(HomepageTopCirclesView view, List<CommunityCircleBean> circles) {
        view.setHomepageTopCirclesData(circles);
    }

    private void bindCircleView(CircleItemView view, CommunityCircleBean data) {
        view.setCircleView(data);
        // A new handler is attached on every bind, replacing the one left on a recycled row.
        view.setOnCircleItemClickListener(new CircleClickHandler(this));
    }

    private void bindBanners(View view, List<Banner> banners) {
        // This field is overwritten on each banner bind, so the cycle controls below follow the
        // last banner row that was shown.
        cycleView = (ImageCycleView) view.findViewById(R.id.myvp);
        if (banners.size() > 0) {
            cycleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cycleView.getLayoutParams();
            params.width = DeviceInfo.screenWidth;
            // The integer division runs first and gives a 5:2 width-to-height box. For example, a
            // width of 1080 gives 1080/5 = 216, and 216 × 2 = 432 px.
            params.height = DeviceInfo.screenWidth / 5 * 2;
            cycleView.setLayoutParams(params);
            // toImageInfos keeps the list order, so the position reported on click indexes the
            // same banner in BannerClickListener.
            cycleView.setImageResources(toImageInfos(banners), new BannerClickListener(this, banners));
        } else {
            // An empty banner list hides the carousel instead of showing an empty pager.
            cycleView.setVisibility(View.GONE);
        }
    }

    private ImageCycleView cycleView;

    public ImageCycleView getCycleView() {
        return cycleView;
    }

    private void bindRefresh(View view) {
        refreshIcon = (ImageView) view.findViewById(R.id.refresh_icon);
        refreshButton = (AlphaTextView) view.findViewById(R.id.refresh_circle_button);
        // RefreshClickListener reads refreshIcon, so the icon has to be looked up here before any
        // click can arrive.
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    ImageView refreshIcon;
    private AlphaTextView refreshButton;

    /**
     * Stops the endless rotation that RefreshClickListener starts. It does nothing if no title row
     * has been bound yet.
     */
    public void clearRefreshAnimation() {
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
        }
    }

    /**
     * Set by the host; while it is null, a tap on the refresh button has no effect.
     */
    SwitchListener switchListener;

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void bindQa(View view, CommunityQABean data) {
        RelativeLayout moreButton = (RelativeLayout) view.findViewById(R.id.rlBtnSeeMore);
        TextView textQuestionTheme = (TextView) view.findViewById(R.id.textQuestionTheme);
        TextView textAnswerContent = (TextView) view.findViewById(R.id.textAnswerContent);
        SimpleDraweeView answererImg = (SimpleDraweeView) view.findViewById(R.id.answererHeadIcon);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_qa_content);
        // "See more" opens the QA's circle, while the content area set up at the end of this
        // method opens the post itself.
        moreButton.setOnClickListener(new QaMoreClickListener(this, data));
        textQuestionTheme.setText(data.getQuestion());
        // The question text is set first; an empty question then hides the line.
        if (data.getQuestion().length() > 0) {
            textQuestionTheme.setVisibility(View.VISIBLE);
        } else {
            textQuestionTheme.setVisibility(View.GONE);
        }
        RoundingParams rg = answererImg.getHierarchy().getRoundingParams();
        // Sex 1 gets the man border colour and every other value gets the woman colour, both with
        // a border width of space_1.
        if (data.getUserSex() == 1) {
            rg.setBorder(ResourceUtils.getColor2(R.color.community_color_man),
                    ResourceUtils.getDimensionPixel(R.dimen.space_1));
        } else {
            rg.setBorder(ResourceUtils.getColor2(R.color.community_color_woman),
                    ResourceUtils.getDimensionPixel(R.dimen.space_1));
        }
        // The edited rounding params are set back on the hierarchy so the new border takes effect.
        answererImg.getHierarchy().setRoundingParams(rg);
        if (StringUtils.isNotEmpty(data.getHeadimageUrl())) {
            answererImg.setImageURI(Uri.parse(data.getHeadimageUrl()));
        } else {
            answererImg.setImageURI(Uri.parse("res://drawable/2130837695"));
        }
        textAnswerContent.setText(data.getAnswer());
        layout.setOnClickListener(new QaRecClickListener(this, data));
    }

    /**
     * Implemented by the host to perform the circle switch; it receives the icon that is about to
     * spin.
     */
    public interface SwitchListener {
        public void onSwitch(ImageView refreshIcon);
    }

    public void startBannerCycle() {
        if (cycleView != null) {
            cycleView.startImageCycle();
        }
    }

    public void stopBannerCycle() {
        if (cycleView != null) {
            cycleView.stopImageCycle();
        }
    }

    /**
     * Copies only the title and image URL of each banner, in the same order.
     */
    private ArrayList<ImageCycleView.ImageInfo> toImageInfos(List<Banner> banners) {
        ArrayList<ImageCycleView.ImageInfo> result = new ArrayList<>();
        for (Banner banner : banners) {
            ImageCycleView.ImageInfo ii = new ImageCycleView.ImageInfo();
            ii.title = banner.getTitle();
            ii.url = banner.getImageUrl();
            result.add(ii);
        }
        return result;
    }
}
