/*
 * Serializable school category record whose getters never return null. Each getter yields EMPTY
 * wherever the name, the description object, or its text or logo is missing. For example, a bean
 * whose description exists but has a null logo returns EMPTY from getImageUrl.
 */
package com.cyromex.college.bean;

import java.io.Serializable;

/**
 * 显示学校的Bean
 */
public class ShowSchoolsBean implements Serializable {

	/**
	 * Fixes the serialized form's version so stored instances still match this class.
	 */
	private static final long serialVersionUID = 1012553180060892576L;

	static final String EMPTY = "";

	/**
	 * 分类id
	 */
	public String category_id;

	/**
	 * 分类名称
	 */
	public String category_name;

	/**
	 * 父id
	 */
	public String parent_id;

	/**
	 * 城市id
	 */
	public String area_id;

	/**
	 * 状态
	 */
	public String status;

	public SchoolDesBean description;

	public String getName() {
		return category_name == null ? EMPTY : category_name;
	}

	public String getDesc() {
		return description == null ? EMPTY : description.description == null ? EMPTY : description.description;
	}

	public String getImageUrl() {
		return description == null ? EMPTY : description.logo == null ? EMPTY : description.logo;
	}

}
