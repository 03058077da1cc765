/*
 * Renders a route editor as a div that shows the editor's route image and maps a click position
 * back to a route step. render applies the control styles with scrolling and sizes an inner div to
 * the image. It attaches the "routeStepSelected" click script only for an enabled control that has
 * that event. createEventArguments converts the posted x and y into the step under the point.
 * update does nothing.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.controls.RouteEditor;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class RouteEditorHandler extends ControlHandler {
	public void applyProperties(RouteEditor re, Div div, StyleAttribute styles) {
	    super.applyProperties(re, div, styles);
	    
	    // Overflow auto lets a route image larger than the control scroll inside it.
	    styles.addElement("overflow", "auto");
	}
	
	public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
	    try {
	        RouteEditor re = (RouteEditor)c;
	        // args[0] and args[1] must hold integer coordinates. Bad or missing values are caught
	        // below, and the method returns null.
	        int x = Integer.parseInt(args[0]);
	        int y = Integer.parseInt(args[1]);
	        
	        Object selected = re.selectRouteStepAt(x, y);
	        // Only a Step hit produces an argument, which is named "RouteStep" for the script.
	        if(!(selected instanceof Step))
	            return null;
	        ScriptArgument sa[] = new ScriptArgument[1];
	        sa[0] = new ScriptArgument("RouteStep", selected);
	        return sa;
	    } catch(Exception e) {
	        // Any exception, such as a wrong component type, means no event arguments.
	        return null;
	    }
	}
	
	public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        RouteEditor re = (RouteEditor)c;
	    Div div = new Div();
	    String id = createName(c);
	    div.setPrettyPrint(prettyPrint);
	    div.setNeedClosingTag(true);
	    div.setID(id);
	    
	    StyleAttribute styles = new StyleAttribute();
	    applyProperties(re, div, styles);
	    
	    if (styles.hasStyles())
	        div.setStyle(styles.getValue());
	     
	    if(hasEvent(re, "routeStepSelected") && isEnabled(re)) {
            // Under IE the event object is not passed to submitXYTrigger. Other browsers pass it
            // first.
            if(forIE)
                div.setOnClick("submitXYTrigger('" + id + "', '" + "routeStepSelected" + "');");
            else
                div.setOnClick("submitXYTrigger(event, '" + id + "', '" + "routeStepSelected" + "');");
         }
	    
	    // When the editor produces no image, "&nbsp;" is added so the div still has content.
	    ImageIcon icon = re.createRouteImage();
	    if (icon != null) {
	        Div imgDiv = new Div();
	        String url = getImageURL(re, icon.getImage());
	        // The outer div's styles are already applied, so the image div starts with an empty
	        // list.
	        styles = new StyleAttribute();
	        styles.addElement("width", String.valueOf(icon.getIconWidth()) + "px");
	        styles.addElement("height", String.valueOf(icon.getIconHeight()) + "px");
	        styles.addElement("background-image", url);
	        styles.addElement("background-repeat", "no-repeat");
	        styles.addElement("background-position", "center center");
	        imgDiv.setStyle(styles.getValue());
	        
	        div.addElement(imgDiv);
	    } else {
	        div.addElement("&nbsp;");
	    }
	    return div;
	}

	/**
	 * The route editor has no posted field to read back.
	 */
	public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
	}
}
