/*
 * Media item with format patterns for temporary image and video paths; it keeps no state beyond
 * BaseMedia, so both constructors just delegate, and TempMediaCreator rebuilds it from a Parcel.
 */
package ais.wallboard.models.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TempMedia extends BaseMedia implements Parcelable {

    //region Var

    public final static String IMAGE_TEMP_PATH = IMAGE_DIR + "temp%1$d.jpg";

    public final static String VIDEO_TEMP_PATH = VIDEO_DIR + "temp%1$d.mp4";

    public final static Parcelable.Creator<TempMedia> CREATOR = new TempMediaCreator();

    //endregion

    public TempMedia(String displayPath, String mimeType, long takenDateTimeInMills, String latitude, String longitude) {

        super(displayPath, mimeType, takenDateTimeInMills, latitude, longitude);

    }

    public TempMedia(Parcel in) {

        super(in);
    }
}
