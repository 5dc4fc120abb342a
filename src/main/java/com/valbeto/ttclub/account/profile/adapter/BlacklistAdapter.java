/*
 * Lists blacklisted users with name, avatar and level, and lets each row remove its user from the
 * blacklist. A row's delete click stores its position in selectedPosition and asks ChatLauncher to
 * set the black flag to "0", with this adapter as callback. onSuccess then drops that entry, shows
 * a toast and redraws. Because selectedPosition is one shared int, only one pending removal is
 * tracked; a second click before the reply overwrites it.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.ChatLauncher;
import com.valbeto.ttclub.bean.account.BlacklistBean;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements ResultCallback {

    ChatLauncher helper;
    /**
     * Position of the row awaiting removal, or -1 when none; set by the delete listener and
     * cleared in onSuccess.
     */
    int selectedPosition = -1;
    private Context context;
    /**
     * Kept by reference, so onSuccess removes from the caller's own list; a null list gives a
     * count of zero.
     */
    private List<BlacklistBean.BlacklistObj.Blacklists> blacklists;

    public BlacklistAdapter(Context context, List<BlacklistBean.BlacklistObj.Blacklists> blacklists) {
        this.context = context;
        this.blacklists = blacklists;
        this.helper = new ChatLauncher(context);
    }

    @Override
    public int getCount() {
        if (blacklists == null) {
            return 0;
        }
        return blacklists.size();
    }

    @Override
    public Object getItem(int i) {
        return blacklists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // This local is the single row entry and shadows the list field of the same name.
        final BlacklistBean.BlacklistObj.Blacklists blacklists = (BlacklistBean.BlacklistObj.Blacklists) getItem(position);
        BlacklistViewHolder viewHolder;
        // Only new rows are inflated and have their views looked up; recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.account_personal_blacklist_item, null);
            viewHolder = new BlacklistViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.levelView = (TextView) convertView.findViewById(R.id.user_level);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
            viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BlacklistViewHolder) convertView.getTag();
        }
        bindView(viewHolder, blacklists, position);
        return convertView;
    }

    private void bindView(BlacklistViewHolder viewHolder, BlacklistBean.BlacklistObj.Blacklists blacklists, int position) {
        viewHolder.nameView.setText(blacklists.getNickname());
        // An empty head-image URL falls back to the no-login placeholder instead of being parsed.
        if (StringUtils.isEmpty(blacklists.getHeadimageUrl())) {
            viewHolder.avatar.setImageResource(R.drawable.account_no_login_head_image);
        } else {
            viewHolder.avatar.setImageURI(Uri.parse(blacklists.getHeadimageUrl()));
        }
        // Only a sex value of "1" gets the man styling; any other value, null included, gets the
        // woman styling.
        if (String.valueOf(1).equals(blacklists.getUserSex())) {
            viewHolder.levelView.setBackgroundResource(R.drawable.account_level_man);
            viewHolder.levelView.setTextColor(ResourceUtils
                    .getColor2(R.color.account_level_color_man));
        } else {
            viewHolder.levelView.setBackgroundResource(R.drawable.account_level_woman);
            viewHolder.levelView.setTextColor(ResourceUtils
                    .getColor2(R.color.account_level_color_woman));
        }
        // String.valueOf hands setText a CharSequence whatever type getUserLevel returns; an int
        // argument would be read as a string resource id.
        viewHolder.levelView.setText(String.valueOf(blacklists.getUserLevel()));
        // A new listener is attached on every bind because a recycled row may now show a different
        // position.
        viewHolder.deleteButton.setOnClickListener(new BlacklistDeleteClickListener(this, position, blacklists));
    }

    @Override
    public <T> void onSuccess(T data, String msg) {
        // With no pending row the list is left alone, but the toast and redraw still happen.
        if (selectedPosition != -1) {
            blacklists.remove(selectedPosition);
            selectedPosition = -1;
        }
        ToastUtils.showToast(context, R.string.account_personal_blacklist_cancel, Toast.LENGTH_SHORT);
        notifyDataSetChanged();
    }

    @Override
    public void onError(String s, int code) {
        // On error code 104 the stored account is cleared and the login screen shown; other codes
        // do nothing.
        if (104 == code) {
            AccountManager.getInstance().clearAccount();
            AccountManager.getInstance().showLogin();
        }
    }

    public static class BlacklistViewHolder {
        TextView deleteButton;
        TextView nameView;
        TextView levelView;
        SimpleDraweeView avatar;
    }

}
