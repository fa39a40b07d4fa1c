// Stands in for xUtils 2's RequestParams: a query string, a url-encoded form, or multipart/form-data
// when a file is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/**
	 * Every request uses the same fixed boundary, whereas xUtils generates a random one.
	 */
	private static final String BOUNDARY = "----xutils-stand-in-boundary";

	private final List<String[]> mQuery = new ArrayList<>();
	private final List<String[]> mBody = new ArrayList<>();
	private final List<Object[]> mFiles = new ArrayList<>();

	public void addQueryStringParameter(String name, String value) {
		mQuery.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		mBody.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		mFiles.add(new Object[] { key, file });
	}

	public String getQueryString() throws IOException {
		return encode(mQuery);
	}

	public String getContentType() {
		return mFiles.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	public byte[] getEntity() throws IOException {
		if (mFiles.isEmpty()) {
			return encode(mBody).getBytes("UTF-8");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : mBody) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\n\r\n" + (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] f : mFiles) {
			File file = (File) f[1];
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0]
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// Reads the whole file into memory first, where xUtils streams it while sending.
			out.write(Files.readAllBytes(file.toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String encode(List<String[]> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
