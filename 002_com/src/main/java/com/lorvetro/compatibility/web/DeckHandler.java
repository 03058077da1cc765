package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Card;
import com.lorvetro.compatibility.ui.Deck;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Renders a Deck as a positioned div showing only its current card; only that card is posted, so
 * only that card reads the request back.
 */
public class DeckHandler extends ContainerHandler {

    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        // A deck supplies no script arguments for any of its events.
        return null;
    }

    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        Deck deck = (Deck) c;
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        // Always closed explicitly, since the div always holds either a card or a non-breaking
        // space.
        div.setNeedClosingTag(true);
        div.setID(createName(deck));

        StyleAttribute styles = new StyleAttribute();
        applyProperties(deck, div, styles);
        // The style attribute is written only when there is at least one style.
        if (styles.hasStyles()) div.setStyle(styles.getValue());

        Card card = deck.getCurrentCard();
        // The deck itself is passed as the parent handler of its card.
        ComponentHandler ch = (card != null && shouldRender(card)) ? HandlerManager.getComponentHandler(card, forIE, this) : null;
        if (ch != null) {
            div.addElement((Element) ch.render(card, forIE, prettyPrint));
        } else {
            // A deck showing no card keeps its size in the page.
            div.addElement("&nbsp;");
        }

        return div;
    }

    public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
        Card card = ((Deck) c).getCurrentCard();
        // A hidden card is not rendered, so it sends no parameters and is not updated.
        if (card != null && shouldRender(card)) {
            ComponentHandler ch = HandlerManager.getComponentHandler(card, forIE, this);
            // A card with no handler is skipped without error.
            if (ch != null) {
                ch.update(card, mpp, forIE);
            }
        }
    }
}
