package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.DeAnzaForm;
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
 * This is a desktop utility that asks for two sets of DeAnzaForm instances and then
 * displays the differences.
 */
public class FormsSelection {

  /**
   * Displays the dialog with a selection of forms to compare.
   * <p>
   * The dialog will be a model pop up.
   *
   * @param parent
   *            the parent of the dialog or null if not to have a parent
   * @return the panel containing the differenced or null if cancel was
   *         selected
   */
	public static JPanel showFormSelectionDialog(Component parent) {
		// The chooser is built against the default server's form manager, so the lists it offers
		// come only from that server.
		final ChooserControl cc = new FormChooserControl(ServerImpl.getDefaultServer().getFormManager()	);
		cc.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				// Deferred because the enclosing JDialog created by JOptionPane may not be
				// reachable until the component has finished being added.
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
		// Blocks until the user closes the dialog; closing with the window control returns
		// CLOSED_OPTION and is treated like cancel.
		int result = JOptionPane.showOptionDialog(parent, cc, "Form Compare Selection Dialog", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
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
   * <li>List(DeAnzaForm) - gives a list of changed forms that if clicked on will give a form comparison</li>
   * <li>DeAnzaForm - gives the UI of a form comparison</li>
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
		// A single form against a list is wrapped in a one-element list so the pair can be handled
		// as a list comparison.
		if (left instanceof List && right instanceof DeAnzaForm) {
			List list = new Vector(1);
			list.add(right);
			right = list;
		} else if (left instanceof DeAnzaForm && right instanceof List) {
			List list = new Vector(1);
			list.add(left);
			left = list;
		}
		// Only two forms, or two lists after wrapping, are compared; any other mix returns null
		// without showing anything.
		if (left instanceof DeAnzaForm && right instanceof DeAnzaForm) {
			// The wait cursor covers only building the diff panel, not the modal dialog that
			// follows, which blocks until OK is pressed.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			FormDiff fd = new FormDiff((DeAnzaForm) left, (DeAnzaForm) right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			createDialog(parent, "Form Comparison", fd).show();
			return fd;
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
		// The owner frame may be null when parent has no Frame ancestor; the dialog is then
		// unowned.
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
		// Centres on the screen, not on the parent. Example: screen 1280 wide, dialog 800 wide
		// gives x = 240.
		int x = (ss.width - cs.width)/2;
		int y = (ss.height - cs.height)/2;
		// A dialog larger than the screen gives a negative offset, clamped to zero so the top-left
		// corner stays visible.
		x = x < 0 ? 0 : x;
		y = y < 0 ? 0 : y;
		jd.setLocation(x, y);
		return jd;
	}

}
