/*
 * Editor kit that acts as its own view factory, so every element is drawn by a TextDiffView and
 * new documents are TextDiffDocument instances, which JTextDiffPanel's casts rely on.
 */
package com.lorvetro.shopflow.text;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TextDiffEditorKit extends DefaultEditorKit implements ViewFactory {

	public ViewFactory getViewFactory() {
		return this;
	}

	public View create(Element elem) {
		return new TextDiffView(elem);
	}
	
	public Document createDefaultDocument() {
		return new TextDiffDocument();
	}
	
}
