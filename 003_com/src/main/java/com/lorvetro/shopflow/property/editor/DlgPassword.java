/*
 * Modal dialog that collects a new password typed twice. Each edit in either field fires a
 * document listener that calls doConfirm, and doConfirm enables OK only while the two texts are
 * equal. OK and Cancel store a flag in rc and then hide the dialog. Because the dialog is modal,
 * showDialog blocks in show() until the dialog is hidden and then returns that flag, after which
 * getResult reads the first field. Labels and title come from I18NUtility lookups against the
 * default server, with a UIConstants value passed alongside each key.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *	定义了密码修改对话框 DlgPassword
 **/
public class DlgPassword extends JBaseDialog
{
	/**
	 * Set only by close. It stays at its prior value when the window is closed from its title bar,
	 * since that path hides the dialog without touching it.
	 */
	boolean rc = false;

	private ServerImpl server;

	/**
	 * 创建一个新的DlgPassword实例
	 */
	public DlgPassword(Component parent)
	{
		// The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor.
		// The dialog is always modal.
		this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
				true);
		setLocationRelativeTo(parent);
	}

	private DlgPassword(Frame parent, boolean modal)
	{
		super(parent, modal);
		initForm();
		// Runs after initForm has set the label texts, so both labels are sized from the wider of
		// the two and the fields line up.
		UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]
			{ label1, label2 });
	}

	public String[] getResult()
	{
		// Returns a one-element array holding only the first field's text. The confirmation field
		// is not included.
		return new String[]
			{ new String(edit1.getPassword()) };
	}

	public boolean showDialog()
	{
		// Blocks until close or the window listener hides the dialog, so rc is read only after the
		// user has finished.
		show();
		return rc;
	}

	private void doConfirm()
	{
		String s1 = new String(edit1.getPassword());
		String s2 = new String(edit2.getPassword());
		// Runs again on every insert, removal or attribute change in either field. Two empty
		// fields count as equal.
		btnOK.setEnabled(s1.equals(s2));
	}

	private void close(boolean rc)
	{
		// The flag is set before hiding so that showDialog, which resumes once the dialog hides,
		// returns the new value.
		this.rc = rc;
		DlgPassword_windowClosing();
	}

	private void DlgPassword_windowClosing()
	{
		setVisible(false);
	}

	JLabel label1 = new JLabel();

	JLabel label2 = new JLabel();

	JPasswordField edit1 = new JPasswordField();

	JPasswordField edit2 = new JPasswordField();

	JButton btnOK = new JButton();

	JButton btnCancel = new JButton();

	JPanel pEdit1 = new JPanel();

	JPanel pEdit2 = new JPanel();

	JPanel pTop = new JPanel();

	JPanel pBottom = new JPanel();

	JPanel panel = new JPanel();

	/**
	 *	组件初始化
	 */
	private void initForm()
	{
		label1.setText(I18NUtility.getUILabel(getServer(), "NEW_PASSWORD",UIConstants.newPassword));
		label2.setText(I18NUtility.getUILabel(getServer(), "CONFIRM_PASSWORD",UIConstants.confirmPassword));
		// The texts are cleared before the listeners are added, so no check runs here. OK keeps
		// its default enabled state, which fits the two equal empty fields.
		edit1.setText("");
		edit1.getDocument().addDocumentListener(new DocumentListenerAdapter());
		edit2.setText("");
		edit2.getDocument().addDocumentListener(new DocumentListenerAdapter());
		btnOK.setText(I18NUtility.getUILabel(getServer(), "OK", UIConstants.okButtonText));
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close(true);
			}
		});
		btnCancel.setText(I18NUtility.getUILabel(getServer(), "CANCEL", UIConstants.cancelButtonText));
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close(false);
			}
		});
		pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
		pEdit1.add(label1);
		pEdit1.add(Box.createRigidArea(new Dimension(8, 0)));
		pEdit1.add(edit1);
		pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
		pEdit2.add(label2);
		pEdit2.add(Box.createRigidArea(new Dimension(8, 0)));
		pEdit2.add(edit2);
		pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
		pTop.add(pEdit1);
		pTop.add(Box.createRigidArea(new Dimension(0, 11)));
		pTop.add(pEdit2);
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);
		panel.setLayout(new BorderLayout());
		panel.add(pTop, "North");
		panel.add(pBottom, "South");
		panel.setBorder(UIConstants.dialogBorder);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		// Enter triggers OK, and OK is disabled while the fields differ.
		getRootPane().setDefaultButton(btnOK);
		setTitle(I18NUtility.getUILabel(getServer(), "EP_ENTER_PASSWORD", UIConstants.EP_ENTER_PASSWORD));
		setVisible(false);
		setSize(288, 144);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				DlgPassword_windowClosing();
			}
		});
	}

	/**
	 * OK is enabled only while both password fields match.
	 */
	class DocumentListenerAdapter implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			doConfirm();
		}

		public void removeUpdate(DocumentEvent e)
		{
			doConfirm();
		}

		public void changedUpdate(DocumentEvent e)
		{
			doConfirm();
		}
	}

	public ServerImpl getServer()
	{
			// Returns the default server regardless of what setServer stored. initForm uses this
			// for every label lookup.
			return ServerImpl.getDefaultServer();
	}

	public void setServer(ServerImpl server)
	{
		this.server = server;
	}

	protected void closeDialog()
	{
		// Reports cancel: rc becomes false and the dialog hides.
		close(false);
	}
}
