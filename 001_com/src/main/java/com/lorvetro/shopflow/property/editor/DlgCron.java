/*
 * A modal Swing dialog for editing a Quartz cron expression, with one field per cron position and
 * a preview of the next fire times. setObject validates the incoming text into the shared
 * CronTrigger and splits what the trigger holds into the seven edit fields. From then on, every
 * change to a field rebuilds the whole expression with defaults for blank parts. The rebuilt text
 * is revalidated silently into the same trigger, shown in the label, stored as the result and used
 * to refill the preview list. The caller builds the dialog, calls showDialog (which blocks until
 * the dialog hides and reports whether Done succeeded) and then reads getObject.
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

class DlgCron extends JBaseDialog {

/** The maximum number of Triggers that a user may generate. */
static final Integer MAX_COUNT = new Integer(1000);
/**
 * Result reported by showDialog; it becomes true only through close(true) from the Done button and
 * stays false for Cancel or the window close box.
 */
boolean rc = false;
/**
 * Last expression accepted by setCronLabel, or "" when the label was cleared; this is what
 * getObject returns.
 */
String expression;
/**
 * Default preview count, put into edTriggerCount by initForm and written back whenever an entered
 * count is rejected.
 */
Integer TRIGGER_COUNT = new Integer(10);
/**
 * Shared parser and scheduler: testCronExpression writes every accepted expression into it, and
 * both the field split and the fire-time preview read from it.
 */
CronTrigger cronTrigger = new CronTrigger();

private ServerImpl server;

    /**
     * A non-Frame parent is replaced by its nearest Frame ancestor, which may be null if none
     * exists. setObject runs only after the private constructor has built the form, so the field
     * listeners are already attached when values are loaded.
     */
    DlgCron(java.awt.Component parent, String expression, ServerImpl serverImpl) {
         this((parent instanceof Frame)?(Frame)parent : 
            (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, parent), 
                 true, 
                 serverImpl);
	     setLocationRelativeTo(parent);
        
        setObject(expression);
    }
    
    /**
     * Falls back to the default server when none is given; the server is only used to look up
     * localized label texts.
     */
    private DlgCron(Frame parent, boolean modal, ServerImpl serverImpl) {
	    super(parent, modal);

        if (serverImpl != null)	
            server = serverImpl;
        else 
	        server = ServerImpl.getDefaultServer();
	
	    // initForm must run first, because it sets the label texts that determine the preferred
	    // widths being equalized below.
	    initForm();
        // equalize the preferred sizes of the 7 labels of the cron expression
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(
            new JComponent[] { lSeconds,lMinutes,lHours,lDayOfMonth,lMonths,lDayOfWeek,lYears } );
    }


private void DlgCronEditor_windowClosing() {
	setVisible(false);
}

/**
 * The dialog is always constructed modal, so show() blocks until close or the window listener
 * hides it; rc then holds the outcome.
 */
public boolean showDialog() {
	this.show();
	return rc;
}

    /**
     * The incoming text is checked with an error dialog, so a malformed expression is reported to
     * the user. The label and edit fields are still refreshed from whatever the trigger holds
     * afterwards. A null or blank argument skips the check, and setCronLabel then clears the label
     * and the result.
     */
    public void setObject(String object) {
        clearFields();
        if (object != null) {
          object=object.trim();
          if(!object.equals(""))
            testCronExpression(object, true);
        }
        setCronLabel(object);
        setCronFieldValues();
	}

	public String getObject() {
		return expression;
	}

/**
 * A null passed to testCronExpression always returns true, so all-empty fields let the dialog
 * close; the result is whatever setCronLabel last stored, which for empty fields is "".
 */
private void btnOK_actionPerformed() {
    // Checks the expression built from the current edit fields with an error dialog. The dialog
    // closes with rc = true only when that check passes. Empty fields also pass.
    String val = generateCronString(edSeconds.getText(),edMinutes.getText(),edHours.getText(),edDayOfMonth.getText(),edMonths.getText(),edDayOfWeek.getText(),edYears.getText());
    if (testCronExpression(val.equals("") ? null : val, true))
    	close(true);
}

