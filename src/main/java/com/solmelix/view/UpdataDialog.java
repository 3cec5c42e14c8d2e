package com.solmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.XUtil;

/**
 * Offers to download an app. The setters may be called after show(). Download starts the app's
 * DownService for the URL (unless one is already running); a forced dialog cannot be cancelled.
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {
	private final TextView messageView;
	private final Button downButton;
	private final Button cancelButton;
	private String downloadUrl;
	private String packageName;

	public UpdataDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.updata_dialog_ui);
		messageView = findViewById(R.id.updata_msg);
		downButton = findViewById(R.id.updata_down);
		cancelButton = findViewById(R.id.updata_cancel);
		downButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		packageName = context.getPackageName();
	}

	/** The APK to download, and the package of the app that downloads it (this app). */
	public void seturl(String downloadUrl, String packageName) {
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
	}

	public void setTstr(String message) {
		messageView.setText(message);
	}

	public void settext(String text) {
		downButton.setText(text);
	}

	public void setboolean(boolean force) {
		setCancelable(!force);
		cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == downButton && !XUtil.isEmpty(downloadUrl)
				&& !XUtil.isServiceRunning(getContext(), DownService.class.getName())) {
			Intent intent = new Intent();
			intent.setClassName(packageName, DownService.class.getName());
			intent.putExtra("value", downloadUrl);
			getContext().startService(intent);
		}
		dismiss();
	}
}
