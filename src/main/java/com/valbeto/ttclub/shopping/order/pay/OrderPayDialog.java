/*
 * Builds a dialog around a view supplied by the caller. The dialog closes on a touch outside it,
 * takes the order_pay_select_text string as its title, and has a positive button and a cancel
 * button. The public defaultOption field starts at 3, the same value as PAY_TYPE_ZFB.
 */
package com.valbeto.ttclub.shopping.order.pay;

import android.content.Context;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;

public class OrderPayDialog extends GenericDialog {
	private View contentView;
	private Context context;
	/** WeChat Pay. */
	public static final int PAY_TYPE_WX=2;
	/** Alipay. */
	public static final int PAY_TYPE_ZFB=3;
	
	/**
	 * 默认选中
	 * */
	public int defaultOption=3;

	public OrderPayDialog(Context context, View contentView) {
		super(context);
		this.contentView=contentView;
		this.context=context;
		// Called last, so contentView is already assigned when initDialog adds it to the dialog.
		initDialog();
	}

	private void initDialog() {
		setCanceledOnTouchOutside(true);
		String yesText = ResourceUtils
				.getString2(R.string.order_pay_select_text);
		String noText = ResourceUtils.getString2(R.string.order_pay_cancel_text);
		String positiveText = ResourceUtils.getString2(R.string.order_pay_pos_text);
		setTitle(yesText);
		addContentView(contentView);
		addYesNoButton(positiveText, noText);
		
		setRecommendButton(144470);
	}



	
}
