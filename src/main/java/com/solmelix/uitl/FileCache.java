package com.solmelix.uitl;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A text cache keyed by request URL (one file per key in the app's cache folder), and the writer
 * of the PNG snapshots that are saved and shared.
 */
public class FileCache {

	public FileCache() {
	}

	/** A file name made of letters and digits only, the same every time for the same URL. */
	public static String formatFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			return String.valueOf(url.hashCode()).replace('-', 'n');
		}
	}

	public static boolean fileexist(Context context, String key) {
		return cacheFile(context, key).isFile();
	}

	/** The text stored under the key, or null when there is none. */
	public static String readFile(Context context, String key) {
		File file = cacheFile(context, key);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stores the text under the key, replacing what was there. */
	public static boolean saveFile(Context context, String content, String key) {
		File file = cacheFile(context, key);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(Context context, String key) {
		return cacheFile(context, key).delete();
	}

	/**
	 * Writes the bitmap as img_cache/&lt;name&gt;.png in the external cache folder (the internal one
	 * when there is no external storage), over any older file of that name, and returns its path.
	 */
	public String saveMyBitmap(Context context, String name, Bitmap bitmap) throws IOException {
		File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(root, "img_cache");
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name + ".png");
		if (file.exists()) {
			file.delete();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private static File cacheFile(Context context, String key) {
		return new File(new File(context.getCacheDir(), "filecache"), formatFileName(key));
	}
}
