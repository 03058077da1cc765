/*
 * Stand-in for nextapp.echo2.extras.app.TransitionPane of Echo2 Extras 2.1, which is not served
 * by Maven Central. Only the members the project calls: a pane showing the one child it holds,
 * filling its parent pane, built on Echo2's own ContentPane. The transition type and duration are
 * kept as properties; the change of child is shown at once (no animated effect).
 */
package nextapp.echo2.extras.app;

import nextapp.echo2.app.ContentPane;

public class TransitionPane extends ContentPane {

    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_DURATION = "duration";
    public static final String PROPERTY_TYPE = "type";

    public TransitionPane() {
        super();
    }

    /**
     * @param duration the length of the transition in milliseconds
     */
    public void setDuration(int duration) {
        setProperty(PROPERTY_DURATION, Integer.valueOf(duration));
    }

    /**
     * @param type the kind of transition (0: immediate replace)
     */
    public void setType(int type) {
        setProperty(PROPERTY_TYPE, Integer.valueOf(type));
    }
}
