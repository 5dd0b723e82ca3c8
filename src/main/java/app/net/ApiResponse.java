/*
 * Serializable result holder for a network call, carrying response text, an error message, an
 * optional exception and a status code, each set through plain setters.
 */
package app.net;

import java.io.Serializable;

import app.status2.StatusCodes;

public class ApiResponse implements Serializable {
    private Exception mException;
    private String mData = "";
    private String mErrorMsg = "";
    /**
     * Starts as StatusCodes.CODE_VENDOR_9 (999009) until a caller sets a code; data and error text
     * start empty and the exception null.
     */
    private int mStatusCode = StatusCodes.CODE_VENDOR_9;

    public String getData() {
        return mData;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public Exception getException() {
        return mException;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    public void setStatusCode(int code) {
        mStatusCode = code;
    }


}
