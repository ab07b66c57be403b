/*
 * Holds one media item's metadata on top of the base media fields (id, name, description, upload
 * flag, job and category ids and a multi-line remark) and carries it between Android components
 * through a Parcel. Items come from either constructor or from CREATOR, which rebuilds them from a
 * parcel that writeToParcel filled in the same field order. Static helpers format a time in
 * milliseconds as a text stamp and read a photo's EXIF rotation in degrees. Each method first
 * checks the static $change hook. When the hook is set, the method hands the call to its
 * _access$dispatch with a signature string and returns that result instead of running its own
 * body.
 */
package ais.wallboard.models.data;

import ais.wallboard.utility.Utility;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;

import java.io.IOException;
import java.util.Calendar;

public class MediaInfo extends BaseMedia implements Parcelable {
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;
    public static final int[] SMALL_THUMBNAIL_SIZE = new int[]{128, 128};
    public static final int[] LARGE_THUMBNAIL_SIZE = new int[]{200, 200};
    public static final String MEDIA_STATUS_UNKNOWN = "unknown";
    public static final String MEDIA_STATUS_NOT_UPLOADED = "not_uploaded";
    public static final String MEDIA_STATUS_UPLOADED = "uploaded";
    public static final String MEDIA_ALL_TYPE = "";
    /**
     * Set from the status text in the long constructor, from "true"/"false" text in a parcel, or
     * by setMediaStatus. It stays false after the short constructor.
     */
    private boolean isUploaded;

    private long id;
    private String name;
    private String description;

    /**
     * No constructor sets jobId or catIdGroup from its arguments, so they stay null until a setter
     * runs or a parcel supplies them.
     */
    private String jobId;

    private String catIdGroup;
    private String remark;


    /**
     * Leaves id at 0, name, description and remark null, and the upload flag false.
     */
    public MediaInfo(String path, String mimeType, long timestamp, String latitude, String longitude) {
        super(path, mimeType, timestamp, latitude, longitude);
    }

    public MediaInfo(long id, String name, String path, String mimeType, String description, long taken, String latitude, String longitude, String uploadStatus, String remark) {
        super(path, mimeType, taken, latitude, longitude);
        this.id = id;
        this.name = name;
        this.description = description;
        // Overwrites the inherited coordinates with parsed doubles. A null string gives 0, and
        // text that is not a number throws NumberFormatException.
        this.latitude = latitude != null ? Double.parseDouble(latitude) : 0;
        this.longitude = longitude != null ? Double.parseDouble(longitude) : 0;
        log("MediaInfo constructor isUpload : " + uploadStatus);
        // uploadStatus must not be null. Only the exact text "uploaded" marks the item uploaded;
        // "not_uploaded", "unknown" and anything else give false.
        isUploaded = uploadStatus.equals(MEDIA_STATUS_UPLOADED);
        this.remark = remark;
    }



    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to either side
     * must be mirrored in the other, or every later field reads a shifted value.
     */
    public MediaInfo(Parcel in) {
        super(in);
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        // The flag travels as the text "true" or "false". parseBoolean turns null or any other
        // text into false.
        isUploaded = Boolean.parseBoolean(in.readString());
        catIdGroup = in.readString();
        jobId = in.readString();
        remark = in.readString();
    }

    /**
     * Returns 0 unless the hook supplies a value.
     */
    public int describeContents() {
        return $change != null ? ((Number) $change._access$dispatch("describeContents.()I", new Object[]{this})).intValue() : 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if ($change != null) {
            $change._access$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.isUploaded + "");
        dest.writeString(this.catIdGroup);
        dest.writeString(this.jobId);

        dest.writeString(this.remark);

    }

