package com.MeldeRix.utils;

public class Utils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
