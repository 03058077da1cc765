/*
 * A modal Swing dialog that shows locales as a tree and either lets the user pick one (the two
 * select modes) or add and remove locales through an ILocaleController (edit mode). Both public
 * constructors delegate to the private one, which loads the locale array, builds the form for the
 * mode and then expands the rows and preselects the node matching the given locale. showDialog
 * blocks in show() until close hides the window, then returns the rc flag, and getResult reads the
 * selected node. In edit mode valueChanged enables the buttons by node depth, and addLocale and
 * removeLocale patch the tree only after the controller reports success; both rely on
 * lastSelectedPath, which valueChanged keeps current.
 */
package com.lorvetro.shopflow.controls;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DlgLocale extends JBaseDialog implements TreeSelectionListener
{
		/**
		 * Mode values are compared with == against the mode field; the private constructor fixes
		 * the mode before the form is built.
		 */
		public static short SELECT_MODE = 0;
		public static short EDIT_MODE = 1;
		public static short SELECT_MODE_WITH_NONE = 2;
		
		/**
		 * Set only by the Clear Locale button or by setNoneChoosen; closing the dialog never
		 * resets it.
		 */
		private boolean noneChoosen = false;
		Locale[] langCountryLocales; // set in initLangCountyLocales()
		private short mode = SELECT_MODE;
		private ILocaleController localeController;
		
		
		/**
		 * Owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor.
		 * This form always uses SELECT_MODE with no controller, so it must not be used where
		 * adding or removing is needed.
		 */
		public DlgLocale(Component parent, Locale selected, Vector localeVec)
		{
			this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true, localeVec, SELECT_MODE, null);
			setLocationRelativeTo(parent);
			if (selected == null)
				return;
				
			// getRowCount grows as rows expand, so this loop also expands rows that earlier
			// iterations revealed; nodes inside collapsed parents are not rows and could not be
			// matched below.
			int i;
			for (i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (i = 0; i < tree.getRowCount(); i++) {
				TreePath tpath = tree.getPathForRow(i);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath.getLastPathComponent();
				if (selected.equals(node.getUserObject())) {
					tree.setSelectionPath(tpath);
					break;
				}
			}   
		}		

		/**
		 * EDIT_MODE needs a non-null controller, because valueChanged, addLocale and removeLocale
		 * call it without checking.
		 */
		public DlgLocale(Component parent, Locale selected, Vector localeVec, short mode, ILocaleController localeController)
		{
			this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true, localeVec, mode, localeController);
			setLocationRelativeTo(parent);
			if (selected == null)
				return;
				
			int i;
			for (i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (i = 0; i < tree.getRowCount(); i++) {
				TreePath tpath = tree.getPathForRow(i);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath.getLastPathComponent();
				if (selected.equals(node.getUserObject())) {
					tree.setSelectionPath(tpath);
					break;
				}
			}   
		}		
		
		/**
		 * Order matters: mode must be set before initForm branches on it, and langCountryLocales
		 * must be filled before initForm builds the tree model from it.
		 */
		private DlgLocale(Frame parent, boolean modal, Vector localeVec, short mode, ILocaleController localeController)
		{
			super(parent, modal);
			this.mode = mode;
			this.localeController = localeController;
			initLangCountyLocales(localeVec);
			initForm();
			
			// handle UI for none option if required
			if (this.mode ==  SELECT_MODE_WITH_NONE)
				btnNone.setVisible(true);
			else
				btnNone.setVisible(false);
				
			// Gives each pair of buttons the width of its widest member so the bottom strip looks
			// even.
			UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnOK,btnCancel});
			UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnAddLocale,btnRemoveLocale});
		}
		
		/**
		 * Hands the vector to LocaleSupport, whose static localeAry then holds the list, and
		 * copies that array into this dialog's own Locale array.
		 */
		private void initLangCountyLocales(Vector localeVec)
		{			
			LocaleSupport.setLocales(localeVec);
			Vector v = new Vector();
			for (int i = 0; i < LocaleSupport.localeAry.length; i++)
			{
				v.add(LocaleSupport.localeAry[i]);
			}
			this.langCountryLocales =Utility.toArray(Locale.class, v);
		}
		
		/**
		 * Returns null when nothing is selected or when the selected node holds no Locale, as with
		 * the root whose user object is the "Locales" string.
		 */
		public Locale getResult() {
			TreeNodeAdapter o = (TreeNodeAdapter)tree.getLastSelectedPathComponent();
			return o != null && (o.getUserObject() instanceof Locale) ? (Locale)o.getUserObject() : null;
		}
		
		/**
		 * Stays false unless OK or Clear Locale closed the dialog.
		 */
		boolean rc = false;
		/**
		 * For a modal dialog show() returns only after close or the window listener hides it.
		 */
		public boolean showDialog() {
			show();
			return rc;
		}
		
		String title = "Locale";
		/**
		 * Only records the text in the field; this method does not pass it to the superclass.
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * The flag is stored before hiding, because hiding lets showDialog return and read it.
		 */
		private void close(boolean rc) {
			this.rc = rc;
			DlgLocale_windowClosing();
		}
		
		/**
		 * Hides without touching rc, so closing from the window frame keeps the previous value
		 * (false on first use).
		 */
		private void DlgLocale_windowClosing() {
			this.setVisible(false);
		}
		
		JTree tree = new JTree();
		JButton btnNone = new JButton();
		JButton btnOK = new JButton();
		JButton btnCancel = new JButton();
		JButton btnAddLocale = new JButton();
		JButton btnRemoveLocale = new JButton();
		JPanel panel = new JPanel();
        
		private void initFormAddTree() {
			panel.add(new JScrollPane(tree), BorderLayout.CENTER);
			panel.setBorder(UIConstants.mobileBorder);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(panel, BorderLayout.CENTER);
		}
		/**
		 * The mode-specific method adds the button strip to the panel's south, then the panel is
		 * placed around the tree; the size is fixed at 318 by 515.
		 */
		private void initForm() {
			panel.setLayout(new BorderLayout(0, 11));
					
			if (mode == EDIT_MODE)
				initTreeInEditMode(panel);
			else
				initTreeInViewMode(panel);

			initFormAddTree();
			this.setTitle(title);
			this.setVisible(false);
			this.setSize(318, 515);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					DlgLocale_windowClosing();
				}
			});
		}

		/**
		 * The root stays hidden here, so the top-level locales appear as the first rows; OK
		 * becomes the default button for Enter.
		 */
		private void initTreeInViewMode(JPanel panel) {
			tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.addTreeSelectionListener(this);
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);

			btnOK.setText(UIConstants.okButtonText);
			btnOK.setMnemonic(UIConstants.okButtonMnemonic);
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(true);
				}
			});

			btnCancel.setText(UIConstants.cancelButtonText);
			btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(false);	
				}
			});
			
			// NONE button
			btnNone.setText("Clear Locale");
			// Clear Locale closes with rc true like OK, so callers must check isNoneChoosen to
			// tell the two apart; getResult still reports whatever node is selected.
			btnNone.setMnemonic('l');
			
			btnNone.addActionListener(new java.awt.event.ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						noneChoosen = true;
						close(true);
					}
				});
			
			
			JPanel pBottom = new JPanel();
			pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
			pBottom.add(btnOK);
			pBottom.add(btnNone);
			pBottom.add(btnCancel);
			panel.add(pBottom, BorderLayout.SOUTH);

			getRootPane().setDefaultButton(btnOK);
		}

		/**
		 * The root is shown so it can be selected, which is how addLocale is asked for a new
		 * language and country entry; Add is the default button.
		 */
		private void initTreeInEditMode(JPanel panel) {
			tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.addTreeSelectionListener(this);
			tree.setRootVisible(true);
			tree.setShowsRootHandles(false);
					
			btnAddLocale.setText(UIConstants.addButtonText);
			btnAddLocale.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					 addLocale();
				}
			});
			
			btnRemoveLocale.setText(UIConstants.removeButtonText);
			btnRemoveLocale.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					 removeLocale();
				}
			});
			
			JPanel pBottom = new JPanel();
			pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
			pBottom.add(btnAddLocale);
			pBottom.add(btnRemoveLocale);
			
			panel.add(pBottom, BorderLayout.SOUTH);
			getRootPane().setDefaultButton(btnAddLocale);
		}
				
		
		/**
		 * Tree node type for this dialog: every node in the tree is one of these, which the casts
		 * in getResult, valueChanged and removeLocale depend on.
		 */
		class TreeNodeAdapter extends DefaultMutableTreeNode {
			/**
			 * Builds a root with one child per locale, all at depth 1, then orders the children
			 * with Utility.sort.
			 */
			TreeNodeAdapter(String rootName, Locale[] locales) {
				super(rootName);
				this.children = new Vector(locales.length);
				for (int i = 0; i < locales.length; i++) {
					TreeNodeAdapter treeNodeAdapter = new TreeNodeAdapter(locales[i]);
					add(treeNodeAdapter);
				}
				Utility.sort(children);
			}
			TreeNodeAdapter(Locale[] locales) {
				this("", locales);
			}
			private void init() {}
			/**
			 * Leaf constructor holding one Locale; children stays null until a child is inserted.
			 */
			TreeNodeAdapter(Object object) {
				super(object);
			}
			/**
			 * init does nothing, so both overrides simply defer to DefaultMutableTreeNode.
			 */
			public int getChildCount() {
				if (children == null) init();
				return super.getChildCount();
			}
			public TreeNode getChildAt(int index) {
				if (children == null) init();
				return super.getChildAt(index);
			}
			/**
			 * A Locale is shown in its own language, e.g. Locale("fr","FR") displays as "français
			 * (France)"; other user objects use their own text.
			 */
			public String toString() {
				Object o = getUserObject();
				return (o instanceof Locale ? ((Locale)o).getDisplayName((Locale)o) : o.toString());
			}
		}

	/**
	 * Persistence callbacks used in edit mode; a true result is what allows the dialog to change
	 * its tree, and getVariants drives the Add button and the variant prompt.
	 */
	public interface ILocaleController
	{
		boolean saveLocale(Locale l);
		boolean saveLocaleLanguageCountry(Locale locale);
		String[] getVariants();
		boolean deleteLocale(String languageCode, String countryCode, String variant);
	}
	
	
	/**
	 * Last accepted selection; it is used to undo a root selection in the select modes and as the
	 * base path after adding or removing a node.
	 */
	TreePath lastSelectedPath = null;
	/**
	 * Depths as returned by getLevel: 0 is the root, 1 a top-level locale, 2 a node added beneath
	 * one.
	 */
	private static short EDIT_LEVEL_ROOT = 0;
	private static short EDIT_LEVEL_COUNTRY = 1;
	private static short EDIT_LEVEL_VARIANT = 2;
	
	/**
	 * In the select modes choosing the root calls setSelectionPath with the previous path, which
	 * fires this method again for that node; when it returns, the outer call stores the restored
	 * path at the end.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreeNodeAdapter node = (TreeNodeAdapter)tree.getLastSelectedPathComponent();
		if (node == null) return;
		int level = node.getLevel();
		
		if ((mode == SELECT_MODE) || (mode ==  SELECT_MODE_WITH_NONE))
		{
			// the root can't be selected, restore the previous selection
			if (level == EDIT_LEVEL_ROOT)
				tree.setSelectionPath(lastSelectedPath);
		}
		
		// update UI as per mode & node selection
		if (mode == EDIT_MODE)
		{
			if (level == EDIT_LEVEL_VARIANT)
			{
				btnAddLocale.setEnabled(false);
				btnRemoveLocale.setEnabled(true);
			} else if (level == EDIT_LEVEL_ROOT)
			{
				btnAddLocale.setEnabled(true);
				btnRemoveLocale.setEnabled(false);
			} else if (level == EDIT_LEVEL_COUNTRY)
			{
				// A depth-1 node asks the controller for variants each time: Add is enabled only
				// when any exist, and Remove only for a leaf locale that LocaleSupport does not
				// report as system defined.
				Locale selectedLocale = (Locale)node.getUserObject();
				String[] variantAry = localeController.getVariants();
				
				if (LocaleSupport.isSystemDefinedLocale(selectedLocale) == false && node.isLeaf())
				{
					if (variantAry.length == 0)
						btnAddLocale.setEnabled(false);
					else
						btnAddLocale.setEnabled(true);
					btnRemoveLocale.setEnabled(true);
				} else
				{
					if (variantAry.length == 0)
						btnAddLocale.setEnabled(false);
					else
						btnAddLocale.setEnabled(true);
					btnRemoveLocale.setEnabled(false);
				}				
			} 
		}
		
		this.lastSelectedPath = tree.getSelectionPath();
	}

	
	/**
	 * Nothing happens for the root or when the controller refuses the deletion. On success the
	 * selection moves to the parent path before the node is detached, and reselecting it fires
	 * valueChanged so the buttons match the parent.
	 */
	private void removeLocale()
	{
		TreeNodeAdapter node = (TreeNodeAdapter)tree.getLastSelectedPathComponent();
		if (node == null) return;
		
		Locale newLocale = null;
		if (node.isRoot() ==  false)
		{
			Locale locale = (Locale)node.getUserObject();
			String languageCode = locale.getLanguage();
			String countryCode = locale.getCountry();
			String variant = locale.getVariant();
			boolean removed = localeController.deleteLocale(languageCode,countryCode,variant);
			if (removed)
			{
				this.lastSelectedPath = this.lastSelectedPath.getParentPath(); 
				TreeNodeAdapter nodeParent = (TreeNodeAdapter)node.getParent();
				nodeParent.remove(node);
				((DefaultTreeModel)tree.getModel()).nodeStructureChanged(nodeParent);
				tree.setSelectionPath(this.lastSelectedPath);	
			}
		}
	}
	
	/**
	 * Root selected prompts for language and country. Locale getters return empty strings, so for
	 * other nodes the choice falls to the country and variant: "fr" gets the country prompt,
	 * "fr_FR" the variant prompt, and "fr_FR_X" neither, leaving newLocale null.
	 */
	private void addLocale()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (node == null) return;
		
		Locale newLocale = null;		 	
		if (node.isRoot()) // add new locale entry
		{
			newLocale = addNewLocaleWithLanguageCountry();
		} else
		{
			Locale locale = (Locale)node.getUserObject();
			String languageCode = locale.getLanguage();
			String countryCode = locale.getCountry();
			String variant = locale.getVariant();
			
			if ((languageCode != null || languageCode.length() == 2) && (countryCode == null || countryCode.length() == 0))
			{
				newLocale = addLocaleWithCountryForLanguage(languageCode);
			} else if ((countryCode != null || countryCode.length() == 2) && (variant== null || variant.length() == 0))
			{
		 		newLocale = addLocaleVariant(languageCode, countryCode);
			}
		}
		
		if (newLocale == null)
			return;
		
		Locale[] newLocaleAry = new Locale[langCountryLocales.length+1];
		for (int i = 0; i < langCountryLocales.length; i++)
		{
			newLocaleAry[i] = langCountryLocales[i];
		}
		newLocaleAry[langCountryLocales.length] = newLocale;
		addNodeToModel(node, newLocale);
	}
	
	/**
	 * Inserts before the first child whose Locale.toString sorts after the new one, e.g. adding
	 * "de_DE" under children "de_AT" and "en_US" gives index 1. The new path extends
	 * lastSelectedPath, which must point at parentNode, as it does after the selection that
	 * addLocale read.
	 */
	private void addNodeToModel(DefaultMutableTreeNode parentNode, Locale childLocale)
	{
		Enumeration children = parentNode.children();
		int insertIndex = 0;
		String childLocaleString = childLocale.toString();
		while (children.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
			Locale currChildLocale = (Locale)node.getUserObject();
			if (childLocaleString.compareTo(currChildLocale.toString()) < 0)
					break;
			insertIndex++;
		}
		
		// add child
		TreeNodeAdapter addedChildNode = new TreeNodeAdapter(childLocale);
		parentNode.insert(addedChildNode,insertIndex);
		((DefaultTreeModel)tree.getModel()).nodeStructureChanged(parentNode);
		this.lastSelectedPath =this.lastSelectedPath.pathByAddingChild(addedChildNode); 
		tree.setSelectionPath(this.lastSelectedPath);
	}
	
	/**
	 * Only the OK choice (result 0) continues; cancelling or closing the prompt returns null. The
	 * language and the chosen country entry both go through LocaleUtils lookups before the locale
	 * is built.
	 */
	private Locale addLocaleWithCountryForLanguage(String language)
	{
		Object[] countryAry = LocaleUtils.countryMap.keySet().toArray();
		java.util.Arrays.sort(countryAry);
		JComboBox cbCountryTypes = new JComboBox(countryAry);
		
			int rc = JOptionPane.showOptionDialog(this,
				new Object[] {"Country: ", cbCountryTypes},			
				"Create New Locale For Country With Language \'"+language+"\'", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.DEFAULT_OPTION, null, null, null);
			if (rc != 0)
				return null;
				
			Locale l = new Locale(LocaleUtils.lookupLocaleLanguageCode(language), LocaleUtils.lookupLocaleCountryCode((String)cbCountryTypes.getSelectedItem()));
			// A refused save returns null, so addLocale leaves the tree unchanged.
			boolean isLocaleSaved = localeController.saveLocale(l);
			if (isLocaleSaved)
				return l;
			else
				return null;	
	}
		
	/**
	 * Keeps the selected locale's language and country and adds the chosen variant from the
	 * controller's list, sorted for display.
	 */
	private Locale addLocaleVariant(String languageCode, String countryCode)
	{
		String[] variantAry = localeController.getVariants();
		java.util.Arrays.sort(variantAry);
		
		JComboBox cbVariantTypes = new JComboBox(variantAry);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(6, 0));
		panel.add(cbVariantTypes, BorderLayout.WEST);
				
		int rc = JOptionPane.showOptionDialog(this,
			new Object[] {"Variants: ", cbVariantTypes,panel},			
			"Create New Variant for Selected Locale", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.DEFAULT_OPTION, null, null, null);
		if (rc != 0)
			return null;
			
		Locale l = new Locale(languageCode, countryCode, (String)cbVariantTypes.getSelectedItem());
		boolean isLocaleSaved = localeController.saveLocale(l);
		if (isLocaleSaved)
			return l;
		else
			return null;
	}
	
	/**
	 * Saved through saveLocaleLanguageCountry rather than saveLocale, since this entry sits
	 * directly under the root.
	 */
	private Locale addNewLocaleWithLanguageCountry()
	{
		Object[] countryAry = LocaleUtils.countryMap.keySet().toArray();
		Object[] langAry = LocaleUtils.languageMap.keySet().toArray();
		java.util.Arrays.sort(countryAry);
		java.util.Arrays.sort(langAry);
		
		JComboBox cbCountryTypes = new JComboBox(countryAry);
		JComboBox cbLangTypes = new JComboBox(langAry);
		
		JButton button = new JButton();
		button.setText("...");
		button.setMargin(new Insets(0, 10, 0, 10));
					
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(6, 0));
		panel.add(button, BorderLayout.EAST);
				
		int rc = JOptionPane.showOptionDialog(this,
			new Object[] {"Language: ", cbLangTypes, "Country: ", cbCountryTypes},			
			"Create New Locale For Language and Country", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.DEFAULT_OPTION, null, null, null);
		if (rc != 0)
			return null;
			
		Locale l = new Locale(LocaleUtils.lookupLocaleLanguageCode(((String)cbLangTypes.getSelectedItem())), LocaleUtils.lookupLocaleCountryCode((String)cbCountryTypes.getSelectedItem()));
		boolean isLocaleSaved = localeController.saveLocaleLanguageCountry(l);
		if (isLocaleSaved)
			return l;
		else
			return null;	
	}
	
	/**
	 * Prompts for language, country and variant together and saves the result through saveLocale;
	 * null when cancelled or when the save fails.
	 */
	private Locale addNewLocale() 
	{
		String[] variantAry = localeController.getVariants();
		Object[] countryAry = LocaleUtils.countryMap.keySet().toArray();
		Object[] langAry = LocaleUtils.languageMap.keySet().toArray();
		java.util.Arrays.sort(countryAry);
		java.util.Arrays.sort(langAry);
		java.util.Arrays.sort(variantAry);
		
		JComboBox cbCountryTypes = new JComboBox(countryAry);
		JComboBox cbLangTypes = new JComboBox(langAry);
		JComboBox cbVariantTypes = new JComboBox(variantAry);
		
		JButton button = new JButton();
		button.setText("...");
		button.setMargin(new Insets(0, 10, 0, 10));
			
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(6, 0));
		panel.add(cbVariantTypes, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
				
		int rc = JOptionPane.showOptionDialog(this,
			new Object[] {"Language: ", cbLangTypes, "Country: ", cbCountryTypes, "Variant: ", panel},			
			"Create New Locale", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.DEFAULT_OPTION, null, null, null);
		if (rc != 0)
			return null;
			
		Locale l = new Locale(LocaleUtils.lookupLocaleLanguageCode(((String)cbLangTypes.getSelectedItem())), LocaleUtils.lookupLocaleCountryCode((String)cbCountryTypes.getSelectedItem()),(String)cbVariantTypes.getSelectedItem());
		boolean isLocaleSaved = localeController.saveLocale(l);
		if (isLocaleSaved)
			return l;
		else
			return null;
	}

	/**
	 * True once Clear Locale was pressed, until setNoneChoosen changes it.
	 */
	public boolean isNoneChoosen() {
		return noneChoosen;
	}

	public void setNoneChoosen(boolean allowNoneAsResult) {
		this.noneChoosen = allowNoneAsResult;
	}
	
	/**
	 * Closes as a cancel, leaving showDialog to return false.
	 */
	protected void closeDialog()
	{
		this.close(false);
	}
}
