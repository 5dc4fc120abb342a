/*
 * Holds the views of one review row and fills them from a review: avatar, name, star rating, text,
 * time and product spec.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.shop.ShoppingReviewBean;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

public class ReviewViewHolder {
    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView contentView;
    private RatingBar ratingBar;
    private TextView timeView;
    private TextView specView;

    /**
     * Called once per inflated row; bind is then called each time the row shows another review.
     */
    public void bindViews(View v) {
        this.avatarView = v.findViewById(R.id.sv_user_image);
        this.userNameView = v.findViewById(R.id.tv_user_name);
        this.contentView = v.findViewById(R.id.tv_comment_content);
        this.ratingBar = v.findViewById(R.id.rb_rating_bar);
        this.timeView = v.findViewById(R.id.tv_comment_time);
        this.specView = v.findViewById(R.id.tv_product_description);
    }

    public void bind (ShoppingReviewBean review) {
        String avatarUrl;
        avatarUrl = review.getIconUrl();
        // Both branches set an image, so a recycled row never keeps the avatar of the review it
        // showed before.
        if (StringUtils.isNotEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse(avatarUrl));
        } else {
            avatarView.setImageResource(R.drawable.icon_user_image);
        }

        String userName = review.getNickName();
        // Reviews without a nickname show the anonymous-user string.
        if (StringUtils.isEmpty(userName)) {
            userName = ResourceUtils.getString2(R.string.shopping_product_anony);
        }
        userNameView.setText(userName);

        // The rating arrives as a string and is converted to a float for the bar.
        ratingBar.setRating(StringUtils.toFloat(review.getRating()));
        contentView.setText(review.getContent());
        timeView.setText(review.getTime());
        specView.setText(review.getSpec());
    }
}
