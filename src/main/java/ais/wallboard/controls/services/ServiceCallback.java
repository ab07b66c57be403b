/*
 * Result listener with one method for success and one for error.
 */
package ais.wallboard.controls.services;

public interface ServiceCallback {
    void onSuccess();
    void onError();
}
