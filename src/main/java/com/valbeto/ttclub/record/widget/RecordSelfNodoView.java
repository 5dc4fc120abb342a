/*
 * Shows the user's own counts from RecordSelfNoPapa (total, within thirty, days since last) and
 * can share an image of a view. setData fills the labels and puts "0" in place of missing values.
 * The share button's click handler is built with this view and the inflated layout. shareView
 * hides the button, shows the share logo, draws the given view into a bitmap and passes it to
 * shareBitmap, which saves it and sends a share message; afterwards the button and logo are
 * restored.
 */
package com.valbeto.ttclub.record.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.data.RecordSelfNoPapa;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.share.ShareBuilder;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * 记录  个人自己  睁眼到天亮
 */
public class RecordSelfNodoView extends FrameLayout{

	private TextView countAllText;
	private TextView countThirtyText;
	private TextView lastTimeText;
	private TextView noDoText;
	private View shareLogo;
	private TextView shareButton;

	/**
	 * Only this two-argument constructor exists, so the view must be built with an AttributeSet,
	 * as XML inflation does.
	 */
	public RecordSelfNodoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews(){
		View layout = View.inflate(getContext(), R.layout.record_self_nodo, null);
		noDoText = (TextView) layout.findViewById(R.id.record_self_count1);
		countAllText = (TextView) layout.findViewById(R.id.record_self_count2);
		countThirtyText = (TextView) layout.findViewById(R.id.record_self_times);
		lastTimeText = (TextView) layout.findViewById(R.id.record_self_days);
		// The divider and average-time section of the shared layout are hidden for this record.
		layout.findViewById(R.id.record_self_line).setVisibility(View.GONE);
		layout.findViewById(R.id.record_self_avg_time_ll).setVisibility(View.GONE);

        shareLogo = layout.findViewById(R.id.share_bottom_logo);
        shareButton = (TextView) layout.findViewById(R.id.self_papa_share);
        shareButton.setOnClickListener(new RecordSelfShareClickListener(this, layout));
		addView(layout);
	}

	public void setData(RecordSelfNoPapa papa){
		noDoText.setText(R.string.record_self_count_no_do);
		// When papa or its counts are null, the three count labels keep their old text; the units
		// are added after the zero check, so a null last time shows "0天".
		if(papa != null && papa.getMyCount() != null){
			countAllText.setText(valueOrZero(papa.getMyCount().getCountAll()));
			countThirtyText.setText(valueOrZero(papa.getMyCount().getCountThirty()) + "次");
			lastTimeText.setText(valueOrZero(papa.getMyCount().getLastTime()) + "天");
		}
	}

	/**
	 * Null or empty becomes "0"; any other string, e.g. "12", is returned unchanged.
	 */
	private String valueOrZero(String value){
		if(value == null || value.length() == 0){
			return "0";
		}
		return value;
	}

	void shareView(View view){
        shareButton.setVisibility(View.GONE);
        shareLogo.setVisibility(View.VISIBLE);
        // Only direct children of this view are checked; views nested inside the inflated layout
        // are not reached.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if(v instanceof RecordDataView){
                RecordDataView rv = (RecordDataView) v;
                rv.prepareForShare();
            }
        }
        // Capture runs while the button is hidden and the logo shown, and both are switched back
        // right after, so the change only shows in the image.
        Bitmap b = captureView(view);
        shareBitmap(b);
        shareLogo.setVisibility(View.GONE);
        shareButton.setVisibility(VISIBLE);
    }

    /**
     * Width is the view's width and height the sum from measureHeight; RGB_565 stores no alpha, so
     * transparent areas come out opaque.
     */
    private Bitmap captureView(View v) {
        int w = v.getWidth();
        // The cast requires the view to be a ViewGroup.
        int h = measureHeight((ViewGroup) v);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        if (bmp == null) {
            bmp = null;
        } else {
            Canvas c = new Canvas(bmp);
            v.draw(c);
        }
        return bmp;
    }

    /**
     * Every child must use LinearLayout.LayoutParams or the cast fails; e.g. children 100 and 200
     * px tall with margins 10 and 0 give 310, and the view's own padding is not counted.
     */
    public int measureHeight(ViewGroup view) {
        // 获得子View的个数
        int count = view.getChildCount();
        // 设置默认高度
        int height = 0;
        // 循环获得每个子View的高度
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();

                int margin =  lp.topMargin+lp.bottomMargin; // margin
            height += (child.getHeight() + margin);
        }
        return height;
    }

    private void shareBitmap(Bitmap bitmap){
        // A null bitmap, or a save that returns no path, shows the share error toast and sends
        // nothing.
        if(bitmap == null){
            ToastUtils.showToast(R.string.share_error);
            return;
        }
        String localPicture = MediaUtils.saveScreenshot(bitmap);
        if(StringUtils.isEmpty(localPicture)){
            ToastUtils.showToast(R.string.share_error);
        }else{
            // 分享事件
            Analytics.onEvent("my_record_share", "type", "buzuo");

            // The saved screenshot path becomes the share image, sent with a generic image MIME
            // type.
            ShareBuilder shareBuilder = ShareBuilder.create();
            shareBuilder.setImageUrl(localPicture);
            shareBuilder.setShareType(2);
            shareBuilder.setMimeType("image/*");

            // The share request goes out through MessageDispatcher as MSG_SHARE_INTENT.
            Message message = Message.obtain();
            message.what = Constants.MessageCodes.MSG_SHARE_INTENT;
            message.obj = shareBuilder.build();
            MessageDispatcher.getInstance().sendMessage(message);
        }
    }
}
