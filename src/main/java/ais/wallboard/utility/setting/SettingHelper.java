package ais.wallboard.utility.setting;

/**
 * Key names for settings values. Each string must stay unique here.
 */
public class SettingHelper {

    /** session id */
    public static final String SESSION_ID           = "session_id";
    /** job id use by media */
    public static final String JOB_ID               = "job_id";
    /** category id list */
    public static final String CATEGORY_ID_LIST     = "cat_id_list";
    /** default upload category */
    public static final String DEFAULT_UPLOAD_CATEGORY = "default_upload_category";
    /** upload quality */
    public static final String UPLOAD_QUALITY       = "upload_quality";
    /** label */
    public static final String LABEL                = "label";
    /** number of additional fields */
    public static final String ADDITIONAL_FIELDS_COUNT  = "additional_fields_count";
    /** whether to show alert on restart */
    public static final String SHOW_ALERT_ON_RESTART = "show_alert_on_restart";
}
