/*
 * String id and name pair held in User's area field.
 */
package com.cyromex.college.bean.topic.user;

public class Area {
	public String id;
	public String name;
}
