/*
 * Stand-in for nextapp.echo2.extras.app.layout.AccordionPaneLayoutData of Echo2 Extras 2.1, which
 * is not served by Maven Central. Only the members the project calls: the title under which a
 * child of an AccordionPane is shown. It is a ColumnLayoutData (the stand-in AccordionPane is an
 * Echo2 Column, whose renderer takes only those).
 */
package nextapp.echo2.extras.app.layout;

import nextapp.echo2.app.layout.ColumnLayoutData;

public class AccordionPaneLayoutData extends ColumnLayoutData {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
