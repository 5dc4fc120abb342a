package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.DateUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;
import com.valbeto.ttclub.util.StringUtils;

/**
 * One row of the private letter list. createView builds the views, then bind fills them from a
 * MessageDialogs item.
 */
public class LetterItemView extends BaseViewHolder implements View.OnClickListener {

    private SimpleDraweeView headImage;//用户头像
    private TextView userName;//用户名称
    private TextView sameMsg;//未读消息
    private TextView lastContent;//最后聊天内容
    private TextView lastPostTime;//最后聊天时间
    private TextView level;//回复用户等级
    private TextView blackLabel;//黑名单标签
    /**
     * Package-private, like contentLayout, so LetterLayoutListener can read the checkbox width and
     * resize the content area.
     */
    CheckBox checkBox;//checkbox
    LinearLayout contentLayout;//内容布局
    private ImageView officialIcon;//官方用户icon
    private MessageDialogs dialogs;

    public LetterItemView(Context context) {
        super(context);
    }

    @Override
    public void onBind(Object obj) {
        // Throws ClassCastException for anything that is not a MessageDialogs.
        bindDialogs((MessageDialogs) obj);
    }

    @Override
    public View createView() {
        View sub = View.inflate(context, R.layout.account_message_personal_letter_item, null);
        headImage = (SimpleDraweeView) sub.findViewById(R.id.head_img);
        // Only the avatar, name and level open the profile. The rest of the row is left to the
        // ripple wrapper.
        headImage.setOnClickListener(this);
        userName = (TextView) sub.findViewById(R.id.user_name);
        userName.setOnClickListener(this);
        sameMsg = (TextView) sub.findViewById(R.id.same_msg);
        lastContent = (TextView) sub.findViewById(R.id.last_content);
        lastPostTime = (TextView) sub.findViewById(R.id.last_post_time);
        level = (TextView) sub.findViewById(R.id.level);
        level.setOnClickListener(this);
        blackLabel = (TextView) sub.findViewById(R.id.black);
        checkBox = (CheckBox) sub.findViewById(R.id.check);
        contentLayout = (LinearLayout) sub.findViewById(R.id.ll_content);
        officialIcon = (ImageView) sub.findViewById(R.id.official_ico);
        return RippleUtils.applyRipple(sub);
    }

    /**
     * 绑定数据
     *
     * @param dialogs 消息列表项对象
     */
    public void bindDialogs(final MessageDialogs dialogs) {
        // Kept so openProfile can read the role and user id of the bound item.
        this.dialogs = dialogs;
        // Role "6" is an official account. It shows the official icon and hides the level and
        // blacklist label.
        if ("6".equals(dialogs.getUserRoleId())) {
            final ViewGroup.LayoutParams params = level.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            level.setLayoutParams(params);
            officialIcon.setVisibility(View.VISIBLE);
            level.setVisibility(View.GONE);
            blackLabel.setVisibility(View.GONE);
        } else {
            // An empty sex returns here, so details, avatar and nickname are not bound for this
            // item.
            if (TextUtils.isEmpty(dialogs.getUserSex())) {
                return;
            }
            switch (dialogs.getUserSex()) {
                // Sex "1" gets the male level style. Any other non-empty value gets the female
                // style.
                case "1":
                    setLevelStyle(R.drawable.account_level_man, R.color.account_level_color_man);
                    break;
                default:
                    setLevelStyle(R.drawable.account_level_woman, R.color.account_level_color_woman);
                    break;
            }
            officialIcon.setVisibility(View.GONE);
            level.setVisibility(View.VISIBLE);
            // fillDetails runs after this and hides the label again unless the blacklist flag is
            // "1".
            blackLabel.setVisibility(View.VISIBLE);
            level.setText(dialogs.getUserLevel());
        }


        fillDetails(dialogs);
        //判断是否有用户图像
        if (StringUtils.isNotEmpty(dialogs.getHeadimageUrl())) {
            headImage.setImageURI(Uri.parse(dialogs.getHeadimageUrl()));
        } else {
            //用户没头像赋于默认头像
            headImage.setImageURI((Uri) null);
            headImage.setBackgroundResource(R.drawable.account_no_login_head_image);
        }
        userName.setText(dialogs.getNickname());
    }

    private void setLevelStyle(int background, int textColor) {
        level.setTextColor(ResourceUtils.getColor2(textColor));
        level.setBackgroundResource(background);
    }

    /**
     * 填充消息项目数据
     *
     * @param dialogs 消息列表项对象
     */
    private void fillDetails(MessageDialogs dialogs) {
        //消息提醒
        if ("6".equals(dialogs.getUserRoleId()) || StringUtils.toInt(dialogs.getNotreadCount()) <= 0) {
            sameMsg.setVisibility(View.GONE);//官方用户或数量为0，不显示
        } else {
            sameMsg.setVisibility(View.VISIBLE);//数量大于0，显示未读数量
            // Shows the original string, not the parsed number.
            sameMsg.setText(dialogs.getNotreadCount());
        }
        if (!StringUtils.isEmpty(dialogs.getLetterContent())) {
            // Removes the literal two-character sequence "/n", not newline characters. Empty
            // content leaves the previous text in place.
            EmojiUtil.setEmojiText(context, lastContent, dialogs.getLetterContent().replace("/n", ""));//消息内容
        }
        lastPostTime.setText(DateUtils.toRelativeTime(dialogs.getLetterTime()));//消息时间
        //判断用户是否在黑名单中
        if (dialogs.getPullBlackFlag().equals("1")) {
            blackLabel.setVisibility(View.VISIBLE);
        } else {
            blackLabel.setVisibility(View.GONE);
        }
        //显示勾选框时，布局完成后加宽内容区域
        if (dialogs.isShow()) {
            checkBox.setVisibility(View.VISIBLE);
            // The checkbox has no width until it is laid out, so the content area is widened in a
            // one-shot layout callback.
            checkBox.getViewTreeObserver().addOnGlobalLayoutListener(new LetterLayoutListener(this));

        } else {
            checkBox.setVisibility(View.GONE);
            // Restores screen width and zero padding, undoing the widening LetterLayoutListener
            // applies while the checkbox is shown.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = (int) getScreenWidth(context);
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.setLayoutParams(params);
        }
        // Set before setChecked below, so the state callback writes into this item and not into
        // the one previously bound to the checkbox.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, dialogs));
        if (dialogs.isCheck()) {
            // Selected mirrors the item's checked flag. Focus is requested in both cases.
            checkBox.setSelected(true);
            checkBox.requestFocus();
        } else {
            checkBox.setSelected(false);
            checkBox.requestFocus();
        }

        // If the state changes, this fires the new listener, which writes the same value back into
        // dialogs.
        checkBox.setChecked(dialogs.isCheck());
    }

    /**
     * 获取屏幕宽度
     */
    public static float getScreenWidth(Context context) {
        // Width of the default display in pixels, returned as float although callers cast it back
        // to int.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three views open the same profile. Other ids are ignored.
        switch (id) {
            //头像等点击事件
            case R.id.head_img:
            case R.id.user_name:
            case R.id.level:
                openProfile();
                break;
        }
    }

    /**
     * 打开用户信息
     */
    private void openProfile() {
        //官方用户不允许打开用户信息界面
        if ("6".equals(dialogs.getUserRoleId())) {
            return;
        }
        // The user id travels as arg1, so it must fit in an int.
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_USER_INFO;
        msg.arg1 = StringUtils.toInt(dialogs.getUserId());
        MessageDispatcher.getInstance().sendMessage(msg);
    }
}
