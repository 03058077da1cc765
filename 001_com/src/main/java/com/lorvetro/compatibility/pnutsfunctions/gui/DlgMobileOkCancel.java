package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Poses a question to the user and expects them to answer ok or cancel.
 */
public class DlgMobileOkCancel extends JBaseDialog 
{
	/**
	 * The constructor.
	 * 
	 * @param parent The parent component.  Used to find the parent frame of the dialog and to center
	 *               the dialog over the parent.
	 * @param msg The message to be displayed.
	 * @param caption The title for the dialog.
	 * @param option Indicates the dialog only has an ok button or an ok and cancel button.  Use the
	 *               OK_OPTION or OK_CANCEL_OPTION constants.
	 */
	public DlgMobileOkCancel(Component parent, String msg, String caption, int option)
	{
		// The owner is the parent or its nearest Frame ancestor, and null if neither exists; the
		// dialog is centered over the original component.
		this((parent instanceof Frame)?(Frame)parent:(Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true, msg, caption, option);
		setLocationRelativeTo(parent);
	}
	
    public static final int OK_OPTION        = 0;
    public static final int OK_CANCEL_OPTION = 1;
	
    public static final int OK      = 2;
    public static final int CANCEL  = 3;
	
	/**
	 * Starts as CANCEL so that dismissing the window by its close box, which only hides the
	 * dialog, reports CANCEL.
	 */
	int answer = CANCEL; // default is cancel

	private JTextArea message = new JTextArea();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();

	/**
	 * The private constructor.
	 * 
	 * @param parent The parent frame.
	 * @param modal Whether we are modal or not.  Should be true.
	 * @param msg The message to be displayed.
	 * @param caption The title for the dialog.
	 * @param option Indicates the dialog only has an ok button or an ok and cancel button.  Use the
	 *               OK_OPTION or OK_CANCEL_OPTION constants.
	 */
	private DlgMobileOkCancel(Frame parent, boolean modal, String msg, String caption, int option)
	{
		super(parent,modal);
		initForm(msg,caption,option);
	}

	/**
	 * Shows the dialog modally.
	 * 
	 * @return Indicates whether the answer was ok or cancel.
	 */
	public int showDialog()
	{
		// Returns only once the modal dialog has been hidden by a button or the close box.
		this.show();
		return answer;
	}
	
	private void close(int value)
	{
		answer = value;
		Dlg_windowClosing();
	}

	private void Dlg_windowClosing()
	{
		this.setVisible(false);
	}

	/**
	 * Setup/build the complete form.
	 * 
	 * @param msg The message to be displayed.
	 * @param title The title for the dialog.
	 * @param option Indicates the dialog only has an ok button or an ok and cancel button.  Use the
	 *               OK_OPTION or OK_CANCEL_OPTION constants.
	 */
	protected void initForm(String msg, String title, int option)
	{
		message.setText(msg);
		message.setEditable(false);
		message.setLineWrap(true);
		message.setWrapStyleWord(true);
		// Not focusable, so the focus and the Enter key stay with the buttons.
		message.setFocusable(false);
		// A null background lets the text area take its parent's color so it reads as a label
		// rather than an input.
		message.setBackground(null);
		
		btnOk.setText(UIConstants.okButtonText);
		btnOk.setMnemonic(UIConstants.okButtonMnemonic);
		btnOk.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
			  close(OK);
		  }
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
		    close(CANCEL);
		  }
		});
		
		JPanel pTop = new JPanel();
		pTop.setLayout(new BorderLayout());
		pTop.add(message, BorderLayout.CENTER);
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		pBottom.add(btnOk);
		pBottom.add(btnCancel);
		
		// Any value other than OK_OPTION keeps Cancel visible, so unknown options behave like
		// OK_CANCEL_OPTION.
		if(option == OK_OPTION)
		{
			btnCancel.setVisible(false); // hide the cancel button
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0,11));
		panel.add(pTop, BorderLayout.NORTH);		
		panel.add(pBottom, BorderLayout.SOUTH);
		
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		
		// Enter always answers OK, even when Cancel is shown.
		getRootPane().setDefaultButton(btnOk);

		this.setTitle(title);
		this.setVisible(false);
		this.setSize(FormEnvironment.MOBILE_WIDTH, 150);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				Dlg_windowClosing();
			}
		});
	}

	protected void closeDialog()
	{
	  close(CANCEL);
	}

	/**
	 * Used for testing the dialog.
	 * 
	 * @param args Ignored.
	 */
	public static void main(String[] args)
	{
		Frame parent = new Frame();
		String caption = "A message";
		String message = "This is a message that needs acknowledgement and you can do it.";
		DlgMobileOkCancel dlg = new DlgMobileOkCancel(parent, message, caption, OK_OPTION);
		// The answer is read only to exercise the return path; it is not checked.
		int answer = dlg.showDialog();
		dlg.dispose();
		dlg = new DlgMobileOkCancel(parent, message, caption, OK_CANCEL_OPTION);
		answer = dlg.showDialog();
		dlg.dispose();
	}
}
