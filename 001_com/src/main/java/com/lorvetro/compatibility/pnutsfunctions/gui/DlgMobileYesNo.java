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
 * Poses a question to the user and expects them to answer yes, no or cancel.
 * Different question types are supported.
 */
public class DlgMobileYesNo extends JBaseDialog 
{
	/**
	 * Constructor.
	 * 
	 * @param parent The parent component.  Used to find the parent frame of the dialog and to center
	 *               the dialog over the parent.
	 * @param msg The question.
	 * @param title Caption to put on the dialog or frame.
	 * @param option Indicates the type of options that will be displayed.  Use either the YES_NO_OPTION
	 *               or YES_NO_CANCEL_OPTION constant.
	 */
	public DlgMobileYesNo(Component parent, String msg, String title, int option)
	{
		// The owner is the parent or its nearest Frame ancestor, and null if there is none; the
		// dialog is centered over the original component.
		this((parent instanceof Frame)?(Frame)parent:(Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true, msg, title, option);
		setLocationRelativeTo(parent);
	}
	
    public static final int YES_NO_OPTION        = 0;
    public static final int YES_NO_CANCEL_OPTION = 1;
	
    public static final int YES     = 2;
    public static final int NO      = 3;
    public static final int CANCEL  = 4;
	
	/**
	 * The close box only hides the dialog, so it reports NO rather than CANCEL, even when Cancel
	 * is shown.
	 */
	int answer = NO; // default is no

	private JTextArea question = new JTextArea();
    private JButton btnYes = new JButton();
    private JButton btnNo = new JButton();
    private JButton btnCancel = new JButton();

	/**
	 * Implementation of constructor.  Builds the form.
	 * 
	 * @param parent The frame that we attach to.
	 * @param modal Indicates if we are modal or not.  Should be true.
	 * @param msg The question.
	 * @param caption Caption to put on the dialog or frame.
	 * @param option Indicates the type of options that will be displayed.  Use either the YES_NO_OPTION
	 *               or YES_NO_CANCEL_OPTION constant.
	 */
	private DlgMobileYesNo(Frame parent, boolean modal, String msg, String caption, int option)
	{
		super(parent,modal);
		initForm(msg,caption,option);
	}

	/**
	 * Shows the dialog modally.
	 * 
	 * @return Indicates which option the user selected.
	 */
	public int showDialog()
	{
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
	 * Builds the dialog.
	 * 
	 * @param msg The question.
	 * @param title Caption to put on the dialog or frame.
	 * @param option Indicates the type of options that will be displayed.  Use either the YES_NO_OPTION
	 *               or YES_NO_CANCEL_OPTION constant.
	 */
	protected void initForm(String msg, String title, int option)
	{
		question.setText(msg);
		question.setEditable(false);
		question.setLineWrap(true);
		question.setWrapStyleWord(true);
		question.setFocusable(false);
		// A null background makes the text area blend with its parent.
		question.setBackground(null);
		
		btnYes.setText(UIConstants.yesButtonText);
		btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
		btnYes.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
			  close(YES);
		  }
		});

		btnNo.setText(UIConstants.noButtonText);
		btnNo.setMnemonic(UIConstants.noButtonMnemonic);
		btnNo.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
		    close(NO);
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
		pTop.add(question, BorderLayout.CENTER);
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		pBottom.add(btnYes);
		pBottom.add(btnNo);
		pBottom.add(btnCancel);
		
		// Any option other than YES_NO_OPTION shows Cancel.
		if(option == YES_NO_OPTION)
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
		
		// Enter answers YES.
		getRootPane().setDefaultButton(btnYes);

		this.setTitle(title);
		this.setVisible(false);
		this.setSize(FormEnvironment.MOBILE_WIDTH, 175);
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
	  // closeDialog reports CANCEL even when only Yes and No are shown.
	  close(CANCEL);
	}

	/**
	 * Used to test the dialog.
	 * 
	 * @param args Ignored.
	 */
	public static void main(String[] args)
	{
		Frame parent = new Frame();
		String title = "Answer my question";
		String question = "This is a question that needs answering, and only you know the answer.";
		DlgMobileYesNo dlg = new DlgMobileYesNo(parent, question, title, YES_NO_OPTION);
		int answer = dlg.showDialog();
		dlg.dispose();
		dlg = new DlgMobileYesNo(parent, question, title, YES_NO_CANCEL_OPTION);
		answer = dlg.showDialog();
		dlg.dispose();
	}
}
