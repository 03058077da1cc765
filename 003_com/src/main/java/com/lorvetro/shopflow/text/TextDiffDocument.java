package com.lorvetro.shopflow.text;

import javax.swing.text.DefaultStyledDocument;

/**
 * The document of one side of a text comparison. Each line is a paragraph; JTextDiffPanel tags
 * it with a LineInfo (line number and color) under the paragraph attribute "LINE_INFO", which
 * TextDiffView paints.
 */
public class TextDiffDocument extends DefaultStyledDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * The class keeps no state of its own; the line tags live in the paragraph attributes.
	 */
	public TextDiffDocument() {
		super();
	}
}
