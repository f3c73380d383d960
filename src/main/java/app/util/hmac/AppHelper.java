/*
 * Gathers app-wide helpers: the version code from PackageManager, kept in a static cache after the
 * first successful lookup; strings in the default SharedPreferences; URL scheme checks; a query
 * string and a header map for requests; and a cid read from a JSON asset. buildHeaders calls
 * getVersionCode, so both share that cache.
 */
package app.util.hmac;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import app.core.ad.base.ChannelConfig;

/**
 * 跟应用相关助手
 */
public class AppHelper {
	public static int getVersionCode(Context context){
		// A cached 0 means not yet loaded; if the package lookup fails the cache stays 0, so the
		// next call retries and 0 is returned.
		int version = cachedVersionCode;
		if(version != 0) return version;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
			cachedVersionCode = version;
		} catch (NameNotFoundException e) {
		}
		return cachedVersionCode;
	}
	


	
	public static final String SUBSCRIBE_STATUS_KEY = "subscribeStatus";
	
	public static int cachedVersionCode;
	public static String cachedChannel;
	
	/**
	 * A missing key comes back as the empty string, not null.
	 */
	public static final String getStringPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key,"");
	}
	

	
	public static final void putStringPref(Context context, String key, String val) {
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefs.putString(key, val);
		// commit writes synchronously on the calling thread before returning.
		prefs.commit();
	}
	
	public static boolean shouldOpenExternally(String url){
		return url.startsWith("migamecenter://") || !isHttpUrl(url);
	}
	
	
	public static boolean isHttpUrl(String url){
		return url.startsWith("http://") || url.startsWith("https://");
	}
	
	public static String buildUrl(String baseUrl, int status, Context context){
		StringBuilder sb = new StringBuilder(baseUrl);
		int idx = baseUrl.indexOf('?');
		if(idx != -1){
			sb.append('&');
		}else{
			sb.append('?');
		}
		sb.append("packageName=").append("com.example.sample.app");
		sb.append("&status=").append(status);
		sb.append("&channel=").append(ChannelConfig.channel);
		return sb.toString();
	}
	
	public static HashMap<String,String> buildHeaders(Context context, boolean addHMacSignature){
		HashMap<String,String> headers = new HashMap<String,String>();
		headers.put("platform", "android");
		headers.put("os", Build.VERSION.INCREMENTAL);
		headers.put("sdk", Build.VERSION.SDK_INT + "");
		headers.put("la", Locale.getDefault().getLanguage());
		headers.put("co", Locale.getDefault().getCountry());
		headers.put("versionCode", getVersionCode(context)+"");
		
		return headers;
	}
	
	public static String readCid(Context context) {
		
		InputStream is = null;
		try {
			AssetManager am = context.getAssets();
			is = am.open("meng.sdk.dat");//$NON-NLS-1$
			
			// The asset size comes from available() and is filled by one read; an empty asset
			// skips parsing and returns null.
			int length = is.available();
			if (0 != length) {
				byte[] buffer = new byte[length];
				is.read(buffer);
				
				String jsonData = new String(buffer, "UTF-8"); //$NON-NLS-1$
				JSONObject json = new JSONObject(jsonData);
				// optString gives the empty string when "cid" is absent; a missing asset or bad
				// JSON is caught and ends in null.
				return json.optString("cid");//$NON-NLS-1$
			}
		} catch (Exception e) {
			// 读取失败时返回null
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	
}
