/*
 * Wires the abnormal-remind activity's view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form accepts any root view. unbind may run only once, because a second call throws.
 */
package com.prilalio.cartools.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;

public class AbnormalRemindActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null while bound; unbind uses null here to detect a repeated call.
     */
    private AbnormalRemindActivity target;


    public AbnormalRemindActivity_ViewBinding(AbnormalRemindActivity target) {
        // The decor view is the window's top-level view, so every id in the activity's content
        // layout can be reached from it.
        this(target, target.getWindow().getDecorView());
    }

    public AbnormalRemindActivity_ViewBinding(AbnormalRemindActivity target, View source) {
        this.target = target;

        // 刷新信息布局
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        //记录时间
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", BaseTextView.class);
        //视频布局
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
        //视频状态布局
        target.cl_video = Utils.findRequiredViewAsType(source, R.id.cl_video, "field 'cl_video'", ConstraintLayout.class);
        //标题栏布局
        target.rl_biaoti = Utils.findRequiredViewAsType(source, R.id.rl_biaoti, "field 'rl_biaoti'", RelativeLayout.class);
        //加载完毕
        target.tv_abnormalremind_jiazaiwanbi = Utils.findRequiredViewAsType(source, R.id.tv_abnormalremind_jiazaiwanbi, "field 'tv_abnormalremind_jiazaiwanbi'", TextView.class);
        //全屏
        target.llFullLeft = Utils.findRequiredViewAsType(source, R.id.llFullLeft, "field 'llFullLeft'",RelativeLayout.class);

        target.llFullRight = Utils.findRequiredViewAsType(source, R.id.llFullRight, "field 'llFullRight'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbnormalRemindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeat call hits the check above.
        this.target = null;

        // Each field reads null after unbind, so the activity no longer holds these views.
        target.refreshLayout = null;

        target.tvRecordTime = null;

        target.rlVideo = null;

        target.cl_video = null;

        target.rl_biaoti = null;

        target.tv_abnormalremind_jiazaiwanbi = null;

        target.llFullLeft = null;

        target.llFullRight = null;

    }
}
