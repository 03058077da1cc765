package com.lorvetro.shopflow.print;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class print an image to a graphics.
**/
public class PrintImage extends PrintObject implements Serializable {

  private Canvas canvas=new Canvas();
  private MediaTracker mt = new MediaTracker(canvas);
  private URL imageURL=null;
  private Image image;
  private boolean scaleToFit=false;

  /**
   * Constructs a new object.
  **/
  public PrintImage() {
  }

  /**
   * Set the URL of the image to print.
   * @param urlName the URL location of the image
  **/
  public void setURL(String urlName) {
    // On a malformed URL the previous imageURL is kept and loading goes on with it.
    try{
      imageURL=new URL(urlName);
    }
    catch(MalformedURLException me){
      me.printStackTrace();
    }
    // MediaTracker ID 0 is reused on each call, so waitForID also waits for images added earlier.
    image = Toolkit.getDefaultToolkit().getImage(imageURL);
    mt.addImage(image,0);
    try{
      // Blocks until loading finishes; an interrupt ends the wait silently and may leave the image
      // partly loaded.
      mt.waitForID(0);
    }
    catch (InterruptedException ie) {}
  }

  /**
   * Set the image object to print.
   * @param image the image object to print
  **/
  public void setImage(Image image) {
    this.image=image;
  }

  /**
   * Set whether the image must be scaled to the printable page size.
   * @param scale <sl>
   * <li>true: scale the image <li>false: do not scale the image
   * </sl>
  **/
  public void setScaleToFit(boolean scale) {
    scaleToFit=scale;
  }

  /**
   * Returns true if the image is scaled to fit into the printable area.
   * @return <sl>
   * <li>true: scale the image <li>false: do not scale the image
   * </sl>
  **/
  public boolean isScaleToFit() {
    return(scaleToFit);
  }

 /**
  * Prints the image to a graphics.
  * @param g the Graphics object to print the image to
 **/
  public void print(Graphics2D g) {
	// Position is computed before scaling, so the scale also multiplies the drawing origin.
	computePositionAndSize();
    if(isScaleToFit()) {
      double sx=1.0,sy=1.0;
      int h=image.getHeight(canvas);
      int w=image.getWidth(canvas);
      PrintPage page=getPage();
      int pw=(int)page.getPrintableAreaSize().getWidth().getPoints();
      int ph=(int)page.getPrintableAreaSize().getHeight().getPoints();
      // Ratios of image size to printable area; a 1440 by 720 image on a 720 by 720 area gives fw
      // 2.0 and fh 1.0.
      double fh=(double)h/(double)ph;
      double fw=(double)w/(double)pw;
      double factor=1.0;
      // When both sides are larger, the larger ratio is used; in the example the factor is 2.0.
      if(fh >= 1.0 && fw >= 1.0) {
        if(fh>fw)
          factor=fh;
        else
          factor=fw;
      }
      else {
        if(fh > fw)
          factor=fw;
        else
          factor=fh;
      }
      // The scale stays on the caller's Graphics2D after this method and also applies to the
      // children printed below.
      g.scale(factor,factor);
    }
    // Drawn into the computed drawing box, stretching the image to that width and height.
    g.drawImage(image,(int)getDrawingOrigin().getX().getPoints(),(int)getDrawingOrigin().getY().getPoints(),(int)getDrawingSize().getWidth().getPoints(),(int)getDrawingSize().getHeight().getPoints(),canvas);
    printChildren(g);
  }

  /**
   * Return the image as a BufferedImage.
   * @return the image as BufferedImage.
  **/
  public BufferedImage getBufferedImage() {
    // Throws ClassCastException when the image is not a BufferedImage, as with images loaded by
    // setURL.
    return((BufferedImage)image);
  }
}
