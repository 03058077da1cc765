/*
 * A modal Swing dialog that edits a Quartz cron expression as seven separate fields and previews
 * its next fire times. Each edit to a field rebuilds a full expression through generateCronString
 * and checks it by loading it into the shared cronTrigger. The accepted expression is shown in a
 * label, and the same step sets the value getObject returns. cronTrigger also supplies the field
 * values that setObject loads and the fire-time list built by triggerCountChanged. Callers
 * construct the dialog with a starting expression, call showDialog, which blocks until the dialog
 * is hidden, and read getObject when it returns true.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.PositiveIntegerTextField;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.quartz.CronTrigger;

/**
 * Package-private dialog, so only code in this package can create it; its public constructor
 * always loads an expression before the dialog can be shown.
 */
class DlgCron extends JBaseDialog {
    /**
     * Upper limit for the number of fire times triggerCountChanged will list; a larger request
     * shows a warning and resets the count field to TRIGGER_COUNT.
     */
    static final Integer MAX_COUNT = new Integer(1000);    
    /**
     * Result read by showDialog. It changes only through close: true from the Done button, false
     * from Cancel or closeDialog. Closing the window with its frame control hides the dialog
     * without changing it.
     */
    boolean rc = false;
    /**
     * Value getObject returns. Only setCronLabel writes it, setting either the expression
     * cronTrigger accepted or an empty string, so it follows the fields after every edit.
     */
    String expression;
    /**
     * Starting value of the count field, and the value the field is reset to whenever
     * triggerCountChanged rejects the entered count.
     */
    Integer TRIGGER_COUNT = new Integer(10);      //The default number of Triggers displayed
    /**
     * Shared parser and schedule. testCronExpression loads expressions into it, setCronLabel and
     * setCronFieldValues read its expression back, and triggerCountChanged asks it for fire times.
     */
    CronTrigger cronTrigger = new CronTrigger();    
    /**
     * Used for every caption lookup in initForm, so it must be set before initForm runs.
     */
    private ServerImpl server;

    
    /**
     * The owner frame is the parent itself when it is a Frame; otherwise it is the parent's
     * nearest Frame ancestor, which may be null. setObject runs only after the whole form exists,
     * because loading an expression fires the field listeners.
     */
    DlgCron(Component parent, String expression, ServerImpl serverImpl) {
        this((Frame)(parent instanceof Frame ? parent 
                                             : SwingUtilities.getAncestorOfClass(Frame.class, parent)),
             true, serverImpl);
        setLocationRelativeTo(parent);
        setObject(expression);   
    }
    
