/*
 * A dialog that combines a date picker and a 24-hour time picker, limited to whole calendar years,
 * and reports the choice through a callback when OK is pressed. The constructor inflates the
 * layout, sets the date limits from the two years and wires the buttons. onClick then reads both
 * pickers at that moment and passes them on with a one-based month.
 */
package com.MeldeRix.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.hkstreamnew.dorling.R;

import java.util.Calendar;

/** Picks a date, in the years from startYear to endYear, and a time. */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public interface OnDateTimeSetListener {
		/** monthOfYear runs from 1 to 12. */
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private final OnDateTimeSetListener listener;

	public MyTimePickerDialog(Context context, int theme, int startYear, int endYear, String title, OnDateTimeSetListener listener) {
		super(context, theme);
		this.listener = listener;
		// Inflating with a null root is needed because the view is handed to setView rather than
		// attached to a parent here.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dl_time_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based constants, so JANUARY with day 1 and time 0:00:00 is the
		// earliest moment of startYear.
		calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
		datePicker.setMinDate(calendar.getTimeInMillis());
		// 23:59:59 on 31 December keeps the whole last day of endYear selectable; for example,
		// endYear 2030 allows 31 December 2030.
		calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMaxDate(calendar.getTimeInMillis());
		setTitle(title);
		setView(view);
		// The dialog itself is the positive button's listener, so OK ends up in onClick below.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		// A null listener still lets Cancel dismiss the dialog, but no date is reported.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker months run from 0 to 11, hence the + 1; a picker on May gives getMonth 4, and
		// the listener receives 5.
		listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
	}
}
