/*
 * Builds a ListView with three header views, the reply row, the like row and the official row, and
 * below them one dialog row per item in letters, drawn through MessageDialogAdapter. setUnread and
 * loadOfficialMessages fill the headers, setLetterList replaces the rows, and toggleEdit flips the
 * check-box state kept on each MessageDialogs item. onItemClick tells the headers from the dialogs
 * by view identity and by subtracting the header count from the position.
 */
package com.valbeto.ttclub.account.message.widget;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.message.items.MessageDialogAdapter;
import com.valbeto.ttclub.account.message.items.OfficialMessageViewHolder;
import com.valbeto.ttclub.account.session.ChatLauncher;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.account.MessageDialogLetters;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.bean.account.MessageUnreadCountBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter list of the message page: the replies to me and the likes of mine (each with its
 * unread count) and the official account's latest message on top, then one row per dialog. A tap
 * opens the list or the chat; in edit mode rows get check boxes and a delete bar.
 */
public class MessageView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
        ChatLauncher.LetterChatCallback {

    /**
     * Run when the delete bar is tapped; no letters are passed to it.
     */
    public interface DeleteCallback {
        void onDelete();
    }

    private ListView listView;
    private View deleteButton;
    private View replyRow;
    private View likeRow;
    private OfficialMessageViewHolder officialHolder;
    private MessageDialogAdapter adapter;
    /**
     * The adapter is built on this same list, so it is filled in place and never replaced, and
     * changes show after notifyDataSetChanged.
     */
    private final List<MessageDialogs> letters = new ArrayList<>();
    private DeleteCallback deleteCallback;
    private boolean editMode;

    public MessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.widget_message_view, this);
        listView = (ListView) findViewById(R.id.widget_message_list);
        deleteButton = findViewById(R.id.widget_message_delete);
        deleteButton.setOnClickListener(this);

        // The headers are added before setAdapter, and onItemClick subtracts their count from each
        // position.
        replyRow = addEntryRow(R.string.account_message_reply_me);
        likeRow = addEntryRow(R.string.account_message_agree);
        officialHolder = new OfficialMessageViewHolder(context);
        listView.addHeaderView(officialHolder.getView());
        adapter = new MessageDialogAdapter(context, letters);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private View addEntryRow(int title) {
        View row = View.inflate(getContext(), R.layout.msg_entry_row, null);
        ((TextView) row.findViewById(R.id.msg_entry_title)).setText(title);
        listView.addHeaderView(row);
        return row;
    }

    /**
     * A zero or negative count hides the badge, though its text is still set.
     */
    private static void setCount(View row, int count) {
        TextView countView = (TextView) row.findViewById(R.id.msg_entry_count);
        countView.setVisibility(count > 0 ? VISIBLE : GONE);
        countView.setText(String.valueOf(count));
    }

    public void setDeleteLetter(DeleteCallback callback) {
        deleteCallback = callback;
    }

    public void setUnread(MessageUnreadCountBean.Data data) {
        officialHolder.setUnreadCount(data);
        // A null data still reaches the official row but leaves the reply and like badges as they
        // were.
        if (data != null) {
            setCount(replyRow, data.replyMeCount);
            setCount(likeRow, data.praiseMeCount);
        }
    }

    /** Shows or hides the rows' check boxes and the delete bar; leaving edit mode unchecks all. */
    public void toggleEdit() {
        editMode = !editMode;
        for (MessageDialogs dialog : letters) {
            dialog.setShow(editMode);
            if (!editMode) {
                dialog.setCheck(false);
            }
        }
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    public void setLetterList(List<MessageDialogs> list) {
        letters.clear();
        letters.addAll(list);
        // New items take the current mode, so a list loaded during edit mode shows its check boxes
        // at once.
        for (MessageDialogs dialog : letters) {
            dialog.setShow(editMode);
        }
        adapter.notifyDataSetChanged();
    }

    /** Loads the official account's letters and shows the latest one in the top row. */
    public void loadOfficialMessages() {
        ChatLauncher launcher = new ChatLauncher(getContext());
        launcher.setCallback(this);
        // The result comes back through onLettersLoaded, because this view is the callback.
        launcher.loadOfficialLetters(0);
    }

    @Override
    public void onLettersLoaded(List<MessageDialogLetters> data, boolean hasMore, int code) {
        // An empty or missing result keeps whatever the official row showed before.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Letters come oldest first.
        MessageDialogLetters latest = data.get(data.size() - 1);
        // Only the content and the time are copied, into a new dialog item for the official row to
        // bind.
        MessageDialogs official = new MessageDialogs();
        official.setContent(latest.getContent());
        official.setCreatetime(latest.getCreatetime());
        officialHolder.bindDialog(official);
    }

    @Override
    public void onLetterSent() {
    }

    @Override
    public void onBlackFlagChanged() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reply and like rows are matched by view and are ignored in edit mode.
        if (view == replyRow || view == likeRow) {
            if (!editMode) {
                Message message = Message.obtain();
                message.what = MessageCodes.OPEN_MESSAGE_RELATIONSHIP;
                message.arg1 = view == replyRow ? 1 : 2;
                MessageDispatcher.getInstance().sendMessage(message);
            }
            return;
        }
        // Subtracting the three headers gives the dialog index: position 4 is letters[1]. The
        // official header gives -1, which is out of range.
        int index = position - listView.getHeaderViewsCount();
        LetterChatParamBean params = new LetterChatParamBean();
        // An out-of-range index, such as the official row's, opens the chat with an empty param
        // when not in edit mode.
        if (index >= 0 && index < letters.size()) {
            MessageDialogs dialog = letters.get(index);
            if (editMode) {
                // In edit mode a tap only flips that row's check.
                dialog.setCheck(!dialog.isCheck());
                adapter.notifyDataSetChanged();
                return;
            }
            params.setLetter(dialog);
        } else if (editMode) {
            return;
        }
        // Without a dialog the chat page opens the official account.
        Message message = Message.obtain();
        message.what = MessageCodes.OPEN_LETTER_CHAT;
        message.obj = params;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, tapping delete does nothing.
        if (deleteCallback != null) {
            deleteCallback.onDelete();
        }
    }
}
