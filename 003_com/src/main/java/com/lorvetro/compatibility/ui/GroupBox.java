package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.ui.event.CContainerEvent;
import com.lorvetro.compatibility.ui.event.CContainerListener;
import com.lorvetro.shopflow.swing.DTitledBorder;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel that groups radio buttons: of the FlatRadioButtons placed in it only one can be checked
 * at a time, and its text is shown as a title in its border.
 */
public class GroupBox extends Panel implements CContainerListener, PropertyChangeListener {

	private final ButtonGroup group = new ButtonGroup();
	private String title = null;

	public GroupBox() {
		super();
		// The box listens to itself, so radio buttons join or leave the group as they are added or
		// removed.
		addContainerListener(this);
		addPropertyChangeListener(this);
		// The default border is a single line, and the title wraps around it.
		setBorderStyle(BorderStyle.FIXED_SINGLE);
	}

	@Override
	public String getBaseName() {
		return "groupBox";
	}

	/**
	 * Unchecks every radio button of the group.
	 */
	public void clearChecks() {
		group.clearSelection();
	}

	public void componentAdded(CContainerEvent e) {
		// Only FlatRadioButtons are grouped. Their native component must be an AbstractButton,
		// because ButtonGroup holds Swing buttons.
		if (e.getChild() instanceof FlatRadioButton)
			group.add((AbstractButton) e.getChild().getNativeComponent());
	}

	public void componentRemoved(CContainerEvent e) {
		if (e.getChild() instanceof FlatRadioButton)
			group.remove((AbstractButton) e.getChild().getNativeComponent());
	}

	@Override
	protected String getText_() {
		return title;
	}

	@Override
	protected void setText_(String value) {
		// A null or empty title removes the titled border and keeps the inner border.
		title = value;
		applyTitle();
	}

	/**
	 * A new border style or round border replaces the panel's border, so the title is put back
	 * around it.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if ("borderStyle".equals(name)) {
			applyTitle();
		} else if ("roundBorderSize".equals(name) || "roundBorderColor".equals(name)) {
			// The round settings are changed in place on the existing RoundBorder; any other
			// border ignores them.
			Border inner = innerBorder();
			if (inner instanceof RoundBorder) {
				((RoundBorder) inner).setRadius(getRoundBorderSize());
				((RoundBorder) inner).setPaint(getRoundBorderColor());
				((JPanel) getNativeComponent()).repaint();
			}
		}
	}

	private Border innerBorder() {
		Border border = ((JPanel) getNativeComponent()).getBorder();
		// The title is unwrapped, so reapplying it never nests one titled border inside another.
		return border instanceof TitledBorder ? ((TitledBorder) border).getBorder() : border;
	}

	private void applyTitle() {
		final JPanel panel = (JPanel) getNativeComponent();
		// The inner border is read before it is replaced, so repeated calls swap the title instead
		// of stacking it.
		Border inner = innerBorder();
		if (title == null || title.length() == 0) {
			panel.setBorder(inner);
		} else {
			// The title follows the panel's font and colour as they change.
			panel.setBorder(new DTitledBorder(inner, title, TitledBorder.LEFT, TitledBorder.TOP) {
				@Override
				public java.awt.Font getTitleFont() {
					return panel.getFont();
				}

				@Override
				public java.awt.Color getTitleColor() {
					return panel.getForeground();
				}
			});
		}
		// The title changes the border insets, so the layout must be redone, not only repainted.
		panel.revalidate();
		panel.repaint();
	}
}
