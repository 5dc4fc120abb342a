/*
 * Turns a conversation's letters into chat list rows. setData walks the letters in order, inserts
 * a time row whenever the gap since the previous letter reaches five minutes, and classifies each
 * letter as a left bubble, a right bubble or a right-side card with a link. The row type doubles
 * as the view type, so getView inflates one layout per type and binds it, reusing recycled views
 * of the same type. setData also records where the unread boundary falls among the rows. Link and
 * avatar clicks go to small listener classes that call back into openLink or the message
 * dispatcher.
 */
package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.common.OrderGlobals;
import com.valbeto.ttclub.bean.account.ExternalLinksHelperParam;
import com.valbeto.ttclub.bean.account.MessageDialogLetters;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.ExternalLinksHandler;
import com.valbeto.ttclub.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageChatAdapter extends BaseAdapter {
    /**
     * Rows in display order; each holds either a time string (type 3) or a letter (types 0 to 2).
     */
    private ArrayList<ChatItem> items = new ArrayList<ChatItem>();
    private Context context;
    /**
     * Used both for the five-minute gap check and for time rows; time strings in any other shape
     * fail to parse.
     */
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    private int unreadStart = 0;//在聊天记忆中，以聊天内容为参照，从0开始记录第一次未读信息处的坐标。

    public MessageChatAdapter(Context mContext) {
        context = mContext;
    }

    public int getUnreadStart() {
        return unreadStart;
    }

    /**
     * Rebuilds every row from objs, taking them as already in display order; unreadCount and
     * hasUnRead only affect unreadStart, not which rows appear.
     */
    public void setData(List<MessageDialogLetters> objs, int unreadCount, boolean hasUnRead) {
        items.clear();

        String lastTime = null;

        // Counts the time rows placed before any of the first unreadCount letters, so unreadStart
        // can be shifted past them.
        int offSet = 0;
        if (!objs.isEmpty()) {
            for (int i = 0; i < objs.size(); ++i) {
                MessageDialogLetters obj = objs.get(i);
                String sendTime = obj.getSendTime();
                // Letters with no send time fall back to their create time, both for grouping and
                // for the time row.
                boolean official = StringUtils.isEmpty(sendTime);
                if (official) {
                    sendTime = obj.getCreatetime();
                }

                // lastTime is null for the first letter, so that letter gets a header whenever its
                // own time is non-empty.
                if (needTimeHeader(lastTime, sendTime)) {
                    ChatItem timeItem = new ChatItem();
                    timeItem.type = 3;
                    timeItem.data = sendTime;
                    items.add(timeItem);

                    if (hasUnRead) {
                        if (i < unreadCount) {
                            offSet++;
                        }
                    }
                }

                ChatItem item = new ChatItem();

                // The sender flag picks the row: a missing flag, or any value other than 1 or 2,
                // becomes 2 (left); 1 with link type "4" becomes 0, the card row; otherwise the
                // flag itself is the type.
                if (TextUtils.isEmpty(obj.getSenderFlag())) {
                    item.type = 2;
                } else {
                    int tp = StringUtils.toInt(obj.getSenderFlag());
                    if (tp != 2 && tp != 1) {
                        item.type = 2;
                    } else {
                        if ("4".equals(obj.getLinkType()) && tp == 1) {
                            item.type = 0;
                        } else {
                            item.type = tp;
                        }
                    }
                }
                item.data = obj;

                // Guard that keeps every letter row inside the four view types reported by
                // getViewTypeCount.
                if (item.type >= 4) {
                    item.type = 2;
                }

                items.add(item);
                // lastTime follows the previous letter, not the previous header, so a steady run
                // of letters each under five minutes apart never gets another header.
                lastTime = sendTime;
            }
        }

        // Example: three letters, unreadCount 2, with headers before letters 0 and 2 give the rows
        // H, L0, L1, H, L2; only the first header counts, so offSet is 1 and unreadStart is 3, the
        // index of the second header.
        unreadStart = unreadCount + offSet;

        notifyDataSetChanged();
    }

    /**
     * Returns false when the new time is empty and true when there is no previous time; otherwise
     * it returns true only if the new time is at least five whole minutes after the previous one.
     * A parse failure counts as no header.
     */
    private boolean needTimeHeader(String tstr1, String tstr2) {
        boolean res = true;
        if (StringUtils.isEmpty(tstr2))
            res = false;
        else if (!StringUtils.isEmpty(tstr1)) {
            try {
                Date t1 = fullTimeFormat.parse(tstr1);
                Date t2 = fullTimeFormat.parse(tstr2);
                // Integer division truncates: a gap of 4 min 59 s gives 4 and no header, while 5
                // min 0 s gives 5 and a header. A letter timed earlier than its predecessor gives
                // a negative value and no header.
                long min = ((t2.getTime() - t1.getTime()) / 60) / 1000;
                if (min < 5)
                    res = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                res = false;
            }
        }

        return res;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires every value returned by getItemViewType, here 0 through 3, to be below
     * this count.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ChatItem item = items.get(pos);

        // A non-null convertView comes from ListView's recycler for the same view type, so only a
        // missing view needs inflating; binding runs either way.
        if (view == null) {
            view = createItemView(item);
        }

        bindItem(view, item);

        return view;
    }

    /**
     * Each row type has its own layout, which is why view types must match row types for recycled
     * views to fit.
     */
    private View createItemView(ChatItem item) {
        View v = null;

        if (item.type == 3) {// 时间区

            v = View.inflate(context, R.layout.account_message_chat_time, null);
        } else if (item.type == 2) {// 左侧

            v = View.inflate(context, R.layout.account_message_chat_left, null);
        } else if (item.type == 1) {// 右侧

            v = View.inflate(context, R.layout.account_message_chat_right, null);
        } else if (item.type == 0) {// 好样的

            v = View.inflate(context, R.layout.account_message_chat_right_good, null);
        }

        return v;
    }

    /**
     * Casts match what setData stored: type 3 carries a String, the other types carry a letter.
     */
    public void bindItem(View view, ChatItem item) {
        if (item.type == 3) {// 时间区

            bindTime(view, (String) item.data);
        } else if (item.type == 2) {// 左侧

            bindLeftMessage(view, (MessageDialogLetters) item.data);
        } else if (item.type == 1) {// 右侧

            bindRightMessage(view, (MessageDialogLetters) item.data);
        } else if (item.type == 0) {// 好样的

            bindSecretaryMessage(view, (MessageDialogLetters) item.data);
        }
    }

    private void bindTime(View view, String timeStr) {
        TextView timeTv = (TextView) view.findViewById(R.id.account_msg_chat_time);
        try {
            Date d = fullTimeFormat.parse(timeStr);
            long curTime = System.currentTimeMillis();
            // Days are whole 24-hour periods since the time, not calendar days: a time 23 hours
            // ago shows as today even if it fell on the previous date.
            long days = (curTime - d.getTime()) / 1000 / 60 / 60 / 24;

            String str = "";
            String subStr = "";
            if (days == 0) {// 今天，显示时:分
                str = context.getResources().getString(R.string.today);
                subStr = hourFormat.format(d);
            } else if (days == 1) {// 昨天，显示时:分
                str = context.getResources().getString(R.string.yesterday);
                subStr = hourFormat.format(d);
            } else if (days < 7) {// 一周内显示星期 时:分
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives indexes 0 to 6;
                // anything outside the table falls back to index 0.
                int num = cal.get(Calendar.DAY_OF_WEEK) - 1;
                if (num < 0 || num >= OrderGlobals.WEEK_DAYS.length)
                    num = 0;

                str = OrderGlobals.WEEK_DAYS[num];
                subStr = hourFormat.format(d);
            } else {// 一周外显示年 月 日 时:分
                // str stays empty here, so the shown text begins with a space before the date.
                subStr = minuteFormat.format(d);
            }

            timeTv.setText(str + " " + subStr);
        } catch (Exception ex) {
            // On a parse failure, the text view keeps whatever it held before.
            ex.printStackTrace();
        }
    }

    /**
     * Left rows serve both official messages, marked by a non-empty msgId, and letters from other
     * users.
     */
    private void bindLeftMessage(View v, MessageDialogLetters obj) {
        SimpleDraweeView headIv = (SimpleDraweeView) v.findViewById(R.id.user_head_left);
        TextView contentTv = (TextView) v.findViewById(R.id.chat_content);
        TextView linkTv = (TextView) v.findViewById(R.id.check_content_link);
        
        // Hidden when there is no link text; the click listener below is attached either way.
        if (TextUtils.isEmpty(obj.getLinkContent())) {
            linkTv.setVisibility(View.GONE);
        } else {
            linkTv.setVisibility(View.VISIBLE);
            linkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkTv.setText(obj.getLinkContent());
        }
        linkTv.setOnClickListener(new ChatLinkClickListener(this,obj));
        // Cleared first because the view may be recycled from a row that had an avatar listener;
        // only non-official senders whose role id is not "6" get one again.
        headIv.setOnClickListener(null);
        
        if (!TextUtils.isEmpty(obj.getMsgId())) {// 官方信息
            // Removes the literal characters "/n" before emoji rendering; empty content leaves the
            // text view unchanged.
            if (!StringUtils.isEmpty(obj.getContent()))
                EmojiUtil.setEmojiText(context, contentTv, obj.getContent().replace("/n", ""));
            headIv.setImageResource(R.drawable.account_message_official_ico);

        } else {
            if (!StringUtils.isEmpty(obj.getLetterContent()))
                EmojiUtil.setEmojiText(context, contentTv, obj.getLetterContent().replace("/n", ""));

            if (!"6".equals(obj.getUserRoleId())) {
                headIv.setOnClickListener(new HeadClickListener(this,obj));
            }

            if (StringUtils.isEmpty(obj.getHeadimageUrl()))
                headIv.setImageResource(R.drawable.account_no_login_head_image);
            else
                headIv.setImageURI(Uri.parse(obj.getHeadimageUrl()));
        }
    }


    
    
    /**
     * Right rows show the avatar and the letter text; a null letter text is rendered as empty.
     */
    private void bindRightMessage(View v, MessageDialogLetters obj) {
        SimpleDraweeView headIv = (SimpleDraweeView) v.findViewById(R.id.user_head);
        if (StringUtils.isEmpty(obj.getHeadimageUrl()))
            headIv.setImageResource(R.drawable.account_no_login_head_image);
        else
            headIv.setImageURI(Uri.parse(obj.getHeadimageUrl()));

        TextView contentTv = (TextView) v.findViewById(R.id.chat_content);
        EmojiUtil.setEmojiText(context, contentTv, obj.getLetterContent() == null ? "" : obj.getLetterContent().replace("/n", ""));
    }

    /**
     * Card rows (type 0) show the letter text without emoji processing, plus an underlined link
     * whose click opens the letter's link.
     */
    private void bindSecretaryMessage(View v, MessageDialogLetters obj) {
        SimpleDraweeView headIv = (SimpleDraweeView) v.findViewById(R.id.user_head);
        if (StringUtils.isEmpty(obj.getHeadimageUrl()))
            headIv.setImageResource(R.drawable.account_no_login_head_image);
        else
            headIv.setImageURI(Uri.parse(obj.getHeadimageUrl()));

        TextView contentTv = (TextView) v.findViewById(R.id.ta_she_secretary_good_title);
        TextView linkTv = (TextView) v.findViewById(R.id.ta_she_secretary_good_link);
        contentTv.setText(obj.getLetterContent());
        linkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkTv.setText(obj.getLinkContent());
        linkTv.setOnClickListener(new SecretaryLinkClickListener(this, obj));
    }

    /**
     * Passes the letter's link type as the type and its link URL as the id to
     * ExternalLinksHandler.
     */
    void openLink(MessageDialogLetters l) {
        ExternalLinksHelperParam param = new ExternalLinksHelperParam();
        param.setType(l.getLinkType());
        param.setId(l.getLinkUrl());
        new ExternalLinksHandler().handle(param);
    }
    
    /**
     * One list row: type serves as both the layout choice and the view type, and data is a String
     * for type 3 and a letter otherwise.
     */
    private class ChatItem {
        public Object data;
        public int type;
    }
}
