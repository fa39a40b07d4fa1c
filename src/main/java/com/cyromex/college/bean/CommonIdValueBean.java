/*
 * Serializable id and name pair, used for LoginUserBean's nested place fields.
 */
package com.cyromex.college.bean;

import java.io.Serializable;

public class CommonIdValueBean implements Serializable {
	public int id;
	public String name;
}
