package com.lorvetro.shopflow.swing;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;

import javax.swing.ImageIcon;

/**
 * Holds the bytes of an image (GIF, JPEG or PNG) so that it can be stored with a form or a
 * database object, and gives it as an icon. The description is the name of the file the image was
 * read from, or empty.
 */
public class ImageHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] data;
    private String description = "";
    /**
     * Transient: the icon is not serialized, and after deserialization getImageIcon rebuilds it
     * from the bytes.
     */
    private transient ImageIcon imageIcon;

    /** An empty holder; it has no icon. */
    public ImageHolder() {
    }

    public ImageHolder(byte[] data) {
        // Keeps the caller's array itself; the description stays empty.
        this.data = data;
    }

    /** Reads the whole file. */
    public ImageHolder(File file) throws IOException {
        // Reads the whole file into memory; an IOException reaches the caller, and no holder is
        // made.
        this.data = Files.readAllBytes(file.toPath());
        this.description = file.getName();
    }

    public byte[] getByteArray() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    /** The image as an icon, or null when the holder has no bytes. */
    public ImageIcon getImageIcon() {
        // Built once and then reused; with no bytes or an empty array, every call returns null.
        if (imageIcon == null && data != null && data.length > 0)
            imageIcon = new ImageIcon(data, description);
        return imageIcon;
    }

    public String toString() {
        // The file name, or empty for a holder made from bytes.
        return description;
    }
}
