/*
 * Holds shared steps for the main-screen tests: logging in a user who has a school, building
 * MainActivity, finding the single visible tab fragment, and finding list rows by their first
 * text. Row lookups call the adapter's getView, so they see what a row would display even when the
 * ListView has not laid it out. clickRow polls with StandIn.waitFor because adapters are filled
 * asynchronously.
 */
package com.cyromex.college.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.login.LoginActivity;
import com.cyromex.college.yjpmine.MineBusiness;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test support for the main screen: its shown tab and the rows of its lists and pickers. */
final class MainSteps {

	/** Signs a new user up, saves the category as the user's school, and logs in again by itself. */
	static void logInWithSchool(String phone, String category) throws Exception {
		StandIn.logInNewUser(phone);
		// The school is saved as a user field before any screen is built, so the next login
		// returns it.
		StandIn.call(cb -> MineBusiness.modifyUserInfo(MineBusiness.TYPE_SCHOOL_ID, category, cb));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waiting for isFinishing means that new login has completed before the caller builds
		// MainActivity.
		StandIn.waitFor(login::isFinishing);
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The one tab fragment the user sees. */
	static Fragment shown(MainActivity main) {
		List<Fragment> visible = new ArrayList<>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				visible.add(f);
			}
		}
		// Exactly one visible fragment is required; zero or several fail the test instead of
		// returning an arbitrary one.
		assertEquals(1, visible.size());
		return visible.get(0);
	}

	static String title(Fragment f) {
		return ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
	}

	/** Waits until a row shows the text, then clicks it. */
	static void clickRow(ListView list, String text) throws Exception {
		int[] at = { -1 };
		// at is a one-element array so the lambda can record the found row; rowOf gives -1 while
		// the adapter is null or lacks the text, which keeps the wait going.
		StandIn.waitFor(() -> (at[0] = rowOf(list, text)) >= 0);
		// Clicks with a freshly built row view and passes the position as the id too.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
	}

	static int rowOf(ListView list, String text) {
		// The null check sits in the loop condition, so a list without an adapter yet returns -1
		// instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (text.equals(rowText(list, i))) {
				return i;
			}
		}
		return -1;
	}

	/** The first text of the row. */
	static String rowText(ListView list, int position) {
		return firstText(list.getAdapter().getView(position, null, list));
	}

	/**
	 * Searches depth-first and returns the text of the first TextView met in child order, or null
	 * when the tree holds none; for a row holding an image and then a label, the label's text is
	 * returned.
	 */
	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String s = firstText(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	private MainSteps() {
	}
}
