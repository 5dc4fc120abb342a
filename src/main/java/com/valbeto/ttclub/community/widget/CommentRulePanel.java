/*
 * A full-width panel anchored at the top, with two buttons. The "known" button writes 2 to the
 * "mIsFirstShowRuleTip" preference and hides the panel. The "read rule" button sends a PostNotice
 * request for the rule type given to the constructor, with a CommentRuleHandler that either opens
 * the returned URL or calls back into onRuleError. The panel hides itself only after the known
 * button or a returned URL; on an error it stays showing.
 */
package com.valbeto.ttclub.community.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.community.post.PostNotice;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.BasePanel;

public class CommentRulePanel extends BasePanel implements View.OnClickListener {

    private TextView knownButton;
    private TextView readRuleButton;

    private PostNotice ruleRepository;

    private int ruleType;

    public CommentRulePanel(Context context, int ruleType) {
        super(context);
        // ruleType must be assigned before bindViews, because bindViews builds the PostNotice from
        // it. bindViews also reads mContentView, which must already hold the inflated layout at
        // this point.
        this.ruleType = ruleType;
        bindViews();
        setAnimation(R.style.TipPanelAnim);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.community_comment_rule_panel, null);
    }

    private void bindViews() {
        knownButton = (TextView) mContentView.findViewById(R.id.btn_known);
        knownButton.setOnClickListener(this);

        readRuleButton = (TextView) mContentView.findViewById(R.id.btn_read_rule);
        readRuleButton.setOnClickListener(this);
        // One PostNotice is built per panel and reused, so each read-rule click sends it again
        // with a new CommentRuleHandler.
        ruleRepository = new PostNotice(mContext, ruleType);
    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // MATCH_PARENT width with WRAP_CONTENT height and TOP gravity makes the panel a full-width
        // strip at the top of its frame.
        params.gravity = Gravity.TOP;
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_known:
                onKnownClicked();
                break;
            case R.id.btn_read_rule:
                onReadRuleClicked();
                break;
        }
    }

    private void onKnownClicked() {
        PrefsUtils.putInt2("mIsFirstShowRuleTip", 2);
        hidePanel();
    }

    private void onReadRuleClicked() {
        loadRule();
    }

    private void loadRule() {
        // The handler keeps a reference to this panel so the result can either hide it or report
        // an error code back to it.
        ruleRepository.send(new CommentRuleHandler(this));
    }

    /**
     * Code 3 returns silently. Codes 1 and 21 show the data-error toast, -1000 shows the
     * network-error toast, and 104 hands off to AccountManager's session-expired handling. Any
     * other code does nothing, and in no case is the panel hidden here.
     */
    final void onRuleError(int code) {
        if (code == 3) {
            return;
        }

        if (code == 1) {
            ToastUtils.showToast(mContext,
                    ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
        } else if (code == -1000) {
            ToastUtils.showToast(mContext,
                    ResourceUtils.getString2(R.string.homepage_network_error), Toast.LENGTH_SHORT);
        } else if (code == 21) {
            ToastUtils.showToast(mContext,
                    ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
        } else if (code == 104) {
            AccountManager.getInstance().handleSessionExpired();
        }
    }

}
