/*
 * Renders one bitmap onto a white canvas and turns it into a raster print command. print copies a
 * non-null image to the top of a fresh canvas and records how far down it reaches. toRasterBytes
 * crops the canvas to that depth plus 20 rows, packs each row eight pixels per byte behind an
 * eight-byte header, and then frees the canvas. All state lives in the single shared instance, so
 * each print replaces the previous job, and toRasterBytes must follow a print with a non-null
 * bitmap.
 */
package cytarex.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cytarex.util.Logger;

public class RasterPrinter {

    private static final RasterPrinter INSTANCE = new RasterPrinter();
    private Canvas canvas = null;
    private Paint paint = null;
    private Bitmap bitmap = null;
    /**
     * The lowest row reached by drawn content; getTotalHeight adds 20 blank rows below it.
     */
    private float currentY = 0;
    private byte[] rowBuffer = null;
    private int width;
    private int contentHeight = 0;

    private RasterPrinter() {
    }

    /**
     * The parameter shadows the bitmap field, so the caller's image, not the canvas, is recycled
     * in the finally block, even when drawing fails; callers must not use the image after print.
     */
    private void drawBitmap(float left, float top, Bitmap bitmap) {
        try {
            canvas.drawBitmap(bitmap, left, top, null);
            // currentY only moves down: drawing a 300-row image at top 0 sets it to 300.
            if (currentY < bitmap.getHeight() + top) {
                currentY = top + bitmap.getHeight();
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static RasterPrinter getInstance() {
        return INSTANCE;
    }

    private int getTotalHeight() {
        return (int) currentY + 20;
    }

    private void prepareCanvas(int width) {
        // The canvas is at least ten times as tall as it is wide. For example, a width of 384
        // gives 3840 rows. It grows to fit the image plus 20 rows, so the exported height,
        // currentY + 20, fits within it for the createBitmap call in toRasterBytes.
        bitmap = Bitmap.createBitmap(width, Math.max(width * 10, contentHeight + 20), Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        this.width = width;
        currentY = 0;
        rowBuffer = new byte[width / 8];
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * With a null bitmap nothing is drawn and the canvas from the previous job is kept; the paint
     * is created only on the first call.
     */
    public void print(Bitmap bitmap) {
        if (bitmap != null) {
            // contentHeight must be set before prepareCanvas, which sizes the canvas from it.
            contentHeight = bitmap.getHeight();
            prepareCanvas(bitmap.getWidth());
        }

        if (paint == null) {
            initPaint();
        }

        if (bitmap != null){
            drawBitmap(0, 0, bitmap);
        }
    }

    public byte[] toRasterBytes() {
        // Crops to the full width and currentY + 20 rows; a 384 by 300 image gives 384 by 320.
        Bitmap b = Bitmap.createBitmap(bitmap,0,0,width,getTotalHeight());
        // One bit per pixel: width / 8 bytes per row plus the eight header bytes, so 384 by 320
        // needs 48 * 320 + 8 = 15368 bytes. Any pixels past the last multiple of 8 are dropped,
        // e.g. a width of 390 still gives 48 bytes per row.
        byte[] BmpData = new byte[width / 8 * getTotalHeight() + 8];
        BmpData[0] = 0x1D;
        BmpData[1] = 0x76;
        BmpData[2] = 0x30;
        BmpData[3] = 0x00;
        // Bytes per row; a width of 384 gives 48.
        BmpData[4] = (byte) (width/8);
        BmpData[5] = 0x00;
        // The height is split into a low and a high byte: 320 gives 64 and 1.
        BmpData[6] = (byte) (getTotalHeight()%0x100);
        BmpData[7] = (byte) (getTotalHeight()/0x100);
        // p starts one before the first data slot because the copy loop increments before writing,
        // so pixel data begins at index 8.
        int p = 7;
        for (int i = 0; i < getTotalHeight(); i++) {
            for (int j = 0; j < width / 8; j++) {
                // Packs pixels j*8 to j*8+7 of row i with the leftmost pixel in the top bit, and
                // any non-white pixel counts as 1: white, dark, then six white gives 64 (0x40).
                rowBuffer[j] = (byte) ((b.getPixel(j * 8, i) == Color.WHITE ? 0 : 1) * 128
                        + (b.getPixel(j * 8 + 1, i) == Color.WHITE ? 0 : 1) * 64
                        + (b.getPixel(j * 8 + 2, i) == Color.WHITE ? 0 : 1) * 32
                        + (b.getPixel(j * 8 + 3, i) == Color.WHITE ? 0 : 1) * 16
                        + (b.getPixel(j * 8 + 4, i) == Color.WHITE ? 0 : 1) * 8
                        + (b.getPixel(j * 8 + 5, i) == Color.WHITE ? 0 : 1) * 4
                        + (b.getPixel(j * 8 + 6, i) == Color.WHITE ? 0 : 1) * 2
                        + (b.getPixel(j * 8 + 7, i) == Color.WHITE ? 0 : 1));
            }
            for (int j = 0; j < width / 8; j++) {
                ++p;
                BmpData[p] = rowBuffer[j];
            }
        }
        // Frees the canvas bitmap and clears the field, so a second toRasterBytes needs a new
        // print first.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        return BmpData;
    }

}
