/*
 * Embeds a JDIC web browser and turns typed text into a URL before loading it. setURL ignores null
 * and passes the text to loadURL. loadURL treats text starting with a file-system root as a local
 * path; otherwise it parses the text as a URL and, if that fails, adds a scheme chosen by the
 * prefix. The navigation overrides here do nothing.
 */
package com.lorvetro.shopflow.swing.ie;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.jdesktop.jdic.browser.WebBrowser;

public class IEJdic extends WebBrowser {
   
    
    
    
    public IEJdic()
    {
        super(false);
       
        
    }
    
    
    public void setURL(String url)
    {
        if (url!=null)
        {
            loadURL(url);
        }
    }
    

    public void goHome()
    {
    }
    
    
    public void goForward()
    {
    }
    
    
    public void goBackward()
    {
    }
    
    public void reload()
    {
    }
    
    
  void loadURL(String inputUrl)
    {
        URL curUrl=null;

        try
        {
            File [] roots=File.listRoots();
            for (int i=0;i<roots.length;i++)
            {
                // Case-insensitive prefix match, so "c:\docs" matches the root "C:\"; where the
                // root is "/", any text starting with a slash is taken as a file path.
                if (inputUrl.toLowerCase().startsWith(roots[i].toString().toLowerCase()))
                {
                    File curLocalFile = new File(inputUrl);
                    curUrl = curLocalFile.toURL();
                    break;
                }
            }

            if (curUrl==null)
            {
                try
                {
                    curUrl = new URL(inputUrl);
                }
                catch(MalformedURLException e)
                {
                    if ( inputUrl.toLowerCase().startsWith("ftp."))
                        curUrl = new URL("ftp://"+inputUrl);
                    else if (inputUrl.toLowerCase().startsWith("gopher."))
                        curUrl = new URL("gopher://"+inputUrl);
                    else
                        curUrl = new URL("http://"+inputUrl);
                }
            }

           
            // Calls the inherited URL overload, not this class's String setURL, so there is no
            // recursion.
            setURL(curUrl);
            
        }
        catch(MalformedURLException mue )
        {
            // Reached when even the prefixed text will not parse or the file path cannot become a
            // URL; the user is warned and nothing loads.
            JOptionPane.showMessageDialog(this, "The given URL is not valid:"+inputUrl, "Warning",JOptionPane.WARNING_MESSAGE);
            return;
        }
    }

}