/**
 * Clearing the texts fires the edit fields' document listeners, so the expression is rebuilt
 * repeatedly while the fields empty one by one; the list is emptied last.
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
 * Records the outcome before hiding, because hiding a modal dialog releases the blocked show()
 * call in showDialog, which then reads rc.
 */
private void close(boolean rc) {
	this.rc = rc;
	DlgCronEditor_windowClosing();
}

/**
 * Rebuilds the cron expression from the edit fields and refreshes the list of next trigger times.
 */
private void cronStringChanged() {
    String val = "";
    val = generateCronString(edSeconds.getText(),edMinutes.getText(),edHours.getText(),edDayOfMonth.getText(),edMonths.getText(),edDayOfWeek.getText(),edYears.getText());
    
    setCronLabel(val);
    triggerCountChanged();
}

/**
 * Returns the trimmed value, or the default when the value is null or only whitespace; for example
 * "  15 " gives "15" and "   " with default "?" gives "?".
 */
private String checkFieldString(String val, String defString) {
    if (val == null)
        val = defString;
    else {
        val=val.trim();
        if (val.equals(""))
            val = defString;
    }
    return val;
}

/**
 * Returns "" only when all seven inputs are empty strings; otherwise blanks take defaults. For
 * example, seconds "", minutes "30", hours "8" and the rest empty give day-of-month "?" and
 * day-of-week "?". That pair is changed to day-of-week "*", producing "0 30 8 ? * * " with a
 * trailing space for the empty year.
 */
public String generateCronString(String sec, String min, String hr, String dom, String mth, String dow, String yr) {
    final String SP = " ";
    String val = "";
    
    // A null argument concatenates as "null", so this early return only fires when every value is
    // an empty string.
    val = sec + min + hr + dom + mth + dow + yr;
    if (val.length() == 0)
        return "";
    sec = checkFieldString(sec,"0");
    min = checkFieldString(min,"0");
    hr  = checkFieldString(hr, "0");
    dom = checkFieldString(dom,"?");
    mth = checkFieldString(mth,"*");
    dow = checkFieldString(dow,"?");
    // at most one of day of month / day of week may be '?'
    if (dom.equals("?") && dow.equals("?"))
        dow = "*";
    // An empty year leaves a trailing separator, so the result always holds seven slots when not
    // "".
    yr  = checkFieldString(yr, "");
    
    val = sec + SP + min + SP + hr + SP + dom + SP + mth + SP + dow + SP + yr;
    return val;
}

/**
 * Splits on whitespace into a fixed seven-slot array; positions with no token stay null, so a
 * six-part expression leaves the year slot null. A null input returns seven nulls.
 */
public String[] parseCronExpression(String expr) {
    String result[] = new String[7];
    int i = 0;
    if (expr != null) {
        StringTokenizer tok = new StringTokenizer(expr);
        while (tok.hasMoreTokens()) {
            result[i++] = tok.nextToken();
        }
    }
    return result;

}

private void setCronFieldValues() {

    // The expression is captured and split before any field is written. Each setText below fires
    // cronStringChanged, which rewrites cronTrigger with a partially updated expression.
    String expr = cronTrigger.getCronExpression();
    String[] vals = parseCronExpression(expr);

    try {
        // A null slot clears the field, so a trigger with no expression empties all seven fields.
        edSeconds.setText(vals[0]);
        edMinutes.setText(vals[1]);
        edHours.setText(vals[2]);
        edDayOfMonth.setText(vals[3]);
        edMonths.setText(vals[4]);
        edDayOfWeek.setText(vals[5]);
        edYears.setText(vals[6]);
    } catch(Exception e) {
        setCronLabel(null);
    }
}

/**
 * When valid, the text shown and kept is read back from cronTrigger after the successful set.
 * Anything rejected, including "" from all-empty fields, clears both the label and the result.
 */
private void setCronLabel(String val) {
	if (val != null && testCronExpression(val, false)) {
		// Set the label
		String exp = cronTrigger.getCronExpression();
		lCronExpression.setText(exp);
		this.expression = exp;
	} else {
		// Clear the label.
		lCronExpression.setText("");
		this.expression = "";
	}
}

