// Stand-in for the maker's VFlowLayout: lays components out top down, each as wide as the container.
package com.brirotec.ide.common.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VFlowLayout implements LayoutManager {
	static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		Dimension size = new Dimension(0, GAP + in.top + in.bottom);
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height += d.height + GAP;
		}
		size.width += 2 * GAP + in.left + in.right;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int y = in.top + GAP, w = parent.getWidth() - in.left - in.right - 2 * GAP;
		for (Component c : parent.getComponents()) {
			int h = c.getPreferredSize().height;
			c.setBounds(in.left + GAP, y, w, h);
			y += h + GAP;
		}
	}
}
