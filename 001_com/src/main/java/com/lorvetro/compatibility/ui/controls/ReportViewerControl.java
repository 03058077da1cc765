package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.JasperReportViewerPanel;
import com.lorvetro.operationalreporting.ReportInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Window for displaying a Report object
 * 
 */
public class ReportViewerControl extends CControl {

    // Private variables
    private JasperReportViewerPanel m_reportViewerPanel;

    /** Event triggered when this Control's report is changed. */
    private final static String REPORT_CHANGED = "reportChanged";

    /** Event triggered when the print button is clicked. */
    private final static String BTN_PRINTCLICKED = "printClicked";

    /** Event triggered when the save button is clicked. */
    private final static String BTN_SAVECLICKED = "saveClicked";

    /** Control-specific events (in addition to the base events). */
    private final static String[] EVENTS = {
        "formPropertyChanged",
        "globalPropertyChanged",
        REPORT_CHANGED,
        BTN_PRINTCLICKED,
        BTN_SAVECLICKED
    };

    /** Stores whether this control is enabled. */
    private boolean m_enabled = true;
    
    /** Stores whether the print button is enabled. */
    private boolean m_btnPrint_enabled = true;
    
    /** Stores whether the save button is enabled. */
    private boolean m_btnSave_enabled = true;

    /**
     * Create a new ReportViewerControl
     */
    public ReportViewerControl() throws JRException {
        // The panel starts with no print loaded, so the toolbar buttons below start disabled until
        // setReport supplies a report with data.
        m_reportViewerPanel = new JasperReportViewerPanel((JasperPrint) null);
        
        btnToolbar = m_reportViewerPanel.getToolbar();

        btnPrint = new JButton();
        btnPrint.setIcon(new ImageIcon(this.getClass().getResource("/net/sf/jasperreports/view/images/print.GIF")));
        btnPrint.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPrint.setMaximumSize(new Dimension(23, 23));
        btnPrint.setMinimumSize(new Dimension(23, 23));
        btnPrint.setPreferredSize(new Dimension(23, 23));
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        
        // Index 0 puts Print at the far left of the toolbar; Save goes at index 1 right after it,
        // so this add must come first.
        btnToolbar.add(btnPrint, 0);
        
        // m_report is always null while the constructor runs, so this always disables the button;
        // setReport re-enables it.
        btnPrint.setEnabled(m_report != null);

        btnSave = new JButton();
        btnSave.setIcon(new ImageIcon(this.getClass().getResource("/net/sf/jasperreports/view/images/save.GIF")));
        btnSave.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnSave.setMaximumSize(new Dimension(23, 23));
        btnSave.setMinimumSize(new Dimension(23, 23));
        btnSave.setPreferredSize(new Dimension(23, 23));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        
        btnToolbar.add(btnSave, 1);
        
        btnSave.setEnabled(m_report != null);

    }

    /** Stores the report. */
    private Report m_report;

    /**
     * Loads a new report into the viewer.
     * 
     * @param value
     *            The new report to be loaded.
     */
    public void setReport(Report value) throws Exception {
        // The field is assigned before any checks, so a null report or one without report data is
        // still stored and is what getReport returns.
        m_report = value;

        JasperPrint jaspPrint = null;
        
        // hasImage stays false unless both the report and its ReportInfo are non-null; Print and
        // Save follow it.
        boolean hasImage = m_report != null;
        
        if (hasImage) {
            ReportInfo reportData = m_report.getReportInfo();
            
            // We need to have both a report and the report data in order to display the image.
            hasImage = reportData != null;
            
            if (hasImage) {
                // A history entry is recorded only when there is report data to show, and before
                // the print is extracted, so a failing getInternalRepresentation still leaves the
                // entry behind.
                m_report.createHistoryEntry(3);
                jaspPrint = (JasperPrint) reportData.getInternalRepresentation();
            }
        }
        
        // These set only the enabled state; setPrintButtonEnabled and setSaveButtonEnabled control
        // visibility separately, so a hidden button can still be enabled here.
        btnPrint.setEnabled(hasImage);
        btnSave.setEnabled(hasImage);
        
        // A null print is loaded too, which clears any previously shown report rather than leaving
        // it on screen.
        m_reportViewerPanel.loadReport(jaspPrint);
        
        if (jaspPrint == null) {
            // Don't try to fit to page; we don't have a report right now.
            m_reportViewerPanel.cancelFitPage();
        }
        
        // The refresh comes after loadReport and after any cancelled fit, and fitting happens only
        // once a real page has been refreshed.
        m_reportViewerPanel.refreshPage();
        
        if (jaspPrint != null) {
            m_reportViewerPanel.fitPage();
        }

        // Fire off the event to say that the report has changed
        ScriptArgument[] args = new ScriptArgument[1];
        // The event fires even when the report is null or has no data, so scripts also see the
        // viewer being cleared.
        args[0] = new ScriptArgument("report", m_report);
        fireEvaluateScript(REPORT_CHANGED, args);
    }

