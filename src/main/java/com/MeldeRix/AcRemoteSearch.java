/*
 * Screen where the user picks a start and end time and a device, then opens AcRemotePlay for that
 * device. onCreate wires the click listeners and fills both time fields with a range from the same
 * clock time one day ago up to now via initeDate. It then attaches a tappable header that expands
 * or collapses the device list, and fills the event-type spinner from a string array. The range
 * lives in the static startTime and endTime, which the picker callbacks overwrite and CheckTime
 * compares before the search button launches AcRemotePlay.
 */
package com.MeldeRix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.MeldeRix.adapter.RemoteDevAdapter;
import com.MeldeRix.entity.PlayNode;
import com.MeldeRix.entity.Show;
import com.MeldeRix.ui.component.MyTimePickerDialog;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.hkstreamnew.dorling.R;

import java.util.Calendar;
import java.util.List;

public class AcRemoteSearch extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	EditText etStart;
	EditText etEnd;

	MyTimePickerDialog startMtd;
	MyTimePickerDialog endMtd;

	public static List<TVideoFile> data;

	public static TDateTime startTime;

	public static TDateTime endTime;

	public ListView listView;

	public AppMain appMain;

	public View header;

	public View headRoot;

	public ImageView imgExpand;
	RemoteDevAdapter remoteAdapter;

	private String deviceId;
	final String KEY_NAME = "NAME";
	final String KEY_ID = "ID";

	private Spinner spType;

	private ArrayAdapter<String> adapter;

	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_remote_search);

		etStart = (EditText) findViewById(R.id.et_start);
		etEnd = (EditText) findViewById(R.id.et_end);

		listView = (ListView) findViewById(R.id.lv_device);

		deviceId = getIntent().getStringExtra("currentId");
		findViewById(R.id.back_btn).setOnClickListener(this);
		etEnd.setOnClickListener(this);
		etStart.setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		// initeDate must run before showData and the pickers: it creates startTime and endTime and
		// assigns appMain, which showData needs when expanding.
		initeDate();

		header = LayoutInflater.from(this).inflate(R.layout.layout_device_list_header, null);

		headRoot = header.findViewById(R.id.list_header);
		imgExpand = (ImageView) header.findViewById(R.id.img_expand);
		headRoot.setOnClickListener(this);
		// The header is added before setAdapter, which older Android releases require for ListView
		// headers.
		listView.addHeaderView(header);

		remoteAdapter = new RemoteDevAdapter(this);

		listView.setAdapter(remoteAdapter);

		// isShow starts true, so this first call takes the collapse branch: the list opens empty
		// with the unexpand icon and isShow becomes false.
		showData();

		spType = (Spinner) findViewById(R.id.sp_event);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(
				R.array.record_event_type));

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spType.setAdapter(adapter);

		spType.setOnItemSelectedListener(this);

		spType.setSelection(0);

	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1 for both times. Going back one DATE rolls the
	 * month and year when needed, so day 1 of month 1 yields the last day of month 12 of the
	 * previous year.
	 */
	void initeDate() {
		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		startTime = new TDateTime();
		endTime = new TDateTime();

		endTime.iYear = year;
		endTime.iMonth = month;
		endTime.iDay = day;
		endTime.iHour = hour;
		endTime.iMinute = minute;
		endTime.iSecond = mCalendar.get(Calendar.SECOND);
		mCalendar.add(Calendar.DATE, -1);
		startTime.iYear = mCalendar.get(Calendar.YEAR);
		startTime.iMonth = mCalendar.get(Calendar.MONTH) + 1;
		startTime.iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		startTime.iHour = hour;
		startTime.iMinute = minute;
		startTime.iSecond = mCalendar.get(Calendar.SECOND);

		// Month, day and hour are not padded but the minute is, so hour 9 and minute 5 show as
		// "9:05".
		etStart.setText(new StringBuilder().append(startTime.iYear).append("-").append(startTime.iMonth).append("-").append(startTime.iDay).append(" ").append(hour).append(":")
				.append(String.format("%02d", minute)));
		etEnd.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(String.format("%02d", minute)));
		// appMain is the application context cast to AppMain; the expand branch of showData reads
		// its device nodes.
		appMain = (AppMain) getApplicationContext();
	}

	/**
	 * True means the next showData call collapses the list; each header tap flips it.
	 */
	boolean isShow = true;

	public void showData() {
		if (!isShow) {
			isShow = true;
			// Expanding reloads the full child node list from AppMain each time rather than
			// reusing an earlier list.
			List<PlayNode> listNode = appMain.getAllChildNodeList();
			remoteAdapter.setNodeList(listNode);
			imgExpand.setImageResource(R.drawable.expand);
		} else {
			isShow = false;
			remoteAdapter.nodeList.clear();
			remoteAdapter.notifyDataSetChanged();
			imgExpand.setImageResource(R.drawable.unexpand);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.et_start:
				// The picker is built once on first tap and reused. Its callback writes straight
				// into the shared startTime with seconds set to 0, and rewrites the field in the
				// same text format as initeDate.
				if (startMtd == null)
					startMtd = new MyTimePickerDialog(this, R.style.MMTheme_DataSheet, 2000, 2025, getString(R.string.start_time), new MyTimePickerDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
							startTime.iYear = year;
							startTime.iMonth = monthOfYear;
							startTime.iDay = dayOfMonth;
							startTime.iHour = hour;
							startTime.iMinute = minute;
							startTime.iSecond = 0;
							etStart.setText(new StringBuilder().append(year).append("-").append(monthOfYear).append("-").append(dayOfMonth).append(" ").append(hour).append(":")
									.append(String.format("%02d", minute)));
						}
					});
				startMtd.show();
				break;
			case R.id.et_end:
				if (endMtd == null)
					endMtd = new MyTimePickerDialog(this, R.style.MMTheme_DataSheet, 2000, 2025, getString(R.string.end_time), new MyTimePickerDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
							etEnd.setText(new StringBuilder().append(year).append("-").append(monthOfYear).append("-").append(dayOfMonth).append(" ").append(hour).append(":")
									.append(String.format("%02d", minute)));
							endTime.iYear = year;
							endTime.iMonth = monthOfYear;
							endTime.iDay = dayOfMonth;
							endTime.iHour = hour;
							endTime.iMinute = minute;
							endTime.iSecond = 0;
						}
					});
				endMtd.show();
				break;
			case R.id.search_btn:
				// An invalid range only shows a toast and the screen stays open.
				if (!CheckTime()) {
					Show.toast(this, R.string.start_big_end);
					return;
				}

				// The adapter's current selection replaces the id that came in the intent, so the
				// search always uses what is ticked in the list.
				deviceId = remoteAdapter.getSelectedID();

				// A null or empty selection blocks the search.
				if (TextUtils.isEmpty(deviceId)) {
					Show.toast(this, R.string.no_device_selected);
					return;
				}
				// Only the title and device id go into the intent; the time range stays in the
				// static startTime and endTime.
				Intent intent = new Intent(this, AcRemotePlay.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("currentId", deviceId);
				this.startActivity(intent);
				break;
			case R.id.list_header:
				showData();

				break;

			default:
				break;
		}

	}

	/**
	 * Compares year, then month, then day, and on the same day minutes since midnight; seconds are
	 * ignored. An earlier year or month returns true at once. On the same day, start 9:59 (599)
	 * and end 10:00 (600) pass, while equal times such as 630 and 630 fail.
	 */
	private boolean CheckTime() {
		if (startTime.iYear > endTime.iYear)
			return false;
		if (startTime.iYear == endTime.iYear) {
			if (startTime.iMonth > endTime.iMonth)
				return false;
			else if (startTime.iMonth == endTime.iMonth) {
				if (startTime.iDay > endTime.iDay)
					return false;
				else if (startTime.iDay == endTime.iDay) {
					int startMinute = startTime.iHour * 60 + startTime.iMinute;
					int endMinute = endTime.iHour * 60 + endTime.iMinute;
					if (startMinute >= endMinute) {
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
