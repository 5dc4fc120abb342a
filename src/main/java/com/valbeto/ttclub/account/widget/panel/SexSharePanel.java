/*
 * Shows a centered panel with the signed-in user's name, avatar, four counts and a round progress
 * gauge, and lets the user share a screenshot of it. The constructor builds the view tree, fills
 * it once from AccountManager's current user info and records a page-start event. Each share icon
 * routes to shareTo. shareTo briefly swaps the bottom bars, draws rootLayout into a bitmap, saves
 * it through MediaUtils and hands the file path to ShareManager with the chosen platform key.
 */
package com.valbeto.ttclub.account.widget.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.share.ShareManager;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.BasePanel;
import com.valbeto.ttclub.widget.RoundProgressBar;

import java.text.DecimalFormat;

public class SexSharePanel extends BasePanel implements View.OnClickListener {

  public SexSharePanel(Context context) {
    super(context);
    setAnimation(R.style.SexDataPanelAnim);
    // populateViews reads rootLayout, so it depends on onCreateContentView having inflated it
    // beforehand.
    populateViews();

    Analytics.onPageStart("sexy_index_view");
  }

  @Override
  protected View onCreateContentView() {
    rootLayout = (RelativeLayout) View.inflate(mContext, R.layout.account_sex_share_layout, null);
    return rootLayout;
  }

  @Override
  protected FrameLayout.LayoutParams getLayoutParams() {
    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // Wrap-size params with CENTER gravity place the panel in the middle of its parent instead of
    // stretching it.
    l.gravity = Gravity.CENTER;
    return l;
  }

