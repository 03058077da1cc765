/*
 * Shows a document in a modal 800x600 dialog, using an embedded IE panel when
 * JIEPanel.canUseIECanvas() allows it and a notice label otherwise. The public constructor finds
 * the owning Frame, builds the layout through initForm, then passes the URL to the panel. When the
 * canvas is in use, the Done button, window closing and closeDialog all dispose the panel before
 * hiding.
 */
package com.lorvetro.shopflow.utility;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.ie.JIEPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * DocumentDisplayDialog is a class that enables documents to be viewed.
 * This is only supported in IE so far.
 */

public class DocumentDisplayDialog extends JBaseDialog
{
	JButton btnDone = new JButton("Done");

	/**
	 * Stays null when the IE canvas is unavailable, so the constructor checks it before loading a
	 * URL.
	 */
	JIEPanel iepanel = null;

	private String documentURL;

	public DocumentDisplayDialog( Component comp, String sDocumentName, String sDocumentURL ) {

		// Uses comp itself if it is a Frame, or else its nearest Frame ancestor; the owner is null
		// when neither exists.
		this( ( comp instanceof Frame ? (Frame) comp : (Frame) SwingUtilities.getAncestorOfClass(
						Frame.class, comp ) ), true );
		setLocationRelativeTo( comp );
		setTitle( sDocumentName );
		documentURL = sDocumentURL;
		// The URL is set here rather than in initForm, because initForm runs inside this(...)
		// before documentURL is assigned, so the panel is created with a null URL.
		if( iepanel != null && documentURL != null )
			iepanel.setURL( documentURL );
	}

	private DocumentDisplayDialog( Frame frame, boolean modal )
	{
		super( frame, modal );
		initForm();
	}

	private void initForm()
	{
		JPanel panNorth = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		panNorth.add( btnDone );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( panNorth, BorderLayout.SOUTH );

		// test if we can use a IE Canvas. If so use it- otherwise don't allow the display
		// of the ActiveX Canvas

		if( com.lorvetro.shopflow.swing.ie.JIEPanel.canUseIECanvas() )
		{
			iepanel = new com.lorvetro.shopflow.swing.ie.JIEPanel( documentURL );
			iepanel.setCanvasVisible( true );
			getContentPane().add( iepanel, BorderLayout.CENTER );
			addWindowListener( new WindowAdapter() {
				@Override
				public void windowClosing( WindowEvent e )
				{
					// Dispose the panel before hiding so that its canvas is released on every
					// close path, whether by window or by Done.
					iepanel.dispose();
					hide();
				}
			} );

			btnDone.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent ae )
				{
					iepanel.dispose();
					hide();
				}
			} );

		}
		else
		{
			JLabel jlabel = new JLabel( "The document display dialog is not useable in your environment." );
			jlabel.setHorizontalAlignment( SwingConstants.CENTER );
			getContentPane().add( jlabel , BorderLayout.NORTH );
			getContentPane().add( new JPanel(), BorderLayout.CENTER );
			
			btnDone.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent ae )
				{
					hide();
				}
			} );
		}
		
		setSize( 800, 600 );
	}

	@Override
    protected void closeDialog()
	// Performs the escape sequence if the user presses the close button
	{
		if( JIEPanel.canUseIECanvas() )
		{
			iepanel.dispose();
			hide();
		}
		else
			hide();
	}
}
