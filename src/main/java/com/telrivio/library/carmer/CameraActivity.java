package com.telrivio.library.carmer;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Not a screen: the photo is taken by the device's own camera app. This class only reads the
 * picture it saved, the file CameraPreviewActivity shows and uploads.
 */
public class CameraActivity {

	/** The bytes of external storage's mycamera.jpg, or an empty array when there is none. */
	public static byte[] getCamera(Context context) {
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/mycamera.jpg");
		byte[] data = new byte[(int) f.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new byte[0];
		}
		return data;
	}
}
