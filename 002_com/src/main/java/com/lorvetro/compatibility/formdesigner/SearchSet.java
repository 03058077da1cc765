/*
 * Collects the SearchResult entries produced by one search, together with its search string and
 * its case and whole-word options, and keeps a cursor over them. The createResult methods build a
 * candidate and pass it to addResult. If an equal entry is already stored, addResult returns that
 * entry instead of adding a duplicate, so callers keep adding offsets to the same object for a
 * location.
 */
package com.lorvetro.compatibility.formdesigner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * This class holds a list of the SearchResults for searches of a particular scope
 * on a particular form or in a particular subroutine.
 */
public class SearchSet
{
  /**
   * Index into results; the next and previous methods move it without bounds checks, and
   * getCurrentResult returns null while it is out of range.
   */
  private int current;
  private Vector results = new Vector();
  private String searchString;
  private boolean ignoreCase;
  private boolean wholeWord;

  public SearchSet(String searchString, boolean ignoreCase, boolean wholeWord)
  {
    this.searchString = searchString;
    this.ignoreCase = ignoreCase;
    this.wholeWord = wholeWord;
    current = 0;
  }

  public SearchResult addResult(SearchResult searchResult)
  {
    SearchResult sr = null;
    // indexOf relies on SearchResult.equals, which compares only the name fields for the same type
    // code, not the stored offsets.
    int index = results.indexOf(searchResult);
    if (index >= 0)
    {
      sr = (SearchResult)results.get(index);
    }
    else
    {
      results.add(searchResult);
      sr = searchResult;
    }
    return sr;
  }

  public SearchResult createResult(String objectName)
  {
    SearchResult sr = new SearchResult(objectName);
    return addResult(sr);
  }

  public SearchResult createResult(String objectName,
                                   String componentName,
                                   String eventName)
  {
    SearchResult sr = new SearchResult(objectName, componentName, eventName);
    return addResult(sr);
  }

  public SearchResult createResult(String objectName, 
                                   String[] containerName,
                                   String eventName)
  {
    SearchResult sr = new SearchResult(objectName, containerName, eventName);
    return addResult(sr);
  }

  public SearchResult getCurrentResult()
  {
    SearchResult result = null;
    if (current >= 0 &&
        results.size() > 0 &&
        results.size() > current)
    {
      result = (SearchResult)results.elementAt(current);
    }
    return result;
  }

  public SearchResult getFirstResult()
  {
    current = 0;
    return getCurrentResult();
  }

  public SearchResult getNextResult()
  {
    current++;
    return getCurrentResult();
  }

  public SearchResult getPreviousResult()
  {
    current--;
    return getCurrentResult();
  }

  public Vector getResults(boolean sort)
  {
    if (sort)
    {
      // Sorts the stored vector in place by toString, ignoring case. The new order is shared with
      // every holder of the returned vector, and the cursor index then points into that new order.
      // The match-count suffix from toString also takes part in the comparison.
      Collections.sort(results, new Comparator()
        {
          @Override
          public int compare(Object o1, Object o2)
          {
            return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),
                                                         o2.toString());
          }
        });
    }
    return results;
  }

  public boolean getIgnoreCase()
  {
    return ignoreCase;
  }

  public boolean getWholeWord()
  {
    return wholeWord;
  }

  public String getSearchString()
  {
    return searchString;
  }

  public void setCurrentResult(int index)
  {
    current = index;
  }

  public void setCurrentResult(SearchResult searchResult)
  {
    // A result not in the list gives -1, after which getCurrentResult returns null.
    current = results.indexOf(searchResult);
  }

}
