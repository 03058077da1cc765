package com.lorvetro.compatibility.ui;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A Deck is a container that holds one or more
 * <code>Cards</code> and displays one at a time.
 * In a sense, a Deck is a sequential graphical switch.<p>
 *
 * Cards added to a Deck should have a unique name, since the name
 * is used to select the card to show.<p>
 *
 * To view a card, the programmer should call the displayCard
 * method passing the index or name. Likewise, the programmer
 * can call the displayNextCard, displayPreviousCard,
 * displayFirstCard, and/or displayLastCard method.<p>
 */

public class Deck extends CContainer implements PropertyChangeListener {
	private final static String[] events={"formPropertyChanged","globalPropertyChanged"};
	private JPanel jpanel;
	private CardLayout cardlayout;
	private Card currentCard = null; // last card displayed
	private int currentIndex = -1; // -1 means nothing displayed
	private boolean started = false;
	private boolean enabled = true;

	public Deck() {
		super();
		cardlayout = new CardLayout();
		jpanel = new JPanel(cardlayout);
		java.awt.Dimension d=new java.awt.Dimension(100,100);
		setPreferredSize(d);
	}

	/**
	 * Adds the specified <code>Card</code> to this <code>Deck</code>.
	 * Cards added to a <code>Deck</code> should be named.
	 * @param card the <code>Card</code> in this <code>Deck</code>
	 * @exception IllegalArgumentException if card is not an instance of <code>Card</code>
	 */
	public void add(CComponent card) {
		add(card, -1);
	}

	/**
	 * Adds the specified <code>Card</code> to this <code>Deck</code>
	 * at the specified index.
	 * Cards added to a <code>Deck</code> should be named.
	 * @param crd    <code>Card</code> to be added to this <code>Deck</code>
	 * @param index      index of the <code>Card</code> added to the container
	 * @exception IllegalArgumentException if crd is not an instance of <code>Card</code>
	 */
	public void add(CComponent crd, int index) {
		// Non-Card components are rejected before anything is added, so the panel and the control
		// list never hold a non-Card and getCards can cast every element.
		if (crd instanceof Card) {
			Card card = (Card)crd;
			jpanel.add(card.getJComponent(), card.getName());
			// The deck listens to each card so a name change can re-register it with the
			// CardLayout; every remove path detaches this listener again.
			card.addPropertyChangeListener(this);
			addInternal(card, index);
		}
		else {
			throw new IllegalArgumentException("Can only add Cards to a Deck");
		}
	}

	protected void disable() {
		jpanel.setEnabled(false);
		setChildrenEnabled(false);
	}

	/**
	 * Displays the <code>Card</code> at the specified index within the <code>Deck</code>
	 * bringing it to the front.
	 * @param index      position of the <code>Card</code> in the <code>Deck</code> to display
	 * @exception IndexOutOfBoundsException if the index is invalid
	 */
	public final void displayCard(int index) {
		CComponent c = getControl(index);
		if (c != null) {
			// The outgoing card is notified before the switch and the new one after, so hidden
			// always precedes shown; both are skipped until start_ has run.
			hideCardScript(currentCard);
			// CardLayout selects by the name the card had when it was added to the panel, so this
			// relies on that name still matching; a rename is resynced in propertyChange.
			cardlayout.show(jpanel, c.getName());
			currentCard = (Card)c;
			currentIndex = index;
			showCardScript(currentCard);
		}
		else {
			throw new IndexOutOfBoundsException("Invalid card index specified");
		}
	}

	/**
	 * Displays the <code>Card</code> with the specified name within the <code>Deck</code>
	 * bringing it to the front.
	 * @param nam name of the <code>Card</code> in the <code>Deck</code> to display
	 * @exception IllegalArgumentException if the card name is invalid
	 */
	public final void displayCard(String nam) {
		CComponent cc = findNamedControl(nam);
		if (cc != null) {
			int index = getControlIndex(cc);
			displayCard(index);
		}
		else {
			throw new IllegalArgumentException("No card named: " + nam);
		}
	}

	/**
	 * Shortcut to displayCard(0)
	 */
	public final void displayFirstCard() {
		if (getControlCount() > 0) {
			displayCard(0);
		}
		else {
			// no cards to display, set to initial state
			currentIndex = -1;
			currentCard = null;
		}
	}

	/**
	 * Shortcut to displayCard(number of cards - 1)
	 */
	public final void displayLastCard() {
		int count = getControlCount();
		if (count > 0) {
			displayCard(count - 1);
		}
		else {
			// no cards to display, set to initial state
			currentIndex = -1;
			currentCard = null;
		}
	}

