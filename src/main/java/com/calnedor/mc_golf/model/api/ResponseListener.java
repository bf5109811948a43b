/*
 * Callback pair: onSuccess receives the server's info and data, and onFail receives an error
 * message.
 */
package com.calnedor.mc_golf.model.api;

public interface ResponseListener<T> {

    void onSuccess(String message, T data);

    void onFail(String message);
}
