/*
 * Carries an API error code and a display message kept apart from Throwable's own message. The
 * two-argument constructor leaves getMessage() null, so callers should read getErrorMessage().
 */
package com.talvetro.network;

public class ApiException extends Exception {

    private int code;

    private String errorMessage;


    public ApiException(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * This form also sets the Throwable message.
     */
    public ApiException(int code, String message, String errorMessage) {
        super(message);
        this.code = code;
        this.errorMessage = errorMessage;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
