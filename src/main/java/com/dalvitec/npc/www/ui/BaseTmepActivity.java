/*
 * Lets the user edit a text on a card layout, renders that layout to a bitmap, writes it as a PNG
 * under the app's external cache and opens PreVeiwActivity with the file path. setupStatusBar must
 * run before initViews for poem's text to reach the editor, because the first reads the ChatItem
 * extra into poem and initViews then fills the editor from it. saveView captures the card on the
 * calling thread, writes the file on a worker thread, and gets the path back to the main thread
 * through resultHandler. The remaining methods are bitmap and date helpers.
 */
package com.dalvitec.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.uitl.Sharedpreference;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;
import com.dalvitec.npc.www.util.ImageUtils;
import com.dalvitec.npc.www.util.StackBlurManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class BaseTmepActivity extends AppCompatActivity {

	public RelativeLayout containerLayout;
	public EditText textEditor;


	public ChatItem poem;
	public TextView titleView;
	public TextView subtitleView;
	public TextView footerView;
	StackBlurManager blurManager2;
	ImageUtils imageUtils2=new ImageUtils();
	LinearLayout adLayout;



	/**
	 * Created while the activity is constructed, so it delivers on the main looper; a message
	 * whose what is 2 carries the saved PNG path from saveView's worker and starts the preview for
	 * a result with request code 10086.
	 */
	private Handler resultHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==2) {
				Intent intent=new Intent();
				intent.putExtra("intentkey_value", msg.obj.toString());
				intent.setClass(BaseTmepActivity.this, PreVeiwActivity.class);
				startActivityForResult(intent,10086);
			}

		}
	};
	/**
	 * 按原图宽高比缩放，使结果至少覆盖目标宽高
	 */
	private Bitmap scaleBitmapToFit(Bitmap srcBitmap, float desWidth, float desHeight) {

		// Compares aspect ratios to choose the axis that matches the target exactly, letting the
		// other axis overflow. Example: a 100x200 source (ratio 0.5) into 100x100 (ratio 1) takes
		// this branch and yields 100x200; a 200x100 source takes the else branch and yields
		// 200x100.
		if (((float) srcBitmap.getWidth()) / (float) srcBitmap.getHeight() < desWidth / desHeight) {
			return Bitmap.createScaledBitmap(srcBitmap,
					(int) desWidth,
					(int) (desWidth / (float) srcBitmap.getWidth() * (float) srcBitmap.getHeight()), false);

		} else {
			return Bitmap.createScaledBitmap(srcBitmap,
					(int) (desHeight / (float) srcBitmap.getHeight() * (float) srcBitmap.getWidth()),
					(int) desHeight, false);
		}

	}

	private void initAddView() {

		try {
			adLayout = findViewById(R.id.adviewLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(adLayout==null){
			return;
		}

		String  addtempTag="AddView_TAG";
		Sharedpreference.getinitstance(this).getBooleanf(addtempTag);

	}

	/**
	 * Text from the intent string extra wins over the ChatItem text because it is applied second,
	 * and only when non-empty; textEditor must already be bound.
	 */
	private void fillPoemText() {
		if (poem!=null) {
			textEditor.setText(poem.text);
		}
		String poemText="";
		if (getIntent().hasExtra("intentkey_value_s")) {
			poemText=getIntent().getStringExtra("intentkey_value_s");
		}
		Log.i("aa", "=========peom="+poemText);
		if(!TextUtils.isEmpty(poemText)){
			textEditor.setText(poemText);
		}
	}


	@SuppressLint("NewApi")
	public  void setBlurredBackground(Uri uri, View view, int Radius) {
		// Loads the image behind uri, blurs it with the given radius and sets the result as the
		// view's background.
		blurManager2 = new StackBlurManager(imageUtils2.getBitmap(this,uri));
		view.setBackground(new BitmapDrawable(blurManager2.process(Radius)));
	}

	/**
	 * Draws the view at its current laid-out size into a new ARGB bitmap and returns null for a
	 * null view; a view not yet measured has zero size, which Bitmap.createBitmap rejects.
	 */
	public Bitmap captureView(View containerLayout) {
		Bitmap bitmap = null;

		if (containerLayout != null) {
			int w = containerLayout.getWidth();
			int h = containerLayout.getHeight();
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			containerLayout.draw(c);
		}

		return bitmap;
	}


	public  Bitmap maskBitmap(Bitmap bitmap, Bitmap mask) {
		// Scaling the bitmap to its own size keeps its dimensions, and the mask is then scaled to
		// cover them; because w and h are read afterwards, the mask is drawn at the origin.
		bitmap= scaleBitmapToFit(bitmap,bitmap.getWidth(),bitmap.getHeight());
		mask= scaleBitmapToFit(mask,bitmap.getWidth(),bitmap.getHeight());
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(maskedBitmap);

		canvas.drawBitmap(bitmap, 0, 0,paint);
		// SRC_IN keeps the mask's colors only where the already drawn bitmap has alpha, so the
		// bitmap gives the shape and the mask gives the fill.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(mask, (bitmap.getWidth()-w)/2, (bitmap.getHeight()-h)/2, paint);
		return maskedBitmap;

	}

	public  Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap ret = null;
        try {
            // The drawable's own backing bitmap is returned directly, so the caller shares it with
            // the drawable.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Drawables that report no intrinsic size (zero or less) are rendered at 100 pixels on
            // that axis.
            if (width <= 0) {
                width = 100;
            }
            if (height <= 0) {
                height = 100;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            ret = bitmap;
        } catch (OutOfMemoryError e) {
            ret = null;
        }

        return ret;
    }

	public String getDateString() {

		// Uses a fixed UTC+8 zone rather than the device zone; Calendar months start at 0, so
		// March 7 gives "3 / 7".
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		int month=calendar.get(Calendar.MONTH)+1;
		return month+" / "+day;
	}

	public String getWeekdayName() {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		String[] weekNames={"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
		// weekNames directly; the clamp only guards against values below 1.
		int week=calendar.get(Calendar.DAY_OF_WEEK);
		week--;
		if (week<0) {
			week=0;
		}
		return weekNames[week];
	}
	public String getYear() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		return calendar.get(Calendar.YEAR)+"";
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void setupStatusBar() {
		try {
			// Sets a white status bar with dark icons; failures are only logged so the view setup
			// below still runs.
			getWindow().setStatusBarColor(Color.WHITE);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads poem here so that initViews can later put its text into the editor through
		// fillPoemText.
		poem = (ChatItem) getIntent().getSerializableExtra("intentkey_mark");

		titleView = findViewById(R.id.title);

		subtitleView = findViewById(R.id.subtitle);
		footerView = findViewById(R.id.text_footer);

		findViewById(R.id.action_editor2).setVisibility(View.VISIBLE);
		initAddView();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishes on the up button but still lets the superclass handle the item.
		if(item.getItemId()==android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("InlinedApi")
	public void setnotififull() {
	}


	public void initViews() {
		containerLayout=this.findViewById(R.id.cardLayout);

		textEditor = this.findViewById(R.id.layout_panel);
		// The cursor stays hidden until the user taps; saveView hides it and srollerview again so
		// neither appears in the capture.
		textEditor.setCursorVisible(false);
		textEditor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves the caret to the end of the text before showing it.
				textEditor.setSelection(textEditor.getText().length());
				textEditor.setCursorVisible(true);
				BaseTmepActivity.this.findViewById(R.id.srollerview).setVisibility(View.VISIBLE);
			}
		});

		BaseTmepActivity.this.findViewById(R.id.srollerview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textEditor.setSelection(textEditor.getText().length());
				textEditor.setCursorVisible(true);
			}
		});
		fillPoemText();
	
	}
	/**
	 * Scales each axis independently to exactly w by h, so the aspect ratio is not kept: 200x100
	 * into 100x100 uses factors 0.5 and 1.
	 */
	public Bitmap scaleBitmapTo(Bitmap mBitmap,int w,int h){
		Log.i("aa", w+"=shapoverlay==w==h"+h);
		  
		        int width = mBitmap.getWidth();  
		        int height = mBitmap.getHeight();  
		        Log.i("aa", width+"==Bitmap=="+height);
		        float scaleWidth = (float)w / width;
		        float scaleHeight = (float)h / height;
		        // 取得想要缩放的matrix参数  
		        Matrix matrix = new Matrix();  
		        Log.i("aa", scaleWidth+"===scaleWidth scaleHeight="+scaleHeight);
		        matrix.postScale(scaleWidth, scaleHeight);  
		        // 得到新的图片  
		        return Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix,true);
	}


	public void saveView(View cardLayout) {

		// Hides the editing cues before drawing so the capture shows only the card content.
		textEditor.setCursorVisible(false);
		findViewById(R.id.srollerview).setVisibility(View.INVISIBLE);
		// The capture happens on the calling UI thread, where views are drawn; only the file write
		// moves to the worker.
		final Bitmap bitmap=captureView(cardLayout);
		
		new Thread(){
			public void run() {
				try {
					String path = saveBitmapToCache("test", bitmap);
					Message msg=new Message();
					msg.what=2;	
					msg.obj=path;
					resultHandler.sendMessage(msg);
				}   catch (IOException e) {  
		            e.printStackTrace();  
		        }
			};
		}.start();
	}

	
	/**
	 * Writes to img_cache/<fname>.png under the external cache dir, replacing any earlier file of
	 * that name, so each save under "test" overwrites the last one.
	 */
	public String saveBitmapToCache(String fname,Bitmap mbitmap) throws IOException {  
		  
        File f = new File(getExternalCacheDir().getPath() + "/img_cache/" + fname + ".png");  
        if (f.exists()) // 有缓存就删除  
            f.delete();  
        File boxDirectory = new File(getExternalCacheDir().getPath() + "/img_cache");  
        if (!boxDirectory.exists()) {  
            boxDirectory.mkdirs();  
        }  
			  
        f.createNewFile();  
        FileOutputStream outputStream = null;  
        try {  
            outputStream = new FileOutputStream(f);  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
            throw e;
        }  
        // PNG is lossless, so the quality value of 80 has no effect.
        mbitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);  
              
        try {  
            // Flush and close failures are only logged and the path is still returned; only a
            // failure to open the stream propagates to the caller.
            outputStream.flush();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
  
        try {  
            outputStream.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
  
        return f.getAbsolutePath();  
    }  
}
