/*
 * Builds an explicit send intent for one picture and starts the given share screen of the target
 * app, choosing a content URI or a file URI by Android version; the two public methods differ only
 * in which screen they name.
 */
package com.solmelix.uitl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * Shares a picture file straight to WeChat, as AutographAcitivity.shareToWechat does: an explicit
 * WeChat screen, the file through &lt;package&gt;.fileprovider from Android N on, and a toast when
 * WeChat is not installed.
 */
public class PlatformUtil {

	public static void shareWechatFriend(Context context, String imagePath) {
		share(context, imagePath, "com.tencent.mm.ui.tools.ShareImgUI");
	}

	public static void shareWechatMoment(Context context, String imagePath) {
		share(context, imagePath, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
	}

	private static void share(Context context, String imagePath, String wechatActivity) {
		try {
			File imageFile = new File(imagePath);
			Uri imageUri;
			Intent shareIntent = new Intent();
			// From N on, a file URI handed to another app is refused, so the file goes through the
			// FileProvider authority and the receiving screen is granted read access to that one
			// URI.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				imageUri = Uri.fromFile(imageFile);
			}
			shareIntent.setComponent(new ComponentName("com.tencent.mm", wechatActivity));
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// A context that is not an Activity needs a new task to start an activity.
			if (!(context instanceof Activity)) {
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}
}
