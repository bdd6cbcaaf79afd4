// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http), which no registry serves: form
// parameters or a multipart entity.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The body of a request. */
public class RequestParams {

	private final Map<String, String> form = new LinkedHashMap<>();
	private MultipartEntity entity;

	/** Adds a form parameter (sent urlencoded in UTF-8). */
	public void addBodyParameter(String name, String value) {
		form.put(name, value);
	}

	/** Sends this multipart entity instead of the form parameters. */
	public void setBodyEntity(MultipartEntity entity) {
		this.entity = entity;
	}

	/** The Content-Type of the body (for {@code HttpUtils}). */
	public String getContentType() {
		return entity != null ? entity.getContentType() : "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** Writes the body (for {@code HttpUtils}). */
	public void writeTo(OutputStream out) throws IOException {
		if (entity != null) {
			entity.writeTo(out);
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		out.write(sb.toString().getBytes("UTF-8"));
	}
}
