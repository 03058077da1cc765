package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.ApplicationLogItem;

import echopointng.Tree;
import echopointng.tree.DefaultMutableTreeNode;

import java.util.Iterator;
import java.util.Vector;

import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * Tree node for an application hierarchy. The user object is an Application, an ApplicationItem,
 * or a CheckBox wrapping an ApplicationLogItem; only the CheckBox form keeps that item in
 * mAppLogItem.
 */
public class ApplicationLogItemTree extends DefaultMutableTreeNode{
	private static final long serialVersionUID = 1L;
	ApplicationLogItem mAppLogItem = null;
	
	static final String STYLE_CHECKBOX = "ViewApplicationLogScreen.CheckBox";

	public ApplicationLogItemTree(ApplicationLogItem ali,CheckBox checkBox) {
		super(checkBox);
		mAppLogItem = ali;
		
	}
	
	public ApplicationLogItemTree(Application app) {
		super(app);
	}
	
	public ApplicationLogItemTree(ApplicationItem ai) {
		super(ai);
	}
	
	/**
	 * Initialize the tree.  Invoke this method after the instance is
	 * created.
	 */
	public void init() {
		//  If the children haven't been created, create them.
		if (!children().hasMoreElements()) {
			//  Make the first-level children, which should be legacy
			//  application items.
			Object obj = getUserObject();
			//If the object is of type application, make the legacy application items
			if(obj instanceof Application){	
				Application app = (Application) obj;
				//Create a list of all this apps Application Log Items
				Vector ali_items = app.getApplicationLogItems();
				Iterator iter = ali_items.iterator();
				while (iter.hasNext()) {
					Object item = iter.next();
					if (item instanceof ApplicationLogItem) {
						ApplicationLogItem child = (ApplicationLogItem) item;
						// Top-level log items take the application name as their parent path, e.g.
						// "App" + DELIMITER + "Log".
						child.setFullPath(getFullPath(app.getName(),child));
						ApplicationLogItemTree node = createALINode(child);
						add(node);
						node.init();
					}
				}
				
				//Create a lis of all this apps application items
				Vector ai_items = app.getApplicationItems();
				iter = ai_items.iterator();
				while (iter.hasNext()) {
					Object item = iter.next();
					if (item instanceof ApplicationItem) {
						ApplicationLogItemTree node = new ApplicationLogItemTree((ApplicationItem) item);
						add(node);
						node.init();
					}
				}			
			}
			//The parent is of type ApplicationLogItem, just make the legacy application log items
			else if(obj instanceof ApplicationLogItem){	
				ApplicationLogItem aLItem = (ApplicationLogItem) obj;
				Vector children = aLItem.getApplicationLogItems();
				Iterator iter = children.iterator();
				while (iter.hasNext()) {
					Object item = iter.next();
					if (item instanceof ApplicationLogItem) {
						ApplicationLogItem child = (ApplicationLogItem) item;
						// Falls back to the item's own name when no full path has been set, so a
						// path always starts from the nearest named ancestor.
						String parentPath = (aLItem.getFullPath()!= null) ? aLItem.getFullPath():aLItem.getName();
						child.setFullPath(getFullPath(parentPath,child));
						ApplicationLogItemTree node = createALINode(child);
						add(node);
						node.init();
					}
				}				
			}		
			//The parent is of type ApplicationItem
			else if(obj instanceof ApplicationItem){	
				ApplicationItem aItem = (ApplicationItem) obj;
				//Create a list of the application items application log items.
				Vector ali_items = aItem.getApplicationLogItems();
				Iterator iter = ali_items.iterator();
				while (iter.hasNext()) {
					Object item = iter.next();
					if (item instanceof ApplicationLogItem) {
						ApplicationLogItem child = (ApplicationLogItem) item;
						String parentPath = (aItem.getFullPath() != null) ? aItem.getFullPath():aItem.getName();
						child.setFullPath(getFullPath(parentPath,child));
						ApplicationLogItemTree node = createALINode(child);
						add(node);
						node.init();
					}
				}	
				
				Vector ai_items = aItem.getApplicationItems();
				iter = ai_items.iterator();
				while (iter.hasNext()) {
					Object child = iter.next();
					if (child instanceof ApplicationItem) {
						ApplicationLogItemTree node = new ApplicationLogItemTree((ApplicationItem)child);
						add(node);
						node.init();
					}
				}
			}
			else if(obj instanceof CheckBox){
				// Nodes built from the CheckBox constructor always have mAppLogItem set; a
				// CheckBox without one has no children to build.
				if (mAppLogItem == null)
					return;
				Vector children = mAppLogItem.getApplicationLogItems();
				Iterator iter = children.iterator();
				while (iter.hasNext()) {
					Object item = iter.next();
					if (item instanceof ApplicationLogItem) {
						ApplicationLogItem child = (ApplicationLogItem) item;
						
						// mAppLogItem received its full path from its parent's init, so here the
						// path extends through every ancestor.
						String parentPath = (mAppLogItem.getFullPath() != null) ? mAppLogItem.getFullPath():mAppLogItem.getName(); 
						child.setFullPath(getFullPath(parentPath,child));
						ApplicationLogItemTree node = createALINode(child);
						add(node);
						node.init();
					}
				}
			}
		}
	}
	
	private String getFullPath(String parentPath,ApplicationLogItem child){
		// Writes the path onto the child as well as returning it, so callers setting it again
		// store the same value.
		String childPath = parentPath + ApplicationLogItem.DELIMITER + child.getName();
		child.setFullPath(childPath);
		return childPath;
	}
	
	/**
	 * CheckBox nodes show the check box text, which is the log item name.
	 */
	public String toString(){
		Object obj = this.getUserObject();
		if (obj instanceof CheckBox){
			return((CheckBox)obj).getText();
					
		}
		return super.toString();
	}
	/**
	 * Creates a node for the given application log item, wrapping a check box
	 * that notifies the parent tree when it is toggled.
	 *
	 * @param ali the application log item to show
	 * @return the new node
	 */
	public ApplicationLogItemTree   createALINode(ApplicationLogItem ali) {
			CheckBox checkBox = new CheckBox();
			checkBox.setText(ali.getName());
			checkBox.setStyleName(STYLE_CHECKBOX);
			// The listener rebroadcasts a toggle as an action from the owning Tree with command
			// "checkboxselected". Nothing is fired when the check box is not a direct child of a
			// Tree.
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					Object src = event.getSource();
					if (src instanceof CheckBox) {
						CheckBox checkBox = (CheckBox) src;
						Component c = checkBox.getParent();
						if (c instanceof Tree) {
							Tree tree = (Tree) c;
							tree.fireActionPerformed((new ActionEvent(c,
									"checkboxselected")));
						}
					}
				}
			});
			
			// The tooltip is set only when a full path exists; nodes created by init always have
			// one by this point.
			if (ali.getFullPath() != null){
				checkBox.setToolTipText( ali.getFullPath());
			}
			return new ApplicationLogItemTree(ali, checkBox);
		
	}
	
}
