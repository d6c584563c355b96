/*
 * Stand-in for the vendor's player SDK client, a native library that no registry serves: only the
 * members that the app calls. LoginEx logs in to the stand-in cloud server (stubs/cloudserver) over
 * TCP, or in save mode 1 reads the nodes from the save file with no server.
 */
package com.Player.Core;

import com.Player.Source.TLoginParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PlayerClient {
	/** GetLastErrorEx after a LoginEx whose server can't be reached; the server sends the others. */
	public static final int ERROR_NO_SERVER = -1;

	private String address;
	private int port;
	private String userName;
	private String password;
	private int saveMode;
	private String saveDirName;
	private boolean login;
	private int lastError;
	private String[] nodes = new String[0];

	public int CLTStartClient(String address, int port) {
		this.address = address;
		this.port = port;
		return 1;
	}

	public void InitParam(String address, int port, String userName, String password, String imsi, TLoginParam param) {
		this.address = address;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public void SetSaveMode(int mode) {
		saveMode = mode;
	}

	/** The stand-in server serves one vendor: nothing here uses the flag. */
	public void SetVendorClientFlag(String flag, String customName) {
	}

	public void SetSaveDirName(String name) {
		saveDirName = name;
	}

	/** The stand-in writes no node list of its own: nothing here uses the flag. */
	public void setWriteLocal(boolean writeLocal) {
	}

	/** More than 0 on success; else GetLastErrorEx gives the reason. */
	public int LoginEx() {
		try {
			if (saveMode == 1) {
				File file = new File(saveDirName);
				String saved = file.exists() ? Files.readString(file.toPath()).trim() : "";
				nodes = saved.isEmpty() ? new String[0] : saved.split("\\s+");
			} else {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(address, port), 5000);
					socket.setSoTimeout(10000);
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
					out.println(userName + " " + password);
					String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
					String[] words = answer.split(" ");
					if (!"OK".equals(words[0])) {
						lastError = Integer.parseInt(words[1]);
						return 0;
					}
					nodes = Arrays.copyOfRange(words, 1, words.length);
				}
			}
		} catch (Exception e) {
			lastError = ERROR_NO_SERVER;
			return ERROR_NO_SERVER;
		}
		login = true;
		return 1;
	}

	public int GetLastErrorEx() {
		return lastError;
	}

	public boolean IsLogin() {
		return login;
	}

	/** The account's nodes from the last LoginEx, each "id:name:d" for a device or "id:name:f" for a folder. */
	public String[] GetNodeList() {
		return nodes;
	}

	public void RealseClient() {
		login = false;
		nodes = new String[0];
	}
}
