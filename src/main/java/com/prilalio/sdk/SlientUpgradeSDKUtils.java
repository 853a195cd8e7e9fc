/*
 * Drives an app's self-update: checkApkUpgrade asks CheckVersionUtil to check for and download a
 * newer APK, and when a silent-install channel name is given, Upgrade sends the downloaded path to
 * one of four installers chosen by that name. One installer runs the pm install command and judges
 * success from its output. The other three only check that the file exists and send a broadcast
 * for another component on the device to act on. If the chosen installer returns false,
 * isInstallOrResertApk either opens the local APK through SDKVersionOperateUtil.openFile or starts
 * a plain, non-silent version check again.
 */
package com.prilalio.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilalio.libbase.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SlientUpgradeSDKUtils {

    // 广播action
    public static final String ACTION_APK_INSTALL = "android.intent.action.SILENCE_INSTALL";
    // 广播extra名称 [apk名称]
    public static final String EXTRA_PACKAGE_INSTALL = "packageName";
    // 广播extra名称[apk路径]
    public static final String EXTRA_PATH_INSTALL = "appPath";
    // 广播extra名称[apk类名]
    public static final String EXTRA_CLASS_INSTALL = "className";

    /**
     * Holds the single instance that getInstance creates lazily.
     */
    public static SlientUpgradeSDKUtils instance;
    public static final String TAG = "SlientUpgradeSDKUtils";

    private SlientUpgradeSDKUtils() {
    }

    /**
     * The method is synchronized on the class, so only one caller at a time can find instance null
     * and create it; every later call returns that same object.
     */
    public static synchronized SlientUpgradeSDKUtils getInstance() {
        if (instance == null) {
            synchronized (SlientUpgradeSDKUtils.class) {
                if (instance == null) {
                    instance = new SlientUpgradeSDKUtils();
                }
            }
        }
        return instance;

    }

    /**
     * Returns false only when no file exists at filePath. True means only that the broadcast was
     * sent; it says nothing about whether the install later succeeds.
     */
    private static boolean ZXUpgrade(Context context, String packageName,
                                     String filePath, int force) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Intent it = new Intent("xy.android.silent.install");
        it.putExtra("ins_apk_pkgname", packageName);
        it.putExtra("ins_apk_pathname", filePath);
        it.putExtra("force_apk_state", force);// 是否强制升级应用
        context.sendBroadcast(it);// 发送升级应用的广播
        return true;
    }

    /**
     * The broadcast is aimed explicitly at a receiver component in com.android.packageinstaller,
     * so only that component gets it. As with ZXUpgrade, true means the file existed and the
     * broadcast went out, not that installation finished.
     */
    private static boolean ZQCpgrade(Context context, String packageName,
                                     String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            LogUtil.d(TAG, "ZQCpgrade++下载的文件不存在了");
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("com.zqc.package.silentinstaller");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 指定处理静默安装的接收器
        ComponentName component = new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.SilentInstallReceiver");
        intent.setComponent(component);
        intent.putExtra("package_name", packageName);
        intent.putExtra("file_path", apkPath);
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Asks for removal of packageName through a broadcast; no result comes back to the caller.
     */
    private static void ZXUninstall(Context context, String packageName) {
        Intent it = new Intent("xy.android.xyapk.uninstall");
        it.putExtra("unins_apk_pkgname", packageName);
        context.sendBroadcast(it);
    }

    /**
     * 系统升级，通过 pm install 静默安装
     */
    public static boolean SystemUpgrade(String apkPath, Context context) {

        // Stays empty if starting or reading the process throws, which makes the final check below
        // return false.
        String resultString = "";
        String packageName = SDKVersionOperateUtil.getPackageName(context);
        // Installs apkPath for user 0 and names this app's own package as the installer. The -r
        // flag replaces an existing install and -d allows a lower version code.
        String pageArgs[] = { "pm", "install", "-i", packageName, "--user", "0", "-r", "-d", apkPath };
        LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级= " + apkPath + "  =packageName= "
                + packageName);
        InputStream in = null, err = null;
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(pageArgs);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            // Stderr is read to the end before stdout, and both go into one buffer. The buffer
            // therefore holds the error text, a newline, then the normal output: an empty stderr
            // and a stdout of "Success" give "\nSuccess".
            err = process.getErrorStream();
            int read = 0;
            while ((read = err.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            in = process.getInputStream();
            while ((read = in.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            // Decoded with the platform default charset.
            resultString = new String(data);
            LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级++result= " + resultString);
        } catch (IOException e) {

            e.printStackTrace();
            LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级++IOException");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级++Exception");
        } finally {
            try {
                if (err != null) {
                    err.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }

        // Success is judged only from the text. Any "Success" or "success" in stderr or stdout
        // counts; anything else, including the empty result left after an exception, returns
        // false.
        if (resultString.contains("Success") || resultString.contains("success")) {
            LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级++最终判断结果result=true");
            return true;
        } else {
            LogUtil.d(TAG, "SystemUpgrade 执行系统静默升级++最终判断结果result=false");
            return false;
        }
    }

    /**
     * 升级检查
     */
    public synchronized void checkApkUpgrade(Context context, String appkey,
                                             String registerImei, boolean checkWithImei, String slientInstall,
                                             String authority) {
        // A blank registerImei falls back to the device IMEI. The resolved imei is passed on only
        // in the silent branch of the checkWithImei case; every other call, including the
        // fallback, uses registerImei as given.
        String imei = registerImei;
        if (TextUtils.isEmpty(imei)) {
            imei = VersionSystemInfoUtil.getIMEI(context);
        }
        final String packageName = SDKVersionOperateUtil.getPackageName(context);

        // Four cases. With checkWithImei, a silent channel gives a silent check and an empty one
        // gives a plain check. Without checkWithImei, only a silent channel starts a check, and an
        // empty slientInstall does nothing.
        if (checkWithImei) {
            if (!TextUtils.isEmpty(slientInstall)) {
                LogUtil.e(TAG, "开始静默升级");
                // The true argument asks for a silent check. The callback receives the downloaded
                // APK path and tries the installer chosen by slientInstall.
                CheckVersionUtil.getInstance().checkApkVersion(context, appkey,
                        imei, true, new CheckVersionUtil.CheckVersionInterface() {
                            @Override
                            public void autoLoadApkSucess(String path,
                                                          String imeiSign) {
                                if (Upgrade(slientInstall, context, packageName, path)) {
                                    LogUtil.e(TAG, "静默升级成功，走System统一渠道++path= " + path);
                                } else {
                                    LogUtil.e(TAG, "静默升级失败,System统一渠道，直接弹出系统的安装界面进行安装++path= " + path);
                                    // When the channel installer fails, this opens the APK with
                                    // the system installer, or runs a plain check if the file is
                                    // gone.
                                    isInstallOrResertApk(path, appkey, registerImei, context, authority);
                                }
                            }
                        });
            } else {
                LogUtil.e(TAG, "开始普通升级");
                CheckVersionUtil.getInstance().checkApkVersion(context, appkey,
                        registerImei, false, new CheckVersionUtil.CheckVersionInterface() {
                            @Override
                            public void autoLoadApkSucess(String path,
                                                          String imeiSign) {
                                LogUtil.e(TAG, "普通升级完毕");
                            }
                        });
            }
        } else {
            // Same install-then-fallback flow as the branch above, except the raw registerImei is
            // sent instead of the resolved imei.
            if (!TextUtils.isEmpty(slientInstall)) {
                LogUtil.e(TAG, "开始静默升级");
                CheckVersionUtil.getInstance().checkApkVersion(context, appkey,
                        registerImei, true, new CheckVersionUtil.CheckVersionInterface() {
                            @Override
                            public void autoLoadApkSucess(String path,
                                                          String imeiSign) {
                                if (Upgrade(slientInstall, context, packageName, path)) {
                                    LogUtil.e(TAG, "静默升级成功，走SZZX或者其它的渠道++path= " + path);
                                } else {
                                    LogUtil.e(TAG, "静默升级失败,SZZX或者其它的渠道，直接弹出系统的安装界面进行安装++path= " + path);
                                    isInstallOrResertApk(path, appkey, registerImei, context, authority);
                                }

                            }
                        });
            }
        }

    }

    /**
     * Picks the fallback after a failed silent install. An empty path or a missing file triggers a
     * new non-silent version check; otherwise the existing file goes to
     * SDKVersionOperateUtil.openFile.
     */
    private void isInstallOrResertApk(String path, String appKey,
                                      String registerImei, Context context, String authority) {
        File file = new File(path);

        if (TextUtils.isEmpty(path) || !file.exists()) {
            LogUtil.e(TAG, "静默升级失败，本地无apk，重新进行普通升级,registerImei= " + registerImei);
            CheckVersionUtil.getInstance().checkApkVersion(context,
                    appKey, registerImei, false,
                    new CheckVersionUtil.CheckVersionInterface() {
                        @Override
                        public void autoLoadApkSucess(String path,
                                                      String imeiSign) {
                            LogUtil.e(TAG, "isInstallOrResertApk++普通升级完毕");
                        }
                    });
        } else {
            LogUtil.e(TAG, "静默升级失败，本地有apk，直接安装,registerImei= " + registerImei);
            SDKVersionOperateUtil.openFile(file, context);
        }

    }

    /**
     * Accepted values of slientInstall; each one selects one installer in Upgrade.
     */
    public final static String System = "system";
    public final static String SZZX = "szzx";
    public final static String ZQC = "zqc";
    public final static String SZ_PUFD = "szpufd";

    /**
     * Callers reach this only after checking that slientInstall is not empty. An unknown value
     * falls to the default branch and returns false, so checkApkUpgrade runs its fallback: for
     * example "abc" leads to isInstallOrResertApk.
     */
    private boolean Upgrade(String slientInstall, Context context,
                            String packageName, String path) {
        boolean result = false;
        switch (slientInstall) {
            case System:
                // 系统类
                result = SystemUpgrade(path, context);
                break;
            case SZZX:
                result = ZXUpgrade(context, packageName, path, 1);
                break;
            case ZQC:
                result = ZQCpgrade(context, packageName, path);
                break;
            case SZ_PUFD:
                // The szpufd channel always passes this fixed activity as the class name.
                result = installPfdApk(context, packageName, path, "com.prilalio.smart.ui.activity.StartActivity");
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 静默安装APK
     *
     * @param context     上下文信息
     * @param packageName APK包名
     * @param apkPath     APK路径
     * @param className   APK主入口类名称, 包含包名如: reson.field.ui.home.activity.MainActivity
     */
    public boolean installPfdApk(Context context, String packageName, String apkPath, String className) {

        // Returns false without broadcasting when apkPath has no file. True means only that the
        // ACTION_APK_INSTALL broadcast was sent with the package, path and class-name extras.
        File file = new File(apkPath);
        if (!file.exists()) {
            LogUtil.d(TAG, "installPfdApk++下载的文件不存在了");
            return false;
        }
        Intent intent = new Intent(ACTION_APK_INSTALL);
        intent.putExtra(EXTRA_PACKAGE_INSTALL, packageName);
        intent.putExtra(EXTRA_PATH_INSTALL, apkPath);
        intent.putExtra(EXTRA_CLASS_INSTALL, className);
        context.sendBroadcast(intent);
        return true;
    }
}
