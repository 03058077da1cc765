/*
 * Lets the user pick two items to compare and opens a modal comparison window for them. An
 * EventSheetChooserControl over the default server's event sheet manager is shown in an OK/Cancel
 * option pane, and on OK its left and right picks go to showDiff. Two EventSheetHolders open an
 * EventSheetDiff and two lists open a ListDiff; a single holder against a list is first wrapped in
 * a one-element list. The panel that was shown is returned after its dialog closes, or null on
 * Cancel or when the picks fit none of these cases.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.EventSheetHolder;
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

public class EventSheetSelection {

    public static JPanel showEventSheetSelectionDialog(final Component parent) {
        final ChooserControl cc = new EventSheetChooserControl(ServerImpl.getDefaultServer().getEventSheetManager());
        // The option pane's dialog can be found only once the chooser is inside it. The search is
        // deferred with invokeLater so it runs after the option pane has set up that dialog, which
        // is then made resizable.
        cc.addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(final AncestorEvent event) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        final JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, cc);
                        if(dlg != null) {
                            dlg.setResizable(true);
                        }
                    }
                });
            }

            @Override
            public void ancestorMoved(final AncestorEvent event) {
            }

            @Override
            public void ancestorRemoved(final AncestorEvent event) {
            }
        });
        // With both the options and the initial value null, the option pane shows its standard OK
        // and Cancel buttons.
        int result =
            JOptionPane.showOptionDialog(parent, cc, "EventSheet Compare Selection Dialog", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, null, null);
        if(result == JOptionPane.OK_OPTION) {
            return showDiff(parent, cc.getLeft(), cc.getRight());
        }
        return null;
    }

    protected static JPanel showDiff(final Component parent, Object left, Object right) {
        // A single holder against a list is wrapped in a one-element Vector so that the list
        // comparison handles it. For example, three items on the left against one holder on the
        // right become a three-against-one ListDiff.
        if(left instanceof List && right instanceof EventSheetHolder) {
            final List l = new Vector(1);
            l.add(right);
            right = l;
        }
        else if(left instanceof EventSheetHolder && right instanceof List) {
            final List l = new Vector(1);
            l.add(left);
            left = l;
        }
        if(left instanceof EventSheetHolder && right instanceof EventSheetHolder) {
            // The wait cursor covers only building the panel, which decodes both sheets and
            // expands the whole tree.
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final EventSheetDiff esd = new EventSheetDiff((EventSheetHolder)left, (EventSheetHolder)right);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The dialog is modal, so show returns only after it is closed, and the panel is
            // returned afterwards.
            createDialog(parent, "EventSheet Comparison", esd).show();
            return esd;
        }
        else if(left instanceof List && right instanceof List) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final ListDiff ld = new ListDiff((List)left, (List)right);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            createDialog(parent, "List Comparison", ld).show();
            return ld;
        }
        return null;
    }

    /**
     * Builds a modal dialog owned by the parent's frame, with the panel above a centered OK button
     * that hides and disposes it.
     */
    private static JDialog createDialog(final Component parent, final String title, final JPanel panel) {
        final Frame f = (Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent));
        final JDialog jd = new JDialog(f, title, true);
        jd.setResizable(true);
        final JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
        final JButton btn = new JButton(UIConstants.okButtonText);
        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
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
        // Centers the packed dialog on the screen and clamps at 0 when it is larger than the
        // screen. For example, a 900 by 600 dialog on a 1920 by 1080 screen lands at (510, 240).
        int x = (ss.width - cs.width) / 2;
        int y = (ss.height - cs.height) / 2;
        x = (x < 0) ? 0 : x;
        y = (y < 0) ? 0 : y;
        jd.setLocation(x, y);
        return jd;
    }

}
