// Stand-in for xUtils 2's StringBody (com.lidroid.xutils.http.client.multipart.content), which no registry serves.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/** A text part in the given charset. */
public class StringBody extends ContentBody {

	private final String text;
	private final Charset charset;

	/** A part holding this text. */
	public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
		this.text = text;
		this.charset = charset;
	}

	@Override
	public void writePart(String name, OutputStream out) throws IOException {
		out.write(("Content-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: text/plain; charset=" + charset.name() + "\r\n\r\n").getBytes("UTF-8"));
		out.write(text.getBytes(charset));
	}
}
