/*
 * Robolectric tests of the splash and login screens against a local cloud server stub. Before each
 * test, AcLogin's saved files are removed, CloudServer is started on a free port with accounts
 * from stubs/accounts.txt, StreamData.ServerAddress is pointed at that port and the network is
 * marked connected. Tests fill AcLogin's fields and click its buttons, then use waitFor to step
 * the main looper until a screen opens or a toast appears. They finally check AppMain's shared
 * state, the services started and the saved files.
 */
package com.MeldeRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.MeldeRix.entity.Config;
import com.MeldeRix.utils.StreamData;
import com.Player.Core.PlayerClient;
import com.hkstreamnew.dorling.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/** Where AcLogin keeps its files on a device; the host has no such folder until a test makes it. */
	static final File DATA = new File("/data/data/com.hkstreamnew.dorling");
	/**
	 * Holds the saved server, user and password; tests wait until it is non-empty before reading
	 * it rather than reading it at once.
	 */
	static final File CONFIG = new File(DATA, "config.xml");
	/**
	 * Read by local-mode login; the test writes it in the id:name:type line form, with d marking a
	 * device.
	 */
	static final File NODES = new File(DATA, "nodelist.xml");

	/**
	 * Bound to port 0 so the system picks a free port; closing it during a test makes the server
	 * unreachable.
	 */
	ServerSocket server;
	AppMain app;

	@Before
	public void setUp() throws IOException {
		// Removing the saved files stops a login remembered by an earlier test from logging in by
		// itself in this one.
		DATA.mkdirs();
		CONFIG.delete();
		NODES.delete();
		new File(DATA, "localhost_demo").delete();
		server = new ServerSocket(0);
		// serve blocks while it accepts connections, so it runs on its own thread while the test
		// drives the UI.
		new Thread(() -> {
			try {
				CloudServer.serve(server, Paths.get("stubs/accounts.txt"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		// The chosen port flows into the login, which is why the alarm service's port extra is
		// later compared with it.
		StreamData.ServerAddress = "localhost:" + server.getLocalPort();
		StreamData.UserName = StreamData.Password = "";
		app = (AppMain) RuntimeEnvironment.getApplication();
		setNetwork(true);
	}

	@After
	public void tearDown() throws IOException {
		server.close();
	}

	void setNetwork(boolean connected) {
		// A null active network makes ApplicationUtils.netState return false, which the login
		// reports with the net_error toast.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected ? ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper, 100 ms of its clock a step, until done or five seconds have passed. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each step also sleeps 10 ms of real time so server and file threads can progress; on
		// timeout it returns quietly, and the caller's next assertion fails instead. For example,
		// a two-second splash delay passes after about 20 steps.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static String next(Activity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so a second call on the same
		// activity sees the screen started after it.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	AcLogin login(String user, String password, boolean remember) {
		AcLogin login = Robolectric.setupActivity(AcLogin.class);
		login.editUser.setText(user);
		login.editPassword.setText(password);
		login.cbRemeber.setChecked(remember);
		// The click only starts the login; callers check the outcome with next or refusal.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The toast that the next login click gives, the screen staying. */
	String refusal(AcLogin login) throws InterruptedException {
		// Comparing counts detects a new toast even when its text matches the previous one.
		int shown = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertNull(shadowOf(login).peekNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void splashOpensLoginThenMainOnceLoggedIn() throws Exception {
		AcLogo logo = Robolectric.setupActivity(AcLogo.class);
		// The splash's anim view must already have an animation attached when setup returns.
		assertNotNull(logo.anim.getAnimation());
		assertEquals(AcLogin.class.getName(), next(logo));
		assertEquals(AcMain.class.getName(), next(login("demo", "123456", false)));
		// Once logged in, this second splash class goes straight to AcMain instead of the login.
		assertEquals(AcMain.class.getName(), next(Robolectric.setupActivity(AcLogo1.class)));
	}

	@Test
	public void loginOpensMainWithTheAccountsNodesAndServices() throws Exception {
		AcLogin login = login("demo", "123456", true);
		assertEquals(AcMain.class.getName(), next(login));
		assertTrue(app.getPlayerclient().IsLogin());
		assertEquals("demo", app.getUserInfo().getUserName());
		assertEquals(3, app.getNodeList().size());
		// getAllChildNodeList is a device-only copy, so its index 1 need not be index 1 of the
		// full node list.
		assertEquals("3", app.getAllChildNodeList().get(1).id);
		assertTrue(new File(Config.UserDir).isDirectory());
		ShadowApplication services = shadowOf(app);
		// The services must start in this order: AlarmService first, carrying the user and port
		// extras, then PushService.
		Intent alarm = services.getNextStartedService();
		assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
		assertEquals("demo", alarm.getStringExtra("user"));
		assertEquals(server.getLocalPort(), alarm.getIntExtra("port", 0));
		assertEquals(PushService.class.getName(), services.getNextStartedService().getComponent().getClassName());
		waitFor(() -> CONFIG.length() > 0);
		// The password is saved as plain text, with the username attribute written just before it.
		assertTrue(new String(Files.readAllBytes(CONFIG.toPath())).contains("username=\"demo\" password=\"123456\""));
		// Remember checked sets auto to 1 in the AcAccountManage preferences, which the
		// remembered-login test relies on.
		assertEquals(1, login.getSharedPreferences("AcAccountManage", 0).getInt("auto", 0));
	}

	@Test
	public void loginRefusalsKeepTheLoginScreen() throws Exception {
		AcLogin login = Robolectric.setupActivity(AcLogin.class);
		assertEquals(login.getString(R.string.enter_user_name), refusal(login));
		login.editUser.setText("demo");
		assertEquals(login.getString(R.string.enter_password), refusal(login));
		login.editPassword.setText("wrong");
		setNetwork(false);
		assertEquals(login.getString(R.string.net_error), refusal(login));
		setNetwork(true);
		assertEquals(login.getString(R.string.login_wrong_password), refusal(login));
		login.editUser.setText("nobody");
		assertEquals(login.getString(R.string.login_no_user), refusal(login));
		server.close();
		assertEquals(login.getString(R.string.login_unreachable), refusal(login));
		assertFalse(login.isFinishing());
		assertFalse(app.getPlayerclient().IsLogin());
	}

	@Test
	public void serverAddressIsKeptAndReadBackNextTime() {
		AcLogin login = Robolectric.setupActivity(AcLogin.class);
		login.findViewById(R.id.server_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.button2_cancel).performClick();
		assertFalse(popup.isShowing());
		login.findViewById(R.id.server_btn).performClick();
		((EditText) popup.getContentView().findViewById(R.id.server_id)).setText("myhost");
		// Set before OK so this user name goes into the file; its quote, ampersand and angle
		// characters must survive the write and the parser's unescaping.
		StreamData.UserName = "a&<\"b'";
		popup.getContentView().findViewById(R.id.button1_sure).performClick();
		assertFalse(popup.isShowing());
		assertEquals("myhost:8300", StreamData.ServerAddress);
		login.findViewById(R.id.server_btn).performClick();
		((EditText) popup.getContentView().findViewById(R.id.server_id)).setText("myhost:");
		popup.getContentView().findViewById(R.id.button1_sure).performClick();
		assertEquals("myhost:8300", StreamData.ServerAddress);
		// Changing the static values proves the next AcLogin reloads them from the file instead of
		// keeping what is in memory.
		StreamData.ServerAddress = "other:1";
		StreamData.UserName = "";
		AcLogin again = Robolectric.setupActivity(AcLogin.class);
		assertEquals("myhost:8300", StreamData.ServerAddress);
		assertEquals("a&<\"b'", again.editUser.getText().toString());
	}

	@Test
	public void rememberedLoginLogsInByItselfUntilLogout() throws Exception {
		next(login("demo", "123456", true));
		waitFor(() -> CONFIG.length() > 0);
		// A new PlayerClient is logged out, and clearing the password means the automatic login
		// can only use the saved config.
		app.setPlayerclient(new PlayerClient());
		StreamData.Password = "";
		AcLogin auto = Robolectric.setupActivity(AcLogin.class);
		assertEquals(AcMain.class.getName(), next(auto));
		assertTrue(app.getPlayerclient().IsLogin());
		// The isFromLogout extra must switch auto back to 0 and must open no screen.
		AcLogin out = Robolectric.buildActivity(AcLogin.class, new Intent(app, AcLogin.class).putExtra("isFromLogout", true)).setup().get();
		assertEquals(0, out.getSharedPreferences("AcAccountManage", 0).getInt("auto", 1));
		assertNull(shadowOf(out).peekNextStartedActivity());
	}

	@Test
	public void localModeTakesTheSavedNodesWithNoServer() throws Exception {
		// With the server closed, reaching AcMain shows that local mode never contacts it.
		server.close();
		Files.write(NODES.toPath(), "7:Cam:d".getBytes());
		AcLogin login = Robolectric.setupActivity(AcLogin.class);
		login.LoginServer(true);
		assertEquals(AcMain.class.getName(), next(login));
		assertTrue(app.getUserInfo().isLocalMode());
		assertEquals("7", app.getNodeList().get(0).id);
		NODES.delete();
		login = Robolectric.setupActivity(AcLogin.class);
		login.LoginServer(true);
		assertEquals(AcMain.class.getName(), next(login));
		// Without a saved node file, local mode still opens AcMain, with an empty node list.
		assertTrue(app.getNodeList().isEmpty());
	}

	@Test
	public void buttonsClearTheUserAndOpenTheirScreens() throws Exception {
		AcLogin login = Robolectric.setupActivity(AcLogin.class);
		login.editUser.setText("demo");
		login.findViewById(R.id.txt_forget).performClick();
		// Opening the forget screen is checked at once, with no waitFor, and the typed user goes
		// along as its user extra.
		Intent forget = shadowOf(login).getNextStartedActivity();
		assertEquals(AcForgetPassword.class.getName(), forget.getComponent().getClassName());
		assertEquals("demo", forget.getStringExtra("user"));
		login.findViewById(R.id.clear_btn).performClick();
		assertEquals("", login.editUser.getText().toString());
		login.findViewById(R.id.txt_register).performClick();
		assertEquals(AcRegister.class.getName(), next(login));
		login.findViewById(R.id.login_demo).performClick();
		assertEquals(AcTest.class.getName(), next(login));
	}
}
