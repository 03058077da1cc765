/*
 * Turns a DateTimePicker into HTML elements and reads the submitted text back into its value.
 * render picks one of two layouts: a time picker (text input, hidden input and up/down buttons
 * that call adjustTime) or a calendar picker (text input, drop-down button that calls
 * toggleDatePicker, and a hidden calendar div added to the document body). Every element ID is
 * createName(dtp) plus a suffix such as ":txt", ":btn", ":cal", ":up", ":down" or ":hdn". update
 * looks up the ":txt" parameter by that same ID. Text is written by getText and parsed by the
 * inherited parseDate, parseTime and parseCustom, chosen by the picker's numeric format code, so
 * each format's output and parser must match.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;

/**
 * Handler that renders date time pickers and applies their submitted values, building on the
 * positioning, font and parsing helpers of ControlHandler.
 */
public class DateTimePickerHandler extends ControlHandler {
    /**
     * Applies various properties onto the div.
     * Date time pickers additionally get a solid black border.
     */
    public void applyProperties(DateTimePicker dtp,
                                Div dtpDiv,
                                StyleAttribute styles) {
        // The inherited call writes absolute position, colors, font styles and the tooltip first.
        // The black one-pixel border is appended after those styles.
        super.applyProperties(dtp, dtpDiv, styles);

        styles.addElement("border-style", "solid");
        styles.addElement("border-color", "black");
        styles.addElement("border-width", "1px");
    }

    /**
     * Creates and adds the calendar element onto the document body.
     */
    protected void createCalendar(DateTimePicker dtp, boolean prettyPrint) {
        // Without a document body, no calendar div is produced and the method returns without
        // doing anything.
        if (getBody() != null) {
            String id = createName(dtp)+":cal";
            Div calDiv = new Div();

            calDiv.setPrettyPrint(prettyPrint);
            calDiv.setNeedClosingTag(true);
            calDiv.setID(id);

            StyleAttribute styles = new StyleAttribute();
            Rectangle bounds = dtp.getBounds();
            // bodyPosition adds the picker's location to every parent's location up the container
            // chain, so the calendar is placed in body coordinates. Adding bounds.height opens it
            // just below the picker: a picker at body (100,50) with height 20 gives top 70px and
            // left 100px.
            Point offset = bodyPosition(dtp);

            styles.addElement("position", "absolute");
            styles.addElement("top", String.valueOf(offset.y+bounds.height)+"px");
            styles.addElement("left", String.valueOf(offset.x)+"px");
            // The calendar starts hidden and is stacked above other content.
            styles.addElement("z-index", "9999");
            styles.addElement("display", "none");

            calDiv.setStyle(styles.getValue());

            getBody().addElement(calDiv);
        }
    }

