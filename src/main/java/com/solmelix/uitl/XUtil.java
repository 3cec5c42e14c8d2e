/*
 * Wraps common platform intents and services in one-line static calls; the intent helpers go
 * through start, which adds a new-task flag for non-Activity contexts and swallows the error when
 * no app handles the intent, while startApp throws instead.
 */
package com.solmelix.uitl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for the web screens and fragments: links, mail, clipboard, sharing, launching apps.
 */
public class XUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void sendemail(Context context, String address) {
		// ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}

	public static void callphone(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void callbrows(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static void shareapp(Context context, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(intent, title));
	}

	/** True when a service of this app with exactly this class name is running. */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system reports; getClassName gives
		// the fully qualified name, so callers pass the full name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
		// 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void closeEidt(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** Today's date, e.g. "2024-05-01": the same all day, so callers use it in per-day keys. */
	public static String GetNowdata() {
		// A new SimpleDateFormat per call keeps one from being shared across threads, and the
		// fixed locale keeps the text the same whatever the device language, so per-day keys stay
		// stable.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Launches the app; throws ActivityNotFoundException when it is not installed. */
	public static void startApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null for a package that is missing or has no launcher
		// screen; that case becomes the same exception type startActivity throws.
		if (intent == null) {
			throw new ActivityNotFoundException(packageName);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
