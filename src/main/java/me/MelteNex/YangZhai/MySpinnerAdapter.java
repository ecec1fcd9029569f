/*
 * Spinner adapter over a String array that builds the closed view and the drop-down rows the same
 * way: centred text in g_iColor, an optional text size, and a height of twice that size.
 */
package me.MelteNex.YangZhai;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MySpinnerAdapter extends ArrayAdapter<String> {

	/**
	 * Kept for lookup by position; the same array is also passed to the superclass.
	 */
	public String[] items;
	public int g_iTextSize = 0;
	public Context context;
	public int g_iColor = Color.BLACK;

	public MySpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Views built here are reused, so a recycled view is expected to hold a text1 TextView.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(items[position]);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(g_iColor);
		if (g_iTextSize > 0)
		    tv.setTextSize(g_iTextSize);
		// getTextSize returns pixels, so 16 sp at density 2 gives 32 pixels and a 64-pixel row.
		tv.setHeight((int)(tv.getTextSize()*2));

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(items[position]);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(g_iColor);
		if (g_iTextSize > 0)
			tv.setTextSize(g_iTextSize);
		tv.setHeight((int)(tv.getTextSize()*2));

		return convertView;
	}
}
