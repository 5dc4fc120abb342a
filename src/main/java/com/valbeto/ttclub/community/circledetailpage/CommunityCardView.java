package com.valbeto.ttclub.community.circledetailpage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.ImageCard;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.List;

/**
 * A post row: title, the start of the content, up to three images, and the author (or circle)
 * with the praise and reply counts. The list's own item click opens the post.
 */
public class CommunityCardView extends LinearLayout {

    private static final int MAX_IMAGES = 3;

    private TextView titleText;
    private TextView contentText;
    private LinearLayout imageRow;
    private TextView infoText;

    public CommunityCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);

        titleText = new TextView(getContext());
        titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
        titleText.setTextSize(16);
        addView(titleText);

        contentText = new TextView(getContext());
        contentText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        contentText.setTextSize(14);
        contentText.setMaxLines(3);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText);

        imageRow = new LinearLayout(getContext());
        imageRow.setOrientation(HORIZONTAL);
        int size = ResourceUtils.getDimensionPixel(R.dimen.space_69);
        for (int i = 0; i < MAX_IMAGES; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = ResourceUtils.getDimensionPixel(R.dimen.space_5);
            imageRow.addView(new SimpleDraweeView(getContext()), lp);
        }
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = ResourceUtils.getDimensionPixel(R.dimen.space_5);
        addView(imageRow, rowParams);

        infoText = new TextView(getContext());
        infoText.setTextColor(ResourceUtils.getColor2(R.color.community_llgray));
        infoText.setTextSize(12);
        addView(infoText);
    }

    public void setCommunityCardView(CommunityPostBean post) {
        titleText.setText(post.getPostTitle());
        contentText.setText(post.getContent());
        List<ImageCard> images = post.getImages();
        int shown = images == null ? 0 : Math.min(images.size(), MAX_IMAGES);
        for (int i = 0; i < MAX_IMAGES; i++) {
            SimpleDraweeView image = (SimpleDraweeView) imageRow.getChildAt(i);
            if (i < shown) {
                image.setVisibility(View.VISIBLE);
                image.setImageURI(Uri.parse(images.get(i).getImageUrl()));
            } else {
                image.setVisibility(View.GONE);
            }
        }
        imageRow.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        String by = TextUtils.isEmpty(post.getCircleName()) ? post.getNickname() : post.getCircleName();
        infoText.setText((by == null ? "" : by + "  ") + "♥ " + post.getPraiseCount() + "  ✉ " + post.getReplyCount());
    }
}
