package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FileBrowser;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.io.File;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;

/**
 * Renders a FileBrowser as a file input. The browser uploads the chosen file with the form (the
 * form is posted as multipart/form-data); the upload is kept on the server and handed to the
 * control as its file, with the file's name on the client as its text.
 */
public class FileBrowserHandler extends ControlHandler {

    /**
     * A file browser builds no script arguments.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }

    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        FileBrowser fb = (FileBrowser) c;
        String id = createName(fb);

        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        StyleAttribute styles = new StyleAttribute();
        applyProperties(fb, div, styles);
        if (styles.hasStyles()) div.setStyle(styles.getValue());

        Input file = new Input("file");
        file.setPrettyPrint(prettyPrint);
        file.setNeedClosingTag(true);
        file.setID(id);
        file.setName(id);
        file.setTabindex(computeTabIndex(fb));
        file.setDisabled(!isEnabled(fb));
        StyleAttribute fs = new StyleAttribute();
        // The input fills the width of the div.
        fs.addElement("width", "100%");
        setFontStyles(getFont(fb), fs);
        file.setStyle(fs.getValue());
        // A file's path cannot be given to a file input; the chosen name is shown as a tooltip.
        String text = getText(fb);
        if (text != null && text.length() > 0) {
            // Escaped because the title is an attribute value.
            file.setTitle(EditHandler.escape(text));
        }
        // Return submits the form only from an enabled control that has that event.
        if (isEnabled(fb) && hasEvent(fb, FileBrowser.RETURN_PRESSED)) {
            file.setOnKeyPress("return submitOnReturn(event, '" + id + "', '" + FileBrowser.RETURN_PRESSED + "');");
        }
        div.addElement(file);

        return div;
    }

    public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
        c.beginUpdating();
        FileBrowser fb = (FileBrowser) c;

        // A disabled file input is not posted, so nothing is read for it.
        if (isEnabled(fb)) {
            String id = createName(fb);
            File file = mpp.getFile(id);
            // A post without a chosen file keeps what the control had.
            if (file != null) {
                fb.setFile(file);
                // The text becomes the file's name on the client, while the file is the copy
                // written on the server.
                fb.setText(mpp.getFileName(id));
            }
            if (getSelectedId() != null && id.equals(getSelectedId()) && fb.canFocus()) {
                fb.select();
            }
        }

        c.endUpdating();
    }
}
