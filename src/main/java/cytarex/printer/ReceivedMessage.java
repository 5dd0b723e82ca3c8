/*
 * Holds a received byte buffer, its used length, and that many leading bytes decoded as
 * default-charset text.
 */
package cytarex.printer;

class ReceivedMessage
{
    private final String text;
    private final byte[] bytes;
    private final int length;

    public ReceivedMessage(int bytes, byte[] buffer)
    {
        this.bytes = buffer;
        this.length = bytes;
        this.text = new String(buffer, 0, bytes);
    }
}
