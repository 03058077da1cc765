/*
 * Lets the user edit a list of strings as the lines of a text area in a modal dialog. The public
 * constructor joins the given array into newline-terminated text with fromArray. After showDialog
 * returns, getResult splits the current text back into an array with toArray, one element per
 * line, blank lines included. OK makes showDialog return true, while Cancel and the superclass
 * cancel path make it return false. getResult reads the text either way, so the return value
 * decides whether the result is used.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class DlgStringList extends JBaseDialog
{
    /* Return code -- true if okay; false if canceled */
    boolean rc = false;
    
    // Delimiters
    private final static String LINEFEED = "\n";
    /**
     * The element toArray records for each empty line.
     */
    private final static String EMPTY = "";
    
    /** <i><b>Pattern:</b></i> Constructor. */
    
    DlgStringList(Component parent, String[] values)
    {
        // The owner is the parent if it is a Frame, else its nearest Frame ancestor; the dialog is
        // modal.
        this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
        setLocationRelativeTo(parent);
        textArea.setText(fromArray(values));
        // Moving the caret back to 0 keeps the first line in view instead of the end of the
        // inserted text.
        textArea.setCaretPosition(0);
    }

    /** <i><b>Pattern:</b></i> Constructor. */
    
    private DlgStringList(Frame parent, boolean modal)
    {
        // Super constructor
        super(parent, modal);

        // Create/layout GUI
        initForm();
    }

    /** <i><b>Pattern:</b></i> Returns results after dialog closed. */

    public String[] getResult()
    {
        // Parses whatever the text area holds, even after Cancel.
        return toArray(textArea.getText());
    }

    /** <i><b>Pattern:</b></i> Display dialog modally. */
    
    public boolean showDialog()
    {
        // Show dialog model
        show();

        // Return true if okay; false if canceled
        return rc;
    }

    /** <i><b>Pattern:</b></i> Joins an array into a string delimited by newline. */
    
    private String fromArray(String[] values)
    {
        StringBuffer result = new StringBuffer();
        // A null array gives an empty string, which toArray turns into an empty array.
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                // Every value, the last one included, gets a trailing newline; e.g. {"a","b"}
                // becomes a\nb\n, which toArray turns back into exactly two elements.
                result.append(values[i] + LINEFEED);
            }
        }
        return result.toString();
    }
    
    /** <i><b>Pattern:</b></i> Parses a string delimited by newline to an array of strings. */

    private String[] toArray(String value)
    {
        Vector result = new Vector();
        // Delimiters are returned as tokens so that consecutive newlines can be detected and
        // turned into empty lines.
        StringTokenizer st = new StringTokenizer(value, LINEFEED, true);
        // Starts true so that text beginning with a newline yields a leading empty element.
        boolean wasToken = true;
        while (st.hasMoreTokens())
        {
            String item = (String)st.nextElement();
            if (LINEFEED.equals(item))
            {
                // A newline directly after another newline, or at the start, marks an empty line;
                // e.g. a\n\nb gives a, empty, b. A newline after text only ends that line, so one
                // trailing newline adds nothing.
                if (wasToken) result.addElement(EMPTY);
                wasToken = true;
                continue;  // do not add linefeed to vector, but signal a line feed         
            }
            else
            {
                wasToken = false;
            }
            result.addElement(item);
        }
        // Converts the collected vector into a String array through Utility.toArray.
        return Utility.toArray(String.class, result);
    }
 
    //---------------------------------------------------------------------------------------------------//
    // Dialog self-management                                                                            //
    //---------------------------------------------------------------------------------------------------//

    /** <i><b>Pattern:</b></i>  Set return code and close. */

    private void close(boolean rc)
    {
        // Set return code
        this.rc = rc;

        // Close dialog using same logic as trapping window closing event
        DlgStringList_windowClosing();
    }

    /** <i><b>Pattern:</b></i>  Closes dialog. */

    private void DlgStringList_windowClosing()
    {
        // Hide dialog
        setVisible(false);
    }

    //---------------------------------------------------------------------------------------------------//
    // Superclass Interface                                                                              //
    //---------------------------------------------------------------------------------------------------//

    /** <i><b>Pattern:</b></i> Cancel dialog */

    protected void closeDialog()
    {
        // The superclass cancel path closes with false, so showDialog reports a cancel.
        close(false);
    }

    //---------------------------------------------------------------------------------------------------//
    // Form generated code                                                                               //
    //---------------------------------------------------------------------------------------------------//

    // Generated component declarations
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JTextArea textArea = new JTextArea();
    JPanel pButton = new JPanel();
    JPanel panel = new JPanel();

    /** <i><b>Pattern:</b></i>  Init. */

    private void initForm()
    {
        // Component intializations
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OK closes with true, so showDialog reports success.
                DlgStringList.this.close(true);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel closes with false, just like the superclass cancel path.
                DlgStringList.this.close(false);
            }
        });

        pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pButton.add(btnOK);
        pButton.add(btnCancel);

        panel.setLayout(new BorderLayout(0, 11));
        panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
        panel.add(pButton, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(btnOK);
        setTitle("List");
        setVisible(false);
        setSize(250, 405);

        // Listeners
        addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides the dialog and leaves rc as it was, false unless OK
            // set it.
            public void windowClosing(WindowEvent e)
            {
                DlgStringList.this.DlgStringList_windowClosing();
            }
        });
    }
 
}
