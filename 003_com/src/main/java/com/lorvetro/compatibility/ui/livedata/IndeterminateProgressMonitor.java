package com.lorvetro.compatibility.ui.livedata;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Shows the progress of a task of unknown length: if the task is still running after the given
 * delay, a dialog with a moving bar, a note and a Cancel button appears. The methods may be called
 * from the task's own thread; the task asks isCanceled to know whether to stop.
 */
public class IndeterminateProgressMonitor {

	private final Component parent;
	private final Object message;
	private final JLabel noteLabel;
	private final JProgressBar bar = new JProgressBar();
	private final Timer popupTimer;
	private JDialog dialog;
	/**
	 * Volatile because these flags are written on one thread and read on the other.
	 */
	private volatile boolean canceled;
	private volatile boolean closed;

	public IndeterminateProgressMonitor(Component parent, Object message, String note, long millisToPopup) {
		this.parent = parent;
		this.message = message;
		// A blank note becomes a single space so the label keeps the height of one line and the
		// dialog does not grow when a note arrives.
		this.noteLabel = new JLabel(note == null || note.length() == 0 ? " " : note);
		bar.setIndeterminate(true);
		bar.setStringPainted(true);
		// With an empty string the bar shows no percentage until setProgress gives a count.
		bar.setString("");
		// Negative delays become 0 and delays above Integer.MAX_VALUE are capped, since Timer
		// takes an int. The timer fires once, on the event dispatch thread.
		popupTimer = new Timer((int) Math.min(Integer.MAX_VALUE, Math.max(0, millisToPopup)), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show();
			}
		});
		popupTimer.setRepeats(false);
		popupTimer.start();
	}

	/**
	 * Runs on the event dispatch thread. Does nothing if close came first or the dialog is already
	 * up.
	 */
	private void show() {
		if (closed || dialog != null)
			return;
		Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		// A Window parent owns the dialog itself, instead of the window that getWindowAncestor
		// would return for it.
		if (parent instanceof Window)
			owner = (Window) parent;
		dialog = new JDialog(owner, UIManager.getString("ProgressMonitor.progressText"));
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(String.valueOf(message)), BorderLayout.NORTH);
		JPanel center = new JPanel(new BorderLayout(0, 4));
		center.add(noteLabel, BorderLayout.NORTH);
		center.add(bar, BorderLayout.CENTER);
		panel.add(center, BorderLayout.CENTER);
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				close();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(cancel);
		panel.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(panel);
		// The title bar's close button does nothing, so only Cancel sets canceled.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		// At least 300 pixels wide.
		dialog.setSize(Math.max(300, dialog.getWidth()), dialog.getHeight());
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/** The text shown under the message, e.g. what the task is working on. */
	public void setNote(final String note) {
		// Swing components are changed only on the event dispatch thread, so any thread may call
		// this.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				noteLabel.setText(note == null || note.length() == 0 ? " " : note);
			}
		});
	}

	/** Shows how much has been done so far, as a count on the bar. */
	public void setProgress(final int progress) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bar.setString(Integer.toString(progress));
			}
		});
	}

	/** Whether the user pressed Cancel. */
	public boolean isCanceled() {
		return canceled;
	}

	/** Ends the monitor: the dialog goes, or never comes. */
	public void close() {
		// Set at once rather than in the queued runnable, so a timer firing before that runnable
		// runs sees it and shows nothing.
		closed = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				popupTimer.stop();
				if (dialog != null) {
					dialog.dispose();
					dialog = null;
				}
			}
		});
	}
}
