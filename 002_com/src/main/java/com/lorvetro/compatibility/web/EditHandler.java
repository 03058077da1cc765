package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TextArea;

/**
 * Renders an Edit as a positioned div holding a text input, a password input or, for a multiline
 * edit, a text area, and reads the posted text back. Password fields travel encrypted: the page
 * script decrypts their value on load and encrypts it before submit (decryptPasswords and
 * encryptPasswords), keyed by the element id, so the same cipher is applied here.
 */
public class EditHandler extends ControlHandler {

    /**
     * Thirty-six pairs, indices 0 to 35. A character is found by either member of its pair and the
     * shift keeps which member it was, so "a" stays lower case and "A" upper case; a character in
     * no pair is copied unchanged.
     */
    private static final String[] ALPHABET = {"0@", "1#", "2$", "3%", "4^", "5&", "6*", "7 ", "8-", "9+",
        "Aa", "Bb", "Cc", "Dd", "Ee", "Ff", "Gg", "Hh", "Ii", "Jj", "Kk", "Ll", "Mm", "Nn", "Oo", "Pp", "Qq", "Rr",
        "Ss", "Tt", "Uu", "Vv", "Ww", "Xx", "Yy", "Zz"};

    /**
     * The border style goes on the outer div, after the common properties have been applied.
     */
    public void applyProperties(Edit ed, Div div, StyleAttribute styles) {
        super.applyProperties(ed, div, styles);
        setBorderStyle(ed.getBorderStyle(), styles);
    }

    public ScriptArgument[] createEventArguments(CComponent c, String event, String[] data) {
        return null;
    }

    /**
     * Border styles 1 to 3 take one pixel of inset; the round border (4) is drawn as none.
     */
    protected int getInset(CComponent comp) {
        if (comp instanceof Edit) {
            switch (((Edit) comp).getBorderStyle()) {
                case 1:
                case 2:
                case 3:
                    return 1;
                default:
                    break;
            }
        }
        return super.getInset(comp);
    }

    private static boolean isPassword(Edit ed) {
        // A multiline edit never renders as a password field, even with a password character set,
        // and its text is never encrypted.
        return !ed.getMultiline() && ed.getPasswordChar() != null && ed.getPasswordChar().length() > 0;
    }

    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        Edit ed = (Edit) c;
        String id = createName(ed);

        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        StyleAttribute styles = new StyleAttribute();
        applyProperties(ed, div, styles);
        if (styles.hasStyles()) div.setStyle(styles.getValue());

        // The input fills the div; the div carries the border.
        StyleAttribute inner = new StyleAttribute();
        Rectangle bounds = ed.getBounds();
        inner.addElement("position", "absolute");
        inner.addElement("top", "0px");
        inner.addElement("left", "0px");
        // Each side loses one pixel of border plus the inset: a 100 by 20 edit with border style 1
        // gets a 96 by 16 input.
        inner.addElement("width", String.valueOf(bounds.width - 2 * (1 + getInset(ed))) + "px");
        inner.addElement("height", String.valueOf(bounds.height - 2 * (1 + getInset(ed))) + "px");
        inner.addElement("border-style", "none");
        Color color = ed.getForeColor();
        if (color != null) inner.addElement("color", color2RGB(color));
        color = ed.getBackColor();
        if (color != null) inner.addElement("background-color", color2RGB(color));
        setFontStyles(getFont(ed), inner);
        // textAlign 0 is left, 1 right and 2 center.
        if (ed.getTextAlign() == 1) {
            inner.addElement("text-align", "right");
        } else if (ed.getTextAlign() == 2) {
            inner.addElement("text-align", "center");
        }

        boolean enabled = isEnabled(ed);
        String text = ed.getText();
        if (text == null) text = "";

        if (ed.getMultiline()) {
            TextArea area = new TextArea();
            area.setPrettyPrint(prettyPrint);
            area.setNeedClosingTag(true);
            area.setID(id);
            area.setName(id);
            area.setTabindex(computeTabIndex(ed));
            area.setDisabled(!enabled);
            area.setReadOnly(ed.getReadOnly());
            area.setWrap(ed.getWordWrap() ? "soft" : "off");
            if (ed.getMaxLength() > 0) {
                // For a text area the limit is applied by the page script on each key up, not by a
                // maxlength attribute as on the single-line input.
                area.setOnKeyUp("taMaxLength(this, " + ed.getMaxLength() + ");");
            }
            area.setStyle(inner.getValue());
            addEvents(ed, id, enabled, area, false);
            area.addElement(escape(text));
            div.addElement(area);
        } else {
            boolean password = isPassword(ed);
            Input txt = new Input(password ? "password" : "text");
            txt.setPrettyPrint(prettyPrint);
            txt.setNeedClosingTag(true);
            txt.setID(id);
            txt.setName(id);
            txt.setTabindex(computeTabIndex(ed));
            txt.setDisabled(!enabled);
            txt.setReadOnly(ed.getReadOnly());
            if (ed.getMaxLength() > 0) {
                txt.setMaxlength(ed.getMaxLength());
            }
            // The value is encrypted with the element id as key, the same key update uses to
            // decrypt. Escaping comes last because it only protects the attribute value.
            txt.setValue(escape(password ? encrypt(text, id) : text));
            txt.setStyle(inner.getValue());
            addEvents(ed, id, enabled, txt, true);
            div.addElement(txt);
        }

