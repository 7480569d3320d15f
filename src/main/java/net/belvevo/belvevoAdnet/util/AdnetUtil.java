/*
 * Static helpers shared by the ad code: the device key, a permission warning view, building the ad
 * request URL and message lookup for log codes. getDeviceKey reads the key stored through
 * AdStorage and, when there is none, derives one from ANDROID_ID or the Wi-Fi MAC address, hashes
 * it and stores it. buildAdUrl fills the placeholders of the query template with the media id,
 * locale and time zone, each URL-encoded. The log methods and showPermissionWarning get their text
 * from getMessage, which loads the locale's message properties asset into one shared Properties
 * table on every call.
 */
package net.belvevo.belvevoAdnet.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import net.belvevo.belvevoAdnet.config.UrlTemplates;
import net.belvevo.belvevoAdnet.db.AdStorage;
import net.belvevo.belvevoAdnet.sdk.HashGenerator;

public final class AdnetUtil implements UrlTemplates  {
 
	/**
	 * Shared by every getMessage call; each load adds the asset's entries on top of whatever an
	 * earlier load left.
	 */
	private static Properties messages = new Properties();
	
	/**
	 * Synchronized on the class so two threads cannot both find no key and each derive and store
	 * one.
	 */
	public static synchronized String getDeviceKey(Context context) {
		
		String did = null;
		AdStorage db = AdStorage.getInstance(context);
		// Reruns ensureTables to reopen the shared database when it has been closed.
		if (!db.isOpen()) {
			db.ensureTables();
		}
		did = db.getStoredDeviceKey();
		
		try {
			if (did == null) {
		        String devicekey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		        // Fall back to the Wi-Fi MAC address when ANDROID_ID is missing or the known shared value
		        if (devicekey == null || "".equals(devicekey) || "9774d56d682e549c".equals(devicekey)) {
		            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			        devicekey = wifiInfo.getMacAddress();
		        }
		        
		        // When neither source gives a non-empty value, null is returned and nothing is
		        // stored, so the next call tries again.
		        if (devicekey != null && !"".equals(devicekey)) {
		        	devicekey = new HashGenerator().hash(devicekey);
		        } else {
		        	return null;
		        }
		        
		        ContentValues sm = new ContentValues();
		        sm.put("devicekey", devicekey);
		        
		        // insertIfAbsent looks for the same hashed key first, so a repeated call never
		        // stores it twice.
		        db.insertIfAbsent("tbl_devicekey", sm, "devicekey= ?", new String[]{devicekey});

		        did = devicekey;
			}
		} finally {
			if (db != null) {
				// AdStorage.close does nothing, so the shared database stays open for later calls.
				db.close();
			}
		}
		return did;
	}
	
	public static void showPermissionWarning(Context context, ViewGroup root) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		
		int checkinternet = pm.checkPermission(Manifest.permission.INTERNET, packageName);
	    int checknet = pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName);
	    // Only an explicit PERMISSION_DENIED for either permission counts as missing; a denial
	    // adds a text view showing message code 1003 to root.
	    boolean permitted = (checkinternet != PackageManager.PERMISSION_DENIED && checknet != PackageManager.PERMISSION_DENIED);
	    if (!permitted) {
	    	TextView textView = new TextView(context);
	    	textView.setText(getMessage(context, "1003"));
	    	// 0xFFFF0000 is opaque red in ARGB form.
	    	textView.setTextColor(0xFFFF0000);
	    	root.addView(textView);
	    	logCode(context, "1003");
	    }
	}

	// The message is resolved but not emitted anywhere.
	public static void logCode(Context context, String code) {
		getMessage(context, code);
	}

	public static void logDetail(Context context, String code, String detail) {
		String messageWithCode = getMessage(context, code);
		StringBuilder builder = new StringBuilder();
		builder.append(messageWithCode);
		builder.append(":");
		builder.append(detail);
	}

	public static void logException(Context context, String code, Throwable t) {
		String messageWithCode = getMessage(context, code);
		StringBuilder builder = new StringBuilder();
		builder.append(messageWithCode);
		builder.append(":");
		builder.append(t.toString());
		builder.append(":");
		builder.append(t.getMessage());
	}
	
	private static String getMediaId(Context context) {
		String mediaIdStr = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),  PackageManager.GET_META_DATA);
			if (null != appInfo.metaData.get("MEDIA_ID")) {
				// Pads the MEDIA_ID meta-data to ten digits, for example 123 becomes 0000000123; a
				// non-integer value or a missing meta-data bundle throws, is logged, and leaves
				// the result empty.
				mediaIdStr = String.format("%1$010d", appInfo.metaData.get("MEDIA_ID"));
			}
		} catch(Throwable e) {
			logException(context, "1002", e);
		}
		return mediaIdStr;
	}

	public static String buildAdUrl(Context context, String mediaId) {

		StringBuilder builder = new StringBuilder();
		// the system property adnet.url points the ads at another server
		builder.append(System.getProperty("adnet.url", "http://ads.example/sp/xml/")).append(adQuery);
		
		String ret = builder.toString();
		// A null mediaId falls back to the padded meta-data value; URLEncoder turns $ and
		// backslash into %XX first, so replaceAll never reads them as group references or escapes.
		ret = ret.replaceAll("%%MEDIA_ID%%", URLEncoder.encode(mediaId == null ? getMediaId(context) : mediaId));
		
		Locale locale = Locale.getDefault();
		// Locale.toString gives forms such as en_US, which URLEncoder leaves unchanged.
		ret = ret.replaceAll("%%lang%%", URLEncoder.encode(locale.toString()));
		
		TimeZone tz = TimeZone.getDefault();
		// Time zone ids such as Asia/Tokyo have the slash encoded, giving Asia%2FTokyo.
		ret = ret.replaceAll("%%area%%", URLEncoder.encode(tz.getID()));
		return ret;
	}
	
	private static String getMessage(Context context, String code) {
		try {
			Locale locale = Locale.getDefault();
			InputStream in;
			// Locale.JAPAN is ja_JP, so only that exact locale gets the Japanese asset; plain ja
			// or any other locale uses the English one.
			if (locale.equals(Locale.JAPAN)) {
				in = context.getResources().getAssets().open("belvevo_adnet_message_jp.properties");
			} else {
				in = context.getResources().getAssets().open("belvevo_adnet_message_en.properties");
			}
			messages.load(in);
			in.close();
			String message = "";
			// Example: code 1003 with no entry in the table gives "[1003]"; with an entry it gives
			// "[1003]" followed by that text.
			return "[" + code + "]" + (messages.getProperty(code) != null ? messages.getProperty(code) : message);
		} catch (Exception e) {
			StringBuilder builder = new StringBuilder();
			builder.append("2002").append(":").append(e.getMessage());
		}
		// Any failure opening or reading the asset gives an empty string instead of the bracketed
		// code.
		return "";
	}
}
