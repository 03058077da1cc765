/*
 * Renders a FlatButton as an HTML div that wraps a button input and an optional non-breaking text
 * label, and after a request it restores focus to the button. render builds the input first,
 * giving it position, offset, background color and an optional background image. It then styles
 * the outer div through applyProperties and setButtonBorder, which picks a CSS class and mouse
 * scripts from the button's style number. Click scripts are attached only when the button is
 * enabled and has a click event. update reads no values from the request and only reselects the
 * button.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

public class ButtonHandler extends ControlHandler {
    /**
     * This overload is the one render reaches, because render passes a FlatButton and a Div; it
     * adds to the same styles the parent filled.
     */
    public void applyProperties(FlatButton fb, Div btnDiv, StyleAttribute styles) {
        super.applyProperties(fb, btnDiv, styles);

        // If the button is disabled, apply a different color text.
        if (!this.isEnabled(fb)) {
            // Color.darker scales each channel by 0.7, so a (200,200,200) back color gives
            // (140,140,140), written as #8c8c8c.
            styles.addElement("color",
                // Use a darker version of the backColor.
                color2RGB(fb.getBackColor().darker()));
        }
    }

    /**
     * Create the event arguments array for the specified FlatButton.
     * There currently are no supported event arguments, so return null.
     * 
     * @parameter c FlatButton whose arguments are to be created.
     * @parameter eventName Name of the event whose arguments are to be created.
     * @return ScriptArgument[] Array of arguments for the specified event.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }

    /**
     * Styles 0 and 1 are the ones setButtonBorder renders as flat and stand, and both get a
     * one-pixel inset; style 2 and any other value use the parent's inset.
     */
    protected int getInset(CComponent comp) {
        if (comp instanceof FlatButton) {
            switch (((FlatButton) comp).getStyle()) {
            case 0:
            case 1:
                return 1;
            }
        }

        return super.getInset(comp);
    }

    public ElementAttributes render(CComponent c, boolean ie, boolean prettyPrint) {
        FlatButton fb = (FlatButton) c;
        String id = this.createName(fb);
        // The ":btn" suffix gives the inner input its own id, so the style-2 rollover scripts in
        // setButtonBorder can find it with getElementById.
        String btnId = id + ":btn";
        Div btnDiv = new Div();
        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);
        Input btn = new Input("button");
        btn.setPrettyPrint(prettyPrint);
        btn.setNeedClosingTag(true);
        btn.setDisabled(!this.isEnabled(fb));
        btn.setClass("super");
        btn.setID(btnId);
        int index = this.computeTabIndex(fb);
        btn.setTabindex(index);
        StyleAttribute btnStyles = new StyleAttribute();
        this.setPosition(fb, btnStyles);
        // top and left use the same offset, so the input is shifted equally on both axes inside
        // the div.
        btnStyles.addElement("top", String.valueOf(this.getOffset(fb)) + "px");
        btnStyles.addElement("left", String.valueOf(this.getOffset(fb)) + "px");
        btnStyles.addElement("background-color", this.color2RGB(fb.getBackColor()));

        // The cast expects getImage to return an ImageIcon or null.
        ImageIcon icon = (ImageIcon) fb.getImage();

        if (icon != null) {
            Image img = icon.getImage();
            // When disabled, the image URL is built from a gray copy made by GrayFilter instead of
            // the original image.
            String url = this.getImageURL(fb, this.isEnabled(fb) ? img : GrayFilter.createDisabledImage(img));
            this.setFlatBaseImageAlignment(fb, btnStyles);
            btnStyles.addElement("background-image", url);
        }

        btn.setStyle(btnStyles.getValue());
        btnDiv.addElement(btn);
        String text = this.getText(fb);
        // A null or empty text adds no label element.
        boolean hasText = text != null && text.length() > 0;

        if (hasText) {
            NOBR nobr = new NOBR();
            nobr.addElement(text);
            nobr.setPrettyPrint(prettyPrint);
            nobr.setNeedClosingTag(true);
            StyleAttribute sa = new StyleAttribute();
            sa.addElement("overflow", "hidden");
            this.setFlatBaseTextAlignment(fb, sa);

            if (sa.hasStyles()) {
                nobr.setStyle(sa.getValue());
            }

            btnDiv.addElement(nobr);
        }

        // applyProperties runs before setButtonBorder because style 2 adds border-color to the
        // same StyleAttribute. The div's style string is set only after both have run.
        StyleAttribute styles = new StyleAttribute();
        this.applyProperties(fb, btnDiv, styles);
        this.setButtonBorder(fb, btnDiv, btnId, styles);

        if (styles.hasStyles()) {
            btnDiv.setStyle(styles.getValue());
        }

        // A div with neither image nor text gets a non-breaking space so it is not rendered empty.
        if (icon == null && !hasText) {
            btnDiv.addElement("&nbsp;");
        }

        // The same submit script goes on both the div and the inner input, so a click on either
        // sends this id with the "click" event.
        if (this.hasEvent(fb, "click") && this.isEnabled(fb)) {
            btnDiv.setOnClick("submitTrigger('" + id + "', '" + "click" + "');");
            btn.setOnClick("submitTrigger('" + id + "', '" + "click" + "');");
        }

        return btnDiv;
    }

    /**
     * Sets the div's CSS class from the button style, where 0 is flat, 1 is stand and 2 is super;
     * any other value sets no class. Mouse scripts are added only for enabled buttons, while the
     * class is set either way.
     */
    protected void setButtonBorder(FlatButton fb, Div btnDiv, String btnId, StyleAttribute styles) {
        String mouseOverScript;
        String mouseOutScript;
        String mouseDownScript;
        String mouseUpScript;
        int value = fb.getStyle();

        switch (value) {
        case 0: {
            // A flat button raises on hover, presses on mouse-down and drops back to flat when the
            // mouse leaves.
            btnDiv.setClass("flat");

            if (this.isEnabled(fb)) {
                mouseOverScript = "this.className='raise';";
                mouseOutScript = "this.className='flat';";
                mouseDownScript = "this.className='press';";
                mouseUpScript = "this.className='raise';";
                btnDiv.setOnMouseOver(mouseOverScript);
                btnDiv.setOnMouseOut(mouseOutScript);
                btnDiv.setOnMouseDown(mouseDownScript);
                btnDiv.setOnMouseUp(mouseUpScript);
            }

            break;
        }
        case 2: {
            btnDiv.setClass("super");

            // backColor is also used as the border color, so the border matches the button until
            // hover changes the background.
            String backColor = color2RGB(fb.getBackColor());
            String rollColor = color2RGB(fb.getRolloverColor());
            styles.addElement("border-color", backColor);

            if (this.isEnabled(fb)) {
                mouseOverScript = "this.style.backgroundColor='" + rollColor + "';";
                mouseOverScript += "document.getElementById('" + btnId + "').style.backgroundColor='" + rollColor + "';";
                // Mouse-out puts back the super class that mouse-down may have replaced, and
                // restores the back color on both the div and the inner input.
                mouseOutScript = "this.className='super';this.style.backgroundColor='" + backColor + "';";
                mouseOutScript += "document.getElementById('" + btnId + "').style.backgroundColor='" + backColor + "';";
                mouseDownScript = "this.className='press';";
                mouseUpScript = "this.className='super';";
                btnDiv.setOnMouseOver(mouseOverScript);
                btnDiv.setOnMouseOut(mouseOutScript);
                btnDiv.setOnMouseDown(mouseDownScript);
                btnDiv.setOnMouseUp(mouseUpScript);
            }

            break;
        }
        case 1: {
            // A stand button has no hover effect, only the press and release class swap.
            btnDiv.setClass("stand");

            if (this.isEnabled(fb)) {
                mouseDownScript = "this.className='press';";
                mouseUpScript = "this.className='stand';";
                btnDiv.setOnMouseDown(mouseDownScript);
                btnDiv.setOnMouseUp(mouseUpScript);
            }

            break;
        }
        }
    }

    public void update(CComponent c, MultipartParameterParser mpp, boolean ie) {
        FlatButton fb = (FlatButton) c;
        String id = this.createName(fb);

        // The button is reselected only when the selected id equals this button's form-qualified
        // name and the button can take focus.
        if (this.getSelectedId() != null && id.equals(this.getSelectedId()) && fb.canFocus()) {
            fb.select();
        }
    }
}
