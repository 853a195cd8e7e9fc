/*
 * A dialog that asks the user for a video start time and a length of 5 to 30 minutes, and then
 * passes the start and end dates to a listener; it can also show one of three other status panels
 * instead of the picker panel. The caller sets the allowed time range and the listener, then calls
 * showStatus, which stores the status and shows the dialog; onCreate binds the views and applies
 * that status. Both pickers write into shared fields, and the upload button is enabled only once
 * both a start date and a length are chosen. The uploading and has-task statuses close the dialog
 * after two seconds through a handler that dismissing clears.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.prilalio.cartools.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 上传视频对话框
 */

public class UploadVideoDialog extends Dialog {
    public static final String TAG = "UploadVideoDialog";
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_video_tips)
    TextView tvNoVideoTips;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.cl_sleep_status)
    ConstraintLayout clSleepStatus;
    @BindView(R.id.cl_has_task)
    ConstraintLayout clHasTask;
    @BindView(R.id.cl_uploading)
    ConstraintLayout clUploading;
    @BindView(R.id.cl_select_video_range)
    ConstraintLayout clSelectVideoRange;
    /**
     * Must be set before the upload button is tapped with both values chosen, because
     * onViewClicked calls it directly.
     */
    private OnSelectTimeRangeListener onSelectTimeRangeListener;
    /**
     * Runs the delayed auto-dismiss queued by showStatus; its queue is emptied when the dialog is
     * dismissed.
     */
    private Handler mHandler = new Handler();

    /**
     * Status codes are only compared for equality in showStatus and setViewStatus, where each one
     * selects a single panel.
     */
    public static final int STATUS_SLEPP = 367;
    public static final int STATUS_UPLOADING = 650;
    public static final int STATUS_HAS_TASK = 891;

    public static final int STATUS_SELECT_RANGE = 618;
    /**
     * Starts on the range-picker panel, so a dialog shown without a status change opens on the
     * picker panel.
     */
    private int mStatus = STATUS_SELECT_RANGE;

    private OptionsPickerView mDurationPickerDialog;
    private SimpleDateFormat sdf;
    /**
     * Set by the time picker; its seconds are zeroed when upload is tapped.
     */
    private Date mStartDate;
    private VideoDuration mVideoDuration;
    /**
     * Bounds of the start-time picker in epoch milliseconds, given by setSelectTimeRange; they are
     * read each time the start-date view is tapped.
     */
    private long mTimeLineStartTime;
    private long mTimeLineEndTime;

    /**
     * The duration picker is built here, before the views are bound; its callback touches
     * tvDuration only after the user taps that view, which exists by then.
     */
    public UploadVideoDialog(Context context) {
        super(context);
        initPickerDialog();
    }

    /**
     * 初始化上传时间段选择对话框
     */
    private void initPickerDialog() {
        // Shows month, day, hour and minute with no year or seconds, matching the fields the time
        // picker offers.
        sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        /*5,10,15,20,25,30*/
        final List<VideoDuration> options1Items = new ArrayList<>();
        // The second argument is the number of minutes added to the start time on upload; the
        // first is the wheel text.
        options1Items.add(new VideoDuration("5分钟", 5));
        options1Items.add(new VideoDuration("10分钟", 10));
        options1Items.add(new VideoDuration("15分钟", 15));
        options1Items.add(new VideoDuration("20分钟", 20));
        options1Items.add(new VideoDuration("25分钟", 25));
        options1Items.add(new VideoDuration("30分钟", 30));

        // On confirm, options1 is an index into options1Items; for example index 2 stores the
        // 15-minute item and shows "视频时长 15分钟".
        mDurationPickerDialog = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            mVideoDuration = options1Items.get(options1);
            checkUploadButtonEnable();
            tvDuration.setText("视频时长 " + options1Items.get(options1).getPickerViewText());
        }).setOptionsSelectChangeListener((options1, option2, options3) -> {
            //返回的分别是三个级别的选中位置
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("时间选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getContext().getResources().getColor(R.color.deep_blue))//确定按钮文字颜色
                .setCancelColor(getContext().getResources().getColor(R.color.deep_blue))//取消按钮文字颜色
                .setTitleBgColor(getContext().getResources().getColor(R.color.gray1))//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1, 1, 1)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(true)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // The wheel opens on index 1 (10 minutes) as set in the builder, but mVideoDuration stays
        // null until the user confirms.
        mDurationPickerDialog.setPicker(options1Items);//添加数据源

        setOnDismissListener(dialog -> {
            // A null token removes every pending callback, so a queued two-second dismiss cannot
            // close the dialog after it is shown again.
            mHandler.removeCallbacksAndMessages(null);
        });
    }

    /**
     * 开始时间和视频时长数据正确性检查
     */
    private void checkUploadButtonEnable() {
        // Any new choice also hides an earlier no-video message.
        btnUpload.setEnabled(mVideoDuration != null && mStartDate != null);
        tvNoVideoTips.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_upload_video);
        // Binding must come after setContentView and before setViewStatus, which reads the bound
        // panels.
        ButterKnife.bind(this);
        // Applies a status stored by showStatus before the views existed.
        setViewStatus(mStatus);
    }

    @OnClick({R.id.btn_cancel, R.id.iv_close, R.id.tv_start_date, R.id.tv_duration, R.id.btn_upload, R.id.btn_wake_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_upload:
                // Repeats the enable rule as a guard before the listener is called.
                if (mStartDate != null && mVideoDuration != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mStartDate);
                    // Only seconds are cleared; for example 14:05 with 15 minutes gives an end of
                    // 14:20.
                    calendar.set(Calendar.SECOND, 0);
                    // The truncated start replaces the stored one, so later uploads reuse it.
                    mStartDate = calendar.getTime();
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(calendar.getTime());
                    // Calendar carries into the next hour or day, so 23:50 plus 20 minutes gives
                    // 00:10 on the following day.
                    calendarEnd.add(Calendar.MINUTE, mVideoDuration.type);
                    Date endDate = calendarEnd.getTime();
                    onSelectTimeRangeListener.onTimeSelected(mStartDate, endDate);
                }
                break;
            case R.id.btn_wake_up:
                //唤醒设备
                clSleepStatus.setVisibility(View.GONE);
                clHasTask.setVisibility(View.GONE);
                clUploading.setVisibility(View.GONE);
                break;
            case R.id.tv_duration:
                mDurationPickerDialog.show();
                break;
            case R.id.tv_start_date:
                // A new time picker is built on each tap, limited to the stored range and opening
                // on its end.
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(mTimeLineStartTime);

                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(mTimeLineEndTime);

                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
                    // The picker hides year and seconds, so the chosen date has only month, day,
                    // hour and minute selected.
                    mStartDate = date;
                    tvStartDate.setText(sdf.format(date));
                    checkUploadButtonEnable();
                }).setType(new boolean[]{false, true, true, true, true, false}).setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确定按钮文字
                        .setTitleSize(20)//标题文字大小
                        .setContentTextSize(16)//滚轮文字大小
                        .setTitleText("时间选择")//标题文字
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(false)//是否循环滚动
                        .setTitleColor(Color.BLACK)//标题文字颜色
                        .setSubmitColor(getContext().getResources().getColor(R.color.deep_blue))//确定按钮文字颜色
                        .setCancelColor(getContext().getResources().getColor(R.color.deep_blue))//取消按钮文字颜色
                        .setTitleBgColor(getContext().getResources().getColor(R.color.gray1))//标题背景颜色 Night mode
                        .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                        .setDate(endDate)//如果不设置的话，默认是系统时间
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setLabel("年", "月", "日", "时", "分", "秒")//设置空字符串以隐藏标签
                        .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(true)//是否显示为对话框样式
                        .setGravity(Gravity.CENTER)
                        .build();
                pvTime.show();
                break;
            default:
                break;
        }
    }

    public void setOnSelectTimeRangeListener(OnSelectTimeRangeListener onSelectTimeRangeListener) {
        this.onSelectTimeRangeListener = onSelectTimeRangeListener;
    }

    /**
     * The views are null before the first onCreate, so clSleepStatus acts as the check and the
     * status is then applied in onCreate.
     */
    public void showStatus(int status) {
        mStatus = status;
        if (clSleepStatus != null) {
            setViewStatus(mStatus);
        }
        if (mStatus == STATUS_HAS_TASK || mStatus == STATUS_UPLOADING) /*2s后关闭该对话框*/ {
            // Every such call queues one more dismiss; all of them are removed when the dialog is
            // dismissed.
            mHandler.postDelayed(() -> dismiss(), 2000);
        }
        show();
    }

    /**
     * 设置视频唤醒/上传用户选择对话框显示状态
     *
     * @param status
     */
    private void setViewStatus(int status) {
        // Exactly one panel is visible for the four known codes; any other value hides all four.
        clSleepStatus.setVisibility((status == STATUS_SLEPP) ? View.VISIBLE : View.GONE);
        clHasTask.setVisibility((status == STATUS_HAS_TASK) ? View.VISIBLE : View.GONE);
        clUploading.setVisibility(status == STATUS_UPLOADING ? View.VISIBLE : View.GONE);
        clSelectVideoRange.setVisibility(status == STATUS_SELECT_RANGE ? View.VISIBLE : View.GONE);
        //背景变暗
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The short-lived uploading and has-task panels leave the screen behind undimmed; the
        // others dim it to 0.6.
        if (status == STATUS_UPLOADING || status == STATUS_HAS_TASK) {
            attributes.dimAmount = 0f;
        } else {
            attributes.dimAmount = 0.6f;
        }
        window.setAttributes(attributes);
        tvNoVideoTips.setVisibility(View.INVISIBLE);
    }

    /**
     * Must be called after onCreate, since tvNoVideoTips is bound there.
     */
    public void showNoVideoTips(String tips) {
        tvNoVideoTips.setText(tips);
        tvNoVideoTips.setVisibility(View.VISIBLE);
    }

    public void setSelectTimeRange(long videoLineStartTime, long videoLineEndTime) {
        this.mTimeLineStartTime = videoLineStartTime;
        this.mTimeLineEndTime = videoLineEndTime;
    }

    public interface OnSelectTimeRangeListener {
        /**
         * 设置时间范围回调
         *
         * @param start
         * @param end
         */
        void onTimeSelected(Date start, Date end);
    }

    /**
     * An inner class, so each item holds a reference to the dialog; type is the length in minutes.
     */
    public class VideoDuration implements IPickerViewData {
        String title;
        int type;

        public VideoDuration(String title, int type) {
            this.title = title;
            this.type = type;
        }

        @Override
        public String getPickerViewText() {
            return title;
        }
    }
}
