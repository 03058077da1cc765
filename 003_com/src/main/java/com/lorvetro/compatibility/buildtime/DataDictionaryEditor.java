/*
 * Shows a data dictionary as a list of its classes above a control that edits the selected class,
 * with a toolbar to add a class, remove the selected one, or close. setObject fills the sorted
 * list, selects the first entry and subscribes to the dictionary's change and status events. Those
 * events call setObject again, so the list is rebuilt after every change, save or refresh, and a
 * deletion detaches the editor. Selecting an entry hands it to the bottom control and fires a
 * select event; edit and select listeners registered here are also registered on that control. The
 * add dialog offers display names from the static map, minus the types the dictionary already
 * holds.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the editor UI of DataDictionary.
 */
public class DataDictionaryEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
  /**
   * Keyed by display name, valued by Class; filled once when the class loads, then read by the add
   * dialog's list and its name lookups.
   */
  static Hashtable map = new Hashtable();
  // Maps the display name of each known object type to its class.
  static {
    // Each public field of IObjectTypes is read as a static value and narrowed to short; a
    // non-Number value is logged and skipped, and a code ClassUtility cannot resolve is skipped
    // silently.
    Field[] fields = IObjectTypes.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      try {
        short objectType = ((Number)field.get(null)).shortValue();
        Class type = ClassUtility.toClass(objectType);
        if (type != null) {
          // Two codes with the same display name leave only the later one in the map.
          map.put(ClassUtility.getDisplayName(type), type);
        }
      }
      catch (Exception x) {
        EventLog.logException(x, DataDictionaryEditor.class, "static(" + field.getName() + ")");
      }
    }
  }

	public DataDictionaryEditor() {
		initForm();
	}

  private DataDictionary m_object = null;
  public Object getObject() {
    return m_object;
  }
  public void setObject(Object object) {
    // Listeners come off the previous dictionary first, so passing the same object back in
    // re-subscribes it once rather than twice.
    if (m_object instanceof DataDictionary) {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }
    // Null is allowed: the editor is left detached, with the list and bottom control showing what
    // they showed before.
    m_object = (DataDictionary)object;
    if (m_object instanceof DataDictionary) {
      // List indexes follow this sorted order, not the dictionary's own order.
      Vector classes = (Vector)Utility.sort(m_object.getClasses());
      lClasses.setListData(classes);
      if (classes.size() > 0) {
        // Selecting index 0 fires itemSelected, which loads the first class into the bottom
        // control; with an empty dictionary nothing is selected here.
        lClasses.setSelectedIndex(0);
      }
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
    }
  }

  // Event : ClientObjectListener
  public void dispatch(ClientObjectEvent e) {
    // Any change rebuilds the list by re-setting the same object, which also moves the selection
    // back to the first class.
    setObject(getObject());
  }

  // Event : KeyedStatusListener
  public void objectSaved(KeyedStatusEvent event) {
    setObject(getObject());
  }
  public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
  }
  public void objectDeleted(KeyedStatusEvent event) {
    // Drops the reference and detaches listeners; the list keeps its last contents.
    setObject(null);
  }

  // Event : IEditEvent
  private EventListenerList m_listeners = new EventListenerList();
  /**
   * The listener is also forwarded to the bottom control, so events raised there reach it directly
   * without passing through invoke.
   */
  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
    bottom.addEventListener(listener);
  }
  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
    bottom.removeEventListener(listener);
  }
  private void invoke(EditEvent e) {
    // Edit and select listeners share one EventListenerList; only entries of the matching class
    // are read, and the last-registered listener is called first.
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
  }
  
  // Event : ISelectEvent
  public void addEventListener(ISelectEventListener listener) {
    m_listeners.add(ISelectEventListener.class, listener);
    bottom.addEventListener(listener);
  }
  public void removeEventListener(ISelectEventListener listener) {
    m_listeners.remove(ISelectEventListener.class, listener);
    bottom.removeEventListener(listener);
  }
  private void invoke(SelectEvent e) {
    EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((ISelectEventListener)listeners[i]).onSelectEvent(e);
    }
  }

  // Event : ToolBar
  private void doAddClass() {
		// The dialog is modal, so showDialog blocks until it is hidden; getResult is whatever the
		// class field holds, a picked type's full class name or text typed by hand.
		DlgSelectClass dlg = new DlgSelectClass(this);
		String type = dlg.showDialog() ? dlg.getResult() : null;
		dlg.dispose();
    // Cancel yields null and an empty field yields an empty string; both skip the add.
    if (type != null && type.length() > 0) {
   		try {
   			DataDictionaryClass ddc = m_object.addClass(type);
        // setSelectedValue does nothing if ddc is not in the list's current data.
        lClasses.setSelectedValue(ddc, true);
   		}
   		catch (Exception x) {
   		  // Failures go to the event log instead of escaping the toolbar's action handler.
   		  EventLog.dispatchException(x, this, "doAddClass(" + type + ")");
   		}
    }
  }
  private void doRemove() {
    Object o = lClasses.getSelectedValue();
    if (o instanceof DataDictionaryClass) {
      // The index is taken before removal so the selection can stay at the same position.
      int i = lClasses.getSelectedIndex();
      m_object.remove((DataDictionaryClass)o);
      // With 5 classes, removing index 2 leaves 4 and index 2 is selected; removing index 4 leaves
      // 4, so i equals the size and index 3 is selected; removing the only class leaves 0 and a
      // select event for the dictionary is fired directly.
      if (i < m_object.getClasses().size()) {
        lClasses.setSelectedIndex(i);
      }
      else if (i == m_object.getClasses().size() && i > 0) {
        lClasses.setSelectedIndex(i - 1);
      }
      else if (m_object.getClasses().size() == 0) {
        invoke(new SelectEvent(m_object));
      }
    }
  }
  private void doClose() {
    // Closing is left to edit listeners; the panel itself changes nothing here.
    invoke(new EditEvent(getObject(), 16));
  }

  // Event : List Selection
  private void itemSelected(Object value) {
    // A class entry goes to the bottom control and becomes the selection; a null selection shows
    // the dictionary as selected with an empty bottom control.
    if (value instanceof DataDictionaryClass) {
      bottom.setObject(value);
      invoke(new SelectEvent(value));
    }
    else if (m_object != null) {
      bottom.setObject(null);
      invoke(new SelectEvent(m_object));
    }
    // Remove is enabled only for a class that is not checked out; with an empty bottom control the
    // button keeps its previous state.
    if (bottom.getObject() != null) {
      Boolean isClass = bottom.getObject() instanceof DataDictionaryClass;
      Boolean isEditable = !((DataDictionaryClass)bottom.getObject()).isCheckedOut();
      if (isClass && isEditable) {
        tbRemove.setEnabled(true);
      }
      else {
        tbRemove.setEnabled(false);
      }
    }
  }
  private String[] getAvailableClasses() {
    // Starts from every display name in the static map and subtracts those of classes already in
    // the dictionary; a name findClassId cannot resolve is logged and its type stays on offer.
    List available = Utility.toList(map.keys());
    ListIterator iterator = m_object.getClasses().listIterator();
    while (iterator.hasNext()) {
      DataDictionaryClass ddc = (DataDictionaryClass)iterator.next();
      try {
        Class type = DataDictionaryClass.findClassId(ddc.getName());
        available.remove(ClassUtility.getDisplayName(type));
      }
      catch (Exception x) {
        EventLog.logException(x, this, "getAvailableClasses(" + ddc.getName() + ")");
      }
    }
    return Utility.toArray(String.class, available);
  }

  JToolBar toolBar = new JToolBar();
  JButton tbAddClass = new ToolBarButton(DataDictionaryClass.class);
  JButton tbRemove = new ToolBarButton("images/delete.gif");
  JButton tbClose = new ToolBarButton("images/btnClose.gif");
  JList lClasses = new JList();
  /**
   * Edits the class selected in lClasses and also receives this editor's edit and select
   * listeners.
   */
  DataDictionaryClassControl bottom = new DataDictionaryClassControl();
  JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

  private void initForm() {
    tbAddClass.setToolTipText("Add class");
    tbAddClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doAddClass();
      }
    });
    tbRemove.setToolTipText("Remove");
    tbRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doRemove();
      }
    });
    tbClose.setToolTipText("Close");
    tbClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doClose();
      }
    });
    toolBar.setFloatable(false);
    toolBar.add(tbAddClass);
    toolBar.addSeparator();
    toolBar.add(tbRemove);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    lClasses.setCellRenderer(new ClassCellRenderer());
    // VERTICAL_WRAP with a visible row count of 0 fills each column to the viewport height and
    // wraps into further columns.
    lClasses.setLayoutOrientation(JList.VERTICAL_WRAP);
    lClasses.setVisibleRowCount(0);
    lClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lClasses.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection gesture is handled, so each pick loads the bottom
        // control once.
        if (!e.getValueIsAdjusting()) {
          itemSelected(lClasses.getSelectedValue());
        }
      }
    });

    vSplitPane.setTopComponent(new JScrollPane(lClasses));
    vSplitPane.setBottomComponent(bottom);
    vSplitPane.setDividerLocation(0.382d);
    // Gives the list about 38% of the height at the start and the same share of any later resize.
    vSplitPane.setResizeWeight(0.382d);
    vSplitPane.setOneTouchExpandable(true);

    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(vSplitPane, BorderLayout.CENTER);
  }

  class ClassCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus
    ) {
      // Shows a class by its bean name rather than its toString; other values render as given.
      return super.getListCellRendererComponent(list,
                                                value instanceof DataDictionaryClass ? ((DataDictionaryClass)value).getBeanName() : value,
                                                index, isSelected, cellHasFocus
                                               );
    }
  }

  /**
   * Dialog to choose the class.
   */
  class DlgSelectClass extends JBaseDialog {

    /**
     * Result of the last close; starts false and stays so when the window's close button is used.
     */
    boolean rc = false;

    DlgSelectClass(Component parent) {
      // Uses the parent if it is a Frame, otherwise its nearest Frame ancestor, which is null when
      // the editor is not inside one.
      this((Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
      setLocationRelativeTo(parent);
      // The offered names are computed once, from the editor's current dictionary, when the dialog
      // is built.
      lAvailables.setListData(Utility.sort(DataDictionaryEditor.this.getAvailableClasses()));
    }

    private DlgSelectClass(Frame parent, boolean modal) {
			super(parent, modal);
			initForm();
      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnOK, btnCancel});
		}

    public String getResult() {
      return edName.getText();
    }

    public boolean showDialog() {
      // For a modal dialog show() returns only after it is hidden, so rc is read once the user has
      // chosen.
      show();
      return rc;
    }

    /**
     * Overrides closeDialog() of JBaseDialog.
     */
    protected void closeDialog() {
      // Keeps the current rc, so closing without a choice counts as cancelled.
      close(rc);
    }

    private void close(boolean rc) {
      this.rc = rc;
      DlgSelectClass_windowClosing();
    }
    private void DlgSelectClass_windowClosing() {
      setVisible(false);
    }

    /**
     * A double-click copies the clicked type's class name into the field and accepts at once, like
     * OK.
     */
    private void doubleClicked(JList source) {
      itemSelected(source.getSelectedValue());
      close(true);
    }
    private void itemSelected(Object value) {
      if (value != null) {
        // The list value is a display name, the map key; the field receives the class's full name,
        // which doAddClass passes to addClass.
        Class type = (Class)DataDictionaryEditor.map.get(value);
        edName.setText(type.getName());
      }
    }

    JList lAvailables = new JList();
    JTextField edName = new JTextField();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    private void initForm() {

    	lAvailables.setLayoutOrientation(JList.VERTICAL_WRAP);
    	lAvailables.setVisibleRowCount(0);
    	lAvailables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      lAvailables.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (!e.getValueIsAdjusting()) {
            itemSelected(lAvailables.getSelectedValue());
          }
        }
      });
      lAvailables.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() > 1) {
            doubleClicked((JList)e.getSource());
          }
        }
      });

      btnOK.setText(UIConstants.okButtonText);
      btnOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          close(true);
        }
      });

      btnCancel.setText(UIConstants.cancelButtonText);
      btnCancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          close(false);
        }
      });

      JPanel pBottom = new JPanel();
      pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
      pBottom.add(new JLabel("Class:"));
      pBottom.add(Box.createRigidArea(new Dimension(8, 0)));
      pBottom.add(edName);

      JPanel pCenter = new JPanel();
      pCenter.setLayout(new BorderLayout(0,11));
      pCenter.add(pBottom, BorderLayout.SOUTH);
      pCenter.add(new JScrollPane(lAvailables), BorderLayout.CENTER);

      JPanel pRight = new JPanel();
      pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
      pRight.add(btnOK);
      pRight.add(Box.createRigidArea(new Dimension(0,8)));
      pRight.add(btnCancel);
      pRight.add(Box.createVerticalGlue());

    	JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(11, 0));
      panel.add(pCenter, BorderLayout.CENTER);
      panel.add(pRight, BorderLayout.EAST);
      panel.setBorder(UIConstants.dialogBorder);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(panel, BorderLayout.CENTER);
      // Pressing Enter in the dialog triggers OK.
      getRootPane().setDefaultButton(btnOK);

      setTitle("Select Class");
      setVisible(false);
      setSize(465,300);
      // Hides without changing rc, so a fresh dialog closed this way reports false.
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          DlgSelectClass_windowClosing();
        }
      });

    }

  }

}
