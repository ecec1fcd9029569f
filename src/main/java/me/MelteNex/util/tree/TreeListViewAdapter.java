/*
 * Flattens a Tree into the rows a ListView shows: Refresh walks the roots depth-first and descends
 * only into expanded nodes. The constructor builds that row list, attaches itself to the ListView
 * and installs the item click handler, so a caller only creates it and sets a listener. Subclasses
 * draw each row in getConvertView, and getView sets the arrow icon and the level indent around
 * that call.
 */
package me.MelteNex.util.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 ListView 中显示一棵树：只列出展开了的结点，点父结点展开或收起，点叶结点交给监听者。
 * 每层缩进 40 像素，图标占一列，子结点的文字在父结点的文字之右。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	public interface OnTreeNodeClickListener {
		void onClick(Node<String> node, int position);
	}

	protected LayoutInflater mInflater;
	public int g_iTextSize = 0;	//字号，0为默认
	private final Tree m_tree;
	/**
	 * ListView positions index this list, so it must be rebuilt after any expand flag changes.
	 */
	private final List<Node<T>> m_visible = new ArrayList<Node<T>>();
	private OnTreeNodeClickListener m_listener;

	public TreeListViewAdapter(ListView mTree, Context context, Tree tree) {
		mInflater = LayoutInflater.from(context);
		m_tree = tree;
		Refresh();
		mTree.setAdapter(this);
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node<T> node = m_visible.get(position);
				// A node with children toggles and rebuilds the rows; a leaf, including a class
				// with no children, goes to the listener.
				if (!node.isLeaf()) {
					node.setExpand(!node.isExpand());
					Refresh();
				} else if (m_listener != null) {
					m_listener.onClick((Node<String>) node, position);
				}
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
		m_listener = listener;
	}

	@SuppressWarnings("unchecked")
	private void Refresh() {
		m_visible.clear();
		for (Node<String> n : m_tree.m_roots) AddVisible((Node<T>) n);
		notifyDataSetChanged();
	}

	private void AddVisible(Node<T> node) {
		m_visible.add(node);
		if (node.isExpand()) for (Node<T> c : node.getChildren()) AddVisible(c);
	}

	public int getCount() {
		return m_visible.size();
	}

	public Object getItem(int position) {
		return m_visible.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, which change whenever rows appear or disappear.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Node<T> node = m_visible.get(position);
		if (!node.isLeaf())	//箭头：展开向上，收起向下
			node.Get_Data().iIcon = node.isExpand() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
		convertView = getConvertView(node, position, convertView, parent);
		// Example: a case under a class is at level 1 and gets 40 px of left padding.
		convertView.setPadding(node.getLevel() * 40, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node<T> node, int position, View convertView, ViewGroup parent);
}
