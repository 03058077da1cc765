/*
 * Modal dialog sized for a small screen that shows either a wrapped, read-only message or a
 * caller-supplied panel above a single OK button. The public constructors find a Frame owner and
 * hand off to private ones, which call initForm to build the layout and size the window.
 * showDialog blocks in show() until the dialog is hidden, then returns rc: true when OK closed it,
 * false when closeDialog did.
 */
package com.lorvetro.shopflow.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DlgMobileMessage extends JBaseDialog 
{
	private static final int MOBILE_WIDTH = 240;
	private static final int MOBILE_HEIGHT = 320;
	/**
	 * Result read by showDialog. It starts false, so a dialog hidden without going through close
	 * reports false.
	 */
	boolean				rc = false;
	private JTextArea textMessage = null;
	private JScrollPane spMessage = null;
	private JButton btnOK = new JButton();
	private JPanel pInfo = null;

	public DlgMobileMessage (Component parent, final String title, final String message)
	{
		// Uses parent itself when it is a Frame, otherwise its nearest Frame ancestor, which is
		// null when no Frame encloses it.
		this ((parent instanceof Frame ? 
			        (Frame) parent : 
						(Frame) SwingUtilities.getAncestorOfClass (Frame.class, parent)), 
					    true, title, message );
		// Runs after this(...) because initForm has already set the final size, so the centring
		// uses the real dimensions.
		setLocationRelativeTo (parent);
	}
	public DlgMobileMessage (Component parent, final String title, final JPanel responsePanel)
	{
		this ((parent instanceof Frame ? 
			        (Frame) parent : 
						(Frame) SwingUtilities.getAncestorOfClass (Frame.class, parent)), 
					    true, title, responsePanel );
		setLocationRelativeTo (parent);
	}

	private DlgMobileMessage (final Frame parent, final boolean modal, final String title, final String message)
	{
		super(parent, modal);
		initForm(title, message, null);
	}

	private DlgMobileMessage (final Frame parent, final boolean modal, final String title, final JPanel responsePanel)
	{
		super(parent, modal);
		initForm(title, null, responsePanel);
	}

	private void initForm (String title, String message, JPanel responsePanel)
	{
		// Height is MOBILE_HEIGHT less 20, so the dialog is 240 by 300 pixels.
		int formHeight = MOBILE_HEIGHT-20;
		// A non-empty message takes priority over a panel; with an empty message and a null panel,
		// pInfo is an empty panel.
		if (message != null && message.length () > 0)
		{
			textMessage = new JTextArea();
			textMessage.setEditable (false);
			textMessage.setLineWrap (true);
			textMessage.setWrapStyleWord (true);
			textMessage.setText (message);
			spMessage = new JScrollPane (textMessage);
			spMessage.setEnabled (false);
			pInfo = new JPanel();
			pInfo.setLayout (new BorderLayout());
			pInfo.add (spMessage, BorderLayout.CENTER);
		}
		else if (responsePanel != null)
		{
			pInfo = responsePanel;
		}
		else
		{
			pInfo = new JPanel();
		}

		btnOK.setText (UIConstants.okButtonText);
		// OK stores true as the result before hiding the dialog.
		btnOK.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						close (true);
					}
				});

		JPanel pBottom = new JPanel ();
		pBottom.setLayout (new FlowLayout (FlowLayout.CENTER, 0, 0));
		pBottom.add (btnOK);

        JPanel pMain = new JPanel();
        pMain.setLayout (new BoxLayout (pMain, BoxLayout.Y_AXIS));
        pMain.add (pInfo);
        // Fixed 11-pixel vertical gap between the content and the button row.
        pMain.add(Box.createRigidArea (new Dimension (0, 11)));
        pMain.add (pBottom, BorderLayout.SOUTH);
		pMain.setBorder (UIConstants.dialogBorder);

		this.getContentPane().setLayout (new BorderLayout());
		this.getContentPane().add (pMain, java.awt.BorderLayout.CENTER);
		// Pressing Enter triggers OK, so it also yields a true result.
		this.getRootPane().setDefaultButton (btnOK);

		setTitle (title);
		setSize (MOBILE_WIDTH, formHeight);
	}

	public boolean showDialog ()
	{
		// For a modal dialog, show() returns only after close hides it, so rc already holds the
		// choice made.
		this.show();
		return rc;
	}

	private void close (boolean rc)
	{
		this.rc = rc;
        // Only hides the window and does not dispose it, so the caller must dispose it, as main
        // does.
        MobileMessageBox_windowClosing ();
	}

    /** Closes the dialog */
    private void MobileMessageBox_windowClosing ()
	{                                              
        setVisible (false); // hide the Dialog
        
    }

public static void main (String[] args)
{
	String msg = "This is a message to display to the operator.";
	Frame parent = new Frame();
	// Demonstrates both constructors in turn. Each show() blocks until that dialog is closed.
	DlgMobileMessage dlg = new DlgMobileMessage (parent, "Error", msg);
	dlg.show();
	dlg.dispose();

	JTextArea textMessage = new JTextArea();
	textMessage.setEditable (false);
	textMessage.setLineWrap (true);
	textMessage.setWrapStyleWord (true);
	textMessage.setText (msg);
	JScrollPane spMessage = new JScrollPane (textMessage);
	JPanel pInfo = new JPanel();
	pInfo.setLayout (new BorderLayout());
	pInfo.add (spMessage, BorderLayout.CENTER);

	dlg = new DlgMobileMessage (parent, "Error", pInfo);
		dlg.show();
		dlg.dispose();

}
	/** Closes the dialog */
	protected void closeDialog() 
	{
        // Any close through this path records false, unlike the OK button.
        close (false);        
	}


}
