/*
 * Creates each node with its own MTreeNode_Data and keeps only top-level nodes in m_roots, which
 * the adapter walks.
 */
package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

import me.MelteNex.YangZhai.MTreeNode_Data;

/**
 * 一棵树：根结点的列表。
 */
public class Tree {
	/**
	 * Package-visible so TreeListViewAdapter can read the roots.
	 */
	final List<Node<String>> m_roots = new ArrayList<Node<String>>();

	/** 加一个结点，parent 为 null 时作根 */
	public Node<String> Add(Node<String> parent, String obj, int iIcon, int iId) {
		MTreeNode_Data data = new MTreeNode_Data();
		data.iIcon = iIcon;
		data.iId = iId;
		Node<String> node = new Node<String>(parent, obj, data);
		if (parent == null) m_roots.add(node);
		return node;
	}
}
