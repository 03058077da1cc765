/*
 * Stand-in for nextapp.echo2.extras.app.layout.AccordionPaneLayoutData of Echo2 Extras 2.1, which
 * is not served by Maven Central. Only the members the project calls: the title under which a
 * child of an AccordionPane is shown.
 */
package nextapp.echo2.extras.app.layout;

import nextapp.echo2.app.LayoutData;

public class AccordionPaneLayoutData implements LayoutData {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
