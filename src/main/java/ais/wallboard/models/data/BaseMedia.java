/*
 * Holds one media item's file path, MIME type, capture time in milliseconds and coordinates, and
 * passes it between Android components as a Parcelable. The Parcel constructor reads fields in the
 * same order writeToParcel writes them, and CREATOR links the two. The static paths name folders
 * under external storage for images, videos and video thumbnails.
 */
package ais.wallboard.models.data;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;

public class BaseMedia implements Parcelable {

    public static final String MEDIA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Wallboard" + File.separator;
    public static final String IMAGE_DIR = MEDIA_DIR + "Image" + File.separator;
    public static final String IMAGE_EXT = ".jpg";
    public static final String VIDEO_DIR = MEDIA_DIR + "Video" + File.separator;
    public static final String VIDEO_THUMB_DIR = VIDEO_DIR + ".thumbs" + File.separator;
    public static final String VIDEO_EXT = ".mp4";

    public String path;
    public String mimeType;
    public long takenDatTimeMS;
    public double latitude;
    public double longitude;

    public BaseMedia(String path, String mimeType, long takenDateTime, String latitude, String longitude) {
        this.path = path;
        this.mimeType = mimeType;
        // A null coordinate string becomes 0, while text that is not a number makes parseDouble
        // throw NumberFormatException.
        this.latitude = latitude != null ? Double.parseDouble(latitude) : 0;
        this.longitude = longitude != null ? Double.parseDouble(longitude) : 0;
        this.takenDatTimeMS = takenDateTime;
    }

    /**
     * Reads fields in the order path, mimeType, latitude, longitude, time, which must match
     * writeToParcel, or values land in the wrong fields.
     */
    public BaseMedia(Parcel in) {
        path = in.readString();
        mimeType = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        takenDatTimeMS = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeString(this.mimeType);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeLong(this.takenDatTimeMS);
    }

    public String getExtension() {
        // Returns the text after the last dot, so "clip.mp4" gives "mp4". With no dot, lastIndexOf
        // is -1 and the whole path comes back.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public CharSequence getTakenDatTime() {
        // Calendar.getInstance uses the device's default time zone, so the same instant can print
        // differently on other devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(takenDatTimeMS);
        return DateFormat.format("dd/MM/yyyy kk:mm", calendar.getTime());
    }

    public long getTakenDateTimeMS() {
        return takenDatTimeMS;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel parcel) {
            return new BaseMedia(parcel);
        }

        @Override
        public BaseMedia[] newArray(int i) {
            return new BaseMedia[i];
        }
    };
}
