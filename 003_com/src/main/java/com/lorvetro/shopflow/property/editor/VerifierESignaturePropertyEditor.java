/*
 * Edits a verifier electronic signature definition. It shows the signature's reason as a label,
 * with an ellipsis button that opens a signature dialog and a clear button that marks the
 * definition deleted. Every change goes through setValue, which works out the label text and then
 * refreshes the clear button. The dialog edits a copy, and the clear button stores a copy with
 * modification flag 3, which this editor treats as deleted. The ellipsis button first restores a
 * deleted definition's flag on the stored object itself.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class VerifierESignaturePropertyEditor extends EditorSupport implements ActionListener
{
	private JButton addButton;
	private JButton delButton;
	private JPanel buttonPanel; 
	private SmartEditLabel label = new SmartEditLabel();
	/**
	 * Reset to false on every setValue; becomes true only for a definition with a positive key
	 * that is not flagged 3.
	 */
	private boolean hasVerifier;
	public VerifierESignaturePropertyEditor()
	{
		super();
		buttonPanel = new JPanel();
		buttonPanel.setLayout( new BorderLayout() );
		addButton = new JButton( UIConstants.ellipsisButtonText );
		delButton = new JButton( UIConstants.clearButtonText );
		addButton.setMargin( BUTTON_MARGIN );
		addButton.addActionListener( this );
		
		delButton.setMargin( BUTTON_MARGIN );
		// Replaces the value with a flagged copy rather than flagging the current object, so the
		// label blanks and this button disables through setValue.
		delButton.addActionListener( new ActionListener(){
			@Override
			public void actionPerformed( ActionEvent e ){
				VerifierESigDefinition eSigVerifier = (VerifierESigDefinition)getValue();
				if( eSigVerifier != null && checkDel() ) 
				{					
					VerifierESigDefinition eSigVerifierCopy = eSigVerifier.copy();							
					eSigVerifierCopy.setModificationFlag( (short)3 ); // mark as deleted
				    setValue( eSigVerifierCopy );
				}
			}
		});

		buttonPanel.add( addButton, BorderLayout.WEST );
		buttonPanel.add( delButton, BorderLayout.EAST );

		panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		panel.add( label, BorderLayout.CENTER );
		panel.add( buttonPanel, BorderLayout.EAST );

		// Sets the clear button's starting enabled state from whatever value is set at this point.
		checkDeletedButton();
	}

	public void setFont( Font font )
	{
		addButton.setFont( font );
		delButton.setFont( font );
		buttonPanel.setFont( font );
		label.setFont( font );
		panel.setFont( font );
	}
	/**
	 * Loads the delete prompt from the message object, fills its {0} placeholder with "second
	 * signature", and returns true only when the user confirms.
	 */
	private boolean checkDel()
	{
		boolean delFlag = false;	
		int sureDel=0;
		DsMessages dsm = null;		
	    try
	    {
	        dsm = (DsMessages)getServer().getMessagesManager().getObject( "PlantOperationsErrorMessage" );
	    }
	    catch( MESException e )
	    {		           
	    	EventLog.logException(e, this, "VerifierESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
	    } 
	    String promptMessage = "";
	    String[] args = new String[1];
		args[0] = "second signature";
		promptMessage = dsm.getValue( "8112" );
		if( promptMessage!=null )
			promptMessage=MessageFormat.format(promptMessage,args);
		// OK_OPTION and YES_OPTION are both 0, so pressing OK passes the check below.
		sureDel = JOptionPane.showConfirmDialog(panel,promptMessage,"Confirm Delete",JOptionPane.OK_CANCEL_OPTION);	
		if(  sureDel == JOptionPane.YES_OPTION )	
			delFlag = true;
		return delFlag;
	}
	/**
	 * The label text comes from one of three sources: an entry in a local message pack, the plain
	 * reason, or nothing for a definition flagged 3.
	 */
	public void setValue( Object value )
	{
		super.setValue( value ); // value is an ESignatureDefinition

		this.hasVerifier = false;

		if( value != null )
		{
			String text = "";
			ESignatureDefinition eSigVerifier = ( (ESignatureDefinition)value );
			if( eSigVerifier != null )
			{
				if( eSigVerifier.getModificationFlag() != 3 )
				{
					// With a positive pack number and a non-empty reason message ID, the text
					// comes from that pack; otherwise it is getReason().
					if( eSigVerifier.getLocalMessagePack() > 0 )
					{
						if( eSigVerifier.getReasonMessageID() != null && !eSigVerifier.getReasonMessageID().equals( "" ) )
						{
							try
							{
								DsMessages localDsMessages = (DsMessages)getServer().getMessagesManager().getObject( eSigVerifier.getLocalMessagePack() );
								if( localDsMessages != null )
								{
									// Appending "" turns the message ID into the lookup key; text
									// stays empty if the pack is null or the lookup throws.
									text = localDsMessages.getValue( eSigVerifier.getReasonMessageID() + "" );
								}
							}
							catch( MESException e )
							{
								EventLog.logException( e, this, "VerifierESignaturePropertyEditor::setValue()" );
							}
						}
						else
							text = eSigVerifier.getReason();
					}
					else
						text = eSigVerifier.getReason();
				}
				if( eSigVerifier.getKey() > 0 && eSigVerifier.getModificationFlag() != 3 )
					hasVerifier = true;
			}
			label.setText( text );
		}
		else
		{
			label.setText( "" );
		}

		// Run after every value change so the clear button follows the current deletion flag.
		checkDeletedButton();
	}

	private void checkDeletedButton()
	{
		ESignatureDefinition eSigVerifier = ( (ESignatureDefinition)getValue() );

		if( eSigVerifier != null && eSigVerifier.getModificationFlag() != 3 )
			delButton.setEnabled( true );
		else
			delButton.setEnabled( false );
	}

	/**
	 * A deleted definition is restored in place before the dialog opens: flag 2 if it already has
	 * a key, 0 otherwise. The result replaces the value only when the dialog is confirmed.
	 */
	public void actionPerformed( ActionEvent evt )
	{
		Object obj = evt.getSource();

		VerifierESigDefinition eSigVerifier = (VerifierESigDefinition)getValue();

		if( eSigVerifier != null && eSigVerifier.getModificationFlag() == 3 )
		{
			if( eSigVerifier.getKey() > 0 ) // signature definition already exists, so set to modified
				eSigVerifier.setModificationFlag( (short)2 );
			else
				eSigVerifier.setModificationFlag( (short)0 );
		}

		// Only addButton registers this listener, so a JButton source here is the ellipsis button.
		if( obj instanceof JButton )
		{
			VerifierESigDefinition eSigVerifierCopy = eSigVerifier != null ? eSigVerifier.copy() : null;

			DlgElectronicSignature dlg;
			dlg = new DlgElectronicSignature( panel, eSigVerifierCopy, VerifierESigDefinition.VERIFIERTYPE, this.getServer() );

			if( dlg.showDialog() )
				setValue( dlg.getResult() );

			dlg.dispose();
		}
	}

	/**
	 * Values 0 to 4 pick the label's border. Any other value leaves the border unchanged but is
	 * still passed to the label and stored.
	 */
	public void setBorderStyle( int value )
	{
		JLabel jtext = label;
		switch( value )
		{
		case 0:
			jtext.setBorder( UIConstants.noneBorder );
			break;

		case 1:
			jtext.setBorder( UIConstants.singleBorder );
			break;

		case 2:
			jtext.setBorder( UIConstants.fixed3dBorder );
			break;

		case 3:
			jtext.setBorder( UIConstants.raised3dBorder );
			break;
		case 4:
			jtext.setBorder( new RoundBorder( editRoundBorderSize, editRoundBorderColor ) );
			break;
		default:
			break;
		}

		label.setBorderStyle( value );
		this.borderStyle = value;
	}
	
}
