/*
 * Stand-in for nextapp.echo2.chart.app.ChartDisplay of Echo2 Chart 2.1, which is not served by
 * Maven Central. Only the members the project calls, built on Echo2's own Label: the JFreeChart
 * set on it is drawn into an image of the display's width and height, which the label shows
 * (Echo2's web container serves it as PNG). The chart is drawn again when it changes.
 */
package nextapp.echo2.chart.app;

import java.awt.image.BufferedImage;

import nextapp.echo2.app.AwtImageReference;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Label;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;

public class ChartDisplay extends Label {

    private static final long serialVersionUID = 1L;

    public static final String CHART_CHANGED_PROPERTY = "chart";
    public static final String PROPERTY_WIDTH = "width";
    public static final String PROPERTY_HEIGHT = "height";

    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 400;

    private JFreeChart chart;

    private final ChartChangeListener changeListener = new ChartChangeListener() {
        public void chartChanged(ChartChangeEvent event) {
            render();
        }
    };

    public ChartDisplay() {
        super();
    }

    public ChartDisplay(JFreeChart chart) {
        this();
        setChart(chart);
    }

    public JFreeChart getChart() {
        return chart;
    }

    public void setChart(JFreeChart newValue) {
        JFreeChart oldValue = chart;
        if (oldValue != null) {
            oldValue.removeChangeListener(changeListener);
        }
        chart = newValue;
        if (newValue != null) {
            newValue.addChangeListener(changeListener);
        }
        render();
        firePropertyChange(CHART_CHANGED_PROPERTY, oldValue, newValue);
    }

    public Extent getWidth() {
        return (Extent) getProperty(PROPERTY_WIDTH);
    }

    public void setWidth(Extent width) {
        setProperty(PROPERTY_WIDTH, width);
        render();
    }

    public Extent getHeight() {
        return (Extent) getProperty(PROPERTY_HEIGHT);
    }

    public void setHeight(Extent height) {
        setProperty(PROPERTY_HEIGHT, height);
        render();
    }

    /**
     * Draws the chart into a new image shown as the label's icon; no chart, no image.
     */
    private void render() {
        if (chart == null) {
            setIcon(null);
            return;
        }
        int width = pixels((Extent) getRenderProperty(PROPERTY_WIDTH), DEFAULT_WIDTH);
        int height = pixels((Extent) getRenderProperty(PROPERTY_HEIGHT), DEFAULT_HEIGHT);
        BufferedImage image = chart.createBufferedImage(width, height);
        setIcon(new AwtImageReference(image));
    }

    private static int pixels(Extent extent, int defaultValue) {
        if (extent == null || extent.getUnits() != Extent.PX || extent.getValue() <= 0) {
            return defaultValue;
        }
        return extent.getValue();
    }
}
