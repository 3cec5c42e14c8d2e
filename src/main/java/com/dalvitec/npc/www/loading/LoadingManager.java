/*
 * Holds one app-wide loading dialog: show2 builds and shows a new full-width LoadingDialog, and
 * dismiss stops and closes whichever one was stored last. Each show2 replaces the stored
 * reference, so dismiss reaches only the dialog from the latest call.
 */
package com.dalvitec.npc.www.loading;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

public class LoadingManager {


	public static LoadingManager instance;
	public static LoadingManager getInstance(){
		if(instance==null){
			instance=new LoadingManager();

		}
		return instance;
	}

	LoadingDialog dialog;
	public void dismiss(){
		if(dialog!=null){
			dialog.stop();
			dialog.dismiss();
		}
	}
	public void show2(final Activity context, final boolean isClose){
		dialog=new LoadingDialog(context);
		dialog.show();
		// The width is set after show(), once the dialog's window exists, and matches the display
		// width.
		Display d = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = d.getWidth();// 全屏实现

		dialog.getWindow().setAttributes(lp);

		// Touches outside the dialog never cancel it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Every key is consumed by returning true, so back never cancels the dialog on its
				// own; with isClose it also closes the dialog and finishes the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(isClose){
						dismiss();
						context.finish();
					}
				}
				return true;
			}
		});
	}

}