    /**
     * Calendar.getInstance uses the default time zone and locale. The pattern puts year, month and
     * day before the time, so stamps from the same zone sort in time order as plain text.
     */
    public static String getTimeStamp(long datetime) {
        if ($change != null) {
            return (String) $change._access$dispatch("getTimeStamp.(J)Ljava/lang/String;", new Object[]{new Long(datetime)});
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(datetime);
        String date = DateFormat.format("yyyyMMdd_kkmmss", cal.getTime()).toString();
        return date;
    }

    /**
     * Returns the same field as getId.
     */
    public long getMediaId() {
        return $change != null ? ((Number) $change._access$dispatch("getMediaId.()J", new Object[]{this})).longValue() : this.id;
    }

    public void setMediaStatus(boolean state) {
        if ($change != null) {
            $change._access$dispatch("setMediaStatus.(Z)V", new Object[]{this, new Boolean(state)});
        } else {
            this.isUploaded = state;
        }
    }

    public boolean isMediaUploaded() {
        return $change != null ? ((Boolean) $change._access$dispatch("isMediaUploaded.()Z", new Object[]{this})).booleanValue() : this.isUploaded;
    }

    public String getName() {
        return $change != null ? (String) $change._access$dispatch("getName.()Ljava/lang/String;", new Object[]{this}) : this.name;
    }

    public String getDescription() {
        return $change != null ? (String) $change._access$dispatch("getDescription.()Ljava/lang/String;", new Object[]{this}) : this.description;
    }

    public String getJobId() {
        return $change != null ? (String) $change._access$dispatch("getJobId.()Ljava/lang/String;", new Object[]{this}) : this.jobId;
    }

    public void setJobId(String jobId) {
        if ($change != null) {
            $change._access$dispatch("setJobId.(Ljava/lang/String;)V", new Object[]{this, jobId});
        } else {
            this.jobId = jobId;
        }
    }

    public String getCatIdGroup() {
        return $change != null ? (String) $change._access$dispatch("getCatIdGroup.()Ljava/lang/String;", new Object[]{this}) : this.catIdGroup;
    }

    public void setCatIdGroup(String catId) {
        if ($change != null) {
            $change._access$dispatch("setCatIdGroup.(Ljava/lang/String;)V", new Object[]{this, catId});
        } else {
            this.catIdGroup = catId;
        }
    }

    public void setRemark(String rm) {
        if ($change != null) {
            $change._access$dispatch("setRemark.(Ljava/lang/String;)V", new Object[]{this, rm});
        } else {
            this.remark = rm;
        }
    }

    public String getRemark() {
        return $change != null ? (String) $change._access$dispatch("getRemark.()Ljava/lang/String;", new Object[]{this}) : this.remark;
    }

    public long getId() {
        return $change != null ? ((Number) $change._access$dispatch("getId.()J", new Object[]{this})).longValue() : this.id;
    }

    public void setId(long id) {
        if ($change != null) {
            $change._access$dispatch("setId.(J)V", new Object[]{this, new Long(id)});
        } else {
            this.id = id;
        }
    }

    /**
     * Splits remark on newlines and returns line idx. A negative idx, an idx past the end or a
     * null remark throws inside the try, and the catch returns the initial "". For "a\nb", idx 1
     * gives "b" and idx 2 gives "". split drops trailing empty lines, so "a\n" has only one line.
     */
    public String getRemark(int idx) {
        if ($change != null) {
            return (String) $change._access$dispatch("getRemark.(I)Ljava/lang/String;", new Object[]{this, new Integer(idx)});
        }
        String rm = "";
        try {
            rm = this.remark.split("\n")[idx];
            return rm;
        } catch (Exception ex) {
            return rm;
        }
    }

    /**
     * Does the same lookup as getRemark(int), but any failure returns "-" instead of "".
     */
    public String getRemark2(int idx) {
        if ($change != null) {
            return (String) $change._access$dispatch("getRemark2.(I)Ljava/lang/String;", new Object[]{this, new Integer(idx)});
        }
        String rm = "-";
        try {
            rm = this.remark.split("\n")[idx];

            return rm;
        } catch (Exception ex) {
            return rm;
        }
    }

    /**
     * Returns the rotation in degrees given by the EXIF orientation tag of the image file at this
     * path. An unreadable file gives 0, and so do a missing tag or any tag value other than the
     * three rotations, mirrored orientations included.
     */
    public static int checkOrientation(String thisImg) {
        if ($change != null) {
            return ((Number) $change._access$dispatch("checkOrientation.(Ljava/lang/String;)I", new Object[]{thisImg})).intValue();
        }
        int orientation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(thisImg);
        } catch (IOException ignored) {
        }
        if (exifInterface == null) {
            return orientation;
        }
        // The default of -1 marks a missing tag, which the next check turns into 0.
        int oriCheck = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (oriCheck == -1) {
            return orientation;
        }
        switch (oriCheck) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return orientation;
        }
    }

    private static void log(String value) {
        if ($change != null) {
            $change._access$dispatch("log.(Ljava/lang/String;)V", new Object[]{value});
            return;
        }
        // Frame 1 is the method that called log, so the number printed is the line of that call.
        StackTraceElement e = new Throwable().getStackTrace()[1];
        // Utility.sb is a shared static builder. Clearing it first keeps earlier text out of this
        // message. The number appended last is the builder's length just before that append.
        Utility.sb.setLength(0);
        Utility.sb.append(MediaInfo.class.getSimpleName()).append("[").append(e.getLineNumber()).append("]").append("/////////////").append("  ").append(value).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }

    /**
     * Android uses this to rebuild items from a parcel through the Parcel constructor. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
