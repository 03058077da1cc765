/*
 * Provides a panel that starts hidden and non-opaque and points the user back to one current
 * dialog set through setDialog. While the panel is visible, activating its owner window brings
 * that dialog to the front, and a click on the panel beeps and does the same. When the owner is a
 * dialog, hiding that owner also hides and forgets the current dialog.
 */
package com.lorvetro.compatibility.pnuts;

import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class GlassDialogPane 
	extends JPanel 
{
	private JDialog glassForDialog = null;
	private JFrame glassForFrame = null; 
	private JDialog currentDialog; 
	
	public GlassDialogPane(JFrame frame) {
		glassForFrame = frame; 
		frame.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				if (isVisible())
					activateDialog();
			}
		});
		initialize();
	}

	public GlassDialogPane(JDialog dialog) {
		glassForDialog = dialog;
		initialize();
		
		dialog.addComponentListener(new ComponentAdapter() {
		
			public void componentHidden(ComponentEvent e) {
				if (isVisible()) 
					closeDialog();
			}	
		}); 
		
		dialog.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				if (isVisible())
					activateDialog();
			}
		});
	}	

	private void activateDialog() {
		if (currentDialog != null) {
			currentDialog.toFront();
		}
	}
	
	/**
	 * Clearing the reference makes later activations and clicks do nothing until setDialog is
	 * called again.
	 */
	private void closeDialog() {
		if (currentDialog != null) {
			currentDialog.setVisible(false);
			currentDialog = null;
		}
	}
	
	/**
	 * Both constructors run this, so every pane starts hidden and transparent whichever owner it
	 * has.
	 */
	private void initialize() {
		setOpaque(false);

		MouseInputAdapter adapter = new MouseInputAdapter() {
			public void mouseClicked(MouseEvent e) {
				Toolkit.getDefaultToolkit().beep();
				activateDialog();
			}
		};
		addMouseListener(adapter);
		addMouseMotionListener(adapter);
		setVisible(false);
	}
	
	public void setDialog(JDialog jd) {
		this.currentDialog = jd;	
	}

	public JDialog getDialog() {
		return currentDialog;	
	}


}
