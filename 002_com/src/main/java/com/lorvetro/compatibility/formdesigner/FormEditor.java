package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.formdesigner.action.CfcEditorActionManager;
import com.lorvetro.compatibility.formdesigner.toolbox.Toolbox;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.scripteditor.ScriptEditorActionManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Deck;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.shopflow.property.IPropertyPaneOwner;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.swing.action.AbstractItemAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class FormEditor extends javax.swing.JPanel implements ActionListener,
		ItemListener, TreeSelectionListener, PropertyChangeListener,
		ChangeListener, IPropertyPaneOwner, ContainerListener,
		KeyedStatusListener, AccessControlListener {

   /** panel containing the toolbox (all available components */
   private Toolbox toolbox;

   /** action processing supprt (Object connected to toolbar, menus, etc) */
   private CfcEditorActionManager cfcActionManager;

   private ScriptEditorActionManager scriptActionManager;

   /** reference to the editorPanel */
   private EditorPanel editorPanel;

   /** thread in which the ActionManager runs */
   private Thread actionThread1;

   /** thread in which the ScriptActionManager runs */
   private Thread actionThread2;

   /** the toolbar containing the designer buttons (options) */
   private JToolBar alignBar;

   /** page illustrating the current tree structure */
   private TreePanel treePanel;

   /** property panel for all properties properties of selected asset */
   private PropertyPane propPanel;

   /** design panel where the asset can be formatted */
   private DesignPanel designPanel;

   /** script editor */
   private ScriptEditor scriptEditor;

   /** view tab control */
   private JTabbedPane editTab;

   /** DeAnzaForm reference */
   private DeAnzaForm compatibilityForm;

   /** Form reference */
   private Form form;

   /** reference to the item currently selected */
   private Object selectedItem;

   /** default divider locations */
   protected double propDivider = 0.2;

   protected double propDivider2 = 1.0;

   /** divides the editor tabs (form, script) and the tree/property split */
   private JSplitPane designSplit;

   /** divides tree and property */
   private JSplitPane propertySplit;

   /** if an item from the toolbox has been chosen, this is true */
   private boolean toolboxItemSelected = false;

   /** keeps track of whether or not the selection is changing */
   private boolean selectionChanging = false;

   /** the component of the currently selected editor tab */
   private Component editTabSelectedComponent = null;

   private PropertyChangeListener statusBarSupport;

   private ISelectEventListener selectEventListener = null;

   /** 
    * Constructor. Initialized with a reference to the EditorPanel and 
    * the DeAnzaForm which contains the form being edited. Also, the
    * PropertyChangeListener allows for status indicators to be set.
    */
   public FormEditor(EditorPanel ep, DeAnzaForm cf,
		   PropertyChangeListener statusBarSupport, IDebugSupport debugSupport) {
      super();
      try {
         editorPanel = ep;
         selectedItem = null;
         this.statusBarSupport = statusBarSupport;

         cfcActionManager = new CfcEditorActionManager();
         cfcActionManager.addPropertyChangeListener(this);
         cfcActionManager.addPropertyChangeListener(statusBarSupport);
         // Property changes fired by this editor, such as the relayed "message-command", also
         // reach the status bar.
         addPropertyChangeListener(statusBarSupport);// relay

         cfcActionManager.addActionListener(this);
         cfcActionManager.addItemListener(this);
         // Each manager runs its own thread, which is started here and ended only by the stop
         // calls in close().
         if (actionThread1 == null) {
            actionThread1 = new Thread(cfcActionManager, "Form Action Thread");
            actionThread1.start();
         }

         toolbox = new Toolbox();
         toolbox.addPropertyChangeListener(this);

         treePanel = new TreePanel(cfcActionManager);
         treePanel.getTree().addTreeSelectionListener(this);

         propPanel = new PropertyPane(0);
         propPanel.setUpDownBtnVisible(false);
         propPanel.setViewComboVisible(true);
         propPanel.addPropertyChangeListener(this);
         propPanel.setPropertyPaneOwner(this);

         designPanel = new DesignPanel(cfcActionManager, toolbox, propPanel);
         designPanel.addPropertyChangeListener(this);

         scriptEditor = new ScriptEditor(debugSupport, this);
         scriptActionManager = scriptEditor.getActionManager();
         scriptActionManager.addPropertyChangeListener(statusBarSupport);
         if (actionThread2 == null) {
            actionThread2 = new Thread(scriptActionManager,
                  "Script Action Thread");
            actionThread2.start();
         }

         alignBar = new JToolBar();
         alignBar.setFloatable(false);
         // This must run after designPanel and cfcActionManager are created, because the toolbar
         // stays empty while designPanel is null.
         createDesignerToolBar();

         // Create a JSplitPane containing the treePanel and propPanel
         propertySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
         propertySplit.setBottomComponent(propPanel);
         propertySplit.setTopComponent(treePanel);
         propertySplit.setOneTouchExpandable(true);
         // setting the resize weight causes the panel to resize evenly based on the divider location.
         propertySplit.setResizeWeight(0.20);

         JPanel formPanel = new JPanel(new BorderLayout());
         formPanel.add(toolbox, BorderLayout.WEST);
         formPanel.add(alignBar, BorderLayout.NORTH);
         
         designPanel.setPreferredSize(new Dimension(400, 400));
         JScrollPane  spane = new JScrollPane(designPanel);
         formPanel.add(spane,  BorderLayout.CENTER);

         editTab = new JTabbedPane();
         editTab.setTabPlacement(JTabbedPane.BOTTOM);
         editTab.addTab("Form", formPanel);
         editTab.addTab("Script", scriptEditor);
         editTab.addChangeListener(this);

         // Create a JSplitPane containing the editor tabs and the tree/property split.
         // set the splitter's resize weight so it is responsive.
         designSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
         designSplit.setRightComponent(propertySplit);
         designSplit.setLeftComponent(editTab);
         designSplit.setOneTouchExpandable(true);
         designSplit.setResizeWeight(0.80);

         // sets divider for propertySplit, which is pane containing propPane and navigation tree
         setSplitters(true);

         setLayout(new BorderLayout());
         add(designSplit,BorderLayout.CENTER);

         // This has to come last, because loading a form calls setForm, which needs the tree,
         // design panel and tab pane built above.
         setDeAnzaForm(cf);

         validate();
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }
   
   public FormEditor(ISelectEventListener listener) {
	   // No editor panel, form or debug support is passed, and the status listener discards every
	   // event. This editor only reports selections to the given listener.
	   this(null, null, new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {			
		}
	   }, null);   
	   selectEventListener = listener;

      // design panel on left side, tree on right side
      designSplit.setLeftComponent(editTab.getComponent(0));
      designSplit.setRightComponent(propertySplit.getTopComponent());
      
      // These names must match the action names registered in the action manager. getAction is
      // dereferenced directly, so an unknown name would throw.
      String[] disabled = new String[]{"Add to design",
    		  "View Toolbox"};
	      
      for (int i=0; i < disabled.length; i++) {
    	  cfcActionManager.getAction(disabled[i]).setEnabled(false);
      }
      showToolbox(false);
      treePanel.getTree().setRootVisible(false);
   }
   
   /**
    * Activates the component of the currently selected editor tab.
    */
   public void activate() {
      editTabSelectedComponent = editTab.getSelectedComponent();
      if (editTabSelectedComponent instanceof ScriptEditor)
         ((ScriptEditor)editTabSelectedComponent).activate();
      else
         designPanel.activate();
   }

   /**
    * Called to release as much memory as possible.
    */
   protected void close() {
      // free local references
      if (compatibilityForm != null) {
    	compatibilityForm.removeAccessControlListener(this);
    	compatibilityForm.removeKeyedStatusListener(this);
        ManagerSupport.setSaveable(compatibilityForm, null);
      }
      if (form != null)
         form.setFormCategorical(null);

      cfcActionManager.stop();
      scriptActionManager.stop();

      cfcActionManager.removePropertyChangeListener(this);
      cfcActionManager.removePropertyChangeListener(statusBarSupport);
      removePropertyChangeListener(statusBarSupport);// relay

      cfcActionManager.removeActionListener(this);
      cfcActionManager.removeItemListener(this);

      toolbox.removePropertyChangeListener(this);
      treePanel.getTree().removeTreeSelectionListener(this);
      
      propPanel.removePropertyChangeListener(this);
      propPanel.setPropertyPaneOwner(null);   

      designPanel.removePropertyChangeListener(this);
      designPanel.close();

      scriptActionManager.removePropertyChangeListener(statusBarSupport);
      scriptEditor.close();
   }

   protected ScriptEditor getComponentScriptEditor(int controlIndex) {
      // If the index is out of range, get(controlIndex) throws before the null check is reached.
      // The index is into the form's flat list of all controls.
      CComponent c = (CComponent)form.getAllControls().get(controlIndex);
      if (c != null) {
         setSelectedItem(c, false, false);
         // Tab 1 is the script tab, following the order in which the tabs are added in the
         // constructor.
         editTab.setSelectedIndex(1);
         return scriptEditor;
      } else
         return null;
   }

   /**
    * Initializes the contents of the FormEditor to the contents of the
    * DeAnzaForm controlled by the EditorPanel which owns this instance
    * of the FormEditor.
    */
   public void setDeAnzaForm(DeAnzaForm cf) {
      // Listeners and the saveable link are removed from the previous form first, so that the old
      // form stops driving this editor.
      if (compatibilityForm != null) {
         compatibilityForm.removeAccessControlListener(this);
         compatibilityForm.removeKeyedStatusListener(this);
         ManagerSupport.setSaveable(compatibilityForm, null);
      }

      compatibilityForm = cf;
      if (compatibilityForm != null) {
    	 compatibilityForm.addKeyedStatusListener(this);
    	 compatibilityForm.addAccessControlListener(this);
         
         byte[] ba = cf.getForm();
         Form f = null;
         // A form with no stored bytes gets a new empty Form, and those bytes are written back
         // immediately.
         if (ba == null) {
            f = new Form();
            cf.setForm(f.toByteArray());
         }
         else {
            try {
         	   f = (Form)CComponent.fromByteArrayThrowsException(cf.getForm());
            }
            catch(Exception e) {
            	// If deserialization fails, f stays null. setForm then fails on getPreferredSize,
            	// and that failure is only printed.
            	editorPanel.showException(e);
            }
         }
         if (f != null) {
        	f.setName(cf.getName());
            f.setFormCategorical(cf);            
         }

         setForm(f);
      }

   }

   /**
    * Initializes the contents of the FormEditor to the contents of the
    * DeAnzaForm and adds the target component to its form.
    * 
    * @param cf the DeAnzaForm to edit
    * @param target the component to add to the form
    */
   public void setActivityControl(DeAnzaForm cf, CComponent target) {
      setDeAnzaForm(cf);
      
      // resize the form to the screen size, set the background to white
      // and add the target component
      getForm().setBackColor(Color.WHITE);
      // The preferred size is set to the full screen size, so the design panel grows to the screen
      // plus a 50 px margin when the form is set.
      getForm().setPreferredSize(Toolkit.getDefaultToolkit().getScreenSize());
      getForm().add(target);
      setSelectedItem(target, false, false);

      // now expand all rows
      JTree tree = treePanel.getTree();
      // getRowCount grows as rows expand, so this loop also expands the nested rows it uncovers.
      for (int i = 0; i < tree.getRowCount(); i++) {
         tree.expandRow(i);
      }

      // now select the form root
      setSelectedItem(getForm(), false, false);
   }

   /** when the form is saved for some reason ... the form is saved only if it
    * the form has been changed via modification of properties,moving,etc.
    */
   protected void updateForm() {
      // The form is serialized back only when it has changed or has never been saved.
      updateForm(compatibilityForm.isChanged() || compatibilityForm.isNew());
   }

   private void updateForm(boolean refresh) {
      if (refresh)
         compatibilityForm.setForm(form.toByteArray());
   }

   public void upAction(Object oldBean, Object newBean) {
      if (newBean instanceof CContainer)
         ((CContainer)newBean).validate();
      else if (newBean instanceof CComponent) {
         CContainer parent = ((CComponent)newBean).getParent();
         // A component with no parent would throw here.
         parent.validate();
      }
      if (newBean instanceof CControl) {
         ((CControl)newBean).repaint();
      }
   }

   public boolean downAction(Object bean, String propertyName, Object value) {
      return true;
   }

   /**
    * on any property set of a component, revalidates its parent (or itself),
    * repaints controls and updates the stored form.
    */
   public void propertySet(Object bean, String propertyName, Object oldValue,
         Object newValue) {
      // The parent is revalidated when there is one. A top-level container, such as the form,
      // revalidates itself.
      if (bean instanceof CComponent) {
         CContainer p = ((CComponent)bean).getParent();
         if (p != null)
            p.validate();
         else if (bean instanceof CContainer)
            ((CContainer)bean).validate();
         
         if (bean instanceof CControl)
            ((CControl)bean).repaint();
         this.updateForm();
      }
   }
   
   /** reacts to a component added event on the DesignPanel */
   public void componentAdded(ContainerEvent e) {
      // Adding or removing a child always rewrites the stored form bytes, whatever the changed
      // flag says.
      updateForm(true);
   }

   /** reacts to a component removed event on the DesignPanel */
   public void componentRemoved(ContainerEvent e) {
      updateForm(true);
   }
   
   /**
    * Called when the DeAnzaForm is saved. Nothing to do here.
    */
	public void objectSaved(KeyedStatusEvent event) {
	}
	
   /**
    * Called when the DeAnzaForm has been refreshed. Reloads the form from
    * its stored contents.
    */
	public void objectRefreshed(KeyedStatusEvent event) {
		byte[] ba = compatibilityForm.getForm();
		Form f = null;
		if (ba == null) {
		   f = new Form();
		   f.setName(compatibilityForm.getName());
		   compatibilityForm.setForm(f.toByteArray());
		}
		else
		   f = (Form)CComponent.fromByteArray(compatibilityForm.getForm());

		if (f != null)
		   f.setFormCategorical(compatibilityForm);
        
		setForm(f);
	}

	/**
	 * Called when the DeAnzaForm we are watching has been deleted; the form
	 * is removed from the editor panel.
	 */
	public void objectDeleted(KeyedStatusEvent event) {
		if (editorPanel != null)
		   editorPanel.removeForm(compatibilityForm);
	}

	/** Called by the DeAnzaForm for a change to the access controls*/
	public void accessChanged(AccessControlEvent e) {
		switch (e.getAction()) {
		// Actions 2 and 4 reload the form only when the event asks for a refresh; otherwise they
		// break out. Either way they fall through to the case 8 check, and action 8 always
		// reloads.
		case 2:
		case 4:
			if (!e.getRefresh())
				break;
		case 8:
		   objectRefreshed(null);
		}
	}

   /** Handles a state change from the JTabbed pane, and activates or 
    * deactivates the selected component. The property divider location
    * is remembered separately for the form and the script tab.
    */
   public void stateChanged(ChangeEvent evt) {
      if (evt.getSource().equals(editTab)) {
         // The script editor that was active is deactivated before the new tab's component is
         // recorded. This has to happen first, because the field is overwritten on the next line.
         if (editTabSelectedComponent != null
               && editTabSelectedComponent instanceof ScriptEditor)
            ((ScriptEditor)editTabSelectedComponent).deactivated();
         editTabSelectedComponent = editTab.getSelectedComponent();
         if (editTabSelectedComponent instanceof ScriptEditor) {
            // The form tab and the script tab each remember their own property divider fraction.
            // The fraction for the tab being left is saved before the divider is moved to the
            // value stored for the tab being entered.
            propDivider = computeDivider();
            propertySplit.setDividerLocation(propDivider2);
            ((ScriptEditor)editTabSelectedComponent).activate();
         } else {
            propDivider2 = computeDivider();
            propertySplit.setDividerLocation(propDivider);
            designPanel.activate();
         }
      }
   }
   
   private double computeDivider() {
      // The divider position is a fraction of the split pane height. For a divider at 190 px in a
      // 200 px pane, this gives 0.95, which snaps to 1.0 (fully collapsed). Values under 0.05 snap
      // to 0.0, so a nearly hidden pane is remembered as hidden.
      double value = ((double)propertySplit.getDividerLocation() / (double)propertySplit.getSize().height);
      if (value >= 0.95)
         value = 1.0;
      else if (value < 0.05)
         value = 0.0;
      return value;
   }

   /**
    * Resets the divider in the propertySplit. If called with doMain ==
    * true, the main divider is also reset.
    */
   public void setSplitters(boolean doMain) {
      propertySplit.setDividerLocation(propDivider);
      if (doMain) {
         designSplit.setDividerLocation(0.6);
      }
   }

   /** when user selects the "add" button -> add button becomes active
    * once an item from the tool box is selected
    */
   public void actionPerformed(ActionEvent evt) {
      String command = evt.getActionCommand();
      if (command.equals("add-command")) {
         handleAddAction();
      }
   }

   /** configure the toolbar ... adds the action buttons and separators
    * to the align bar.
    */
   private void createDesignerToolBar() {
      if (designPanel != null) {
         alignBar.add(configureButton(cfcActionManager.getAction("Add to design"),false));
         cfcActionManager.getAction("Add to design").setEnabled(false);
		 alignBar.add(configureButton(cfcActionManager.getAction("View Toolbox"),true));
		 alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);

		 alignBar.add(configureButton(cfcActionManager.getAction("Copy"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Cut"),false));
         alignBar.add(configureButton(cfcActionManager.getAction("Paste"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Undo"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Redo"),false));
		 alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);

		 alignBar.add(configureButton(cfcActionManager.getAction("Align Left"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Align Center"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Align Right"),false));
		 alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);

		 alignBar.add(configureButton(cfcActionManager.getAction("Align Top"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Align Middle"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Align Bottom"),false));
		 alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);

		 alignBar.add(configureButton(cfcActionManager.getAction("Size Width"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Size Height"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Size Both"),false));
		 alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);

		 alignBar.add(configureButton(cfcActionManager.getAction("Center Horizontally"),false));
		 alignBar.add(configureButton(cfcActionManager.getAction("Center Vertically"),false));

        }
   }

   /********************** Overriding Item Listener *****************************************
    *****************************************************************************************/
   public void itemStateChanged(ItemEvent evt) {
      Action action = (Action)evt.getItem();
      String name = (String)action.getValue(Action.NAME);
      int state = evt.getStateChange();

      if (name.equals("View Properties")) {
         if (state == ItemEvent.SELECTED)
            showProperties(true);
         else
            showProperties(false);
      } else if (name.equals("View Toolbox")) {
         if (state == ItemEvent.SELECTED)
            showToolbox(true);
         else
            showToolbox(false);
      }
   }

   /********************* Action Handlers called from Action Listener ***********************
   *******************************************************************************************/

   /** handle selection of *Add to design* option ...
    * this calls method addSelectedItem() defined in DesignPanel
    */
   public void handleAddAction() {
      // change thread priority to high
      int currentPriority = actionThread1.getPriority();
      actionThread1.setPriority(Thread.MAX_PRIORITY);

      designPanel.addSelectedItem();

      actionThread1.setPriority(currentPriority);
   }

   /************************** Private Methods ***********************************************
   *******************************************************************************************/

   /** creates a generic button for the toolbar
    */
   private AbstractButton configureButton(Action action, boolean isToggle) {
      AbstractButton button = null;

      if (isToggle) {
         button = new JToggleButton();
         // Toggle buttons start selected, so the toolbox is shown at first.
         button.setSelected(true);
         // This cast requires every toggle action to be an AbstractItemAction.
         button.addItemListener((AbstractItemAction)action);
      } else
         button = new JButton();

      button.setAction(action);
      button.setName(
         (String)action.getValue(Action.NAME));
      // The text is cleared so the button shows only its icon. The action name stays available as
      // the component name.
      button.setText("");
      button.setAlignmentY(CENTER_ALIGNMENT);
      button.setMargin(EditorPanel.buttonInsets);
      button.setSize(EditorPanel.buttonSize);
      button.setPreferredSize(EditorPanel.buttonSize);
      button.setMinimumSize(EditorPanel.buttonSize);
      button.setMaximumSize(EditorPanel.buttonSize);
      button.addMouseListener(cfcActionManager);
      return button;
   }

   protected CfcEditorActionManager getFormActionManager() {
      return cfcActionManager;
   }

   protected ScriptEditorActionManager getScriptActionManager() {
      return scriptActionManager;
   }

   protected ScriptEditor getScriptEditor(boolean setTab) {
      if (setTab)
         editTab.setSelectedIndex(1);
      return scriptEditor;
   }

   protected DeAnzaForm getDeAnzaForm() {
	  // The form is written back first, so callers get a form whose stored bytes are current.
	  updateForm();
      return compatibilityForm;
   }

   /** switches the design mode; outside design mode the script editor
    * is read-only
    */
   protected void setDesignMode(boolean mode) {
      designPanel.setDesignMode(mode);
      scriptEditor.setReadOnly(!mode);
   }

   private void showProperties(boolean show) {
      if (propPanel != null) {
         propPanel.setVisible(show);
         if (show) {
            setSplitters(false);
            Object item = getSelectedItem();
            propPanel.setSelectedItem(item);
         }
      }
   }

   private void showToolbox(boolean show) {
      if (toolbox != null)
         toolbox.setVisible(show);
   }

   /**
    * Set the form item and script item, e.g. device and field to focus on.
    * @param componentName name of an item, must not be null
    * @param eventName of script listener, e.g., beforeChange, can be null
    */
   protected boolean setItemAndScript(String componentName, String eventName) {
      CComponent item = null;
      boolean result = false;

      // The form itself matches by its own name before its controls are searched. componentName
      // must not be null.
      if (componentName.equals(form.getName()))
         item = form;
      else
         item = form.findNamedControl(componentName);

      if (item != null) {
         item.setCurrentEvent(eventName);
         setSelectedItem(item, false, false);
         scriptEditor.setCurrentComponent(item);
         result = true;
      }
      return result;

   }

   public void setSelectedItem(
      Object item,
      boolean fromDesignPanel,
      boolean userAction) {
      // Nothing happens when the item is already selected or when a selection change is in
      // progress. Without this guard the tree, design panel and property pane, which all call back
      // into this method, would recurse without end.
      if (getSelectedItem() != item && !selectionChanging) {
         // guards against re-entrant selection changes
         selectionChanging = true;

         // The listener must move from the old selection to the new one. Otherwise edits to a
         // deselected component would still mark the form changed.
         if (selectedItem instanceof CComponent)
            ((CComponent)selectedItem).removePropertyChangeListener(this);

         selectedItem = item;
         if (propPanel.isVisible())
            propPanel.setSelectedItem(item);
         if (selectEventListener != null)
        	 selectEventListener.onSelectEvent(new SelectEvent(item));
         // sets nodes selected, if found.
         treePanel.setSelectedItem(item);
         if (!fromDesignPanel)
            designPanel.setSelectedItem(item, false, userAction);
         // The cast fails when the item is neither null nor a CComponent. Callers must pass a
         // component or null.
         scriptEditor.setCurrentComponent((CComponent)item);
         // The Add action is enabled only while a toolbox item is chosen and the new selection is
         // a container that can take a child.
         setAddAction(toolboxItemSelected, selectedItem);

         if (item instanceof CComponent) {
            // make sure the tab or card holding the selected item is shown
            CContainer parent = ((CComponent)item).getParent();

            if (parent instanceof TabControl) {
               TabControl dtp = (TabControl)parent;
               int index = dtp.getControlIndex((CComponent)item);
               if (index >= 0)
                  dtp.setSelectedIndex(index);
            } else if (parent instanceof Deck) {
               Deck cl = (Deck)parent;
               int index = cl.getControlIndex((CComponent)item);
               if (index >= 0)
                  cl.displayCard(index);
            }

            ((CComponent)selectedItem).addPropertyChangeListener(this);
         }
         
         // This flag is reset only on the normal path. If any step above throws, it stays true and
         // every later selection change is ignored.
         selectionChanging = false;
      }
   }

   private void setAddAction(boolean toolboxItemSelected,Object selected) {
      Action addAction = cfcActionManager.getAction("Add to design");
      if (toolboxItemSelected) {
         if (selected instanceof CContainer)
            addAction.setEnabled(true);
         else
            addAction.setEnabled(false);
      } else // nothing selected from toolbox
         addAction.setEnabled(false);
   }

   public Object getSelectedItem() {
      return selectedItem;
   }

   private void setForm(Form form) {
	   
     try{
      // The listener is taken off the previous form so that its changes no longer reach this
      // editor.
      if (this.form != null)
         this.form.removePropertyChangeListener(this);
      // The form tab is shown whenever a form is loaded.
      editTab.setSelectedIndex(0);
      
      this.form = form;
      // A null form throws at getPreferredSize below, and that failure is only printed.
      ManagerSupport.setSaveable(compatibilityForm, form);

      // remove the tree model as a listener ...
      if (treePanel.getModel() != null)
         designPanel.removeContainerListener(treePanel.getModel());
      
      Dimension fps = form.getPreferredSize();
      // The design area is the form's preferred size plus 50 px on each axis. For example, a
      // 600x400 form gives 650x450.
      Dimension dps = new Dimension(fps.width+50, fps.height+50);
      designPanel.setPreferredSize(dps);
      treePanel.setRoot(form);
      designPanel.setRoot(form);

      // add tree back as a listener ...
      designPanel.addContainerListener(treePanel.getModel());
      // Added or removed children are written back to the stored form through componentAdded and
      // componentRemoved.
      designPanel.addContainerListener(this);

      setSelectedItem(form, false, false);
      form.addPropertyChangeListener(this);
     }catch(Throwable t){
     	t.printStackTrace();
     }
   }

   protected Form getForm() {
      return this.form;
   }

   public void scriptChanged() {
      ManagerSupport.fireScriptChanged(compatibilityForm);
   }

   public void valueChanged(TreeSelectionEvent evt) {
      // Only paths that became selected are handled. Deselections are ignored.
      if (!evt.isAddedPath())
         return;

      TreePath path = evt.getPath();
      CComponent comp = 
         (CComponent)path.getLastPathComponent();

      setSelectedItem(comp, false, true);
   }
   
   public void toolBoxChanged(boolean value) {
      toolboxItemSelected = value;
      setAddAction(toolboxItemSelected,selectedItem);
   }

   /** serve up bubble-up property change messages **/
   public void propertyChange(PropertyChangeEvent evt) {
      Object source = evt.getSource();
      String prop = evt.getPropertyName();
      Object newValue = evt.getNewValue();
      Object oldValue = evt.getOldValue();

      if (source == designPanel) {
         if (prop
            .equals("selected-command")) {
            // The selection came from the design panel, so setSelectedItem is told not to push it
            // back there.
            setSelectedItem(newValue, true, false);
         }
      }
      else if (prop
         .equals("message-command")) {
         firePropertyChange(
            "message-command",
            oldValue,
            newValue);
      }
      else if (prop
    	  .equals("toolbox-command")) {
         toolBoxChanged(toolbox.isItemSelected());
      } else if (source instanceof CComponent) {
         // Any property change on a listened component marks the managed form as changed.
         if (compatibilityForm != null)
            ManagerSupport.firePropertyChanged(compatibilityForm);
         if ("name".equals(prop))
        	 // need to notify the tree that something has changed ...
               treePanel.getModel().componentRenamed((CComponent)source);
      }
   }

}
