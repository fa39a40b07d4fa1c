/*
 * Exercises the topic detail screen, AnswerMsgActivity, opened by topic id. It covers replying,
 * liking, collecting and sharing, each checked both on screen and in the server's stored topic
 * through BoardTest.topic. open waits until the like view is enabled, the sign that the topic has
 * loaded. tap relies on the same sign after each toggle, since the view stays disabled while its
 * request is out. Every test logs in a new phone number, so topics and likes never carry over
 * between tests.
 */
package com.cyromex.college.inschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.bean.topic.Topic;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetRepliesRequest;
import com.cyromex.college.net.response.GetRepliesResponse;
import com.cyromex.college.widget.AdapterListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a topic's detail screen, its replies, reply, like, collect and share. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void repliesReplyLikeUnlikeCollectAndShare() throws Exception {
		StandIn.logInNewUser("13914000001");
		// Four picture paths give the detail grid two rows.
		String id = BoardTest.publish("901", "新生报到在哪里？", "/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg");
		AnswerMsgActivity detail = open(id);
		assertEquals("新生报到在哪里？", text(detail, R.id.topic_content));
		// four pictures take two rows, all in sight
		GridView pics = (GridView) detail.findViewById(R.id.topic_image_content);
		// The grid must be at least two item heights tall, so that neither row is cut off.
		assertTrue(pics.getHeight() >= 2 * pics.getAdapter().getView(0, null, pics).getLayoutParams().height);

		((EditText) detail.findViewById(R.id.reply_topic_content)).setText("在体育馆");
		detail.findViewById(R.id.reply_topic).performClick();
		AdapterListView replies = (AdapterListView) detail.findViewById(R.id.answer_msg_msgs);
		// The reply list refreshes after posting; one reply means the post reached the server.
		StandIn.waitFor(() -> replies.getAdapter().getCount() == 1);
		TextView row = replies.getAdapter().getView(0, null, new FrameLayout(detail))
				.findViewById(R.id.item_comment_content);
		assertEquals("在体育馆", row.getText().toString());
		// The input box is cleared after a successful reply.
		assertEquals("", text(detail, R.id.reply_topic_content));

		tap(detail, R.id.topic_like);
		assertEquals("1", text(detail, R.id.topic_like));
		assertEquals("1", BoardTest.topic(id).praise_count);
		tap(detail, R.id.topic_like);
		assertEquals("0", text(detail, R.id.topic_like));
		// The second tap takes the like back, both on screen and on the server.
		assertEquals("0", BoardTest.topic(id).praise_count);

		tap(detail, R.id.topic_share);
		assertEquals("1", text(detail, R.id.topic_share));
		assertEquals("1", BoardTest.topic(id).collect_count);
		// Collecting also starts a chooser whose wrapped ACTION_SEND intent carries the topic
		// text.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("新生报到在哪里？", send.getStringExtra(Intent.EXTRA_TEXT));
		tap(detail, R.id.topic_share);
		assertEquals("0", text(detail, R.id.topic_share));
		assertEquals("0", BoardTest.topic(id).collect_count);
	}

	@Test
	public void reopenedDetailKnowsTheUsersLikeAndCollect() throws Exception {
		StandIn.logInNewUser("13914000002");
		String id = BoardTest.publish("901", "图书馆几点开门？");
		AnswerMsgActivity first = open(id);
		tap(first, R.id.topic_like);
		tap(first, R.id.topic_share);
		// Drops the first screen's chooser, so the null check below sees only what the reopened
		// screen starts.
		shadowOf(first).clearNextStartedActivities();

		// Reopened, the detail knows this user liked and collected it, so the taps take both back.
		AnswerMsgActivity again = open(id);
		tap(again, R.id.topic_like);
		tap(again, R.id.topic_share);
		// With no refusal toast and no chooser, both taps were taken as undoing, not as a new like
		// or collect.
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(again).getNextStartedActivity());
		Topic t = BoardTest.topic(id);
		assertEquals("0", t.praise_count);
		assertEquals("0", t.collect_count);
	}

	@Test
	public void emptyReplyIsRefusedAndTheStandInsRefusalIsShown() throws Exception {
		StandIn.logInNewUser("13914000003");
		String id = BoardTest.publish("901", "宿舍有空调吗？");
		AnswerMsgActivity detail = open(id);
		((EditText) detail.findViewById(R.id.reply_topic_content)).setText("  ");
		// Content made only of spaces counts as empty and is refused before any request is sent.
		detail.findViewById(R.id.reply_topic).performClick();
		assertEquals(detail.getString(R.string.reply_content_null), ShadowToast.getTextOfLatestToast());
		GetRepliesRequest replies = new GetRepliesRequest();
		replies.topic_id = id;
		// Asks the server directly, to confirm that no reply was stored.
		GetRepliesResponse stored = StandIn.call(cb -> Worker.getInstance().excute(replies, cb));
		assertEquals(0, stored.list.size());

		// Liked elsewhere after the screen loaded: the stand-in refuses, the screen says why.
		StandIn.call(cb -> InSchoolBusiness.praiseTopic(true, id, cb));
		tap(detail, R.id.topic_like);
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		// The refused like leaves the on-screen count at 0.
		assertEquals("0", text(detail, R.id.topic_like));
	}

	/** The detail screen as the board's rows start it, once the topic has loaded. */
	static AnswerMsgActivity open(String id) throws Exception {
		// The topic id goes in the data extra, the same way the board's rows pass it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerMsgActivity.class).putExtra("data", id);
		AnswerMsgActivity detail = Robolectric.buildActivity(AnswerMsgActivity.class, i).setup().get();
		StandIn.waitFor(() -> detail.findViewById(R.id.topic_like).isEnabled());
		return detail;
	}

	/** Taps like or collect and waits for the stand-in's answer, which enables the view again. */
	static void tap(AnswerMsgActivity detail, int view) throws Exception {
		detail.findViewById(view).performClick();
		StandIn.waitFor(() -> detail.findViewById(view).isEnabled());
	}

	static String text(AnswerMsgActivity detail, int view) {
		return ((TextView) detail.findViewById(view)).getText().toString();
	}
}
