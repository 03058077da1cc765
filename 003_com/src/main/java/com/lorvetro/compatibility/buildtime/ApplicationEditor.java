/*
 * Shows an application as a lazily loaded tree of class items, object items and nested log items
 * above a configuration panel, and turns toolbar clicks, double clicks and drag-and-drop into
 * changes on the Application model. Each change action edits the model, then re-sorts the affected
 * part of the tree with TreeNodeComparator and expands it again. Log-item changes and application
 * events rebuild the whole tree through setObject. TreeNodeAdapter nodes build their children only
 * on the first getChildCount or getChildAt call, and they listen to the objects they show so
 * labels and subtrees refresh. Selection drives the configuration panel, the enabled toolbar
 * buttons and SelectEvents to registered listeners, while EditEvents report double clicks and
 * closing.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Provides property access, editing, and view for an application.
*/
class ApplicationEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener, ISelectEvent {
   /**
    * The application being edited. setObject is the only place that replaces it, and it moves this
    * editor's three listeners from the old application to the new one, so events from only the
    * current application reach the editor.
    */
   private Application application = null;

   //
   // Event Listeners
   //
   private EventListenerList m_listeners = new EventListenerList();

   /**
    * These buttons are enabled and disabled as a set by manageToolBarButtons, which never touches
    * Close. Until something is selected, every other button is off.
    */
   JToolBar toolBar = new JToolBar();
   JButton tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
   JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
   JButton tbNewClassItem = new ToolBarButton("Add Class", "images/btnNewClass.gif");
   JButton tbNewInstanceItem = new ToolBarButton("Add Object", "images/btnNewInstance.gif");
   JButton tbNewLogItem = new ToolBarButton("Add Log Item", "images/btnNewLogItem.gif");
   JButton tbSaveAs = new ToolBarButton("Copy Properties", "images/btnSaveAs.gif");
   JTree tree = new JTree();
   JScrollPane treePane = new JScrollPane(tree);
   JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
   /**
    * Lower half of the split pane. It shows the properties of the selected non-log node, or
    * nothing when a log item or no node is selected.
    */
   ConfigurationPanel configurationPanel = new ConfigurationPanel();

   /**
    * Maps display name to class code for every class offered by the Add Class dialog: the run-time
    * map plus the codes listed below. getClassSelection always resolves the chosen name here, so
    * this map must also hold every name the build-time map holds.
    */
   static HashMap<String, Short> classToObjectMap;
   /**
    * Maps display name to class code for the listed codes only. Add Object offers these when no
    * class or object item is selected.
    */
   static HashMap<String, Short> buildTimeClassToObjectMap;
   static {

      // Start from the run-time map, then add the build-time classes
      short[] classes = { 98, 1, 123, 158, 96, 93, 171, 60, 2, 5, 67, 6, 141, 8, 159, 12, 68, 87, 66, 128, 13, 160, 15,
                          14, 100, 101, 172, 173, 147, 17, 88, 18, 107, 20, 234, 207, 21, 69, 109, 23, 24, 115, 117, 26, 28, 30,
                          32, 129, 130, 198, 170, 38, 208, 209, 211, 16, 161, 91, 221, 41, 46, 48, 49, 51, 166, 53, 199, 131, 152
                        };
      // Built as a new HashMap, so adding the listed codes leaves
      // ApplicationItem.runTimeClassToObjectMap unchanged. A listed code whose display name is
      // already a run-time key replaces that entry's value.
      classToObjectMap = new HashMap<String, Short>(ApplicationItem.runTimeClassToObjectMap);
      buildTimeClassToObjectMap = new HashMap<String, Short>();
      // Each code is turned into a class and then into its display name, which becomes the key in
      // both maps. If two codes share a display name, only the later one is kept.
      for (short cls: classes) {
         classToObjectMap.put(ClassUtility.getDisplayName(ClassUtility.toClass(cls)), Short.valueOf(cls));
         buildTimeClassToObjectMap.put(ClassUtility.getDisplayName(ClassUtility.toClass(cls)), Short.valueOf(cls));
      }
   }

   /**
    * Creates an ApplicationEditor.
    */
   public ApplicationEditor() {
      // Builds the toolbar, tree and split pane. No application is shown until setObject is
      // called.
      initForm();
   }

   /**
    * Any property change on the application rebuilds the whole tree by passing the same
    * application back to setObject, which also reselects the first row.
    */
   public void propertyChange(PropertyChangeEvent e) {
      setObject(getObject());
   }

   /**
    * Client object events on the application are handled the same way as property changes: a full
    * rebuild of the tree.
    */
   public void dispatch(ClientObjectEvent e) {
      setObject(getObject());
   }

   /**
    * Dispatches SelectEvents.
    */
   private void invoke(SelectEvent e) {
      // EventListenerList stores both listener kinds side by side. Asking for
      // ISelectEventListener.class returns only those registered through the select overload of
      // addEventListener.
      EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
      for (EventListener l : listeners) {
         ((ISelectEventListener) l).onSelectEvent(e);
      }
   }

   /**
    * Dispatches EditEvents.
    */
   private void invoke(EditEvent e) {
      // Same lookup as the SelectEvent version, but filtered to listeners added through the edit
      // overload.
      EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
      for (EventListener l : listeners) {
         ((IEditEventListener) l).onEditEvent(e);
      }
   }

   /**
    * Implements KeyedStatusListener.objectSaved().
    * Does nothing.
    */
   public void objectSaved(KeyedStatusEvent e) {
   }

   /**
    * After a refresh the tree is rebuilt from the application and fully expanded, which loads
    * every lazy node. The configuration panel is then emptied.
    */
   public void objectRefreshed(KeyedStatusEvent e) {
      setObject(getObject());
      expandTree(true);
      clearConfiguredItems();
   }

