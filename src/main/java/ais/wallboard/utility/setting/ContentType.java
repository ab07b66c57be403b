/*
 * Shared constants: string keys for intent extras, fragment arguments and settings, integer
 * request and media-type codes, and two mutable static strings that any class can read or
 * overwrite.
 */
package ais.wallboard.utility.setting;

public class ContentType {
	public static final String WALLBOARD_SETTING = "wallboard_setting";
	public static final String VIEW_PAGER_OBJECT_TAG = "image#";
	public static final int IMAGE_TYPE = 9876;
	public static final int VIDEO_TYPE = 6789;
	public static final int CAPTURE_FINISH = 0;
	public static final String CAPTURE_STATUS = "capture status";
	public static final int CAMERA_INTENT_REQUEST_CODE = 1337;
	/**
	 * Request codes are offsets from the camera code, 1337: GPS is 1338, job info 1339 and media
	 * form 1340, so each reply can be told apart.
	 */
	public static final int GPS_SETTING_REUQEST_CODE = CAMERA_INTENT_REQUEST_CODE + 1;
	public static final int MEDIA_FORM_INTENT_REQUEST_CODE = CAMERA_INTENT_REQUEST_CODE + 3;

	public static final String FRAGMENT_TAG = "media_fragment";
	public static final int JOB_INFO_INTENT_CODE = CAMERA_INTENT_REQUEST_CODE + 2;
	public static final String EXTRA_JOB_ID = "job_id";
	public static final String IS_UPLOADED = "IS_UPLOADED";
	public static final String EXTRA_CAT_LIST = "category_list";
	public static final String GALLERY_FILTER_DEFAULT = "gallery_filter_default";
	public static final String EXTRA_MEDIA_INFO = "media_info";
	public static final String EXTRA_START_INDEX = "start_index";
	public static final String MEDIA_TYPE_ARGS = "media_type";
	public static final String MEDIA_JOB_ID_ARGS = "media_job_id";
	public static final String MEDIA_CAT_ID_GROUP_ARGS = "media_cat_id_goup";
	public static final int LOADER_ID = 1;

	/**
	 * Process-wide mutable values that start at "-1", the same value as NOT_HAVE_CATEGORY.
	 */
	public static String cat_list = "-1";
	public static String job_id = "-1";
	public static final String DEFAULT_CATEGORY = "0";
	public static final String NOT_HAVE_CATEGORY ="-1";
	public static final String EXTRA_TEMP_MEDIA_LIST = "temp_list";
	public static final String EXTRA_GALLERY_TYPE = "gallery_type";
	/**
	 * Gallery type codes are separate from IMAGE_TYPE and VIDEO_TYPE and are not interchangeable
	 * with them.
	 */
	public static final int IMAGE_GALLERY_TYPE = 4001;
	public static final int VIDEO_GALLERY_TYPE = 4002;
	
}
