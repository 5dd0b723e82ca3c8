package cytarex.print;

/**
 * Package-private status codes, visible only inside cytarex.print.
 */
class PrinterStatus {
    public static final int STATUS_READY = 1;
    public static final int STATUS_BUSY = 2;
}
