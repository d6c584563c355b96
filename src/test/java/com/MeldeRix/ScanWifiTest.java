/*
 * Robolectric tests of AcScanWifi with scan results faked in the shadow WifiManager. Picking a
 * network fills the SSID; a secured one focuses the password field, and an open one checks
 * no-password and disables that field. Sharing with valid input shows a dialog whose QR image is
 * decoded again with zxing to check the SSID&&password text; invalid input shows the
 * input_not_empty toast.
 */
package com.MeldeRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hkstreamnew.dorling.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanWifiTest {
	WifiManager wifi;
	AcScanWifi share;
	ListView list;

	@Before
	public void setUp() {
		wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
		// Set before the activity is created so its first scan finds the secured Home and the open
		// Cafe.
		scanFinds("Home", "[WPA2-PSK-CCMP][ESS]", "Cafe", "[ESS]");
		// The focus assertions below assume touch mode, where a click does not move focus by
		// itself.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		share = Robolectric.setupActivity(AcScanWifi.class);
		list = share.findViewById(R.id.list);
	}

	void scanFinds(String... ssidAndCapabilities) {
		// The arguments come in SSID and capability pairs, so four strings give two results, each
		// with a BSSID ending in its index.
		ScanResult[] results = new ScanResult[ssidAndCapabilities.length / 2];
		for (int i = 0; i < results.length; i++)
			results[i] = ShadowScanResult.newInstance(ssidAndCapabilities[2 * i], "00:00:00:00:00:0" + i, ssidAndCapabilities[2 * i + 1], -50, 2412);
		shadowOf(wifi).setScanResults(Arrays.asList(results));
	}

	void pick(int position) {
		// Idling afterwards runs anything the click handler posted before the test inspects the
		// fields.
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	EditText field(int id) {
		return share.findViewById(id);
	}

	@Test
	public void securedNetworkAndPasswordShareAsQrCode() throws Exception {
		scanFinds("Office", "[WPA2-PSK-CCMP][ESS]", "Home", "[WPA2-PSK-CCMP][ESS]");
		// Refresh must scan again, and the list keeps the scan's order, with Office first.
		share.findViewById(R.id.btn_refresh).performClick();
		assertEquals("Office", ((ScanResult) list.getAdapter().getItem(0)).SSID);
		pick(1);
		assertEquals("Home", field(R.id.et_ssid).getText().toString());
		assertTrue(field(R.id.et_password).hasFocus());
		for (char c : "secret12".toCharArray())
			field(R.id.et_password).append(String.valueOf(c));
		assertTrue(share.findViewById(R.id.btn_share).isEnabled());
		share.findViewById(R.id.btn_share).performClick();

		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code.isShowing());
		// The dialog height is 60% of the screen height, truncated to an int; a 1920-pixel-high
		// screen gives 1152.
		assertEquals((int) (share.getResources().getDisplayMetrics().heightPixels * 0.6), code.getWindow().getAttributes().height);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		// The QR text joins SSID and password with &&.
		assertEquals("Home&&secret12", new QRCodeReader().decode(image).getText());
		code.findViewById(R.id.btn_finish).performClick();
		assertFalse(code.isShowing());
	}

	@Test
	public void shareNeedsSsidAndPasswordUnlessOpen() {
		field(R.id.et_password).requestFocus();
		field(R.id.et_password).setText("secret12");
		field(R.id.et_ssid).requestFocus();
		field(R.id.et_ssid).setText("");
		// Clearing the SSID must also clear the password within at most three queued main-looper
		// tasks, after which the looper is idle.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 3 && !looper.isIdle(); i++)
			looper.runOneTask();
		assertTrue(looper.isIdle());
		assertEquals("", field(R.id.et_password).getText().toString());
		share.findViewById(R.id.btn_share).performClick();
		assertEquals(share.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
		pick(0);
		// Resetting ensures the assertion below sees a toast from this click rather than the
		// earlier one.
		ShadowToast.reset();
		share.findViewById(R.id.btn_share).performClick();
		assertEquals(share.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Cafe is open: no-password is checked, the password field is disabled and no view keeps
		// focus.
		pick(1);
		assertTrue(((CheckBox) share.findViewById(R.id.cb_nopwd)).isChecked());
		assertFalse(field(R.id.et_password).isEnabled());
		assertNull(share.getWindow().getDecorView().findFocus());
		pick(0);
		assertFalse(((CheckBox) share.findViewById(R.id.cb_nopwd)).isChecked());
		pick(1);
		// An open network shares with an empty password.
		share.findViewById(R.id.btn_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
