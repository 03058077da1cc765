package com.lorvetro.shopflow.property;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing panel that shows the properties of one bean in a categorized property sheet, with a
 * toolbar for navigation, the customizer and the view choice, and a label naming the bean's class.
 */
public class PropertyPane extends JPanel implements ActionListener, ListSelectionListener {
    // UI constants
    private static final String[] VIEW_CHOICES = { "All", "Standard" };

    // View indices relating to above array - view values must be from 0 to
    // number of values in above array - 1
    public static final int VIEW_ALL       = 0;
    public static final int VIEW_STANDARD  = 1;
    /**
     * Outside the range the constructor accepts; a value of 2 falls back to VIEW_STANDARD and has
     * no entry in VIEW_CHOICES.
     */
    public static final int VIEW_EXTRA     = 2;
    
    private Object bean;
    /**
     * Set back to -1 whenever a new bean is bound; rowDataChanged compares against it.
     */
    private int currentPropertyRow = -1;

    private JLabel nameLabel;
    private JComboBox viewCombo;
    private JButton upBtn;
    private JButton downBtn;
    private JButton custBtn;
    private JToolBar controlPanel;
    private PropertyPaneActionManager manager;
    
    private boolean qualifyClassName = false;

    private IPropertyPaneOwner propertyPaneOwner = null;

    private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
    private Insets buttonInsets = new Insets(0, 0, 0, 0);

    /**
     * Used to index VIEW_CHOICES, so it must stay 0 or 1; after construction it tracks the combo's
     * selected index.
     */
    private int initialView = VIEW_STANDARD;

    /* The inspector table */
    private PropertySheetPanel propertyPane;
    /* Bean information for the selected node */
    private BeanInfo beanInfo;
    /* This bean binder binds the bean to the property pane */
    private BeanBinder beanBinder;
    /* Our own specific property change listener */
    private PropertyChangeListener propertyChangeListener;
    /* Are we in the activity editor */
    private boolean inActivity;

    public PropertyPane() {
        this(VIEW_STANDARD);
    }

    public PropertyPane(int initialView) {
        super(new BorderLayout());

        this.manager = new PropertyPaneActionManager();

        // Only VIEW_ALL and VIEW_STANDARD are accepted; any other value, including VIEW_EXTRA,
        // becomes VIEW_STANDARD so that VIEW_CHOICES[initialView] in createControlPanel stays in
        // bounds.
        if ((initialView >= VIEW_ALL) && (initialView <= VIEW_STANDARD))
            this.initialView = initialView;
        else
            this.initialView = VIEW_STANDARD;
        
        propertyPane = new PropertySheetPanel();
        propertyPane.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        propertyPane.setDescriptionVisible(true);
        propertyPane.setSortingCategories(true);
        propertyPane.setSortingProperties(true);
        propertyPane.setRestoreToggleStates(false);
        propertyPane.getTable().setRowHeight(22);

        // Must run after manager and initialView are set, because the toolbar reads both of them.
        this.controlPanel = createControlPanel();
        
        add(controlPanel, BorderLayout.NORTH);
        add(propertyPane, BorderLayout.CENTER);
        // nameLabel is created here, so displayClassName cannot run until this call has happened.
        add(createNamePanel(), BorderLayout.SOUTH);
    }

    private JToolBar createControlPanel() {
        this.viewCombo = CommonUI.createComboBox(VIEW_CHOICES, this, false);
        // Runs before this.initialView is reassigned anywhere, so the combo starts on the
        // constructor's view.
        this.viewCombo.setSelectedItem(VIEW_CHOICES[initialView]);

        this.upBtn = new JButton();
        configureButton(upBtn, manager.getAction("Edit Parent"));

        this.downBtn = new JButton();
        configureButton(downBtn, manager.getAction("Edit Child"));
        downBtn.setEnabled(false); // @TODO: Need PropertyNodes in order to have children

        this.custBtn = new JButton();
        configureButton(custBtn, manager.getAction("Shows the Customizer"));
        custBtn.setEnabled(false);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(upBtn);
        toolbar.add(downBtn);
        toolbar.addSeparator();
        toolbar.add(custBtn);
        toolbar.addSeparator();
        toolbar.add(viewCombo);

        // At this point no bean or beanInfo has been set, so hasCustomizer returns false and the
        // customize button starts disabled.
        setButtonState();

        return toolbar;
    }

