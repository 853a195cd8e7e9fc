/*
 * Runs an app self-update flow against a remote server. A check posts the device id, app key and
 * installed version code. A reply with error code 0 either opens an update dialog activity or, in
 * silent mode, downloads the APK to external storage, checks its MD5 and hands the file path to a
 * callback. One singleton holds the shared state: the device id reused by the status reports, a
 * busy flag that stops silent checks from overlapping, and a success flag set inside the check
 * callbacks. The SharedPreferences file "checkversion" keeps a downloaded flag and a version code
 * across launches, so the next check first reports whether the upgrade took effect.
 */
package com.prilalio.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.sdk.sdkui.WindowVersionFlowActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Singleton that callers reach only through getInstance. The private constructor stops other code
 * from making copies, so deviceid and both flags are shared by every check, download and report.
 */
public class CheckVersionUtil {

    private static final String TAG = "CheckVersionUtil";

    private CheckVersionUtil() {
    }

    /**
     * Set true only after a check reply with error code 0 has been parsed. onBefore, onError and
     * every failed parse reset it to false. The onAfter callbacks of the silent and
     * colour-configurable checks read it only to choose a log message.
     */
    private boolean isFromPrilalioUpdateOK;

    /**
     * Device id sent with every request. Each check method overwrites it with the supplied IMEI or
     * the device lookup. The two status reporters fill it only while it is still empty, so they
     * reuse the id from the last check.
     */
    private String deviceid;
    /**
     * Base host for the four endpoint fields below. They are built from it once, when the instance
     * is constructed, so a later change to this field would not reach them.
     */
    private String NEW_URL_API_HTTP_HOST = "https://update-server.example/";

    /**
     * check_newversion serves checkHasHighVersion and checkApkVersion, and check_app_newversion
     * serves checkPhoneAppVersion. The two upload endpoints receive the download and upgrade
     * status reports.
     */
    public String check_newversion = NEW_URL_API_HTTP_HOST + "check_newversion";
    public String check_app_newversion = NEW_URL_API_HTTP_HOST + "check_app_newversion";
    public String download_status_upload = NEW_URL_API_HTTP_HOST + "download_status_upload";
    public String upgrade_status_upload = NEW_URL_API_HTTP_HOST + "upgrade_status_upload";

    public static CheckVersionUtil instance = null;
    /**
     * Creates the instance lazily under the class lock, so two threads calling at the same time
     * still share one object.
     */
    public static CheckVersionUtil getInstance() {
        synchronized (CheckVersionUtil.class) {
            if (instance == null) {
                instance = new CheckVersionUtil();
            }
            return instance;
        }
    }


    /**
     * Created again in each download's onStart and read by onLoading to print a percentage with at
     * most one decimal. For example, 512 of 2048 bytes prints "25".
     */
    private DecimalFormat decimalFormat;
    /**
     * Busy flag for the silent flow. It is set in onBefore of a check request and cleared when the
     * reply fails or carries no update, when a local APK is reused, or when the download succeeds
     * or fails. While it is true, a new silent check returns early.
     */
    private boolean isAllLoadApkSucess;

