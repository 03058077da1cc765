package com.lorvetro.compatibility.ui.grid;

/*==========================================================================================************
**
**  CLASS:	DsMisc
**
**  PURPOSE:	Static string and random-number helpers.
**
==============================================================================================================*/
public final class DsMisc
{
  /*==========================================================================================************
  **	generateRandom
  *===========================================================================================================*/
  public static int generateRandom(int range)
  {
    float x;
    x = (float) Math.random();
    // Guards the upper bound so the result stays in 0 to range - 1; for example range 10 and x
    // 0.95 gives 9.
    if(x == 1.0F) return range - 1;
    return (int) ((float) range * x);
  }



	/*==========================================================================================************
	**	Piece   ("HELLO WORLD",  " ")
	**	Piece   ("04-Sep-2001",  "-",  2)
	**	Piece   ("04/Sep/2001",  "/",  1,  2)
	**	Piece   ("04:Sep:2001",  ":",  1,  3)
	*===========================================================================================================*/
	public static String Piece(String pstrVariable,  String pstrSep)
	{
		return Piece (pstrVariable,  pstrSep,  1,  1);
	}

	/*==========================================================================================************
	**	Piece     delimitedString,  delimiter,  1,  1   => 1st word
	**	Piece     delimitedString,  delimiter,  2       => 2nd word
	**	                            1,  1   => 1st word
	**	                            1,  2   => 1st and 2nd
	**	                            2,  2   => 2nd
	**	                            2,  3   => Other than 1st word
	*===========================================================================================================*/
	public static String Piece(String pstrVariable,  String pstrSep,  int pintStartPos)
	{
		return Piece (pstrVariable,  pstrSep,  pintStartPos, pintStartPos);
	}

	/*==========================================================================================************
	**	Piece     originalString,  delimiter,  1,  1   => 1st word
	**	Piece     originalString,  delimiter,  2       => 2nd word
	**	                            1,  1   => 1st word
	**	                            1,  2   => 1st and 2nd
	**	                            2,  2   => 2nd
	**	                            2,  3   => Other than 1st word
	*===========================================================================================================*/
	public static String Piece(String originalString,  String delimiter,  int startPiece,  int endPiece)
	{
		int intIndex		= 0;
		int intPieceCount	= 0;
		int intBegPos		= -1;
		int intEndPos		= -1;
		int intPrevPos		= -1;
		String result		= "";

		if (originalString == null   ||   delimiter == null   ||  startPiece < 1    ||   endPiece < 1
			||  originalString.length() == 0    || delimiter.length() == 0)
		{
			// Any null or empty input, or a piece number below 1, yields an empty string rather
			// than null.
			return "";
		}

		//make sure originalString ends with a delimiter to make sure last piece is searched
		originalString = originalString + delimiter;

		while (true)
		{
			//search for next delimiter
			intIndex = originalString.indexOf(delimiter, intIndex);

			//no more delimiters
			if (intIndex == -1)
				break;

			//keep track of number of pieces processed
			intPieceCount++;

			//check if start piece found; it begins right after the previous delimiter
			if (intPieceCount == startPiece)
				intBegPos = intPrevPos + 1;

			//check if end piece found; it ends at the current delimiter
			if (intPieceCount == endPiece)
			{
				intEndPos = intIndex;
				break;
			}
			// Records the last character of this delimiter as the start of the next piece and
			// steps past the whole delimiter.
			intPrevPos = intIndex + delimiter.length() - 1;
			intIndex += delimiter.length();
		}

		//make remainder of endPos
		if (intBegPos == -1)
			result = "";
		else
		{
			// When the end piece is past the last one, the result runs to the end, excluding the
			// appended delimiter; for example Piece("a-b-c", "-", 2, 9) returns "b-c".
			if (intEndPos == -1)
				intEndPos = originalString.length()-delimiter.length();
			result = originalString.substring (intBegPos, intEndPos);
		}
		return result;
	}

	public static String strExtract(String a, int beg)
	{
		return strExtract(a, beg, beg);
	}

		public static String strExtract(String a, int beg, int end)
	{
		String returnValue;
		if(beg < 1) beg = 1;
		// Converts the 1-based inclusive start to a 0-based index; for example strExtract("hello",
		// 2, 4) returns "ell".
		beg--;
		if(end > a.length()) end = a.length();
		// Reversed or out-of-range bounds give an empty string instead of throwing.
		if(beg > end)
			returnValue = "";
		else if(beg > a.length())
			returnValue = "";
		else returnValue = a.substring(beg, end);
		return returnValue;
	}

	public static String strExtract(String a)
	{
		return strExtract(a, 1, 1);
	}
}
