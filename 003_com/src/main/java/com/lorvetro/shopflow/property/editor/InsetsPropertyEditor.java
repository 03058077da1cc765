/*
 * Edits an Insets value as four digit-only text fields labelled Top, Left, Bottom and Right, laid
 * out in one row. The value does not track typing: setValue writes the four numbers into the
 * fields, and getValue builds a new Insets from whatever the fields hold. Mouse, key, focus and
 * document listeners added to the editor are forwarded to all four fields, so callers can treat
 * the row as one component. The focus listener is also remembered. The Right arrow key detaches it
 * from a field while focus moves to the next field, and Enter or Tab attaches it again.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

/**
 * An Insets editor.
 */
public class InsetsPropertyEditor extends EditorSupport {

	private SmartTextField topTF;
	private SmartTextField leftTF;
	private SmartTextField bottomTF;
	private SmartTextField rightTF;
	/**
	 * Holds the last listener given to addFocusListener and is null until then; AWT ignores null
	 * in add and remove, so the key handlers' calls have no effect before it is set.
	 */
	private FocusListener fListener;
	

	public InsetsPropertyEditor() {

		topTF = new SmartTextField();
		topTF.setDocument(new NumberDocument());
		leftTF = new SmartTextField();
		leftTF.setDocument(new NumberDocument());
		bottomTF = new SmartTextField();
		bottomTF.setDocument(new NumberDocument());
		rightTF = new SmartTextField();
		rightTF.setDocument(new NumberDocument());

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(new JLabel("Top:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(topTF);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(new JLabel("Left:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(leftTF);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(new JLabel("Bottom:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(bottomTF);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(new JLabel("Right:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(rightTF);

		// Right arrow removes the shared focus listener from this field, so moving to the next
		// field is not reported to that listener; focus is requested later on the event queue,
		// after the current key event is handled. The cycle runs top, left, bottom, right and back
		// to top.
		topTF.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						topTF.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									leftTF.requestFocusInWindow();

								}
							});
					}
					// Enter or Tab re-attaches the listener, also deferred, so the change takes
					// effect after this key event has finished.
					if (event.getKeyCode() == KeyEvent.VK_ENTER ||
						event.getKeyCode() == KeyEvent.VK_TAB) {
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									topTF.addFocusListener(fListener);
								}
							});
					}
				}
			});

		leftTF.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						leftTF.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									bottomTF.requestFocusInWindow();
								}
							});
					}
					if (event.getKeyCode() == KeyEvent.VK_ENTER ||
						event.getKeyCode() == KeyEvent.VK_TAB) {
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									leftTF.addFocusListener(fListener);
								}
							});
					}							
				}
			});

		bottomTF.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						bottomTF.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									rightTF.requestFocusInWindow();
								}
							});
					}
					if (event.getKeyCode() == KeyEvent.VK_ENTER ||
						event.getKeyCode() == KeyEvent.VK_TAB) {
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									bottomTF.addFocusListener(fListener);
								}
							});
					}							
				}
			});

		rightTF.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					// From the right field, the Right arrow wraps focus back to the top field.
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						rightTF.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									topTF.requestFocusInWindow();

								}
							});
					}
					if (event.getKeyCode() == KeyEvent.VK_ENTER ||
						event.getKeyCode() == KeyEvent.VK_TAB) {
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									rightTF.addFocusListener(fListener);
								}
							});
					}							
				}
			});

	}

	@Override
	public void setFont(Font font) {	
		topTF.setFont(font);
		leftTF.setFont(font);
		bottomTF.setFont(font);
		rightTF.setFont(font);
		panel.setFont(font);
	}
	
	/**
	 * Set the property value (a Insets).
	 */
	public void setValue(Object value) {
		super.setValue(value);
		
		// value must be a non-null Insets; each field gets the plain decimal form, so Insets(3, 0,
		// 7, 2) puts 3, 0, 7 and 2 into top, left, bottom and right.
		Insets insets = (Insets)value;
		topTF.setText(Integer.toString(insets.top));
		leftTF.setText(Integer.toString(insets.left));
		bottomTF.setText(Integer.toString(insets.bottom));
		rightTF.setText(Integer.toString(insets.right));
	}

	public Object getValue() {
		// A field that is empty or only blank counts as 0, so fields holding 3, nothing, 7 and 2
		// give Insets(3, 0, 7, 2); any other text goes to Integer.parseInt as typed.
		int top = Integer.parseInt((topTF.getText().trim().length() == 0) ?
								   "0" : topTF.getText());
		int left = Integer.parseInt((leftTF.getText().trim().length() == 0) ?
									"0" : leftTF.getText());
		int bottom = Integer.parseInt((bottomTF.getText().trim().length() == 0) ?
									  "0" : bottomTF.getText());
		int right = Integer.parseInt((rightTF.getText().trim().length() == 0) ?
									 "0" : rightTF.getText());
		
		return new Insets(top, left, bottom, right);
	}
	
	@Override
	public void addMouseListener(MouseListener ml) {
		topTF.addMouseListener(ml);
		bottomTF.addMouseListener(ml);
		leftTF.addMouseListener(ml);
		rightTF.addMouseListener(ml);
	}
	
	@Override
	public void addKeyListener(KeyListener kl) {
		topTF.addKeyListener(kl);
		bottomTF.addKeyListener(kl);
		leftTF.addKeyListener(kl);
		rightTF.addKeyListener(kl);
	}
	
	@Override
	public void addFocusListener(FocusListener fl) {
		// Only the most recent listener is kept for the arrow, Enter and Tab handling, though
		// every listener passed in stays registered on the fields.
		fListener = fl;
		topTF.addFocusListener(fl);
		bottomTF.addFocusListener(fl);
		leftTF.addFocusListener(fl);
		rightTF.addFocusListener(fl);
	}
	
	@Override
	public void addDocumentListener(DocumentListener dl) {
		topTF.getDocument().addDocumentListener(dl);
		bottomTF.getDocument().addDocumentListener(dl);
		leftTF.getDocument().addDocumentListener(dl);
		rightTF.getDocument().addDocumentListener(dl);
	}
	
	public void setBorderStyle(int borderStyle) {
		JPanel innerPanel = panel;
		// Labels and rigid areas are skipped; the four fields get the border for codes 0 to 4, and
		// any other code leaves their borders unchanged but is still passed to them and stored.
		for (int i=0;i<innerPanel.getComponentCount();i++) {
			if (innerPanel.getComponent(i) instanceof JTextField) {
				SmartTextField jtext = (SmartTextField)innerPanel.getComponent(i);
				switch(borderStyle) {
				case 0:
					jtext.setBorder(UIConstants.noneBorder);
					break;
				case 1:
					jtext.setBorder(UIConstants.singleBorder);
					break;
				case 2:
					jtext.setBorder(UIConstants.fixed3dBorder); 
					break;
				case 3:
					jtext.setBorder(UIConstants.raised3dBorder); 
					break;
				case 4:
					jtext.setBorder(new RoundBorder(editRoundBorderSize,editRoundBorderColor)); 
				}
				jtext.setBorderStyle(borderStyle);
			} 
		}
		this.borderStyle = borderStyle;
	}		
	
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		
		JComponent[] c = {topTF,leftTF,bottomTF,rightTF};
		for (int i=0;i<c.length;i++) {
			if (c[i]!=null) {
				c[i].setOpaque(opaque);
			}
		}
	}
	
	public JComponent getInitialFocusedComponent() {
		// In the panel built by the constructor, child 0 is the Top label, child 1 a rigid area
		// and child 2 topTF, so this returns the top field.
		return (JComponent)((JComponent)getCustomEditor()).getComponent(2);
	}
	
	public void setNextFocusableComponent() {
		// Chains top, left, bottom and right in order; rightTF gets no successor and is the field
		// that getLastFocusComponent reports.
		topTF.setNextFocusableComponent(leftTF);
		leftTF.setNextFocusableComponent(bottomTF);
		bottomTF.setNextFocusableComponent(rightTF);
	}
	
	public JComponent getLastFocusComponent() {
		return rightTF;
	}
	
}
