/*
 * Binds a list of reply messages to list rows. getView inflates a row only when no recycled one is
 * given, caches its subviews in a ViewHolder kept as the row's tag, and bindItem then fills
 * avatar, nickname, relative time, reply or fallback text, optional comment, thumbnail, post title
 * and level badge. Tapping the avatar goes through ReplyAvatarClickListener back to
 * openUserProfile, which posts OPEN_USER_INFO with the user id to the MessageDispatcher singleton
 * unless the item is anonymous. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged themselves.
 */
package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.ReplyMeMsgArray;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.DateUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 回复我的消息适配器
 */
public class ReplyMeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; a null list is shown as zero rows.
     */
    private List<ReplyMeMsgArray.MsgArrayObj.MsgArrays> msgArrays;

    public ReplyMeAdapter(Context context, List<ReplyMeMsgArray.MsgArrayObj.MsgArrays> msgArrays) {
        this.context = context;
        this.msgArrays = msgArrays;
    }

    @Override
    public int getCount() {
        return msgArrays == null ? 0 : msgArrays.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null guard, so the position must be below getCount.
        return msgArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ReplyMeMsgArray.MsgArrayObj.MsgArrays item = msgArrays.get(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder, so the findViewById lookups run only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.account_message_reply_me_item, null);

            holder.headImage = (com.facebook.drawee.view.SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.levelText = (TextView) convertView.findViewById(R.id.level);
            holder.commentText = (TextView) convertView.findViewById(R.id.comment);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.replyContentText = (TextView) convertView.findViewById(R.id.reply_content);
            holder.replyTimeText = (TextView) convertView.findViewById(R.id.reply_time);
            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reply_01);
            holder.replyContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply_content);
            holder.replyUserName = (TextView) convertView.findViewById(R.id.reply_user_name_01);
            holder.replyUserContent = (TextView) convertView.findViewById(R.id.reply_content_01);
            holder.image = (com.facebook.drawee.view.SimpleDraweeView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is rebound on each call, because a recycled row still shows the previous
        // item's data.
        bindItem(holder, item);
        return convertView;
    }

    private void bindItem(ViewHolder holder, final ReplyMeMsgArray.MsgArrayObj.MsgArrays item) {
        if (StringUtils.isNotEmpty(item.getHeadimageUrl())) {
            holder.headImage.setImageURI(Uri.parse(item.getHeadimageUrl()));
        } else {
            //用户没头像赋于默认头像
            holder.headImage.setImageURI((Uri) null);
            // Clearing the URI first keeps a recycled row from showing the previous user's avatar;
            // the default picture is set as the background, so it shows behind the empty image.
            holder.headImage.setBackgroundResource(R.drawable.account_no_login_head_image);
        }
        holder.nicknameText.setText(item.getNickname());
        // createtime is read as seconds since the epoch and scaled to milliseconds; e.g.
        // "1500000000" becomes 1500000000000 ms.
        Date date = new Date(StringUtils.toLong(item.getCreatetime()) * 1000L);
        holder.replyTimeText.setText(DateUtils.toRelativeTime(date));
        if (StringUtils.isNotEmpty(item.getReplyContent())) {
            // Literal "/n" sequences (a slash then n, not a newline) are removed before emoji
            // rendering.
            EmojiUtil.setEmojiText(context, holder.replyContentText, item.getReplyContent().replace("/n", ""));
        } else {
            // With no reply text, the row shows a stock phrase picked by message type instead.
            setReplyTypeText(holder.replyContentText, item);
        }
        if (StringUtils.isNotEmpty(item.getComment())) {
            // Visibility is set in both branches so a recycled row does not keep the comment state
            // of its previous item.
            holder.commentText.setVisibility(View.VISIBLE);
            // The label prefix is joined before stripping, so it goes through emoji rendering with
            // the comment.
            EmojiUtil.setEmojiText(context, holder.commentText, ("评论：" + item.getComment()).replace("/n", ""));
        } else {
            holder.commentText.setVisibility(View.GONE);
        }

        // Each case uses the item's own image URL when present. Only the fallback icon differs:
        // the question icon for types "2" and "5", and the post icon for all others, including
        // unknown types. getType must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (item.getType()) {
            case "1":
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_post);
                }
                break;
            case "2"://提问
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_ask);
                }
                break;
            case "3":
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_post);
                }
                break;
            case "4":
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_post);
                }
                break;
            case "5"://提问回复
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_ask);
                }
                break;
            default:
                if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.image.setImageURI(Uri.parse(item.getImageUrl()));
                } else {
                    holder.image.setImageResource(R.drawable.account_message_reply_me_post);
                }
                break;
        }

        holder.replyUserName.setText(item.getPostTitle());

        // Sex "1" selects the male badge and colour; any other value selects the female styling.
        // getSex must not be null, or equals throws.
        if (item.getSex().equals(String.valueOf(1))){
            holder.levelText.setText(item.getLevel());
            holder.levelText.setBackgroundResource(R.drawable.community_level_man);
            holder.levelText.setTextColor(ResourceUtils.getColor2(R.color.account_level_color_man));
        } else {
            holder.levelText.setText(item.getLevel());
            holder.levelText.setBackgroundResource(R.drawable.community_level_woman);
            holder.levelText.setTextColor(ResourceUtils.getColor2(R.color.account_level_color_woman));
        }

        // A new listener is made on every bind so a recycled avatar always opens the item it now
        // shows.
        holder.headImage.setOnClickListener(new ReplyAvatarClickListener(this, item));
    }

    /**
     * 打开用户信息界面
     */
    final void openUserProfile(ReplyMeMsgArray.MsgArrayObj.MsgArrays item) {
        //判断是否匿名
        if (item.getIsAnony() == 1) return;
        // Anonymous items (isAnony 1) have already returned above. Message.obtain takes a pooled
        // Message, and the handler for OPEN_USER_INFO reads the user id from arg1.
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_USER_INFO;
        // The id travels in an int field, so it must be a numeric string that fits in an int.
        msg.arg1 = StringUtils.toInt(item.getUserId());
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Supplies the stock phrase for an item without reply text; types "1", "2", "4", "5" and "6"
     * each map to their own string resource.
     */
    private void setReplyTypeText(TextView textView, ReplyMeMsgArray.MsgArrayObj.MsgArrays item) {
        // Types "3" and unknown types clear the text.
        switch (item.getType()) {
            case "1":
                textView.setText(R.string.account_message_same_card);
                break;
            case "2":
                textView.setText(R.string.account_message_same_inter_locution);
                break;
            case "4":
                textView.setText(R.string.account_message_same_card_reply);
                break;
            case "5":
                textView.setText(R.string.account_message_same_inter_locution_reply);
                break;
            case "6":
                textView.setText(R.string.account_message_same_article_reply);
                break;
            default:
                // Setting empty text, not skipping the call, keeps a recycled row from showing the
                // previous item's phrase.
                textView.setText("");
                break;
        }
    }

    /**
     * One instance per inflated row, kept as that row's tag for as long as the row is reused.
     */
    public class ViewHolder {
        SimpleDraweeView headImage;
        TextView levelText;
        TextView nicknameText;
        TextView replyTimeText;
        TextView replyContentText;
        TextView commentText;
        TextView replyUserName;
        TextView replyUserContent;
        RelativeLayout replyLayout;
        LinearLayout replyContentLayout;
        SimpleDraweeView image;
    }

}
