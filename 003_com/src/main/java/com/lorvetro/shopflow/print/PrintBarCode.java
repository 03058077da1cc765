package com.lorvetro.shopflow.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Holds barcode settings and builds a fresh BarCode from them at each print, so changes made after
 * one print show up in the next.
 */
public class  PrintBarCode extends PrintObject implements Serializable {

    private int barType = 0;
    /**
     * Empty by default; a barcode printed without calling setCode gets an empty code.
     */
    private String code = "";
    // if true put the checkdigit in the barcode.
    private boolean checkCharacter = true;
    private int leftGuardBar;
    private int centerGuardBarStart;
    private int centerGuardBarEnd;
    private int rightGuardBar;
    private boolean guardBars = true;
    private Color backColor = Color.white;
    // narrow bar width in centimeters
    private double narrowBarCM;
    // width of each bar in centimeters
    private double widthBarCM;
    private double barHeightCM;
    // the font the codebar will be printed with at the bottom
    private Font font = new Font("Arial",Font.PLAIN,11);
    private Color textColor = Color.black;
    private Color barColor = Color.black;

    /**
     * Constructs a PrintBarCode object.
     */
    public PrintBarCode(){
        super();
    }

    /**
     * Copies every field into a new BarCode; a field added here without a matching setter call is
     * never drawn.
     */
    private BarCode setBarCode (){
        BarCode aBarCode = new BarCode();
        aBarCode.setBarType(barType);
        aBarCode.setCode(code);
        aBarCode.setCheckCharacter(checkCharacter);
        aBarCode.setLeftGuardBar(leftGuardBar);
        aBarCode.setCenterGuardBarStart(centerGuardBarStart);
        aBarCode.setCenterGuardBarEnd(centerGuardBarEnd);
        aBarCode.setRightGuardBar(rightGuardBar);
        aBarCode.setGuardBars(guardBars);
        aBarCode.setBackColor(backColor);
        aBarCode.setNarrowBarCM(narrowBarCM);
        aBarCode.setWidthBarCM(widthBarCM);
        aBarCode.setBarHeightCM(barHeightCM);
        aBarCode.setTextFont(font);
        aBarCode.setFontColor(textColor);
        aBarCode.setBarColor(barColor);
        return aBarCode;
    }

    /**
     * Prints the bar code and its children.
     * @param parG the Graphics to print to.
     */
    public void print(Graphics2D parG) {
    	// Position must be computed before the drawing origin is read below, or the margins use
    	// stale coordinates.
    	computePositionAndSize();
        BarCode aBarCode = setBarCode();
        // The origin in points is truncated to int and passed as pixel margins, so fractional
        // points are dropped, e.g. 10.9 becomes 10.
        aBarCode.setLeftMarginPixels((int)getDrawingOrigin().getX().getPoints());
        aBarCode.setTopMarginPixels((int)getDrawingOrigin().getY().getPoints());
        // Children are printed after the barcode, so they draw on top of it.
        aBarCode.paint(parG);
        printChildren(parG);
    }


    /**
     * Sets the the type of a BarCode object.
     * @param aBarType the bar code type.
     */
    public void setBarType(int aBarType){
        barType = aBarType;
    }
    /**
     * Returns barType
     * @return barType
     */
    public int getBarType(){
        return barType;
    }
    /**
     * Set the Code attribute of PrintBarCode object
     * @param aCode
     */
    public void setCode(String aCode){
        code= aCode;
    }

    /**
     * Get the Code attribute of PrintBarCode object
     * @return Code
     */
    public String getCode(){
        return code;
    }

    public void setCheckCharacter(boolean checkChar){
        checkCharacter = checkChar;
    }
    public boolean getCheckCharacter(){
        return checkCharacter;
    }

    /**
     * Sets the left guard bar as number of pixels on the left
     * of the population of the bar code.
     **/
    public void setLeftGuardBar(int left)
    {
        leftGuardBar = left;
    }

    /**
     * Get the left guard bar as number of pixels
     * on the left of the population.
     */
    public int getLeftGuardBar()
    {
        return leftGuardBar;
    }

    /**
     * Set the start of the center guard bar.
     */

    public void setCenterGuardBarStart(int center)
    {
        centerGuardBarStart = center;
    }

    /**
     * Get the start of the center guard bar.
     **/
    public int getCenterGuardBarStart()
    {
        return centerGuardBarStart;
    }
    /**
     * Set the end of the center guard bar.
     */
    public void setCenterGuardBarEnd(int center)
    {
        centerGuardBarEnd = center;
    }
    /**
     * Get the end of the center guard bar.
     **/
    public int getCenterGuardBarEnd()
    {
        return centerGuardBarEnd;
    }

    /**
     * Sets the right guard bar as number of pixels on the right of
     * the population.
     **/
    public void setRightGuardBar(int right)
    {
        rightGuardBar = right;
    }

    /**
     * Get the right guard bar as number of pixels to the right of
     * the population.
     **/
    public int getRightGuardBar()
    {
        return rightGuardBar;
    }

    /**
     * Set the draw guard bars boolean attribute
     *
     */
    public void setGuardBars(boolean drawGuardBars)
    {
        guardBars = drawGuardBars;
    }

    /**
     *  Get the draw guard bars boolean attribute
     */
    public boolean getGuardBars()
    {
        return guardBars;
    }

    /*
     * Set the backcolor for the Bar Code
     */
    public void setBackColor(Color color){
        backColor = color;
    }
     /*
      * Return the backcolor for the Bar Code
      */
     public Color getBackColor(){
         return backColor;
     }
    /**
     * Set the width of a Narrow Bar in CM
     */
    public void setNarrowBarCM(double narrowBar){
        narrowBarCM = narrowBar;
    }
    /**
     * Get the width of a Narrow Bar in CM
     */
    public double getNarrowBarCM(){
        return narrowBarCM;
    }
    /**
     * Set the width of a bar in CM
     */
    public void setWidthBarCM(double widthBar){
        widthBarCM = widthBar;
    }
    /**
     * Get the width of a bar in CM
     */
    public double getWidthBarCM(){
        return widthBarCM;
    }
    /**
     * Set the bar height
     */
    public void setBarHeightCM(double barHeight){
        barHeightCM = barHeight;
    }
    /**
     * Get the bar height
     */
    public double getBarHeightCM(){
        return barHeightCM;
    }
    /**
     * Set the Font.
	 * @param newFont is the new attribute to be set.
     */
    public void setFont(Font newFont)
    {
        font = newFont;
    }
    /**
     * Get the Font.
     */
    public Font getFont()
    {
        return font;
    }
     /**
     * Set the text Color. This is the color of the text that is
     * printed with the bar code.
     */
    public void setTextColor(Color color){
        textColor = color;
    }
    /**
     * Returns the value of the TextColor attribute.
     */
    public Color getTextColor(){
        return textColor;
    }
     /**
     * Sets the bar color of the Bar Code
     */
    public void setBarColor(Color color){
        barColor = color;
    }
     /**
      * Return the bar color for the bar Code
      */
     public Color getBarColor(){
         return barColor;
     }
}
