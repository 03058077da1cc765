/*
 * Swing panel that edits a TemplateRecipe: a tree table lists the recipe's template material flow
 * controls and a second table lists its step capacities. setObject binds a recipe, rebuilds the
 * tree table model from it and registers for its events; each of those events calls setObject
 * again, so the view is rebuilt from current data. Toolbar buttons and double-clicks open modal
 * dialogs built from TemplateMFCDataPanel, whose PartClassPanel and CarrierClassPanel resolve
 * typed or picked classes through the server's object managers. Row selection, opening the route
 * and closing are reported to registered listeners as select and edit events.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FilterUtility;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StepCapacity;
import com.lorvetro.compatibility.client.TemplateMFC;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Holds one recipe at a time. Most handlers dereference templateRecipe and mfcTable directly, so
 * they need setObject to have bound a non-null recipe first.
 */
public class TemplateRecipeEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener { 
	private static final long serialVersionUID = -6585583722614873328L;

	/**
	 * Recipe being edited; null before the first setObject call and after objectDeleted.
	 */
	private   TemplateRecipe 	templateRecipe        	= null;
	/**
	 * One list holds both IEditEventListener and ISelectEventListener entries, keyed by listener
	 * class, so each invoke overload fetches only its own kind.
	 */
	private   EventListenerList eventListeners         	= new EventListenerList();
	
	/**
	 * The five creation buttons also lend their icons to TreeCellRenderer, which picks one for
	 * each TemplateMFC type code from 1 to 5.
	 */
	JButton 				tbNewInputMFC  		  		= new ToolBarButton("images/inputMFC.gif"   );
	JButton 				tbNewTransferMFC      		= new ToolBarButton("images/transferMFC.gif");
	JButton 				tbNewOutputMFC        		= new ToolBarButton("images/outputMFC.gif"  );
	JButton 				tbNewCoProductMFC     		= new ToolBarButton("images/coproductMFC.gif"  );
	JButton 				tbNewByProductMFC     		= new ToolBarButton("images/byproductMFC.gif"  );
	JButton 				tbDelete              		= new ToolBarButton("images/btnDelete.gif"  );
	/**
	 * Enabled only by setObject when the bound recipe has a route; its tooltip then names that
	 * route.
	 */
	JButton 				tbRoute               		= new ToolBarButton(Route.class   	  	 );
	JButton 				tbClose              		= new ToolBarButton("images/btnClose.gif"   );
	
	/**
	 * Replaced with a new instance on every setObject call; null until the first one.
	 */
	TemplateMFCTreeTable 	mfcTable              		= null;
	JScrollPane 			mfcScrollPane         		= new JScrollPane();
    
	JButton 				tbAddStepCapacity    	  	= new ToolBarButton("images/stepCapacity.gif"  );
	JButton 				tbRemoveStepCapacity  		= new ToolBarButton("images/btnDelete.gif"  );
	/**
	 * Built once; setObject gives it a fresh StepCapacityTableModelAdapter, which reads the
	 * current recipe's capacities on every call.
	 */
	JTable 					stepCapacityTable     		= new StepCapacityTable();
	
	/**
	 * Builds the layout only; no recipe is shown until setObject runs.
	 */
	public TemplateRecipeEditor() {
		super();
		initForm();
	}

	public Object getObject() {
		return templateRecipe;
	}

