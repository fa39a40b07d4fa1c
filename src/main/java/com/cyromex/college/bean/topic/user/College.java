/*
 * String id and name pair held in User's college field.
 */
package com.cyromex.college.bean.topic.user;

public class College {
	public String id;
	public String name;
}
