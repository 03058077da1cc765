/*
 * Turns a form component tree into a complete HTML 4.0 Transitional page and applies posted
 * multipart data back to that tree. On the render path, renderFormToPrintWriter moves the form to
 * its on-screen position, gets a handler from HandlerManager and calls render. render builds the
 * head (title, no-cache meta tags, CSS classes, start scripts) and the body (hidden shim iframe,
 * toolbar, a multipart post form holding the hidden trigger, postCount and utcoffset fields plus
 * the rendered children, and an optional status bar). On the update path, updateForm reads the
 * posted trigger string to choose which control is selected, then calls the handler's update,
 * which passes the data on to the children. During rendering the form's location and preferred
 * size are changed for a while and then put back.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.pnuts.StatusBar;
import com.lorvetro.compatibility.servlet.ShopOperationsServlet;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.oreilly.servlet.ServletUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.ecs.Doctype;
import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.IFrame;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Style;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.Title;

/**
 *  FormHandler is a ContainerHandler for Forms.  It supports rendering and updating of Forms.
 */
public class FormHandler
    extends ContainerHandler
{
    /**
     * The framework X coordinate of a runtime form.
     */
    protected static final int FORM_X = 0;
    
    
    /**
     * Creates the file named by fileName and writes the page into it with pretty printing on.
     * renderFormToPrintWriter closes the writer, so this method never closes it itself.
     */
    public static void renderFormToFile(Form form, SessionEnvironment sessionEnvironment, boolean forIE, String fileName)
    {
        // A failure to open the file only prints a stack trace; the caller is not told and no page
        // is written.
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(fileName)));
            
            // Pretty printing is always on for file output; the forIE flag and the session still
            // decide the layout and which scripts are used.
            renderFormToPrintWriter(form, sessionEnvironment, writer, forIE, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Render the given form into a PrintWriter.
     * 
     * @param form      Is the ds form object.
     * @param sessionEnvironment     An object that encapsulates information about the client 
     *                          environment and its state.
     * @param writer    Is the print writer.
     * @param forIE     Indicates client capability (IE vs. NS)
     * @param prettyPrint   True if the output is to be formatted.
     */
    public static void renderFormToPrintWriter(Form form, SessionEnvironment sessionEnvironment, PrintWriter writer, boolean forIE, boolean prettyPrint)
    {
        //  Save off the original location for restoration below.
        
        Point loc = form.getLocation();
                
        // Dialogs and ordinary forms are positioned differently before rendering. Child rendering
        // and the status bar read the form's location and bounds, so the position has to be set
        // before the handler runs.
        if (form.isDialog()) {
            //  Set the form location to the location of the next dialog.
        
            Dimension dLoc = sessionEnvironment.getDialogLocation();
            
            // The session hands back the dialog position as a Dimension: width is used as x and
            // height as y.
            form.setLocation(dLoc.width, dLoc.height);
        } else {
            //  Place the form just below the toolbar.
            
            int yPos = sessionEnvironment.getToolBarHeight() + 2;
            
            // The 2 extra pixels leave a gap under the toolbar. For example, a toolbar height of
            // 24 puts the form's top at y = 26.
            form.setLocation(FORM_X, yPos);
        }
        
        //  Get original preferred size
        
        Dimension ps = form.getPreferredSize();
		
        // A new Dimension with the same width and height is installed as the preferred size. The
        // original object ps is kept so it can be put back at the end.
        Dimension ps1 = new Dimension(ps.width + 0, ps.height + 0);
        form.setPreferredSize(ps1);
        
        //  Create a handler for the form and render it.
        
        ComponentHandler ch = HandlerManager.getComponentHandler(form, forIE, null);
        
        // The session must be set before render, because render reads it for the post count, the
        // locale, the toolbar and the status bar.
        ch.setSessionEnvironment(sessionEnvironment);
        
        // This returns the whole Html document built by render, not just the form's own element.
        ElementAttributes ea = ch.render(form, forIE, prettyPrint);
        
        Doctype.Html40Transitional doctype = new Doctype.Html40Transitional();
        
        // The document is turned into one string here so that text can be inserted into it before
        // it is written.
        String eas = ea.toString();
        // Only IE output gets this extra rule, and only in display mode 1 or on a mobile session.
        // It makes the page scroll instead of clipping the form.
        if (forIE && (sessionEnvironment.getDisplayMode() == 1 || sessionEnvironment.isMobile()))
        {
            String tag = "text/css";
            // Finds the first "text/css", which is the type attribute of the style tag in the
            // head, and steps 2 more characters past the closing quote and angle bracket. The new
            // rule therefore lands at the very start of the style block.
            int mark = eas.indexOf(tag) + tag.length() + 2;
            String begin = eas.substring(0, mark);
            String end = eas.substring(mark);
            // The inserted rule goes ahead of every class rule that render writes into the style
            // block.
            eas = begin + " html {overflow: auto;} " + end;
        }
        
        // The doctype is written on its own line, ahead of the document.
        writer.println(doctype.toString());
        writer.println(eas);
        
        writer.flush();
        
        // checkError also flushes. A write failure is only reported on standard error and is not
        // passed to the caller.
        if (writer.checkError()) {
            System.err.println("Write error occurred. ");
        }
        
        // This closes the writer that the caller passed in, so the caller cannot write to it after
        // this call.
        writer.close();
        
        //  Put things back the way we found them.
        
        form.setLocation(loc);
        // Location and preferred size go back to their values from before rendering, so the live
        // form is unchanged afterwards. If rendering throws, these lines are never reached.
        form.setPreferredSize(ps);
    }

    
    /**
     * Update the given form.
     * 
     * @param form      Is the ds form object.
     * @param sessionEnvironment The environment of the client calling the shop.
     * @param mpp       The multipart parameter parser encapsulating the update request.
     * @param forIE     Indicates client capability (IE vs. NS)
     */
    public static void updateForm(Form form, SessionEnvironment sessionEnvironment, MultipartParameterParser mpp, boolean forIE)
    {
        //  Set any selected items.
        
        String trigger = mpp.getStringParameter("trigger", null);
        // Stays null unless a trigger event names a control. A null value is passed on to the
        // handler as "no selection".
        String selectedId = null;
        
        // A trigger is a "/"-separated list of events, each written as "form:control:event". The
        // hidden trigger field that render writes starts out empty.
        if (trigger != null && trigger.trim().length() > 0) {
            String[] events = ServletUtils.split(trigger, "/");
        
            // Events are scanned from the newest to the oldest. The first event that has at least
            // three parts decides the selection, and the loop stops there.
            if (events.length > 0) {
                //  Since we are using trigger data to update the selected item we need to go through the 
                // actions in opposite order since they were generated.  
                
                for (int i = events.length - 1; i >= 0; i--) {
                    String[] eventInfo = ServletUtils.split(events[i], ":");
                
                    // Events with fewer than three parts are skipped, and the scan moves on to the
                    // next older one.
                    if (eventInfo.length > 2) {
                        // For a "leave" event, the selection moves to the control after the one
                        // that was left in tab order. For example, leaving "main:txtA" at tab
                        // index 3, with "txtB" at tab index 4, gives "main:txtB".
                        if (eventInfo[2].equalsIgnoreCase("leave")) {
                            // Looks for the named form anywhere in the tree, including forms
                            // nested inside embedded forms and containers.
                            Form f = getForm(form, eventInfo[0]);
                            
                            if (f != null) {
                                CComponent c = f.findNamedControl(eventInfo[1]);
                                
                                if (c instanceof CControl) {
                                    // Only CControl has a tab index. Any other component type
                                    // found under that name leaves selectedId null.
                                    int ti = ((CControl)c).getTabIndex();
                                    CContainer parent = c.getParent();
                                    CControl next = parent.findNextTabIndex(ti);
                                    
                                    // If nothing comes after the control's tab index, the search
                                    // starts again from -1, which wraps around to the first
                                    // control in tab order.
                                    if (next == null)
                                        next = parent.findNextTabIndex(-1);
                                    
                                    // If the wrap-around lands back on the control that was just
                                    // left, no selection is made.
                                    if (next != null && !c.equals(next)) 
                                        selectedId = f.getName() + ":" + next.getName();
                                }
                            }                            
                            
                            // The loop stops even when the form or the control was not found, so
                            // older events are never used as a fallback.
                            break;
                        } else {
                            // Any other event name selects the control that raised it, keeping the
                            // "form:control" form. For example, "main:btnB:click" gives
                            // "main:btnB".
                            selectedId = eventInfo[0] + ":" + eventInfo[1];
                            break;
                        }
                    }
                }
            }
        }
        
        // The update goes through the same handler lookup as rendering, with the chosen selection
        // set on that handler first.
        ComponentHandler ch = HandlerManager.getComponentHandler(form, forIE, null);
        
        ch.setSessionEnvironment(sessionEnvironment);
        ch.setSelectedId(selectedId);
        
        // For a FormHandler this ends in update below, which only updates the children.
        ch.update(form, mpp, forIE);
    }

    
    /**
     * Depth-first search by name. The given form is checked first, then its controls in order,
     * going into embedded forms and containers. The first match wins, and the result is null when
     * there is no match or when form is null.
     */
    private static Form getForm(Form form, String formName)
    {
        Form f = null;
        
        if (form != null) {
            // Names are compared exactly and case-sensitively. The form's name must not be null,
            // because equals is called on it.
            if (form.getName().equals(formName)) {
                f = form;
            } else {
                CComponent[] components = form.getControls();
                
                // The loop condition f == null ends the search at the first match, so a later form
                // with the same name is never returned.
                for (int i = 0; i < components.length && f == null; i++) {
                    if (components[i] instanceof EmbeddedForm) {
                        // An embedded form is searched through the form it wraps, so its own name
                        // can match as well.
                        f = getForm(((EmbeddedForm)components[i]).getDsForm(), formName);
                    } else if (components[i] instanceof CContainer) {
                        f = getContainerForm((CContainer)components[i], formName);
                    }
                }
            }
        }
        
        return f;
    }

    
    /**
     * Same search as getForm, but for a container that has no name of its own. Only the forms
     * found inside it can match. It is only reached through instanceof checks, so container is
     * never null here.
     */
    private static Form getContainerForm(CContainer container, String formName)
    {
        Form f = null;

        CComponent[] components = container.getControls();
        
        for (int i = 0; i < components.length && f == null; i++) {
            if (components[i] instanceof EmbeddedForm) {
                // An embedded form inside a container is searched through getForm, so its name is
                // compared too.
                f = getForm(((EmbeddedForm)components[i]).getDsForm(), formName);
            }else if (components[i] instanceof CContainer) {
                f = getContainerForm((CContainer)components[i], formName);
            }
        }
        
        return f;
    }
    
    
    /**
     * Convenience method for applying common properties commonly needed by both forms and 
     * embedded forms.
     * 
     * @param form      Is the form whose attributes we want to render.
     * @param ea        The ElementAttributes object to which the attributes are applied.
     * @param styles    The StyleAttribute object to which some common style properties and 
     *                  attributes are added.
     */
    public void applyProperties(Form form, ElementAttributes ea, StyleAttribute styles)
    {
        // The base properties are applied first, and the form-specific style entries are added
        // after them.
        super.applyProperties(form, ea, styles);
        
        // A dialog always gets a 2px outset border, whatever its own border style is. Other forms
        // use their configured border style.
        if (form.isDialog()) {
            styles.addElement("border-width", "2px");
            styles.addElement("border-style", "outset");
        } else {
            setBorderStyle(form.getBorderStyle(), styles);
        }
        
        // Every form gets these four entries, whether it is a dialog or not. With overflow hidden,
        // children that reach past the form's bounds are clipped.
        styles.addElement("cursor", "default");
        styles.addElement("margin", "0px");
        styles.addElement("padding", "0px");
        styles.addElement("overflow", "hidden");
    }
    
    
    /**
     * Override the default method to return null; forms create no event arguments.
     * 
     * @param c     The form component from which the arguments are created.
     * @param event The anticipated event for which the arguments will be generated.
     * @param args  The names associated with each argument added to the event method call.
     * 
     * @return      Always null.
     */
    @Override
    public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) 
    {
    	// The caller gets null instead of an empty array.
    	return null;
    }
    
    
    /**
     * @see CComponentHandler#getInset(CComponent)
     */
    @Override
    protected int getInset(CComponent comp) 
    {
    	// Border styles 1 to 3 give the form a 1-pixel inset. Any other style, and any component
    	// that is not a Form, uses the base class inset.
    	if (comp instanceof Form)
    	{
    		switch (((Form)comp).getBorderStyle())
    		{
	    		case 1:
	    		case 2:
	    		case 3:
					return 1;
				default:
					break;
    		}
    	}
    	// Reached both for components that are not forms and for border styles outside 1 to 3.
    	return super.getInset(comp);
    }

    
    /*
     * Recursively traverse the component tree and run the layout manager of every Container, 
     * children first. The forms are never shown, so without this many Containers would have 
     * a width and height of 0.
     */
    private void layoutContainer(Container target)
    {
    	// Only AWT Containers are visited. Plain Components have no layout of their own to run.
    	Component[] a = target.getComponents();
    	if (a != null)
    	{
	    	for (int i = 0; i < a.length; i++)
	    	{
	    		if (a[i] instanceof Container)
	    		{
	    			Container c = (Container)a[i];
	    			layoutContainer(c);
	    		}
	    	}
    	}
    	// A container with no layout manager keeps the sizes it has, though its children have
    	// still been laid out.
    	if (target.getLayout() != null)
    	{
    		target.getLayout().layoutContainer(target);
    	}
    }

    
    /**
     * Render the given form into the ShopPart ElementAttributes form. This calls into the 
     * renderChildren method to recursively render its child components as well.
     * 
     * @param c         Is the form component to be rendered.
     * @param forIE     Indicates client capability (IE vs. NS)
     * @param prettyPrint   true if the output is to be formatted.
     */
    @Override
    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint)
    {
    	// The component must be a Form; anything else throws ClassCastException. The tab list is
    	// built first so it is in place for the child rendering further down.
    	Form form = (Form)c;
    	setTabList(form.createTabList());
    	
        //	Need to force a relayout for form
    	
    	JPanel jp = (JPanel)form.getJComponent();
    	// The panel must be a JPanel. It is sized to its preferred size first, so the layout pass
    	// below places the children inside a box of real size instead of zero.
    	jp.setSize(jp.getPreferredSize());
    	layoutContainer(jp);
    	
    	// This name becomes the name and id of the HTML form. updateForm and getForm later match
    	// trigger events against it.
    	String formname = form.getName();
        
        //  Create a root element for the document.
        
        Title title = new Title(form.getText());
        title.setPrettyPrint(prettyPrint);
        title.setNeedClosingTag(true);
        
        // These classes make up the shared CSS for the page. tbtn1, tbtn2 and tbtn3 are the
        // enabled, hover and disabled styles that renderToolbarButton uses.
        StringElement dotted = new StringElement(".dotted {border-style:dotted;border-width:1px;}");
        StringElement empty = new StringElement(".empty {}");
        StringElement flat = new StringElement(".flat {border-style:solid;border-width:1px;}");
        StringElement gtitl = new StringElement(".gtitl {position:absolute;left:5px;}");
        StringElement lbrdr = new StringElement(".lbrdr {border-style:solid;border-color:black;border-width:1px;}");
        StringElement press = new StringElement(".press {border-style:inset;border-width:2px;}");
        StringElement raise = new StringElement(".raise {border-style:outset;border-width:2px;}");
        StringElement stand = new StringElement(".stand {border-style:outset;border-width:1px;}");
        StringElement superB = new StringElement(".super {border-style:none;}");
        StringElement tbtext = new StringElement(".tbtext {position:absolute;top:0px;left:0px;width:100%;text-align:center;}");
        StringElement tlist = new StringElement(".tlist {list-style:none;margin:0px 0px 0px 15px;padding-left:5px;}");
        StringElement tnode = new StringElement(".tnode {margin-top:2px;margin-bottom:2px;padding:1px 1px 1px 5px;}");
        StringElement vmid = new StringElement(".vmid {vertical-align:middle;}");
        // The toolbar colors come from the current Swing look and feel at render time, so changing
        // the look and feel changes later pages.
        StringElement tbtn1 = new StringElement(".tbtn1 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.foreground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.background")) + "}");
        StringElement tbtn2 = new StringElement(".tbtn2 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.selectionForeground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.selectionBackground")) + "}");
        StringElement tbtn3 = new StringElement(".tbtn3 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.disabledForeground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.background")) + "}");
        Style css = new Style("text/css");
        css.setPrettyPrint(prettyPrint);
        css.setNeedClosingTag(true);
        css.addElement(dotted);
        css.addElement(empty);
        css.addElement(flat);
        css.addElement(gtitl);
        css.addElement(lbrdr);
        css.addElement(press);
        css.addElement(raise);
        css.addElement(stand);
        css.addElement(superB);
        css.addElement(tbtext);
        css.addElement(tlist);
        css.addElement(tnode);
        css.addElement(vmid);
        css.addElement(tbtn1);
        css.addElement(tbtn2);
        css.addElement(tbtn3);
        
        Head head = new Head();
        head.setPrettyPrint(prettyPrint);
        head.setNeedClosingTag(true);
        head.addElement(title);
        
        //  disable caching of forms in the browser
        
        head.addElement("<meta HTTP-EQUIV=\"Expires\" CONTENT=\"0\"></meta>");
        // Together with the Expires line above, these cover both HTTP/1.0 and HTTP/1.1 caches.
        head.addElement("<meta HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"></meta>");
        head.addElement("<meta HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\"></meta>");
        
        head.addElement(css);
        
        Html doc = new Html();
        doc.setPrettyPrint(prettyPrint);
        doc.setNeedClosingTag(true);
        doc.addElement(head);
        
        Script js = new Script();
        js.setPrettyPrint(prettyPrint);
        js.setNeedClosingTag(true);
        // The inline start script is chosen by client type and generated from this handler and the
        // form.
        if (forIE)
        	js.addElement(Javascript.createIEStart(this, form));
        else
        	js.addElement(Javascript.createNSStart(this, form));
        head.addElement(js);
        
        Script js1 = new Script();
        js1.setPrettyPrint(prettyPrint);
        js1.setNeedClosingTag(true);
        // The external script file depends on client type and on the request locale. If the file
        // manager returns no source, the tag is left out completely.
        FileManager fm = FileManager.getManager();
        String src = null;
        if (forIE)
        	src = fm.getHtmlFileSrc(Javascript.IE_SCRIPT, this.getSessionEnvironment().getRequestLocale());
        else
        	src = fm.getHtmlFileSrc(Javascript.NS_SCRIPT, this.getSessionEnvironment().getRequestLocale());
        if (src != null) {
            js1.setSrc(src);
            head.addElement(js1);
        }
        
        Body b = new Body(color2RGB(Color.WHITE));
        b.setPrettyPrint(prettyPrint);
        b.setNeedClosingTag(true);
        // The body's onload calls start(), so a start function must be defined by the scripts
        // placed in the head above.
        b.setOnLoad("start();");
        
        // The body and, further down, the HTML form are stored on this handler before
        // renderChildren is called.
        setBody(b);
        
        
        //	add an IFRAME to the document for the DTP manager
        
        IFrame iframe = new IFrame();
        iframe.setPrettyPrint(prettyPrint);
        iframe.setNeedClosingTag(true);
        iframe.setID("dtpShim");
        iframe.setSrc("javascript:false");
        iframe.setScrolling("no");
        iframe.setFrameBorder(false);
        StyleAttribute istyles = new StyleAttribute();
        istyles.addElement("display", "none");
        istyles.addElement("position", "absolute");
        istyles.addElement("top", "0px");
        istyles.addElement("left", "0px");
        iframe.setStyle(istyles.getValue());
        b.addElement(iframe);
        
        // The page has a single HTML form. It posts as multipart/form-data, which is the format
        // updateForm reads through MultipartParameterParser.
        org.apache.ecs.html.Form f = new org.apache.ecs.html.Form();
        f.setPrettyPrint(prettyPrint);
        f.setNeedClosingTag(true);
        f.setEncType("multipart/form-data");
        f.setName(formname);
        f.setID(formname);
        f.setMethod("post");
        setForm(f);
        
        StyleAttribute styles = new StyleAttribute();
        // The form's properties are written onto the HTML form element, not onto the body. Only a
        // non-empty style string is set.
        applyProperties(form, f, styles);
        if(styles.hasStyles()) f.setStyle(styles.getValue());
        
        // The form posts back to the action URL that ShopOperationsServlet provides.
        f.setAction(ShopOperationsServlet.getAction());
        
        // Starts out empty. Client script fills it with the "/"-separated "form:control:event"
        // list that updateForm parses.
        Input trigger = new org.apache.ecs.html.Input("hidden");
        trigger.setID("trigger");
        trigger.setName("trigger");
        trigger.setPrettyPrint(prettyPrint);
        trigger.setNeedClosingTag(true);
        trigger.setValue("");
        f.addElement(trigger);

        Input postCount = new org.apache.ecs.html.Input("hidden");
        postCount.setID("postCount");
        postCount.setName("postCount");
        postCount.setPrettyPrint(prettyPrint);
        postCount.setNeedClosingTag(true);
        // Each render takes the session's next post count, so every page that is served carries
        // its own value.
        postCount.setValue(String.valueOf(getSessionEnvironment().getNextPostCount()));
        f.addElement(postCount);

        // Starts out empty; its value comes from the client before the form is posted.
        Input utcOffset = new org.apache.ecs.html.Input("hidden");
        utcOffset.setID("utcoffset");
        utcOffset.setName("utcoffset");
        utcOffset.setPrettyPrint(prettyPrint);
        utcOffset.setNeedClosingTag(true);
        utcOffset.setValue("");
        f.addElement(utcOffset);
        
        //  Assemble the document from the ElementAttributes array passed back from recursive 
        // rendering.
        
        ArrayList children = renderChildren(form, forIE, prettyPrint);
        for (int i = 0; i < children.size(); i++)
        {
        	f.addElement((Element)children.get(i));
        }

        // Dialogs get neither a toolbar nor a status bar. Test mode uses the reduced toolbar, and
        // either toolbar method returns null when the session hides the toolbar.
        if (!form.isDialog()) {
            if (getSessionEnvironment().getTestMode()) {
                Element toolbar = renderTestModeToolbar(getSessionEnvironment(), prettyPrint);
                
                if (toolbar != null) {
                    b.addElement(toolbar);
                }
            } else {
                Element toolbar = renderRuntimeToolbar(getSessionEnvironment(), prettyPrint);
                
                if (toolbar != null) {
                    b.addElement(toolbar);
                }
            }
        }
        
        // The toolbar is added to the body before the form, and the status bar after it. Both are
        // absolutely positioned.
        b.addElement(f);
       
        // form.getBounds() here still holds the position set by renderFormToPrintWriter, so the
        // status bar is placed directly under the form as it appears on the page.
        if (!form.isDialog() && getSessionEnvironment().isStatusBarVisible()) {
            Element statusBar = renderStatusBar(formname, getSessionEnvironment().getStatusBar(), form.getBounds(), forIE, prettyPrint);
            
            b.addElement(statusBar);
        }
        
        doc.addElement(b);
        
        //  Add the onClick event handler to the form if requested.
        
        if (hasEvent(form, "click") && isEnabled(form)) {
            f.setOnClick("formClick(event);");
        }
            	            	
    	// The whole Html document is returned. The caller turns it into a string and writes it
    	// after the doctype.
    	return doc;
    }
    
    
    /**
     * Test mode offers only the locale and options buttons, and both are always enabled.
     */
    private Element renderTestModeToolbar(SessionEnvironment sessionEnvironment, boolean prettyPrint)
    {
        if (!sessionEnvironment.isToolBarVisible()) {
            return null;
        }

        //  Get the server messages.
        
        DsMessages co = null;
        try {
            // If loading the messages fails, the exception is ignored and co stays null. Every
            // label then falls back to its English default.
            co = (DsMessages)sessionEnvironment.getServer().getMessagesManager().getUIMessages();
        } catch (MESException e) {}
        
        TD[] toolbarButtons = {
                        renderToolbarButton(getLocalizedMsg(co, "LOCALE", 
            "Locale"), getLocalizedMsg(co, "LOCALE_TIP", "Set Locale"), "locale", true, prettyPrint),
            renderToolbarButton(getLocalizedMsg(co, "OPTIONS", 
            "Options"), getLocalizedMsg(co, "OPTIONS_TIP", "Set Options"), "options", true, prettyPrint)
        };
        
	    // The test toolbar always uses the normal height, even on mobile sessions.
	    return renderToolBar(toolbarButtons,prettyPrint, SessionEnvironment.NORMAL_TOOLBAR_HEIGHT);
    }
    
    
    /**
     * Builds the eleven desktop buttons. Each one is enabled by the session flag with the same
     * name as its submit value, and locale also needs isShowLocale.
     */
    private TD[] getNormalToolBarButtons(SessionEnvironment env, boolean prettyPrint)
    {
        DsMessages co = null;
        try {
            co = (DsMessages)env.getServer().getMessagesManager().getUIMessages();
        } catch (MESException e) {}
 
        TD[] toolbarButtons = {
        renderToolbarButton(getLocalizedMsg(co, "OPEN",         "Open"), getLocalizedMsg(co, "OPEN_TIP",         "Open Form"), "open",            env.isEnabled("open"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "CLOSE",        "Close"), getLocalizedMsg(co, "CLOSE_TIP",        "Close Form"), "close",           env.isEnabled("close"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "LOGON",        "Logon"), getLocalizedMsg(co, "LOGON_TIP",        "Logon User"), "login",           env.isEnabled("login"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "LOGOFF",       "Logoff"), getLocalizedMsg(co, "LOGOFF_TIP",       "Logoff User"), "logout",          env.isEnabled("logout"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "CHANGE_USER",  "Change User"), getLocalizedMsg(co, "CHANGE_USER_TIP",  "Change User"), "change user",     env.isEnabled("change user"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "CHANGE_PASSWORD","Change Password"), getLocalizedMsg(co, "CHANGE_PASSWORD_TIP","Change Password"), "change password", env.isEnabled("change password"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "LOCALE",       "Locale"), getLocalizedMsg(co, "LOCALE_TIP",       "Set Locale"), "locale",          env.isEnabled("locale") && env.isShowLocale(), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "OPTIONS",      "Options"), getLocalizedMsg(co, "OPTIONS_TIP",      "Set Options"), "options",         env.isEnabled("options"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "STATUS_BAR",   "Status Bar"), getLocalizedMsg(co, "STATUS_BAR_TIP",   "Toggle Status Bar"), "toggle statusbar", env.isEnabled("toggle statusbar"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "FORM_FACTOR",  "Form Factor"), getLocalizedMsg(co, "FORM_FACTOR_TIP",  "Set Display Mode"), "form factor",     env.isEnabled("form factor"), prettyPrint),
        renderToolbarButton(getLocalizedMsg(co, "ABOUT",        "About"), getLocalizedMsg(co, "ABOUT_TIP",        "About"), "about",           env.isEnabled("about"), prettyPrint)       
        };
        
        return toolbarButtons;
    }
    
    
    private Element renderRuntimeToolbar(SessionEnvironment env, boolean prettyPrint) 
    {
        // Returns null when the toolbar is hidden; render checks for null before adding the
        // result.
        if (!env.isToolBarVisible()) {
            return null;
        }

        TD[] toolbarButtons = null;  
        int height = 0;
        
        // Mobile sessions get the three menu buttons at mobile height; all others get the full
        // desktop set at normal height.
        if (!env.isMobile()) {
            toolbarButtons = getNormalToolBarButtons(env, prettyPrint);
            height = SessionEnvironment.NORMAL_TOOLBAR_HEIGHT;
        } else {
            toolbarButtons = getMobileToolBarButtons(env, prettyPrint);
            height = SessionEnvironment.MOBILE_TOOLBAR_HEIGHT;
        }

        return renderToolBar(toolbarButtons, prettyPrint, height);
    }
    
    
    /**
     * Falls back to the English text when no message set is loaded or the set has no entry for
     * msgID.
     */
    private String getLocalizedMsg(DsMessages co, String msgID, String enMsg)
    {
        if (co == null) {
            return enMsg;
        } else {
            String msg = co.getValue(msgID);
            
            return (msg != null ? msg : enMsg);
        }
    }
    
    
    private TD[] getMobileToolBarButtons(SessionEnvironment env, boolean prettyPrint)
    {
        DsMessages co = null;
        try {
            co = (DsMessages)env.getServer().getMessagesManager().getUIMessages();
        } catch (MESException e) {}
 
        TD[] toolbarButtons = {
            renderToolbarButton(getLocalizedMsg(co, "FILE", "File"), 		getLocalizedMsg(co, "FILE_TIP", "File Menu"), 	 "file menu", env.isEnabled("file menu"),prettyPrint),
            renderToolbarButton(getLocalizedMsg(co, "VIEW", "View"), 		getLocalizedMsg(co, "VIEW_TIP", "View Menu"), 	 "view menu", env.isEnabled("view menu"),prettyPrint),
            renderToolbarButton(getLocalizedMsg(co, "HELP", "Help"), 		getLocalizedMsg(co, "HELP_TIP", "Help Menu"), 	 "help menu", env.isEnabled("help menu"),prettyPrint)
        };

        // Each mobile button gets an equal share of the mobile width, using integer division. For
        // a width of 241, each of the three buttons gets 80 pixels and 1 pixel is left over.
        int width = FormEnvironment.MOBILE_WIDTH / toolbarButtons.length;
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setWidth(width);
            toolbarButtons[i].setHeight(SessionEnvironment.MOBILE_TOOLBAR_HEIGHT);
        }

        return toolbarButtons;
    }
    
    
    /**
     * Builds a single-row table pinned to the top-left of the page, using the look-and-feel menu
     * font. The row height is the height that was passed in.
     */
    private Element renderToolBar(TD[] toolbarButtons, boolean prettyPrint, int height)
    {
        Table table = new Table();
        table.setPrettyPrint(prettyPrint);
        table.setNeedClosingTag(true);
        table.setBorder(0);
        table.setCellPadding(0);
        table.setCellSpacing(0);
        
        StyleAttribute styles = new StyleAttribute();
        styles.addElement("position", "absolute");
        styles.addElement("top", "0px");
        styles.addElement("left", "0px");
        styles.addElement("border-collapse","collapse");
        setFontStyles(UIManager.getFont("MenuItem.font"), styles);
        table.setStyle(styles.getValue());
        
        TR toolbar = new TR();
        toolbar.setPrettyPrint(prettyPrint);
        toolbar.setNeedClosingTag(true);
        styles = new StyleAttribute();
        styles.addElement("height", height + "px");
        toolbar.setStyle(styles.getValue());
        
        table.addElement(toolbar);
        
        // Buttons appear left to right in array order.
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbar.addElement(toolbarButtons[i]);
        }
        
        return table;
    }


    /**
     * Builds one toolbar cell with a non-breaking space on each side of the label and the tooltip
     * as its title.
     */
    private TD renderToolbarButton(String text, String tooltip, String submit, boolean enabled, boolean prettyPrint)
    {
        TD btn = new TD();
        btn.setPrettyPrint(prettyPrint);
        btn.setNeedClosingTag(true);
        btn.setAlign("center");
        btn.setNoWrap(true);
          
        btn.addElement("&nbsp;");
        btn.addElement(text);
        btn.addElement("&nbsp;");
        btn.setTitle(tooltip);
        
        // An enabled button switches between tbtn1 and tbtn2 as the mouse enters and leaves it. A
        // click calls submitTrigger with the button's submit value, which updateForm later reads
        // from the trigger field.
        if (enabled) {
            btn.setClass("tbtn1");
            btn.setOnMouseOver("this.className='tbtn2';");
            btn.setOnMouseOut("this.className='tbtn1';");

            String script = "submitTrigger(\"_xx_\", \"" + submit + "\");"; 
            btn.setOnClick(script);
        } else {
            // A disabled button has no mouse or click handlers and stays in the tbtn3 style.
            btn.setClass("tbtn3");
        }
        
        return btn;
    }
    

    /**
     * The div id is built from the form name, so the status bar element is tied to the form it
     * belongs to.
     */
    private Element renderStatusBar(String id, StatusBar statusBar, Rectangle bounds, boolean forIE, boolean prettyPrint)
    {
        //  Create a root div for the status bar.
        
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id + ":StatusBarPanel");
        
        StyleAttribute styles = new StyleAttribute();
        
        int border = 0;
        
        // Outer border widths: style 0 gives 2px inset, 1 gives no border, 2 and 3 give 2px
        // outset. Any other value adds no border and leaves the width at 0.
        switch (statusBar.getBorderStyle()) {
            case 0:
                border = 2;
                styles.addElement("border-style", "inset");
                styles.addElement("border-width", border + "px");
                break;
                
            case 1:
                border = 0;
                styles.addElement("border-style", "none");
                break;
                
            case 2:
            case 3:
                border = 2;
                styles.addElement("border-style", "outset");
                styles.addElement("border-width", border + "px");
                break;
                
            default:
                break;
        }
        
        //  Place the status bar directly below the form.
        
        Rectangle r = new Rectangle(bounds.x, bounds.y + bounds.height, 
            bounds.width - 2 * border, statusBar.getPreferredSize().height - 2 * border);
        
        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(r.y) + "px");
        styles.addElement("left", String.valueOf(r.x) + "px");
        styles.addElement("width", String.valueOf(r.width) + "px");
        styles.addElement("height", String.valueOf(r.height) + "px");
        styles.addElement("background-color", color2RGB(statusBar.getBackground()));
        styles.addElement("overflow", "hidden");
        
        div.setStyle(styles.getValue());
         
        // The first label takes a quarter of the inner width, and the next four take an eighth
        // each. With a width of 396 that is 99, then 49 four times.
        int[] widths = new int[] {
            r.width/4 , r.width/8, r.width/8, r.width/8, r.width/8
        };
        
        int offset = 0;
        int width = r.width;
        
        // The labels are placed side by side from the left, and each one's width is taken off the
        // remaining width.
        for (int i = 0; i < 5; i++) {
            div.addElement(
                renderStatusBarLabel(id + ":StatusBarLabel" + i, statusBar.getMessage(i), 
                    statusBar.getBorderStyle(), new Rectangle(offset, 0, widths[i], r.height), forIE, prettyPrint));
                    
            offset += widths[i];
            
            width -= widths[i];
        }
        
        // The progress area takes whatever width is left, including the pixels lost to integer
        // division. In the 396 example it starts at 295 and is 101 wide.
        div.addElement(
            renderStatusBarLabel(id + ":StatusBarProgressBar", null, 
                statusBar.getBorderStyle(), new Rectangle(offset, 0, width, r.height), forIE, prettyPrint));
      
        return div;
    }

    
    /**
     * Label border styles differ from the bar's: 0 gives none, 1 gives a 1px dark gray solid line,
     * 2 gives 2px outset, 3 gives 2px inset.
     */
    private Element renderStatusBarLabel(String id, String text, int style, Rectangle bounds, boolean forIE, boolean prettyPrint)
    {
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id);
        
        StyleAttribute styles = new StyleAttribute();
        
        int border = 0;
    
        switch (style) {
            case 0:
                border = 0;
                styles.addElement("border-style", "none");
                break;
                
            case 1:
                border = 1;
                styles.addElement("border-style", "solid");
                styles.addElement("border-color", color2RGB(Color.DARK_GRAY));
                styles.addElement("border-width", border + "px");
                break;
                
            case 2:
                border = 2;
                styles.addElement("border-style", "outset");
                styles.addElement("border-width", border + "px");
                break;
                
            case 3:
                border = 2;
                styles.addElement("border-style", "inset");
                styles.addElement("border-width", border + "px");
                break;
                
            default:
                break;
        }
        
        styles.addElement("position", "absolute");
        // Labels are always at the top of the status bar div; only their left position changes.
        styles.addElement("top", String.valueOf(0) + "px");
        styles.addElement("left", String.valueOf(bounds.x) + "px");
        // Width and height are reduced by twice the border so the label, border included, fills
        // exactly the rectangle it was given.
        styles.addElement("width", String.valueOf(bounds.width - 2 * border) + "px");
        styles.addElement("height", String.valueOf(bounds.height - 2 * border) + "px");
        styles.addElement("overflow", "hidden");
        
        div.setStyle(styles.getValue());
        
        // Null or empty text is rendered as a non-breaking space so the label is not left empty.
        // The progress area is always passed null text.
        if (text != null && text.length() > 0) {
            Span sp = new Span();
            sp.addElement(text);
            sp.setPrettyPrint(prettyPrint);
            sp.setNeedClosingTag(true);
            div.addElement(sp);
        } else {
            div.addElement("&nbsp;");
        }
        
        return div;
    }
    
    
    /**
     * Update the given form.
     * 
     * @param c         Is the form component to be updated.
     * @param mpp       The multipart parameter parser encapsulating the update request.
     * @param forIE     Indicates client capability (IE vs. NS)
     */
    @Override
    public void update(CComponent c, MultipartParameterParser mpp, boolean forIE)
    {
        // The component must be a Form. The form has no posted values of its own here; the
        // selection is set earlier in updateForm, and only the children are updated.
        Form form = (Form)c;
        
        //  Update any children
        
        updateChildren(form, mpp, forIE);    	
    }
}
