/*
 * Pairs a data payload, handed with any extra arguments to CustomData, with a tag kind and a
 * string number. The constructor overwrites the NORMAL default with its type argument, so passing
 * null leaves the type null.
 */
package com.torrivex.widget.data;

public class TagInfoData extends CustomData {
    public enum TagType {
        FIXED, FAVORITE, NORMAL
    }

    private String number;
    private TagType type = TagType.NORMAL;

    public TagInfoData(TagType type, Object data, String number, Object... array) {
        super(data, array);
        this.type = type;
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public TagType getType() {
        return type;
    }

    public void setType(TagType type) {
        this.type = type;
    }
}
