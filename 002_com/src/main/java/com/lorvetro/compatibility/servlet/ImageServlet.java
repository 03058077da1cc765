/*
 * Sends an in-memory image, looked up by name through ImageManager, as GIF or JPEG bytes. A
 * missing name or an unsupported type gets a 500 error. Any other exception is swallowed.
 */
package com.lorvetro.compatibility.servlet;

import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.compatibility.web.MemoryImage;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageServlet extends HttpServlet {

  public ImageServlet() {
    // Intentionally left blank.
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException
  {
    ServletOutputStream out = null;

    try {
      String imageName = request.getParameter(ImageManager.IMAGE_NAME);
      MemoryImage image = ImageManager.getManager().get(imageName);

      if (image == null) {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "No image defined called " + request.getParameter(ImageManager.IMAGE_NAME));
        return;
      }

      // The output stream is taken before the type check, so an unsupported type still sends its
      // error through the response.
      out = response.getOutputStream();

      // Only GIF and JPEG get a content type; any other type is refused before bytes are written.
      if (image.getType() == MemoryImage.GIF) {
        response.setContentType("image/gif");
      } else if (image.getType() == MemoryImage.JPEG) {
        response.setContentType("image/jpeg");
      } else { // any other type
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unsupported image format");
        return;
      }

      out.write(image.getImageBytes());
      out.flush();
    } catch (Exception e) {} // Do nothing, just eat the exception.
    finally {
      // Runs on every path, including the early returns above.
      if (out != null) {
        out.close();
      }
    }
  }
}
