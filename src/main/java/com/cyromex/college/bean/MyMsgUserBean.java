/*
 * User record nested in MyMsgBean: an id, two names and a head picture.
 */
package com.cyromex.college.bean;

public class MyMsgUserBean {
	public int user_id;
	public String user_name;
	public String nick_name;

	public String head_pic;
}
