/*
 * Builds a modal Swing dialog where the user assembles a list of live-data item rows, each holding
 * an ID, a data type, an active flag, a default value and a validity time, and hands them back as
 * object arrays. Rows live in a TableModelAdapter, and the editors on the upper left always write
 * into the selected row. The lower half browses the server through a lazily loaded tree. Choosing
 * a branch lists its items, read either directly on the event thread or through a BackgroundTask
 * thread when recursion is on. The list is filtered and sorted, and its entries are copied into
 * the rows with the Add buttons, a single click or a double click. The table always ends with a
 * blank row, which getResult skips.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDBrowser;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("unchecked")
public class DlgAddItems extends JBaseDialog
{
	/**
	 * Combo box choices; the Native entry has a null type, which matches rows whose type is null,
	 * so rowSelect can find it with the null-safe equals.
	 */
	static final ItemType[] DATATYPES =
		new ItemType[] {
			new ItemType("Native",null),
			new ItemType("VT_I1",Byte.class.getName()),
			new ItemType("VT_I2",Short.class.getName()),
			new ItemType("VT_I4",Integer.class.getName()),
			new ItemType("VT_R4",Float.class.getName()),
			new ItemType("VT_R8",Double.class.getName()),
			new ItemType("VT_BSTR",String.class.getName())};
	/**
	 * Wildcard pattern taken from the filter field only when Apply Filter is pressed; it then
	 * applies to every later listing until it is changed.
	 */
	private String filter = null;
	/**
	 * Result flag read by showDialog; only close sets it, so closing through the window frame
	 * leaves the value from before.
	 */
	private boolean rc = false;		
	
	public DlgAddItems(Component parent, LiveDataServer server, LiveDataItem[] items)
	{
		// Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor, which
		// may be null for a parent outside any frame.
		this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true);
		
		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				// Each given item becomes one row. A type of "NATIVE" is stored as null so it
				// selects the Native entry, and the default value is kept as its string form.
				Object v = items[i].getDefaultValue();
				addItem(
					items[i].getName(),
					(items[i].isActive() ? Boolean.TRUE : Boolean.FALSE).booleanValue(),
					"NATIVE".equals(items[i].getType()) ? null : items[i].getType(),
					v != null ? v.toString() : null,
					new Integer(items[i].getValidityTime()));
			}
		}			
		// A trailing blank row is appended and selected, so the editors start on an empty entry
		// instead of overwriting the last given item.
		addItem(null);	// blank entry
		
		try
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The root node takes the server path as its label; its children are fetched only when
			// the tree first asks for them.
			tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(server.getPath(),server.getFTLDBrowser())));
		}
		catch (Throwable x)
		{
			ExceptionHandling.dispatchException(x,this,"DlgAddItems(" + server + ")");
		}
		finally
		{
			// The wait cursor goes on the parent, not on this dialog, because the dialog is not
			// shown yet.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	private DlgAddItems(Frame parent, boolean modal)
	{
		super(parent,modal);
		initForm();
		
		// Called after initForm, once the OK and Cancel buttons have their texts.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK,btnCancel,btnRemove});
		
		// Placed after initForm because initForm sets the 668 by 412 size, so the centring uses
		// the final size.
		setLocationRelativeTo(parent);
	}
	
	public Object[] getResult()
	{
		// Rows with a null or empty name, such as the trailing blank row, are skipped. Each kept
		// row becomes a five-element array: name, Boolean active flag, type (null for Native),
		// default value text and validity time.
		List result = new Vector();
		List values = ((TableModelAdapter)table.getModel()).objects;
		if (values != null)
		{
			for (int i = 0; i < values.size(); i++)
			{
				Item o = (Item)values.get(i);
				if (o.getName() != null && o.getName().length() > 0)
					result.add(
						new Object[]{
							o.getName(),
							o.isActive() ? Boolean.TRUE : Boolean.FALSE,
							o.getType(),
							o.getDefaultValue(),
							o.getValidityTime()
					});
			}
		}
		return Utility.toArray(result);
	}

	public boolean showDialog()
	{
		// The dialog is modal, so show blocks until close or the window handler hides it.
		show();
		return rc;
	}
	
	private void close(boolean rc)
	{
		this.rc = rc;
		_windowClosing();
	}
	
	private void _windowClosing()
	{
		// Setting done tells a running recursive scan to stop at its next check. Clearing task
		// makes onBackgroundTaskComplete skip showing its result once the dialog is gone.
		if (task != null)
		{
			task.done = true;
			task = null;
		}		
		setVisible(false);
	}
	
	private void show(Vector values)
	{
		// Filters before sorting, so only matching entries are sorted. The Add All state follows
		// the filtered list, and Add Selected waits for a new list selection.
		values = filter(values);
		sort(values);
		list.setModel(new ListModelAdapter(values));
		btnAddSelected.setEnabled(false);
		btnAddAll.setEnabled(!values.isEmpty());
	}
	
	private void sort(List values)
	{
		Collections.sort(values,
			new Comparator() {
				// Matches a bracketed run of digits, which may be empty, such as [7] or [12].
				Pattern p = Pattern.compile("\\[\\d*\\]");
				public int compare(Object o1, Object o2)
				{
					// Sorts on the same text the list shows, which is the full path when recursive
					// browsing is on and the short name otherwise.
					String s1 = convert(getDisplayName((ListItem)o1));
					String s2 = convert(getDisplayName((ListItem)o2));
					return String.CASE_INSENSITIVE_ORDER.compare(s1,s2);
				}
				// zero-pads array indices so that they sort numerically
				private String convert(String target)
				{
					StringBuffer result = new StringBuffer();
					Matcher m = p.matcher(target);
					int begin = 0;
					while (m.find())
					{
						// For "A[2].B" the match is "[2]", so the index is 2, and "A[" plus
						// "000000002" plus "]" is appended. Together with the remainder this gives
						// "A[000000002].B", which sorts before "A[000000010].B".
						int index = Integer.parseInt(target.substring(m.start() + 1,m.end() - 1));
						result.append(target.substring(begin,m.start()))
								.append('[')
								.append(String.format("%09d",new Object[]{new Integer(index)}))
								.append(']');
						begin = m.end();
					}
					// Nothing is appended when there was no match, and the empty buffer makes the
					// method return the input unchanged.
					if (begin > 0)
						result.append(target.substring(begin));
					return result.length() > 0 ? result.toString() : target;
				}
			});
	}	
	
	/**
	 * Runs on the Swing event thread through invokeLater. It undoes the locking done in treeSelect
	 * before the recursive scan started.
	 */
	private void onBackgroundTaskComplete()
	{
		tree.setEnabled(true);
		cbRecursive.setEnabled(true);
		edFilter.setEnabled(true);
		btnApply.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// task is null when the dialog was closed during the scan; the result is then dropped.
		if (task != null)
		{
			show(task.getResult());
			task = null;
		}
	}
	
	private void addItem(String name)
	{
		Item item = new Item(name);
		int i = ((TableModelAdapter)table.getModel()).add(item);
		// Selecting the new row fires rowSelect, so the editors switch to it at once.
		table.setRowSelectionInterval(i,i);
	}
	
	private void addItem(String name, boolean active, String type,
		String defaultValue, Number validityTime)
	{
		Item item =
			new Item(name,active,type,defaultValue,validityTime);
		int i = ((TableModelAdapter)table.getModel()).add(item);
		table.setRowSelectionInterval(i,i);
	}
	
	private void addItems(Object[] values)
	{
		if (values == null || values.length <= 0) return;
		// The current row is read once, before the loop. If it is blank, the first path fills it
		// and later paths become new rows. If it already holds the same path, that path is
		// skipped. For two paths P1 and P2 on a blank row, the row gets P1 and one new row gets
		// P2.
		Item current = getSelectedItem();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] instanceof ListItem)
			{
				String path = ((ListItem)values[i]).getFullName();
				if (current == null)
					addItem(path);
				else if (current.getName() == null || current.getName().length() == 0)
					current.setName(path);
				else if (!path.equals(current.getName()))
					addItem(path);
			}
		}
		// A new blank row always follows, so the next list pick does not overwrite the last added
		// path.
		addItem(null);
	}
	
	private void removeItems(Item[] items)
	{
		if (items != null)
		{
			// After removal the selection stays at the old row index when that still exists, falls
			// back to the last row, or moves to a fresh blank row when the table became empty.
			int row = table.getSelectedRow();
			for (int i = 0; i < items.length; i++)
				((TableModelAdapter)table.getModel()).remove(items[i]);
			if (table.getRowCount() == 0)
				addItem(null);
			else if (row >= 0 && row < table.getRowCount())
				table.setRowSelectionInterval(row,row);
			else
				table.setRowSelectionInterval(table.getRowCount() - 1,table.getRowCount() - 1);
		}
	}
	
	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
	 */
	private boolean equals(Object a, Object b)
	{
		if (a == null)
		{
			if (b == null)
				return true;
			else
				return false;
		}
		else
			return a.equals(b);
	}
	
	private Vector filter(Vector l)
	{
		if (filter == null || filter.length() == 0)
			return l;
		Vector result = new Vector();
		// Turns the wildcards into a regex: "*" becomes ".*" and "?" becomes ".", so "Tag?*"
		// becomes "Tag..*". String.matches needs the whole short name to match, not the full path.
		String regex = filter.replaceAll("[*]",".*").replaceAll("[?]",".");
		for (int i = 0; i < l.size(); i++)
		{
			ListItem o = (ListItem)l.get(i);
			String s = o.getName();
			if (s.matches(regex))
				result.add(o);
		}
		return result;
	}
	
	private Item getSelectedItem()
	{
		int n = table.getSelectedRow();
		// Guards against no selection (-1) and against a stale index during removal.
		if (n < 0 || n >= table.getModel().getRowCount())
			return null;
		// The column index does not matter; the model returns the whole Item for any column.
		return (Item)table.getModel().getValueAt(n,0);
	}
	
	private Item[] getSelectedItems()
	{
		int[] rows = table.getSelectedRows();
		if (rows != null)
		{
			// The array matches the selected rows one to one, and an out-of-range row gives a null
			// entry that the model's remove ignores.
			Item[] result = new Item[rows.length];
			for (int i = 0; i < result.length; i++)
				if (rows[i] < 0 || rows[i] >= table.getModel().getRowCount())
					result[i] = null;
				else
					result[i] = (Item)table.getModel().getValueAt(rows[i],0);
			return result;
		}
		else
			return null;
	}
	
	private void rowSelect(Object object)
	{
		if (object instanceof Item)
		{
			Item item = (Item)object;
			ItemType selected = null;
			// Finds the combo entry whose type equals the row's type. A type missing from
			// DATATYPES leaves selected null.
			for (int i = 0; i < DATATYPES.length; i++)
				if (equals(item.getType(),DATATYPES[i].type))
				{
					selected = DATATYPES[i];
					break;
				}		
			// These setters fire the editors' listeners, which write the same values back into
			// this now-selected row.
			edItemID.setText(item.getName());
			cbDatatype.setSelectedItem(selected);
			cbActive.setSelected(item.isActive());
			edDefaultValue.setText(item.getDefaultValue());
			edValidityTime.setText(item.getValidityTime() != null ? item.getValidityTime().toString() : "");
		}
	}
	
	private void treeSelect(Object node)
	{
		// Only tree nodes whose user object is a browser branch are listed; any other selection,
		// including none, leaves the list as it was.
		Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
		if (o instanceof FTLDBrowser)
		{
			FTLDBrowser branch = (FTLDBrowser)o;
			if (cbRecursive.isSelected())
			{
				// Tree, checkbox, filter field and Apply are disabled so that no second scan can
				// start and replace task while this one runs.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tree.setEnabled(false);
				cbRecursive.setEnabled(false);
				edFilter.setEnabled(false);
				btnApply.setEnabled(false);
				task = new BackgroundTask(branch);
				// Each scan runs on its own thread and comes back through
				// onBackgroundTaskComplete.
				new Thread(task).start();					
			}
			else
			{
				Vector result = new Vector();
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The non-recursive path reads only the branch's own items, on the event
					// thread.
					String[] items = getItems(branch);
					if (items != null)
					{
						for (int i = 0; i < items.length; i++)
							result.add(
								new ListItem(
									branch.getFullName(items[i]),
									items[i]));
					}
				}
				catch (Throwable x)
				{
					EventLog.dispatchException(x,this,"treeSelect(" + o.toString() + ")");
				}
				finally
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				// Runs even after a failure, so the list then shows only the entries gathered
				// before the error, possibly none.
				show(result);
			}
		}
	}
	
	private void listSelect(Object selected)
	{
		if (selected instanceof ListItem)
		{
			String path = ((ListItem)selected).getFullName();
			// Writing the path into the ID field renames the selected row through the document
			// listener, so a single click in the list already fills the current row.
			edItemID.setText(path);
		}
		btnAddSelected.setEnabled(selected != null);
	}
	
	private void itemIDChanged(Object object)
	{
		if (object instanceof Item)
		{
			// Add and Remove are enabled only while the ID text is not empty.
			if (edItemID.getText() != null && edItemID.getText().length() > 0)
			{
				btnAdd.setEnabled(true);
				btnRemove.setEnabled(true);				
			}
			else
			{
				btnAdd.setEnabled(false);
				btnRemove.setEnabled(false);						
			}			
			((Item)object).setName(edItemID.getText());
			((TableModelAdapter)table.getModel()).refresh(object);
		}		
	}
	
	private void dataTypeChanged(Object object)
	{
		if (object instanceof Item)
			((Item)object).setType(((ItemType)cbDatatype.getSelectedItem()).getType());
	}
	
	private void activeChanged(Object object)
	{
		if (object instanceof Item)
			((Item)object).setActive(cbActive.isSelected());
	}
	
	private void defaultValueChanged(Object object)
	{
		if (object instanceof Item)
			((Item)object).setDefaultValue(edDefaultValue.getText());
	}
	
	private void validityTimeChanged(Object object)
	{
		if (object instanceof Item)
		{
			// Empty text clears the validity time. Text that is not an integer, such as "12a", is
			// logged and the earlier value stays in place.
			if (edValidityTime.getText() == null || edValidityTime.getText().length() == 0)
				((Item)object).setValidityTime(null);
			else try
			{
				((Item)object).setValidityTime(Integer.parseInt(edValidityTime.getText()));
			}
			catch (Exception x)
			{
				EventLog.logException(x,this,"validityTimeChanged(" + edValidityTime.getText() + ")");
			}
		}
	}
	
	/**
	 * Drains the branch's child-name iterator into an array. Errors from the browser reach the
	 * caller.
	 */
	private static String[] getChildren(FTLDBrowser target) throws FTException
	{
		List result = new Vector();
		for (Iterator e = target.getChildrenIterator(); e.hasNext(); )
			result.add((String)e.next());
		return Utility.toArray(String.class,result);
	}
	
	/**
	 * Same as getChildren, but for the item names directly under the branch.
	 */
	private static String[] getItems(FTLDBrowser target) throws FTException
	{
		List result = new Vector();
		for (Iterator e = target.getItemIterator(); e.hasNext(); )
			result.add((String)e.next());
		return Utility.toArray(String.class,result);
	}
	
	private String getDisplayName(ListItem target)
	{
		// The full path is used when recursive browsing is on, because the list then mixes items
		// from several branches; otherwise the short name is used.
		return target == null ? null : 
			cbRecursive.isSelected() ?
				target.getFullName() :
				target.getName();
	}
	
	private GridBagConstraints[][] getGridBagConstraints(Component[][] c)
	{
		GridBagConstraints[][] result = new GridBagConstraints[c.length][];
		for (int i = 0; i < c.length; i++)
		{
			result[i] = new GridBagConstraints[c[i].length];
			for (int j = 0; j < c[i].length; j++)
			{
				result[i][j] = new GridBagConstraints();
				// Column 1 holds the editors and gets all extra width. Label cells get an 8-pixel
				// gap on their right, and every row shares the height equally.
				result[i][j].fill = GridBagConstraints.HORIZONTAL;
				result[i][j].gridx = j;
				result[i][j].gridy = i;
				if (j == 1)
					result[i][j].weightx = 1;
				else
					result[i][j].insets = new Insets(0,0,0,8); 
				result[i][j].weighty = 1;
			}
		}
		return result;
	}	
	
	/**
	 * The scan in progress, if any. It is set and cleared on the event thread.
	 */
	transient BackgroundTask task;
	
	JTextField edItemID = new JTextField();
	JComboBox cbDatatype = new JComboBox(DATATYPES);
	JCheckBox cbActive = new JCheckBox();
	JTextField edDefaultValue = new JTextField();
	JTextField edValidityTime = new JTextField();
	JCheckBox cbRecursive = new JCheckBox("Browse recursively on selected branch");
	JTable table = new JTable(new TableModelAdapter());	
	JTree tree = new JTree();
	JList list = new JList();
	JTextField edFilter = new JTextField();
	JButton btnAdd = new JButton("Add");
	JButton btnRemove = new JButton("Remove");
	JButton btnAddSelected = new JButton("Add Selected");
	JButton btnAddAll = new JButton("Add All");
	JButton btnApply = new JButton("Apply Filter");
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	
	private void initForm()
	{
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ close(true); }
			});	
		
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ close(false); }
			});		
		
		btnAdd.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ addItem(null); }
			});
			
		
		btnRemove.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ removeItems(getSelectedItems()); }
			});		
			
		btnAddSelected.setEnabled(false);
		btnAddSelected.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ addItems(list.getSelectedValues()); }
			});
			
		btnAddAll.setEnabled(false);
		btnAddAll.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ addItems(((ListModelAdapter)list.getModel()).getAllElements()); }
			});
			
		btnApply.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// The filter is applied by reloading the selected branch, not by filtering the
					// list already shown.
					filter = edFilter.getText();
					treeSelect(tree.getLastSelectedPathComponent());
				}
			});			
		
		// argument panel
		table.setShowGrid(false);
		// Removing the header leaves only the names visible.
		table.setTableHeader(null);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e)
				{
					// Acts only on the final selection event, so one click does not reload the
					// editors several times.
					if (!e.getValueIsAdjusting())
						rowSelect(getSelectedItem());
				}
			});			
		
		edItemID.getDocument().addDocumentListener(
			new DocumentListener() {
				public void insertUpdate(DocumentEvent e)
				{ itemIDChanged(getSelectedItem()); }
				public void removeUpdate(DocumentEvent e)
				{ itemIDChanged(getSelectedItem()); }
				public void changedUpdate(DocumentEvent e)
				{ itemIDChanged(getSelectedItem()); }
			});
		
		// The ID field is empty at this point, so Add and Remove start disabled.
		if (edItemID.getText() != null && edItemID.getText().length() > 0)
		{
			btnAdd.setEnabled(true);
			btnRemove.setEnabled(true);					
		}
		else
		{
			btnAdd.setEnabled(false);
			btnRemove.setEnabled(false);					
		}	
		
		// The combo's listener also fires when rowSelect sets the combo, storing that entry's type
		// back into the same row.
		cbDatatype.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{ dataTypeChanged(getSelectedItem()); }
			});	
			
		cbActive.addItemListener(
			new ItemListener() {					
				public void itemStateChanged(ItemEvent e)
				{ activeChanged(getSelectedItem()); }
			});
			
		edDefaultValue.getDocument().addDocumentListener(
			new DocumentListener() {
				public void insertUpdate(DocumentEvent e)
				{ defaultValueChanged(getSelectedItem()); }
				public void removeUpdate(DocumentEvent e)
				{ defaultValueChanged(getSelectedItem()); }
				public void changedUpdate(DocumentEvent e)
				{ defaultValueChanged(getSelectedItem()); }
			});
			
		edValidityTime.getDocument().addDocumentListener(
			new DocumentListener() {
				public void insertUpdate(DocumentEvent e)
				{ validityTimeChanged(getSelectedItem()); }
				public void removeUpdate(DocumentEvent e)
				{ validityTimeChanged(getSelectedItem()); }
				public void changedUpdate(DocumentEvent e)
				{ validityTimeChanged(getSelectedItem()); }
			});			
			
		Component[][] cLeft =
			new Component[][]{
				{new JLabel("Item ID:",JLabel.RIGHT),edItemID},
				{new JLabel("Data Type:",JLabel.RIGHT),cbDatatype},
				{new JLabel("Active:",JLabel.RIGHT),cbActive},
				{new JLabel("Default Value:",JLabel.RIGHT),edDefaultValue},
				{new JLabel("Validity Time:",JLabel.RIGHT),edValidityTime}};
		GridBagConstraints[][] cc = getGridBagConstraints(cLeft);
		JPanel left = new JPanel();
		left.setLayout(new GridBagLayout());
		for (int i = 0; i < cLeft.length; i++)
			for (int j = 0; j < cLeft[i].length; j++)
				left.add(cLeft[i][j],cc[i][j]);			
		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center,BoxLayout.Y_AXIS));
		center.add(btnAdd);
		// The table on the right shares space with the editor grid on the left, while the Add
		// button between them keeps its size.
		JPanel right = new JPanel();
		right.setLayout(new BorderLayout(0,2));
		right.add(new JLabel("Selected Items:"),BorderLayout.NORTH);
		right.add(new JScrollPane(table),BorderLayout.CENTER);
		
		GridBagConstraints[] c = new GridBagConstraints[3];
		for (int i = 0; i < c.length; i++)
		{
			c[i] = new GridBagConstraints();
			c[i].gridx = i; 
			c[i].gridy = 0;
			// Outer columns get equal weight and stretch both ways; the middle column gets
			// 11-pixel gaps on each side.
			if (i != 1)
				c[i].weighty = c[i].weightx = 100;
			else
				c[i].insets = new Insets(0,11,0,11);
		}
		c[0].fill = GridBagConstraints.BOTH;		
		c[2].fill = GridBagConstraints.BOTH;
		
		JPanel top = new JPanel();
		top.setLayout(new GridBagLayout());
		top.add(left,c[0]);
		top.add(center,c[1]);
		top.add(right,c[2]);
		top.setPreferredSize(new Dimension(0,150));
		
		// data panel
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
		// A single tree selection keeps getLastSelectedPathComponent the one branch that is
		// listed.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e)
				{ treeSelect(tree.getLastSelectedPathComponent()); }
			});
			
		// Toggling recursion reloads the current branch, because it changes both how items are
		// gathered and how they are named.
		cbRecursive.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{ treeSelect(tree.getLastSelectedPathComponent()); }
			});
		
		JPanel pLeft = new JPanel();
		pLeft.setLayout(new BorderLayout(0,4));
		pLeft.setBorder(BorderFactory.createEmptyBorder(4,5,4,5));
		pLeft.add(new JScrollPane(tree),BorderLayout.CENTER);
		pLeft.add(cbRecursive,BorderLayout.SOUTH);	
		
		list.setCellRenderer(new ListCellRenderer());		
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e)
				{
					if (!e.getValueIsAdjusting())
						listSelect(list.getSelectedValue());
				}
			});
			
		list.addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent e)
				{
					// A double click writes the clicked path into the current row, then adds a
					// blank row and selects it for the next pick.
					if (e.getClickCount() > 1)
					{
						listSelect(list.getSelectedValue());
						addItem(null);
					}
				}
			});
			
		edFilter.setToolTipText("Use '*' to match any character zero or more times or '?' to match any single character.");
		
		JPanel pBottomRight = new JPanel();
		pBottomRight.setLayout(new BoxLayout(pBottomRight,BoxLayout.X_AXIS));
		pBottomRight.add(new JLabel("Tag Filter:"));
		pBottomRight.add(Box.createRigidArea(new Dimension(8,0)));
		pBottomRight.add(edFilter);
		pBottomRight.add(Box.createRigidArea(new Dimension(4,0)));
		pBottomRight.add(btnApply);
		
		JPanel pTopRight = new JPanel();
		pTopRight.setLayout(new GridLayout(1,2,4,0));
		pTopRight.add(btnAddSelected);
		pTopRight.add(btnAddAll);
		
		JPanel pRight = new JPanel();
		pRight.setLayout(new BorderLayout(0,4));
		pRight.setBorder(BorderFactory.createEmptyBorder(4,5,4,5));
		pRight.add(pTopRight,BorderLayout.NORTH);		
		pRight.add(new JScrollPane(list),BorderLayout.CENTER);
		pRight.add(pBottomRight,BorderLayout.SOUTH);		
		
		JSplitPane hSplitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		hSplitPane.setLeftComponent(pLeft);
		hSplitPane.setRightComponent(pRight);
		// Both values use 0.618 for the left tree pane.
		hSplitPane.setDividerLocation(.618);
		hSplitPane.setResizeWeight(.618);
		hSplitPane.setOneTouchExpandable(true);
		
		// main panel
		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout(0,11));
		pCenter.add(top,BorderLayout.NORTH);
		pCenter.add(hSplitPane,BorderLayout.CENTER);
		
		JPanel pButton = new JPanel();
		pButton.setLayout(new BoxLayout(pButton,BoxLayout.Y_AXIS));
		pButton.add(btnOK);
		pButton.add(Box.createRigidArea(new Dimension(0,8)));
		pButton.add(btnCancel);
		pButton.add(Box.createRigidArea(new Dimension(0,16)));
		pButton.add(btnRemove);	
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11,0));
		panel.add(pButton,BorderLayout.EAST);
		panel.add(pCenter,BorderLayout.CENTER);	
		panel.setBorder(UIConstants.dialogBorder);	
		
		getContentPane().setLayout(new BorderLayout());	
		getContentPane().add(panel,BorderLayout.CENTER);
		
		getRootPane().setDefaultButton(btnOK);
		setTitle("Select Items");
			
		setVisible(false);
		setSize(668,412);
		
		// Closing the window stops any scan and hides the dialog without setting the result flag.
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{ _windowClosing(); }	
			});
	}

	/**
	 * One combo choice: a display label and the type string stored in the row, or null for Native.
	 */
	static class ItemType
	{
		String name;
		String type;
		ItemType(String name, String type)
		{
			this.name = name;
			this.type = type;
		}
		public String getType()
		{ return type; }
		public String toString()
		{ return name; }
	}
	
	class TreeNodeAdapter extends DefaultMutableTreeNode
	{
		String name;
		TreeNodeAdapter(Object object)
		{ super(object); }
		/**
		 * The name is the label shown in the tree; the user object is the browser branch behind
		 * it.
		 */
		TreeNodeAdapter(String name, Object object)
		{
			super(object);
			this.name = name;
		}
		// loads the child branches lazily on first access
		private void init()
		{
			// children is set to an empty Vector before loading. That stops add, which asks for
			// the child count, from re-entering init, and a failed load leaves an empty branch
			// that is not retried.
			if (children == null)
			{
				children = new Vector();
				Object o = getUserObject();
				if (o instanceof FTLDBrowser)
				{
					try
					{
						// This calls the dialog's setCursor, since the node itself is not a
						// component.
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						FTLDBrowser object = (FTLDBrowser)o;
						String[] names = getChildren(object);
						sort(names);
						for (int i = 0; i < names.length; i++)
							add(new TreeNodeAdapter(names[i],object.getChild(names[i])));
					}
					catch (Throwable x)
					{
						ExceptionHandling.dispatchException(x,this,"init(" + o.toString() + ")");
					}
					finally
					{
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		}
		private void sort(String[] values)
		{
			// Uses the same zero-padding as the list sort, so "X[2]" comes before "X[10]" in the
			// tree too.
			Arrays.sort(values,
				new Comparator() {
					Pattern p = Pattern.compile("\\[\\d*\\]");
					public int compare(Object o1, Object o2)
					{
						String s1 = convert((String)o1);
						String s2 = convert((String)o2);
						return String.CASE_INSENSITIVE_ORDER.compare(s1,s2);
					}
					// zero-pads array indices so that they sort numerically
					private String convert(String target)
					{
						StringBuffer result = new StringBuffer();
						Matcher m = p.matcher(target);
						int begin = 0;
						while (m.find())
						{
							int index = Integer.parseInt(target.substring(m.start() + 1,m.end() - 1));
							result.append(target.substring(begin,m.start()))
									.append('[')
									.append(String.format("%09d",new Object[]{new Integer(index)}))
									.append(']');
							begin = m.end();
						}
						if (begin > 0)
							result.append(target.substring(begin));
						return result.length() > 0 ? result.toString() : target;
					}
				});
		}		
		public int getChildCount()
		{
			// Overriding the count also makes the inherited leaf check call init, so checking
			// whether a node is a leaf loads its children.
			if (children == null)
				init();
			return super.getChildCount();
		}
		public TreeNode getChildAt(int index)
		{
			if (children == null)
				init();
			return super.getChildAt(index);
		}
		public String toString()
		{ return name != null ? name : super.toString(); }
	}
	
	class ListModelAdapter extends AbstractListModel
	{
		/**
		 * The given list is kept, not copied, and getAllElements returns a copy as an array.
		 */
		List list;
		ListModelAdapter(List list)
		{ this.list = list; }
		public int getSize()
		{ return list.size(); }
		public Object getElementAt(int i)
		{ return list.get(i); }
		public Object[] getAllElements()
		{ return list.toArray(); }
	}
	
	class TableModelAdapter extends AbstractTableModel
	{
		String[] columns = {"Item"};
		List objects = new Vector();
		public int getColumnCount()
		{ return columns.length; }
		public String getColumnName(int columnIndex)
		{ return columns[columnIndex]; }
		public int getRowCount()
		{ return objects.size(); }
		public Object getValueAt(int rowIndex, int columnIndex)
		{ return objects.get(rowIndex); }
		/**
		 * Rows are only appended; the returned index is the new last row, used by the caller to
		 * select it.
		 */
		public int add(Object object)
		{
			int index = objects.size();
			objects.add(object);
			fireTableRowsInserted(index,index);
			return index;
		}
		public int remove(Object object)
		{
			// Looks the row up by identity, because Item does not override equals. It returns -1
			// and fires nothing when the object is absent.
			int index = objects.indexOf(object);
			if (index != -1)
			{
				objects.remove(index);
				fireTableRowsDeleted(index,index);
			}
			return index;
		}
		public void refresh(Object object)
		{
			int index = objects.indexOf(object);
			if (index >= 0)
				fireTableRowsUpdated(index,index);
		}
	}
		
	class Item
	{
		String name;
		boolean active;
		String type;
		String defaultValue;
		Number validityTime;
		Item(String name, boolean active, String type,
			String defaultValue, Number validityTime)
		{
			setName(name);
			setActive(active);
			setType(type);
			setDefaultValue(defaultValue);
			setValidityTime(validityTime);
		}
		Item(String name)
		{
			// A new row is active, with no type, no default value and no validity time.
			this(name,true,null,null,null);
		}
		public boolean isActive() { return active; }
		public String getDefaultValue() { return defaultValue; }
		public String getName() { return name; }
		public String getType() { return type; }
		public Number getValidityTime() { return validityTime; }
		public void setActive(boolean value) { active = value; }
		public void setDefaultValue(String value) { defaultValue = value; }
		public void setName(String value) { name = value; }
		public void setType(String value) { type = value; }
		public void setValidityTime(Number value) { validityTime = value; }
		/**
		 * The default table renderer shows this name, so a blank row renders as empty.
		 */
		public String toString()
		{ return getName(); }
	}

	/**
	 * Ends the dialog as a cancel, with the result flag false.
	 */
	protected void closeDialog()
	{ close(false); }
	
	class ListItem
	{
		/**
		 * path is the full name from getFullName, and item is the short name inside its branch.
		 */
		String path;
		String item;
		ListItem(String path, String item)
		{
			this.path = path;
			this.item = item;
		}
		public String getName()
		{ return item; }
		public String getFullName()
		{ return path; }
	}
	
	class ListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean hasFocus)
		{
			// The label is chosen when each cell is drawn, so it follows the recursive checkbox.
			if (value instanceof ListItem)
				value = getDisplayName((ListItem)value);
			return super.getListCellRendererComponent(list,value,index,isSelected,hasFocus);
		}
	}
	
	class BackgroundTask implements Runnable
	{
		FTLDBrowser target;
		IndeterminateProgressMonitor monitor;
		/**
		 * Filled only by the scan thread and read on the event thread after run has posted its
		 * completion.
		 */
		Vector result = new Vector();
		/**
		 * Set by _windowClosing on the event thread to end the scan at its next check.
		 */
		boolean done = false;
		BackgroundTask(FTLDBrowser target)
		{
			this.target = target;
		}
		public void run()
		{
			monitor = new IndeterminateProgressMonitor(DlgAddItems.this,"Please Wait...","",5000L);
			try
			{
				getItems(target,result);
			}
			catch (Throwable x)
			{
				EventLog.dispatchException(x,this,"run(" + target.toString() + ")");
			}
			// The monitor is closed before completion is posted, whether or not the scan failed.
			if (monitor != null)
			{
				monitor.close();
				monitor = null;
			}
			// This runs on the background thread; the controls are re-enabled and the result shown
			// on the Swing event thread.
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run()
					{ onBackgroundTaskComplete(); }
				});
		}
		public Vector getResult()
		{
			return result;
		}
		private boolean isDone()
		{
			// The scan stops when the dialog closed it or when the monitor reports that it was
			// canceled.
			if (done)
				return true;
			else if (monitor != null)
				return monitor.isCanceled();
			else
				return false;
		}
		private void setNote(String value)
		{
			if (monitor != null)
				monitor.setNote(value);
		}
		private void setProgress(int value)
		{
			if (monitor != null)
				monitor.setProgress(value);
		}
		// a branch holding only LEN and an item of its own name is a string and is listed as one item
		private void getItems(FTLDBrowser branch, List result) throws FTException
		{
			if (isDone()) return;
			setNote(branch.toString());
			String[] items = DlgAddItems.getItems(branch);
			if (items == null) return;
			boolean isString = false;
			// For a branch named "Msg" whose items are {"LEN","Msg"}, one entry named "Msg" is
			// added and its children are not visited. Any other branch lists all its items, then
			// recurses into each child.
			if (items.length == 2)
			{
				String name = branch.getName();
				if (("LEN".equals(items[0]) || "LEN".equals(items[1])) &&
					(name != null && (name.equals(items[1]) || name.equals(items[0]))))
					isString = true;
			}
			if (isString)
			{
				result.add(new ListItem(branch.getFullName(branch.getName()),branch.getName()));
				setProgress(result.size());
			}
			else
			{
				for (int i = 0; i < items.length; i++)
				{
					result.add(
						new ListItem(
							branch.getFullName(items[i]),
							items[i]));
					// Progress is the number of entries found so far, not a fraction of a known
					// total.
					setProgress(result.size());
				}
				if (!isDone())
				{
					String[] names = DlgAddItems.getChildren(branch);
					// Depth-first walk, with a stop check before each child so that closing or
					// canceling takes effect between branches.
					for (int i = 0; !isDone() && i < names.length; i++)
						getItems(branch.getChild(names[i]),result);
				}
			}
		}		
	}	
}
