/*
 * Holds the details of one login (server address, user name, password and whether it ran in local
 * mode) fixed at construction and exposed read-only.
 */
package com.MeldeRix.entity;

public class UserInfo {
	private final String address;
	private final String userName;
	private final String password;
	private final boolean localMode;

	public UserInfo(String address, String userName, String password, String imsi, int port, boolean localMode) {
		this.address = address;
		this.userName = userName;
		this.password = password;
		this.localMode = localMode;
	}

	public String getAddress() {
		return address;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isLocalMode() {
		return localMode;
	}
}
