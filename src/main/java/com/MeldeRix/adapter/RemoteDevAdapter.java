/*
 * Backs a single-choice list of devices, one checkable row per PlayNode showing its name. The
 * selection is kept as a node id rather than a row position, so it stays with the same device when
 * the list is replaced by setNodeList, and disappears from view when that id is no longer present.
 * Each click stores the new id and asks the list to redraw, which rechecks every visible row
 * against it.
 */
package com.MeldeRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.MeldeRix.entity.PlayNode;

import java.util.ArrayList;
import java.util.List;

/** Lists the devices; a tap on a row selects that one device. */
public class RemoteDevAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Public so callers can read it directly; replacing it without setNodeList leaves the list
	 * view unaware until the next redraw.
	 */
	public List<PlayNode> nodeList = new ArrayList<PlayNode>();
	private String selectedID;

	public RemoteDevAdapter(Context context) {
		this.context = context;
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
		notifyDataSetChanged();
	}

	/** The selected device's id, null when none is. */
	public String getSelectedID() {
		return selectedID;
	}

	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new row is inflated from the platform's
		// single-choice layout, whose root is a CheckedTextView, which is what makes this cast
		// hold.
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		final PlayNode node = nodeList.get(position);
		view.setText(node.name);
		// While selectedID is null, equals returns false, so no row is checked until the first
		// tap; node.id itself must not be null here.
		view.setChecked(node.id.equals(selectedID));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading node from the closure, not from position, keeps a recycled row pointing
				// at the node it was last bound to.
				selectedID = node.id;
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