   /**
    * Implements KeyedStatusListener.objectDeleted().
    * Sets Object to null and clears configured items.
    */
   public void objectDeleted(KeyedStatusEvent e) {
      // setObject(null) detaches this editor from the deleted application but leaves the current
      // tree model in place.
      setObject(null);
      clearConfiguredItems();
   }

   /**
    * Adds an Edit Event Listener.
    */
   public void addEventListener(IEditEventListener listener) {
      m_listeners.add(IEditEventListener.class, listener);
   }

   /**
    * Adds a SelectEventListener.
    */
   public void addEventListener(ISelectEventListener listener) {
      m_listeners.add(ISelectEventListener.class, listener);
   }

   /**
    * Removes an Edit Event Listener.
    */
   public void removeEventListener(IEditEventListener listener) {
      m_listeners.remove(IEditEventListener.class, listener);
   }

   /**
    * Removes a SelectEventListener.
    */
   public void removeEventListener(ISelectEventListener listener) {
      m_listeners.remove(ISelectEventListener.class, listener);
   }

   /**
    * Handles mouse events.
    * Updates the toolbar and dispatches an EditEvent on double click of an object item.
    */
   private void _mouseClicked(MouseEvent e) {
      // Updates the buttons from the node actually selected, not from the application that
      // _nodeSelected passes for non-log nodes. With no selection, the buttons are all disabled
      // and nothing else happens.
      manageToolBarButtons();
      if (tree.getSelectionCount() == 0) {
         return;
      }
      // Only a double or longer click on an ApplicationItem that is not class-level sends an
      // EditEvent, carrying the item and the code 0. Class items, log items and the root node are
      // ignored.
      if (e.getClickCount() > 1) {
         Object node = tree.getLastSelectedPathComponent();
         Object userObject = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;

         if (userObject instanceof ApplicationItem) {
            ApplicationItem item = (ApplicationItem) userObject;
            if (!item.isClassLevel()) {
               invoke(new EditEvent(userObject, 0));
            }
         }
      }
   }

   /**
    * Handles tree selection events. Updates Configuration Panel.
    * Dispatches SelectEvent.
    */
   private void _nodeSelected() {
      // For a log item the panel is cleared and the SelectEvent carries the log item itself. For
      // any other node the panel shows that node's object, and obj is replaced by the application,
      // so listeners and the toolbar see the application.
      Object node = tree.getLastSelectedPathComponent();
      Object obj = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
      if (obj instanceof ApplicationLogItem) {
         configurationPanel.setConfiguredItem(null);
      } else {
         configurationPanel.setConfiguredItem((Keyed) obj);
         obj = application;
      }
      // With no application shown and no log item selected, obj is null here, so no SelectEvent is
      // sent and every change button is disabled.
      if (obj != null) {
         invoke(new SelectEvent(obj));
      }
      manageToolBarButtons((Keyed) obj);
   }

   /**
    * Clears all configured items.
    */
   private void clearConfiguredItems() {
      configurationPanel.setConfiguredItem(null);
   }

   /**
    * Enables toolbar buttons based on current selection.
    */
   private void manageToolBarButtons() {
      // With no selection, or a node that is not a DefaultMutableTreeNode, the null branch below
      // disables every change button.
      Object node = tree.getLastSelectedPathComponent();
      if (node != null && node instanceof DefaultMutableTreeNode) {
         Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
         manageToolBarButtons((Keyed) userObject);
      } else {
         manageToolBarButtons(null);
      }
   }

   /**
    * Enables toolbar buttons based on the passed selection.
    */
   private void manageToolBarButtons(Keyed selection) {
      // Nothing selected disables every change button. The application allows adding classes,
      // objects and log items and copying, but not deleting. A log item allows a nested log item,
      // copying and deleting. Any other selection is handled below by its level.
      boolean f = false;
      boolean t = true;
      if (selection == null) {
         tbNewClassItem.setEnabled(f);
         tbNewInstanceItem.setEnabled(f);
         tbNewLogItem.setEnabled(f);
         tbSaveAs.setEnabled(f);
         tbDelete.setEnabled(f);
         return;
      }
      if (selection instanceof Application) {
         tbNewClassItem.setEnabled(t);
         tbNewInstanceItem.setEnabled(t);
         tbNewLogItem.setEnabled(t);
         tbSaveAs.setEnabled(t);
         tbDelete.setEnabled(f);
         return;
      }
      if (selection instanceof ApplicationLogItem) {
         tbNewClassItem.setEnabled(f);
         tbNewInstanceItem.setEnabled(f);
         tbNewLogItem.setEnabled(t);
         tbSaveAs.setEnabled(t);
         tbDelete.setEnabled(t);
         return;
      }
      // Any selection that is neither an Application nor an ApplicationLogItem is treated as an
      // ApplicationItem.
      ApplicationItem selItem = (ApplicationItem) selection;
      if (selItem.isClassLevel()) {
         tbNewClassItem.setEnabled(f);
         tbNewInstanceItem.setEnabled(t);
         tbNewLogItem.setEnabled(t);
         tbSaveAs.setEnabled(f);
         tbDelete.setEnabled(t);
         // The short type code is boxed to Short, which matches the map's value type. Class items
         // whose code appears among the run-time values get Add Object disabled again.
         if (ApplicationItem.runTimeClassToObjectMap.containsValue(selItem.getObjectType())) {
            tbNewInstanceItem.setEnabled(f);
         }
      } else {
         tbNewClassItem.setEnabled(f);
         tbNewInstanceItem.setEnabled(f);
         tbNewLogItem.setEnabled(t);
         tbSaveAs.setEnabled(t);
         tbDelete.setEnabled(t);
      }
   }

