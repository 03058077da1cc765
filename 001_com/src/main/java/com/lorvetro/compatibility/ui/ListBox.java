/*
 * Implements a list-box control by wrapping a Swing JList in a scroll pane and exposing an
 * integer-coded property surface and two script events, double click and selected-index change.
 * Items live in one DefaultListModel. addItem, insertItem, setItem, setItems and setSorted set the
 * loading flag around their changes and re-sort when sorting is on, so valueChanged stays quiet
 * while the model is rebuilt. start_ attaches the selection and mouse listeners and stop_ detaches
 * them. Round-border clipping is done in the inner scroll pane, and border, selection mode and
 * scrollbar settings report changes through firePropertyChange.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListBox extends TextBase implements MouseListener, ListSelectionListener
{
	public static final String DOUBLE_CLICK = "doubleClick";
	public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";

	/**
	 * getEvents returns this same array, so callers share it. Two of its names have no constant in
	 * this class.
	 */
	private static final String[] events =
	{
		DOUBLE_CLICK,
		"formPropertyChanged",
		"globalPropertyChanged",
		SELECTED_INDEX_CHANGED
	};

	/**
	 * A static empty model that setItems swaps into the list while the real model is refilled. It
	 * is shared by every instance.
	 */
	private static final DefaultListModel<Object> defaultListModel = new DefaultListModel<Object>();

	private TextList jlist;
	private DefaultListModel<Object> model;
	/**
	 * When true, addItem, insertItem, setItem, setItems and setSorted call sort() after they
	 * change the model.
	 */
	private boolean sorted = false;
	private boolean enabled = true;
	/**
	 * While true, valueChanged does not fire the selected-index-changed script, so model rebuilds
	 * made in code raise no script events.
	 */
	private boolean loading = false;
	/**
	 * Guards start_ so the listeners are added only once per start/stop cycle.
	 */
	private boolean started = false;
	private int roundBorderSize = 0;
	private Color roundBorderColor = Color.black;
	/**
	 * Only setBorderStyle writes this. getBorderStyle works out the code from the scroll pane's
	 * actual border instead.
	 */
	private int borderStyle;

	private JScrollPane jscrollpane;

