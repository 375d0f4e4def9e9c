/*
 * Drives the app's push handling against the replacement site that `Site.start` sets up, plus a
 * "register" route at the server URL that records each registration body posted to it. `setUp`
 * makes AsyncTasks run inline and gives the app a phone-state permission and a device id, so the
 * posted body can be matched exactly. `deliver` stands in for the push service by running
 * GCMIntentService on its own worker looper, and `splash` restarts the app without letting it move
 * on to Home. The tests check a single server registration, stored and listed messages, a repeated
 * message, and a refused registration that is posted again on the next start.
 */
package com.branorex.songs.downloader.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.songs.downloader.GCMIntentService;
import com.branorex.songs.downloader.Home;
import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.Site;
import com.branorex.songs.downloader.Splash;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import musicsite.MusicSite;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The device id that the TelephonyManager shadow returns; BODY is the form body the register
	 * route must record for it with the id used in registration().
	 */
	private static final String IMEI = "356938035643809";
	private static final String BODY = "imei=" + IMEI + "&regId=APA91b-reg";
	private Application app;
	private MusicSite site;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run on the calling thread, so their HTTP work has finished before the next
		// assertion runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Site.start sends the app's http traffic through the local proxy to MusicSite.
		site = Site.start();
		// Adds the route that records the registration posts.
		site.route("register", CommonUtilities.SERVER_URL);
		// The permission and device id are needed so the posted body carries this exact id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void tearDown() {
		// Clears the proxy properties and the executor override so the next test starts from
		// defaults.
		Site.stop();
		ShadowPausedAsyncTask.reset();
	}

	/** Plays the push service: hands the intent to GCMIntentService and waits for its worker thread. */
	private void deliver(Intent intent) {
		// startCommand hands the intent to the service, which queues the work on its own looper
		// thread rather than the main one.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		// That looper lives in a private field of the service, so it is read reflectively.
		Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
		// Runs the queued handling of the intent to completion.
		shadowOf(worker).idle();
		// Quit as onDestroy would, without the controller idling the main looper.
		worker.quit();
	}

	/**
	 * A registration result as the push service would broadcast it.
	 */
	private static Intent registration(String regId) {
		return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", regId);
	}

	/**
	 * Only the date, title and text vary; the main title and url are fixed.
	 */
	private static Intent message(String date, String title, String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("date", date)
				.putExtra("maintitle", "Hindi").putExtra("title", title).putExtra("message", text)
				.putExtra("url", "http://music-updates.example/new");
	}

	/**
	 * setup() runs Splash through resume, and idle() runs only work that is due now, so the
	 * delayed move to Home does not happen.
	 */
	private static ActivityController<Splash> splash() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Lets the start's posted work, such as the registration check, run before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void registrationReachesServerOnce() {
		// The first start has no registration id yet, so nothing is posted.
		splash().destroy();
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		deliver(registration("APA91b-reg"));
		// The register route saw exactly one post, with the expected body.
		assertEquals(Collections.singletonList(BODY), site.registrations());
		assertEquals("APA91b-reg", GCMRegistrar.getRegistrationId(app));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		// A second start finds the id already registered on the server and posts nothing.
		splash();
		assertEquals(1, site.registrations().size());
	}

	@Test
	public void receivedMessagesAreStoredAndListed() {
		// Opened before any message arrives, the screen shows only its empty notice.
		MusicUpdates empty = updates();
		TextView notext = empty.findViewById(R.id.notext);
		assertEquals(View.VISIBLE, notext.getVisibility());
		assertTrue(notext.getText().toString().startsWith("No Updates Recieved Yet"));

		splash();
		deliver(message("2024-05-01", "First", "One new song"));
		// The service holds a wake lock while it handles the message.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The lock is released only once the main looper runs, so the release is posted there.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(lock.isHeld());
		// The first broadcast the app sends is "Hello", carrying the message text.
		Intent hello = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("Hello", hello.getAction());
		assertEquals("One new song", hello.getStringExtra("message"));

		deliver(message("2024-05-02", "Second", "Two new songs"));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = updates().findViewById(R.id.listView1);
		// Rows are listed newest first.
		assertEquals(Arrays.asList("Second: Two new songs", "First: One new song"), rows(list));
	}

	/** Music Updates as Home opens it. */
	private static MusicUpdates updates() {
		// Opened through Home's button so the intent matches the one Home really sends.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.musicupdates).performClick();
		return Robolectric.buildActivity(MusicUpdates.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Builds every row fresh from the adapter and joins its title and message, as in "First: One
	 * new song".
	 */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a new row each time.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.mess)).getText());
		}
		return rows;
	}

	@Test
	public void duplicateMessageAndRefusedRegistration() {
		// The same date, title and text delivered twice.
		deliver(message("2024-05-01", "First", "One new song"));
		deliver(message("2024-05-01", "First", "One new song"));
		GCMDbAdapter db = new GCMDbAdapter(app).open();
		// Only one stored row shows the repeat was dropped.
		assertEquals(1, db.fetchAllgcmmess().getCount());

		// With refuse set, the route still records the post but the app is left unregistered.
		site.refuse = true;
		splash().destroy();
		deliver(registration("APA91b-reg"));
		// The refused post counts as the one recorded body.
		assertEquals(1, site.registrations().size());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		// The next start finds the id but no registration on the server, and posts it again.
		site.refuse = false;
		splash();
		// Two identical bodies: the refused one and the retry.
		assertEquals(Arrays.asList(BODY, BODY), site.registrations());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}
}