   /**
    * Gets the displayed object.
    */
   public Object getObject() {
      return application;
   }

   /**
    * Displays an object.
    */
   public void setObject(Object object) {
      // Detaching from the old application first stops it calling back into this editor once it
      // has been replaced.
      if (application instanceof Application) {
         application.removePropertyChangeListener(this);
         application.removeClientObjectListener(this);
         application.removeKeyedStatusListener(this);
      }
      // Throws ClassCastException for anything that is neither an Application nor null.
      application = (Application) object;
      if (application != null) {
         // Clearing the old root recursively empties its loaded children and sets every node's
         // user object to null. This removes each node's listeners from the objects it showed
         // before the new model is installed.
         Object root = (tree.getModel() != null) ? tree.getModel().getRoot() : null;
         if (root instanceof TreeNodeAdapter)
            ((TreeNodeAdapter) root).clear();
         // Installs a new model whose root is a TreeNodeAdapter for the application. Its children
         // are built only when the tree first asks for them.
         tree.setModel((application != null) ? new TreeModelAdapter(new TreeNodeAdapter(application)) : null);

         DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
         sortTree(rootNode);
      }
      if (application instanceof Application) {
         application.addKeyedStatusListener(this);
         application.addClientObjectListener(this);
         application.addPropertyChangeListener(this);
      }

      // Expanding every path loads the entire tree through getChildCount. Selecting row 0 then
      // fires _nodeSelected whenever the selection actually changes.
      expandTree(true);
      tree.setSelectionRow(0);
   }

   // flag= 0 All classes 1= buildTimeClasses
   private short getClassSelection(int flag) {
      // A value of -1 means cancelled. doNewClass acts only on a positive code, and doNewInstance
      // returns on a negative one.
      short selectedClass = -1;

      // Show class selection dialog
      Object[] classNames = (flag == 0) ? Utility.sort(classToObjectMap.keySet().toArray()) : Utility.sort(buildTimeClassToObjectMap.keySet().toArray());
      JComboBox cbClasses = new JComboBox(classNames);
      cbClasses.setMaximumRowCount(16);
      int rc =
         JOptionPane.showOptionDialog(
            this,
            new Object[] { "Type: ", cbClasses },
            "New Class",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            null);
      // The chosen name is always looked up in classToObjectMap, which also holds every build-time
      // name, so either list resolves. Cancelling or closing the dialog leaves -1.
      if (rc == JOptionPane.OK_OPTION) {
         selectedClass = classToObjectMap.get(cbClasses.getSelectedItem()).shortValue();
      }
      return selectedClass;
   }

   /**
    * Wrapper for expandTree().
    */
   private void expandTree(boolean expanded) {
      // Starts from the model root. The recursion walks every child, so every lazy node gets
      // loaded.
      Object root = tree.getModel().getRoot();
      expandTree(tree, new TreePath(root), expanded);
   }

   /**
    * Expands or collapses tree.
    */
   private void expandTree(JTree tree, TreePath path, boolean expanded) {
      // Visits the subtree in post-order, so children are expanded or collapsed before their
      // parent. Because expandPath also makes a path's ancestors visible, passing true leaves the
      // whole tree expanded.
      Object lastNode = path.getLastPathComponent();

      for (int i = 0; i < tree.getModel().getChildCount(lastNode); i++) {
         Object child = tree.getModel().getChild(lastNode, i);
         TreePath pathToChild = path.pathByAddingChild(child);

         expandTree(tree, pathToChild, expanded);
      }
      if (expanded) {
         tree.expandPath(path);
      } else {
         tree.collapsePath(path);
      }
   }

   /**
    * Adds a class chosen from the full class list to the application, then re-sorts and expands
    * the whole tree. Cancelling changes nothing.
    */
   private void doNewClass() {
      short newClass = getClassSelection(0);

      if (newClass > 0) {
         application.addClass(newClass);
         clearConfiguredItems();

         DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
         sortTree(rootNode);
         expandTree(true);
      }
   }

   private void doNewInstance(JButton source) {
      short objectType = -1;

      Object node = tree.getLastSelectedPathComponent();
      Object obj = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
      // With the application or a log item selected, the user picks among build-time classes. With
      // a class or object item selected, that item's own type is used, so the new objects join its
      // class.
      if (!(obj instanceof ApplicationItem)) {
         objectType = getClassSelection(1);
         if (objectType < 0)
            return;
      } else {
         objectType = ((ApplicationItem) obj).getObjectType();
      }

      //
      // Search for object to add to application.
      //
      Class type = ClassUtility.toClass(objectType);
      Keyed[] selectedObjects = null;
      // The dialog allows multiple selection. If getResults comes back null or empty, the single
      // getResult is used instead and wrapped in a one-element array.
      DlgKeyedSelector dlg = new DlgKeyedSelector(source, type, null);
      dlg.setMultiSelect(true);
      if (dlg.showDialog()) {
         selectedObjects = dlg.getResults();
         if (selectedObjects == null || selectedObjects.length == 0) {
            Keyed result = dlg.getResult();
            if (result != null) {
               selectedObjects = new Keyed[1];
               selectedObjects[0] = result;
            }
         }
      }
      // The dialog is disposed whether or not the user confirmed.
      dlg.dispose();

      //
      // Add selected object to application.
      //
      if (selectedObjects != null) {
         for (Keyed keyed : selectedObjects) {
            // An unsaved object stops the loop with IllegalArgumentException, and objects earlier
            // in the array stay added. The button's listener logs the exception through EventLog,
            // and the sort and expand below are skipped.
            if (keyed.isNew()) {
               String msg = keyed.getName() + " must be saved before it can be added.";
               throw new IllegalArgumentException(msg);
            }

            application.addObject(keyed);
         }
      }
      // Re-sorts and re-expands from the root even when the dialog was cancelled.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
      sortTree(root);
      expandTree(true);
   }

