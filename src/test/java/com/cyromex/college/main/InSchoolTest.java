/*
 * Drives the main screen's in-school tab under Robolectric. One test signs up a user with no
 * school, walks the picker dialog down five levels, then checks the stored user, the banner, the
 * section and specialty lists, and the share and message buttons. The other starts from a user who
 * already has school 100. It checks that no picker appears and that the school and section rows
 * open message boards. Both use MainSteps to find the visible tab and click rows by text, and use
 * StandIn.waitFor to poll until asynchronous replies have filled the views.
 */
package com.cyromex.college.main;

import static com.cyromex.college.main.MainSteps.clickRow;
import static com.cyromex.college.main.MainSteps.rowText;
import static com.cyromex.college.main.MainSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.inschool.SchoolMsgsActivity;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.yjpmine.MineBusiness;
import com.cyromex.college.yjpmine.MineFragment;
import com.cyromex.college.yjpmine.MyMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the in-school tab, its school picker, rows, banner, share and message buttons. */
@RunWith(RobolectricTestRunner.class)
public class InSchoolTest {

	/**
	 * Runs once before both tests, so they share what StandIn.start sets up; for that reason each
	 * test signs up its own distinct phone number.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void newUserPicksSchoolAndTabShowsIt() throws Exception {
		StandIn.logInNewUser("13912000701");
		MainActivity main = MainSteps.main();
		// The latest dialog is the picker because a new user without a school gets it as soon as
		// MainActivity is set up; the second test checks the opposite case.
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) picker.findViewById(R.id.picker_list);
		// The names go from the top level down, and each click loads the next level's rows, which
		// is why clickRow waits for each name before clicking; after the last level the dialog
		// closes.
		for (String row : new String[] { "北京市", "海淀区", "北京示范大学", "计算机学院", "软件工程" }) {
			clickRow(rows, row);
		}
		assertFalse(picker.isShowing());

		InSchoolFragment tab = (InSchoolFragment) shown(main);
		TextView school = (TextView) tab.findViewById(R.id.school_item_school_name);
		ListView sections = (ListView) tab.findViewById(R.id.in_school_common_section);
		ViewPager banner = (ViewPager) tab.findViewById(R.id.viewpager);
		// The school name, section list and banner fill in separately, so the wait covers all
		// three before any count is asserted.
		StandIn.waitFor(() -> "北京示范大学".equals(school.getText().toString())
				&& sections.getAdapter() != null && banner.getAdapter() != null);
		// Reads the user back through MineBusiness.getUserInfo, so these ids check what was
		// stored, not what the tab displays.
		LoginUserBean saved = StandIn.<LoginResponse>call(cb -> MineBusiness.getUserInfo(cb)).mUserBean;
		assertEquals(100, saved.school_id);
		assertEquals(110, saved.college.id);
		assertEquals(111, saved.specialty.id);
		// the school's own advert (category 100), not those of category 1
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(3, sections.getAdapter().getCount());
		assertEquals("新生报到", rowText(sections, 0));

		ListView specialty = (ListView) tab.findViewById(R.id.in_school_my_profession);
		assertEquals(1, specialty.getAdapter().getCount());
		assertEquals("软件工程", rowText(specialty, 0));
		// Position 0 is the only specialty row; the started intent carries a ShowSchoolsBean whose
		// category_id is the specialty id 111 as a string.
		specialty.performItemClick(null, 0, 0);
		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(SchoolMsgsActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("111", ((ShowSchoolsBean) board.getSerializableExtra("data")).category_id);
		assertEquals("软件工程", ((ShowSchoolsBean) board.getSerializableExtra("data")).category_name);

		// The left title button shares: the started intent is a chooser wrapping an ACTION_SEND
		// intent.
		tab.findViewById(R.id.left).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// One click on the right button both switches the shown tab to MineFragment and starts
		// MyMessageActivity.
		tab.findViewById(R.id.right).performClick();
		assertEquals(MineFragment.class, shown(main).getClass());
		assertEquals(MyMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userWithSchoolSkipsPickerAndRowsOpenBoards() throws Exception {
		MainSteps.logInWithSchool("13912000702", "100");
		MainActivity main = MainSteps.main();
		// Any dialogs that did show must lack the picker list, which proves a user with school 100
		// never got the picker.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertNull(d.findViewById(R.id.picker_list));
		}
		InSchoolFragment tab = (InSchoolFragment) shown(main);
		ListView sections = (ListView) tab.findViewById(R.id.in_school_common_section);
		ViewPager banner = (ViewPager) tab.findViewById(R.id.viewpager);
		StandIn.waitFor(() -> sections.getAdapter() != null && banner.getAdapter() != null);
		assertEquals(1, banner.getAdapter().getCount());
		// no specialty: no row
		assertNull(((ListView) tab.findViewById(R.id.in_school_my_profession)).getAdapter());

		// the school row opens its board once the school detail has come (taps before it only toast)
		Intent[] board = new Intent[1];
		// Clears earlier starts so that the next started activity can only come from the school
		// row.
		shadowOf(main).clearNextStartedActivities();
		// Each poll taps once more and keeps what it started in the one-slot array, because a
		// lambda cannot assign a local; the loop ends on the first non-null intent.
		StandIn.waitFor(() -> {
			tab.findViewById(R.id.in_school_school).performClick();
			return (board[0] = shadowOf(main).getNextStartedActivity()) != null;
		});
		assertEquals(SchoolMsgsActivity.class.getName(), board[0].getComponent().getClassName());
		assertEquals("100", ((ShowSchoolsBean) board[0].getSerializableExtra("data")).category_id);
		// A default of -1 makes a missing req extra fail rather than match.
		assertEquals(SchoolMsgsActivity.REQ_SCHOOL, board[0].getIntExtra("req", -1));

		clickRow(sections, "二手交易");
		Intent section = shadowOf(main).getNextStartedActivity();
		// A section row's board uses the section's own category, 902, not the school's 100, but
		// the same REQ_SCHOOL request.
		assertEquals("902", ((ShowSchoolsBean) section.getSerializableExtra("data")).category_id);
		assertEquals(SchoolMsgsActivity.REQ_SCHOOL, section.getIntExtra("req", -1));
	}
}
