/*
 * Checks the token ids that a ScriptSyntaxDocument with a BasePnutsTokenMarker gives each line:
 * keywords get the ids registered in the KeywordMap, while strings, comments and plain text get
 * their Token ids. A block comment carries over to the following lines until it closes. The tokens
 * helper runs markTokens again on one line's text and renders each token as text:id, so each test
 * compares a whole line as one string.
 */
package com.lorvetro.compatibility.scripteditor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.BasePnutsTokenMarker;
import org.syntax.jedit.tokenmarker.Token;
import org.junit.Before;
import org.junit.Test;

/**
 * Highlighting of scripts in the editor's document: the token ids of each line pick the colours.
 */
public class ScriptSyntaxDocumentTest {

    private ScriptSyntaxDocument doc;

    @Before
    public void setUp() throws Exception {
        KeywordMap keywords = new KeywordMap(false);
        // These ids come back in the assertions, for example function:6 and println:8.
        keywords.add("function", (byte) 6);
        keywords.add("println", (byte) 8);
        keywords.add("null", (byte) 4);
        doc = new ScriptSyntaxDocument();
        doc.setTokenMarker(new BasePnutsTokenMarker(false, keywords));
    }

    /** "text:id" for each token of a line, punctuation of plain text left out. */
    private List<String> tokens(int lineIndex) throws Exception {
        Element line = doc.getDefaultRootElement().getElement(lineIndex);
        Segment s = new Segment();
        // An element's end offset includes its newline, so subtracting 1 leaves the line's text
        // without it.
        doc.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset() - 1, s);
        // The segment points into a shared array at this offset, and every token is sliced from
        // it.
        int base = s.offset;
        List<String> result = new ArrayList<String>();
        int pos = 0;
        // Passing the line index lets the marker carry state from earlier lines, which a block
        // comment needs; the token chain ends at Token.END.
        for (Token t = doc.getTokenMarker().markTokens(s, lineIndex); t.id != Token.END; t = t.next) {
            String text = new String(s.array, base + pos, t.length).trim();
            // Plain-text tokens hold punctuation as well, so stripping it leaves only names, for
            // example f and x from the text around them.
            if (t.id == Token.NULL)
                text = text.replaceAll("[(){};=,.]", "").trim();
            if (text.length() > 0)
                result.add(text + ":" + t.id);
            // The position advances past every token, recorded or not, so the next token is sliced
            // at its true start.
            pos += t.length;
        }
        return result;
    }

    @Test
    public void marksKeywordsStringsAndComments() throws Exception {
        doc.insertString(0, "function f(x) { println(\"a // b\") } // done\nx = null", null);
        // The // inside the string stays part of the string token (3); only the trailing one
        // starts a comment (2).
        assertEquals("[function:6, f:0, x:0, println:8, \"a // b\":3, // done:2]", tokens(0).toString());
        assertEquals("[x:0, null:4]", tokens(1).toString());
    }

    @Test
    public void aBlockCommentRunsOnUntilItCloses() throws Exception {
        doc.insertString(0, "a\nfunction b\nc", null);
        assertEquals("[function:6, b:0]", tokens(1).toString());
        doc.insertString(0, "/* ", null);
        assertEquals("[/* a:1]", tokens(0).toString());
        assertEquals("[function b:1]", tokens(1).toString());
        doc.insertString(doc.getDefaultRootElement().getElement(1).getEndOffset() - 1, " */", null);
        assertEquals("[function b */:1]", tokens(1).toString());
        assertEquals("[c:0]", tokens(2).toString());
    }

    @Test
    public void anUnclosedStringIsMarkedInvalid() throws Exception {
        doc.insertString(0, "println(\"open", null);
        // A string that is not closed by the end of the line gets Token.INVALID.
        assertEquals("[println:8, \"open:" + Token.INVALID + "]", tokens(0).toString());
    }
}
