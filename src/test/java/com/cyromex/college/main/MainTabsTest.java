/*
 * Checks the main screen's four tab buttons. After a new user logs in, the in-school tab shows
 * first. Five clicks then visit every tab and come back, each time checking the single visible
 * fragment's class and its title text. The final count of four fragments after five switches shows
 * that revisited tabs reuse their fragment rather than adding another.
 */
package com.cyromex.college.main;

import static com.cyromex.college.main.MainSteps.shown;
import static com.cyromex.college.main.MainSteps.title;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.more.MoreFragment;
import com.cyromex.college.yjpmine.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void fourTabsSwitch() throws Exception {
		StandIn.logInNewUser("13912000601");
		MainActivity main = MainSteps.main();
		assertEquals(InSchoolFragment.class, shown(main).getClass());

		// The three arrays run in step: index i pairs a tab button with the fragment class and
		// title string it must show, and the last click returns to tab 2 to check a revisit.
		int[] tabs = { R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab1, R.id.main_tab2 };
		Class<?>[] fragments = { OutSchoolFragment.class, MineFragment.class, MoreFragment.class,
				InSchoolFragment.class, OutSchoolFragment.class };
		int[] titles = { R.string.out_school_title, R.string.main_tab_me, R.string.main_tab_more,
				R.string.in_school_title, R.string.out_school_title };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Fragment f = shown(main);
			assertEquals(fragments[i], f.getClass());
			assertEquals(main.getString(titles[i]), title(f));
		}
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
	}
}