    /**
     * 检测是否更新APP版本+++流程，提供一个回调进行执行这个方法的状态
     */
    public synchronized void checkHasHighVersion(final Context context, final String appkey, String deviceImei, final CheckUpgradeInterface checkUpgradeInterface) {
        // Dialog-only check with no silent download and no busy flag. The caller hears
        // upgradeStart first. It then gets either upgradeVersion, followed by the dialog activity,
        // or upgradeError. upgradeEnd comes last, from onAfter.
        final String versionCode = VersionSystemInfoUtil.getAppVersionCode(context);
        //【记录增量参数】
        if (TextUtils.isEmpty(deviceImei)) {
            // An empty IMEI from the caller falls back to the device's own lookup. The value is
            // kept in the shared field for the later status reports.
            deviceid = VersionSystemInfoUtil.getIMEI(context);
        } else {
            deviceid = deviceImei;
        }

        Log.d(TAG, "intodeviceImei= " + deviceImei + " =getIMEI= " + deviceid + "  ==appkey= " + appkey);

        // Without an app key or device id no request is sent, and none of the caller's callbacks
        // fire.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceid)) {
            LogUtil.d(TAG, "checkHasHighVersion 检测是否有新的版本,提供的appkey为空或者deviceid为空，无法进行版本检测");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("appkey", appkey);
        params.put("versioncode", versionCode);

        LogUtil.d(TAG, "checkHasHighVersion 检测是否有新的版本++post版本检测params= " + params.toString());

        // Sent as form parameters through the project's OkHttp wrapper. The callbacks below run
        // when the request starts, fails, finishes and answers.
        VersionTheSheyOkHttp.post(check_newversion, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (checkUpgradeInterface != null) {
                    checkUpgradeInterface.upgradeStart();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(TAG, "onError 检测是否有新的版本+++检测，执行出错error= " + e.getMessage());
                if (checkUpgradeInterface != null) {
                    checkUpgradeInterface.upgradeError(e.getMessage());
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LogUtil.d(TAG, "onAfter 检测是否有新的版本+++检测结束");
                if (checkUpgradeInterface != null) {
                    checkUpgradeInterface.upgradeEnd();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, "onResponse 检测是否有新的版本+++response= " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        VersionInfo versionInfo = JSON.parseObject(response, VersionInfo.class);
                        // Error code 0 means an update is available. A non-zero code, a null parse
                        // result or a parse exception all reach the caller as upgradeError. An
                        // empty body takes neither path, so only upgradeEnd follows.
                        if (versionInfo != null && versionInfo.getError() == 0) {
                            LogUtil.d(TAG, "checkHasHighVersion post版本检测成功");
                            VersionInfo.ResultBean result = versionInfo.getResult();
                            // The app key is stored on the result so it travels inside the
                            // VersionInfo to the dialog activity.
                            result.setAppKey(appkey);
                            if (checkUpgradeInterface != null) {
                                checkUpgradeInterface.upgradeVersion(result.getVersion_name());
                            }
                            // The whole VersionInfo is passed to the dialog, not just its result.
                            startToWindowActivity(context, WindowVersionFlowActivity.class, versionInfo);
                        } else {
                            LogUtil.d(TAG, "checkHasHighVersion 检测是否有新的版本+++,没有可更新的版本(返回状态码为非0)");
                            if (checkUpgradeInterface != null) {
                                checkUpgradeInterface.upgradeError("不存在更新的软件");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.d(TAG, "checkHasHighVersion 检测是否有新的版本+++回调结果error= " + e.getMessage());
                        if (checkUpgradeInterface != null) {
                            checkUpgradeInterface.upgradeError(e.getMessage());
                        }
                    }
                }
            }
        });


    }


    /**
     * 静默升级版本检测方法，不需要提供更新版本检测比对逻辑，内部会处理，只需要提供一个canAutoLoad值即可回调结果
     *
     * @param canAutoLoad 是否需要静默安装，你们提供逻辑
     */
    public synchronized void checkApkVersion(final Context context, final String appkey, String deviceImei,
                                             final boolean canAutoLoad, final CheckVersionInterface checkVersionInter) {
        // Same server check as checkHasHighVersion, but it gives the caller no start or error
        // callbacks. With canAutoLoad it downloads silently through xutilesNeededAutoLoadApk,
        // otherwise it opens the dialog. It first settles the report for the previous download.
        FileUtles.judgetAppVersion(context);

        final String versionCode = VersionSystemInfoUtil.getAppVersionCode(context);
        //【记录增量参数】
        if (TextUtils.isEmpty(deviceImei)) {
            deviceid = VersionSystemInfoUtil.getIMEI(context);
        } else {
            deviceid = deviceImei;
        }

        //上次下载成功后，上报版本升级状态

        SharedPreferences sp = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
        // A downloaded flag together with a stored version code means an earlier run finished a
        // verified download. Comparing that code with the installed one shows whether the install
        // happened.
        boolean isSuccessDownload = sp.getBoolean("isSuccessDownload", false);
        String downloadSuccessVersion = sp.getString("SuccessDownloadVersion", null);

        if (isSuccessDownload && !TextUtils.isEmpty(downloadSuccessVersion)) {
            // Status "0" is sent when the installed code equals the downloaded one, "1" otherwise.
            // With a stored 12, an installed 12 sends 0 and an installed 11 sends 1.
            if (versionCode.equals(downloadSuccessVersion)) {
                CheckVersionUtil.getInstance().upgradeApkStatus(context,appkey, downloadSuccessVersion, "0");
            } else {
                CheckVersionUtil.getInstance().upgradeApkStatus(context,appkey, downloadSuccessVersion, "1");
            }
            // The flag is cleared so each download is reported once. The stored version stays
            // until the next successful check overwrites it.
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("isSuccessDownload", false);
            edit.commit();
        }


        // A silent check is dropped while an earlier one still holds the busy flag. This happens
        // before the key and id guard, so the early return also skips that guard's log.
        if (canAutoLoad) {
            if (isAllLoadApkSucess) {
                LogUtil.d(TAG, "checkApkVersion post版本检测,任务正在执行，不处理其它的逻辑");
                return;
            }
        } else {//只有是不需要静默安装的时候才会走弹框的逻辑，需要强制进行重置
            isAllLoadApkSucess = false;
        }


        // This guard runs after the status report and the busy-flag handling, so both still happen
        // when the key or id is empty.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceid)) {
            LogUtil.d(TAG, "checkApkVersion 版本检测,提供的appkey为空或者deviceid为空，无法进行版本检测");
            return;
        }


        // The five dialog colour keys are blanked, so colours stored by an earlier
        // checkPhoneAppVersion call are not left behind for a dialog started from this check.
        PreferenceUtil.commitString("phoneDialogBg", "");
        PreferenceUtil.commitString("phoneTitleColorBg", "");
        PreferenceUtil.commitString("phoneContentColorBg", "");
        PreferenceUtil.commitString("phoneUpdateColorBg", "");
        PreferenceUtil.commitString("phoneNextColorBg", "");

        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("appkey", appkey);
        params.put("versioncode", versionCode);

        LogUtil.d(TAG, "checkApkVersion post版本检测params= " + params.toString());
        LogUtil.d(TAG, "checkApkVersion post版本检测url= " + check_newversion);

        // onBefore marks the flow busy before the request goes out. onError, a non-zero code and a
        // parse exception all clear it again.
        VersionTheSheyOkHttp.post(check_newversion, params, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                isFromPrilalioUpdateOK = false;
                isAllLoadApkSucess = true;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                isFromPrilalioUpdateOK = false;
                isAllLoadApkSucess = false;

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LogUtil.d(TAG, "onAfter post版本检测结束,isFromPrilalioUpdateOK= " + isFromPrilalioUpdateOK);
                // The two branches differ only in the log message they write.
                if (!isFromPrilalioUpdateOK) {
                    LogUtil.d(TAG, "onAfter 进入Bugly升级");
                } else {
                    LogUtil.d(TAG, "onAfter 不会进入Bugly升级");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, "onResponse post版本检测回调结果response= " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        VersionInfo versionInfo = JSON.parseObject(response, VersionInfo.class);
                        // A reply with code 0 is an available update. Its version code is saved
                        // before branching, so the next check can compare it with the installed
                        // version.
                        if (versionInfo != null && versionInfo.getError() == 0) {
                            VersionInfo.ResultBean result = versionInfo.getResult();
                            result.setAppKey(appkey);

                            SharedPreferences sp = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();

                            // Saved at check time, not after the download. The report step uses it
                            // only when a verified download has also set the downloaded flag.
                            edit.putString("SuccessDownloadVersion", result.getVersion_code());
                            LogUtil.d(TAG, "onResponse post版本检测成功" + result.getVersion_code());

                            // commit writes synchronously, so the value is on disk before the
                            // download or dialog starts.
                            edit.commit();

                            isFromPrilalioUpdateOK = true;//逻辑参数处理

                            // In silent mode the busy flag stays set here.
                            // xutilesNeededAutoLoadApk clears it once a local APK is reused or the
                            // download succeeds or fails.
                            if (canAutoLoad) {//静默升级
                                if (result != null) {
                                    xutilesNeededAutoLoadApk(context, appkey, result, checkVersionInter);
                                } else {
                                    Log.d(TAG, "versionInfo.getResult() == null");
                                    isAllLoadApkSucess = false;
                                }
                            } else {
                                Log.d(TAG, "versionInfo++进入弹框");
                                startToWindowActivity(context, WindowVersionFlowActivity.class, versionInfo);
                            }
                        } else {
                            // No update, or a reply that fails to parse, ends the flow here and
                            // frees the busy flag for the next check.
                            isFromPrilalioUpdateOK = false;//逻辑参数处理
                            isAllLoadApkSucess = false;
                            LogUtil.d(TAG, "onResponse post版本检测回调结果,没有可更新的版本(返回状态码为非0)");
                        }
                    } catch (Exception e) {
                        isFromPrilalioUpdateOK = false;//逻辑参数处理
                        isAllLoadApkSucess = false;
                        LogUtil.d(TAG, "onResponse post版本检测回调结果error= " + e.getMessage());
                    }
                }
            }
        });

    }

	 /**
     * 检测是否更新APP版本+++流程，可设置弹框各部分的颜色
     *
     * @param canAutoLoad 是否提供弹框和静默安装
     */
    public synchronized void checkPhoneAppVersion(final Context context, final String appkey,
            String dialogBg, String titleColorBg, String contentColorBg,
            String updateColorBg, String nextColorBg,
            String deviceImei, final boolean canAutoLoad, final CheckVersionInterface checkVersionInter) {
        // Same flow as checkApkVersion, but it posts to check_app_newversion and first stores five
        // dialog colour strings from the caller. canAutoLoad chooses between silent download and
        // dialog exactly as in checkApkVersion.
        Log.i(TAG, "checkPhoneAppVersion>>" + deviceImei);
        FileUtles.judgetAppVersion(context);

        final String versionCode = VersionSystemInfoUtil.getAppVersionCode(context);
        //【记录增量参数】
        if (TextUtils.isEmpty(deviceImei)) {
            deviceid = VersionSystemInfoUtil.getIMEI(context);
        } else {
            deviceid = deviceImei;
        }

        //上次下载成功后，上报版本升级状态

        SharedPreferences sp = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
        // Same downloaded-flag handling as in checkApkVersion: one upgrade report per verified
        // download, status 0 on a version match and 1 otherwise, then the flag is cleared.
        boolean isSuccessDownload = sp.getBoolean("isSuccessDownload", false);
        String downloadSuccessVersion = sp.getString("SuccessDownloadVersion", null);

        if (isSuccessDownload && !TextUtils.isEmpty(downloadSuccessVersion)) {
            if (versionCode.equals(downloadSuccessVersion)) {
                CheckVersionUtil.getInstance().upgradeApkStatus(context,appkey, downloadSuccessVersion, "0");
            } else {
                CheckVersionUtil.getInstance().upgradeApkStatus(context,appkey, downloadSuccessVersion, "1");
            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("isSuccessDownload", false);
            edit.commit();
        }


        // Same busy-flag rule: a silent call returns while one is running, and a dialog call
        // clears the flag.
        if (canAutoLoad) {
            if (isAllLoadApkSucess) {
                LogUtil.d(TAG, "checkApkVersion post版本检测,任务正在执行，不处理其它的逻辑");
                return;
            }
        } else {//只有是不需要静默安装的时候才会走弹框的逻辑，需要强制进行重置
            isAllLoadApkSucess = false;
        }


        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceid)) {
            LogUtil.d(TAG, "checkApkVersion 版本检测,提供的appkey为空或者deviceid为空，无法进行版本检测");
            return;
        }


        // The colours are committed before the request, so they are already stored when the dialog
        // activity is started from this reply.
        PreferenceUtil.commitString("phoneDialogBg", dialogBg);
        PreferenceUtil.commitString("phoneTitleColorBg", titleColorBg);
        PreferenceUtil.commitString("phoneContentColorBg", contentColorBg);
        PreferenceUtil.commitString("phoneUpdateColorBg", updateColorBg);
        PreferenceUtil.commitString("phoneNextColorBg", nextColorBg);

        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("appkey", appkey);
        params.put("versioncode", versionCode);

        LogUtil.d(TAG, "checkApkVersion post版本检测params= " + params.toString());
        LogUtil.d(TAG, "checkApkVersion post版本检测url= " + check_app_newversion);

        // From here on, the handling matches checkApkVersion except for the endpoint.
        VersionTheSheyOkHttp.post(check_app_newversion, params, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                isFromPrilalioUpdateOK = false;
                isAllLoadApkSucess = true;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                isFromPrilalioUpdateOK = false;
                isAllLoadApkSucess = false;
                LogUtil.d(TAG, "onError post版本检测，执行出错error= " + e.getMessage() + " ==isFromPrilalioUpdateOK= " + isFromPrilalioUpdateOK);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LogUtil.d(TAG, "onAfter post版本检测结束,isFromPrilalioUpdateOK= " + isFromPrilalioUpdateOK);
                if (!isFromPrilalioUpdateOK) {
                    LogUtil.d(TAG, "onAfter 进入Bugly升级");
                } else {
                    LogUtil.d(TAG, "onAfter 不会进入Bugly升级");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, "onResponse post版本检测回调结果response= " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        VersionInfo versionInfo = JSON.parseObject(response, VersionInfo.class);
                        // Code 0 saves the version code, marks success and branches to silent
                        // download or dialog. Any other code or a parse error frees the busy flag.
                        if (versionInfo != null && versionInfo.getError() == 0) {
                            VersionInfo.ResultBean result = versionInfo.getResult();
                            result.setAppKey(appkey);

                            SharedPreferences sp = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();

                            edit.putString("SuccessDownloadVersion", result.getVersion_code());
                            LogUtil.d(TAG, "onResponse post版本检测成功" + result.getVersion_code());

                            edit.commit();

                            isFromPrilalioUpdateOK = true;//逻辑参数处理

                            if (canAutoLoad) {//静默升级
                                if (result != null) {
                                    xutilesNeededAutoLoadApk(context, appkey, result, checkVersionInter);
                                } else {
                                    LogUtil.d(TAG, "onResponse versionInfo.getResult() == null");
                                    isAllLoadApkSucess = false;
                                }
                            } else {
                                LogUtil.d(TAG, "onResponse versionInfo++进入弹框");
                                startToWindowActivity(context, WindowVersionFlowActivity.class, versionInfo);
                            }
                        } else {
                            isFromPrilalioUpdateOK = false;//逻辑参数处理
                            isAllLoadApkSucess = false;
                            LogUtil.d(TAG, "onResponse post版本检测回调结果,没有可更新的版本(返回状态码为非0)");
                        }
                    } catch (Exception e) {
                        isFromPrilalioUpdateOK = false;//逻辑参数处理
                        isAllLoadApkSucess = false;
                        LogUtil.d(TAG, "onResponse post版本检测回调结果error= " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Starts the given activity with the VersionInfo as the extra "versionInfo", so VersionInfo
     * must be Serializable or Parcelable for this putExtra to compile. FLAG_ACTIVITY_NEW_TASK lets
     * a non-activity Context start it. CLEAR_TOP closes activities above an existing copy of the
     * target in its task.
     */
    protected static void startToWindowActivity(Context mContext, Class<?> _class, VersionInfo versionInfo) {
        Intent jumpToWindowAty = new Intent();
        jumpToWindowAty.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        jumpToWindowAty.setClass(mContext, _class);
        jumpToWindowAty.putExtra("versionInfo", versionInfo);
        mContext.startActivity(jumpToWindowAty);
    }


    /**
     * 针对UI更新提示通道
     */
    public HttpHandler xutilesUILoadApk(final Context mContext, final String appkey, final VersionInfo.ResultBean resultBean, final UpgradeUIInterface upgradeInterface) {
        // Download path for the dialog flow. It reports start, progress, failure and success
        // through UpgradeUIInterface. It returns the running xUtils handler, or null when a
        // verified local copy was reused or setup threw.
        try {
            //本地安装路径，磁盘根目录下以包名创建文件夹
            final String apkInstallPathTemp = "//sdcard//" + VersionSystemInfoUtil.getPackageName(mContext);
            // The doubled slashes collapse when the string is used as a File path, so
            // //sdcard//com.a.b/prilalio.apk names /sdcard/com.a.b/prilalio.apk. The name is
            // fixed, so the local check can only find the previous download.
            final String apkInstallPath = apkInstallPathTemp + File.separator + "prilalio.apk";

            // An existing file whose MD5 matches the server value is handed to the caller at once
            // and no download starts. A missing or mismatching APK makes the check pass the folder
            // to FileUtles.deleteFolderFile first.
            boolean isUsedLocalAPK = upgradeFinalJudget(apkInstallPathTemp, resultBean, apkInstallPath, upgradeInterface);
            LogUtil.d(TAG, "onStart UI更新通道++优先本地检测++isUsedLocalAPK= " + isUsedLocalAPK);
            if (isUsedLocalAPK) {
                return null;
            }

            //下载路径
            final String formatUrl = URLEncoder.encode(resultBean.getDownload_url(), "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%3D", "=")
                    .replaceAll("%26", "&");

            // formatUrl above percent-encodes the whole URL, then restores : / ? = & and turns +
            // into %20. A path segment "new app.apk" becomes "new%20app.apk". The input must not
            // be pre-encoded, since an existing %20 would become %2520.
            HttpUtils http = new HttpUtils();
            // The two boolean arguments are xUtils' autoResume and autoRename. With these values a
            // partial file at the target is continued, and the fixed file name is kept instead of
            // one taken from the response headers.
            HttpHandler handler = http.download(formatUrl, apkInstallPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // The formatter is built here before any onLoading call uses it.
                    decimalFormat = new DecimalFormat("#.#");
                    LogUtil.d(TAG, "xutilesUILoadApk onStart++开始检测下载url= " + formatUrl);
                    if (upgradeInterface != null) {
                        upgradeInterface.startOnLoadApk();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // current divided by total as a float, times 100. For example, 1536 of 4096
                    // bytes gives 37.5, printed as "37.5".
                    String result = decimalFormat.format((float) current / total * 100);//百分比格式化
                    LogUtil.d(TAG, "onLoading onLoading++UI更新通道++正在下载=" + result + "%" + "  =total= " + total + "  =current= " + current);
                    if (upgradeInterface != null) {
                        upgradeInterface.loadApkProgress(result, total, current);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    isAllLoadApkSucess = false;//需要重置，防止点击多次弹框按钮
                    File resultFile = responseInfo.result;
                    // The MD5 of the received file must equal the server's md5 string exactly.
                    // equals is case-sensitive, so both sides need the same hex case, and an empty
                    // value on either side counts as a mismatch.
                    String fileMD5Code = SDKVersionOperateUtil.getFileMD5(resultFile);
                    String serMD5 = resultBean.getMd5();
                    LogUtil.w(TAG, "fileMD5Code= " + fileMD5Code + "  =onSuccess++UI更新通道++serMD5= " + serMD5 + " ==resultFilePath= " + resultFile.getAbsolutePath());
                    if (TextUtils.isEmpty(fileMD5Code) || TextUtils.isEmpty(serMD5) || !fileMD5Code.equals(serMD5)) {
                        if (upgradeInterface != null) {
                            upgradeInterface.onLoadFailure("UI更新通道++MD5验证不通过");
                        }
                        // A rejected file stays on disk and the downloaded flag is not set. On the
                        // next call, the local check finds the mismatch and deletes it.
                        return;
                    }
                    //下载成功后，保存下载成功状态
                    SharedPreferences sp = mContext.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // The next check method reads this flag, reports whether the install took
                    // effect, and clears it.
                    edit.putBoolean("isSuccessDownload", true);
                    edit.commit();

                    String resultFilePath = resultFile.getPath();
                    String versionCode = resultBean.getVersion_code();
                    LogUtil.w(TAG, "UI更新通道++onSuccess++正在成功,返回下载存放路径= " + resultFilePath + " ++versionCode= " + versionCode);
                    if (upgradeInterface != null) {
                        // The caller gets the path before the download status report (status "0")
                        // is posted. The report runs asynchronously and its reply is only logged.
                        upgradeInterface.autoLoadApkSucess(resultFilePath, versionCode);
                    }
                    //下载完成状态上传
                    CheckVersionUtil.getInstance().downUploadApkStatus(mContext,appkey, versionCode, "0");
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    isAllLoadApkSucess = false;//需要重置，防止点击多次弹框按钮
                    LogUtil.w(TAG, "onFailure UI更新通道++出错了==error= " + msg + "  == " + error.getExceptionCode());
                    if (upgradeInterface != null) {
                        upgradeInterface.onLoadFailure(msg);
                    }

                    // After a network failure the local check runs again. A complete file that
                    // matches the MD5 still reaches autoLoadApkSucess, so a caller can see
                    // onLoadFailure followed by success.
                    upgradeFinalJudget(apkInstallPathTemp, resultBean, apkInstallPath, upgradeInterface);
                }
            });
            return handler;

        } catch (Exception e) {
            // Exceptions from URL encoding, the local check or starting the download end up here
            // and reach the caller as onLoadFailure, and the method returns null.
            LogUtil.w(TAG, "Exception==error= " + e.getMessage());
            if (upgradeInterface != null) {
                upgradeInterface.onLoadFailure(e.getMessage());
            }
        }
        return null;
    }

    /**
     * UI更新通道做最后校验，检查本地已下载的安装包，MD5校验通过则直接使用，否则删除
     */
    private boolean upgradeFinalJudget(String apkInstallPathTemp, VersionInfo.ResultBean resultBean, String apkInstallPath, UpgradeUIInterface upgradeInterface) {
        //[判断存在路径]
        File fileTemp = new File(apkInstallPathTemp);
        // Returns true only when the folder and the APK exist, the MD5s match and the callback is
        // non-null. With a null callback, a matching file is kept but false is returned. A missing
        // folder returns false and nothing is touched.
        if (fileTemp.exists()) {
            File apkFile = new File(apkInstallPath);
            if (apkFile.exists()) {
                //MD5验证
                String fileMD5Code = SDKVersionOperateUtil.getFileMD5(apkFile);
                String serMD5 = resultBean.getMd5();
                LogUtil.w(TAG, "onFailure UI更新通道++fileMD5Code= " + fileMD5Code + "  =serMD5= " + serMD5);
                if (!TextUtils.isEmpty(fileMD5Code) && !TextUtils.isEmpty(serMD5)
                        && fileMD5Code.equals(serMD5)) {
                    LogUtil.w(TAG, "onFailure UI更新通道++MD5校验通过，直接使用");
                    if (upgradeInterface != null) {
                        upgradeInterface.autoLoadApkSucess(apkInstallPath, resultBean.getVersion_code());
                        return true;
                    }
                } else {
                    LogUtil.w(TAG, "onFailure UI更新通道++MD5校验不通过，需要删除");
                    // A mismatching APK is passed with its folder to the deletion, so the next
                    // download does not continue from it.
                    FileUtles.deleteFolderFile(apkInstallPathTemp, false);
                }
            } else {
                LogUtil.w(TAG, "onFailure UI更新通道++检测本地下过的版本,有其它的版本，需要删除");
                // A folder without the APK goes to the same deletion before a fresh download.
                FileUtles.deleteFolderFile(apkInstallPathTemp, false);
            }
        } else {
            LogUtil.w(TAG, "onFailure UI更新通道++文件夹不存在，不需要检测是否有缓存版本");
        }
        return false;
    }


    /**
     * 需要进行自动静默安装回调的xutiles版本验证
     */
    public HttpHandler xutilesNeededAutoLoadApk(final Context mContext, final String appkey, final VersionInfo.ResultBean resultBean, final CheckVersionInterface checkVersionInterface) {
        // Silent download path. It uses the same folder, URL encoding, resume settings and MD5
        // rule as xutilesUILoadApk. The caller only hears CheckVersionInterface.autoLoadApkSucess,
        // and the download status report is posted before the downloaded flag is saved.
        try {
            //本地安装路径，磁盘根目录下以包名创建文件夹
            final String apkInstallPathTemp = "//sdcard//" + VersionSystemInfoUtil.getPackageName(mContext);
            final String apkInstallPath = apkInstallPathTemp + File.separator + "prilalio.apk";

            boolean isUsedLocalAPK = autoInstallFinalJudget(mContext,apkInstallPathTemp, apkInstallPath, resultBean, checkVersionInterface);
            LogUtil.d(TAG, "onStart 静默升级++优先本地检测++isUsedLocalAPK= " + isUsedLocalAPK);
            if (isUsedLocalAPK) {
                // Reusing a local file ends the silent flow, so the busy flag is freed here. The
                // download callbacks free it in the other cases.
                isAllLoadApkSucess = false;
                return null;
            }

            //下载路径
            final String formatUrl = URLEncoder.encode(resultBean.getDownload_url(), "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%3D", "=")
                    .replaceAll("%26", "&");

            HttpUtils http = new HttpUtils();
            HttpHandler handler = http.download(formatUrl, apkInstallPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    decimalFormat = new DecimalFormat("#.#");
                    LogUtil.d(TAG, "onStart 正常++开始检测下载url= " + formatUrl);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Progress is only logged, using the same percentage formula as the dialog
                    // path.
                    String result = decimalFormat.format((float) current / total * 100);//百分比格式化
                    Log.d(TAG, "正常++正在下载=" + result + "%");
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    isAllLoadApkSucess = false;//需要重置，防止点击多次弹框按钮
                    File resultFile = responseInfo.result;
                    String fileMD5Code = SDKVersionOperateUtil.getFileMD5(resultFile);
                    String serMD5 = resultBean.getMd5();
                    LogUtil.w(TAG, "正常++fileMD5Code= " + fileMD5Code + "  =serMD5= " + serMD5 + " ==resultFilePath= " + resultFile.getAbsolutePath());
                    // A mismatch is only logged. The caller gets no callback and the downloaded
                    // flag is not set.
                    if (TextUtils.isEmpty(fileMD5Code) || TextUtils.isEmpty(serMD5) || !fileMD5Code.equals(serMD5)) {
                        LogUtil.w(TAG, "正常++正在成功,返回下载存放路径=MD5验证不通过");
                        return;
                    }
                    String versionCode = resultBean.getVersion_code();
                    // Sent only for a verified file, ahead of the preference write.
                    CheckVersionUtil.getInstance().downUploadApkStatus(mContext,appkey, versionCode, "0");

                    //下载成功后，保存下载成功状态
                    SharedPreferences sp = mContext.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isSuccessDownload", true);
                    edit.commit();

                    String resultFilePath = resultFile.getPath();
                    LogUtil.w(TAG, "正常++正在成功,返回下载存放路径= " + resultFilePath + " ++versionCode= " + versionCode);
                    if (checkVersionInterface != null) {
                        checkVersionInterface.autoLoadApkSucess(resultFilePath, versionCode);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    isAllLoadApkSucess = false;
                    LogUtil.w(TAG, "onFailure 出错了==error= " + msg + "  == " + error.getExceptionCode());

                    // Same fallback as the dialog path: a complete matching file already on disk
                    // is still reported as a success after a network failure.
                    autoInstallFinalJudget(mContext,apkInstallPathTemp, apkInstallPath, resultBean, checkVersionInterface);

                }
            });
            return handler;

        } catch (Exception e) {
            // Setup errors are only logged. The method returns null and the caller gets no
            // callback.
            LogUtil.w(TAG, "Exception==error= " + e.getMessage());
        }
        return null;
    }

    /**
     * 静默安装最后校验，检查本地已下载的安装包，MD5校验通过则直接使用，否则删除
     */
    private boolean autoInstallFinalJudget(Context context,String apkInstallPathTemp, String apkInstallPath, VersionInfo.ResultBean resultBean, CheckVersionInterface upgradeInterface) {
        //[判断存在路径]
        File fileTemp = new File(apkInstallPathTemp);
        // Same checks and return rule as upgradeFinalJudget, but it reports through
        // CheckVersionInterface. A true result requires the folder, the APK, matching MD5s and a
        // non-null callback.
        if (fileTemp.exists()) {
                File apkFile = new File(apkInstallPath);
                if (apkFile.exists()) {
                    //MD5验证
                    String fileMD5Code = SDKVersionOperateUtil.getFileMD5(apkFile);
                    String serMD5 = resultBean.getMd5();
                    LogUtil.w(TAG, "onFailure 静默安装++fileMD5Code= " + fileMD5Code + "  =serMD5= " + serMD5);
                    if (!TextUtils.isEmpty(fileMD5Code) && !TextUtils.isEmpty(serMD5)
                            && fileMD5Code.equals(serMD5)) {
                        LogUtil.w(TAG, "onFailure 静默安装++MD5校验通过，直接使用");
                        if (upgradeInterface != null) {
                            upgradeInterface.autoLoadApkSucess(apkInstallPath, resultBean.getVersion_code());
                            return true;
                        }
                    } else {
                        LogUtil.w(TAG, "onFailure 静默安装++MD5校验不通过，需要删除");
                        FileUtles.deleteFolderFile(apkInstallPathTemp, false);
                    }
                } else {
                    LogUtil.w(TAG, "onFailure 静默安装++检测本地下过的版本,有其它的版本，需要删除");
                    FileUtles.deleteFolderFile(apkInstallPathTemp, false);
                }
        } else {
            LogUtil.w(TAG, "onFailure 静默安装++文件夹不存在，不需要检测是否有缓存版本");
        }
        return false;
    }


    /**
     * 接口回调方法，在UI提示的情况下使用，需要显示正在更新的进度通道
     */
    public interface UpgradeUIInterface {
        /**
         * 开始调用下载APK方法，可以提示给用户
         */
        public void startOnLoadApk();

        /**
         * 返回下载中的进度通道
         *
         * @param progress 百分比结果
         * @param total    文件大小
         * @param current  当前下载的文件大小
         */
        public void loadApkProgress(String progress, long total, long current);

        /**
         * 下载失败或MD5验证不通过
         */
        public void onLoadFailure(String msg);


        /**
         * 成功后返回安装包的路径
         *
         * @param apkPath    返回本地安装包的路径
         * @param versionCode 返回版本号
         */
        public void autoLoadApkSucess(String apkPath, String versionCode);
    }

    /**
     * 静默安装通知回调方法
     */
    public interface CheckVersionInterface {

        /**
         * 成功后返回安装包的路径
         *
         * @param resultFilePath 返回本地安装包的路径
         * @param versionCode    返回版本号
         */
        public void autoLoadApkSucess(String resultFilePath, String versionCode);
    }

    /**
     * 弹框通知回调方法
     */
    public interface CheckUpgradeInterface {
        /**
         * Receives the server's version name when an update is available, just before the dialog
         * activity is started.
         */
        public void upgradeVersion(String version_name);

        /**
         * Called from onBefore, before the check request is sent.
         */
        public void upgradeStart();

        /**
         * Called from onAfter once the check request has finished.
         */
        public void upgradeEnd();

        /**
         * Receives a network error message, a parse error message, or a fixed no-update text when
         * the server's code is non-zero.
         */
        public void upgradeError(String msg);
    }

    /**
     * 下载完成后上报下载状态到服务器
     */
    public void downUploadApkStatus(Context context,String appkey, String versionCode, String status) {
        // Falls back to the device IMEI only while no check has set deviceid. An id stored by an
        // earlier check is reused as it is.
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = VersionSystemInfoUtil.getIMEI(context);
        }

        LogUtil.d(TAG, "checkApkVersion 下载后状态通知,deviceid= " + deviceid + "  =appkey= " + appkey);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceid)) {
            return;
        }
        // Posted as form fields. The reply is parsed only to log whether its error code was 0, and
        // a failed report is never retried.
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("appkey", appkey);
        params.put("status", status);
        params.put("versioncode", versionCode);

        LogUtil.d(TAG, "checkApkVersion post下载后状态通知到服务器params= " + params.toString());

        VersionTheSheyOkHttp.post(download_status_upload, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LogUtil.d(TAG, "onBefore onBefore++post下载后状态通知到服务器,开始执行");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.w(TAG, "onError post下载后状态通知到服务器，执行出错error= " + e.getMessage());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LogUtil.d(TAG, "onAfter onAfter++post下载后状态通知到服务器结束");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, "onResponse post下载后状态通知到服务器回调结果response= " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        SDKVersionResult sdkVersionResult = JSON.parseObject(response, SDKVersionResult.class);
                        if (sdkVersionResult != null && sdkVersionResult.getError() == 0) {
                            LogUtil.w(TAG, "onResponse post下载后状态通知到服务器回调结果成功");
                        } else {
                            LogUtil.w(TAG, "onResponse post下载后状态通知到服务器回调结果出错了(返回状态码为非0)");
                        }
                    } catch (Exception e) {
                        LogUtil.w(TAG, "onResponse post下载后状态通知到服务器回调结果error= " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 上报版本升级状态到服务器
     */
    public void upgradeApkStatus(Context context,String appkey, String versionCode, String status) {
        // Same shape as downUploadApkStatus but posts to upgrade_status_upload. The check methods
        // call it with status 0 when the installed version equals the downloaded one, and with 1
        // otherwise.
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = VersionSystemInfoUtil.getIMEI(context);
        }

        LogUtil.d(TAG, "upgradeApkStatus 版本升级状态通知到服务器,deviceid= " + deviceid + "  =appkey= " + appkey);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("appkey", appkey);
        params.put("status", status);
        params.put("versioncode", versionCode);

        LogUtil.d(TAG, "checkApkVersion post版本升级状态通知到服务器params= " + params.toString());

        // The outcome is only logged. The caller clears the downloaded flag before this reply
        // arrives, so a lost report is not sent again.
        VersionTheSheyOkHttp.post(upgrade_status_upload, params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LogUtil.d(TAG, "onBefore onBefore++版本升级状态通知到服务器,开始执行");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(TAG, "onError 版本升级状态通知到服务器，执行出错error= " + e.getMessage());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LogUtil.d(TAG, "onAfter onAfter++post版本升级状态通知到服务器结束");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, "onResponse post版本升级状态通知到服务器回调结果response= " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        SDKVersionResult sdkVersionResult = JSON.parseObject(response, SDKVersionResult.class);
                        if (sdkVersionResult != null && sdkVersionResult.getError() == 0) {
                            LogUtil.d(TAG, "onResponse post版本升级状态通知到服务器回调结果成功");
                        } else {
                            LogUtil.d(TAG, "onResponse post版本升级状态通知到服务器回调结果出错了(返回状态码为非0)");
                        }
                    } catch (Exception e) {
                        LogUtil.d(TAG, "onResponse post版本升级状态通知到服务器回调结果error= " + e.getMessage());
                    }
                }
            }
        });
    }
}
