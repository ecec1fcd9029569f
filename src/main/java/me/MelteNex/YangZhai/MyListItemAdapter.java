/*
 * Adapter that binds a list of maps to rows: each key in mFrom feeds the view at the same index in
 * mTo, and the last pair sets an image background from a resource id.
 */
package me.MelteNex.YangZhai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MyListItemAdapter extends BaseAdapter {

	private List<? extends Map<String, ?>> mData;
	private Context context;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private LayoutInflater mLayoutInflater;
	public int g_iTextSize = 0;

	public MyListItemAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		this.context = context;
		this.mData = data;
		this.mResource = resource;
		this.mFrom = from;
		this.mTo = to;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, and convertView is ignored.
		convertView = mLayoutInflater.inflate(mResource, parent, false);

		int i = 0;
		// Every target but the last is a TextView; with from {"name","icon"} only index 0 gets
		// text here, and index 1 falls to the image below. Each key must be present in the map,
		// since its value's toString is called.
		for (; i < mTo.length - 1; i++) {
			TextView tx = (TextView) convertView.findViewById(mTo[i]);
			tx.setText(mData.get(position).get(mFrom[i]).toString());
			if (g_iTextSize > 0)
				tx.setTextSize(g_iTextSize);
		}
		
		// 最后一项为图片资源 id
		ImageView img = (ImageView) convertView.findViewById(mTo[i]);
		img.setBackgroundResource(Integer.parseInt(mData.get(position)
				.get(mFrom[i]).toString()));

		return convertView;
	}

}
