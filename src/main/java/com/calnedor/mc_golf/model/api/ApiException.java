/*
 * Unchecked exception whose message is the server's info text; getApiExceptionMessage returns that
 * text and leaves out the status code.
 */
package com.calnedor.mc_golf.model.api;

public class ApiException extends RuntimeException{

    public ApiException(int statusCode, String responseString) {
        this(getApiExceptionMessage(statusCode, responseString));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String getApiExceptionMessage(int code, String message) {
        return message;
    }
}
