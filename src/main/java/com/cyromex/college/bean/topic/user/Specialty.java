/*
 * String id and name pair held in User's specialty field.
 */
package com.cyromex.college.bean.topic.user;

public class Specialty {

	public String id;
	public String name;

}
