package com.MeldeRix.utils;

/** What the screens share while the app runs. */
public class StreamData {
	/** host:port of the device cloud */
	public static String ServerAddress = "localhost:8300";
	public static String CustomName;
	public static String ConfigXmlname_1 = "config.xml";
	public static String ConfigXmlname;
	public static String NodelistXmlname_1 = "nodelist.xml";
	public static String NodelistXmlname;
	public static String UserName = "";
	public static String Password = "";
	public static String imsi;
	public static String Version;
	public static boolean isRemenber;
}
