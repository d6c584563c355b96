/*
 * Holds the state that all screens share for the life of the process: one PlayerClient, the
 * account's node list and the logged-in user's details, each read and replaced through getters and
 * setters. onCreate also builds a thread that dumps the current logcat buffer into log.txt in the
 * app's files folder, but it does not start it; callers reach it through getWriteLogThread.
 * getAllChildNodeList filters the shared node list down to devices without touching the list
 * itself.
 */
package com.MeldeRix;

import android.app.Application;

import com.MeldeRix.entity.PlayNode;
import com.MeldeRix.entity.UserInfo;
import com.Player.Core.PlayerClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppMain extends Application {
	private PlayerClient playerclient;
	private List<PlayNode> nodeList = new ArrayList<PlayNode>();
	private UserInfo userInfo;
	private Thread writeLogThread;

	@Override
	public void onCreate() {
		super.onCreate();
		playerclient = new PlayerClient();
		// one thread for the whole run: a second start() throws, and the log button ignores it
		writeLogThread = new Thread() {
			@Override
			public void run() {
				try {
					// The -d option makes logcat print what is buffered and then exit, so the copy
					// loop below reaches end of stream instead of blocking forever.
					Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
					InputStream in = process.getInputStream();
					OutputStream out = new FileOutputStream(new File(getFilesDir(), "log.txt"));
					byte[] buffer = new byte[8192];
					// read returns -1 at end of stream, which the > 0 test also stops on; each
					// pass writes only the n bytes actually read.
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	public PlayerClient getPlayerclient() {
		return playerclient;
	}

	public void setPlayerclient(PlayerClient playerclient) {
		this.playerclient = playerclient;
	}

	public List<PlayNode> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
	}

	/** A new list of the device nodes, which the caller may change. */
	public List<PlayNode> getAllChildNodeList() {
		List<PlayNode> devices = new ArrayList<PlayNode>();
		for (PlayNode node : nodeList)
			if (node.isDevice)
				devices.add(node);
		return devices;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public Thread getWriteLogThread() {
		return writeLogThread;
	}
}
