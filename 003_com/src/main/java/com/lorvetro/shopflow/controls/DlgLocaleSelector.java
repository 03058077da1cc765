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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

	/**
	 * Listens to its own tree's mouse events so that a double-click can close the dialog.
	 */
	public class DlgLocaleSelector extends JBaseDialog implements MouseListener
	{
		// Retval Zero means "OK".
		// Retval One means "Cancel".
		// Retval two means "none of the above"
	  public final static int RESULT_NONE = 2;
	  public final static int RESULT_CANCEL =1;
	  public final static int RESULT_OK = 0;
	  public final static int RESULT_IN_PROGRESS = -1;
		private final static String DEFAULTTITLE = "Select a Locale";
		private final static String TEXT_NONE = "<none>";
		private final static String REMOVE_LOCALE = "Remove the Locale from the selected element.";


	  /**
	   * Holds RESULT_IN_PROGRESS while the dialog is open; only the close actions overwrite it,
	   * with RESULT_OK or RESULT_CANCEL.
	   */
	  private int result = RESULT_IN_PROGRESS;
	  /**
	   * Rows for the tree, in the order taken from LocaleSupport, with a leading null entry when
	   * null is an allowed result.
	   */
	  private Locale[] langCountryLocales;
	  private JButton btnOK =new JButton(UIConstants.okButtonText);
	  private JButton btnCancel =new JButton(UIConstants.cancelButtonText);
		private JTree tree =new JTree();
	  private JPanel panel = new JPanel();
	  /**
	   * Off by default, so a double-click only selects a row until setEnableDoubleClick(true) is
	   * called.
	   */
	  private boolean enableDoubleClick = false;
	  //Construct the dialog


		public DlgLocaleSelector(Component parent, Vector localeVec)
		    {
		        this(parent, null, localeVec, false);
		    }
		public DlgLocaleSelector(Component parent, Locale selected, Vector localeVec)
		    {
		        this(parent, selected, localeVec, false);
		    }



		public DlgLocaleSelector(Component parent, Locale selected, Vector localeVec, boolean allowNullAsResult)

		  {
		    // getParentFrame walks up from parent to its enclosing Frame, which is null when
		    // parent sits in no Frame.
		    super(getParentFrame(parent),  true);

			// Must run before initForm, which builds the tree model from langCountryLocales.
			initLangCountyLocales(localeVec, allowNullAsResult);
		    initForm();
		    setLocationRelativeTo(parent);

		    // Runs after initForm so that the tree already holds the rows to search.
		    if (selected != null) selectLocale(selected);

		    setTitle(DEFAULTTITLE);
		    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {
		    	btnOK, btnCancel });


		}

		private void selectLocale(Locale localeToSelect)
		{
			if (localeToSelect != null) {
				// expand all folders first
				for (int i = 0; i < tree.getRowCount(); i++) {
					// tree.getRowCount() is read again on every pass, so rows revealed by an
					// expansion are also visited.
					tree.expandRow(i);
				}
				// then select the row holding the locale
				for (int i = 0; i < tree.getRowCount(); i++) {
					TreePath tpath = tree.getPathForRow(i);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();
					// Only the first row whose user object equals the locale is selected; if none
					// matches, the selection is left unchanged.
					if (localeToSelect.equals(node.getUserObject())) {
						tree.setSelectionPath(tpath);
						return;
					}
			    }
			} // end if
		} // end selectLocale

		/**
		 * Passing localeVec through LocaleSupport.setLocales replaces its shared localeAry; a null
		 * vector leaves the array from an earlier call in place, so the rows shown can come from
		 * another caller.
		 */
		private void   initLangCountyLocales(Vector localeVec, boolean allowNullAsResult) {
			// This will cause the LocaleSupport's localeAry to be initialized.
			LocaleSupport.setLocales(localeVec);
			Vector v = new Vector();

			if (allowNullAsResult) v.add(null);

            for (int i = 0; i < LocaleSupport.localeAry.length; i++) {
				v.add(LocaleSupport.localeAry[i]);
			}
			langCountryLocales = Utility.toArray(Locale.class, v);

	  }


	  public Locale getSelectedLocale()  {
		Locale returnValue = null;
		// The cast holds because the model is built only from TreeNodeAdapter nodes.
		TreeNodeAdapter o = (TreeNodeAdapter) tree.getLastSelectedPathComponent();
			if (o != null  && o.getUserObject() instanceof Locale) {
				returnValue = (Locale) o.getUserObject();
		  	} // end if
		  return returnValue;
	  }

	  public int getUserAction() {
		  return result;
	  }

	  //Component initialization
	  private void initForm()
		{
		    panel.setLayout(new BorderLayout(0,11));
		    setVisible(false);
			setSize(318, 515);
			// Closing from the title bar counts as Cancel.
			addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			   result = RESULT_CANCEL;
			   dispose();
			}
		  });

		tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
		// Single selection keeps getLastSelectedPathComponent down to one row.
		tree.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		// Hiding the root while showing handles makes the locales look like a flat list.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		// Render the nodes with the locale renderer.
		tree.setCellRenderer(new LocaleTreeCellRenderer());
		tree.addMouseListener(this);



		btnOK.setMnemonic(UIConstants.okButtonMnemonic );
	    btnOK.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        result = RESULT_OK;
	        dispose();
	      }
	    });
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
	    btnCancel.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        result = RESULT_CANCEL;
	        dispose();
	      }
	    });
	    JPanel pBottom = new JPanel();
	    pBottom.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
	    pBottom.add(btnOK);
	    pBottom.add(btnCancel);
	    panel.add(pBottom, BorderLayout.SOUTH);
	    // Pressing Enter triggers OK.
	    getRootPane().setDefaultButton(btnOK);
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
	    panel.setBorder(UIConstants.mobileBorder);

	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(panel, BorderLayout.CENTER);

	}



		private class TreeNodeAdapter extends DefaultMutableTreeNode {
			TreeNodeAdapter(String rootName, Locale[] locales)
			{
			  super(rootName);
			  children = new Vector(locales.length);

			  for (int i = 0; i < locales.length; i++)
			  {
				// locales[i] is a single Locale, not a Locale[], so this resolves to the Object
				// constructor and makes a leaf with no children.
				TreeNodeAdapter treeNodeAdapter = new TreeNodeAdapter(locales[i]);
				this.add (treeNodeAdapter);
			  }

			  // Okay let's sort the kids.
			  Utility.sort(children);
			}

			/*
			 * Sets up the actual root for this tree.
			 *
			 */
			TreeNodeAdapter(Locale[] locales) {
			  this("", locales);
			}


			TreeNodeAdapter(Object object) {
			  super(object);
			}


			public String toString(){
			  String returnValue = "Unknown Value";
			  Object o = this.getUserObject();

			  if (o == null) {
				returnValue = TEXT_NONE;
		      }
			  else if (o instanceof Locale) {
				returnValue = LocaleSupport.toString((Locale) o);
			  }
			  else returnValue = o.toString();
			  return returnValue;
			}
		}


		private static Frame getParentFrame(Component component)
		{
		    Frame returnValue = null;


		    if (component instanceof Frame) {
		      returnValue = (Frame) component;
		    }
		    else {
		      // Returns null when no Frame encloses component.
		      returnValue = (Frame)  SwingUtilities.getAncestorOfClass(
		          Frame.class, component);
		    }

		    return returnValue;
  }

	public boolean isEnableDoubleClick() {
		return enableDoubleClick;
	}

	public void setEnableDoubleClick(boolean enableDoubleClick) {
		this.enableDoubleClick = enableDoubleClick;
	}

	// === LOCALE TREE RENDERER
	private static class LocaleTreeCellRenderer implements TreeCellRenderer		{
		private final static ImageIcon LOCALE_ICON = new ImageIcon(
			DlgLocaleSelector.class.getResource("images/locale.gif"));

		private final static ImageIcon LOCALE_ICON_DISABLED = new ImageIcon(
			DlgLocaleSelector.class.getResource("images/locale_disable.gif"));


	  /**
	   * Shared so that it supplies the look-and-feel selection colours and serves as the fallback
	   * renderer.
	   */
	  private static final DefaultTreeCellRenderer DEFAULT_RENDERER = new DefaultTreeCellRenderer();

	  public LocaleTreeCellRenderer() {
	  }

	  public Component getTreeCellRendererComponent(final JTree tree,
	                                                    final Object value,
	                                                    boolean selected,
	                                                    boolean expanded,
	                                                    boolean leaf,
	                                                    int row,
	                                                    boolean hasFocus) {
		JPanel returnValue = null;

	    // A new panel is built on every call; a node whose user object is neither a Locale nor
	    // null falls through to DEFAULT_RENDERER.
	    if (value != null && value instanceof DefaultMutableTreeNode) {
	      Object userObject = ( (DefaultMutableTreeNode) value).getUserObject();


	      if (userObject instanceof Locale || userObject ==  null) {
		    String toolTipText = null;
			Locale l = (Locale) userObject;
			returnValue = new JPanel();
			returnValue.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			if (l != null) {
		      String text = LocaleSupport.toString(l);
		      JLabel lblLocale = new JLabel(text, LOCALE_ICON, JLabel.LEFT);
		      // For a Locale built as ("es","MX") under an English default locale, this gives "
		      // Country:Mexico Language: Spanish Variant: ".
		      toolTipText = " Country:" + l.getDisplayCountry() +
		    		  			" Language: " + l.getDisplayLanguage() +
		    		  			" Variant: " + l.getDisplayVariant();
		      returnValue.setToolTipText(toolTipText);
			  lblLocale.setToolTipText(toolTipText);
			  returnValue.add(lblLocale, gbc);
			} else {
			  String text = TEXT_NONE;

		      JLabel lblLocale = new JLabel(text, LOCALE_ICON_DISABLED, JLabel.LEFT);
			  toolTipText = REMOVE_LOCALE;
		      returnValue.setToolTipText(toolTipText);
			  lblLocale.setToolTipText(toolTipText);
			  returnValue.add(lblLocale, gbc);
			}


			// The background follows the selection state because the panel replaces the default
			// renderer's own highlight.
			if (selected) {
			  returnValue.setBackground(DEFAULT_RENDERER.getBackgroundSelectionColor());
			}
			else {
			  returnValue.setBackground(DEFAULT_RENDERER.getBackgroundNonSelectionColor());
			}
	      }
	    }

		if (returnValue == null) {
		  return DEFAULT_RENDERER.
		      getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
		                                   hasFocus);
	    }

	    // Dims the cell when the tree is disabled.
	    returnValue.setEnabled(tree.isEnabled());
	    return returnValue;
	  }
    }
	/**
	 * Invoked when the mouse button has been clicked (pressed
	 * and released) on a component.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// A click count above 1 anywhere on the tree closes with OK, and whichever row is selected
		// at that moment becomes the result.
		if (enableDoubleClick && e.getClickCount() > 1)     {
			result = RESULT_OK;
			dispose();
		}
	}

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
}

public void mousePressed(MouseEvent e) {
}

public void mouseReleased(MouseEvent e) {
}

	/**
	 * Same outcome as the Cancel button.
	 */
	protected void closeDialog() {
		result = RESULT_CANCEL;
		dispose();
	}
	}