/**
 * Tests if the supplied expression is correct.
 * 
* @param exp  the expression to be tested.
* @param showErrorDialog  <code>true</code> if an error dialog is to be shown
* 		  if <code>exp</code> does not represent a valid cron expression.
 * @return     <code>true</code> if exp is <code>null</code> or a valid cron expression,
 * 		   <code>false</code> otherwise.
 */
public boolean testCronExpression(String exp, boolean showErrorDialog) {
	try {
	    
	    // A null expression counts as valid and leaves cronTrigger untouched.
	    if (exp == null)
	        return true;
	    
	    // only expressions containing a '?' are accepted
	    if(exp.indexOf(63) <0){
	    
	        // This rejection returns before the try body can throw, so no error dialog appears
	        // here even when showErrorDialog is true.
	        return false;
	    }
	    
		// Parsing happens inside the trigger, so a successful call also replaces the expression
		// the preview and field split will use.
		cronTrigger.setCronExpression(exp);
		return true;

	} catch (Throwable t) {
		if (showErrorDialog)
			JOptionPane.showMessageDialog(this, t.getMessage(),
				"Error creating Cron Expression", JOptionPane.ERROR_MESSAGE);
		return false;
	}
}

/**
 * This will construct the next trigger times using the cron expression set by the triggers.
 */