    public PropertySheetPanel getPropertySheetPanel() {
        return this.propertyPane;
    }

    /**
     * @return if Up and Down buttons are visible
     */
    public boolean isUpDownBtnVisible() {
        return this.upBtn.isVisible();
    }

    /**
     * @param flag if true allows Up and Down buttons to become visible
     */
    public void setUpDownBtnVisible(boolean flag) {
        this.upBtn.setVisible(flag);
        this.downBtn.setVisible(flag);
    }

    /**
     * @return if View combo box is visible
     */
    public boolean isViewComboVisible() {
        return this.viewCombo.isVisible();
    }

    /**
     * @param flag if true allows View combo box become visible
     */
    public void setViewComboVisible(boolean flag) {
        this.viewCombo.setVisible(flag);
    }

    /**
     * @return if Customize button is visible
     */
    public boolean isCustBtnVisible() {
        return this.custBtn.isVisible();
    }

    /**
     * @param flag if true allows Customize button become visible
     */
    public void setCustBtnVisible(boolean flag) {
        this.custBtn.setVisible(flag);
    }

    /**
     * @return if class names are to be qualified at the label showing shown for
     * the bean
     */
    public boolean isQualifyClassName() {
        return this.qualifyClassName;
    }

    /**
     * Specifies that the name of the bean which owns this instance is returned
     * as fully qualified.
     * 
     * @param flag if true then returns fully qualified class name
     */
    public void setQualifyClassName(boolean flag) {
        // Only the flag is stored; the label keeps its old text until displayClassName runs again
        // on the next setBean.
        if (flag != this.qualifyClassName) {
            this.qualifyClassName = flag;
        }
    }

    /**
     * @param view set the display of properties in the table. Values need to be
     * 0 - All, 1 - Standrd, more but the property pane defaults to 1 for
     * displaying the standard properties
     */
    public void setView(int view) {
        // An index outside the combo's range is left to the combo. A real change goes through
        // actionPerformed, which rebinds the bean.
        this.viewCombo.setSelectedIndex(view);
    }

    public void setPropertyPaneOwner(IPropertyPaneOwner propertyPaneOwner) {
        this.propertyPaneOwner = propertyPaneOwner;
    }

    public IPropertyPaneOwner getPropertyPaneOwner() {
        return this.propertyPaneOwner;
    }

    /**
     * For arrays the component type is shown with "[]", and the package is dropped unless
     * qualifyClassName is set. For example, com.a.Foo[] becomes "Foo[]". A class whose short name
     * is "AddOn" is shown as "Activity".
     */
    private void displayClassName() {
        if (this.bean == null) {
            this.nameLabel.setText("< Current Object >");
        } else if(this.bean.getClass().isArray()) {
            String name;
            name = this.bean.getClass().getComponentType().getName();
            if (!this.qualifyClassName)
                name = name.substring(name.lastIndexOf('.') + 1);
            this.nameLabel.setText(name + "[]");        
        } else {
            String name;
            name = this.bean.getClass().getName();

            if (!this.qualifyClassName)
                name = name.substring(name.lastIndexOf('.') + 1);
            
            // AddOn is displayed as Activity
            if (name != null) {
                if( name.equals("AddOn") ){
                	name = "Activity";
                }
            }               

            this.nameLabel.setText(name);   
        }
    }

    /**
     * Handles the 'up', 'down', 'customize' buttons and view combo box.
     */
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();

