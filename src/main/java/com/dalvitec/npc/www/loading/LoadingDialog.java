/*
 * Dialog in the loadingdialog style whose content is a WhorlView spinner, set animating in
 * onCreate. start and stop reach the view found there, so they work only after the dialog has been
 * created.
 */
package com.dalvitec.npc.www.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalvitec.npc.www.R;
import com.tt.whorlviewlibrary.WhorlView;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingdialog );
	}

	private WhorlView whorlView;

	public void start(){
		whorlView.start();
	}

	public void stop(){
		whorlView.stop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading_dialog);
		whorlView=findViewById(R.id.loading);
		start();
	}
}
