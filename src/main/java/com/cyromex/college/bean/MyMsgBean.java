/*
 * Reply record carrying a reply id, its topic id and the replying user.
 */
package com.cyromex.college.bean;

public class MyMsgBean {
	public int reply_id;
	public int topic_id;
	public String replay_content;
	public String replay_time;
	public MyMsgUserBean user;

}
