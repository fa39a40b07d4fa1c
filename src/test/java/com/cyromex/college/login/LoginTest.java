/*
 * Checks the app's start and log-in against the server: the launcher is the log-in screen, a
 * stored user_id logs in by itself, a wrong and then a right password, and a reply that is not
 * JSON. A successful log-in finishes LoginActivity, starts MainActivity and leaves the user's data
 * in ShareData.
 */
package com.cyromex.college.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyromex.college.AppStart;
import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.Worker;
import com.cyromex.college.util.ShareData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start and logging in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void launcherOpensLogInAndStoredUserLogsInByItself() throws Exception {
		assertEquals(LoginActivity.class, AppStart.launcher());
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(first.findViewById(R.id.login).isShown());

		// With a user id stored, the log-in screen fetches that user and moves on without input;
		// 10001 is the id the server gives to 13800138000, as the next test shows.
		ShareData.setShareStringData("user_id", "10001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		StandIn.waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ShareData.getShareStringData("user_info").contains("13800138000"));
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		login.findViewById(R.id.login).performClick();
		// The wrong password ends in a non-empty toast, and the screen stays open.
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		assertTrue(!login.isFinishing());

		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		StandIn.waitFor(login::isFinishing);
		assertEquals("10001", ShareData.getShareStringData("user_id"));
		assertEquals("", ShareData.getShareStringData("user_pwd"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** A reply that is not JSON (here a picture) ends in onFailed, so the screen's progress closes. */
	@Test
	public void replyThatIsNotJsonFails() throws Exception {
		// A GET request whose URL answers with a picture instead of JSON.
		IRequest picture = new IRequest() {
			@Override
			public HTTP_METHOD getHTTPMethod() {
				return HTTP_METHOD.GET;
			}

			@Override
			public String getUrl() {
				return "https://college.example/Uploads/advert/1.png";
			}
		};
		AssertionError failed = assertThrows(AssertionError.class,
				() -> StandIn.call(cb -> Worker.getInstance().excute(picture, cb)));
		// call turns onFailed into an AssertionError, and the test expects error code 1001 at the
		// start of its message.
		assertTrue(failed.getMessage(), failed.getMessage().startsWith("failed 1001 "));
	}
}
