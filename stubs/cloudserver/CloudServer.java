/*
 * Stand-in for the device cloud that the player SDK logs in to; not part of the app. Start it by hand:
 * java -cp target/classes cloudserver.CloudServer PORT stubs/accounts.txt
 * Each line of the accounts file holds a user, the password and the account's nodes. A connection
 * sends "user password" on one line and gets "OK" with the nodes, or "ERR" with the reason code.
 */
package cloudserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class CloudServer {
	public static final int ERROR_NO_USER = -2;
	public static final int ERROR_PASSWORD = -3;

	public static void main(String[] args) throws IOException {
		serve(new ServerSocket(Integer.parseInt(args[0])), Path.of(args[1]));
	}

	public static void serve(ServerSocket server, Path accounts) throws IOException {
		List<String> lines = Files.readAllLines(accounts);
		while (true) {
			try (Socket socket = server.accept()) {
				String[] ask = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine().split(" ", 2);
				new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8).println(answer(lines, ask[0], ask.length > 1 ? ask[1] : ""));
			} catch (Exception e) {
				if (server.isClosed())
					return;
			}
		}
	}

	static String answer(List<String> lines, String user, String password) {
		for (String line : lines) {
			String[] words = line.trim().split("\\s+", 3);
			if (!line.startsWith("#") && words[0].equals(user))
				return words.length > 1 && words[1].equals(password) ? ("OK " + (words.length > 2 ? words[2] : "")).trim() : "ERR " + ERROR_PASSWORD;
		}
		return "ERR " + ERROR_NO_USER;
	}
}
