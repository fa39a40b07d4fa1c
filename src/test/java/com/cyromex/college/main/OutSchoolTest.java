/*
 * Checks the out-of-school tab for a user whose school is 100. The school list first fills with
 * the two schools of the user's area, and the banner with one advert. The left button then opens
 * an area picker; picking another area toasts its name and replaces the list with that area's
 * single school. Clicking that school starts SchoolMsgsActivity, and building it from that intent
 * shows the school's name as its title.
 */
package com.cyromex.college.main;

import static com.cyromex.college.main.MainSteps.clickRow;
import static com.cyromex.college.main.MainSteps.rowOf;
import static com.cyromex.college.main.MainSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.inschool.SchoolMsgsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the out-of-school tab, its areas, schools and banner. */
@RunWith(RobolectricTestRunner.class)
public class OutSchoolTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void schoolsOfAreasOpenTheirBoards() throws Exception {
		MainSteps.logInWithSchool("13912000801", "100");
		MainActivity main = MainSteps.main();
		main.findViewById(R.id.main_tab2).performClick();
		OutSchoolFragment tab = (OutSchoolFragment) shown(main);
		ListView schools = (ListView) tab.findViewById(R.id.out_school_list);
		ViewPager banner = (ViewPager) tab.findViewById(R.id.viewpager);
		// area 4 holds schools 100 and 200
		StandIn.waitFor(() -> schools.getAdapter().getCount() == 2 && banner.getAdapter() != null);
		assertTrue(rowOf(schools, "北京示范大学") >= 0 && rowOf(schools, "海淀师范学院") >= 0);
		assertEquals(1, banner.getAdapter().getCount());

		tab.findViewById(R.id.left).performClick();
		// The latest dialog is the area picker that the left button just opened.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list), "广东省");
		assertEquals("广东省", ShadowToast.getTextOfLatestToast());
		clickRow(schools, "广州南方学院");
		// Only the new area's one school remains, so the list is replaced, not appended to.
		assertEquals(1, schools.getAdapter().getCount());

		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(SchoolMsgsActivity.class.getName(), board.getComponent().getClassName());
		// Builds the board from the exact intent the row started, so the title check covers the
		// extras the row passed.
		SchoolMsgsActivity msgs = Robolectric.buildActivity(SchoolMsgsActivity.class, board).setup().get();
		assertEquals("广州南方学院", ((TextView) msgs.findViewById(R.id.title)).getText().toString());
	}
}
