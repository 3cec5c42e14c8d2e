package com.solmelix.uitl;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves a saved picture into a shared folder below Android Q, as ImageSaver.moveToPictures does
 * for the app's own Pictures folder on Q and later.
 */
public class HandleFile {
	private static final HandleFile instance = new HandleFile();

	public static HandleFile getinstance() {
		return instance;
	}

	/**
	 * Moves srcPath to destDir/newFileName and returns the new absolute path. A relative destDir,
	 * such as Environment.DIRECTORY_DCIM, is a folder of the shared storage. The folder is made when
	 * missing, and the file is copied when it cannot be renamed across storages.
	 */
	public String moveTotherFolders(String srcPath, String newFileName, String destDir) {
		File dir = new File(destDir);
		if (!dir.isAbsolute()) {
			dir = Environment.getExternalStoragePublicDirectory(destDir);
		}
		dir.mkdirs();
		File src = new File(srcPath);
		File dest = new File(dir, newFileName);
		if (!src.renameTo(dest)) {
			try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				src.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dest.getAbsolutePath();
	}
}
