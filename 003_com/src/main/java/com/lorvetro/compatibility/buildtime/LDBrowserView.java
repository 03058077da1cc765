/*
 * A Swing panel for browsing a LiveData namespace, with a tree of areas on the left and, on the
 * right, a list of the items under the selected tree node. The browse button opens a dialog to
 * choose an area; its server's browser becomes the root node's user object, and the tree then
 * fills itself lazily as nodes are asked for their child count. Selecting a list item enables the
 * path or type button, depending on the tab index given to controlButtonOnTabChange. Pressing one
 * of those buttons stores an action code on the list and posts a synthetic double click to the
 * list's mouse listeners. One static server wrapper holds the credentials and is shared by every
 * instance.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.LDTagDefinition;
import com.lorvetro.compatibility.ui.livedata.DlgAddServer;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.FTLDBrowser;
import com.lorvetro.livedata.FTLDPath;
import com.lorvetro.livedata.FTSecurityContext;
import com.lorvetro.livedata.ItemProperty;
import com.lorvetro.livedata.LiveDataServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * LDBrowserView The LiveData Names Browser
 */
public class LDBrowserView extends JPanel implements ActionListener, TreeSelectionListener,
		ComponentListener {

	/**
	 * Static, so all views share this wrapper and its user name and password; each constructor
	 * calls startLiveData on it again.
	 */
	private static LDServerWrapper ldServerWrapper = new LDServerWrapper();

	private JButton credentialBt;

	private JButton browseBt;

	private JButton selectPathBt;

	private JButton selectTypeBt;

	private JTree liveDataTree;

	private LiveDataJList itemJList;

	private javax.swing.JPopupMenu listPopupMenu;

	/**
	 * Tab index set by controlButtonOnTabChange. It stays -1 until that is called, which keeps
	 * both select buttons disabled in LiveDataJList.valueChanged.
	 */
	private int buttonControl = -1;

	private JScrollPane itemJListScrollPane;

	/**
	 * Action codes stored on the list by the select buttons. They are a separate value from the
	 * tab index held in buttonControl.
	 */
	public static final int SELECT_PATH_ACTION = 0;

	public static final int SELECT_TYPE_ACTION = 1;

	/**
	 * Creates a new <code>LDBrowserView</code> instance.
	 * @param addLDButtons
	 */
	public LDBrowserView(boolean addLDButtons) {
		super(new BorderLayout());
		// Anonymous subclass that gives the list a 5-pixel margin at the top and left.
		itemJList = new LiveDataJList() {
			public Insets getInsets() {
				return new Insets(5, 5, 0, 0);
			}
		};
		liveDataTree = new JTree();
		// The root starts with no user object, so populateNode gives it zero children until an
		// area has been browsed.
		liveDataTree.setModel(new DefaultTreeModel(new LiveDataTreeNode("LiveData")));
		liveDataTree.setShowsRootHandles(true);
		liveDataTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		liveDataTree.addTreeSelectionListener(this);
		// Runs before the toolbar is built, so the shared wrapper is started even if the view is
		// never shown.
		ldServerWrapper.startLiveData();
		buildView(addLDButtons);
		// Put up a list popup menu
		listPopupMenu = new JPopupMenu();
	}

	private void buildView(boolean addLDButtons) {

		credentialBt = new ToolBarButton("Icons/user.gif");
		credentialBt.addActionListener(this);
		credentialBt.setToolTipText("Live Data user name and password");

		browseBt = new ToolBarButton("images/queue.gif");
		browseBt.addActionListener(this);
		browseBt.setToolTipText("Browse Live Data");
		
		selectPathBt = new ToolBarButton("images/btnItem.gif");
		selectPathBt.setEnabled(false);
		selectPathBt.addActionListener(this);
		selectPathBt.setToolTipText("Set LD Item tag path to selected target.");
		
		selectTypeBt = new ToolBarButton("images/btnOutput.gif");
		selectTypeBt.setEnabled(false);
		selectTypeBt.addActionListener(this);
		selectTypeBt.setToolTipText("Set LD Item data type to selected target.");
		
		JToolBar toolBar = new JToolBar();
		toolBar.add(credentialBt);
		toolBar.addSeparator();
		toolBar.add(browseBt);
		// The path and type buttons are always created and wired; they are only shown on the
		// toolbar when addLDButtons is true.
		if(addLDButtons){
			toolBar.addSeparator();
			toolBar.add(selectPathBt);
		    toolBar.addSeparator();
		    toolBar.add(selectTypeBt);
		}
		itemJListScrollPane = new JScrollPane(itemJList);
		// Resizes of the list's scroll pane reach componentResized, which recomputes the list's
		// preferred size.
		itemJListScrollPane.addComponentListener(this);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		splitPane.setDividerSize(5);
		splitPane.setDividerLocation(200);
		splitPane.setLeftComponent(new JScrollPane(liveDataTree));
		splitPane.setRightComponent(itemJListScrollPane);
		splitPane.setOneTouchExpandable(false);
		JPanel holderPn = new JPanel(new BorderLayout(0, 5));
		holderPn.add(splitPane, BorderLayout.CENTER);
		add(toolBar, BorderLayout.NORTH);
		add(holderPn, BorderLayout.CENTER);
	}

	/**
	 * Override getInsets
	 */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * LDBrowserView method getLiveDataWrapper
	 * @return Returns the ldServerWrapper.
	 */
	public LDServerWrapper getLiveDataWrapper() {
		return ldServerWrapper;
	}	

	/**
	 * LDBrowserView method addItemJListSelectionListener
	 * @param listener
	 */
	public void addItemJListSelectionListener(javax.swing.event.ListSelectionListener listener) {
		itemJList.addListSelectionListener(listener);
	}

	/**
	 * LDBrowserView method removeItemJListSelectionListener
	 * @param listener
	 */
	public void removeItemJListSelectionListener(javax.swing.event.ListSelectionListener listener) {
		itemJList.removeListSelectionListener(listener);
	}

	/**
	 * LDBrowserView method addItemJListMouseListener
	 * @param mListener
	 */
	public void addItemJListMouseListener(MouseListener mListener) {
		itemJList.addMouseListener(mListener);
	}

	/**
	 * LDBrowserView method remItemJListMouseListener
	 * @param mListener
	 */
	public void remItemJListMouseListener(MouseListener mListener) {
		itemJList.removeMouseListener(mListener);
	}

	/**
	 * LDBrowserView method remItemJListMouseListener
	 */
	public void remItemJListMouseListener() {
		// Removes list mouse listeners whose class name starts with the editor package prefix, and
		// skips the list's own LiveDataJListMouseAdapter so that it stays attached.
		MouseListener[] allML = itemJList.getMouseListeners();
		if(allML != null){
			for(int mm= 0; mm< allML.length; mm++){
				if(allML[mm] instanceof LiveDataJListMouseAdapter){
					continue;
				}
				String className = allML[mm].getClass().getName();
				// The match is on the prefix of the fully qualified class name, so inner and
				// anonymous classes declared in that package match too.
				if(className.startsWith("com.lorvetro.ia.foundation.editor")){
					remItemJListMouseListener(allML[mm]);
				}
			}
		}
	}

	/**
	 * LDBrowserView method showItemJListMouseListener
	 */
	public void showItemJListMouseListener() {
		// Diagnostic helper that prints the class name of each list mouse listener to standard
		// output.
		MouseListener[] allML = itemJList.getMouseListeners();
		if(allML != null){
			for(int mm= 0; mm< allML.length; mm++){
				System.out.println(allML[mm].getClass().getName());
			}
		}
	}

	/**
	 * Method controlButtonOnTabChange
	 * 
	 * @param selectedTab
	 */
	public void controlButtonOnTabChange(int selectedTab) {
		buttonControl = selectedTab;
		// Passing null reruns the button enable rules for the current list selection, so the
		// select buttons follow the new tab at once.
		itemJList.valueChanged(null);
		
	}

	/**
	 * LDBrowserView method setUserNameAndPwd
	 * @param userName string
	 * @param pwdChars char array
	 */
	public void setUserNameAndPwd(String userName, char[] pwdChars) {
		// The password char array is turned into a String before it is handed to the shared
		// wrapper.
		ldServerWrapper.setUserNameAndPassword(userName, new String(pwdChars));
		
	}

	/**
	 * LDBrowserView method getUserNameAndPwd
	 * 
	 * @return String[] userName and password (unecrypted)
	 */
	public String[] getUserNameAndPwd() {

		return ldServerWrapper.getUserNameAndPwd();
	}

	public void testLiveDataCredential() throws Exception {
		
		FTSecurityContext securityContext = ldServerWrapper.getFTSecurityContext();
		
		String pathPrefix = "RNA://"; 
		FTLDPath.getFromPath(securityContext, pathPrefix);
	}

	public String browsingForArea() throws Exception {

		String areaPath = null;
		FTSecurityContext security = ldServerWrapper.getFTSecurityContext();

		DlgAddServer dlg = new DlgAddServer(this, "RNA://", security);
		// Returns null when the dialog is cancelled, that is, when showDialog returns false.
		areaPath = (dlg.showDialog())
				? dlg.getResult()
				: null;
		dlg.dispose();
		return areaPath;
	}

	private void browseBtClicked() {

		String newArea = null;

		try {
			// If this fails, newArea stays null, so the tree is left unchanged after the error
			// dialog.
			newArea = browsingForArea();
		} catch (Exception any) {
			any.printStackTrace();
			String msg = any.getMessage();
			if (msg == null)
				msg = "Error connecting to LiveData " + any.getClass().getName()
						+ ".\r\nYou may not have valid credential.";
			JOptionPane.showMessageDialog(this, msg, "Browse LiveData Area", JOptionPane.ERROR_MESSAGE);
		}

		LiveDataTreeNode rootNode = (LiveDataTreeNode) liveDataTree.getModel().getRoot();
		// The tree is rebuilt only when the chosen area differs from the root's displayed text;
		// choosing the same area again does nothing.
		if (newArea != null && !newArea.equals(rootNode.toString())) {

			try {

				LiveDataServer lServer = ldServerWrapper.addLiveDataArea(newArea);
				FTLDBrowser ftldBrowser = lServer.getFTLDBrowser();
				// The root takes the new server and its browser. Later item property lookups in
				// getItemProperty go through this server.
				rootNode.ldServer = lServer;
				rootNode.setUserObject(ftldBrowser);
				rootNode.setDisplayedString(lServer.getPath());
				Runnable nodePopulator = new Runnable() {
					public void run() {
						rootNode.populateNode();
						DefaultTreeModel treeModel = (DefaultTreeModel) liveDataTree.getModel();
						treeModel.reload(rootNode);
						liveDataTree.repaint();
						itemJList.setListData(new Vector());
					}
				};
				// Population and model reload are deferred to the event dispatch thread. The item
				// list is emptied there because its entries belonged to the previous selection.
				SwingUtilities.invokeLater(nodePopulator);
			}

			catch (Exception any) {
				any.printStackTrace();
				JOptionPane.showMessageDialog(this, any.getClass().getName() + " browsing area " + newArea,
						"Browse FT LiveData Area", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	private void liveDataButtonClicked() {

		// Does nothing when no list item is selected.
		int selectedIndex = itemJList.getSelectedIndex();
		if (selectedIndex >= 0) {
			Point point = itemJList.indexToLocation(selectedIndex);
			// Builds a MOUSE_CLICKED event with a click count of 2 at the selected cell's
			// location. It is posted to the system queue, so listeners added with
			// addItemJListMouseListener receive it later and can read getActionCode.
			MouseEvent mouseEvt = new MouseEvent(itemJList, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 1, point.x, point.y, 2, false);
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(mouseEvt);
		}
	}

	/**
	 * Method actionPerformed
	 * 
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		
		// Buttons are matched by the event source. The credential button opens the user name and
		// password dialog.
		if (src.equals(browseBt)) {
			browseBtClicked();
		}
		else if(src.equals(selectPathBt)){
			itemJList.setActionCode(SELECT_PATH_ACTION);
			liveDataButtonClicked();
		}
		else if(src.equals(selectTypeBt)){
			itemJList.setActionCode(SELECT_TYPE_ACTION);
			liveDataButtonClicked();
		}
		else if (src.equals(credentialBt)) {
			
			LDUserNamePwdDialog ldUserPwdDialog = new LDUserNamePwdDialog(this);
			ldUserPwdDialog.setVisible(true);
			
		}
		
	}

	private Object getSelectedLiveDataTreeNode() {
		TreePath selPath = liveDataTree.getSelectionPath();
		if (selPath == null)
			return null;
		// Nodes built by populateNode carry an FTLDBrowser; the root carries null until an area is
		// browsed.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		return selNode.getUserObject();
	}

	/**
	 * Method valueChanged
	 * 
	 * @param treeSelectionEvent
	 */
	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
		Object selNodeUserObj = getSelectedLiveDataTreeNode();
		// Any other user object, including the null of an unbrowsed root, leaves the item list
		// unchanged.
		if (selNodeUserObj != null && selNodeUserObj instanceof FTLDBrowser) {
			try {
				Vector<LiveDataItemObject> itemVector = new Vector<LiveDataItemObject>();
				for (Iterator e = ((FTLDBrowser) selNodeUserObj).getItemIterator(); e.hasNext();) {
					// Each item name is resolved to a full name through the same browser. The list
					// shows the short name and keeps the full name as the item ID.
					String name = e.next().toString();
					String fullName = ((FTLDBrowser) selNodeUserObj).getFullName(name);
					LiveDataItemObject listObj = new LiveDataItemObject(name, fullName);
					itemVector.add(listObj);
				}
				itemJList.setListData(itemVector);
				selectPathBt.setEnabled(false);
				// Called after loading so the list's preferred height matches the new item count.
				resizeItemJList();
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "valueChanged()");
			}
		}
	}

	/**
	 * LDBrowserView method getSelectedLDItemDisplayName
	 * 
	 * @return String selected live data item
	 */
	public String getSelectedLDItemDisplayName() {
		String retStr = null;
		Object selItem = itemJList.getSelectedValue();
		if (selItem != null && selItem instanceof LiveDataItemObject) {
			// Returns the short display name that toString gives, or null when nothing is
			// selected.
			retStr = ((LiveDataItemObject) selItem).toString();
		}
		return retStr;
	}

	/**
	 * LDBrowserView method getSelectedLDItemID
	 * 
	 * @return String selected live data item
	 */
	public String getSelectedLDItemID() {
		String retStr = null;
		Object selItem = itemJList.getSelectedValue();
		if (selItem != null && selItem instanceof LiveDataItemObject) {
			// Returns the full name stored when the list was loaded, which
			// getSelectedLDItemDataType takes as its ID.
			retStr = ((LiveDataItemObject) selItem).getFullName();
		}
		return retStr;
	}

	/**
	 * LDBrowserView method getSelectedLDItemDataType
	 * 
	 * @return String Java data type of the given live data item
	 */
	public String getSelectedLDItemDataType(String selItemID) {
		String dataType = null;
		if (selItemID != null) {
			try {
				// Looks up the property with id 1; when its value is a Number, it is mapped with
				// ftldTypeToJavaType. Any exception is printed, and the method then returns null.
				ItemProperty prop = getItemProperty(selItemID, 1);
				Object propValue = prop.getValue();
				if (propValue instanceof Number) {
					dataType = LDTagDefinition.ftldTypeToJavaType(((Number) propValue).intValue());
				}
			} catch (Exception any) {
				any.printStackTrace();
			}
		}
		return dataType;
	}

	private ItemProperty getItemProperty(String itemID, int value) throws Exception {
		LiveDataTreeNode rootNode = (LiveDataTreeNode) liveDataTree.getModel().getRoot();
		// Always asks the root's server, whatever tree node the item came from. An unbrowsed root
		// has no server, so the call throws here.
		ItemProperty[] itemProps = rootNode.ldServer.getFTLDServer().getItemProperties(itemID);
		if (itemProps != null) {
			for (int i = 0; i < itemProps.length; i++) {
				if (itemProps[i].getId() == value) {
					return itemProps[i];
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * The list listens to its own selection so that it can enable or disable the outer view's
	 * select buttons.
	 */
	class LiveDataJList extends JList implements javax.swing.event.ListSelectionListener {
		private int actionCode;

		LiveDataJList() {
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			addMouseListener(new LiveDataJListMouseAdapter());
			addListSelectionListener(this);
		}
		
		private void setActionCode(int code){
			actionCode = code;
		}

		/**
		 * LDBrowserView$LiveDataJList method getActionCode
		 * @return
		 */
		public int getActionCode() {
			return actionCode;
		}
		
		public void valueChanged(ListSelectionEvent listSelEvt){
			int selectedIndex = itemJList.getSelectedIndex();
			// Tab 1 enables the path button and tab 0 enables the type button; both also need a
			// selected item.
			selectPathBt.setEnabled(selectedIndex >= 0 && (buttonControl==1));
			selectTypeBt.setEnabled(selectedIndex >= 0 && buttonControl==0);
		}
	}

	class LiveDataJListMouseAdapter extends MouseAdapter {

		private LiveDataJListMouseAdapter() {
		}

		public void mouseClicked(MouseEvent mEvt) {
			if (mEvt.getSource().equals(itemJList)) {
				if (mEvt.getClickCount() != 2 && SwingUtilities.isRightMouseButton(mEvt)) {
					itemJList.getSelectedIndex();
				}
			}
		}
	}

 /**
  * List entry that pairs the name shown in the list with the item's full name.
  */
 class LiveDataItemObject {
	private String displayedName;
	private String fullName;
	LiveDataItemObject(String displayedName, String fullName){
		this.displayedName = displayedName;
		this.fullName = fullName;
	}
	public String toString(){
		return displayedName;
	}
	/**
	 * LDBrowserView method getFullName
	 * @return Returns the fullName.
	 */
	public String getFullName() {
		return fullName;
	}
 }

 /**
  * Tree node whose children are built on demand from the FTLDBrowser held as its user object.
  */
 class LiveDataTreeNode extends DefaultMutableTreeNode {

	private LiveDataServer ldServer;

	private String displayedString;

	private boolean populated = false;

	/**
	 * Count reported by getChildCount, kept here apart from the inherited child storage and reset
	 * by populateNode.
	 */
	private int childCount;

	LiveDataTreeNode(String displayedString) {
		super(null, true);
		this.displayedString = displayedString;
	}

	LiveDataTreeNode(String displayedString, FTLDBrowser browser) {
		super(browser, true);
		this.displayedString = displayedString;
	}

	public void setDisplayedString(String str) {
		displayedString = str;
	}

	public String toString() {
		return displayedString;
	}

	/**
	 * JTree asks for child counts while it renders and expands nodes, so the first call is the one
	 * that queries the browser.
	 */
	public int getChildCount() {
		// Children are populated lazily on first access.
		if (!populated)
			populateNode();
		return childCount;
	}

	public void populateNode() {
		childCount = 0;
		try {
			// Returns before populated is set, so a node without a browser reports zero children
			// and is checked again on each call.
			if (getUserObject() == null)
				return;
			LiveDataTreeNode achildNode;
			FTLDBrowser browser = (FTLDBrowser) getUserObject();
			for (Iterator e = browser.getChildrenIterator(); e.hasNext();) {
				String name = (String) e.next();
				achildNode = new LiveDataTreeNode(name, browser.getChild(name));
				// Inserting at the running count appends children in the browser's iterator order.
				insert(achildNode, childCount);
				childCount++;
			}
		} catch (Exception any) {
			// After an error, the children added so far are kept and counted, and the node is
			// still marked populated, so it is not retried.
			any.printStackTrace();
		}
		populated = true;
	}
 }

	public void componentResized(ComponentEvent evt) {
		if (evt.getSource().equals(itemJListScrollPane)) {
			resizeItemJList();
		}
	}

	/**
	 * Gives each item 30 pixels of height; for example, 12 items give 360. The width is the scroll
	 * pane's width plus 100, which leaves room to scroll sideways. If anything throws, the panel's
	 * own height is used instead.
	 */
	private void resizeItemJList() {
		try {
			int size = itemJList.getModel().getSize();
			int height = size * 30;
			itemJList.setPreferredSize(new Dimension(itemJListScrollPane.getWidth() + 100, height));
		} catch (Exception any) {
			itemJList.setPreferredSize(new Dimension(itemJListScrollPane.getWidth() + 100, getHeight()));
		}
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

}
