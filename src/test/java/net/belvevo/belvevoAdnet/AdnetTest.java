/*
 * Robolectric tests of the ad library: device keys kept in its SQLite file, ad URLs built from
 * locale, time zone and manifest metadata, ad XML fetched from a local HTTP server and parsed,
 * user profiles saved and loaded, and the permission warning view. Each test gets its own
 * application, so setUp clears AdStorage's static instance first, letting the next getInstance
 * open storage for that application. serve() starts a server that tearDown then stops.
 */
package net.belvevo.belvevoAdnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.TimeZone;

import net.belvevo.belvevoAdnet.db.AdStorage;
import net.belvevo.belvevoAdnet.parser.AdResponseParser;
import net.belvevo.belvevoAdnet.sdk.HashGenerator;
import net.belvevo.belvevoAdnet.sdk.UserProfile;
import net.belvevo.belvevoAdnet.sdk.model.AdInfo;
import net.belvevo.belvevoAdnet.util.AdnetUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdnetTest {

	private Application app;
	/**
	 * Set only by serve(); it stays null in tests that fetch nothing, which is why tearDown checks
	 * it.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AdStorage keeps one instance for the process; each test has its own application
		Field instance = AdStorage.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null; the next AdStorage.getInstance builds
		// a fresh instance.
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		if (server != null) {
			// A delay of 0 stops at once, without waiting for exchanges still open.
			server.stop(0);
		}
	}

	private String serve(final String body) throws Exception {
		// Port 0 lets the system pick a free port, so tests never collide on a fixed one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so any request gets the same body.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// The length must be the byte count, since UTF-8 can use several bytes for one
			// character.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		// Appends the /sp/xml/ path that ad URLs carry, so the parser receives a URL of the usual
		// shape.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/sp/xml/";
	}

	@Test
	public void deviceKeyIsMadeFromAndroidIdAndKept() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		String key = AdnetUtil.getDeviceKey(app);
		// The key is the hash of ANDROID_ID, as computed by HashGenerator.
		assertEquals(new HashGenerator().hash("0123456789abcdef"), key);

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
		// A later ID change does not alter the key: it is read back from tbl_devicekey, which
		// holds one row.
		assertEquals(key, AdnetUtil.getDeviceKey(app));
		SQLiteDatabase db = app.openOrCreateDatabase("BelvevoAdNet.sqlite", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select devicekey from tbl_devicekey", null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void sharedAndroidIdFallsBackToWifiMac() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("00:11:22:33:44:55");
		// With this ANDROID_ID the test expects the key to come from the Wi-Fi MAC address
		// instead.
		assertEquals(new HashGenerator().hash("00:11:22:33:44:55"), AdnetUtil.getDeviceKey(app));
	}

	@Test
	public void adUrlCarriesMediaIdLocaleAndTimeZone() {
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		// The time zone is URL-encoded, so "Asia/Tokyo" becomes "Asia%2FTokyo".
		assertEquals("http://ads.example/sp/xml/?S=42&V=1.1.3&lang=en_US&area=Asia%2FTokyo",
				AdnetUtil.buildAdUrl(app, "42"));

		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt("MEDIA_ID", 1234);
		// With a null media id the MEDIA_ID metadata is used, padded to ten digits: 1234 becomes
		// 0000001234.
		assertTrue(AdnetUtil.buildAdUrl(app, null).startsWith("http://ads.example/sp/xml/?S=0000001234&"));
	}

	@Test
	public void adXmlFillsAdInfo() throws Exception {
		String url = serve("<?xml version=\"1.0\"?><response><mode>html</mode><browser>1</browser>"
				+ "<refreshTime>60</refreshTime><adHtml>&lt;b&gt;Ad&lt;/b&gt;</adHtml>"
				+ "<convUrls><url>http://c.example/1</url><url>http://c.example/2</url>"
				+ "<browserOpenUrl>http://open.example/</browserOpenUrl></convUrls>"
				+ "<error><message>none</message></error></response>");
		AdInfo info = AdResponseParser.parseAdResponse(url);
		assertNotNull(info);
		assertEquals("html", info.getMode());
		assertEquals(1, info.getBrowser());
		assertEquals(60, info.getRefreshTime());
		// The escaped entities in adHtml come back as plain markup.
		assertEquals("<b>Ad</b>", info.getAdHtml());
		assertEquals(2, info.getConvUrls().size());
		assertEquals("http://c.example/2", info.getConvUrls().get(1));
		assertEquals("http://open.example/", info.getBrowserOpenUrl());
		assertEquals("none", info.getErrorMessages().get(0));
	}

	@Test
	public void answerWithoutXmlGivesNoAd() throws Exception {
		// A body that is not XML gives null rather than an exception.
		assertNull(AdResponseParser.parseAdResponse(serve("not xml")));
	}

	@Test
	public void userInfoIsSavedInOneRow() {
		AdStorage storage = AdStorage.getInstance(app);
		UserProfile profile = new UserProfile();
		profile.setAge(30);
		profile.setGender(1);
		storage.saveUserInfo(profile);
		profile.setAge(41);
		profile.setGender(2);
		// The second save replaces the first, so the loaded profile and the single row both hold
		// 41 and 2.
		storage.saveUserInfo(profile);

		UserProfile loaded = storage.loadUserInfo();
		assertEquals(41, loaded.getAge());
		assertEquals(2, loaded.getGender());
		SQLiteDatabase db = app.openOrCreateDatabase("BelvevoAdNet.sqlite", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select id from tbl_user_info", null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void permissionWarningOnlyWithoutNetworkPermissions() {
		FrameLayout root = new FrameLayout(app);
		AdnetUtil.showPermissionWarning(app, root);
		// With no requested permissions in the package info, no view is added.
		assertEquals(0, root.getChildCount());

		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
		AdnetUtil.showPermissionWarning(app, root);
		// With INTERNET as the only requested permission, one warning view is added.
		assertEquals(1, root.getChildCount());
		TextView warning = (TextView) root.getChildAt(0);
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals(0xFFFF0000, warning.getCurrentTextColor());
		assertTrue(warning.getText().toString().startsWith("[1003]"));
	}
}
