/*
 * Pairs one tag with a varargs array of values for the tag bars; the values are kept as whatever
 * objects the caller passes and are read back as a raw array.
 */
package com.torrivex.widget.data;

import java.io.Serializable;

/**
 * An item of the tag bars: a tag (the tag text) and the values shown or kept for it, e.g. an
 * image resource id and a label, or a list type and a sex filter. It is Serializable because the
 * selected tags are saved with Utility.writeObject.
 */
public class CustomData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object tag;
    private Object[] value;

    public CustomData(Object tag, Object... value) {
        this.tag = tag;
        // When an array is passed as the varargs argument, that same array is kept, so later
        // changes by the caller show through getValue.
        this.value = value;
    }

    /**
     * The tag is stored as Object but returned cast to String, so a tag of any other type throws
     * ClassCastException here.
     */
    public String getTag() {
        return (String) tag;
    }

    public Object[] getValue() {
        return value;
    }

    public void setValue(Object... value) {
        this.value = value;
    }
}
