/*
 * Renders one tab page as a bordered div that holds its rendered children. The page is hidden with
 * display:none unless it is its parent tab control's selected tab. update passes the posted values
 * on to the children.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;

import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class TabPageHandler extends PanelHandler {
	public void applyProperties(TabPage tp, Div div, StyleAttribute styles) {
	    super.applyProperties(tp, div, styles);
	    
	}
    
		
	public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        TabPage tp = (TabPage)c;
	    Div div = new Div();
	    String id = createName(c);
	    div.setPrettyPrint(prettyPrint);
	    div.setNeedClosingTag(true);
	    div.setID(id);
	    div.setClass("lbrdr");
	    
	    StyleAttribute styles = new StyleAttribute();
	    applyProperties(tp, div, styles);
	    
	    // only the selected page is visible initially
	    TabControl tc = (TabControl)tp.getParent();
	    // A page with no parent, or whose parent has no selected tab, is hidden as well. The
	    // parent must be a TabControl or null for the cast above to succeed.
	    if (tc == null || tc.getSelectedTab() == null || !tc.getSelectedTab().equals(tp))
            styles.addElement("display", "none");
	    
	    if (styles.hasStyles())
	        div.setStyle(styles.getValue());
	    	   	
	    // Children are rendered by their own handlers and appended in the order returned.
	    ArrayList children = renderChildren(tp, forIE, prettyPrint);
	    for(int i = 0; i < children.size(); i++) {
	        div.addElement((Element)children.get(i));
	    }
	   
	    return div;
	}

	public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
	    TabPage tp = (TabPage)c;
	    updateChildren(tp, mpp, forIE);
	}
}
