/*
 * Carries the result of a method-help lookup: the resolved class, its member list, and the word
 * and phrase involved. The fields are set only in the constructor, and the list reference is
 * stored as given.
 */
package com.lorvetro.compatibility.scripteditor.memberhelp;

import java.util.ArrayList;

//holds the class, members, word and phrase found for a method help lookup
public class MethodHelpInfo
{
    private Class cls;
    private ArrayList members;
    private String word;
    private String phrase;

    public MethodHelpInfo(Class cls, ArrayList members, String word, String phrase)
    {
        super();
        this.cls = cls;
        this.members = members;
        this.word = word;
        this.phrase = phrase;
    }

    /**
     * A lookup counts as valid only when a class was found; members, word and phrase may still be
     * null.
     */
    public boolean isValid()
    {
        return cls != null;
    }
    
    public Class getCls()
    {
        return cls;
    }

    public ArrayList getMembers()
    {
        return members;
    }

    public String getPhrase()
    {
        return phrase;
    }
    
    public String getWord()
    {
        return word;
    }

}