        if (obj instanceof JButton) {
            if (obj == upBtn) {
                handleUpAction();
            } else if (obj == downBtn) {
                handleDownAction();
            } else if (obj == custBtn) {
                handleCustomizerAction();
            }
        }
        if (obj instanceof JComboBox) {
            if (obj == viewCombo) {
                // Rebinds only when the selection actually changes, and stores the new index first
                // because setBean reads initialView to decide the standard-only filter.
                if (viewCombo.getSelectedIndex() != initialView) {
                    this.initialView = viewCombo.getSelectedIndex();
                    setBean(this.bean);
                }
            }
        }
    }

    private void configureButton(AbstractButton button, Action action) {
        button.setAction(action);
        button.setName((String) action.getValue(Action.NAME));
        button.setText("");
        button.setAlignmentY(0.5f);
        button.setMargin(this.buttonInsets);
        button.setSize(buttonSize);
        // The pane listens as well as the Action, so one click runs both the Action and the
        // matching handler in actionPerformed.
        button.addActionListener(this);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        button.addMouseListener(this.manager);
    }

    private JPanel createNamePanel() {
        JLabel label = new JLabel("Properties for: ");

        this.nameLabel = new JLabel("< Current Object >");
        this.nameLabel.setMinimumSize(new Dimension(0, 0));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(label, BorderLayout.CENTER);
        panel.add(Box.createRigidArea(new Dimension(8, 0)));
        panel.add(nameLabel, BorderLayout.EAST);
        
        return panel;
    }
    
    public void handleDownAction() {
        // @TODO: Need to get next actual value.
        // @TODO: Need PropertyNodes in order to have children
    }

    public void handleUpAction() {
        // @TODO: Need to get actual parent.
        setButtonState();
    }

    public void handleCustomizerAction() {
        Component comp = getCustomizer();

        if (comp != null) {
            CustomizerDialog dlg = new CustomizerDialog(comp);            
            dlg.setVisible(true);
        }
    }

    /**
     * EmbeddedStep beans use the customizer declared for Step. Otherwise beanInfo must already be
     * set, so this should only run after setBean has bound a non-null bean. Returns null when no
     * customizer class is declared or instantiation fails.
     */
    private Component getCustomizer() {
        Component customizer = null;
        Class cls = null;

        if (this.bean instanceof EmbeddedStep)
            cls = BeanInfoFactory.getBeanInfo(Step.class).getBeanDescriptor().
                    getCustomizerClass();
        else
            cls = this.beanInfo.getBeanDescriptor().getCustomizerClass();

        if (cls != null) {
            try {
                // The customizer class needs a public no-argument constructor, and
                // CustomizerDialog later also casts the result to Customizer.
                customizer = (Component)cls.newInstance();
            }
            catch(Exception ex) {
                System.out.println("PropertyPane: Instantiation exception creating Customizer");
            }
        }

        return customizer;
    }

    public Object getSelectedItem() {
        return this.bean;
    }

    /**
     * Button state is updated after binding because hasCustomizer reads the beanInfo that setBean
     * stores.
     */
    public void setSelectedItem(Object bean) {
        setBean(bean);
        setButtonState();
    }

    private void setButtonState() {
        this.upBtn.setEnabled(false);   // @TODO: Need to get actual parent.

        if (propertyPane != null) {
            this.custBtn.setEnabled(hasCustomizer());
        } else
            this.custBtn.setEnabled(false);
    }

    private boolean hasCustomizer() {
        // EmbeddedStep counts as customizable even without a descriptor, which matches the Step
        // fallback in getCustomizer.
        if (this.beanInfo != null && this.beanInfo.getBeanDescriptor() != null && this.beanInfo.getBeanDescriptor().getCustomizerClass() != null) {
            return true;
        }
        if (this.bean instanceof EmbeddedStep) return true;
        return false;
    }

    /**
     * This method does the work binding the property pane to the bean
     * 
     * @param bean The bean under editing
     */
    protected void setBean(Object bean) {
        // Set default variables
    	this.inActivity = false;
    	
        // Unbind the previous bean
        if (this.beanBinder != null)
            this.beanBinder.unbind();
        
        this.bean = bean;
                
        // If our bean is null, we leave and just remove all properties
        if (this.bean == null) {
            // With a null bean, beanInfo is cleared as well.
            this.beanInfo = null;
            this.propertyPane.setProperties(new Property[] { });
        } else {
            // A CComponent counts as being in an activity if it reports so itself, or if it is an
            // IActivity with a non-null activity set step. Only CComponent beans can get this
            // flag.
            if (this.bean instanceof CComponent) {
            	this.inActivity = ((CComponent) this.bean).isInActivity();
            	if( !inActivity ){
	            	if (this.bean instanceof IActivity){
	            		this.inActivity = ((IActivity) this.bean).getActivitySetStep()!=null;
	            	}
            	}
            }
                        
            // Reset all the variables
            this.currentPropertyRow = -1;
            this.downBtn.setEnabled(false); // @TODO: Need PropertyNodes in order to have children            

            // Are we recycling our bean binder?
            if (this.beanBinder == null)
                this.beanBinder = new BeanBinder(this.propertyPane, null);

            // Default the property change listener
            if (this.propertyChangeListener == null)
                this.propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // The source is cast to Property, so this listener expects events from the
                        // property sheet only.
                        Property prop = (Property)evt.getSource();                        
                        
                        try {                        
                        	// Reset the properties
                        	PropertyPane.this.refresh();
                        
	                        // If there is an owner, notify him
	                        if (PropertyPane.this.propertyPaneOwner != null) {
	                            // The old value is not passed here; owners receive null.
	                            PropertyPane.this.propertyPaneOwner.propertySet(
	                                PropertyPane.this.bean,
	                                prop.getName(),
	                                null,
	                                prop.getValue()
	                                );
	                        }	                        
                        } catch (RuntimeException e) {
                        	// We assume that a vetoed property causes a mapped
                        	// PropertyVetoException. This is bad but gets the job done.
                        	if (e.getCause() instanceof PropertyVetoException) {
                        		EventLog.logException(e, this, "propertyChange(PropertyChangeEvent evt)");
                        		// Restores the previous value when the setter vetoed the change.
                        		// Any other RuntimeException is silently dropped.
                        		prop.setValue(evt.getOldValue());
                        	}
                        }
                    }
                };
            
            // Properties have changed so remove the listener
            this.propertyPane.removePropertySheetChangeListener(propertyChangeListener);                        
            
            // Introspect on the bean
            this.beanInfo = BeanInfoFactory.getBeanInfo(this.bean.getClass());

            // Fill the table
            this.beanBinder.bind(this.bean, beanInfo, initialView != VIEW_ALL, inActivity);            
                        
            // Put the listener back
            this.propertyPane.addPropertySheetChangeListener(propertyChangeListener);            
        }

        displayClassName();
    }
        
    /**
     * Rebinding the same bean also resets the row and the down button, and it reruns
     * introspection.
     */
    public void refresh() {        
        // Change the data
        this.setBean(this.bean);
    }

    /**
     * Only a change on the tracked row affects the buttons; the row index is cleared first.
     */
    protected void rowDataChanged(int row) {
        if (row == currentPropertyRow) {
            currentPropertyRow = -1;
            setButtonState();
        }
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Selected row has changed in the table. Update button 'enabled' status
        setButtonState();
    }

    /* CustomizerDialog class */
    private class CustomizerDialog extends JBaseDialog
        implements ActionListener {

        public CustomizerDialog (Component comp) {
            // With no Frame ancestor, the dialog gets a null owner.
            super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, PropertyPane.this), "Customizer Dialog", true);

            // The component must also implement Customizer, otherwise this cast throws
            // ClassCastException.
            Customizer customizer = (Customizer) comp;
            customizer.setObject(PropertyPane.this.bean);

            JButton btnOK = CommonUI.createButton(UIConstants.okButtonText, this, 
                    UIConstants.okButtonMnemonic);
            JPanel okpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            okpanel.add(btnOK);

            Container pane = getContentPane();
            pane.add(comp, BorderLayout.CENTER);
            pane.add(okpanel, BorderLayout.SOUTH);

            getRootPane().setDefaultButton(btnOK);

            pack();

            setLocationRelativeTo(CommonUI.getParentFrame(PropertyPane.this));
        } // End of CustomizerDialog Constructor

        public void actionPerformed(ActionEvent evt) {
            // OK only closes the dialog; the customizer applies its edits to the bean directly.
            dispose();
        } // End of actionPerformed method

        protected void closeDialog() {
            setVisible(false);
        } // End of closeDialog method

    } // End of CustomizerDialog class
} /* PropertyPane class */
