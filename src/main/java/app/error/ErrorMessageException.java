/*
 * Checked exception whose message is kept by the superclass and a private field.
 */
package app.error;

public class ErrorMessageException extends Exception {
    private String errorMessage;

    public ErrorMessageException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
