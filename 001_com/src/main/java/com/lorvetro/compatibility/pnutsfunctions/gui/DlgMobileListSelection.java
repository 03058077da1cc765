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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Used to select one of a list of items.
 */
public class DlgMobileListSelection extends JBaseDialog 
{
	/**
	 * The constructor.
	 * 
	 * @param parent The parent component.  Used to find the parent frame of the dialog and to center
	 *               the dialog over the parent.
	 * @param title The title of the dialog.  Typically this is related to what is being changed.
	 * @param label The short label of the combo box.  Identifies what the combo box controls.
	 * @param items The list of valid strings to choose from.
	 * @param selected This string determines the current selection in the combo box.  If null, or not in the
	 *                 list, then the first item becomes the selection.
	 */
	public DlgMobileListSelection(Component parent, String title, String label, Object[] items, Object selected)
	{
		// The frame is either the parent itself or its nearest Frame ancestor; if none exists the
		// dialog gets a null owner. Centering uses the original component, not the frame.
		this((parent instanceof Frame)?(Frame)parent:(Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true, title, label, items, selected);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Set when the combo box fires an action and when OK is pressed, so OK returns the item shown
	 * as selected.
	 */
	private String selection = null;
	
    private JLabel lblCombo = new JLabel();
    private JComboBox cmbCombo;
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

	/**
	 * The private constructor.
	 * 
	 * @param parent The parent frame.
	 * @param modal Whether we are modal or not.  Should be true.
	 * @param title The title of the dialog.  Typically this is related to what is being changed.
	 * @param label The short label of the combo box.  Identifies what the combo box controls.
	 * @param items The list of valid strings to choose from.
	 * @param selected This string determines the current selection in the combo box.  If null, or not in the
	 *                 list, then the first item becomes the selection.
	 */
	private DlgMobileListSelection(Frame parent, boolean modal, String title, String label, Object[]items, Object selected)
	{
		super(parent,modal);
		initForm(title,label,items,selected);
	}

	/**
	 * Shows the dialog modally.
	 * 
	 * @return A string representing the selected item.
	 */
	public String showDialog()
	{
		// Blocks until the dialog is hidden because the dialog is built modal; the selection is
		// read only after that.
		this.show();
		return selection;
	}
	
	private void close(boolean ok)
	{
		// Cancel, the window close box and closeDialog discard any selection the user made, so
		// callers see null.
		if(!ok)
		{
			selection = null;
		}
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
	 * @param label The short label of the combo box.  Identifies what the combo box controls.
	 * @param items The list of valid strings to choose from.
	 * @param selected This string determines the current selection in the combo box.  If null, or not in the
	 *                 list, then the first item becomes the selection.
	 */
	protected void initForm(String title, String label, Object[] items, Object selected)
	{
		// Items are shown as given; an empty array leaves the combo empty and the selection null.
		cmbCombo = new JComboBox(items);
		// A null or unknown value leaves the combo on its default, normally the first item.
		cmbCombo.setSelectedItem(selected);

		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent e)
		  {
			  selection = (String)cmbCombo.getSelectedItem();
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
		
		cmbCombo.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			// The cast assumes every item is a String; other item types throw ClassCastException
			// here.
			selection = (String)cmbCombo.getSelectedItem();
		  }
		});
		
		JPanel pCombo = new JPanel();
		pCombo.setLayout(new BorderLayout());
		lblCombo.setText(label);
		pCombo.add(lblCombo, BorderLayout.BEFORE_LINE_BEGINS);
		pCombo.add(cmbCombo, BorderLayout.AFTER_LAST_LINE);
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0,11));
		panel.add(pCombo, BorderLayout.NORTH);		
		panel.add(pBottom, BorderLayout.SOUTH);
		
		panel.setBorder(UIConstants.mobileBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel,   BorderLayout.CENTER);
		
		// Enter presses OK, which keeps whatever selection the combo last reported.
		getRootPane().setDefaultButton(btnOK);

		this.setTitle(title);
		this.setVisible(false);
		this.setSize(FormEnvironment.MOBILE_WIDTH, 150);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window hides it and clears the selection, like Cancel.
				close(false);
			}
		});
	}

	protected void closeDialog()
	{
	  close(false);
	}

	/**
	 * Used for testing the dialog.
	 * 
	 * @param args Ignored.
	 */
	public static void main(String[] args)
	{
		String[] l = new String[3];
		l[0] = "Item 1";
		l[1] = "Item 2";
		l[2] = "Item 3";
		
		String label = "Select Something";
		String title = "Selection Dialog";
		
		Frame parent = new Frame();
		// Uses the private constructor directly, so no centering over the parent is done.
		DlgMobileListSelection dlg = new DlgMobileListSelection(parent,true, title, label, l, l[1]);
		dlg.showDialog();
		dlg.dispose();
	}
}
