/*
 * Edit page for a delivery address: the constructor puts a save action in the title bar, inflates
 * the form, and prefills name, phone and address from the given AddressData. Saving checks the
 * inputs in order, copies them and the area selector's province, city and district into that same
 * AddressData object, and sends it through AddressService while a loading dialog is shown.
 * AddressSaveCallback then dismisses the dialog, posts ADDRESS_CHANGED through notifyAddressSaved
 * when the returned id is positive, and closes the page via pageHost.
 */
package com.valbeto.ttclub.shopping.order;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.shopping.order.data.AddressService;
import com.valbeto.ttclub.shopping.order.pay.AddressAreaSelector;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.AlphaImageView;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class AddressEditPage extends BasePage
        implements View.OnClickListener, AddressAreaSelector.AreaSelectListener {

    /**
     * This object is shared with the caller and edited in place; each field is written into it as
     * soon as its check passes.
     */
    private AddressData addressData;

    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private TextView areaText;
    private AlphaImageView nameClearButton;
    private AlphaImageView phoneClearButton;

    private AddressService addressService;
    private AddressAreaSelector areaSelector;
    private Activity activity;
    /**
     * Refers to this page itself, so the save callback can name the window to close.
     */
    BaseDialog pageHost;

    /**
     * It is package-private so AddressSaveCallback can dismiss it on success or on error.
     */
    LoadingDialog loadingDialog;
    /**
     * Guards the one extra setAddress call that is made on the first tap of the area field.
     */
    private boolean firstOpen = true;


    public AddressEditPage(Context context, ActionListener listener, AddressData data) {
        super(context, listener);
        activity = ((Activity) context);
        pageHost = this;
        addressData = data;
        initTitleBar();
        initViews();
    }

    private void initViews() {
        setTitle(ResourceUtils.getString2(R.string.order_address_title));
        View mainView = View.inflate(activity, R.layout.order_address_add, null);
        // The form is added to the base layer first, and the lookups below read their views from
        // it.
        getBaseLayer().addView(mainView, getContentLPForBaseLayer());
        areaText = (TextView) findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        addressInput = (EditText) findViewById(R.id.et_address);
        nameClearButton = (AlphaImageView) findViewById(R.id.iv_name_del);
        nameClearButton.setOnClickListener(this);

        phoneClearButton = (AlphaImageView) findViewById(R.id.iv_phone_del);
        phoneClearButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(R.string.order_pay_load);

        String name = addressData.name;
        String phone = addressData.phone;
        String address = addressData.address;
        // Only non-empty stored values are written into the inputs.
        if (!StringUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
        if (!StringUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        if (!StringUtils.isEmpty(address)) {
            addressInput.setText(address);
        }
    }

    private void initTitleBar() {
        ArrayList<TitleBarActionItem> actionItems = new ArrayList<>(1);
        TitleBarActionItem addItem = new TitleBarActionItem(getContext());
        addItem.setItemId(Constants.ActionCodes.ACTION_SAVE);
        addItem.setText(ResourceUtils.getString2(R.string.order_address_save));
        actionItems.add(addItem);
        ((TitleBar) getTitleBar()).setActionItems(actionItems);
    }

    /**
     * Events delivered to this page are ignored.
     */
    @Override
    public void notify(Event event) {

    }

    /**
     * Posts ADDRESS_CHANGED on the shared EventBus so that subscribers learn an address was saved.
     */
    final void notifyAddressSaved() {
        Event event = Event.create(Constants.EventType.ADDRESS_CHANGED);
        EventBus.getInstance().post(event);
    }

    @Override
    public void setArea(String area) {
        areaText.setText(area);
    }

    @Override
    public void onTitleBarActionItemClick(int position) {
        if (position == Constants.ActionCodes.ACTION_SAVE) {
            // Prefixing "" turns the Editable into a String. Each failed check shows its message
            // and stops, and any fields copied before it stay stored in addressData.
            if (StringUtils.isEmpty("" + nameInput.getText())) {
                ToastUtils.showToast(activity, ResourceUtils.getString2(R.string.order_address_error1));
                return;
            } else {
                addressData.name = "" + nameInput.getText();
            }

            if (StringUtils.isEmpty("" + phoneInput.getText())) {
                ToastUtils.showToast(activity, ResourceUtils.getString2(R.string.order_address_error2));
                return;
            } else if (phoneInput.getText().length() != 11) {
                ToastUtils.showToast(activity, ResourceUtils.getString2(R.string.order_address_error3));
                return;
            } else {
                addressData.phone = "" + phoneInput.getText();
            }

            if (StringUtils.isEmpty("" + addressInput.getText())) {
                ToastUtils.showToast(activity, ResourceUtils.getString2(R.string.order_address_error4));
                return;
            } else {
                addressData.address = "" + addressInput.getText();
            }
            // Appending "" turns each area value into a String. areaSelector is only created by
            // onWindowStateChange, so saving relies on that call having happened first.
            addressData.district = areaSelector.getDistrict() + "";
            addressData.province = areaSelector.getProvince() + "";
            addressData.city = areaSelector.getCity() + "";
            submitAddress(addressData);
        }
    }

    @Override
    protected void onWindowStateChange(int event) {
        super.onWindowStateChange(event);
        // Event code 1 creates the area selector and seeds it from addressData; event code 13
        // hides the soft keyboard.
        if (event == 1) {
            areaSelector = new AddressAreaSelector(activity);
            areaSelector.setAreaSelectListener(this);
            areaSelector.setAddress(addressData);
        } else if (event == 13) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_name_del) {
            nameInput.setText("");
        } else if (v.getId() == R.id.iv_phone_del) {
            phoneInput.setText("");
        } else if (v.getId() == R.id.tv_area) {
            // On the first tap only, the address is passed to the selector again after its panel
            // is shown.
            areaSelector.showPanel();
            if (firstOpen) {
                firstOpen = false;
                areaSelector.setAddress(addressData);
            }
        }
    }

    private void submitAddress(AddressData info) {
        // The dialog stays up until AddressSaveCallback receives either a success or an error.
        loadingDialog.show();
        addressService = AddressService.getInstance();
        addressService.saveAddress(info, new AddressSaveCallback(this));
    }

}
