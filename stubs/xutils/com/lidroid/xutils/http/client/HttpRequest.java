// Stands in for xUtils 2's HttpRequest: the methods net.Worker maps to.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST, while xUtils also has PUT, DELETE and others.
		 */
		GET, POST
	}
}
