/*
 * Serializable description text and logo that ShowSchoolsBean reads through its getters.
 */
package com.cyromex.college.bean;

import java.io.Serializable;

public class SchoolDesBean implements Serializable {

	public String description_id;

	public String category_id;

	public String description;

	public String logo;
}
