/*
 * A print command tagged with a kind code that is set once at construction; the constants 12 to 15
 * name text, image, barcode and QR code items.
 */
package cytarex.print;

import printer.PrintCommand;

public class PrintItem extends PrintCommand {

    public static final int TYPE_TEXT = 12;

    public static final int TYPE_IMAGE = 13;

    public static final int TYPE_BARCODE = 14;

    public static final int TYPE_QRCODE = 15;

    public final int type;

    public PrintItem(int type){
        this.type=type;
    }

}
