/*
 * Builds the form designer's component palette. Five groups of class names each become a
 * ToolboxPanel, which is placed in a vertically scrolling pane and added as a card in a
 * CardLayout. Each group also gets a selector button, and these are split between a top and a
 * bottom vertical toolbar so the chosen group's button ends the top toolbar, just above its
 * content. A click on a palette button goes through actionPerformed to selectItem, which stores
 * the item, sets a crosshair cursor and sends a "toolbox-command" change to the single listener.
 * getNewToolboxBean then creates the bean, sets its text by reflection and clears the selection.
 * Hovering over a palette button sends "message-command" events carrying the item's short
 * description.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.controls.ConnectableViewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class Toolbox extends JPanel implements MouseListener, ActionListener {

	private static final String				SET1_LABEL		= "Basic";
	private static final String				SET2_LABEL		= "Containers";
	private static final String				SET3_LABEL		= "Extra";
	private static final String				SET4_LABEL		= "Non-Visual";
	private static final String				SET5_LABEL		= "Activity";

	private ToolboxItem						selectedItem;
	/**
	 * Static, so it is shared by every Toolbox instance. It starts at 1, the type each
	 * ToolboxButton sets when it is built, so setIconType(1) on a new toolbox changes nothing.
	 */
	private static int						icontype		= 1;
	/**
	 * Only one listener is held, and adding another replaces it.
	 */
	private PropertyChangeListener			listener;
	private ButtonGroup						group;
	// invisible member of the button group, selected to clear the visible selection
	private JToggleButton					hiddenButton;

	private JPanel							toolbarPanel;
	private CardLayout						tpLayout;
	/**
	 * Scroll panes and selector buttons are stored in the order addToolbar is called, so index i
	 * in toolboxes and in selectors refers to the same group.
	 */
	private ArrayList						toolboxes;
	private ArrayList						selectors;
	private JToolBar						topTb, bottomTb;
	private Dimension						btnDim			= new Dimension(75, 25);
	/**
	 * The selector button of the card now on show, which is the first group added until the user
	 * picks another.
	 */
	private JButton							current;

	/**
	 * An optional extra component whose cursor follows the toolbox cursor.
	 */
	private JComponent						cursorComponent	= null;

	public Toolbox() {
		setLayout(new BorderLayout());

		tpLayout = new CardLayout();
		toolbarPanel = new JPanel(tpLayout);
		topTb = new JToolBar(JToolBar.VERTICAL);
		topTb.setFloatable(false);
		bottomTb = new JToolBar(JToolBar.VERTICAL);
		bottomTb.setFloatable(false);
		add(topTb, BorderLayout.NORTH);
		add(bottomTb, BorderLayout.SOUTH);
		add(toolbarPanel, BorderLayout.CENTER);
		toolboxes = new ArrayList<>();
		selectors = new ArrayList<>();

		selectedItem = null;

		// This one group is passed to every ToolboxPanel, so only one palette button across all
		// groups can be selected. The hidden button is never laid out.
		group = new ButtonGroup();
		hiddenButton = new JToggleButton();
		group.add(hiddenButton);

		// basic controls
		String selectorName = SET1_LABEL;
		String[] components = {
				"com.lorvetro.compatibility.ui.ComboBox",
				"com.lorvetro.compatibility.ui.DateTimePicker",
				"com.lorvetro.compatibility.ui.Edit",
				"com.lorvetro.compatibility.ui.FlatButton",
				"com.lorvetro.compatibility.ui.RoundButton",
				"com.lorvetro.compatibility.ui.FlatCheckBox",
				"com.lorvetro.compatibility.ui.FlatLabel",
				"com.lorvetro.compatibility.ui.FlatRadioButton",
				"com.lorvetro.compatibility.ui.ListBox",
				"com.lorvetro.compatibility.ui.PictureBox", };
		// The order of the addToolbar calls sets the selector order: Basic, Extra, Containers,
		// Non-Visual, Activity, not the SET numbering. Basic comes first, so it goes to the top
		// toolbar and is the card shown first.
		addToolbar(selectorName, new ToolboxPanel(this, this, group, selectorName, components));

		// extra controls
		selectorName = SET3_LABEL;
		String[] advanced = {
				"com.lorvetro.compatibility.ui.chart.DsChart",
				"com.lorvetro.compatibility.ui.MaskEdit",
				"com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler",
				"com.lorvetro.compatibility.ui.ProgressBar",
				"com.lorvetro.compatibility.ui.controls.ResourceRouteEditor",
				"com.lorvetro.compatibility.ui.controls.RouteEditor",
				"com.lorvetro.compatibility.ui.grid.DsGrid",
				"com.lorvetro.compatibility.ui.HTMLControl",
				"com.lorvetro.compatibility.ui.TreeView", "com.lorvetro.compatibility.ui.Wafermap",
				"com.lorvetro.compatibility.ui.scales.ScalesControl",
				"com.lorvetro.compatibility.ui.controls.ReportViewerControl",
				"com.lorvetro.compatibility.ui.taskpane.TaskPaneControl",
				"com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl",
				"com.lorvetro.compatibility.ui.controls.EditorControl",
				"com.lorvetro.smartedit.SmartEdit",
				"com.lorvetro.compatibility.ui.livedata.LiveDataBrowser",
				"com.lorvetro.compatibility.ui.ganttchart.GanttChart", ConnectableViewer.class.getName(), };
		addToolbar(selectorName, new ToolboxPanel(this, this, group, selectorName, advanced));

		// containers
		selectorName = SET2_LABEL;
		String[] containers = {
				"com.lorvetro.compatibility.ui.EmbeddedForm", "com.lorvetro.compatibility.ui.GroupBox",
				"com.lorvetro.compatibility.ui.Panel", "com.lorvetro.compatibility.ui.TabControl",
				"com.lorvetro.compatibility.ui.TabPage", "com.lorvetro.compatibility.ui.Deck",
				"com.lorvetro.compatibility.ui.Card", "com.lorvetro.compatibility.ui.SplitPane",
				"com.lorvetro.compatibility.ui.ScrollPane", };
		addToolbar(selectorName, new ToolboxPanel(this, this, group, selectorName, containers));

		// non-visual controls
		selectorName = SET4_LABEL;
		String[] nonvisual = {
				"com.lorvetro.compatibility.ui.MessageGroupControl",
				"com.lorvetro.compatibility.ui.JMSMessageControl", "com.lorvetro.compatibility.ui.ObjectBinder",
				"com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced",
				"com.lorvetro.compatibility.ui.SerialPort", "com.lorvetro.compatibility.ui.SocketControl",
				"com.lorvetro.compatibility.ui.SocketControl2", "com.lorvetro.compatibility.ui.Timer",
				"com.lorvetro.compatibility.ui.livedata.LiveDataControl",
				"com.lorvetro.compatibility.ui.WorkScheduleControl", };
		addToolbar(selectorName, new ToolboxPanel(this, this, group, selectorName, nonvisual));

		// activity controls
		selectorName = SET5_LABEL;
		String[] activity = {
				"com.lorvetro.compatibility.ui.ActivityControl",
				"com.lorvetro.compatibility.ui.ActivityProxy",
				"com.lorvetro.compatibility.ui.ActivitySetContainerControl",
				"com.lorvetro.compatibility.ui.controls.ActivitySetViewer" };
		addToolbar(selectorName, new ToolboxPanel(this, this, group, selectorName, activity));

	}

	/**
	 * The first call puts its selector in the top toolbar and makes it current, and later calls go
	 * to the bottom. After the constructor, the top holds Basic and the bottom holds Extra,
	 * Containers, Non-Visual and Activity. The card key is selectorName, which selectionChanged
	 * later looks up through the button text, so names must be distinct.
	 */
	public void addToolbar(String selectorName, ToolboxPanel tp) {
		boolean first = false;
		if (selectors.size() == 0)
			first = true;
		JButton jbutton = new JButton(selectorName);
		jbutton.setAlignmentY(CENTER_ALIGNMENT);
		jbutton.setSize(btnDim);
		jbutton.setPreferredSize(btnDim);
		jbutton.setMinimumSize(btnDim);
		jbutton.setMaximumSize(btnDim);
		jbutton.addActionListener(this);
		selectors.add(jbutton);
		// The zero-gap FlowLayout keeps the panel at its preferred size inside the viewport. With
		// horizontal scrolling off, only a vertical bar appears, once the panel is taller than the
		// view.
		JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JScrollPane sp = new JScrollPane(jp);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jp.add(tp);
		toolboxes.add(sp);
		toolbarPanel.add(sp, selectorName);
		if (first) {
			topTb.add(jbutton);
			current = jbutton;
		} else
			bottomTb.add(jbutton);
	}

	/**
	 * Sets the type of icons to use for each toolbox item.
	 *
	 * @param icontype
	 *            the icon type passed on to each toolbox item
	 */
	public void setIconType(int icontype) {
		// The method does nothing when the type is unchanged. Otherwise it reaches each
		// ToolboxPanel through the scroll pane's view panel, which is the nesting that addToolbar
		// builds.
		if (Toolbox.icontype != icontype) {
			Toolbox.icontype = icontype;
			for (int t = 0; t < toolboxes.size(); t++) {
				JScrollPane sp = (JScrollPane) toolboxes.get(t);
				Component[] comps = ((JPanel) sp.getViewport().getView()).getComponents();
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] instanceof ToolboxPanel) {
						ToolboxPanel panel = (ToolboxPanel) comps[i];
						panel.setIconType(icontype);
					}
				}
			}
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null when nothing is selected. The finally block clears the selection on every path,
	 * so each pick yields at most one bean.
	 */
	public Object getNewToolboxBean() {
		Object bean = null;
		try {
			if (selectedItem != null) {
				bean = selectedItem.makeNewBean(this);

				if(bean != null) {
					// Every public method named setText is called with a root name. A CComponent
					// gets its base name, and an Edit gets an empty string. Any other class gets
					// its simple name: "a.b.Timer" has its last '.' at index 3, and substring(4)
					// gives "Timer".
					Method[] methods = bean.getClass().getMethods();
					for (int i = 0; i < methods.length; i++) {
						if (methods[i].getName().equals("setText")) {
							String rootName = null;
							if (bean instanceof CComponent) {
								rootName = ((CComponent) bean).getBaseName();
								if (bean instanceof Edit)
									rootName = "";
							} else {
								String name = bean.getClass().getName();
								int index = name.lastIndexOf('.');
								rootName = name.substring(index + 1);
							}
							// If an invoke throws, the catch reports it and the bean already
							// created is still returned, not null.
							methods[i].invoke(bean, new Object[] { rootName });
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Instantiation error: " + e.getMessage());
			e.printStackTrace();
		} finally {
			unselect();
		}
		return bean;
	}

	/**
	 * Choosing the item that is already selected toggles it off. Otherwise the event carries the
	 * old item, or null, and the new one.
	 */
	public void selectItem(ToolboxItem item) {
		if (selectedItem == item)
			unselect();
		else {
			Object old = selectedItem;
			selectedItem = item;
			setTheCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

			listener.propertyChange(new PropertyChangeEvent(this, "toolbox-command", old,
					selectedItem));
		}
	}

	public boolean isItemSelected() {
		return selectedItem != null;
	}

	/**
	 * Does nothing when nothing is selected. Selecting the hidden button releases whichever
	 * visible toggle was down.
	 */
	private void unselect() {
		if (selectedItem != null) {
			Object old = selectedItem;
			selectedItem = null;
			setTheCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			listener.propertyChange(new PropertyChangeEvent(this, "toolbox-command", old,
					selectedItem));

			hiddenButton.setSelected(true);
		}
	}

	public void setCursorComponent(JComponent cp) {
		cursorComponent = cp;
	}

	private void setTheCursor(Cursor cursor) {
		setCursor(cursor);
		if (cursorComponent != null)
			cursorComponent.setCursor(cursor);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		// Palette buttons select an item, and selector buttons switch the card shown.
		if (obj instanceof ToolboxButton) {
			ToolboxButton button = (ToolboxButton) obj;
			selectItem(button.getToolboxItem());
		} else if (obj == hiddenButton)
			unselect();
		else {
			for (int i = 0; i < selectors.size(); i++) {
				if (selectors.get(i) == obj) {
					selectionChanged((JButton) obj);
				}
			}
		}
	}

	/**
	 * Rebuilds both toolbars. The selectors up to and including the chosen one go to the top, and
	 * the rest go to the bottom. Choosing Containers, the third, gives a top of Basic, Extra,
	 * Containers and a bottom of Non-Visual, Activity.
	 */
	private void selectionChanged(JButton selection) {
		if (current == selection)
			return;
		current = selection;
		topTb.removeAll();
		bottomTb.removeAll();
		int index;
		for (index = 0; index < selectors.size(); index++) {
			JButton jbutton = (JButton) selectors.get(index);
			topTb.add(jbutton);
			if (jbutton == selection)
				break;
		}
		// index++ skips the chosen button, which the first loop already put in the top toolbar.
		for (index++; index < selectors.size(); index++) {
			JButton jbutton = (JButton) selectors.get(index);
			bottomTb.add(jbutton);
		}
		// The button text equals the selectorName used as the card key in addToolbar.
		tpLayout.show(toolbarPanel, selection.getText());
		forceUpdate(topTb);
		forceUpdate(bottomTb);
		forceUpdate(this);
	}

	/**
	 * Relays out and repaints at once, so buttons moved between the toolbars show up straight
	 * away.
	 */
	private void forceUpdate(JComponent jc) {
		jc.invalidate();
		jc.doLayout();
		jc.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// empty - required by MouseListener interface
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		// empty - required by MouseListener interface
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// empty - required by MouseListener interface
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
		// Hover events are dropped while no listener is set.
		if (listener == null)
			return;
		Object obj = evt.getSource();
		if (obj instanceof ToolboxButton) {
			ToolboxButton button = (ToolboxButton) obj;
			ToolboxItem item = button.getToolboxItem();
			if (item != null) {
				String message = item.getShortDescription();
				listener.propertyChange(new PropertyChangeEvent(this, "message-command", "",
						message));
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent evt) {
		if (listener == null)
			return;
		// An empty new value clears the message shown for the last hovered item.
		listener.propertyChange(new PropertyChangeEvent(this, "message-command", "", ""));
	}
}
