package com.solmelix.uitl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	/** The text with each character at the given positions drawn in the colour. */
	public static CharSequence changeTextColor(String text, int color, List<Integer> positions) {
		SpannableString spannable = new SpannableString(text);
		for (int position : positions) {
			if (position >= 0 && position < text.length()) {
				spannable.setSpan(new ForegroundColorSpan(color), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/** The positions from start up to, not including, end. */
	public static List<Integer> getFromIndexTextPosList(int start, int end) {
		List<Integer> positions = new ArrayList<>();
		for (int i = start; i < end; i++) {
			positions.add(i);
		}
		return positions;
	}
}
