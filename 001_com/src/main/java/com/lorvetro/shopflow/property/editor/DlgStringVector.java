/*
 * Modal dialog for editing a Vector of strings as lines of text in a text area. The public
 * constructor fills the area from the vector, one line per element. showDialog blocks in show()
 * until OK, Cancel or closeDialog hides the window, then returns whether OK was pressed. getResult
 * parses the current text back into a new Vector, and the rc flag is the state shared between the
 * button handlers and showDialog.
 */
package com.lorvetro.shopflow.property.editor;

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
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class DlgStringVector extends JBaseDialog  {

	/**
	 * Starts false and is set only by close, so closing through the window's close box leaves it
	 * unchanged.
	 */
	boolean rc = false;
	
	private static final String LINEFEED = "\n";
	
	private static final String EMPTY = "";
	

	DlgStringVector(Component parent, Vector values) {
		// Uses the parent itself if it is a Frame, otherwise its nearest Frame ancestor, which is
		// null when there is none.
		this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		setLocationRelativeTo(parent);
		
		textArea.setText(fromVector(values));
		
	}
	
	private DlgStringVector(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
	}

	public Vector getResult() {
		return toVector(textArea.getText());
	}
	
	public boolean showDialog() {
		this.show();
		return rc;
	}
	
	/**
	 * Each element, cast to String, is followed by a linefeed, so [a, b] becomes "a\nb\n"; a null
	 * vector gives empty text.
	 */
	private String fromVector(Vector values) {
		StringBuffer result = new StringBuffer();
		if (values != null) {
			ListIterator iterator = values.listIterator();

			while (iterator.hasNext())
				result.append((String) iterator.next() + LINEFEED);
		} 
		return result.toString();
	}

	
	/**
	 * Linefeeds come back as tokens so that blank lines survive. wasToken is true at the start and
	 * after each linefeed, and a linefeed seen while it is true adds an empty element. Tracing
	 * "a\n\nb": a is added, the first linefeed only resets the flag, the second adds "", then b is
	 * added, giving [a, "", b]. A final linefeed adds nothing, so text made by fromVector parses
	 * back to the same strings.
	 */
	private Vector toVector(String value) {
		Vector result = new Vector();
		StringTokenizer st = new StringTokenizer(value, LINEFEED, true);

		boolean wasToken = true;
		while (st.hasMoreTokens()){
			String item = (String) st.nextElement();
			if (LINEFEED.equals(item)) {
				if (wasToken) result.addElement(EMPTY);
				wasToken = true;
			} else {
				wasToken = false;	
				result.addElement(item);
			}
		}
		return result;
	}
	
	/**
	 * The outcome is stored before hiding, so the blocked showDialog call reads it once show
	 * returns.
	 */
	private void close(boolean rc) {
		this.rc = rc;
		DlgStringVector_windowClosing();
	}
	
	private void DlgStringVector_windowClosing() {
		this.setVisible(false);
	}
	
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTextArea textArea = new JTextArea();
	JPanel pButton = new JPanel();
	JPanel panel = new JPanel();
	
	private void initForm() {
		
		// buttons
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		
		// button panel
		pButton.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		pButton.add(btnOK);
		pButton.add(btnCancel);
		
		panel.setLayout(new BorderLayout(0,11));
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		panel.add(pButton,BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		this.getRootPane().setDefaultButton(btnOK);
		
		// dialog
		this.setTitle("Vector");
		this.setVisible(false);
		this.setSize(250,405);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgStringVector_windowClosing();
			}
		});
		
	}


	protected void closeDialog() {
		close(false);
	}
	
	
}
