/*
 * Decides whether the installed app's version code lies within inclusive bounds.
 */
package app.util.hmac;

import android.content.Context;

import app.util.AppUtils;
import app.util.Logger;

/**
 * 版本判断器
 */
public class VersionChecker {
	
	/**
	 * 判断当前app的版本号VersionCode
	 * @param mediaMinVersionCode 最小版本
	 * @param mediaMaxVersionCode 最大版本
	 */
	public static boolean isVersionInRange(int mediaMinVersionCode,int mediaMaxVersionCode,Context context){
		long versionCode = AppUtils.getVersionCode(context);
		Logger.debugLog("versionCode=" + versionCode + "|mediaMinVersionCode=" + mediaMinVersionCode +"|mediaMaxVersionCode=" +mediaMaxVersionCode);
		// A negative version returns false even when the bounds would disable checking.
		if(versionCode < 0){
			return false;
		}
		// With bounds 100 and 200, version 150 passes and 250 fails; bounds -1 and -1 let any
		// non-negative version pass.
		if((versionCode >= mediaMinVersionCode && versionCode <= mediaMaxVersionCode) || (-2 == mediaMinVersionCode + mediaMaxVersionCode)){//如果两个相加等于-2，不做版本控制
			return true;
		}else{
			return false;
		}
	}

}
