/*
 * Swing editor panel for one LDTagSetDefinition: a toolbar sits over two tabs, one holding a table
 * of tag definitions and the other a list of tag sets beside a table of the selected set's tags.
 * setObject loads the definition into the widgets and subscribes to its events. Change, save and
 * refresh events reload everything by calling setObject again, while deletion closes the editor by
 * firing an edit event to registered listeners. Toolbar buttons route through actionPerformed to
 * handlers that check input with dialogs before calling the definition's create, rename and remove
 * methods. One static browser view is shared by every editor, and double-clicks in it fill either
 * a tag path or a tag data type; both tables write accepted cell edits back into the underlying
 * objects and sort their rows on header clicks.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.LDTag;
import com.lorvetro.compatibility.client.LDTagDefinition;
import com.lorvetro.compatibility.client.LDTagSet;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.core.IEditor;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.swing.SingleRowTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

/**
 * The panel is its own listener for buttons, browser clicks, tag set list selection and tab
 * changes, so each handler checks the event source or the selected tab to decide what to do.
 */
public class LDTagSetDefinitionEditor extends JPanel
    implements IEditor, IEditEvent,
    ClientObjectListener, KeyedStatusListener,
    ActionListener, MouseListener, ListSelectionListener,
    ChangeListener {

  //Attributes
  public static final int TAG_DEF_TAB_INDEX = 0;
  public static final int TAG_SET_TAB_INDEX = 1;
  /**
   * Static, so every editor shares this one browser; each constructor registers its editor as a
   * listener on the browser's item list, and doClose and removeEventListener deregister it.
   */
  private static LDBrowserView ldBrowser = new LDBrowserView(true);
  /**
   * Static and overwritten by each constructor whose frame has a SingleRowTabbedPane on the left;
   * mouseClicked uses it to tell whether this editor is the tab currently shown.
   */
  private static SingleRowTabbedPane tabbedPane = null;

  /**
   * Null until setObject is called and again after deletion; the button handlers dereference it
   * without a check, so they rely on an object having been set.
   */
  private LDTagSetDefinition tagSetDefinition;

  /**
   * Holds the IEditEventListener entries that invoke notifies.
   */
  private EventListenerList m_listeners = new EventListenerList();
  private JToolBar toolBar;
  private JButton addTagDefinitionBt, addTagDefUsingLDItemBt,
      remTagDefinitionBt,
      renameTagDefintionBt, addTagSetBt, remTagSetBt;
  private JTabbedPane tabs;
  private JPanel tagDefinitionPn, tagSetPn;
  private TagDefinitionTable tagDefTable;
  private TagSetTable tagSetTable;
  private JList tagSetJList;

  /**
   * These indices serve as both model and view column numbers, which holds only because header
   * reordering is disabled. Column 0 holds the LDTagDefinition object itself, and the other
   * columns hold strings read from it.
   */
  private static final int TAG_DEF_COL = 0;
  private static final int TAG_DEF_DATA_TYPE_COL = 1;
  private static final int TAG_DEF_DESCRIPTION_COL = 2;
  private static final int TAG_DEF_COL_COUNT = 3;
  private static final String[] TAG_DEF_COL_NAMES = new
      String[TAG_DEF_COL_COUNT];
  static {
    TAG_DEF_COL_NAMES[TAG_DEF_COL] = "NAME";
    TAG_DEF_COL_NAMES[TAG_DEF_DATA_TYPE_COL] = "DATA TYPE";
    TAG_DEF_COL_NAMES[TAG_DEF_DESCRIPTION_COL] = "DESCRIPTION";
  }

  /**
   * Same layout for the tag table: column 0 holds the LDTag object, and only the path column is
   * editable.
   */
  private static final int TAG_COL = 0;
  private static final int TAG_DATA_TYPE_COL = 1;
  private static final int TAG_PATH_COL = 2;
  private static final int TAGSET_COL_COUNT = 3;
  private static final String[] TAGSET_COL_NAMES = new String[TAGSET_COL_COUNT];
  static {
    TAGSET_COL_NAMES[TAG_COL] = "TAG NAME";
    TAGSET_COL_NAMES[TAG_DATA_TYPE_COL] = "DATA TYPE";
    TAGSET_COL_NAMES[TAG_PATH_COL] = "TAG PATH";
  }

  /**
   * Registers with the shared browser and builds the form. If the frame's right side is a
   * PropertyPane, it is replaced by a vertical split with the property pane on top and the browser
   * below, each starting at half the height. Any other right component, including a split pane put
   * there by an earlier editor, is left in place.
   */
  public LDTagSetDefinitionEditor(EditFrame editFrame) {
    super(new BorderLayout());
    ldBrowser.addItemJListMouseListener(LDTagSetDefinitionEditor.this);
    initForm();

    Component rightComponent = editFrame.hSplitPane.getRightComponent();
    if (rightComponent instanceof PropertyPane) {
      PropertyPane propertyPane = (PropertyPane) rightComponent;
      JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      vSplitPane.setPreferredSize(new Dimension(120,0));
      vSplitPane.setTopComponent(propertyPane);
      vSplitPane.setBottomComponent(ldBrowser);
      vSplitPane.setDividerLocation(0.5);
      // A resize weight of 0.5 shares extra height equally between the property pane and the
      // browser.
      vSplitPane.setResizeWeight(0.5);
      vSplitPane.setOneTouchExpandable(true);
      editFrame.hSplitPane.setRightComponent(vSplitPane);
    }
    // The left component is only captured when it is a SingleRowTabbedPane; otherwise the static
    // field keeps whatever an earlier editor stored.
    Component leftComponent = editFrame.hSplitPane.getLeftComponent();
    if (leftComponent instanceof SingleRowTabbedPane)
      tabbedPane = (SingleRowTabbedPane) leftComponent;
  }

  /**
   * Sets only position, span, weights and padding. The anchor, fill and insets stay as the caller
   * put them on the constraints object, which is reused for both components of the tag set panel.
   */
  private void makeConst(GridBagConstraints ct, int column, int row,
                         int gw, int gh, double wx, double wy,
                         int ipadx, int ipady) {
    ct.gridx = column;
    ct.gridy = row;
    ct.gridwidth = gw;
    ct.gridheight = gh;
    ct.weightx = wx;
    ct.weighty = wy;
    ct.ipadx = ipadx;
    ct.ipady = ipady;
  }

  /**
   * Only the two add-definition buttons start enabled, matching the Tag Definition tab being
   * selected first. The other buttons are switched on later by stateChanged and the selection
   * handlers.
   */
  private void initForm() {
    addTagDefinitionBt = new ToolBarButton("images/btnTagSetDefAdd.gif");
    addTagDefinitionBt.setToolTipText("Create New Tag Definition");
    addTagDefinitionBt.addActionListener(this);

    addTagDefUsingLDItemBt = new ToolBarButton("images/btnTagSetDefAdd1.gif");
    addTagDefUsingLDItemBt.setToolTipText(
        "Create New Tag Definition From LD Item");
    addTagDefUsingLDItemBt.addActionListener(this);

    renameTagDefintionBt = new ToolBarButton("images/btnTagSetDefRename.gif");
    renameTagDefintionBt.setToolTipText("Rename A Tag Definition");
    renameTagDefintionBt.setEnabled(false);
    renameTagDefintionBt.addActionListener(this);

    remTagDefinitionBt = new ToolBarButton("images/btnTagSetDefRem.gif");
    remTagDefinitionBt.setToolTipText("Remove Tag Definition");
    remTagDefinitionBt.setEnabled(false);
    remTagDefinitionBt.addActionListener(this);

    addTagSetBt = new ToolBarButton("images/btnNewProperty.gif");
    addTagSetBt.setToolTipText("Add New TagSet");
    addTagSetBt.setEnabled(false);
    addTagSetBt.addActionListener(this);

    remTagSetBt = new ToolBarButton("images/btnDelete.gif");
    remTagSetBt.setToolTipText("Remove TagSet");
    remTagSetBt.setEnabled(false);
    remTagSetBt.addActionListener(this);

    toolBar = new JToolBar();
    toolBar.setFloatable(false);

    toolBar.add(addTagDefinitionBt);
    toolBar.addSeparator();
    toolBar.add(addTagDefUsingLDItemBt);
    toolBar.addSeparator();
    toolBar.add(renameTagDefintionBt);
    toolBar.addSeparator();
    toolBar.add(remTagDefinitionBt);
    toolBar.addSeparator();
    toolBar.addSeparator();
    toolBar.add(addTagSetBt);
    toolBar.addSeparator();
    toolBar.add(remTagSetBt);

    tagDefTable = new TagDefinitionTable();
    // Zero insets let the scroll pane fill the whole panel.
    tagDefinitionPn = new JPanel(new BorderLayout()) {
      public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
      }
    };
    tagDefinitionPn.add(new JScrollPane(tagDefTable), BorderLayout.CENTER);

    tagSetJList = new JList(new DefaultListModel());
    tagSetJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tagSetJList.addListSelectionListener(this);

    tagSetTable = new TagSetTable();
    tagSetPn = new JPanel() {
      public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
      }
    };
    JScrollPane jListScroller = new JScrollPane(tagSetJList);
    JScrollPane tableScroller = new JScrollPane(tagSetTable);

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints constraint = new GridBagConstraints();
    constraint.anchor = GridBagConstraints.WEST;
    constraint.insets = new Insets(5, 0, 0, 0);

    tagSetPn.setLayout(gbl);

    constraint.fill = GridBagConstraints.BOTH;
    // The list sits in column 0 with weightx 0.2, and the table spans five cells from column 1
    // with weightx 0.8. Extra width is therefore split 20 to 80; for example, 500 spare pixels
    // give 100 to the list and 400 to the table.
    makeConst(constraint, 0, 0, 1, 1, 0.2, 1.0, 0, 0);
    gbl.setConstraints(jListScroller, constraint);
    tagSetPn.add(jListScroller);

    makeConst(constraint, 1, 0, 5, 1, 0.8, 1.0, 0, 0);
    gbl.setConstraints(tableScroller, constraint);
    tagSetPn.add(tableScroller);

    tabs = new JTabbedPane();
    // An empty preferred size keeps the tabs from demanding space, so the enclosing layout decides
    // their size.
    tabs.setPreferredSize(new Dimension());
    tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    tabs.add(tagDefinitionPn, "Tag Definition", TAG_DEF_TAB_INDEX);
    tabs.add(tagSetPn, "Tag Set", TAG_SET_TAB_INDEX);
    tabs.addChangeListener(this);
    // Tells the browser the starting tab, which is index 0, before any change event arrives.
    ldBrowser.controlButtonOnTabChange(tabs.getSelectedIndex());

    add(toolBar, BorderLayout.NORTH);
    add(tabs, BorderLayout.CENTER);
  }

  /**
   * getListeners returns only entries registered under IEditEventListener, so any other listener
   * types in the list are not called.
   */
  private void invoke(EditEvent e) {
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.
        class);
    //Notify listeners in reverse order of registration
    for (int i = listeners.length - 1; i >= 0; i--) {
      ( (IEditEventListener) listeners[i]).onEditEvent(e);
    }
  }

  /**
   * Deregisters from the shared browser first, so a closed editor no longer reacts to
   * double-clicks. It then sends an EditEvent with code 16 for the current object.
   */
  private void doClose() {
    ldBrowser.remItemJListMouseListener(LDTagSetDefinitionEditor.this);
    invoke(new EditEvent(getObject(), 16));
  }

  public Object getObject() {
    return tagSetDefinition;
  }

  /**
   * Detaches from the old definition before switching, so its events stop reloading this panel. It
   * then empties both views, refills them from the new object and subscribes to the new object.
   */
  public void setObject(Object object) {

    if (tagSetDefinition instanceof LDTagSetDefinition) {
      tagSetDefinition.removeClientObjectListener(this);
      tagSetDefinition.removeKeyedStatusListener(this);
    }
    // Anything other than an LDTagSetDefinition or null throws ClassCastException here; null is
    // accepted and leaves both views empty.
    this.tagSetDefinition = (LDTagSetDefinition) object;

    //Clear current Tag Definitions
    DefaultTableModel tbModel = (DefaultTableModel) tagDefTable.getModel();
    for (int rr = 0; rr < tbModel.getRowCount(); rr++) {
      tbModel.removeRow(rr);
    }
    // setRowCount(0) drops every remaining row, so the model is empty before reloading.
    tbModel.setRowCount(0);
    tbModel.fireTableChanged(new TableModelEvent(tbModel));

    //Clear current TagSets
    ( (DefaultListModel) tagSetJList.getModel()).removeAllElements();

    if (tagSetDefinition != null) {
      Vector tagDefinitions = tagSetDefinition.getTagDefinitions();
      for (int tt = 0; tt < tagDefinitions.size(); tt++) {
        LDTagDefinition ldTagDef = (LDTagDefinition) tagDefinitions.get(tt);
        tagDefTable.addRow(ldTagDef);
      }
      Vector tagSets = tagSetDefinition.getTagSets();
      for (int aa = 0; aa < tagSets.size(); aa++) {
        LDTagSet ldTagSet = (LDTagSet) tagSets.get(aa);
        ( (DefaultListModel) tagSetJList.getModel()).addElement(ldTagSet);
      }
    }

    // The instanceof test also excludes null. Listeners are attached only after the widgets have
    // been filled.
    if (tagSetDefinition instanceof LDTagSetDefinition) {
      tagSetDefinition.addKeyedStatusListener(this);
      tagSetDefinition.addClientObjectListener(this);
    }
    // The tag table is always emptied, because the list was rebuilt and has no selection; the user
    // must pick a set again.
    tagSetTable.clearContent();
  }

  /**
   * Any change to the definition rebuilds the whole editor, which also drops the current tag set
   * selection.
   */
  public void dispatch(ClientObjectEvent evt) {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent e) {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent e) {
    setObject(getObject());
  }

  /**
   * Closes first while getObject still returns the deleted object for the event. setObject(null)
   * then detaches the listeners and clears both views.
   */
  public void objectDeleted(KeyedStatusEvent e) {
    doClose();
    setObject(null);
  }

  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  /**
   * Removing a listener also deregisters this editor from the shared browser.
   */
  public void removeEventListener(IEditEventListener listener) {
    ldBrowser.remItemJListMouseListener(this);
    m_listeners.remove(IEditEventListener.class, listener);
  }

  private boolean isValidTagDefinitionName(String nameString) {
    boolean retValue = true;
    char achar;
    if (nameString == null || nameString.trim().length() == 0) {
      retValue = false;
    }
    else {
      for (int cc = 0; cc < nameString.length(); cc++) {
        achar = nameString.charAt(cc);
        if (!Character.isLetterOrDigit(achar) &&
            achar != '_' && achar != '.' &&
            achar != '[' && achar != ']') {
          retValue = false;
          break;
        }
      }
    }
    return retValue;
  }

  /**
   * Needs a selected row; if none is selected, nothing happens. A cancelled dialog returns null
   * and does nothing. A name equal to the current one ignoring case also does nothing, so "Temp"
   * to "TEMP" is never applied.
   */
  private void renameTagDefintionBtClicked() {
    int selRow = tagDefTable.getSelectedRow();
    if (selRow >= 0) {
      LDTagDefinition toBeRenamed = (LDTagDefinition) tagDefTable.getValueAt(
          selRow, 0);
      String currentName = toBeRenamed.getName();
      String newName = JOptionPane.showInputDialog(
          LDTagSetDefinitionEditor.this,
          "Enter A Unique Name",
          "Rename Tag Definition - " + currentName,
          JOptionPane.PLAIN_MESSAGE
          );
      if (newName != null &&
          !currentName.equalsIgnoreCase(newName)) {
        if (!isValidTagDefinitionName(newName)) {
          JOptionPane.showMessageDialog(
              LDTagSetDefinitionEditor.this,
              "A Tag Definition Name must have only alphabetical, " +
              "digit, '_', '[', ']' or '.' characters");
          return;
        }
        //Make sure the new name is not already in use
        LDTagDefinition tagDefWithSameName = 
            tagSetDefinition.
            getTagDefinitionByName(newName);
        if (tagDefWithSameName == null) {
          tagSetDefinition.renameLDTagDefinition(toBeRenamed, newName);
          // Setting the same object back into column 0 makes the model fire a cell update, so the
          // row repaints with the new name. setValueAt's switch has no case for column 0, so only
          // the cell is touched.
          tagDefTable.setValueAt(toBeRenamed, selRow, 0);
          // Refreshes the tag table from the selected tag set, if any.
          populateTagSetTable();
        }
        else {
          JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                        "Tag Defintion " + newName +
                                        " already exists.");
        }
      }
    }
  }

  /**
   * Validates the typed name and checks that it is unique before creating the definition with type
   * code 9. No row is added here; rows in the definition table come only from setObject.
   */
  private void addTagDefinitionBtClicked() {
    String tagDefName = JOptionPane.showInputDialog(
        LDTagSetDefinitionEditor.this,
        "Enter A Unique Name",
        "Create New Tag Definition",
        JOptionPane.PLAIN_MESSAGE
        );
    if (tagDefName != null) {
      if (!isValidTagDefinitionName(tagDefName)) {
        JOptionPane.showMessageDialog(
            LDTagSetDefinitionEditor.this,
            "A Tag Definition Name must have only alphabetical, " +
            "digit, '_', '[', ']' or '.' characters");
        return;
      }
      //Make sure duplicate name is not added
      LDTagDefinition tagDefWithSameName = 
          tagSetDefinition.
          getTagDefinitionByName(tagDefName);
      if (tagDefWithSameName == null) {
        tagSetDefinition.createLDTagDefinition(tagDefName,
            (short) 9
            );
        populateTagSetTable();
      }
      else {
        JOptionPane.showMessageDialog(
            LDTagSetDefinitionEditor.this,
            "Tag Defintion " + tagDefName + " already exists.");
      }
    }
  }

  /**
   * Builds a definition from the item currently selected in the shared browser: the item's display
   * name becomes the name and its data type string becomes the type.
   */
  private void addTagDefUsingLDItemBtClicked() {
    //Get selected item
    String selItemID = ldBrowser.getSelectedLDItemID();
    if (selItemID == null) {
      JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                    "Select an Item on the LiveData Browser first");
      return;
    }
    String selItemName = ldBrowser.getSelectedLDItemDisplayName();
    if (!isValidTagDefinitionName(selItemName)) {
      JOptionPane.showMessageDialog(
          LDTagSetDefinitionEditor.this,
          "A Tag Definition Name must have only alphabetical, " +
          "digit, '_', '[', ']' or '.' characters");
      return;
    }
    String dataType = ldBrowser.getSelectedLDItemDataType(selItemID);
    // The -1 is never used, because the value is either overwritten by the conversion or the
    // method returns.
    short typeInShort = -1;
    try {
      typeInShort = LDTagDefinition.typeStringToShort(dataType);
    }
    catch (IllegalArgumentException any) {
      JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                    any.getMessage(),
                                    "Add Tag Definition",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    //Check for an existing Tag Definition with same name
    LDTagDefinition tagDefWithSameName = tagSetDefinition.
        getTagDefinitionByName(selItemName);
    if (tagDefWithSameName == null) {
      //Confirm the addition of a new Tag Definition
      int confirm = JOptionPane.showConfirmDialog(
          LDTagSetDefinitionEditor.this,
          "Add new Tag Definition " + selItemName +
          " of type " + dataType,
          "Confirm Tag Definition Creationg",
          JOptionPane.YES_NO_OPTION
          );
      // The Yes/No dialog returns YES_OPTION for Yes, which has the same value as OK_OPTION. No,
      // or closing the dialog, creates nothing.
      if (confirm == JOptionPane.OK_OPTION) {
        tagSetDefinition.createLDTagDefinition(selItemName, typeInShort);
        populateTagSetTable();
      }
    }
    else {
      JOptionPane.showMessageDialog(
          LDTagSetDefinitionEditor.this,
          "Tag Defintion " + selItemName + " already exists.");
    }
  }

  /**
   * Needs at least one tag definition. The new set receives every current definition through
   * addTags.
   */
  private void addTagSetBtClicked() {
    Vector tagDefinitions = tagSetDefinition.getTagDefinitions();
    if (tagDefinitions == null || tagDefinitions.size() == 0) {
      JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                    "You must create Tag Definitions first");
      return;
    }
    // This input dialog has no parent component, unlike the other dialogs in this editor.
    String tagSetName = JOptionPane.showInputDialog("Enter TagSet Name");
    if (tagSetName != null) {
      //Make sure duplicate name is not added
      LDTagSet tagSetWithSameName = tagSetDefinition.
          getTagSetByName(tagSetName);
      if (tagSetWithSameName == null) {
        //Create new TagSet and add all the existing TagDefinitions to it
        LDTagSet newTagSet = tagSetDefinition.createLDTagSet(tagSetName);
        newTagSet.addTags(tagDefinitions);
      }
      else {
        JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                      "TagSet " + tagSetName + " already exists.");
      }
    }
  }

  /**
   * After a successful removal the selection no longer points at a valid definition, so rename and
   * remove stay disabled until a row is selected again.
   */
  private void remTagDefinitionBtClicked() {
    int selRow = tagDefTable.getSelectedRow();
    if (selRow >= 0) {
      LDTagDefinition toBeRemoved = (LDTagDefinition) tagDefTable.getValueAt(
          selRow, 0);
      if (tagSetDefinition.removeLDTagDefinition(toBeRemoved)) {
        remTagDefinitionBt.setEnabled(false);
        renameTagDefintionBt.setEnabled(false);
        populateTagSetTable();
      }
      else {
        JOptionPane.showMessageDialog(
            LDTagSetDefinitionEditor.this,
            toBeRemoved.getName() + " removal operation failed!");
      }
    }
  }

  /**
   * Clears the tag table only when it is showing the removed set. The names are compared ignoring
   * case against showingTagSetName.
   */
  private void remTagSetBtClicked() {
    LDTagSet toBeRemoved = (LDTagSet) tagSetJList.getSelectedValue();
    if (toBeRemoved != null) {
      String toBeRemovedName = toBeRemoved.getName();
      if (tagSetDefinition.removeLDTagSet(toBeRemoved)) {
        remTagSetBt.setEnabled(false);
        tagSetJList.removeListSelectionListener(this);
        tagSetJList.addListSelectionListener(this);
        if (toBeRemovedName.
            equalsIgnoreCase(tagSetTable.showingTagSetName)) {
          tagSetTable.clearContent();
        }
      }
    }
  }

  /**
   * Picks a handler by comparing the source with each button; a source that matches no button is
   * ignored.
   */
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src.equals(addTagDefinitionBt)) {
      addTagDefinitionBtClicked();
    }
    else if (src.equals(addTagDefUsingLDItemBt)) {
      addTagDefUsingLDItemBtClicked();
    }
    else if (src.equals(remTagDefinitionBt)) {
      remTagDefinitionBtClicked();
    }
    else if (src.equals(addTagSetBt)) {
      addTagSetBtClicked();
    }
    else if (src.equals(remTagSetBt)) {
      remTagSetBtClicked();
    }
    else if (src.equals(renameTagDefintionBt)) {
      renameTagDefintionBtClicked();
    }
  }

  /**
   * Enables removal from the event's first index and then shows the selected set.
   * populateTagSetTable leaves the table as it is when nothing is selected.
   */
  public void valueChanged(ListSelectionEvent listSelEvt) {
    remTagSetBt.setEnabled(listSelEvt.getFirstIndex() >= 0);
    populateTagSetTable();
  }

  /**
   * Enables only the buttons that belong to the newly selected tab, and removal or rename also
   * needs a selected row or list entry. For example, switching to Tag Set with nothing chosen in
   * the list leaves only Add New TagSet enabled.
   */
  public void stateChanged(ChangeEvent evt) {
    if (evt.getSource().equals(tabs)) {
      int selTabIndex = tabs.getSelectedIndex();
      int selRowOnTagDef = tagDefTable.getSelectedRow();
      int selTagSetIndex = tagSetJList.getSelectedIndex();
      ldBrowser.controlButtonOnTabChange(selTabIndex);
      addTagDefinitionBt.setEnabled(selTabIndex == 0);
      addTagDefUsingLDItemBt.setEnabled(selTabIndex == 0);
      remTagDefinitionBt.setEnabled(selTabIndex == 0 && selRowOnTagDef >= 0);
      renameTagDefintionBt.setEnabled(selTabIndex == 0 && selRowOnTagDef >= 0);
      addTagSetBt.setEnabled(selTabIndex == 1);
      remTagSetBt.setEnabled(selTabIndex == 1 && selTagSetIndex >= 0);
      populateTagSetTable();
    }
  }

  /**
   * Any open cell edit is cancelled before showTagSet replaces every row, so no editor is left
   * over a row that no longer exists. With no selection in the list, the table keeps its current
   * contents.
   */
  private void populateTagSetTable() {
    Object selectedObj = tagSetJList.getSelectedValue();
    if (selectedObj != null) {
      if (tagSetTable.isEditing()) {
        tagSetTable.getCellEditor().cancelCellEditing();
      }
      tagSetTable.showTagSet((LDTagSet) selectedObj);
    }
  }

  /**
   * Goes through TagSetTable.setValueAt, which stores the path into the row's LDTag before
   * updating the cell. With no row selected, the path is dropped.
   */
  private void receiveTagPath(String ldItemPath) {
    int selRow = tagSetTable.getSelectedRow();
    if (selRow >= 0) {
      tagSetTable.setValueAt(ldItemPath, selRow, 2); //column 2 is the TagPath
    }
  }

  /**
   * Goes through TagDefinitionTable.setValueAt, which converts the string to a type code. An
   * unknown type shows an error and leaves both the cell and the definition unchanged.
   */
  private void receiveTagDataType(String ldItemDataType) {
    int selRow = tagDefTable.getSelectedRow();
    if (selRow >= 0) {
      tagDefTable.setValueAt(ldItemDataType, selRow, 1);
    }
  }

  /**
   * Every editor registered with the shared browser receives these clicks, so only the editor
   * shown as the selected tab of tabbedPane acts. If no tabbed pane was captured, clicks are
   * ignored.
   */
  public void mouseClicked(MouseEvent evt) {
    if (tabbedPane == null || !tabbedPane.getSelectedComponent().equals(this))
      return;
    Object src = evt.getSource();
    if (src instanceof LDBrowserView.LiveDataJList) {
      // Only double-clicks count. The clicked item is found from the click location, and the
      // list's action code together with the current tab decides whether it supplies a path or a
      // data type.
      if (evt.getClickCount() == 2) {
        LDBrowserView.LiveDataJList theList = (LDBrowserView.LiveDataJList) src;
        int index = theList.locationToIndex(evt.getPoint());
        LDBrowserView.LiveDataItemObject clickedObj =
            (LDBrowserView.LiveDataItemObject) theList.getModel().
            getElementAt(index);
        int actionCode = theList.getActionCode();
        int selTabIndex = tabs.getSelectedIndex();
        // action code 0 sets the tag path, 1 sets the tag data type
        if (selTabIndex == TAG_SET_TAB_INDEX &&
            actionCode == 0) {
          receiveTagPath(clickedObj.getFullName());
        }
        else if (selTabIndex == TAG_DEF_TAB_INDEX &&
                 actionCode == 1) {
          // The data type is looked up by the item's full name, and a null result shows an error
          // instead of changing the table.
          String dataType = ldBrowser.
              getSelectedLDItemDataType(clickedObj.getFullName());
          if (dataType == null) {
            JOptionPane.showMessageDialog(LDTagSetDefinitionEditor.this,
                                          "Error getting data type for item " +
                                          clickedObj.getFullName());
          }
          else {
            receiveTagDataType(dataType);
          }
        }
      }
    }
  }

  public void mouseEntered(MouseEvent me) {

  }

  public void mouseExited(MouseEvent me) {

  }

  public void mousePressed(MouseEvent me) {

  }

  public void mouseReleased(MouseEvent me) {

  }

  /**
   * Table of the definition's tag definitions. Each header click sorts by that column and then
   * flips that column's direction flag, so clicks alternate between ascending and descending.
   */
  class TagDefinitionTable
      extends JTable implements MouseListener {

    /**
     * All flags start false, so the first click on any column sorts ascending.
     */
    private boolean toggled_TAG_DEF_COL = false;
    private boolean toggled_TAG_DEF_DATA_TYPE_COL = false;
    private boolean toggled_TAG_DEF_DESCRIPTION_COL = false;
    private DefaultCellEditor dataTypeCellEditor;

    private TagDefinitionTable() {
      super(new DefaultTableModel(TAG_DEF_COL_NAMES, 0));
      createDefaultColumnsFromModel();
      // Disabling reordering keeps view column numbers equal to the column constants used
      // throughout this class.
      getTableHeader().setReorderingAllowed(false);
      getTableHeader().addMouseListener(this);

      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setRowSelectionAllowed(true);
      // This client property makes JTable stop editing and commit the value when the table loses
      // focus.
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     * The name column is read-only, so names change only through the rename button, where validity
     * and uniqueness are checked.
     */
    public boolean isCellEditable(int row, int column) {
      if (column == TAG_DEF_DATA_TYPE_COL ||
          column == TAG_DEF_DESCRIPTION_COL) {
        return true;
      }
      return false;
    }

    public Class getColumnClass(int column) {
      if (column == TAG_DEF_COL) {
        return LDTagDefinition.class;
      }
      return String.class;
    }

    /**
     * Reads the row's definition from column 0 first. A data type string is converted and stored;
     * on failure, an error dialog shows and the method returns before super.setValueAt, so the
     * cell keeps its old text. A description is stored as given, and column 0 skips the switch and
     * only updates the cell.
     */
    public void setValueAt(Object value, int row, int column) {
      LDTagDefinition ldTagDef = (LDTagDefinition) getValueAt(row, 0);

      switch (column) {

        case TAG_DEF_DATA_TYPE_COL:
          String typeString = value.toString();
          try {
            ldTagDef.setDataType(LDTagDefinition.typeStringToShort(typeString));
          }
          catch (IllegalArgumentException any) {
            JOptionPane.showMessageDialog(this,
                                          any.getMessage(),
                                          "Set DataType",
                                          JOptionPane.ERROR_MESSAGE);
            return;
          }
          break;

        case TAG_DEF_DESCRIPTION_COL:
          ldTagDef.setDescription((String) value);
          break;
      }
      super.setValueAt(value, row, column);
    }

    /**
     * Reads the type string and description from the definition object, so rows rebuilt by sorting
     * reflect the object's current state.
     */
    private void addRow(LDTagDefinition tagDefinition) {
      DefaultTableModel tbModel = (DefaultTableModel) getModel();
      Object[] rowData = new Object[TAG_DEF_COL_COUNT];
      rowData[TAG_DEF_COL] = tagDefinition;
      rowData[TAG_DEF_DATA_TYPE_COL] = tagDefinition.getDataTypeString();
      rowData[TAG_DEF_DESCRIPTION_COL] = tagDefinition.getDescription();
      tbModel.addRow(rowData);
    }

    /**
     * One combo box editor, created on first use, is reused for every row of the data type column,
     * offering LDTagDefinition.DISPLAYED_TYPES. Other columns use JTable's default editor.
     */
    public TableCellEditor getCellEditor(int row, int column) {
      if (column == TAG_DEF_DATA_TYPE_COL) {
        if (dataTypeCellEditor == null) {
          JComboBox typeCombo = new JComboBox();
          typeCombo.setModel(new DefaultComboBoxModel(LDTagDefinition.
              DISPLAYED_TYPES));
          dataTypeCellEditor = new DefaultCellEditor(typeCombo);
        }
        return dataTypeCellEditor;
      }
      return (super.getCellEditor(row, column));
    }

    /**
     * Overrides JTable's own selection-model callback so that selecting a row enables rename and
     * remove. The super call keeps JTable's normal selection handling.
     */
    public void valueChanged(ListSelectionEvent listSelEvent) {
      remTagDefinitionBt.setEnabled(listSelEvent.getFirstIndex() >= 0);
      renameTagDefintionBt.setEnabled(listSelEvent.getFirstIndex() >= 0);
      super.valueChanged(listSelEvent);
    }

    /**
     * With fewer than two rows, nothing is done. Otherwise it snapshots the definition objects
     * from column 0, empties the model, sorts the snapshot and re-adds each row. A true direction
     * sorts descending.
     */
    private void sortTable(int column, boolean direction) {
      DefaultTableModel tbModel = (DefaultTableModel) getModel();
      int totalRows = tbModel.getRowCount();
      if (totalRows < 2) {
        return;
      }
      Vector<TagDefinitionRow> rows = new Vector<TagDefinitionRow> ();
      for (int rr = 0; rr < totalRows; rr++) {
        TagDefinitionRow arow = new TagDefinitionRow( (LDTagDefinition)
            getValueAt(rr, 0));
        rows.add(arow);
      }
      for (int rr = totalRows - 1; rr >= 0; rr--) {
        tbModel.removeRow(rr);
      }
      tbModel.setRowCount(0);
      tbModel.fireTableChanged(new TableModelEvent(tbModel));
      repaint();

      TagDefinitionComparator comparator =
          new TagDefinitionComparator(column, direction);
      Collections.sort(rows, comparator);

      for (int rr = 0; rr < rows.size(); rr++) {
        addRow( ( rows.get(rr)).getTagDefinition());
      }
    }

    /**
     * columnAtPoint returns -1 outside every column, which matches no case and does nothing.
     */
    public void mouseClicked(MouseEvent evt) {
      Object src = evt.getSource();
      if (src instanceof JTableHeader) {
        int column = ( (JTableHeader) src).columnAtPoint(evt.getPoint());
        switch (column) {

          case TAG_DEF_COL:
            sortTable(TAG_DEF_COL, toggled_TAG_DEF_COL);
            toggled_TAG_DEF_COL = !toggled_TAG_DEF_COL;
            break;

          case TAG_DEF_DATA_TYPE_COL:
            sortTable(TAG_DEF_DATA_TYPE_COL, toggled_TAG_DEF_DATA_TYPE_COL);
            toggled_TAG_DEF_DATA_TYPE_COL = !toggled_TAG_DEF_DATA_TYPE_COL;
            break;

          case TAG_DEF_DESCRIPTION_COL:
            sortTable(TAG_DEF_DESCRIPTION_COL, toggled_TAG_DEF_DESCRIPTION_COL);
            toggled_TAG_DEF_DESCRIPTION_COL = !
                toggled_TAG_DEF_DESCRIPTION_COL;
            break;
        }
      }
    }

    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {

    }

    public void mousePressed(MouseEvent me) {

    }

    public void mouseReleased(MouseEvent me) {

    }

  }

  /**
   * Table showing the tags of one tag set; only the path column can be edited, and header clicks
   * sort the rows as in the definition table.
   */
  class TagSetTable
      extends JTable implements MouseListener {

    /**
     * This flag starts false, so the first click on the name column sorts ascending. The other two
     * start true, so the first click on data type or path sorts descending.
     */
    private boolean toogled_TAG_COL;
    private boolean toogled_TAG_DATA_TYPE_COL = true;
    private boolean toogled_TAG_PATH_COL = true;
    /**
     * Name of the set currently displayed, or null after clearContent; remTagSetBtClicked reads it
     * to decide whether to clear the table.
     */
    private String showingTagSetName;

    private TagSetTable() {
      super(new DefaultTableModel(TAGSET_COL_NAMES, 0));
      createDefaultColumnsFromModel();
      getTableHeader().setReorderingAllowed(false);
      getTableHeader().addMouseListener(this);

      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setRowSelectionAllowed(true);
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public boolean isCellEditable(int row, int column) {
      if (column == TAG_PATH_COL) {
        return true;
      }
      return false;
    }

    public Class getColumnClass(int column) {
      if (column == TAG_COL) {
        return LDTag.class;
      }
      return String.class;
    }

    /**
     * A path edit is written into the row's LDTag before the cell changes, so the tag object and
     * the table stay in step.
     */
    public void setValueAt(Object value, int row, int column) {
      if (column == TAG_PATH_COL) {
        LDTag selTag = (LDTag) getValueAt(row, TAG_COL);
        selTag.setTagPath((String) value);
      }
      super.setValueAt(value, row, column);
    }

    private void addRow(LDTag tag) {
      DefaultTableModel tbModel = (DefaultTableModel) getModel();
      Object[] rowData = new Object[TAGSET_COL_COUNT];
      rowData[TAG_COL] = tag;
      rowData[TAG_DATA_TYPE_COL] = tag.getDataTypeString();
      rowData[TAG_PATH_COL] = tag.getTagPath();
      tbModel.addRow(rowData);
    }

    /**
     * Always clears first, so a null set leaves the table empty with showingTagSetName null. Rows
     * follow the order of the set's tag vector.
     */
    private void showTagSet(LDTagSet tagSet) {
      clearContent();
      if (tagSet == null) {
        return;
      }
      showingTagSetName = tagSet.getName();
      Vector tags = tagSet.getTags();
      for (int rr = 0; rr < tags.size(); rr++) {
        LDTag aTag = (LDTag) tags.get(rr);
        addRow(aTag);
      }
    }

    /**
     * Resets the shown name even when the table is already empty. Rows are removed from last to
     * first so the remaining indices do not shift, and no change event fires when there were no
     * rows.
     */
    private void clearContent() {
      showingTagSetName = null;
      DefaultTableModel tbModel = (DefaultTableModel) getModel();
      int rowCount = tbModel.getRowCount();
      if (rowCount > 0) {
        for (int rr = rowCount - 1; rr >= 0; rr--) {
          tbModel.removeRow(rr);
        }
        tbModel.setRowCount(0);
        tbModel.fireTableChanged(new TableModelEvent(tbModel));
        repaint();
      }
    }

    /**
     * Same snapshot, clear, sort and reinsert sequence as the definition table, working on the
     * LDTag objects in column 0.
     */
    private void sortTable(int column, boolean direction) {
      DefaultTableModel tbModel = (DefaultTableModel) getModel();
      int totalRows = tbModel.getRowCount();
      if (totalRows < 2) {
        return;
      }
      Vector<TagSetRow> rows = new Vector<TagSetRow> ();
      for (int rr = 0; rr < totalRows; rr++) {
        TagSetRow arow = new TagSetRow( (LDTag) getValueAt(rr, 0));
        rows.add(arow);
      }
      for (int rr = totalRows - 1; rr >= 0; rr--) {
        tbModel.removeRow(rr);
      }
      tbModel.setRowCount(0);
      tbModel.fireTableChanged(new TableModelEvent(tbModel));
      repaint();

      TagComparator comparator = new TagComparator(column, direction);
      Collections.sort(rows, comparator);

      for (int rr = 0; rr < rows.size(); rr++) {
        addRow( ( rows.get(rr)).getTag());
      }
    }

    public void mouseClicked(MouseEvent evt) {
      Object src = evt.getSource();
      if (src instanceof JTableHeader) {
        int column = ( (JTableHeader) src).columnAtPoint(evt.getPoint());
        switch (column) {

          case TAG_COL:
            sortTable(TAG_COL, toogled_TAG_COL);
            toogled_TAG_COL = !toogled_TAG_COL;
            break;

          case TAG_DATA_TYPE_COL:
            sortTable(TAG_DATA_TYPE_COL, toogled_TAG_DATA_TYPE_COL);
            toogled_TAG_DATA_TYPE_COL = !toogled_TAG_DATA_TYPE_COL;
            break;

          case TAG_PATH_COL:
            sortTable(TAG_PATH_COL, toogled_TAG_PATH_COL);
            toogled_TAG_PATH_COL = !toogled_TAG_PATH_COL;
            break;
        }
      }
    }

    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {

    }

    public void mousePressed(MouseEvent me) {

    }

    public void mouseReleased(MouseEvent me) {

    }

  }

  /**
   * Orders TagDefinitionRow objects by one column. field holds a column constant, and reverse
   * flips the sign of each result.
   */
  class TagDefinitionComparator
      implements Comparator {
    private int field;
    private boolean reverse;

    private TagDefinitionComparator(int field, boolean reverse) {
      this.field = field;
      this.reverse = reverse;
    }

    /**
     * Names are compared ignoring case. For example, "beta" against "Alpha" gives a positive
     * value, so Alpha sorts first; with reverse set, beta sorts first. Any exception is printed
     * and leaves the result at 0, so that pair counts as equal.
     */
    private int compareField(TagDefinitionRow row1, TagDefinitionRow row2) {
      int retValue = 0;
      try {
        switch (field) {

          case TAG_DEF_COL:
            String tagDefName1 = row1.getTagDefinition().getName();
            String tagDefName2 = row2.getTagDefinition().getName();
            retValue = tagDefName1.compareToIgnoreCase(tagDefName2);
            break;

          case TAG_DEF_DATA_TYPE_COL:
            String type1 = row1.getDataTypeString();
            String type2 = row2.getDataTypeString();
            retValue = type1.compareToIgnoreCase(type2);
            break;

          // In ascending order, a null description sorts before any non-null one, and two nulls
          // count as equal.
          case TAG_DEF_DESCRIPTION_COL:
            String desc1 = row1.getDescription();
            String desc2 = row2.getDescription();
            if (desc1 == null && desc2 == null) {
              retValue = 0;
            }
            else if (desc1 == null && desc2 != null) {
              retValue = -1;
            }
            else if (desc1 != null && desc2 == null) {
              retValue = 1;
            }
            else {
              retValue = desc1.compareToIgnoreCase(desc2);
            }
            break;
        }
      }
      catch (Exception any) {
        any.printStackTrace();
      }
      if (reverse) {
        retValue *= -1;
      }
      return retValue;
    }

    /**
     * Arguments that are not both TagDefinitionRow compare as equal, giving 0.
     */
    public int compare(Object row1, Object row2) {
      int retValue = 0;
      if (row1 instanceof TagDefinitionRow && row2 instanceof TagDefinitionRow) {
        retValue = compareField( (TagDefinitionRow) row1,
                                (TagDefinitionRow) row2);
      }
      return retValue;
    }

    public boolean equals(Object anotherTableRow) {
      int compared = compare(this, anotherTableRow);
      if (compared == 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * Wraps a definition for sorting; its getters read the live object, so the sort uses current
   * values.
   */
  class TagDefinitionRow {
    private LDTagDefinition tagDefinition;

    private TagDefinitionRow(LDTagDefinition tagDefinition) {
      this.tagDefinition = tagDefinition;
    }

    private LDTagDefinition getTagDefinition() {
      return tagDefinition;
    }

    private String getDataTypeString() {
      return tagDefinition.getDataTypeString();
    }

    private String getDescription() {
      return tagDefinition.getDescription();
    }
  }

  /**
   * Same ordering scheme for TagSetRow objects, keyed by tag name, data type or path.
   */
  class TagComparator
      implements Comparator {

    private int field;
    private boolean reverse;

    private TagComparator(int field, boolean reverse) {
      this.field = field;
      this.reverse = reverse;
    }

    private int compareField(TagSetRow row1, TagSetRow row2) {
      int retValue = 0;
      try {
        switch (field) {

          case TAG_COL:
            String tagName1 = row1.getTag().getName();
            String tagName2 = row2.getTag().getName();
            retValue = tagName1.compareToIgnoreCase(tagName2);
            break;

          case TAG_DATA_TYPE_COL:
            String type1 = row1.getDataTypeString();
            String type2 = row2.getDataTypeString();
            retValue = type1.compareToIgnoreCase(type2);
            break;

          // Paths are never null here, because getPathString maps null to an empty string; an
          // empty path sorts before any non-empty one in ascending order.
          case TAG_PATH_COL:
            String path1 = row1.getPathString();
            String path2 = row2.getPathString();
            retValue = path1.compareToIgnoreCase(path2);
            break;
        }
      }
      catch (Exception any) {
        any.printStackTrace();
      }
      if (reverse) {
        retValue *= -1;
      }
      return retValue;
    }

    /**
     * Arguments that are not both TagSetRow compare as equal, giving 0.
     */
    public int compare(Object row1, Object row2) {
      int retValue = 0;
      if (row1 instanceof TagSetRow && row2 instanceof TagSetRow) {
        retValue = compareField( (TagSetRow) row1,
                                (TagSetRow) row2);
      }
      return retValue;
    }

    public boolean equals(Object anotherTableRow) {
      int compared = compare(this, anotherTableRow);
      if (compared == 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * Wraps an LDTag for sorting and reads its values live.
   */
  class TagSetRow {
    private LDTag tag;

    private TagSetRow(LDTag tag) {
      this.tag = tag;
    }

    private LDTag getTag() {
      return tag;
    }

    private String getDataTypeString() {
      return tag.getDataTypeString();
    }

    /**
     * Maps a missing path to an empty string so the path comparison cannot hit a null.
     */
    private String getPathString() {
      String path = tag.getTagPath();
      if (path == null) {
        path = "";
      }
      return path;
    }
  }
}
