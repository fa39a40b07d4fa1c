/*
 * Tests the invite screen reached from the Me tab. open signs up a user, sets a nick name, opens
 * MainActivity, clicks the Me tab and its invite row, and builds InvateActivity from the intent
 * that click started. invite types a number, presses the button and waits for a toast. The tests
 * check that a successful reply is both toasted and shown in the verify_code view. They also check
 * that a malformed or repeated number is only toasted and leaves that view unchanged.
 */
package com.cyromex.college.yjpmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.yjpmine.invate.InvateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: invite a friend by phone number, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class InvateTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	private static InvateActivity open(String phone) throws Exception {
		StandIn.logInNewUser(phone);
		// The nick name is set before MainActivity is built; the successful reply is expected to
		// contain it.
		StandIn.call(cb -> MineBusiness.modifyUserInfo(MineBusiness.TYPE_NICK_NAME, "阿华", cb));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab3).performClick();
		main.findViewById(R.id.main_mine_invite_view).performClick();
		return Robolectric.buildActivity(InvateActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Types the phone, sends and returns the toast the reply gave. */
	private static String invite(InvateActivity invate, String phone) throws Exception {
		// Clearing toasts first means an older toast cannot end the wait below.
		ShadowToast.reset();
		((EditText) invate.findViewById(R.id.phone)).setText(phone);
		invate.findViewById(R.id.btn).performClick();
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void inviteShowsTheReply() throws Exception {
		InvateActivity invate = open("13915000004");
		// Spaces around the number do not make it malformed: the reply is the successful one.
		String reply = invite(invate, " 13915000090 ");
		assertTrue(reply, reply.contains("阿华") && reply.contains("http://college.example/"));
		assertEquals(reply, ((TextView) invate.findViewById(R.id.verify_code)).getText().toString());
	}

	@Test
	public void malformedOrRepeatedPhoneIsRefused() throws Exception {
		InvateActivity invate = open("13915000005");
		TextView result = invate.findViewById(R.id.verify_code);
		// Ten digits are refused before anything is written to verify_code, which stays empty.
		assertEquals("手机号码格式不正确", invite(invate, "1391500009"));
		assertEquals("", result.getText().toString());
		String reply = invite(invate, "13915000091");
		assertEquals(reply, result.getText().toString());
		// A second invite of the same number is refused and leaves the earlier reply in place.
		assertEquals("您已经邀请过这个号码了", invite(invate, "13915000091"));
		assertEquals(reply, result.getText().toString());
	}
}
