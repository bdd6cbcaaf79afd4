// Stand-in for xUtils 2's FileBody (com.lidroid.xutils.http.client.multipart.content), which no registry serves.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** A file part, sent as application/octet-stream with its file name. */
public class FileBody extends ContentBody {

	private final File file;

	/** A part holding this file. */
	public FileBody(File file) {
		this.file = file;
	}

	@Override
	public void writePart(String name, OutputStream out) throws IOException {
		out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		Files.copy(file.toPath(), out);
	}
}
