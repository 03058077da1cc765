/*
 * Modal Swing dialog that reads objects from a DSX export file chosen by the user and lets the
 * user pick which of them to import. Opening a file reads a DSExport, groups its objects by type
 * into ImportCollection instances and lists them in the left tree, while the file's metadata fills
 * the right table; AT rows are then split into child collections, one per AT definition. Selecting
 * a collection swaps the right table for a checkbox table whose flags are that collection's own
 * selection array, so each tick lands directly in the collection. After showDialog returns,
 * getResult walks the tree and gathers every flagged object together with the path and the option
 * check boxes.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.RTUdaSupport;
import com.lorvetro.compatibility.dsx.DSExport;
import com.lorvetro.compatibility.dsx.DSXFileChooser;
import com.lorvetro.compatibility.dsx.DSXUtilities;
import com.lorvetro.compatibility.dsx.ImportUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DlgImport extends JBaseDialog implements TreeSelectionListener
{
  /**
   * Outcome reported by showDialog: close(true) from OK sets it, Cancel and closeDialog clear it,
   * and closing the window with its close box leaves it as it was.
   */
  boolean rc = false;

  DKeyed[] allObjects = null; //all objects read from the file, returned by getResult()

  /**
   * List of ImportCollections
   */
  ImportCollection[] objects = null;

  // Help-related constants
  private static String TIPS_MESSAGE = "Double click to view available AT Rows";
  /**
   * Shown above the right table whenever the selected tree node has children, such as the AT row
   * node built by findChildren.
   */
  private static String HELP_MESSAGE = "HELP:  " + TIPS_MESSAGE;

  public DlgImport(Component parent)
  {
    // When parent is not itself a Frame, the nearest enclosing Frame becomes the owner; if there
    // is none, getAncestorOfClass returns null and the dialog has no owner frame. The dialog is
    // always modal, which showDialog relies on.
    this(parent instanceof Frame? (Frame)parent: (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
    setLocationRelativeTo(parent);
  }

  private DlgImport(Frame parent, boolean modal)
  {
    super(parent, modal);

    initForm();

    // Runs after initForm because it needs the buttons and labels to exist; equalising widths
    // gives the button column and the two labels a uniform look.
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{ btnBrowse, btnOK, btnCancel, btnSelectAll, btnInvertSelection, cbShowLog });
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{ label1, label2 });
  }

  /**
   * Builds a five element array: every object read from the file (or an empty array before any
   * file is opened), the flagged objects, the path text, the Show Log flag and the Use
   * DSXImporter2 flag, the last two as Boolean.
   */
  public Object[] getResult()
  {
    Vector selected = new Vector();
    //NOTE: level 1 holds one collection per object type, level 2 holds the AT Rows grouped by AT definition.
    for (int i = 0; i < tleft.getModel().getChildCount(tleft.getModel().getRoot()); i++) {
      DefaultTreeNode node = (DefaultTreeNode)tleft.getModel().getChild(tleft.getModel().getRoot(), i);
      // Child collections exist only under the AT row node; each child's flags are collected here.
      if (node.getChildCount() > 0) {
        for (int k = 0; k < node.getChildCount(); k++) {
          ImportCollection o = (ImportCollection)((DefaultTreeNode)node.getChildAt(k)).getUserObject();
          List selection = o.getSelectedObjects();
          for (int j = 0; j < selection.size(); j++) {
            selected.addElement(selection.get(j));
          }
        }
      }

      // The AT row node's user object was turned into a String by findChildren, so only plain type
      // nodes contribute here and AT rows come only from the children above.
      if ((node.getUserObject() instanceof ImportCollection) == true) {
        ImportCollection o = (ImportCollection)node.getUserObject();
        List selection = o.getSelectedObjects();
        for (int j = 0; j < selection.size(); j++) {
          selected.addElement(selection.get(j));
        }
      }
    }

    // Objects in a collection whose flag array was never created count as unselected, because
    // getSelectedObjects returns an empty list in that case.
    return new Object[]{ allObjects != null? allObjects: new DKeyed[0], Utility.toArray(DKeyed.class, selected), edPath.getText(), cbShowLog.isSelected() ?Boolean.TRUE :Boolean.FALSE, cbUseDSXImporter2.isSelected() ?Boolean.TRUE :Boolean.FALSE };
  }//end of getResult()

  public boolean showDialog()
  {
    show();
    return rc;
  }

  /**
   * Convert a list of objects to a List of Lists of objects where internal objects
   * are of the same type
   * @param objects the objects to group
   * @return List
   */
  private List toListOfListOfObjects(Object[] objects) {
    // Groups objects by the class ImportUtility.getType reports, keeping the order in which each
    // type is first seen; for example [A1, B1, A2] becomes [[A1, A2], [B1]]. A null input gives an
    // empty list. Each inner list is non-empty, which ImportCollection.getType needs.
    List result = new Vector();
    if(objects == null)
      return result;

    Hashtable map = new Hashtable();
    for (int i = 0; i < objects.length; ++i) {
      
        // clear the values of user defined attribute items whose type is in RTUdaSupport.TR_UDA_TYPE
        if(null != objects[i] && objects[i] instanceof IExtendable){
           // This changes the objects themselves, and they are the same instances kept in
           // allObjects and returned by getResult, so the cleared values travel into the import.
           DUDAInstance inst = ((IExtendable)objects[i]).getUserDefinedAttributes();
            if (inst != null){
                    DUDAInstanceItem[] its = inst.getDataItems();
                    if (its != null){
                                for(int j=0; j < its.length; j++){
                                    // The Short wrapper is needed because TR_UDA_TYPE is searched
                                    // with contains, which compares boxed values.
                                    if(RTUdaSupport.TR_UDA_TYPE.contains(new Short(its[j].getObjectType())))
                                        its[j].setValue(null);
                                }
                            
                    }
                   
            }
         
       }

      Class type = ImportUtility.getType(objects[i]);
      List l = (List)map.get(type);
      if(l == null) {
        l = new Vector();
        map.put(type, l);
        // A new list is appended to result at the moment its type first appears, which fixes the
        // group order.
        result.add(l);
      }
      l.add(objects[i]);
    }
    return result;
  }//end of toListOfListOfObjects()

  /**
   * Loads a file and rebuilds both panes; the wait cursor is restored in finally whatever happens.
   */
  private void open(String fpath)
  {
    try{
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      DSExport o = DSXUtilities.readObjectsFromFile(new File(fpath));
      // Stored before the view is built so that getResult returns every object of the file,
      // selected or not.
      allObjects = o.getObjects();
      show(toListOfListOfObjects(allObjects), o.getMetaData().toProperties());
    }catch(FileNotFoundException e){
    }catch(Throwable x){
      // A FileNotFoundException is dropped without a log entry and leaves the previous contents on
      // screen; any other failure is dispatched to EventLog with the path.
      EventLog.dispatchException(x, this, "open("+fpath+")");
    }finally{
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } 

  }//end of open()

  /**
   * Replaces the whole view for a newly read file: a tree model of collections, a read-only
   * metadata table on the right, then the AT row split from findChildren.
   */
  private void show(List data, Properties info)
  {
    TableModel tableModel;
    if(data != null)
    {
      /**
       * List of ImportCollections, sorted
       */
      objects = new ImportCollection[data.size()];
      for(int i = 0; i < data.size(); i++)
      {
        // Lists from toListOfListOfObjects are never empty, so every slot is filled; an empty list
        // would leave a null slot in objects.
        if(((List)data.get(i)).size() > 0) {
        objects[i] = new ImportCollection((List)data.get(i));
        }
      }
      // The array is passed to Utility.sort before it feeds the tree and findChildren.
      Utility.sort(objects);

      edDescription.setText(info.getProperty("Description"));
      // Removing Description from the Properties changes the caller's object, but it keeps the
      // description from showing twice, once in the field and once as a table row.
      info.remove("Description");
      // Sized after the removal so the row count matches the remaining keys; for example 4
      // properties including Description give a 3 by 2 array.
      Object[][] properties = new String[info.size()][2];
      int i = 0;
      for(Enumeration e = info.keys(); e.hasMoreElements();)
      {
        properties[i][0] = e.nextElement();
        properties[i][1] = info.get(properties[i][0]);
        i++;
      }

      tableModel = new DefaultTableModel(properties, new String[]{"Property", "Value"})
        {
          public boolean isCellEditable(int rowIndex, int columnIndex)
          {
            return false;
          }
        };
    }
    else
    {
      objects = new ImportCollection[0];
      tableModel = new DefaultTableModel();
    }

    // The right table keeps the metadata until the user selects a tree node, at which point
    // valueChanged replaces it.
    tleft.setModel(new TreeModelAdapter(objects));
    right.setModel(tableModel);
    // Must run after the new tree model is set, because findChildren reads tleft's model and the
    // objects array.
    findChildren();
    UIUtilities.resizeColumnsToFit(right, 4);
  }//end of show()

  private void btnBrowse_actionPerformed()
  {
    DSXFileChooser dlg = new DSXFileChooser();
    int rc = dlg.showOpenDialog(this);
    // Cancelling the chooser leaves the path and the loaded data unchanged.
    if(rc == JFileChooser.APPROVE_OPTION) {
      edPath.setText(dlg.getSelectedFile().getAbsolutePath());
      open(edPath.getText());
    }
  }//end of btnBrowse_actionPerformed()

  /**
   * Shared by both selection buttons; true sets flags, false clears or toggles them depending on
   * what is selected in the tree.
   */
  private void selectAction(boolean action)
  {
    // With nothing selected in the tree the action applies to every collection, so false here
    // clears every flag rather than toggling it.
    if(tleft.getSelectionPath() == null) {
      //No object type is selected
      for (int i = 0; i < tleft.getModel().getChildCount(tleft.getModel().getRoot()); i++) {
        DefaultTreeNode selectedNode = (DefaultTreeNode)tleft.getModel().getChild(tleft.getModel().getRoot(), i);
        // The AT row node carries a String after findChildren, so its flags are reached only
        // through its children below.
        if ((selectedNode.getUserObject() instanceof String) != true) {
          ImportCollection selected = (ImportCollection)selectedNode.getUserObject();
          boolean[] selecteds = selected.getSelected();
          for (int j = 0; j < selecteds.length; j++)
            selecteds[j] = action;
        }

        // Calling getSelected creates a flag array that did not yet exist, so after this loop
        // getResult sees every collection, including ones never shown in the table.
        if (selectedNode.getChildCount() > 0) {
          for (int k = 0; k < selectedNode.getChildCount(); k++) {
            ImportCollection childSelected = (ImportCollection)((DefaultTreeNode)selectedNode.getChildAt(k)).getUserObject();
            boolean[] selecteds = childSelected.getSelected();
            for (int j = 0; j < selecteds.length; j++)
              selecteds[j] = action;
          }
        }
      }
      ((TreeModelAdapter)tleft.getModel()).reload();
    }
    else if(right.getModel() instanceof TableModelAdapter)
    {
      // The table model shares its flag array with the selected collection, so writing through it
      // updates the collection.
      TableModelAdapter m = (TableModelAdapter)right.getModel();
      for(int i = 0; i < m.getRowCount(); i++)
      {
        boolean b = ((Boolean)m.getValueAt(i, 0)).booleanValue();
        // Select All only sets rows that are clear, which avoids a setValueAt call, and with it a
        // row update and node reload, for rows already set.
        if(action)
        {
          if(!b) {
            m.setValueAt(new Boolean(action), i, 0);
          }
        }
        else
        {
          // Here false toggles each row: 3 of 5 set becomes 2 of 5 set.
          m.setValueAt(b? Boolean.FALSE: Boolean.TRUE, i, 0);
        }
      }
      ((TreeModelAdapter)tleft.getModel()).reload((TreeNode)tleft.getSelectionPath().getLastPathComponent());
    }
    else if(((DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent()).getChildCount() > 0) {
      //Apply the action to all children of the selected node
      DefaultTreeNode node = (DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent();
      // This branch is reached when a parent node such as the AT row node is selected; its table
      // is empty, so every child collection is set to action and each child node is reloaded so
      // its count text updates.
      for (int k = 0; k < node.getChildCount(); k++) {
        ImportCollection o = (ImportCollection)((DefaultTreeNode)node.getChildAt(k)).getUserObject();
        boolean[] selected = o.getSelected();
        for (int j = 0; j < selected.length; j++)
          selected[j] = action;
        //Reload the tree node for the the (k)th child
        ((TreeModelAdapter)tleft.getModel()).reload((DefaultTreeNode)node.getChildAt(k));
      }
    }
  }//end of selectAction()

  private void btnSelectAll_actionPerformed()
  {
    selectAction(true);
  }

  private void btnInvertSelection_actionPerformed()
  {
    selectAction(false);
  }

  /**
   * Splits the AT row collection into one child collection per AT definition and nests them under
   * the AT row node. It requires that the file also holds an ATDefinition collection whenever it
   * holds AT rows, and it must run after the tree model holds the new collections.
   */
  private void findChildren()
  {
    DefaultTreeNode selectedNode = null;
    TreeModelAdapter tma = (TreeModelAdapter)tleft.getModel();
    Object root = tma.getRoot();
    for (int i = 0; i < tma.getChildCount(root); i++) {
      DefaultTreeNode node = (DefaultTreeNode)tma.getChild(root, i);
      // Only the first top-level collection of type ATRow is split.
      if (((ImportCollection)node.getUserObject()).getType() == ATRow.class) {
        selectedNode = node;
        break;
      }
    }
    // Files without AT rows keep a flat tree.
    if (selectedNode == null) return;

    ImportCollection selected = (ImportCollection)selectedNode.getUserObject();
    // With no display name, toString of an ATRow collection is the bare type label without counts,
    // so the node text becomes just that label.
    selectedNode.setUserObject(selected.toString());
    HashMap hm = new HashMap();

    ImportCollection atDefinition = null;
    // The ATDefinition collection is taken from the objects array, not from the tree.
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].getType() == ATDefinition.class) {
        atDefinition = objects[i];
        break;
      }
    }
    // One candidate node per AT definition, in the collection's sorted order.
    DefaultTreeNode[] nmtns = new DefaultTreeNode[atDefinition.getObjects().size()];
    for (int i = 0; i < atDefinition.getObjects().size(); i++) {
      DATDefinition atd = (DATDefinition)atDefinition.getObjects().get(i);
      nmtns[i] = new DefaultTreeNode(atd.getName());
      // The map is keyed by definition name; if two definitions share a name, the later key
      // replaces the earlier one and both name nodes match the same rows.
      hm.put(atd.getName(), atd.getKey());
    }

    List list = selected.getObjects();

    for (int i = 0; i < nmtns.length; i++) {
      Vector vc = new Vector();
      for (int j = 0; j < list.size(); j++) {
        DATRow atObject = (DATRow)list.get(j);
        // Example: definitions A (key k1) and B (key k2) with rows keyed k1, k1, k2 give children
        // A holding 2 rows and B holding 1; rows whose key matches no definition get no child and
        // cannot be selected.
        if (hm.get(nmtns[i].toString()).equals(atObject.getAtDefinitionKey())) {
          vc.add(atObject);
        }
      }
      // Definitions with no rows get no child node, which keeps ImportCollection.getType away from
      // an empty list.
      if (vc.size() > 0) {
        ImportCollection childNode = new ImportCollection(vc);
        childNode.setDisplayName(nmtns[i].toString());
        selectedNode.add(new DefaultTreeNode(childNode));
      }
    }
    // The node text becomes the label plus the number of child collections, for example "<label>
    // (2)" in the example above.
    selectedNode.setUserObject(selectedNode.toString() + " (" + selectedNode.getChildCount() + ")");
    ((TreeModelAdapter)tleft.getModel()).reload(selectedNode);
  }//end of findChildren()

  /**
   * Rebuilds the right table for the node just selected; nothing happens when the selection is
   * cleared.
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    if(tleft.getSelectionPath() != null) {
      helpMessages.setText(null);
      TreePath tselected = tleft.getSelectionPath();
      // An empty placeholder table is installed first, so a node that is not a collection shows no
      // rows.
      right.setModel(new DefaultTableModel(new String[] { "Export", "Name" }, 0));
      tselected.getLastPathComponent();
      DefaultTreeNode selectedNode = (DefaultTreeNode)tselected.getLastPathComponent();
      // Parent nodes get the help text; the label is made visible here and afterwards only has its
      // text cleared.
      if (selectedNode.getChildCount() > 0) {
        helpMessages.setText(HELP_MESSAGE);
        helpMessages.setVisible(true);
      }

      // The AT row node holds a String after findChildren, so selecting it stops here with the
      // empty table.
      if (!(selectedNode.getUserObject() instanceof ImportCollection))
        return;

      ImportCollection selected = (ImportCollection)selectedNode.getUserObject();
      // getSelected creates the flag array if needed and hands the same array to the table, so
      // ticks edit the collection directly.
      right.setModel(new TableModelAdapter(new String[] { "Import", "Name" }, selected.getObjects(),
        selected.getSelected()));
      UIUtilities.resizeColumnsToFit(right, 4);
      // Keeps the checkbox column narrow: between one and two row heights wide.
      right.getColumnModel().getColumn(0).setMinWidth(right.getRowHeight());
      right.getColumnModel().getColumn(0).setMaxWidth(right.getRowHeight() * 2);
    }
  }//end of valueChanged()

  /**
   * Records the outcome before hiding, because hiding the modal dialog releases show() inside
   * showDialog, which then reads rc.
   */
  private void close(boolean rc)
  {
    this.rc = rc;
    DlgImport_windowClosing();
  }//end of close()

  private void DlgImport_windowClosing()
  {
    setVisible(false);
  }//end of DlgImport_windowClosing()

  /**
   * Called through JBaseDialog's close handling and reports the dialog as cancelled.
   */
  protected void closeDialog()
  {
    close(false);
  }//end of closeDialog()

  JLabel label1;
  JLabel label2;
  JTextField edPath;
  JTextField edDescription;
  ExportTree tleft;
  JTable right;
  JSplitPane hSplitPane;
  JScrollPane rightPane;
  JPanel rightPanel;
  JPanel tpBasic;
  JPanel tpAdvanced;
  JPanel pBasic;
  JPanel pMain;
  JTabbedPane tpMain;
  JButton btnBrowse;
  JButton btnOK;
  JButton btnCancel;
  JButton btnSelectAll;
  JButton btnInvertSelection;
  JCheckBox cbUseDSXImporter2;
  JCheckBox cbShowLog;
  /**
   * Created at field initialisation, before initForm runs, and hidden until a parent node is
   * selected.
   */
  JLabel helpMessages = new JLabel();

  /**
   * Builds every component and the layout; the button and label fields must be set here before the
   * constructor equalises their widths.
   */
  private void initForm()
  {
    label1 = new JLabel();
    label2 = new JLabel();
    edPath = new JTextField();
    edDescription = new JTextField();
    tleft = new ExportTree();
    right = new JTable();
    hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    rightPane = new JScrollPane(right);
    rightPanel = new JPanel();
    tpBasic = new JPanel();
    tpAdvanced = new JPanel();
    pBasic = new JPanel();
    pMain = new JPanel();
    tpMain = new JTabbedPane();
    btnBrowse = new JButton();
    btnOK = new JButton();
    btnCancel = new JButton();
    btnSelectAll = new JButton();
    btnInvertSelection = new JButton();
    cbUseDSXImporter2 = new JCheckBox();
    cbShowLog = new JCheckBox();

    label1.setText("File Path:");
    // Pressing Enter in the path field loads the typed path without the file chooser.
    edPath.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        open(edPath.getText());
      }
    });
    label2.setText("Description:");
    edDescription.setEditable(false);

    // Single selection lets valueChanged, selectAction and TableModelAdapter work from one
    // selection path.
    tleft.getSelectionModel().addTreeSelectionListener(this);
    tleft.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The hidden root leaves the type collections as the top visible level.
    tleft.setRootVisible(false);
    tleft.setCellRenderer(new TreeCellRenderer());
    tleft.setModel(new TreeModelAdapter(null));
    // Without this registration Swing would never ask ExportTree for its per-node tooltips.
    ToolTipManager.sharedInstance().registerComponent(tleft);

    helpMessages.setVisible(false);
    right.setShowGrid(false);
    // Removing the header leaves the "Import" and "Name" column names unused on screen.
    right.setTableHeader(null);
    right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    rightPane.setBorder(BorderFactory.createEmptyBorder());

    rightPanel.setLayout(new BorderLayout());
    rightPanel.add(helpMessages, BorderLayout.NORTH);
    rightPanel.add(rightPane, BorderLayout.CENTER);

    hSplitPane.setLeftComponent(new JScrollPane(tleft));
    hSplitPane.setRightComponent(rightPanel);

    hSplitPane.setDividerLocation(0.382);
    // Extra width on resize is split almost evenly, with 49 percent going to the tree side.
    hSplitPane.setResizeWeight(0.49);
    hSplitPane.setOneTouchExpandable(true);

    btnBrowse.setText("Browse...");
    btnBrowse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnBrowse_actionPerformed();
      }
    });
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    btnSelectAll.setText("Select All");
    btnSelectAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnSelectAll_actionPerformed();
      }
    });
    btnInvertSelection.setText("Invert Selection");
    btnInvertSelection.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnInvertSelection_actionPerformed();
      }
    });

    cbShowLog.setText("Show Log");
    // Both option check boxes start selected, so getResult reports TRUE for them unless the user
    // clears them.
    cbShowLog.setSelected(true);

    JPanel pPath = new JPanel();
    pPath.setLayout(new BoxLayout(pPath, BoxLayout.X_AXIS));
    pPath.add(label1);
    pPath.add(Box.createRigidArea(new Dimension(8, 0)));
    pPath.add(edPath);

    JPanel pDescription = new JPanel();
    pDescription.setLayout(new BoxLayout(pDescription, BoxLayout.X_AXIS));
    pDescription.add(label2);
    pDescription.add(Box.createRigidArea(new Dimension(8, 0)));
    pDescription.add(edDescription);

    JPanel pTop = new JPanel();
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
    pTop.add(pPath);
    pTop.add(Box.createRigidArea(new Dimension(0, 11)));
    pTop.add(pDescription);

    //hSplitPane is moved into tpBasic at runtime
    tpBasic.setLayout(new BorderLayout());

    cbUseDSXImporter2.setText("Use DSXImporter2");
    cbUseDSXImporter2.setSelected(true);

    tpAdvanced.setLayout(new BoxLayout(tpAdvanced, BoxLayout.Y_AXIS));
    tpAdvanced.setBorder(UIConstants.dialogBorder);
    tpAdvanced.add(cbUseDSXImporter2);
    tpAdvanced.add(Box.createVerticalGlue());

    tpMain.setTabPlacement(JTabbedPane.BOTTOM);
    tpMain.add("Basic", tpBasic);
    tpMain.add("Advanced", tpAdvanced);

    // The tabbed pane starts hidden and in the second card; its visibility is what the Ctrl+F12
    // action tests to know which layout is showing.
    tpMain.setVisible(false);

    //The basic and the tabbed (advanced) layouts are switched through a CardLayout
    pBasic.setLayout(new BorderLayout());
    pBasic.add(hSplitPane, BorderLayout.CENTER);
    pMain.setLayout(new CardLayout());
    // The card names match the order of adding, so cl.first selects "basic" and cl.last selects
    // "full".
    pMain.add(pBasic, "basic");
    pMain.add(tpMain, "full");

    JPanel pCenter = new JPanel();
    pCenter.setLayout(new BorderLayout(0, 11));
    pCenter.add(pTop, BorderLayout.NORTH);
    pCenter.add(pMain, BorderLayout.CENTER);

    JPanel pRight = new JPanel();
    pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
    pRight.add(btnBrowse);
    pRight.add(Box.createRigidArea(new Dimension(0, 8)));
    pRight.add(btnOK);
    pRight.add(Box.createRigidArea(new Dimension(0, 8)));
    pRight.add(btnCancel);
    pRight.add(Box.createVerticalGlue());
    pRight.add(btnSelectAll);
    pRight.add(Box.createRigidArea(new Dimension(0, 8)));
    pRight.add(btnInvertSelection);
    pRight.add(Box.createVerticalGlue());
    pRight.add(cbShowLog);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(11, 0));
    panel.add(pCenter, BorderLayout.CENTER);
    panel.add(pRight, BorderLayout.EAST);
    panel.setBorder(UIConstants.dialogBorder);

    //Ctrl+F12 toggles the advanced settings
    panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.CTRL_DOWN_MASK), "advancedSettings");
    panel.getActionMap().put("advancedSettings", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        CardLayout cl = (CardLayout)pMain.getLayout();
        if(tpMain.isVisible())
        {
          // A Swing component has only one parent, so the split pane is moved back into pBasic
          // before switching to the basic card.
          tpBasic.remove(hSplitPane);
          tpBasic.invalidate();
          pBasic.add(hSplitPane, BorderLayout.CENTER);
          pBasic.invalidate();
          cl.first(pMain);
          tpMain.setVisible(false);
        }
        else
        {
          // The split pane is moved into the Basic tab, then the full card is shown with the
          // Advanced tab in front.
          pBasic.remove(hSplitPane);
          pBasic.invalidate();
          tpBasic.add(hSplitPane, BorderLayout.CENTER);
          tpBasic.invalidate();
          cl.last(pMain);
          tpMain.setSelectedComponent(tpAdvanced);
          tpMain.setVisible(true);
        }
      }//end of actionPerformed()
    });

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Enter in a field that does not consume it presses OK.
    getRootPane().setDefaultButton(btnOK);

    setTitle("Import Objects");
    setVisible(false);
    setSize(544, 336);

    // The close box only hides the dialog, leaving rc unchanged.
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgImport_windowClosing();
      }
    });
  }//end of initForm()

  /**
   * Tree model holding the import collections
   */
  class TreeModelAdapter extends DefaultTreeModel
  {
    /**
     * Kept in a field so addChild can reach the top-level nodes without casting getRoot().
     */
    DefaultTreeNode root;

    TreeModelAdapter(Object[] objs)
    {
      // DefaultTreeModel needs a root value at construction, so null is passed and the real root
      // is set right after.
      super(null);

      root = new DefaultTreeNode("root");
      setRoot(root);
      if(objs == null) {
        return;
      }

      for (int i = 0; i < objs.length; i++) {
        root.add(new DefaultTreeNode(objs[i]));
      }
    }//end of TreeModelAdapter()

    /**
     * Adds a node for objs under the top-level node at index at; at must be a valid child index of
     * the root.
     */
    void addChild(int at, Object objs)
    {
      DefaultTreeNode child = (DefaultTreeNode)root.getChildAt(at);
      child.add(new DefaultTreeNode(objs));
    }//end of addChild()

    /**
     * Find the first tree node below parent (inclusive) whose user object is target
     * @param parent
     * @param target
     * @return Object, the tree node or null (not found)
     */
    Object find(Object parent, Object target)
    {
      // Matches by identity (==), not equals, so only the same instance is found.
      if(parent instanceof DefaultMutableTreeNode) {
        if(((DefaultMutableTreeNode)parent).getUserObject() == target) {
          return parent;
        }
      }
      // The node itself is checked before its children, and children are searched last to first,
      // so when an object occurs more than once the later child's match is returned.
      for(int i = getChildCount(parent) - 1; i >= 0; i--)
      {
        Object object = find(getChild(parent, i), target);
        if(object != null) {
          return object;
        }
      }
      return null;
    }//end of find()

    TreePath getTreePath(Object object)
    {
      // Returns null when the object is not in the tree, so callers must handle a null path.
      TreeNode target = (TreeNode)find(getRoot(), object);
      return target != null? new TreePath(getPathToRoot(target)): null;
    }//end of getTreePath()
  }//end of TreeModelAdapter

  /**
   * Model for a list of objects
   */
  class ListModelAdapter extends AbstractListModel
  {
    Object[] listData;

    /**
     * The array is held as given; changes to it appear after refresh.
     */
    ListModelAdapter(Object[] listData)
    {
      this.listData = listData;
    }

    public int getSize()
    {
      return listData.length;
    }

    public Object getElementAt(int i)
    {
      return listData[i];
    }

    /**
     * Public access to method fireContentsChanged
     * @see javax.swing.AbstractListModel#fireContentsChanged
     */
    public void refresh()
    {
      // Tells listeners the whole array may have changed, from index 0 to its length.
      fireContentsChanged(this, 0, listData.length);
    }
  }//end of class ListModelAdapter

  /**
   * A collection of objects of a particular type
   * Callers can then select ImportCollections and then select individual
   * objects within the collections for importing into the site
   */
  class ImportCollection
  {
    List objects;
    boolean[] selected;
    String displayName = null;

    /**
     * Constructor, sorts the objects by display name
     * @param objects the objects of this collection
     */
    ImportCollection(List objects)
    {
      // The list is kept, not copied, and sorted in place in the constructor; since flags are
      // indexed by position, sorting must happen before getSelected creates them.
      this.objects = objects;
      // Case-insensitive order of display names, so "alpha" sorts before "Beta".
      Collections.sort(objects, new Comparator() {
			  public int compare(Object o1, Object o2)
		    {
		      return String.CASE_INSENSITIVE_ORDER.compare(ImportUtility.getDisplayName((DKeyed)o1), ImportUtility.getDisplayName((DKeyed)o2));
		    }
		  });
    }//end of Constructor()

    List getObjects()
    {
      return objects;
    }//end of getObjects()

    /**
     * Selection flags, created on first use
     * @return boolean[]
     */
    boolean[] getSelected()
    {
      // Flags are created only on first request, sized to the list at that moment and all false.
      if(selected == null)
      {
        selected = new boolean[objects.size()];
        for(int i = 0; i < selected.length; i++)
        {
          selected[i] = false;
        }
      }
      return selected;
    }//end of getSelected()

    /**
     * Get selected objects (empty if no selection flags exist yet)
     * @return List
     */
    List getSelectedObjects()
    {
      Vector result = new Vector();
      // Returns an empty list when flags were never created, which is how getResult treats
      // collections the user never touched.
      if(selected != null)
      {
        for(int i = 0; i < selected.length; i++)
        {
          if(selected[i])
          {
            result.addElement(objects.get(i));
          }
        }
      }
      return result;
    }//end of getSelectedObjects()

    Class getType()
    {
      // Uses the first element, so a collection must never be empty.
      return ImportUtility.getType(objects.get(0));
    }//end of getType()

    public String toString()
    {
      String result = ClassUtility.getCollectionString(getType());
      if(displayName != null) {
        result = displayName;
      }

      // The top-level AT row collection shows only its label because findChildren uses this text
      // before adding the child count.
      if((getType() == ATRow.class) && (displayName == null))
      {
        return result;
      }
      else
      {
        // Example: 3 of 10 objects flagged gives "<label> (3/10)"; the display name replaces the
        // label for AT definition children.
        return result + " (" + getSelectedObjects().size() + "/" + objects.size() + ")";
      }
    }//end of toString()

    /**
     * @return Returns the displayName.
     */
    String getDisplayName()
    {
      return displayName;
    }//end of getDisplayName()

    /**
     * @param displayName The displayName to set.
     */
    void setDisplayName(String displayName)
    {
      this.displayName = displayName;
    }//end of setDisplayName()
  }//end of class

  /**
   * Model for a table of objects
   */
  class TableModelAdapter extends AbstractTableModel
  {
    String[] columns;
    List objects;
    boolean[] selected;

    /**
     * The flag array is shared with the ImportCollection and must be as long as objects.
     */
    TableModelAdapter(String[] columns, List objects, boolean[] selected)
    {
      this.columns = columns;
      this.objects = objects;
      this.selected = selected;
    }

    /**
     * Same collection logic as ImportCollection.getSelectedObjects, but it expects the flag array
     * to exist.
     */
    List getSelected()
    {
      Vector result = new Vector();
      for(int i = 0; i < selected.length; i++)
      {
        if(selected[i])
        {
          result.addElement(objects.get(i));
        }
      }
      return result;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      if(columnIndex == 0)
      {
        return true;
      }
      return false;
    }//end of isCellEditable()

    public Class getColumnClass(int columnIndex)
    {
      return columnIndex == 0? Boolean.class: String.class;
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int columnIndex)
    {
      return columns[columnIndex];
    }

    public int getRowCount()
    {
      return objects.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object object = objects.get(rowIndex);
      switch(columnIndex)
      {
      case 0:
        // Column 0 is reported as Boolean by getColumnClass, so JTable draws it as a check box.
        return new Boolean(selected[rowIndex]);
      case 1:
        // DKeyed objects show their import display name; anything else shows its class name
        // without the package, and null shows an empty string.
        if (object instanceof DKeyed)
          return ImportUtility.getDisplayName((DKeyed)object);
        else
          return object == null? "": Utility.stripClassName(object.getClass().getName());
      }
      return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if(columnIndex == 0)
      {
        // Writes into the shared array, so the owning collection sees the change at once.
        selected[rowIndex] = ((Boolean)aValue).booleanValue();
        fireTableRowsUpdated(rowIndex, rowIndex);
        //selected change, re-display all children for that object type
        TreePath tselected = tleft.getSelectionPath();
        tselected.getLastPathComponent();
        DefaultTreeNode selectedNode = (DefaultTreeNode)tselected.getLastPathComponent();
        ((TreeModelAdapter)tleft.getModel()).reload(selectedNode);
      }
    }//end of setValueAt()
  }//end of class

  /**
   * Tree cell renderer
   */
  class TreeCellRenderer extends DefaultTreeCellRenderer
  {
    /**
     * Sets the tooltip of nodes with children and clears the default icon
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // Only decorates the default rendering; the text still comes from the node.
      Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      if ((value instanceof DefaultTreeNode) == true) {
        // The tooltip is set once on the first render of any node with children and is never
        // cleared.
        if (((DefaultTreeNode)value).getChildCount() > 0 && ((DefaultTreeNode)value).getTooltips() == null) {
          ((DefaultTreeNode)value).setTooltips(TIPS_MESSAGE);
        }
      }

        // An empty ImageIcon replaces the default leaf and folder icons so no icon is drawn.
        Icon icon = new ImageIcon();
        if(icon != null)
          setIcon(icon);
      return result;
    }//end of getTreeCellRendererComponent()
  }//end of class TreeCellRenderer

  class ExportTree extends JTree {

    /**
     * Called by ToolTipManager because the tree was registered in initForm.
     */
    public String getToolTipText(MouseEvent evt) {

      // Outside any row there is no tooltip, which also avoids a null path below.
      if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
        return null;
      }
      TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
      // Nodes whose tooltip was never set return null, so no tooltip appears for them.
      return ((DefaultTreeNode)curPath.getLastPathComponent()).getTooltips();
    }

   }
}
