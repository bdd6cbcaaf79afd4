// Stand-in for xUtils 2's ContentBody (com.lidroid.xutils.http.client.multipart.content), which no registry serves.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/** The content of one multipart part. */
public abstract class ContentBody {

	/** Writes the part headers for this name, a blank line and the content. */
	public abstract void writePart(String name, OutputStream out) throws IOException;
}
