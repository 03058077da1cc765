package com.lorvetro.serve;

import Acme.Serve.Serve;

import com.lorvetro.compatibility.servlet.ShopOperationsServlet;

public class AdvantageServlet {
    /**
     * Pairs of servlet name then class name, read two at a time by the web server.
     */
    protected static final String[] servlets = {"ProductionCentre",
        "com.lorvetro.compatibility.servlet.ShopOperationsServlet",
        "ImageServlet",
        "com.lorvetro.compatibility.servlet.ImageServlet" ,
        "FileServlet",
        "com.lorvetro.compatibility.servlet.FileServlet" };
        
    /**
     * This is the port that the webserver listens on.
     */
    protected static final int webserverPort = 8888;
    protected static boolean SUPPORT_WEB = true;
    
    /**
     * The URL where the web application lives.
     */
	protected static String webURL;
    
    /**
     * Stores the app server URLs given on the command line and starts the embedded web server.
     * 
     * @param args    The command-line arguments: IIOP URL and HTTP URL
     */
    public static void main(String[] args) {
    	
        // Null args skip this check but then fail on args[0]; exactly two arguments are required
        // otherwise.
        if ((args != null) && (args.length != 2))  {
        	String usageString = "\nUSAGE: <iiopURL> <httpURL>";
        	usageString += "\n IIOP URL Format: iiop://<hostName>:<port>";
        	usageString += "\n HTTP URL Format: http://<hostName>:<port> or https://<hostName>:<port>";
            throw new RuntimeException("Incorrect parameters:" + usageString);
        }
        
        ShopOperationsServlet.setServerInfo(args[0], args[1]);
        
        // Hard-coded to the same port as webserverPort; both must change together.
        webURL = "http://localhost:8888/ProductionCentre";
        String userPath = "..\\compatibilityWeb\\webroot";
        
        // resolve the web root next to the parent of the working directory
        String currentPath = System.getProperty("user.dir", ".");
        // Relies on Windows backslash separators; with none found, the relative default path is
        // kept, e.g. "D:\app\bin" gives "D:\app\compatibilityWeb\webroot".
        int ind = currentPath.lastIndexOf("\\");
        if(ind>0){
        	String path = currentPath.substring(0,ind);
        	userPath = path+"\\compatibilityWeb\\webroot";
        }
        
        final String aliases[] = {"/", userPath};
        // The server runs on its own thread so main returns once it starts.
        new Thread(new Runnable() {
            public void run() {
                Serve.start(webserverPort, 
                		servlets, 
                		aliases, 
                		true, 
                		false);
            }
        }).start();
    }
}
