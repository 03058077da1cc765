package com.lorvetro.compatibility.ui;

import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.GridLayout2;
import com.lorvetro.shopflow.swing.MultiFlowLayout;
import com.lorvetro.shopflow.utility.IFormCategorical;
import com.lorvetro.smartedit.SmartEdit;
import com.lorvetro.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import pnuts.lang.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Form
        extends CContainer
        implements MouseListener, KeyListener, ActionListener {

    class EmbeddedFormEvent {

        private Object obj;

        public EmbeddedFormEvent(Object otherData) {
            obj = otherData;
        }

        public Object getObject() {
            return obj;
        }
    }

    /*
     * FormBackgroundThread is a thread started by the start_() method to
     * allow the Form's background script to run in another thread. The Form
     * can send messages to the thread to get it to do something or the thread
     * can send messages back to the client.
     */
    public class FormBackgroundThread extends Thread {

        private boolean cont;
        private Form owner;
        private BlockingQueue receiveQueue;
        private BlockingQueue sendQueue;

        /*
         * FormBackgroundThread constructor
         *
         * @param owner the Form 'parent'
         * @param receiveQueue the receive queue containing messages to process
         * @param sendQueue the send queue to which messages are added
         */
        public FormBackgroundThread(Form owner, BlockingQueue receiveQueue, BlockingQueue sendQueue) {
            this.owner = owner;
            this.receiveQueue = receiveQueue;
            this.sendQueue = sendQueue;
            setName("Form Background Thread");
        }

        /*
         * clearCont clears the running thread flag
         */
        protected void clearCont() {
            cont = false;
        }

        /*
         * The run method is called when invoking the start method of the
         * instance of this thread. The run method continually cycles
         * waiting for messages in the receive queue. When it gets one,
         * it runs the background script on the message passing it (the message)
         * as a script argument. When the background script returns it puts
         * the return value in the send queue for processing by the client.
         */
        @Override
        public void run() {
            Object arg;

            cont = true;
            // The loop ends on the first exception or ThreadStop. After that, messages sent with
            // sendObjectToBackground stay in the queue unprocessed.
            while (cont) {
                try {
                    // take() blocks until a message arrives. The interrupt() in stop_ raises
                    // InterruptedException here, which the Exception branch turns into loop exit.
                    arg = receiveQueue.take();

                    runScript(arg);
                }
                catch (Exception e) {
                    cont = false;
                }
                catch (ThreadStop ts) {
                    cont = false;
                }
            }
        }

        /*
         * runScript runs the script specified in the background event
         * of the form enclosing this thread. It is provided the object
         * parameter as an argument to the script.
         *
         * @param arg the argument <b>object</b> provided to the script
         */
        private void runScript(Object arg) {
            Object result = null;

            try {
                ScriptArgument[] sargs = new ScriptArgument[1];
                sargs[0] = new ScriptArgument("arg1", arg);
                result = owner.fireEvaluateScript(BACKGROUND, sargs);
            }
            catch (ThreadStop ts) {
                cont = false;
            }
            catch (Exception e) {
                result = null;
            }
            // A null script result is never queued, so the client cannot tell a null return from a
            // failed script.
            if (result != null) {
                sendQueue.add(result);
            }
        }
    }

    /**
     * These are the default popup labels, indexed by the CONTEXT_F* constants. They are instance
     * state, so renaming one form's entries does not affect others.
     */
    private String[] contextNames = {"Function2", "Function3", "Function4",
        "Function5", "Function6", "Function7",
        "Function8", "Function9",
        "Function11", "Function12"};
    private DockAnchorSupport dockAnchorSupport = null;
    private EmbeddedForm embeddedForm = null;
    private int fill = 0;
    private FormBackgroundThread formBackgroundThread;
    private Context formContext = null;
    private IFormCategorical formCategorical = null;
    private pnuts.lang.Package formPackage = null;
    private JPanel jpanel; // top level container
    private JPopupMenu popup;
    private ServerImpl server;
    private String note;
    private Hashtable properties;
    private BlockingQueue receiveQueue;
    private RelativeLayout relativeLayout = null;
    private BlockingQueue sendQueue;
    private String text;
    private boolean enabled = true;
    private boolean started = false;
    private boolean closeBox = true;
    private int result = -1;
    private boolean dialog = false;
    private int refresh = 0;
    private String notes = "";
    private GridLayout gridLayout = new GridLayout(2, 2, 5, 5);
    private GridLayout2 gridLayout2 = new GridLayout2(2, 2, 5, 5);
    private MultiFlowLayout multiFlowLayout =
                            new MultiFlowLayout(0, 5, 5);
    private int layoutStyle = 0;
    private int hgap = 5;
    private int vgap = 5;
    private int gridLayoutRows = 2;
    private int gridLayoutColumns = 2;
    private int flowAlignment = 0;
    private boolean designHosted = false;
    private Response response = null;
    private boolean isInited = false;
    private boolean isActivated = false;

    // Static fields
    public static final String F11 = "F11";
    public static final String F12 = "F12";
    public static final String F2 = "F2";
    public static final String F3 = "F3";
    public static final String F4 = "F4";
    public static final String F5 = "F5";
    public static final String F6 = "F6";
    public static final String F7 = "F7";
    public static final String F8 = "F8";
    public static final String F9 = "F9";
    public static final String FUNCTIONS = "functions";
    public static final String INIT_FORM = "initForm";
    public static final String USER_CHANGED = "userChanged";
    public static final String USER1 = "user1";
    public static final String USER2 = "user2";
    public static final String USER3 = "user3";
    public static final String USER4 = "user4";
    public static final String USER5 = "user5";
    public static final String ACTIVATE = "activate";
    public static final String BACKGROUND = "background";
    public static final String CLICK = "click";
    public static final String CLOSE_FORM = "closeForm";
    public static final String DEACTIVATE = "deactivate";
    private static final int CONTEXT_F2 = 0;
    private static final int CONTEXT_F3 = 1;
    private static final int CONTEXT_F4 = 2;
    private static final int CONTEXT_F5 = 3;
    private static final int CONTEXT_F6 = 4;
    private static final int CONTEXT_F7 = 5;
    private static final int CONTEXT_F8 = 6;
    private static final int CONTEXT_F9 = 7;
    private static final int CONTEXT_F11 = 8;
    private static final int CONTEXT_F12 = 9;
    /**
     * Offset of F2 within events; events[5..14] must stay F2..F12 in the same order as
     * contextNames.
     */
    private static final int CONTEXT_OFFSET = 5;
    private static final String EMPTY_STYLESHEET = "*{}";

    // Script events
    private static final String[] events = {FUNCTIONS, ACTIVATE, CLICK, CLOSE_FORM,
                                            DEACTIVATE, F2, F3, F4, F5, F6, F7, F8, F9,
                                            F11, F12, "formPropertyChanged",
                                            "globalPropertyChanged", INIT_FORM,
                                            USER1, USER2, USER3, USER4, USER5,
                                            USER_CHANGED, BACKGROUND};

    /*
     * Form constructor
     */
    public Form() {

        // Create the JPanel.
        jpanel = new ScrollablePanel();

        // Set the layout manager for the panel.
        relativeLayout = new RelativeLayout();
        jpanel.setLayout(relativeLayout);

        // Register the dock/anchor support.
        dockAnchorSupport = new DockAnchorSupport(this, relativeLayout);

        // Initialize custom properties.
        properties = new Hashtable();

        // Create queues.
        sendQueue = new LinkedBlockingQueue();
        receiveQueue = new LinkedBlockingQueue();
        
        // Form default size 
        setPreferredSize(new Dimension(FormEnvironment.MOBILE_WIDTH,FormEnvironment.MOBILE_HEIGHT));
    }

    /**
     * Gets the value if the Form has been hosted in the Layout Designer.
     * 
     * @return boolean value if the Form has been hosted in the Layout Designer.
     */
    public boolean getDesignHosted() {
        return designHosted;
    }

    /**
     * Sets the value if the Form has been hosted in the Layout Designer.
     * 
     * @param value value to indicate if the Form has been hosted in the Layout Designer.
     */
    public void setDesignHosted(boolean value) {
        designHosted = value;
    }

    /*
     * getLayoutStyle() returns the current layout style.
     *
     * @return the layout style   
     */
    public int getLayoutStyle() {
        return layoutStyle;
    }

    /*
     * setLayoutStyle() sets the layout style.
     * 
     * @param value the new layout style
     */
    public void setLayoutStyle(int value) {
        // An invalid style is rejected before any state changes. Values 0 to 3 select relative,
        // grid, grid2 and multi-flow layout.
        LayoutStyle.checkValid(value);

        // Get the layout style.
        int old = getLayoutStyle();

        // Set the layout style.
        layoutStyle = value;

        // The layout manager is swapped and laid out only on a real change, but the property event
        // is still fired; firePropertyChange is expected to ignore equal values.
        if (old != value) {
            // Set the layout manager for the panel.
            switch (layoutStyle) {
                case 0:
                    jpanel.setLayout(relativeLayout);

                    // Layout
                    relativeLayout.layoutContainer(jpanel);
                    break;

                case 1:
                    jpanel.setLayout(gridLayout);

                    // Layout
                    gridLayout.layoutContainer(jpanel);
                    break;

                case 2:
                    jpanel.setLayout(gridLayout2);

                    // Layout
                    gridLayout2.layoutContainer(jpanel);
                    break;

                case 3:
                    jpanel.setLayout(multiFlowLayout);

                    // Layout
                    multiFlowLayout.layoutContainer(jpanel);
                    break;
            }
        }

        // Fire the event.
        firePropertyChange("layoutStyle", old, value);
    }

    /*
     * getHgap returns the horizontal spacing between layout cells for the
     * GRID_LAYOUT and FLOW_LAYOUT layout styles.
     *
     * @return the horizontal spacing
     */
    public int getHgap() {
        return hgap;
    }

    /*
     * setHgap sets the horizontal spacing between layout cells for the
     * GRID_LAYOUT and FLOW_LAYOUT layout styles.
     * 
     * @param value the new horizontal spacing
     */
    public void setHgap(int value) {
        // Gaps are pushed to all three alternative layouts regardless of the current style, so
        // switching style later keeps them. The relative layout (style 0) has no gap and is not
        // relaid.
        gridLayout.setHgap(value);
        gridLayout2.setHgap(value);
        multiFlowLayout.setHgap(value);

        // Get the horizontal gap.
        int old = getHgap();

        // Set the horizontal gap.
        hgap = value;

        if (old != value && layoutStyle != 0) {
            jpanel.getLayout().layoutContainer(jpanel);
        }

        // Fire the event.
        firePropertyChange("hGap", old, value);
    }

    /*
     * getVgap returns the vertical spacing between layout cells for the
     * GRID_LAYOUT and FLOW_LAYOUT layout styles.
     *
     * @return the vertical spacing
     */
    public int getVgap() {
        return vgap;
    }

    /*
     * setVgap sets the vertical spacing between layout cells for the
     * GRID_LAYOUT and FLOW_LAYOUT layout styles.
     *
     * @param value the new vertical spacing
     */
    public void setVgap(int value) {
        // As with hgap, all three layouts get the new gap, and relayout is skipped for style 0.
        gridLayout.setVgap(value);
        gridLayout2.setVgap(value);
        multiFlowLayout.setVgap(value);

        // Get the vertical gap.
        int old = getVgap();

        // Set the vertical gap.
        vgap = value;

        if (old != value && layoutStyle != 0) {
            jpanel.getLayout().layoutContainer(jpanel);
        }

        // Fire the event.
        firePropertyChange("vGap", old, value);
    }

    /*
     * getGridLayoutRows returns the number of layout grid rows for the
     * GRID_LAYOUT layout style.
     *
     * @return the number of layout grid rows
     */
    public int getGridLayoutRows() {
        return gridLayoutRows;
    }

    /*
     * setGridLayoutRows sets the number of layout grid rows for the
     * GRID_LAYOUT layout style.
     *
     * @param value the new number of layout grid rows
     */
    public void setGridLayoutRows(int value) {
        // Both grid layouts receive the row count; only the active one, style 1 or 2, is relaid.
        gridLayout.setRows(value);
        gridLayout2.setRows(value);

        // Get the # grid layout rows.
        int old = getGridLayoutRows();

        // Set the # grid layout rows.
        gridLayoutRows = value;

        if (old != value && layoutStyle == 1) {
            gridLayout.layoutContainer(jpanel);
        } else if (old != value && layoutStyle == 2) {
            gridLayout2.layoutContainer(jpanel);
        }

        // Fire the event.
        firePropertyChange("gridLayoutRows", old, value);
    }

    /*
     * getGridLayoutColumns returns the number of layout grid columns for the 
     * GRID_LAYOUT layout style.
     *
     * @return the number of layout grid columns
     */
    public int getGridLayoutColumns() {
        return gridLayoutColumns;
    }

    /*
     * setGridLayoutColumns sets the number of layout grid columns for the 
     * GRID_LAYOUT layout style.
     *
     * @param value the new number of layout grid columns.
     */
    public void setGridLayoutColumns(int value) {
        // Both grid layouts receive the column count; only the active one, style 1 or 2, is
        // relaid.
        gridLayout.setColumns(value);
        gridLayout2.setColumns(value);

        // Get the # grid layout columns.
        int old = getGridLayoutColumns();

        // Set the # grid layout columns.
        gridLayoutColumns = value;

        if (old != value && layoutStyle == 1) {
            gridLayout.layoutContainer(jpanel);
        } else if (old != value && layoutStyle == 2) {
            gridLayout2.layoutContainer(jpanel);
        }

        // Fire the event.
        firePropertyChange("gridLayoutColumns", old, value);
    }

    /*
     * getFlowAlignment returns the alignment for FLOW_LAYOUT layout style.
     *
     * @return the alignment
     */
    public int getFlowAlignment() {
        return flowAlignment;
    }

    /*
     * setFlowAlignment sets the alignment for the FLOW_LAYOUT layout style.
     * 
     * @param value the new alignment
     */
    public void setFlowAlignment(int value) {
        // Only the multi-flow layout (style 3) uses the alignment.
        multiFlowLayout.setAlignment(value);

        // Get the alignment.
        int old = getFlowAlignment();

        // Set the alignment.
        flowAlignment = value;

        if (old != value && layoutStyle == 3) {
            multiFlowLayout.layoutContainer(jpanel);
        }

        // Fire the event.
        firePropertyChange("flowAlignment", old, value);
    }

    /*
     * This method is called when user selects a context menu item.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JMenuItem) {
            String event = e.getActionCommand();
            fireEvaluateScript(event, null);
        }
    }

    public Object activate() {
        // Activation is guarded so a second call without a deactivate returns null and does not
        // rerun the script or re-activate embedded forms.
        if (isActivated) {
            return null;
        }
        // The parent's activate script runs before its embedded forms are activated, while
        // closeForm and deactivate run the children first and the parent last.
        Object result = fireEvaluateScript(ACTIVATE, null);

        // Activate the embedded forms within this form.
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof EmbeddedForm) {
                Form f = ((EmbeddedForm) c).getDsForm();
                if (f != null) {
                    f.activate();
                }
            }
        }
        // The flag is set only after all embedded forms have been activated.
        isActivated = true;
        return result;
    }

    /*
     * Create the popup menu with the Function 2-9,11,12 items if needed.
     * Do not build the menu if all the events are null.
     */
    private void buildPopup() {
        JMenuItem jmi;
        String script;
        boolean empty = true;

        popup = new JPopupMenu();

        // There are 10 menu slots, matching contextNames. Index i maps to events[i +
        // CONTEXT_OFFSET]; for example, i = 0 gives events[5] = F2, and i = 9 gives events[14] =
        // F12. Reordering events would silently shift this mapping.
        for (int i = 0; i < 10; i++) {
            // Get the corresponding match script from the events[].
            // eg. for contextNames[2] (Function4), events[7] (F4) will be
            // used.
            script = retrieve(events[i + CONTEXT_OFFSET]);

            // Only the ones with actual scripts have their displayed name shown
            // in popup menu.
            if (script != null && script.trim().length() > 0) {
                jmi = new JMenuItem(contextNames[i]);
                // The action command is the event name, which actionPerformed passes straight to
                // fireEvaluateScript.
                jmi.setActionCommand(events[i + CONTEXT_OFFSET]);
                jmi.addActionListener(this);
                popup.add(jmi);
                empty = false;
            }
        }

        // Don't use the popup if no scripts are available.
        if (empty) {
            popup = null;
        }
    }

    /*
     * clone
     *
     * @return clone 
     */
    @Override
    public Object clone() {
        Form form = null;
        try {
            // This is a deep copy through serialisation. On failure the trace is printed and null
            // is returned.
            form = (Form) CComponent.fromByteArray(toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return form;
    }

    public Object closeForm() {
        // First close the embedded forms inside this form.
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof EmbeddedForm) {
                Form f = ((EmbeddedForm) c).getDsForm();
                if (f != null) {
                    f.closeForm();
                }
            }
        }

        // Then close the main form whether an embedded form or 
        // an ordinary form.
        Object result = fireEvaluateScript(CLOSE_FORM, null);
        // Closing clears only isInited. isActivated is left as is, so a reopened form needs
        // resetFlags() before activate() runs again.
        isInited = false;
        return result;
    }

    public Object deactivate() {
        // Deactivate is a no-op unless activate has run, mirroring the guard in activate().
        if (!isActivated) {
            return null;
        }

        // Deactivate the embedded forms inside this form.
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof EmbeddedForm) {
                Form f = ((EmbeddedForm) c).getDsForm();
                if (f != null) {
                    f.deactivate();
                }
            }
        }

        // Then deactivate the main form.
        Object result = fireEvaluateScript(DEACTIVATE, null);

        isActivated = false;
        return result;
    }

    /*
     * Delete an instance property on a form.
     * 
     * @param <code>name</code> of a property to delete
     */
    public void deleteProperty(String name) {
        // Get the old value.
        Object old = properties.get(name);

        // Remove the property.
        properties.remove(name);

        // Fire the event.
        fireFormPropertyChange(name, null, old);
    }

    /*
     * dispose
     */
    @Override
    public void dispose() {
        super.dispose();

        // Clear the properties Hashtable.
        properties.clear();
    }

    /**
     * These are no-ops unless this form is hosted in an EmbeddedForm. The payload is wrapped so
     * scripts receive it as "EventData".
     */
    public void efEvent1(Object obj) {
        if (embeddedForm != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent ee = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", ee);

            embeddedForm.fireEvaluateScript("event1", args);
        }
    }

    public void efEvent2(Object obj) {
        if (embeddedForm != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent ee = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", ee);

            embeddedForm.fireEvaluateScript("event2", args);
        }
    }

    public void efEvent3(Object obj) {
        if (embeddedForm != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent ee = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", ee);

            embeddedForm.fireEvaluateScript("event3", args);
        }
    }

    public void efEvent4(Object obj) {
        if (embeddedForm != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent ee = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", ee);

            embeddedForm.fireEvaluateScript("event4", args);
        }
    }

    public void efEvent5(Object obj) {
        if (embeddedForm != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent ee = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", ee);

            embeddedForm.fireEvaluateScript("event5", args);
        }
    }

    /*
     * fireFormPropertyChange method notifies all controls within a form that a 
     * property has changed using a formPropertyChange script event .
     */
    protected void fireFormPropertyChange(String key, Object newValue,
            Object oldValue) {
        // Notifications fire only when the value changed by equals. The recipients include this
        // form itself, since getAllControls lists it first.
        if (isChanged(newValue, oldValue)) {
            ScriptArgument[] args = new ScriptArgument[3];
            args[0] = new ScriptArgument("propertyName", key);
            args[1] = new ScriptArgument("newValue", newValue);
            args[2] = new ScriptArgument("oldValue", oldValue);

            // Iterate through the list of child windows and generate the
            // formPropertyChanged scripting event.
            List controls = getAllControls();
            Iterator i = controls.iterator();
            while (i.hasNext()) {
                CComponent c = (CComponent) i.next();
                c.formPropertyChanged(args);
            }
        }
    }

    /*
     * fireGlobalPropertyChange method notifies all controls within a form that a
     * property has changed using a globalPropertyChange script event.
     */
    public void fireGlobalPropertyChange(String key, Object newValue,
            Object oldValue) {
        if (isChanged(newValue, oldValue)) {
            ScriptArgument[] args = new ScriptArgument[3];
            args[0] = new ScriptArgument("propertyName", key);
            args[1] = new ScriptArgument("newValue", newValue);
            args[2] = new ScriptArgument("oldValue", oldValue);

            // Iterate through the list of child windows and generate the
            // globalPropertyChanged scripting event.
            List controls = getAllControls();
            Iterator i = controls.iterator();
            while (i.hasNext()) {
                CComponent c = (CComponent) i.next();
                c.globalPropertyChanged(args);
            }
        }
    }

    /*
     * isChanged indicates whether or not a property has changed.
     */
    protected boolean isChanged(Object newValue, Object oldValue) {
        boolean changed = false;

        // Two nulls count as unchanged, and null against non-null counts as changed, so equals is
        // only called on a non-null newValue.
        if (newValue == null && oldValue == null) {
            changed = false;
        } else if (newValue != null && oldValue == null) {
            changed = true;
        } else if (newValue == null && oldValue != null) {
            changed = true;
        } else {
            changed = !newValue.equals(oldValue);
        }
        
        return changed;
    }

    /*
     * focus_
     * 
     * @return boolean
     */
    @Override
    protected boolean focus_() {
        // Request focus for the form's panel.
        jpanel.requestFocus();
        return jpanel.hasFocus();
    }

    /*
     * getActivateScript retrieves the script body to the activate script for
     * this form
     * 
     * @return the script body
     */
    public String getActivateScript() {
        return retrieve(ACTIVATE);
    }

    /**
     * Gets a list of this form and the controls contained in it, including nested ones.
     * 
     * @return a list of this form and the controls contained in it
     */
    public List getAllControls() {
        // Add this form and all its (nested) child controls to a list.
        ArrayList list = new ArrayList();
        list.add(this);
        getAllControls_(list);

        return list;
    }
    
    /*
     * getBackgroundScript returns the script body to the background script for
     * this form
     * 
     * @return the script body
     */
    public String getBackgroundScript() {
        return retrieve(BACKGROUND);
    }

    /**
     * getBaseName gets the base name of an object. This method is used 
     * to construct names for new objects.
     * 
     * @return the base name for this object
     */
    @Override
    public String getBaseName() {
        return "form";
    }

    /*
     * getBorderStyle returns the border style.
     */
    public final int getBorderStyle() {

        // The style is read back from the panel's border class rather than stored. Any other
        // border, or a bevel of unknown type, reports 0.
        Border b = jpanel.getBorder();
        int type = 0;

        if (b instanceof EmptyBorder) {
            type = 0;
        } else if (b instanceof LineBorder) {
            type = 1;
        } else if (b instanceof BevelBorder) {
            BevelBorder bb = (BevelBorder) b;
            if (bb.getBevelType() == BevelBorder.LOWERED) {
                type = 2;
            } else if (bb.getBevelType() == BevelBorder.RAISED) {
                type = 3;
            }
        }

        return type;
    }

    /*
     * getCategory returns the category value of a form
     * 
     * @return the category
     */
    public String getCategory() {
        if (formCategorical != null) {
            return formCategorical.getCategory();
        } else {
            return null;
        }
    }

    /*
     * getClickScript returns the script body to the click event
     * 
     * @return the script body
     */
    public String getClickScript() {
        return retrieve(CLICK);
    }

    /*
     * getCloseBox returns true if this window has a close box, false if not.
     */
    public boolean getCloseBox() {
        return closeBox;
    }

    /*
     * getCloseFormScript retrieves the script body to the closeForm event for
     * this form
     * 
     * @return the script body
     */
    public String getCloseFormScript() {
        return retrieve(CLOSE_FORM);
    }

    /* 
     * getContext returns the Context instance where this form's scripts are
     * running.
     * 
     * @return the formContext
     */
    public Context getContext() {
        return formContext;
    }

    /* 
     * getContextNameF2 returns the context name for the F2 function.
     * 
     * @return the context menu name for the F2 function  
     */
    public String getContextNameF2() {
        return contextNames[CONTEXT_F2];
    }

    /* 
     * getContextNameF3 returns the context name for the F3 function.
     * 
     * @return the context menu name for the F3 function  
     */
    public String getContextNameF3() {
        return contextNames[CONTEXT_F3];
    }

    /* 
     * getContextNameF4 returns the context name for the F4 function.
     * 
     * @return the context menu name for the F4 function  
     */
    public String getContextNameF4() {
        return contextNames[CONTEXT_F4];
    }

    /* 
     * getContextNameF5 returns the context name for the F5 function.
     * 
     * @return the context menu name for the F5 function 
     */
    public String getContextNameF5() {
        return contextNames[CONTEXT_F5];
    }

    /* 
     * getContextNameF6 returns the context name for the F6 function.
     * 
     * @return the context menu name for the F6 function 
     */
    public String getContextNameF6() {
        return contextNames[CONTEXT_F6];
    }

    /* 
     * getContextNameF7 returns the context name for the F7 function.
     * 
     * @return the context menu name for the F7 function 
     */
    public String getContextNameF7() {
        return contextNames[CONTEXT_F7];
    }

    /* 
     * getContextNameF8 returns the context name for the F8 function.
     * 
     * @return the context menu name for the F8 function 
     */
    public String getContextNameF8() {
        return contextNames[CONTEXT_F8];
    }

    /* 
     * getContextNameF9 returns the context name for the F9 function.
     * 
     * @return the context menu name for the F9 function 
     */
    public String getContextNameF9() {
        return contextNames[CONTEXT_F9];
    }

    /* 
     * getContextNameF11 returns the context name for the F11 function.
     * 
     * @return the context menu name for the F11 function 
     */
    public String getContextNameF11() {
        return contextNames[CONTEXT_F11];
    }

    /* 
     * getContextNameF12 returns the context name for the F12 function.
     * 
     * @return the context menu name for the F12 function 
     */
    public String getContextNameF12() {
        return contextNames[CONTEXT_F12];
    }

    /*
     * getParentContext returns the parent context if it exists
     * if no parent then just return null
     */
    public Context getParentContext() {
        Context pc = null;

        // Only embedded forms have a parent context; a top-level form gets null.
        if (embeddedForm != null) {
            Form f = embeddedForm.getTopParent();
            pc = f.getContext();
        }

        return pc;
    }

    /*
     * getDeactivateScript returns the script body to the deactivate script for
     * this form
     * 
     * @return the script body
     */
    public String getDeactivateScript() {
        return retrieve(DEACTIVATE);
    }

    /*
     * getDescription returns the description of a form
     * 
     * @return the description
     */
    public String getDescription() {
        if (formCategorical != null) {
            return formCategorical.getDescription();
        } else {
            return null;
        }
    }

    /**
     * Gets the list of events for this form.
     * 
     * @return the list of events for this form */
    @Override
    public String[] getEvents() {
        return events;
    }

    /*
     * getF11Script returns the script used to handle the F11 function key.
     */
    public String getF11Script() {
        return retrieve(F11);
    }

    /*
     * getF12Script returns the script used to handle the F12 function key.
     */
    public String getF12Script() {
        return retrieve(F12);
    }

    /*
     * getF2Script returns the script used to handle the F2 function key.
     */
    public String getF2Script() {
        return retrieve(F2);
    }

    /*
     * getF3Script returns the script used to handle the F3 function key. 
     */
    public String getF3Script() {
        return retrieve(F3);
    }

    /*
     * getF4Script returns the script used to handle the F4 function key.
     */
    public String getF4Script() {
        return retrieve(F4);
    }

    /*
     * getF5Script returns the script used to handle the F5 function key.
     */
    public String getF5Script() {
        return retrieve(F5);
    }

    /*
     * getF6Script returns the script used to handle the F6 function key.
     */
    public String getF6Script() {
        return retrieve(F6);
    }

    /*
     * getF7Script returns the script used to handle the F7 function key.
     */
    public String getF7Script() {
        return retrieve(F7);
    }

    /*
     * getF8Script returns the script used to handle the F8 function key.
     */
    public String getF8Script() {
        return retrieve(F8);
    }

    /*
     * getF9Script returns the script used to handle the F9 function key.
     */
    public String getF9Script() {
        return retrieve(F9);
    }

    /*
     * getFill returns the layout fill style.
     * 
     * @return the fill
     */
    public int getFill() {
        return fill;
    }

    /*
     * @return the focused
     */
    @Override
    protected boolean getFocused_() {
        return jpanel.hasFocus();
    }

    /*
     * getFunctionsScript returns the script body to the functions event
     * 
     * @return the script body 
     */
    public String getFunctionsScript() {
        return retrieve(FUNCTIONS);
    }

    /*
     * getInitFormScript retrieves the script body to the initForm event for
     * this form
     * 
     * @return the script body
     */
    public String getInitFormScript() {
        return retrieve(INIT_FORM);
    }

    /*
     * getNotes returns any notes about this form
     *
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /*
     * getNativeComponent returns the JPanel.
     *
     * @return the native component
     */
    @Override
    public Object getNativeComponent() {
        return jpanel;
    }

    /*
     * getObjectFromBackground removes a message from the receive queue
     * attached to the background thread.
     * 
     * @return the object returned from the Form's background script
     */
    public Object getObjectFromBackground() {
        Object result = null;

        // This is non-blocking: it returns null when nothing is waiting, and also if interrupted.
        // A null therefore means "nothing yet", not a script result.
        if (!receiveQueue.isEmpty()) {
            try {
                result = receiveQueue.take();
            }
            catch (InterruptedException e) {
            }
        }

        return result;
    }

    public pnuts.lang.Package getPackage() {
        return formPackage;
    }
    
    /*
     * getParentPackage returns the package of parent form if there is one
     * @return the logic package
     */
    public pnuts.lang.Package getParentPackage() {
        pnuts.lang.Package pp = null;

        if (embeddedForm != null) {
            Form f = embeddedForm.getTopParent();
            pp = f.getPackage();
        }

        return pp;
    }

    /*
     * getProperty returns the value of an instance property on a form.
     * 
     * @param <code>name</code> of a property
     * @return a value of a property
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /*
     * getQueueSize
     * @param Queue
     * @returns size of the queue
     * 
     */
    private int getQueueSize(BlockingQueue q) {
        int size = 0;

        // The size is counted by walking the elements, so the cost grows linearly with queue
        // length.
        Enumeration e = java.util.Collections.enumeration(q);

        while (e.hasMoreElements()) {
            e.nextElement();
            size++;
        }

        return size;
    }

    /*
     * getRefresh returns the refresh value.
     *
     * @return the refresh value
     */
    public int getRefresh() {
        return refresh;
    }

    /*
     * getResponse
     * 
     * @return the Response object to be returned to the client
     */
    public Response getResponse() {
        return response;
    }

    /*
     * getResult
     * 
     * @return the form's result
     */
    public int getResult() {
        return result;
    }

    /*
     * getReceiveQueueSize returns the size of the receive queue
     * 
     * @return the queue size
     */
    public int getReceiveQueueSize() {
        return getQueueSize(receiveQueue);
    }

    /*
     * getSendQueueSize returns the size of the send queue
     * 
     * @return the queue size
     */
    public int getSendQueueSize() {
        return getQueueSize(sendQueue);
    }
    
    /*
     * getServer returns the reference to the server
     * @return the server
     */
    public ServerImpl getServer() {
        return server;
    }

    /**
     * A call to the <b>getStartPosition</b> method always returns 0.
     * 
     * @return an int value of 0
     */
    public final int getStartPosition() {
        return 0;
    }

    /**
     * Gets the embedded form control hosting this form.
     * 
     * @return the hosting embedded form, or null if this form is not embedded
     */
    public EmbeddedForm getEmbeddedForm() {
        return embeddedForm;
    }

    /*
     * getEnabled_
     * 
     * @return the enabled
     */
    @Override
    protected boolean getEnabled_() {
        return enabled;
    }

    /*
     * getText_
     * 
     * @return the text
     */
    @Override
    protected String getText_() {
        return text;
    }

    /** 
     * getParentForm gets the reference to the parent form enclosing this 
     * embedded form.
     * 
     * @return the parent form, or null if this form is not embedded
     */
    public Form getParentForm() {
        Form pf = null;

        if (embeddedForm != null) {
            pf = embeddedForm.getTopParent();
        }

        return pf;
    }

    /*
     * shouldInheritFunctions returns true if this form inherits functions
     * from the parent form
     * 
     * @return the inheritFunctions boolean
     */
    public boolean shouldInheritFunctions() {
        boolean flag = false;

        if (embeddedForm != null) {
            flag = embeddedForm.getInheritFunctions();
        }

        return flag;
    }

    /**
     * A call to the <b>getTopMost</b> method always returns false.
     * 
     * @return false
     */
    public final boolean getTopMost() {
        return false;
    }

    /*
     * getUser1Script returns the script body to the user1 event
     * 
     * @return the script body 
     */
    public String getUser1Script() {
        return retrieve(USER1);
    }

    /*
     * getUser2Script returns the script body to the user2 event
     * 
     * @return the script body 
     */
    public String getUser2Script() {
        return retrieve(USER2);
    }

    /*
     * getUser3Script returns the script body to the user3 event
     * 
     * @return the script body 
     */
    public String getUser3Script() {
        return retrieve(USER3);
    }

    /*
     * getUser4Script returns the script body to the user4 event
     * 
     * @return the script body 
     */
    public String getUser4Script() {
        return retrieve(USER4);
    }

    /*
     * getUser5Script returns the script body to the user5 event
     * 
     * @return the script body 
     */
    public String getUser5Script() {
        return retrieve(USER5);
    }

    /*
     * getUserChangedScript returns the script body to the userChanged event
     * 
     * @return the script body 
     */
    public String getUserChangedScript() {
        return retrieve(USER_CHANGED);
    }

    /**
     * A call to the <b>getWindowState</b> method always returns the
     * integer value of 0.
     * 
     * @return an int value of 0
     */
    public final int getWindowState() {
        return 0;
    }

    public Object initForm() {
        // initForm runs once until closeForm or resetFlags clears isInited.
        if (isInited) {
            return null;
        }
        Object result = fireEvaluateScript(INIT_FORM, null);
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof EmbeddedForm) {
                Form f = ((EmbeddedForm) c).getDsForm();
                if (f != null) {
                    f.initForm();
                }
            }
        }
        isInited = true;
        return result;
    }

    /**
     * This clears both lifecycle flags recursively so initForm and activate run again on this form
     * and all embedded forms.
     */
    public void resetFlags() {
        isInited = false;
        isActivated = false;

        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof EmbeddedForm) {
                Form f = ((EmbeddedForm) c).getDsForm();
                if (f != null) {
                    f.resetFlags();
                }
            }
        }
    }

    /*
     * isDialog returns the dialog boolean
     *
     * @return the boolean value for dialog
     */
    public boolean isDialog() {
        return dialog;
    }

    /*
     * isEmbedded if the form is embedded or not
     *
     * @return boolean
     */
    public boolean isEmbedded() {

        if (embeddedForm != null) {
            return true;
        }

        return false;
    }

    /*
     * isVisible
     * 
     * @return the visible
     */
    @Override
    public boolean isVisible() {
        // An embedded form counts as visible only when both it and its hosting EmbeddedForm
        // control are visible.
        boolean embeddedVisible = isEmbedded() ? embeddedForm.isVisible() : true;

        if (getVisible() && embeddedVisible) {
            return true;
        }

        return false;
    }

    /*
     * isStarted
     * 
     * @return boolean indicating if the started flag is set.
     */
    protected boolean isStarted() {
        return started;
    }

    /**
     * Invoked when <b>a key is pressed</b> and checks if the key is 
     * one of the function keys handled by this form.
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        // Modified or already consumed keys are left alone, so Alt/Shift+Fn combinations and keys
        // handled by a child do not run form scripts.
        if (evt.isAltDown() || evt.isMetaDown() || evt.isShiftDown() || evt.isConsumed()) {
            return;
        }
        
        if(isWeb()) {
            return;
        }

        // Determine which function key was pressed by the user.
        String keyCode = null;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_F2:
                keyCode = F2;
                break;
            case KeyEvent.VK_F3:
                keyCode = F3;
                break;
            case KeyEvent.VK_F4:
                keyCode = F4;
                break;
            case KeyEvent.VK_F5:
                keyCode = F5;
                break;
            case KeyEvent.VK_F6:
                keyCode = F6;
                break;
            case KeyEvent.VK_F7:
                keyCode = F7;
                break;
            case KeyEvent.VK_F8:
                keyCode = F8;
                break;
            case KeyEvent.VK_F9:
                keyCode = F9;
                break;
            case KeyEvent.VK_F11:
                keyCode = F11;
                break;
            case KeyEvent.VK_F12:
                keyCode = F12;
                break;
        }

        // Run the corresponding script.
        if (keyCode != null) {
            // Execute the event script if it is available for the FKey.
            String script = retrieve(keyCode);
            // In an embedded form, the key is always forwarded to the top parent form even if this
            // form has its own script for it, so only the top form's function scripts run.
            if (getEmbeddedForm() != null){
                Form f = getEmbeddedForm().getTopParent();
                if(f != null)
                    f.keyPressed(evt);
            }
            else if(script != null && script.trim().length() > 0){
                fireEvaluateScript(keyCode, null);
                // Consuming the event stops other listeners, and the check at the top, from
                // running the same key again.
                evt.consume();
            }
        }
    }

    /**
     * Invoked when a key is released.
     */
    @Override
    public void keyReleased(KeyEvent evt) {
    }

    /**
     * Invoked when a key is typed.
     */
    @Override
    public void keyTyped(KeyEvent evt) {
    }

    /*
     * mouseClicked
     * 
     * @param evt
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        fireEvaluateScript("click", null);
    }

    /*
     * mouseEntered
     * 
     * @param evt
     */
    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    /*
     * mouseExited
     * 
     * @param evt
     */
    @Override
    public void mouseExited(MouseEvent evt) {
    }

    /*
     * mousePressed
     * 
     * @param evt
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    /*
     * mouseReleased
     * 
     * @param evt
     */
    @Override
    public void mouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    /*
     * maybeShowPopup
     * 
     * @param evt
     */
    private void maybeShowPopup(MouseEvent evt) {
        if (popup != null && evt.isPopupTrigger()) {
            popup.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /*
     * repaint_
     */
    @Override
    protected void repaint_() {
        jpanel.repaint();
    }

    /*
     * select_
     */
    @Override
    protected void select_() {
        jpanel.requestFocus();
    }

    /*
     * sendObjectToBackground allows a client to send data to the form's
     * background thread script
     * 
     * @param obj the object to send to the background's script
     */
    public void sendObjectToBackground(Object obj) {
        // The object is queued for the background thread even when no thread is running; it then
        // waits unconsumed.
        sendQueue.add(obj);
    }

    /*
     * setActivateScript sets the script body for the activate script for
     * this form
     * 
     * @param script
     */
    public void setActivateScript(String value) {
        put(ACTIVATE, value);
    }

    /*
     * setBackColor_
     * 
     * @param value the new back color
     */
    @Override
    protected void setBackColor_(java.awt.Color value) {
        jpanel.setBackground(value);
    }

    /*
     * setBackgroundScript sets the script body for the background script for
     * this form
     * 
     * @param script
     */
    public void setBackgroundScript(String value) {
        put(BACKGROUND, value);
    }

    /*
     * setBorderStyle sets the border style.
     * 
     * @param value the new border style
     */
    public final void setBorderStyle(int value) {
        // Style codes: 0 is empty, 1 is a black line, 2 is a lowered bevel and 3 is a raised
        // bevel. The same codes are decoded by getBorderStyle.
        BorderStyle.checkValid(value);

        // Get the border style.
        int old = getBorderStyle();

        // Set the border style.
        switch (value) {
            case 0:
                jpanel.setBorder(BorderFactory.createEmptyBorder());
                break;

            case 1:
                jpanel.setBorder(BorderFactory.createLineBorder(
                        java.awt.Color.black));
                break;

            case 2:
                jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;

            case 3:
                jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
        }

        // Fire the event.
        firePropertyChange("borderStyle", old, value);
    }

    /**
     * Set "category" property for a "formCategorical" smart object.
     * 
     * @param value the new category for this smart object */
    public void setCategory(String value) {
        if (formCategorical != null) {
            // Get the old value.
            String old = getCategory();

            // Set the new value.
            formCategorical.setCategory(value);

            // Fire the event.
            firePropertyChange("category", old, value);
        }
    }

    /*
     * setContextNameF2 sets the popup menu string for the F2 function.
     * 
     * @param value the string for the F2 function.
     */
    public void setContextNameF2(String value) {
        // A null name is ignored, with no change and no event.
        if (value != null) {
            // Get the old name.
            String old = getContextNameF2();

            contextNames[CONTEXT_F2] = value;

            // Fire the event.
            firePropertyChange("contextNameF2", old, value);

            // Rebuilding replaces the whole menu so the new label shows. When there is no popup,
            // the name is only stored and takes effect at the next start().
            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF3 sets the popup menu string for the F3 function.
     * 
     * @param value the string for the F3 function.
     */
    public void setContextNameF3(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF3();

            contextNames[CONTEXT_F3] = value;

            // Fire the event.
            firePropertyChange("contextNameF3", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF4 sets the popup menu string for the F4 function.
     * 
     * @param value the string for the F4 function.
     */
    public void setContextNameF4(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF4();

            contextNames[CONTEXT_F4] = value;

            // Fire the event.
            firePropertyChange("contextNameF4", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF5 sets the popup menu string for the F5 function.
     * 
     * @param value the string for the F5 function.
     */
    public void setContextNameF5(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF5();

            contextNames[CONTEXT_F5] = value;

            // Fire the event.
            firePropertyChange("contextNameF5", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF6 sets the popup menu string for the F6 function.
     * 
     * @param value the string for the F6 function.
     */
    public void setContextNameF6(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF6();

            contextNames[CONTEXT_F6] = value;

            // Fire the event.
            firePropertyChange("contextNameF6", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF7 sets the popup menu string for the F7 function.
     * 
     * @param value the string for the F7 function.
     */
    public void setContextNameF7(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF7();

            contextNames[CONTEXT_F7] = value;

            // Fire the event.
            firePropertyChange("contextNameF7", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF8 sets the popup menu string for the F8 function.
     * 
     * @param value the string for the F8 function.
     */
    public void setContextNameF8(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF8();

            contextNames[CONTEXT_F8] = value;

            // Fire the event.
            firePropertyChange("contextNameF8", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF9 sets the popup menu string for the F9 function.
     * 
     * @param value the string for the F9 function.
     */
    public void setContextNameF9(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF9();

            contextNames[CONTEXT_F9] = value;

            // Fire the event.
            firePropertyChange("contextNameF9", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF11 sets the popup menu string for the F11 function.
     * 
     * @param value the string for the F11 function.
     */
    public void setContextNameF11(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF11();

            contextNames[CONTEXT_F11] = value;

            // Fire the event.
            firePropertyChange("contextNameF11", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setContextNameF12 sets the popup menu string for the F12 function.
     * 
     * @param value the string for the F12 function.
     */
    public void setContextNameF12(String value) {
        if (value != null) {
            // Get the old name.
            String old = getContextNameF12();

            contextNames[CONTEXT_F12] = value;

            // Fire the event.
            firePropertyChange("contextNameF12", old, value);

            if (popup != null) {
                buildPopup();
            }
        }
    }

    /*
     * setClickScript sets the script body for the mouse click
     */
    public void setClickScript(String value) {
        put(CLICK, value);
    }

    /*
     * setCloseBox sets the close box boolean.
     * 
     * @param <code>enable</code> the value for close box 
     */
    public void setCloseBox(boolean enable) {

        // Get the close box value.
        boolean old = getCloseBox();

        // Update the close box value.
        closeBox = enable;

        // Set the close box behavior if the form has been started.
        if (started) {
            // The close box maps to HIDE_ON_CLOSE or DO_NOTHING_ON_CLOSE on the nearest enclosing
            // JDialog, falling back to a JFrame.
            int behavior = (enable ? JDialog.HIDE_ON_CLOSE :
                JDialog.DO_NOTHING_ON_CLOSE);

            // Dialog.
            JDialog jd =
                    (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, jpanel);

            if (jd != null) {
                jd.setDefaultCloseOperation(behavior);
            } else // Frame.
            {
                JFrame jf =
                        (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, jpanel);

                if (jf != null) {
                    jf.setDefaultCloseOperation(behavior);
                }
            }
        }

        // Fire the event.
        firePropertyChange("closeBox", old, enable);
    }

    /*
     * setCloseFormScript sets the script body for the closeForm event for
     * this form
     * 
     * @param script
     */
    public void setCloseFormScript(String value) {
        put(CLOSE_FORM, value);
    }

    /*
     * setDeactivateScript sets the script body for the deactivate script for
     * this form
     * 
     * @param script
     */
    public void setDeactivateScript(String value) {
        put(DEACTIVATE, value);
    }

    /**
     * Set "description" property for a "formCategorical" smart object.
     * 
     * @param value the new description for this smart object */
    public void setDescription(String value) {
        if (formCategorical != null) {
            // Get the old value.
            String old = getDescription();

            // Set the new value.
            formCategorical.setDescription(value);

            // Fire the event.
            firePropertyChange("description", old, value);
        }
    }

    /*
     * @param dialog the dialog to set
     */
    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    /**
     * Sets the embedded form control hosting this form.
     * 
     * @param ef the hosting embedded form, or null if this form is not embedded */
    protected void setEmbeddedForm(EmbeddedForm ef) {
        embeddedForm = ef;
    }

    /*
     * setEnabled_
     * 
     * @param value the new enabled value
     */
    @Override
    protected void setEnabled_(boolean value) {
        // The stored value is the form's own setting. The panel stays disabled while the parent is
        // disabled, but children still receive the form's own value.
        enabled = value;
        if(isParentEnabled())
            jpanel.setEnabled(value);
        else
            jpanel.setEnabled(false);
        setChildrenEnabled(value);
    }
    
    @Override
    protected void enable(){
        jpanel.setEnabled(true);
        setChildrenEnabled(true);
    }
    
    @Override
    protected void disable(){
        jpanel.setEnabled(false);
        setChildrenEnabled(false);
    }

    /*
     * setF11Script sets the script body for the F11 key
     * 
     * @param script
     */
    public void setF11Script(String value) {
        put(F11, value);
    }

    /*
     * setF12Script sets the script body for the F12 key
     * 
     * @param script
     */
    public void setF12Script(String value) {
        put(F12, value);
    }

    /*
     * setF2Script sets the script body for the F2 key
     * 
     * @param script
     */
    public void setF2Script(String value) {
        put(F2, value);
    }

    /*
     * setF3Script sets the script body for the F3 key
     * 
     * @param script
     */
    public void setF3Script(String value) {
        put(F3, value);
    }

    /*
     * setF4Script sets the script body for the F4 key
     * 
     * @param script
     */
    public void setF4Script(String value) {
        put(F4, value);
    }

    /*
     * setF5Script sets the script body for the F5 key
     * 
     * @param script
     */
    public void setF5Script(String value) {
        put(F5, value);
    }

    /*
     * setF6Script sets the script body for the F6 key
     * 
     * @param script
     */
    public void setF6Script(String value) {
        put(F6, value);
    }

    /*
     * setF7Script sets the script body for the F7 key
     * 
     * @param script
     */
    public void setF7Script(String value) {
        put(F7, value);
    }

    /*
     * setF8Script sets the script body for the F8 key
     * 
     * @param script
     */
    public void setF8Script(String value) {
        put(F8, value);
    }

    /*
     * setF9Script sets the script body for the F9 key
     * 
     * @param script
     */
    public void setF9Script(String value) {
        put(F9, value);
    }

    /*
     * setFill sets the layout fill style.
     * 
     * @param the value of layout fill style
     */
    public final void setFill(int value) {
        FillStyle.checkValid(value);

        // Get the fill style.
        int old = getFill();

        // Set the fill style.
        fill = value;

        // Fire the event.
        firePropertyChange("fill", old, value);
    }

    /*
     * setFont_
     * 
     * @param value the new font value
     */
    @Override
    protected void setFont_(java.awt.Font value) {
        jpanel.setFont(value);
    }

    /*
     * setForeColor_
     * 
     * @param value the new fore color
     */
    @Override
    protected void setForeColor_(java.awt.Color value) {
        jpanel.setForeground(value);
    }

    /*
     * setFormCategorical set the IFormCategorical to work with
     * 
     * @param formCategorical
     */
    public void setFormCategorical(IFormCategorical formCategorical) {
        this.formCategorical = formCategorical;
    }

    /*
     * setFunctionsScript sets the script body for the functions script for
     * this form
     * 
     * @param script
     */
    public void setFunctionsScript(String value) {
        put(FUNCTIONS, value);
    }

    /*
     * setInitFormScript sets the script body for the initForm event for
     * this form
     * 
     * @param script
     */
    public void setInitFormScript(String value) {
        put(INIT_FORM, value);
    }

    /*
     * setNotes sets notes about the form
     *
     * @param the notes associated with this form
     */
    public void setNotes(String notes) {
        // Get the old value of notes.
        String old = getNotes();

        // Set the notes.
        this.notes = notes;

        // Fire the notes change event.
        firePropertyChange("notes", old, notes);
    }

 
    /*
     * setName sets the name for the form.
     * @param value the name of the form
     */
    @Override
    public void setName(String value) {
        value = checkName(value);

        // Both old and new names null is a no-op.
        if (getName() == null && value == null) {
            return;
        }

        // Setting the same name again returns early, with no uniqueness check and no property
        // event.
        if (value.equals(getName())) {
            return;
        }

        // Proceed with extra checks.
        if (getName() != null) {
            Iterator iter =
                    ServerImpl.getDefaultServer().getSiteCache().getFormCache().values().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DeAnzaForm) {
                    String formName = ((DeAnzaForm) obj).getName();
                    // The reference comparison excludes the cached entry that is this same String
                    // instance, so only a distinct form already holding the name is reported as a
                    // duplicate.
                    if (value.equals(formName) && value != formName) {
                        throw new IllegalArgumentException("An object named " +
                                value + " already exists.");
                    }
                }
            }
        }

        super.setName(value);
        
        // Set the form category's name.
        if (formCategorical != null) {
            formCategorical.setName(value);
        }
    }

    /*
     * setProperty sets the value of an instance property on a form.
     * If the value of the property is null, then the property is removed.
     * 
     * @param name of a property; value of a property
     */
    public void setProperty(String name, Object value) {
        // A null value deletes the property, so a stored property value is never null.
        if (value != null) {
            // Get the old value.
            Object old = properties.get(name);

            // Add the property.
            properties.put(name, value);

            // Fire the event.
            fireFormPropertyChange(name, value, old);
        } else {
            // Delete the property.
            deleteProperty(name);
        }
    }

    /*
     * setRefresh sets the refresh value.
     * 
     * @param the refresh value
     */
    public void setRefresh(int refresh) {
        // Get the refresh value.
        int old = getRefresh();

        // Set the refresh value.
        this.refresh = refresh;

        // Fire the refresh change event.
        firePropertyChange("refresh", old, refresh);
    }
    
    /*
     * setResponse
     * 
     * @param response to return to the client
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    /*
     * setResult
     * 
     * @param result the script-returned result
     */
    public void setResult(int result) {
        this.result = result;
    }
    
    /*
     * setScriptState
     * @param c the Context instance for the running Form scripts
     * @param p the Package for the running Form scripts
     */
    public void setScriptState(Context c, pnuts.lang.Package p) {
        formContext = c;
        formPackage = p;
    }
    
    /*
     * setServer sets the reference to the server
     * @param the server
     */
    public void setServer(Server server) {
        // The cast requires the server to be a ServerImpl; any other Server implementation throws
        // ClassCastException.
        this.server = (ServerImpl) server;
    }

    /*
     * setText_
     * 
     * @param value the new text
     */
    @Override
    protected void setText_(String value) {
        text = value;
    }

    /*
     * setToolTipText_
     *
     * @param value the new tooltip text
     */
    @Override
    protected void setToolTipText_(String value) {
        jpanel.setToolTipText(value);
    }
    
    /**
     * A call to the <b>setTopLevel</b> method does not do anything.
     * 
     * @param   value  no effect
     */
    public void setTopLevel(boolean value) {
    //no-op
    }

    /**
     * Updates the messages and the enclosing window's font and title.
     */   
    @Override
    protected void setupMessages() {
        super.setupMessages();

        // An embedded form never retitles the enclosing window; only a top-level form sets the
        // window font and title.
        if (!isEmbedded()) {
            JDialog jd =
                    (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, jpanel);

            if (jd != null) {
                jd.setFont(getFont());
                jd.setTitle(getText());
            } else {
                JFrame jf =
                        (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, jpanel);

                if (jf != null) {
                    jf.setFont(getFont());
                    jf.setTitle(getText());
                }
            }
        }
    }

    /*
     * setUser1Script sets the script body for the user1 event
     * 
     * @param script
     */
    public void setUser1Script(String value) {
        put(USER1, value);
    }

    /*
     * setUser2Script sets the script body for the user2 event
     * 
     * @param script
     */
    public void setUser2Script(String value) {
        put(USER2, value);
    }

    /*
     * setUser3Script sets the script body for the user3 event
     * 
     * @param script
     */
    public void setUser3Script(String value) {
        put(USER3, value);
    }

    /*
     * setUser4Script sets the script body for the user4 event
     * 
     * @param script
     */
    public void setUser4Script(String value) {
        put(USER4, value);
    }

    /*
     * setUser5Script sets the script body for the user5 event
     * 
     * @param script
     */
    public void setUser5Script(String value) {
        put(USER5, value);
    }

    /*
     * setUserChangedScript sets the script body for the userChanged event
     * 
     * @param script
     */
    public void setUserChangedScript(String value) {
        put(USER_CHANGED, value);
    }

    /*
     * setVisible_
     * 
     * @param value the new visible value
     */
    @Override
    protected void setVisible_(boolean value) {
        jpanel.setVisible(value);
    }

    
    /*
     * start starts the form
     * 
     * @param lean true to start the form as a web (lean) form, false for
     * a desktop form with mouse and key listeners
     */
    public void start(boolean lean) throws Exception {

        // Order matters: focus and the popup depend on child controls and scripts being in place
        // after start_.
        start_(lean);

        // Set the initial focused component.
        setInitialFocusedComponent();

        // Build popup menu if necessary.
        buildPopup();
    }

    /**
     * Sets the initial focused component.
     */
    public void setInitialFocusedComponent() {
        
        CControl first = null;

        if (!isEmbedded()) {
            // This keeps TAB cycling inside the form instead of leaving it.
            setFocusCycleRoot(true); // so that the focus cycle stays on form.
            first = setFormTabOrder();
        } else {
            // An embedded form builds tab order from its top parent, so the tab chain spans the
            // whole outer form.
            Form formComponent = getEmbeddedForm().getTopParent();
            first = formComponent.setFormTabOrder();
        }

        // Set the focus to the first.
        if (first == null) {
            // Get a list of controls from this form.
            List l = null;

            if (!isEmbedded()) {
                l = getAllControls();
            } else {
                Form emf = getEmbeddedForm().getDsForm();
                l = emf.getAllControls();
            }

            // Select the first control to have focus.
            Iterator i = l.iterator();

            while (i.hasNext()) {
                CComponent c = (CComponent) i.next();

                if (c instanceof CControl) {
                    ((CControl) c).select();
                    break;
                }
            }
        } else {
            first.select();
        }
    }

    /*
     * start_ starts the form and its child controls, and the background
     * thread if a background script is set.
     * 
     * @param lean
     */
    @Override
    protected void start_(boolean lean) throws Exception {
        // start_ is idempotent while started is true, so calling start() twice does not add
        // duplicate mouse or key listeners or a second background thread.
        if (started) {
            return;
        }

        started = true;
        // The web flag is set before children start, so keyPressed and children can consult
        // isWeb() from the first event.
        setWeb(lean);
        
        // Lean (web) forms get no mouse listener, so click scripts and the context popup are never
        // triggered from Swing there.
        if (!lean) {
            jpanel.addMouseListener(this);
        }

        // Initialisation listeners are notified before any child control is started or has its
        // messages set up.
        fireInitializeForm(this);

        // Start the embedded child controls.
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();
            if (c instanceof CControl) {
                // Set up the messages after loading.
                ((CControl) c).setupMessages();
                
                if (!lean) {
                    ((CControl) c).addKeyListener(this);
                }
            }
           
            // The list includes this form itself; skipping it prevents infinite recursion into
            // start_.
            if (!c.equals(this)) {
                // Embedded forms are flagged as started from a form environment before their own
                // start_ runs.
                if (c instanceof EmbeddedForm) {
                    ((EmbeddedForm) c).setFromFormEnv(true);
                }
                c.start_(lean);
            }
        }

        String bs = getBackgroundScript();

        // The background thread is created only when a non-blank background script exists, so
        // formBackgroundThread stays null for forms without one. The queues are passed crossed:
        // the thread reads from this form's sendQueue and writes results to this form's
        // receiveQueue.
        if (bs != null && bs.trim().length() > 0) {
            // Start the background thread; the form's send queue is the
            // thread's receive queue and vice versa.
            formBackgroundThread = new FormBackgroundThread(this, sendQueue,
                    receiveQueue);
            // As a daemon, this thread does not keep the JVM alive if stop() is never called.
            formBackgroundThread.setDaemon(true);
            formBackgroundThread.start();
        }
    }

    /**
     * setFormTabOrder links the focus order of the form's controls into a cycle.
     * 
     * @return the first CControl
     */
    protected CControl setFormTabOrder() {
        Vector tabList = createTabList(); // create the tab list.

        // An empty tab list returns null, which makes the caller fall back to the first control.
        if (tabList.size() == 0) {
            return null;
        }

        CControl first = (CControl) tabList.get(0);
        CControl next = null;
        CControl last = null;

        // With one control, last stays null, so no cycle link is made back to itself.
        if (tabList.size() > 1) {
            last = first;

            // Process rest of the focus components.
            for (int i = 1; i < tabList.size(); i++) {
                next = (CControl) tabList.get(i);

                // Handle complex focus components properly
                if (next instanceof SmartEdit) {
                    getFocusComponent(last).setNextFocusableComponent(((SmartEdit) next).getInitialFocusComponent());
                } else if (last instanceof SmartEdit) {
                    ((SmartEdit) last).setNextFocusableComponent(getFocusComponent(next));
                } // handle simple focus-components
                else {
                    getFocusComponent(last).setNextFocusableComponent(getFocusComponent(next));
                }

                last = next;
            }
        }

        // Route the TAB key from the last control back to the first
        if (first != null && last != null) {
            if (last instanceof SmartEdit) {
                ((SmartEdit) last).setNextFocusableComponent(getFocusComponent(first));
            } else {                
                getFocusComponent(last).setNextFocusableComponent(getFocusComponent(first));
            }
        }

        return first;
    }

    /**
     * Called when the locale changes for this form.
     */
    public void localeSet() {
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();
            if (c instanceof CControl) {
                // Update this after locale change.
                ((CControl) c).setupMessages();
            }
        }
    }

    /**
     * Propagates the locales to the individual controls which make use of a locale.
     * 
     * @param newLocale the new locale to set to the individual locale-enabled objects.
     * @see DateTimePicker
     * @see SmartEdit
     * 
     */
    public void propagateLocale(Locale newLocale) {
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();

            if (c instanceof DateTimePicker) {
                ((DateTimePicker) c).propagateLocale(newLocale);
            }

            if (c instanceof SmartEdit) {
                ((SmartEdit) c).propagateLocale(newLocale);
            }

            if (c instanceof PropertyPaneControl) {
                ((PropertyPaneControl) c).propagateLocale(newLocale);
            }

            if (c instanceof DsGrid) {
                ((DsGrid) c).propagateLocale(newLocale);
            }
        }
    }

    /*
     * Stops the form.
     */
    public void stop() {
        stop_();

        // Set the popup menu to null.
        popup = null;
    }
    
    /*
     * Undoes what start_() set up.
     */
    @Override
    protected void stop_() {
        // Clearing started lets a later start_ run the full setup again, including new listeners
        // and a new background thread.
        started = false;
        jpanel.removeMouseListener(this);

        // Stop the embedded child controls.
        List l = getAllControls();
        Iterator i = l.iterator();

        while (i.hasNext()) {
            CComponent c = (CComponent) i.next();
            
            // This form is in getAllControls(), so it is skipped here to avoid calling stop_ on
            // itself again.
            if (!c.equals(this)) {
               c.stop_();
            }
            if (c instanceof CControl) {
                ((CControl) c).removeKeyListener(this);
            }
        }

        // Stop the background thread.
        if (formBackgroundThread != null) {
            // Shutdown happens in two steps: interrupt wakes a thread blocked in take(), and
            // after a 100 ms grace period a thread still running a script is stopped with
            // stop().
            formBackgroundThread.interrupt();

            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
            }

            if (formBackgroundThread.isAlive()) {
                // Thread.stop(Throwable) is gone from the JDK: stop() ends the thread with ThreadDeath.
                formBackgroundThread.stop();
            }
        }
    }

    /**
     * add method that will pass the enabled/disabled property value to the child component 
     * of this container when they are added in the run-time to the container.
     */
    @Override
    public void add(CComponent c){
        super.add(c);
        // Controls added at run time take on the current enabled state of the form.
        setChildEnabled(c, enabled);
    }

    public Response applyStylesheet(String stylesheet) {
        return applyStylesheet(stylesheet, true);
    }

    /**
     * Applies a stylesheet to this form and returns a <b>Response</b> object 
     * that contains errors if they are any.
     * 
     * @param stylesheet the styleSheet to set to this form
     * @param propagateToPopups whether the style is also applied to popups
     * 
     * @return the Response object that containing errors if there were any */
    public Response applyStylesheet(String stylesheet, boolean propagateToPopups) {
        // The popup propagation flag is set on the utility before styling and is not reset
        // afterwards, so it also affects later style calls.
        ProductionCentreStyleUtility.setPropagateToPopups(propagateToPopups);
        Response response = new Response();

        // Styling errors are logged and returned as error "0022" in the Response instead of being
        // thrown.
        try {
            ProductionCentreStyleUtility.style(new StringReader(stylesheet), this);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "applyStylesheet()");
            String[] args = {ex.toString()};
            com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error("0022", args, server);
            response.addError(error);
        }

        return response;
    }

    /**
     * Applies the last used stylesheet to this form and returns a <b>Response</b> object.
     * 
     * @return the Response object that containing errors if there were any */
    public Response applyLastUsedStylesheet() {
        Response response = new Response();

        try {
            ProductionCentreStyleUtility.style(this);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "applyLastUsedStylesheet()");
            String[] args = {ex.toString()};
            com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error("0022", args, server);
            response.addError(error);
        }

        return response;
    }

    /*
     * getFormCategorical
     * 
     * @return IFormCategorical
     */
    public IFormCategorical getFormCategorical() {
        return formCategorical;
    }
    
    @Override
    public boolean opaqueNotSupported(){
        return true;
    }
}
