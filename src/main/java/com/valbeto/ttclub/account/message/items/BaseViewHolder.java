/*
 * Base for list row holders; adapters recover the holder from a recycled view through its tag and
 * rebind it with bind.
 */
package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.view.View;

public abstract class BaseViewHolder<T> {
    /** UI根 */
    private View view;
    public Context context;

    public BaseViewHolder(Context context) {
    	this.context = context;
        // Runs before subclass field initializers, so fields assigned in createView must not also
        // carry initializers, or they would be reset afterwards.
        view = createView();
        view.setTag(this);
    }

    public View getView() {
        return view;
    }
    
    // 实现层绑定数据
    public abstract void onBind(T info);

    // 子类实现了创建view的要求
    public abstract View createView();
    
    public void bind(T info) {
        onBind(info);
    }
}
