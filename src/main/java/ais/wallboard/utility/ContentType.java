/*
 * Shared constants for the wallboard code: intent extra keys, request codes, gallery and media
 * type codes, and fragment and settings tags. It also holds two mutable static strings, cat_list
 * and job_id, that any code can reassign. The class has no behaviour beyond an empty constructor.
 */
package ais.wallboard.utility;

public class ContentType{

    public ContentType() {
    }

    public static final long serialVersionUID = 0L;


    public static final String DEFAULT_CATEGORY = "0";
    /**
     * The same "-1" string is the starting value of cat_list and job_id below.
     */
    public static final String NOT_HAVE_CATEGORY = "-1";
    public static final String MEDIA_CAT_ID_GROUP_ARGS = "media_cat_id_goup";
    public static final String MEDIA_TYPE_ARGS = "media_type";
    public static final String MEDIA_JOB_ID_ARGS = "media_job_id";
    public static final String VIEW_PAGER_OBJECT_TAG = "image#";
    /**
     * The four request codes are distinct consecutive values, so code that compares a returned
     * code can tell the requests apart.
     */
    public static final int CAMERA_INTENT_REQUEST_CODE = 1337;
    public static final int GPS_SETTING_REUQEST_CODE = 1338;
    public static final int JOB_INFO_INTENT_CODE = 1339;
    public static final int MEDIA_FORM_INTENT_REQUEST_CODE = 1340;
    public static final String EXTRA_MEDIA_INFO = "media_info";
    public static final String EXTRA_CAT_LIST = "category_list";
    public static final String EXTRA_JOB_ID = "job_id";
    public static final String EXTRA_GALLERY_TYPE = "gallery_type";
    public static final String EXTRA_TEMP_MEDIA_LIST = "temp_list";
    public static final String EXTRA_START_INDEX = "start_index";
    /**
     * Unlike the constants around it, this field is mutable, so an assignment anywhere changes the
     * value seen by every later reader in the process.
     */
    public static String cat_list = "-1";
    public static String job_id = "-1";
    public static final int LOADER_ID = 1;
    /**
     * The gallery type codes do not overlap the media type codes below, so the two kinds of code
     * cannot be confused.
     */
    public static final int IMAGE_GALLERY_TYPE = 4001;
    public static final int VIDEO_GALLERY_TYPE = 4002;
    public static final int IMAGE_TYPE = 9876;
    public static final int VIDEO_TYPE = 6789;

    /* Capture Status */
    public static final String CAPTURE_STATUS = "capture status";
    public static final int CAPTURE_FINISH = 0;

    /* Gallery Tag */
    public static final String FRAGMENT_TAG = "media_fragment";
    public static final String WALLBOARD_SETTING = "wallboard_setting";
    public static final String GALLERY_FILTER_DEFAULT = "gallery_filter_default";

    public static final String IS_UPLOADED = "IS_UPLOADED";
}