    /**
     * Retrieves the report being displayed by this viewer.
     * 
     * @return The report being displayed by this viewer.
     */
    public Report getReport() {
        return m_report;
    }

    /**
     * When the ReportChanged event occurs, the corresponding script (if any).
     * 
     * @return The script associated with the "ReportChanged" event.
     */
    public String getReportChangedScript() {
        return retrieve(REPORT_CHANGED);
    }
    
    /**
     * Stores the script that gets executed when the Print button is clicked.
     * 
     * @param value The Clipper snippet to associate with the Print button's click event.
     */
    public void setPrintClickedScript(String value) {
        put(BTN_PRINTCLICKED, value);
    }
    
    /**
     * Stores the script that gets executed when the Save button is clicked.
     * 
     * @param value The Clipper snippet to associate with the Save button's click event.
     */
    public void setSaveClickedScript(String value) {
        put(BTN_SAVECLICKED, value);
    }
    
    /**
     * Get the script that gets executed when the Print button is clicked.
     * 
     * @return The Clipper snippet to associate with the Print button's click event.
     */
    public String getPrintClickedScript() {
        return retrieve(BTN_PRINTCLICKED);
    }
    
    /**
     * Get the script that gets executed when the Save button is clicked.
     * 
     * @return The Clipper snippet to associate with the Save button's click event.
     */
    public String getSaveClickedScript() {
        return retrieve(BTN_SAVECLICKED);
    }
    
    /**
     * The ReportChanged event occurs when the report has been changed.
     * This sets the corresponding script.
     * 
     * @param value
     *            The script to be associated with the "ReportChanged" event.
     */
    public void setReportChangedScript(String value) {
        put(REPORT_CHANGED, value);
    }

    /**
     * A more convenient way of referring to this type.
     * @return Returns "reportViewerControl"
     */
    public String getBaseName() {
        return "reportViewerControl";
    }

    /**
     * Returns the components associated with this control.
     * 
     * @return Returns the components associated with this control.
     */
    public Object getNativeComponent() {
        return m_reportViewerPanel;
    }

    /**
     * Gets the events that can be triggered by this Control.
     * 
     * @return The individual events that can be triggered by this Control.
     */
    public String[] getEvents() {
        return EVENTS;
    }

    /**
     * Initializes this control.
     * 
     * @param addControl
     *            Passed on to setWeb.
     */
    protected void start_(boolean addControl) throws Exception {
        setWeb(addControl);
    }

    /**
     * Stops the control.
     */
    protected void stop_() {
      
    }

    /**
     * Sets focus on this control
     */
    protected boolean focus_() {
        m_reportViewerPanel.requestFocus();
        return m_reportViewerPanel.hasFocus();
    }

    /**
     * Returns whether this control is currently enabled.
     * @return true when this control is enabled; false otherwise.
     */
    protected boolean getEnabled_() {
        return m_enabled;
    }

    /**
     * @return null.
     */
    protected String getText_() {
        return null;
    }

    /**
     * Returns whether this control is focused.
     * @return Whether this control is focused.
     */
    protected boolean getFocused_() {
        return m_reportViewerPanel.hasFocus();
    }

    /**
     * Forces this control to repaint.
     */
    protected void repaint_() {
        m_reportViewerPanel.repaint();
    }

    /**
     * Forces this control to select.
     */
    protected void select_() {
        m_reportViewerPanel.requestFocus();
    }

    /**
     * Sets the background color of this control
     * @param value The background color of this control
     */
    protected void setBackColor_(Color value) {
        m_reportViewerPanel.setBackground(value);
    }

    /**
     * Conditionally sets the enabled state of this control
     * @param value The new enabled state.
     */
    protected void setEnabled_(boolean value) {
        m_enabled = value;

        // The stored m_enabled keeps the requested value, but the panel stays disabled while the
        // parent is disabled.
        if (this.isParentEnabled() == true) {
            m_reportViewerPanel.setEnabled(value);
            // Setting enabled on the panel alone does not reach its children, so the recursive
            // helper walks the whole component tree.
            setEnabled_2(value);
        } else {
            m_reportViewerPanel.setEnabled(false);
            setEnabled_2(false);
        }
    }

    /**
     * Calls setEnabled on the viewer panel and all of its nested components, so that
     * components which don't follow their container's enabled state are updated too.
     */
    private void setEnabled_2(boolean enabled) {
        try {
            // Looked up once on Component so one Method object can be applied to every nested
            // component during the walk.
            Method method = Component.class.getMethod("setEnabled", boolean.class);
            invokeMethodRecursive(m_reportViewerPanel, new Object[]{new Boolean(enabled)}, method);
        } catch (Exception e) {
            com.lorvetro.core.eventlog.EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
        }
    }
    
