/*
 * Edits one FlexibleStateModel in Swing. The FSM Editor tab has a toolbar over a grid whose rows
 * are States and whose columns are Transitions, and the STA Editor tab holds the STA definition. A
 * tree of the model's property sets, states and transitions sits in a card stack above the shared
 * property pane. Toolbar buttons and drops change the model, and the model's ClientObjectEvents
 * come back through dispatch to add or remove tree nodes and grid rows. Tree and grid selection
 * drive each other through selectFSMTreeNode and setActiveCell, and the toolbar stays disabled
 * while a cell shows an editing table.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.PropagationDefinition;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyOverride;
import com.lorvetro.compatibility.client.SemanticPropertyOverrideOwner;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.client.Transition;
import com.lorvetro.compatibility.client.TransitionInstance;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateExitExpression;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.property.editor.FSMMessageIDEditor;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.PositiveIntegerTextField;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Editor for a FlexibleStateModel. The editor listens to the ClientObjectEvents of the model;
 * FSMTree nodes do not, but the FSMTree is kept in sync with the editing panel here.
 */
public class FlexibleStateModelEditor_v2 extends JPanel implements 
	IEditor,IEditEvent,ISelectEvent,ClientObjectListener,KeyedStatusListener,PropertyChangeListener,ActionListener,TreeSelectionListener {
	
	/**
	 * Upper limits that setCellDimension accepts for a cell's width and height; the dimension
	 * dialog also shows them in its labels.
	 */
	private static final int MAX_W = 500;
	private static final int MAX_H = 500;
	
	/**
	 * Not final and static, so every editor instance shares them. setCellDimension overwrites them
	 * and puts back 140 by 100 when the input is rejected. The editing size starts at three times
	 * the cell, 420 by 300 for the defaults.
	 */
	private static int CELL_W = 140;
	private static int CELL_H = 100;
	private static int EDITING_CELL_W = 3*CELL_W;
	private static int EDITING_CELL_H = 3*CELL_H;
	private static final int HEADER_H=20;
	
	/**
	 * Shared size objects that Cells and Columns read when they are built. setCellDimension
	 * replaces them and resizes the panels already in the grid, so any panel created later picks
	 * up the new size.
	 */
	private static Dimension HEADER_DIMENSION = new Dimension(CELL_W,HEADER_H);
	private static Dimension NORMAL_DIMENSION = new Dimension(CELL_W,CELL_H);
	private static Dimension EDITING_DIMENSION = new Dimension(EDITING_CELL_W, EDITING_CELL_H);
	
	public static final Color RGB_0_128_255 = new Color(0,128,255);
	public static final Color RGB_150_250_255 = new Color(150,250,255);
	public static final Color RGB_190_220_240 = new Color(190,220,240);
	public static final Color RGB_220_230_255 = new Color(220,230,255);
	public static final Color RGB_220_240_255 = new Color(220,240,255);
	public static final Color RGB_255_255_128 = new Color(255,255,128);
	public static final Color BG_255_255_240 = new Color(255,255,240);
	public static final Color BG_125_125_255 = new Color(125,125,255); 
	/**
	 * Background of the active cell's tree or empty panel, and of a selected column header; the
	 * inactive color is what setStatus(false) puts back.
	 */
	public static final Color ACTIVE_BG_COLOR = RGB_220_230_255; 
	public static final Color INACTIVE_BG_COLOR = Color.WHITE; 
	
	/**
	 * Values of Cell.cellType: the state cell sits in column 0 of each grid row, and every other
	 * cell in that row is a transition instance cell, whether or not an instance exists yet.
	 */
	private static final int STATE_CELL = 1;
	private static final int TRANSITION_INSTANCE_CELL = 2;
	/**
	 * Child positions of the three group nodes under the FSM tree root, fixed by populateNode.
	 * dispatch, the renderer, selectFSMTreeNode and actionPerformed reach a group by these
	 * indices, so the insert order in populateNode must match. SEMANTIC_PROPERTY_SET_INDEX (0) is
	 * also the position of the semantic property group under a transition instance's cell tree
	 * root.
	 */
	private static final int SEMANTIC_PROPERTY_SET_INDEX = 0;
	private static final int STATE_INDEX = 1;
	private static final int TRANSITION_INDEX = 2;
	
	/**
	 * Prefixes that ObjectNameLabel puts before an object's name, e.g. "Next State: " followed by
	 * the target state's name.
	 */
	public static final String NEXT_STATE = "Next State: ";
	public static final String OVERRIDE_PROPERTY_OF = "Override Property Of ";
	/**
	 * Labels of the group nodes. They are the nodes' String user objects, and the renderer and
	 * populateNode tell the groups apart by comparing with equals, so the three must differ.
	 */
	public static final String SEMANTIC_PROPERTY_SETS = ClassUtility.getCollectionString(SemanticPropertySet.class);
	public static final String STATES = "States";
	public static final String TRANSITIONS = "Transitions";
	public static final String SEMANTIC_PROPERTY = "Semantic Property";
	public static final String DATA_TYPE = "Data Type";
	public static final String DEFAULT_VALUE = "Default Value";
	public static final String OVERRIDE_VALUE = "Override Value";
	
	/**
	 * Column order of the override table. doSave reads column 0 as the SemanticProperty and column
	 * 3 as the override value, and only the last column is editable.
	 */
	private static final String [] EDITING_TB_COLUMNS = {SEMANTIC_PROPERTY,DATA_TYPE,DEFAULT_VALUE,OVERRIDE_VALUE};
	/**
	 * Column order of the propagation table; doSaveDefinitionTable and getCellEditor read the
	 * columns by these positions 0 to 4.
	 */
	private static final String [] PROPAGATION_TB_COLUMNS = {"Object Type","Ignore Flag","Expression","Relationship Name","Transition Name"};
	/**
	 * Columns of the one-row exit expression table: the expression and the transitions chosen for
	 * the true and false results.
	 */
	private static final String [] EXIT_EXPRESSION_TB_COLUMNS = {"Exit Expression","True Transition Name","False Transition Name"};

	/**
	 * The edited model. It is null until setObject is given one; canDrop checks for null, but most
	 * toolbar actions dereference it directly.
	 */
	private FlexibleStateModel flexibleStateModel;
	/**
	 * Holds both the IEditEventListener and the ISelectEventListener registrations, kept apart by
	 * the class key given to add and remove.
	 */
	private EventListenerList m_listeners = new EventListenerList();
	private JToolBar toolBar;
	private JButton tbClose;
	private JButton setCellDimensionBt;
    /*package*/JButton addStateBt;
    /*package*/JButton addTransitionBt;
    /*package*/JButton addPropToStateOrTranInsBt;
    /*package*/JButton addPropSetToFSMBt;
    /*package*/JButton editOverridePropBt;
    /*package*/JButton editPropagationBt;
    /*package*/JButton editExpressionBt;
    /*package*/JButton removeBt;
    
    /**
     * Single-selection tree of the model. Its root's three children are the group nodes at the
     * *_INDEX positions.
     */
    private JTree fsmTree;
    private JPanel treePanel;
    private JScrollPane treeScrollPane;
    
    private JTabbedPane tabbedPane;
    private JPanel staPanel;
    private JScrollPane staScrollPane;
    /**
     * Editor on the second tab; setObject hands it the model and, when one exists, the model's STA
     * definition.
     */
    private StateTransitionAttributesEditor STAEditor;
    
    private JPopupMenu treePopupMenu;
    private JMenuItem fsmTreeAddPropertyItem;
    private JMenuItem removePropSetItem;
    /**
     * The State-by-Transition grid shown on the first tab.
     */
    private EditingPanel editingPn;
    
    /**
     * Frame whose horizontal split pane and editor tabs initForm rewires.
     */
    private EditFrame editFrame;
    /**
     * One card stack for all editors. Each editor adds its tree panel as a card named after its
     * model, and the stack listens to the frame's editor tabs to show the matching card.
     */
    private static StackPanel stackPanel = new StackPanel();
    
    /**
     * Static. The first editor on a frame finds the PropertyPane as the split pane's right
     * component and wraps it; later editors find the split pane there instead, skip that block and
     * reuse this reference.
     */
    private static PropertyPane propertyPane;
    
    /**
     * Loaded on first use by initializeStatefulObjects: the sorted FSMConfiguration objects
     * offered in the propagation table's object type column.
     */
    private Vector statefulObjects;
    /**
     * Maps an Integer object type to its FSMConfiguration, so a stored propagation definition can
     * show its configuration in column 0.
     */
    private HashMap objectType_FSMConfigMap;
    
    /**
     * Last value passed to controlButtons; the repaint override applies it again on every repaint.
     */
    private boolean buttonState;
    /**
     * True only while objectRefreshed runs setObject, which makes setObject rebuild the grid even
     * though the model is the same.
     */
    private boolean refreshing;
    
	/**
	 * One shared keyed-object editor for override cells; getObjectEditor creates it lazily and
	 * resets its type on each call.
	 */
	KeyedCellEditor objectEditor;

	/**
	 * Card stack placed above the property pane. Each card is one editor's tree panel, keyed by
	 * the model's name.
	 */
	static class StackPanel extends JPanel implements ChangeListener {
		StackPanel() {
			super(new CardLayout());
		}
		/**
		 * Runs when the frame's editor tabs change. If the selected tab is an FSM editor, it shows
		 * that editor's tree card and applies that editor's visibility rule for the right-hand
		 * pane.
		 */
		public void stateChanged(ChangeEvent changeEvt) {
			Object source = changeEvt.getSource();
			if (source instanceof JTabbedPane) {
				Component selComponent = ((JTabbedPane) source).getSelectedComponent();
				if ( selComponent != null && selComponent instanceof FlexibleStateModelEditor_v2) {
					FlexibleStateModelEditor_v2 editor = (FlexibleStateModelEditor_v2)selComponent;
					if (editor!=null && (editor.flexibleStateModel!=null)) {
						// The card name must equal the name used in setObject's stackPanel.add. A
						// card added under a model's old name is not found under the new one.
						CardLayout cardLayout = (CardLayout) stackPanel.getLayout();
						cardLayout.show(stackPanel,editor.flexibleStateModel.getName());
					}
					// Shows or hides the right-hand pane to match which inner tab the newly shown
					// editor has selected.
					editor.repaintEditFrame();
				}
			}
		}
	}
	
	/**
	 * editFrame must be set before initForm, because initForm reads the frame's split pane and
	 * editor tabs.
	 */
	public FlexibleStateModelEditor_v2(EditFrame editFrame) {
		super();
		this.editFrame = editFrame;
		initForm();
	}

	/**
	 * Builds the toolbar, tree, tabs and menus, and places the card stack above the property pane.
	 * Every button and menu item routes to actionPerformed, which tells them apart by the event
	 * source.
	 */
	private void initForm(){
		
		// The buttons are created before the toolbar is filled; controlButtons later toggles all
		// except close and add-set.
		toolBar = new JToolBar();
		tbClose = new ToolBarButton("images/btnClose.gif");
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(this);
		addStateBt = new ToolBarButton("images/btnAddState.gif");
		addStateBt.setToolTipText("Add New State");
		addStateBt.addActionListener(this);
		addTransitionBt = new ToolBarButton("images/btnAddTransition.gif");
		addTransitionBt.setToolTipText("Add New Transition");
		addTransitionBt.addActionListener(this);
		addPropToStateOrTranInsBt = new ToolBarButton("images/btnNewProperty.gif");
		addPropToStateOrTranInsBt.setToolTipText("Add Semantic Property to State or Transition Instance");
		addPropToStateOrTranInsBt.addActionListener(this);
		addPropSetToFSMBt = new ToolBarButton("images/addSemanticPropertySet.gif");
		addPropSetToFSMBt.setToolTipText("Add Semantic Property Set to FSM");
		addPropSetToFSMBt.addActionListener(this);
		editExpressionBt = new ToolBarButton("images/btnSmartEdit.gif");
		editExpressionBt.setToolTipText("Edit State Exit Expression");
		editExpressionBt.addActionListener(this);
		setCellDimensionBt = new ToolBarButton("images/btnDimensionConfiguration.gif");
		setCellDimensionBt.setToolTipText("Configure Cell Dimension");
		setCellDimensionBt.addActionListener(this);
		editOverridePropBt = new ToolBarButton("images/btnEditFilter.gif");
		editOverridePropBt.setToolTipText("Edit Override Properties");
		editOverridePropBt.addActionListener(this);
		editPropagationBt =new ToolBarButton("images/btnValidate.gif");
		editPropagationBt.setToolTipText("Configure Transition Propagation");
		editPropagationBt.addActionListener(this);
		removeBt = new ToolBarButton("images/btnDelete.gif");
		removeBt.setToolTipText("Remove Selected Object");
		removeBt.addActionListener(this);

		
		// Not floatable, so the toolbar stays fixed above the grid.
		toolBar.setFloatable(false);
		toolBar.add(addPropSetToFSMBt);
		toolBar.addSeparator();
		toolBar.add(addStateBt);
		toolBar.addSeparator();
		toolBar.add(addTransitionBt);
		toolBar.addSeparator();
		toolBar.add(addPropToStateOrTranInsBt);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(editOverridePropBt);
		toolBar.addSeparator();
		toolBar.add(editPropagationBt);
		toolBar.addSeparator();
		toolBar.add(editExpressionBt);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(removeBt);
		toolBar.addSeparator();
		toolBar.add(setCellDimensionBt);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		// FSM Tree
		fsmTree = new JTree();
		// Root handles show so the three group nodes can be expanded even though the root is
		// visible.
		fsmTree.setShowsRootHandles(true);
		// Single selection keeps getSelectionPath to the one node that the popup actions and the
		// remove flow act on.
		fsmTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		fsmTree.addMouseListener(new TreeMouseAdapter());
		fsmTree.setCellRenderer(new FSMTreeCellRenderer());
		// Drops on the tree and on its scroll pane, including the blank area below the last row,
		// both go to the outer drop method.
		fsmTree.setDropTarget(new DropTarget(fsmTree,new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				FlexibleStateModelEditor_v2.this.drop(dtde);
			}
		}));
		// The editor listens to its own tree. selectFSMTreeNode and unSelectNodeForDeletion take
		// this listener off while they move the selection in code.
		fsmTree.addTreeSelectionListener(this);
		
		treeScrollPane = new JScrollPane(fsmTree);
		// A drop on the scroll pane's blank area is handled the same way as a drop on the tree.
		treeScrollPane.setDropTarget(new DropTarget(treeScrollPane,new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				FlexibleStateModelEditor_v2.this.drop(dtde);
			}
		}));
		// This panel, not the tree, is the card that setObject adds to the shared stack and that
		// doClose removes.
		treePanel = new JPanel(new BorderLayout());
		treePanel.add(treeScrollPane);
		
		// The grid is scrolled inside the FSM Editor tab, under the toolbar.
		editingPn = new EditingPanel();
		setLayout(new BorderLayout());
		
		// FSM Editor
		JPanel fsmPane = new JPanel();
		fsmPane.setLayout(new BorderLayout());
		fsmPane.add(toolBar, BorderLayout.NORTH);
		fsmPane.add(new JScrollPane(editingPn), BorderLayout.CENTER);
	
		tabbedPane = new JTabbedPane();
		// Switching between the FSM and STA tabs shows or hides the right-hand pane through
		// repaintEditFrame.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				FlexibleStateModelEditor_v2.this.repaintEditFrame();
			}
		});
		tabbedPane.addTab("FSM Editor", fsmPane);
		
		// STA Editor tab
		staPanel = new JPanel(new BorderLayout());
		// The STA editor gets its model only in setObject.
		STAEditor = new StateTransitionAttributesEditor();
		staScrollPane = new JScrollPane(STAEditor);
		staPanel.add(staScrollPane);
		tabbedPane.addTab("STA Editor", staPanel);
		
		add(tabbedPane, BorderLayout.CENTER);

		// Menu
		fsmTreeAddPropertyItem = new JMenuItem("Add To");
		// Both popup items are handled in actionPerformed; TreeMouseAdapter fills the popup on
		// each right click.
		fsmTreeAddPropertyItem.addActionListener(this);
		removePropSetItem = new JMenuItem("Remove");
		removePropSetItem.addActionListener(this);
		// Popup for the FSM tree; its items are chosen per click.
		treePopupMenu = new JPopupMenu();

		// put the FSMTree stack above the property pane
		Component rightComponent = editFrame.hSplitPane.getRightComponent();
		// Only the first editor on a frame finds the PropertyPane here. After the wrap the right
		// component is the split pane, so this block runs once per frame.
		if (rightComponent instanceof PropertyPane) {
			propertyPane = (PropertyPane) rightComponent;
			JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			vSplitPane.setTopComponent(stackPanel);
			vSplitPane.setBottomComponent(propertyPane);
			// Splits the right side evenly between the tree cards and the property pane, and
			// resize weight 0.5 keeps the split even when the frame is resized.
			vSplitPane.setDividerLocation(0.5);
			vSplitPane.setResizeWeight(0.5);
			vSplitPane.setOneTouchExpandable(true);
			editFrame.hSplitPane.setRightComponent(vSplitPane);
			// Gives the center area 90 percent of the width, both now and on resize.
			editFrame.hSplitPane.setDividerLocation(0.9);
			editFrame.hSplitPane.setResizeWeight(0.9);
			// stackPanel follows the frame's editor tabs so the visible tree card matches the
			// selected editor.
			editFrame.editorPane.addChangeListener(stackPanel);
		}
	}
	
	/**
	 * Applies the last button state on every repaint so repaint cannot undo controlButtons. If the
	 * buttons are not yet built, the exception is dropped and painting goes on.
	 */
	public void repaint() {
		try {
			controlButtons(buttonState);
		} catch (Exception e) {}
		super.repaint();
	}
	
	/**
	 * With the FSM Editor tab (0) selected, the right-hand pane is made visible and set again on
	 * the split pane; with the STA Editor tab (1) selected it is hidden. Any other index changes
	 * nothing.
	 */
	private void repaintEditFrame() {
		Component component = editFrame.hSplitPane.getRightComponent();
		int selectedIndex = tabbedPane.getSelectedIndex();
		if (selectedIndex==0) {
			component.setVisible(true);
			editFrame.hSplitPane.setRightComponent(component);
		}
		else if (selectedIndex==1) {
			component.setVisible(false);
		}
	}
	
	/**
	 * Repaints the top-level tree view when the first component of the parent frame's content pane
	 * is a Buildtime. If the frame cannot be found, the failure is dropped and nothing repaints.
	 */
	private void repaintTopLevelTree() {
		try {
			JFrame parentFrame = CommonUI.getParentFrame(this);
			// Relies on the Buildtime being the content pane's first child; any other layout gives
			// no repaint.
			Component mustBeBuildtime = parentFrame.getContentPane().getComponent(0);
			if ( mustBeBuildtime instanceof Buildtime ) {
				Buildtime buildTime = (Buildtime)mustBeBuildtime;
				buildTime.tView.repaint();
			}
		} catch (Exception any) {}
	}

	/**
	 * Converts the transfer to an object and accepts it only when canDrop agrees, then hands it to
	 * doDrop. Rejected drops never reach the model, and any exception is sent to the event log.
	 */
	public void drop(DropTargetDropEvent evt) {
		try {
         Object data = TransferableAdapter.toObject(evt.getTransferable());
         // Checked before acceptDrop so that an unsupported drop is rejected rather than accepted
         // and then ignored.
         if (this.canDrop(data)) {
            evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            doDrop(data);
            evt.dropComplete(true);
         } else {
            evt.rejectDrop();
         }
		} catch (Exception exc) {
			EventLog.dispatchException(exc, this, "drop(...)");
		}
	}
	
	/**
	 * Determines whether or not this component can drop the object type.
	 */
	private boolean canDrop(Object dropInObj) {
      // Nothing can be dropped until setObject has given the editor a model.
      if (flexibleStateModel == null) return false;
		return (dropInObj instanceof SemanticPropertySet);
	}
	
	/**
	 * Adds a dropped SemanticPropertySet to the edited model.
	 */
	private void doDrop(Object dropInObj) throws Exception {
		// Goes through the model. The new tree node comes from dispatch handling the model's
		// CLIENTOBJECT_ADDED event, not from here.
		if (dropInObj instanceof SemanticPropertySet) {
         flexibleStateModel.addSemanticPropertySet((SemanticPropertySet) dropInObj);
      }
	}
	
	/**
	 * Runs for user selection changes in the FSM tree. Code-driven changes run with this listener
	 * removed.
	 */
	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
		// on FSMTree changes
		Object selObj = onFSMTreeSelectionChanged();
		// The selected node's user object comes back, or null when nothing is selected, and only
		// then is the grid synced.
		if ( selObj!=null ) {
			updateEditingPnOnFSMTreeSelectionChanged(selObj);
		}
	}
	
	/**
	 * Registered on the model in setObject; property changes of the model need no action here.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}
	
	/**
	 * Notifies the edit listeners in reverse registration order. For event type 16, which the
	 * close paths send, it then shows the tree card of the model whose name is in the property
	 * sheet.
	 */
	private void invoke(EditEvent editEvt) {
		// EventListenerList returns only the listeners registered under the IEditEventListener
		// key.
		EventListener[] listeners =  m_listeners.getListeners(IEditEventListener.class);
			for (int i = listeners.length - 1; i >= 0; i -= 1)
				((IEditEventListener) listeners[i]).onEditEvent(editEvt);
		// Event type 16 comes from doClose and the close button. After listeners have handled it,
		// the property sheet may show a different model, and this block points the card stack at
		// it.
		if (editEvt.getType() == 16) {
			String visibleFSMName = null;
			PropertySheetTable table = propertyPane.getPropertySheetPanel().getTable();
			PropertySheetTableModel model = table.getSheetModel();
			// Stops at the first row named "name". If there is no such row, visibleFSMName stays
			// null and the shown card is unchanged.
			for (int rr = 0; rr < model.getRowCount(); rr++) {
				String propName = model.getPropertySheetElement(rr).getName();
				if (propName.equals("name")) {
					visibleFSMName = model.getPropertySheetElement(rr).getProperty().getValue().toString(); break;
				}
			}
			// The value's toString must match a card name given in setObject; CardLayout ignores
			// an unknown name.
			if ( visibleFSMName!=null ) {
				CardLayout cardLayout = (CardLayout) stackPanel.getLayout();
				cardLayout.show(stackPanel,visibleFSMName);
			}
			return;
		}
	}

	/**
	 * Same reverse-order delivery as for edit events, using the ISelectEventListener key.
	 */
	private void invoke(SelectEvent selectEvt) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

		for (int i = listeners.length - 1; i >= 0; i -= 1)
			((ISelectEventListener) listeners[i]).onSelectEvent(selectEvt);

	}
	
	/**
	 * Removes this editor's tree card from the shared stack before sending the close event, so the
	 * card shown afterwards belongs to another editor.
	 */
	private void doClose() {
		// Removing a component that is not in the stack changes nothing.
		stackPanel.remove(treePanel);
		invoke(new EditEvent(getObject(), 16));
	}
	
	/**
	 * Returns the selected node's user object, or null when there is no selection; group nodes
	 * return their String label. It fires a select event for model objects and, for a State or
	 * Transition, passes the model's message pack key and the object's message id to the messageId
	 * property editor.
	 */
	private Object onFSMTreeSelectionChanged() {
		TreePath selPath = fsmTree.getSelectionPath();
		if ( selPath == null ) {
			return null;
		}
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
		Object selNodeUserObj = selNode.getUserObject();
		// Group labels are Strings, so clicking a group node sends no select event.
		if (selNodeUserObj instanceof FlexibleStateModel || 
			selNodeUserObj instanceof SemanticProperty || 
			selNodeUserObj instanceof SemanticPropertySet|| 
			selNodeUserObj instanceof State|| 
			selNodeUserObj instanceof Transition) {
			invoke(new SelectEvent(selNodeUserObj));
		}
		// Only States and Transitions have a messageId that the property sheet editor needs to
		// resolve.
		if (selNodeUserObj instanceof State|| 
			selNodeUserObj instanceof Transition) {
			// pass the message pack to the editor of the 'messageId' property
			PropertySheetPanel propSheetPn = propertyPane.getPropertySheetPanel();
			// The properties are read from the sheet as it is when the select event returns.
			Property [] properties = propSheetPn.getProperties();
			String currentMsgId = null;
			if ( selNodeUserObj instanceof State ) {
				currentMsgId = ((State)selNodeUserObj).getMessageId();
			}
			if ( selNodeUserObj instanceof Transition ) {
				currentMsgId = ((Transition)selNodeUserObj).getMessageId();
			}
			// Every property named "messageId" gets the key; properties whose editor is not an
			// FSMMessageIDEditor are skipped.
			for ( int pp=0;pp<properties.length;pp++ ) {
				if ( properties[pp].getName().equals("messageId") ) {
					// The editor comes from the sheet's editor factory for this property; only an
					// FSMMessageIDEditor takes the message pack key.
					PropertyEditor editor = propSheetPn.getEditorFactory().createPropertyEditor( properties[pp] );
					if ( editor instanceof FSMMessageIDEditor ) {
						((FSMMessageIDEditor)editor).setMessagePackKey(flexibleStateModel.getMessagePackKey(), currentMsgId);
					}
				}
			}
			return selNodeUserObj;
		}
		return selNodeUserObj;
	}
	
	/**
	 * Mirrors a tree selection in the grid. A State activates the state cell of its row, and any
	 * other selection clears the active cell.
	 */
	private void updateEditingPnOnFSMTreeSelectionChanged(Object selNodeUserObj) {
		if ( selNodeUserObj instanceof State  ) {
			// Finds the row by State.equals. The row's cell name is then used to activate it,
			// because setActiveCell works by name.
			Cell aStateCellOnEditingPn = editingPn.findStateCellByState((State)selNodeUserObj);
			if ( aStateCellOnEditingPn!=null ) {
				editingPn.setActiveCell(aStateCellOnEditingPn.getName());
			}
			else {
				EventLog.Write("===== No State Cell contains State " + ((State)selNodeUserObj).getName());
			}
		}
		else {
			// A transition, property set or group selection leaves no cell active, so the remove
			// button falls back to a selected column.
			editingPn.clearActiveCell();
		}
	}

	/**
	 * Selects the root node if the node of the object to be removed is selected.
	 */
	private void unSelectNodeForDeletion(Object toBeRemovedUserObj) {
		// With the listener off, moving the selection to the root does not call valueChanged,
		// which would send a select event and reset the grid's active cell.
		fsmTree.removeTreeSelectionListener(this);
		TreePath selPath = fsmTree.getSelectionPath();
		if ( selPath!=null ) {
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			Object selNodeUserObj = selNode.getUserObject();
			// Compares by toString, so a selected node whose object shows the same text as the
			// object being removed also moves the selection to the root.
			if ( selNodeUserObj.toString().equals(toBeRemovedUserObj.toString()))  {
				FSMTreeNode rootNode = (FSMTreeNode)(((DefaultTreeModel)fsmTree.getModel()).getRoot());
				fsmTree.setSelectionPath(new TreePath(rootNode));
			}
		}
		fsmTree.addTreeSelectionListener(this);
	}
	
	/**
	 * Selects the tree node of a State or Transition to match the grid. Other types leave
	 * childCount at 0, so nothing is selected.
	 */
	private void selectFSMTreeNode(Object treeNodeUserObj) {
		// Without this, setActiveCell would call selectFSMTreeNode, whose selection would call
		// valueChanged and then setActiveCell again.
		fsmTree.removeTreeSelectionListener(this);
		FSMTreeNode rootNode = (FSMTreeNode)(((DefaultTreeModel)fsmTree.getModel()).getRoot());
		FSMTreeNode groupNode = null;
		int childCount = 0;
		// States are looked up only in the group at STATE_INDEX and transitions only in the group
		// at TRANSITION_INDEX.
		if ( treeNodeUserObj instanceof State ) {
			groupNode = (FSMTreeNode)rootNode.getChildAt(STATE_INDEX);
			childCount = groupNode.getChildCount();
		}
		else if ( treeNodeUserObj instanceof Transition ) {
			groupNode = (FSMTreeNode)rootNode.getChildAt(TRANSITION_INDEX);
			childCount = groupNode.getChildCount();
		}
		for (int cc = 0; cc < childCount; cc++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) groupNode.getChildAt(cc);
			// Matches by the user objects' toString, so the first child whose name equals the
			// target's is selected.
			if (childNode.getUserObject().toString().equals(treeNodeUserObj.toString())) {
				TreePath treePath = new TreePath(new Object[]{rootNode,groupNode,childNode});
				fsmTree.setSelectionPath(treePath);
				// Called by hand because the listener is off. It still sends the select event and
				// message pack key, but it does not sync the grid.
				onFSMTreeSelectionChanged();
				break;
			}
		}
		fsmTree.addTreeSelectionListener(this);
	}
	
	/**
	 * Adds the property set of each given tree path to the model. Paths that end on anything other
	 * than a set are skipped.
	 */
	void addSemPropSets(TreePath[] semPropSets) {
		for ( int ss=0;ss<semPropSets.length;ss++ ) {
			TreePath aPath = semPropSets[ss];
			Object isItSemPropSet = ((DefaultMutableTreeNode)aPath.getLastPathComponent()).getUserObject();
			if ( isItSemPropSet instanceof SemanticPropertySet ) {
				try {
					flexibleStateModel.addSemanticPropertySet((SemanticPropertySet)isItSemPropSet);
				} catch ( Exception any) {
					// A failed add shows its message and the loop goes on with the remaining
					// paths.
					JOptionPane.showMessageDialog(this,any.getMessage());
				}
			}
		}
	}
	
	/**
	 * One handler for the toolbar buttons and the FSM tree popup items, chosen by comparing the
	 * event source. Changes to states, transitions and sets go through the model, whose events
	 * update the tree and grid in dispatch.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object evtSrc = evt.getSource();
		if ( evtSrc.equals(addStateBt) ) {
			flexibleStateModel.addNewState();
		}
		else if ( evtSrc.equals(addTransitionBt) ) {
			flexibleStateModel.addNewTransition();
		}
		else if ( evtSrc.equals(addPropToStateOrTranInsBt) ) {
			// Properties can only be added to the active cell. The selector gets the sets now
			// listed in the tree, and a filter value of 1 for a state cell or 2 for a transition
			// instance cell.
			if ( editingPn.activeCell!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)(((DefaultTreeModel)fsmTree.getModel()).getRoot());
				FSMTreeNode semPropSetGroupNode = (FSMTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
				// Collected from the tree's set group, so only the sets already added to this
				// model are offered.
				Vector spSets = new Vector();
				for ( int cc=0;cc<semPropSetGroupNode.getChildCount();cc++ ) {
					spSets.add(((DefaultMutableTreeNode)semPropSetGroupNode.getChildAt(cc)).getUserObject());
				}
				// The filter value tells the selector which cell type it serves: 1 for a state
				// cell, 2 otherwise.
				short filterValue = 0;
				if ( editingPn.activeCell.cellType == STATE_CELL  ) {
					filterValue = 1;
				}
				else {
					filterValue = 2;
				}
				// The selector is built with the active cell and may select multiple properties.
				SemanticPropertySelector selector = new SemanticPropertySelector(editingPn.activeCell,
																				spSets,
																				"Select Semantic Property",
																				true // multiple 
																				, filterValue);
				selector.setVisible(true);
			}
			else {
				JOptionPane.showMessageDialog(this,"Please select a cell");
			}
		}
		else if ( evtSrc.equals(addPropSetToFSMBt) ) {
			// get cached SemPropSets 
			Vector spSets = flexibleStateModel.getServerImpl().getSemanticPropertySetManager().getSavedSemPropSets();
			// A null or empty list shows a message instead of opening an empty selector.
			if ( spSets!=null && spSets.size()>0 ) {
				SemanticPropertySelector selector = new SemanticPropertySelector(this,spSets,
                        "Select Semantic Property Set",
                        false, // not multiple 
                        (short)0); 
				selector.setVisible(true);
			}
			else {
				JOptionPane.showMessageDialog(this,"No Semantic Property Set loaded yet");
			}
		}
		else if (evtSrc.equals(fsmTreeAddPropertyItem)) {
			// The selected node is expected to hold a SemanticProperty; it is added to the active
			// cell, if there is one.
			TreePath selPath = fsmTree.getSelectionPath();
			if ( selPath!=null ) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
				// Casts without a check, so a node of another type throws ClassCastException.
				SemanticProperty semProp = (SemanticProperty)selNode.getUserObject();
				editingPn.addSemanticPropertyToCell(semProp);
			}
		}
		else if ( evtSrc.equals(removePropSetItem) ) {
			TreePath selPath = fsmTree.getSelectionPath();
			if ( selPath!=null ) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
				Object selNodeUserObj = selNode.getUserObject();
				// A set whose property keys are used by any cell is kept. The removal itself
				// happens through the model, and its CLIENTOBJECT_REMOVED event updates the tree.
				if ( editingPn.isPropertySetInUsed((SemanticPropertySet)selNodeUserObj))  {
					JOptionPane.showMessageDialog(this, "SemanticPropertySet has properties used by State or \nTransitionInstance cannot be removed from FlexibleStateModel");					
				}
				else {
					//Node will NOT be selected
					unSelectNodeForDeletion((SemanticPropertySet)selNodeUserObj);
					// The tree node goes away when dispatch receives the model's
					// CLIENTOBJECT_REMOVED for this set.
					flexibleStateModel.removeSemanticPropertySet((SemanticPropertySet)selNodeUserObj);
				}
			}
		}
		else if ( evtSrc.equals(tbClose) ) {
			// Sends event type 16 through invoke, which then updates the shown tree card from the
			// property sheet.
			invoke(new EditEvent(getObject(), 16));
		}
		else if ( evtSrc.equals(setCellDimensionBt) ) {
			// The dialog is modal; its OK button calls setCellDimension and closes only if the
			// values are accepted.
			CellDimensionDialog inputDialog = new CellDimensionDialog(this);
			inputDialog.setVisible(true);
		}
		else if ( evtSrc.equals(editOverridePropBt) ) {
			// Needs an active cell that has a property tree. A transition instance cell also needs
			// its instance, which is the owner whose overrides are edited.
			if ( !(editingPn.activeCell==null||editingPn.activeCell.cellPropertyTree==null) ) {
				if ( editingPn.activeCell.cellType == STATE_CELL ) {
					editingPn.activeCell.editOverrideProperty(editingPn.activeCell.cellState);
				}
				else if (editingPn.activeCell.cellType == TRANSITION_INSTANCE_CELL ) {
					if ( editingPn.activeCell.cellTransInstance!=null )
						editingPn.activeCell.editOverrideProperty(editingPn.activeCell.cellTransInstance);
				}
			}
		}
		else if (evtSrc.equals(editPropagationBt)) {
			// Propagation definitions belong to a transition instance, so a cell without one is
			// ignored.
			if ( !(editingPn.activeCell==null||editingPn.activeCell.cellTransInstance==null) ) {
				editingPn.activeCell.editPropagationDefinition();
			}
		}
		else if ( evtSrc.equals(removeBt)) {
			// The active cell takes priority; with no active cell the first selected column is
			// used.
			Object target = editingPn.getSelectedTarget();
			if ( target!=null ) {
				// A selected column means a Transition and its whole column of cells is removed.
				if ( target instanceof Column) {
					Column selColumn =(Column)target;
					// colObject is set from the Column's constructor argument; the null check
					// covers a column built with a null transition.
					Transition toBeRemovedTransition = selColumn.colObject;
					if ( toBeRemovedTransition!=null ) {
						// the column and all its cells are removed together
						unSelectNodeForDeletion(toBeRemovedTransition);
						// The model refuses to remove a Transition that a TransitionInstance still
						// refers to. Only on success is the column removed from the grid, and
						// removeTransition removes the selected column, the same one found above.
						boolean transitionRemoved = flexibleStateModel.removeTransition(toBeRemovedTransition);
						if (transitionRemoved) {
							editingPn.removeTransition();
						}
						else {
							JOptionPane.showMessageDialog(this,"Transition " + toBeRemovedTransition.getName() + " cannot be removed (referenced by TransitionInstance.)");
						}
					}
					else {
						JOptionPane.showMessageDialog(this,"Select a Transition to remove");
					}
				}
				else if ( target instanceof Cell) {
					Cell selCell =(Cell)target;
					// The remove call goes through the active cell, which is the same object as
					// selCell because getSelectedTarget returned it.
					if ( selCell.cellType == TRANSITION_INSTANCE_CELL ) {
						if ( selCell.cellTransInstance!=null ) {
							// Removes the instance from the model and empties the cell, so it can
							// receive a new instance.
							editingPn.activeCell.removeTransitionInstance();
						}
					}
					else if ( selCell.cellType == STATE_CELL ) {
						// The state cell is the active cell, so its cellState is the row's State.
						State toBeRemovedState = editingPn.activeCell.cellState;
						unSelectNodeForDeletion(toBeRemovedState);
						boolean stateWasRemoved = flexibleStateModel.removeState(toBeRemovedState);
						if ( stateWasRemoved ) {
							// After the default state is removed the model may have none left, and
							// then the property pane is refreshed.
							if (flexibleStateModel.getDefaultState()==null) {
								propertyPane.refresh();
							}
							editingPn.removeState(toBeRemovedState);
						}
						else {
							JOptionPane.showMessageDialog(this,"State " + toBeRemovedState.getName() + " cannot be removed (referenced by TransitionInstance.)");
						}
					}
				}
			}
		}
		else if ( evtSrc.equals(editExpressionBt ) ) {
			// Exit expressions belong to States, so only an active state cell opens the table.
			if (editingPn.activeCell!=null && editingPn.activeCell.cellType == STATE_CELL ) {
				editingPn.activeCell.editExitExpression();
			}
		}
	}
	
	/**
	 * May be null; dispatch and the status handlers pass this back into setObject to rebuild.
	 */
	public Object getObject() {
		return flexibleStateModel;
	}

	/**
	 * The editing panel is rebuilt unless the same model is set again outside of a refresh.
	 */
	public void setObject(Object object) {
		// True means the grid is emptied and rebuilt from the model's states, transitions and
		// instances.
		boolean needCleanup = true;
		// remove listener from last FlexibleStateModel
		if (flexibleStateModel instanceof FlexibleStateModel) {
			// Detaches the three listeners from the previous model before anything else, so events
			// from it no longer reach this editor.
			flexibleStateModel.removePropertyChangeListener(this);
			flexibleStateModel.removeClientObjectListener(this);
			flexibleStateModel.removeKeyedStatusListener(this);
			// Given the same model again, the grid is rebuilt only during a refresh. A save or a
			// generic dispatch event keeps the grid, its active cell and any open editing table,
			// while the tree is still rebuilt below.
			if (flexibleStateModel!=null&&(object!=null&&object instanceof FlexibleStateModel)&&
				((FlexibleStateModel)object).equals(flexibleStateModel)) {
				// same model again
				needCleanup = refreshing;
			}
		}
		// A non-null object that is not a FlexibleStateModel throws ClassCastException here.
		flexibleStateModel = (FlexibleStateModel) object;
		// From here on the model is not null, so the card, tree and STA tab are rebuilt for it.
		if ( flexibleStateModel!=null ) {
			// Adds the tree panel as a card under the model's name and shows it. The card name
			// must match what StackPanel and invoke later look up.
			stackPanel.add(treePanel,flexibleStateModel.getName());
			CardLayout cardLayout = (CardLayout) stackPanel.getLayout();
			cardLayout.show(stackPanel,flexibleStateModel.getName());
			
			// The tree is rebuilt every time, even when the grid is kept. The root node's
			// setUserObject subscribes it to the model's name changes.
			FSMTreeNode rootNode = new FSMTreeNode(flexibleStateModel);
			fsmTree.setModel(new DefaultTreeModel(rootNode));
			// Called after setModel because populateNode inserts through the tree's current model.
			rootNode.populateNode(flexibleStateModel);
			fsmTree.expandPath(new TreePath(rootNode));
			// Order matters: states come first so that each added transition column gets a cell in
			// every state row, and instances come last because their cells are found by the name
			// "state-transition".
			if ( needCleanup ) {
				// Removes every column and state row, leaving only the header cell.
				editingPn.cleanup();
				controlButtons(true);
				// A null list adds no rows.
				Vector existingStates = flexibleStateModel.getStates();
				if ( existingStates!=null ) {
					for ( int ss=0;ss<existingStates.size();ss++ ) {
						editingPn.addState((State)existingStates.get(ss));
					}
				}
				// Each transition becomes a header column plus one empty instance cell in each
				// state row added above.
				Vector existingTransitions = flexibleStateModel.getTransitions();
				if ( existingTransitions!=null ) {
					for ( int tt=0;tt<existingTransitions.size();tt++ ) {
						editingPn.addTransition((Transition)existingTransitions.get(tt));
					}
				}
				// Each instance is placed into the existing cell whose name matches its current
				// state and transition.
				Vector existingTransitionInstances = flexibleStateModel.getTransitionInstances();
				if ( existingTransitionInstances!=null ) {
					editingPn.populateTransitionInstanceCells(existingTransitionInstances);
				}
			}
			//设置Tab 2 - STA Editor
			STADefinition staDefinition = flexibleStateModel.getSTADefinition();
			// The STA editor always gets the model; it gets a definition only when the model has
			// one.
			if ( staDefinition==null ){
				STAEditor.setFSM(flexibleStateModel);
			}else if (staDefinition!=null){
				STAEditor.setFSM(flexibleStateModel);
				STAEditor.setObject(staDefinition);
			}
		}
		else {
			// With no model the tree is emptied; the grid keeps whatever it held.
			fsmTree.setModel(null);
		}
		// Listeners go onto the new model only after the rebuild. The instanceof test also skips
		// this when the model is null.
		if (flexibleStateModel instanceof FlexibleStateModel) {
			// add listener to freshly retrieve FlexibleStateModel
			flexibleStateModel.addKeyedStatusListener(this);
			flexibleStateModel.addClientObjectListener(this);
			flexibleStateModel.addPropertyChangeListener(this);
		}
	}

	/**
	 * Enables or disables the grid editing buttons together. The close button and add-set button
	 * are not in the list, so they stay enabled while a cell is editing.
	 */
	private void controlButtons(boolean status) {
		buttonState = status;
		addStateBt.setEnabled(buttonState);
	    addTransitionBt.setEnabled(buttonState);
	    addPropToStateOrTranInsBt.setEnabled(buttonState);
	    setCellDimensionBt.setEnabled(buttonState);
	    removeBt.setEnabled(buttonState);
	    editPropagationBt.setEnabled(buttonState);
	    editOverridePropBt.setEnabled(buttonState);
	    editExpressionBt.setEnabled(buttonState);
	}
	
	/**
	 * Mirrors model child events in the tree and grid, with the toolbar disabled while it works.
	 * Added sets, states and transitions gain nodes, and removed ones lose their tree nodes. The
	 * grid is trimmed by the remove flow in actionPerformed, not here.
	 */
	public void dispatch(ClientObjectEvent evt) {
		// Disabled for the duration; it is enabled again at the end of this method.
		controlButtons(false);
		// CLIENTOBJECT_ADDED: child added, CLIENTOBJECT_REMOVED: child removed
		if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_ADDED && evt.getChild() instanceof SemanticPropertySet)  {
			SemanticPropertySet semPropSet = (SemanticPropertySet)evt.getChild();
			FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
			FSMTreeNode semPropSetGroupNode = (FSMTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
			// addChildNode appends at the end and keeps the group expanded.
			FSMTreeNode semPropSetNode = semPropSetGroupNode.addChildNode(semPropSet);
			Vector semanticProperties = semPropSet.getSemanticProperties();
			// Lets the set node take property children.
			semPropSetNode.setAllowsChildren(true);
			for ( int pp=0;pp<semanticProperties.size();pp++ ) {
				SemanticProperty semProp = (SemanticProperty)semanticProperties.get(pp);
				semPropSetNode.addChildNode(semProp);
			}
		}
		else if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_REMOVED && evt.getChild() instanceof SemanticPropertySet) {
			// The removed set is matched by equals in removeChildNode, which also unhooks the
			// node's name listener.
			SemanticPropertySet removedSemanticPropertySet = (SemanticPropertySet)evt.getChild();
			if ( removedSemanticPropertySet!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
				FSMTreeNode semPropSetGroupNode = (FSMTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
				// The group is collapsed around the removal and expanded again so the tree redraws
				// with the new child count.
				TreePath treePath = new TreePath(new Object[]{rootNode,semPropSetGroupNode});
				fsmTree.collapsePath(treePath);
	    		semPropSetGroupNode.removeChildNode(removedSemanticPropertySet);
	    		fsmTree.expandPath(treePath);
			}
		}
		else if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_ADDED && evt.getChild() instanceof State ) {
			// A new State gets a tree node at the end of the States group and a new grid row at
			// the bottom.
			State newState = (State)evt.getChild();
			if ( newState!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
				FSMTreeNode stateGroupNode = (FSMTreeNode)rootNode.getChildAt(STATE_INDEX);
				// Tree first, then grid. Both append, so row order matches the order in the States
				// group.
				stateGroupNode.addChildNode(newState);
				// The new row gets an empty cell for each existing transition column.
				editingPn.addState(newState);								
			}
		}
		else if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_ADDED && evt.getChild() instanceof Transition ) {
			Transition newTransition = (Transition)evt.getChild();
			if ( newTransition!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
				FSMTreeNode transitionGroupNode = (FSMTreeNode)rootNode.getChildAt(TRANSITION_INDEX);
				transitionGroupNode.addChildNode(newTransition);
				editingPn.addTransition(newTransition);
			}
		}
		else if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_REMOVED && evt.getChild() instanceof State)  {
			// Only the tree node goes here. The grid row is removed by actionPerformed after the
			// model accepts the removal.
			State removedState = (State)evt.getChild();
			if ( removedState!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
				FSMTreeNode stateGroupNode = (FSMTreeNode)rootNode.getChildAt(STATE_INDEX);
				TreePath treePath = new TreePath(new Object[]{rootNode,stateGroupNode});
				fsmTree.collapsePath(treePath);
	    		// Matched by State.equals inside removeChildNode.
	    		stateGroupNode.removeChildNode(removedState);
	    		fsmTree.expandPath(treePath);
			}
		}
		else if ( evt.getID()==ClientObjectEvent.CLIENTOBJECT_REMOVED &&  evt.getChild() instanceof Transition )  {
			Transition removedTransition = (Transition)evt.getChild();
			if ( removedTransition!=null ) {
				FSMTreeNode rootNode = (FSMTreeNode)fsmTree.getModel().getRoot();
				FSMTreeNode transitionGroupNode = (FSMTreeNode)rootNode.getChildAt(TRANSITION_INDEX);
				TreePath treePath = new TreePath(new Object[]{rootNode,transitionGroupNode});
				fsmTree.collapsePath(treePath);
		    	transitionGroupNode.removeChildNode(removedTransition);
		    	fsmTree.expandPath(treePath);
			}
		}
		else if ( (evt.getID()==ClientObjectEvent.CLIENTOBJECT_ADDED && evt.getChild() instanceof TransitionInstance )	||
				  (evt.getID()==ClientObjectEvent.CLIENTOBJECT_REMOVED && evt.getChild() instanceof TransitionInstance ) ) {
			// nothing to do, the Cell manages its own TransitionInstance
		}
		else {
			// Any other event re-enters setObject with the same model. refreshing is false here,
			// so only the tree is rebuilt and the grid is kept.
			setObject(getObject());
		}
		// Enabled again even if a cell was in editing mode before the event arrived.
		controlButtons(true);
	}

	/**
	 * After a save the same model comes back, so the tree is rebuilt and the grid kept.
	 */
	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	/**
	 * refreshing makes setObject empty the grid and rebuild it from the refreshed model.
	 */
	public void objectRefreshed(KeyedStatusEvent e) {
		// Set only around this one call and cleared right after.
		refreshing = true;
		setObject(getObject());
		refreshing = false;
	}

	/**
	 * Detaches from the deleted model and empties the tree.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}

	/**
	 * Registrations are kept per listener class, so an object that implements both interfaces must
	 * be added through both overloads.
	 */
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}
	
	/**
	 * Returns the cached objects of a type. If the cache is empty it queries the server with a
	 * filter capped at 100 rows. Any failure is logged and an empty Vector is returned, so callers
	 * never get null from here.
	 */
	private Vector getAvailableObjectsOfType(Class type) {
		try {
			ObjectManager factory = flexibleStateModel.getServerImpl().getObjectManager(type);
			Vector result = (Vector)factory.getCachedObjects();
			// Only an empty cache triggers the server query, so a non-empty cache is returned as
			// it is.
			if (result.isEmpty()) {
				Filter filter = FilterSupport.createFilter(type, flexibleStateModel.getServerImpl());
				// At most 100 objects are fetched when nothing is cached.
				filter.setMaxRows(100);
				result = (Vector)factory.getObjects(filter);
			}
			return result;
		}
		catch (Exception x) {
			// The log entry names the type that failed to load.
			EventLog.logException(x, this, "getAvailableObjectsOfType(" + type.getName() + ")");
			return new Vector();
		}
	}
	
	/**
	 * Loads the FSMConfiguration list and the type-to-configuration map once per editor. A list
	 * that came back empty is loaded again on the next call.
	 */
	private void initializeStatefulObjects() {
		// Returns early only when an earlier load found at least one configuration.
		if ( statefulObjects!=null && statefulObjects.size()>0 )
			return;
		// Only FSMConfiguration objects go into the map below; other entries are skipped.
		Vector unsortedObjects = getAvailableObjectsOfType(FSMConfiguration.class);
		objectType_FSMConfigMap = new HashMap();
		for ( int mm=0;mm<unsortedObjects.size();mm++ ) {
			Object mustBeFSMConfiguration = unsortedObjects.get(mm);
			if ( mustBeFSMConfiguration instanceof FSMConfiguration ) {
				FSMConfiguration fsmConfig = (FSMConfiguration)mustBeFSMConfiguration;
				// Keyed by the object type wrapped as an Integer; a later configuration with the
				// same type replaces the earlier one.
				objectType_FSMConfigMap.put(new Integer(fsmConfig.getObjectType()), fsmConfig);
			}
		}
		// A null result from the sort is replaced by an empty Vector, which makes the next call
		// try again.
		statefulObjects = (Vector)Utility.sort(unsortedObjects);
		if (statefulObjects==null) {
			statefulObjects = new Vector();
		}
	}
	
	/**
	 * Sets icons by user object class and appends a child count to group nodes, e.g. "States (3)"
	 * for three states.
	 */
	class FSMTreeCellRenderer extends DefaultTreeCellRenderer {
		
		/**
		 * Calls super first so the default text, colors and selection look are set before the icon
		 * and text are changed.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Object userObject = null;
			if ( value instanceof FSMTreeNode ) {
				userObject = ((FSMTreeNode)value).getUserObject();
			}
			Icon icon = null;
			if (userObject instanceof FlexibleStateModel) {
				icon = IconFactory.getDefaultImage(FlexibleStateModel.class);
			}
			else if (userObject  instanceof SemanticPropertySet) {
				icon = IconFactory.getDefaultImage(SemanticPropertySet.class);
			}
			else if (userObject  instanceof SemanticProperty) {
				icon = IconFactory.getDefaultImage(SemanticProperty.class);
			}
			else if (userObject  instanceof State) {
				icon = IconFactory.getDefaultImage(State.class);
			}
			else if (userObject  instanceof Transition) {
				icon = IconFactory.getDefaultImage(Transition.class);
			}
			else if (userObject  instanceof String) {
				// The default text for a group node is its label, because FSMTreeNode.toString
				// falls back to the String user object.
				String text = getText();
				FSMTreeNode rootNode = (FSMTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
				// Group nodes are told apart by label, and the counts are read from the groups at
				// the fixed indices.
				if ( userObject.toString().equals(STATES) ) {
					FSMTreeNode stateGroupNode = (FSMTreeNode)rootNode.getChildAt(STATE_INDEX);
					setText( text +" ("+ stateGroupNode.getChildCount() + ")");
				}
				else if ( userObject.toString().equals(TRANSITIONS) ) {
					FSMTreeNode transitionGroupNode = (FSMTreeNode)rootNode.getChildAt(TRANSITION_INDEX);
					setText( text +" ("+ transitionGroupNode.getChildCount() + ")");
				}
				else if ( userObject.toString().equals(SEMANTIC_PROPERTY_SETS) ) {
					// Only the property sets group gets a folder icon; the other groups keep the
					// default one.
					icon = IconFactory.getFolderImage(SemanticPropertySet.class);
					FSMTreeNode semPropSetGroupNode = (FSMTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
					setText( text +" ("+ semPropSetGroupNode.getChildCount() + ")");
				}
			}
			// Nodes with no matching case keep the default icon from super.
			if (icon != null) {
				setIcon(icon);
			}
			return result;
		}
	}

	/**
	 * Tree node that listens to "name" changes of its AbstractClient user object and tells the
	 * tree model, so a renamed State or Transition is redrawn with its new label.
	 */
	class FSMTreeNode extends DefaultMutableTreeNode implements PropertyChangeListener {
		/**
		 * Uses the overriding setUserObject below, so the name listener is attached at
		 * construction.
		 */
		FSMTreeNode(Object object) {
			setUserObject(object);
		}
		/**
		 * Only "name" changes matter, since the label comes from the object's name.
		 */
		public void propertyChange(PropertyChangeEvent propEvt) {
			if ("name".equals(propEvt.getPropertyName())) {
				try {
					// A node can outlive the tree model it was in, so the model is checked before
					// nodeChanged is called.
					if (fsmTree.getModel()!=null) {
						((DefaultTreeModel)fsmTree.getModel()).nodeChanged(this);
					}
				} catch ( Exception any ) {
					EventLog.dispatchException(any,this,"propertyChange()");
				}
			}
		}
		/**
		 * Appends a node for the object as the last child. The node is collapsed around the insert
		 * and expanded again so the tree shows the new child at once.
		 */
		public FSMTreeNode addChildNode(Object childUserObject) {
			// Collapsing first makes the expand below redraw the node's children.
			fsmTree.collapsePath(new TreePath(this));
			int childCount = super.getChildCount();
			FSMTreeNode childNode = new FSMTreeNode(childUserObject);
			((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(childNode,this,childCount);
			((DefaultTreeModel)fsmTree.getModel()).nodeChanged(this);
			// The node is expanded whether or not it was expanded before.
			fsmTree.expandPath(new TreePath(this));
			return childNode;
		}
		// removes the child node and unhooks its name listener
		public void removeChildNode(Object toBeRemovedUserObject) {
			// Removes the first child whose State, Transition or SemanticPropertySet equals the
			// given object. Children of other types never match, and no match changes nothing.
			int childCount = getChildCount();
			FSMTreeNode parent = this;
			boolean sameNode = false;
			// Stops at the first match, so a second equal child stays.
			for ( int cc=0;cc<childCount;cc++ ) {
				FSMTreeNode aChildNode = (FSMTreeNode)parent.getChildAt(cc);
				sameNode = false;
				if ( aChildNode.getUserObject() instanceof State ) {
					State thisState = (State)aChildNode.getUserObject();
					sameNode = (thisState.equals(toBeRemovedUserObject));
				}
				else if ( aChildNode.getUserObject() instanceof Transition ) {
					Transition thisTransition = (Transition)aChildNode.getUserObject();
					sameNode = (thisTransition.equals(toBeRemovedUserObject));
				}
				else if ( aChildNode.getUserObject() instanceof SemanticPropertySet ) {
					SemanticPropertySet sps = (SemanticPropertySet)aChildNode.getUserObject();
					sameNode = (sps.equals(toBeRemovedUserObject));
				}
				// The name listener is detached before the node leaves the model, so the removed
				// object no longer refers to the node.
				if ( sameNode ) {
					// Only AbstractClient user objects ever had a listener added by setUserObject.
					if ( aChildNode.getUserObject() instanceof AbstractClient ) {
						AbstractClient absClient = (AbstractClient)aChildNode.getUserObject();
						if (absClient!=null) {
							absClient.removePropertyChangeListener(aChildNode);
						}
					}
					((DefaultTreeModel)fsmTree.getModel()).removeNodeFromParent(aChildNode);
					// The loop bound was read before the removal, so it must stop here.
					break;
				}
			}
		}

		/**
		 * Moves the name listener of this node to the new user object.
		 */
		public void setUserObject(Object userObject) {
			// Moves the name listener from the old user object to the new one. A null or
			// non-AbstractClient object gets no listener.
			Object treeNodeUserObj = getUserObject();
			if ( treeNodeUserObj instanceof AbstractClient ) {
				AbstractClient absClient = (AbstractClient)treeNodeUserObj;
				if (absClient!=null) {
					absClient.removePropertyChangeListener(this);
				}
			}
			// The new object is stored before the listener is attached, so a name event fired
			// during the add already sees the new user object.
			super.setUserObject(userObject);
         treeNodeUserObj = getUserObject();
			if ( treeNodeUserObj instanceof AbstractClient ) {
				AbstractClient absClient = (AbstractClient)treeNodeUserObj;
				if (absClient!=null) {
					absClient.addPropertyChangeListener(this);
				}
			}
		}

		/**
		 * Fills the tree from the model. For the root it inserts the three group nodes at the
		 * fixed indices and then fills each one; for a group label it fills that group. It must
		 * run after the tree's model holds this root, because it reads the root through
		 * fsmTree.getModel().
		 */
		private void populateNode(Object userObject) {
			// Root case: the insert order must match the *_INDEX values that every other method
			// relies on.
			if ( userObject instanceof FlexibleStateModel ) {
				FSMTreeNode semPropSetGroupNode = new FSMTreeNode(SEMANTIC_PROPERTY_SETS);
				FSMTreeNode stateGroupNode = new FSMTreeNode(STATES);
				FSMTreeNode transitionGroupNode = new FSMTreeNode(TRANSITIONS);
				((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(semPropSetGroupNode,this,SEMANTIC_PROPERTY_SET_INDEX);
				((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(stateGroupNode,this,STATE_INDEX);
				((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(transitionGroupNode,this,TRANSITION_INDEX);
				((DefaultTreeModel)fsmTree.getModel()).nodeChanged(this);
				// The groups are filled by label after they exist, because the String case looks
				// them up under the root.
				populateNode(SEMANTIC_PROPERTY_SETS);
				populateNode(STATES);
				populateNode(TRANSITIONS);
			}
			else if ( userObject instanceof String ) {
				// The model is read from the root, whichever node populateNode was called on.
				FSMTreeNode rootNode = (FSMTreeNode)((DefaultTreeModel)fsmTree.getModel()).getRoot();
				FlexibleStateModel fsmRootObj = (FlexibleStateModel)rootNode.getUserObject();
				if ( userObject.toString().equals(SEMANTIC_PROPERTY_SETS) ) {
					FSMTreeNode semPropSetGroupNode = (FSMTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
					// Expected to return a Vector, possibly empty; an empty one adds nothing.
					Vector semPropSets = fsmRootObj.getSemanticPropertySets();
					// Each set node gets its properties as children, in the set's order.
					if ( semPropSets.size()>0 ) {
						for ( int cc=0;cc<semPropSets.size();cc++ ) {
							SemanticPropertySet semPropSet = (SemanticPropertySet)semPropSets.get(cc);
							FSMTreeNode semPropSetNode = new FSMTreeNode(semPropSet);
							// Lets a set node hold children even when the set has no properties.
							semPropSetNode.setAllowsChildren(true);
							((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(semPropSetNode,semPropSetGroupNode,cc);
							Vector semanticProperties = semPropSet.getSemanticProperties();
							for ( int pp=0;pp<semanticProperties.size();pp++ ) {
								SemanticProperty semProp = (SemanticProperty)semanticProperties.get(pp);
								FSMTreeNode semPropNode = new FSMTreeNode(semProp);
								((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(semPropNode,semPropSetNode,pp);
							}
						}
						((DefaultTreeModel)fsmTree.getModel()).nodeChanged(semPropSetGroupNode);
					}
				}
				else if ( userObject.toString().equals(STATES) ) {
					// Each state becomes a child in model order; a null list leaves the group
					// empty.
					FSMTreeNode stateGroupNode = (FSMTreeNode)rootNode.getChildAt(STATE_INDEX);
					// Lets the group hold children even with zero states.
					stateGroupNode.setAllowsChildren(true);
					Vector states = fsmRootObj.getStates();
					if ( states!=null ) {
						for ( int ss=0;ss<states.size();ss++ ) {
							FSMTreeNode stateNode = new FSMTreeNode(states.get(ss));
							((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(stateNode,stateGroupNode,ss);
						}
						((DefaultTreeModel)fsmTree.getModel()).nodeChanged(stateGroupNode);
					}
				}
				else if ( userObject.toString().equals(TRANSITIONS) ) {
					FSMTreeNode transitionGroupNode = (FSMTreeNode)rootNode.getChildAt(TRANSITION_INDEX);
					transitionGroupNode.setAllowsChildren(true);
					Vector transitions = fsmRootObj.getTransitions();
					if ( transitions!=null ) {
						for ( int ss=0;ss<transitions.size();ss++ ) {
							FSMTreeNode transitionNode = new FSMTreeNode(transitions.get(ss));
							((DefaultTreeModel)fsmTree.getModel()).insertNodeInto(transitionNode,transitionGroupNode,ss);
						}
						((DefaultTreeModel)fsmTree.getModel()).nodeChanged(transitionGroupNode);
					}
				}
			}
		}

		/**
		 * The tree draws nodes with this text: the object's name for the model, sets, states and
		 * transitions, and the user object's own text for group labels and properties.
		 */
		public String toString() {
			String result = super.toString();
			Object userObject = getUserObject();
			// A node without a user object draws a fixed placeholder rather than an empty row.
			if ( userObject==null ) {
				return "Null User Object";
			}
			// super.toString has already given the user object's text, which these branches
			// replace with getName.
			if ( userObject instanceof FlexibleStateModel ) {
				result = ((FlexibleStateModel)userObject).getName();
			} else if ( userObject instanceof SemanticPropertySet ) {
				result =  ((SemanticPropertySet)userObject).getName();
			} else if ( userObject  instanceof State ) {
				result = ((State)userObject).getName();
			} else if ( userObject  instanceof Transition ) {
				result = ((Transition)userObject).getName();
			}
			return result;
		}
	}
	
	/**
	 * Right click on the FSM tree. It selects the node under the pointer, then offers Remove only
	 * for a semantic property set node.
	 */
	class TreeMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent mEvt) {
			// Only the right button builds a popup; left clicks are handled by the tree's own
			// selection.
			if ( SwingUtilities.isRightMouseButton(mEvt)) {
				TreePath path = fsmTree.getPathForLocation(mEvt.getX(), mEvt.getY());
				if (path != null) {
					// Selecting the clicked node fires valueChanged, so the grid and property
					// sheet follow the right-clicked node too.
					fsmTree.setSelectionPath(path);
					// The popup is emptied on each click so items from an earlier click do not
					// remain.
					treePopupMenu.removeAll();
					DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)path.getLastPathComponent();
					// Only set nodes qualify; property, state, transition and group nodes get no
					// items.
					if ( !(selNode.getUserObject() instanceof SemanticProperty) &&
						 selNode.getUserObject() instanceof SemanticPropertySet) {
						treePopupMenu.add(removePropSetItem);
					}
					// An empty popup is not shown.
					if ( treePopupMenu.getComponentCount()>0 ) {
						treePopupMenu.show(fsmTree, mEvt.getX(), mEvt.getY());
					}
				}
			}
		}
	}

	/**
	 * The grid. rows.get(0) holds the header cell and one Column per transition, and every later
	 * row holds a state Cell followed by one transition instance Cell per column. Column c of
	 * every row belongs to the same transition, so each add and remove changes every row together.
	 * At most one cell is active.
	 */
	class EditingPanel extends JPanel implements MouseListener, PropertyChangeListener {

		/**
		 * Right-click menu on an empty instance cell. It is rebuilt from the current states on
		 * each right click.
		 */
		private JMenu createInstanceMenu;
		private JMenuItem selectStateItem;
		private JPopupMenu cellPopupMenu;

		/**
		 * Holds the grid cells under a GridBagLayout; each panel's grid position is set through
		 * gbl constraints.
		 */
		private JPanel innerPn;
		/**
		 * Kept so constraints can be changed after panels are added, which reLayoutInnerPn relies
		 * on.
		 */
		private GridBagLayout gbl;
		private GridBagConstraints constraint;
		
		// rows of panels; row 0 holds the header cell and the transition columns
		private Vector rows;
		
		/**
		 * The cell that toolbar actions apply to. It is null when nothing is active, and then a
		 * selected column is the target.
		 */
		private Cell activeCell;
		/**
		 * Two pixels above and to the left of each cell give the visible gaps between grid lines.
		 */
		private Insets cellSpaces = new Insets(2,2,0,0);

		/**
		 * Starts the grid with only the header cell at position 0,0 labeled States.
		 */
		EditingPanel() {
			super(new BorderLayout());
			setBackground(Color.WHITE);
			innerPn = new JPanel();
			rows = new Vector();
			// Header First
			JLabel label = new JLabel("States");
			// Opaque so the label paints its own background.
			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			// Header cell of the State column, sized like the transition headers.
			JPanel cell_0_0 = new JPanel(new BorderLayout());
			cell_0_0.setOpaque(true);
			cell_0_0.setMinimumSize(HEADER_DIMENSION);
			cell_0_0.setPreferredSize(HEADER_DIMENSION);
			cell_0_0.add(label,BorderLayout.CENTER);
			cell_0_0.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
			gbl = new GridBagLayout();
			innerPn.setLayout(gbl);
			constraint = new GridBagConstraints();
			constraint.anchor = GridBagConstraints.NORTHWEST;
			constraint.fill = GridBagConstraints.HORIZONTAL;
			constraint.insets = cellSpaces;
			// rows is still empty, so the header cell lands at row 0.
			makeConst(constraint, 0, rows.size(), 1, 1, 1.0, 1.0, 0, 0);
			gbl.setConstraints(cell_0_0, constraint);
			innerPn.add(cell_0_0);
			
			// Added to the NORTH of a BorderLayout, so the grid keeps its preferred height instead
			// of stretching to the viewport.
			add(innerPn,BorderLayout.NORTH);
			// Row 0 starts with only the header cell; addTransition appends Columns to it.
			Vector row0 = new Vector();
			row0.add(0,cell_0_0);
			rows.add(0,row0);

			// First entry of the create menu. It has no action listener, so choosing it does
			// nothing; the state entries follow it.
			selectStateItem = new JMenuItem("Select Next State");
		    createInstanceMenu = new JMenu("Create Instance");
		    createInstanceMenu.add(selectStateItem);
			cellPopupMenu = new JPopupMenu();
			cellPopupMenu.add(createInstanceMenu);
		}
		
		/**
		 * Fills the shared constraints object before gbl.setConstraints copies it for one panel.
		 */
		private void makeConst(GridBagConstraints ct,int column, int row, int gw, int gh, double wx, double wy, int ipadx,int ipady) {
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
		 * Gives every panel the grid position of its index in rows. It runs before a row or column
		 * is added, so indexes shifted by earlier removals are put right, e.g. after row 2 of 4 is
		 * removed, the old row 3 gets gridy 2.
		 */
		private void reLayoutInnerPn() {
			// Every row is walked with the header's column count, which relies on all rows having
			// the same length.
			int rowIndex = rows.size();
			int colCount = ((Vector)rows.get(0)).size();
			constraint.anchor = GridBagConstraints.NORTH;
			constraint.fill = GridBagConstraints.BOTH;
			constraint.insets = cellSpaces;
			// The same constraint object is reused for each panel; setConstraints stores a copy.
			for ( int rr=0;rr<rowIndex;rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				for ( int cc=0;cc<colCount;cc++ ) {
					JPanel aPanel = (JPanel)aRow.get(cc);
					makeConst(constraint, cc, rr, 1, 1, 1.0, 1.0, 0, 0);
					gbl.setConstraints(aPanel, constraint);
				}
			}
		}
		
		/**
		 * Empties the grid down to the header cell. Columns go from the right by selecting each
		 * and calling removeTransition, then state rows go from the bottom.
		 */
		void cleanup() {
			Vector headerRow = (Vector)rows.get(0);
			int colCount = headerRow.size();
			// Only the header cell means no transition columns to remove.
			if ( colCount>1 ) {
				// Going from the right keeps the remaining column indexes valid while columns are
				// removed.
				for ( int cc=colCount-1;cc>0;cc-- ) {
					Column transitionColumn = (Column)headerRow.get(cc);
						// removeTransition removes the first selected column. Selecting also
						// selects the transition in the FSM tree.
						transitionColumn.setSelected(true);
						removeTransition();
				}
			}
			// Row 0 is the header and is kept.
			int rowCount = rows.size();
			if ( rowCount>1 ) {
				// Each row is removed through its state cell, bottom row first.
				for ( int rr=rowCount-1;rr>0;rr-- ) {
						Vector aRow = (Vector)rows.get(rr);
						Cell thisCell = (Cell)aRow.get(0);
						removeState(thisCell.cellState);
				}
			}
			// Clears the per-state entries left from the old model.
			createInstanceMenu.removeAll();
			createInstanceMenu.add(selectStateItem);

		}
		
		/**
		 * Rebuilds the create menu with one entry per grid row's state, in row order.
		 */
		void constructCreateInstanceMenu() {
			createInstanceMenu.removeAll();
		    createInstanceMenu.add(selectStateItem);
			// one menu item per State
			for ( int rr=1;rr<rows.size();rr++ ) {
				// Starts at row 1 to skip the header.
				Vector aRow = (Vector)rows.get(rr);
				Cell aStateCell = (Cell)aRow.get(0);
				final State stateObject = aStateCell.cellState;
				// The entry shows the state's toString.
				JMenuItem item1 = new JMenuItem(stateObject.toString());
				// Choosing a state creates a transition instance in the cell active at the time of
				// the click, with that state as the next state.
				item1.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent evt) {
						if ( activeCell!=null ) {
							activeCell.createTransitionInstance(stateObject);
						}
						else {
							JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this,"activeCell is null");
						}
					}
				});
				
				createInstanceMenu.add(item1);
			}
		}
		
		/**
		 * add a new Row
		 */
		void addState(final State newState) {
			// Adds a row at the bottom for the state and listens to its name changes so duplicate
			// names can be caught.
			newState.addPropertyChangeListener(this);
			// Corrects the positions of existing panels before the new row takes index
			// rows.size().
			reLayoutInnerPn();
			// The new row's index equals the current row count, e.g. 3 when the header and two
			// state rows exist.
			final int rowIndex = rows.size();
			final int colCount = ((Vector)rows.get(0)).size();
			// The state cell builds its own property tree from the state.
			Cell stateCell = new Cell(STATE_CELL, newState,null,null,this);
			constraint.anchor = GridBagConstraints.NORTH;
			constraint.fill = GridBagConstraints.BOTH;
			constraint.insets = cellSpaces;
			makeConst(constraint, 0, rowIndex, 1, 1, 1.0, 1.0, 0, 0);
			gbl.setConstraints(stateCell, constraint);
			innerPn.add(stateCell);
			Vector newRow = new Vector();
			newRow.add(0,stateCell);
			// empty cell
			for ( int cc=1;cc<colCount;cc++ ) {
				// The header Column at the same index supplies the transition of each new empty
				// cell.
				final Transition transition = getTransitionAt(cc);
				// Starts without an instance; right click and Create Instance fill it later.
				final Cell emptyCell = new Cell(TRANSITION_INSTANCE_CELL, newState,transition,null,this);
				makeConst(constraint, cc, rowIndex, 1, 1, 1.0, 1.0, 0, 0);
				gbl.setConstraints(emptyCell, constraint);
				innerPn.add(emptyCell);
				newRow.add(cc,emptyCell);
			}
			// update GridBag
			rows.add(rowIndex,newRow);
			// Invalidated so the GridBagLayout recomputes with the new row.
			innerPn.invalidate();
			revalidate();
			repaint();
		}

		/**
		 * Removes the grid row whose state has the same name and stops listening to the state.
		 * With no match, only the listener is removed.
		 */
		void removeState(final State removedState) {
			// The state is cast to AbstractClient to drop this listener.
			AbstractClient oldAbsClient = (AbstractClient)removedState;
			oldAbsClient.removePropertyChangeListener(this);
			// Stays -1 when no row matches, and then nothing is removed.
			int beRemovedRowIndex = -1;
			for ( int rr=1;rr<rows.size();rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				Cell stateCell = (Cell)aRow.get(0);
				// Rows are matched by state name, not by object identity.
				if ( stateCell.cellState.getName().equals(removedState.getName())) {
					beRemovedRowIndex = rr;
					break;
				}
			}
			// Row 0 is the header, so only an index above 0 is a state row.
			if ( beRemovedRowIndex>0 ) {
				Vector beRemovedRow = (Vector)rows.get(beRemovedRowIndex);
				for ( int cc=0;cc<beRemovedRow.size();cc++ ) {
					Cell aCell = (Cell)beRemovedRow.get(cc);
					// Each cell first unhooks its property listeners and mouse listeners.
					aCell.cleanupCellPropertyTree();
					innerPn.remove(aCell);
				}
				rows.remove(beRemovedRowIndex);
				// The active cell may have been in the removed row, so none stays active.
				activeCell = null;
				innerPn.invalidate();
				invalidate();
				revalidate();
				repaint();
			}
		}

		/**
		 * Appends a header Column for the transition and an empty instance cell for it in every
		 * state row, then listens to the transition's name changes.
		 */
		void addTransition(final Transition transition) {
			// Positions are corrected before the new column takes the next index.
			reLayoutInnerPn();
			Vector headerRow = (Vector)rows.get(0);
			// The new column's index equals the header's current size, e.g. 1 for the first
			// transition.
			int colIndex = headerRow.size();
			Column transitionColumn = new Column(transition);
			// Clicks on the header reach mouseClicked here, which selects the column.
			transitionColumn.addMouseListener(this);
			constraint.fill = GridBagConstraints.HORIZONTAL;
			makeConst(constraint, colIndex, 0, 1, 1, 1.0, 1.0, 0, 0);
			gbl.setConstraints(transitionColumn, constraint);
			innerPn.add(transitionColumn);
			// Appended at colIndex so the header and every state row stay the same length.
			headerRow.add(colIndex,transitionColumn);
			// an empty cell in every State row
			for ( int rr=1;rr<rows.size();rr++ ) {
				// Each state row gets its empty cell at the same index as the header Column.
				Vector thisRow = (Vector)rows.get(rr);
				State thisState = ((Cell)thisRow.get(0)).cellState;
				Cell emptyCell = new Cell(TRANSITION_INSTANCE_CELL, thisState,transition,null,this);
				makeConst(constraint, colIndex, rr, 1, 1, 1.0, 1.0, 0, 0);
				gbl.setConstraints(emptyCell, constraint);
				innerPn.add(emptyCell);
				thisRow.add(colIndex,emptyCell);
			}
			// Lets propertyChange reject duplicate names and rename the column and instance cells.
			transition.addPropertyChangeListener(this);
			innerPn.invalidate();
			revalidate();
			repaint();
		}
		
		/**
		 * Returns the transition of the leftmost selected column, or null when no column is
		 * selected.
		 */
		Transition getFirstSelectedTransition() {
			Transition firstSelected = null;
			Vector headerRow = (Vector)rows.get(0);
			for (int cc=1;cc<headerRow.size();cc++ ) {
				Column transitionColumn = (Column)headerRow.get(cc);
				if ( transitionColumn.isColumnSelected() ) {
					firstSelected = transitionColumn.colObject;
					break;
				}
			}
			return firstSelected;
		}
		
		/**
		 * Removes the first selected column from the header and its cell from every state row.
		 * Callers select the column first, as cleanup and the remove button do.
		 */
		void removeTransition() {
			Vector headerRow = (Vector)rows.get(0);
			// Holds the index of the selected column; the transition's name listener is removed
			// when it is found.
			int toBeRemovedIndex = -1;
			for (int cc=1;cc<headerRow.size();cc++ ) {
				Column transitionColumn = (Column)headerRow.get(cc);
				if ( transitionColumn.isColumnSelected() ) {
					toBeRemovedIndex = cc;
					transitionColumn.colObject.removePropertyChangeListener(this);
					break;
				}
			}
			// Cells are taken off the panel first; their row vectors shrink in the next loop.
			for ( int rr=rows.size()-1;rr>=0;rr-- ) {
				Vector aRow = (Vector)rows.get(rr);
				JPanel aCell = (JPanel)aRow.get(toBeRemovedIndex);
				if ( aCell instanceof Cell ) {
					((Cell)aCell).cleanupCellPropertyTree(); 
				}
					innerPn.remove(aCell);
			}
			// Each row loses the same index, which keeps all rows equal in length.
			for ( int rr=0;rr<rows.size();rr++ ) {
					Vector aRow = (Vector)rows.get(rr);
					aRow.remove(toBeRemovedIndex);
			}

			innerPn.invalidate();
			invalidate();
			revalidate();
			repaint();
		}
		
		/**
		 * Adds the property to the active cell's tree through the cell's owner; with no active
		 * cell nothing happens.
		 */
		void addSemanticPropertyToCell(SemanticProperty semProp) {
			if ( activeCell!=null ) {
				activeCell.addSemanticPropertyNode(semProp);
			}
		}

		/**
		 * @param index column index; index 0 is the header cell
		 * @return the Transition of the column
		 */
		private Transition getTransitionAt(int index) {
			Vector headerRow = (Vector)rows.get(0);
			Column transitionColumn = (Column)headerRow.get(index);
			return transitionColumn.colObject;
		}

		/**
		 * Every cell in a row holds that row's State, so the cell alone gives the row's state.
		 */
		private State getStateForRowContainingCell(Cell aCell) {
			return aCell.cellState;
		}

		/**
		 * Returns the first non-header cell whose name matches, or null. Names look like "Open-"
		 * for a state cell and "Open-Start" for the cell of transition Start in row Open.
		 */
		private Cell findCellByCellName(String cellName) {
			Cell foundCell = null;
			// skip header row
			for (int rr=1;rr<rows.size();rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				for (int cc=0;cc<aRow.size();cc++ ) {
					Cell aCell = (Cell)aRow.get(cc);
					// Names are computed on each call from the current state and transition names,
					// so a rename changes the key at once.
					if ( aCell.getName().equals(cellName)) {
						foundCell = aCell;
						break;
					}
				}
				if ( foundCell!=null )
					break;
			}
			return foundCell;
		}
		
		/**
		 * Returns the state cell whose State equals the argument, or null. Only column 0 is
		 * checked.
		 */
		private Cell findStateCellByState(State aState) {
			Cell foundCell = null;
			// skip header row
			for (int rr=1;rr<rows.size();rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				Cell stateCell = (Cell)aRow.get(0);
				// Compared with equals, unlike removeState, which compares names.
				if ( stateCell.cellState.equals(aState)) {
					foundCell = stateCell;
					break;
				}
			}
			return foundCell;
		}

		/**
		 * @param cellName State name + "-" + transition name
		 */
		private void setActiveCell(String cellName) {
			// Activates the cell with the given name and deactivates all others, then selects the
			// matching State or Transition in the FSM tree and clears any column selection. If no
			// cell has the name, the event log gets a line.
			activeCell = null;
			// skip header row
			for (int rr=1;rr<rows.size();rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				for (int cc=0;cc<aRow.size();cc++ ) {
					Cell thisCell = (Cell)aRow.get(cc);
					// Every cell is visited, so all non-matching cells are turned off even after
					// the match is found.
					if ( thisCell.getName().equals(cellName)) {
						activeCell = thisCell;
						activeCell.setStatus(true);
					}
					else {
						// Turning a cell off resets its tree or panel to the inactive background.
						thisCell.setStatus(false);
					}
				}
			}
			// Repainted before the tree sync so the new highlight shows at once.
			repaint();
			// synch with Tree
			if ( activeCell != null ) {
				// A state cell selects its State in the tree; an instance cell selects its
				// column's Transition.
				if ( activeCell.cellType == STATE_CELL ) {
					selectFSMTreeNode(activeCell.cellState);
				}
				else if (activeCell.cellType == TRANSITION_INSTANCE_CELL ) {
					if ( activeCell.cellTransition != null )
						selectFSMTreeNode(activeCell.cellTransition);
				}
			}
			else {
				// Reached when no cell has the name, e.g. after a rename changed the name the
				// caller used.
				EventLog.Write("EditingPanel setActiveCell PROBLEM WITH " + cellName );
			}
			// A cell and a column are never both selected; getSelectedTarget relies on this.
			clearActiveColumn();
		}
		
		/**
		 * Turns off the active cell, if any, and leaves none active.
		 */
		private void clearActiveCell() {
			if ( activeCell!=null ) {
				activeCell.setStatus(false);
				activeCell = null;
			}
		}
		
		/**
		 * Selects every column whose transition has the same name as the clicked one, clears the
		 * others, then drops the active cell so the column becomes the remove target.
		 */
		private void setActiveColumn(Column selectedColumn) {
			Vector headerRow = (Vector)rows.get(0);
			for (int cc=1;cc<headerRow.size();cc++ ) {
				Column aColumn = (Column)headerRow.get(cc);
				// Matching is by name; the duplicate name check in propertyChange keeps names
				// unique.
				aColumn.setSelected(aColumn.isSameName(selectedColumn));
			}
			// Clearing the cell makes getSelectedTarget return the column.
			clearActiveCell();
		}

		/**
		 * Clears all column selection and highlights; called after a cell becomes active.
		 */
		private void clearActiveColumn() {
			Vector headerRow = (Vector)rows.get(0);
			for (int cc=1;cc<headerRow.size();cc++ ) {
				Column aColumn = (Column)headerRow.get(cc);
				aColumn.setSelected(false);
			}
		}
		
		/**
		 * Returns the active cell, or the leftmost selected Column when no cell is active, or
		 * null.
		 */
		Object getSelectedTarget() {
			Object retObj = null;
			// The active cell wins over any selected column.
			if (activeCell==null) {
				Vector headerRow = (Vector)rows.get(0);
				for (int cc=1;cc<headerRow.size();cc++ ) {
					Column aColumn = (Column)headerRow.get(cc);
					if ( aColumn.selected ) {
						retObj = aColumn;
						break;
					}
				}
			}
			else {
				retObj = activeCell;
			}
			return retObj;
		}

		public void mousePressed(MouseEvent mEvt) {
			if ( mEvt.getSource().equals(innerPn) ) {
			}
		}
		public void mouseReleased(MouseEvent mEvt) {
			if ( mEvt.getSource().equals(innerPn) ) {
			}
		}
		public void mouseEntered(MouseEvent mEvt) {
			if ( mEvt.getSource().equals(innerPn) ) {
			}
		}
		public void mouseExited(MouseEvent mEvt) {
			if ( mEvt.getSource().equals(innerPn) ) {
			}
		}

		/**
		 * Handles clicks on header columns, cell property trees and empty cell panels. A right
		 * click on an empty cell panel also opens the Create Instance menu.
		 */
		public void mouseClicked(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			// A header click selects the column and stops here.
			if ( src instanceof Column ) {
				setActiveColumn((Column)src);
				return;
			}
			// A click in a cell's property tree activates the cell that owns the tree.
			if ( src instanceof CellPropertyTree ) {
				setActiveCell( ((CellPropertyTree)src).ownerCell.getName());
			}
			else if ( (src instanceof JPanel) && !src.equals(innerPn)) {
				// The clicked panel is a cell's treePn, which sits in holderPn inside the Cell, so
				// two getParent calls reach the Cell.
				Container mustBeCell = ((JPanel)src).getParent().getParent();
				if ( mustBeCell instanceof Cell ) {
					setActiveCell( ((Cell)mustBeCell).getName() );
				}
				// The menu is rebuilt each time so it lists the states as they are now.
				if ( SwingUtilities.isRightMouseButton(mEvt) ) {
					// The chosen entry creates the instance in the cell just activated above.
					constructCreateInstanceMenu();
					// PopupMenu Here to create Transition Instance
					cellPopupMenu.show((JPanel)src, mEvt.getX(), mEvt.getY());
				}
			}
		}
		
		public void treeCollapsed(TreeExpansionEvent event) {
			Object s = event.getSource();
			TreePath treePath  = event.getPath();
			DefaultMutableTreeNode activeRootNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			int childCount = 0;
			if ( treePath!=null ) {
				childCount = treePath.getPathCount();
			}
		}
		public void treeExpanded(TreeExpansionEvent event) {
			Object s = event.getSource();
			TreePath treePath  = event.getPath();
			DefaultMutableTreeNode activeRootNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			int childCount = 0;
			if ( treePath!=null ) {
				childCount = treePath.getPathCount();
			}
		}
		
		/**
		 * True when two transition columns share a name. For names A, B, A it returns true at the
		 * third column.
		 */
		private boolean hasDuplicatedTransitionName() {
			boolean hasSameNames = false;
			ArrayList buffer = new ArrayList();
			Vector headerRow = (Vector)rows.get(0);
			for (int cc=1;cc<headerRow.size();cc++ ) {
				Column aColumn = (Column)headerRow.get(cc);
				// Names are compared as they are now, so a rename that matches an existing name is
				// caught.
				if ( buffer.contains(aColumn.colObject.getName())) {
					hasSameNames = true;
					break;
				}
				buffer.add(aColumn.colObject.getName());
			}
			return hasSameNames;
		}
		
		/**
		 * True when two state rows share a name, read from each row's state cell.
		 */
		private boolean hasDuplicatedStateName() {
			boolean hasSameNames = false;
			ArrayList buffer = new ArrayList();
			for (int rr=1;rr<rows.size();rr++ ) {
				Vector aRow = (Vector)rows.get(rr);
				Cell aStateCell = (Cell)aRow.get(0);
				String aStateName = aStateCell.cellState.getName();
				if ( buffer.contains(aStateName)) {
					hasSameNames = true;
					break;
				}
				buffer.add(aStateName);
			}
			return hasSameNames;
		}
		
		/**
		 * Handles "name" changes from states, transitions and semantic properties. A rename that
		 * makes a state or transition name repeat is shown as an error and set back; any other
		 * rename is pushed to the headers and cells.
		 */
		public void propertyChange(PropertyChangeEvent propEvt) {
			// Other property changes are ignored here.
			if ("name".equals(propEvt.getPropertyName())) {
				// The check runs after the object already has its new name, so the duplicate is
				// visible in the grid's list.
				if ( propEvt.getSource() instanceof State ) {
					State changedState = (State)propEvt.getSource();
					// On a duplicate, the old name is restored with this listener removed, so the
					// revert's own "name" event does not come back here.
					if ( hasDuplicatedStateName() ) {
						JOptionPane.showMessageDialog(this, "Duplicated State Names: " + propEvt.getNewValue(),"State Name Changed",JOptionPane.ERROR_MESSAGE);
						// Other listeners on the state, such as its tree node, still see both the
						// rename and the revert.
						changedState.removePropertyChangeListener(this);
						changedState.setName(propEvt.getOldValue().toString());
						changedState.addPropertyChangeListener(this);
						return;
					}
					// update the cells
					for (int rr=1;rr<rows.size();rr++ ) {
						// Every cell in every row is told; each cell decides whether the rename
						// concerns it.
						Vector aRow = (Vector)rows.get(rr);
						for (int cc=0;cc<aRow.size();cc++ ) {
							Cell aCell = (Cell)aRow.get(cc);
							aCell.stateNameChanged(propEvt.getOldValue().toString(),propEvt.getNewValue().toString());
						}
					}
				}
				else if ( propEvt.getSource() instanceof Transition ) {
					Transition changedTransition = (Transition)propEvt.getSource();
					// Same revert pattern as for states, for a duplicate transition name.
					if ( hasDuplicatedTransitionName() ) {
						JOptionPane.showMessageDialog(this, "Duplicated Transition Names: " + propEvt.getNewValue(),"Transition Name Changed",JOptionPane.ERROR_MESSAGE);
						// Removed during the revert so the event for the old name is not handled
						// again.
						changedTransition.removePropertyChangeListener(this);
						changedTransition.setName(propEvt.getOldValue().toString());
						changedTransition.addPropertyChangeListener(this);
						return;
					}
					// update the column header
					Vector headerRow = (Vector)rows.get(0);
					// Only the first column whose transition equals the renamed one updates its
					// label.
					for (int cc=1;cc<headerRow.size();cc++ ) {
						Column transitionColumn = (Column)headerRow.get(cc);
						// Matched by equals on the transition, not by name, because the name has
						// just changed.
						if ( changedTransition.equals(transitionColumn.colObject)) {
							transitionColumn.transitionNameChanged();
							break;
						}
					}
					// update the transition instance cells
					for (int rr=1;rr<rows.size();rr++ ) {
						// Only transition instance cells, from column 1 on, are told.
						Vector aRow = (Vector)rows.get(rr);
						// Column 0 is the state cell and is skipped.
						for (int cc=1;cc<aRow.size();cc++ ) {
							Cell aCell = (Cell)aRow.get(cc);
							aCell.transitionNameChanged(propEvt.getOldValue().toString(),propEvt.getNewValue().toString());
						}
					}
				}
				else if ( propEvt.getSource() instanceof SemanticProperty ) {
					// update the SemanticProperty nodes in the cell trees
					for (int rr=1;rr<rows.size();rr++ ) {
						// Every cell refreshes the tree node that shows the renamed property.
						Vector aRow = (Vector)rows.get(rr);
						for (int cc=0;cc<aRow.size();cc++ ) {
							Cell aCell = (Cell)aRow.get(cc);
							aCell.semanticPropertyNameChanged(propEvt.getOldValue().toString(),propEvt.getNewValue().toString());
						}
					}
				}
			}
		}
		
		/**
		 * Puts each stored instance into its grid cell, found by the name
		 * "currentState-transition". A failure for one instance, such as no matching cell, is
		 * logged and the rest are still placed.
		 */
		private void populateTransitionInstanceCells(Vector transInstances) {
			for ( int ii=0;ii<transInstances.size();ii++ ) {
				try {
					TransitionInstance transIns = (TransitionInstance)transInstances.get(ii);
					State currentState = transIns.getCurrentState();
					State nextState = transIns.getNextState();
					Transition currentTransition = transIns.getCurrentTransition();
					// Built the way Cell.getName builds an instance cell's name, e.g.
					// "Open-Start".
					String cellName = currentState.toString()+ "-" +currentTransition.getName();
					// A null result makes the next line throw, which the catch logs.
					Cell theCell = findCellByCellName(cellName);
					theCell.contructTransitionInstance(transIns);
				}
				catch ( Exception any ) {
					// The log names this method; the loop goes on with the next instance.
					EventLog.dispatchException(any, this, "populateTransitionInstanceCells()");
				}
			}
		}
		
		/**
		 * True when any cell's override owner holds a property whose key belongs to the set; empty
		 * cells without an owner are skipped.
		 */
		private boolean isPropertySetInUsed(SemanticPropertySet sps) {
			boolean inUsed = false;
			// Each of the set's keys is checked against every cell's owner.
			long [] thisSPSKeys =  sps.getSemanticPropertyKeys();
			int rr = 1; // NOT in header row
			// The label lets the first match leave both loops at once.
			search:
			while ( rr<rows.size() ) {
				Vector aRow = (Vector)rows.get(rr);
				for (int cc=0;cc<aRow.size();cc++ ) {
					Cell aCell = (Cell)aRow.get(cc);
					// Empty transition instance cells have no owner and are skipped.
					if ( aCell.getSemPropOverrideOwner()!=null ) {
						for ( int kk=0;kk<thisSPSKeys.length;kk++ ) {
							Object foundObj = aCell.getSemPropOverrideOwner().findSemanticPropertyByKey(thisSPSKeys[kk]);
							if ( foundObj!=null ) {
								inUsed = true;
								// Ends the search on the first cell that uses any key of the set.
								break search;
							}
						}
					}
				}
				rr++;
			}
			return inUsed;
		}
		
		/**
		 * Parses and applies a new cell size. Bad numbers or values over 500 restore 140 by 100,
		 * show a message and return false, so the dialog stays open. On success every grid panel
		 * gets the new size and the method returns true.
		 */
		private boolean setCellDimension(String widthStr,String heightStr) {
			try {
				// Written straight into the shared statics, so a parse failure on the height after
				// a good width is undone by the catch.
				CELL_W = Integer.parseInt(widthStr);
				CELL_H = Integer.parseInt(heightStr);
			} catch ( Exception any ) {
				// Puts back the defaults on a parse error so the statics never keep a half-set
				// size.
				CELL_W = 140;
				CELL_H = 100;
				JOptionPane.showMessageDialog(this,"Invalid values (" + widthStr+", " + heightStr+".)");
				return false;
			}
			// Both values must be at or under the limits, e.g. 600 by 100 fails because 600 is
			// over 500.
			if (CELL_W<=MAX_W &&CELL_H<=MAX_H) {
				// New dimension objects are used by panels built later, including cells of other
				// editors.
				HEADER_DIMENSION = new Dimension(CELL_W,HEADER_H);
				NORMAL_DIMENSION = new Dimension(CELL_W,CELL_H);
				EDITING_DIMENSION = new Dimension(3*CELL_W,3*CELL_H);
				// Header panels get the header size and all other panels the normal size,
				// including cells that are showing an editing table.
				for ( int rr=0;rr<rows.size();rr++ ) {
					Vector aRow = (Vector)rows.get(rr);
					for (int cc=0;cc<aRow.size();cc++ ) {
						JPanel panel = (JPanel)aRow.get(cc);
						// Row 0 is the header row.
						if ( rr==0 ) {
							panel.setPreferredSize(HEADER_DIMENSION);
							panel.setMinimumSize(HEADER_DIMENSION);
						}
						else {
							panel.setPreferredSize(NORMAL_DIMENSION);
							panel.setMinimumSize(NORMAL_DIMENSION);
						}
					}
				}
				innerPn.invalidate();
				editingPn.invalidate();
				invalidate();
				// Repaints the whole frame so the resized grid is laid out and drawn.
				editFrame.repaint();
				return true;
			}
			else {
				CELL_W = 140;
				CELL_H = 100;
				JOptionPane.showMessageDialog(this,"Values exceed limits (" + widthStr+", " + heightStr+".)");
				return false;
			}
		}
	}
	
	/**
	 * Header of one transition column. Its name comes from the transition, so the label must be
	 * updated by transitionNameChanged after a rename.
	 */
	class Column extends JPanel {
		private Transition colObject;
		private JLabel label;
		private boolean selected;
		
		/**
		 * Sized like the State header cell so the header row lines up.
		 */
		Column(Transition colObject) {
			super(new BorderLayout());
			this.colObject = colObject;
			setMinimumSize(HEADER_DIMENSION);
			setPreferredSize(HEADER_DIMENSION);
			// The label text is fixed at construction and changed only by transitionNameChanged.
			label = new JLabel(colObject.getName());
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setBackground(Color.BLUE);
			add(label,BorderLayout.CENTER);
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
			setOpaque(true);
		}
		
		/**
		 * Called by the grid after the transition's name changes.
		 */
		void transitionNameChanged() {
			label.setText(colObject.getName());
			repaint();
		}
		
		boolean isColumnSelected() {
			return selected;
		}
		
		/**
		 * Selecting highlights the column and selects its transition in the FSM tree. Deselecting
		 * copies the parent's background, so the column must already be added to the grid panel.
		 */
		void setSelected(boolean select) {
			selected = select;
			// Only selection triggers the tree sync; deselecting never changes the tree.
			if ( selected ) {
				setBackground(ACTIVE_BG_COLOR);
				// Runs with the tree listener removed, so the grid is not synced back from the
				// tree.
				selectFSMTreeNode(colObject);
			}
			else {
				// Takes the parent's background to drop the highlight.
				setBackground(getParent().getBackground());
			}
		}
		
		/**
		 * Columns are compared by their transition's current name.
		 */
		boolean isSameName(Column other) {
			return getName().equals(other.getName());
		}
		
		/**
		 * Overrides Component.getName so the name always follows the transition.
		 */
		public String getName() {
			return colObject.getName();
		}
	}
	
	/**
	 * One grid slot for a State, or for a State and Transition pair. Its holder shows the property
	 * tree panel normally, and swaps in the override, propagation or exit expression panel while
	 * editing. doClose swaps back and enables the toolbar again.
	 */
	class Cell extends JPanel implements ActionListener,MouseListener {

		/**
		 * STATE_CELL or TRANSITION_INSTANCE_CELL; fixed at construction.
		 */
		private int cellType;
		/**
		 * The row's State, set for every cell in the row.
		 */
		private State cellState;
		/**
		 * The column's Transition; null for a state cell.
		 */
		private Transition cellTransition;
		/**
		 * Null until an instance is created or loaded into the cell.
		 */
		private TransitionInstance cellTransInstance;

		/**
		 * null for a transition instance cell until its TransitionInstance exists
		 */
		private CellPropertyTree cellPropertyTree;
		/**
		 * Edits the override values of this cell's owner; built once and filled on each open.
		 */
		private SemanticPropertyOverrideTable propertyOverrideTb;
		private JButton saveBt;
		private JButton cancelBt;
		/**
		 * Shows "Next State: " and the next state's name once the cell has an instance.
		 */
		private ObjectNameLabel nextStateLabel;
		private ObjectNameLabel overridePropOfLabel;
	
		/**
		 * Cast to MouseListener for tree and panel clicks and to PropertyChangeListener for
		 * property renames.
		 */
		private EventListener listener;// the EditingPanel
		/**
		 * Holds exactly one of treePn, tablePn, propagationPn or exitExpressionPn at a time.
		 */
		private JPanel holderPn;
		private JPanel treePn;
		private JPanel tablePn;
		/**
		 * Panel of the propagation table and its buttons, shown only while definitions are edited.
		 */
		private JPanel propagationPn;
		/**
		 * Panel of the exit expression table and its buttons, shown only while the expression is
		 * edited.
		 */
		private JPanel exitExpressionPn;

		/**
		 * Popup of the cell tree; its items are chosen on each right click.
		 */
		private JPopupMenu cellPropertyTreePopupMenu;
		private JMenuItem remPropertytPopupItem;
		private JMenuItem setDefaultStateItem;
		
		/**
		 * Edits the instance's propagation definitions; filled by setEditingTarget when editing
		 * starts.
		 */
		private PropagationDefinitionTable propagationDefinitionTable;
		private JButton addDefinitionBt;
		private JButton remDefinitionBt;
		private JButton saveDefinitionBt;
		private JButton cancelDefinitionBt;

		/**
		 * One-row table for the state's exit expression and its true and false transitions.
		 */
		private StateExitExpressionTable exitExpressionTable;
		private JButton saveExitExpBt;
		private JButton cancelExitExpBt;
		private JButton cleanExitExpBt;
		
		/**
		 * Builds every editing panel up front but shows only the tree panel. The grid always
		 * passes a null instance, so only state cells get a property tree here; instance cells get
		 * theirs later.
		 */
		Cell(int cellType, State cellState, Transition cellTransition,TransitionInstance cellTransInstance,EventListener listener) {
			super(new BorderLayout());
			// Starts at the normal cell size; editing panels switch to the editing size.
			setPreferredSize(NORMAL_DIMENSION);
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
			this.cellType = cellType;
			this.listener = listener;
			this.cellState = cellState;
			this.cellTransition = cellTransition;
			this.cellTransInstance = cellTransInstance;
			// initialize labels and button
			nextStateLabel = new ObjectNameLabel(true);
			// A state cell names its State. An instance cell has no instance yet, so the label
			// shows nothing until setData is given one.
			overridePropOfLabel = new ObjectNameLabel(false);
			// The override owner is the State for a state cell and the instance for an instance
			// cell.
			if ( cellType==STATE_CELL ) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF,this.cellState);
			}
			else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF,this.cellTransInstance);
			}
			// OK saves the override table into the owner and then closes; Cancel only closes.
			saveBt = new ToolBarButton("OK","images/save.gif");
			saveBt.setToolTipText("Apply Changes and Close");
			saveBt.addActionListener(this);
			cancelBt = new ToolBarButton("Cancel","images/btnCancel.gif");
			cancelBt.setToolTipText("Cancel Changes and Close");
			cancelBt.addActionListener(this);
			JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPn.add(saveBt);
			buttonPn.add(cancelBt);
			JPanel cellLb_buttons_Pn = new JPanel(new BorderLayout(5,0));
			cellLb_buttons_Pn.add(overridePropOfLabel,BorderLayout.WEST);
			cellLb_buttons_Pn.add(buttonPn,BorderLayout.EAST);
			// initialize Table
			DefaultTableModel propertyOverrideTbModel = new SemanticPropertyOverrideTableModel(EDITING_TB_COLUMNS);
			// Its model lists the properties of the owner given to setEditingTarget.
			propertyOverrideTb = new SemanticPropertyOverrideTable(propertyOverrideTbModel);
			tablePn = new JPanel(new BorderLayout());
			tablePn.add(cellLb_buttons_Pn,BorderLayout.NORTH);
			// tbScrollPane
			JScrollPane tbScrollPane = new JScrollPane(propertyOverrideTb);
			tbScrollPane.getViewport().setBackground(Color.WHITE);
			tablePn.add(tbScrollPane, BorderLayout.CENTER);
			// Empty tree
			treePn = new JPanel(new BorderLayout());
			// A tree is built when the cell has a state or an instance; buildTree returns null for
			// a null instance.
			if ( !(cellState==null&&cellTransInstance==null) ) {
				if ( cellType == STATE_CELL ) {
					cellPropertyTree = buildTree(cellState);
				}
				else {
					cellPropertyTree = buildTree(cellTransInstance);
				}
			}
			// With a tree, clicks on it go both to this cell, for popups, and to the grid, which
			// activates the cell.
			if (cellPropertyTree!=null) {
				cellPropertyTree.addMouseListener(this);
				((JTree)cellPropertyTree).addMouseListener((MouseListener)listener);	
				JScrollPane scroller = new JScrollPane(cellPropertyTree);
				scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				treePn.add(scroller,BorderLayout.CENTER);
			}
			else {
				// An empty cell shows a plain panel that the grid listens to, so right clicks can
				// create an instance.
				treePn.setBackground(INACTIVE_BG_COLOR);
				// Removed again when an instance fills the cell.
				treePn.addMouseListener((MouseListener)listener);
			}

			// Transparent so the cell's own background and border show around the content.
			holderPn = new JPanel(new BorderLayout());
			// holderPn lets the cell swap its center content without rebuilding the cell.
			holderPn.setOpaque(false);
			holderPn.add(treePn,BorderLayout.CENTER);
			add(holderPn,BorderLayout.CENTER);
			
			// Removes the selected semantic property from the owner.
			remPropertytPopupItem = new JMenuItem("Remove");
			remPropertytPopupItem.addActionListener(this);
			// Makes this cell's State the model's default state; offered only for state cells.
			setDefaultStateItem = new JMenuItem("Set Default State");
			setDefaultStateItem.addActionListener(this);
			
			// Starts empty; mouseClicked adds the item that fits the clicked node.
			cellPropertyTreePopupMenu = new JPopupMenu();
			cellPropertyTreePopupMenu.add(remPropertytPopupItem);
			
			// Initialize propagationDefinitionTable
			propagationDefinitionTable = new PropagationDefinitionTable();
			// Add, remove, OK and Cancel for the propagation definitions.
			addDefinitionBt = new ToolBarButton("Add Definition","images/btnNewClass.gif");
			addDefinitionBt.setToolTipText("Add A Propagation Definition");
			addDefinitionBt.addActionListener(this);
			remDefinitionBt = new ToolBarButton("Rem Definition","images/btnDelete.gif");
			remDefinitionBt.setToolTipText("Remove Propagation Definition");
			remDefinitionBt.addActionListener(this);
			saveDefinitionBt = new ToolBarButton("OK","images/save.gif");
			saveDefinitionBt.setToolTipText("Apply Changes and Close");
			saveDefinitionBt.addActionListener(this);
			cancelDefinitionBt = new ToolBarButton("Cancel","images/btnCancel.gif");
			cancelDefinitionBt.setToolTipText("Cancel Changes and Close");
			cancelDefinitionBt.addActionListener(this);
			JPanel specButtonPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
			specButtonPn.add(addDefinitionBt);
			specButtonPn.add(remDefinitionBt);
			specButtonPn.add(saveDefinitionBt);
			specButtonPn.add(cancelDefinitionBt);
			propagationPn = new JPanel(new BorderLayout());
			propagationPn.add(specButtonPn,BorderLayout.NORTH);
			// propagationScrollPane
			JScrollPane specTbScrollPane = new JScrollPane(propagationDefinitionTable);
			specTbScrollPane.getViewport().setBackground(Color.WHITE);
			propagationPn.add(specTbScrollPane, BorderLayout.CENTER);
			
			// Initialize exitExpressionTable
			exitExpressionTable = new StateExitExpressionTable();
			// OK saves the exit expression, Cancel discards, and Clear empties the table row until
			// OK.
			saveExitExpBt = new ToolBarButton("OK","images/save.gif");
			saveExitExpBt.setToolTipText("Apply Changes and Close");
			saveExitExpBt.addActionListener(this);
			cancelExitExpBt = new ToolBarButton("Cancel","images/btnCancel.gif");
			cancelExitExpBt.setToolTipText("Cancel Changes and Close");
			cancelExitExpBt.addActionListener(this);
			cleanExitExpBt = new ToolBarButton("Clear","images/btnDelete.gif");
			cleanExitExpBt.setToolTipText("Delete Exit Expression");
			cleanExitExpBt.addActionListener(this);
			JPanel exitExpButtonPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
			exitExpButtonPn.add(saveExitExpBt);
			exitExpButtonPn.add(cancelExitExpBt);
			exitExpButtonPn.add(cleanExitExpBt);
			exitExpressionPn = new JPanel(new BorderLayout());
			exitExpressionPn.add(exitExpButtonPn,BorderLayout.NORTH);
			// exitExpTbScrollPane
			JScrollPane exitExpTbScrollPane = new JScrollPane(exitExpressionTable);
			exitExpTbScrollPane.getViewport().setBackground(Color.WHITE);
			exitExpressionPn.add(exitExpTbScrollPane, BorderLayout.CENTER);
		}
		
		/**
		 * The cell's key: "Open-" for the state cell of row Open, and "Open-Start" for its cell
		 * under transition Start. Computed on each call, so renames change it at once.
		 */
		public String getName() {
			if ( cellType==STATE_CELL) {
				// The trailing dash keeps a state cell's name apart from its row's instance cell
				// names.
				return  cellState.getName()+"-";
			}
			else {
				// Also passed to the model as the new transition instance's name in
				// createTransitionInstance.
				return  cellState.getName()+"-"+cellTransition.getName();
			}
		}
		
		/**
		 * The object whose semantic properties and overrides this cell edits. It is null for an
		 * instance cell that has no instance.
		 */
		SemanticPropertyOverrideOwner getSemPropOverrideOwner() {
			// A state cell always has a state, so only instance cells can return null.
			return (cellType==STATE_CELL)? cellState: cellTransInstance;
		}
		
		/**
		 * Builds the cell's property tree. A State root gets its properties as direct children. A
		 * TransitionInstance root gets two group nodes, properties under the first and propagation
		 * definitions under the second. Each property gets the grid as its name listener.
		 */
		private CellPropertyTree buildTree(Dependent rootNodeUserObj) {
			// A cell without an instance gets no tree.
			if ( rootNodeUserObj==null )
				return null;
			// The tree keeps this cell as its owner, so clicks on the tree can activate the cell.
			CellPropertyTree cellTree = new CellPropertyTree(this);
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootNodeUserObj);
			TreePath rootPath = new TreePath(rootNode);
			DefaultTreeModel stateTreeModel = new DefaultTreeModel(rootNode);
			cellTree.setModel(stateTreeModel);
			Vector semPropVec = null;
			// Properties of a State sit directly under the root.
			if (rootNodeUserObj instanceof State) {
				// Each property is also watched for renames by the grid.
				semPropVec = ((SemanticPropertyOverrideOwner)rootNodeUserObj).getSemanticProperties();
				if ( semPropVec!=null ) {
					for ( int nn=0;nn<semPropVec.size();nn++ ) {
						SemanticProperty semProp = (SemanticProperty)semPropVec.get(nn);
						// Lets the grid refresh this node when the property is renamed.
						semProp.addPropertyChangeListener((PropertyChangeListener)listener);
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(semProp);
						stateTreeModel.insertNodeInto(childNode,rootNode,nn);
					}
				}
			}
			else if (rootNodeUserObj instanceof TransitionInstance) {
				// An instance's tree has a fixed first level: properties at index 0 and
				// propagation definitions at index 1.
				TransitionInstance transInst = (TransitionInstance)rootNodeUserObj;
				// Group labels come from their toString, which counts the instance's current
				// properties or definitions.
				DefaultMutableTreeNode semPropGroupNode = new DefaultMutableTreeNode( new SemanticPropertyGroup(transInst),true);
				DefaultMutableTreeNode progDefGroupNode = new DefaultMutableTreeNode( new PropagationDefinitionGroup(transInst),true);
				// The semantic property group must sit at index 0, which addSemanticPropertyNode
				// reads as SEMANTIC_PROPERTY_SET_INDEX.
				stateTreeModel.insertNodeInto(semPropGroupNode,rootNode,0);
				stateTreeModel.insertNodeInto(progDefGroupNode,rootNode,1);
				stateTreeModel.nodeChanged(rootNode);
				// Properties of the instance go under the first group.
				semPropVec = ((SemanticPropertyOverrideOwner)rootNodeUserObj).getSemanticProperties();
				if ( semPropVec!=null ) {
					for ( int nn=0;nn<semPropVec.size();nn++ ) {
						SemanticProperty semProp = (SemanticProperty)semPropVec.get(nn);
						semProp.addPropertyChangeListener((PropertyChangeListener)listener);
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(semProp);
						stateTreeModel.insertNodeInto(childNode,semPropGroupNode,nn);
					}
				}
				// Definitions go under the second group, in the instance's order.
				Vector propDefVec = transInst.getPropagationDefinitions();
				if ( propDefVec!=null ) {
					for ( int dd=0;dd<propDefVec.size();dd++ ) {
						PropagationDefinition propDef = (PropagationDefinition)propDefVec.get(dd);
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(propDef);
						stateTreeModel.insertNodeInto(childNode,progDefGroupNode,dd);
					}
				}
			}
			// The root is expanded so its first level shows.
			cellTree.expandPath(rootPath);
			return cellTree;
		}
		
		/**
		 * Called on every cell after a state rename. An instance cell whose current state now has
		 * the new name passes it to its instance, and every cell redraws its root and override
		 * label.
		 */
		void stateNameChanged(String oldName, String newName) {
			// Compared with the new name because the state has already been renamed when this
			// runs.
			if ( cellType==TRANSITION_INSTANCE_CELL && 
				 !(cellTransInstance==null) && 
				 cellTransInstance.getCurrentState().getName().equals(newName) ) {
				// Lets the instance update its record of the start state's name.
				cellTransInstance.startStateNameChanged(newName);
			}
			// Redraws only the root, whose label may show the state's name.
			if (cellPropertyTree!=null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(rootNode);
				((DefaultTreeModel)cellPropertyTree.getModel()).nodeChanged(rootNode);
			}
			// Setting the same object again refreshes the label text.
			if ( cellType==STATE_CELL ) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, cellState);
			}
			else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, cellTransInstance);
			}
			repaint();
		}
		
		/**
		 * Called on instance cells after a transition rename. Each cell with an instance passes
		 * the new name to it, then redraws its root and override label.
		 */
		void transitionNameChanged(String oldName, String newName) {
			// Cells without an instance only redraw.
			if ( cellType==TRANSITION_INSTANCE_CELL &&
				 !(cellTransInstance==null) ) {
				// Lets the instance update its record of the current transition's name.
				cellTransInstance.currentTransitionNameChanged(newName);
			}
			if (cellPropertyTree!=null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(rootNode);
				((DefaultTreeModel)cellPropertyTree.getModel()).nodeChanged(rootNode);
			}
			if ( cellType==STATE_CELL ) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, cellState);
			}
			else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, cellTransInstance);
			}
			repaint();
		}
		
		/**
		 * Redraws the first direct child of the root whose label now equals the new name; other
		 * nodes are left as they are.
		 */
		void semanticPropertyNameChanged(String oldName,String newName) {
			if (cellPropertyTree!=null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)cellPropertyTree.getModel().getRoot();
				// Only direct children of the root are searched.
				for ( int nn=0;nn<rootNode.getChildCount();nn++ ) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)rootNode.getChildAt(nn);
					// The label already shows the new name, so it is matched against newName.
					if ( childNode.getUserObject().toString().equals(newName) ) {
						((DefaultTreeModel)cellPropertyTree.getModel()).nodeChanged(childNode);
						break;
					}
				}
			}
		}

		/**
		 * Handles the cell's own buttons and popup items. Each OK saves before closing, and Cancel
		 * only closes.
		 */
		public void actionPerformed(ActionEvent evt) {
			Object src = evt.getSource();
			// Saves the override table into the owner, then returns to the tree view.
			if ( src.equals(saveBt) ) {
				doSave();
				doClose();
			}
			else if ( src.equals(cancelBt) ) {
				// Discards the table edits; nothing was written to the owner.
				doClose();
			}
			else if ( src.equals(remPropertytPopupItem)) {
				// The selection was set by the right click that opened the popup.
				TreePath selPath = cellPropertyTree.getSelectionPath();
				if ( selPath!=null ) {
					DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
					Object mustBeSemanticProperty = selNode.getUserObject();
					if ( mustBeSemanticProperty instanceof SemanticProperty ) {
						// The owner decides; the tree node is removed only when the owner reports
						// the property removed.
						boolean removed = getSemPropOverrideOwner().removeSemanticProperty((SemanticProperty)mustBeSemanticProperty);
						// The node goes only after the model change succeeded, so the tree and
						// owner stay in step.
						if ( removed ) {
							removeSemanticPropertyNode(selNode);
						}
					}
				}
			}
			else if ( src.equals(setDefaultStateItem) ) {
				// Only a state cell can set the default state.
				if ( cellType==STATE_CELL ) {
					flexibleStateModel.setDefaultState(cellState);
				}
			}
			else if ( src.equals(addDefinitionBt) ) {
				// Adds a new definition to the instance and a row to the table.
				propagationDefinitionTable.addPropagationDefinition();
			}
			else if ( src.equals(remDefinitionBt) ) {
				propagationDefinitionTable.removePropagationDefinition();
			}
			else if ( src.equals(saveDefinitionBt) ) {
				// Nothing changes in the view unless every row passes the checks in
				// doSaveDefinitionTable.
				if ( doSaveDefinitionTable() ) {
					// Marks the instance changed after its definitions were written.
					cellTransInstance.markChanged();
					// Redraws the top-level tree and this cell's tree so the new definition count
					// shows.
					repaintTopLevelTree();
					cellPropertyTree.repaint();
					doClose();
				}
			}
			else if ( src.equals(cancelDefinitionBt) || 
					src.equals(cancelExitExpBt) ) {
				// Cancel on either table returns to the tree without saving.
				doClose();
			}
			else if ( src.equals(saveExitExpBt) ) {
				// Writes the table row into the state, then returns to the tree.
				doSaveExitExpression();
				doClose();
			}
			else if ( src.equals(cleanExitExpBt) ) {
				// Only empties the table row; the state changes when OK is pressed afterwards.
				doCleanExitExpression();
			}
		}
		
		public void mousePressed(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			if ( (src.equals(cellPropertyTree)) ) {
			}
		}
		public void mouseReleased(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			if ( (src.equals(cellPropertyTree)) ) {
			}
		}
		public void mouseEntered(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			if ( (src.equals(cellPropertyTree)) ) {
			}
		}
		public void mouseExited(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			if ( (src.equals(cellPropertyTree)) ) {
			}
		}

		/**
		 * Right click in the cell tree. A property node offers Remove and a State root offers Set
		 * Default State. Blank space in a state cell's tree also offers Set Default State.
		 */
		public void mouseClicked(MouseEvent mEvt) {
			Object src = mEvt.getSource();
			if ( (src.equals(cellPropertyTree)) ) {
				// Left clicks are handled by the grid's listener, which activates the cell.
				if ( SwingUtilities.isRightMouseButton(mEvt) ) {
					// Null when the click hits no row of the tree.
					TreePath path = cellPropertyTree.getPathForLocation(mEvt.getX(), mEvt.getY());
					if (path != null) {
						cellPropertyTree.setSelectionPath(path);
						cellPropertyTreePopupMenu.removeAll();
						DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)path.getLastPathComponent();
						// Only one item is added, chosen by the clicked node's type.
						if (selNode.getUserObject() instanceof SemanticProperty) {
							cellPropertyTreePopupMenu.add(remPropertytPopupItem);
							cellPropertyTreePopupMenu.show(cellPropertyTree, mEvt.getX(), mEvt.getY());
						}
						else if ( selNode.getUserObject() instanceof State ) {
							// The State root is visible only in state cells, so instance cells
							// never reach this item.
							cellPropertyTreePopupMenu.add(setDefaultStateItem);
							cellPropertyTreePopupMenu.show(cellPropertyTree, mEvt.getX(), mEvt.getY());
						}
					}
					else if ( cellType==STATE_CELL ) {
						// Blank space in a state cell still offers the default state action.
						cellPropertyTreePopupMenu.removeAll();
						cellPropertyTreePopupMenu.add(setDefaultStateItem);
						cellPropertyTreePopupMenu.show(cellPropertyTree, mEvt.getX(), mEvt.getY());
					}
				}
			}
		}
		
		/**
		 * Colors the cell as active or inactive: the tree's background when there is a tree,
		 * otherwise the empty panel's.
		 */
		void setStatus(boolean active) {
			// Cells with a tree color the tree; the renderer copies the tree's background onto its
			// rows.
			if (cellPropertyTree!=null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(rootNode);
				if ( active ) {
					cellPropertyTree.setBackground(ACTIVE_BG_COLOR);
				}
				else {
					cellPropertyTree.setBackground(INACTIVE_BG_COLOR);
				}
			}
			else {
				// Empty instance cells color their plain panel instead.
				if ( active ) {
					treePn.setBackground(ACTIVE_BG_COLOR);
				}
				else {
					treePn.setBackground(INACTIVE_BG_COLOR);
				}
			}
		}
		
		/**
		 * Opens the override table for the owner and enlarges the cell. The toolbar stays disabled
		 * until doClose.
		 */
		void editOverrideProperty(Object rootNodeUserObj) {
			// Objects that cannot hold overrides are ignored.
			if (rootNodeUserObj instanceof SemanticPropertyOverrideOwner) {
				// The table is filled with the owner's editable properties before it is shown.
				propertyOverrideTb.setEditingTarget((SemanticPropertyOverrideOwner)rootNodeUserObj);
				// The tree panel is taken out while the table is shown, so only one view is
				// visible.
				holderPn.removeAll();
				holderPn.add(tablePn);
				// Enlarged to the editing size, three times the normal size by default.
				setPreferredSize(EDITING_DIMENSION);
				revalidate();
				repaint();
				// disable FSMEditor ToolBar Buttons
				controlButtons(false);
			}
		}
		
		/**
		 * Opens the propagation table for the cell's instance. It loads the stateful object list
		 * first and stops with a message if there is none.
		 */
		void editPropagationDefinition() {
			// Fills statefulObjects and the type map used by the table's object type column.
			initializeStatefulObjects();
			// Without configurations the object type column would have nothing to offer.
			if ( statefulObjects==null || statefulObjects.size()==0) {
				JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this,"Please save the editing FSM, configure Stateful Object, then continue");
				return;
			}
			// Cells without an instance do not open the table.
			if ( cellTransInstance!= null ) {
				propagationDefinitionTable.setEditingTarget(cellTransInstance);
				holderPn.removeAll();
				holderPn.add(propagationPn);
				setPreferredSize(EDITING_DIMENSION);
				revalidate();
				repaint();
				controlButtons(false);
			}
		}
		
		/**
		 * Opens the exit expression table for the row's state and enlarges the cell.
		 */
		void editExitExpression() {
			// Loads the state's stored expression, or a blank row when it has none.
			exitExpressionTable.setEditingTarget(cellState);
			holderPn.removeAll();
			holderPn.add(exitExpressionPn);
			setPreferredSize(EDITING_DIMENSION);
			revalidate();
			repaint();
			controlButtons(false);
		}
		
		/**
		 * Returns from an editing panel to the tree view at normal size and enables the toolbar.
		 * It needs a property tree; every path that opens a panel requires one.
		 */
		void doClose() {
			// Rebuilds the propagation group if its node count no longer matches the instance.
			cellPropertyTree.refresh();
			holderPn.removeAll();
			holderPn.add(treePn);
			// Returns to the normal size set by the dimension dialog.
			setPreferredSize(NORMAL_DIMENSION);
			revalidate();
			repaint();
			// enable FSMEditor ToolBar Buttons
			controlButtons(true);
		}
		
		/**
		 * Writes the override table into the owner. A null or blank override removes the override;
		 * type 8 stores the key of the chosen Keyed object; any other type stores the value's
		 * text.
		 */
		void doSave() {
			DefaultTableModel tbModel = (DefaultTableModel)propertyOverrideTb.getModel();
			// Each row holds the SemanticProperty, its type text, its default and its override.
			Vector dataVector = tbModel.getDataVector();
			if ( dataVector!=null && dataVector.size()>0 ) {
				for (int rr=0;rr<dataVector.size();rr++ ) {
					Vector arow = (Vector)dataVector.get(rr);
					SemanticProperty semProp = (SemanticProperty)arow.get(0);
					Object overrideValue = arow.get(3);
					// Whitespace counts as empty, so " " removes the override too.
					if ( overrideValue==null || 
						( overrideValue!=null && overrideValue.toString().trim().length()==0) ) {
						// The result is only logged; the row is not changed.
						boolean status = getSemPropOverrideOwner().removeOverrideProperty(semProp);
						EventLog.Write("Remove Override Property for " + semProp.getName() + " " + status);
					}
					else {
						// data type 8: object, stored by key
						if ( semProp.getDataType()==8) {
							// A Keyed object is stored by its key as text, e.g. key 42 becomes
							// "42".
							getSemPropOverrideOwner().setOverrideValue(semProp, new Long(((Keyed)overrideValue).getKey()).toString());
						}
						else {
							// Dates come as formatted text from the calendar editor and booleans
							// as "true" or "false".
							getSemPropOverrideOwner().setOverrideValue(semProp, overrideValue.toString());
						}
					}
				}
			}
		}
		
		/**
		 * Checks and writes each propagation row in order. The first bad row shows an error with
		 * its 1-based number and returns false; rows before it have already been written to their
		 * definitions.
		 */
		boolean doSaveDefinitionTable() {
			boolean saved = true;
			DefaultTableModel tbModel = (DefaultTableModel)propagationDefinitionTable.getModel();
			Vector dataVector = tbModel.getDataVector();
			if ( dataVector!=null && dataVector.size()>0 ) {
				for (int rr=0;rr<dataVector.size();rr++ ) {
					// Reset for each row; filled from the chosen FSMConfiguration.
					short propagatedObjectType = 0;
					Vector arow = (Vector)dataVector.get(rr);
					Object cellZero = arow.get(0);
					// A new row holds "" here until a configuration is chosen, so it fails until
					// then.
					if ( !(cellZero instanceof FSMConfiguration) ) {
						// Rows are shown 1-based, so index 0 is reported as row 1.
						JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this,"Invalid Object Type on row " + (rr+1),"Propagation Definition Error",JOptionPane.ERROR_MESSAGE);
						saved = false;
						return saved;
					}
					else {
						propagatedObjectType = ((FSMConfiguration)cellZero).getObjectType();
					}
					// The ignore flag column holds Boolean objects, from the new-row default or
					// the Boolean combo.
					boolean ignoreFlag = ((Boolean)arow.get(1)).booleanValue();
					String expression = (String)arow.get(2);
					String relationshipName = (String)arow.get(3);
					String transitionName = (String)arow.get(4);
					// A row needs a positive object type and non-empty expression, relationship
					// name and transition name.
					if ( !(propagatedObjectType>0 && 
						(expression !=null && expression.length()>0) &&
						(relationshipName!=null && relationshipName.length()>0) &&
						(transitionName!=null && transitionName.length()>0)) ) {
						JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this,"Invalid data on row " + (rr+1),"Propagation Definition Error",JOptionPane.ERROR_MESSAGE);
						saved = false;
						return saved;
					}
					// Table row rr is definition rr of the list, kept in step by the add and
					// remove methods.
					PropagationDefinition thisDefinition = propagationDefinitionTable.getPropagationDefinitionAt(rr);
					thisDefinition.setData(propagatedObjectType, ignoreFlag, expression, relationshipName, transitionName);
				}
			}
			// True only when every row passed and was written.
			return saved;
		}
		
		/**
		 * Writes the table row into the row's state.
		 */
		void doSaveExitExpression() {
			exitExpressionTable.save(cellState);
		}
		
		/**
		 * Clears only the table; the state is cleaned when OK saves an all-empty row.
		 */
		void doCleanExitExpression() {
			exitExpressionTable.clean(cellState);
		}

		/**
		 * Adds a property to the cell's owner and, when the owner accepts it, appends a node to
		 * the cell tree. An instance cell without an instance shows a hint and does nothing.
		 */
		void addSemanticPropertyNode(Object semanticProperty) {
			// Instance cells need their instance first, because the instance is the owner.
			if ( cellType==TRANSITION_INSTANCE_CELL && 
				cellPropertyTree==null ) {
				JOptionPane.showMessageDialog(this, "Please Create Transition Instance first", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Stays false when the root object cannot take properties.
			boolean added = false;
			DefaultTreeModel treeModel = (DefaultTreeModel)cellPropertyTree.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
			Object rootNodeUserObj = rootNode.getUserObject();
			// The tree root holds the owner, the State or the TransitionInstance.
			if (rootNodeUserObj instanceof SemanticPropertyOverrideOwner) {
				// Added with a null value; override values are set later in the override table.
				added = ((SemanticPropertyOverrideOwner)rootNodeUserObj).addSemanticProperty((SemanticProperty)semanticProperty,null);
				// Only an accepted property gets a listener and a node, so the tree mirrors the
				// owner.
				if ( added ) {
					((SemanticProperty)semanticProperty).addPropertyChangeListener((PropertyChangeListener)listener);
					// State properties go straight under the root, appended at the end.
					if ( rootNodeUserObj instanceof State ) {
						TreePath rootPath = new TreePath(rootNode);
						// The root is collapsed around the insert.
						cellPropertyTree.collapsePath(rootPath);
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(semanticProperty);
						treeModel.insertNodeInto(childNode,rootNode,rootNode.getChildCount());
						treeModel.nodeChanged(rootNode);
					}
					else if ( rootNodeUserObj instanceof TransitionInstance ) {
						// For an instance the property goes under the group at index 0.
						DefaultMutableTreeNode semPropGroupNode = (DefaultMutableTreeNode)rootNode.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(semanticProperty);
						treeModel.insertNodeInto(childNode,semPropGroupNode,semPropGroupNode.getChildCount());
						treeModel.nodeChanged(semPropGroupNode);
					}
				}
			}
		}
		
		/**
		 * Adds the property of each given tree path to this cell; paths to other objects are
		 * skipped.
		 */
		void addSemanticProperties(TreePath[] semanticProperties) {
			for ( int ss=0;ss<semanticProperties.length;ss++ ) {
				TreePath aPath = semanticProperties[ss];
				Object isItSemProperty = ((DefaultMutableTreeNode)aPath.getLastPathComponent()).getUserObject();
				// Set and group nodes in the paths are ignored.
				if ( isItSemProperty instanceof SemanticProperty ) {
					addSemanticPropertyNode(isItSemProperty);
				}
			}
		}
		
		/**
		 * Unhooks the grid's listener from the node's property and removes the node. Any
		 * exception, such as a node holding something other than a property, is dropped and the
		 * node stays.
		 */
		void removeSemanticPropertyNode(DefaultMutableTreeNode toBeRemovedNode) {
			try {
				SemanticProperty semProp = (SemanticProperty)toBeRemovedNode.getUserObject();
				// The listener is removed before the node, so a later rename no longer reaches
				// this cell.
				semProp.removePropertyChangeListener((PropertyChangeListener)listener);
				((DefaultTreeModel)cellPropertyTree.getModel()).removeNodeFromParent(toBeRemovedNode);
			} catch (Exception any ) {
			}
		}
		
		/**
		 * Creates an instance for this cell's state and transition, with the chosen next state,
		 * and shows its tree. A cell that already has a tree is left as it is.
		 */
		private void createTransitionInstance(State nextState) {
			// A non-null tree means the cell already has an instance.
			if (cellPropertyTree==null) {
				// The model creates the instance and names it after the cell, e.g. "Open-Start".
				TransitionInstance transInstance = flexibleStateModel.addTransitionInstance(getName(), cellState,nextState,cellTransition);
				// The new tree has the two group nodes of an instance.
				cellPropertyTree = buildTree(transInstance);
		    	JScrollPane scroller = new JScrollPane(cellPropertyTree);
				scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
				// Tree clicks now reach the grid, which activates the cell.
				cellPropertyTree.addMouseListener((MouseListener)listener);
				
				nextStateLabel.setData(NEXT_STATE, nextState);
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, transInstance);
				
				// The empty panel stops being a click target once the tree fills it.
				treePn.removeMouseListener((MouseListener)listener);
				treePn.add(nextStateLabel,BorderLayout.NORTH);
				treePn.add(scroller,BorderLayout.CENTER);
				treePn.revalidate();
				treePn.repaint();
				// Stored after the view is built; getSemPropOverrideOwner now returns the
				// instance.
				cellTransInstance = transInstance;
				// The new instance's cell is shown as active.
				setStatus(true);
			}
		}
		
		/**
		 * Shows an instance that the model already has, used when the grid is filled from the
		 * model.
		 */
		private void contructTransitionInstance(TransitionInstance transInstance) {
			// Replaces any tree the cell held.
			cellPropertyTree = buildTree(transInstance);
	    	JScrollPane scroller = new JScrollPane(cellPropertyTree);
			scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			
			// Both this cell, for popups, and the grid, for activation, receive tree clicks.
			cellPropertyTree.addMouseListener(this);
			cellPropertyTree.addMouseListener((MouseListener)listener);
			
			nextStateLabel.setData(NEXT_STATE, transInstance.getNextState());
			overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, transInstance);
			
			treePn.removeMouseListener((MouseListener)listener);
			treePn.add(nextStateLabel,BorderLayout.NORTH);
			treePn.add(scroller,BorderLayout.CENTER);
			treePn.revalidate();
			treePn.repaint();
			cellTransInstance = transInstance;
		}
		
		/**
		 * Removes the cell's instance from the model and puts the cell back to the empty,
		 * clickable panel. The cell stays highlighted.
		 */
		private void removeTransitionInstance()  {
			if ( cellTransInstance!=null ) {
				// The model is changed first; the view follows.
				flexibleStateModel.removeTransitionInstance(cellTransInstance);
				cleanupCellPropertyTree();
				// Drops the next-state label and the tree's scroll pane.
				treePn.removeAll();
				treePn.repaint();
				// The empty panel again takes clicks for the create menu.
				treePn.addMouseListener((MouseListener)listener);
				// A null tree lets createTransitionInstance run again for this cell.
				cellPropertyTree = null;
				// With no tree, setStatus colors the empty panel.
				setStatus(true);
			}
		}
		
		/**
		 * Unhooks the cell tree before the cell is dropped: property listeners on its root's
		 * children, its model and its two mouse listeners.
		 */
		void cleanupCellPropertyTree() {
			if (cellPropertyTree!=null) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(rootNode);
				DefaultMutableTreeNode childNode = null;
				for (int nn=0;nn<rootNode.getChildCount();nn++) {
					childNode = (DefaultMutableTreeNode)rootNode.getChildAt(nn);
					removeSemanticPropertyNode(childNode);
				}
				// Drops the model so the tree no longer holds the nodes.
				cellPropertyTree.setModel(null);
				// Both listeners are removed so the grid and this cell stop getting clicks from
				// the tree.
				cellPropertyTree.removeMouseListener((MouseListener)listener);
				cellPropertyTree.removeMouseListener(this);
			}
		}
	}
	
	/**
	 * Table for editing the override values of the semantic properties of a
	 * SemanticPropertyOverrideOwner.
	 */
	class SemanticPropertyOverrideTable extends JTable {
		
		/**
		 * The owner whose overrides the table shows; set by setEditingTarget.
		 */
		private SemanticPropertyOverrideOwner editingTarget;
		/**
		 * The editors are created on first use and reused across rows.
		 */
		private CalendarCellEditor calendarCellEditor;
		private DefaultCellEditor defaultCellEditor;
		private DefaultCellEditor booleanCellEditor;
		private DefaultCellEditor objectCellEditor;
		private MeasuredValueCellEditor measuredValueCellEditor;
		/**
		 * Combo behind the object cell editor; its model is replaced each time that editor is
		 * requested.
		 */
		private JComboBox objectCombo;
		private JComboBox booleanCombo;
		private JTextField textField;
		
		/**
		 * Single-row selection and fixed column order, since doSave reads the columns by position.
		 */
		private SemanticPropertyOverrideTable(DefaultTableModel model) {
			super(model);
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        setRowHeight(22);
	        setRowSelectionAllowed(true);
			// Stops editing when focus leaves the table, so a value typed before pressing OK
			// reaches the model.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		
		/**
		 * Fills the table with the editable semantic properties of the target.
		 */
		void setEditingTarget(SemanticPropertyOverrideOwner editingTarget) {
			// clean up
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			// Empties the table, then adds a row for each of the owner's properties whose data
			// type is not 0 and which is editable. A failure on one property is logged and the
			// rest are still added.
			for (int rr = 0; rr < tbModel.getRowCount(); rr++) {
				tbModel.removeRow(rr);
			}
			// Ensures the table is empty before the new owner's rows are added.
			tbModel.setRowCount(0);
			tbModel.fireTableChanged(new TableModelEvent(tbModel));
			// Stored before the rows are added because addNewRow reads the overrides from it.
			this.editingTarget = editingTarget;
			// A null or empty list leaves the table empty.
			Vector semPropVec = editingTarget.getSemanticProperties();
			if ( !(semPropVec==null||semPropVec.size()<=0) ) {
				for (int rr=0;rr<semPropVec.size();rr++ ) {
					try {
						SemanticProperty property = (SemanticProperty)semPropVec.get(rr);
						// Only properties with a data type other than 0 that are editable appear
						// in the table.
						if (property.getDataType()!=0 && property.isEditable()) {
							addNewRow(property);
						}
					} catch ( Exception any ) {
						EventLog.dispatchException(any,this,"setEditingTarget()");
					}
				}
			}
		}
		/**
		 * @param semPropObj Object Semantic Property retrieved through TreePath
		 */
		private void addNewRow(Object semPropObj) {
			// Adds a row unless a row with the same name already exists, ignoring case. The
			// override column is filled only when the owner has an override for the property's
			// key.
			if ((semPropObj instanceof SemanticProperty) &&
				(editingTarget instanceof SemanticPropertyOverrideOwner) ){
				String propertyName  = ((SemanticProperty)semPropObj).getName();
				// Prevents two rows for the same name, e.g. "Speed" and "speed".
				boolean alreadyExist = false;
				DefaultTableModel tbModel = (DefaultTableModel)getModel();
				if (tbModel.getRowCount()>0) {
					for ( int rr=0;rr<tbModel.getRowCount();rr++ ) {
						String thisPropName = tbModel.getValueAt(rr, 0).toString();
						// Column 0 holds the property object, whose toString is compared here.
						if ( propertyName.equalsIgnoreCase(thisPropName)) {
							alreadyExist=true;
							break;
						}
					}
				}
				if (!alreadyExist) {
					// The property's own value is shown as the default; null shows as an empty
					// string.
					Object defaultValueObj = ((SemanticProperty)semPropObj).getValue();
					String defaultValue  = "";
					if ( defaultValueObj!=null ) {
						defaultValue = defaultValueObj.toString();
					}
					if (defaultValue==null) {
						defaultValue  = "";
					}
					// Stays null when the owner has no override for this property.
					Object overrideValue = null;
					Vector overrideObjs = editingTarget.getSemanticPropertyOverrides();
					for ( int ii=0;ii<overrideObjs.size();ii++ ) {
						SemanticPropertyOverride thisOverride = (SemanticPropertyOverride)overrideObjs.get(ii);
						// Overrides are matched by property key, not by name.
						if ( thisOverride.getSemanticPropertyKey() == ((SemanticProperty)semPropObj).getKey()) {
							overrideValue = editingTarget.getValue((SemanticProperty)semPropObj);
							break;
						}
					}
					// The property object itself sits in column 0, where getCellEditor and doSave
					// read it back.
					Object newRow[] = {	(SemanticProperty)semPropObj,
										SemanticPropertyEditor.getDisplayStringForDataType(((SemanticProperty)semPropObj).getDataType()),
										defaultValue,
										overrideValue};
					tbModel.addRow(newRow);
				}
			}
		}

		/**
		 * Only the override column, the last one, can be edited.
		 */
		public boolean isCellEditable(int row, int column) {
			// EDITING_TB_COLUMNS.length-1 is 3, the Override Value column.
			if ( column == EDITING_TB_COLUMNS.length-1) {
				return true;
			}
			return false;
		}
		
		/**
		 * Picks the override cell's editor by the property's data type: 6 a calendar, 8 a keyed
		 * object picker for the class of the default value, 9 a true/false combo, 10 a measured
		 * value control. Other types use the table's default editor.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if ( column == EDITING_TB_COLUMNS.length-1) {
				DefaultTableModel tbModel = (DefaultTableModel)getModel();
				// Column 0 holds the SemanticProperty of the row.
				Object semProp = tbModel.getValueAt(row, 0);
				short dataType =  ((SemanticProperty)semProp).getDataType();
				Object obj = ((SemanticProperty)semProp).getValue();
				// Each known type gets its own editor; the switch only picks one.
				switch (dataType) {
				case 6:
					return getCalendarEditor();
				case 8:
					// Uses the class of the default value, so type 8 needs a non-null default.
					return getObjectEditor(obj.getClass());
				case 9:
					return getBooleanCellEditor();
				case 10:
					return getMeasuredValueCellEditor();
				default:
					break;
				}
			}
			// Also reached for other columns, which isCellEditable keeps closed.
			return super.getCellEditor(row, column);
		}
	
		/**
		 * Created on first use and shared by every date row.
		 */
		private TableCellEditor getCalendarEditor(){
			if ( calendarCellEditor==null )
				calendarCellEditor = new CalendarCellEditor();
			return calendarCellEditor;
		}
	
		private MeasuredValueCellEditor getMeasuredValueCellEditor(){
			if ( measuredValueCellEditor==null )
				measuredValueCellEditor = new MeasuredValueCellEditor();
			return measuredValueCellEditor;
		}
	
		/**
		 * Offers the strings "false" and "true", which doSave stores as text.
		 */
		private TableCellEditor getBooleanCellEditor(){
			if ( booleanCellEditor==null ) {
				booleanCombo = new JComboBox();
				booleanCombo.setModel(new DefaultComboBoxModel( new String[]{Boolean.FALSE.toString(),Boolean.TRUE.toString()}));
				booleanCellEditor = new DefaultCellEditor(booleanCombo);
			}
			return booleanCellEditor;
		}
	
		private TableCellEditor getObjectCellEditor(short objectType){
			if ( objectCellEditor==null ) {
				objectCombo = new JComboBox();
				objectCellEditor = new DefaultCellEditor(objectCombo);
			}
			// add vector containing Keyed objects 
			Class objClass = com.lorvetro.compatibility.client.ClassUtility.toClass(objectType);
			Vector availableObjects = getAvailableObjectsOfType(objClass);
			availableObjects.add(0,"");
			objectCombo.setModel( new DefaultComboBoxModel(availableObjects));
			return objectCellEditor;
		}
	
		private TableCellEditor getDefaultCellEditor(){
			if ( defaultCellEditor==null ) {
				textField = new JTextField();
				defaultCellEditor = new DefaultCellEditor(textField);
			}
			return defaultCellEditor;
		}
	}
	
	/**
	 * Date editor for override cells. It takes a null, a Date or a Time and returns the chosen
	 * date as text in the default date-time format.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor  {
	
		/**
		 * Shows a date picker with a "none" choice.
		 */
		private JDateChooser dateChooser;
		/**
		 * Default locale date-time format; its output is what doSave stores.
		 */
		private DateFormat dateFormat = DateFormat.getDateTimeInstance();
		
		/**
		 * setShowNone lets the user clear the date.
		 */
		CalendarCellEditor() {
			dateChooser = new JDateChooser();
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}
	
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// A null value clears the picker.
			if ( value==null ) {
				dateChooser.setDate((Date)null);
			}
			else if (value instanceof Date) {
				dateChooser.setDate((Date)value);
			}
			else if ( value instanceof Time ) {
				// A Time is converted to a Date through its Calendar.
				Calendar cal = ((Time)value).getCalendar();
				Date date = cal.getTime();
				dateChooser.setDate(date);
			}
			return dateChooser;
		}
		/**
		 * Returns text, not a Date, so the override is stored as formatted text.
		 */
		public Object getCellEditorValue() {
			return dateFormat.format(dateChooser.getDate());
		}
	}

	/**
	 * Editor for measured values; it shows a measured value control and returns the control's
	 * value.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		/**
		 * The control shown inside the cell while editing.
		 */
		private MeasuredValueControl pMeasuredValue;
		
		MeasuredValueCellEditor() {
			pMeasuredValue = new CustomMeasuredValueControl();
		}
	
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Null clears the control; values that are not a MeasuredValue leave the previous
			// value shown.
			if ( value==null ) {
				pMeasuredValue.setValue(null);
			}
			else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue)value);
			}
			return pMeasuredValue;
		}
		
		/**
		 * Returns the control's current value, which doSave stores through toString.
		 */
		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
		public void actionPerformed(ActionEvent evt) {
			fireEditingStopped();
		}
	}
	
	/**
	 * Measured value control whose text field cannot be typed in.
	 */
	class CustomMeasuredValueControl extends MeasuredValueControl {
		
		CustomMeasuredValueControl(){
			// tfMeasuredValue is inherited from MeasuredValueControl.
			tfMeasuredValue.setEditable(false);
		}
	}
	
	/**
	 * Table model of the override table, created with its column names and no rows.
	 */
	class SemanticPropertyOverrideTableModel extends DefaultTableModel {
		
		private SemanticPropertyOverrideTableModel(String [] columnNames) {
			super(columnNames,0);
		}
		
		/**
		 * Stores the edited value as DefaultTableModel does.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			super.setValueAt(aValue, row, column);
		}
	}

	/**
	 * Property tree of a cell; its background shows whether the cell is active.
	 */
	class CellPropertyTree extends JTree {
		
		/**
		 * The cell that owns this tree; grid clicks on the tree activate it.
		 */
		private Cell ownerCell;
		
		/**
		 * The root is visible only for state cells; instance cells show their two groups at the
		 * top.
		 */
		CellPropertyTree(Cell owner) {
			this.ownerCell =  owner;
			setShowsRootHandles(true);
			// State cells show the State root, whose label the renderer builds.
			setRootVisible(ownerCell.cellType==STATE_CELL);
			getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			setBackground(INACTIVE_BG_COLOR);
			setCellRenderer(new CellTreeCellRenderer());
		}

		/**
		 * For an instance tree, rebuilds the propagation group when its node count differs from
		 * the instance's definition count, e.g. 2 nodes after a third definition was added.
		 */
		private void refresh() {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getModel().getRoot();
			Object rootNodeUserObject = rootNode.getUserObject();
			// State trees have no propagation group, so nothing is done for them.
			if ( rootNodeUserObject instanceof TransitionInstance ) {
				for ( int nn=0;nn<rootNode.getChildCount();nn++ ) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)rootNode.getChildAt(nn);
					Object childNodeUserObj = childNode.getUserObject();
					if ( childNodeUserObj instanceof PropagationDefinitionGroup ) {
						// Only a count mismatch triggers the rebuild.
						if ( ((PropagationDefinitionGroup)childNodeUserObj).getPropagationDefinitionCount()!=childNode.getChildCount() ) {
							// The group is collapsed before its children change.
							collapsePath(new TreePath(childNode.getPath()));
							((PropagationDefinitionGroup)childNodeUserObj).rebuildGroupNode((DefaultTreeModel)getModel(),childNode);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws cell tree rows without icons, with a blue selection and otherwise the tree's own
	 * colors, so the active cell background shows behind unselected rows. A State root is drawn as
	 * its name, a star if it is the model's default state, and its property count.
	 */
	class CellTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// super sets the default text and icon, which are then adjusted.
			Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			// no icons in the cell trees
			setIcon(null);

			// Selected rows use white text on blue.
			if (sel) {
				setBackground(Color.BLUE);
				setForeground(Color.WHITE);
			}
			else {
				// Unselected rows take the tree's background, which setStatus switches between
				// active and inactive.
				setBackground(tree.getBackground());
				setForeground(tree.getForeground());
			}
			// Opaque so the row background is painted.
			setOpaque(true);
			
			// The tooltip shows the node's text, e.g. a property name.
			setToolTipText(value.toString());
			if ( value instanceof DefaultMutableTreeNode ) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
				// Only the root of a state cell is rebuilt; the other rows keep their default
				// text.
				if (node.isRoot()) {
					Object userObj = node.getUserObject();
					if (userObj instanceof State) {
						State state = (State)userObj;
						// mark the default state with *
						State defaultState = flexibleStateModel.getDefaultState();
						// The default state is read from the model on each paint, so changing it
						// updates the star on the next repaint.
						if (defaultState!=null && defaultState.equals(state)) {
							// E.g. "Open* (2)" for the default state Open with two properties.
							setText(state.getName()+"* "+"(" + state.getSemanticProperties().size() + ")");
						}
						else {
							setText(state.getName()+" "+"(" + state.getSemanticProperties().size() + ")");
						}
					}
				}
			}
			return result;
		}
	}
	
	/**
	 * Group node of the semantic properties of a TransitionInstance.
	 */
	class SemanticPropertyGroup {
		/**
		 * The group's label reads the instance's property count each time it is drawn.
		 */
		private TransitionInstance ti;
		SemanticPropertyGroup(TransitionInstance ti) {
			this.ti =  ti;
		}
		/**
		 * A failure while counting shows a count of zero.
		 */
		public String toString() {
			try {
				return "Semantic Properties " 
				+ "(" 
				+ ti.getSemanticProperties().size() 
				+ ")";
			} catch (Exception e) {
				// Shown when the instance's property list cannot be read.
				return "Semantic Properties (0)";
			}
		}
	}

	/**
	 * Group node of the propagation definitions of a TransitionInstance;
	 * rebuilt when the number of definitions changes.
	 */
	class PropagationDefinitionGroup {
		/**
		 * The group's label and rebuild read the instance's current definitions.
		 */
		private TransitionInstance ti;
		PropagationDefinitionGroup(TransitionInstance ti) {
			this.ti =  ti;
		}
		/**
		 * Like the property group, a failure shows a count of zero.
		 */
		public String toString() {
			try {
				return "Propagation Definitions " 
				+ "(" 
				+ ti.getPropagationDefinitions().size() 
				+ ")";
			} catch (Exception e) {
				return "Propagation Definitions (0)";
			}
		}
		/**
		 * The count that refresh compares with the group node's child count.
		 */
		private int getPropagationDefinitionCount() {
			return ti.getPropagationDefinitions().size();
		}
		/**
		 * Replaces the group's children with one node per current definition, in the instance's
		 * order.
		 */
		private void rebuildGroupNode(DefaultTreeModel treeModel,DefaultMutableTreeNode progDefGroupNode) {
			// Removes from the last child to the first so each index is still valid.
			for ( int cc=progDefGroupNode.getChildCount()-1;cc>=0;cc-- ) {
				treeModel.removeNodeFromParent((DefaultMutableTreeNode)progDefGroupNode.getChildAt(cc));
			}
         // A null list leaves the group empty.
         Vector propDefVec = ti.getPropagationDefinitions();
         if ( propDefVec!= null ) {
            for ( int dd=0;dd<propDefVec.size();dd++ ) {
               PropagationDefinition propDef = (PropagationDefinition)propDefVec.get(dd);
               DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(propDef);
               treeModel.insertNodeInto(childNode,progDefGroupNode,dd);
            }
         }
		}
	}

	/**
	 * Modal dialog for the cell width and height. It starts with the current normal size and
	 * closes on OK only when setCellDimension accepts the values.
	 */
	class CellDimensionDialog extends JBaseDialog implements ActionListener {
			
			/**
			 * Positive integer fields for the width and height.
			 */
			private PositiveIntegerTextField widthTf;
			private PositiveIntegerTextField heightTf;
			private JButton okBt;
			private JButton cancelBt;
			
			/**
			 * The dialog's frame is the nearest Frame above the caller.
			 */
			CellDimensionDialog(JComponent caller) {
				// Modal, so the toolbar handler waits until the dialog closes.
				super((Frame)SwingUtilities.getAncestorOfClass(Frame.class,caller),"Set Cell Minimum Dimension",true);
				// A 2 by 2 grid of labels and fields with a 6 pixel margin.
				JPanel northPn = new JPanel(new GridLayout(2,2,5,5)) {
	    			public Insets getInsets() {
	    				return new Insets(6,6,6,6);
	    			}
	    		};
	    		JLabel widthLb = new JLabel("Width (max "+MAX_W+")",JLabel.LEFT);
	    		northPn.add(widthLb);
	    		// Starts with the current width, 140 by default.
	    		widthTf = new PositiveIntegerTextField(NORMAL_DIMENSION.width);
	    		widthTf.setMargin(new Insets(1,2,1,2));
	    		northPn.add(widthTf);
	    		JLabel heightLb = new JLabel("Height (max "+MAX_H+")",JLabel.LEFT);
	    		northPn.add(heightLb);
	    		heightTf = new PositiveIntegerTextField(NORMAL_DIMENSION.height);
	    		heightTf.setMargin(new Insets(1,2,1,2));
	    		northPn.add(heightTf);
	    		// Both buttons send their actions to this dialog.
	    		okBt = CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
			    cancelBt = CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);
			    JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.CENTER));
			    buttonPn.add(okBt);
			    buttonPn.add(cancelBt);
			    // BorderLayout keeps the buttons at their preferred size
			    getContentPane().setLayout(new BorderLayout());
			    getContentPane().add(northPn,BorderLayout.NORTH);
			    getContentPane().add(buttonPn,BorderLayout.SOUTH);
			    // Sized to its contents before it is placed.
			    pack();
			    // Centered on the caller's frame.
			    setLocationRelativeTo(CommonUI.getParentFrame(caller));
			}
			
			/**
			 * OK applies the values and closes only on success; Cancel closes without a change.
			 */
			public void actionPerformed(ActionEvent evt) {
				if ( evt.getSource().equals(okBt) ) {
					// The text fields are passed as text; setCellDimension parses them.
					boolean ok = editingPn.setCellDimension( widthTf.getText(), heightTf.getText());
					// On failure the dialog stays open with the values as typed.
					if ( ok ) {
						dispose();
					}
				}
				else if ( evt.getSource().equals(cancelBt) ) {
					dispose();
				}
			}
			
			/**
			 * Closing the window also disposes the dialog.
			 */
			protected void closeDialog() {
				dispose();
			}
	}
	
	/**
	 * Label whose text is the prefix and the object's current name, computed each time the text is
	 * read, so renames show without setText.
	 */
	class ObjectNameLabel extends JLabel {
		
		/**
		 * The object whose name is shown; null shows nothing.
		 */
		private Dependent hasNameObj;
		private String prefix;
		
		/**
		 * Leading alignment; opacity chosen by the caller, e.g. opaque for the next-state label.
		 */
		ObjectNameLabel(boolean opaque) {
			setHorizontalAlignment(SwingConstants.LEADING);
			setOpaque(opaque);
		}
		/**
		 * Sets the prefix and object at construction.
		 */
		ObjectNameLabel(String prefix, Dependent hasNameObj, boolean opaque) {
			this(opaque);
			this.prefix = prefix;
			this.hasNameObj = hasNameObj;
		}
		
		/**
		 * Computed on each read rather than stored, so an empty label stays empty until both
		 * prefix and object are set.
		 */
		public String getText() {
			String displayedText = "";
			// Both the prefix and the object are needed; if either is missing the text is empty.
			if ( prefix!=null && hasNameObj!=null ) {
				displayedText = prefix+hasNameObj.getName();
			}
			return displayedText;
		}
		
		/**
		 * Changes what the label shows; the new text appears on the next repaint.
		 */
		void setData(String prefix, Dependent hasNameObj) {
			this.prefix = prefix;
			this.hasNameObj = hasNameObj;
		}
	}
	
	/**
	 * Table of an instance's propagation definitions. Row i shows definition i of the
	 * propagationDefinitions list, and adding and removing keep the two in step.
	 */
	class PropagationDefinitionTable extends JTable {
		/**
		 * The instance whose definitions are edited; set by setEditingTarget.
		 */
		private TransitionInstance transitionInstance;
		private JComboBox statefullObjectCombo;
		private JComboBox booleanCombo;
		private DefaultCellEditor booleanCellEditor;
		private DefaultCellEditor objectTypeCellEditor;
		/**
		 * The definitions list the rows follow, read from the instance in setEditingTarget.
		 */
		private Vector propagationDefinitions;
		
		/**
		 * Starts with the five columns of PROPAGATION_TB_COLUMNS and no rows.
		 */
		PropagationDefinitionTable() {
			// The column order must match what doSaveDefinitionTable reads.
			super(new DefaultTableModel(PROPAGATION_TB_COLUMNS,0));
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        setRowHeight(22);
	        setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		
		/**
		 * Loads one row per definition of the instance. Column 0 shows the FSMConfiguration mapped
		 * to the definition's object type, so initializeStatefulObjects must have run.
		 */
		void setEditingTarget(TransitionInstance transitionInstance) {
			// Stored first because addPropagationDefinition() uses it.
			this.transitionInstance = transitionInstance;
			// clean up
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			for (int rr = 0; rr < tbModel.getRowCount(); rr++) {
				tbModel.removeRow(rr);
			}
			tbModel.setRowCount(0);
			tbModel.fireTableChanged(new TableModelEvent(tbModel));
			// Saved so row indexes can be mapped to definitions later.
			propagationDefinitions = transitionInstance.getPropagationDefinitions();
			// A null or empty list leaves the table empty.
			if ( !(propagationDefinitions==null||propagationDefinitions.size()<=0) ) {
				for (int rr=0;rr<propagationDefinitions.size();rr++ ) {
					try {
						PropagationDefinition definition = (PropagationDefinition)propagationDefinitions.get(rr);
						addPropagationDefinition(definition);
					} catch ( Exception any ) {
						EventLog.dispatchException(any,this,"setEditingTarget()");
					}
				}
			}
		}
		
		/**
		 * Offers Boolean objects, which doSaveDefinitionTable casts back to Boolean.
		 */
		private TableCellEditor getBooleanCellEditor() {
			if ( booleanCellEditor==null ) {
				booleanCombo = new JComboBox();
				// FALSE is listed first.
				booleanCombo.setModel(new DefaultComboBoxModel( new Boolean[]{Boolean.FALSE,Boolean.TRUE}));
				booleanCellEditor = new DefaultCellEditor(booleanCombo);
			}
			return booleanCellEditor;
		}
		
		/**
		 * Combo of the stateful objects loaded by initializeStatefulObjects; built once on first
		 * use.
		 */
		private TableCellEditor getObjectTypeCellEditor() {
			if ( objectTypeCellEditor==null ) {
				statefullObjectCombo = new JComboBox();
				// Built from statefulObjects when the editor is first needed.
				statefullObjectCombo.setModel( new DefaultComboBoxModel(statefulObjects));
				objectTypeCellEditor = new DefaultCellEditor(statefullObjectCombo);
			}
			return objectTypeCellEditor;
		}

		/**
		 * Adds a row for an existing definition; object types missing from the map show as null.
		 */
		private void addPropagationDefinition(PropagationDefinition propDefinition) {
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			// The map is keyed by an Integer object type, matching how initializeStatefulObjects
			// filled it.
			Object [] newRow = { objectType_FSMConfigMap.get(new Integer(propDefinition.getPropagatedObjectType())), 
								 new Boolean(propDefinition.isIgnoreIfTransitionNameDoesNotExist()),
								 propDefinition.getExpression(),
								 propDefinition.getFSMRelationshipName(),
								 propDefinition.getTransitionName()};
			tbModel.addRow(newRow);
		}
		
		/**
		 * Creates a new definition on the instance, adds it to the list and adds a row with an
		 * empty object type, the ignore flag on and empty text fields.
		 */
		private void addPropagationDefinition() {
			// The instance creates the definition; the list below keeps it in step with the table
			// rows.
			PropagationDefinition propDefinition = transitionInstance.createPropagationDefinition();
			// Keeps row i matched to definition i.
			propagationDefinitions.add(propDefinition);
			// a new row starts with the ignore flag set
			Object [] newRow = {"", Boolean.TRUE,"","",""};
			// The empty strings fail the save checks until the row is filled in.
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			tbModel.addRow(newRow);
			repaint();
		}
		
		/**
		 * Returns the definition for a row; row indexes and list indexes are the same.
		 */
		PropagationDefinition getPropagationDefinitionAt(int index) {
			return (PropagationDefinition)propagationDefinitions.get(index);
		}
		
		/**
		 * Removes the selected row's definition from the instance and, when the instance reports
		 * success, removes the row. Nothing happens when no row is selected.
		 */
		private void removePropagationDefinition() {
			int selRow = getSelectedRow();
			if ( selRow>=0 ) {
				// The selected row index is used as the index into the definitions list.
				PropagationDefinition toBeRemovedDefinition = (PropagationDefinition)propagationDefinitions.get(selRow);
				// The instance decides; on failure the row stays.
				boolean removed = transitionInstance.removePropagationDefinition(toBeRemovedDefinition);
				if ( removed ) {
					System.out.println("removePropagationDefinition " + transitionInstance.getPropagationDefinitions().size());
					DefaultTableModel tbModel= (DefaultTableModel)getModel();
					tbModel.removeRow(selRow);
					tbModel.fireTableRowsDeleted(selRow, selRow);
				}
			}
		}
		
		/**
		 * Column 0 picks a stateful object type, column 1 the ignore flag, columns 2 and 3 open
		 * dialog editors, and column 4 uses the default text editor.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			switch (column) {
			// Shared combo built from statefulObjects.
			case 0:
				return getObjectTypeCellEditor();
			case 1:
				return getBooleanCellEditor();
			case 2:
				// A new expression editor for each edit.
				return new ExpressionCellEditor(FlexibleStateModelEditor_v2.this);
			case 3:
				return new FSMRelationshipNameCellEditor(FlexibleStateModelEditor_v2.this);
			}
			// Column 4, the transition name, uses the default text editor.
			return super.getCellEditor(row, column);
		}
	}
	
	/**
	 * One-row table of a state's exit expression and the transitions to take when it is true or
	 * false.
	 */
	class StateExitExpressionTable extends JTable {
		
		/**
		 * Reused combo whose model is rebuilt each time from the model's transitions.
		 */
		private JComboBox transitionNameCombo;
		
		/**
		 * The table always has exactly one row.
		 */
		StateExitExpressionTable() {
			// Created with one row so setValueAt on row 0 always works.
			super(new DefaultTableModel(EXIT_EXPRESSION_TB_COLUMNS,1));
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        setRowHeight(22);
	        setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		
		/**
		 * Fills the row from the state. An expression record that is missing or flagged 3 shows a
		 * blank row; otherwise the state's expression and transition names are shown.
		 */
		void setEditingTarget(State targetState) {
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			// Reads the state's data object to see whether an expression is stored.
			DState dState = (DState)ManagerSupport.getData(targetState);
			DStateExitExpression dStateExitExpress = dState.getStateExitExpression();
			// modification flag 3: deleted
			if ( dStateExitExpress==null || dStateExitExpress.getModificationFlag()==3 ) {
				// All three columns are set to null for a state without an expression.
				tbModel.setValueAt(null, 0, 0);
				tbModel.setValueAt(null, 0, 1);
				tbModel.setValueAt(null, 0, 2);
			}
			else {
				// The true and false columns get names as text here; the combo editor gives
				// Transition objects instead.
				tbModel.setValueAt(targetState.getExitExpression(),0,0);
				tbModel.setValueAt(targetState.getTrueTransitionName(),0,1);
				tbModel.setValueAt(targetState.getFalseTransitionName(),0,2);
			}
			// Tells the table its whole content changed.
			tbModel.fireTableChanged(new TableModelEvent(tbModel));
		}
		
		/**
		 * Writes the table row into the state. If the state has an expression and all three cells
		 * are null, the expression is cleaned. Otherwise a non-blank expression and any Transition
		 * chosen in the combos are written, and a text name or null leaves that name unchanged.
		 */
		void save(State targetState) {
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			Object expression = tbModel.getValueAt(0, 0);
			Object trueTransition = tbModel.getValueAt(0, 1);
			Object falseTranstion = tbModel.getValueAt(0, 2);
			// E.g. pressing Clear and then OK empties the row, so the state's expression is
			// removed.
			if (targetState.getExitExpression()!=null && expression==null && trueTransition==null && falseTranstion==null ) {
				targetState.cleanExitExpression();
			}
			else {
				// A blank or whitespace expression does not replace the stored one.
				if ( expression!=null && expression.toString().trim().length()>0 ) {
					targetState.setExitExpression(expression.toString());
				}
				// Only a Transition picked in the combo is written; a name loaded as text is left
				// as it is.
				if ( trueTransition!=null && trueTransition instanceof Transition ) {
					targetState.setTrueTransitionName(((Transition)trueTransition).getName());
				}
				if ( falseTranstion!=null && falseTranstion instanceof Transition ) {
					targetState.setFalseTransitionName(((Transition)falseTranstion).getName());
				}
			}
		}
		
		/**
		 * Empties the table row only; save applies the change when OK is pressed.
		 */
		void clean(State targetState) {
			DefaultTableModel tbModel= (DefaultTableModel)getModel();
			tbModel.setValueAt(null, 0, 0);
			tbModel.setValueAt(null, 0, 1);
			tbModel.setValueAt(null, 0, 2);
		}

		/**
		 * The combo lists the model's current transitions each time an edit starts; a new cell
		 * editor wraps it each call.
		 */
		private TableCellEditor getComboCellEditor() {
			if ( transitionNameCombo==null ) {
				transitionNameCombo = new JComboBox();
			}
			// Reflects transitions added or renamed since the table was last edited.
			transitionNameCombo.setModel( new DefaultComboBoxModel(flexibleStateModel.getTransitions()));
			// A new editor per call around the same combo.
			return new DefaultCellEditor(transitionNameCombo);
		}

		/**
		 * Column 0 opens the expression dialog; columns 1 and 2 pick a transition.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			switch (column) {
			case 0:
				return new ExpressionCellEditor(FlexibleStateModelEditor_v2.this);
			case 1:
			case 2:
				return getComboCellEditor();
			}
			return super.getCellEditor(row, column);
		}
	}

	/**
	 * Cell editor showing the current expression and a "..." button that opens
	 * FSMExpressionEditor. A blank or cancelled result keeps the old value, and editing stops
	 * after the dialog either way.
	 */
	class ExpressionCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener {
		
		private JButton dotBt;
		private JLabel label;
		private JPanel panel;
		
		/**
		 * The frame above the parent, used as the dialog's owner.
		 */
		private final Frame ancestor;
		/**
		 * The value the editor returns; starts empty.
		 */
		private String expressionStr="";

		/**
		 * The parent is only used to find the frame that owns the dialog.
		 */
		ExpressionCellEditor(Component parent) {
			// Null when the parent is not inside a Frame.
			ancestor = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,parent);
			dotBt = new JButton("...");
			dotBt.addActionListener(this);
			dotBt.setMargin(new Insets(0,0,0,0));
			label = new JLabel();
			label.setText(expressionStr);
			panel = new JPanel(new BorderLayout());
			panel.add(label,BorderLayout.CENTER);
			panel.add(dotBt,BorderLayout.EAST);
		}
		
		/**
		 * Loads the cell's value as the current expression; null becomes an empty string.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Stored so the dialog opens with the current text.
			this.expressionStr = value == null ? "" : value.toString();
			label.setText( expressionStr==null? "" : expressionStr);
			return panel;
		}
		
		/**
		 * Returns the text from the last dialog, or the value loaded when editing started.
		 */
		public Object getCellEditorValue() {
			return this.expressionStr;			
		}

		/**
		 * Opens the expression dialog, keeps its result when it is not blank, then ends the edit.
		 */
		public void actionPerformed(ActionEvent evt) {
			String valueBeforeEditing = expressionStr;
			if ( valueBeforeEditing==null ) {
				valueBeforeEditing = "";
			}
			// Modal dialog that starts with the current expression.
			FSMExpressionEditor editor = new FSMExpressionEditor(ancestor,
																 valueBeforeEditing,
																 true);
			// A null or blank result keeps the previous expression.
			String newValue = editor.showDialog();
			// Whitespace-only results are treated as no change.
			if ( newValue!=null && newValue.trim().length()>0 ) {
				expressionStr = newValue; 
			}
			else {
				expressionStr = valueBeforeEditing;
			}
			// Ends editing so the table stores the value.
			stopCellEditing();
		}
	}
	
	/**
	 * Cell editor for a Keyed object. It shows the object's text and a "..." button that opens
	 * DlgKeyedSelector for the configured type; the edit ends only when the dialog is confirmed.
	 */
	class KeyedCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		/**
		 * Current value; values that are not Keyed load as null.
		 */
		Keyed object = null;
		/**
		 * The class the selector dialog lists; set by getObjectEditor before each edit.
		 */
		Class type = null;
		private JPanel panel;
		private JLabel label;
		private JButton button;
		
		/**
		 * The label, button and panel are built once.
		 */
		KeyedCellEditor() {
			super();
			initForm();
		}

		/**
		 * Changed for each edited row, so one editor serves different object types.
		 */
		private void setType(Class type) {
			this.type = type;
		}

		/**
		 * Stores the object and shows its text, or nothing for null.
		 */
		private void setObject(Keyed object) {
			this.object = object;
			label.setText(object != null ? object.toString() : "");
		}

		/**
		 * Loads the cell's value; other values show as empty.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// A non-Keyed value, such as a string, loads as null.
			this.setObject(value instanceof Keyed ? (Keyed) value : null);
			return panel;
		}

		/**
		 * Returns the chosen Keyed object, which doSave stores by key.
		 */
		public Object getCellEditorValue() {
			return object;
		}

		/**
		 * Opens the selector dialog for the configured type, starting from the current object.
		 */
		public void actionPerformed(ActionEvent evt) {
			Object obj = evt.getSource();
			if (obj instanceof JButton) {
				// The button is the dialog's anchor; the type and current object set what it
				// offers.
				DlgKeyedSelector dlg = new DlgKeyedSelector(((JButton)obj), type, this.object);
				// Only a confirmed choice replaces the object and ends the edit.
				if (dlg.showDialog()) {
					setObject(dlg.getResult());
					stopCellEditing();
				}
				// The dialog is disposed whether it was confirmed or not.
				dlg.dispose();
			}
		}

		/**
		 * The label fills the cell and the small "..." button sits on the right.
		 */
		private void initForm() {
			this.label = new JLabel();
			this.button = new JButton("...");
			this.button.setMargin(new java.awt.Insets(0,0,0,0));
			this.button.addActionListener(this);

			this.panel = new JPanel();
			this.panel.setLayout(new BorderLayout());
			this.panel.add(label, BorderLayout.CENTER);
			this.panel.add(button, BorderLayout.EAST);
		}
	}

	/**
	 * Returns the shared keyed object editor, creating it on first use, with its type set to the
	 * given class.
	 */
	private TableCellEditor getObjectEditor(Class type) {
		if (objectEditor == null)
			objectEditor = new KeyedCellEditor();
		// The type is reset on each call, so the dialog lists objects of the row being edited.
		objectEditor.setType(type);
		return objectEditor;
	}

	
}
