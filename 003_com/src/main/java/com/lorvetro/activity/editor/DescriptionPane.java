/*
 * Read-only Swing panel that shows an activity description in a text area that wraps and scrolls
 * vertically, with an optional bottom row naming the activity's class. setDesc replaces the whole
 * text, and setupScrollPaneSize sets the preferred size the layout uses for the text area.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivity;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionPane extends JPanel {
	private JTextArea descTextArea;// use text area to support multiline string

	private JScrollPane jscrollpaneDes;// add scroll pane, so that scrollbar will be
								// displayed if necessary

	private JLabel nameLabel;

	public DescriptionPane() {
		super(new BorderLayout());
		descTextArea = new JTextArea();

		jscrollpaneDes = new JScrollPane(descTextArea);

		// Keeps the scroll pane itself out of the focus cycle.
		jscrollpaneDes.setFocusable(false);

		// With no horizontal bar and line wrap turned on, long lines wrap to the available width
		// instead of scrolling sideways.
		jscrollpaneDes
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jscrollpaneDes
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		add(jscrollpaneDes, BorderLayout.CENTER);

		descTextArea.setEditable(false);
		// Non-opaque, so the panel background shows behind the text.
		descTextArea.setOpaque(false);
		descTextArea.setLineWrap(true);
		descTextArea.setWrapStyleWord(true);
	}

	private void displayDescription(String desc) {
		descTextArea.setText(desc);
	}

	public void setDesc(String desc) {
		displayDescription(desc);
	}

	public void setupScrollPaneSize(Dimension dimension) {// changes the preferred
															// size of the
															// scroll pane
		jscrollpaneDes.setPreferredSize(dimension);

	}

	public void addNamePanel(IActivity currentActivity) {
		String name;
		if (currentActivity == null) {
			name = "< Current Activity >";
		} else {
			name = currentActivity.getClass().getName();
			// Keeps only the simple name, so com.a.MyTask becomes MyTask; a name with no dot stays
			// whole because lastIndexOf returns -1.
			name = name.substring(name.lastIndexOf('.') + 1);
		}

		JLabel label = new JLabel("Description for: ");
		nameLabel = new JLabel(name);
		nameLabel.setMinimumSize(new Dimension(0, 0));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(label, BorderLayout.CENTER);
		p.add(Box.createRigidArea(new Dimension(8, 0)));
		p.add(nameLabel, BorderLayout.EAST);

		add(p, BorderLayout.SOUTH);
	}
}
