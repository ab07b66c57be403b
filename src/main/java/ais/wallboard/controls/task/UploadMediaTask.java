package ais.wallboard.controls.task;

import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * This task used to upload a media to the server. It will also update the uploaded status to be 'uploaded'
 * when server response success code.
 *
 */
public class UploadMediaTask extends AsyncTask<MediaInfo, Void, Void> {

    private final int BUFFER_SIZE = 10 * 1024;

    private InternetCallback mCallback;
    private URL mAddress;
    private volatile boolean isCanceled;
    private String mSession;
    /**
     * The video constructor never sets this, so -1 is what distinguishes a video upload.
     */
    private int mQuality = -1; // It hold the quality of the image for video it will be -1
    private String mediaName;
    private Context mContext;

    /**
     * This is the constructor which prepare the task for uploading Image
     *
     * @param context The context which will be used in the process of uploading
     * @param address The address of the server.
     * @param quality The quality of image.
     * @param callback The callback to show the progress of uploading
     * @param session The session which get from server and it will be used, to upload image to the server.
     */
    public UploadMediaTask(Context context, String address, int quality, InternetCallback callback, String session) {
        mCallback = callback;
        try {
            // On a malformed URL mAddress stays null. doInBackground then throws and reports
            // onSystemError a second time.
            mAddress = new URL(address);
            mQuality = quality;
            mSession = session;
            isCanceled = false;
            mContext = context;
        } catch (MalformedURLException e) {
            callback.onSystemError();
            e.printStackTrace();
        }
    }

    /**
     * This is the constructor which prepare the task for uploading video
     *
     * @param context The context which will be used in the process of uploading.
     * @param address The address of the server.
     * @param callback The callback to show the progress of uploading
     * @param session The session which get from server and it will be used, to upload video to the server.
     */
    public UploadMediaTask(Context context, String address, InternetCallback callback, String session) {
        mCallback = callback;
        try {
            mAddress = new URL(address);
            mSession = session;
            isCanceled = false;
            mContext = context;
        } catch (MalformedURLException e) {
            callback.onSystemError();
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(MediaInfo... params) {
        MediaInfo info = params[0];
        mediaName = info.getName();

        try {
            HttpURLConnection conn;

            byte[] postBytes = ServiceHelper.createUploadMediaRequest(
                    info, mQuality, mSession);

            conn = (HttpURLConnection) mAddress.openConnection();
            // The boundary here must match the one the body from createUploadMediaRequest is built
            // with.
            conn.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy; charset=utf-8");

            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Android");
            conn.setConnectTimeout(30000);
            // The declared length must equal the body size. A cancel partway through sends fewer
            // bytes than declared.
            conn.setFixedLengthStreamingMode(postBytes.length);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            mCallback.onConnectionStarted();

            OutputStream out = conn.getOutputStream();

            Log.d("Wallboard", "Uploading: " + mediaName);

            // Writing byte by byte lets cancelTask stop the upload between any two bytes.
            for (int i = 0; i < postBytes.length && !isCanceled; i++) {
                out.write(postBytes[i]);
            }
            // A cancelled body is shorter than the declared length, and closing it would throw.
            if (!isCanceled) {
                out.close();
            }

            // 67890 marks a user cancel, with the media name in place of a message. No response is
            // read.
            if (isCanceled) {
                conn.disconnect();
                mCallback.onConnectionFailed(ServiceHelper.CANCEL_TASK_CODE, mediaName);
            } else {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read = 0;
                    while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                    is.close();
                    HashMap<String, String> mediaMap = ServiceHelper
                            .parseUploadMediaXmlResponse(bos.toString("UTF-8"));
                    // Adds name and id so the callback can tell which media this result belongs
                    // to.
                    mediaMap.put(ServiceHelper.MEDIA_NAME, info.getName());
                    mediaMap.put(ServiceHelper.MEDIA_ID, info.getMediaId() + "");

                    // A response without "res" throws here and ends in onSystemError.
                    if (mediaMap.get(ServiceHelper.RESULT).equals(ServiceHelper.SUCCESS_MESSAGE)) {
                        MediaTable table = new MediaTable(
                                mContext);
                        // The local status changes only after the server reports success.
                        table.updateMediaStatus(info.getMediaId(),
                                MediaInfo.MEDIA_STATUS_UPLOADED);
                        mCallback.onConnectionSuccessed(mediaMap);
                    } else {
                        mCallback.onConnectionFailed(ServiceHelper.FAILED_RESPONSE_CODE, mediaMap.get(ServiceHelper.MESSAGE));
                    }

                } else {
                    mCallback.onConnectionFailed(conn.getResponseCode(), conn.getResponseMessage());
                }
                conn.disconnect();
            }


        } catch (Exception e) {
            mCallback.onSystemError();
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Cancel this task.
     */
    public void cancelTask() {
        // Takes effect only at the next check in the write loop. It cannot stop a response that is
        // already being read.
        isCanceled = true;
    }

    /**
     * Get media name of the current media.
     *
     * @return Media name.
     */
    public String getMediaName() {
        // Null until doInBackground has started.
        return mediaName;
    }
}
