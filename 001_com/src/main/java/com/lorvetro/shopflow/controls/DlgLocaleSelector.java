package com.lorvetro.shopflow.controls;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for selecting a Locale.
 */
public class DlgLocaleSelector extends JBaseDialog implements MouseListener {

	public static final int RESULT_NONE = 2;
	public static final int RESULT_CANCEL = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULT_IN_PROGRESS = -1;

	private static final String DEFAULTTITLE = "Select a Locale";
	private static final String TEXT_NONE = "<none>";
	private static final String REMOVE_LOCALE = "Remove the Locale from the selected element.";

	private int result = RESULT_IN_PROGRESS;
	private Locale[] langCountryLocales;
	private JButton btnOK = new JButton(UIConstants.okButtonText);
	private JButton btnCancel = new JButton(UIConstants.cancelButtonText);
	private JTree tree = new JTree();
	private JPanel panel = new JPanel();
	private boolean enableDoubleClick = false;

	public DlgLocaleSelector(Component parent, Vector localeVec) {
		this(parent, null, localeVec, false);
	}

	public DlgLocaleSelector(Component parent, Locale selected, Vector localeVec) {
		this(parent, selected, localeVec, false);
	}

	public DlgLocaleSelector(Component parent, Locale selected, Vector localeVec, boolean allowNullAsResult) {
		super(getParentFrame(parent), true);
		// LocaleSupport.localeAry must be filled before initForm builds the tree from
		// langCountryLocales, so this call has to come first.
		initLangCountyLocales(localeVec, allowNullAsResult);
		initForm();
		setLocationRelativeTo(parent);
		// Selection runs after initForm because selectLocale walks rows of the tree model that
		// initForm installs.
		if (selected != null) {
			selectLocale(selected);
		}
		setTitle(DEFAULTTITLE);
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnOK, btnCancel });
	}

	/**
	 * Expands all rows of the tree and selects the row holding the given locale.
	 */
	private void selectLocale(Locale localeToSelect) {
		if (localeToSelect != null) {
			// Rows are expanded first so that every node is reachable by row index in the search
			// loop below.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}

			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath tpath = tree.getPathForRow(i);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();
				// Matching uses Locale.equals, so the locale must match in language, country and
				// variant; if nothing matches, the selection is left unchanged.
				if (localeToSelect.equals(node.getUserObject())) {
					tree.setSelectionPath(tpath);
					return;
				}
			}
		}
	}

	// This method prepares the Array by adding a null object when allowNullAsResult is true.
	private void initLangCountyLocales(Vector localeVec, boolean allowNullAsResult) {

		// 1. Import the list of locales.
		LocaleSupport.setLocales(localeVec);

		// 2. Build the array for the tree from the imported locales, led by null if allowed.
		Vector v = new Vector();
		if (allowNullAsResult) {
			v.add(null);
		}
		// When localeVec is null, setLocales keeps the previous static localeAry, so the tree
		// shows the locales imported by an earlier call.
		for (int i = 0; i < LocaleSupport.localeAry.length; i++)
			v.add(LocaleSupport.localeAry[i]);
		langCountryLocales = Utility.toArray(Locale.class, v);
	}

	/**
	 * Returns the locale that the user selected.
	 */
	public Locale getSelectedLocale() {
		// With the root hidden and single selection, this is at most one locale node, or null when
		// nothing is selected.
		TreeNodeAdapter o = (TreeNodeAdapter) tree.getLastSelectedPathComponent();
		if (o != null && o.getUserObject() instanceof Locale) {
			return (Locale) o.getUserObject();
		} else {
			return null;
		}
	}

	/**
	 * Returns the code for the user's action: RESULT_OK, RESULT_CANCEL or RESULT_IN_PROGRESS.
	 */
	public int getUserAction() {
		// RESULT_NONE is never assigned in this class; the value stays RESULT_IN_PROGRESS until
		// OK, Cancel, a double click or closing the window sets it.
		return result;
	}

	/**
	 * Initializes the GUI and the event listeners.
	 */
	private void initForm() {
		panel.setLayout(new java.awt.BorderLayout(0, 11));
		setVisible(false);
		setSize(318, 515);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the window counts as a cancel, so the selection must be read together
				// with getUserAction.
				result = RESULT_CANCEL;
				dispose();
			}
		});

		tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(false); // hide the artificial root node
		tree.setShowsRootHandles(true); // show the handles on the root nodes
		tree.setCellRenderer(new LocaleTreeCellRenderer());
		tree.addMouseListener(this);

		// Set the labels for the buttons and setup listeners.
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				result = RESULT_OK;
				dispose();
			}
		});

		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				result = RESULT_CANCEL;
				dispose();
			}
		});

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		panel.add(pBottom, BorderLayout.SOUTH);

		// Enter in the dialog triggers OK, which records RESULT_OK with the current selection.
		getRootPane().setDefaultButton(btnOK);

		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
		panel.setBorder(UIConstants.mobileBorder);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Extends DefaultMutableTreeNode. The only difference in this node and the DefaultMutableTreeNode is that: <ul> <li> Has a
	 * root object of "Locales" <li> Sorts its child nodes. <li> This node's toString method returns a
	 * customized Locale string. </ul>
	 * 
	 * @see LocaleTreeCellRenderer
	 */
	private class TreeNodeAdapter extends DefaultMutableTreeNode {
		/**
		 * Constructs this node with the given root object and adds a sorted child node for each of the given locales.
		 */
		TreeNodeAdapter(String rootName, Locale[] locales) {
			super(rootName);
			// The children vector is created here so that Utility.sort below works on the list
			// that add fills.
			children = new Vector(locales.length);
			TreeNodeAdapter treeNodeAdapter = null;
			for (int i = 0; i < locales.length; i++) {
				treeNodeAdapter = new TreeNodeAdapter(locales[i]);
				add(treeNodeAdapter);
			}
			// Sorting uses the children vector directly; the order depends on how Utility.sort
			// compares nodes, which may use their toString labels.
			Utility.sort(children);
		}

		TreeNodeAdapter(Locale[] locales) {
			this("", locales);
		}

		TreeNodeAdapter(Object locale) {
			super(locale);
		}

		/**
		 * Returns the label that is shown by the tree.
		 */
		public String toString() {
			Object ob = getUserObject();
			if (ob == null) {
				return TEXT_NONE;
			} else if (ob instanceof Locale) {
				return LocaleSupport.toString((Locale) ob);
			} else {
				return ob.toString();
			}
		}
	}

	/**
	 * If the component is a Frame then it is returned directly otherwise the first parent instance of type Frame is returned.
	 */
	private static Frame getParentFrame(java.awt.Component comp) {
		if (comp instanceof Frame) {
			return (Frame) comp;
		} else {
			// Returns null when comp has no Frame ancestor or is null, and that null is passed to
			// the dialog constructor as its owner.
			return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp);
		}
	}

	/**
	 * Whether double clicking on one of the objects confirms the selection of that object.
	 */
	public boolean isEnableDoubleClick() {
		return enableDoubleClick;
	}

	/**
	 * Sets whether double clicking on one of the objects confirms the selection of that object.
	 */
	public void setEnableDoubleClick(boolean enableDoubleClick) {
		this.enableDoubleClick = enableDoubleClick;
	}

	/**
	 * LocaleTreeCellRenderer implements TreeCellRenderer Interface. Provides the rendering capabilities of the tree.
	 * 
	 * This assign an image icon and formats the label for each object contained in the tree.
	 * 
	 * @see TreeNodeAdapter
	 */
	private static class LocaleTreeCellRenderer implements TreeCellRenderer {

		/**
		 * Both icons are loaded once per class from resources next to DlgLocaleSelector; a missing
		 * resource fails the class initialization.
		 */
		private static final ImageIcon LOCALE_ICON = new ImageIcon(DlgLocaleSelector.class.getResource("images/locale.gif"));
		private static final ImageIcon LOCALE_ICON_DISABLED = new ImageIcon(DlgLocaleSelector.class
				.getResource("images/locale_disable.gif"));

		/**
		 * One shared default renderer supplies the selection colours and handles every node that
		 * is not a Locale or null node, such as the root.
		 */
		private static final DefaultTreeCellRenderer DEFAULT_RENDERER = new DefaultTreeCellRenderer();

		/**
		 * Returns the component that renders the given tree node.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			JPanel returnValue = null;
			if (value != null) {
				if (value instanceof DefaultMutableTreeNode) {
					Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
					if (userObject instanceof java.util.Locale || userObject == null) {
						Locale locale = (Locale) userObject;
						returnValue = new JPanel();
						returnValue.setLayout(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();

						String text, toolTipText;
						JLabel lblLocale;

						// 1. Configure the icon and the tool tip information
						if (locale != null) {
							text = LocaleSupport.toString(locale);
							lblLocale = new JLabel(text, LOCALE_ICON, JLabel.LEFT);
							toolTipText = " Country:" + locale.getDisplayCountry() + " Language: " + locale.getDisplayLanguage()
									+ " Variant: " + locale.getDisplayVariant();
							returnValue.setToolTipText(toolTipText);
							lblLocale.setToolTipText(toolTipText);
							returnValue.add(lblLocale, gbc);
						} else {
							text = TEXT_NONE;
							lblLocale = new JLabel(text, LOCALE_ICON_DISABLED, JLabel.LEFT);
							toolTipText = REMOVE_LOCALE;
							returnValue.setToolTipText(toolTipText);
							lblLocale.setToolTipText(toolTipText);
							returnValue.add(lblLocale, gbc);
						}

						// 2. Configure the background color for the entire value being parsed.
						if (selected) {
							// The new panel is opaque by default, so setting its background
							// colours the whole cell with the tree's selection colour.
							returnValue.setBackground(DEFAULT_RENDERER.getBackgroundSelectionColor());
						} else {
							returnValue.setBackground(DEFAULT_RENDERER.getBackgroundNonSelectionColor());
						}
					}
				}
			}

			if (returnValue == null) {
				// Delegate the processing to the default tree cell renderer.
				return DEFAULT_RENDERER.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}

			// Greys out the cell with the tree; the label inside keeps its own enabled state.
			returnValue.setEnabled(tree.isEnabled());
			return returnValue;
		}
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
		if (this.enableDoubleClick) {
			// A click count above one is treated as confirmation of the node currently selected.
			if ((e.getClickCount() > 1)) {
				result = RESULT_OK;
				dispose();
			}
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent e) {
		// No implementation.
	}

	public void mouseExited(java.awt.event.MouseEvent e) {
		// No implementation.
	}

	public void mousePressed(java.awt.event.MouseEvent e) {
		// No implementation.
	}

	public void mouseReleased(java.awt.event.MouseEvent e) {
		// No implementation.
	}

	/**
	 * This gives the same result as pressing Cancel or closing the window.
	 */
	protected void closeDialog() {
		result = RESULT_CANCEL;
		dispose();
	}

}
