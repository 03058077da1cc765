package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.core.IEditor;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.swing.SingleRowTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is an editor form for the LDTemplate. It includes the set of check-boxes and button
 * to use compose a LiveData Template.
 * 
 *
 */

public class LDTemplateEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ClientObjectListener,KeyedStatusListener,
	ActionListener,ListSelectionListener{
	
	//index values for elements in the templateParts String[] min and max
	private static final int PLC_POS = 0;
	private static final int AFTER_PLC_POS = 1;
	private static final int PRODUCTION_LINE_POS = 2;
	private static final int AFTER_PROD_LINE_POS = 3;
	private static final int WORK_CENTER_POS = 4;
	private static final int AFTER_WORK_CENTER_POS = 5;
	private static final int OBJECT_POS = 6;
	private static final int AFTER_OBJECT_POS = 7;
	private static final int FUNCTION_POS = 8;
	private static final int AFTER_FUNCTION_POS = 9;
	private static final int ITEM_NAME_POS = 10;
	private static final int AFTER_ITEM_POS = 11;
	private static final int PART_COUNT = 12;
	
	private javax.swing.JTextField templateTf;
	private javax.swing.JTextField afterPLCTf;
	private javax.swing.JTextField afterProdLineTf;
	private javax.swing.JTextField afterWorkCenterTf;
	private javax.swing.JTextField afterObjTf;
	private javax.swing.JTextField afterFunctionTf;
	private javax.swing.JTextField afterItemTf;
	private javax.swing.JCheckBox plcCB;
	private javax.swing.JCheckBox prodLineCB;
	private javax.swing.JCheckBox workCenterCB;
	private javax.swing.JCheckBox objCB;
	private javax.swing.JCheckBox functionCB;
	private javax.swing.JCheckBox itemCB;
	private javax.swing.JButton iAfterPLCBt;
	private javax.swing.JButton iAfterProdLineBt;
	private javax.swing.JButton iAfterWorkCenterBt;
	private javax.swing.JButton iAfterObjBt;
	private javax.swing.JButton iAfterFunctionBt;
	private javax.swing.JButton iAfterItemBt;
	private String [] templateParts;
	private javax.swing.JTextField sampleItemIDTf;//used to display a sample of live data item that works with this template
	private EventListenerList m_listeners = new EventListenerList();
	private LDTemplate ldTemplate;
	/**
	 * This field is static, so every editor shares the tabbed pane saved by the most recent
	 * constructor.
	 */
	private static SingleRowTabbedPane tabbedPane = null;
	
	//the LDBrowserView goes in the bottom half of the property pane's vSplit (Vertical Split Pane) 
	private static com.lorvetro.compatibility.buildtime.LDBrowserView ldBrowser = new com.lorvetro.compatibility.buildtime.LDBrowserView(false);

	public LDTemplateEditor(EditFrame editFrame) {
		super(new java.awt.BorderLayout());
		// The constructor registers itself as a listener. Removal happens in removeEventListener
		// or doClose, so an editor that is never closed stays reachable from the shared browser.
		this.ldBrowser.addItemJListSelectionListener(this);//listen for changes to the selected live data browser item
		this.templateParts = new String[PART_COUNT];
		this.templateParts[PLC_POS] = "<PLC>";
		this.templateParts[AFTER_PLC_POS] = "";
		this.templateParts[PRODUCTION_LINE_POS] = "";
		this.templateParts[AFTER_PROD_LINE_POS] = "";
		this.templateParts[WORK_CENTER_POS] = "";
		this.templateParts[AFTER_WORK_CENTER_POS] = "";
		this.templateParts[OBJECT_POS] = "";
		this.templateParts[AFTER_OBJECT_POS] = "";
		this.templateParts[FUNCTION_POS] = "";
		this.templateParts[AFTER_FUNCTION_POS] = "";
		this.templateParts[ITEM_NAME_POS] = "<ITEM>";
		this.templateParts[AFTER_ITEM_POS] = "";
		
		initForm();
		
		// The right pane is wrapped only when it is a PropertyPane. If an earlier editor already
		// put in a split pane, the browser stays where it is and is not added again.
		java.awt.Component rightComp = editFrame.hSplitPane.getRightComponent();
		
		//if an object selected in the tree is not a LiveDataItem then the property pane will be the right component
		if(rightComp instanceof PropertyPane){
			
			//replace the property pane with a temp split pane so we can put both the property pane and the ldBrowser
			//view in the extreme right pane at the same time!!!!!!!
			PropertyPane propPane = (PropertyPane)rightComp;
			JSplitPane vSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			vSplit.setTopComponent(propPane);
			vSplit.setBottomComponent(ldBrowser);
			// A proportional divider location only takes effect once the split pane has a size, so
			// setResizeWeight also holds the 50/50 split on resize.
			vSplit.setDividerLocation(.5);
			vSplit.setResizeWeight(.5);
			vSplit.setOneTouchExpandable(true);
			editFrame.hSplitPane.setRightComponent(vSplit);
		}
		
		//save a reference to the SingleRowTabbedPane then we can see which tab is selected later
		java.awt.Component leftComp = editFrame.hSplitPane.getLeftComponent();
		if(leftComp instanceof SingleRowTabbedPane){
			this.tabbedPane = (SingleRowTabbedPane)leftComp;
		}
	}
	
	/**
	 * This sets only grid position, span, weights and internal padding. Fill, anchor and insets
	 * keep whatever the caller last set on the shared constraint.
	 */
	private void makeConst(java.awt.GridBagConstraints ct, int x, int y, int gw, int gh,double wx, double wy, int ipadx, int ipady) {
        ct.gridx = x;
        ct.gridy = y;
        ct.gridwidth = gw;
        ct.gridheight = gh;
        ct.weightx = wx;
        ct.weighty = wy;
        ct.ipadx = ipadx;
        ct.ipady = ipady;
    }
	
	private void initForm(){
		
		//set up the check boxes
		plcCB = new JCheckBox("PLC");
		// PLC is mandatory, so its box is checked and disabled, and it has no action listener. Its
		// Set button is the only PLC button left enabled.
		plcCB.setSelected(true);
		plcCB.setEnabled(false);
		plcCB.setOpaque(false);
		prodLineCB = new JCheckBox("Production Line");
		prodLineCB.addActionListener(this);
		prodLineCB.setOpaque(false);
		workCenterCB = new JCheckBox("WorkCenter");
		workCenterCB.addActionListener(this);
		workCenterCB.setOpaque(false);
		objCB = new JCheckBox("Object");
		objCB.addActionListener(this);
		objCB.setOpaque(false);
		functionCB = new JCheckBox("Function");
		functionCB.addActionListener(this);
		functionCB.setOpaque(false);
		itemCB = new JCheckBox("LiveData Item");
		itemCB.addActionListener(this);
		itemCB.setOpaque(false);
		
		//set up the text fields 
		afterPLCTf = new JTextField();
		afterProdLineTf = new JTextField();
		afterWorkCenterTf = new JTextField();
		afterObjTf = new JTextField();
		afterFunctionTf = new JTextField();
		afterItemTf = new JTextField();
		//set up the buttons
		iAfterPLCBt = new JButton("Set");
		iAfterPLCBt.setToolTipText("Set Literal String After PLC");
		iAfterProdLineBt = new JButton("Set");
		iAfterProdLineBt.setToolTipText("Set Literal String After Production Line");
		iAfterWorkCenterBt = new JButton("Set");
		iAfterWorkCenterBt.setToolTipText("Set Literal String After WorkCenter");
		iAfterObjBt = new JButton("Set");
		iAfterObjBt.setToolTipText("Set Literal String After Object");
		iAfterFunctionBt = new JButton("Set");
		iAfterFunctionBt.setToolTipText("Set Literal String After Function");
		iAfterItemBt = new JButton("Set");
		iAfterItemBt.setToolTipText("Set Literal String After Item");
		
		iAfterPLCBt.addActionListener(this);
		iAfterProdLineBt.addActionListener(this);
		iAfterWorkCenterBt.addActionListener(this);
		iAfterObjBt.addActionListener(this);
		iAfterFunctionBt.addActionListener(this);
		iAfterItemBt.addActionListener(this);
		
		// Buttons for unchecked optional tokens start disabled. The item button starts enabled
		// because ITEM is checked by default, yet itemCB itself starts unchecked until setObject
		// syncs it.
		iAfterProdLineBt.setEnabled(false);
		iAfterWorkCenterBt.setEnabled(false);
		iAfterObjBt.setEnabled(false);
		iAfterFunctionBt.setEnabled(false);
		
		// This starting text matches the default parts: "<PLC>" + "" + "<ITEM>" + "" gives
		// "<PLC><ITEM>", and the "." appears only once a literal is set.
		templateTf = new JTextField("<PLC>.<ITEM>");
		templateTf.setEditable(false);
		
		//create a text field for the sample livedata item id
		this.sampleItemIDTf = new JTextField();
		sampleItemIDTf.setEditable(false);
		//JLabel for the sample item id text field
		JLabel sampleLb = new JLabel("Sample Live Data Item ID:");
		
		//create the labels
		JLabel templateComponentLb = new JLabel("TEMPLATE TOKENS");
		JLabel literalStringAfterLb = new JLabel("LITERAL STRING AFTER");
		JLabel templateLb = new JLabel("Template String:");
		
		//====
		//make a ruler to separate the template components from the template def
		//====
		JPanel rulerPn = new JPanel(){
			// The insets are fixed so the ruler keeps a vertical margin of 10 while its preferred
			// height stays 2.
			public java.awt.Insets getInsets() {
				return new java.awt.Insets(10,0,10,0);
			}
		};
		rulerPn.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		rulerPn.setMaximumSize(new Dimension(1024,2));
		rulerPn.setMinimumSize(new Dimension(0,2));
		rulerPn.setPreferredSize(new Dimension(0,2));
		
		final JPanel topPn = new JPanel(){
			public java.awt.Insets getInsets() {
				return new java.awt.Insets(25,10,0,10);
			}			
		};
		
		java.awt.GridBagLayout gbl = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints constraint = new java.awt.GridBagConstraints();
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        constraint.insets = new java.awt.Insets(5,0,0,5);
        topPn.setLayout(gbl);
        
        //====
        //grid bag constraints column weights
        //====
        double wx1 = 0.01;//first column x component weight
        double wx2 = 0.2;//fields spanning from the second column
        double wx3 = 0.7;//second column
        double wx4 = 0.2;//fourth column
        
        //====
        //component add block
        //====
        constraint.fill = java.awt.GridBagConstraints.NONE;
        makeConst(constraint,0,0,1,1,wx1,1.0,0,0);
        gbl.setConstraints(sampleLb, constraint);
        topPn.add(sampleLb);
        constraint.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The sample ID field spans columns 1 to 3, so it lines up with the literal fields and the
        // Set buttons below. Rows 1 to 3 are left empty before the ruler.
        makeConst(constraint,1,0,3,1,wx2,1.0,0,0);
        gbl.setConstraints(sampleItemIDTf, constraint);
        topPn.add(sampleItemIDTf);
                
        constraint.insets = new java.awt.Insets(5,0,5,5);
        makeConst(constraint,0,4,4,1,wx1,1.0,0,0);
        gbl.setConstraints(rulerPn, constraint);
        topPn.add(rulerPn);
        
        constraint.insets = new java.awt.Insets(5,0,0,5);
        constraint.fill = java.awt.GridBagConstraints.NONE;
        makeConst(constraint,0,5,1,1,wx1,1.0,0,0);
        gbl.setConstraints(templateComponentLb, constraint);
        topPn.add(templateComponentLb);
        
        makeConst(constraint,0,6,1,1,wx1,1.0,0,0);
        gbl.setConstraints(plcCB, constraint);
        topPn.add(plcCB);
        
        makeConst(constraint,0,7,1,1,wx1,1.0,0,0);
        gbl.setConstraints(prodLineCB, constraint);
        topPn.add(prodLineCB);
        
        makeConst(constraint,0,8,1,1,wx1,1.0,0,0);
        gbl.setConstraints(workCenterCB, constraint);
        topPn.add(workCenterCB);
        
        makeConst(constraint,0,9,1,1,wx1,1.0,0,0);
        gbl.setConstraints(objCB, constraint);
        topPn.add(objCB);
        
        makeConst(constraint,0,10,1,1,wx1,1.0,0,0);
        gbl.setConstraints(functionCB, constraint);
        topPn.add(functionCB);
        
        makeConst(constraint,0,11,1,1,wx1,1.0,0,0);
        gbl.setConstraints(itemCB, constraint);
        topPn.add(itemCB);
        
        makeConst(constraint,0,12,1,1,wx1,1.0,0,0);
        gbl.setConstraints(templateLb, constraint);
        topPn.add(templateLb);
        
        //second column
        constraint.fill = java.awt.GridBagConstraints.HORIZONTAL;
        makeConst(constraint,1,5,1,1,wx3,1.0,0,0);
        gbl.setConstraints(literalStringAfterLb, constraint);
        topPn.add(literalStringAfterLb);
        
        makeConst(constraint,1,6,1,1,wx3,1.0,0,0);
        gbl.setConstraints(afterPLCTf, constraint);
        topPn.add(afterPLCTf);
        
        makeConst(constraint,1,7,1,1,wx3,1.0,0,0);
        gbl.setConstraints(afterProdLineTf, constraint);
        topPn.add(afterProdLineTf);
        
        makeConst(constraint,1,8,1,1,wx3,1.0,0,0);
        gbl.setConstraints(afterWorkCenterTf, constraint);
        topPn.add(afterWorkCenterTf);
        
        makeConst(constraint,1,9,1,1,wx3,1.0,0,0);
        gbl.setConstraints(this.afterObjTf, constraint);
        topPn.add(afterObjTf);
        
        makeConst(constraint,1,10,1,1,wx3,1.0,0,0);
        gbl.setConstraints(this.afterFunctionTf, constraint);
        topPn.add(afterFunctionTf);
        
        makeConst(constraint,1,11,1,1,wx3,1.0,0,0);
        gbl.setConstraints(this.afterItemTf, constraint);
        topPn.add(afterItemTf);
        
        makeConst(constraint,1,12,3,1,wx2,1.0,0,0);
        gbl.setConstraints(templateTf, constraint);
        topPn.add(templateTf);
        
        //fourth column
        constraint.fill = java.awt.GridBagConstraints.NONE;
        makeConst(constraint,3,6,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterPLCBt, constraint);
        topPn.add(iAfterPLCBt);
        
        makeConst(constraint,3,7,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterProdLineBt, constraint);
        topPn.add(this.iAfterProdLineBt);
        
        makeConst(constraint,3,8,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterWorkCenterBt, constraint);
        topPn.add(this.iAfterWorkCenterBt);
        
        makeConst(constraint,3,9,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterObjBt, constraint);
        topPn.add(this.iAfterObjBt);
        
        makeConst(constraint,3,10,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterFunctionBt, constraint);
        topPn.add(this.iAfterFunctionBt);
        
        makeConst(constraint,3,11,1,1,wx4,1.0,0,0);
        gbl.setConstraints(this.iAfterItemBt, constraint);
        topPn.add(this.iAfterItemBt);
        
        //add a holder panel
        JPanel holderPn2 = new JPanel(new BorderLayout()){
        		
        	public java.awt.Insets getInsets() {
    			return new java.awt.Insets(0,0,0,0);
    		}
        };

        holderPn2.add(topPn,BorderLayout.CENTER);
		this.add(holderPn2,java.awt.BorderLayout.NORTH);
	}


	//========
	// Methods for implementing IEditor
	//========
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class,listener);		
	}
	
	/**
	 * This drops the browser list listener on every removal, so one editor stops reacting to
	 * browser selections as soon as any edit listener is removed.
	 */
	public void removeEventListener(IEditEventListener listener) {
		
		//also remove the list selection listener
		this.ldBrowser.removeItemJListSelectionListener(this);
		
		m_listeners.remove(IEditEventListener.class,listener);		
	}
	
	private void invoke(EditEvent e) {
		EventListener[] list = m_listeners.getListeners(IEditEventListener.class);		
		// Listeners are notified in reverse order of registration.
		for (int i = list.length-1; i>=0; i--) {
			((IEditEventListener)list[i]).onEditEvent(e);
		}
	}
	
	private void doClose() {
		
		//also remove the list selection listener
		this.ldBrowser.removeItemJListSelectionListener(this);
		
		// 16 is passed as the edit event code for closing the editor.
		EditEvent event = new EditEvent(getObject(), 16);	
		invoke(event);
	}
	
	public Object getObject() {
		return this.ldTemplate;
	}
	
	public void setObject(Object object) {
		
		//remove listeners before invoking setObject()
		if (ldTemplate instanceof LDTemplate) {
			ldTemplate.removeClientObjectListener(this);
			ldTemplate.removeKeyedStatusListener(this);
		}
		
		this.ldTemplate = (LDTemplate)object;
		
		// A null object leaves templateParts, the check boxes and the text fields showing the
		// previous template.
		if(this.ldTemplate != null){
			String templateDef = ldTemplate.getDefinition();
			// setTokensForNewObject runs first so the parts and boxes match the stored definition.
			// The text field is then set from the raw definition rather than rebuilt, so its
			// content is exactly what the template holds.
			setTokensForNewObject(templateDef);
			templateTf.setText(templateDef);
		}
		
		//add listeners after invoking setObject()
		if (ldTemplate instanceof LDTemplate) {
			ldTemplate.addKeyedStatusListener(this);
			ldTemplate.addClientObjectListener(this);
		}
	}

