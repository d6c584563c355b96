/*
 * Shows scan results in the platform's one-line list row. It relies on ArrayAdapter for inflation
 * and view reuse, then overwrites the row text with the network's SSID.
 */
package com.MeldeRix.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** A row for each scanned network, with its SSID. */
public class ScanWifiAdapter extends ArrayAdapter<ScanResult> {
	public ScanWifiAdapter(Context context, List<ScanResult> results) {
		super(context, android.R.layout.simple_list_item_1, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView fills the TextView with the item's toString, which is the whole
		// ScanResult; the next line replaces that text with the SSID alone.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).SSID);
		return view;
	}
}