   private void doNewLogItem() {
      Object node = tree.getLastSelectedPathComponent();
      Object obj = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;

      Random random = new Random();
      // A number from 0 to 999 distinguishes generated labels; for example, 42 gives "App level
      // log item - 42" on the application. Repeats are not checked.
      int newLogNum = random.nextInt(1000);

      // The new log item attaches to the selected node: the application, a class item (label uses
      // the type name), an object item (label uses its name) or another log item, which nests it.
      // With nothing selected, no item is added but the tree is still rebuilt.
      if (obj instanceof Application) {
         application.addApplicationLogItem("App level log item - " + newLogNum);
      }

      // An application item was selected
      else if (obj instanceof ApplicationItem) {
         ApplicationItem appItem = (ApplicationItem) obj;

         // Add log item at Class level
         if (appItem.isClassLevel()) {
            appItem.addApplicationLogItem(appItem.getObjectTypeName() + " Class log item - " + newLogNum);
         }

         // Add logitem to Object level
         else {
            appItem.addApplicationLogItem(appItem.getName() + "'s log item - " + newLogNum);
         }
      }
      // A log item was selected
      else if (obj instanceof ApplicationLogItem) {
         ApplicationLogItem appLogItem = (ApplicationLogItem) obj;
         appLogItem.addApplicationLogItem("Log item's log item - " + newLogNum);
      }

      // Reset the Object to the Application to rebuild the entire tree
      setObject(application);

      // Notify the tree model that the structure changed
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
      ((TreeModelAdapter) tree.getModel()).nodeStructureChanged(root);

      // By this point setObject has built a new model and selected row 0, so the structure-change
      // notice and the sort act on that new root.
      sortTree(root);

      // Expand all applicable nodes.
      expandTree(true);

      // Reselects the root so the panel and toolbar reflect the application again.
      tree.setSelectionRow(0);

      return;
   }

