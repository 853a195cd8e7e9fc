/*
 * Wraps a round progress bar and a status icon in one frame and passes progress and status values
 * on to them. Both children are looked up by id in onFinishInflate, so the view must be inflated
 * from XML with those ids before either setter is called.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilalio.cartools.R;

public class DownloadController extends FrameLayout {
    private RoundProgressBar mRoundProgressBar;
    private ImageView mIvDownloadStatus;

    public DownloadController(Context context) {
        super(context);
    }

    public DownloadController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        mIvDownloadStatus = (ImageView) findViewById(R.id.iv_download_status);
    }

    public void setProgress(int progress) {
        mRoundProgressBar.setProgress(progress);
    }

    public void setDownloadStatus(int download_status) {
        // The status picks the icon's look through its drawable level. The image changes only if
        // that drawable reacts to levels, as a level-list does.
        mIvDownloadStatus.getDrawable().setLevel(download_status);
    }
}
