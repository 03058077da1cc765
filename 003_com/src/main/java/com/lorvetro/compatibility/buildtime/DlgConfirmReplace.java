/*
 * Shows a modal confirmation with the same Yes, Yes to All, No and Cancel buttons as DlgConfirm,
 * plus a No to All button. The caller constructs it with the message and title. showDialog then
 * blocks until a button, closeDialog or the window close control hides the dialog. It returns rc:
 * 0 for Yes, -1 for Yes to All, 1 for No, -2 for No to All and 2 for Cancel. rc starts at 2 and
 * the close control leaves it unchanged, so dismissing the dialog counts as Cancel.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DlgConfirmReplace extends JBaseDialog {
	int rc = 2;
	
	public DlgConfirmReplace(Component parent, String text, String title) {
		// Owner is parent if it is a Frame, else its nearest Frame ancestor, or null if there is
		// none.
		this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		setLocationRelativeTo(parent);
		message.setText(text);
		// Runs after initForm, so this title replaces the default Confirm set there.
		setTitle(title);
	}
	
	private DlgConfirmReplace(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
	}

	public int showDialog() {
		show();
		return rc;
	}

	/**
	 * Stores the code before hiding, because hiding releases the blocked show in showDialog, which
	 * then reads rc.
	 */
	private void close(int rc) {
		this.rc = rc;
        DlgConfirmReplace_windowClosing();
	}

    private void DlgConfirmReplace_windowClosing() {
        setVisible(false);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Form
    ////////////////////////////////////////////////////////////////////////////////
    protected void closeDialog() {
        close(2);
    }

    IconPanel icon = new IconPanel(UIManager.getIcon("OptionPane.questionIcon"));

    /**
     * Paints the look-and-feel question icon at the panel origin, sized to the icon. With no icon,
     * the panel keeps its default size and paints nothing.
     */
    class IconPanel extends JPanel {
    	Icon icon;
    	
    	IconPanel(Icon icon) {
    		this.icon = icon;
    		if (icon != null) {
	    		Dimension d = new Dimension(icon.getIconWidth(), icon.getIconHeight());
	    		setMinimumSize(d);
	    		setPreferredSize(d);
    		}
    	}
    	
		public void paintComponent(Graphics g) {
			if (icon != null)
				icon.paintIcon(this, g, 0, 0);
		}
    }
    
    JTextArea message = new JTextArea();
    JButton btnYes = new JButton();
    JButton btnYesAll = new JButton();
    JButton btnNo = new JButton();
    JButton btnNoAll = new JButton();
    JButton btnCancel = new JButton();
    
    private void initForm() {
		// Styles the read-only, word-wrapping text area like an option-pane message.
		message.setFont(UIManager.getFont("OptionPane.font"));
		message.setBackground(UIManager.getColor("OptionPane.background"));
		message.setForeground(UIManager.getColor("OptionPane.foreground"));
		message.setEditable(false);
        message.setWrapStyleWord(true);
        message.setLineWrap(true);

		btnYes.setText(UIConstants.yesButtonText);
		btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
		btnYes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(0);
			}
		});

        btnYesAll.setText(UIConstants.yesButtonText + " to All");
        btnYesAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(-1);
            }
        });

		btnNo.setText(UIConstants.noButtonText);
		btnNo.setMnemonic(UIConstants.noButtonMnemonic);
        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(1);
            }
        });

        // No to All has no mnemonic, like Yes to All, and its -2 code is the one this dialog adds
        // to the codes DlgConfirm returns.
        btnNoAll.setText(UIConstants.noButtonText + " to All");
        btnNoAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(-2);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(2);
            }
        });

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.X_AXIS));
		pCenter.add(icon);
		pCenter.add(Box.createRigidArea(new Dimension(11, 0)));
		pCenter.add(message);
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnYes);
        pBottom.add(btnYesAll);
		pBottom.add(btnNo);
		pBottom.add(btnNoAll);
		pBottom.add(btnCancel);
        
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 11));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // No is the default button, so pressing Enter answers No.
        getRootPane().setDefaultButton(btnNo);
        
        setTitle("Confirm");

        setVisible(false);
        // Wider than DlgConfirm's 315 pixels, giving the single centred row of five buttons more
        // room.
        setSize(400, 150);

        // The close control only hides the dialog, leaving rc at 2 unless a button set it earlier.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgConfirmReplace_windowClosing();
            }
        });
    }
}
