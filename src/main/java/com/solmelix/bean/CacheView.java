/*
 * Holds public references to many kinds of Android widgets in one Serializable object and has no
 * logic of its own. Nothing in the class assigns these fields, so whatever they hold is set and
 * read by code that uses it.
 */
package com.solmelix.bean;

import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.view.CustomGridView;

import java.io.Serializable;

public class CacheView implements Serializable{
	/**
	 * The no-argument constructor sets nothing, so every widget field starts out null.
	 */
	public CacheView(){}
	public Button but1;
    public Button but2;
    public ImageView Image1;
    public ImageButton imagebutton;
    public Button button1;
    public Button button2;
    public WebView webview1;
    /**
     * Unlike the other fields, this type comes from the app's own view package rather than the
     * Android SDK.
     */
    public CustomGridView cusgridview1;
    public ProgressBar pbar1;
    public TextView textview1;
    public TextView textview2;
    public TextView textview3;
    public TextView textview4;
    public ImageView imageview1;
    public ImageView imageview2;
    public ProgressBar pbar2;
    public RelativeLayout relative_1;
    public RelativeLayout relative_2;
    public RatingBar ratingbar_1;
    public ImageButton imagebutton_1;
    public ImageView Image2;
	public RelativeLayout R1;
	public RelativeLayout R2;
	public ImageView M_Image1;
	public TextView M_time1;
	public RelativeLayout Mrelayout;
	public CardView cardview;
	
	public RelativeLayout Urelayout;
	public ImageView U_Image1;
	public TextView U_time1;
	public ImageView Image2_2;
	public ImageView Image1_1;
	public LinearLayout L1;
	public LinearLayout L2;
	public TextView T1;
	public TextView T2;
	public TextView T3;
	public TextView T4;
	public TextView T5;
	public TextView TTwo;
	public TextView TThree;
	public TextView TOne;
	public ImageView imageOne;
	/**
	 * Pbar1 and pbar1 are separate fields whose names differ only in case, and so are radioButton
	 * and radiobutton below.
	 */
	public ProgressBar Pbar1;
	
	public RadioButton radioButton;
	public LinearLayout linear1;
	public View viewDown;
	public View viewUp;
	
	public RadioButton radiobutton;
	public CheckBox checkbox1;
	public CheckedTextView mCheckedTextView;
	/**
	 * The fields checkbox1 and cheackbox are two independent CheckBox references.
	 */
	public CheckBox cheackbox;
	
	
}
