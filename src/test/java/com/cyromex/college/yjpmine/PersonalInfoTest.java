/*
 * Tests the personal info screen reached from the Me tab. open signs up a new user and dismisses
 * the school picker such a user gets. It then builds PersonalInfoActivity from the intent
 * MainActivity started for REQ_PERSONAL_INFO, keeping MainActivity in mMain for the final return.
 * Each edit goes through the screen's own dialogs or child activities, whose results are handed
 * back with receiveResult. The stored user is then read back through stored() to check the saved
 * values. headFrom runs the head picture flow for gallery or camera and checks the uploaded
 * picture matches the app's file byte for byte.
 */
package com.cyromex.college.yjpmine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.util.ShareData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 15: personal info, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	/**
	 * Set by open and read at the end of the nick name test; JUnit makes a new instance for each
	 * test, so it never carries over between tests.
	 */
	private MainActivity mMain;

	/** A new user who has not picked a school yet (the in-school tab's picker closed), on personal info. */
	private PersonalInfoActivity open(String phone) throws Exception {
		StandIn.logInNewUser(phone);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The latest dialog is the school picker, and dismissing it leaves the user without a
		// school, which the school field check relies on.
		ShadowDialog.getLatestDialog().dismiss();
		mMain.findViewById(R.id.main_tab3).performClick();
		mMain.findViewById(R.id.main_mine_personal_info_view).performClick();
		ShadowActivity.IntentForResult next = shadowOf(mMain).getNextStartedActivityForResult();
		assertEquals(MainActivity.REQ_PERSONAL_INFO, next.requestCode);
		return Robolectric.buildActivity(PersonalInfoActivity.class, next.intent).setup().get();
	}

	private static LoginUserBean stored() throws Exception {
		// Reads the user back from MineBusiness.getUserInfo, so checks see stored values rather
		// than what the screen shows.
		return StandIn.<LoginResponse>call(MineBusiness::getUserInfo).mUserBean;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the picker's row showing name once the list holds it. */
	private static void pick(ListView list, String name) throws Exception {
		int[] at = {-1};
		StandIn.waitFor(() -> {
			ListAdapter a = list.getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				if (shows(a.getView(i, null, list), name)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// at[0] holds the index the wait found, because the lambda cannot assign a local.
		list.performItemClick(null, at[0], 0);
	}

	/**
	 * Searches depth-first and is true if v or any descendant TextView shows exactly name; other
	 * views and empty groups give false.
	 */
	private static boolean shows(View v, String name) {
		if (v instanceof TextView) {
			return name.equals(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), name)) {
				return true;
			}
		}
		return false;
	}

	/** Opens the head picture dialog, lets the host answer its picker with the JPEG, hands back. */
	private static byte[] headFrom(PersonalInfoActivity info, int button, byte[] jpeg) throws Exception {
		info.findViewById(R.id.personal_head_img).performClick();
		// The head click starts TakeAndClipPotoDialog as an activity, and it is built from that
		// intent so its result can be returned by hand.
		Intent dialog = shadowOf(info).getNextStartedActivity();
		TakeAndClipPotoDialog take = Robolectric.buildActivity(TakeAndClipPotoDialog.class, dialog).setup().get();
		take.findViewById(button).performClick();
		Intent picker = shadowOf(take).getNextStartedActivity();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A camera intent names an output file through EXTRA_OUTPUT, so the JPEG is written there
		// and the result carries a null data URI. The gallery intent has no output file, so the
		// JPEG is served for a content URI through the shadow content resolver instead.
		if (picker.hasExtra(MediaStore.EXTRA_OUTPUT)) {
			File out = new File(((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			out.getParentFile().mkdirs();
			Files.write(out.toPath(), jpeg);
			picked = null;
		} else {
			shadowOf(take.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
		}
		shadowOf(take).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		// With RESULT_OK the dialog finishes at once, leaving its result code and intent for the
		// personal info screen.
		assertTrue(take.isFinishing());
		Intent result = shadowOf(take).getResultIntent();
		// Resetting toasts lets the wait below see only the toast caused by this upload.
		ShadowToast.reset();
		shadowOf(info).receiveResult(dialog, shadowOf(take).getResultCode(), result);
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(info.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		// The stored head URL must also appear in the saved user_info.
		String url = stored().head_pic;
		assertTrue(ShareData.getShareStringData("user_info").contains(url));
		// The file at RESULT_PATH is what the dialog produced, and fetching the stored URL must
		// return exactly its bytes.
		byte[] sent = Files.readAllBytes(new File(result.getStringExtra(TakeAndClipPotoDialog.RESULT_PATH)).toPath());
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		// Returns those processed bytes so the caller can compare them with the original JPEG.
		return sent;
	}

	@Test
	public void headPictureFromGalleryAndCamera() throws Exception {
		// External storage is reported as mounted for the whole test, before either picture flow
		// runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) {
				// Each pixel gets red 2x, green 2y and blue x+y, so the image has gradients rather
				// than one flat colour; at x=119, y=89 that is red 238, green 178 and blue 208,
				// all within 0..255, so no channel spills into its neighbour.
				image.setRGB(x, y, x * 2 << 16 | y * 2 << 8 | (x + y));
			}
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// ImageIO.write returns false when no writer for the format exists, and asserting it makes
		// that case fail here.
		assertTrue(ImageIO.write(image, "jpg", jpeg));
		byte[] original = jpeg.toByteArray();
		PersonalInfoActivity info = open("13915000001");

		// both are encoded again (compressed) by the app before the upload
		assertFalse(Arrays.equals(original, headFrom(info, R.id.take_photo_galley, original)));
		assertFalse(Arrays.equals(original, headFrom(info, R.id.take_photo_camera, original)));
	}

	@Test
	public void nickNameGenderBirthdayAddressAndSchool() throws Exception {
		PersonalInfoActivity info = open("13915000002");
		// A user who has not picked a school starts with an empty school field.
		assertEquals("", text(info, R.id.personal_info_school));

		info.findViewById(R.id.personal_nickname).performClick();
		ShadowActivity.IntentForResult in = shadowOf(info).getNextStartedActivityForResult();
		CommonInpuntActivity input = Robolectric.buildActivity(CommonInpuntActivity.class, in.intent).setup().get();
		((EditText) input.findViewById(R.id.input_content)).setText("小新");
		input.findViewById(R.id.right_text).performClick();
		// The input screen's result is handed back with the same intent that was started for it.
		shadowOf(info).receiveResult(in.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		StandIn.waitFor(() -> "小新".equals(text(info, R.id.personal_info_nick_name)));

		info.findViewById(R.id.personal_gender).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The gender dialog's positive button picks female, which is stored as sex 1 below.
		StandIn.waitFor(() -> info.getString(R.string.gender_female).equals(text(info, R.id.personal_info_gender)));

		info.findViewById(R.id.personal_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 8 is September and the label reads 2001-09-07.
		date.updateDate(2001, 8, 7);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> "2001-09-07".equals(text(info, R.id.personal_info_birthday)));

		info.findViewById(R.id.address).performClick();
		ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
		// The address picker has two levels; the label joins both names, and the choice is stored
		// as area_id 6.
		pick(areas, "广东省");
		pick(areas, "深圳市");
		StandIn.waitFor(() -> "广东省深圳市".equals(text(info, R.id.personal_info_address)));

		info.findViewById(R.id.school).performClick();
		ListView schools = ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
		// The school picker has the same five levels as on the in-school tab, and this choice is
		// stored as ids 200, 210 and 212 below.
		pick(schools, "北京市");
		pick(schools, "海淀区");
		pick(schools, "海淀师范学院");
		pick(schools, "外国语学院");
		pick(schools, "日语");
		// The profession field is filled last, so waiting on it means the whole choice has been
		// applied.
		StandIn.waitFor(() -> "日语".equals(text(info, R.id.personal_info_profession)));
		assertEquals("海淀师范学院", text(info, R.id.personal_info_school));
		assertEquals("外国语学院", text(info, R.id.personal_info_college));

		LoginUserBean user = stored();
		assertEquals("小新", user.nick_name);
		assertEquals(1, user.sex);
		assertEquals("2001-09-07", user.birthday);
		assertEquals(6, user.area_id);
		assertEquals(200, user.school.id);
		assertEquals(210, user.college.id);
		assertEquals(212, user.specialty.id);

		// back on the Me tab, which reads the stored user again
		info.findViewById(R.id.left).performClick();
		// The result is RESULT_CANCELED, and the Me tab still shows the new nick name, so its
		// refresh does not depend on the result code.
		shadowOf(mMain).receiveResult(info.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("小新", text(mMain, R.id.mine_head_name));
	}

	@Test
	public void emptyNickNameIsRefusedAndPickerLeftEmptyKeepsDialogOpen() throws Exception {
		PersonalInfoActivity info = open("13915000003");
		// Saves the nick name before the attempt, to check that an empty one leaves it unchanged.
		String nick = text(info, R.id.personal_info_nick_name);
		info.findViewById(R.id.personal_nickname).performClick();
		ShadowActivity.IntentForResult in = shadowOf(info).getNextStartedActivityForResult();
		CommonInpuntActivity input = Robolectric.buildActivity(CommonInpuntActivity.class, in.intent).setup().get();
		// Confirming with the field untouched submits an empty nick name.
		input.findViewById(R.id.right_text).performClick();
		shadowOf(info).receiveResult(in.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(nick, text(info, R.id.personal_info_nick_name));

		// a picker left without a picture keeps the head picture dialog open
		info.findViewById(R.id.personal_head_img).performClick();
		TakeAndClipPotoDialog take = Robolectric.buildActivity(TakeAndClipPotoDialog.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		take.findViewById(R.id.take_photo_galley).performClick();
		// The picker is answered with RESULT_CANCELED and no data intent.
		shadowOf(take).receiveResult(shadowOf(take).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(take.isFinishing());
	}
}
