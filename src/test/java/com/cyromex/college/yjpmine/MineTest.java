/*
 * Tests the Me tab and the My Messages screen. The first test stores a head picture and a topic
 * with one reply. It checks that the tab shows the nick name and loads the picture through Glide,
 * that My Messages lists the reply, and that tapping it opens AnswerMsgActivity on that topic. The
 * second test checks that a user without a head picture still has a drawable in the head view. The
 * third posts 21 replies to check paging by 20 and the change of pull mode, then stores an unknown
 * user id to check the refusal toast.
 */
package com.cyromex.college.yjpmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.StandIn;
import com.cyromex.college.inschool.AnswerMsgActivity;
import com.cyromex.college.inschool.BoardTest;
import com.cyromex.college.inschool.InSchoolBusiness;
import com.cyromex.college.login.LoginActivity;
import com.cyromex.college.util.ShareData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the Me tab's head picture and nick name; my messages, opening the topic. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	@Test
	public void meTabShowsHeadAndNickAndMyMessagesOpenTheTopic() throws Exception {
		StandIn.logInNewUser("13914000011");
		StandIn.call(cb -> MineBusiness.modifyUserInfo(MineBusiness.TYPE_HEAD,
				"http://college.example/Uploads/advert/1.png", cb));
		// The stored user logs in by itself again, which stores the new head picture.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The later MainActivity must read the stored user only after this login has finished.
		StandIn.waitFor(login::isFinishing);
		// BoardTest.publish posts a topic in category 901 and returns its id, which the reply uses
		// and the opened topic's intent must carry.
		String id = BoardTest.publish("901", "食堂哪家好吃？");
		StandIn.call(cb -> InSchoolBusiness.replyTopic(id, "二食堂的面", cb));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab3).performClick();
		TextView name = main.findViewById(R.id.mine_head_name);
		assertTrue(name.isShown());
		// No nick name was set, and the expected one ends with the last four digits of the phone
		// number used to sign up.
		assertEquals("新生0011", name.getText().toString());
		ImageView head = main.findViewById(R.id.mine_head_img);
		// The view holds a GlideDrawable only once Glide has loaded the stored head URL.
		StandIn.waitFor(() -> head.getDrawable() instanceof GlideDrawable);

		main.findViewById(R.id.main_mine_message_view).performClick();
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.list)).getRefreshableView();
		// The reply list fills asynchronously; exactly one row means just this user's reply.
		StandIn.waitFor(() -> rows(list).getCount() == 1);
		// getView needs a parent, so a fresh FrameLayout is passed; the row is only inspected,
		// never attached.
		TextView content = rows(list).getView(0, null, new FrameLayout(messages))
				.findViewById(R.id.message_user_content);
		assertEquals("二食堂的面", content.getText().toString());

		// Position 1, not 0, because the pull-to-refresh header takes position 0 in the list's own
		// numbering.
		list.performItemClick(null, 1, 0);
		Intent topic = shadowOf(messages).getNextStartedActivity();
		assertEquals(id, topic.getStringExtra("data"));
		AnswerMsgActivity detail = Robolectric.buildActivity(AnswerMsgActivity.class, topic).setup().get();
		// topic_like becomes enabled once the topic detail has loaded, so waiting on it makes the
		// content check meaningful.
		StandIn.waitFor(() -> detail.findViewById(R.id.topic_like).isEnabled());
		assertEquals("食堂哪家好吃？", ((TextView) detail.findViewById(R.id.topic_content)).getText().toString());
	}

	@Test
	public void meTabKeepsTheHeadPlaceholderForAUserWithNone() throws Exception {
		StandIn.logInNewUser("13914000013");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab3).performClick();
		StandIn.waitFor(() -> true);
		assertNotNull(((ImageView) main.findViewById(R.id.mine_head_img)).getDrawable());
	}

	@Test
	public void myMessagesPageByTwentyAndShowTheStandInsRefusal() throws Exception {
		StandIn.logInNewUser("13914000012");
		String id = BoardTest.publish("901", "有人一起跑步吗？");
		// 21 replies is one more than a page of 20, so the second page holds exactly one row.
		for (int i = 0; i < 21; i++) {
			String reply = "我" + i;
			StandIn.call(cb -> InSchoolBusiness.replyTopic(id, reply, cb));
		}
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		PullToRefreshListView list = messages.findViewById(R.id.list);
		StandIn.waitFor(() -> rows(list.getRefreshableView()).getCount() == 20);
		// The mode is BOTH while more pages may follow; after the short second page it drops to
		// PULL_FROM_START, so pulling up is no longer offered.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		messages.onPullUpToRefresh(list);
		StandIn.waitFor(() -> rows(list.getRefreshableView()).getCount() == 21);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		// A stored user the stand-in does not know: its reason is shown.
		ShareData.setShareStringData("user_id", "999999");
		// A new MyMessageActivity is set up so its request uses the changed user_id.
		Robolectric.buildActivity(MyMessageActivity.class).setup();
		StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	/** My messages' own rows, without the pull-to-refresh header and footer. */
	static BaseAdapter rows(ListView list) {
		// Casting to HeaderViewListAdapter unwraps the header and footer that pull-to-refresh
		// adds, so getCount covers only message rows.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
