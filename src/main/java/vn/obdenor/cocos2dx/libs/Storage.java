package vn.obdenor.cocos2dx.libs;

import android.os.Environment;

import java.io.File;

/**
 * @category 
 * Cai dat cac ham giao tiep SD card tu C++
 */
public class Storage {
	
	/**
	 * @category Tao file cap thu muc trong SD card
	 */
	public static String requestCreateFolderExternalStorage(String path) {
		// The path is relative to the external storage root, so "game/saves" gives
		// root/game/saves.
		File folder = new File(Environment.getExternalStorageDirectory(), path);
		if (!folder.exists()) {
			if (folder.mkdirs()) {
				// Folder created
			}
		}

		// Returns the path whether or not creation succeeded.
		return folder.toString();
	}
}
