/*
 * Lets the user pick one server object of a given class in a modal dialog. The choice can come
 * from a tab listing the manager's cached objects, from a tab listing filtered server query
 * results, or from text typed in the name field. List selection and typing both write into the
 * shared result field, which may then hold a list object, a ListItem or a String. getResult turns
 * that value into a server object through the ObjectManager. setType binds the class and its
 * manager and resets the lists, the filter and the result. It must run before getResult or tab
 * switching use the manager.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterUtility;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectorPanel extends JPanel
	implements DocumentListener
{
	/**
   *
   * Show selector box for a type of server object
    @param	parent		parent component
    @param	title 		dialog title
    @param	server		server client
    @param	type		server object class			
    @return				selection object or null if none selected
  */
	public static Object showDialog(
		Component parent,
		String title,
		ServerImpl server,
		Class type
	)
	{
		// A double click on either list presses the enclosing dialog's default button, if the
		// dialog has one, so a double-clicked entry can be accepted directly.
		MouseAdapter listener = (
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() > 1)
					{
						// double click presses the dialog's default button
						JDialog dlg = (JDialog)
						SwingUtilities.getAncestorOfClass(
							JDialog.class,
							e.getComponent()
						);
						JButton b = dlg != null ? dlg.getRootPane().getDefaultButton():null;
						if (b != null)
							b.doClick();
					}
				}
			}
		);
		final SelectorPanel selector = new SelectorPanel(server, type);
		// This size replaces the 485x300 preferred size set in initForm.
		selector.setPreferredSize(new Dimension(647, 400));
		selector.lCached.addMouseListener(listener);
		selector.lFiltered.addMouseListener(listener);
		// The resizable flag is set later through invokeLater, once the panel has been placed
		// inside its JDialog, so the dialog can be found from the panel.
		selector.addAncestorListener(
			new AncestorListener()
			{
				public void ancestorAdded(AncestorEvent event)
				{
					Runnable runnable = (
						new Runnable()
						{
							public void run()
							{
								JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(
									JDialog.class,
									selector
								);
								if (dlg != null)
									// default is false
									dlg.setResizable(true);
							}
						}
					);
					SwingUtilities.invokeLater(runnable);
				}
				public void ancestorRemoved(AncestorEvent event) {}
				public void ancestorMoved(AncestorEvent event) {}
			}
		);
		int rc = JOptionPane.showOptionDialog(
			parent,
			selector,
			title,
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE,
			null,
			null,
			null
		);
		// Cancel or closing the dialog yields null. OK yields the value resolved by getResult,
		// which may also be null.
		return rc == JOptionPane.OK_OPTION ? selector.getResult():null;
	}

    public SelectorPanel(ServerImpl server, Class type)
    {
        // server must be assigned before setType, because setType asks it for the object manager.
        this(server);
     	setType(type);
    }

    public SelectorPanel(ServerImpl server)
    {
        this();
		this.server = server;
    }

    private SelectorPanel()
    {
		initForm();
    }

	public void setType(Class type)
	{
		// The manager, label, filter, lists and result are reset only when the class changes. The
		// tab choice below runs on every call.
		if (this.type != type)
		{
			this.type = type;
			manager = server.getObjectManager(type);
			// sync name
		    lType.setText(ClassUtility.getDisplayName(type) + ":");
			// sync filter
       		filterControl.setObject(getFilter());
			// sync cached list
       	 	showList(lCached, Utility.sort(manager.getCachedObjects()));
			// clear filtered list
       	 	showList(lFiltered, new Vector());
			// reset result
       	 	setResult(null);
		}
		// Opens the Cached tab when the cache holds any object, and otherwise the Filtered tab.
		tabbedPane.setSelectedIndex(
			manager.getCachedObjects().size() > 0 ? 0:1
		);
	}

	public void setResult(Object value)
	{
		result = value;
		// The listener is detached during setText so the text change does not overwrite result
		// with the text string.
		edName.getDocument().removeDocumentListener(this);
		edName.setText(value != null ? value.toString():null);
		edName.getDocument().addDocumentListener(this);
	}

	public Object getResult()
	{
		// edit text still lives?
		try
		{
			// A String comes from typing and is looked up by name. A ListItem comes from the
			// filtered list and is looked up by its numeric key. Any other value is returned
			// unchanged, so a second call returns the already resolved object.
			if (result instanceof String)
			{
				String name = (String)result;
				// 名前/印刷名は名前/版数に変換する 
				if (isVersioned())
				{
					String separator = "."; 
					int i = name != null ? name.lastIndexOf(separator):-1;
					if (i != -1) {
						// The last dot is replaced with a tab plus dot, so "PUMP.7" becomes
						// "PUMP\t.7". This reverses the name.revision text that format builds for
						// four-column rows.
						name = name.substring(0, i) + "\t." + name.substring(i + separator.length());
					}
				}
				// edit text
				result = manager.getObject(name);
			}
			else if (result instanceof ListItem)
				// list item
				result = manager.getObject(((ListItem)result).getKey());
		}
		catch (Exception x)
		{
			EventLog.dispatchException(
				x,
				this,
				"getResult(" + result + ")"
			);
			// A failed lookup is logged and clears the result, so the caller receives null.
			result = null;
		}
		return result;
	}
	
	private boolean isVersioned() {
		String[] columns = FilterUtility.getDisplayColumns(type);
		// Only classes with four or more display columns count as versioned, which matches the
		// four-value rows handled in fetch.
		if (columns != null && columns.length > 3) {
			return true;
		}
		return false;
	}

	private Filter getFilter()
	{
		// Each class keeps a single filter in mapFilter, so criteria entered earlier come back
		// when the same class is shown again.
		Filter result = (Filter)mapFilter.get(type);
		if (result == null)
		{
			// 100= max count
			result = FilterFactory.createFilter(server, type, 100);
			mapFilter.put(type, result);
		}
		return result;
	}

	protected void showList(JList target, List objects)
	{
		// worker for fill in list
		target.setListData(Utility.toArray(objects));
	}

	private void tabbedPane_stateChanged()
	{
		// Returning to the Cached tab reloads the sorted cache through manager, so setType must
		// have run first. The Filtered tab keeps its list until Refresh is pressed.
		switch (tabbedPane.getSelectedIndex())
		{
			case 0: // cached
				showList(lCached, Utility.sort(manager.getCachedObjects()));
				break;
			case 1: // filtered
			break;
		}
	}

	private void onRefresh()
	{
       	try
       	{
        	// The wait cursor is reset on both the success path and the failure path. A failure
        	// only logs the exception and leaves the old filtered list in place.
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	showList(lFiltered, fetch((Filter)filterControl.getObject()));
         	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       	}
       	catch (Exception x)
       	{
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	EventLog.dispatchException(x, this, "onRefresh()");
        }
   	}
   	
	private List fetch(Filter filter) throws Exception
	{
		String[] columns = FilterUtility.getDisplayColumns(type);
		if (columns != null)
		{
			// Each row becomes a ListItem according to its length. Rows of 2 values are (name and
			// description, key). Rows of 3 are (name, description, key). Rows of 4 are (name,
			// revision, description, key): {"PUMP","7","Main pump","42"} gives name "PUMP.7" and
			// key 42. Rows of other lengths are skipped, and a key that is not numeric throws
			// NumberFormatException.
			List l = filter.getArrayData(columns);
			List result = new Vector(l.size());
			for (int i = 0; i < l.size(); ++i)
			{
				String[] values = (String[])l.get(i);
				if (values.length == 2)
					result.add(new ListItem(values[0], values[0], Long.valueOf(values[1])));
				else if (values.length == 3)
					result.add(new ListItem(values[0], values[1], Long.valueOf(values[2])));
				else if (values.length == 4)
					result.add(new ListItem(format(values[0], values[1]), values[2], Long.valueOf(values[3])));
			}
			return result;
		}
		// Classes without display columns get the filter's own result objects instead of
		// ListItems.
		return filter.exec();
	}
	
	private String format(String name, String revision)
	{
		// A missing, empty or NOT_VERSIONED revision gives the bare name, with null mapped to "".
		// Otherwise "PUMP" and "7" give "PUMP.7".
		if (revision == null || revision.length() == 0 
			|| "NOT_VERSIONED".equals(revision))
			return name != null ? name:"";
		return name + "." + revision;
	}

	/**
	 * Each edit stores the raw text as the result, to be resolved later by getResult.
	 */
	public void insertUpdate(DocumentEvent e) {result = edName.getText();}
	public void removeUpdate(DocumentEvent e) {result = edName.getText();}
	public void changedUpdate(DocumentEvent e) {result = edName.getText();}

	/**
	 * A row of the filtered list. toString returns the name, so the list and the name field show
	 * it. getResult later resolves the row by its key.
	 */
	class ListItem
	{
		ListItem(String name, String description, Number key)
		{
			this.name = name;
			this.description = description;
			this.key = key.longValue();
		}
		public String getName() {return name;}
		public String getDescription() {return description;}
		public long getKey() {return key;}
		public String toString() {return name;}
		
		String name;
		String description;
		long key;
	}

	class ListCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * The tooltip shows the description of a ListItem or a Categorical, and is empty for any
		 * other value.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
		{
			JComponent result = (JComponent)super.getListCellRendererComponent(
				list, value, index, isSelected, hasFocus
			);
			String text = null;
			if (value instanceof ListItem)
				text = ((ListItem)value).getDescription();
			else if (value instanceof Categorical)
				text = ((Categorical)value).getDescription();
			result.setToolTipText(text != null ? text:"");
			return result;
		}
	}

	Class type = null;
	ServerImpl server = null;
	ObjectManager manager = null;
	/**
	 * Holds a String, a ListItem, a listed object or null until getResult resolves it.
	 */
	Object result = null;
	Hashtable mapFilter = new Hashtable();
	
	JList lCached = new JList();
	JList lFiltered = new JList();
	
	FilterControl filterControl = new FilterControl();
	
	JTabbedPane tabbedPane = new JTabbedPane();
	
	JButton btnRefresh = new JButton("Refresh");

    JLabel lType = new JLabel("Name:");

	JTextField edName = new JTextField();

	private void initForm()
	{
		lCached.setCellRenderer(new ListCellRenderer());
		// With VERTICAL_WRAP and a visible row count of 0, the rows fill the available height and
		// then wrap into further columns.
		lCached.setLayoutOrientation(JList.VERTICAL_WRAP);
		lCached.setVisibleRowCount(0); // unlimited
		lCached.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lCached.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Only a settled selection updates the result and the name field. A cleared
					// selection sets both to null.
					if (!e.getValueIsAdjusting())
						setResult(lCached.getSelectedValue());
				}
			}
		);

		lFiltered.setCellRenderer(new ListCellRenderer());
		lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
		lFiltered.setVisibleRowCount(0); // unlimited
		lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lFiltered.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (!e.getValueIsAdjusting())
						setResult(lFiltered.getSelectedValue());
				}
			}
		);

		// A zero preferred size lets the split pane divider decide the width, while the minimum
		// width still applies.
		filterControl.setPreferredSize(new Dimension(0,0));
		filterControl.setMinimumSize(new Dimension(284, 0));

		btnRefresh.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onRefresh();
				}
			}
		);
		JPanel rightBottomPanel = new JPanel();
		rightBottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		rightBottomPanel.add(btnRefresh);
		
		JPanel pRight = new JPanel();
		pRight.setLayout(new BorderLayout(0, 11));
		pRight.add(filterControl, BorderLayout.CENTER);
		pRight.add(rightBottomPanel, BorderLayout.SOUTH);
		
		JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		hSplitPane.setLeftComponent(new JScrollPane(lFiltered));
		hSplitPane.setRightComponent(pRight);
		// 0.618 gives the filtered list about 62% of the width, and the same share of any later
		// resize.
		hSplitPane.setDividerLocation(0.618);
		hSplitPane.setResizeWeight(0.618);
		hSplitPane.setOneTouchExpandable(true);

		tabbedPane.addTab("Cached", new JScrollPane(lCached));
		tabbedPane.addTab("Filtered", hSplitPane);
		tabbedPane.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					tabbedPane_stateChanged();
				}
			}
		);

		edName.getDocument().addDocumentListener(this);

	    JPanel pBottom = new JPanel();
		pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
		pBottom.add(lType);
		pBottom.add(Box.createRigidArea(new Dimension(8, 0)));
		pBottom.add(edName);
		
		// **********************
		// frame content
		// **********************
		setLayout(new BorderLayout(0, 11));
		add(tabbedPane, BorderLayout.CENTER);
		add(pBottom, BorderLayout.SOUTH);
		// **********************
		// adjust frame
		// **********************
		setSize(485, 300);
		setPreferredSize(new Dimension(485, 300));
	}
}
