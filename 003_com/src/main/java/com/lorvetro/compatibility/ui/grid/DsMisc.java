package com.lorvetro.compatibility.ui.grid;

/**
 * General Utility methods.
 *
 */

final public class DsMisc {

    /**
     * Returns a random integer value beteen 0 and the specified upper limit.
     * @param range the upper limit of the random number.
     * @return a random non-negative integer between 0 and range-1.
     */
    public static int generateRandom(int range) {

        // Math.random is below 1.0, but casting it to float can round up to exactly 1.0.
        float x = (float) Math.random();		// random value between 0 and 1
        // Clamps the rounded-up case so the result stays within 0 to range-1.
        if (x == (float) 1.0) return range - 1;		// the float rounding can reach 1
        return (int) (range * x);			// value between 0 and range - 1
    }




    /********************************************************************************
        Returns a portion of a string.

        str                      The String.
        del                      The delimiter.
    ********************************************************************************/
    public static String Piece ( String str, String del ) {
      return Piece ( str, del, 1, 1 );
    }
    /********************************************************************************
        Returns a portion of a string.

        str                      The String.
        del                      The delimiter.
        from                     First piece (default: 1).
    ********************************************************************************/
    public static String Piece ( String str, String del, int from ) {
      return Piece ( str, del, from, from );
    }
    /********************************************************************************
        Returns a portion of a string.

        str                      The String.
        del                      The delimiter.
        from                     First piece (default: 1).
        to                       Last piece (default: first piece).
    ********************************************************************************/
    public static String Piece ( String str, String del, int from, int to ) {
      // Pieces are numbered from 1; for example, Piece("a,b,c", ",", 2, 3) returns "b,c", and an
      // out-of-range piece yields "".
      int    fromIndex = -1,
             count = 0,
             index = 0,
             indexEnd = -1,
             lastIndex = -1;
      String rVal;
      /* Check inputs */
      if ((str == null) || (del == null) ||
          (from<1) || (to<1) ||
          (str.length()==0) || (del=="")) return "";
      /* Append the delimiter to ensures we'll find the last piece */
      str = str + del;
      for ( ;; ) {
        index = str.indexOf(del,index);
        if (index == -1) break;
        count++;
        // Marks where the from piece starts: one character past the previous delimiter, or 0 for
        // the first piece.
        if (count==from) fromIndex = lastIndex+1;
        if (count==to) {
          indexEnd = index;
          break;
        }
        // Records the last character of this delimiter as the start of the next piece and steps
        // past the whole delimiter.
        lastIndex = index + del.length() - 1;
        index += del.length();
      }
      if (fromIndex == -1)
        rVal = "";
      else {
        // indexEnd stays -1 only if the loop ran out of delimiters before reaching the to piece,
        // so the result runs to the appended delimiter.
        if (indexEnd == -1) indexEnd = str.length() - del.length();
        rVal =  str.substring(fromIndex,indexEnd);
            }

      return rVal;
     }

     /****************************************************************************************
      This method extracts a segment of a string.
      str                         The String.
	returns the substring. If there is an error: return empty string.
     ****************************************************************************************/

    public static String strExtract( String str ) {
       return strExtract( str, 1, 1 );
    }

     /****************************************************************************************
      This method extracts a segment of a string.
      str                         The String.
      beg                         The Beginning segment.
	returns the substring. If there is an error: return empty string.
     ****************************************************************************************/

    public static String strExtract( String str, int beg ) {
       return strExtract( str, beg, beg );
    }

     /****************************************************************************************
      This method extracts a segment of a string.
      str                         The String.
      beg                         The Beginning segment.
      end                         The ending segment.
	returns the substring. If there is an error: return empty string.
     ****************************************************************************************/

    public static String strExtract(String str, int beg, int end) {
      // Positions are 1-based and inclusive; for example, strExtract("hello", 2, 4) returns "ell".
      // A null str throws rather than returning "".
      String returnValue = "";
      int index;

      // Set measure to the begining of the string
      if (beg < 1)
             beg = 1;
      // Converts the 1-based start into a 0-based index for substring.
      beg--;
      // Set measure to the end of the string
      if (end > (index = str.length()))
             end = index;

      if (beg > end)
          returnValue = "";
      else if( beg > str.length() )
          returnValue = "";
      else
          returnValue = str.substring(beg, end);

      return returnValue;
    }

}
