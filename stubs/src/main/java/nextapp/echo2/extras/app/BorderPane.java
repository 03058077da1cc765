/*
 * Stand-in for nextapp.echo2.extras.app.BorderPane of Echo2 Extras 2.1, which is not served by
 * Maven Central. Only the members the project calls: a pane that holds one child and fills its
 * parent pane, built on Echo2's own ContentPane (so Echo2's web container renders it); its
 * border, insets and background come from the style sheet.
 */
package nextapp.echo2.extras.app;

import nextapp.echo2.app.ContentPane;

public class BorderPane extends ContentPane {

    private static final long serialVersionUID = 1L;

    public BorderPane() {
        super();
    }
}