        return div;
    }

    /**
     * Adds the browser handlers that post the edit's events; a disabled edit posts none.
     */
    private void addEvents(Edit ed, String id, boolean enabled, ElementAttributes el, boolean singleLine) {
        if (!enabled) {
            return;
        }
        // Only single-line inputs submit on Return, since Return in a text area adds a line.
        if (singleLine && hasEvent(ed, Edit.RETURN_PRESSED)) {
            el.addAttribute("onkeypress", "return submitOnReturn(event, '" + id + "', '" + Edit.RETURN_PRESSED + "');");
        }
        if (hasEvent(ed, Edit.TEXT_CHANGED)) {
            el.addAttribute("onchange", "submitTrigger('" + id + "', '" + Edit.TEXT_CHANGED + "');");
        }
        if (hasEvent(ed, Edit.ENTER)) {
            el.addAttribute("onfocus", "submitTrigger('" + id + "', '" + Edit.ENTER + "');");
        }
        if (hasEvent(ed, Edit.LEAVE)) {
            el.addAttribute("onblur", "submitTrigger('" + id + "', '" + Edit.LEAVE + "');");
        }
        if (hasEvent(ed, Edit.DOUBLE_CLICK)) {
            el.addAttribute("ondblclick", "submitTrigger('" + id + "', '" + Edit.DOUBLE_CLICK + "');");
        }
    }

    public void update(CComponent c, MultipartParameterParser mpp, boolean IE) {
        c.beginUpdating();

        Edit ed = (Edit) c;

        // Disabled inputs are not posted, and a read-only edit keeps the text it was given.
        if (isEnabled(ed) && !ed.getReadOnly()) {
            String id = createName(ed);
            String value = mpp.getStringParameter(id, null);

            if (value != null) {
                if (isPassword(ed)) {
                    value = decrypt(value, id);
                } else if (ed.getMultiline()) {
                    // Browsers post the lines of a text area separated by CR LF.
                    value = value.replace("\r\n", "\n");
                }
                // An empty posted value clears the text; only a missing value keeps it.
                ed.setText(value);
            }

            // Selection goes back to the control the page reported as selected.
            if (getSelectedId() != null && id.equals(getSelectedId()) && ed.canFocus()) {
                ed.select();
            }
        }

        c.endUpdating();
    }

    /**
     * The page script's encrypt(val, pwd): the URL-encoded text shifted along the alphabet by the
     * characters of the key in turn. A client that posts a password field without running the page
     * script encrypts it with this, keyed by the field's id.
     */
    public static String encrypt(String text, String key) {
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            // URL encoding first turns every character into ASCII, so the shift reaches letters,
            // digits and escape signs such as "%" and "+".
            return shift(key, URLEncoder.encode(text, "UTF-8"), false);
        } catch (UnsupportedEncodingException e) {
            // This is unreachable in practice, because every Java platform supports UTF-8.
            return text;
        }
    }

    /**
     * The page script's decrypt(val, pwd), the inverse of encrypt.
     */
    static String decrypt(String text, String key) {
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            // This undoes encrypt in reverse order: shift back, then URL-decode.
            return URLDecoder.decode(shift(key, text, true), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            // Not an encrypted value: a page that never ran its script posts the plain text.
            return text;
        }
    }

    /**
     * Moves each character along the pairs by the index of the current key character, or by 36
     * minus it when going back. With key "B" (index 11), "a" (index 10, second member) becomes
     * index 21, "l". Going back adds 25, which gives 46, less 36 is 10, "a" again.
     */
    private static String shift(String key, String input, boolean back) {
        StringBuffer sb = new StringBuffer();
        int ref = 0;
        for (int placement = 0; placement < input.length(); placement++) {
            int[] orig = find(input.charAt(placement));
            if (orig != null) {
                int by = 0;
                // A null or empty key, or a key character in no pair, shifts by 0.
                int[] k = (key != null && key.length() > 0) ? find(key.charAt(ref)) : null;
                if (k != null) {
                    by = back ? 36 - k[0] : k[0];
                }
                int index = orig[0] + by;
                // One subtraction suffices: orig is at most 35 and by at most 36, so the sum stays
                // below 72.
                if (index > 35) index -= 36;
                sb.append(ALPHABET[index].charAt(orig[1]));
            } else {
                sb.append(input.charAt(placement));
            }
            // The key position advances on every input character, shifted or not, and wraps to the
            // first key character. Encrypt and decrypt therefore stay in step only over inputs of
            // the same length.
            ref = (key == null || ref >= key.length() - 1) ? 0 : ref + 1;
        }
        return sb.toString();
    }

    // {index in the alphabet, 0 for the first character of the pair or 1 for the second}
    private static int[] find(char c) {
        // Every character appears in at most one pair, so the first hit is the only one.
        for (int i = 0; i < ALPHABET.length; i++) {
            if (ALPHABET[i].charAt(0) == c) return new int[] {i, 0};
            if (ALPHABET[i].charAt(1) == c) return new int[] {i, 1};
        }
        return null;
    }

    /**
     * Escapes text for an attribute value or element content.
     */
    static String escape(String text) {
        // The text must not be null; render replaces null with "" before calling this.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
