/*
 * Shows an ActivitySetStep in a "Configurations" tab as an expanded tree table, and adds a "GUI"
 * tab with a form editor when the step's referenced activity is an ActivityControl. setObject is
 * the one rebinding point. It detaches listeners from the old step and form, builds a fresh tree
 * table over a new root node, and reattaches listeners. Save, refresh, client-object and most
 * property events call it again with the same object, which rebuilds the whole view; deletion
 * binds null. Tree nodes build their children lazily from their user objects, and column 3 reads
 * the step's input or output mapping for each descriptor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.formdesigner.FormEditor;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class ActivitySetStepControl extends JPanel implements IEditor, ISelectEventListener, PropertyChangeListener, ClientObjectListener, KeyedStatusListener {
	/**
	 * The bound step. It is null before the first bind and after a deletion.
	 */
	private ActivitySetStep m_object = null;
	/**
	 * Form shown in the GUI tab. It is discarded on every rebind and recreated only when the
	 * step's activity is an ActivityControl.
	 */
	private DeAnzaForm m_container = null;
	/**
	 * Created once and reused across rebinds. It calls fireIActivityChange on whichever step is
	 * bound at the moment the form fires.
	 */
	private PropertyChangeListener m_listener = null;

	ActivitySetStepControl() {
		initForm();
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Any property except "IActivity" rebuilds the view; an "IActivity" change leaves the
		// current tree and form in place.
		if (!"IActivity".equals(e.getPropertyName()))
			setObject(getObject());
	}

	public void dispatch(ClientObjectEvent e) {
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}

	public void onSelectEvent(SelectEvent e) {
		// Forward select events that don't belong to the GUI panel...

		if ((tabbedPane.getSelectedIndex() == 1) && (e.getSource().getClass() != Form.class)) {
			// Forwarding happens only while the GUI tab (index 1) is selected and the source's
			// exact class is not Form, so a Form subclass is still forwarded. An EditFrame
			// ancestor is preferred, then an EditorControl ancestor; with neither, the event is
			// dropped.
			ISelectEventListener listener = (ISelectEventListener) SwingUtilities.getAncestorOfClass(EditFrame.class, this);

			if (listener == null) {
				listener = (ISelectEventListener) SwingUtilities.getAncestorOfClass(EditorControl.class, this);
			}

			if (listener != null)
				listener.onSelectEvent(e);
		} //end if
	}

	public Object getObject() {
		return (m_object);
	}

	public void setObject(Object object) {
		// Disregard undesired events...

		if (m_object instanceof Keyed) {
			// The instanceof Keyed guard also excludes null, so the first bind and a bind after
			// deletion skip removal.
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		} //end if

		// Teardown the deanza form...

		if (m_container != null) {
			// Detaching first stops the discarded form from firing IActivity changes into the
			// step.
			m_container.removePropertyChangeListener(m_listener);
			m_container = null;
		} //end if

		// Bind client...

		m_object = (ActivitySetStep) object;
		// Any non-null object that is not an ActivitySetStep throws ClassCastException here. A new
		// tree table is built on every call, even when the same object is rebound.
		treeTable = new StepTreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(m_object)));
		expandAll(treeTable.getTree());
		scrollPane.setViewportView(treeTable);

		// Only a Keyed step updates the GUI tab and gets listeners; for null or a non-Keyed
		// object, an existing GUI tab stays as it was.
		if (m_object instanceof Keyed) {
			IActivity activity = m_object.getRefActivity();
			if (activity instanceof ActivityControl) {
				if (m_container == null) {
					// m_container was just set to null above, so each rebind creates a new form.
					m_container = ManagerSupport.createDeAnzaForm(null, m_object.getServer());
				}		 //end if

				// The single FormEditor is reused; only its form and activity control change. A
				// tab count of one or less means only "Configurations" exists, so "GUI" becomes
				// index 1.
				editor.setActivityControl(m_container, (ActivityControl) activity);

				// Add GUI panel if one does not already exist...

				if (tabbedPane.getTabCount() <= 1)
					tabbedPane.addTab("GUI", editor);

				// Add listener...

				if (m_listener == null) {
					m_listener = new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
							m_object.fireIActivityChange();
						} //end propertyChange
					};
				}

				// The old form was detached above, so the shared listener is registered on exactly
				// the current form.
				m_container.addPropertyChangeListener(m_listener);
			}
			// Otherwise remove the GUI panel if one exists...
			else if (tabbedPane.getTabCount() > 1)
				tabbedPane.remove(tabbedPane.getTabCount() - 1);

			// Watch for status changes, changes to this object, and property changes...

			m_object.addKeyedStatusListener(this);
			// Listeners are added after the view is built, so events fired during the rebuild do
			// not re-enter setObject.
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
		} //end if
	}

	/**
	 * getRowCount grows as rows open, so the loop also reaches rows revealed by earlier expansions
	 * and opens the whole tree top-down. Example: a root with two groups of three descriptors ends
	 * with nine rows.
	 */
	private void expandAll(JTree target) {
		for (int i = 0; i < target.getRowCount(); i++)
			target.expandRow(i);
	}

	JScrollPane scrollPane = new JScrollPane();
	JTreeTable treeTable = null;

	/**
	 * Created once with this panel and reused by every rebind.
	 */
	FormEditor editor = new FormEditor(this);
	JTabbedPane tabbedPane = new JTabbedPane();

	private void initForm() {
		// This tab is index 0, which onSelectEvent relies on when it treats index 1 as the GUI
		// tab.
		tabbedPane.addTab("Configurations", new JScrollPane(scrollPane));

		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
	}

	class StepTreeTable extends JTreeTable {
		/**
		 * Grid lines with one-pixel spacing separate the cells; the tree column is read-only and
		 * uses 22-pixel rows.
		 */
		StepTreeTable(TreeTableModel model) {
			super(model);
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);

			// Set up the tree column:

			JTree tree = getTree();
			if (tree != null) {
				tree.setEditable(false);
				tree.setShowsRootHandles(true);
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}
	}

	/**
	 * Column 0 is the tree itself; columns 1–3 show a descriptor's type, short description and
	 * mapped variables.
	 */
	class TreeTableModelAdapter extends AbstractTreeTableModel {
		String[] columns = {"Name", "Type", "Description", "Activity Set Variable(s)"
			};

		TreeTableModelAdapter(Object root) {
			super(root);
		}

		/**
		 * Only TreeNodeAdapter parents have children; any other object reads as a leaf with no
		 * children.
		 */
		public Object getChild(Object parent, int index) {
			if (parent instanceof TreeNodeAdapter)
				return (((TreeNodeAdapter) parent).getChildAt(index));

			return (null);
		}

		public int getChildCount(Object parent) {
			if (parent instanceof TreeNodeAdapter)
				return (((TreeNodeAdapter) parent).getChildCount());

			return (0);
		}

		public Class getColumnClass(int columnIndex) {
			// Reporting TreeTableModel.class for column 0 marks it as the tree column.
			if (columnIndex == 0)
				return (TreeTableModel.class);
			else
				return (String.class);
		}

		public int getColumnCount() {
			return (columns.length);
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex >= 0 && columnIndex < columns.length)
				return (columns[columnIndex]);
			return (null);
		}

		/**
		 * A negative column returns the raw user object. Non-descriptor nodes and column 0 yield
		 * null. A Class result is passed through Utility.stripClassName before being returned.
		 */
		public Object getValueAt(Object node, int columnIndex) {
			Object result = null;

			if (node instanceof TreeNodeAdapter) {
				Object userObject = ((TreeNodeAdapter) node).getUserObject();

				if (columnIndex < 0)
					result = userObject;
				else if (userObject instanceof ItemDescriptor)
					switch (columnIndex) {
					case 1:
						result = ((ItemDescriptor) userObject).getPropertyType();
						break;
					case 2:
						result = ((ItemDescriptor) userObject).getShortDescription();
						break;
					case 3:
						// The input mapping is returned as is. An output mapping of one entry
						// returns that entry, several entries are joined, and an empty mapping
						// leaves null. Descriptors under a "configurations (" group have no column
						// 3 value.
						if (isInputItem((TreeNodeAdapter) node))
							result = m_object.getInputMapping((ItemDescriptor) userObject);
						else if (isOutputItem((TreeNodeAdapter) node)) {
							List mapping = m_object.getOutputMapping((ItemDescriptor) userObject);

							if (mapping.size() == 1)
								result = mapping.get(0);
							else if (mapping.size() > 1)
								result = format(Utility.toArray(mapping));
						}
						break;
					} //end switch
			} //end if

			if (result instanceof Class)
				result = Utility.stripClassName(((Class) result).getName());

			return (result);
		}

		private String format(Object[] items) {
			// Requires at least one item, which holds because it is called only when size > 1.
			// Example: {a, b} builds "a, b, ", drops the trailing two characters and returns "[a,
			// b]".
			StringBuffer sbuf = new StringBuffer();

			for (int i = 0; i < items.length; i++)
				sbuf.append(items[i].toString()).append(", ");

			return ("[" + sbuf.substring(0, sbuf.length() - 2) + "]");
		}

		private boolean isInputItem(TreeNodeAdapter node) {
			// Matches the group labels built in init, so renaming those labels breaks column 3.
			return (node.getParent().toString().startsWith("inputs ("));
		}

		private boolean isOutputItem(TreeNodeAdapter node) {
			return (node.getParent().toString().startsWith("outputs ("));
		}
	}

	class TreeModelAdapter extends DefaultTreeModel {
		TreeModelAdapter(TreeNodeAdapter root) {
			super(root);
		}
	}

	class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener {
		/**
		 * Fixed label that takes precedence in toString; only group nodes built in init set it.
		 */
		String name = null;

		TreeNodeAdapter(Object object) {
			setUserObject(object);
		}

		TreeNodeAdapter(String name, Object object) {
			this(object);
			this.name = name;
		}

		/**
		 * Listener registration moves from the old AbstractClient user object to the new one.
		 * clear sets null, which only unregisters.
		 */
		public void setUserObject(Object userObject) {
			// Disregard undesired events...

			Object o = getUserObject();

			if (o instanceof AbstractClient) {
				((AbstractClient) o).removeClientObjectListener(this);
				((AbstractClient) o).removePropertyChangeListener(this);
			}

			// Perform the change...

			super.setUserObject(userObject);

			o = getUserObject();

			if (o instanceof AbstractClient) {
				((AbstractClient) o).addClientObjectListener(this);
				((AbstractClient) o).addPropertyChangeListener(this);
			}
		}

		/**
		 * Both handlers are empty, so registering them has no visible effect.
		 */
		public void propertyChange(PropertyChangeEvent e) {
		}

		public void dispatch(ClientObjectEvent e) {
		}

		/**
		 * Runs at most once per node because children becomes non-null even when empty. A
		 * configuration yields up to three group nodes labelled with their counts, e.g. three
		 * inputs give "inputs (3)"; null or empty arrays add no group. An array yields one child
		 * per element, and any other object yields a leaf.
		 */
		private void init(Object object) {
			// Make our children be the descriptors...

			if (children == null) {
				List objects = new Vector();

				if (object instanceof IActivityConfiguration) {
					IActivityConfiguration configuration = (IActivityConfiguration) object;

					ItemDescriptor[] inputs = configuration.inputDescriptors();
					if ((inputs != null) && (inputs.length > 0))
						objects.add(new TreeNodeAdapter("inputs (" + inputs.length + ")", inputs));

					ItemDescriptor[] outputs = configuration.outputDescriptors();
					if ((outputs != null) && (outputs.length > 0))
						objects.add(new TreeNodeAdapter("outputs (" + outputs.length + ")", outputs));

					ItemDescriptor[] configurations = configuration.configurationDescriptors();
					if ((configurations != null) && (configurations.length > 0))
						objects.add(new TreeNodeAdapter("configurations (" + configurations.length + ")", configurations));
				} //end if
				else if ((object != null) && object.getClass().isArray()) {
					Object[] array = (Object[]) object;

					for (int i = 0; i < array.length; i++)
						objects.add(array[i]);
				} //end else if

				children = new Vector(objects.size());

				for (ListIterator e = objects.listIterator(); e.hasNext(); ) {
					Object o = e.next();

					// Group nodes are adopted as built; descriptors are wrapped in new nodes.
					TreeNodeAdapter node = o instanceof TreeNodeAdapter ? (TreeNodeAdapter) o : new TreeNodeAdapter(o);
					node.setParent(this);
					children.addElement(node);
				} //end for
			} //end if
		}

		/**
		 * Clears recursively depth first, then resets children to null so the next access rebuilds
		 * from the user object.
		 */
		protected void clearAllChildren() {
			if (children == null)
				return;

			// Clear deriviatives...

			for (ListIterator e = children.listIterator(); e.hasNext(); )
				((TreeNodeAdapter) e.next()).clear();

			// Clear myself...

			removeAllChildren();
			children = null;
		}

		protected void clear() {
			clearAllChildren();		// Clear deriviatives...
			setUserObject(null);	// Clear myself...
		}

		/**
		 * Children are built lazily from the user object on first access.
		 */
		public int getChildCount() {
			if (children == null)
				init(getUserObject());

			return (super.getChildCount());
		}

		/**
		 * Like getChildCount, it builds the children before indexing, so either call may come
		 * first.
		 */
		public TreeNode getChildAt(int index) {
			if (children == null)
				init(getUserObject());

			return (super.getChildAt(index));
		}

		/**
		 * Falls back to DefaultMutableTreeNode's rendering of the user object when the node has no
		 * name and holds no descriptor.
		 */
		public String toString() {
			if (name != null)
				return (name);
			else if (getUserObject() instanceof ItemDescriptor)
				return (((ItemDescriptor) getUserObject()).getName());
			else
				return (super.toString());
		}
	}

	class TreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass returns this renderer, so the setIcon below changes the returned
			// component. The default icon is replaced only when the user object is an
			// AbstractClient and IconFactory supplies an image.
			Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter) value).getUserObject();

			Icon icon = null;

			if (value instanceof AbstractClient)
				icon = IconFactory.getDefaultImage(value.getClass());

			if (icon != null) {
				setIcon(icon);
			} //end if

			return (result);
		}
	}
}
