/*
 * Shows a non-cancelable update dialog with the current version, the new version and the update
 * notes, all read from the fragment arguments. The dialog is tinted with colors stored in
 * preferences. onCreateView must run first: it fetches the activity-scoped DeviceSettingViewModel
 * that setDeviceSetCmd later uses, and it builds the view through inflateViewByTag. The update
 * button sends a device set command, dismisses the dialog, then calls startLoadApk on the host
 * listener. The other button calls cancelLoadApk, then dismisses. onStart sizes the window from
 * the screen dimensions.
 */
package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.MultiSettingItem;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.device.viewmodel.DeviceSettingViewModel;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.sdk.PreferenceUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * sdk弹窗
 */
public class SimDialogVersionFragment extends DialogFragment implements View.OnClickListener {

    private final String TAG = "SimDialogVersionFragment";
    /**
     * Filled on every setDeviceSetCmd call and read again inside the flatMap lambda to get the
     * IMEI for the list request.
     */
    private VehicleBean currentVehicle;
    /**
     * Null until onCreateView runs, so a click can only reach setDeviceSetCmd once the view
     * exists.
     */
    private DeviceSettingViewModel mViewModel;


    /**
     * Host callbacks fired by the two buttons. A dialog the system re-creates has none.
     */
    public interface FragmentListener {
        void startLoadApk();
        void cancelLoadApk();
    }
    /**
     * Stays null when the no-argument constructor is used, so every call site in onClick checks it
     * first.
     */
    private FragmentListener fragmentListener;


    /**
     * The system uses this constructor when it re-creates the dialog. Such a dialog still works,
     * but its buttons reach no host callback.
     */
    public SimDialogVersionFragment() {
    }

