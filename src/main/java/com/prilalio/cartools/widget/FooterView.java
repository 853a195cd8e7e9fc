/*
 * Drives the footer of a list that loads more items as the user pulls up. It works as a small
 * state machine around mRefreshable. refresh() acts only when that flag is set: it shows the
 * spinner and loading text, clears the flag and notifies the listener. The caller must then report
 * refreshSuccess or refreshFailed to unlock the footer again. reSet restores the idle "load more"
 * state. setNoData and a success with no more data lock the footer with a final text. The init
 * methods change only the label.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalio.cartools.R;

/**
 *
 * 用于上拉加载时显示的UI
 */

public class FooterView extends RelativeLayout {
    private TextView mTvContent;
    private ProgressBar mProgressBar;
    /**
     * Starts false, so refresh() does nothing until reSet, refreshFailed or refreshSuccess(true)
     * is called.
     */
    private boolean mRefreshable = false;

    private OnFooterViewRefreshListener mOnFooterViewRefreshListener;

    public void setOnFooterViewRefreshListener(OnFooterViewRefreshListener onFooterViewRefreshListener) {
        mOnFooterViewRefreshListener = onFooterViewRefreshListener;
    }

    public interface OnFooterViewRefreshListener {
        void onFooterViewRefresh();
    }

    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = (ProgressBar) findViewById(R.id.footerview_progress);
        mTvContent = (TextView) findViewById(R.id.tv_footerview_content);
    }

    public void refresh() {
        // This guard stops a second load from starting while one is still running.
        if (mRefreshable) {
            // The flag is cleared before the listener runs, so a refresh() call made from inside
            // the callback is ignored.
            loading();
            if (null != mOnFooterViewRefreshListener) {
                mOnFooterViewRefreshListener.onFooterViewRefresh();
            }
        }
    }

    public void reSet() {
        mProgressBar.setVisibility(GONE);
        mTvContent.setText(getResources().getString(R.string.footerview_loadingmore));
        mRefreshable = true;
    }

    private void loading() {
        mProgressBar.setVisibility(VISIBLE);
        mTvContent.setText(getResources().getString(R.string.footerview_loading));
        mRefreshable = false;
    }

    /**
     * For example, refreshSuccess(false) shows the "no more" text and locks the footer. Only
     * reSet, refreshFailed or refreshSuccess(true) let refresh() load again.
     */
    public void refreshSuccess(boolean hasMoreData) {
        if (hasMoreData) {
            mProgressBar.setVisibility(GONE);
            mTvContent.setText(getResources().getString(R.string.footerview_loadingmore));
            mRefreshable = true;
        } else {
            mProgressBar.setVisibility(GONE);
            mTvContent.setText(getResources().getString(R.string.footerview_nomore));
            mRefreshable = false;
        }
    }

    public void setNoData(String text) {
        mProgressBar.setVisibility(GONE);
        mTvContent.setText(text);
        mRefreshable = false;
    }

    public void refreshFailed() {
        mProgressBar.setVisibility(GONE);
        mTvContent.setText(getResources().getString(R.string.footerview_error));
        // After a failure the footer stays refreshable, so the next refresh() tries the load
        // again.
        mRefreshable = true;
    }

    /**
     * Changes only the label; the spinner and mRefreshable keep their current state.
     */
    public void init(String text) {
        mTvContent.setText(text);
    }

    public void init() {
        init("");
    }

}
