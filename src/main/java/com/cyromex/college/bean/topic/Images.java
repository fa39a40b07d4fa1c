/*
 * One topic image with its sort value, listed in Topic's images.
 */
package com.cyromex.college.bean.topic;

public class Images {

	public String topic_id;

	public String topic_image_id;

	public String sort;

	public String image;

}
