/*
 * Shows a non-cancelable update dialog for the VersionInfo passed under the "versionInfo" argument
 * and reports the user's choice to a FragmentListener. onCreateDialog turns off cancelling,
 * onCreateView builds the content through inflateViewByTag, which also stores the result bean, and
 * onStart sizes the window by orientation. onClick forwards the choice and then dismisses. A
 * listener exists only when the one-argument constructor was used. An instance made with the
 * no-argument constructor has none, so its buttons only dismiss the dialog.
 */
package com.prilalio.sdk.sdkui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.sdk.PreferenceUtil;
import com.prilalio.sdk.R;
import com.prilalio.sdk.VersionInfo;
import com.prilalio.sdk.VersionSystemInfoUtil;

public class SimDialogVersionFragment extends DialogFragment implements View.OnClickListener {


    private final String TAG = "SimDialogVersionFragment";

    /**
     * Set only by the one-argument constructor and null otherwise, in which case onClick skips
     * both callbacks.
     */
    private FragmentListener fragmentListener;


    /**
     * Filled by inflateViewByTag from the arguments. onClick needs it non-null before calling the
     * listener, so a VersionInfo without a result makes both buttons just dismiss.
     */
    private VersionInfo.ResultBean resultBean;

    public interface FragmentListener {
        void cancleLoadApk();

        void startLoadApk(VersionInfo.ResultBean resultBean);
    }

    public SimDialogVersionFragment() {
    }

    public SimDialogVersionFragment(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 生成更新对话框View，并绑定按钮点击事件
     */
    private View inflateViewByTag(VersionInfo versionInfo) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated without a parent, and onCreateView returns it as the fragment's
        // view.
        View updateVersionView = inflater.inflate(R.layout.layout_version_dialog, null);

        View reLayout = updateVersionView.findViewById(R.id.versionReLayout);

        TextView tvTitle = (TextView) updateVersionView.findViewById(R.id.versionTitleTv);
        TextView tvUpdate = (TextView) updateVersionView.findViewById(R.id.buttonUpdate);
        TextView tvNext = (TextView) updateVersionView.findViewById(R.id.buttonNext);
        TextView tvVersion = (TextView) updateVersionView.findViewById(R.id.appVersionTv);
        TextView tvSize = (TextView) updateVersionView.findViewById(R.id.appSizeTv);
        TextView tvTime = (TextView) updateVersionView.findViewById(R.id.appCreateTimeTv);
        TextView tvContent = (TextView) updateVersionView.findViewById(R.id.versionContentTv);


        tvUpdate.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // Custom colors apply only when a dialog background is stored. An empty background means
        // the default drawable with default text colors, even if the other color keys hold values.
        // Color.parseColor throws on a string it cannot parse, so a malformed stored value fails
        // view creation.
        String phoneDialogBg = PreferenceUtil.getString("phoneDialogBg", "");
        if (!TextUtils.isEmpty(phoneDialogBg)) {
            reLayout.setBackgroundColor(Color.parseColor(phoneDialogBg));
            String phoneTitleColorBg = PreferenceUtil.getString("phoneTitleColorBg", "");
            String phoneContentColorBg = PreferenceUtil.getString("phoneContentColorBg", "");
            String phoneUpdateColorBg = PreferenceUtil.getString("phoneUpdateColorBg", "");
            String phoneNextColorBg = PreferenceUtil.getString("phoneNextColorBg", "");

            // Each text color is optional on its own, and an empty value keeps the layout's color
            // for that text.
            if (!TextUtils.isEmpty(phoneTitleColorBg)) {
                tvTitle.setTextColor(Color.parseColor(phoneTitleColorBg));
            }

            // One content color covers the version, size, time and description lines.
            if (!TextUtils.isEmpty(phoneContentColorBg)) {
                tvVersion.setTextColor(Color.parseColor(phoneContentColorBg));
                tvSize.setTextColor(Color.parseColor(phoneContentColorBg));
                tvTime.setTextColor(Color.parseColor(phoneContentColorBg));
                tvContent.setTextColor(Color.parseColor(phoneContentColorBg));
            }

            if (!TextUtils.isEmpty(phoneUpdateColorBg)) {
                tvUpdate.setTextColor(Color.parseColor(phoneUpdateColorBg));
            }
            if (!TextUtils.isEmpty(phoneNextColorBg)) {
                tvNext.setTextColor(Color.parseColor(phoneNextColorBg));
            }

        } else {
            reLayout.setBackgroundResource(R.drawable.version_update_bg);
        }

        // When there is no result, the four info texts keep whatever the layout defines.
        resultBean = versionInfo.getResult();
        if (resultBean != null) {
            tvVersion.setText(String.format("版本：V%s", resultBean.getVersion_name()));
            tvSize.setText(String.format("包大小：%sM", VersionSystemInfoUtil.byte2MBStr(resultBean.getSize())));
            tvTime.setText("更新时间：" + resultBean.getCreate_time());
            tvContent.setText("更新说明：" + resultBean.getContent());
        }


        return updateVersionView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asking for no title must happen before the dialog receives its content, and that happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        VersionInfo versionInfo = (VersionInfo) getArguments().getSerializable("versionInfo");
        View view = inflateViewByTag(versionInfo);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int deviceWidth = getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = getResources().getDisplayMetrics().heightPixels;
            LogUtil.i(TAG, "onStart deviceHeight= " + deviceHeight + " deviceWidth= " + deviceWidth);
            // Landscape sizes the window from the height alone: for 1920x1080, width is
            // 1080-180=900 and height is 1080-360=720. Portrait makes a square of the width minus
            // 100 px, so a width of 1080 gives 980x980.
            if (deviceWidth > deviceHeight) {
                window.setLayout(deviceHeight - deviceHeight / 6, deviceHeight - deviceHeight / 3);
            } else {
                deviceWidth = deviceWidth - 100;
                window.setLayout(deviceWidth, deviceWidth);
            }
            window.setWindowAnimations(R.style.animate_dialog_sdk);
            // A transparent window background leaves only the layout's own background, color or
            // drawable, visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelling off, back and outside touches do not close the dialog, so the user can
        // close it only through the two buttons in onClick.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both branches need a result and a listener before calling back, and each dismisses
        // either way.
        if (id == R.id.buttonUpdate) {
            if (resultBean != null && fragmentListener != null) {
                fragmentListener.startLoadApk(resultBean);
            }
            dismiss();
        } else if (id == R.id.buttonNext) {
            if (resultBean != null && fragmentListener != null) {
                fragmentListener.cancleLoadApk();
            }
            dismiss();
        }
    }
}
