package com.lorvetro.shopflow.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.Serializable;

/**
 * This class draw a line onto a graphics.
 **/
public class PrintLine extends PrintObject implements Serializable { 

    /**
     * Zero width makes BasicStroke draw the thinnest line the device allows.
     */
    private double thickness=0.0;
    private PrintPoint endPoint;
    private Color lineColor=Color.black;
    private int cap=BasicStroke.CAP_SQUARE;
    private int join=BasicStroke.JOIN_MITER;
    private float miterLimit=10;
    /**
     * Package-visible and false by default, so lines run from the origin to a point unless
     * setHorizontal is called.
     */
    boolean horizontal=false;

    /**
     * Constructs a PrintLine object.
    **/
    public PrintLine() {
    }

    /**
     * Sets the endcap of the line.
     * @param cap the end cap of the line
     * <br>Values can be BasicStroke.CAP_BUTT, BasicStroke.CAP_ROUND, BasicStroke.CAP_SQUARE.
    **/
    public void setCap(int cap) {
        this.cap=cap;
    }

    /**
     * Get the end cap of the line.
     * @return the end cap of the line
    **/
    public int getCap() {
        return(cap);
    }

    /**
     * Sets the join of the line.
     * @param join the join type
     * <br>Values can be BasicStroke.JOIN_BEVEL, BasicStroke.JOIN_MITER, BasicStroke.JOIN_ROUND.
    **/
    public void setJoin(int join) {
        this.join=join;
    }

    /**
     * Get the join of the line.
     * @return the join type of the line
    **/
    public int getJoin() {
        return(join);
    }

    /**
     * Sets the miter limit of the line.
     * @param limit the miter limit value
    **/
    public void setMiterLimit(float limit) {
        miterLimit=limit;
    }

    /**
     * Get the miter limit of the line.
     * @return the miter limit
    **/
    public float getMiterLimit() {
        return(miterLimit);
    }

    /**
     * Sets the thickness of the line.
     * @param thickness the thickness
    **/
    public void setThickness(double thickness) {
        this.thickness=thickness;
    }

    /**
     * Get the thickness of the line.
     * @return the thickness
    **/
    public double getThickness() {
        return(thickness);
    }

    /**
     * Sets the line color.
     * @param color the color
    **/
    public void setLineColor(Color color) {
        lineColor=color;
    }

    /**
     * Get the line color.
     * @return the line Color
    **/
    public Color getLineColor() {
        return(lineColor);
    }
    
    /**
     * Sets the horizontal attribute of the line.
     * @param value true means that the line spreads from left
     * to right, false means that the line goes from the origin
     * to the point given by width and height
    **/
    public void setHorizontal(boolean value) {
        this.horizontal=value;
    }
    
    /**
     * Set the end point. setWidth and setHeight are set accordingly
     * @param point
     */
    public void setEndPoint(PrintPoint point){
    	// The end point also becomes width and height, so the later size computation works from
    	// its coordinates.
    	this.endPoint=point;
    	this.setWidth(point.getX());
    	this.setHeight(point.getY());
    }

    /**
     * Draw the line and print the objects children.
     * @param g the Graphics object to draw to
     * @see PrintObject
     * @see PrintPage
     * @see PrintDocument
    **/
    public void print(Graphics2D g) { 
    	computePositionAndSize();
        Line2D.Double line;
        BasicStroke stroke;
        Color c;
        // The caller's colour is saved and restored below; the stroke is not restored and stays
        // set for the children and the caller.
        c=g.getColor();
        g.setColor(getLineColor());
        line=new Line2D.Double();
        // A horizontal line runs from the origin across the drawing width at the same y.
        if (horizontal)
        	line.setLine(getDrawingOrigin().getX().getPoints(),
        			getDrawingOrigin().getY().getPoints(),
        			getDrawingSize().getWidth().getPoints()+getDrawingOrigin().getX().getPoints(),
        			getDrawingOrigin().getY().getPoints()
        			);
        else
        	line.setLine(getDrawingOrigin().getX().getPoints(),
        			getDrawingOrigin().getY().getPoints(),
        			getDrawingSize().getWidth().getPoints(),
        			getDrawingSize().getHeight().getPoints()
        			);
        // Thickness is in points and narrowed to float for the stroke.
        stroke=new BasicStroke((float)thickness,cap,join,miterLimit);
        g.setStroke(stroke);
        g.draw(line);       
        g.setColor(c);
        printChildren(g);
    }
}
