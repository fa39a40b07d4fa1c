/*
 * Walks the publish flow from end to end. The board's publish button starts
 * PublishMessageActivity, whose picture grid starts the folder list, and a folder starts the
 * picture picker. Each screen's result is handed back by hand with receiveResult, because no real
 * activity stack runs. The pictures are real JPEG files written to emulated external storage, so
 * the folder scan finds them. A second test checks the refusal of empty content and the cap on the
 * number of pictures.
 */
package com.cyromex.college.inschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.PublishMessageActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.pics.ChoosePicsActivity;
import com.cyromex.college.pics.RootChooseActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 11: publishing a topic with pictures picked from folders, and the publish screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	/** Clicks the publish button of a board and builds the publish screen it starts. */
	static PublishMessageActivity publishScreen(SchoolMsgsActivity board) {
		board.findViewById(R.id.inschool_msgs_publish).performClick();
		Intent intent = shadowOf(board).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PublishMessageActivity.class, intent).setup().get();
	}

	@Test
	public void publishWithPicturesFromFolders() throws Exception {
		StandIn.logInNewUser("13913000011");
		// Creates the folder under the external storage root that the app scans; three small JPEGs
		// give the count of 3 asserted below.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/新生照片");
		folder.mkdirs();
		for (int i = 0; i < 3; i++) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, i + ".jpg"));
		}
		SchoolMsgsActivity board = BoardTest.board(311, 2);
		PublishMessageActivity publish = publishScreen(board);
		GridView pics = (GridView) publish.findViewById(R.id.publish_message_pic);
		// Position 0 of the still-empty grid is the cell that opens the folder list.
		pics.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toRoot = shadowOf(publish).getNextStartedActivityForResult();

		RootChooseActivity root = Robolectric.buildActivity(RootChooseActivity.class, toRoot.intent).setup().get();
		ListView folders = (ListView) root.findViewById(R.id.list);
		assertEquals(1, folders.getAdapter().getCount());
		TextView count = (TextView) folders.getAdapter().getView(0, null, folders).findViewById(R.id.pics_choose_count);
		assertEquals("3", count.getText().toString());
		folders.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toChoose = shadowOf(root).getNextStartedActivityForResult();

		ChoosePicsActivity choose = Robolectric.buildActivity(ChoosePicsActivity.class, toChoose.intent).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.choose_pics_gridview);
		// a cell rebound before its first picture has loaded drops that late picture
		StandIn.waitFor(() -> IntStream.range(0, grid.getChildCount()).allMatch(i -> picture(grid.getChildAt(i)) != null));
		// Once every visible cell shows its picture, this sleep and one more idle let any late
		// loads land, so none can leak into the rebind check below.
		Thread.sleep(200);
		StandIn.waitFor(() -> true);
		// A new cell for position 0, whose picture load starts in the background.
		View cell = grid.getAdapter().getView(0, null, grid);
		// Waits up to five seconds for that load to post its result, so a task sits queued on the
		// main looper but has not yet run.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// Rebinds the same cell to position 1 before the queued result for position 0 runs.
		grid.getAdapter().getView(1, cell, grid);
		// Running that one task delivers position 0's late picture, which the cell must drop
		// because it now shows position 1; position 1's own picture arrives after.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(picture(cell));
		StandIn.waitFor(() -> picture(cell) != null);
		for (int i = 0; i < 3; i++) {
			// Tapping each of the three cells selects its picture.
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		choose.findViewById(R.id.choose_pics_upload).performClick();
		assertTrue(choose.isFinishing());
		// Results go back innermost first, picker to folder list and then folder list to publish
		// screen; each screen finishes once it has passed its result on.
		shadowOf(root).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertTrue(root.isFinishing());
		shadowOf(publish).receiveResult(toRoot.intent, shadowOf(root).getResultCode(), shadowOf(root).getResultIntent());
		// Three pictures plus the add cell make four items.
		assertEquals(4, pics.getAdapter().getCount());
		// Cells in the publish grid are 70 dp tall, while the board row checked below uses 80.
		assertEquals(70, heightDp(pics));

		((TextView) publish.findViewById(R.id.publish_message_edt)).setText("报到那天拍的照片");
		publish.findViewById(R.id.right_text).performClick();
		StandIn.waitFor(publish::isFinishing);
		assertEquals(publish.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
		// Handing the publish screen's result to the board makes it reload, after which row 0
		// holds the new topic.
		shadowOf(board).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		StandIn.waitFor(() -> board.mAdapter.getCount() > 0
				&& "报到那天拍的照片".equals(((TextView) BoardTest.row(board, 0).findViewById(R.id.topic_content)).getText().toString()));
		GridView shown = (GridView) BoardTest.row(board, 0).findViewById(R.id.topic_image_content);
		assertEquals(3, shown.getAdapter().getCount());
		assertEquals(80, heightDp(shown));
	}

	/** The picture a picker cell shows. */
	static Bitmap picture(View cell) {
		Drawable d = ((ImageView) cell.findViewById(R.id.choose_pics_img)).getDrawable();
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	/** The height, in dp, that a grid's first picture takes from its item layout. */
	static int heightDp(GridView grid) {
		View pic = grid.getAdapter().getView(0, null, grid);
		// Divides the pixel height by the screen density and rounds; at density 1.5, for example,
		// 105 px gives 70 dp.
		return Math.round(pic.getLayoutParams().height / pic.getResources().getDisplayMetrics().density);
	}

	@Test
	public void emptyContentAndSixthPictureRefused() throws Exception {
		StandIn.logInNewUser("13913000012");
		PublishMessageActivity publish = publishScreen(BoardTest.board(311, 2));
		// With no text, publishing is refused on the screen with a toast, and the screen stays
		// open.
		publish.findViewById(R.id.right_text).performClick();
		assertEquals(publish.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());

		GridView pics = (GridView) publish.findViewById(R.id.publish_message_pic);
		pics.performItemClick(null, 0, 0);
		Intent toRoot = shadowOf(publish).getNextStartedActivityForResult().intent;
		JSONArray six = new JSONArray();
		for (int i = 0; i < 6; i++) {
			six.put("/sdcard/DCIM/" + i + ".jpg");
		}
		// Six paths arrive at once, more than allowed; the screen warns, and its grid then has six
		// items.
		shadowOf(publish).receiveResult(toRoot, Activity.RESULT_OK,
				new Intent().putExtra(RootChooseActivity.PATHS, six.toString()));
		assertEquals(publish.getString(R.string.over_max_count), ShadowToast.getTextOfLatestToast());
		assertEquals(6, pics.getAdapter().getCount());

		// Clears toasts and started activities, so the next checks see only what the tap at
		// position 5 causes.
		ShadowToast.reset();
		shadowOf(publish).clearNextStartedActivities();
		// Tapping position 5 warns again and starts no folder list.
		pics.performItemClick(null, 5, 5);
		assertEquals(publish.getString(R.string.over_max_count), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(publish).getNextStartedActivity());
	}
}
