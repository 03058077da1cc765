package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This is a desktop utility that asks for two sets of Subroutine instances and then
 * displays the differences.
 */
public class SubroutinesSelection {

  /**
   * Displays the dialog with a selection of subroutines to compare.
   * <p>
   * The dialog will be a model pop up.
   *
   * @param parent
   *            the parent of the dialog or null if not to have a parent
   * @return the panel containing the differenced or null if cancel was
   *         selected
   */
	public static JPanel showSubroutineSelectionDialog(Component parent) {
		// The chooser uses the default server's subroutine manager, so only its subroutines and
		// revisions are offered.
		final ChooserControl cc = new SubroutineChooserControl(ServerImpl.getDefaultServer().getSubroutineManager());
		cc.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				// Deferred because the JDialog that JOptionPane wraps around the chooser may not
				// be reachable until the component has been added.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Component parent = SwingUtilities.getAncestorOfClass(JDialog.class, cc);
						if (parent != null) {
							JDialog dlg = (JDialog) parent;
							// JOptionPane dialogs are not resizable by default; this lets the user
							// enlarge the chooser.
							dlg.setResizable(true);
						}
					}
				});
			}
			public void ancestorMoved(AncestorEvent event) {
			}
			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		// Blocks until closed; closing the window returns CLOSED_OPTION and is treated like
		// cancel.
		int result = JOptionPane.showOptionDialog(parent, cc, "Subroutine Compare Selection Dialog", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		if (result == JOptionPane.OK_OPTION) {
			return showDiff(parent, cc.getLeft(), cc.getRight());
		}
		return null;

	}

  /**
   * Shows a diferencing dialog for the two types of values.
   *
   * What is displayed is not interpreted by this function but rather it is a recommendation. The objects may vary
   * by user interface support, ability to handle big data and interface by the diffing panel. Recognized types are:
   * <ul>
   * <li>List(Subroutine) - gives a list of changed subroutines that if clicked on will give a subroutine comparison</li>
   * <li>Subroutine - gives the UI of a subroutine comparison</li>
   * </ul>
   *
   * @param left
   *            the left side
   * @param right
   *            the right side
   * @param parent
   *            the parent component
   * @return the panel containing the differenced
   */
	protected static JPanel showDiff(Component parent, Object left, Object right) {
		// A single subroutine against a list is wrapped in a one-element list so it goes through
		// the list comparison.
		if (left instanceof List && right instanceof Subroutine) {
			List list = new Vector(1);
			list.add(right);
			right = list;
		} else if (left instanceof Subroutine && right instanceof List) {
			List list = new Vector(1);
			list.add(left);
			left = list;
		}
		// Any other combination of types returns null and shows nothing.
		if (left instanceof Subroutine && right instanceof Subroutine) {
			// The wait cursor covers only building the panel, not the modal dialog, which blocks
			// until OK is pressed.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			SubroutineDiff sd = new SubroutineDiff((Subroutine) left, (Subroutine) right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			createDialog(parent, "Subroutine Comparison", sd).show();
			return sd;
		} else if (left instanceof List && right instanceof List) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ListDiff ld = new ListDiff((List) left, (List) right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			createDialog(parent, "List Comparison", ld).show();
			return ld;
		}
		return null;
	}

	private static JDialog createDialog(Component parent, String title, JPanel panel) {
		// The owner frame is null when parent has no Frame ancestor, leaving the dialog unowned.
		Frame f = (Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent));
		final JDialog jd = new JDialog(f, title, true);
		jd.setResizable(true);
		final JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton btn = new JButton(UIConstants.okButtonText);
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jd.setVisible(false);
				jd.dispose();
			}
		});
		bp.add(btn);
		jd.getContentPane().setLayout(new BorderLayout());
		jd.getContentPane().add(panel, BorderLayout.CENTER);
		jd.getContentPane().add(bp, BorderLayout.SOUTH);
		jd.pack();
		jd.validate();
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension cs = jd.getSize();
		// Centres on the screen. Example: screen 1024 high, dialog 550 high gives y = 237.
		int x = (ss.width - cs.width)/2;
		int y = (ss.height - cs.height)/2;
		// Negative offsets from a dialog larger than the screen are clamped so the top-left corner
		// stays visible.
		x = x < 0 ? 0 : x;
		y = y < 0 ? 0 : y;
		jd.setLocation(x, y);
		return jd;
	}

}
