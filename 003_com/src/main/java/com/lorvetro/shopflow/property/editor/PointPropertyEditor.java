/*
 * Edits a java.awt.Point as two number fields, X and Y, placed side by side in the panel that
 * EditorSupport shows. setValue writes the point's coordinates into the fields, and getValue
 * parses them back into a new Point, so getValue always reflects what is typed. Mouse, key, focus
 * and document listeners given to the editor are attached to both fields. The one focus listener
 * kept in fListener is taken off a field when Right arrow moves focus to the other field, and it
 * is put back after Enter or Tab.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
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

public class PointPropertyEditor extends EditorSupport {

	private SmartTextField xTF = new SmartTextField();
	private SmartTextField yTF;

	public PointPropertyEditor() {
		super();
		xTF.setDocument(new NumberDocument());
		yTF = new SmartTextField();
		yTF.setDocument(new NumberDocument());
		// Children go in the order label, gap, xTF, gap, label, gap, yTF, and
		// getInitialFocusedComponent depends on xTF staying at index 2.
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("X:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(xTF);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(new JLabel("Y:"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(yTF);

		xTF.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
					// Removing the focus listener first means focus leaving this field for yTF is
					// not reported through fListener. It stays off this field until Enter or Tab
					// is pressed here.
					xTF.removeFocusListener(fListener);
					// The focus request runs on a later event-queue turn, after this key event has
					// been handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							yTF.requestFocusInWindow();
						}
					});
				}
				if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB) {
					// The listener is re-added on a later event-queue turn rather than during this
					// key event.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							xTF.addFocusListener(fListener);
						}
					});
				}
			}
		});
		yTF.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
					yTF.removeFocusListener(fListener);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							xTF.requestFocusInWindow();
						}
					});
				}
				if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							yTF.addFocusListener(fListener);
						}
					});
				}
			}
		});
	}

	public void setFont(Font font) {
		xTF.setFont(font);
		yTF.setFont(font);
		panel.setFont(font);
	}

	public void setValue(Object value) {
		super.setValue(value);
		// A null value shows as 0 and 0, and any value that is not a Point throws
		// ClassCastException at the cast.
		if (value == null) {
			xTF.setText("0");
			yTF.setText("0");
		} else {
			Point pt = (Point) value;
			xTF.setText(Integer.toString(pt.x));
			yTF.setText(Integer.toString(pt.y));
		}
	}

	/**
	 * An empty field counts as 0, so "12" and "" give Point(12, 0).
	 */
	public Object getValue() {
		int x = parseTextField(xTF);
		int y = parseTextField(yTF);
		return new Point(x, y);
	}

	private int parseTextField(JTextField textField) {
		int result = 0;
		String xStr = textField.getText();
		if (xStr != null && xStr.length() > 0) {
			// Text that is not an int, or is out of int range, throws NumberFormatException.
			result = Integer.parseInt(xStr);
		}
		return result;
	}

	public void addMouseListener(MouseListener ml) {
		xTF.addMouseListener(ml);
		yTF.addMouseListener(ml);
	}

	public void addKeyListener(KeyListener kl) {
		xTF.addKeyListener(kl);
		yTF.addKeyListener(kl);
	}

	/**
	 * Holds only the latest listener passed to addFocusListener, and the key handlers detach and
	 * reattach that one.
	 */
	private FocusListener fListener;

	public void addFocusListener(FocusListener fl) {
		this.fListener = fl;
		xTF.addFocusListener(fListener);
		yTF.addFocusListener(fListener);
	}

	public void addDocumentListener(DocumentListener dl) {
		xTF.getDocument().addDocumentListener(dl);
		yTF.getDocument().addDocumentListener(dl);
	}

	/**
	 * Styles only the SmartTextField children, which are the two fields. A code outside 0 to 4
	 * keeps the current border, but it is still recorded on the field and in borderStyle.
	 */
	public void setBorderStyle(int value) {
		JPanel innerPanel = panel;
		for (int i = 0; i < innerPanel.getComponentCount(); i++) {
			if (innerPanel.getComponent(i) instanceof SmartTextField) {
				SmartTextField jtext = (SmartTextField) innerPanel.getComponent(i);
				switch (value) {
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
						jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
						break;
				}
				jtext.setBorderStyle(value);
			}
		}
		this.borderStyle = value;
	}

	public void setOpaque(boolean value) {
		super.setOpaque(value);
		// An entry is null if this runs before this class's field initializers have run, for
		// example during the superclass constructor.
		JComponent[] c = new JComponent[]{xTF, yTF};
		for (int i = 0; i < c.length; i++) {
			if (c[i] != null) {
				c[i].setOpaque(value);
			}
		}
	}
	
	@Override
	public JComponent getInitialFocusedComponent() {
		// Index 2 is xTF when the custom editor is the panel built in the constructor.
		return (JComponent)((JComponent)getCustomEditor()).getComponent(2);
	}
	
	public void setNextFocusableComponent(){
		xTF.setNextFocusableComponent(yTF);
	}
	
	@Override
	public JComponent getLastFocusComponent() {
		return yTF;
	}
}
