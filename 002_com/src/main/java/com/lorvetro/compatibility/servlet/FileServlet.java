/*
 * Serves either a locale-specific generated script or a registered file on disk, chosen by the key
 * request parameter. A null key gets an error. Either script key builds the script for the
 * requested locale and writes it as UTF-8 text. Any other key is looked up in the FileManager
 * registry and the file is streamed as raw bytes. The init() time stamp is kept for
 * getLastModifed.
 */
package com.lorvetro.compatibility.servlet;

import com.lorvetro.compatibility.web.FileManager;
import com.lorvetro.compatibility.web.Javascript;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileServlet extends HttpServlet {

  private long modTime = 0;

  public FileServlet() {
    // Intentionally left blank.
  }

  public void init() throws ServletException {
    // Truncates to a whole second and then subtracts one millisecond, so 1234567 ms becomes
    // 1233999.
    modTime = (System.currentTimeMillis() / 1000L) * 1000L - 1;
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException
    {
      ServletOutputStream out = null;
      PrintWriter pw = null;

      try
      {
        String key = request.getParameter(FileManager.KEY);

        if (key == null) {
          response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Bad FileServlet Request");
        } else if (key.equals(Javascript.IE_SCRIPT) || key.equals(Javascript.NS_SCRIPT)) {
          // parseLocale splits on '-' or '_', so "en_US" gives language en and country US; it
          // yields null when the parameter is absent or has more than three parts.
          Locale l = ServletUtility.parseLocale(request.getParameter(FileManager.LOCALE));
          String script = null;

          if (key.equals(Javascript.NS_SCRIPT)) {
            script = Javascript.getNSScript(l);
          } else {
            script = Javascript.getIEScript(l);
          }

          response.setContentType("text/javascript; charset=utf-8");

          // Only this branch opens the writer, and only the file branch opens the byte stream, so
          // one response never uses both.
          pw = response.getWriter();
          pw.write(script);
          pw.flush();
        } else {
          String path = FileManager.getManager().get(key);
          // A key with no registered path gives a null file, which is reported below by key; a
          // path that no longer exists is reported by path.
          File f = (path != null) ? new File(path) : null;

          if (f == null) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, key + " not found");
          } else if (!f.exists()) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, path + " not found");
          } else {
            // The file URL connection supplies the content type and length sent in the headers
            // below.
            URLConnection urlc = f.toURL().openConnection();

            response.setContentType(urlc.getContentType());
            response.setContentLength(urlc.getContentLength());
            response.setHeader("Content-Disposition", "filename=\"" + f.getName() + "\";");

            out = response.getOutputStream();

            InputStream in = urlc.getInputStream();
            int cnt = 0;
            byte[] buf = new byte[4096];

            // Copies in 4096-byte chunks until read returns -1 at end of file.
            while ((cnt = in.read(buf)) != -1) {
              out.write(buf, 0, cnt);
            }

            in.close();

            out.flush();
          }
        }
      }
      catch (Exception e)
      {
        // Any failure in the branches above, including a missing file or a script error, becomes a
        // 500 with the exception's message.
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
      }
      finally
      {
        // Closes whichever of the two streams was opened.
        if (out != null) {
          out.close();
        }
        
        if (pw != null) {
          pw.close();
        }
      }
    }

  /**
   * Returns the time stamp taken in init().
   *
   * @return long
   */
  public long getLastModifed(HttpServletRequest request) {
    return modTime;
  }
}
