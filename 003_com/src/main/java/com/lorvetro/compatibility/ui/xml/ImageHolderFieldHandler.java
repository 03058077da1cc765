package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.shopflow.swing.ImageHolder;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Writes an image property of a control (a picture box's or button's ImageHolder) as the image's
 * bytes, which Castor encodes in base64, and reads them back into an ImageHolder.
 */
public class ImageHolderFieldHandler extends GeneralizedFieldHandler {

    public Object convertUponGet(Object value) {
        // An absent image writes no bytes at all.
        return (value == null) ? null : ((ImageHolder) value).getByteArray();
    }

    public Object convertUponSet(Object value) {
        // A missing value gives null rather than an ImageHolder without bytes.
        return (value == null) ? null : new ImageHolder((byte[]) value);
    }

    public Class getFieldType() {
        return ImageHolder.class;
    }
}
