/*
 * Tests changing the password from the Me tab. The first test follows the modify-password row to
 * VerifyCodeActivity, started for result with request 1101 and the modify type. It submits a wrong
 * code and then the right one, passes the result back to MainActivity, and proves the change by
 * logging in with the new password. The second test closes MainActivity right after tapping the
 * row and checks that nothing was started once the progress indicator is gone. RegisterTest
 * supplies the steps for finding the result intent and submitting the form.
 */
package com.cyromex.college.yjpmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.login.LoginBusiness;
import com.cyromex.college.login.RegisterActivity;
import com.cyromex.college.login.RegisterTest;
import com.cyromex.college.login.VerifyCodeActivity;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.util.ProgressUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 17: changing the password from the Me tab with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void changePasswordFromMeTabThenLogIn() throws Exception {
		String phone = "13911000017";
		StandIn.logInNewUser(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab3).performClick();
		main.findViewById(R.id.main_mine_modify_pwd_view).performClick();
		IntentForResult next = RegisterTest.startedForResult(main, VerifyCodeActivity.class);
		assertEquals(1101, next.requestCode);
		// Reading the type with 0 as default makes a missing extra fail the check.
		assertEquals(RegisterActivity.TYPE_MODIFY_PASSWORD,
				next.intent.getIntExtra(RegisterActivity.REGISTER_TYPE, 0));

		VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, next.intent).setup().get();
		assertEquals(code.getString(R.string.set_password),
				((TextView) code.findViewById(R.id.title)).getText().toString());
		// Appending 0 to the code StandIn.smsCode gives for the phone makes it wrong; the screen
		// must stay open after the error toast.
		RegisterTest.submit(code, StandIn.smsCode(phone) + "0", "pw17");
		StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(code.isFinishing());

		RegisterTest.submit(code, StandIn.smsCode(phone), "pw17");
		StandIn.waitFor(code::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		// Hands the result back to MainActivity with the intent it started, as the platform would
		// once the screen finishes.
		shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, null);

		// Logging in with the new password proves the change was stored; the returned user_name is
		// the phone number.
		LoginResponse user = StandIn.call(cb -> LoginBusiness.login(phone, "pw17", cb));
		assertEquals(phone, user.mUserBean.user_name);
	}

	@Test
	public void screenClosedBeforeTheCodeIsSentOpensNothing() throws Exception {
		StandIn.logInNewUser("13911000018");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab3).performClick();
		shadowOf(main.get()).clearNextStartedActivities();
		main.get().findViewById(R.id.main_mine_modify_pwd_view).performClick();
		// Tears MainActivity down right after the tap, so any reply that comes later must not
		// start VerifyCodeActivity.
		main.pause().stop().destroy();
		// The progress indicator going away marks the end of the request, after which an empty
		// start list means nothing opened.
		StandIn.waitFor(() -> !ProgressUtil.isShow());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}
}
