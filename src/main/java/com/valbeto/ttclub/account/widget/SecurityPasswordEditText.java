package com.valbeto.ttclub.account.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A box for a 4-digit privacy password. Once the fourth digit is typed the box empties itself and
 * hands the password to its listener, ready for the next entry.
 */
public class SecurityPasswordEditText extends EditText implements TextWatcher {

  public interface SecurityEditListener {
    void onInputComplete(String password);
  }

  private static final int PASSWORD_LENGTH = 4;

  private SecurityEditListener securityEditListener;

  public SecurityPasswordEditText(Context context) {
    this(context, null);
  }

  public SecurityPasswordEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    addTextChangedListener(this);
  }

  public void setSecurityEditListener(SecurityEditListener listener) {
    securityEditListener = listener;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() == PASSWORD_LENGTH) {
      String password = s.toString();
      s.clear();
      if (securityEditListener != null) {
        securityEditListener.onInputComplete(password);
      }
    }
  }
}
