package com.dradetor.framework.utils;

/**
 * Older name of DefaultTransform: a square centre crop with a placeholder on failure.
 */
public class ImageTransformation extends DefaultTransform {

    /**
     * Both constructors pass straight to DefaultTransform and add no behaviour.
     */
    public ImageTransformation() {
        super();
    }

    public ImageTransformation(int placeholderRes) {
        super(placeholderRes);
    }
}
