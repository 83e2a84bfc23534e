package com.app.viet.Data;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list whose measured height covers all of its rows rather than the height its parent
 * offers.
 */
public class CustomExpListView extends ExpandableListView {
	public CustomExpListView(Context context) {
		 super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Measure with a very large AT_MOST height so every row is laid out
		 int expandSpec = View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST);
		 super.onMeasure(widthMeasureSpec, expandSpec);}
}