//	======
// ClientObjectListener
//	======
	public void dispatch(ClientObjectEvent evt) {
		setObject(getObject());	
	}
	
	//	======
	// KeyedStatusListener
	//	======
	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());	
	}
	
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());		
	}
	
	/**
	 * doClose fires the close event while getObject still returns the deleted template, and only
	 * then does setObject(null) drop it and its listeners.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		doClose();
		setObject(null);		
	}
	
	//	======
	// ActionListener (for the checkboxes and their modify buttons)
	//	======
	public void actionPerformed(ActionEvent evt){	
		Object src = evt.getSource();

		// Clearing a token box also clears its literal in templateParts, but not its text field.
		// Re-checking the box restores only the token, and the old literal comes back only after
		// pressing Set.
		if(src.equals(this.prodLineCB)){//if the prod line cb checked then show button, set template block and add to tf
			this.afterProdLineTf.setEditable(this.prodLineCB.isSelected());
			this.iAfterProdLineBt.setEnabled(this.prodLineCB.isSelected());
			if(this.prodLineCB.isSelected()){//if the prodline checkbox is checked
				this.templateParts[PRODUCTION_LINE_POS] = "<PRODUCTION_LINE>";
			}else{
				this.templateParts[PRODUCTION_LINE_POS] = "";
				this.templateParts[AFTER_PROD_LINE_POS] = "";
			}
			update_templateTf();
		}else if(src.equals(this.workCenterCB)){
			this.afterWorkCenterTf.setEditable(this.workCenterCB.isSelected());
			this.iAfterWorkCenterBt.setEnabled(this.workCenterCB.isSelected());
			if(this.workCenterCB.isSelected()){//if the workCenter checkbox is checked
				this.templateParts[WORK_CENTER_POS] = "<WORK_CENTER>";
			}else{
				this.templateParts[WORK_CENTER_POS] = "";
				this.templateParts[AFTER_WORK_CENTER_POS] = "";
			}
			update_templateTf();
		}else if(src.equals(this.objCB)){
			this.iAfterObjBt.setEnabled(objCB.isSelected());
			this.afterObjTf.setEditable(objCB.isSelected());
			if(this.objCB.isSelected()){//if the object checkbox is checked
				this.templateParts[OBJECT_POS] = "<OBJECT>";
			}else{
				this.templateParts[OBJECT_POS] = "";
				this.templateParts[AFTER_OBJECT_POS] = "";
			}
			update_templateTf();
		}else if(src.equals(functionCB)){
			this.iAfterFunctionBt.setEnabled(functionCB.isSelected());
			this.afterFunctionTf.setEditable(this.functionCB.isSelected());
			if(this.functionCB.isSelected()){//if the functions checkbox is checked
				this.templateParts[FUNCTION_POS] = "<FUNCTION>";
			}else{
				this.templateParts[FUNCTION_POS] = "";
				this.templateParts[AFTER_FUNCTION_POS] = "";
			}
			update_templateTf();
		}else if(src.equals(itemCB)){
			this.iAfterItemBt.setEnabled(this.itemCB.isSelected());
			this.afterItemTf.setEditable(this.itemCB.isSelected());
			if(itemCB.isSelected()){//if the item checkbox is checked
				this.templateParts[ITEM_NAME_POS] = "<ITEM>";
			}else{
				this.templateParts[ITEM_NAME_POS] = "";
				this.templateParts[AFTER_ITEM_POS] = "";
			}
			update_templateTf();
		}else if(src.equals(this.iAfterPLCBt)){
			String afterPLCText = this.afterPLCTf.getText();
			// Set copies the field text exactly, without trimming. An empty field therefore
			// removes the literal.
			if(afterPLCText == null)afterPLCText = "";
			this.templateParts[AFTER_PLC_POS] = afterPLCText;
			update_templateTf();
		}else if(src.equals(this.iAfterProdLineBt)){
			String afterProdLineText = this.afterProdLineTf.getText();
			if(afterProdLineText == null)afterProdLineText = "";
			this.templateParts[AFTER_PROD_LINE_POS] = afterProdLineText;
			update_templateTf();
		}else if(src.equals(this.iAfterWorkCenterBt)){
			String afterWorkCenterText = this.afterWorkCenterTf.getText();
			if(afterWorkCenterText == null)afterWorkCenterText = "";
			this.templateParts[AFTER_WORK_CENTER_POS] = afterWorkCenterText;
			update_templateTf();
		}else if(src.equals(this.iAfterObjBt)){
			String afterObjText = this.afterObjTf.getText();
			if(afterObjText == null)afterObjText = "";
			this.templateParts[AFTER_OBJECT_POS] = afterObjText;
			update_templateTf();
		}else if(src.equals(this.iAfterFunctionBt)){
			String afterFuncText = this.afterFunctionTf.getText();
			if(afterFuncText == null)afterFuncText = "";
			this.templateParts[AFTER_FUNCTION_POS] = afterFuncText;
			update_templateTf();
		}else if(src.equals(this.iAfterItemBt)){
			String afterItemText = this.afterItemTf.getText();
			if(afterItemText == null)afterItemText = "";
			this.templateParts[AFTER_ITEM_POS] = afterItemText;
			update_templateTf();
		}
	}
	
	//builds the template string: PLC and ITEM parts are always added, the optional tokens only when not null or blank
	private void update_templateTf(){
		// Indexes 0 and 1 are PLC_POS and AFTER_PLC_POS. The PLC token and its literal always lead
		// the template, because the PLC box cannot be cleared.
		String newTemplateDef = this.templateParts[0] + this.templateParts[1];
		// An optional token adds its literal only when the token itself is not blank. This keeps a
		// stale literal from leaking into the template after its box is unchecked. Example: with
		// only ITEM set and afterPLC "." the result is "<PLC>.<ITEM>".
		if(this.templateParts[PRODUCTION_LINE_POS] != null && this.templateParts[PRODUCTION_LINE_POS].trim().length() > 0){
			newTemplateDef += this.templateParts[PRODUCTION_LINE_POS] + this.templateParts[AFTER_PROD_LINE_POS];
		}
		if(this.templateParts[WORK_CENTER_POS] != null && this.templateParts[WORK_CENTER_POS].trim().length() > 0){
			newTemplateDef += this.templateParts[WORK_CENTER_POS] + this.templateParts[AFTER_WORK_CENTER_POS];
		}
		if(this.templateParts[OBJECT_POS] != null && this.templateParts[OBJECT_POS].trim().length() > 0){
			newTemplateDef += this.templateParts[OBJECT_POS] + this.templateParts[AFTER_OBJECT_POS];
		}
		if(this.templateParts[FUNCTION_POS] != null && this.templateParts[FUNCTION_POS].trim().length() > 0){
			newTemplateDef += this.templateParts[FUNCTION_POS] + this.templateParts[AFTER_FUNCTION_POS];
		}
		// ITEM and its literal are always appended, even when itemCB is cleared and ITEM_NAME_POS
		// is "". In that case only the literal after item remains.
		newTemplateDef += this.templateParts[ITEM_NAME_POS] + this.templateParts[AFTER_ITEM_POS];
		
		//set the new template definition on the text field
		this.templateTf.setText(newTemplateDef);
		
		//set the new template definition on the ldTemplate
		try{
			// ldTemplate is null until setObject gets a non-null object, so clicking before then
			// makes this call throw. The exception is caught and printed, and the text field still
			// shows the new definition.
			this.ldTemplate.setDefinition(newTemplateDef);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Parse out the tokens from the LiveData Template definition
	 * 
	 * all tokens in the TEMPLATE must end with the greater than symbol (>).
	 * 
	 * @param templateDefinition the LiveData Template definition string to parse
	 * @return A String array with element 0 = PLC token, element 1 = literal string after PLC
	 * string is empty if PLC token not included in the LiveData template definition string.
	 * Then a pair of elements for each of the optional tokens PRODUCTION_LINE, WORK_CENTER, OBJECT, FUNCTION
	 * then the ITEM NAME name element will always be placed in element 10 with the string after ITEM in element 11
	 * unknown tags are ignored.
	 */
	public static String[] parseTemplate(String templateDefinition){
	
		String[] results = new String[PART_COUNT];
		results[PLC_POS] = "<PLC>";
		results[AFTER_PLC_POS] = "";
		results[PRODUCTION_LINE_POS] = "";
		results[AFTER_PROD_LINE_POS] = "";
		results[WORK_CENTER_POS] = "";
		results[AFTER_WORK_CENTER_POS] = "";
		results[OBJECT_POS] = "";
		results[AFTER_OBJECT_POS] = "";
		results[FUNCTION_POS] = "";
		results[AFTER_FUNCTION_POS] = "";
		results[ITEM_NAME_POS] = "<ITEM>";
		results[AFTER_ITEM_POS] = "";
		// split drops the '<' from every piece, and the loop adds it back, so a definition with no
		// '<' still yields one piece. A leading '<' yields an empty first piece that becomes "<"
		// and matches no token. Example: "<PLC>.<ITEM>" splits into "", "PLC>." and "ITEM>".
		String[] tokens = templateDefinition.split("<");
	
		String currentToken = "";
		for(int i = 0; i < tokens.length; i++){
		
			// Each piece is trimmed before the check, so spaces around a literal are lost.
			// Example: "PLC> - " becomes "<PLC> -" and its literal is " -".
			currentToken = "<" + tokens[i].trim();//put back the opening brace removed by split
			
			// This test is always true because currentToken holds at least "<". The startsWith
			// checks are what filter the pieces.
			if(currentToken.length() > 0){
			
				//check for tokens we recognize and process as needed
				if(currentToken.startsWith("<PLC>")){
				
					// The PLC token element itself is never changed here. It stays "<PLC>" even
					// when the definition has no PLC token, so only its literal is parsed.
					results[AFTER_PLC_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}else if(currentToken.startsWith("<PRODUCTION_LINE>")){
				
					results[PRODUCTION_LINE_POS] = "<PRODUCTION_LINE>";
					results[AFTER_PROD_LINE_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}else if(currentToken.startsWith("<WORK_CENTER>")){
				
					results[WORK_CENTER_POS] = "<WORK_CENTER>";
					results[AFTER_WORK_CENTER_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}else if(currentToken.startsWith("<OBJECT>")){
				
					results[OBJECT_POS] = "<OBJECT>";
					results[AFTER_OBJECT_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}else if(currentToken.startsWith("<FUNCTION>")){
				
					results[FUNCTION_POS] = "<FUNCTION>";
					results[AFTER_FUNCTION_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}else if(currentToken.startsWith("<ITEM>")){
				
					// ITEM_NAME_POS is already "<ITEM>" from the defaults, so an ITEM element is
					// always present whether or not the definition names it.
					results[ITEM_NAME_POS] = "<ITEM>";
					results[AFTER_ITEM_POS] = currentToken.substring(currentToken.indexOf(">")+1);
				}//end if else
			}//end if
		}//end for
		
		return results;
	}
	
	private void setTokensForNewObject(String newTemplateDef){
		
		String[] newTemplateParts = parseTemplate(newTemplateDef);

		// PLC_POS and ITEM_NAME_POS are not copied here. They keep their current values, so an
		// ITEM box cleared earlier stays "" in templateParts even though the box is re-checked
		// below.
		this.templateParts[AFTER_PLC_POS] = newTemplateParts[AFTER_PLC_POS];
		this.templateParts[PRODUCTION_LINE_POS] = newTemplateParts[PRODUCTION_LINE_POS];
		this.templateParts[AFTER_PROD_LINE_POS] = newTemplateParts[AFTER_PROD_LINE_POS];
		this.templateParts[WORK_CENTER_POS] = newTemplateParts[WORK_CENTER_POS];
		this.templateParts[AFTER_WORK_CENTER_POS] = newTemplateParts[AFTER_WORK_CENTER_POS];
		this.templateParts[OBJECT_POS] = newTemplateParts[OBJECT_POS];
		this.templateParts[AFTER_OBJECT_POS] = newTemplateParts[AFTER_OBJECT_POS];
		this.templateParts[FUNCTION_POS] = newTemplateParts[FUNCTION_POS];
		this.templateParts[AFTER_FUNCTION_POS] = newTemplateParts[AFTER_FUNCTION_POS];
		this.templateParts[AFTER_ITEM_POS] = newTemplateParts[AFTER_ITEM_POS];
		
		//for each check box set it to true if an the corresponding token is not empty,
		boolean enableComponent = newTemplateParts[PRODUCTION_LINE_POS].length() > 0;
		this.prodLineCB.setSelected(enableComponent);
		this.iAfterProdLineBt.setEnabled(enableComponent);
		this.afterProdLineTf.setEditable(enableComponent);
		
		enableComponent = newTemplateParts[WORK_CENTER_POS].length() > 0;
		this.workCenterCB.setSelected(enableComponent);
		iAfterWorkCenterBt.setEnabled(enableComponent);
		this.afterWorkCenterTf.setEditable(enableComponent);
		
		enableComponent = newTemplateParts[OBJECT_POS].length() > 0;
		this.objCB.setSelected(enableComponent);
		this.iAfterObjBt.setEnabled(enableComponent);
		this.afterObjTf.setEditable(enableComponent);
		
		enableComponent = newTemplateParts[FUNCTION_POS].length() > 0;
		this.functionCB.setSelected(enableComponent);
		this.iAfterFunctionBt.setEnabled(enableComponent);
		this.afterFunctionTf.setEditable(enableComponent);
		
		//for item cb and field we always have to enable them even if the item was not bracked with '<' and '>' symbols
		enableComponent = newTemplateParts[ITEM_NAME_POS].length() > 0;
		this.itemCB.setSelected(enableComponent);
		this.afterItemTf.setEditable(enableComponent);
		this.iAfterItemBt.setEnabled(enableComponent);
		
		//set the text fields with the new values
		this.afterPLCTf.setText(this.templateParts[AFTER_PLC_POS]);
		this.afterProdLineTf.setText(this.templateParts[AFTER_PROD_LINE_POS]);
		this.afterWorkCenterTf.setText(this.templateParts[AFTER_WORK_CENTER_POS]);
		this.afterObjTf.setText(this.templateParts[AFTER_OBJECT_POS]);
		this.afterFunctionTf.setText(this.templateParts[AFTER_FUNCTION_POS]);
		this.afterItemTf.setText(this.templateParts[AFTER_ITEM_POS]);
	}

	//this is called whenever an item listed in the ldBrowser list is selected
	public void valueChanged(ListSelectionEvent listSelEvt) {
		
		Object src = listSelEvt.getSource();
		if(src instanceof LDBrowserView.LiveDataJList){
			JList theList =(JList)src;
			int index = theList.getSelectedIndex();
			if(index >= 0){
				// The browser list model is expected to hold only LiveDataItemObject entries, and
				// any other entry throws ClassCastException here.
				LDBrowserView.LiveDataItemObject selObj = (LDBrowserView.LiveDataItemObject)theList.getModel().getElementAt(index);
				// The sample ID is shown only while this editor is the selected tab.
				// getSelectedComponent may be null when there are no tabs, and then the equals
				// call throws.
				if(tabbedPane != null && tabbedPane.getSelectedComponent().equals(this)){
					sampleItemIDTf.setText(selObj.getFullName());
				}
			}
		}

	}
	
}