private void triggerCountChanged()
{
    // The label text is used as the validity signal: setCronLabel blanks it for rejected
    // expressions, so the preview stays empty then. This holds even if cronTrigger still holds an
    // earlier accepted expression.
    String exp = lCronExpression.getText();
    // The list is cleared before validation, so every early return below leaves it empty.
    listModel.removeAllElements();
    
    // An empty count field leaves count at 0, which passes the range checks and adds no entries.
    String newValue = edTriggerCount.getText().trim();
	int count = 0;
	if (newValue.length() > 0) {
		
		int idx = newValue.indexOf (",");
		
		// Removes only the first comma, and only from texts longer than four characters. For
		// example "1,000" becomes "1000", while "1,00" is left as is and fails to parse.
		if( idx != -1 && newValue.length() > 4)
		{
		    newValue = newValue.substring (0, idx) + newValue.substring (idx + 1);
		}
		try {
		    count = Integer.parseInt(newValue);
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,
				"Invalid Trigger count value entered.",
				"Trigger Count Error", JOptionPane.ERROR_MESSAGE);
			// Writing the default back into the field does not recompute the list here; the next
			// key release does.
			edTriggerCount.setText(TRIGGER_COUNT.toString()); 
				// Restore the default value.
			return;
		}
	}
	if (count < 0) {
		JOptionPane.showMessageDialog(this,
			"The Trigger count cannot be negative.",
			"Trigger Count Error", JOptionPane.ERROR_MESSAGE);
		edTriggerCount.setValue(TRIGGER_COUNT); // Restore the default value.
		return;
	}
	if (count > MAX_COUNT.intValue()) {
		JOptionPane.showMessageDialog(this,
			"The requested number of Triggers exceeds the maximum of "
				+ MAX_COUNT.toString() + ".",
			"Trigger Count Warning", JOptionPane.WARNING_MESSAGE);
		edTriggerCount.setValue(TRIGGER_COUNT); // Restore the default value.
		return;
	}
    if (exp == null || exp.equals("") || cronTrigger.getCronExpression() == null)
        return;
    Date nextTime = new Date();
    // Each fire time is searched for after the previous one, starting from the current moment. For
    // example, a count of 10 lists up to ten successive times.
    for (int i=0;i<count;i++) {
        nextTime = cronTrigger.getFireTimeAfter(nextTime);
        // A null means the trigger has no further fire time, for example once its year range is
        // exhausted, so the list may hold fewer than count entries.
        if (nextTime == null)
            break;
      listModel.addElement(nextTime.toLocaleString());
    }
    
}
    /**
     * Components are created as fields so initForm can lay them out and the other methods can read
     * and write them directly; lCronExpression shows the current expression.
     */
    JLabel          lCronLabel    = new JLabel();
    JLabel          lCronExpression  = new JLabel();
    JLabel          lSeconds   = new JLabel();
    JLabel          lMinutes   = new JLabel();
    JLabel          lHours     = new JLabel();
    JLabel          lDayOfMonth = new JLabel();
    JLabel          lMonths    = new JLabel();
    JLabel          lDayOfWeek = new JLabel();
    JLabel          lYears     = new JLabel();
    JLabel          lTrigger1  = new JLabel();
    JLabel          lTrigger2  = new JLabel();
    
    PositiveIntegerTextField edSeconds  = new PositiveIntegerTextField();
    JTextField edMinutes  = new JTextField();
    JTextField edHours    = new JTextField();
    JTextField edDayOfMonth = new JTextField();
    JTextField edMonths   = new JTextField();
    JTextField edDayOfWeek= new JTextField();
    JTextField edYears    = new JTextField();
    
	/**
	 * The number format lets the field display grouped values such as "1,000", which
	 * triggerCountChanged strips back to digits before parsing.
	 */
	JFormattedTextField edTriggerCount = 
		new JFormattedTextField(NumberFormat.getNumberInstance());
    DefaultListModel listModel = new DefaultListModel();
	JList triggers = new JList(listModel);
    
    JTabbedPane tabbedPane  = new JTabbedPane();
    
    JButton btnOK     = new JButton();
    JButton btnCancel = new JButton();
    
    private void initForm( )
    {
        // A JLabel paints its background only when opaque, so this is needed for the white
        // background to show.
        lCronExpression.setOpaque(true);
        lCronExpression.setBackground(Color.white);
        
        // initialize labels
        lCronLabel.setText(I18NUtility.getUILabel(server, "EXPRESSION", UIConstants.expression)+":");
        lSeconds.setText(I18NUtility.getUILabel(server, "SECONDS", UIConstants.seconds)+":");
        lMinutes.setText(I18NUtility.getUILabel(server, "MINUTES", UIConstants.minutes)+":");
        lHours.setText(I18NUtility.getUILabel(server, "HOURS", UIConstants.hours)+":");
        lDayOfMonth.setText(I18NUtility.getUILabel(server, "DAY_OF_MONTH", UIConstants.day_of_month)+":");
        lMonths.setText(I18NUtility.getUILabel(server, "MONTHS", UIConstants.months)+":");
        lDayOfWeek.setText(I18NUtility.getUILabel(server, "DAY_OF_WEEK", UIConstants.day_of_week)+":");
        lYears.setText(I18NUtility.getUILabel(server, "YEARS", UIConstants.years)+":");

        lTrigger1.setText(I18NUtility.getUILabel(server, "SHOW_NEXT", UIConstants.show_next));
        lTrigger2.setText(I18NUtility.getUILabel(server, "TRIGGERS", UIConstants.triggers) + ".");

        edTriggerCount.setValue(TRIGGER_COUNT);
	          
        // add listeners to each edit field
        edSeconds.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edSeconds.addActionListener	(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edMinutes.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edMinutes.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edHours.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e) 	{ cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edHours.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edDayOfMonth.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edDayOfMonth.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edMonths.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edMonths.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edDayOfWeek.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edDayOfWeek.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });
        edYears.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void removeUpdate(DocumentEvent e)  { cronStringChanged(); }
          public void changedUpdate(DocumentEvent e) { cronStringChanged(); }
        });
        edYears.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) { cronStringChanged(); }
        });

		// On focus loss the field commits a parsable value or reverts to its last committed one.
		edTriggerCount.setFocusLostBehavior (
				JFormattedTextField.COMMIT_OR_REVERT);
		edTriggerCount.addKeyListener (new KeyListener() {
			public void keyPressed(KeyEvent e) {}
			// The list is recomputed after every key release in the count field, including keys
			// that do not change the text.
			public void keyReleased(KeyEvent e) {
				triggerCountChanged();
			}
			public void keyTyped(KeyEvent e) {}
		});

        // initialize buttons
        btnOK.setText(I18NUtility.getUILabel(server, "DONE", UIConstants.doneButtonText));
        // Done validates the built expression with an error dialog and closes with a true result
        // only on success.
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed();
            }
        });
        btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
        // Cancel closes with a false result; the stored expression is left as the edits last made
        // it.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });

        // build Cron Expression
        JPanel pExpression = new JPanel();
            pExpression.setLayout(new BoxLayout(pExpression,BoxLayout.X_AXIS));
            pExpression.add(lCronLabel);
            pExpression.add(Box.createRigidArea(new Dimension(8,0)));
            pExpression.add(lCronExpression);
        JPanel pSeconds = new JPanel();
            pSeconds.setLayout(new BoxLayout(pSeconds,BoxLayout.X_AXIS));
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
        JPanel pHours = new JPanel();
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
        JPanel pDayOfWeek = new JPanel();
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
            
        // The edit tab stacks the seven label/field rows with 11-pixel gaps; the rows are padded 8
        // pixels on each side.
        JPanel pEdit = new JPanel();
            pEdit.setLayout(new BoxLayout(pEdit,BoxLayout.Y_AXIS));
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pSeconds);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pMinutes);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pHours);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pDayOfMonth);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pMonths);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pDayOfWeek);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));
            pEdit.add(pYears);
            pEdit.add(Box.createRigidArea(new Dimension(0,11)));

        JPanel pTriggerCountMain = new JPanel();
			pTriggerCountMain.setLayout(new BorderLayout(0,11));
			JPanel pTriggerCount = new JPanel();
				pTriggerCount.setLayout
					(new BoxLayout(pTriggerCount,BoxLayout.X_AXIS));
				pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
				pTriggerCount.add(lTrigger1);
				pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
				pTriggerCount.add(edTriggerCount);
				pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
				pTriggerCount.add(lTrigger2);
				pTriggerCount.add(Box.createRigidArea(new Dimension(8,0)));
			pTriggerCountMain.add(pTriggerCount,BorderLayout.SOUTH);
        // The preview tab puts the count row above a scrolling list of fire times.
        JPanel pTrigger = new JPanel();
			pTrigger.setLayout(new BorderLayout(0,11));
			pTrigger.add(pTriggerCountMain,BorderLayout.NORTH);
			pTrigger.add(new JScrollPane(triggers),BorderLayout.CENTER);
            
        JPanel pCenter = new JPanel();
            pCenter.setLayout(new BorderLayout(0,11));
            pCenter.add(pExpression,BorderLayout.NORTH);
            pCenter.add(tabbedPane,BorderLayout.CENTER);
        JPanel pBottom = new JPanel();
            pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
            pBottom.add(btnOK);
            pBottom.add(btnCancel);

        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        
        // The second argument is the label used when no localized text is found.
        tabbedPane.addTab(I18NUtility.getUILabel(server, "EDIT", "Edit"), new JScrollPane(pEdit));
        tabbedPane.addTab(I18NUtility.getUILabel(server, "VIEW", "View"), pTrigger);

        JPanel panel = new JPanel();
        
        panel.setLayout(new BorderLayout(0,11));
        panel.add(pCenter, BorderLayout.CENTER);
        panel.add(pBottom, BorderLayout.SOUTH);
        
        panel.setBorder(UIConstants.dialogBorder);
        
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panel, BorderLayout.CENTER);

        // set default button
        this.getRootPane().setDefaultButton(btnOK);

        setTitle(
            I18NUtility.getUILabel(server, "CRON_EXPRESSION_EDITOR", UIConstants.cron_expression_editor));

        // The dialog stays hidden until showDialog is called, at a fixed 225 by 385 pixel size.
        setVisible(false);
	     setSize(225,385);

        // add "window close" listener
	     addWindowListener(new WindowAdapter() {
            // The close box only hides the dialog and leaves rc unchanged, so showDialog returns
            // false unless Done already succeeded.
            public void windowClosing(WindowEvent e) {
		          DlgCronEditor_windowClosing();
            }
	    });
    }

    /**
     * Treats this closing path as a cancel, so rc becomes false before the dialog hides.
     */
    protected void closeDialog() {
        close(false);
    }
}
