/*
 * Lists the Wi-Fi networks found by WifiAdmin and turns a chosen SSID and password into a QR code
 * shown in a bottom dialog. onCreate runs initData, which creates WifiAdmin, starts a scan and
 * makes the Handler, then initView and initDialog. onResume and the refresh button wrap
 * admin.listResult in a new adapter. Tapping a network copies its SSID into the form; for a
 * secured one it also clears and focuses the password and scrolls the form to the bottom. A shared
 * noPwd flag and the text and checkbox listeners decide when the password is needed and when Share
 * is enabled.
 */
package com.MeldeRix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.MeldeRix.adapter.ScanWifiAdapter;
import com.MeldeRix.utils.QRimage;
import com.MeldeRix.utils.Utils;
import com.MeldeRix.utils.WifiAdmin;
import com.hkstreamnew.dorling.R;

/**
 * 显示扫描出的wifi
 * Lists the scanned Wi-Fi networks and shows the entered SSID and password as a QR code.
 */
public class AcScanWifi extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, Runnable, TextWatcher,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds the scan results in listResult; the adapter and onItemClick both index into that list.
	 */
	private WifiAdmin admin;

	private ListView list;
	private ScanWifiAdapter adapter;

	private Button btn_back, btn_refresh, btn_Share, btn_finish;
	private EditText et_Ssid, et_Password;

	private CheckBox cb_nopwd;
	private Handler handler;

	private Dialog dialog;
	private ImageView img_code;

	private ScrollView scrollView;

	private String selectSsid = "";
	/**
	 * True when the tapped network needs no password or the checkbox is ticked; checkInput then
	 * accepts an empty password.
	 */
	private boolean noPwd = false;

	/**
	 * initData must come before initView, because initView reads admin.getSSID() to prefill the
	 * SSID field.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_scanwifi);
		initData();
		initView();
		initDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter = new ScanWifiAdapter(this, admin.listResult);
		list.setAdapter(adapter);
	}

	private void initView() {
		list = (ListView) findViewById(R.id.list);
		btn_back = (Button) findViewById(R.id.back_btn);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		et_Ssid = (EditText) findViewById(R.id.et_ssid);
		et_Password = (EditText) findViewById(R.id.et_password);
		btn_Share = (Button) findViewById(R.id.btn_share);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		cb_nopwd = (CheckBox) findViewById(R.id.cb_nopwd);
		et_Ssid.setText(admin.getSSID());
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btn_Share.setOnClickListener(this);
		list.setOnItemClickListener(this);
		cb_nopwd.setOnCheckedChangeListener(this);
		et_Ssid.addTextChangedListener(this);
		et_Password.addTextChangedListener(this);
	}

	/**
	 * The code dialog sits at the bottom at full screen width and 60% of the height, so a 1920 px
	 * tall display gives 1152 px. Touches outside do not close it; only btn_finish does.
	 */
	private void initDialog() {
		dialog = new Dialog(this, R.style.smsDialog);
		View v = View.inflate(this, R.layout.dl_code, null);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		img_code = (ImageView) v.findViewById(R.id.img_code);
		btn_finish = (Button) v.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		params.width = metrics.widthPixels;
		params.height = (int) (metrics.heightPixels * 0.6);
		window.setAttributes(params);
	}

	private void initData() {
		admin = new WifiAdmin(this);
		admin.scan();
		handler = new Handler();
	}

	/**
	 * Posted to the Handler, so the password is cleared on the main thread after the current
	 * callback has returned.
	 */
	private Runnable clearRunnable = new Runnable() {
		public void run() {
			et_Password.setText("");
		}
	};

	private void shareWifiInfo() {
		String ssid = et_Ssid.getText().toString().trim();
		String passWord = et_Password.getText().toString().trim();
		if (checkInput(ssid, passWord)) {
			// The payload joins the trimmed values with "&&", so SSID "Home" and password
			// "secret12" encode as "Home&&secret12".
			Bitmap bitmap = QRimage.createQRImage(ssid + "&&" + passWord);
			img_code.setImageBitmap(bitmap);
			dialog.show();
		}
	}

	/**
	 * The SSID is always required. The password is required only when noPwd is false. Both
	 * failures show the same toast and return false.
	 */
	private boolean checkInput(String ssid, String passWord) {
		boolean flag = false;
		if (Utils.isEmpty(ssid)) {
			Toast.makeText(this, R.string.input_not_empty, Toast.LENGTH_SHORT).show();
		} else if (!noPwd && Utils.isEmpty(passWord)) {
			Toast.makeText(this, R.string.input_not_empty, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_refresh:
			admin.scan();
			adapter = new ScanWifiAdapter(this, admin.listResult);
			list.setAdapter(adapter);
			break;
		case R.id.btn_share:
			shareWifiInfo();
			break;
		case R.id.btn_finish:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 将选定的wifi名称传给输入框
		ScanResult result = admin.listResult.get(position);
		String ssid = result.SSID;
		et_Ssid.setText(ssid);

		// The checkbox is set to match at the end of this method. If that changes its state,
		// onCheckedChanged runs and updates the password field and Share.
		noPwd = !WifiAdmin.isNeedPassword(result);
		if (!noPwd) {
			handler.post(clearRunnable);
			et_Password.setVisibility(View.VISIBLE);
			cb_nopwd.setVisibility(View.VISIBLE);
			et_Password.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// After the keyboard toggle, run() scrolls to the bottom 200 ms later so the password
			// field stays in view.
			handler.postDelayed(this, 200);
		}
		cb_nopwd.setChecked(noPwd);
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so the focused view decides which field changed. If
		// neither field has focus, nothing happens.
		int currentFocusViewID = getCurrentFocusID();
		switch (currentFocusViewID) {
		case R.id.et_password:
			// start is the offset of the change, not the length. When typing at the end, the
			// eighth character arrives with start 7 and enables Share.
			if (start >= 7) {
				btn_Share.setEnabled(true);
			} else {
				btn_Share.setEnabled(false);
			}
			break;
		case R.id.et_ssid:
			cb_nopwd.setVisibility(View.VISIBLE);
			et_Password.setVisibility(View.VISIBLE);
			// Any SSID edit reveals the password controls and clears the password. The clear comes back
			// here while the SSID keeps focus, so only a password that holds text is cleared.
			if (et_Password.length() > 0)
				handler.post(clearRunnable);
			break;
		}
	}

	int getCurrentFocusID() {
		View rootView = getWindow().getDecorView();
		View focus = rootView.findFocus();
		// View.NO_ID is returned when nothing in the window has focus.
		return focus == null ? View.NO_ID : focus.getId();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking clears and disables the password field and enables Share. Unticking enables the
		// field again and disables Share until the password watcher turns it back on.
		this.noPwd = isChecked;
		if (isChecked) {
			et_Password.setText("");
		}
		et_Password.setEnabled(!isChecked);
		btn_Share.setEnabled(isChecked);
	}
}
