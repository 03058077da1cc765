/*
 * Shows a modal dialog, 240 pixels wide and 300 high, holding either wrapped read-only text or a
 * panel from the caller, above a centred OK button. The public constructors find the owning Frame
 * and centre the dialog on the parent. The private constructors build the contents in initForm.
 * showDialog blocks while the dialog is visible, then returns true only if OK closed it; closing
 * through closeDialog gives false.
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
	 * Written by close and read by showDialog once the modal show() returns.
	 */
	boolean rc = false;
	private JTextArea textMessage = null;
	private JScrollPane spMessage = null;
	private JButton btnOK = new JButton();
	private JPanel pInfo = null;

	public DlgMobileMessage( Component parent, String title, String message ) 
	{
		// The parent can be a Frame or any component inside one; with no Frame ancestor the owner
		// is null.
		this( parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass( Frame.class, parent ), true, title, message );
		// Centring has to follow the this(...) call, because that call must be the first
		// statement.
		setLocationRelativeTo( parent );
	}

	public DlgMobileMessage( Component parent, String title, JPanel content )
	{
		this( parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass( Frame.class, parent ), true, title, content );
		setLocationRelativeTo( parent );
	}

	private DlgMobileMessage( Frame parent, boolean modal, String title, String message )
	{
		super( parent, modal );
		initForm( title, message, null );
	}

	private DlgMobileMessage( Frame parent, boolean modal, String title, JPanel content )
	{
		super( parent, modal );
		initForm( title, null, content );
	}

	private void initForm( String title, String message, JPanel responsePanel )
	{
		// This height, not MOBILE_HEIGHT, is the one passed to setSize below.
		int formHeight = 300;

		// Text takes precedence over a panel. If the message is empty and the panel is null, pInfo
		// is an empty panel.
		if( message != null && message.length() > 0 )
		{
			textMessage = new JTextArea();
			textMessage.setEditable( false );
			textMessage.setLineWrap( true );
			textMessage.setWrapStyleWord( true );

			textMessage.setText( message );

			spMessage = new JScrollPane( textMessage );
			spMessage.setEnabled( false );

			pInfo = new JPanel();
			pInfo.setLayout( new BorderLayout() );
			pInfo.add( spMessage, BorderLayout.CENTER );
		}
		else if( responsePanel != null )
		{
			pInfo = responsePanel;
		}
		else
		{
			pInfo = new JPanel();
		}

		btnOK.setText( UIConstants.okButtonText );
		btnOK.addActionListener( new ActionListener()
		{ public void actionPerformed( ActionEvent e ) { close( true ); } } );

		JPanel pBottom = new JPanel();
		pBottom.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
		pBottom.add( btnOK );

		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

		panel.add( pInfo );
		panel.add( Box.createRigidArea( new Dimension( 0, 11 ) ) );
		// BoxLayout ignores the SOUTH constraint, so pBottom simply stacks below the 11-pixel gap.
		panel.add( pBottom, BorderLayout.SOUTH );

		panel.setBorder( UIConstants.dialogBorder );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( panel, BorderLayout.CENTER );

		// set default button
		getRootPane().setDefaultButton( btnOK );

		setTitle( title );

		setSize( MOBILE_WIDTH, formHeight );
	}

	/**
	 * Because the dialog is modal, show() returns only after close hides it, so rc already holds
	 * the outcome.
	 */
	public boolean showDialog()
	{
		show();
		return rc;
	}

	private void close( boolean rc )
	{
		this.rc = rc;
		MobileMessageBox_windowClosing();
	}

	private void MobileMessageBox_windowClosing()
	{
		setVisible( false );
	}

	/**
	 * Shows the text constructor, then the panel constructor with equivalent content.
	 */
	public static void main( String args[] )
	{
		String msg = "This is a message to display to the operator.";

		Frame parent = new Frame();

		DlgMobileMessage dlg = new DlgMobileMessage( parent, "Error", msg );
		dlg.show();
		dlg.dispose();

		JTextArea textMessage = new JTextArea();
		textMessage.setEditable( false );
		textMessage.setLineWrap( true );
		textMessage.setWrapStyleWord( true );

		textMessage.setText( msg );

		JScrollPane spMessage = new JScrollPane( textMessage );

		JPanel pInfo = new JPanel();
		pInfo.setLayout( new BorderLayout() );
		pInfo.add( spMessage, BorderLayout.CENTER );

		dlg = new DlgMobileMessage( parent, "Error", pInfo );
		dlg.show();
		dlg.dispose();
	}

	/**
	 * A close that does not come from the OK button records false.
	 */
	protected void closeDialog()
	{
		close( false );
	}

}
