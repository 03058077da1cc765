/*
 * Shows a cross-reference result as a lazily built Swing tree in a scroll pane. setObject wraps
 * the XRefResults in a TreeModelAdapter whose TreeNodeAdapter nodes build their children only when
 * Swing first asks for them. The root gets one label per non-zero count, then one node per runtime
 * class of the referenced objects, and array nodes expand to one node per element. Edit and select
 * listeners share one EventListenerList keyed by listener type.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.MessagesHolder;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class XRefView extends JPanel implements IEditor, IEditEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener {
	XRefResults m_objects;
	EventListenerList m_listeners = new EventListenerList();
	/**
	 * May stay null. It is read only when array nodes are rendered, so setting it after setObject
	 * still takes effect.
	 */
	MessagesHolder ms_Holder;

	public XRefView(Object objects) {
		this();
		setObject(objects);
	}

	public XRefView(Object objects, MessagesHolder holder) {
		this();
		setObject(objects);
		ms_Holder = holder;
	}

	/**
	 * Must run before setObject in the public constructors, because initForm resets the tree model
	 * to null.
	 */
	XRefView() {
		initForm();
	}

	// PropertyChangeListener member functions
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	// ClientObjectListener member function
	@Override
	public void dispatch(ClientObjectEvent event) {
	}
	@Override
	public void objectSaved(KeyedStatusEvent event) {
	}
	@Override
	public void objectRefreshed(KeyedStatusEvent event) {
	}
	@Override
	public void objectDeleted(KeyedStatusEvent event) {
	}

	// IEditor member functions
	@Override
	public Object getObject() {
		return m_objects;
	}
	@Override
	public void setObject(Object object) {
		// Any non-null value other than an XRefResults throws ClassCastException, while null
		// clears the model so the tree shows nothing.
		m_objects = (XRefResults) object;
		tree.setModel((object != null) ? new TreeModelAdapter(new TreeNodeAdapter(object)) : null );
	}
	@Override
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	@Override
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	 * Calls listeners from the last registered to the first.
	 */
	private void invoke(EditEvent event) {
		EventListener[] listeners;
		listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int i=listeners.length-1; i >=0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(event);
	}
	// IEditor member functions

	// ISelectEvent member functions
	@Override
	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}
	@Override
	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}
	private void invoke(SelectEvent event) {
		EventListener[] listeners;
		listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i=listeners.length-1; i >=0; i--)
			((ISelectEventListener) listeners[i]).onSelectEvent(event);
	}
	// ISelectEvent member functions

	// UI ***********************************************************************
	JTree tree = new JTree();

	private void initForm() {
		tree.setModel(null);
		// Hiding the root while showing root handles makes the root's children appear as
		// expandable top-level entries.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	class TreeModelAdapter extends DefaultTreeModel {

		TreeModelAdapter(TreeNodeAdapter root) {
			super(root);
		}

	}
	/**
	 * children stays null until getChildCount or getChildAt calls init, which builds the list once
	 * for the node's life.
	 */
	class TreeNodeAdapter extends DefaultTreeNode {
		TreeNodeAdapter(Object userObject) {
			super(userObject);
		}
		private void init(Object _userObject) {
			// A node whose user object is neither XRefResults nor an array, such as a count label
			// string, stays a leaf.
			children = new Vector<>(0);
			if (_userObject instanceof XRefResults) {
				XRefResults xrr = (XRefResults) _userObject;
				// Each non-zero count adds a text leaf, e.g. a box count of 3 gives "Box (3)";
				// zero counts add nothing.
				if (xrr.getAtRowCount() != 0) children.add(new TreeNodeAdapter("ATRow (" + xrr.getAtRowCount() + ")")); 
				if (xrr.getBoxCount() != 0) children.add(new TreeNodeAdapter("Box (" + xrr.getBoxCount() + ")")); 
				if (xrr.getLotCount() != 0) children.add(new TreeNodeAdapter("Lot (" + xrr.getLotCount() + ")")); 
				if (xrr.getUnitCount() != 0) children.add(new TreeNodeAdapter("Unit (" + xrr.getUnitCount() + ")"));
				if (xrr.getTBomCount() != 0) children.add(new TreeNodeAdapter("RuntimeBom (" + xrr.getTBomCount() + ")")); 
				if (xrr.getSTAInstanceCount() != 0) children.add(new TreeNodeAdapter("STAInstance (" + xrr.getSTAInstanceCount() + ")"));
                if (xrr.getSublotCount() != 0) children.add(new TreeNodeAdapter("Sublot(" + xrr.getSublotCount() + ")"));
                if (xrr.getControlRecipeCount() != 0) children.add(new TreeNodeAdapter("ControlRecipe(" + xrr.getControlRecipeCount() + ")"));
                if (xrr.getOrderStepCount() != 0) children.add(new TreeNodeAdapter("OrderStep(" + xrr.getOrderStepCount() + ")"));
				// Groups the referenced objects by exact runtime class, keeping their order within
				// each group.
				Hashtable map = new Hashtable();
				Vector v;
				ListIterator it = xrr.getObjects().listIterator();
				while (it.hasNext()) {
					Object o = it.next();
					v = (Vector) map.get(o.getClass());
					if (v == null) {
						v = new Vector();
						map.put(o.getClass(), v);
					}
					v.add(o);
				}
				try {
					// Swaps the DataDictionaryClass group for the distinct dictionaries owning
					// those classes, found by namespace and compared with equals. If a lookup
					// throws, the exception is logged and the original group is kept.
					v = (Vector) map.get(DataDictionaryClass.class);
					if (v != null) {
						Vector dds = new Vector();
						it = v.listIterator();
						while (it.hasNext()) {
							DataDictionaryClass ddc = (DataDictionaryClass) it.next();
							DataDictionary dd = (DataDictionary) ddc.getServerImpl().getDataDictionaryManager().getObject(ddc.getNameSpace());
							if (!dds.contains(dd)) dds.add(dd);
						}
						map.remove(DataDictionaryClass.class);
						map.put(DataDictionary.class, dds);
					}
				}
				catch (Exception e) {EventLog.logException(e, this, "init()");}
				// Hashtable key order is not insertion order, so the class nodes follow the count
				// labels in no fixed order.
				Enumeration enum_ = map.keys();
				while (enum_.hasMoreElements()) {
					Class clazz = (Class) enum_.nextElement();
					v = (Vector) map.get(clazz);	
					// The child's user object is what Utility.toArray gives for the class and its
					// group, and arrays get the special handling in init and toString.
					children.add(new TreeNodeAdapter(Utility.toArray(clazz, v)));
				}
			}
			else if (_userObject.getClass().isArray()) {
					Object[] a = (Object[]) _userObject;
					for (int i=0; i < a.length; i++) children.add(new TreeNodeAdapter(a[i]));
			}
		}
		@Override
		public int getChildCount() {
			if (children == null) init(getUserObject());
			return super.getChildCount();
		}

		@Override
		public TreeNode getChildAt(int index) {
			if (children == null) init(getUserObject());
			return super.getChildAt(index);
		}

		@Override
		public String toString() {
			Object userObject = getUserObject();
			// An array node shows its component type's display name and length, e.g. four elements
			// give the name plus " (4)". With a holder, the upper-cased name is looked up with the
			// plain name as fallback, and the null args skip MessageFormat.
			if (userObject.getClass().isArray()) {
				Object[] a = (Object[]) userObject;
				String key = ClassUtility.getDisplayName(userObject.getClass().getComponentType());
				if (ms_Holder != null) key = getMessage(ms_Holder, key.toUpperCase(), key, (Object[]) null);
				return key + " (" + a.length + ")"; 
			}
			else return super.toString();
		}

		/**
		 * Gets message text.
		 * If a message text can be located under the passed key, it will be formatted with passed arguments and returned.
		 * If a message text could not be located the default message will be formatted with passed arguments and returned.
		 * @param holder - holder of the messages to look the key up in.
		 * @param msgid - key into the messages.
		 * @param defaultMessage - the default message text that will be used in absence of the message key.
		 * @param args - an array of values to be substituted for corresponding occurences in the message text.
		 * @return the message text.
		 */
		public String getMessage(MessagesHolder holder, String msgid, String defaultMessage, Object... args) {
			// holder must be non-null. A missing DsMessages or value falls back to defaultMessage,
			// which is formatted only for non-empty args, e.g. args {5} turn "{0} items" into "5
			// items".
			String msg = null;
			DsMessages dsm = holder.getDsMessages();
			if (dsm != null) msg = dsm.getValue(msgid);
			if (msg == null) msg = defaultMessage;
			if ((args != null) && (args.length > 0)) return MessageFormat.format(msg, args);
			return msg;
		}
	}

}
