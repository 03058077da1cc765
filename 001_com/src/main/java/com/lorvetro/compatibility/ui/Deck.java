/*
 * Shows one Card at a time by placing each card's component in a CardLayout panel, keyed by the
 * card's name. Cards are tracked by index through the CContainer methods. currentIndex and
 * currentCard follow whichever card displayCard last showed, with -1 and null meaning none. A
 * property listener on each card catches name changes and re-adds the card so its layout key
 * matches. Hidden and shown callbacks reach cards only while started, and start_ displays the
 * first card.
 */
package com.lorvetro.compatibility.ui;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 *  Container that shows one of its Cards at a time.
 */
public class Deck extends CContainer
                   implements PropertyChangeListener
{
    /**
     * Only the two shared property events; a Deck lists no events of its own.
     */
    private static final String[] events = { "formPropertyChanged",
                                             "globalPropertyChanged" };

    private CardLayout cardlayout;
    private Card currentCard  = null;
    /**
     * -1 means no card is displayed. displayNextCard and displayPreviousCard do nothing in that
     * state.
     */
    private int currentIndex = -1;

    private JPanel jpanel;

    private boolean enabled = true;

    private boolean started       = false;

    public Deck()
    {
        super();

        cardlayout = new CardLayout();
        jpanel = new JPanel( cardlayout );

        Dimension d = new Dimension( 100, 100 );
        setPreferredSize(d);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          <CContainer>                                 //
    ///////////////////////////////////////////////////////////////////////////
    public void add(CComponent c)
    {
        add(c, -1);
    }

    public void add(CComponent c, int index)
    {
        // Anything other than a Card is rejected. The card's name becomes its CardLayout key, and
        // the deck listens to the card so that a rename can re-key it.
        if( c instanceof Card ) {
            jpanel.add(c.getJComponent(), c.getName());
            c.addPropertyChangeListener(this);
            addInternal(c, index);
        } else {
            throw new IllegalArgumentException("Can only add Cards to a Deck");
        }
    }

    protected void disable()
    {
        jpanel.setEnabled(false);
        setChildrenEnabled(false);
    }

    /**
     * Deck properties and functions.
     */

    public final void displayCard(int index)
    {
        // The old card gets its hidden callback before the switch and the new card its shown
        // callback after it, both only while started. When getControl yields null, the method
        // throws and the current card stays unchanged.
        CComponent c = getControl(index);
        if( c != null ) {
            hideCardScript(currentCard);
            cardlayout.show(jpanel, c.getName());
            currentCard  = (Card)c;

            currentIndex = index;
            showCardScript(currentCard);
        } else {
            throw new IndexOutOfBoundsException("Invalid card index specified");
        }
    }

    /**
     * Show card by card name (may be multiple cards with same name)
     *
     * @param cardName name of the card to show
     */
    public final void displayCard(String cardName)
    {
        // The lookup goes through findNamedControl and then the card's index. When names repeat,
        // the card shown is the one that lookup returns.
        CComponent c = findNamedControl(cardName);
        if( c != null ) {
            int index = getControlIndex(c);
            displayCard(index);
        } else {
           throw new IllegalArgumentException("No card named: " + cardName);
        }
    }

    public final void displayFirstCard()
    {
        // With no cards, the current card is cleared without a hidden callback for the card that
        // was showing.
        if( getControlCount() > 0) {
            displayCard(0);
        } else {
            currentIndex = -1;
            currentCard =  null ;
        }
    }

    public final void displayLastCard()
    {
        int count = getControlCount();
        if( count > 0 ) {
            displayCard(count-1);
        } else {
            currentIndex = -1;
            currentCard =  null ;
        }
    }

    /**
     * Display next card (with wrap around). Do nothing
     * if there is no ActiveCard at this time.
     *
     */
    public final void displayNextCard()
    {
        if( currentIndex != -1 ) {
            int index = currentIndex + 1;
            // Wraps to the start: with 3 cards and currentIndex 2, index 3 reaches the count and
            // becomes 0.
            index = (index >= getControlCount())? 0 : index;
            displayCard(index);
        }
   }

   /**
    * Show previous card (with wrap around). Do nothing
    * if there is no ActiveCard at this time.
    *
    */
   public final void displayPreviousCard()
   {
      if( currentIndex != -1 ) {
      int index = currentIndex - 1;
      // Wraps to the end: with 3 cards and currentIndex 0, index -1 becomes 2.
      index = (index < 0)? getControlCount() - 1 : index;
      displayCard(index);
      }
   }

    protected void enable()
    {
        jpanel.setEnabled(true);
        setChildrenEnabled(true);
    }

    protected boolean focus_()
    {
        jpanel.requestFocus();
        return jpanel.hasFocus();
    }

    public String getBaseName()
    {
        return "deck";
    }

    public Card[] getCards()
    {
        Card[] cards = new Card[m_components.size()];
        for( int i = 0; i < m_components.size(); i++) {
            cards[i] = (Card) m_components.elementAt(i);
        }
        return cards;
    }

    public Card getCurrentCard()
    {
        return currentCard;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    protected boolean getEnabled_()
    {
        return enabled;
    }

    public String[] getEvents()
    {
        return events;
    }

    protected boolean getFocused_()
    {
        return jpanel.hasFocus();
    }

    public Object getNativeComponent()
    {
        return jpanel;
    }

    protected String getText_()
    {
        return null;
    }

    private void hideCardScript(Card card)
    {
       if (card!=null && started)
       {
          card.hidden();
       }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                         End Deck properties and functions.             //
    ///////////////////////////////////////////////////////////////////////////
    public void propertyChange(PropertyChangeEvent pce) {
       // A renamed card is removed and re-added at the same index, so add registers it in jpanel
       // under the new name. If it is the current card, the layout is told to show it again under
       // that name.
       if (pce.getPropertyName().equals("name")) {
          if(pce.getSource() instanceof Card) {
             Card card = (Card) pce.getSource();
             int index = getControlIndex(card);
             if(index >= 0) {
                remove(card); // re-add so the layout uses the new name
                add(card, index);
                if (card == currentCard) {
                   cardlayout.show(jpanel, card.getName());
                }
             }
          }
       }
    }

    public void remove(CComponent c) {
        // Each removal path also drops the property listener that add attached to the card.
        super.remove(c);
        c.removePropertyChangeListener(this);
    }

    public void removeAll() {
        CComponent[] comps = getControls();
        for(int i = 0; i < comps.length; i++) {
            comps[i].removePropertyChangeListener(this);
        }
        super.removeAll();
    }
    public CComponent removeControlAt(int i) {
        CComponent c = super.removeControlAt(i);
        if(c != null) {
            c.removePropertyChangeListener(this);
        }
        return c;
    }

    protected void repaint_()
    {
        jpanel.repaint();
    }

    protected void select_()
    {
        jpanel.requestFocus();
    }

    protected void setBackColor_(java.awt.Color value)
    {
        jpanel.setBackground(value);
    }

  /**
   * Specifies the collection of Card objects that this Deck
   * uses for display.
   *
   * @param cards - new card collection
   */

    public void setControls(CComponent[] cards)
    {
        // removeAll first detaches the listener from every old card. Non-Card entries in the new
        // array are skipped rather than rejected.
        removeAll(); //clear the card associations from the collection

        for ( int i = 0; i < cards.length; i++) {
            if( cards[i] instanceof Card ) {
                add( cards[i] );
            }
        }
    }

    public void setDeck(Card[] card_collection)
    {
        setControls(card_collection);
    }

    protected void setEnabled_(boolean value)
    {
        // enabled keeps the requested value while jpanel follows the parent. Children receive the
        // requested value in both cases.
        enabled = value;

	if(isParentEnabled()) {
            jpanel.setEnabled(value);
        } else{
            jpanel.setEnabled(false);
        } // parent controlled

        setChildrenEnabled(value);

    }

    protected void setFont_(java.awt.Font value)
    {
        jpanel.setFont(value);
    }

    protected void setForeColor_(java.awt.Color value)
    {
        jpanel.setForeground(value);
    }

    protected void setText_(String value)
    {
        /* Empty */
    }

    protected void setToolTipText_( String value )
    {
        jpanel.setToolTipText(value);
    }


    protected void setVisible_(boolean value)
    {
        jpanel.setVisible(value);
    }

    private void showCardScript(Card card)
    {
       if (card!=null && started)
       {
          card.shown();
       }
    }

    protected void start_( boolean lean )
    {
        if (started)
            return;
        // started is set before displayFirstCard, so the first card receives its shown callback.
        started = true;

        setWeb(lean);
        displayFirstCard();
    }

    protected void stop_()
    {
        // Stopping only clears started. This suppresses later hidden and shown callbacks and
        // leaves the displayed card in place.
        started = false;
    }

}
