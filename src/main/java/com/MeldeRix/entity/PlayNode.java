package com.MeldeRix.entity;

/** A node of the account: a device or a folder. */
public class PlayNode {
	public final String id;
	public final String name;
	public final boolean isDevice;

	public PlayNode(String id, String name, boolean isDevice) {
		this.id = id;
		this.name = name;
		this.isDevice = isDevice;
	}

	@Override
	public String toString() {
		return name;
	}
}
