/*
 * Wraps the system WifiManager for three jobs: scanning, reading the connected network's name and
 * telling whether a scanned network is secured. scan stores its results in the public listResult,
 * which stays null until scan is first called.
 */
package com.MeldeRix.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiAdmin {
	private final WifiManager wifiManager;
	/** The results of the last scan. */
	public List<ScanResult> listResult;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void scan() {
		// startScan only requests a new scan; getScanResults then returns whatever results the
		// system holds at that moment, which can come from an earlier scan.
		wifiManager.startScan();
		listResult = wifiManager.getScanResults();
	}

	/** The connected network's name, without the quotes that Android adds. */
	public String getSSID() {
		String ssid = wifiManager.getConnectionInfo().getSSID();
		// A value such as "Home" inside quotes becomes Home; a value without both quotes is
		// returned unchanged.
		return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
	}

	public static boolean isNeedPassword(ScanResult result) {
		String capabilities = result.capabilities;
		// Matches the bracketed capability text: "[WPA2-PSK-CCMP][ESS]" contains PSK and needs a
		// password, while "[ESS]" alone does not.
		return capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP");
	}
}
