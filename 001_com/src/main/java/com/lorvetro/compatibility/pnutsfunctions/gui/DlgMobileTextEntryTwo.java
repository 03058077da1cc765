package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Allows the user to edit one or two fields.
 */
public class DlgMobileTextEntryTwo extends JBaseDialog 
{
	/**
	 * The constructor.
	 * 
	 * @param parent The parent component.  Used to find the parent frame of the dialog and to center
	 *               the dialog over the parent.
	 * @param title The title of the dialog.  Typically this is related to what is being changed.
	 * @param data An array of one to four items providing the label and data for each field.  If only
	 *             one entry is needed then the four items repersent label1, default1, ignored, ignored.
	 *             For two entries label1, default1, label2, default2 are accepted.
	 */
	public DlgMobileTextEntryTwo(Component parent, String title, String[] data)
	{
		// The owner is the parent or its nearest Frame ancestor, and null when none exists; the
		// dialog is centered over the original component.
		this((parent instanceof Frame)?(Frame)parent:(Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true, title, data);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Stays false unless OK is pressed, so the close box and Cancel both report false.
	 */
	boolean rc = false;
	
    private JLabel label1 = new JLabel();
    private JLabel label2 = new JLabel();
    private JTextField ed1 = new JTextField();
    private JTextField ed2 = new JTextField();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

	/**
	 * The private constructor.
	 * 
	 * @param parent The parent frame.
	 * @param modal Whether we are modal or not.  Should be true.
	 * @param title The title of the dialog.  Typically this is related to what is being changed.
	 * @param data An array of one to four items providing the label and data for each field.  If only
	 *             one entry is needed then the four items repersent label1, default1, ignored, ignored.
	 *             For two entries label1, default1, label2, default2 are accepted.
	 */
	private DlgMobileTextEntryTwo(Frame parent, boolean modal, String title, String[] data)
	{
		super(parent,modal);
		initForm(title,data);
	}
	
	/**
	 * Returns the current values.
	 * 
	 * @return An array of two values.  Field one is stored in the first location index, and the second
	 *         field is stored in the second location index.  If the second field is blank or hidden,
	 *         then it is also blank.
	 */
	public String[] getResult()
	{
		// Text is returned even after Cancel; callers must check showDialog's result before using
		// it.
		return new String[] {ed1.getText(), ed2.getText() };
	}

	/**
	 * Shows the dialog modally.
	 * 
	 * @return true if the ok button was pressed or false otherwise.
	 */
	public boolean showDialog()
	{
		this.show();
		return rc;
	}
	
	private void close(boolean rc)
	{
		this.rc = rc;
		Dlg_windowClosing();
	}

	private void Dlg_windowClosing()
	{
		this.setVisible(false);
	}

	/**
	 * Setup/build the complete form.
	 * 
	 * @param title The title of the dialog.  Typically this is related to what is being changed.
	 * @param data An array of one to four items providing the label and data for each field.  If only
	 *             one entry is needed then the four items repersent label1, default1, ignored, ignored.
	 *             For two entries label1, default1, label2, default2 are accepted.
	 */
	protected void initForm(String title, String[] data)
	{
		// At least two entries are required; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		label1.setText(data[0]);
		ed1.setText(data[1]);
	
		// A length of 3 passes this test but has no default for field two and throws on data[3];
		// lengths above 4 ignore the extra entries.
		if(data.length > 2)
		{
			label2.setText(data[2]);
			ed2.setText(data[3]);		
		}
		
		btnOK.setEnabled(true);
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
			  close(true);
		  }
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
		    close(false);
		  }
		});
		
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(label1, BorderLayout.NORTH);
		p1.add(ed1, BorderLayout.SOUTH);
		
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(label2, BorderLayout.NORTH);
		p2.add(ed2, BorderLayout.SOUTH);
		// With fewer than three entries the second field is hidden but still present, so getResult
		// returns an empty second value.
		if(data.length < 3)
		{
			p2.setVisible(false);
		}

		JPanel pEntry = new JPanel();
		pEntry.setLayout(new BoxLayout(pEntry, BoxLayout.Y_AXIS));
		pEntry.add(p1);
		// The 11 pixel gap stays even when the second panel is hidden.
		pEntry.add(Box.createRigidArea(new Dimension(0,11)));
		pEntry.add(p2);
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0,11));
		panel.add(pEntry, BorderLayout.NORTH);		
		panel.add(pBottom, BorderLayout.SOUTH);
		
		panel.setBorder(UIConstants.mobileBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel,   BorderLayout.CENTER);
		
		getRootPane().setDefaultButton(btnOK);

		this.setTitle(title);
		this.setVisible(false);
		// The height is 175 for two fields and 125 for one.
		if(data.length > 2)
		{
			this.setSize(FormEnvironment.MOBILE_WIDTH, 175);
		}
		else
		{
			this.setSize(FormEnvironment.MOBILE_WIDTH, 125);
		}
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
	  close(false);
	}

	/**
	 * Used to test the dialog.
	 * 
	 * @param args Ignored.
	 */
	public static void main(String[] args)
	{
		Frame parent = new Frame();

		String title = "Enter Some Text";
		String[] data = new String[4];
		data[0] = "Label1";
		data[1] = "default text 1";
		data[2] = "Label2";
		data[3] = "default text 2";
		
		DlgMobileTextEntryTwo dlg = new DlgMobileTextEntryTwo(parent, title, data);
		// Calls show directly, so the OK or Cancel result is ignored here.
		dlg.show();
		String[] result = dlg.getResult();
		dlg.dispose();
		
		data = new String[2];
		data[0] = "Label1";
		data[1] = "default text 1";

		dlg = new DlgMobileTextEntryTwo(parent, title, data);
		dlg.show();
		result = dlg.getResult();
		dlg.dispose();
	}
}
