/*
 * Immutable pairing of a text with an offset and a length, stored as given and never checked
 * against each other.
 */
package com.honeywell.printset.data;

public class TextRange {
    String text;
    int offset;
    int length;

    public TextRange(int offset, int length, String text) {
        this.text = text;
        this.offset = offset;
        this.length = length;
    }

    public String getText() {
        return text;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }
}
