/*
 * String keys for settings such as upload quality, label, session id and job id; the class holds
 * only these constants and an empty constructor.
 */
package ais.wallboard.utility;

public class SettingHelper {
    public static final long serialVersionUID = 0L;

    public SettingHelper() {
    }

    public static final String UPLOAD_QUALITY = "upload_quality";
    public static final String ADDITIONAL_FIELDS_COUNT = "additional_fields_count";
    public static final String LABEL = "label";
    public static final String SHOW_ALERT_ON_RESTART = "show_alert_on_restart";
    public static final String DEFAULT_UPLOAD_CATEGORY = "default_upload_category";
    public static final String SESSION_ID = "session_id";
    public static final String CATEGORY_ID_LIST = "cat_id_list";
    /**
     * This has the same literal as ContentType.EXTRA_JOB_ID.
     */
    public static final String JOB_ID = "job_id";
}
