package com.solmelix.uitl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alvazo.npclib.www.util.ToastUtil2;

/**
 * ToastUtil2 from any thread; nothing is shown without a context (a fragment already detached). The message is a String or a string resource id. A duration other
 * than Toast.LENGTH_SHORT or LENGTH_LONG is read as milliseconds: up to 2000 is short, more is long.
 */
public class ToastUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, final Object msg, int duration) {
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		final int length = duration == Toast.LENGTH_SHORT || (duration > Toast.LENGTH_LONG && duration <= 2000)
				? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				ToastUtil2.showToast(appContext, msg, length);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			mainHandler.post(show);
		}
	}
}
