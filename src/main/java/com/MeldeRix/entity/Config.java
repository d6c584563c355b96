package com.MeldeRix.entity;

import com.MeldeRix.utils.StreamData;

import java.io.File;

public class Config {
	/** The logged-in account's folder, for its pictures and recordings. */
	public static String UserDir;

	public static void InitUserDir(String address, String userName, String subDir) {
		// beside the config file, in the app's own folder
		UserDir = new File(StreamData.ConfigXmlname).getParent() + "/" + address + "_" + userName + "/" + subDir;
		new File(UserDir).mkdirs();
	}
}
