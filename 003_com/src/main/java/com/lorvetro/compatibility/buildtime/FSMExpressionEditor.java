/*
 * Modal dialog for editing an expression string, either in a plain JTextArea or in a ScriptEditor
 * with its toolbar and info panel hidden. Callers construct it with the starting text and call
 * showDialog, which blocks until OK or Cancel hides the dialog and then returns the edited text,
 * or null after Cancel.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class FSMExpressionEditor extends JBaseDialog implements ActionListener {

    private JButton okBt, cancelBt;
    private String content;
    private JTextArea textarea;
    private ScriptEditor scriptEditor;
    
    public FSMExpressionEditor(Frame owner, String data, boolean useScriptEditor) {
	super(owner, "Expresion Editor", true);
	setSize(400, 300);
	setLocationRelativeTo(owner);

	getContentPane().setLayout(new BorderLayout());
	if (useScriptEditor)
	{
	    scriptEditor = new ScriptEditor();
	    scriptEditor.setToolbarVisible(false);
	    scriptEditor.setInfoVisible(false);
	    scriptEditor.getCurrentTextPane().setCaret(new DefaultCaret());

	    scriptEditor.setScript(data, null, null);
	    getContentPane().add(scriptEditor, BorderLayout.CENTER);
	}
	else
	{
	    textarea = new JTextArea(data);
	    textarea.setLineWrap(false);
	    textarea.setMargin(new Insets(5, 5, 5, 5));
	    textarea.setColumns(40);
	    getContentPane().add(new JScrollPane(textarea), BorderLayout.CENTER);
	}
	
	
	okBt = new JButton();
	okBt.setText(UIConstants.okButtonText);
	okBt.setMnemonic(UIConstants.okButtonMnemonic);
	okBt.addActionListener(this);

	cancelBt = new JButton();
	cancelBt.setText(UIConstants.cancelButtonText);
	cancelBt.setMnemonic(UIConstants.cancelButtonMnemonic);
	cancelBt.addActionListener(this);

	JPanel btPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	btPanel.add(okBt);
	btPanel.add(cancelBt);

	getContentPane().add(btPanel, BorderLayout.SOUTH);

	
    }

    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource().equals(okBt)) 
	{
	    // Only one of the two widgets exists: textarea is set only when the constructor was called
	    // with useScriptEditor false.
	    if (textarea != null)
	    {
		content = textarea.getText();
	    }
	    else
	    {
		content = scriptEditor.getScript();
	    }
	} 
	else
	    content = null;

	// Hiding the modal dialog lets the setVisible(true) call in showDialog return.
	setVisible(false);
    }

    public String showDialog() {
	// Blocks here because the dialog is modal; content is whatever the button handler stored.
	setVisible(true);
	return content;
    }

    protected void closeDialog() {
	// Closing this way leaves content untouched, so showDialog returns the last stored value,
	// which is null if no button was pressed.
	setVisible(false);
    }
}
