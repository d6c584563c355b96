package com.MeldeRix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Player.Source.TLoginParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {
	public static TLoginParam initeLogin(Context context) {
		return new TLoginParam();
	}

	/** Keeps this start's date; true when no start was kept for this day, and so for this month. */
	public static boolean isDayOrMonthFirstStart(Context context) {
		SharedPreferences shared = context.getSharedPreferences("start", 0);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		boolean first = !today.equals(shared.getString("date", ""));
		shared.edit().putString("date", today).commit();
		return first;
	}
}