    /**
     * Falls back to ServerImpl.getDefaultServer when no server is passed. The server is assigned
     * first because initForm's label lookups read it.
     */
    private DlgCron(Frame parent, boolean modal, ServerImpl serverImpl) {
        super(parent, modal);
        if (serverImpl != null) {
        	server = serverImpl;
        } else {
        	server = ServerImpl.getDefaultServer();
        }
        initForm();
        // Runs after initForm because the seven row labels receive their text there; they are
        // passed together so their widths can be compared.
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent [] {
        			lSeconds, lMinutes, lHours, lDayOfMonth, lMonths, lDayOfWeek, lYears });
    }
    
    /**
     * Only hides the dialog; rc keeps whatever value it already had, which is why close sets rc
     * before calling this.
     */
    private void DlgCronEditor_windowClosing() {
        setVisible(false);
    }

    /**
     * On a modal dialog, show blocks until close or the window handler hides it, so rc is read
     * only after the user has finished.
     */
    public boolean showDialog() {
        show();
        return rc;
    }
    
    
    /**
     * Clearing first empties every field, and each field that held text fires cronStringChanged as
     * it empties. A non-blank expression is then loaded into cronTrigger with the error dialog
     * enabled. If that load fails, cronTrigger keeps whatever expression it last accepted, and
     * that expression is what gets split back into the fields.
     */
    public void setObject(String object)  {
        clearFields();          

        if (object != null) {
            object = object.trim();
            if (! object.equals("") )
                testCronExpression(object,true); // Set the object value into the CronTrigger object (which will be used later)
        }
       
        // Null, blank, or any expression without '?' leaves the label and expression empty.
        setCronLabel(object);           // Set the Cron expression label
        // The fields come from cronTrigger rather than from object. Each setText fires
        // cronStringChanged, so the label ends up rebuilt from the field values.
        setCronFieldValues();           // Set the Cron expression field values
    }
    
    /**
     * Never null once the public constructor has returned, because setObject always ends in
     * setCronLabel.
     */
    public String getObject() {
        return expression;
    }

    /**
     * The expression built from the current fields is tested with the error dialog enabled. The
     * dialog closes only if that test passes; empty fields also pass.
     */
    private void btnOK_actionPerformed() {
        // Built from the raw field texts, so the check sees exactly what the fields hold at the
        // moment of the click.
        String val = generateCronString(edSeconds.getText(), edMinutes.getText(), edHours.getText(),
            edDayOfMonth.getText(), edMonths.getText(), edDayOfWeek.getText(), edYears.getText());
        // An empty string becomes null, which testCronExpression accepts, so Done on an all-empty
        // form closes with rc true and getObject returning an empty string. A built string with no
        // '?', for example when both day fields hold values, fails without any message and the
        // dialog stays open.
        if (testCronExpression(val.equals("") ? null : val, true) ) {  // Test that the expression is a valid Cron expression
            close(true);
        }
    }
    
    /**
     * Setting a field that holds text to null fires its document listener, so cronStringChanged
     * runs repeatedly while the fields empty one by one.
     */
    private void clearFields() {
        lCronExpression.setText(null);
        edSeconds.setText(null);
        edMinutes.setText(null);
        edHours.setText(null);
        edDayOfMonth.setText(null);
        edMonths.setText(null);
        edDayOfWeek.setText(null);
        edYears.setText(null);
        listModel.removeAllElements();
    }
    
    /**
     * Stores the result before hiding, because hiding lets showDialog resume and read rc.
     */
    private void close(boolean rc) {
        this.rc = rc;
        DlgCronEditor_windowClosing();
    }
    
    /**
     * Runs on every field edit and every Enter press in a field. The label must be set before
     * triggerCountChanged runs, because that method reads the label text, not the fields.
     */
    private void cronStringChanged() {
        String val = "";
     
        val = generateCronString( 
            edSeconds.getText(),
            edMinutes.getText(),
            edHours.getText(),
            edDayOfMonth.getText(),
            edMonths.getText(),
            edDayOfWeek.getText(),
            edYears.getText()
        );
        
        setCronLabel(val);
        
        triggerCountChanged();   // Call this to create the new trigger list
    }
    
    /**
     * Returns defString for null, empty or whitespace-only input, otherwise the trimmed text; for
     * example " 5 " gives "5" and "   " gives the default.
     */
    private String checkFieldString(String val, String defString) {
        if (val == null) {
            val = defString;
        }
        else {
            val = val.trim();    // Trim whitespace from the value
            if (val.equals("")) {
                val = defString;
            }
        }
        return val;
    }

    
    /**
     * The all-empty check uses the untrimmed concatenation, so whitespace-only fields do not count
     * as empty: seven single spaces produce "0 0 0 ? * * ". Blank seconds, minutes and hours
     * become 0, a blank month becomes *, and blank day fields become ?. Example: minutes 30, hours
     * 8, day of week MON-FRI and the rest blank give "0 30 8 ? * MON-FRI ".
     */
    public String generateCronString(String sec, String min, String hr, String dom, String mth, String dow, String yr) {
        String SP = " ";
        String val = "";
        
        val = sec + min + hr + dom + mth + dow + yr;
        if (val.length() == 0)  // if all fields are empty, return an empty string.
            return "";
            
        sec = checkFieldString(sec,"0");
        min = checkFieldString(min,"0");
        hr = checkFieldString(hr,"0");
        dom = checkFieldString(dom,"?");
        mth = checkFieldString(mth,"*");
        dow = checkFieldString(dow,"?");
            
        // Quartz does not accept '?' as the value for both Day-of-Month and Day-of-Week,
        // so change the value of Day-of-Week to '*'.
        
        if (dom.equals("?") && dow. equals("?")) {
            dow = "*";
        }
        
        // A blank year is left out, leaving a trailing space that StringTokenizer ignores when the
        // expression is split again.
        yr = checkFieldString(yr,"");  // Default the Years value to an empty string if it is blank.
        
        val =   sec + SP + min + SP + hr + SP + dom + SP + mth + SP + dow + SP + yr ;
        return val;
    }
    
   
    //**********************************************************************************
    //  parseCronExpression(String expr) 
    // 
    //  Parse a Cron expression into an array containing the individual token values.
    //  The tokens are identified by using whitespace as a delimiter.
    //**********************************************************************************
    
     public String[] parseCronExpression(String expr) {
        // Unfilled slots stay null, so a six-field expression such as "0 30 8 ? * MON-FRI" leaves
        // the year slot null, and a null expr returns seven nulls.
        String[] result = new String[7];        // Return array of strings containing the Cron expression components:
                                                //     second, min, hour, day of month, month, day of week, year
                                                
        if (expr != null) {  
            StringTokenizer tok = new StringTokenizer(expr);
            int i = 0;                          // Index in result array
            while (tok.hasMoreTokens()) {       // While there are additional expression tokens read them into the result array
                 // Runs of whitespace produce no empty tokens, so extra spaces between fields do
                 // not shift the slots.
                 result[i++] = tok.nextToken();
            }
        }
         
        return result;                           // Return the result array.
     }
    
     
    /**
     * Each setText replaces a field's text and fires its document listener, so the label is
     * rebuilt as the fields fill in and reflects the full expression after the year field. A null
     * slot clears its field.
     */
    private void setCronFieldValues() {
        String expr = cronTrigger.getCronExpression();
        String[] vals = parseCronExpression(expr);
         
        try {
            edSeconds.setText(vals[0]);
            edMinutes.setText(vals[1]);
            edHours.setText(vals[2]);
            edDayOfMonth.setText(vals[3]);
            edMonths.setText(vals[4]);
            edDayOfWeek.setText(vals[5]);
            edYears.setText(vals[6]);
        }
        catch (Exception e) {
            // Any exception while setting the field texts blanks the label and expression; fields
            // filled before the failure keep their text.
            setCronLabel(null);
        }
    }
    
    /**
     * After a silent test passes, the label and expression both take cronTrigger's own copy of the
     * expression, not val, so they show what cronTrigger returns.
     */
    private void setCronLabel( String val ) {
        if (val != null && testCronExpression(val, false)) {
    	    String exp = cronTrigger.getCronExpression(); 
            lCronExpression.setText(exp);
            expression = exp;
    	} 
    	else {
    		lCronExpression.setText("");
    		expression = "";
    	}
    }
       
    /**
     * Null is accepted without touching cronTrigger. Any other string without '?' is refused with
     * no dialog, before Quartz sees it. Otherwise the string is set into cronTrigger, so a passing
     * test also replaces the trigger's expression. Any Throwable, such as a Quartz parse error, is
     * caught, shown with its message when showErrorDialog is true, and returned as false.
     */
    public boolean testCronExpression(String exp, boolean showErrorDialog) {
        try {
            if (exp == null) {
                return true;
            }
            
            // Expressions without a '?' are rejected
            if (exp.indexOf('?') < 0) 
                return false;            
                        
            cronTrigger.setCronExpression(exp);     // Set the Cron expression into the cronTrigger object...if it is a valid Cron expression.
            return true;
        }
        catch (Throwable t) {                      // Catch all exceptions and display them if appropriate...
            if (showErrorDialog) {
                JOptionPane.showMessageDialog(this, t.getMessage(), "Error creating Cron Expression", JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
    }
     
    /**
     * The list is cleared first. An empty count means zero, so the list stays empty. A parse
     * failure, a negative value, or a value above MAX_COUNT shows a message, resets the field to
     * TRIGGER_COUNT and returns without listing anything.
     */
    private void triggerCountChanged( ) { 
        // Relies on cronStringChanged having just called setCronLabel; an empty label means the
        // current fields do not form an accepted expression.
        String exp = lCronExpression.getText();
	
        Date nextTime;
        
        listModel.removeAllElements();
          
        String   newValue = edTriggerCount.getText().trim();
        int count = 0;
        
        if (newValue.length() > 0) {      // If the string isn't empty
            
            // Remove an embedded grouping comma from the text if it is longer than 4 characters
                                        
            int idx = newValue.indexOf(",");
            // Only the first comma is removed, and only from text longer than four characters.
            // "1,000" becomes "1000"; "1,0" keeps its comma and fails parsing; "1,000,000" becomes
            // "1000,000" and also fails.
            if (idx != -1 && newValue.length() > 4) {
            	newValue = newValue.substring(0, idx) + newValue.substring(idx + 1);
            }
    
            // Parse the value:
                     
            try {
                // This runs on every key release, so a lone '-' typed as the first key already
                // fails here and triggers the error dialog.
                count = Integer.parseInt( newValue );
            } 
            catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Invalid Trigger count value entered.", "Trigger Count Error", JOptionPane.ERROR_MESSAGE);
                edTriggerCount.setText(this.TRIGGER_COUNT.toString());   // Reset to the default count
                return;
            }
        
        }
        
        // Check that the value is valid:
        
        if (count < 0) {                                   
            JOptionPane.showMessageDialog(this, "The Trigger count cannot be negative.", "Trigger Count Error", JOptionPane.ERROR_MESSAGE);
            edTriggerCount.setValue(this.TRIGGER_COUNT);  // Reset to the default count
            return; 
        } 
        if (count > MAX_COUNT.intValue()) {    
            JOptionPane.showMessageDialog(this, "The requested number of Triggers exceeds the maximum of " + this.MAX_COUNT.toString() + ".", "Trigger Count Warning", JOptionPane.WARNING_MESSAGE);
            edTriggerCount.setValue(this.TRIGGER_COUNT);  // Reset to the default count
            return;
        }
        
        // Create the new Triggers list:
	
        if (exp == null || exp.equals("") || cronTrigger.getCronExpression() == null) 
            return;  // Quit if there isn't a valid Cron expression to test.
        

	// Starts from the current time, so only upcoming fire times are listed. Each pass asks for the
	// next time after the previous one; for "0 0 12 ? * *" and a count of 3, the list gets the
	// next three noons.
	nextTime = new Date();
	for (int i = 0; i < count ; i++) {  
	    nextTime = cronTrigger.getFireTimeAfter(nextTime); 
	    // A null result, such as when a year field limits the schedule, ends the list early with
	    // fewer than count entries.
	    if (nextTime == null) 
		return;                                               // No further fire times
	    // toLocaleString formats the date with the JVM's default locale.
	    listModel.addElement(nextTime.toLocaleString());      // Add the new item to the triggers list.
        }
  
    }
    
    //-----------------------
    // UI Declarations:
    //-----------------------
    
    JLabel lCronLabel = new JLabel();
    /**
     * Shows the expression cronTrigger last accepted, or nothing. triggerCountChanged reads its
     * text back, so it holds state and is not only a display.
     */
    JLabel lCronExpression = new JLabel();
    JLabel lSeconds = new JLabel();
    JLabel lMinutes = new JLabel();
    JLabel lHours = new JLabel();
    JLabel lDayOfMonth = new JLabel();
    JLabel lMonths = new JLabel();
    JLabel lDayOfWeek = new JLabel();
    JLabel lYears = new JLabel();
    JLabel lTrigger1 = new JLabel();
    JLabel lTrigger2 = new JLabel();    
     
    /**
     * Only the seconds field uses PositiveIntegerTextField; the other six are plain JTextField.
     * All seven feed generateCronString in this order.
     */
    PositiveIntegerTextField edSeconds = new PositiveIntegerTextField();
    JTextField edMinutes = new JTextField();
    JTextField edHours = new JTextField();
    JTextField edDayOfMonth = new JTextField();
    JTextField edMonths = new JTextField();
    JTextField edDayOfWeek = new JTextField();
    JTextField edYears = new JTextField();
    /**
     * Count of fire times to list, shown with the default-locale number format.
     * triggerCountChanged parses its raw text rather than its committed value.
     */
    JFormattedTextField edTriggerCount = new JFormattedTextField(NumberFormat.getNumberInstance());
    /**
     * Filled only by triggerCountChanged, and emptied by clearFields and at the start of each
     * refresh.
     */
    DefaultListModel listModel = new DefaultListModel();
    JList triggers = new JList(listModel);
    JTabbedPane tabbedPane = new JTabbedPane();
    
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    //-----------------------
    // initForm()
    //
    // Visual Configuration Method
    //-----------------------
    
    private void initForm()
    {  
    	// Made opaque so the white background is painted behind the expression text.
    	lCronExpression.setOpaque(true);
    	lCronExpression.setBackground(Color.white);
    	
    	// Every caption is looked up through I18NUtility with the dialog's server.
    	lCronLabel.setText(I18NUtility.getUILabel(server, "EXPRESSION", UIConstants.expression) + ":");
    	lSeconds.setText(I18NUtility.getUILabel(server, "SECONDS", UIConstants.seconds) + ":");
    	lMinutes.setText(I18NUtility.getUILabel(server, "MINUTES", UIConstants.minutes) + ":");
    	lHours.setText(I18NUtility.getUILabel(server, "HOURS", UIConstants.hours) + ":");
    	lDayOfMonth.setText(I18NUtility.getUILabel(server, "DAY_OF_MONTH", UIConstants.day_of_month) + ":");
    	lMonths.setText(I18NUtility.getUILabel(server, "MONTHS", UIConstants.months) + ":");
    	lDayOfWeek.setText(I18NUtility.getUILabel(server, "DAY_OF_WEEK", UIConstants.day_of_week) + ":");
    	lYears.setText(I18NUtility.getUILabel(server, "YEARS", UIConstants.years) + ":");
    	lTrigger1.setText(I18NUtility.getUILabel(server, "SHOW_NEXT", UIConstants.show_next));
    	lTrigger2.setText(I18NUtility.getUILabel(server, "TRIGGERS", UIConstants.triggers) + ".");
        
        // Starting count. The list stays empty until cronStringChanged or a key release in this
        // field calls triggerCountChanged.
        edTriggerCount.setValue(TRIGGER_COUNT);
        
        // Every insert, removal or attribute change rebuilds the expression. setText on a field
        // that already holds text fires a removal and then an insertion, so a programmatic load
        // runs cronStringChanged twice for that field.
        edSeconds.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        // Pressing Enter in the field also rebuilds the expression.
        edSeconds.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        edMinutes.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        edMinutes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        edHours.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        edHours.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        edDayOfMonth.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        edDayOfMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
       
        edMonths.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        edMonths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        edDayOfWeek.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        edDayOfWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        edYears.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void removeUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
            public void changedUpdate(DocumentEvent e) {
                cronStringChanged();     
            }
        });
        
        // Last of seven identical listener pairs. A new field needs both listeners, or the label
        // and list will not follow its edits.
        edYears.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cronStringChanged();     
            }
        });
        
        // On focus loss, a parsable value is committed and unparsable text reverts to the last
        // committed value; the list is refreshed only by the key listener below.
        edTriggerCount.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        
        edTriggerCount.addKeyListener( new KeyListener() {
            public void keyPressed (KeyEvent e) {
            }
            // Refreshes on every key release, including navigation keys, so an invalid partial
            // entry reports its error at once.
            public void keyReleased(KeyEvent e) {
                triggerCountChanged();
            }
            public void keyTyped (KeyEvent e) {
            }  
        });

        btnOK.setText(I18NUtility.getUILabel(server, "DONE", UIConstants.doneButtonText));
        // Done closes the dialog only when the expression built from the fields passes the test.
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnOK_actionPerformed();
            }
        });
        
        btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
        // Cancel closes with rc false. expression still holds whatever the last edit produced, so
        // showDialog's result tells whether getObject should be used.
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	close(false);
            }
        });
        
        JPanel pExpression = new JPanel();
        
        pExpression.setLayout(new BoxLayout(pExpression,BoxLayout.X_AXIS));

	// Top row: the caption and the current expression side by side.
	pExpression.add(lCronLabel);
	pExpression.add(Box.createRigidArea(new Dimension(8,0)));
	pExpression.add(lCronExpression);
       
        JPanel pSeconds = new JPanel();
        
        pSeconds.setLayout(new BoxLayout(pSeconds,BoxLayout.X_AXIS));
        
        // Each field row holds a caption and a field, with 8-pixel gaps on both sides and between
        // them.
        pSeconds.add(Box.createRigidArea(new Dimension(8,0)));
        pSeconds.add(lSeconds);
        pSeconds.add(Box.createRigidArea(new Dimension(8,0)));
        pSeconds.add(edSeconds);
        pSeconds.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pMinutes = new JPanel();
        
        pMinutes.setLayout(new BoxLayout(pMinutes,BoxLayout.X_AXIS));
        
        pMinutes.add(Box.createRigidArea(new Dimension(8,0)));
        pMinutes.add(lMinutes);
        pMinutes.add(Box.createRigidArea(new Dimension(8,0)));
        pMinutes.add(edMinutes);
        pMinutes.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pHours =  new JPanel();
        
        pHours.setLayout(new BoxLayout(pHours,BoxLayout.X_AXIS));
        
        pHours.add(Box.createRigidArea(new Dimension(8,0)));
        pHours.add(lHours);
        pHours.add(Box.createRigidArea(new Dimension(8,0)));
        pHours.add(edHours);
        pHours.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pDayOfMonth = new JPanel();
        
        pDayOfMonth.setLayout(new BoxLayout(pDayOfMonth,BoxLayout.X_AXIS));
        
        pDayOfMonth.add(Box.createRigidArea(new Dimension(8,0)));
        pDayOfMonth.add(lDayOfMonth);
        pDayOfMonth.add(Box.createRigidArea(new Dimension(8,0)));
        pDayOfMonth.add(edDayOfMonth);
        pDayOfMonth.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pMonths = new JPanel();
        
        pMonths.setLayout(new BoxLayout(pMonths,BoxLayout.X_AXIS));
        
        pMonths.add(Box.createRigidArea(new Dimension(8,0)));
        pMonths.add(lMonths);
        pMonths.add(Box.createRigidArea(new Dimension(8,0)));
        pMonths.add(edMonths);
        pMonths.add(Box.createRigidArea(new Dimension(8,0)));
            
        JPanel pDayOfWeek =  new JPanel();
        pDayOfWeek.setLayout(new BoxLayout(pDayOfWeek,BoxLayout.X_AXIS));
        pDayOfWeek.add(Box.createRigidArea(new Dimension(8,0)));
        pDayOfWeek.add(lDayOfWeek);
        pDayOfWeek.add(Box.createRigidArea(new Dimension(8,0)));
        pDayOfWeek.add(edDayOfWeek);
        pDayOfWeek.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pYears = new JPanel();
        pYears.setLayout(new BoxLayout(pYears,BoxLayout.X_AXIS));
        
        pYears.add(Box.createRigidArea(new Dimension(8,0)));
        pYears.add(lYears);
        pYears.add(Box.createRigidArea(new Dimension(8,0)));
        pYears.add(edYears);
        pYears.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pEdit = new JPanel(); 
        pEdit.setLayout(new BoxLayout(pEdit,BoxLayout.Y_AXIS));
        // Rows are stacked with 11-pixel gaps, and the whole edit panel goes into a scroll pane on
        // the Edit tab.
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pSeconds);
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pMinutes);
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pHours); 
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pDayOfMonth); 
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pMonths);   
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pDayOfWeek); 
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));
        pEdit.add(pYears);
        pEdit.add(Box.createRigidArea(new Dimension(0, 11)));

        // Build Trigger Count panel (for the View Triggers panel) 
        JPanel pTriggerCount =  new JPanel();
        // Show-next row: a caption, the count field, then a closing caption.
        pTriggerCount.setLayout(new BoxLayout(pTriggerCount,BoxLayout.X_AXIS));
        pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
        pTriggerCount.add(lTrigger1);
        pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
        pTriggerCount.add(edTriggerCount);
        pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
        pTriggerCount.add(lTrigger2);
        pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
        
        JPanel pTriggerCountMain = new JPanel();
        pTriggerCountMain.setLayout(new BorderLayout(0,11));
        pTriggerCountMain.add(pTriggerCount,BorderLayout.SOUTH);
        
        JPanel pTrigger = new JPanel();
        pTrigger.setLayout(new BorderLayout(0,11));
        // The count row sits at the top of the View tab, and the list fills the rest inside a
        // scroll pane.
        pTrigger.add(pTriggerCountMain,BorderLayout.NORTH);
        pTrigger.add(new JScrollPane(triggers),BorderLayout.CENTER);
        
        JPanel pCenter = new JPanel();
        
        pCenter.setLayout(new BorderLayout(0,11));
        // The expression label stays above the tabs, so it is visible on both Edit and View.
        pCenter.add(pExpression,BorderLayout.NORTH);
        pCenter.add(tabbedPane,BorderLayout.CENTER);

        JPanel pBottom = new JPanel();
        pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
        pBottom.add(btnOK);
        pBottom.add(btnCancel);
        
        // Tabs sit at the bottom, with Edit first and View second.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabbedPane.addTab(I18NUtility.getUILabel(server, "EDIT", "Edit"), new JScrollPane(pEdit));
        tabbedPane.addTab(I18NUtility.getUILabel(server, "VIEW", "View"), pTrigger);
              
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0,11));
        panel.add(pCenter, BorderLayout.CENTER);
        panel.add(pBottom, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel,  BorderLayout.CENTER);
	
    	// Done is the root pane's default button.
    	getRootPane().setDefaultButton(btnOK);

        setTitle(I18NUtility.getUILabel(server, "CRON_EXPRESSION_EDITOR", UIConstants.cron_expression_editor));
        setVisible(false);
        // Starting size is 225 by 385 pixels; the edit rows scroll when they do not fit.
        setSize(225,385);
        // The close box only hides the dialog and leaves rc unchanged, unlike Cancel and
        // closeDialog, which set it to false.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgCronEditor_windowClosing();
            }
        });
    }
    
    /**
     * Closes with a false result, the same as Cancel.
     */
    protected void closeDialog() {
    	close(false);
    }
    
}
