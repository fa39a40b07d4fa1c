/*
 * Drives the topic board, SchoolMsgsActivity, against the running server. Helpers fetch a category
 * bean to open a board, publish and read back topics with Worker requests, and build list rows
 * from the board's adapter. Each test logs in a new phone number first, so its topics and likes
 * belong to a fresh user. The tests then check paging, pull-to-refresh, the header's drill-down
 * and detail links, and the like and collect toggles in rows, reading the stored state back from
 * the server through topic.
 */
package com.cyromex.college.inschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.bean.topic.Topic;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetTopicRequest;
import com.cyromex.college.net.request.PublishTopicRequest;
import com.cyromex.college.net.response.GetSchoolFromIdResponse;
import com.cyromex.college.net.response.GetTopicResponse;
import com.cyromex.college.net.response.PublishTopicResponse;
import com.cyromex.college.util.ShareData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 13: a topic board, the detail screen, like and collect from the rows. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * Runs once per class; StandIn.start reuses a server that another class already started.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	/** Opens the board of a category as the app does: its bean under "data", its level under "req". */
	static SchoolMsgsActivity board(int id, int req) throws Exception {
		// The bean comes from the server by id, so the header texts asserted later are whatever
		// the server holds for that id.
		ShowSchoolsBean bean = StandIn.<GetSchoolFromIdResponse>call(cb -> InSchoolBusiness.getSchoolFromId(id, cb)).mBean;
		return Robolectric.buildActivity(SchoolMsgsActivity.class,
				new Intent().putExtra("data", bean).putExtra("req", req)).setup().get();
	}

	/** Publishes a topic as the logged-in user, as the app's request does; gives its id. */
	public static String publish(String category, String content, String... pictures) throws Exception {
		PublishTopicRequest req = new PublishTopicRequest();
		// Uses the user id that a log-in stored, so logInNewUser must run before publish.
		req.user_id = ShareData.getShareStringData("user_id");
		req.category_id = category;
		req.topic_content = content;
		req.image_url = Arrays.asList(pictures);
		// call throws if the server refuses the topic; the id returned is the one the server
		// assigned.
		return StandIn.<PublishTopicResponse>call(cb -> Worker.getInstance().excute(req, cb)).topic_id;
	}

	static Topic topic(String id) throws Exception {
		GetTopicRequest req = new GetTopicRequest();
		req.user_id = ShareData.getShareStringData("user_id");
		req.topic_id = id;
		return StandIn.<GetTopicResponse>call(cb -> Worker.getInstance().excute(req, cb)).topic;
	}

	static String text(SchoolMsgsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View row(SchoolMsgsActivity board, int position) {
		ListView list = ((PullToRefreshListView) board.findViewById(R.id.list)).getRefreshableView();
		// Builds a fresh row view from the adapter rather than reading the list's children, so
		// rows outside the visible area can be checked too.
		return board.mAdapter.getView(position, null, list);
	}

	@Test
	public void boardHeaderPagingRefreshNextLevelAndDetail() throws Exception {
		StandIn.logInNewUser("13913000001");
		// 21 topics are one more than the first page of 20 holds, so a second page exists.
		for (int i = 0; i < 21; i++) {
			publish("200", "分页帖子" + i);
		}
		SchoolMsgsActivity board = board(200, SchoolMsgsActivity.REQ_SCHOOL);
		PullToRefreshListView list = (PullToRefreshListView) board.findViewById(R.id.list);
		StandIn.waitFor(() -> board.mAdapter.getCount() == 20);
		assertEquals("海淀师范学院", text(board, R.id.school_name));
		assertEquals("海淀师范学院是一所培养教师的师范院校，历史悠久。", text(board, R.id.school_introduce));
		assertEquals(board.getString(R.string.go_college_send_msgs), board.mTxtHeaderTip.getText().toString());
		// Mode BOTH after the first page means pulling up for more is still offered.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		board.onPullUpToRefresh(list);
		StandIn.waitFor(() -> board.mAdapter.getCount() > 20);
		// Row 20 is the first row of the second page, and the first topic published, number 0,
		// lands there, so pages run newest first.
		assertEquals("分页帖子0", ((TextView) row(board, 20).findViewById(R.id.topic_content)).getText().toString());
		// The short second page switches the list to pull-down only, so no further paging is
		// offered.
		assertEquals(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, list.getMode());

		publish("200", "下拉刷新的新帖");
		board.onPullDownToRefresh(list);
		// A pull-down reload replaces the list with the first page of 20, with the newest topic in
		// row 0.
		StandIn.waitFor(() -> board.mAdapter.getCount() == 20);
		assertEquals("下拉刷新的新帖", ((TextView) row(board, 0).findViewById(R.id.topic_content)).getText().toString());

		board.mHeadView.findViewById(R.id.head_view_tip).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView colleges = (ListView) picker.findViewById(R.id.picker_list);
		// The picker's list fills from the server asynchronously; this category has one college.
		StandIn.waitFor(() -> colleges.getAdapter().getCount() == 1);
		assertEquals(board.getString(R.string.pick_departmen), ((TextView) picker.findViewById(R.id.title)).getText().toString());
		colleges.performItemClick(null, 0, 0);
		// Picking the college starts another SchoolMsgsActivity one level down, with
		// REQ_DEPARTMENT in req.
		Intent next = shadowOf(board).getNextStartedActivity();
		assertEquals(SchoolMsgsActivity.REQ_DEPARTMENT, next.getIntExtra("req", -1));
		SchoolMsgsActivity college = Robolectric.buildActivity(SchoolMsgsActivity.class, next).setup().get();
		StandIn.waitFor(() -> "外国语学院".equals(text(college, R.id.title)));
		assertEquals(board.getString(R.string.go_special_send_msgs), college.mTxtHeaderTip.getText().toString());

		board.mHeadView.findViewById(R.id.head_view_detail).performClick();
		Intent detail = shadowOf(board).getNextStartedActivity();
		assertEquals(ProfessionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail link carries the board's category id, 200.
		assertEquals(200, detail.getIntExtra(ProfessionDetailActivity.PROFESSION_ID, 0));
	}

	@Test
	public void detailScreenShowsCategory() throws Exception {
		StandIn.logInNewUser("13913000002");
		SchoolMsgsActivity board = board(110, SchoolMsgsActivity.REQ_DEPARTMENT);
		board.mHeadView.findViewById(R.id.head_view_detail).performClick();
		ProfessionDetailActivity detail = Robolectric.buildActivity(ProfessionDetailActivity.class,
				shadowOf(board).getNextStartedActivity()).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.profession_name);
		StandIn.waitFor(() -> name.getText().length() > 0);
		assertEquals("计算机学院", name.getText().toString());
		assertEquals("计算机学院设有软件工程、网络工程等专业，注重实践。",
				((TextView) detail.findViewById(R.id.profession_content)).getText().toString());
		assertEquals("计算机学院", ((TextView) detail.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void likeAndCollectFromRows() throws Exception {
		StandIn.logInNewUser("13913000003");
		publish("212", "点赞收藏的帖子");
		SchoolMsgsActivity board = board(212, 2);
		StandIn.waitFor(() -> board.mAdapter.getCount() > 0);
		String id = ((Topic) board.mAdapter.getItem(0)).topic_id;
		View row = row(board, 0);
		TextView like = (TextView) row.findViewById(R.id.topic_like);
		TextView collect = (TextView) row.findViewById(R.id.topic_share);
		// A freshly published topic starts with zero likes.
		assertEquals("0", like.getText().toString());

		like.performClick();
		// The like view is disabled while its request is out, so enabled again means the server
		// has answered.
		StandIn.waitFor(() -> like.isEnabled());
		assertEquals("1", like.getText().toString());
		Topic stored = topic(id);
		// After one like, the row's count and the server's stored count and flag agree.
		assertEquals("1", stored.praise_count);
		assertEquals("1", stored.is_praise);

		collect.performClick();
		StandIn.waitFor(() -> collect.isEnabled());
		assertEquals("1", collect.getText().toString());
		// Collecting also opens a share chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(board).getNextStartedActivity().getAction());
		stored = topic(id);
		assertEquals("1", stored.collect_count);
		assertEquals("1", stored.is_collect);

		// A second tap on a liked topic takes the like back.
		like.performClick();
		StandIn.waitFor(() -> like.isEnabled());
		assertEquals("0", like.getText().toString());
		assertEquals("0", topic(id).is_praise);
	}

	@Test
	public void staleLikeShowsTheRefusal() throws Exception {
		StandIn.logInNewUser("13913000004");
		publish("211", "已经赞过的帖子");
		SchoolMsgsActivity board = board(211, 2);
		StandIn.waitFor(() -> board.mAdapter.getCount() > 0);
		String id = ((Topic) board.mAdapter.getItem(0)).topic_id;
		// Likes the topic outside the board, so the row still shows it as not liked.
		StandIn.call(cb -> InSchoolBusiness.praiseTopic(true, id, cb));

		TextView like = (TextView) row(board, 0).findViewById(R.id.topic_like);
		like.performClick();
		StandIn.waitFor(() -> like.isEnabled());
		// The server refuses the second like; the row shows the refusal as a toast and keeps its
		// count of 0, while the stored count stays 1.
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals("0", like.getText().toString());
		assertEquals("1", topic(id).praise_count);
	}
}
