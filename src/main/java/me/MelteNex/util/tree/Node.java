/*
 * A tree node holds a display object, its MTreeNode_Data and a link to its parent. Creating a node
 * with a parent appends it to that parent's children, and the expand flag decides whether the
 * adapter lists those children.
 */
package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

import me.MelteNex.YangZhai.MTreeNode_Data;

/**
 * 树的一个结点：显示的对象、图标与编号、父结点和子结点，父结点可展开或收起。
 */
public class Node<T> {
	private final T m_obj;
	private final MTreeNode_Data m_data;
	private final Node<T> m_parent;
	private final List<Node<T>> m_children = new ArrayList<Node<T>>();
	private boolean m_bExpand = false;

	public Node(Node<T> parent, T obj, MTreeNode_Data data) {
		m_parent = parent;
		m_obj = obj;
		m_data = data;
		if (parent != null) parent.m_children.add(this);
	}

	public T getObject() {
		return m_obj;
	}

	public MTreeNode_Data Get_Data() {
		return m_data;
	}

	public List<Node<T>> getChildren() {
		return m_children;
	}

	/**
	 * A class with no cases is also a leaf, so a tap on it goes to the listener like a case.
	 */
	public boolean isLeaf() {
		return m_children.isEmpty();
	}

	public boolean isExpand() {
		return m_bExpand;
	}

	public void setExpand(boolean b) {
		m_bExpand = b;
	}

	/** 层级，根为0 */
	public int getLevel() {
		// Walks the parent chain on each call.
		return m_parent == null ? 0 : m_parent.getLevel() + 1;
	}
}