// constructor

	public ListBox()
	{
		model = new DefaultListModel<Object>();
		jlist = new TextList(model);
		// The scroll pane, not the list, is the native component, so borders, size and clipping
		// apply to it.
		jscrollpane = new ListBoxScrollPane(jlist);
		jscrollpane.setFocusable(false);
		jscrollpane.setBorder(UIConstants.singleBorder);
		jscrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jscrollpane.setBackground(jlist.getBackground());
		Dimension d = new Dimension(50, 50);
		initializeSize(d);
	}

	protected boolean getEnabled_()
	{
		return enabled;
	}

	/**
	 * Repeated calls do nothing until stop_ clears started. In lean mode no mouse listener is
	 * added, so the double-click script can never fire.
	 */
	protected void start_(boolean lean)
	{
		if (started)
			return;
		started = true;
		setWeb(lean);
		jlist.addListSelectionListener(this);
		if (!lean)
			jlist.addMouseListener(this);
	}

	protected void stop_()
	{
		// Clearing started lets a later start_ register the listeners again.
		started = false;
		jlist.removeMouseListener(this);
		jlist.removeListSelectionListener(this);
	}

	/**
	 * Key listeners also go to the inner list because the list, not this wrapper, takes keyboard
	 * focus.
	 */
	public void addKeyListener(KeyListener l)
	{
		super.addKeyListener(l);
		jlist.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
	{
		super.removeKeyListener(l);
		jlist.removeKeyListener(l);
	}

// events

	// mouse

	public void mouseClicked(MouseEvent evt)
	{
		// Fires only when the click count is exactly 2. A third quick click reports 3 and does not
		// fire again.
		if (evt.getClickCount() == 2)
			fireEvaluateScript(DOUBLE_CLICK, null);
	}

	public void mouseEntered(MouseEvent evt)
	{
	}

	public void mouseExited(MouseEvent evt)
	{
	}

	public void mousePressed(MouseEvent evt)
	{
	}

	public void mouseReleased(MouseEvent evt)
	{
	}

	// list selection

	public void valueChanged(ListSelectionEvent evt)
	{
		// Adjusting events during a mouse drag are skipped, so the script runs once per completed
		// change.
		if (!evt.getValueIsAdjusting())
			if (!loading)
				fireEvaluateScript(SELECTED_INDEX_CHANGED, null);
	}

	// round border size

	public void setRoundBorderSize(int value)
	{
		// A negative size is ignored with no property change.
		if (ErrorHandling.isNegative(value))
			return;

		int old = getRoundBorderSize();
		roundBorderSize = value;

		// The border is updated in place only if it is already round. Otherwise the value is kept
		// for setBorderStyle(4), which builds a new RoundBorder from it.
		if (jscrollpane.getBorder() instanceof RoundBorder)
		{
			((RoundBorder)jscrollpane.getBorder()).setRadius(value);
			jscrollpane.revalidate();
		}

		repaint(jscrollpane);

		firePropertyChange("roundBorderSize", old, value);
	}

	// round border color

	public void setRoundBorderColor(Color value)
	{
		Color old = getRoundBorderColor();
		roundBorderColor = value;

		// As with the size, a non-round border only has the color stored for later use.
		if (jscrollpane.getBorder() instanceof RoundBorder)
			((RoundBorder)jscrollpane.getBorder()).setPaint(value);

		repaint(jscrollpane);

		firePropertyChange("roundBorderColor", old, value);
	}

// properties

	public int getRoundBorderSize()
	{
		return roundBorderSize;
	}

	public Color getRoundBorderColor()
	{
		return roundBorderColor;
	}

	// BaseName

	public String getBaseName()
	{
		return "listbox";
	}

	// Events

	public String[] getEvents()
	{
		return events;
	}

	// DoubleClick

	public String getDoubleClickScript()
	{
		return retrieve(DOUBLE_CLICK);
	}

	public void setDoubleClickScript(String value)
	{
		put(DOUBLE_CLICK, value);
	}

	// SelectedIndexChanged

	public String getSelectedIndexChangedScript()
	{
		return retrieve(SELECTED_INDEX_CHANGED);
	}

	public void setSelectedIndexChangedScript(String value)
	{
		put(SELECTED_INDEX_CHANGED, value);
	}

	// focused

	protected boolean getFocused_()
	{
		return jlist.hasFocus();
	}

	// Text

	protected String getText_()
	{
		return null;
	}

// methods

	// focus

	protected boolean focus_()
	{
		jlist.requestFocus();
		return jlist.hasFocus();
	}

	// repaint

	protected void repaint_()
	{
		// Invalidating and then calling doLayout right away lays out the scroll pane before the
		// list repaints.
		jscrollpane.invalidate();
		jscrollpane.doLayout();
		jlist.repaint();
	}

	// select

	protected void select_()
	{
		jlist.requestFocus();
	}

	// set back color

	protected void setBackColor_(Color value)
	{
		jscrollpane.setBackground(value);
		jlist.setBackground(value);
	}

	// set enabled

	protected void setEnabled_(boolean value)
	{
		// The requested state is kept even when the parent is disabled, so getEnabled_ reports
		// what was asked for, not what is shown.
		enabled = value;

		if (isParentEnabled())
		{
			jscrollpane.setEnabled(value);
			jlist.setEnabled(value);
		}
		else
		{
			jscrollpane.setEnabled(false);
			jlist.setEnabled(false);
		}
	}

	/**
	 * enable and disable change only the Swing components and leave the enabled field as it was.
	 */
	protected void enable()
	{
		jscrollpane.setEnabled(true);
		jlist.setEnabled(true);
	}

	protected void disable()
	{
		jscrollpane.setEnabled(false);
		jlist.setEnabled(false);
	}

	// set font

	protected void setFont_(Font value)
	{
		jscrollpane.setFont(value);
		jlist.setFont(value);
		// Resizes from the items' string forms, and only when there is at least one item.
		if (getItems().length > 0)
			resize((JComponent)getNativeComponent(), getStringItems());
	}

	// set fore color

	protected void setForeColor_(Color value)
	{
		jscrollpane.setForeground(value);
		jlist.setForeground(value);
	}

	// set text

	protected void setText_(String value)
	{
		// Replaces all items with this single value. A null value becomes a single null item and
		// skips the auto-resize.
		String[] items = {value};
		setStringItems(items);
	}

	// set tool tip text

	protected void setToolTipText_(String value)
	{
		jscrollpane.setToolTipText(value);
		jlist.setToolTipText(value);
	}

	// set visible

	protected void setVisible_(boolean value)
	{
		jscrollpane.setVisible(value);
		jlist.setVisible(value);
	}

	// get native component

	public Object getNativeComponent()
	{
		return jscrollpane;
	}

	protected JList getList()
	{
		return jlist;
	}

	/**
	 * Returns the append position, the size before the add, not where sort() places the item.
	 * Example: sorted items [b, c], addItem("a") returns 2, but "a" ends up at index 0.
	 */
	public final int addItem(Object item)
	{
		loading = true;
		int loc = model.size();
		model.addElement(item);
		sort();
		loading = false;
		return loc;
	}

	public final void beginUpdate()
	{
	}

	public final void endUpdate()
	{
	}

	/**
	 * Case-insensitive prefix match on each element's toString, returning the first matching index
	 * or -1. Example: [Apple, banana] with "BA" gives 1.
	 */
	public final int findString(String s)
	{
		s = s.toLowerCase();
		int index = - 1;
		for (int i = 0; i < model.size(); i++)
		{
			String e = model.elementAt(i).toString().toLowerCase();
			if (e.startsWith(s))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Searches from startIndex up to the end and does not wrap back to the start.
	 */
	public final int findString(String s, int startIndex)
	{
		s = s.toLowerCase();
		int index = - 1;
		for (int i = startIndex; i < model.size(); i++)
		{
			String e = model.elementAt(i).toString().toLowerCase();
			if (e.startsWith(s))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Case-insensitive whole-string equality, not a prefix match.
	 */
	public final int findStringExact(String s)
	{
		s = s.toLowerCase();
		int index = - 1;
		for (int i = 0; i < model.size(); i++)
		{
			String e = model.elementAt(i).toString().toLowerCase();
			if (e.equals(s))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public final int findStringExact(String s, int startIndex)
	{
		s = s.toLowerCase();
		int index = - 1;
		for (int i = startIndex; i < model.size(); i++)
		{
			String e = model.elementAt(i).toString().toLowerCase();
			if (e.equals(s))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * A compound border is judged by its outer border. The codes are 0 empty, 1 line, 2 lowered
	 * bevel, 3 raised bevel and 4 round, and any other border gives 0. The checks run in this
	 * order, so the first type that matches decides the code.
	 */
	public final int getBorderStyle()
	{
		Border b = jscrollpane.getBorder();
		int type = 0;

		if (b instanceof CompoundBorder)
			b = ((CompoundBorder)b).getOutsideBorder();

		if (b instanceof EmptyBorder)
			type = 0;
		else
			if (b instanceof LineBorder)
				type = 1;
			else
				if (b instanceof BevelBorder)
				{
					BevelBorder bb = (BevelBorder)b;
					if (bb.getBevelType() == BevelBorder.LOWERED)
						type = 2;
					else
						if (bb.getBevelType() == BevelBorder.RAISED)
							type = 3;
				}
				else
					if (b instanceof RoundBorder)
						type = 4;

		return type;
	}

	public final int getColumnWidth()
	{
		return 0;
	}

	public final boolean getIntegralHeight()
	{
		return false;
	}

	public final Object getItem(int index)
	{
		return model.elementAt(index);
	}

	public final int getItemCount()
	{
		return model.size();
	}

	public final Object[] getItems()
	{
		// Returns a new array, so changing the array leaves the model alone, though the elements
		// are the same objects.
		Object[] items = new Object[model.size()];
		model.copyInto(items);
		return items;
	}

	public final Vector getStringVector()
	{
		Object[] items = getItems();
		Vector strings = new java.util.Vector();

		// Null items are skipped, so positions in the result may not match model indices.
		if ((items != null) && (items.length > 0))
		{
			for (int i = 0; i < items.length; i++)
				if (items[i] != null)
					strings.add(items[i].toString());
			return strings;
		}
		else
			return strings;
	}

	public final String[] getStringItems()
	{
		Vector v = getStringVector();
		String[] strings = new String[v.size()];
		v.copyInto(strings);
		return strings;
	}

	public final boolean getMultiColumn()
	{
		return false;
	}

	public final int getPreferredHeight()
	{
		return 0;
	}

	public final boolean getScrollAlwaysVisible()
	{
		if (jscrollpane.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS)
			return true;
		else
			return false;
	}

	public final boolean getSelected(int index)
	{
		return jlist.isSelectedIndex(index);
	}

	public final int getSelectedIndex()
	{
		return jlist.getSelectedIndex();
	}

	public final int[] getSelectedIndices()
	{
		return jlist.getSelectedIndices();
	}

	public final Object getSelectedItem()
	{
		return jlist.getSelectedValue();
	}

	public final Object[] getSelectedItems()
	{
		return jlist.getSelectedValues();
	}

	/**
	 * Maps JList modes to codes 1 to 3. Any other mode gives 0.
	 */
	public final int getSelectionMode()
	{
		int jsm = jlist.getSelectionMode();
		int mode = 0;

		switch (jsm)
		{
			case ListSelectionModel.SINGLE_SELECTION:
				mode = 1;
				break;
			case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
				mode = 2;
				break;
			case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
				mode = 3;
				break;
		}

		return mode;
	}

	public final boolean getSorted()
	{
		return sorted;
	}

	public final int getTopIndex()
	{
		return jlist.getFirstVisibleIndex();
	}

	public final boolean getUseTabStops()
	{
		return false;
	}

	public final void insertItem(int index, Object item)
	{
		loading = true;
		model.insertElementAt(item, index);
		sort();
		loading = false;
	}

	/**
	 * Clears only the items. loading is not set, so any selection change this causes reaches
	 * valueChanged and can fire the script.
	 */
	public void removeAll()
	{
		model.removeAllElements();
	}

	public final void removeItem(int index)
	{
		model.removeElementAt(index);
	}

	public final int removeItem(Object value)
	{
		// The index is taken before removal and is -1 if the value is absent. Only the first equal
		// element is removed.
		int index = model.indexOf(value);
		model.removeElement(value);

		return index;
	}

	public final void setBorderStyle(int value)
	{
		// old is read from the live border before it is replaced, so the property change reports
		// what was really shown.
		BorderStyle.checkValid(value);
		int old = getBorderStyle();

		switch (value)
		{
			case 0:
				jscrollpane.setBorder(UIConstants.noneBorder);
				break;
			case 1:
				jscrollpane.setBorder(UIConstants.singleBorder);
				break;
			case 2:
				jscrollpane.setBorder(UIConstants.fixed3dBorder);
				break;
			case 3:
				jscrollpane.setBorder(UIConstants.raised3dBorder);
				break;
			case 4:
				// Each call builds a fresh RoundBorder from the stored size and color, which is
				// why their setters store values even when the border is not round.
				jscrollpane.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
				break;
		}

		borderStyle = value;
		jscrollpane.revalidate();
		repaint(jscrollpane);
		firePropertyChange("borderStyle", old, value);
	}

	public boolean canRound()
	{
		if (getBorderStyle() == 4)
			return true;
		else
			return false;
	}

	public final void setColumnWidth(int value)
	{
	}

	public final void setItem(int index, Object item)
	{
		loading = true;
		model.setElementAt(item, index);
		sort();
		loading = false;
	}

	/**
	 * The list is pointed at the empty shared model while the real model is cleared, refilled and
	 * sorted, then pointed back. The -1 selection call also happens while loading is still set, so
	 * no script fires during the reload.
	 */
	public final void setItems(Object[] value)
	{
		loading = true;
		jlist.setModel(defaultListModel);
		model.removeAllElements();
		for (int i = 0; i < value.length; i++)
			model.addElement(value[i]);
		sort();
		jlist.setModel(model);
		jlist.setSelectedIndex(- 1);
		loading = false;

		// Auto-resize is decided by the first item alone, but every element is then cast to
		// String, so this path expects an all-String array.
		if ((value.length > 0) && getAutoResize() && (value[0] instanceof String))
		{
			String[] valueStrings = new String[value.length];
			for (int i = 0; i < value.length; i++)
				valueStrings[i] = (String)value[i];

			resize((JComponent)getNativeComponent(), valueStrings);
		}
	}

	public final void setStringVector(Vector value)
	{
		// The old vector is captured before the change so the property event carries both states.
		// A null value clears the model directly, with no resize.
		Vector old = getStringVector();

		if (value != null)
		{
			String[] stringItems = new String[value.size()];
			for (int i = 0; i < value.size(); i++)
				stringItems[i] = (String)value.elementAt(i);
			setStringItems(stringItems);
		}
		else
			model.removeAllElements();

		firePropertyChange("stringVector", old, value);
	}

	public final void setStringItems(String[] items)
	{
		if (items == null)
			model.removeAllElements();
		else
			setItems(items);
	}

	public final void setMultiColumn(boolean value)
	{
	}

	public final void setScrollAlwaysVisible(boolean value)
	{
		boolean old = getScrollAlwaysVisible();

		if (value == true)
			jscrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		else
			jscrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		firePropertyChange("scrollAlwaysVisible", old, value);
	}

	/**
	 * Adds or removes a one-index interval. In single-selection mode, adding replaces the current
	 * selection.
	 */
	public final void setSelected(int index, boolean value)
	{
		ListSelectionModel lsm = jlist.getSelectionModel();
		if (value)
			lsm.addSelectionInterval(index, index);
		else
			lsm.removeSelectionInterval(index, index);
	}

	public final void setSelectedRange(int start, int end)
	{
		// Code 0 does nothing and code 1 selects only start. Other codes add start to end to the
		// existing selection without clearing it.
		if (getSelectionMode() != 0)
			if (getSelectionMode() == 1)
				setSelectedIndex(start);
			else
			{
				ListSelectionModel lsm = jlist.getSelectionModel();
				lsm.addSelectionInterval(start, end);
			}
	}

	public final void setSelectedIndex(int index)
	{
		try
		{
			// A negative index clears the selection, and any exception from the list is swallowed.
			if (index < 0)
				jlist.clearSelection();
			else
				jlist.setSelectedIndex(index);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns the model index, which is -1 if the value is absent. setSelectedValue also scrolls
	 * the selected item into view.
	 */
	public final int setSelectedItem(Object value)
	{
		int index = model.indexOf(value);
		jlist.setSelectedValue(value, true);

		return index;
	}

	public void setSelectionMode(int value)
	{
		SelectionMode.checkValid(value);
		int old = getSelectionMode();

		switch (value)
		{
			// Codes 0 and 1 both map to single selection, so after setting 0 getSelectionMode
			// reports 1.
			case 0:
			case 1:
				jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				break;
			case 2:
				jlist.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
				break;
			case 3:
				jlist.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				break;
		}

		firePropertyChange("selectionMode", old, value);
	}

	public final void setSorted(boolean value)
	{
		// loading also covers the restored selection inside sort(), so switching sorting on fires
		// no script. Switching it off keeps the current order and does not restore the old one.
		loading = true;

		boolean old = getSorted();
		sorted = value;
		sort();
		firePropertyChange("sorted", old, value);
		loading = false;
	}

	public final void setUseTabStops(boolean value)
	{
	}

	private void sort()
	{
		if (sorted)
		{
			// The selection is saved by value and restored by equality, so with duplicates the
			// first equal item becomes selected.
			Object selected = getSelectedItem();

			ArrayList al = new ArrayList();
			for (int i = 0; i < model.size(); i++)
				al.add(model.elementAt(i));

			// case-insensitive order, nulls last
			Collections.sort(al, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					if (o1 == null && o2 == null)
						return 0;
					if (o1 == null)
						return 1;
					if (o2 == null)
						return -1;

					// Example: [b, null, A] sorts to [A, b, null].
					return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
				}
			});

			// The model is emptied and refilled. The callers' loading flag keeps the selection
			// events this causes from firing scripts.
			model.removeAllElements();
			for (int i = 0; i < al.size(); i++)
				model.addElement(al.get(i));

			if (selected != null)
				setSelectedItem(selected);
		}
	}

	class TextList extends JList
	{
		public TextList(DefaultListModel model)
		{
			super(model);
			setCellRenderer(new ListBoxCellRenderer());
		}

		protected void paintComponent(Graphics g)
		{
			// After the normal paint, the Graphics in use is handed to setGraphics.
			super.paintComponent(g);
			setGraphics(g);
		}
	}

	class ListBoxCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component result =
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// When the control is not opaque, only selected cells paint a background, so
			// unselected rows show what lies behind them.
			if ((result instanceof JComponent) && !ListBox.this.isOpaque())
				((JComponent)result).setOpaque(isSelected);

			return result;
		}
	}

	class ListBoxScrollPane extends JScrollPane
	{
		public ListBoxScrollPane(Component view)
		{
			super(view);
		}

		private boolean doClip()
		{
			// Clipping applies only to an opaque pane whose border is round with a radius above
			// zero.
			if ((isOpaque()) &&
				(getBorder() instanceof RoundBorder) &&
				(((RoundBorder)getBorder()).getRadius() > 0))
				return true;
			else
				return false;
		}

		private Shape getClip()
		{
			return ((RoundBorder)getBorder()).getClip(this);
		}

		protected void paintComponent(Graphics g)
		{
			if (doClip())
			{
				// The clip is set on a copy that is then disposed, so the clip does not carry over
				// into the caller's Graphics. setGraphics still receives the unclipped original.
				Graphics2D g2d = (Graphics2D)g.create();
				g2d.clip(getClip());

				super.paintComponent(g2d);

				g2d.dispose();
			}
			else
				super.paintComponent(g);

			setGraphics(g);
		}
	}

	public void setOpaque(boolean value)
	{
		super.setOpaque(value);

		if (opaqueNotSupported())
			return;

		// The null checks cover calls made before the constructor has created the scroll pane and
		// list.
		if (jscrollpane != null)
			jscrollpane.getViewport().setOpaque(value);

		if (jlist != null)
			jlist.setOpaque(value);
	}
}
