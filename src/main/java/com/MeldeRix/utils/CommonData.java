package com.MeldeRix.utils;

import com.MeldeRix.AppMain;
import com.MeldeRix.entity.PlayNode;
import com.Player.Core.PlayerClient;

import java.util.ArrayList;
import java.util.List;

public class CommonData {
	/** Gives AppMain the nodes of the account that the client logged in to. */
	public static void GetDataFromServer(PlayerClient playerclient, AppMain appMain) {
		List<PlayNode> nodes = new ArrayList<PlayNode>();
		for (String item : playerclient.GetNodeList()) {
			String[] fields = item.split(":");
			nodes.add(new PlayNode(fields[0], fields[1], "d".equals(fields[2])));
		}
		appMain.setNodeList(nodes);
	}
}