    /**
     * Creates and populates the contents of the calendar button element.
     */
    protected Div createCalendarButton(DateTimePicker dtp,
                                           boolean prettyPrint) {
        String id = createName(dtp)+":btn";
        Div btnDiv = new Div();

        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);
        btnDiv.addElement("&nbsp;");

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        int border = 2;
        int t = 1;
        // Geometry for a 120x20 picker: button width min(23,20)=20, so x=120-18=102,
        // w=20-2-(1+2)*2=12, and h=20-(1+2+1)*2=12. The 2px outset border on each side makes the
        // visible box 16x16.
        int x = bounds.width-(getButtonWidth(dtp)-2);
        int w = getButtonWidth(dtp)-2-(getInset(dtp)+border)*2;
        int h = bounds.height-(getInset(dtp)+border+t)*2;

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(t)+"px");
        styles.addElement("left", String.valueOf(x)+"px");
        styles.addElement("width", String.valueOf(w)+"px");
        styles.addElement("height", String.valueOf(h)+"px");
        styles.addElement("color", "black");
        styles.addElement("background-color", "lightgrey");
        styles.addElement("border-style", "outset");
        styles.addElement("border-width", String.valueOf(border)+"px");

        // The arrow comes from the shared ARROW_DOWN image source rather than an image registered
        // per control through getImageURL.
        String src = ImageManager.getManager().getHtmlImageSrc(
            ImageManager.ARROW_DOWN);
        String url = "url(\"" + src + "\")";

        styles.addElement("background-image", url);
        styles.addElement("background-position", "center center");
        styles.addElement("background-repeat", "no-repeat");

        btnDiv.setStyle(styles.getValue());

        // Format 3 is the custom format, 0 the long date format
        if (isEnabled(dtp) && (dtp.getFormat() != 3)) {
            // The third script argument is false for the long date format 0 and true for the other
            // non-custom formats. For example, format 1 with a valueChanged handler yields
            // toggleDatePicker('name', true, true);. Disabled pickers and custom-format pickers
            // get no click handler at all.
            String isShort =
                (dtp.getFormat() != 0)
                    ? ", true);": ", false);";
            String dtpId = createName(dtp);

            btnDiv.setOnClick("toggleDatePicker('" + dtpId + "', " +
                String.valueOf(hasEvent(dtp, "valueChanged")) + isShort);
        }

        return btnDiv;
    }

    @Override
    public ScriptArgument[] createEventArguments(CComponent c,
                                                 String event,
                                                 String[] args) {
        // No script arguments are produced for any event of this control.
        return null;
    }

    /**
     * Creates and populates the contents of the text box element.
     */
    protected Input createInput(DateTimePicker dtp, boolean prettyPrint) {
        String dtpId = createName(dtp);
        // This ID is also the input's name, which makes it the request parameter that update reads
        // back. The two must stay identical for submitted values to reach the picker.
        String id = dtpId+":txt";
        Input txt = new Input("text");

        txt.setPrettyPrint(prettyPrint);
        txt.setNeedClosingTag(true);
        txt.setID(id);
        txt.setName(id);
        // The numeric format code is written onto the input as a custom attribute.
        txt.addAttribute("thinFormat", dtp.getFormat());

        // Because dtp is typed DateTimePicker, this call resolves to the local
        // getText(DateTimePicker) overload, not the inherited getText(CControl).
        String text = getText(dtp);

        // For format 2, enable the javascript handlers that preserve
        // the position of the cursor, also when the user selects a
        // segment with the mouse.
        if (dtp.getFormat() == 2) {
            txt.setOnMouseUp("storeCaret(this);");
            txt.setOnKeyUp("storeCaret(this);");
        }

        if (text != null) {
            txt.setValue(text);
        }
        // The input is disabled if either the Swing component or the control itself reports
        // disabled, following the inherited isEnabled.
        txt.setDisabled(!isEnabled(dtp));

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        // For a 120x20 picker, the input is 100px wide (leaving room for a 20px button) and 16px
        // high.
        int height = bounds.height-4;
        int width = bounds.width-getButtonWidth(dtp);

        styles.addElement("position", "absolute");
        styles.addElement("top", "0px");
        styles.addElement("left", "0px");
        styles.addElement("width", String.valueOf(width)+"px");
        styles.addElement("height", String.valueOf(height)+"px");

        Font f = dtp.getFont();

        setFontStyles(f, styles);

        // The input has no border of its own, because the enclosing div carries the black border
        // from applyProperties.
        styles.addElement("border-style", "none");

        txt.setStyle(styles.getValue());

        // Pressing Enter submits a valueChanged event only when the picker is enabled and a
        // valueChanged handler is registered.
        if (isEnabled(dtp) && hasEvent(dtp, "valueChanged")) {
            txt.setOnKeyPress("submitOnReturn(event, '" +
                              dtpId + "', '" + "valueChanged" + "');");
        }

        return txt;
    }

    /**
     * Returns the width of the button.
     */
    private int getButtonWidth(DateTimePicker dtp) {
        // The button is at most 23px wide and never wider than the picker is tall, so on short
        // pickers it stays square.
        return Math.min(23, dtp.getBounds().height);
    }

    /**
     * Return the amount of inset for the date time picker.
     */
    @Override
    protected int getInset(CComponent comp) {
        // A fixed inset of 1 shrinks the div by 2px in setPosition and offsets the button
        // geometry.
        return 1;
    }

    /**
     * Returns the text associated with this date time picker.
     * If no value is set and show none is false, the current time is used.
     * The custom format returns the picker's display string.
     */
    protected String getText(DateTimePicker dtp) {
        // This method overloads getText(CControl) rather than overriding it, so it runs only where
        // the argument's static type is DateTimePicker.
        Time t = dtp.getValue();

        // With no value and ShowNone false, the current time is shown. With ShowNone true, t stays
        // null.
        if ((t == null) && !dtp.getShowNone()) {
            t = new Time();
        }

        String mask = null;
        switch (dtp.getFormat()) {
            case 0:
                {
                    // parseDate reads text back as three comma-separated parts, the middle one
                    // holding month name then day, so this mask and that parser must stay in step.
                    mask = "W, N d, Y";
                    break;
                }
            case 1:
                {
                    mask = "M/D/Y";
                    break;
                }
            case 2:
                {
                    // parseTime reads this text back with the pattern "hh:mm:ss a".
                    mask = "H:T:S A";
                    break;
                }
            case 3:
                {
                    // For the custom format, the picker's own display string is returned as is,
                    // and the mask assigned above is not used.
                    mask = dtp.getCustomFormat();
                    return dtp.getDisplayStr();
                }
            default:
                // Any unrecognized format code leaves mask null, so getText returns null and the
                // input gets no value.
                break;
        }

        return (mask != null)
            ? TimeFormatter.format(t, mask, getSessionEnvironment().getRequestLocale())
            : null;
    }

    /**
     * Creates and returns the down button at the bottom of the
     * date time picker when used as a time.
     * This version is used for IE.
     */
    protected Button IE_DownButton(DateTimePicker dtp,
                                       boolean prettyPrint) {
        String id = createName(dtp)+":down";
        Button btnDiv = new Button();

        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        int border = 2;
        int w = getButtonWidth(dtp)-border*2;
        // Each IE button takes roughly half the height. For a 20px-high picker, w=20-4=16 and
        // h=10-2=8, so the up button sits at top 1 and the down button at top h+2=10.
        int h = (bounds.height >> 1)-2;
        int x = bounds.width-(getButtonWidth(dtp)-2);
        int t = h+2;

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(t)+"px");
        styles.addElement("left", String.valueOf(x)+"px");
        styles.addElement("width", String.valueOf(w)+"px");
        styles.addElement("height", String.valueOf(h)+"px");
        styles.addElement("margin", "0px");
        styles.addElement("padding", "0px");
        styles.addElement("color", "black");
        styles.addElement("background-color", "lightgrey");

        btnDiv.setStyle(styles.getValue());

        if (isEnabled(dtp)) {}

        return btnDiv;
    }

    /**
     * Creates and returns the up button at the top of the
     * date time picker when used as a time.
     * This version is used for IE.
     */
    protected Button IE_UpButton(DateTimePicker dtp,
                                     boolean prettyPrint) {
        String id = createName(dtp)+":up";
        Button btnDiv = new Button();

        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        int t = 1;
        int border = 2;
        int w = getButtonWidth(dtp)-border*2;
        int h = (bounds.height >> 1)-2;
        int x = bounds.width-(getButtonWidth(dtp)-2);

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(t)+"px");
        styles.addElement("left", String.valueOf(x)+"px");
        styles.addElement("width", String.valueOf(w)+"px");
        styles.addElement("height", String.valueOf(h)+"px");
        styles.addElement("margin", "0px");
        styles.addElement("padding", "0px");
        styles.addElement("color", "black");
        styles.addElement("background-color", "lightgrey");

        btnDiv.setStyle(styles.getValue());

        if (isEnabled(dtp)) {}

        return btnDiv;
    }

    /**
     * Creates and returns the down button at the bottom of the
     * date time picker when used as a time.
     */
    protected Div NS_DownButton(DateTimePicker dtp,
                                boolean prettyPrint) {
        String id = createName(dtp)+":down";
        Div btnDiv = new Div();

        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        int border = 2;
        // The Netscape-style buttons are smaller to make room for their 2px outset border. For a
        // 20px-high picker, w=12, h=4 and the down button's top is 9. With borders, each visible
        // box is 16x8.
        int w = getButtonWidth(dtp)-8;
        int h = (bounds.height >> 1)-6;
        int x = bounds.width-(getButtonWidth(dtp)-2);
        int t = h+5;

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(t)+"px");
        styles.addElement("left", String.valueOf(x)+"px");
        styles.addElement("width", String.valueOf(w)+"px");
        styles.addElement("height", String.valueOf(h)+"px");
        styles.addElement("margin", "0px");
        styles.addElement("padding", "0px");
        styles.addElement("color", "black");
        styles.addElement("background-color", "lightgrey");
        styles.addElement("border-style", "outset");
        styles.addElement("border-width", String.valueOf(border)+"px");

        btnDiv.setStyle(styles.getValue());

        if (isEnabled(dtp)) {}

        return btnDiv;
    }

    /**
     * Creates and returns the up button at the top of the
     * date time picker when used as a time.
     */
    protected Div NS_UpButton(DateTimePicker dtp,
                                  boolean prettyPrint) {
        String id = createName(dtp)+":up";
        Div btnDiv = new Div();

        btnDiv.setPrettyPrint(prettyPrint);
        btnDiv.setNeedClosingTag(true);
        btnDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();
        Rectangle bounds = dtp.getBounds();
        int border = 2;
        int t = 1;
        int w = getButtonWidth(dtp)-8;
        int h = (bounds.height >> 1)-6;
        int x = bounds.width-(getButtonWidth(dtp)-2);

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(t)+"px");
        styles.addElement("left", String.valueOf(x)+"px");
        styles.addElement("width", String.valueOf(w)+"px");
        styles.addElement("height", String.valueOf(h)+"px");
        styles.addElement("margin", "0px");
        styles.addElement("padding", "0px");
        styles.addElement("color", "black");
        styles.addElement("background-color", "lightgrey");
        styles.addElement("border-style", "outset");
        styles.addElement("border-width", String.valueOf(border)+"px");

        btnDiv.setStyle(styles.getValue());

        if (isEnabled(dtp)) {}

        return btnDiv;
    }

    /**
     * Renders the date time picker as a time picker when up/down
     * buttons are shown, otherwise as a calendar picker.
     */
    @Override
    public ElementAttributes render(CComponent c,
                                    boolean forIE,
                                    boolean prettyPrint) {
        DateTimePicker dtp = (DateTimePicker) c;
        ElementAttributes result;

        // The ShowUpDown flag alone decides the layout: up/down buttons for a time picker,
        // otherwise a calendar drop-down.
        if (dtp.getShowUpDown()) {
            result = renderTimePicker(dtp, forIE, prettyPrint);
        }
        else {
            result = renderCalendarPicker(dtp, forIE, prettyPrint);
        }

        return result;
    }

    /**
     * Creates and populates the contents of the date time picker
     * when used with a calendar drop down.
     * Border is set on the enclosing div and the underlying
     * controls have their vanilla form.
     */
    protected ElementAttributes renderCalendarPicker(DateTimePicker dtp,
                                                      boolean forIE,
                                                      boolean prettyPrint) {
        String id = createName(dtp);
        Div dtpDiv = new Div();

        dtpDiv.setPrettyPrint(prettyPrint);
        dtpDiv.setNeedClosingTag(true);
        dtpDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();

        // Because the arguments are typed DateTimePicker and Div, this resolves to the local
        // overload, which also adds the black border.
        applyProperties(dtp, dtpDiv, styles);

        // z-index 2 is added to the calendar picker's div; the time picker's div does not get it.
        styles.addElement("z-index", "2");
        if (styles.hasStyles()) {
            dtpDiv.setStyle(styles.getValue());
        }

        Input txt = createInput(dtp, prettyPrint);
        // Tab index is 1-based, or -1 when the picker is not a tab stop or there is no tab list.
        int index = computeTabIndex(dtp);

        txt.setTabindex(index);

        Div btn = createCalendarButton(dtp, prettyPrint);

        // The calendar div goes onto the document body, not into dtpDiv, which matches its
        // coordinates being computed relative to the body.
        createCalendar(dtp, prettyPrint);

        dtpDiv.addElement(txt);
        dtpDiv.addElement(btn);

        return dtpDiv;
    }

    /**
     * Creates and populates the contents of the date time picker
     * when used with up/down buttons.
     * Border is set on the enclosing div and the underlying
     * controls have their vanilla form.
     */
    protected ElementAttributes renderTimePicker(DateTimePicker dtp,
                                                 boolean forIE,
                                                 boolean prettyPrint) {
        String id = createName(dtp);
        Div dtpDiv = new Div();

        dtpDiv.setPrettyPrint(prettyPrint);
        dtpDiv.setNeedClosingTag(true);
        dtpDiv.setID(id);

        StyleAttribute styles = new StyleAttribute();

        applyProperties(dtp, dtpDiv, styles);
        if (styles.hasStyles()) {
            dtpDiv.setStyle(styles.getValue());
        }

        Input txt = createInput(dtp, prettyPrint);
        int index = computeTabIndex(dtp);

        txt.setTabindex(index);

        // The hidden ":hdn" input holds the same formatted text as the visible input at render
        // time.
        Input hidden = new Input("hidden");
        String hidId = id+":hdn";

        hidden.setID(hidId);
        hidden.setName(hidId);
        hidden.setPrettyPrint(prettyPrint);
        hidden.setNeedClosingTag(true);

        String text = getText(dtp);

        if (text != null) {
            hidden.setValue(text);
        }

        dtpDiv.addElement(txt);
        dtpDiv.addElement(hidden);

        // Both layouts use the same adjustTime calls, with a step of +1 for up and -1 for down.
        String up = "adjustTime('" + id + "', 1);";
        String down = "adjustTime('" + id + "', -1);";

        // The forIE flag chooses button elements without borders instead of bordered divs; both
        // variants get the same click handlers.
        if (forIE) {
            Button upbtn = IE_UpButton(dtp, prettyPrint);
            Button downbtn = IE_DownButton(dtp, prettyPrint);

            upbtn.setOnClick(up);
            downbtn.setOnClick(down);

            dtpDiv.addElement(upbtn);
            dtpDiv.addElement(downbtn);
        }
        else {
            Div upbtn = NS_UpButton(dtp, prettyPrint);
            Div downbtn = NS_DownButton(dtp, prettyPrint);

            upbtn.setOnClick(up);
            downbtn.setOnClick(down);

            dtpDiv.addElement(upbtn);
            dtpDiv.addElement(downbtn);
        }

        return dtpDiv;
    }

    @Override
    public void update(CComponent c,
                       MultipartParameterParser mpp,
                       boolean forIE) {
        // beginUpdating and endUpdating bracket the value change below.
        c.beginUpdating();

        DateTimePicker dtp = (DateTimePicker) c;

        // A disabled picker keeps its current value; any submitted text is ignored.
        if (isEnabled(dtp)) {
            String id = createName(dtp)+":txt";
            // A missing parameter comes back as null. It becomes the current time when ShowNone is
            // false and stays null otherwise.
            String value = mpp.getStringParameter(id, null);
            Time t = null;
            Time old = dtp.getValue();

            try {
                if (value == null) {
                    if (!dtp.getShowNone()) {
                        t = new Time();
                    }
                }
                else {
                    // The same format codes used by getText choose the parser, so text rendered
                    // for a format is read back by the matching routine.
                    switch (dtp.getFormat()) {
                        case 0:
                            {
                                t = parseDate(value);
                                break;
                            }
                        case 1:
                            {
                                // The short format is parsed by Time's String constructor.
                                t = new Time(value);
                                break;
                            }
                        case 2:
                            {
                                t = parseTime(value);
                                break;
                            }
                        case 3:
                            {
                                t = parseCustom(
                                            value, old, dtp.getCustomFormat());
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            catch (Exception e) {
                // Any parse failure restores the previous value, so malformed text does not clear
                // the picker. An unrecognized format code, however, leaves t null and the value is
                // cleared.
                t = old;
            }

            dtp.setValue(t);

            // The picker takes selection only when the client reported this text input as the
            // selected element and the control can take focus.
            if ((getSelectedId() != null) && id.equals(getSelectedId())
                        && dtp.canFocus()) {
                dtp.select();
            }
        }

        c.endUpdating();
    }
}
