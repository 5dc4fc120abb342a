/*
 * A compound view inflated from emoji_keyboard_layout, holding an EmoticonsEditText, a button that
 * switches to emoji, a post button, and a PanelLayout with paged emoticon grids and a dot
 * indicator. A grid click inserts the emoticon's code at the cursor, and the last cell deletes
 * backward. The emoji button switches between the panel and the soft keyboard, and tapping the
 * text while the panel is up brings the keyboard back. Pages are built once in the constructor
 * from EmojiUtil.getEmoticons, so the table must already be loaded by then.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：输入框、表情按钮、发送按钮，以及分页的表情面板（与软键盘二选一显示）
 */
public class EmotionKeyBoard extends LinearLayout implements View.OnClickListener {

    /** 每页 3 行 7 列：20 个表情加一个删除键 */
    private static final int PAGE_SIZE = 20;
    /**
     * 7 columns by 3 rows is 21 cells, which is PAGE_SIZE emoticons plus the delete cell, so
     * changing one of these values means changing the other.
     */
    private static final int COLUMNS = 7;

    /**
     * Implemented by the owner to act on a post-button click, for example by reading
     * getEmotionEditContent.
     */
    public interface EmotionPostCallback {
        void onPostClick();
    }

    private EmoticonsEditText editText;
    private ImageView emotionButton;
    private PanelLayout panel;
    private EmoticonsIndicatorView indicator;
    private EmotionPostCallback postCallback;
    /**
     * The last selected page, passed to the indicator as the dot to switch away from.
     */
    private int currentPage = 0;

    public EmotionKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this LinearLayout, and the lookups below expect its ids to
        // be present.
        inflate(context, R.layout.emoji_keyboard_layout, this);
        editText = (EmoticonsEditText) findViewById(R.id.emoji_keyboard_edit);
        editText.setOnClickListener(this);
        emotionButton = (ImageView) findViewById(R.id.emoji_keyboard_button);
        emotionButton.setOnClickListener(this);
        findViewById(R.id.emoji_keyboard_post).setOnClickListener(this);
        panel = (PanelLayout) findViewById(R.id.emoji_keyboard_panel);
        indicator = (EmoticonsIndicatorView) findViewById(R.id.emoji_keyboard_indicator);
        initPages();
    }

    private void initPages() {
        ArrayList<Emoticon> emoticons = EmojiUtil.getEmoticons();
        // This is ceiling division: 45 emoticons give (45 + 19) / 20 = 3 pages holding 0 to 19, 20
        // to 39 and 40 to 44, and an empty table gives no pages.
        int pageCount = (emoticons.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        final ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            final EmoticonGridAdapter adapter = new EmoticonGridAdapter(emoticons.subList(i * PAGE_SIZE, Math.min(emoticons.size(), (i + 1) * PAGE_SIZE)));
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null item is the extra last cell, which the adapter uses as the delete
                    // key.
                    Emoticon emoticon = adapter.getItem(position);
                    if (emoticon == null) {
                        deleteBackward();
                    } else {
                        insertEmoticon(emoticon.getContent());
                    }
                }
            });
            pages.add(grid);
        }
        // All grid views stay in the pages list, so instantiateItem re-adds the same view and
        // destroyItem only detaches it.
        ViewPager pager = (ViewPager) findViewById(R.id.emoji_keyboard_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator gets the old index before currentPage takes the new one.
                indicator.switchDot(currentPage, position);
                currentPage = position;
            }
        });
        // The indicator gets one dot for each page built above.
        indicator.initDots(pageCount);
    }

    /**
     * 在光标处插入表情代码；EmoticonsEditText 把它显示成表情图片
     */
    void insertEmoticon(String code) {
        Editable text = editText.getText();
        // A selection index of -1, meaning no selection, is clamped to 0, so the code is inserted
        // at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Ordering the two ends handles a selection made backwards: a selection from 5 to 2
        // replaces characters 2 to 5 with the code.
        text.replace(Math.min(start, end), Math.max(start, end), code);
    }

    /**
     * 删除光标前的一个表情（整段代码）或一个字符
     */
    void deleteBackward() {
        Editable text = editText.getText();
        // Deletion works from the selection start, and a cursor at 0 has nothing before it.
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        // codePointBefore takes a surrogate pair as one character, so a two-unit character is
        // removed whole and never split.
        int start = end - Character.charCount(Character.codePointBefore(text, end));
        for (ImageSpan span : text.getSpans(end, end, ImageSpan.class)) {
            // Only a span that ends exactly at the cursor widens the deletion, so with "[smile]"
            // spanned from 0 to 7 and the cursor at 7 all seven characters go.
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    @Override
    public void onClick(View v) {
        // The post button is the only other view sending clicks here, so the last branch handles
        // it.
        if (v == emotionButton) {
            if (panel.isPanelShowing()) {
                showKeyboard();
            } else {
                showEmotionPanel();
            }
        } else if (v == editText) {
            if (panel.isPanelShowing()) {
                showKeyboard();
            }
        } else if (postCallback != null) {
            postCallback.onPostClick();
        }
    }

    /**
     * Focus stays on the text so typing resumes there. The soft input is hidden before showPanel,
     * which delays the panel while it still sees the keyboard as up, and the event lets listeners
     * react to the panel opening.
     */
    private void showEmotionPanel() {
        editText.requestFocus();
        hideSoftInput();
        panel.showPanel();
        EventBus.getInstance().post(Event.create(EventType.EMOTION_PANEL_SHOWN));
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // Hiding the panel first also cancels a show still waiting for the keyboard to close.
        panel.hidePanel();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        panel.hidePanel();
        hideSoftInput();
    }

    /**
     * 表情面板是否显示中
     */
    public boolean isKeyboardShown() {
        // A show still waiting for the keyboard to close counts as shown.
        return panel.isPanelShowing();
    }

    public EmoticonsEditText getmEmoticonsEditText() {
        return editText;
    }

    public void setEmotionEditHit(String hint) {
        editText.setHint(hint);
    }

    public void setEmotionButtonVisible(boolean visible) {
        emotionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnPostButtonOnClickListener(EmotionPostCallback callback) {
        postCallback = callback;
    }

    public String getEmotionEditContent() {
        return editText.getText().toString();
    }

    public void setEmotionEditContent(String content) {
        editText.setText(content);
    }

    /**
     * 一页表情，最后一格是删除键（item 为 null）
     */
    private class EmoticonGridAdapter extends BaseAdapter {
        /**
         * A sublist of up to PAGE_SIZE emoticons for this page.
         */
        private final List<Emoticon> emoticons;

        EmoticonGridAdapter(List<Emoticon> emoticons) {
            this.emoticons = emoticons;
        }

        @Override
        public int getCount() {
            // One cell more than the emoticons for the delete key, so a full page of 20 fills all
            // 21 grid cells.
            return emoticons.size() + 1;
        }

        @Override
        public Emoticon getItem(int position) {
            return position < emoticons.size() ? emoticons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused; otherwise a new one is made.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int size = DensityUtil.dip2px(getContext(), 40);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Emoticon emoticon = getItem(position);
            if (emoticon == null) {
                view.setImageResource(R.drawable.emoji_delete);
            } else {
                // When the image cannot be read, getDrawable returns null, which leaves the cell
                // blank.
                view.setImageDrawable(EmojiResourceManager.getInstance(getContext()).getDrawable(emoticon.getIconPath()));
            }
            return view;
        }
    }
}
