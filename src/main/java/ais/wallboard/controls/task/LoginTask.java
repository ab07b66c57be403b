/*
 * Posts an XML login body to a fixed address and reports the outcome through an InternetCallback.
 * onPreExecute opens and configures the connection on the calling thread, then doInBackground
 * writes the body, reads the reply and parses it with ServiceHelper. A setCallback call is needed
 * before execute, because both phases call the callback without a null check.
 */
package ais.wallboard.controls.task;

import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public class LoginTask extends AsyncTask<String, Void, Void> {

    /**
     * The read buffer size is 10 KB, which is 10240 bytes.
     */
    private final int BUFFER_SIZE = 10 * 1024;

    private String mAddress;
    private InternetCallback mCallback;
    private HttpURLConnection mConn;

    public LoginTask(String address) {
        mAddress = address;
    }

    public void setCallback(InternetCallback callback) {
        this.mCallback = callback;
    }

    /**
     * If opening or configuring the connection fails, onSystemError is reported and the method
     * returns early, before onConnectionStarted is called.
     */
    @Override
    protected void onPreExecute() {

        try {
            URL url = new URL(mAddress);
            mConn = (HttpURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            mCallback.onSystemError();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            mCallback.onSystemError();
            e.printStackTrace();
            return;
        }

        mConn.addRequestProperty("Content-Type", "text/xml");

        try {
            mConn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
            mCallback.onSystemError();
            return;
        }
        mConn.setRequestProperty("User-Agent", "Android");
        mConn.setRequestProperty("http.keepAlive", "false");
        mConn.setConnectTimeout(30000);
        mConn.setDoInput(true);
        mConn.setDoOutput(true);

        mCallback.onConnectionStarted();

    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(
                    mConn.getOutputStream());
            writer.write(params[0]); // write output
            writer.close();

            // getResponseCode sends the request and waits for the status.
            if (mConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = mConn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int read = 0;
                // The body is copied in chunks of up to 10240 bytes until read returns -1. For
                // example, a 25000-byte reply takes three reads.
                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, read);
                }
                bos.flush();
                is.close();
                HashMap<String, String> responseParams = ServiceHelper
                        .parseLoginXmlResponse(bos.toString("UTF-8"));

                // A success needs the parsed RESULT to equal SUCCESS_MESSAGE. If RESULT is
                // missing, the call throws and the catch below handles it.
                if (responseParams.get(ServiceHelper.RESULT).equals(ServiceHelper.SUCCESS_MESSAGE)) {
                    mCallback.onConnectionSuccessed(responseParams);
                } else {
                    mCallback.onConnectionFailed(ServiceHelper.FAILED_RESPONSE_CODE,
                            responseParams.get(ServiceHelper.MESSAGE));
                }

            } else {
                // For a non-200 status, the HTTP code and reason phrase are passed on.
                mCallback.onConnectionFailed(mConn.getResponseCode(),
                        mConn.getResponseMessage());
            }
            mConn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            if (mConn != null) {
                mConn.disconnect();
            }
            mCallback.onSystemError();
        }

        return null;
    }
}
