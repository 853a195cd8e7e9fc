/*
 * Drives a traffic-violation report form: the user attaches up to three evidence photos, picks a
 * violation type, time, road location and plate, enters their own name, ID card and mobile, and
 * submits. Photos from the camera or gallery go through the view model's upload call. Snapshot
 * images come back with a URL already. Either way `updateIllegalEvidence` fills a slot, and the
 * first photo's time and coordinates pre-fill the time and, through reverse geocoding, the
 * address. Every edit reruns `checkDataVaild`, whose result is stored as the commit button's
 * selected state. `commit` reads that state, copies the form into `uploadPeccancyBean`, and sends
 * it with the photo list. AMap location, started in `doBusiness` and again on restart, supplies
 * the city shown in the title bar and the default coordinates.
 */
package com.prilalio.cartools.ui.peccancy.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.IllegalEvidence;
import com.prilalio.cartools.bean.UploadPeccancyBean;
import com.prilalio.cartools.listener.MyTextWatcher;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.ui.peccancy.viewmodel.PeccancyViewModel;
import com.prilalio.cartools.util.AccountValidatorUtil;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.NetworkUtil;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.widget.UploadPeccancyResultDialog;
import com.prilalio.libbase.utils.GlideUtil;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also the listener for AMap geocode searches; only the reverse-geocode callback does any work.
 */
