/*
 * Stacks a ViewPager and a dot row in a RelativeLayout; setPages installs an adapter that builds
 * each page from a fresh Holder and the data item at its position, and setPageIndicator builds one
 * dot per item. Page changes re-mark the dots, and notifyDataSetChanged rebuilds both pages and
 * dots, so callers who change the list call it to keep the two in step.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmelix.view.header.Holder;
import com.solmelix.view.impl.OnItemClickListener;
import com.solmelix.view.util.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: one page per data item, each made by a Holder from the creator, with a row of
 * dots marking the page shown. The Activity given to setActivity is handed to the holders.
 */
public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final List<ImageView> dots = new ArrayList<>();
	private Activity activity;
	private CBViewHolderCreator holderCreator;
	private List<T> datas = new ArrayList<>();
	private int[] indicatorIds;
	private OnItemClickListener onItemClickListener;

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.addRule(CENTER_HORIZONTAL);
		// The 8 dp margin is scaled by the screen density: at density 2 it is 16 px on each side.
		int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margin, margin, margin, margin);
		addView(indicator, params);
		// Dots are re-marked on each selected page, so the row follows swipes as well as
		// setCurrentItem.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markPage(position);
			}
		});
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas;
		// A new adapter makes the pager drop its old pages; dots are not rebuilt here, so a new
		// list size needs setPageIndicator or notifyDataSetChanged afterwards.
		viewPager.setAdapter(new BannerAdapter());
		return this;
	}

	/** Two drawables: a page not shown, the page shown. */
	public ConvenientBanner setPageIndicator(int[] drawableIds) {
		this.indicatorIds = drawableIds;
		buildDots();
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams params = (LayoutParams) indicator.getLayoutParams();
		// Each rule is set or cleared (0 removes it), so only the chosen alignment remains,
		// including the centre rule the constructor added.
		params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
		params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		indicator.setLayoutParams(params);
		return this;
	}

	public void notifyDataSetChanged() {
		if (viewPager.getAdapter() != null) {
			viewPager.getAdapter().notifyDataSetChanged();
		}
		buildDots();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public List<T> getdata() {
		return datas;
	}

	private void buildDots() {
		indicator.removeAllViews();
		dots.clear();
		// With no drawables or data the row stays empty; markPage then has no dots to loop over,
		// so it never reads indicatorIds while that is null.
		if (indicatorIds == null || datas == null) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			indicator.addView(dot);
			dots.add(dot);
		}
		markPage(viewPager.getCurrentItem());
	}

	private void markPage(int position) {
		for (int i = 0; i < dots.size(); i++) {
			// Index 1 is the drawable for the page shown and 0 for the rest, so the array needs at
			// least two entries.
			dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder<T> holder = holderCreator.createHolder();
			View view = holder.createView(activity);
			// The holder receives whatever Activity setActivity stored, so setActivity comes
			// before setPages when holders need it.
			holder.UpdateUI(activity, position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The listener is read at click time, so one set after the pages were
						// built still gets clicks; position is the data index.
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so changed
			// items are redrawn.
			return POSITION_NONE;
		}
	}
}
