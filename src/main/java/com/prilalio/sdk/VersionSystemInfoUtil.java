/*
 * Static helpers used by the version check: they read this app's version code and package name,
 * the device IMEI and the external storage state, and convert byte counts to megabytes rounded
 * half-up.
 */
package com.prilalio.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prilalio.libbase.utils.LogUtil;

import java.math.BigDecimal;

public class VersionSystemInfoUtil {

	public VersionSystemInfoUtil() {
	}

	/**
	 * Returns the version code as a string, or "0" when the package lookup throws.
	 */
	public static String getAppVersionCode(Context context) {
		int versioncode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versioncode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(versioncode);
	}

	/**
	 * 获取设备IMEI
	 */
	public static synchronized String getIMEI(Context context) {
		String v = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "" rather than null when the telephony service reports no device id, so callers
		// can test the result with TextUtils.isEmpty.
		String imie = tm.getDeviceId();
		if (!TextUtils.isEmpty(imie)) {
			v = imie;
		} else {
			LogUtil.w("获取设备IMEI失败");
		}
		return v;
	}

	/**
	 * 获取App包名
	 */
	public static synchronized String getPackageName(Context context) {
		String v = "";
		try {
			v = context.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/***
	 * 判断SD卡是否存在
	 */
	public static boolean existSDCard() {
		String FLAG = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED; a read-only mount counts as absent.
		if (FLAG.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/***
	 * 字节数转Mb
	 */
	public static String byte2MBStr(String str) {
		try {
			// Divides by 1024 twice and rounds to two decimals. For example "1572864" gives 1.5,
			// printed as "1.5" because the double drops the trailing zero. Input that won't parse
			// returns "0.0".
			return mbEx(Float.parseFloat(str) / 1024 / 1024, 2) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.0";
	}

	/***
	 * 字节数转Mb
	 */
	public static synchronized double byte2MBDouble(long bytes) {
		try {
			return mbExToDouble((float) bytes / 1024 / 1024, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0;
	}

	/**
	 * 按index保留小数位数（四舍五入）
	 */
	public static String mbEx(double mb, int index) {
		// new BigDecimal(double) keeps the exact binary value, so rounding works on that value
		// rather than on the printed decimal.
		BigDecimal bd = new BigDecimal(mb);
		bd = bd.setScale(index, BigDecimal.ROUND_HALF_UP);
		return String.valueOf(bd.doubleValue());
	}

	/**
	 * 按index保留小数位数（四舍五入）
	 */
	public static double mbExToDouble(double mb, int index) {
		BigDecimal bd = new BigDecimal(mb);
		bd = bd.setScale(index, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

}
