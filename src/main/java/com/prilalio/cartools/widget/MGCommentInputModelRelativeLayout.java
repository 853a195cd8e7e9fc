/*
 * A comment input bar: it watches the text box to switch the submit button on or off, cuts text to
 * 140 characters, hands the text to a listener on submit, and hides itself on Back or after a
 * submit unless setShowable was called. Child views are looked up by id in onFinishInflate, so the
 * bar must be inflated from a layout that holds et_comment, rl_submit_btn and tv_submit_title.
 * showSoftInput makes the bar visible, focuses the text box and sets the hint from the reply
 * target. The stored CommentTempInfo is passed back unchanged with each submit.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.libbase.utils.ToastUtils;

public class MGCommentInputModelRelativeLayout extends RelativeLayout implements View.OnClickListener {

    private EditText mEtComment;
    private RelativeLayout mBtnComment;
    private TextView mTvCommentTitle;
    /**
     * Starts true to match the empty box. The submit styling and click listener are switched on
     * only when the text goes from empty to non-empty, not on every keystroke.
     */
    private boolean mIsEtEmpty = true;
    private SquareInfo.CommentTempInfo mCommentTempInfo;
    /**
     * Once set to true, hideSoftInput no longer sets the bar to GONE; there is no way to clear it
     * again.
     */
    private boolean showable;

    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text takes the click listener off the button, so taps on it do nothing until
            // text is typed again.
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                mIsEtEmpty = true;
                mBtnComment.setBackgroundResource(R.drawable.drawable_commentinput_default_bg);
                mTvCommentTitle.setTextColor(getResources().getColor(R.color.black));
                mBtnComment.setOnClickListener(null);
            } else {
                if (mIsEtEmpty) {
                    mBtnComment.setBackgroundResource(R.drawable.selector_commentinput_submit_bg);
                    mTvCommentTitle.setTextColor(Color.WHITE);
                    mBtnComment.setOnClickListener(MGCommentInputModelRelativeLayout.this);
                }
                mIsEtEmpty = false;
                // 评论内容最多140字
                if (text.length() > 140) {
                    // setText calls this watcher again, now with exactly 140 characters, which is
                    // not over the limit, so the loop stops. Pasting 150 characters keeps the
                    // first 140 and moves the cursor to the end.
                    mEtComment.setText(text.substring(0, 140));
                    mEtComment.setSelection(140);
                }
            }
        }
    };
    private OnCommentInputListener mOnCommentInputListener;
    private View.OnKeyListener mEtCommentOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // No key action is checked, so both the press and the release of Back run
            // hideSoftInput and are consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideSoftInput();
                return true;
            }
            return false;
        }
    };

    public MGCommentInputModelRelativeLayout(Context context) {
        super(context);
    }

    public MGCommentInputModelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowable() {
        showable = true;
    }

    public MGCommentInputModelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The casts need these ids to be an EditText, a RelativeLayout and a TextView in the
        // inflated layout.
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mBtnComment = (RelativeLayout) findViewById(R.id.rl_submit_btn);
        mTvCommentTitle = (TextView) findViewById(R.id.tv_submit_title);


        mEtComment.addTextChangedListener(mTextChangedListener);
        mEtComment.setOnKeyListener(mEtCommentOnKeyListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_submit_btn:
                // With no listener set, a tap does nothing, not even the blank-text toast.
                if (mOnCommentInputListener != null) {
                    // Only the check is trimmed. Text made only of spaces is refused, but text
                    // that passes is submitted with its spaces left in.
                    if (TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
                        ToastUtils.show(getResources().getString(R.string.comment_context_is_all_blank));
                        return;
                    }
                    mOnCommentInputListener.onCommentSubmit(mCommentTempInfo, mEtComment.getText().toString());
                    // Clearing the text runs the watcher, which puts the button back to its
                    // default look and takes off its click listener.
                    mEtComment.setText("");
                    hideSoftInput();
                }
                break;
        }
    }

    /**
     * Returns true when the bar was visible and has been handled; it returns false when the bar
     * was already hidden. Focus is cleared either way.
     */
    public boolean hideSoftInput() {
        mEtComment.clearFocus();
        if (getVisibility() == View.VISIBLE) {
            if (mOnCommentInputListener != null)
                mOnCommentInputListener.onHideSoftInput();
            if(!showable) {
                setVisibility(GONE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * commentTempInfo must not be null, because setCommentTempInfo reads it at once.
     */
    public void showSoftInput(SquareInfo.CommentTempInfo commentTempInfo) {
        setVisibility(VISIBLE);
        mEtComment.requestFocus();
        setCommentTempInfo(commentTempInfo);
    }

    public void setCommentTempInfo(SquareInfo.CommentTempInfo commentTempInfo) {
        // A reply user id of 0, or one equal to the logged-in user's id, counts as a plain
        // comment. Any other id makes the hint the reply prefix followed by that user's name and a
        // colon.
        if (commentTempInfo.getReplyuserid() == 0 || (GlobalUserInfo.getUserInfo() != null && commentTempInfo.getReplyuserid() == GlobalUserInfo.getUserInfo().getUserid())) {
            mEtComment.setHint(getResources().getString(R.string.my_comment));
        } else {
            mEtComment.setHint(getResources().getString(R.string.reply) + commentTempInfo.getReplyusername() + ":");
        }
        mCommentTempInfo = commentTempInfo;
    }

    public void setOnCommentInputListener(OnCommentInputListener onCommentInputListener) {
        mOnCommentInputListener = onCommentInputListener;
    }

    /**
     * Callbacks for the host: onHideSoftInput runs each time a visible bar is hidden, and
     * onCommentSubmit receives the stored reply target and the raw text.
     */
    public interface OnCommentInputListener {
        void onHideSoftInput();

        void onCommentSubmit(SquareInfo.CommentTempInfo commentTempInfo, String commentContext);

    }
}
