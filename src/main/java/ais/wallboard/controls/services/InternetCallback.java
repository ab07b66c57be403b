/*
 * Listener for a connection's start, percentage progress, coded failure, success with string
 * metadata, and system errors.
 */
package ais.wallboard.controls.services;

import java.util.HashMap;

public interface InternetCallback {
    void onConnectionStarted();
    void onConnectionProgress(int percentage);
    void onConnectionFailed(int responseCode,String message);
    void onConnectionSuccessed(HashMap<String,String> metadata );
    void onSystemError();
}
