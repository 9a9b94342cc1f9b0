/*
 * Tests registration, login and score submission through the stat screens against a local HTTP
 * server process started once for the whole class. Each test points the gears.site property at
 * that server and reaches the screens through Options > Score. It then fills in fields, clicks,
 * and polls the main looper until the result of the background request appears in a text view, a
 * toast or a loaded page. The server keeps its users across the tests in the class, so each test
 * uses its own user name.
 */
package ru.vellevex.gears;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.vellevex.gears.GameJobsTest.open;
import static ru.vellevex.gears.GameJobsTest.tap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Register, login and score submit against the stat server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class StatTest {
	static Process server;
	static String site;
	SharedPreferences prefs;

	static int freePort() throws IOException {
		// Binding port 0 lets the system pick a free port. The socket is closed on return, so the
		// server process can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		int port = freePort();
		// Runs stubs/StatServer.java as a single-file source program, on the same JDK that runs
		// the tests, with the port as its argument. inheritIO sends its output to the test log.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StatServer.java", "" + port)
				.inheritIO().start();
		site = "http://127.0.0.1:" + port;
		// Tries to connect every 100 ms until the server listens, and gives up after 300 tries,
		// about 30 seconds.
		for (int i = 0;; i++)
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void setUp() {
		// Set again before every test, because one test points the property at a port where
		// nothing listens.
		System.setProperty("gears.site", site);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	static String get(String page) throws IOException {
		// Calls a server page directly, without going through the app, to seed users or read
		// results.
		try (InputStream in = new URL(site + "/gearsgame/stat/" + page).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// Stat requests run off the UI thread: run the main looper until their answer is shown
	static void answered(BooleanSupplier shown) throws InterruptedException {
		// Checks every 50 ms for at most 200 rounds, about 10 seconds, and idles the main looper
		// each round so posted UI updates can run.
		for (int i = 0; !shown.getAsBoolean(); i++) {
			assertTrue("no answer", i < 200);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Options > Score, as the game reaches the stat screens
	static setsMenu score() {
		gameMenu m = GameJobsTest.menu();
		tap(m.sf, m.menuOpt);
		setsMenu s = open(m, setsMenu.class).get();
		// With no stored user the Score entry leads to Register; with one stored it leads to
		// ScoreSubmit.
		tap(s.ov, s.SubmitScore);
		return s;
	}

	static Register register(String name, String pass, String mail) {
		Register r = open(score(), Register.class).get();
		r.uname.setText(name);
		r.upass.setText(pass);
		r.umail.setText(mail);
		r.okBtn.performClick();
		return r;
	}

	@Test
	public void registerSavesCredentials() throws Exception {
		Register r = register("tom", "secret1", "tom@mail.example");
		assertEquals(site + "/gearsgame/stat/add.php", shadowOf(r.wview).getLastLoadedUrl());
		assertEquals("the click leaves the request to another thread", "", r.res.getText().toString());
		answered(() -> r.res.length() > 0);
		assertTrue(r.res.getText().toString().startsWith("Sucsessfully registerd!"));
		// A successful registration stores the name and password for later submissions.
		assertEquals("tom", prefs.getString("uname", ""));
		assertEquals("secret1", prefs.getString("upass", ""));
		assertEquals(View.VISIBLE, r.closebtn.getVisibility());
		r.have.performClick();
		open(r, login.class);
	}

	@Test
	public void registerRefusesBadFieldsAndShowsOtherAnswers() throws Exception {
		Register r = register("bad name", "secret1", "tom@mail.example");
		// A name containing a space is refused locally with a toast. No request is made, so res
		// stays empty.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please, check your username"));
		assertEquals("", r.res.getText().toString());
		get("reg.php?name=ann&pass=pw&mail=ann@mail.example");
		Register taken = register("ann", "other", "ann@mail.example");
		answered(() -> taken.res.length() > 0);
		assertEquals("The name ann is taken\n", taken.res.getText().toString());
		assertEquals("", prefs.getString("uname", ""));
	}

	static login login(String name, String pass) {
		Register r = open(score(), Register.class).get();
		r.have.performClick();
		login l = open(r, login.class).get();
		((EditText) l.findViewById(R.id.username)).setText(name);
		((EditText) l.findViewById(R.id.userpass)).setText(pass);
		l.ok.performClick();
		return l;
	}

	@Test
	public void loginChecksTheUser() throws Exception {
		get("reg.php?name=kim&pass=k1&mail=kim@mail.example");
		login l = login("kim", "wrong");
		// A wrong password brings up one toast, keeps the login screen open and stores nothing.
		answered(() -> ShadowToast.shownToastCount() == 1);
		assertFalse(l.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unfortunately the user is not registered"));
		assertEquals("", prefs.getString("uname", ""));
		login ok = login("kim", "k1");
		assertFalse("the click leaves the request to another thread", ok.isFinishing());
		// A correct login finishes the screen once the answer arrives, and stores both values.
		answered(ok::isFinishing);
		assertEquals("kim", prefs.getString("uname", ""));
		assertEquals("k1", prefs.getString("upass", ""));
	}

	@Test
	public void submitSendsTotalAndShowsPlace() throws Exception {
		// A password with a space, as login may save it
		get("reg.php?name=bob&pass=b%201&mail=bob@mail.example");
		// The total is the sum of the stored level scores: 1050 + 900 = 1950. The stored password
		// containing a space must reach the server unchanged for the check to pass.
		prefs.edit().putString("uname", "bob").putString("upass", "b 1").putInt("1", 1050).putInt("2", 900).commit();
		ScoreSubmit s = open(score(), ScoreSubmit.class).get();
		assertEquals(site + "/gearsgame/stat/top.php", shadowOf(s.w).getLastLoadedUrl());
		s.submit.performClick();
		assertEquals("the click leaves the request to another thread", site + "/gearsgame/stat/top.php", shadowOf(s.w).getLastLoadedUrl());
		// Waits until the web view leaves the top page, which happens once the answer has arrived.
		answered(() -> !shadowOf(s.w).getLastLoadedUrl().endsWith("top.php"));
		assertEquals(site + "/gearsgame/stat/getres.php?score=1950", shadowOf(s.w).getLastLoadedUrl());
		assertTrue(get("top.php").contains("<li>bob 1950</li>"));
	}

	@Test
	public void submitShowsRefusalAndSilentServer() throws Exception {
		prefs.edit().putString("uname", "nobody").putString("upass", "x").commit();
		ScoreSubmit s = open(score(), ScoreSubmit.class).get();
		s.submit.performClick();
		answered(() -> ShadowToast.shownToastCount() == 1);
		// An unknown user gets the server's refusal text as a toast, trailing newline included.
		assertEquals("Wrong name or password\n", ShadowToast.getTextOfLatestToast());
		// Points the property at a port where nothing listens. site() reads the property on every
		// request, so the next submit fails and shows the connection toast.
		System.setProperty("gears.site", "http://127.0.0.1:" + freePort());
		s.submit.performClick();
		answered(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Check your internet connection and then try again", ShadowToast.getTextOfLatestToast());
		// Neither failure loads a new page into the web view.
		assertEquals(site + "/gearsgame/stat/top.php", shadowOf(s.w).getLastLoadedUrl());
	}
}
