/*
 * Topic record with every scalar held as a string, including the counts and the is_praise and
 * is_collect flags that AnswerMsgActivity parses as integers. It nests the author, category, image
 * list and content.
 */
package com.cyromex.college.bean.topic;

import com.cyromex.college.bean.comments.Content;
import com.cyromex.college.bean.topic.user.User;

import java.util.List;

public class Topic {
	public String topic_id;
	public String topic_publisher;
	public String topic_category;
	public String topic_pubtime;
	public String reply_count;
	public String collect_count;
	public String praise_count;
	public String is_praise;
	public String is_collect;
	public String top;
	public String essence;
	public User user;
	public Category category;
	public List<Images> images;
	public Content content;

}
