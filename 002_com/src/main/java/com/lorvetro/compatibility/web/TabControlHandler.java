/*
 * Renders a tab control as a div that holds a hidden input with the selected index, one absolutely
 * positioned button div per tab, and one rendered div per tab page. The buttons are placed at the
 * bounds reported by the control's Swing tabbed pane UI. Clicking a button runs showTabPage, or
 * showTabPageAndSubmit when the control is enabled and has the "selectedIndexChanged" event. On
 * postback, update lets each page's handler read its values, then applies the selected index
 * posted in the hidden input. During render the control temporarily takes the top parent's back
 * colour and gets its own back colour back at the end.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Span;

public class TabControlHandler extends ContainerHandler {
	public void applyProperties(TabControl tc, Div div, StyleAttribute styles) {
	    super.applyProperties(tc, div, styles);
	}
    
    public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
        return null;
    }
        
	public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        TabControl tc = (TabControl)c;
	    String id = createName(tc);
	    // render the container with the form's background; the tab colour is restored at the end
	    Color formBg = tc.getTopParent().getBackColor();
	    // The tab colour is saved before the swap. The buttons and click scripts use it, and it is
	    // restored on the control after rendering.
	    Color tcBg = tc.getBackColor();
	    tc.setBackColor(formBg);
	    Div div = new Div();
	    div.setPrettyPrint(prettyPrint);
	    div.setNeedClosingTag(true);
	    div.setID(id);
	    
	    StyleAttribute styles = new StyleAttribute();
	    applyProperties(tc, div, styles);
	    
	    if (styles.hasStyles())
	        div.setStyle(styles.getValue());
	    
	    // update reads the selection back from this same name, the control id followed by
	    // ":selected".
	    String selectedId = id+":selected";
        Input selected = new Input("hidden");
        selected.setID(selectedId);
        selected.setName(selectedId);
        selected.setPrettyPrint(prettyPrint);
        selected.setNeedClosingTag(true);
        // The index is written as decimal text, which the client scripts may change before
        // submitting.
        selected.setValue(String.valueOf(tc.getSelectedIndex()));
        div.addElement(selected);
        
        
        TabPage[] tabs = tc.getTabs();
        ArrayList buttons = new ArrayList();
        ArrayList pages = new ArrayList();        
        
        String scriptBg = color2RGB(tcBg);
        // With no tabs, the Swing pane is never queried and only the hidden input is emitted.
        if(tabs.length > 0) {
            JTabbedPane tabbedPane = (JTabbedPane)tc.getJComponent();
            TabbedPaneUI tpUI = tabbedPane.getUI();
            int selectedIndex = tc.getSelectedIndex();
            for(int i = 0; i < tabs.length; i++) {
                Div btnDiv = new Div();
                    btnDiv.setPrettyPrint(prettyPrint);
                    btnDiv.setNeedClosingTag(true);
                    btnDiv.setClass("lbrdr");
                    String buttonId = id + ":btn:" + i;
                    btnDiv.setID(buttonId);
                    Span sp = new Span();
                        sp.setPrettyPrint(prettyPrint);
                        sp.setNeedClosingTag(true);
                        sp.setClass("tbtext");
                        sp.addElement(getText(tabs[i]));
                    btnDiv.addElement(sp);
                    // The bounds come from the desktop tab layout, so the buttons reproduce its
                    // pixel positions relative to the container.
                    Rectangle bounds = tpUI.getTabBounds(tabbedPane, i);
                    setButtonStyle(btnDiv, bounds, tc.getForeColor(), tcBg, getFont(tc), selectedIndex == i, tc.getAlignment());
                    // Without the event, or when the control is disabled, a click only switches
                    // pages in the browser.
                    if(hasEvent(tc, "selectedIndexChanged") && isEnabled(tc)) {
                        String script = "showTabPageAndSubmit('" + id + "', '" + i + "', '" +
                                        scriptBg + "', '" + "selectedIndexChanged" + "');";
                        btnDiv.setOnClick(script);                        
                    } else {
                        String script = "showTabPage('" + id + "', '" + i + "', '" + scriptBg + "');";
                        btnDiv.setOnClick(script);
                    }
                buttons.add(btnDiv);
                
                // Each page is rendered by its own handler and must come back as a Div. Its id is
                // then overwritten with the control id plus ":" and the index, so page i pairs
                // with button ":btn:" i.
                Div pageDiv = (Div)HandlerManager.getComponentHandler(tabs[i], forIE, this).render(tabs[i], forIE, prettyPrint);
                pageDiv.setID(createName(tc) + ":" + i);
                pages.add(pageDiv);
            }
        }
        
        // All buttons are emitted before any page, each group in tab order.
        for(int i = 0; i < buttons.size(); i++) {
            div.addElement((Div)buttons.get(i));
        }
        
        for(int i = 0; i < pages.size(); i++) {
            div.addElement((Div)pages.get(i));
        }
        tc.setBackColor(tcBg);
	    return div;
	}

	/**
	 * Builds the inline style for one tab button: an absolute box from the tab bounds, the
	 * foreground colour, and the font styles. The background is lightgrey for the selected tab and
	 * the given colour for the others.
	 */
	private void setButtonStyle(Div btnDiv, Rectangle bounds, Color fg, Color bg, Font f, boolean selected, int alignment) {
        StyleAttribute styles = new StyleAttribute();
        
        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(bounds.y)+"px");
        styles.addElement("left", String.valueOf(bounds.x)+"px");
        styles.addElement("width", String.valueOf(bounds.width)+"px");
        styles.addElement("height", String.valueOf(bounds.height)+"px");
        styles.addElement("color", color2RGB(fg));
        String bgStr = selected ? "lightgrey" : color2RGB(bg);
        styles.addElement("background-color", bgStr);
        setFontStyles(f, styles);
        btnDiv.setStyle(styles.getValue());
    }
    
	public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
	    // The changes below are bracketed by beginUpdating and endUpdating.
	    c.beginUpdating();
	        TabControl tc = (TabControl)c;
	        // A disabled control ignores whatever was posted.
	        if(isEnabled(tc)) {
	            String id = createName(tc);
	            String selectedId = id+":selected";
	            
	            TabPage[] tabs = tc.getTabs();
	            // Pages are updated before the selection, so their contents are restored first.
	            for(int i = 0; i < tabs.length; i++) {
	                HandlerManager.getComponentHandler(tabs[i], forIE, this).update(tabs[i], mpp, forIE);
	            }
	            // A missing hidden field defaults to "-1", which is passed through parse to
	            // setSelectedIndex.
	            String selStr = mpp.getStringParameter(selectedId, "-1");
	            tc.setSelectedIndex(parse(selStr));
	        }
	    c.endUpdating();
	}
}
