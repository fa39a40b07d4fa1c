/*
 * String id and name pair held in User's school field.
 */
package com.cyromex.college.bean.topic.user;

public class School {
	public String id;
	public String name;
}
