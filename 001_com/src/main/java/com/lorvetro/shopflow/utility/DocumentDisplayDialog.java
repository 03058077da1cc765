/*
 * Shows a named document in a modal 800x600 dialog. It embeds a JIEPanel aimed at the given URL
 * when JIEPanel.canUseIECanvas() allows it, and otherwise shows a centered notice. The public
 * constructor delegates to the private one, which builds the form, and then applies the title and
 * URL. The Done button, window closing and closeDialog all dispose the panel, when one was built,
 * before hiding the dialog.
 */
package com.lorvetro.shopflow.utility;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.ie.JIEPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DocumentDisplayDialog extends JBaseDialog
{
    private String documentURL;
    JButton btnDone = new JButton("Done");
    JIEPanel iepanel = null;

    public DocumentDisplayDialog(Component parent, String documentName, String documentURL)
    {
        // Uses parent directly when it is a Frame, else the nearest Frame ancestor found by
        // SwingUtilities, which is null when there is none; the dialog is always modal.
        this((parent instanceof java.awt.Frame ? (java.awt.Frame)parent : (java.awt.Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
        setLocationRelativeTo(parent);
        setTitle(documentName);
        this.documentURL = documentURL;

        // initForm ran inside the delegated constructor before documentURL was assigned, so the
        // panel was built with a null URL and must be pointed at the document here; iepanel stays
        // null when the canvas is unavailable.
        if(iepanel!=null && documentURL != null)
        {
            iepanel.setURL(documentURL);
        }
    }

    private DocumentDisplayDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initForm();
    }

    private void initForm()
    {
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.add(btnDone);
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(bottom, BorderLayout.SOUTH);
        if (JIEPanel.canUseIECanvas())
        {
            iepanel = new JIEPanel(documentURL);
            iepanel.setCanvasVisible(true);
            getContentPane().add(iepanel, BorderLayout.CENTER);
            addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Disposes the panel before hiding; the Done button below does the same, so
                    // both exits leave it disposed.
                    iepanel.dispose();
                    hide();
                }
            });
            btnDone.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    iepanel.dispose();
                    hide();
                }
            });
        }
        else
        {
            JLabel jlabel = new JLabel("The document display dialog is not useable in your environment.");
            jlabel.setHorizontalAlignment(SwingConstants.CENTER);
            getContentPane().add(jlabel, BorderLayout.NORTH);
            // An empty filler panel takes the center so the notice stays at the top.
            getContentPane().add(new JPanel(), BorderLayout.CENTER);
            btnDone.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    hide();
                }
            });
        }
        setSize(800, 600);
    }

    protected void closeDialog()
    {
        // Uses the same test as initForm, because iepanel is only created when that test passes.
        if (JIEPanel.canUseIECanvas())
        {
            iepanel.dispose();
            this.hide();

        }
        else
        {
            this.hide();
        }
    }
}
