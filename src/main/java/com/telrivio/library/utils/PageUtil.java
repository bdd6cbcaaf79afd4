package com.telrivio.library.utils;

public class PageUtil {

	/** The zero-based page after the loaded items: 8 loaded, size 8 gives 1; 10 gives 2. */
	public static int getPage(int loadedCount, int pageSize) {
		return (loadedCount + pageSize - 1) / pageSize;
	}
}