public class PeccancyActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private ScrollView mScrollview;
    private TextView mTvTip2;//上传证据提示
    private TextView mTvIllegalTypeText; //违章类型
    private EditText mEtIllegalActText; //违法行为描述

    private TextView mTvIllegalTimeText; //违法时间
    private TextView mTvIllegalAddressText; //违法地点
    private InputView mPlateInputView;
    private PopupKeyboard mPopupKeyboard;
    private TextView mTvLicenceTypeText; //车牌类型
    private EditText mEtInformerNameText; //举报人姓名
    private EditText mEtIdcardnoText; //举报人身份证号
    private EditText mEtPhoneNumberText; //举报人手机号码
    private TextView mTvReaded; //阅读文字,可多色显示

    private RecyclerView mRvIllegalImage; //图片证据列表
    private Button mBtnCommit;//提交按钮

    private PeccancyViewModel mViewModel;
    /**
     * The location option and client are created in `initLocation` and released in `onDestroy`.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    private GeocodeSearch geocoderSearch;
    /**
     * Last successful location fix, kept so the city picker can show or report the located city.
     */
    private AMapLocation mAmapLocation;
    /**
     * Request body, created in `doBusiness`; location callbacks write city and coordinates into it
     * and `commit` fills the rest just before sending.
     */
    private UploadPeccancyBean uploadPeccancyBean;

    /**
     * These two counts shape the photo slot list: it starts with `mMinImage` empty slots, gains
     * one trailing empty slot while the count of filled slots is at least the minimum and below
     * the maximum, and `maxSelectable` for the gallery is derived from the maximum.
     */
    private int mMaxImage = 3;//最大上传图片数
    private int mMinImage = 1;//最小上传图片数
    private BaseQuickAdapter<IllegalEvidence, BaseViewHolder> mIllegalImageAdapter;
    /**
     * Request codes that tell `onActivityResult` which launched screen is returning.
     */
    private static final int REQUEST_IMG_FROM_GALLERY = 0X3D4;//相册选择图片
    private static final int REQUEST_IMG_FROM_CAMERA = 0X292;//相机照相
    private static final int REQUEST_IMG_FROM_SNAPSHOT = 0X233;//云相册
    private static final int REQUEST_LOCATION_POI = 0X4C;//地址选择

    /**
     * Preference keys. The reporter's details are stored under the three public keys after a
     * successful submit and read back into the form in `initView`; `SP_FIRST` controls the
     * one-time notice dialog.
     */
    private static final String SP_FIRST = "FIRST";
    public static final String SP_USERNAME = "USERNAME";
    public static final String SP_IDCARD = "IDCARD";
    public static final String SP_MOBLIE = "MOBLIE";
    /**
     * Absolute path of the cache file handed to the camera app; set just before launching it and
     * read back when the camera returns.
     */
    private String mFilePath4ReqCam;

    /**
     * Display labels for the two pickers; `convertIllegalType` and `converLicenceNumberText` turn
     * the chosen label back into the numeric codes sent to the server.
     */
    private String[] illegaltypes;
    private String[] plateType;

    /**
     * Slot that the next image result should fill; -1 means "first empty slot", used when several
     * images come back at once.
     */
    private int mSelectedImagePosition; //选中照片所在列表位置

    private UploadPeccancyResultDialog uploadResultDialog;
    /**
     * Built lazily on first use and then reused, so its date range is the one computed on that
     * first call.
     */
    private TimePickerView timePicker;

    @Override
    public int bindLayout() {
        return R.layout.activity_peccancy;
    }

    @Override
    public void initParams(Bundle bundle) {
        // Array order is the order shown in the selection dialogs, and element 0 of each becomes
        // the default in `doBusiness`.
        plateType = new String[]{"蓝牌", "黄牌", "黑牌", "个性牌", "小型新能源车号牌", "大型新能源车号牌"};
        illegaltypes = new String[]{"违停", "占用公交车道", "占用应急车道", "压导流线行驶", "压实线", "不按导向车道行驶", "逆行", "不打转向灯", "占用对向车道", "压双黄线", "其他违章行为"};

        // The view model is built through its own factory with the application context; it
        // performs the image and report uploads.
        mViewModel =
                ViewModelProviders.of(this, new PeccancyViewModel.Factory(getApplication())).get(PeccancyViewModel.class);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The right-hand bar text starts as the "locating" placeholder and is replaced by the city
        // name in `setCityLocation`; the address picker checks for this placeholder before passing
        // the city on.
        initTitleBar("", R.drawable.ic_nav_back, "违章举报", 0, "正在定位", R.drawable.ic_more_options);
        mTvIllegalTypeText = (TextView) findViewById(R.id.tv_illegal_type_text);
        mEtIllegalActText = (EditText) findViewById(R.id.et_illegal_act_text);
        mTvIllegalTimeText = (TextView) findViewById(R.id.tv_illegal_time_text);
        mTvIllegalAddressText = (TextView) findViewById(R.id.tv_illegal_address_text);
        mTvLicenceTypeText = (TextView) findViewById(R.id.tv_licence_type_text);
        mEtInformerNameText = (EditText) findViewById(R.id.et_informer_name_text);
        mEtIdcardnoText = (EditText) findViewById(R.id.et_idcardno_text);
        mEtPhoneNumberText = (EditText) findViewById(R.id.et_phone_number_text);
        mTvTip2 = (TextView) findViewById(R.id.tv_tip_2);
        mTvReaded = (TextView) findViewById(R.id.tv_readed);
        mPlateInputView = (InputView) findViewById(R.id.plate_input_view);
        mScrollview = (ScrollView) findViewById(R.id.scrollview);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        // Every clickable field funnels into `viewClick`, which switches on the view id.
        mBtnCommit.setOnClickListener(this::viewClick);
        mTvIllegalTypeText.setOnClickListener(this::viewClick);
        mTvLicenceTypeText.setOnClickListener(this::viewClick);
        mTvReaded.setOnClickListener(this::viewClick);
        mTvIllegalTimeText.setOnClickListener(this::viewClick);
        mTvIllegalAddressText.setOnClickListener(this::viewClick);


        mRvIllegalImage = (RecyclerView) findViewById(R.id.rv_illegal_image);
        // Three columns, so at most one row shows while the slot count stays at or below
        // `mMaxImage`.
        mRvIllegalImage.setLayoutManager(new GridLayoutManager(mContext, 3));

        mIllegalImageAdapter = new BaseQuickAdapter<IllegalEvidence, BaseViewHolder>(R.layout.item_illega_image) {
            @Override
            protected void convert(BaseViewHolder helper, IllegalEvidence item) {
                ImageView iv = helper.getView(R.id.iv_illegal_image);
                // The image view's selected state doubles as a "slot holds an image" flag: filled
                // slots load the image URL, and empty ones show the add placeholder.
                iv.setSelected(!TextUtils.isEmpty(item.getImage()));
                if (iv.isSelected()) {
                    GlideUtil.getInstance().showImageView(iv, item.getImage());
                } else {
                    GlideUtil.getInstance().showImageView(iv, R.drawable.bg_add_illegal_image);
                }
                // Both the image and its delete icon report child clicks to `onItemChildClick`;
                // the delete icon is visible only on filled slots.
                helper.addOnClickListener(R.id.iv_illegal_image)
                        .addOnClickListener(R.id.iv_delete_illegal_image)
                        .setGone(R.id.iv_delete_illegal_image, iv.isSelected());

            }
        };
        mIllegalImageAdapter.bindToRecyclerView(mRvIllegalImage);

        // Pre-fills the reporter fields from values saved after a previous successful submit.
        mEtInformerNameText.setText(QuickShPref.getString(SP_USERNAME));
        mEtPhoneNumberText.setText(QuickShPref.getString(SP_MOBLIE));
        mEtIdcardnoText.setText(QuickShPref.getString(SP_IDCARD));
        // The custom plate keyboard is attached to the plate field; the system soft keyboard is
        // hidden separately in `showInputPlate`.
        mPopupKeyboard = new PopupKeyboard(this);
        // 附加到Activity,通过PopupKeyboard对象可以控制键盘显示/隐藏
        mPopupKeyboard.attach(mPlateInputView, this);
        //车牌键盘添加隐藏按钮
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(true);
        //使得车牌可接收焦点
        mPlateInputView.setFocusable(true);
        mPlateInputView.setFocusableInTouchMode(true);
    }

    @Override
    public void setListener() {
        //车牌点击时展示车牌键盘
        mPlateInputView.addOnFieldViewSelectedListener(position -> {
            showInputPlate();
            checkDataVaild(false);
        });
        //车牌键盘出现后如果车牌输入框被遮挡则滚动出车牌输入框
        mPopupKeyboard.getKeyboardView().addOnLayoutChangeListener((v, left, top12, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // `target` is the scroll offset that brings the plate field above the keyboard. For
            // example, with plate top 900, keyboard top 500, navigation bar 80 and plate height
            // 100, target = 900 - 500 + 80 + 100 = 580. At scrollY 0, 0 < 580 holds, so the view
            // scrolls to 580.
            int win = mPlateInputView.getTop();
            int target = mPlateInputView.getTop() - mPopupKeyboard.getKeyboardView().getTop() + getNaviBarHight() + mPlateInputView.getHeight();
            if (mScrollview.getScrollY() < target || mScrollview.getScrollY() > win) {
                mScrollview.smoothScrollTo(0, target);
            }
        });

        // On success the activity closes; on failure the dialog is only dismissed, so the user
        // stays on the filled form and can resubmit.
        uploadResultDialog = new UploadPeccancyResultDialog(mContext).setResultListener(success -> {
            uploadResultDialog.dismiss();
            if (success) {
                finish();
            }
        });

        mIllegalImageAdapter.setOnItemChildClickListener(this::onItemChildClick);
        // One watcher serves all the text fields, so any edit refreshes the commit button state
        // without showing tips.
        MyTextWatcher watcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkDataVaild(false);
            }
        };
        mEtIllegalActText.addTextChangedListener(watcher);
        // The address is a TextView set in code, for example by reverse geocoding, but it is
        // watched too, so programmatic address changes also revalidate.
        mTvIllegalAddressText.addTextChangedListener(watcher);
        mEtInformerNameText.addTextChangedListener(watcher);
        mEtIdcardnoText.addTextChangedListener(watcher);
        mEtPhoneNumberText.addTextChangedListener(watcher);


        // Focusing the description field hides the plate keyboard so the two keyboards do not
        // overlap.
        mEtIllegalActText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mPopupKeyboard.isShown()) {
                mPopupKeyboard.dismiss(this);
            }
        });

        mEtInformerNameText.setOnFocusChangeListener((v, hasFocus) -> {
            // The empty-name error is raised only when the field loses focus. In every other case
            // the plate keyboard is hidden if it is open.
            if (mEtInformerNameText.length() == 0 && !hasFocus) {
                mEtInformerNameText.setError("请输入举报人姓名");
            } else {
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(this);
                }
            }
        });
        mEtIdcardnoText.setOnFocusChangeListener((v, hasFocus) -> {
            // An empty field gets the error whether focus is gained or lost. A non-empty but
            // invalid ID gets it only on losing focus. Only when neither applies is the plate
            // keyboard hidden.
            if (mEtIdcardnoText.length() == 0 || (!AccountValidatorUtil.isIDCard(mEtIdcardnoText.getText().toString().trim()) && !hasFocus)) {
                mEtIdcardnoText.setError("请输入正确的身份证号");
            } else {
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(this);
                }
            }
        });
        mEtPhoneNumberText.setOnFocusChangeListener((v, hasFocus) -> {
            // Same rule as the ID card field, using the mobile-number check.
            if (mEtPhoneNumberText.length() == 0 || (!AccountValidatorUtil.isMobile(mEtPhoneNumberText.getText().toString().trim()) && !hasFocus)) {
                mEtPhoneNumberText.setError("请输入正确的手机号");
            } else {
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(this);
                }
            }
        });
    }

    /**
     * Gives the plate field focus, shows the plate keyboard only if it is not already up, then
     * hides the system soft keyboard.
     */
    public void showInputPlate() {
        mPlateInputView.requestFocus();
        if (!mPopupKeyboard.isShown()) {
            mPopupKeyboard.show(this);
        }
        SoftInputUtils.hideSoftInput(this);
    }

    /**
     * Checks fields in a fixed order: photos, time, address, plate, name, ID, mobile, agreement.
     * It stops at the first failure and marks the commit button unselected. With `showTip` true,
     * only that first failure is surfaced; the time check opens the picker instead of toasting.
     * Passing every check is the only path that selects the button.
     */
    public void checkDataVaild(boolean showTip) {

        if (getIllegalImageListValidCount() < mMinImage) {
            if (showTip) {
                toast(String.format("至少上传%d张图片", mMinImage));
            }
            mBtnCommit.setSelected(false);
            return;
        }
        // The time field is not watched by the text watcher; the time picker callback revalidates
        // itself.
        if (mTvIllegalTimeText.length() == 0) {
            if (showTip) {
                selectIllegalTime();
            }
            mBtnCommit.setSelected(false);
            return;
        }
        if (mTvIllegalAddressText.length() == 0) {
            if (showTip) {
                toast("请选择违章路段");
            }
            mBtnCommit.setSelected(false);
            return;
        }

        // An empty or incomplete plate number fails.
        if (TextUtils.isEmpty(mPlateInputView.getNumber()) || !mPlateInputView.isCompleted()) {
            if (showTip) {
                toast("请输入车牌号码");
            }
            mBtnCommit.setSelected(false);
            return;
        }

        if (mEtInformerNameText.length() == 0) {
            if (showTip) {
                mEtInformerNameText.requestFocus();
                mEtInformerNameText.setError("请输入举报人姓名");
            }
            mBtnCommit.setSelected(false);
            return;
        }

        if (mEtIdcardnoText.length() == 0 || !AccountValidatorUtil.isIDCard(mEtIdcardnoText.getText().toString().trim())) {

            if (showTip) {
                mEtIdcardnoText.requestFocus();
                mEtIdcardnoText.setError("请输入正确的身份证号");
            }
            mBtnCommit.setSelected(false);
            return;
        }
        if (mEtPhoneNumberText.length() == 0 || !AccountValidatorUtil.isMobile(mEtPhoneNumberText.getText().toString().trim())) {
            if (showTip) {
                mEtPhoneNumberText.requestFocus();
                mEtPhoneNumberText.setError("请输入正确的手机号");
            }
            mBtnCommit.setSelected(false);
            return;
        }
        // The agreement line's selected state is its checkbox; it starts selected in `doBusiness`.
        if (!mTvReaded.isSelected()) {
            if (showTip) {
                toast("请阅读相关法律责任!");
            }
            mBtnCommit.setSelected(false);
            return;
        }
        mBtnCommit.setSelected(true);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The geocoder is created right after location starts. Location results arrive through
        // callbacks, but reverse geocoding is also triggered by image and address results, and
        // every one of those uses `geocoderSearch`.
        initLocation();
        initGeocodeSearch();
        initHotCity();
        // Seeds the grid with the minimum number of empty slots, one with the current value.
        for (int i = 0; i < mMinImage; i++) {
            mIllegalImageAdapter.addData(new IllegalEvidence());
        }
        mTvTip2.setText(String.format("上传举报证据（请上传至少%d张图片，确保图片清晰）", mMinImage));

        uploadPeccancyBean = new UploadPeccancyBean();

        mTvIllegalTypeText.setText(illegaltypes[0]);
        mTvLicenceTypeText.setText(plateType[0]);

        // The agreement starts accepted, and the HTML colours only the title of the notes.
        mTvReaded.setSelected(true);
        mTvReaded.setText(Html.fromHtml("我已阅读" + "<font color='#18B2F8'>" + "《违章举报注意事项》" + "</font>" + "并自愿承担相关法律责任"));
        showFirstTip();
    }

    private void showFirstTip() {

        // Defaults to true, so the notice appears until the user confirms it once. The dialog
        // cannot be cancelled, so the confirm button is the only way out, and it is what clears
        // the flag.
        boolean isFirst = QuickShPref.getBoolean(SP_FIRST, true);
        if (isFirst) {
            new AlertDialog.Builder(this, R.style.base_dialog)
                    .setCancelable(false)
                    .setTitle("注意事项")
                    .setMessage("1、请确保打开手机gps定位功能\n"
                            + "2、不得在驾驶过程中进行举报\n"
                            + "3、违章行为发生后48小时内举报有效")
                    .setPositiveButton("确定", (dialog, which) -> {
                        QuickShPref.putValueObject(SP_FIRST, false);
                        dialog.dismiss();
                    }).show();
        }
    }

    /**
     * Records city and coordinates on the request body and shows the city in the title bar.
     */
    public void setCityLocation(String city, double lat, double lng) {
        uploadPeccancyBean.setCity(city);
        uploadPeccancyBean.setLat(lat);
        uploadPeccancyBean.setLng(lng);
        // Coordinates of 0,0 are passed when only a city was chosen, and that clears the address
        // so it must be picked again for the new city.
        if (lat == 0 && lng == 0) {
            mTvIllegalAddressText.setText("");
        }
        tvBarRight.setText(city);
    }

    /**
     * Location callback. Only a fix with error code 0 is kept; any other fix is logged and the
     * client keeps polling at its interval.
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }

        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            mAmapLocation = amapLocation;
            // A good fix fills the city and device coordinates, then stops polling, so each start
            // yields at most one accepted fix.
            setCityLocation(amapLocation.getCity(), amapLocation.getLatitude(), amapLocation.getLongitude());
            stopLocation();
        }
        else {
            //定位失败
            Log.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void viewClick(View v) {
        // Dispatches every click registered in `initView` by view id.
        switch (v.getId()) {
            case R.id.btn_commit:
                // A selected button means the last validation passed, so it submits. Otherwise the
                // validation is rerun with tips so the user sees what is missing.
                if (v.isSelected()) {
                    commit();
                } else {
                    checkDataVaild(true);
                }
                break;
            case R.id.tv_illegal_type_text:
                selectIllegalType();
                break;
            case R.id.tv_illegal_time_text:
                selectIllegalTime();
                break;
            case R.id.tv_illegal_address_text:
                Intent intent = new Intent(this, SelectionLocationPointActivity.class);
                String city = tvBarRight.getText().toString();
                // Passes an empty city while the title bar still shows the placeholder or nothing,
                // otherwise the located or picked city.
                intent.putExtra("CITY", TextUtils.isEmpty(city) || city.equals("正在定位") ? "" : city);
                startActivityForResult(intent, REQUEST_LOCATION_POI);
                break;
            case R.id.tv_licence_type_text: //车牌类型
                selectLicenceType();
                break;
            case R.id.tv_readed: //已阅读
                // Toggles acceptance, and validates with tips so unticking immediately shows the
                // reminder.
                v.setSelected(!v.isSelected());
                checkDataVaild(true);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open plate keyboard. Otherwise it asks for confirmation, and only
        // "放弃" runs the default back behaviour.
        if (mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(this);
        } else {
            new AlertDialog.Builder(this, R.style.base_dialog)
                    .setTitle("你要放弃编辑本次违章举报吗？")
                    .setCancelable(false)
                    .setPositiveButton("继续编辑", (dialog, which) -> dialog.dismiss())
                    .setNegativeButton("放弃", (dialog, which) -> {
                        dialog.dismiss();
                        super.onBackPressed();
                    })
                    .show();
        }

    }

    /**
     * Routes the two child views of a photo slot; `position` is the adapter position of the slot.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_illegal_image:
                onImageClick(position);
                break;
            case R.id.iv_delete_illegal_image:
                deleteImage(position);
                break;
        }
    }

    /**
     * Clears the slot's image and metadata, then trims trailing empty slots so at most one empty
     * slot remains at the end. The loop counts empty slots from the end and removes the last item
     * from the second one onward.
     */
    public void deleteImage(int position) {
        IllegalEvidence item = mIllegalImageAdapter.getItem(position);
        item.setImage("");
        item.setDatetime(0L);
        item.setLongitude(0);
        item.setLatitude(0);
        int index = mIllegalImageAdapter.getData().size() - 1;
        int count = 0;
        // For example, with slots [A, B, empty], deleting B gives [A, "", ""]. Index 2 is empty
        // (count 1) and index 1 is empty (count 2), so the last item is removed, and index 0 holds
        // A, so the loop stops at [A, empty]. The `mMinImage - 1` bound stops the loop at index 0
        // with the current minimum of 1.
        while (index >= (mMinImage - 1) && TextUtils.isEmpty(mIllegalImageAdapter.getItem(index).getImage())) {
            count++;
            if (count >= 2) {
                mIllegalImageAdapter.remove(mIllegalImageAdapter.getItemCount() - 1);
            }
            index--;
        }
        // With no photos left, the time and address taken from photo metadata are cleared too.
        if (getIllegalImageListValidCount() == 0) {
            mTvIllegalAddressText.setText("");
            mTvIllegalTimeText.setText("");
        }
        mIllegalImageAdapter.notifyDataSetChanged();
        checkDataVaild(false);

    }

    /**
     * Asks how to obtain an image for the slot at `position`; item indexes are 0 snapshot album, 1
     * local gallery, 2 camera.
     */
    public void onImageClick(int position) {
        String[] values = {"抓拍图片", "本地上传", "拍照",};
        new AlertDialog.Builder(this, R.style.base_dialog)
                .setTitle("选择图片上传方式")
                .setItems(values, (dialog, which) -> {
                    switch (which) {
                        case 2: //拍照
                            checkPermissions("相机打开失败", "请打开相机权限", Manifest.permission.CAMERA)
                                    .as(RxUtils.bindLifecycle(this))
                                    .subscribe(permission -> {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // A fresh JPEG cache path is generated for each capture,
                                        // and `onActivityResult` uploads whatever the camera wrote
                                        // there.
                                        mFilePath4ReqCam = MediaFileUtils.genJpgCacheFile().getAbsolutePath();

                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(this, "com.prilalio.lingtu", new File(mFilePath4ReqCam));
                                        } else {
                                            uri = Uri.fromFile(new File(mFilePath4ReqCam));
                                        }

                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(intent, REQUEST_IMG_FROM_CAMERA);
                                    }, Throwable::printStackTrace);
                            break;
                        case 1: //本地选择
                            checkPermissions("图片选择失败", "请打开读写外存储权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .as(RxUtils.bindLifecycle(this))
                                    .subscribe(permission -> {
                                        Matisse.from(this)
                                                .choose(MimeType.ofAll(), false)
                                                .countable(true)
                                                .maxSelectable(Math.max(1, mMaxImage - getIllegalImageListValidCount()))
                                                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                                                .thumbnailScale(0.85f)
                                                .imageEngine(new GlideEngine())
                                                .theme(R.style.Matisse_Dracula)
                                                .forResult(REQUEST_IMG_FROM_GALLERY);

                                    }, Throwable::printStackTrace);
                            break;
                        case 0: //云相册选择
                            // Without a current vehicle the lambda returns here, so
                            // `mSelectedImagePosition` is not updated for this choice.
                            if (DataRepository.getInstance().getCurrentVehicle() == null) {
                                toast("尚未绑定车辆，无法查看云相册");
                                return;
                            } else if (NetworkUtil.isNetworkConnected(this)) {
                                Intent jumpIntent = new Intent(mContext, SelectSnapshotImageActivity.class);
                                // Passes the number of free slots, which is 0 when all `mMaxImage`
                                // slots are filled.
                                jumpIntent.putExtra("SELECT_MAX_COUNT", mMaxImage - getIllegalImageListValidCount());
                                startActivityForResult(jumpIntent, REQUEST_IMG_FROM_SNAPSHOT);
                            } else {
                                toast("当前网络不可以");
                                dialog.dismiss();
                            }
                            break;
                    }
                    // Stored when an option is chosen, before any permission result or screen
                    // result arrives, so the later image result knows which slot to fill.
                    mSelectedImagePosition = position;

                }).show();
    }


    @Override
    public void barLeftClick(View v) {
        // The title-bar back arrow closes at once, without the confirmation that `onBackPressed`
        // shows.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned gallery path is uploaded separately; every upload reports through its own
        // observer.
        if (requestCode == REQUEST_IMG_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths == null || paths.size() == 0) {
                return;
            }
            // With several results no single tapped slot applies, so each one fills the first
            // empty slot instead.
            if (paths.size() > 1) { //多选时不能精确选取到某个部分
                mSelectedImagePosition = -1;
            }
            for (String path : paths) {
                uploadImage(path);
            }
        } else if (requestCode == REQUEST_IMG_FROM_CAMERA && resultCode == RESULT_OK) {
            // No data check is needed here because the camera wrote to the path chosen before
            // launch.
            uploadImage(mFilePath4ReqCam);
        } else if (requestCode == REQUEST_IMG_FROM_SNAPSHOT && resultCode == RESULT_OK && data != null) { //选择云相册图片
            ArrayList<ImgListBean> snapshotImgList = data.getParcelableArrayListExtra("SELECT_IMAGE_LIST");
            if (snapshotImgList == null || snapshotImgList.size() == 0) {
                return;
            }
            if (snapshotImgList.size() > 1) {
                mSelectedImagePosition = -1;
            }
            for (ImgListBean bean : snapshotImgList) {
                // Snapshot images are already hosted, so their URL, coordinates and creation time,
                // parsed with the same pattern used for display, go straight into a slot without
                // an upload.
                updateIllegalEvidence(bean.getKeyImageUrl(), bean.getLat(), bean.getLng(), TimeUtils.strToLong(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        } else if (requestCode == REQUEST_LOCATION_POI && resultCode == RESULT_OK) { //选择地点
            // Coordinates from the location picker default to 0 when absent; the reverse-geocode
            // callback then sets city, coordinates and address.
            regeocodeQuery(data.getDoubleExtra("LATITUDE", 0), data.getDoubleExtra("LONGITUDE", 0));
        }
    }


    //上传图片
    public void uploadImage(String... paths) {
        // Uploads through the view model on the schedulers from `RxUtils`, bound to this
        // activity's lifecycle, and shows a loading dialog while it runs.
        mViewModel.uploadImage(paths)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<IllegalEvidence>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("正在上传图片");
                    }

                    @Override
                    public void onNext(IllegalEvidence illegalEvidence) {
                        // Each emitted evidence carries the hosted URL plus the time and
                        // coordinates the view model returns with it, and these fill the pending
                        // slot.
                        updateIllegalEvidence(illegalEvidence.getImage(), illegalEvidence.getLatitude(), illegalEvidence.getLongitude(), illegalEvidence.getDatetime());

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int code, String errorHint) {
                        dismissLoadDialog();
                        // On failure the pending slot is set back to empty, with zero coordinates
                        // and time.
                        updateIllegalEvidence("", 0d, 0d, 0L);
                        toast("图片上传失败");
                    }
                });
    }

    //更新上传图片地址
    private synchronized void updateIllegalEvidence(String url, double lat, double lng, long datetime) {
        // Fills one slot, grows or trims the slot list, and pre-fills time and address from the
        // first photo. It is synchronized because several uploads can complete one after another
        // into the same list.
        IllegalEvidence item = null;
        //未指定位置时填入第一个空位
        if (mSelectedImagePosition == -1) {
            for (IllegalEvidence illegalEvidence : mIllegalImageAdapter.getData()) {
                if (TextUtils.isEmpty(illegalEvidence.getImage())) {
                    item = illegalEvidence;
                    break;
                }
            }
        } else {
            item = mIllegalImageAdapter.getItem(mSelectedImagePosition);
        }
        // Nothing happens when no empty slot exists or the stored position has no item.
        if (item == null) {
            return;
        }
        item.setImage(url);
        item.setLatitude(lat);
        item.setLongitude(lng);
        item.setDatetime(datetime);

        int count = getIllegalImageListValidCount();
        //有效图片数介于最小和最大之间时追加一个空位
        if (count >= mMinImage && count < mMaxImage && count == mIllegalImageAdapter.getData().size()) {
            mIllegalImageAdapter.getData().add(new IllegalEvidence());
        }
        //已添加到最大数量时，删除最后一个
        if (count == mMaxImage && mIllegalImageAdapter.getItemCount() > mMaxImage) {
            mIllegalImageAdapter.remove(mIllegalImageAdapter.getItemCount() - 1);
        }
        // Only when exactly one photo is present do its coordinates start reverse geocoding for
        // the address and its timestamp become the violation time; zero values are skipped.
        if (count == 1) {
            if (lat != 0 && lng != 0) {
                regeocodeQuery(lat, lng);
            }
            if (datetime != 0) {
                mTvIllegalTimeText.setText(TimeUtils.longToStr(datetime, "yyyy-MM-dd HH:mm:ss"));
            }
        }
        // Reached after a failed upload left no photos; the photo-derived time and address are
        // cleared.
        if (count == 0) {
            mTvIllegalAddressText.setText("");
            mTvIllegalTimeText.setText("");
        }
        mIllegalImageAdapter.notifyDataSetChanged();
        checkDataVaild(false);
    }

    //当前列表已添加的图片数量
    public int getIllegalImageListValidCount() {
        int count = 0;
        for (IllegalEvidence illegalEvidence : mIllegalImageAdapter.getData()) {
            if (TextUtils.isEmpty(illegalEvidence.getImage())) {
                continue;
            }
            count++;
        }
        return count;
    }

    public void regeocodeQuery(double lat, double lng) {
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // Queries around the point with radius 200, using AMap coordinates; the answer arrives in
        // `onRegeocodeSearched`.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The result is used only when the status code is 1000 and an address came back.
        if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        String city = regeocodeResult.getRegeocodeAddress().getCity();
        // Uses the queried point, not a point from the answer, so the stored coordinates are
        // exactly those of the photo or chosen place.
        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
        setCityLocation(city, point.getLatitude(), point.getLongitude());
        mTvIllegalAddressText.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Runs only after validation has selected the button. It copies every form field into the
     * request body, trimming most of them, and sends the body with the whole slot list, including
     * any trailing empty slot.
     */
    private void commit() {
        uploadPeccancyBean.setUserID(GlobalUserInfo.getUserInfo().getUserid());
        // Labels become server codes here; the description is set only when the user typed one.
        uploadPeccancyBean.setPeccancyType(convertIllegalType(mTvIllegalTypeText.getText().toString()));
        if (mEtIllegalActText.length() > 0) {
            uploadPeccancyBean.setDesc(mEtIllegalActText.getText().toString());
        }
        uploadPeccancyBean.setPeccancyTime(mTvIllegalTimeText.getText().toString());
        uploadPeccancyBean.setPeccancyAddress(mTvIllegalAddressText.getText().toString().trim());
        uploadPeccancyBean.setPlateNumberType(converLicenceNumberText(mTvLicenceTypeText.getText().toString().trim()));
        uploadPeccancyBean.setPlateNumber(mPlateInputView.getNumber().trim());
        uploadPeccancyBean.setUserName(mEtInformerNameText.getText().toString().trim());
        uploadPeccancyBean.setIDCard(mEtIdcardnoText.getText().toString().trim());
        uploadPeccancyBean.setMobile(mEtPhoneNumberText.getText().toString().trim());
        uploadPeccancyBean.setRemark("");
        uploadPeccancyBean.setVideo("");
        // `HttpObserver` routes failures to `onErrorMsg`; both outcomes end in the result dialog.
        mViewModel.uploadPeccancy(mIllegalImageAdapter.getData(), uploadPeccancyBean)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<BaseResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("正在提交");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoadDialog();
                        // The reporter's details are saved only after a successful submit, for
                        // pre-filling the next report.
                        QuickShPref.putValueObject(SP_USERNAME, uploadPeccancyBean.getUserName());
                        QuickShPref.putValueObject(SP_IDCARD, uploadPeccancyBean.getIDCard());
                        QuickShPref.putValueObject(SP_MOBLIE, uploadPeccancyBean.getMobile());
                        uploadResultDialog.showReuslt(true, "请继续发扬朝阳群众精神哦！");
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        dismissLoadDialog();
                        // An empty server message is replaced with a generic "go back and
                        // resubmit" hint.
                        errorMsg = TextUtils.isEmpty(errorMsg) ? "返回上一级重新提交吧！" : errorMsg;
                        uploadResultDialog.showReuslt(false, errorMsg);
                    }
                });


    }

    /**
     * The first switch turns the label into 0–5, or -1 for an unknown label. The second keeps 1–5
     * as they are and turns 0 and -1 into 0. For example, "黄牌" gives 1, and an unrecognised label
     * gives 0, the same as "蓝牌".
     */
    private int converLicenceNumberText(String licenceNumberText) {
        int result = -1;
        switch (licenceNumberText) {
            case "蓝牌":
                result = 0;
                break;
            case "黄牌":
                result = 1;
                break;
            case "黑牌":
                result = 2;
                break;
            case "个性牌":
                result = 3;
                break;
            case "小型新能源车号牌":
                result = 4;
                break;
            case "大型新能源车号牌":
                result = 5;
                break;
        }
        switch (result) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * The codes follow their own order, not the position in `illegaltypes`; for example, "违停" is
     * element 0 but code 7. "其他违章行为" and any unknown label both give 0.
     */
    public int convertIllegalType(String illegalType) {
        switch (illegalType) {
            case "占用应急车道":
                return 1;
            case "不按导向车道行驶":
                return 2;
            case "压导流线行驶":
                return 3;
            case "压实线":
                return 4;
            case "占用公交车道":
                return 5;
            case "逆行":
                return 6;
            case "违停":
                return 7;
            case "不打转向灯":
                return 8;
            case "占用对向车道":
                return 9;
            case "压双黄线":
                return 10;
            case "其他违章行为":
                return 0;
        }
        return 0;
    }

    private void selectIllegalTime() {
        Calendar startDate = Calendar.getInstance();

        // The picker allows times from one year ago up to the moment the picker was first built.
        startDate.add(Calendar.YEAR, -1);
        Calendar endDate = Calendar.getInstance();

        if (timePicker == null) {
            // A confirmed choice is formatted with the same pattern as photo timestamps and then
            // validated with tips.
            timePicker = new TimePickerBuilder(this, (date, v) -> { //选中事件回调
                mTvIllegalTimeText.setText(TimeUtils.longToStr(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
                checkDataVaild(true);
            })
                    .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(20)//标题文字大小
                    .setContentTextSize(16)//滚轮文字大小
                    .setTitleText("违章时间")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.deep_blue))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.deep_blue))//取消按钮文字颜色
                    .setTitleBgColor(getResources().getColor(R.color.gray1)) //标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setRangDate(startDate, endDate) //起始终止年月日设定
                    .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        timePicker.show();
    }

    /**
     * The chosen label is shown as is and converted to a code only at commit.
     */
    private void selectIllegalType() {
        new AlertDialog.Builder(this, R.style.base_dialog)
                .setTitle("选择违章类型")
                .setItems(illegaltypes, (dialog, which) -> {
                    mTvIllegalTypeText.setText(illegaltypes[which]);
                    checkDataVaild(false);
                })
                .show();
    }

    private void selectLicenceType() {
        new AlertDialog.Builder(this, R.style.base_dialog)
                .setTitle("选择车牌类型")
                .setItems(plateType, (dialog, which) -> {
                    int pType = converLicenceNumberText(plateType[which]);
                    // Codes 4 and 5, the two new-energy plate types, pass true to the plate
                    // keyboard's number-lock update; every other type passes false.
                    switch (pType) {
                        case 4:
                        case 5:
                            mPopupKeyboard.getController().updateNumberLockType("", true);
                            break;
                        default:
                            mPopupKeyboard.getController().updateNumberLockType("", false);
                    }
                    mTvLicenceTypeText.setText(plateType[which]);
                    checkDataVaild(false);
                })
                .show();
    }

    /**
     * Filled by `initHotCity` in `doBusiness` and offered as quick choices in the city picker.
     */
    private List<HotCity> hotCities;

    @Override
    public void barRightClick(View v) {
        CityPicker cityPicker = CityPicker.from(PeccancyActivity.this)
                .enableAnimation(true)
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        if (data != null) {
                            String name = data.getName();
                            // Removes every "市" and then appends one, so "北京市" and "北京" both give
                            // "北京市". Passing 0,0 clears the address because the old address may
                            // belong to another city.
                            name = name.replaceAll("市", "");
                            setCityLocation(name.concat("市"), 0, 0);

                        }
                    }

                    @Override
                    public void onLocate() {
                        if (mAmapLocation != null && mAmapLocation.getErrorCode() == 0) {
                            //132：定位成功
                            CityPicker.from(PeccancyActivity.this).locateComplete(new LocatedCity(mAmapLocation.getCity().replace("市", ""), mAmapLocation.getProvince().replace("省", ""), "没有城市代码"), 132);
                        }
                        else {
                            //321：定位失败
                            CityPicker.from(PeccancyActivity.this).locateComplete(null, 321);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // Before showing the picker it pre-sets the last good fix as the located city, with full
        // names here, while `onLocate` strips the 市 and 省 suffixes.
        if (mAmapLocation != null && mAmapLocation.getErrorCode() == 0) {
            cityPicker.setLocatedCity(new LocatedCity(mAmapLocation.getCity(), mAmapLocation.getProvince(), "没有城市代码"));
        }
        cityPicker.show();
    }


    /**
     * Five fixed quick-pick cities; the code strings are passed to `HotCity` unchanged.
     */
    private void initHotCity() {
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
    }


    /**
     * Builds a high-accuracy client that polls every 2000 ms until `onLocationChanged` accepts a
     * fix and stops it.
     */
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getApplication());
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求，定位成功后在回调中调用stopLocation()停止
        mlocationClient.setLocationListener(this::onLocationChanged);
        startLocation();
    }

    /**
     * The client starts only if the permission check emits; otherwise its error is printed and no
     * location arrives.
     */
    public void startLocation() {
        checkPermissions("获取位置失败", "请打开定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .as(RxUtils.bindLifecycle(this))
                .subscribe(permissions -> {
                    //启动定位
                    mlocationClient.startLocation();
                }, Throwable::printStackTrace);
    }

    /**
     * Locates again each time the activity returns from the background, so a fresh fix can update
     * the city and coordinates.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startLocation();
    }

    private void initGeocodeSearch() {
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    /**
     * Null check because `onDestroy` can call this even when `initLocation` never ran.
     */
    public void stopLocation() {
        //停止定位
        if (null != mlocationClient) {
            mlocationClient.stopLocation();

        }
    }


    /**
     * Stops and destroys the location client before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        stopLocation();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
