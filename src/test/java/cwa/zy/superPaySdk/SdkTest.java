/*
 * Exercises the payment SDK's helpers: the SuperPayUpData plugin version check and its install
 * from a local file, and the PublicTools record store and byte formats. The listener appends one
 * string per callback to heard, so each test compares the full, ordered list of callbacks. JUnit
 * builds a new instance for each test, so heard starts empty every time.
 */
package cwa.zy.superPaySdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import cwa.zy.superPaySdk.updata.SuperPayUpData;
import cwa.zy.superPaySdk.updata.SuperPayUpdataInterface;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	final List<String> heard = new ArrayList<String>();
	final SuperPayUpdataInterface listener = new SuperPayUpdataInterface() {
		public void getVersionCodeLoctionFail(String msg) {
			heard.add("fail " + msg);
		}

		public void installApkFinish() {
			heard.add("installed");
		}

		public void installApkFormLoctionFail(String msg) {
			heard.add("install failed");
		}

		public void versionCodes(int inPhone, int inApp) {
			heard.add(inPhone + " " + inApp);
		}
	};

	/**
	 * Context and listener are set again before each checkNeedUpdata, so the versionCodes callback
	 * reaches this instance's listener.
	 */
	SuperPayUpData check(Context app) {
		SuperPayUpData up = SuperPayUpData.getIntence();
		up.setContext(app);
		up.setSuperPayUpdataInterface(listener);
		up.checkNeedUpdata("com.zy.superTools", "superTools.apk");
		return up;
	}

	@Test
	public void theVersionCheckReadsTheInstalledPlugin() {
		Application app = RuntimeEnvironment.getApplication();
		check(app);
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.zy.superTools";
		plugin.versionCode = 7;
		shadowOf(app.getPackageManager()).installPackage(plugin);
		check(app);
		// Without the plugin the versions are (-1, -1); after a PackageInfo with versionCode 7 is
		// installed they are (7, -1), and the second value is -1 both times.
		assertEquals(List.of("-1 -1", "7 -1"), heard);
	}

	@Test
	public void aBundledPluginIsInstalledAndItsInstallIsReported() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		SuperPayUpData up = check(app);
		// With no superTools.apk in the app's files, the first install reports a failure. After
		// one byte is written to that file, the second install starts an activity with the APK
		// MIME type.
		up.installApkUsedForLoction();
		try (FileOutputStream out = app.openFileOutput("superTools.apk", 0)) {
			out.write(1);
		}
		up.installApkUsedForLoction();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The broadcast for another package is ignored, and only com.zy.superTools gives
		// "installed"; idling the looper delivers both broadcasts first.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zy.superTools")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("-1 -1", "install failed", "installed"), heard);
	}

	@Test
	public void theRecordStoreKeepsARecordAndMissesOthers() {
		Application app = RuntimeEnvironment.getApplication();
		// An id is absent until saved; the five bytes, negatives included, come back unchanged,
		// and an unsaved id or an unknown store name loads as null.
		assertFalse(PublicTools.checkRecordIdHas(app, "store", 3));
		PublicTools.saveRecord(app, "store", 3, new byte[] { 0, 65, -1, 9, 127 });
		assertTrue(PublicTools.checkRecordIdHas(app, "store", 3));
		assertArrayEquals(new byte[] { 0, 65, -1, 9, 127 }, PublicTools.loadRecord(app, "store", 3));
		assertNull(PublicTools.loadRecord(app, "store", 4));
		PublicTools.createRecord(app, "store", 4, new byte[] { 7 });
		// Writing ids 4 and 5 leaves record 3 as it was, and createRecord stores its bytes just as
		// saveRecord does.
		PublicTools.saveRecord(app, "store", 5, new byte[] { 8 });
		assertArrayEquals(new byte[] { 0, 65, -1, 9, 127 }, PublicTools.loadRecord(app, "store", 3));
		assertArrayEquals(new byte[] { 7 }, PublicTools.loadRecord(app, "store", 4));
		assertNull(PublicTools.loadRecord(app, "nothing", 3));
	}

	@Test
	public void dataPagesAndByteFormatsReadBackWhatWasWritten() {
		// Both a negative int and a string survive the round trip through the data-page format.
		assertEquals(-20130, PublicTools.formatByteArrayDataPageToInt(PublicTools.formatIntToByteArrayDataPage(-20130)));
		assertEquals("pay 5", PublicTools.formatByteArrayDataPageToString(PublicTools.formatStringToByteArrayDataPage("pay 5")));
		// "abc" splits into three pages, the first holding the int 3 in intToByteArray form.
		byte[][] pages = PublicTools.formatByteArray1ToByteArray2(PublicTools.formatStringToByteArrayDataPage("abc"));
		assertEquals(3, pages.length);
		assertArrayEquals(PublicTools.intToByteArray(3), pages[0]);
		assertArrayEquals(new byte[] { -1, -32, 3, -3 }, pages[2]);
		// intToByteArray puts the low byte first: 0x12345678 becomes 78 56 34 12, and
		// byteArrayToInt reverses it.
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, PublicTools.intToByteArray(0x12345678));
		assertEquals(0x12345678, PublicTools.byteArrayToInt(PublicTools.intToByteArray(0x12345678)));
		Vector<byte[]> v = new Vector<byte[]>();
		v.add(new byte[] { 1, 2 });
		v.add(new byte[0]);
		// The Vector round trip keeps the empty array as its own entry, so the size stays 2.
		Vector back = PublicTools.formatByteArray1ToVector(PublicTools.formatVectorToByteArray1(v));
		assertEquals(2, back.size());
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) back.get(0));
		// Two zero bytes produce null rather than an empty page array.
		assertNull(PublicTools.formatByteArray1ToByteArray2(new byte[] { 0, 0 }));
	}
}
