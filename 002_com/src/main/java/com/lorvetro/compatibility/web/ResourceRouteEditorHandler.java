/*
 * Renders a resource route editor as an HTML div whose content is an image the editor draws, and
 * turns a click position posted back from the browser into a selected resource step. render builds
 * the outer div, applies the inherited control styles plus scrolling, and wires a click script for
 * "resourceStepSelected" only when the control has that event and is enabled. createEventArguments
 * parses the click coordinates and asks the editor which step lies there. update reads nothing
 * from the request.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class ResourceRouteEditorHandler extends ControlHandler {
	public void applyProperties(ResourceRouteEditor rre, Div div, StyleAttribute styles) {
	    super.applyProperties(rre, div, styles);
	    
	    // With overflow auto, the div scrolls when the route image is larger than the control's
	    // box.
	    styles.addElement("overflow", "auto");
	}
	
	public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
	    try {
	        ResourceRouteEditor rre = (ResourceRouteEditor)c;
	        // The first two arguments are the x and y of the click, for example {"12", "40"} asks
	        // for the step at (12, 40). A missing or non-numeric value throws, and the catch below
	        // turns that into null.
	        int x = Integer.parseInt(args[0]);
	        int y = Integer.parseInt(args[1]);
	        
	        Object selected = rre.selectResourceStepAt(x, y);
	        // A null hit, or one that is not a ResourceStep, yields no arguments rather than an
	        // empty array.
	        if(!(selected instanceof ResourceStep))
	            return null;
	        ScriptArgument sa[] = new ScriptArgument[1];
	        sa[0] = new ScriptArgument("ResourceStep", selected);
	        return sa;
	    } catch(Exception e) {
	        // Any failure, including a component that is not a ResourceRouteEditor, also means no
	        // arguments.
	        return null;
	    }
	}
	
	public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        ResourceRouteEditor rre = (ResourceRouteEditor)c;
	    Div div = new Div();
	    String id = createName(c);
	    div.setPrettyPrint(prettyPrint);
	    div.setNeedClosingTag(true);
	    div.setID(id);
	    
	    StyleAttribute styles = new StyleAttribute();
	    applyProperties(rre, div, styles);
	    
	    // An empty style list leaves the div without a style attribute.
	    if (styles.hasStyles())
	        div.setStyle(styles.getValue());
	     
	    if(hasEvent(rre, "resourceStepSelected") && isEnabled(rre)) {
            // The IE script call omits the event object, while other browsers receive it as the
            // first argument.
            if(forIE)
                div.setOnClick("submitXYTrigger('" + id + "', '" + "resourceStepSelected" + "');");
            else
                div.setOnClick("submitXYTrigger(event, '" + id + "', '" + "resourceStepSelected" + "');");
         }
	    
	    // With no image, a non-breaking space keeps the div from being empty.
	    ImageIcon icon = rre.createResourceRouteImage();
	    if (icon != null) {
	        Div imgDiv = new Div();
	        String url = getImageURL(rre, icon.getImage());
	        // A fresh StyleAttribute keeps the outer div's declarations out of the image div.
	        styles = new StyleAttribute();
	        // The image div takes the icon's pixel size, so a 300 by 200 icon gives
	        // "width:300px;height:200px;" followed by the background declarations.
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
	 * Nothing is read back, because a selection arrives only through the click event.
	 */
	public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
	}
}