	/**
	 * Displays the card after the current one if one exists otherwise
	 * displays the first card
	 */
	public final void displayNextCard() {
		// Nothing happens while no card has been displayed; with three cards and current index 2,
		// the next index 3 wraps to 0.
		if (currentIndex != -1) {
			int index = currentIndex + 1;
			index = (index >= getControlCount()) ? 0 : index;
			displayCard(index);
		}
	}

	/**
	 * Displays the card before the current one if one exists otherwise
	 * displays the last card
	 */
	public final void displayPreviousCard() {
		// From index 0, or from -1 when nothing is shown, this wraps to count - 1; on an empty
		// deck that is -1, and displayCard then throws.
		int index = currentIndex - 1;
		index = (index < 0) ? getControlCount() - 1 : index;
		displayCard(index);
	}

	protected void enable() {
		jpanel.setEnabled(true);
		setChildrenEnabled(true);
	}

	protected boolean focus_() {
		jpanel.requestFocus();
		return jpanel.hasFocus();
	}

	/**
	 * Gets the base name for the <code>Deck</code> instance.
	 */
	public String getBaseName() {
		return "deck";
	}

	/**
	 * Returns the cards in this <code>Deck</code>.
	 */
	public Card[] getCards() {
		Card[] cards = new Card[m_components.size()];
		for (int i = 0; i < m_components.size(); i++) {
			cards[i] = (Card)m_components.elementAt(i);
		}
		return cards;
	}

	public Card getCurrentCard() {
		return currentCard;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	public String[] getEvents() {
		return events;
	}

	protected boolean getFocused_() {
		return jpanel.hasFocus();
	}

	public Object getNativeComponent() {
		return jpanel;
	}

	protected String getText_() {
		return null;
	}

	private void hideCardScript(Card card) {
		if (card != null && started) {			
			card.hidden();
		}
	}

	/**
	 * Ensure we are in sync when a card changes name!!!
	 * 
	 * @param pce java.beans.PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Removing and re-adding at the same index registers the card in the CardLayout under its
		// new name while keeping its position in the deck.
		if (pce.getPropertyName().equals("name")) {
			if (pce.getSource() instanceof Card) {
				Card card = (Card)pce.getSource();
				int index = getControlIndex(card);
				if (index >= 0) {
					remove(card);
					add(card, index);
					if (card == currentCard) {
						cardlayout.show(jpanel, card.getName());
					}
				}
			}
		}
	}

	/**
	 * Removes the specified <code>Card</code> from this <code>Deck</code>.
	 * @param c <code>Card</code> to be removed from this <code>Deck</code>
	 */
	public void remove(CComponent c) {
		super.remove(c);
		c.removePropertyChangeListener(this);
	}

	public void removeAll() {
		// The listeners are detached from a snapshot of the controls taken before super.removeAll
		// empties the list.
		CComponent[] c = getControls();
		for (int i=0; i < c.length; i++) {
			c[i].removePropertyChangeListener(this);
		}
		super.removeAll();
	}

	public CComponent removeControlAt(int i) {
		CComponent c = super.removeControlAt(i);
		if (c != null) {
			c.removePropertyChangeListener(this);
		}
		return c;
	}

	protected void repaint_() {
		jpanel.repaint();
	}

	protected void select_() {
		jpanel.requestFocus();
	}

	protected void setBackColor_(java.awt.Color bc) {
		jpanel.setBackground(bc);
	}

	public void setControls(CComponent[] controls) {
		removeAll();
		// Non-Card entries are skipped silently here, unlike add, which throws for them.
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] instanceof Card) {
				add(controls[i]);
			}
		}
	}

	/**
	 * Equivalent to setControls.
	 */
	public void setDeck(Card[] cards) {
		setControls(cards);
	}

	protected void setEnabled_(boolean enabled) {
		this.enabled = enabled;
		// A disabled parent keeps the panel disabled whatever the requested state, but the
		// requested value is still stored and passed on to the children.
		if ((isParentEnabled())) {
			jpanel.setEnabled(enabled);
		}
		else {
			jpanel.setEnabled(false);
		}
		setChildrenEnabled(enabled);
	}

	protected void setFont_(java.awt.Font fo) {
		jpanel.setFont(fo);
	}

	protected void setForeColor_(java.awt.Color fc) {
		jpanel.setForeground(fc);
	}

	protected void setText_(String t) {}

	protected void setToolTipText_(String t) {
		jpanel.setToolTipText(t);
	}

	protected void setVisible_(boolean v) {
		jpanel.setVisible(v);
	}

	private void showCardScript(Card card) {
		if (card != null && started) {
			card.shown();
		}
	}

	protected void start_(boolean lean) {
		// Only the first start after a stop takes effect; it shows the first card, which fires
		// shown on it because started is already true.
		if (started) {
			return;
		}
		started = true;
		setWeb(lean);
		displayFirstCard();
	}

	protected void stop_() {
		started = false;
	}
}