   private void doSaveAs(JButton source) {
      Object node = tree.getLastSelectedPathComponent();
      Object obj = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
      // Only ApplicationItems can be a copy source, and class-level ones are rejected just below.
      // Any other selection returns quietly.
      if (!(obj instanceof ApplicationItem)) {
         return;
      }

      //
      // Get properties to copy.
      //
      ApplicationItem fromItem = (ApplicationItem) obj;
      if (fromItem.isClassLevel()) {
         return;
      }
      // The path is captured before the dialog so the class node can be re-sorted afterwards.
      // Index 0 of the path is the root, index 1 the class node and index 2 the object node.
      TreePath selectionPath = tree.getSelectionPath();

      //
      // Search for object to copy properties to.
      //
      short objectType = fromItem.getObjectType();
      Class type = ClassUtility.toClass(objectType);
      Keyed selectedObject = null;
      // The dialog is limited to objects of the source item's type, and the copy stops if nothing
      // is chosen. Choosing the source object itself also ends it.
      DlgKeyedSelector dlg = new DlgKeyedSelector(source, type, selectedObject);
      if (dlg.showDialog()) {
         selectedObject = dlg.getResult();
      }
      dlg.dispose();
      if (selectedObject == null) {
         return;
      }

      //
      // Prevent copying properties to ourselves.
      //
      if (fromItem.getObjectKey() == selectedObject.getKey()) {
         return;
      }

      //
      // See if we already have an entry for the object. If so, prompt about destroying existing properties.
      //
      ApplicationItem classItem = (ApplicationItem) fromItem.getOwner();
      Vector instanceItems = classItem.getApplicationItems();
      ApplicationItem toItem = null;
      for (int i = 0; i < instanceItems.size(); i++) {
         ApplicationItem instanceItem = (ApplicationItem) instanceItems.get(i);
         if (instanceItem.getObjectKey() == selectedObject.getKey()) {

            //
            // Confirm before replacing existing properties
            //
            Vector existingProperties = instanceItem.getOwnedConfigurationProperties();
            // Confirmation is asked only when that entry already has properties. OK_OPTION and
            // YES_OPTION share the value 0, so Yes continues, while No or closing the dialog
            // returns without changes.
            if (existingProperties.size() > 0) {
               String msg = "Copying will replace " + selectedObject.getName();
               msg += " properties. Do you want to continue?";
               int rc = JOptionPane.showOptionDialog(this, msg, "Copy Properties", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
               if (rc != JOptionPane.OK_OPTION) {
                  return;
               }
            }

            //
            // Delete properties from existing entry.
            //
            for (int j = 0; j < existingProperties.size(); j++) {
               ConfigurationProperty existingProperty = (ConfigurationProperty) existingProperties.get(j);
               instanceItem.removeConfigurationProperty(existingProperty);
            }
            toItem = instanceItem;
            break;
         }
      }

      //
      // If we don't already have an entry for the object, create one.
      //
      if (toItem == null) {
         // With no existing entry the class item creates one. A null result means the object was
         // not accepted; the method then throws IllegalArgumentException, which the button's
         // listener logs.
         toItem = classItem.addObject(selectedObject);
      }
      if (toItem == null) {
         String msg = selectedObject.getName() + " is not valid for this copy.";
         throw new IllegalArgumentException(msg);
      }

      //
      // Copy properties to the object.
      //
      Vector fromProperties = fromItem.getOwnedConfigurationProperties();
      // Each source property is copied with copy(toItem) and added to the target. The source keeps
      // its own properties.
      for (int i = 0; i < fromProperties.size(); i++) {
         ConfigurationProperty fromProperty = (ConfigurationProperty) fromProperties.get(i);
         ConfigurationProperty toProperty = fromProperty.copy(toItem);
         toItem.addConfigurationProperty(toProperty);
      }

      // Only the class node at path index 1 is re-sorted, not the whole tree.
      if (selectionPath != null) {
         Object[] pathNodes = selectionPath.getPath();
         TreeNodeAdapter classNode = (TreeNodeAdapter) pathNodes[1];
         sortTree(classNode);
      }
   }

   /**
    * Asks listeners to close the editor through an EditEvent with code 16 and the current
    * application. The editor itself closes nothing.
    */
   private void doClose() {
      invoke(new EditEvent(getObject(), 16));
   }

   /**
    * Deletes the selected application object.
    */
   private void doDelete() {
      // Without an application there is nothing to delete.
      if (application == null) {
         return;
      }

      Object node = tree.getLastSelectedPathComponent();
      Object o = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;

      //
      // Delete Class or Instance item
      //
      if (o instanceof ApplicationItem) {
         ApplicationItem item = (ApplicationItem) o;
         // An item that is not instance-level is a class item. It is removed from the application
         // together with its object items.
         if (!item.isInstanceLevel()) {

            //
            // Delete class item and its instance items
            //
            Vector instanceItems = item.getApplicationItems();
            for (int i = 0; i < instanceItems.size(); i++) {
               ApplicationItem instanceItem = (ApplicationItem) instanceItems.get(i);
               item.removeApplicationItem(instanceItem);
            }
            application.removeApplicationItem(item);
         }

         //
         // Delete instance item
         //
         else {
            // An object item is removed from its owning class item, and then only the class node
            // at path index 1 is re-sorted.
            ApplicationItem classItem = (ApplicationItem) item.getOwner();
            classItem.removeApplicationItem(item);

            TreePath selectionPath = tree.getSelectionPath();
            if (selectionPath != null) {
               Object[] pathNodes = selectionPath.getPath();
               TreeNodeAdapter classNode = (TreeNodeAdapter) pathNodes[1];
               sortTree(classNode);
            }
         }
      }

      //
      // Delete Log item
      //
      else if (o instanceof ApplicationLogItem) {
         ApplicationLogItem item = (ApplicationLogItem) o;
         // A log item is detached from whichever owner holds it (the application, an application
         // item or a parent log item). The tree is then rebuilt through setObject.
         Object o2 = item.getOwner();
         if (o2 instanceof Application) {
            application.removeApplicationLogItem((ApplicationLogItem) o);
         } else if (o2 instanceof ApplicationItem) {
            ApplicationItem appItem = (ApplicationItem) o2;
            appItem.removeApplicationLogItem((ApplicationLogItem) o);
         } else if (o2 instanceof ApplicationLogItem) {
            ApplicationLogItem appLogItem = (ApplicationLogItem) o2;
            appLogItem.removeApplicationLogItem((ApplicationLogItem) o);
         }
         setObject(application);
      }

      // Every delete ends by re-sorting and expanding the whole tree, selecting the root and
      // emptying the panel. Disabling the buttons comes last, so it overrides any update fired by
      // the root selection.
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
      sortTree(rootNode);

      expandTree(true);
      tree.setSelectionRow(0);
      clearConfiguredItems();
      manageToolBarButtons(null);
   }

   /**
    * Builds the form.
    */
   private void initForm() {

      // The New Object, New Log Item and Copy listeners catch exceptions and pass them to
      // EventLog, so an IllegalArgumentException thrown by those actions is logged rather than
      // left to the event thread. New Class, Delete and Close have no such wrapper.
      tbNewClassItem.setToolTipText("Add a new class to the application.");
      tbNewClassItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            doNewClass();
         }
      });

      tbNewInstanceItem.setToolTipText("Add a new object to a class in the application.");
      tbNewInstanceItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if (obj instanceof JButton) {
               try {
                  doNewInstance((JButton) obj);
               } catch (Exception x) {
                  // Here this is the anonymous listener, not the editor, so the listener is what
                  // EventLog receives as the source.
                  EventLog.dispatchException(x, this, "actionPerformed()");
               }
            }
         }
      });

      tbNewLogItem.setToolTipText("Add a new log item to the selected item.");
      tbNewLogItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (e != null) {
               Object obj = e.getSource();
               if (obj != null) {
                  if (obj instanceof JButton) {
                     try {
                        doNewLogItem();
                     } catch (Exception x) {
                        EventLog.dispatchException(x, this, "actionPerformed()");
                     }
                  }
               }
            }
         }
      });

      tbSaveAs.setToolTipText("Save the object's properties to another object.");
      tbSaveAs.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if (obj instanceof JButton) {
               try {
                  doSaveAs((JButton) obj);
               } catch (Exception x) {
                  EventLog.dispatchException(x, this, "actionPerformed()");
               }
            }
         }
      });

      tbDelete.setToolTipText("Delete class or instance");
      tbDelete.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            doDelete();
         }
      });

      tbClose.setToolTipText("Close editor");
      tbClose.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            doClose();
         }
      });

      toolBar.setFloatable(false);
      toolBar.add(tbNewClassItem);
      toolBar.add(tbNewInstanceItem);
      toolBar.add(tbNewLogItem);
      toolBar.add(tbSaveAs);
      toolBar.add(tbDelete);
      toolBar.add(tbClose);

      // The custom renderer picks icons from the content of each node.
      tree.setCellRenderer(new TreeCellRenderer());
      // Drops on the tree and on its scroll pane are both forwarded to drop().
      tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter() {
         public void drop(DropTargetDropEvent dtde) {
            ApplicationEditor.this.drop(dtde);
         }
      }));
      // Single selection keeps getLastSelectedPathComponent and getSelectionPath pointing at one
      // node, which every action relies on.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      tree.setShowsRootHandles(true);
      tree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            _mouseClicked(e);
         }
      });
      // Selection changes drive the panel, SelectEvents and the toolbar, while the mouse listener
      // above handles double-click editing.
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            _nodeSelected();
         }
      });
      treePane.setDropTarget(new DropTarget(tree, new DropTargetAdapter() {
         public void drop(DropTargetDropEvent dtde) {
            ApplicationEditor.this.drop(dtde);
         }
      }));
      vSplitPane.setTopComponent(treePane);
      vSplitPane.setBottomComponent(configurationPanel);
      // The split starts at half height and shares any extra space equally between tree and panel.
      vSplitPane.setDividerLocation(0.5);
      vSplitPane.setResizeWeight(0.5);
      vSplitPane.setOneTouchExpandable(true);

      setLayout(new BorderLayout());
      add(toolBar, BorderLayout.NORTH);
      add(vSplitPane, BorderLayout.CENTER);
      // Starts with all change buttons disabled, since nothing is selected yet.
      manageToolBarButtons(null);
   }

   /**
    * Handles tree drops.
    */
   public void drop(DropTargetDropEvent e) {
      try {

         // TransferableAdapter converts the dropped data. The drop point finds the node under the
         // cursor, and when the drop lands below the root, path index 1 is the class node.
         Object data = TransferableAdapter.toObject(e.getTransferable());
         Object parent = tree.getPathForLocation(e.getLocation().x, e.getLocation().y);
         DefaultMutableTreeNode classNode = null;

         // A drop on the root node has no class node below it
         if (parent instanceof TreePath && ((TreePath) parent).getPathCount() > 1) {
            Object[] pathNodes = ((TreePath) parent).getPath();
            classNode = (TreeNodeAdapter) pathNodes[1];
         }

         // The whole drop is either accepted or rejected. Accepted objects are all added to the
         // application itself, and the class under the cursor only decides which part of the tree
         // is re-sorted.
         if (canDrop(data)) {
            e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            doDrop(data);
            e.dropComplete(true);
         } else {
            e.rejectDrop();
         }

         if (classNode != null) {
            sortTree(classNode);
         } else {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
            sortTree(rootNode);
         }
      } catch (Exception x) {
         // Any failure, from conversion or from adding, is logged. The toolbar reset and the
         // expansion after this still run.
         EventLog.dispatchException(x, this, "drop(...)");
      }
      manageToolBarButtons(null);
      expandTree(true);
   }

   /**
    * Returns true if the object can be dropped on the application.
    */
   private boolean canDrop(Object data) {
      // Rules, applied recursively: no application means no drop; a List needs every element
      // accepted, and an empty list passes; a DataDictionary is judged by its children; a Keyed
      // needs a key above 0; anything else is refused. For example, a list of a keyed object with
      // key 7 and one with key 0 yields false, stopping at the second element.
      if (application == null) {
         return false;
      } else if (data instanceof List) {
         boolean result = true;
         for (ListIterator e = ((List) data).listIterator(); e.hasNext() && result;) {
            Object val = e.next();
            result &= canDrop(val);
         }
         return result;
      } else if (data instanceof DataDictionary) {
         return canDrop(((DataDictionary) data).getChildren());
      } else if (data instanceof Keyed) {
         if (((Keyed) data).getKey() > 0l) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Adds the object to the application.
    */
   private void doDrop(Object data) throws Exception {
      // Follows the same recursion as canDrop: a DataDictionary by its children, a List element by
      // element, and each Keyed added through application.addObject. Other values are skipped.
      if (data instanceof DataDictionary) {
         doDrop(((DataDictionary) data).getChildren());
      } else if (data instanceof Keyed) {
         application.addObject((Keyed) data);
      } else if (data instanceof List) {
         ListIterator e = ((List) data).listIterator();
         while (e.hasNext()) {
            doDrop(e.next());
         }
      }
   }

   /**
    * Reorders the node's loaded descendants, then tells the model the node's structure changed so
    * the JTree redraws it. That notice can drop the expanded state below the node, which is why
    * callers expand again afterwards.
    */
   private void sortTree(DefaultMutableTreeNode rootNode) {
      if (rootNode == null)
         return;

      sortChildNodes(rootNode);
      ((TreeModelAdapter) tree.getModel()).nodeStructureChanged(rootNode);
   }

   /**
    * Copies the children into a list and sorts it, then re-adds each node in order.
    * DefaultMutableTreeNode.add moves a node already under this parent to the end, so after the
    * loop the children stand in sorted order, and each child is then sorted recursively.
    */
   private void sortChildNodes(DefaultMutableTreeNode rootNode) {
      if (rootNode == null) {
         return;
      }

      ArrayList nodeList = Collections.list(rootNode.children());
      Collections.sort(nodeList, new TreeNodeComparator());

      for (int i = 0; i < nodeList.size(); i++) {
         DefaultMutableTreeNode sortedNode = (DefaultMutableTreeNode) nodeList.get(i);
         rootNode.add(sortedNode);
         sortChildNodes(sortedNode);
      }
   }

   //
   // Inner Classes
   //

   /**
    * Provides access to the application.
    */
   class TreeModelAdapter extends DefaultTreeModel {
      /**
       * The root is always a TreeNodeAdapter, so the inherited getChildCount and getChild calls go
       * through its lazy loading.
       */
      TreeModelAdapter(TreeNodeAdapter root) {
         super(root);
      }

      /**
       * Recursively finds a DefaultMutableTreeNode according to user object.
       *
       * @param parent
       *            Parent node to search recursively
       * @param target
       *            Object to find.
       * @return The target or null.
       */
      Object find(Object parent, Object target) {
         // Matches by identity (==), not by equals. The search is depth-first with children taken
         // from last to first, and because it goes through getChildCount it loads every lazy node
         // it visits.
         if (parent instanceof DefaultMutableTreeNode) {
            if (((DefaultMutableTreeNode) parent).getUserObject() == target) {
               return parent;
            }
         }
         for (int i = getChildCount(parent) - 1; i >= 0; i--) {
            Object object = find(getChild(parent, i), target);
            if (object != null) {
               return object;
            }
         }
         return null;
      }

      /**
       * Gets the TreePath to the node holding the object, or null if there is none.
       */
      TreePath getTreePath(Object object) {
         // Returns null when no node holds the object. Otherwise it returns the path from the
         // root, such as root, class node, object node.
         TreeNode target = (TreeNode) find(getRoot(), object);
         return (target != null) ? new TreePath(getPathToRoot(target)) : null;
      }

   }

   /**
    * Provides property access, editing, and view for tree nodes.
    */
   class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener {

      /**
       * Goes through the overridden setUserObject, so the node starts listening as soon as it is
       * created.
       */
      TreeNodeAdapter(Object object) {
         setUserObject(object);
      }

      /**
       * Moves listeners from the old user object to the new one. For an object-level
       * ApplicationItem or a log item the node listens to the object it references. For another
       * AbstractClient, such as the application, it listens to the value directly. Passing null,
       * as clear does, only detaches.
       */
      public void setUserObject(Object userObject) {

         // Remove listeners
         Object o = getUserObject();
         if (o instanceof ApplicationItem && !((ApplicationItem) o).isClassLevel()) {
            Keyed referenced = ((ApplicationItem) o).getReferencedObject();
            if (referenced != null) {
               referenced.removeClientObjectListener(this);
               referenced.removePropertyChangeListener(this);
            }
         } else if (o instanceof ApplicationLogItem) {
            Keyed referenced = ((ApplicationLogItem) o).getReferencedObject();
            if (referenced != null) {
               referenced.removeClientObjectListener(this);
               referenced.removePropertyChangeListener(this);
            }
         }

         else if (o instanceof AbstractClient) {
            ((AbstractClient) o).removeClientObjectListener(this);
            ((AbstractClient) o).removePropertyChangeListener(this);
         }

         // The stored user object is swapped between detaching and attaching, so each object the
         // node listened to loses exactly the listeners it was given.
         super.setUserObject(userObject);

         // Add listeners
         o = getUserObject();
         if (o instanceof ApplicationItem && !((ApplicationItem) o).isClassLevel()) {
            Keyed referenced = ((ApplicationItem) o).getReferencedObject();
            if (referenced != null) {
               referenced.addClientObjectListener(this);
               referenced.addPropertyChangeListener(this);
            }
         } else if (o instanceof ApplicationLogItem) {
            Keyed referenced = ((ApplicationLogItem) o).getReferencedObject();
            if (referenced != null) {
               referenced.addClientObjectListener(this);
               referenced.addPropertyChangeListener(this);
            }
         }

         else if (o instanceof AbstractClient) {
            ((AbstractClient) o).addClientObjectListener(this);
            ((AbstractClient) o).addPropertyChangeListener(this);
         }
      }

      /**
       * Only name or description changes repaint this node's label; other property changes are
       * ignored here.
       */
      public void propertyChange(PropertyChangeEvent e) {
         if ("name".equals(e.getPropertyName()) || "description".equals(e.getPropertyName())) {
            ((TreeModelAdapter) tree.getModel()).nodeChanged(this);
         }
      }

      /**
       * Dispatches ClientObjectEvents.
       */
      public void dispatch(ClientObjectEvent e) {

         // Clear all children. They will be retrieved lazily.
         clearAllChildren();
         ((TreeModelAdapter)  tree.getModel()).nodeStructureChanged(this);
      }

      /**
       * Retrieves children.
       */
      private void init(Object object) {
         // Runs once per load, since a non-null children vector means the node is already built.
         // An Application gets its items, then its log items. A class-level item gets its object
         // items, then log items. An object-level item or log item gets only log items, and an
         // Object[] gets its elements. Anything else, including null, gets an empty vector, so it
         // is not reloaded.
         if (children == null) {
            List objects = new Vector();
            List logItems = new Vector();

            // Application level item. Add Application items and log items
            if (object instanceof Application) {
               objects = ((Application) object).getApplicationItems();
               logItems = ((Application) object).getApplicationLogItems();
            } else if (object instanceof ApplicationItem) {
               ApplicationItem appItem = ((ApplicationItem) object);

               // Add Application items
               if (appItem.isClassLevel()) {
                  objects = ((ApplicationItem) object).getApplicationItems();
               }

               // Add log items
               logItems = ((ApplicationItem) object).getApplicationLogItems();
            }

            else if (object instanceof ApplicationLogItem) {
               ApplicationLogItem logItem = (ApplicationLogItem) object;
               logItems = logItem.getApplicationLogItems();

            } else if (object instanceof Object[]) {
               for (Object obj: (Object[]) object) {
                  objects.add(obj);
               }
            }
            // Children go straight into the inherited vector with setParent rather than add,
            // because add calls getChildCount, which would re-enter this method while children is
            // still null.
            children = new Vector(objects.size() + logItems.size());
            for (Object obj: objects) {
               TreeNodeAdapter child = new TreeNodeAdapter(obj);
               child.setParent(this);
               children.addElement(child);
            }

            for (Object logItem: logItems) {
               TreeNodeAdapter child = new TreeNodeAdapter(logItem);
               child.setParent(this);
               children.addElement(child);
            }

         }
      }

      /**
       * Recursively clears each loaded child, detaching its listeners, and then sets children to
       * null so the next getChildCount or getChildAt rebuilds them from the model. A node that was
       * never loaded has nothing to clear.
       */
      protected void clearAllChildren() {
         if (children == null)
            return;

         for (Object obj: children) {
            ((ApplicationEditor.TreeNodeAdapter) obj).clear();
         }
         removeAllChildren();
         children = null;
      }

      /**
       * Used on a root that is being discarded: clears the whole loaded subtree, then detaches
       * this node's own listeners.
       */
      protected void clear() {
         clearAllChildren();
         setUserObject(null);
      }

      /**
       * Lazy loads children.
       */
      public int getChildCount() {
         // Every child access through the model passes through this override and getChildAt, which
         // is what makes the loading lazy.
         if (children == null) {
            init(getUserObject());
         }
         return super.getChildCount();
      }

      /**
       * Lazy loads children.
       */
      public TreeNode getChildAt(int index) {
         if (children == null) {
            init(getUserObject());
         }
         return super.getChildAt(index);
      }

      /**
       * Returns node description.
       */
      @Override
      public String toString() {
         // Starts from the default label, the user object's toString. An array shows its component
         // type's collection name with its length, so a three-element array gives "<name> (3)".
         // Class-level items likewise use their type and item count, and log items use their own
         // toString.
         String result = super.toString();
         Object userObject = getUserObject();
         if (userObject != null && userObject.getClass().isArray()) {
            Object[] a = (Object[]) userObject;
            result = String.format("%s (%d)", ClassUtility.getCollectionString(userObject.getClass().getComponentType()), Integer.valueOf(a.length));
         }
         else if (userObject instanceof ApplicationItem) {
            ApplicationItem item = (ApplicationItem) userObject;
            if (item.isClassLevel()) {
               Class clazz = ClassUtility.toClass(item.getObjectType());
               result = String.format("%s (%d)", ClassUtility.getCollectionString(clazz), Integer.valueOf(item.getItemCount()));
            }
         }
         else if (userObject instanceof ApplicationLogItem) {
            ApplicationLogItem logItem = (ApplicationLogItem) userObject;
               result = logItem.toString();
         }

         return result;
      }

   }

   /**
    * Provides view for tree nodes.
    */
   class TreeCellRenderer extends DefaultTreeCellRenderer {

      public TreeCellRenderer() {
      }

      /**
       * Configures the renderer based on passed parameters.
       */
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         // The superclass sets text, colours and a default icon first. Only a non-null icon chosen
         // below replaces that icon.
         Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
         if (value instanceof TreeNodeAdapter) {
            value = ((TreeNodeAdapter) value).getUserObject();
         }

         Icon icon = null;
         // The application gets its default image. Class-level items, and log items that have
         // child log items, get the folder image of their class. Object items and childless log
         // items get the default image.
         if (value instanceof Application) {
            icon = (IconFactory.getDefaultImage(Application.class));
         } else if (value instanceof ApplicationItem) {
            ApplicationItem item = (ApplicationItem) value;
            item.getObjectType();
            Class clazz = ClassUtility.toClass(item.getObjectType());
            if (item.isClassLevel()) {
               icon = (IconFactory.getFolderImage(clazz));
            } else {
               icon = (IconFactory.getDefaultImage(clazz));
            }
         } else if (value instanceof ApplicationLogItem) {
            ApplicationLogItem item = (ApplicationLogItem) value;
            Class clazz = ApplicationLogItem.class;
            if (item.getApplicationLogItems().size() > 0) {
               icon = (IconFactory.getFolderImage(clazz));
            } else {
               icon = (IconFactory.getDefaultImage(clazz));
            }

         }
         if (icon != null) {
            setIcon(icon);
         }
         return result;
      }

   }

   /**
    * Orders sibling nodes case-insensitively by label. Class items use their collection name,
    * object items use their referenced object's text, and log items sort after these because their
    * text is prefixed with a run of Z's.
    */
   class TreeNodeComparator implements Comparator {

      /**
       * Object-level items compare by String.valueOf of the referenced object, so a missing
       * reference sorts as "null".
       */
      private String toString(ApplicationItem object) {
         if (object.isClassLevel()) {
            Class type = ClassUtility.toClass(object.getObjectType());
            return ClassUtility.getCollectionString(type);

         }
         return String.valueOf(object.getReferencedObject());
      }

      /**
       * For example, class items "Apples" and "bananas" order as Apples then bananas because case
       * is ignored. A log item "Note" becomes ZZZZZZZZZZNote and goes after both.
       */
      public int compare(Object o1, Object o2) {
         // Makes log items go to the bottom
         String prefix = "ZZZZZZZZZZ";

         // o1
         String str1;
         if (((DefaultMutableTreeNode) o1).getUserObject() instanceof ApplicationLogItem) {
            DefaultMutableTreeNode dtn = (DefaultMutableTreeNode) o1;
            ApplicationLogItem ali = (ApplicationLogItem) dtn.getUserObject();
            str1 = prefix + ali.toString();
         } else {
            str1 = toString((ApplicationItem) (((DefaultMutableTreeNode) o1).getUserObject()));
         }

         // o2
         String str2;
         if (((DefaultMutableTreeNode) o2).getUserObject() instanceof ApplicationLogItem) {
            DefaultMutableTreeNode dtn = (DefaultMutableTreeNode) o2;
            ApplicationLogItem ali = (ApplicationLogItem) dtn.getUserObject();
            str2 = prefix + ali.toString();
         } else {
            str2 = toString((ApplicationItem) (((DefaultMutableTreeNode) o2).getUserObject()));
         }

         // Compare
         return String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
      }
   }
}