    public SimDialogVersionFragment(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the dialog body and wires both buttons to onClick. The three strings are only
     * formatted into labels; a null argument shows as the text "null".
     */
    private View inflateViewByTag(String newVersion, String updateContent,String dangqianVersion){
        View view;
        view = getActivity().getLayoutInflater().inflate(R.layout.layout_devices_version_dialog, null);
        View versionReLayout=view.findViewById(R.id.versionReLayout);
        TextView tvTitle = view.findViewById(R.id.versionTitleTv);
        TextView tvClose = view.findViewById(R.id.buttonUpdate);
        TextView tvConfirm = view.findViewById(R.id.buttonNext);
        TextView tvUpdateVersion = view.findViewById(R.id.appVersionTv);
        TextView tvUpdateContent = view.findViewById(R.id.versionContentTv);
        TextView tvDangqianVersion = view.findViewById(R.id.appdangqianVersionTv);

        tvClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Preferences decide the theme. An empty background value means no custom theme, and any
        // stored value must be a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        String dialogbg=PreferenceUtil.getString("phoneDialogBg","");
        if (!TextUtils.isEmpty(dialogbg)) {
            int bgcolor = Color.parseColor(dialogbg);
            versionReLayout.setBackgroundColor(bgcolor);

            // The four text colors are read only inside this branch, so without a background color
            // they are ignored even if they are stored.
            String phoneTitleColor=PreferenceUtil.getString("phoneTitleColorBg","");
            String phoneContentColor=PreferenceUtil.getString("phoneContentColorBg","");
            String phoneUpdateColor=PreferenceUtil.getString("phoneUpdateColorBg","");
            String phoneNextColor=PreferenceUtil.getString("phoneNextColorBg","");
            if (!TextUtils.isEmpty(phoneTitleColor)) {
                int colorTitleTxtid = Color.parseColor(phoneTitleColor);
                tvTitle.setTextColor(colorTitleTxtid);
            }
            if (!TextUtils.isEmpty(phoneContentColor)) {
                // The single content color is applied to all three informational text views.
                int phoneContentColorid = Color.parseColor(phoneContentColor);
                tvUpdateVersion.setTextColor(phoneContentColorid);
                tvUpdateContent.setTextColor(phoneContentColorid);
                tvDangqianVersion.setTextColor(phoneContentColorid);
            }
            if (!TextUtils.isEmpty(phoneUpdateColor)) {
                int colorbuttonUpdateid = Color.parseColor(phoneUpdateColor);
                tvClose.setTextColor(colorbuttonUpdateid);
            }
            if (!TextUtils.isEmpty(phoneNextColor)) {
                int buttonNextidColor = Color.parseColor(phoneNextColor);
                tvConfirm.setTextColor(buttonNextidColor);
            }
        }else {
            // Without a stored background the layout falls back to the drawable, and the text
            // keeps its layout colors.
            versionReLayout.setBackgroundResource(R.drawable.version_update_bg);
        }
        // A "V" prefix is added to each version, so an argument of "1.2" is displayed as
        // "当前版本：V1.2".
        tvDangqianVersion.setText(String.format("当前版本：V%s", dangqianVersion));
        tvUpdateVersion.setText(String.format("更新版本：V%s", newVersion));
        tvUpdateContent.setText("更新说明："+updateContent);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature can only be requested before content is set, and DialogFragment
        // installs the returned view as dialog content after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Scoped to the activity, so the dialog shares the host screen's DeviceSettingViewModel
        // instance instead of creating its own.
        mViewModel = new ViewModelProvider(requireActivity()).get(DeviceSettingViewModel.class);
        // The caller must supply arguments; if none were set, the next line throws a
        // NullPointerException.
        Bundle arguments = getArguments();
        View view = inflateViewByTag(arguments.getString("new_version"), arguments.getString("version_update_content"), arguments.getString("dangqianVersion"));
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
            Window win = getDialog().getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Real pixel size for the current orientation, so width and height swap on rotation.
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            // In landscape the dialog size is based on the shorter side: at 2340x1080 it becomes
            // 900 wide and 720 high. In portrait at 1080 wide it becomes a 980x980 square.
            if (widthPixels > heightPixels) {
                win.setLayout(heightPixels - (heightPixels / 6), heightPixels - (heightPixels / 3));
            } else {
                win.setLayout(widthPixels - 100, widthPixels - 100);
            }
            win.setWindowAnimations(R.style.animate_dialog_sdk);
            // The transparent window lets only the layout's own background or drawable show behind
            // the content.
            win.setBackgroundDrawableResource(android.R.color.transparent);
        }

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back presses and outside touches do not close the dialog, so it can only be dismissed
        // through the two buttons.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
         switch (v.getId()){
            case R.id.buttonUpdate:
                // The %s conversion turns the int into a quoted string, giving the JSON
                // {"cmdType":"8","data":"1"}.
                setDeviceSetCmd(String.format("{\"cmdType\":\"%s\",\"data\":\"%s\"}", 8, "1"));
                //更新
                dismiss();//隐藏
                 if (fragmentListener != null) {
                     fragmentListener.startLoadApk();
                 }
                break;

            case R.id.buttonNext:
                // The cancel path notifies the host before dismissing, the reverse of the update
                // path.
                if (fragmentListener != null) {
                    fragmentListener.cancelLoadApk();
                }
                dismiss();//隐藏
            default:
                break;
        }

    }

    /**
     * 下发设备设置命令,成功后刷新设备设置列表
     */
    public void setDeviceSetCmd(String setting) {
        // This throws a NullPointerException if no vehicle is currently selected, since
        // getDeviceIMEI is called on the result.
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();
        // The JSON bytes are Base64-encoded so the command travels as a single opaque string
        // field.
        String base64Str = Base64.encodeToString(setting.getBytes(), Base64.DEFAULT);
        // The settings list is fetched only after the set command succeeds. The 500 ms delay holds
        // back delivery of that list, not the requests. It runs on for the host screen, as the
        // dialog is dismissed right after sending.
        mViewModel.setDeviceSettingCmd(GlobalUserInfo.getUserInfo().getUserid(), currentVehicle.getDeviceIMEI(), base64Str)
                .flatMap(stringBaseResponse -> mViewModel.getDeviceSettingList(currentVehicle.getDeviceIMEI()))
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(getActivity()))
                .subscribe(new HttpObserver<List<MultiSettingItem>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(List<MultiSettingItem> multiSettingItems) {
                        // A toast is the only outcome; the fetched setting items are discarded.
                        ToastUtils.show("设置修改成功");
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        // Every failure, whatever its error code, shows the same message.
                        ToastUtils.show("设置修改失败");
                    }
                });

    }



}