    /** Recurse function used in the setEnabled_2 helper function
     * @param component The subcomponent of the object being invoked
     * @param args arguments of my initial method
     * @param method The method being invoked
     */
    private void invokeMethodRecursive(Component component, Object[] args, Method method) {
        try {
            // A failure on one component is logged and the walk still goes on into its children
            // and siblings.
            method.invoke(component, args);
        } catch (Exception e) {
        	com.lorvetro.core.eventlog.EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
        }

        // If this object can contain other components, recurse them
        if (component instanceof Container) {
            Container container = (Container) component;
            Component comp = null;
            // getComponents is called on each pass and returns a fresh array, so a child added or
            // removed during the walk changes the loop bound.
            for (int i = 0; i < container.getComponents().length; i++) {
                // Comp is the current subcomponent in the recursion
                comp = container.getComponents()[i];
                
                invokeMethodRecursive(comp, args, method);
            }
        }
    }
    
    /**
     * Disables this control, if possible.
     */
    protected void disable() {
        // Unlike setEnabled_, this touches only the panel, leaves m_enabled unchanged and does not
        // reach nested toolbar buttons.
        m_reportViewerPanel.setEnabled(false);
    }
    
    /**
     * Enables this control, if possible.
     */
    protected void enable() {
        m_reportViewerPanel.setEnabled(true);
    }

    /**
     * Sets the font for this control
     * @param value The font for this control
     */
    protected void setFont_(Font value) {
        m_reportViewerPanel.setFont(value);
    }

    /**
     * Sets the foreground color for this control
     * @param value The foreground color for this control
     */
    protected void setForeColor_(Color value) {
        m_reportViewerPanel.setForeground(value);
    }

    /**
     * no-op for this control
     * @param value Ignored.
     */
    protected void setText_(String value) {
      
    }

    /**
     * Sets the visible state of this control.
     * @param value The new visibility.
     */
    protected void setVisible_(boolean value) {
        m_reportViewerPanel.setVisible(value);
    }

    /**
     * Sets the Tooltip for this control
     * @param text Tooltip text.
     */
    protected void setToolTipText_(String text) {
        m_reportViewerPanel.setToolTipText(text);
    }
    
    
    /*
     * Buttons added to the report viewer's toolbar
     */
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnSave;
    private javax.swing.JPanel btnToolbar;

    /**
     * Invoked from the button listener; the script gets the current report, the button itself and
     * the raw ActionEvent.
     */
    protected void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {
        // Construct script arguments
        ScriptArgument[] args = new ScriptArgument[3];
        // m_report may be null here if a script enables the button before a report is loaded.
        args[0] = new ScriptArgument("report", m_report);
        args[1] = new ScriptArgument("btnPrint", btnPrint);
        args[2] = new ScriptArgument("event", evt);

        // Fire the event that will invoke the script hooked up to the button
        fireEvaluateScript(BTN_PRINTCLICKED, args);
    }

    protected void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Construct script arguments
        ScriptArgument[] args = new ScriptArgument[3];
        args[0] = new ScriptArgument("report", m_report);
        args[1] = new ScriptArgument("btnSave", btnSave);
        args[2] = new ScriptArgument("event", evt);

        // Fire the event that will invoke the script hooked up to the button
        fireEvaluateScript(BTN_SAVECLICKED, args);
    }

    /**
     * Sets whether the print button is visible.
     * 
     * @param value True if the print button should be displayed; false otherwise
     */
    public void setPrintButtonEnabled(boolean value) {
        boolean oldValue = m_btnPrint_enabled;
        m_btnPrint_enabled = value;
        
        // Despite the name, this shows or hides the button; its enabled state is driven only by
        // setReport.
        btnPrint.setVisible(value);
        
        // Listeners are notified with old and new values so bound-property consumers can tell
        // whether anything changed.
        firePropertyChange("printButtonEnabled", oldValue, value);
    }
    
    /**
     * Retrieves whether this control's print button is enabled.
     * 
     * @return Whether this control's print button is enabled.
     */
    public boolean getPrintButtonEnabled() {
        return m_btnPrint_enabled;
    }
    
    /**
     * Sets whether the save button is visible.
     * 
     * @param value True if the save button should be displayed; false otherwise
     */
    public void setSaveButtonEnabled(boolean value) {
        boolean oldValue = m_btnSave_enabled;
        m_btnSave_enabled = value;
        
        // Shows or hides the button; whether it is clickable still depends on setReport having
        // found report data.
        btnSave.setVisible(value);
        
        firePropertyChange("saveButtonEnabled", oldValue, value);
    }
    
    /**
     * Retrieves whether this control's save button is enabled.
     * 
     * @return Whether this control's save button is enabled.
     */
    public boolean getSaveButtonEnabled() {
        return m_btnSave_enabled;
    }

    public boolean opaqueNotSupported() {
        // Tells the base control this control does not honour the opaque setting.
        return true;
    }
}
