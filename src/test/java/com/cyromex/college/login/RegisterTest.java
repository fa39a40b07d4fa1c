/*
 * Covers signing up, finding a lost password and the agreement screen. A LoginActivity row opens
 * RegisterActivity in sign-up or lost-password mode, and its next button starts VerifyCodeActivity
 * for a result. The code read from the server log by StandIn.smsCode is submitted there with a new
 * password, and the OK result is handed back so that RegisterActivity finishes. Each test uses its
 * own phone number, since the server remembers who has signed up, and refusals are checked by the
 * exact toast text the server sends.
 */
package com.cyromex.college.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.util.ShareData;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: signing up, finding a lost password and the sign-up agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void signUpThenLogIn() throws Exception {
		String phone = "13911000001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = open(login, R.id.login_register);
		assertEquals(register.getString(R.string.register), title(register));

		// A seven-digit number fails the local phone check, so nothing is started.
		type(register, R.id.phone, "1391100");
		register.findViewById(R.id.go_next).performClick();
		assertEquals(register.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).peekNextStartedActivity());

		setPassword(register, phone, "pw3");
		assertTrue(register.isFinishing());
		logIn(login, phone, "pw3");
	}

	@Test
	public void findLostPasswordThenLogIn() throws Exception {
		String phone = "13911000002";
		// Signs the user up directly through LoginBusiness, so the lost-password flow has an
		// existing account.
		StandIn.call(cb -> LoginBusiness.getVerifyCode(phone, cb));
		String code = StandIn.smsCode(phone);
		StandIn.call(cb -> LoginBusiness.register(phone, "123456", code, cb));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = open(login, R.id.login_forget_password);
		assertEquals(register.getString(R.string.login_find_pwd), title(register));
		// The agreement tip is hidden in lost-password mode.
		assertEquals(View.GONE, register.findViewById(R.id.register_tip).getVisibility());
		setPassword(register, phone, "pw4");
		assertTrue(register.isFinishing());
		logIn(login, phone, "pw4");
	}

	@Test
	public void signUpAgreementShowsArticle2() throws Exception {
		Intent intent = new Intent().putExtra(RegisterActivity.REGISTER_TYPE, RegisterActivity.TYPE_REGISTER);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		register.findViewById(R.id.register_tip).performClick();
		Intent started = shadowOf(register).getNextStartedActivity();
		assertEquals(RegisterAgreementActivity.class.getName(), started.getComponent().getClassName());

		RegisterAgreementActivity agreement =
				Robolectric.buildActivity(RegisterAgreementActivity.class, started).setup().get();
		assertEquals(agreement.getString(R.string.register_agreement), title(agreement));
		TextView content = (TextView) agreement.findViewById(R.id.agreement_content);
		// The agreement text loads from the server asynchronously.
		StandIn.waitFor(() -> content.getText().length() > 0);
		// article 2 of the stand-in's seed (article 1, about us, begins otherwise)
		assertTrue(content.getText().toString().startsWith("欢迎注册“大学新生”"));
	}

	@Test
	public void codeScreenShowsTheStandInsRefusals() throws Exception {
		String phone = "13911000003";
		StandIn.call(cb -> LoginBusiness.getVerifyCode(phone, cb));
		VerifyCodeActivity wrong = codeScreen(RegisterActivity.TYPE_REGISTER, phone);
		// Appending a digit makes the code wrong.
		submit(wrong, StandIn.smsCode(phone) + "0", "pw");
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());

		// the number is signed up now; a second sign-up with a fresh code is refused
		String code = StandIn.smsCode(phone);
		StandIn.call(cb -> LoginBusiness.register(phone, "123456", code, cb));
		StandIn.call(cb -> LoginBusiness.getVerifyCode(phone, cb));
		VerifyCodeActivity again = codeScreen(RegisterActivity.TYPE_REGISTER, phone);
		submit(again, StandIn.smsCode(phone), "pw");
		StandIn.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		// a lost password for a number never signed up
		String stranger = "13911000009";
		StandIn.call(cb -> LoginBusiness.getVerifyCode(stranger, cb));
		VerifyCodeActivity find = codeScreen(RegisterActivity.TYPE_FORGET_PASSWORD, stranger);
		submit(find, StandIn.smsCode(stranger), "pw");
		StandIn.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}

	@Test
	public void codeScreenSendsTheCodeAgainAfterTheCountdown() throws Exception {
		String phone = "13911000004";
		// The code screen opens with its resend button disabled while a countdown runs.
		VerifyCodeActivity screen = codeScreen(RegisterActivity.TYPE_REGISTER, phone);
		Button again = (Button) screen.findViewById(R.id.get_verify_code);
		assertFalse(again.isEnabled());
		// Advancing the main looper's clock by 61 seconds runs past the countdown, and the
		// button's label comes back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(screen.getString(R.string.get_verify_code), again.getText().toString());
		again.performClick();
		StandIn.waitFor(() -> !again.isEnabled());
		// Right after the resend, the button counts down from 59.
		assertEquals("59", again.getText().toString());
		// The resent code is the last one in the log, so smsCode picks it.
		submit(screen, StandIn.smsCode(phone), "pw");
		StandIn.waitFor(screen::isFinishing);

		// a refusal shows the server's reason and leaves the button for another try
		VerifyCodeActivity malformed = codeScreen(RegisterActivity.TYPE_REGISTER, "1391100");
		// Idles past the countdown, so that the button is enabled before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		malformed.findViewById(R.id.get_verify_code).performClick();
		StandIn.waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the button is enabled again for another try.
		assertTrue(malformed.findViewById(R.id.get_verify_code).isEnabled());
	}

	/** Clicks a row of the log-in screen and builds the RegisterActivity it starts. */
	private static RegisterActivity open(LoginActivity login, int id) {
		login.findViewById(id).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	/** Sends the phone, gives the code screen the stand-in's SMS code and the password, hands its result back. */
	private static void setPassword(RegisterActivity register, String phone, String password) throws Exception {
		type(register, R.id.phone, phone);
		register.findViewById(R.id.go_next).performClick();
		IntentForResult next = startedForResult(register, VerifyCodeActivity.class);

		VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, next.intent).setup().get();
		submit(code, StandIn.smsCode(phone), password);
		StandIn.waitFor(code::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		// The code screen's OK result is handed back by hand, after which RegisterActivity
		// finishes.
		shadowOf(register).receiveResult(next.intent, Activity.RESULT_OK, null);
	}

	/** Waits for the activity to start cls for a result (the log of started activities is shared). */
	public static IntentForResult startedForResult(Activity activity, Class<?> cls) throws Exception {
		// Peeks without removing until the head entry targets cls, and only then takes it, so an
		// unrelated start is never consumed by mistake.
		StandIn.waitFor(() -> {
			IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
			return next != null && next.intent.getComponent().getClassName().equals(cls.getName());
		});
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void logIn(LoginActivity login, String phone, String password) throws Exception {
		type(login, R.id.phone, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		StandIn.waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// user_info holds the phone of the account that has just logged in.
		assertTrue(ShareData.getShareStringData("user_info").contains(phone));
	}

	/**
	 * Builds the code screen directly from its mode and phone extras, without going through
	 * RegisterActivity.
	 */
	static VerifyCodeActivity codeScreen(int type, String phone) {
		Intent intent = new Intent().putExtra(RegisterActivity.REGISTER_TYPE, type)
				.putExtra(VerifyCodeActivity.PHONE, phone);
		return Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
	}

	public static void submit(VerifyCodeActivity screen, String code, String password) {
		type(screen, R.id.verify_code, code);
		type(screen, R.id.password, password);
		screen.findViewById(R.id.go_next).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}
}
