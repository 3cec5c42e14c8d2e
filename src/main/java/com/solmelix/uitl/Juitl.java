package com.solmelix.uitl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.regex.Pattern;

public class Juitl {
	private static final Pattern SYMBOL = Pattern.compile("[\\p{P}\\p{S}]");

	/**
	 * True when the text is not empty and every character is written Chinese: an ideograph or a
	 * non-ASCII (full-width) punctuation mark. Letters, digits and spaces make it false.
	 */
	public static boolean isChinese(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
			boolean ideograph = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
			if (!ideograph && (c < 0x80 || !SYMBOL.matcher(String.valueOf(c)).matches())) {
				return false;
			}
		}
		return true;
	}

	/** True when the text holds any punctuation mark or symbol, Chinese or not. */
	public static boolean isContentSymbol(String text) {
		return text != null && SYMBOL.matcher(text).find();
	}

	/** No title, and on Lollipop and later content drawn under a transparent status bar. Call before setContentView. */
	@SuppressLint("InlinedApi")
	public static void setnotififull(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				View decorView = activity.getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
