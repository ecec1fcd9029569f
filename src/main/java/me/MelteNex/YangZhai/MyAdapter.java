/*
 * Tree list adapter that turns each String node into a row with an icon and a text line, reusing
 * row views through a holder stored in the view's tag.
 */
package me.MelteNex.YangZhai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

public class MyAdapter extends TreeListViewAdapter<String> {
	
	public MyAdapter(ListView mTree, Context context, Tree mTrees)
	{
		super(mTree,context,mTrees);	
	}
	
	@Override
	public View getConvertView(Node<String> node, int position, View convertView,
			ViewGroup parent)
	{
		// Only new rows are inflated and searched for children; recycled rows get their holder
		// back from the tag, so every fresh view must have the holder set.
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_for_listview, parent, false); 
			viewHolder = new ViewHolder();
			viewHolder.imageViewIcon = (ImageView) convertView
					.findViewById(R.id.imageViewIcon);
			viewHolder.mTextViewId = (TextView) convertView
					.findViewById(R.id.textViewID);
			viewHolder.mTextViewObj = (TextView) convertView
					.findViewById(R.id.textViewObj);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.imageViewIcon.setImageResource(node.Get_Data().iIcon);
		
		// The id column is always blanked, and a null node object clears the text, so a recycled
		// row never shows the previous node's label.
		viewHolder.mTextViewId.setText("");

		String s = node.getObject();
		if (s != null) {
			viewHolder.mTextViewObj.setText(s);
			if (g_iTextSize > 0) {
				viewHolder.mTextViewObj.setTextSize(g_iTextSize);
			}
		} else
			viewHolder.mTextViewObj.setText("");

		return convertView;
	}
	
	private final class ViewHolder {

		ImageView imageViewIcon;
		public TextView mTextViewObj;
		public TextView mTextViewId;
	}	


}
