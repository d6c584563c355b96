package com.MeldeRix.entity;

import android.os.Environment;

import com.MeldeRix.utils.StreamData;

import java.io.File;

public class Config {
	/** The logged-in account's folder, for its pictures and recordings. */
	public static String UserDir;

	public static void InitUserDir(String address, String userName, String subDir) {
		UserDir = Environment.getExternalStorageDirectory() + "/" + StreamData.CustomName + "/" + address + "_" + userName + "/" + subDir;
		new File(UserDir).mkdirs();
	}
}
