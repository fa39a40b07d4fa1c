/*
 * Reply record linking a topic id to the replying user and the reply content.
 */
package com.cyromex.college.bean.comments;

import com.cyromex.college.bean.topic.user.User;

public class Comment {
	public String reply_id;
	public String replay_publisher;
	public String replay_time;
	public String topic_id;
	public User user;
	public Content content;
}