	/**
	 * Rebinds the editor to a recipe, or to nothing when given null. Listeners on the previous
	 * recipe are removed first so it stops driving refreshes, and the route button is reset. Then
	 * the tree table and its model are rebuilt from scratch and the step capacity model is
	 * replaced. Both tables therefore reflect the recipe as it is at this call, which is why every
	 * recipe event simply calls setObject again.
	 */
	public void setObject(Object object) {
		// An instanceof test, so it is false for null, and the first call skips the detach step.
		if (templateRecipe instanceof TemplateRecipe) {
			templateRecipe.removeClientObjectListener((ClientObjectListener)this);
			templateRecipe.removeKeyedStatusListener((KeyedStatusListener)this);
			tbRoute.setToolTipText("Open");
			tbRoute.setEnabled(false);
		}

		templateRecipe = (TemplateRecipe)object;
		
		// The root node wraps the recipe itself; TreeNodeAdapter builds its children from the
		// recipe's template MFCs on first request.
		mfcTable = new TemplateMFCTreeTable(new TemplateMFCTreeTableModel(new TreeNodeAdapter(templateRecipe)));
		mfcTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mfcTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Only the final event of a selection gesture is reported, so dragging or
						// adjusting a selection fires one select event rather than many.
						if (!e.getValueIsAdjusting())
							rowSelected(mfcTable.getSelectedRow());
					}
				}
				);
		mfcTable.addMouseListener(new TemplateMFCTableMouseAdapter());
		
		// The new table has to be set as the viewport view because the previous instance is
		// discarded.
		mfcScrollPane.setViewportView(mfcTable);
		stepCapacityTable.setModel(new StepCapacityTableModelAdapter());
		
		// Column widths are fitted to their content first; column 0, the tree column, then gets 12
		// more pixels of minimum width on top of the fitted minimum.
		UIUtilities.resizeColumnsToFit(mfcTable, 4);
		TableColumn tc = mfcTable.getColumnModel().getColumn(0);
		tc.setMinWidth(tc.getMinWidth()+12);
		if (templateRecipe instanceof TemplateRecipe) {
			// Registering again on every call is balanced by the removal at the top, so repeated
			// refreshes keep one registration per listener type.
			templateRecipe.addKeyedStatusListener((KeyedStatusListener)this);
			templateRecipe.addClientObjectListener((ClientObjectListener)this);
			Route route = templateRecipe.getRoute();
			// Without a route, the route button stays disabled, setupButton is skipped and an
			// error dialog is shown, so the add-capacity button keeps whatever enabled state it
			// had before.
			if (route != null) {

				tbRoute.setToolTipText("Open " + route.toString());
				tbRoute.setEnabled(true);
				
				setupButton();
			}
			else 
				JOptionPane.showMessageDialog(this, templateRecipe.getName() + " has NULL Route", 
											  "Invalid TemplateRecipe", JOptionPane.ERROR_MESSAGE);
		}
	}
	//**********************************************************************
	//*** 						Event Handling 						 ***
	//**********************************************************************
	public void addEventListener(IEditEventListener listener) {
		// Edit listeners receive the open and close requests raised by doOpen and doClose.
		eventListeners.add(IEditEventListener.class, listener);
	}
	public void removeEventListener(IEditEventListener listener) {
		eventListeners.remove(IEditEventListener.class, listener);
	}
	/**
	 * Walks the array from last to first, so the most recently added listener is told first.
	 * getListeners returns a new array, so listeners that add or remove others during the call do
	 * not disturb this loop.
	 */
	private void invoke(EditEvent e) {
		EventListener[] listeners = eventListeners.getListeners(IEditEventListener.class);
		
		for (int i = listeners.length-1; i>=0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}
	public void addEventListener(ISelectEventListener listener) {
		eventListeners.add(ISelectEventListener.class, listener);
	}
	public void removeEventListener(ISelectEventListener listener) {
		eventListeners.remove(ISelectEventListener.class, listener);
	}
	/**
	 * Same reverse-order delivery for the select events raised by rowSelected.
	 */
	private void invoke(SelectEvent e) {
		EventListener[] listeners = eventListeners.getListeners(ISelectEventListener.class);
		
		for (int i = listeners.length-1; i>=0; i--) {
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
		}
	}
	//**********************************************************************
	//*** 						ClientObjectListener 				 ***
	//**********************************************************************
	public void dispatch(ClientObjectEvent e) {
		// Any change reported on the recipe rebuilds the whole view by rebinding the same object.
		setObject(getObject());	
	}
	//**********************************************************************
	//*** 						KeyedStatusListener 				 ***
	//**********************************************************************
	public void objectSaved(KeyedStatusEvent event) {
		// A save can change the recipe's contents, so the view is rebuilt the same way.
		setObject(getObject());
	}
	public void objectRefreshed(KeyedStatusEvent event) {
		// A refresh reloads the recipe, so the tables are rebuilt from it.
		setObject(getObject());
	}
	public void objectDeleted(KeyedStatusEvent event) {
		// Binding null detaches the listeners and leaves an empty tree and a capacity table with
		// zero rows.
		setObject(null);
	}
	//**********************************************************************
	//*** 								Misc 	    				 	 ***
	//**********************************************************************
	private List fetch(Class type) {
		// Returns the cached objects of the given type from its ObjectManager. Only when the cache
		// is empty does it query the server, limited to 100 rows by the filter. Any exception is
		// logged and an empty Vector is returned, so callers get a list rather than an exception.
		try {
			ObjectManager factory = ((ServerImpl)templateRecipe.getServer()).getObjectManager(type);
			List result = factory.getCachedObjects();
			
			if (result.isEmpty()){
				Filter filter = FilterSupport.createFilter(type, templateRecipe.getServer());
				filter.setMaxRows(100);
				result = factory.getObjects(filter);
			}
			
			return result;
		}
		catch (Exception x) {
			EventLog.logException(x, this, "fetch(" + type.getName()+ ")");
			return new Vector();
		}		
	}
	
	/**
	 * Copies only the items that pass isValid into a new Vector; a null list yields an empty
	 * Vector rather than null.
	 */
	private List filter(List list) {
		List result = new Vector();
		
		if (list != null) {
			ListIterator e = list.listIterator();
			while (e.hasNext()) {
				Object o = e.next();
				
				if (isValid(o))
					result.add(o);
			}
		
			return result;
		}
	
		return result;
	}
	
	/**
	 * Rejects AbstractClient objects whose isNew reports true; every other object, including ones
	 * that are not AbstractClient, is accepted.
	 */
	private boolean isValid(Object target) {
		if (target instanceof AbstractClient && ((AbstractClient)target).isNew())
			return false;
		else
			return true;
	}

	/**
	 * Builds sorted choices for a combo box. For TemplateMFC the choices are the recipe's own
	 * controls that TemplateMFC.canBeSuccessor allows, plus a single-space string. The successor
	 * combo offers that string as the "no successor" choice, because getSuccessor turns any pick
	 * that is not a TemplateMFC into null. Every other type is read from the server cache or a
	 * query, and objects still marked new are removed.
	 */
	protected Object[] getAvailable(Class type) {
		Object[] result;
		
		if (type == TemplateMFC.class) {
			Vector successors = new Vector();
			TemplateMFC tMfc;
			
			successors.add(" ");
			
			ListIterator iter = templateRecipe.getTemplateMFCs().listIterator();
			while (iter.hasNext()) {
				tMfc = (TemplateMFC) iter.next();
				
				if (TemplateMFC.canBeSuccessor(tMfc)) {
					successors.add(tMfc);
				}
			}
			
			result = Utility.toArray(successors);
		}
		else {
			result = Utility.toArray(filter(fetch(type)));
		}
		
		return Utility.sort(result);
	}

	/**
	 * Sorted steps of the recipe's route. This needs a non-null route; setObject reports a missing
	 * route with a dialog.
	 */
	protected Object[] getSteps() {
		List<?> result = templateRecipe.getRoute().getSteps();
	    
		return Utility.sort(Utility.toArray(result));
	}
	
	/**
	 * The only rule checked before a control is created or edited: a PARTCLASS match target,
	 * compared ignoring case, needs a part class. On failure the user sees a dialog and the caller
	 * drops all the entered data without applying any of it.
	 */
	private boolean validateData(String matchTarget, PartClass partClass){
		if ("PARTCLASS".equalsIgnoreCase(matchTarget) && partClass == null) {
			JOptionPane.showMessageDialog(this, "You must configure a PartClass for this matching rule", "Create Template Material Control", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	//**********************************************************************
	//*** 						Handlers 	     					 	 ***
	//**********************************************************************
	private void doNewInputMFC() {
		// Type code 1 builds the input variant of the panel: in step and successor rows, and no
		// carrier class tab. After OK and validation the recipe creates the control, and then the
		// chosen successor, possibly null, is set on it. Exceptions are dispatched to the event
		// log rather than thrown.
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 1);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Input Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		// Cancel or closing the dialog returns something other than OK_OPTION, so nothing is read
		// from the panel.
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step inStep 	     = (Step)panel.getSelectedInStep();
				String matchPattern  = panel.getMatchPattern();
				String matchValue    = panel.getMatchValue();
				String matchTarget   = panel.getMatchTarget();
				PartClass partClass  = (PartClass)panel.getPartClass();
				Object successor     = panel.getSuccessor();
				
				if (validateData(matchTarget, partClass)){
					TemplateMFC newInputMFC = templateRecipe.addInputMFC(matchPattern, matchValue, matchTarget, referenceType, inStep, partClass);
					newInputMFC.setSuccessor((TemplateMFC)successor);
					// The list size after the add is used as the row to select. The bounds check
					// against the model's current row count skips selection whenever the table has
					// fewer rows than that.
					int index = templateRecipe.getTemplateMFCs().size();
					if ((index >= 0) && (index < mfcTable.getModel().getRowCount()))
						mfcTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doNewInputMFC()");
			}
		}
	}
	
	private void doNewTransferMFC() {
		// Type code 2 shows out step, in step and successor. The carrier class is set only when
		// one was resolved, so a blank or unresolved carrier leaves the new control's carrier
		// class untouched.
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 2);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Transfer Template Material Flow Control",
										      JOptionPane.OK_CANCEL_OPTION,
										      JOptionPane.PLAIN_MESSAGE,
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType      = panel.getReferenceType();
				Step inStep 	          = (Step)panel.getSelectedInStep();
				Step outStep 			  = (Step)panel.getSelectedOutStep();
				String matchPattern       = panel.getMatchPattern();
				String matchValue         = panel.getMatchValue();
				String matchTarget 		  = panel.getMatchTarget();
				PartClass partClass       = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				Object successor          = panel.getSuccessor();
				
				if (validateData(matchTarget, partClass)){
					// In the call to addTransferMFC the out step comes before the in step, the
					// reverse of the order in which the panel getters are read above.
					TemplateMFC newObj = templateRecipe.addTransferMFC(matchPattern, matchValue, matchTarget, referenceType, outStep, inStep, partClass);
					if (carrierClass != null){
						newObj.setCarrierClass(carrierClass);
					}
					
					newObj.setSuccessor((TemplateMFC)successor);
					
					int index = templateRecipe.getTemplateMFCs().size();
					if ((index >= 0) && (index < mfcTable.getModel().getRowCount()))
						mfcTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doNewTransferMFC()");
			}
		}
	}

	private void doNewOutputMFC() {
		// Type code 3 adds the final product flag, which the panel enables only while the recipe
		// has no final-product control. Output controls take no successor.
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 3);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Output Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType 	  = panel.getReferenceType();
				Step outStep              = (Step)panel.getSelectedOutStep();
				String matchPattern       = panel.getMatchPattern();
				String matchValue         = panel.getMatchValue();
				String matchTarget        = panel.getMatchTarget();
				PartClass partClass       = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				boolean finalProduct 	  = panel.isFinalProduct();
				
				if (validateData(matchTarget, partClass)){
					// The final product flag is passed at creation rather than set afterwards.
					TemplateMFC newObj = templateRecipe.addOutputMFC(matchPattern, matchValue, matchTarget, referenceType, 
																	 outStep, partClass, finalProduct);
					if (carrierClass != null){
						newObj.setCarrierClass(carrierClass);
					}
					
					int index = templateRecipe.getTemplateMFCs().size();
					if ((index >= 0) && (index < mfcTable.getModel().getRowCount()))
						mfcTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doNewOutputMFC()");
			}
		}		
	}

	private void doNewCoProductMFC() {
		// Type code 4: the same fields as output without the final product flag, created through
		// addCoProductMFC.
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 4);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Co-Product Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step outStep = (Step)panel.getSelectedOutStep();
				String matchPattern = panel.getMatchPattern();
				String matchValue = panel.getMatchValue();
				String matchTarget = panel.getMatchTarget();
				PartClass partClass = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				
				if (validateData(matchTarget, partClass)){
					TemplateMFC newObj = templateRecipe.addCoProductMFC(matchPattern, matchValue, matchTarget, referenceType, outStep, partClass);
					if (carrierClass != null){
						newObj.setCarrierClass(carrierClass);						
					}
						
					int index = templateRecipe.getTemplateMFCs().size();
					if ((index >= 0) && (index < mfcTable.getModel().getRowCount()))
						mfcTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doNewCoProductMFC()");
			}
		}			
	}
	
	private void doNewByProductMFC() {
		// Type code 5, built like the co-product case but created through addByProductMFC.
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 5);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New By-Product Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step outStep = (Step)panel.getSelectedOutStep();
				String matchPattern = panel.getMatchPattern();
				String matchValue = panel.getMatchValue();
				String matchTarget = panel.getMatchTarget();
				PartClass partClass = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				
				if (validateData(matchTarget, partClass)){
					TemplateMFC newObj = templateRecipe.addByProductMFC(matchPattern, matchValue, matchTarget, referenceType, outStep, partClass);
					if (carrierClass != null){
						newObj.setCarrierClass(carrierClass);						
					}
					
					int index = templateRecipe.getTemplateMFCs().size();
					if ((index >= 0) && (index < mfcTable.getModel().getRowCount()))
						mfcTable.getSelectionModel().setSelectionInterval(index, index);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doNewCoProductMFC()");
			}
		}			
	}

	/**
	 * Edits an existing input control in place: populateData fills the panel from it before the
	 * dialog opens. Setters run only after validation passes, and every field is written, even one
	 * whose value did not change.
	 */
	private void doModifyInputMFC(TemplateMFC tmfc){
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 1);
		panel.populateData(tmfc);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Edit Input Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step inStep 		 = (Step)panel.getSelectedInStep();
				String matchPattern  = panel.getMatchPattern();
				String matchValue    = panel.getMatchValue();
				String matchTarget   = panel.getMatchTarget();
				PartClass partClass  = (PartClass)panel.getPartClass();
				Object successor     = panel.getSuccessor();
				
				if (validateData(matchTarget, partClass)){
					// Fields are written one by one in this order; an exception partway through
					// leaves the earlier setters applied and is dispatched to the event log.
					tmfc.setReferenceType(referenceType);
					tmfc.setInStep(inStep);
					tmfc.setMatchPattern(matchPattern);
					tmfc.setMatchValue(matchValue);
					tmfc.setMatchTarget(matchTarget);
					tmfc.setPartClass(partClass);
					tmfc.setSuccessor((TemplateMFC)successor);					
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doModifyInputMFC()");
			}
		}		
	}
	
	/**
	 * Unlike creation, the carrier class is written even when the panel yields null, so an
	 * unresolved carrier clears it. The final product flag is written from the checkbox.
	 */
	private void doModifyOutputMFC(TemplateMFC tmfc){
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 3);
		panel.populateData(tmfc);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Edit Output Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType      = panel.getReferenceType();
				Step outStep 			  = (Step)panel.getSelectedOutStep();
				String matchPattern       = panel.getMatchPattern();
				String matchValue         = panel.getMatchValue();
				String matchTarget 		  = panel.getMatchTarget();
				PartClass partClass       = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				boolean finalProduct 	  = panel.isFinalProduct();
				
				if (validateData(matchTarget, partClass)){
					tmfc.setReferenceType(referenceType);
					tmfc.setOutStep(outStep);
					tmfc.setMatchPattern(matchPattern);
					tmfc.setMatchValue(matchValue);
					tmfc.setMatchTarget(matchTarget);
					tmfc.setPartClass(partClass);
					tmfc.setCarrierClass(carrierClass);
					tmfc.setFinalProduct(finalProduct);
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doModifyOutputMFC()");
			}
		}			
	}
	
	/**
	 * Writes both steps, the carrier class and the successor; the blank successor choice writes
	 * null.
	 */
	private void doModifyTransferMFC(TemplateMFC tmfc){
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 2);
		panel.populateData(tmfc);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Edit Transfer Template Material Flow Control",
										      JOptionPane.OK_CANCEL_OPTION,
										      JOptionPane.PLAIN_MESSAGE,
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType      = panel.getReferenceType();
				Step inStep 	          = (Step)panel.getSelectedInStep();
				Step outStep 			  = (Step)panel.getSelectedOutStep();
				String matchPattern       = panel.getMatchPattern();
				String matchValue         = panel.getMatchValue();
				String matchTarget 		  = panel.getMatchTarget();
				PartClass partClass       = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				Object successor          = panel.getSuccessor();
				
				if (validateData(matchTarget, partClass)){
					tmfc.setReferenceType(referenceType);
					tmfc.setInStep(inStep);
					tmfc.setOutStep(outStep);
					tmfc.setMatchPattern(matchPattern);
					tmfc.setMatchValue(matchValue);
					tmfc.setMatchTarget(matchTarget);
					tmfc.setPartClass(partClass);
					tmfc.setCarrierClass(carrierClass);
					tmfc.setSuccessor((TemplateMFC)successor);					
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doModifyTransferMFC()");
			}
		}		
	}
	
	/**
	 * Same as the output edit without the final product flag.
	 */
	private void doModifyCoProductMFC(TemplateMFC tmfc){
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 4);
		panel.populateData(tmfc);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Edit Co-Product Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step outStep = (Step)panel.getSelectedOutStep();
				String matchPattern = panel.getMatchPattern();
				String matchValue = panel.getMatchValue();
				String matchTarget = panel.getMatchTarget();
				PartClass partClass = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				
				if (validateData(matchTarget, partClass)){
					tmfc.setReferenceType(referenceType);
					tmfc.setOutStep(outStep);
					tmfc.setMatchPattern(matchPattern);
					tmfc.setMatchValue(matchValue);
					tmfc.setMatchTarget(matchTarget);
					tmfc.setPartClass(partClass);
					tmfc.setCarrierClass(carrierClass);					
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doModifyCoProductMFC()");
			}
		}			
	}
	
	/**
	 * Mirror of the co-product edit for type code 5.
	 */
	private void doModifyByProductMFC(TemplateMFC tmfc){
		TemplateMFCDataPanel panel = new TemplateMFCDataPanel((short) 5);
		panel.populateData(tmfc);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Edit By-Product Template Material Flow Control", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			try {
				String referenceType = panel.getReferenceType();
				Step outStep = (Step)panel.getSelectedOutStep();
				String matchPattern = panel.getMatchPattern();
				String matchValue = panel.getMatchValue();
				String matchTarget = panel.getMatchTarget();
				PartClass partClass = (PartClass)panel.getPartClass();
				CarrierClass carrierClass = (CarrierClass)panel.getCarrierClass();
				
				if (validateData(matchTarget, partClass)){
					tmfc.setReferenceType(referenceType);
					tmfc.setOutStep(outStep);
					tmfc.setMatchPattern(matchPattern);
					tmfc.setMatchValue(matchValue);
					tmfc.setMatchTarget(matchTarget);
					tmfc.setPartClass(partClass);
					tmfc.setCarrierClass(carrierClass);					
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doModifyByProductMFC()");
			}
		}			
	}
	
	/**
	 * Removes the selected control from the recipe. No selection, or a row whose object is not a
	 * TemplateMFC such as the recipe root, does nothing. The table itself is not updated by this
	 * method.
	 */
	private void doDelete() {
		int row = mfcTable.getSelectedRow();
		// Column -1 is the convention used in this class for fetching a row's object instead of a
		// cell value.
		Object target = row!=-1 ? mfcTable.getModel().getValueAt(row, -1) : null;
		
		if (target instanceof TemplateMFC)
			templateRecipe.removeTemplateMFC((TemplateMFC)target);
	}
	
	/**
	 * Offers only the route steps that have no capacity yet. Example: for a route with steps A, B
	 * and C, with capacities for A and C, only B appears in the dialog. If every step already has
	 * a capacity, the method returns without showing anything.
	 */
	private void doAddStepCapacity() {
		List steps = templateRecipe.getRoute().getSteps();
		ListIterator e = templateRecipe.getStepCapacities().listIterator();
		while (e.hasNext()) {
			// Removal relies on each capacity's step being equal to an entry of the route's step
			// list.
			steps.remove(((StepCapacity)e.next()).getStep());
		}
		Object[] available = Utility.toArray(Step.class, Utility.sort(steps));
		
		if (available.length == 0) {
			return;
		}
		
		StepCapacityPanel panel = new StepCapacityPanel(available);
		
		int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Add Step Capacity", 
										      JOptionPane.OK_CANCEL_OPTION, 
										      JOptionPane.PLAIN_MESSAGE, 
										      null, null, null);
		
		if (rc == JOptionPane.OK_OPTION) {
			// getArgs returns a one-element array holding the combo's selected item, which is cast
			// to Step below.
			Object[] args = panel.getArgs();
			if (args != null && args.length == 1) {
				try {
					templateRecipe.addStepCapacity((Step)args[0]);
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doAddStepCapacity()");
				}
			}
		}
	}

	/**
	 * Removes the capacity on the selected row; column -1 returns the StepCapacity itself from the
	 * adapter.
	 */
	private void doRemoveStepCapacity() {
		int row = stepCapacityTable.getSelectedRow();
		if (row != -1) {
			StepCapacity target = (StepCapacity)stepCapacityTable.getModel().getValueAt(row, -1);
			templateRecipe.removeStepCapacity(target);
		}
	}

	/**
	 * Asks edit listeners to open the given object; the numeric code is passed to them as given.
	 */
	private void doOpen(Keyed target) {
		invoke(new EditEvent(target, 0));
	}
	
	/**
	 * Asks edit listeners to close this editor's recipe, passing code 16.
	 */
	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}
	
	/**
	 * Reports the selected row's object, or the recipe itself when the selection becomes empty;
	 * with no recipe bound and no selection, no event is sent.
	 */
	private void rowSelected(int row) {
		if (row != -1) {
			Object o = mfcTable.getModel().getValueAt(row, -1);
			invoke(new SelectEvent(o));
		}
		else if (templateRecipe != null)
			invoke(new SelectEvent(templateRecipe));
	}
    //**********************************************************************
    //*** 						Helpers 	     					 	 ***
    //**********************************************************************
    private String format(Step target) {
    	// Renders a step as its text, a colon and its operation's text, for example "S1:OP2".
    	// Embedded steps are not asked for an operation; they, and steps whose operation is null,
    	// show "???" after the colon.
    	Object o = target instanceof EmbeddedStep ? null : target.getOperation(); 
    	
    	return new StringBuilder(target.toString())
    		   	      .append(":")
    		   	      .append(o != null ? o.toString() : "???")
    		   	      .toString();
    }
	//**********************************************************************
	//*** 						UI Helpers 	     						 ***
	//**********************************************************************
	private void setupButton() {
		// Enables adding capacity only while some route step still lacks one: with 4 steps and 3
		// capacities the button is on, with 4 and 4 it is off. On any exception it prints
		// diagnostics about the route and its steps, and it shows the missing-route dialog when
		// the route is null.
		if (templateRecipe != null) {
			try {
				Vector stepCapa = templateRecipe.getStepCapacities();
				
				tbAddStepCapacity.setEnabled(stepCapa.size() < templateRecipe.getRoute().getSteps().size());
			} catch(Exception any) {
				any.printStackTrace();
				Route route = templateRecipe.getRoute();
				System.out.println(templateRecipe.getName() + " route " + (route == null));
				if (route != null) System.out.println(templateRecipe.getName() + " RouteStep " + (route.getSteps() == null));
				else
					JOptionPane.showMessageDialog(this, templateRecipe.getName() + " has NULL Route", 
							  "Invalid TemplateRecipe", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	//**********************************************************************
	//*** 						UI Components 	     					 ***
	//**********************************************************************
	private void initForm() {
		// Wires each toolbar button to its handler, then lays out two halves: the creation,
		// delete, route and close buttons over the template MFC table, and the capacity buttons
		// over the capacity table.
		tbNewInputMFC.setToolTipText("New Input TemplateMFC");
		tbNewInputMFC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewInputMFC();
			}
		});			
		tbNewTransferMFC.setToolTipText("New Transfer TemplateMFC");
		tbNewTransferMFC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewTransferMFC();
			}
		});
		
		tbNewOutputMFC.setToolTipText("New Output TemplateMFC");
		tbNewOutputMFC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewOutputMFC();
			}
		});			
		
		tbNewCoProductMFC.setToolTipText("New Co-Product TemplateMFC");
		tbNewCoProductMFC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewCoProductMFC();
			}
		});
		
		tbNewByProductMFC.setToolTipText("New By-Product TemplateMFC");
		tbNewByProductMFC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewByProductMFC();
			}
		});
		
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doDelete();
			}
		});	
		tbRoute.setToolTipText("Open");
		tbRoute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The route button opens the route through an edit event and does nothing when no
				// recipe is bound.
				if (templateRecipe != null)
					doOpen(templateRecipe.getRoute());
			}
		});			
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});	
		
		JToolBar mfcToolBar = new JToolBar();
		mfcToolBar.setFloatable(false);
		mfcToolBar.add(tbNewInputMFC 	);
		mfcToolBar.add(tbNewTransferMFC );
		mfcToolBar.add(tbNewOutputMFC );
		mfcToolBar.add(tbNewCoProductMFC );
		mfcToolBar.add(tbNewByProductMFC );
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbDelete );
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbRoute );
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbClose);
		
		JPanel pTop = new JPanel();
		pTop.setLayout(new BorderLayout());
		pTop.add(mfcToolBar, BorderLayout.NORTH);
		pTop.add(mfcScrollPane, BorderLayout.CENTER);

		tbAddStepCapacity.setToolTipText("Add Step Capacity");
		tbAddStepCapacity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAddStepCapacity();
			}
		});	

		tbRemoveStepCapacity.setToolTipText("Remove Step Capacity");
		tbRemoveStepCapacity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemoveStepCapacity();
			}
		});
		JToolBar stepCapacityToolBar = new JToolBar();
		stepCapacityToolBar.setFloatable(false);
		stepCapacityToolBar.add(tbAddStepCapacity);
		stepCapacityToolBar.addSeparator();
		stepCapacityToolBar.add(tbRemoveStepCapacity);

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new BorderLayout());
		pBottom.add(stepCapacityToolBar, 		BorderLayout.NORTH);
		// The capacity table is wrapped in its own scroll pane here, while the MFC scroll pane is
		// kept as a field so setObject can swap its view.
		pBottom.add(new JScrollPane(stepCapacityTable), BorderLayout.CENTER);
		
		JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vSplitPane.setTopComponent(pTop);
		vSplitPane.setBottomComponent(pBottom);
		// Divider location and resize weight both use 0.618, so the top half starts with about 62
		// percent of the height and receives that share of later resizing.
		vSplitPane.setDividerLocation(0.618);
        vSplitPane.setResizeWeight(0.618);
		vSplitPane.setOneTouchExpandable(true);
		
		setLayout(new BorderLayout());
		add(vSplitPane, BorderLayout.CENTER);
	}
	//**********************************************************************
	//*** 						Renderer 	     						 ***
	//**********************************************************************
	//TableCellRenderer
	class KeyedCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Only Step values are reformatted as step:operation; every other value keeps the default
		 * renderer's text.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Step)
				value = format((Step)value);
			
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);					
		}
	}
	//ListCellRenderer
	class KeyedListRenderer extends JLabel implements ListCellRenderer {
		/**
		 * Copies the list's selection colors and font so the label looks like a default list cell.
		 * Steps use format, null shows as empty text, and anything else shows its toString.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			
			if (value instanceof Step)
				setText(format((Step)value));
			else
				setText((value != null) ? value.toString() : "");
			
			return this;					
		}
	}
	
	class TreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * Lets the default renderer set up text and state first, then swaps in an icon: the
		 * matching creation button's icon for TemplateMFC type codes 1 to 5, or the class's
		 * default image for other clients. Unknown type codes and other values keep the default
		 * icon.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			// Tree nodes wrap the real object, so it is unwrapped before the type checks.
			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter)value).getUserObject();
				
			Icon icon = null;
			if (value instanceof TemplateMFC) {
				switch (((TemplateMFC) value).getType()) {
				case 1:
					icon = tbNewInputMFC.getIcon();
					break;
				case 2:
					icon = tbNewTransferMFC.getIcon();
					break;
				case 3:
					icon = tbNewOutputMFC.getIcon();
					break;
				case 4:
					icon = tbNewCoProductMFC.getIcon();
					break;
				case 5:
					icon = tbNewByProductMFC.getIcon();
					break;				
				default:
				}
			}
			else if (value instanceof AbstractClient)
				icon = IconFactory.getDefaultImage(value.getClass());
			
			if (icon != null)
				setIcon(icon);
			
			return result;
		}
	}
	//**********************************************************************
	//*** 						TreeTable 	     						 ***
	//**********************************************************************
	class TemplateMFCTreeTable extends JTreeTable {
		TreeTableModel model;
		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		DefaultCellEditor 		 tceKeyed;
		JComboBox cbObjects;
		
		JComboBox matchPatternCombo;
		DefaultCellEditor matchPatternCellEditor;
		JComboBox refTypeCombo;
		DefaultCellEditor refTypeCellEditor;
		JComboBox matTargetCombo;
		DefaultCellEditor matchTargetCellEditor;
		
		/**
		 * Row height 22 is set on both the table and its tree so tree rows line up with table
		 * rows. The terminateEditOnFocusLost client property makes JTable stop an edit when focus
		 * leaves the table.
		 */
		TemplateMFCTreeTable(TreeTableModel model) {
			super(model);
			this.model = model;
			
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setRowHeight(22);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			
			JTree tree = getTree();
			if (tree != null) {
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}
		
		/**
		 * One combo and editor are shared by all Keyed columns. The combo model is replaced on
		 * every call with the choices for the requested type, so the list matches the column being
		 * edited.
		 */
		private TableCellEditor getObjectEditor(Class type) {
			if (tceKeyed == null) {
				cbObjects = new JComboBox();
				tceKeyed = new DefaultCellEditor(cbObjects);
			}
			
			// Utility.add receives a fresh one-slot array, whose slot is null, together with the
			// sorted choices for the type.
			cbObjects.setModel(new DefaultComboBoxModel<Object>(Utility.add(new Object[1], getAvailable(type))));
			return tceKeyed;
		}
		
		private TableCellEditor getMatchPatternEditor() {
			if (matchPatternCellEditor == null) {
				matchPatternCombo = new JComboBox();
				matchPatternCellEditor = new DefaultCellEditor(matchPatternCombo);
			}
			
			// The match pattern choices are reloaded from TemplateMFC.PATTERNS on every call.
			matchPatternCombo.setModel(new DefaultComboBoxModel<Object>(TemplateMFC.PATTERNS));
			return matchPatternCellEditor;
		}

		private TableCellEditor getMatchTargetEditor() {
			if (matchTargetCellEditor == null) {
				matTargetCombo = new JComboBox();
				matchTargetCellEditor = new DefaultCellEditor(matTargetCombo);
			}
			
			// The match target choices come from TemplateMFC.TARGETS_2.
			matTargetCombo.setModel(new DefaultComboBoxModel<Object>(TemplateMFC.TARGETS_2));
			return matchTargetCellEditor;
		}
		
		private TableCellEditor getReferenceTypeEditor() {
			if (refTypeCellEditor == null) {
				refTypeCombo = new JComboBox();
				refTypeCellEditor = new DefaultCellEditor(refTypeCombo);
			}
			
			// The reference type choices come from TemplateMFC.REF_TYPES.
			refTypeCombo.setModel(new DefaultComboBoxModel<Object>(TemplateMFC.REF_TYPES));
			return refTypeCellEditor;
		}
		
		/**
		 * Columns whose property type is Keyed render through KeyedCellRenderer; column 0 has no
		 * descriptor and keeps the default renderer.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getTreeTableModel() instanceof TemplateMFCTreeTableModel) {
				TemplateMFCTreeTableModel model = (TemplateMFCTreeTableModel)getTreeTableModel();
				PropertyDescriptor pd = model.getPropertyDescriptor(column);
				if (pd != null && Keyed.class.isAssignableFrom(pd.getPropertyType()))
					return tcrKeyed;
			}
			
			return super.getCellRenderer(row, column);
		}
		
		/**
		 * Picks the editor by property: the Keyed type is checked first, then the property name,
		 * ignoring case, for matchTarget, matchPattern and referenceType. Any other column,
		 * including tree column 0 whose descriptor is null, uses the default editor.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (getTreeTableModel() instanceof TemplateMFCTreeTableModel) {
				TemplateMFCTreeTableModel model = (TemplateMFCTreeTableModel)getTreeTableModel();				
				PropertyDescriptor pd = model.getPropertyDescriptor(column);
				if (pd != null && Keyed.class.isAssignableFrom(pd.getPropertyType()))
					return getObjectEditor(pd.getPropertyType());
				else if(pd != null && "matchTarget".equalsIgnoreCase(pd.getName())){
					getValueAt(row, 0);
					return getMatchTargetEditor();
				}
				else if (pd != null && "matchPattern".equalsIgnoreCase(pd.getName())){
					return getMatchPatternEditor();
				}
				else if (pd != null && "referenceType".equalsIgnoreCase(pd.getName())){
					return getReferenceTypeEditor();
				}
			}
			
			return super.getCellEditor(row, column);
		}
		
		/**
		 * Returns the model passed to the constructor; the casts in getCellRenderer, getCellEditor
		 * and TreeNodeAdapter rely on it being a TemplateMFCTreeTableModel.
		 */
		public TreeTableModel getTreeTableModel() {
			return model;
		}
	}
	//***********************************************************************
	//*** 							TableModel 						  	***
	//***********************************************************************
	class StepCapacityTableModelAdapter extends AbstractTableModel {
		String[] columns = new String[]{ "Step", "Capacity" };
		
		private Object getObject(int rowIndex) {
			return templateRecipe != null ? templateRecipe.getStepCapacities().get(rowIndex) : null;
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the capacity column accepts edits.
			return columnIndex != 0;
		}
	
		public Class getColumnClass(int columnIndex) {
			// These classes drive StepCapacityTable's choice of renderer and editor.
			return columnIndex == 0 ? Step.class : MeasuredValue.class;
		}
	
		public int getColumnCount() {
			return columns.length;
		}
	
		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}
	
		public int getRowCount() {
			// Zero rows when no recipe is bound, so the row methods below are not asked for data
			// then.
			return templateRecipe != null ? templateRecipe.getStepCapacities().size() : 0;
		}
	
		public Object getValueAt(int rowIndex, int columnIndex) {
			StepCapacity object = (StepCapacity)getObject(rowIndex);
			
			switch (columnIndex) {
			// Column -1 returns the whole StepCapacity for doRemoveStepCapacity.
			case (-1): return object;
			case (0) : return object.getStep();
			case (1) : return object.getCapacity();
			default  : return null;
			}
		}
	
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			StepCapacity object = (StepCapacity)getObject(rowIndex);
			
			switch (columnIndex) {
			// Only column 1 writes back; the editor's value is cast to MeasuredValue and set on
			// the capacity.
			case (1): object.setCapacity((MeasuredValue)aValue); break;
			default : break;
			}
		}	
	}
	//*************************************************************************************
	//*** 							TableModel 								   			 *
	//*************************************************************************************
	class TemplateMFCTreeTableModel extends AbstractTreeTableModel {
		BeanDescriptor 		 beanDescriptor;
		BeanInfo 			 beanInfo;
		PropertyDescriptor[] descriptors;
		
		TemplateMFCTreeTableModel(Object root) {
			super(root);
			init(TemplateMFC.class);
			// Keeps properties that are writable, not hidden, not expert and not flagged
			// activityHidden; the debugExtra flag is not checked because that argument is false.
			filter(true, true, true, false, true);
			
			if (descriptors != null) {				
				PropertyDescriptor[] orderedArray = new PropertyDescriptor[descriptors.length];
				// Known properties take fixed slots 0 to 8 in the listed order, and any other
				// property is placed starting at slot 6 and moving up. With referenceType in slot
				// 0, column 1 shows the reference type; matchTarget in slot 4 shows in column 5.
				int mm = 6;
				for (int i=0; i<descriptors.length; i++) {
					String displayName = descriptors[i].getDisplayName();
					if ("referenceType".equals(displayName))
						orderedArray[0] = descriptors[i];
					else if ("outStep".equals(displayName))
						orderedArray[1] = descriptors[i];
					else if ("inStep".equals(displayName))
						orderedArray[2] = descriptors[i];
					else if ("successor".equals(displayName))
						orderedArray[3] = descriptors[i];
					else if ("matchTarget".equals(displayName))
						orderedArray[4] = descriptors[i];
					else if ("matchPattern".equals(displayName))
						orderedArray[5] = descriptors[i];
					else if ("matchValue".equals(displayName))
						orderedArray[6] = descriptors[i];
					else if ("partClass".equals(displayName))
						orderedArray[7] = descriptors[i];
					else if ("carrierClass".equals(displayName))
						orderedArray[8] = descriptors[i];
					else{
						orderedArray[mm] = descriptors[i];
						mm++;
					}
				}
				
				// From here on the descriptor array order is the column order.
				descriptors = orderedArray;
			}
		} 
	
		/**
		 * Reads the descriptors and the bean descriptor from BeanInfoFactory; with no BeanInfo
		 * both stay null.
		 */
		private void init(Class type) {
			beanInfo 		= BeanInfoFactory.getBeanInfo(type);
			if (beanInfo != null) {
				descriptors 	= beanInfo.getPropertyDescriptors();
				beanDescriptor 	= beanInfo.getBeanDescriptor();
			}
		} 
	
		/**
		 * Starts again from the full BeanInfo list rather than the current descriptors, so
		 * repeated calls do not compound; with no BeanInfo it filters whatever descriptors already
		 * holds.
		 */
		private void filter(boolean notReadOnly, boolean notHidden, boolean notExpert, boolean noDebugExtra, boolean inActivity) {
			if (beanInfo != null)
				descriptors = beanInfo.getPropertyDescriptors();
			
			descriptors = filter(
				descriptors, notReadOnly, notHidden, notExpert, 
				noDebugExtra, inActivity
			);
		}
	
		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,
				 							boolean notReadOnly, boolean notHidden, 
				 							boolean notExpert, boolean noDebugExtra, 
				 							boolean inActivity) {
			// A null array passes through as null.
			if (descriptors != null) {
				ArrayList v = new ArrayList(descriptors.length);
			
				for (int i=0; i<descriptors.length; i++) {
					// A descriptor is kept only if every enabled test passes, and a false flag
					// switches its test off. Example: with notReadOnly true, any property without
					// a setter is dropped.
					if (    (!inActivity   || !isTrue(descriptors[i], "activityHidden"))
						 && (!notReadOnly  ||  descriptors[i].getWriteMethod() != null)
						 && (!notHidden    || !descriptors[i].isHidden())
						 && (!notExpert    || !descriptors[i].isExpert())
						 && (!noDebugExtra || !isTrue( descriptors[i], "debugExtra")))
					{
						String descName = descriptors[i].getName();
						// Of those, only Keyed-typed properties and the four string properties
						// named here, matched ignoring case, become columns.
						if (Keyed.class.isAssignableFrom(descriptors[i].getPropertyType()) ||
							"matchTarget".equalsIgnoreCase(descName) ||
							"matchPattern".equalsIgnoreCase(descName) ||
							"matchValue".equalsIgnoreCase(descName) ||
							"referenceType".equalsIgnoreCase(descName))
						v.add(descriptors[i]);
					}
				}
						
				return (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
			}
			
			return descriptors;
		}
	
		/**
		 * Reads a named descriptor attribute; only a Boolean true counts, and a missing or
		 * non-Boolean value reads as false.
		 */
		private boolean isTrue(PropertyDescriptor pd, String key) {
			Object v = pd.getValue(key);
			return (v instanceof Boolean) ? ((Boolean)v).booleanValue() : false;
		} 
		//**********************************************************************
	    //*** 					TreeNode Overrides	       						 ***
	    //**********************************************************************
		public Object getChild(Object parent, int index) {
			// Only TreeNodeAdapter nodes have children; anything else is treated as a leaf.
			if (parent instanceof TreeNodeAdapter) 
				return ((TreeNodeAdapter)parent).getChildAt(index);
			
			return null;
		}
	
		public int getChildCount(Object parent) {
			if (parent instanceof TreeNodeAdapter) 
				return ((TreeNodeAdapter)parent).getChildCount();
	 
			return 0;
		}		
		//**********************************************************************
	    //*** 					TreeTableModel Overrides						 ***
	    //**********************************************************************
		public Class getColumnClass(int columnIndex) {
			// Column 0 reports TreeTableModel.class, the class JTreeTable uses to mark its tree
			// column; other columns report the property's type.
			if (columnIndex == 0) {
				return TreeTableModel.class;
			}
			else {
				return getPropertyDescriptor(columnIndex).getPropertyType();
			}
		}
	
		public int getColumnCount() {
			// One tree column plus one column for each kept descriptor.
			return descriptors.length + 1;
		}
			
		public String getColumnName(int columnIndex) {
			if (columnIndex == 0) {
				return "Template Material Flow Control";
			}
			else {
				return getPropertyDescriptor(columnIndex).getDisplayName();
			}
		}
			
		public Object getValueAt(Object node, int columnIndex) {
			Object result = null;
			
			// Column 0, and the -1 convention used by callers such as doDelete, return the node's
			// wrapped object itself.
			if (columnIndex <= 0) {
				result = ((TreeNodeAdapter)node).getUserObject();
			}
			else if (node instanceof TreeNodeAdapter) {
				Object o = ((TreeNodeAdapter)node).getUserObject();
				// Only TemplateMFC rows show property values; the recipe's root row is blank in
				// every property column.
				if (o instanceof TemplateMFC) {
					PropertyDescriptor pd = getPropertyDescriptor(columnIndex);
				
					result = o == null || pd == null ? null : getProperty(o, pd);
				}
			}
			
			return result;
		}
		//**********************************************************************
	    //*** 				 	Property Helpers	      	 					 ***
	    //**********************************************************************
		protected Object getProperty(Object target, PropertyDescriptor property) {
			// Calls the property's getter by reflection and returns its result, or null when there
			// is no getter or the call fails. For a getter that takes parameters, each argument is
			// created with its type's no-argument constructor. Failures are printed rather than
			// thrown, so a failing getter leaves its cell empty.
			Method getter = property.getReadMethod();
			Object result = null;
			
			if (getter != null) {
				Class[] paramTypes = getter.getParameterTypes();
				Object[] args = new Object[paramTypes.length];
				
				try {
					for (int i=0; i<paramTypes.length; i++) {
						System.out.println("\tShouldn't happen! getValueAt getter = " + getter + " parameter = " + paramTypes[i]);
						args[i] = paramTypes[i].newInstance();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
							
				try {
					result = getter.invoke(target, args);
				}
				catch (java.lang.IllegalArgumentException x) {
					x.printStackTrace();
				}
				catch (IllegalAccessException x) {
					x.printStackTrace();
				}
				catch (InvocationTargetException x) {
					x.printStackTrace();
				}
				catch(java.lang.NoSuchMethodError x) {
					System.out.println("NoSuchMethodError for method invocation");
					System.out.println("Bean: " + target.toString());
					System.out.println("Getter: " + getter.getName());
					System.out.println("Getter args: ");					
					for(int i=0; i<args.length; i++) {
						System.out.println("\ttype: " + paramTypes[i] + " value: " + args[i]);
					}
					x.printStackTrace();
				}
			}
			
			return result;
		}
	
		/**
		 * Column 0 has no descriptor and yields null; column c maps to index c - 1.
		 */
		protected PropertyDescriptor getPropertyDescriptor(int column) {
			return column > 0 ? descriptors[column - 1] : null;
		}
		//**********************************************************************
	    //*** 						Editing								 ***
	    //**********************************************************************
		
		public boolean isCellEditable(Object node, int column) {
			// Only the tree column reports editable; every other column returns false here, for
			// any node.
			if (getColumnClass(column) == TreeTableModel.class) {
				return true;
			}
			else {
				Object obj = ((TreeNodeAdapter)node).getUserObject();
				if (obj == null) return false;
				
				if(obj instanceof TemplateMFC)
					return false;
				else
					return false;
			}
		}
	
		/**
		 * Column 0 edits go to the superclass. For property columns the value is written through
		 * the setter; when the new value's text is "Part", a deferred check resets column 5, the
		 * matchTarget column, from PBOM to PART.
		 */
		public void setValueAt(Object aValue, final Object node, int column) {
			if (isCellEditable(node, column)) {
				if (column > 0) {
					Object o = ((TreeNodeAdapter)node).getUserObject();
					PropertyDescriptor pd = getPropertyDescriptor(column);
					setProperty(o, pd, aValue); 
					if(aValue != null && ("Part".equalsIgnoreCase(aValue.toString()))){
						// make sure match target is not set to PBOM
						Runnable doRun = new Runnable() {
							public void run() {
								Object matchTarget = getValueAt(node, 5);
								if("PBOM".equalsIgnoreCase(matchTarget.toString())){
									setValueAt("PART", node, 5);
									mfcTable.repaint();
								}
							}
						};
						// Deferred with invokeLater, so the check runs after the current event has
						// been processed.
						SwingUtilities.invokeLater(doRun);
					}
				}
				else
					super.setValueAt(aValue, node, column);
			}
		}
				
		/**
		 * Writes through the setter by reflection and reports whether it succeeded. Each failure
		 * shows an error dialog naming the property and the value; for an exception thrown by the
		 * setter itself, the cause's stack trace is printed as well. A property with no setter
		 * returns false without a dialog.
		 */
		protected boolean setProperty(Object target, PropertyDescriptor property, Object value) {
			Method setter = property.getWriteMethod();
			
			if (setter != null) {
				try {
					setter.invoke(target, value);
					return true;
				}
				catch (java.lang.IllegalArgumentException x) {
					String message = "IllegalArgumentException: setting property " + property.getName() + " to " + formatValue(value);
					showError(message);
					return false;
				}
				catch (IllegalAccessException x) {
					String message = "IllegalAccessException: setting property " + property.getName() + " to " + formatValue(value);
					showError(message);
					return false;
				}
				catch (InvocationTargetException x) {
					if(x.getTargetException() != null)
						x.getTargetException().printStackTrace();
					String message = "InvocationTargetException: setting property " + property.getName() + " to " + formatValue(value);
					showError(message);
					return false;
				}
			}
			
			return false;
		}
				
		/**
		 * Shows null as "<null>" in error messages.
		 */
		private String formatValue(Object obj) {
			if (obj == null)
				return "<null>";
						
			return obj.toString();
		}
	
		protected void showError(java.awt.Component parentComponent, String message) {
			JOptionPane.showMessageDialog(parentComponent, message, "Property Error", JOptionPane.ERROR_MESSAGE);
		}
				
		/**
		 * With a null parent, JOptionPane places the dialog on its default frame.
		 */
		protected void showError(String message){
			showError(null, message);
		}
		
		/**
		 * Convenience form for a single node, taking the parent from the node itself.
		 */
		void nodeChanged(Object source, DefaultTreeNode target) {
			nodeChanged(source, (DefaultTreeNode)target.getParent(), new DefaultTreeNode[] { target });
		}
		
		/**
		 * Looks up each child's index under the parent and fires a nodes-changed event. Nothing
		 * fires when the parent is null, which is the case for the root; a null children array
		 * fires with no indexes.
		 */
		void nodeChanged(Object source, DefaultTreeNode parent, DefaultTreeNode[] children) {				
			int[] indexes 	= new int[children != null ? children.length : 0];
			
			for (int i=0; i<indexes.length; i++) {
				indexes[i] 	= getIndexOfChild(parent, children[i]);
			}
			
			if (parent != null) {
				fireTreeNodesChanged(source, parent.getPath(), indexes, children);
			}
		}
	}
	
	//*********************************************************************************
	//*** 							TreeModel							
	//*********************************************************************************
	class TreeNodeAdapter extends DefaultTreeNode implements PropertyChangeListener {
	    TreeNodeAdapter(Object object) {
	    	super(object);
	    }
	    	
		/**
		 * Moves the property change listener from the old user object to the new one, so a node
		 * stops listening to an object it no longer wraps.
		 */
		public void setUserObject(Object userObject) {
			Object o = getUserObject();			
			if (o instanceof AbstractClient)
				((AbstractClient)o).removePropertyChangeListener(this);
	
			super.setUserObject(userObject);
			
			o = getUserObject();
			if (o instanceof AbstractClient)
				((AbstractClient)o).addPropertyChangeListener(this);
		}
			
		private void init() {
			// A null children field marks "not yet built". It is set to an empty Vector first, so
			// nodes for non-recipe objects end up with no children and are not rebuilt on later
			// calls.
			if (children == null) {
				children = new Vector();
	
				// Only the recipe node gets children: one adapter for each template MFC, in list
				// order.
				if (getUserObject() instanceof TemplateRecipe) {
					List l = ((TemplateRecipe)getUserObject()).getTemplateMFCs();
					for (int i=0; i<l.size(); i++)
						add(new TreeNodeAdapter(l.get(i)));
				}
			}		
		}

		/**
		 * Builds children lazily before delegating, so the count is correct on the first query.
		 */
		public int getChildCount() {
			if (children == null)
				init();
	
			return super.getChildCount();
		}
				
		/**
		 * Same lazy build as getChildCount, since either may be called first.
		 */
		public TreeNode getChildAt(int index) {
			if (children == null)
				init();

			return super.getChildAt(index);
		}
				
		/**
		 * Reacts only to "name" changes: it fires a change event for this node, then reselects the
		 * row that was selected beforehand once pending events have run.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			if ("name".equals(e.getPropertyName())) {
				int index = mfcTable.getSelectedRow();					
				((TemplateMFCTreeTableModel)mfcTable.getTreeTableModel()).nodeChanged(e.getSource(), TreeNodeAdapter.this);
				
				if (index != -1)
					SwingUtilities.invokeLater(new SelectRow(index)); 
			}
		}
		
		/**
		 * Extends Thread but is only handed to SwingUtilities.invokeLater, so run executes on the
		 * event dispatch thread and no thread is ever started.
		 */
		class SelectRow extends Thread {
			int index;
			
			SelectRow(int index) {
				this.index = index;
			}
			
			public void run() {				
				mfcTable.getSelectionModel().setSelectionInterval(index, index);
			}
		}
	}
	//**********************************************************************
	//**	 				StepCapacity					  			   **
	//**********************************************************************			
	class StepCapacityTable extends JTable {
		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		MeasuredValueCellEditor  tceMeasuredValue;
		
		public StepCapacityTable() {
			super();
			setRowHeight(22);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		
		/**
		 * Created on first use and reused for every capacity cell.
		 */
		private TableCellEditor getMeasuredValueEditor() {
			if (tceMeasuredValue == null) {
				tceMeasuredValue = new MeasuredValueCellEditor();
			}
			
			return tceMeasuredValue;
		}
		
		public TableCellEditor getCellEditor(int row, int column) {
			if (getModel().getColumnClass(column) == MeasuredValue.class) {
				return getMeasuredValueEditor();
			}
			
			return super.getCellEditor(row, column);
		}
		
		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getModel().getColumnClass(column) == Step.class) {
				return tcrKeyed;
			}
			
			return super.getCellRenderer(row, column);
		}
	}
	
	/**
	 * Reuses one MeasuredValueControl for every edit. Null clears it, a MeasuredValue loads it,
	 * and any other value leaves whatever it held from the previous edit. The committed value is
	 * whatever the control holds when editing stops.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();
	
		public MeasuredValueCellEditor() {
			super();
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value == null) {
				pMeasuredValue.setValue(null);
			}
			else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue)value);
			}
			
			return pMeasuredValue;
		}
		
		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
	}
	//**********************************************************************
	//**	 					StepCapacityPanel 					   		  **
	//**********************************************************************
	class StepCapacityPanel extends JPanel {
		/**
		 * Dialog body with a single combo of the steps offered by doAddStepCapacity.
		 */
		StepCapacityPanel(Object[] steps) {
			super();
			initForm();
			
			cbArg1.setModel(new DefaultComboBoxModel<Object>(steps));
			cbArg1.setRenderer(new KeyedListRenderer());
		}
		
		/**
		 * Always one element: the combo's selected item, which doAddStepCapacity casts to Step.
		 */
		public Object[] getArgs() {
			return new Object[]{ cbArg1.getSelectedItem() };
		}
		
		JLabel label1 = new JLabel("Steps:", JLabel.RIGHT);
		JComboBox cbArg1 = new JComboBox();
		
		private void initForm() {
			// One row of two cells: the label cell gets insets of 11 pixels top and bottom and 8
			// pixels on the right, and the combo cell takes the horizontal weight so it widens
			// with the dialog.
			GridBagConstraints c[][] = new GridBagConstraints[1][2];
			
			for (int i = 0; i < c.length; i++)
				for (int j = 0; j < c[i].length; j++) {
					c[i][j] = new GridBagConstraints();
					c[i][j].fill = GridBagConstraints.HORIZONTAL;
					c[i][j].gridx = j;
					c[i][j].gridy = i;
					if (j == 1) {
						c[i][j].weightx = 100;
					} else {
						c[i][j].insets = new Insets(11,0,11,8);
					}
					c[i][j].weighty = 100;
				}

			setLayout(new GridBagLayout());
			add(label1, c[0][0]);
			add(cbArg1, c[0][1]);
		}
	}	
	//**********************************************************************
	//**	 					MFCDataPanel 				 		   		  **
	//**********************************************************************
	class TemplateMFCDataPanel extends JPanel implements ActionListener{
		JLabel		   referenceTypeLb;
		JRadioButton   bomItemRadio;
		JRadioButton   partRadio;
		JLabel matchPatternLb;
		JComboBox matchPatternCombo;
		JLabel matchValueLb;
		JTextField	   matchValueTf;
		JLabel	 	   matchTargetLb;
		JRadioButton bomTargetRadio;
		JRadioButton partTargetRadio;
		JRadioButton partClassTargetRadio;
		JLabel partClassLb;
		JTextField	   partClassTf;
		JLabel		   carrierClassLb;
		JTextField	   carrierClassTf;
		JLabel	 	   inStepLb;
		JComboBox inStepCombo;
		JLabel	 	   outStepLb;
		JComboBox outStepCombo;
		JLabel	 	   finalProductLb;
		JCheckBox  finalProductCheckBox;

    	/**
    	 * The part class and carrier class pickers write into the text fields above and resolve
    	 * the final value in getResult.
    	 */
    	PartClassPanel partClassPn;
    	CarrierClassPanel carrierClassPn;
		
		JLabel        successorLb;
		JComboBox successorCombo;		
		
		TemplateMFCDataPanel(short MFCType)	{
			super();
			buildView(MFCType);
		}
		
		/**
		 * Copies an existing control into the form. Radio buttons are set with doClick so
		 * actionPerformed enables and disables fields as a user click would. The reference type is
		 * clicked before the match target because clicking the Part reference also forces the PART
		 * target, which the target click that follows may then change.
		 */
		void populateData(TemplateMFC tmfc){
			if(tmfc.isFinalProduct()){
				// The checkbox starts unchecked, so one click selects it when the control is the
				// final product.
				finalProductCheckBox.doClick();
			}
			
			// 110 is the process BOM item reference type code
			if(tmfc.getReferenceTypeCode() == 110)	
				bomItemRadio.doClick();
			else
				partRadio.doClick();
			
			if("PARTCLASS".equalsIgnoreCase(tmfc.getMatchTarget()))	
				partClassTargetRadio.doClick();
			else if("PART".equalsIgnoreCase(tmfc.getMatchTarget()))	
				partTargetRadio.doClick();
			else if("PBOM".equalsIgnoreCase(tmfc.getMatchTarget()))	
				bomTargetRadio.doClick();
			
			if(tmfc.getMatchPattern() != null)	
				matchPatternCombo.setSelectedItem(tmfc.getMatchPattern());
			
			matchValueTf.setText(tmfc.getMatchValue());
			
			// setResult takes effect only while the text field is enabled, so a part class is
			// shown only when the match target clicks above left that field enabled.
			if(tmfc.getPartClass() != null)	
				partClassPn.setResult(tmfc.getPartClass());
			
			if(tmfc.getCarrierClass() != null)	
				carrierClassPn.setResult(tmfc.getCarrierClass());
			
			// successorCombo exists only for type codes 1 and 2, and it is touched here only when
			// canSetSuccessor is true.
			if(tmfc.canSetSuccessor() && tmfc.getSuccessor() != null)	
				successorCombo.setSelectedItem(tmfc.getSuccessor());
			
			// inStepCombo exists only for type codes 1 and 2 and outStepCombo only for 2 to 5, so
			// each is touched only when the control has that step.
			Step instep = tmfc.getInStep();
			if(instep != null)	
				inStepCombo.setSelectedItem(instep);
			
			Step outStep = tmfc.getOutStep();
			if(outStep !=null)	
				outStepCombo.setSelectedItem(outStep);
		}
		
	 	/**
	 	 * Keeps the form consistent: the PBOM reference allows the PBOM target, while the Part
	 	 * reference disables it and switches to the PART target. The PBOM and PART targets enable
	 	 * pattern and value and disable the part class field; the PARTCLASS target does the
	 	 * opposite.
	 	 */
	 	public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			
			if (source.equals(bomItemRadio)){
				bomTargetRadio.setEnabled(true);
			}
			else if (source.equals(partRadio)){
				bomTargetRadio.setEnabled(false);
				// doClick calls this method again for partTargetRadio, so the pattern and value
				// fields are enabled in the same pass.
				partTargetRadio.doClick();
			}
			else if (source.equals(bomTargetRadio) || source.equals(partTargetRadio)){
				matchPatternLb.setEnabled(true);
				matchPatternCombo.setEnabled(true);
				matchValueLb.setEnabled(true);
				matchValueTf.setEnabled(true);
				
				partClassLb.setEnabled(false);
				partClassTf.setEnabled(false);
			}
			else if (source.equals(partClassTargetRadio)){
				matchPatternLb.setEnabled(false);
				matchPatternCombo.setEnabled(false);
				matchValueLb.setEnabled(false);
				matchValueTf.setEnabled(false);
				
				partClassLb.setEnabled(true);
				partClassTf.setEnabled(true);
			}
	    }
	    
		/**
		 * Builds the properties grid, one label and field per row with labels unfilled and fields
		 * filled horizontally, then adds the step and successor rows for the type, then puts a
		 * tabbed pane of pickers beside the grid.
		 */
		private void buildView(short MFCType) {
			finalProductLb  = new JLabel("Final Product:");
			finalProductCheckBox = new JCheckBox();
			// The final product flag is offered only for output controls (code 3), and only while
			// the recipe has no final-product control.
			boolean enabled = (3 == MFCType && templateRecipe.getFinalProductTemplateMFC() == null);
			finalProductLb.setEnabled(enabled);
			finalProductCheckBox.setEnabled(enabled);

			referenceTypeLb  = new JLabel("Reference Type:");
			bomItemRadio = new JRadioButton(ClassUtility.getDisplayName(ProcessBomItem.class));
			// The initial state is the PBOM reference with the PBOM target, so pattern and value
			// start enabled and the part class field starts disabled.
			bomItemRadio.setSelected(true);
			bomItemRadio.addActionListener(this);
			partRadio = new JRadioButton(ClassUtility.getDisplayName(Part.class));
			partRadio.addActionListener(this);
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(bomItemRadio);
			buttonGroup.add(partRadio);
			
			matchTargetLb  = new JLabel("Match Target:");
			bomTargetRadio = new JRadioButton(ClassUtility.getDisplayName(ProcessBomItem.class));
			bomTargetRadio.addActionListener(this);
			bomTargetRadio.setSelected(true);
			partTargetRadio = new JRadioButton(ClassUtility.getDisplayName(Part.class));
			partTargetRadio.addActionListener(this);
			partClassTargetRadio = new JRadioButton(ClassUtility.getDisplayName(PartClass.class));
			partClassTargetRadio.addActionListener(this);			
			ButtonGroup targetGroup = new ButtonGroup();
			targetGroup.add(bomTargetRadio);
			targetGroup.add(partTargetRadio);
			targetGroup.add(partClassTargetRadio);
			
			matchPatternLb  = new JLabel("Match Pattern:");
			matchPatternCombo	= new JComboBox(TemplateMFC.PATTERNS);
			matchValueLb    = new JLabel("Match Value:");
			matchValueTf    = new JTextField(10);
			partClassLb = new JLabel("Part Class:");
			partClassTf = new JTextField(10);
			partClassLb.setEnabled(false);
			partClassTf.setEnabled(false);
			// partClassTf starts disabled, so PartClassPanel.setResult ignores list picks until
			// the PARTCLASS target is chosen.
			partClassPn = new PartClassPanel(partClassTf);
			
			carrierClassLb  = new JLabel("Carrier Class:");
			carrierClassTf    = new JTextField(10);
			carrierClassPn = new CarrierClassPanel(carrierClassTf);
			
			JPanel holder = new JPanel() {
				public Insets getInset() {
					return new Insets(20, 0, 20, 0);
				}
			};
			
			holder.setLayout(new GridBagLayout());
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.anchor = GridBagConstraints.WEST;
	        constraint.insets = new Insets(5, 5, 2, 5 );
	        constraint.fill   = GridBagConstraints.NONE;

			FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 0, 1, 0, 0);
	      	holder.add(finalProductLb, constraint);
	      	constraint.fill   = GridBagConstraints.HORIZONTAL;
			FoundationGUIHelper.makeConst(constraint, 1, 0, 3, 1, 1, 1, 0, 0);
	      	holder.add(finalProductCheckBox, constraint);

			constraint.fill   = GridBagConstraints.NONE;
			FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 0, 1, 0, 0);
	      	holder.add(referenceTypeLb, constraint);  
			FoundationGUIHelper.makeConst(constraint, 1, 1, 1, 1, 1, 1, 0, 0);
	      	holder.add(bomItemRadio, constraint); 		
			FoundationGUIHelper.makeConst(constraint, 2, 1, 1, 1, 1, 1, 0, 0);
	      	holder.add(partRadio, constraint);
	      	
			FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 0, 1, 0, 0);
	      	holder.add(matchTargetLb, constraint);  
			FoundationGUIHelper.makeConst(constraint, 1, 2, 1, 1, 0, 1, 0, 0);
	      	holder.add(bomTargetRadio, constraint);
			FoundationGUIHelper.makeConst(constraint, 2, 2, 1, 1, 1, 1, 0, 0);
	      	holder.add(partTargetRadio, constraint);
			FoundationGUIHelper.makeConst(constraint, 3, 2, 1, 1, 1, 1, 0, 0);
	      	holder.add(partClassTargetRadio, constraint);
	      	
			constraint.fill   = GridBagConstraints.NONE;
	      	FoundationGUIHelper.makeConst(constraint, 0, 3, 1, 1, 0, 1, 0, 0);
	      	holder.add(matchPatternLb, constraint);
	      	constraint.fill   = GridBagConstraints.HORIZONTAL;
	      	FoundationGUIHelper.makeConst(constraint, 1, 3, 3, 1, 1, 1, 0, 0);
	        holder.add(matchPatternCombo, constraint);
			
			constraint.fill   = GridBagConstraints.NONE;
	      	FoundationGUIHelper.makeConst(constraint, 0, 4, 1, 1, 0, 1, 0, 0);
	        holder.add(matchValueLb, constraint);
	      	constraint.fill   = GridBagConstraints.HORIZONTAL;
	      	FoundationGUIHelper.makeConst(constraint, 1, 4, 3, 1, 1, 1, 0, 0);
	        holder.add(matchValueTf, constraint);

			constraint.fill   = GridBagConstraints.NONE;
	      	FoundationGUIHelper.makeConst(constraint, 0, 5, 1, 1, 0, 1, 0, 0);
	        holder.add(partClassLb, constraint);
	      	constraint.fill   = GridBagConstraints.HORIZONTAL;
	      	FoundationGUIHelper.makeConst(constraint, 1, 5, 3, 1, 1, 1, 0, 0);
	        holder.add(partClassTf, constraint);
	        
			constraint.fill   = GridBagConstraints.NONE;
	      	FoundationGUIHelper.makeConst(constraint, 0, 6, 1, 1, 0, 1, 0, 0);
	        holder.add(carrierClassLb, constraint);
	      	constraint.fill   = GridBagConstraints.HORIZONTAL;
	      	FoundationGUIHelper.makeConst(constraint, 1, 6, 3, 1, 1, 1, 0, 0);
	        holder.add(carrierClassTf, constraint);

			// Input (1) gets in step and successor; transfer (2) gets out step, in step and
			// successor; codes 3 to 5 get only out step; any other code adds no step rows.
			switch(MFCType) {
				case 1:
					inStepLb   = new JLabel("In Step:",    JLabel.RIGHT);
					inStepCombo  = new JComboBox();
					inStepCombo.setModel(new DefaultComboBoxModel<Object>(getSteps()));
					inStepCombo.setRenderer(new KeyedListRenderer());

					successorLb  = new JLabel("Successor");
					successorCombo = new JComboBox();
					// Successor choices leave out controls that TemplateMFC.canBeSuccessor rejects
					// and include the blank entry for no successor.
					successorCombo.setModel(new DefaultComboBoxModel<Object>(getAvailable(TemplateMFC.class)));
					successorCombo.setRenderer(new KeyedListRenderer());
									
					constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 7, 1, 1, 0, 1, 0, 0);
	        		holder.add(inStepLb,   constraint);  
	 		      	constraint.fill   = GridBagConstraints.HORIZONTAL;
	      			FoundationGUIHelper.makeConst(constraint, 1, 7, 3, 1, 1, 1, 0, 0);
	        		holder.add(inStepCombo,  constraint);
			
		      		constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 8, 1, 1, 0, 1, 0, 0);
	         		holder.add(successorLb, constraint);
	      			constraint.fill   = GridBagConstraints.HORIZONTAL;
	      			FoundationGUIHelper.makeConst(constraint, 1, 8, 3, 1, 1, 1, 0, 0);
	        		holder.add(successorCombo, constraint);
	        		
				break;
				
				case 2:
					outStepLb   = new JLabel("Out Step:",    JLabel.RIGHT);
					outStepCombo  = new JComboBox();
					outStepCombo.setModel(new DefaultComboBoxModel<Object>(getSteps()));
					outStepCombo.setRenderer(new KeyedListRenderer());

					inStepLb   = new JLabel("In Step:",    JLabel.RIGHT);
					inStepCombo  = new JComboBox();
					inStepCombo.setModel(new DefaultComboBoxModel<Object>(getSteps()));
					inStepCombo.setRenderer(new KeyedListRenderer());
					
					successorLb  = new JLabel("Successor");
					successorCombo = new JComboBox();
					successorCombo.setModel(new DefaultComboBoxModel<Object>(getAvailable(TemplateMFC.class)));
					successorCombo.setRenderer(new KeyedListRenderer());
					
		      		constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 7, 1, 1, 0, 1, 0, 0);
	         		holder.add(outStepLb,   constraint);  
	      			constraint.fill   = GridBagConstraints.HORIZONTAL;
        			FoundationGUIHelper.makeConst(constraint, 1, 7, 3, 1, 1, 1, 0, 0);
	         		holder.add(outStepCombo,  constraint);
	      	
		      		constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 8, 1, 1, 0, 1, 0, 0);
	         		holder.add(inStepLb,   constraint);  
	      			constraint.fill   = GridBagConstraints.HORIZONTAL;
        			FoundationGUIHelper.makeConst(constraint, 1, 8, 3, 1, 1, 1, 0, 0);
	         		holder.add(inStepCombo,  constraint);
	         		
		      		constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 9, 1, 1, 0, 1, 0, 0);
	         		holder.add(successorLb, constraint);
	      			constraint.fill   = GridBagConstraints.HORIZONTAL;
	      			FoundationGUIHelper.makeConst(constraint, 1, 9, 3, 1, 1, 1, 0, 0);
	        		holder.add(successorCombo, constraint);
					
				break;

				case 3:
				case 4:
				case 5:
					outStepLb   = new JLabel("Out Step:",    JLabel.RIGHT);
					outStepCombo  = new JComboBox();
					outStepCombo.setModel(new DefaultComboBoxModel<Object>(getSteps()));
					outStepCombo.setRenderer(new KeyedListRenderer());
	
		      		constraint.fill   = GridBagConstraints.NONE;
		      		FoundationGUIHelper.makeConst(constraint, 0, 7, 1, 1, 0, 1, 0, 0);
	         		holder.add(outStepLb,   constraint);  
	      			constraint.fill   = GridBagConstraints.HORIZONTAL;
        			FoundationGUIHelper.makeConst(constraint, 1, 7, 3, 1, 1, 1, 0, 0);
	         		holder.add(outStepCombo,  constraint);
				break;
                
				default:
				break;
			}

			//Props
			JPanel holderWrapper = new JPanel();
			holderWrapper.setBorder(BorderFactory.createTitledBorder("Properties"));
			holderWrapper.add(holder, BorderLayout.NORTH);
			setLayout(new GridBagLayout());
			GridBagConstraints mainConstraint = new GridBagConstraints();
			mainConstraint.anchor = GridBagConstraints.NORTH;
			mainConstraint.insets = new Insets(0, 0, 0, 0);
			mainConstraint.fill   = GridBagConstraints.BOTH;
			FoundationGUIHelper.makeConst(mainConstraint, 0, 0, 1, 1, 1, 1, 0, 0);
			add(holderWrapper, mainConstraint);
			
			JTabbedPane tabpane = new JTabbedPane();
			tabpane.add("PartClass", partClassPn);
			// Input controls get no carrier class tab and a disabled carrier field, so
			// CarrierClassPanel.setResult ignores picks for them.
			if(1 != MFCType) {
				carrierClassLb.setEnabled(true);
				carrierClassTf.setEnabled(true);
				tabpane.add("CarrierClass", carrierClassPn);
			} else {
				carrierClassLb.setEnabled(false);
				carrierClassTf.setEnabled(false);
			}
			FoundationGUIHelper.makeConst(mainConstraint, 1, 0, 1, 1, 1, 1, 0, 0);
			add(tabpane, mainConstraint);
		}
		
		/**
		 * Returns "PBOM" or "Part"; the tree table model's setValueAt reacts to the text "Part".
		 */
		String getReferenceType(){
			if(bomItemRadio.isSelected()) 
				return "PBOM";
			else 
				return "Part";
		}

		String getMatchPattern(){
			return (String)matchPatternCombo.getSelectedItem();
		}
		
		/**
		 * Trimmed text; any exception while reading the field yields an empty string.
		 */
		String getMatchValue(){
			String result;
			try {
				result = matchValueTf.getText().trim();
			} catch (Exception any) {
				result = "";
			}
			
			return result;
		}
		
		/**
		 * Match target texts are upper case: PBOM, PART, or PARTCLASS when neither of the first
		 * two is selected.
		 */
		String getMatchTarget(){
			if(bomTargetRadio.isSelected()) 
				return "PBOM";
			else if(partTargetRadio.isSelected())
				return "PART";
			else
				return "PARTCLASS";
		}
		
		/**
		 * Resolved by the picker on every call; see PartClassPanel.getResult.
		 */
		Object getPartClass(){
			return partClassPn.getResult();
		}
		
		Object getCarrierClass(){
			return carrierClassPn.getResult();
		}

	 	Object getSelectedInStep(){
			return inStepCombo.getSelectedItem();
		}

		Object getSelectedOutStep(){
			return outStepCombo.getSelectedItem();
		}
		
		boolean isFinalProduct(){
			return finalProductCheckBox.isSelected();
		}
		
		/**
		 * Any pick that is not a TemplateMFC, such as the blank entry from getAvailable, becomes
		 * null, which the handlers then set as the successor.
		 */
		Object getSuccessor(){
 			Object mustBeTMFC = successorCombo.getSelectedItem();
 			
			if (mustBeTMFC  instanceof TemplateMFC){
				return mustBeTMFC ;
			}
			else{
				return null;
			}
		}
	}
	
	/**
	 * Part class picker. result holds what the user typed (a String), a ListItem picked from the
	 * filtered list, or an object already resolved; getResult turns the first two into a part
	 * class through the server's part class manager.
	 */
	class PartClassPanel extends JPanel implements javax.swing.event.DocumentListener{
    	JList  	   		 lFiltered =  new JList();    	
    	FilterControl	 filterControl;
    	JButton	   		 btnRefresh= new JButton("Refresh");
    	JTextField	   	 partClassTf; 
    	Object			 result = null;
    	
    	PartClassPanel(JTextField textField){
			setLayout(new java.awt.BorderLayout(0, 11));
			
    		filterControl = new FilterControl();
    		partClassTf = textField;
    		partClassTf.getDocument().addDocumentListener(this);
    		initForm();

			// The filter control starts with a part class filter limited to 100 rows; the list
			// stays empty until Refresh is pressed.
			filterControl.setObject(FilterFactory.createFilter(templateRecipe.getServerImpl(), PartClass.class, 100));
    			
			showList(lFiltered, new Vector());
    	}
			
    	/**
    	 * Ignored while the text field is disabled. The document listener is removed around
    	 * setText so the displayed text does not overwrite result with a plain String, and the
    	 * picked object stays in result.
    	 */
    	void setResult(Object value) {
    		if(partClassTf.isEnabled()) {
    			result = value;
    			partClassTf.getDocument().removeDocumentListener(this);
    			partClassTf.setText(value != null ? value.toString() : null);
    			partClassTf.getDocument().addDocumentListener(this);
    		}
    	}
    	
		/**
		 * Looks up a typed name, or a picked item's key, through the part class manager, and
		 * stores the found object back in result so later calls return it unchanged. Lookup
		 * failures are logged and yield null.
		 */
		public Object getResult(){
			try {
				ObjectManager manager = templateRecipe.getServerImpl().getPartClassManager();
				if(result instanceof String){
					String name = (String)result;
					result = manager.getObject(name);
				}
				else if(result instanceof ListItem){
					result = manager.getObject(((ListItem)result).getKey());
				}
			}	
			catch (Exception x) {
				EventLog.logException(x, this, "getResult(" + result + ")");
				result = null;
			}
			
			return result;
		}

    	protected void showList(JList target, List<?> objects) {
    		target.setListData(Utility.toArray(objects));
    	}

    	private void onRefresh() {
    		try {
    			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			// The wait cursor is reset on both the success and the failure path.
    			showList(lFiltered, fetch((Filter)filterControl.getObject()));
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
    		catch (Exception x) {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    			EventLog.dispatchException(x, this, "onRefresh()");
    		}
    	}
    	
		/**
		 * With display columns configured, each returned row becomes a ListItem whose name,
		 * description and numeric key are its first three strings; a row whose third string is
		 * "42" becomes an item with key 42. A key that is not a number throws, and onRefresh logs
		 * it. Without display columns, the filter's own objects are returned.
		 */
		private java.util.List<?> fetch(Filter filter) throws Exception {
			String[] columns = FilterUtility.getDisplayColumns(PartClass.class);
			if (columns != null) {
				List<?> partClassObjects = filter.getArrayData(columns);
				List result = new Vector(partClassObjects.size());
																   
				for (int i=0; i<partClassObjects.size(); i++) {
					String[] values = (String[])partClassObjects.get(i);
					result.add(new ListItem(values[0], values[1], Long.valueOf(values[2])));
				}
				
				return result;
			}
			
			return filter.exec();
		}
		
		//**********************************************************************
	    //*** 					DocumentListener Overrides	       	 		 ***
	    //**********************************************************************
		public void insertUpdate(DocumentEvent e) {
			// Any typing replaces result with the raw text, discarding an earlier pick.
			result = partClassTf.getText();
		}

		public void removeUpdate(DocumentEvent e) {
			result = partClassTf.getText();
		}

		public void changedUpdate(DocumentEvent e) {
			result = partClassTf.getText();
		}
		//**********************************************************************
		//*** 						Form Initialization						 ***
		//**********************************************************************
		private void initForm() {
			// VERTICAL_WRAP with a visible row count of zero makes the list wrap into columns
			// according to its available height.
			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							// A list pick goes through setResult, so it counts only while the text
							// field is enabled.
							setResult(lFiltered.getSelectedValue());
						}
					}
				}
			);
			   		
			JScrollPane  listScroller = new JScrollPane(lFiltered);
			// The list scroller asks for 100 pixels of width and no fixed height.
			listScroller.getViewport().setPreferredSize(new java.awt.Dimension(100, 0));
			listScroller.getViewport().setMinimumSize(new java.awt.Dimension(100, 0));
			
			btnRefresh.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						onRefresh();
					}
				}
			);
			
			JPanel rightBottomPanel = new JPanel();
			rightBottomPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
			rightBottomPanel.add(btnRefresh);
			
			JPanel pRight = new JPanel();
			pRight.setLayout(new java.awt.BorderLayout(0, 11));
			pRight.add(filterControl, java.awt.BorderLayout.CENTER);
			pRight.add(rightBottomPanel, java.awt.BorderLayout.SOUTH);
			pRight.setPreferredSize(new Dimension(300, 300));
			pRight.setMinimumSize(new Dimension(300, 300));
		   		
			setPreferredSize(new Dimension(400, 300));
			setMinimumSize(new Dimension(400, 300));

			// Replaces the BorderLayout set in the constructor: the list goes on the left, the
			// filter control and Refresh button on the right.
			setLayout(new GridBagLayout());
	      
			GridBagConstraints mainConstraint = new GridBagConstraints();
			mainConstraint.anchor = GridBagConstraints.NORTH;
	 	  	mainConstraint.insets = new Insets(0, 2, 0, 2);
	  		mainConstraint.fill   = GridBagConstraints.BOTH;
	
			FoundationGUIHelper.makeConst(mainConstraint, 0, 0, 1, 1, 1, 1, 0, 0);
			add(listScroller, mainConstraint);
			
			FoundationGUIHelper.makeConst(mainConstraint, 1, 0, 3, 1, 1, 1, 0, 0);
			add(pRight, mainConstraint);
		}
	}
	
	/**
	 * Carrier class picker that works like PartClassPanel but filters CarrierClass objects and
	 * resolves them through the carrier class manager.
	 */
	class CarrierClassPanel extends JPanel implements javax.swing.event.DocumentListener{
    	JList  	   		 lFiltered =  new JList();    	
    	FilterControl	 filterControl;
    	JButton	   		 btnRefresh= new JButton("Refresh");
    	JTextField	   	 carrierClassTf; 
    	Object			 result = null;
    	
    	CarrierClassPanel(JTextField textField){
			setLayout(new java.awt.BorderLayout(0, 11));
			
    		filterControl = new FilterControl();
    		carrierClassTf = textField;
    		carrierClassTf.getDocument().addDocumentListener(this);
    		initForm();

			filterControl.setObject(FilterFactory.createFilter(templateRecipe.getServerImpl(), CarrierClass.class, 100));
    			
			showList(lFiltered, new Vector());
    	}
			
    	/**
    	 * Ignored while the carrier field is disabled, which is the case for input controls.
    	 */
    	void setResult(Object value) {
    		if(carrierClassTf.isEnabled()) {
    			result = value;
    			carrierClassTf.getDocument().removeDocumentListener(this);
    			carrierClassTf.setText(value != null ? value.toString() : null);
    			carrierClassTf.getDocument().addDocumentListener(this);
    		}
    	}
    	
		/**
		 * Resolves typed names and picked items through the carrier class manager and keeps the
		 * found object in result; failures are logged and yield null.
		 */
		public Object getResult(){
			try {
				ObjectManager manager = templateRecipe.getServerImpl().getCarrierClassManager();
				if(result instanceof String){
					String name = (String)result;
					result = manager.getObject(name);
				}
				else if(result instanceof ListItem){
					result = manager.getObject(((ListItem)result).getKey());
				}
			}	
			catch (Exception x) {
				EventLog.logException(x, this, "getResult(" + result + ")");
				result = null;
			}
			
			return result;
		}

    	protected void showList(JList target, List<?> objects) {
    		target.setListData(Utility.toArray(objects));
    	}

    	private void onRefresh() {
    		try {
    			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			showList(lFiltered, fetch((Filter)filterControl.getObject()));
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
    		catch (Exception x) {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    			EventLog.dispatchException(x, this, "onRefresh()");
    		}
    	}
    	
		/**
		 * Same row-to-ListItem conversion as the part class version, using the CarrierClass
		 * display columns.
		 */
		private java.util.List<?> fetch(Filter filter) throws Exception {
			String[] columns = FilterUtility.getDisplayColumns(CarrierClass.class);
			if (columns != null) {
				List<?> carrierClassObjects = filter.getArrayData(columns);
				List result = new Vector(carrierClassObjects.size());
																   
				for (int i=0; i<carrierClassObjects.size(); i++) {
					String[] values = (String[])carrierClassObjects.get(i);
					result.add(new ListItem(values[0], values[1], Long.valueOf(values[2])));
				}
				
				return result;
			}
			
			return filter.exec();
		}
		
		//**********************************************************************
	    //*** 					DocumentListener Overrides	       	 		 ***
	    //**********************************************************************
		public void insertUpdate(DocumentEvent e) {
			// Typing replaces any picked item with the raw text.
			result = carrierClassTf.getText();
		}

		public void removeUpdate(DocumentEvent e) {
			result = carrierClassTf.getText();
		}

		public void changedUpdate(DocumentEvent e) {
			result = carrierClassTf.getText();
		}
		//**********************************************************************
		//*** 						Form Initialization						 ***
		//**********************************************************************
		private void initForm() {
			// Same list and layout setup as the part class picker.
			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							setResult(lFiltered.getSelectedValue());
						}
					}
				}
			);
			   		
			JScrollPane  listScroller = new JScrollPane(lFiltered);
			listScroller.getViewport().setPreferredSize(new java.awt.Dimension(100, 0));
			listScroller.getViewport().setMinimumSize(new java.awt.Dimension(100, 0));
			
			btnRefresh.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						onRefresh();
					}
				}
			);
			
			JPanel rightBottomPanel = new JPanel();
			rightBottomPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
			rightBottomPanel.add(btnRefresh);
			
			JPanel pRight = new JPanel();
			pRight.setLayout(new java.awt.BorderLayout(0, 11));
			pRight.add(filterControl, java.awt.BorderLayout.CENTER);
			pRight.add(rightBottomPanel, java.awt.BorderLayout.SOUTH);
			pRight.setPreferredSize(new Dimension(300, 300));
			pRight.setMinimumSize(new Dimension(300, 300));
		   		
			setPreferredSize(new Dimension(400, 300));
			setMinimumSize(new Dimension(400, 300));

			setLayout(new GridBagLayout());
	      
			GridBagConstraints mainConstraint = new GridBagConstraints();
			mainConstraint.anchor = GridBagConstraints.NORTH;
	 	  	mainConstraint.insets = new Insets(0, 2, 0, 2);
	  		mainConstraint.fill   = GridBagConstraints.BOTH;
	
			FoundationGUIHelper.makeConst(mainConstraint, 0, 0, 1, 1, 1, 1, 0, 0);
			add(listScroller, mainConstraint);
			
			FoundationGUIHelper.makeConst(mainConstraint, 1, 0, 3, 1, 1, 1, 0, 0);
			add(pRight, mainConstraint);
		}
	}
	
	/**
	 * Lightweight row for the picker lists: shown by its name and resolved later by its key.
	 */
	class ListItem {
		String name;
		String description;
		long   key;
		
		ListItem(String name, String description, Number key) {
			this.name 			 = name;
			this.description 	 = description;
			// The key is stored as a long, so any Number is converted with longValue.
			this.key 		 	 = key.longValue();
		}
		
		public String getName() {
			return name;
		}
		public String getDescription() {
			return description;
		}
		public long getKey() {
			return key;
		}
		public String toString() {
			return name;
		}
	}
	
	/**
	 * A double-click or more on the tree table opens the edit dialog for the control on the tree's
	 * selected path, chosen by type code 1 to 5; other rows and unknown codes open nothing. The
	 * dialog is deferred with invokeLater so it opens after the click has been processed, and the
	 * table is repainted afterwards to show the edited values.
	 */
	class TemplateMFCTableMouseAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() >= 2 &&
				me.getSource() instanceof TemplateMFCTreeTable) {
				
				TemplateMFCTreeTable treeTable = (TemplateMFCTreeTable)me.getSource();
				Object treeNode = treeTable.getTree().getSelectionPath().getLastPathComponent();
				if(treeNode instanceof TreeNodeAdapter){
					final Object userObj = ((TreeNodeAdapter)treeNode).getUserObject();
					
					if(userObj instanceof TemplateMFC){
						Runnable doit = new Runnable() {
							public void run() {
								TemplateMFC tmfc = (TemplateMFC)userObj;
								switch(tmfc.getType()) {
									case 1:
										doModifyInputMFC(tmfc);
										break;
									case 2:
										doModifyTransferMFC(tmfc);
										break;
									case 3:
										doModifyOutputMFC(tmfc);
										break;
									case 4:
										doModifyCoProductMFC(tmfc);
										break;
									case 5:
										doModifyByProductMFC(tmfc);
										break;
									default:
								}
								
								mfcTable.repaint();
							}};
						
						SwingUtilities.invokeLater(doit);
					}
				}
			}
		}
	}
}
