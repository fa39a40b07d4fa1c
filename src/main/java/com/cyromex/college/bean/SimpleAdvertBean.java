/*
 * Advert record holding an ad id and its image reference.
 */
package com.cyromex.college.bean;

public class SimpleAdvertBean {

	public int ad_id;
	public String image;

}
