/*
 * Walks the More tab in one test that shares a single MainActivity. A 3 MB file written into the
 * cache directory must show in the cache label. About Us must show the same article that a direct
 * fetch returns. Feedback must refuse blank text and close after real text. Clearing the cache
 * must delete the file and show zero. Logging out must start LoginActivity, finish MainActivity
 * and empty the stored user. The cache steps come first and last so the size is known before and
 * after clearing.
 */
package com.cyromex.college.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.login.LoginActivity;
import com.cyromex.college.login.LoginBusiness;
import com.cyromex.college.net.request.GetSystemArticleRequest;
import com.cyromex.college.net.response.SystemArticleResponse;
import com.cyromex.college.util.ShareData;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void aboutUsFeedbackClearCacheAndLogOut() throws Exception {
		StandIn.logInNewUser("13915000006");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File cached = new File(main.getCacheDir(), "old.bin");
		// 3 * 1024 * 1024 bytes is shown below as 3.0MB, so the label divides by 1024 twice and
		// keeps one decimal.
		Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
		main.findViewById(R.id.main_tab4).performClick();
		TextView cache = main.findViewById(R.id.systemt_setting_cache);
		String label = main.getString(R.string.system_setting_current_cache);
		assertEquals(label + "3.0MB", cache.getText().toString());

		main.findViewById(R.id.system_setting_about_us).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
		TextView content = about.findViewById(R.id.about_us_content);
		// The content arrives asynchronously, so the wait ends once any text is present.
		StandIn.waitFor(() -> content.getText().length() > 0);
		// Fetches the article again through LoginBusiness.getSystemArticle with ABOUT_US, so the
		// check compares against whatever that call returns rather than a fixed text.
		String article = StandIn.<SystemArticleResponse>call(cb -> LoginBusiness.getSystemArticle(GetSystemArticleRequest.ABOUT_US, cb)).mContent;
		assertEquals(article, content.getText().toString());

		main.findViewById(R.id.system_setting_feedback).performClick();
		next = shadowOf(main).getNextStartedActivity();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
		// Records the latest dialog before the blank submit; finding the same dialog afterwards
		// means the blank text opened no new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("  ");
		feedback.findViewById(R.id.right_text).performClick();
		assertSame(shown, ShadowDialog.getLatestDialog());
		// Blank text made of spaces does not close the screen.
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望能看到课表");
		feedback.findViewById(R.id.right_text).performClick();
		StandIn.waitFor(feedback::isFinishing);

		main.findViewById(R.id.systemt_setting_clean_cache).performClick();
		assertFalse(cached.exists());
		// An empty cache is shown as 0.0B, with B as the unit.
		assertEquals(label + "0.0B", cache.getText().toString());

		main.findViewById(R.id.system_setting_logout).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// After logout, both stored values read back as empty strings.
		assertEquals("", ShareData.getShareStringData("user_id"));
		assertEquals("", ShareData.getShareStringData("user_info"));
	}
}
