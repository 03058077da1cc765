package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.chart.HitEvent;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Renders a chart as a div whose background is the generated chart image.
 */
public class ChartHandler extends ControlHandler {
    public void applyProperties(DsChart chart, Div div, StyleAttribute styles) {
        super.applyProperties(chart, div, styles);

        // Center the image.
        styles.addElement("background-position", "center center");
        // Don't repeat the chart image.
        styles.addElement("background-repeat", "no-repeat");
    }

    /**
     * Create the event arguments array for the specified Chart.
     * Supported arguments:
     *    HitEvent This is an instance of the HitEvent class.
     * 
     * @parameter c Chart whose arguments are to be created.
     * @parameter event Name of the event whose arguments are to be created.
     * @parameter triggers The x and y coordinates of the hit.
     * @return ScriptArgument[] Array of arguments for the specified event.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String event, String[] triggers) {
        // Any failure, such as missing or non-numeric triggers or a wrong component type, yields
        // null instead of an exception.
        try {
            DsChart chart = (DsChart) c;
            int x = Integer.parseInt(triggers[0]);
            int y = Integer.parseInt(triggers[1]);
            Vector hitObjects = chart.getHitObjectsAt(x, y);

            // Null from the hit lookup means no event arguments are built.
            if (hitObjects == null) {
                return null;
            }

            HitEvent hitEvent = new HitEvent(chart, hitObjects, x, y);
            ScriptArgument[] sa = new ScriptArgument[1];
            sa[0] = new ScriptArgument("HitEvent", hitEvent);
            return sa;
        } catch (Exception e) {
            return null;
        }
    }

    public ElementAttributes render(CComponent c, boolean ie, boolean prettyPrint) {
        DsChart chart = (DsChart) c;
        Div div = new Div();
        String id = this.createName(c);
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id);
        StyleAttribute styles = new StyleAttribute();

        ImageIcon imageIcon = chart.createChartImage();
        Image image = imageIcon != null ? imageIcon.getImage() : null;

        if (image != null) {
            String url = this.getImageURL(chart, image);
            styles.addElement("background-image", url);
        } else {
            // Without an image the div still gets a non-breaking space so it is not left empty.
            div.addElement("&nbsp;");
        }

        this.applyProperties(chart, div, styles);

        if (styles.hasStyles()) {
            div.setStyle(styles.getValue());
        }

        if (this.hasEvent(chart, "itemSelected") && this.isEnabled(chart)) {
            // Outside IE the event object is passed explicitly, since the script needs it to read
            // the click position.
            if (ie) {
                div.setOnClick("submitXYTrigger('" + id + "', '" + "itemSelected" + "');");
            } else {
                div.setOnClick("submitXYTrigger(event, '" + id + "', '" + "itemSelected" + "');");
            }
        }

        return div;
    }

    public void update(CComponent c, MultipartParameterParser parser, boolean ie) {
    }
}
