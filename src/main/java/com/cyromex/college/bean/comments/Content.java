/*
 * Text fields shared by topics and replies: a title, a body and reply text.
 */
package com.cyromex.college.bean.comments;

public class Content {
	public String reply_id;
	public String topic_id;
	public String title;
	public String content;
	public String replay_content;
}
