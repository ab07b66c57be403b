/*
 * Single-method callback interface; implementers supply onConfirm to handle a confirmation.
 */
package ais.wallboard.controls.services;

public interface DialogCallback {
    void onConfirm();
}
