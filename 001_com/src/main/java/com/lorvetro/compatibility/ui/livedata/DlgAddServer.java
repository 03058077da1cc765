package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDPath;
import com.lorvetro.livedata.FTSecurityContext;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Dialog for selecting a live data server path</p>
 */
public class DlgAddServer extends JBaseDialog
{

	/**
	 * Constructor for a server dialog that accepts the starting path and
	 * the security context for the request
	 * @param parent The parent component
	 * @param path The fully-qualified path to use as the root of the tree, or null for the root
	 * @param securityContext The security context for the request
	 * @throws Exception Thrown if a problem occurred
	 */
	public DlgAddServer(Component parent, String path, FTSecurityContext securityContext)
		throws Exception
	{
		// The nearest enclosing Frame becomes the owner when the given parent is not itself a
		// Frame.
		this((parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
		try
		{
			// The lookup below can block, so the wait cursor is shown and restored in finally even
			// when the lookup fails; parent must not be null.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			FTLDPath fp = path != null ? FTLDPath.getFromPath(securityContext, path) : FTLDPath.getRoot(securityContext);
			// Only the root is fetched here; children load lazily when the tree first asks for
			// them.
			tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(fp)));
		}
		catch (Exception x)
		{
			// Wraps any failure, so callers see a plain Exception whose cause holds the original
			// error.
			throw new Exception(x);
		}
		finally
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private DlgAddServer(Frame parent, boolean modal)
	{
		super(parent, modal);
		initForm();
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
		setLocationRelativeTo(parent);
	}

	/**
	 * <p>Returns the selected tree node</p>
	 * @return The full path to the selected node, or null if it has no live data
	 */
	public String getResult() throws FTException
	{
		// A selected node without live data, or no selection, yields null even when OK was
		// pressed.
		Object o = tree.getLastSelectedPathComponent();
		o = o instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) o).getUserObject() : null;
		return o instanceof FTLDPath && ((FTLDPath) o).hasLiveData() ? ((FTLDPath) o).getPath() : null;
	}

	/**
	 * <p>Displays the dialog to the user</p>
	 * @return true if the user presses the OK button, false otherwise
	 */
	public boolean showDialog()
	{
		show();
		return rc;
	}

	boolean rc = false;

	/**
	 * <p>Closes the dialog, indicating success or cancellation</p>
	 * @param rc true to indicate successful completion of the dialog, false otherwise
	 */
	private void close(boolean rc)
	{
		this.rc = rc;
		_windowClosing();
	}

	/**
	 * <p>Handles a user response to close the dialog</p>
	 */
	private void _windowClosing()
	{
		setVisible(false);
	}

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTree tree = new JTree();

	private void initForm()
	{
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				close(true);
			}
		});
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				close(false);
			}
		});

		((DefaultTreeCellRenderer) tree.getCellRenderer()).setOpenIcon(null);
		((DefaultTreeCellRenderer) tree.getCellRenderer()).setClosedIcon(null);
		((DefaultTreeCellRenderer) tree.getCellRenderer()).setLeafIcon(null);
		// Single selection keeps getResult unambiguous, since it reads only the last selected
		// node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
		pRight.add(btnOK);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 0));
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
		panel.add(pRight, BorderLayout.EAST);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getRootPane().setDefaultButton(btnOK);

		setTitle("Select Server");
		setVisible(false);
		setSize(485, 300);
		addWindowListener(new WindowAdapter()
		{
			@Override
            public void windowClosing(WindowEvent e)
			{
				_windowClosing();
			}
		});
	}

	/**
	 * <p><code>DefaultMutableTreeNode</code> subclass that retrieves its
	 * children only when needed</p>
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode
	{
		/**
		 * <p>Sole constructor, which accepts an instance of
		 * {@link FTLDPath FTLDPath}</p>
		 * @param object A qualified path
		 */
		TreeNodeAdapter(Object object)
		{
			super(object);
		}

		/**
		 * <p>Loads children of the {@link FTLDPath FTLDPath}
		 * on demand</p>
		 */
		private void init()
		{
			// Runs once per node; children stays non-null afterwards, so a failed load is not
			// retried and leaves the node empty.
			if (children == null)
			{
				children = new Vector();
				FTLDPath object = (FTLDPath) getUserObject();
				// This is the dialog's cursor, reached through the enclosing instance, not a node
				// property.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					for (Iterator e = object.getSubKeys(); e.hasNext();)
					{
						// Each sub key becomes its own lazy node, so expanding one level never
						// fetches deeper levels.
						add(new TreeNodeAdapter(e.next()));
					}
				}
				catch (Throwable e)
				{
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * <p>Returns the number of children for this node, loading first if
		 * necessary</p>
		 * @return The number of children for this node
		 */
		@Override
        public int getChildCount()
		{
			// JTree calls this to decide whether to draw an expand handle, which is what triggers
			// the load.
			if (children == null) init();
			return super.getChildCount();
		}

		/**
		 * <p>Returns the specified child of this node, loading first if
		 * necessary</p>
		 * @param index The index of the child to return
		 * @return the specified child of this node
		 */
		@Override
        public TreeNode getChildAt(int index)
		{
			if (children == null) init();
			return super.getChildAt(index);
		}

		/**
		 * <p>Returns the label for the user object</p>
		 * @return The label for the user object
		 */
		@Override
        public String toString()
		{
			Object o = getUserObject();
			if (o instanceof FTLDPath)
			{
				String result = o.toString();
				if (result != null)
				{
					// Shows only the last path segment; for "a/b/c" n is 4 and the label is "c",
					// while a trailing slash or no slash falls back to the full string.
					int n = result.lastIndexOf("/") + 1;
					if (n > 0 && n < result.length()) return result.substring(n);
				}
			}
			return super.toString();
		}
	}

	/**
	 * <p>Handles cancellation of the dialog</p>
	 */
	@Override
    protected void closeDialog()
	{
		close(false);
	}
}
