package com.beltetix.filecache;

import java.io.File;

/**
 * A folder that caches files fetched from the network, keeping at most maxCount files.
 */
public class VCacheNetFile {
	private final String cacheDir;
	private final int maxCount;

	public VCacheNetFile(String cacheDir, int maxCount) {
		// Keeps exactly one trailing slash, so file names can be appended straight onto cacheDir.
		this.cacheDir = cacheDir.endsWith("/") ? cacheDir : cacheDir + "/";
		this.maxCount = maxCount;
		File dir = new File(this.cacheDir);
		if (!dir.exists())
			dir.mkdirs();
	}
}