  private void populateViews() {
    progressBar = (RoundProgressBar) rootLayout.findViewById(R.id.share_tasks_view);
    papaDataView = (TextView) rootLayout.findViewById(R.id.tv_papa_data);
    recordDataView = (TextView) rootLayout.findViewById(R.id.tv_record_data);
    communityDataView = (TextView) rootLayout.findViewById(R.id.tv_community_data);
    sortDataView = (TextView) rootLayout.findViewById(R.id.tv_sort_data);

    usernameView = (TextView) rootLayout.findViewById(R.id.tv_share_username);
    avatarView = (SimpleDraweeView) rootLayout.findViewById(R.id.sv_share_user_head);

    rootLayout.findViewById(R.id.iv_share_wx).setOnClickListener(this);
    rootLayout.findViewById(R.id.iv_share_wb).setOnClickListener(this);
    rootLayout.findViewById(R.id.iv_share_qq).setOnClickListener(this);
    rootLayout.findViewById(R.id.iv_share_wh).setOnClickListener(this);
    rootLayout.findViewById(R.id.iv_share_qqzone).setOnClickListener(this);

    iconBottomLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_share_icon_bottom);
    bottomLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_share_bottom);

    firstTitleView = (TextView) rootLayout.findViewById(R.id.middle_first_title);
    secondTitleView = (TextView) rootLayout.findViewById(R.id.middle_second_title);

    // With no user info the views keep their layout defaults and a short error toast is shown.
    UserInfo2 userInfo = AccountManager.getInstance().getUserInfo();
    if (userInfo != null) {
      String username = userInfo.getUsername();
      String progress = userInfo.getSexIndex();
      String papaCount = userInfo.getPapaCount();
      String recordCount = userInfo.getRecordCount();
      String communityCount = userInfo.getCommunityCount();
      String sortCount = userInfo.getSortCount();

      this.setFormattedCount(papaDataView, papaCount);
      this.setFormattedCount(recordDataView, recordCount);
      this.setFormattedCount(communityDataView, communityCount);
      this.setFormattedCount(sortDataView, sortCount);

      AccountManager.getInstance().showAvatar(avatarView);
      usernameView.setText(username);
      // The gauge scale is 20000; the sex index string is parsed to a double for the current
      // value.
      progressBar.setMaxProgress(20000);
      progressBar.setCurProgress(StringUtils.toDouble(progress));

      // Sex is compared as the strings "1" and "2"; any other value, including null, leaves both
      // titles as inflated.
      if (String.valueOf(1).equals(userInfo.getSex())) {
        firstTitleView.setText(mContext.getString(R.string.sex_panel_man_first_title));
        secondTitleView.setText(mContext.getString(R.string.sex_panel_man_second_title));
      } else if (String.valueOf(2).equals(userInfo.getSex())) {
        firstTitleView.setText(mContext.getString(R.string.sex_panel_woman_first_title));
        secondTitleView.setText(mContext.getString(R.string.sex_panel_woman_second_title));
      }
    } else {
      ToastUtils.showToast(mContext, R.string.homepage_data_error, Toast.LENGTH_SHORT);
    }
  }

  // Shows large counts in units of 万 (10^4) and 亿 (10^8)
  private void setFormattedCount(TextView tv, String s) {
    // Negative values show "0". For example 12345 shows 1.2万 through the one-decimal branch,
    // 150000 shows 15万, and 250000000 shows 2.5亿. From 99500 and from 995000000 the whole-number
    // form is used instead. A NaN value matches no branch and leaves the text unchanged.
    double l = StringUtils.toDouble(s);
    if (l < 0) {
      tv.setText("0");
    } else if (l < 10000) {
      tv.setText("" + wholeFormat.format(l));
    } else if (l >= 10000 && l < 99500) {
      tv.setText(oneDecimalFormat.format(l / 10000) + "万");
    } else if (l >= 99500 && l < 100000000) {
      tv.setText(wholeFormat.format(l / 10000) + "万");
    } else if (l >= 100000000 && l < 995000000) {
      tv.setText(oneDecimalFormat.format(l / 100000000) + "亿");
    } else if (l >= 995000000) {
      tv.setText(wholeFormat.format(l / 100000000) + "亿");
    }
  }

  public String captureShareImage()
  {
    String imagePath = null;
    // Needs rootLayout laid out with nonzero size, since Bitmap.createBitmap rejects zero
    // dimensions; RGB_565 keeps no alpha, so transparent areas come out black.
    Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.RGB_565);
    if (bitmap == null) return null;
    Canvas c = new Canvas(bitmap);
    rootLayout.draw(c);
    imagePath = MediaUtils.saveScreenshot(bitmap);
    return imagePath;
  }

  private void showBottomBar() {
    bottomLayout.setVisibility(View.VISIBLE);
    iconBottomLayout.setVisibility(View.INVISIBLE);
  }

  private void showIconBar() {
    bottomLayout.setVisibility(View.INVISIBLE);
    iconBottomLayout.setVisibility(View.VISIBLE);
  }

  private void shareTo(String platform) {
    // The icon bar is shown only while the bitmap is drawn, so it appears in the shared image, and
    // the bottom bar is restored right after. INVISIBLE keeps each bar's space, so no relayout is
    // needed between the swaps.
    showIconBar();
    String path = captureShareImage();
    showBottomBar();
    // Nothing is shared unless a non-empty path came back.
    if (StringUtils.isNotEmpty(path)) {
      ShareBuilder builder = ShareBuilder.create();
      // The saved screenshot path goes in as the image URL, with an image MIME type.
      builder.setImageUrl(path);
      builder.setShareType(2);
      builder.setMimeType("image/*");
      ShareManager.getInstance().share(platform, builder.build());
    }
  }

  @Override
  public void onClick(View v) {
    // Each icon id maps to a fixed platform key passed to ShareManager; other ids are ignored.
    switch (v.getId()) {
      case R.id.iv_share_wx:
        shareTo("wechat_friends");
        break;
      case R.id.iv_share_qqzone:
        shareTo("qzone");
        break;
      case R.id.iv_share_qq:
        shareTo("qq");
        break;
      case R.id.iv_share_wb:
        shareTo("weibo");
        break;
      case R.id.iv_share_wh:
        shareTo("wechat_timeline");
        break;
      default:
        break;
    }
  }

  /**
   * rootLayout has no initializer, so a value assigned to it while the superclass constructor runs
   * is not cleared when field initializers run.
   */
  private RelativeLayout rootLayout;
  private RoundProgressBar progressBar;
  private TextView papaDataView;
  private TextView recordDataView;
  private TextView communityDataView;
  private TextView sortDataView;
  private TextView usernameView;
  private SimpleDraweeView avatarView;
  private LinearLayout iconBottomLayout;
  private LinearLayout bottomLayout;
  private TextView firstTitleView;
  private TextView secondTitleView;

  /**
   * These formats are initialized before the constructor body, so they are ready when
   * populateViews uses them.
   */
  private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
  private DecimalFormat wholeFormat = new DecimalFormat("0");
}
