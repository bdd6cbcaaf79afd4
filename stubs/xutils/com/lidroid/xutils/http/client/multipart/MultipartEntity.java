// Stand-in for xUtils 2's MultipartEntity (com.lidroid.xutils.http.client.multipart), which no registry serves: a multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** A multipart/form-data body made of named parts. */
public class MultipartEntity {

	private final String boundary = "----StandIn" + Long.toHexString(System.nanoTime());
	private final Map<String, ContentBody> parts = new LinkedHashMap<>();

	/** Adds a part. */
	public void addPart(String name, ContentBody body) {
		parts.put(name, body);
	}

	/** The Content-Type with the boundary. */
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	/** Writes the parts. */
	public void writeTo(OutputStream out) throws IOException {
		for (Map.Entry<String, ContentBody> e : parts.entrySet()) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			e.getValue().writePart(e.getKey(), out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
