/*
 * Shows the media gallery fragment and runs a capture or import flow that gathers new media into
 * mTakenMediaList before handing it to MediaFormsActivity. A capture starts from the capture
 * button or the camera key in openCameraIntent. It then goes either straight to the camera or
 * through JobInfoActivity, and onActivityResult routes each returning screen to the next step. The
 * camera writes into mTempMedia, whose path createTempFile derives from the current list size, so
 * a fresh temp file must be made before each capture or copy. When the activity is started with an
 * intent action it imports the shared media instead, after the job info screen returns. It also
 * receives upload callbacks, reusing one notification builder and reloading the fragment, and its
 * menu switches the fragment's grid or list, filter, sort and selection modes.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.MediaGalleryFragment;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.CategoryTable;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.models.location.LocationHelper;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import lib.pn.android.core.file.FileManager;
import lib.pn.android.core.net.ConnectionManager;
import lib.pn.android.core.util.media.MediaUtils;

/**
 * Media Gallery Activity
 * 1) call camera
 * 2) call JobInfoActivity
 * 3) call ImagePreviewActivity
 * 4) call MediaFormsActivity for saving media info
 */
public class MediaGalleryActivity extends WallboardActivity implements MediaGalleryFragment.OnFragmentInteractionListener, InternetCallback {

    /**
     * Static, so the value outlives this instance and other classes can read it; this activity
     * sets it to DELETE or UPLOAD just before toggling the fragment's selection mode.
     */
    public static GALLERY_MODE mActionMode = GALLERY_MODE.NORMAL; //hold current media gallery action {normal, delete, upload, batch}

    private TextView noMediaTextView;
    private LocationHelper mLocationHelper;
    private NotificationManager mNotiManager;
    private Notification.Builder mNotiBuilder;
    /**
     * Flipped by the action_mode menu item; it decides both the menu icon and the mode passed to
     * the fragment on each toggle and after each load.
     */
    private boolean mIsListMode = false; // true --> listview, false --> gridview
    /**
     * Set in onCreate from whether the launching intent has an action; it decides whether a job
     * info result leads to the camera or to import, and whether the forms result finishes the
     * activity.
     */
    private boolean isImportMode;
    /**
     * True after the user chooses to capture without GPS, which makes addMediaListWithLocation
     * store 0, 0; it is reset only when GPS settings return with GPS enabled, or on init.
     */
    private boolean mIsNoLocation;

    /**
     * Destination of the next captured or copied file; createTempFile replaces it, and the
     * captured TempMedia records its absolute path.
     */
    private File mTempMedia;
    /**
     * Loaded from preferences at start and replaced by the job id returned from JobInfoActivity;
     * it is passed to the fragment and to the re-capture dialog.
     */
    private String mJobId;
    /**
     * Defaults to IMAGE_TYPE when the extra is absent; import mode overwrites it from the shared
     * MIME type before any copy.
     */
    private int mGalleryType;
    private String mCatIdGroup;
    private Intent cameraIntent;
    private ImageView captureButton;
    /**
     * Media captured or imported in this session; the list size picks the next temp file index,
     * and the list is cleared when MediaFormsActivity returns.
     */
    private ArrayList<TempMedia> mTakenMediaList;
    private ConnectionManager mConnManager;

    private Animation mSlideInAnimation;
    private Animation mSlideOutAnimation;

    public enum GALLERY_MODE {NORMAL, DELETE, UPLOAD, BATCH}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_gallery);

        // init runs before the action check because openJobInfoActivity and the later import steps
        // need the fields and fragment it sets up.
        init();

        // Any non-null action selects import mode, not only ACTION_SEND or ACTION_SEND_MULTIPLE;
        // handleTakenMediaList acts only on those two actions.
        if (getIntent().getAction() != null) {
            isImportMode = true;
            openJobInfoActivity();
        } else
            isImportMode = false;
    }

    @Override
    protected void onResume() {
        //start location service
        if (LocationHelper.isGPSAvaliable(MediaGalleryActivity.this))
            mLocationHelper.startUpdateLocation(MediaGalleryActivity.this);

        //show a pending alert stored before the restart
        String alertMessage = loadSharedPreference(SettingHelper.SHOW_ALERT_ON_RESTART);
        // The stored alert is removed once shown, so it appears on one resume only and not on
        // every later resume.
        if (alertMessage != null) {
            showAlertDialog(-1, alertMessage, R.string.button_ok);
            removeSharedPreference(SettingHelper.SHOW_ALERT_ON_RESTART);
        }
        // Location updates start only when GPS is available; otherwise the camera path asks the
        // user before capturing.
        super.onResume();
    }

    /**
     * Location updates stop while the screen is away; onResume starts them again.
     */
    @Override
    protected void onPause() {
        // Matches the start in onResume so updates run only while the screen is visible.
        mLocationHelper.clearLocationUpdates();
        super.onPause();
    }

    private void init() {
        // Order matters: initMedia sets the gallery type, list, job id and category list that
        // createTempFile, createFragment and initViews read.
        initMedia();
        initGPS();

        mConnManager = ConnectionManager.getInstance(this);
        createRootFolder();
        createTempFile();
        createFragment();
        initViews();
        setupHomeMenu();
    }

    private void initGPS() {
        mIsNoLocation = false;
        mLocationHelper = new LocationHelper(this);

        // Holds settings for notify info progress
        mNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is kept for every upload callback, so each callback overwrites the title,
        // text, progress and flags left by the previous one; defaults set on success or failure
        // stay on it for the next start.
        mNotiBuilder = new Notification.Builder(this);
    }

    private void setupHomeMenu() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Html.fromHtml(""));
        // Lets the overflow menu appear on devices that have a hardware menu key.
        getOverflowMenu(); // Use this hack for devices with hardware menu.
    }

    private void initMedia() {
        mSlideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        mSlideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out);

        mJobId = loadSharedPreference(SettingHelper.JOB_ID);

        //default gallery type is image
        mGalleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
        mCatIdGroup = loadSharedPreference(SettingHelper.CATEGORY_ID_LIST);
        mTakenMediaList = new ArrayList<TempMedia>();
    }

    /**
     * Create folder for media if not exist.
     */
    private void createRootFolder() {
        // mkdirs also creates missing parent folders, while mkdir for the video folders creates
        // only the last level.
        File imageDirectory = new File(MediaInfo.IMAGE_DIR);
        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        File videoDirectory = new File(MediaInfo.VIDEO_DIR);
        if (!videoDirectory.exists())
            videoDirectory.mkdir();

        File videoThumbnailDirectory = new File(MediaInfo.VIDEO_THUMB_DIR);
        if (!videoThumbnailDirectory.exists())
            videoThumbnailDirectory.mkdir();
    }

    private void createFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adding only when no fragment is attached keeps a fragment the system restored after
        // recreation, instead of stacking a second one in the same container.
        if (fragmentManager.findFragmentById(R.id.media_fragment_view) == null) {
            // The default tab is read only from the launching intent; it may be absent.
            String defaultUploadTab = getIntent().getStringExtra(ContentType.GALLERY_FILTER_DEFAULT);
            fragmentManager.beginTransaction()
                    .add(R.id.media_fragment_view,
                            MediaGalleryFragment.newInstance(mGalleryType, mCatIdGroup, mJobId, defaultUploadTab), ContentType.FRAGMENT_TAG)
                    .commit();
        }
    }

    private void initViews() {
        captureButton = (ImageView) findViewById(R.id.capture_button);
        noMediaTextView = (TextView) findViewById(R.id.no_media_text_view);
        setupTextAndButton(mGalleryType);
        // With GPS on, the tap goes straight to openCameraIntent; otherwise a dialog offers the
        // location settings or capture without location.
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LocationHelper.isGPSAvaliable(MediaGalleryActivity.this)) {
                    log("click camera on GPS");
                    openCameraIntent();
                } else {
                    log("click camera without GPS");
                    DialogInterface.OnClickListener openSettingListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Open GPS setting screen to enable location.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen returns to onActivityResult under this request
                            // code, which re-checks GPS before capturing.
                            startActivityForResult(intent, ContentType.GPS_SETTING_REUQEST_CODE);
                        }
                    };
                    DialogInterface.OnClickListener noLocationListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Capture media with (0.0000, 0.0000) location.
                            mIsNoLocation = true;
                            openCameraIntent();
                        }
                    };
                    showGpsOptionDialog(-1, openSettingListener, noLocationListener);
                }
            }
        });
    }

    /**
     * Any gallery type other than image or video falls to the last branch, which shows the default
     * category title with the camera icon.
     */
    private void setupTextAndButton(int galleryType) {
        if (galleryType == ContentType.IMAGE_TYPE) {
            noMediaTextView.setText(R.string.msg_warning_no_image_found);
            captureButton.setImageResource(R.drawable.camera);
        } else if (galleryType == ContentType.VIDEO_TYPE) {
            noMediaTextView.setText(R.string.msg_warning_no_video_found);
            captureButton.setImageResource(R.drawable.video);
        } else {
            noMediaTextView.setText(R.string.pref_title_default_category);
            captureButton.setImageResource(R.drawable.camera);
        }
    }

    private void createTempFile() {
        // The file index is the current list size. For example, with two items already taken the
        // next file uses index 2, and after the list is cleared it starts at 0 again. Every type
        // other than image uses the video path.
        if (mGalleryType == ContentType.IMAGE_TYPE)
            mTempMedia = new File(String.format(TempMedia.IMAGE_TEMP_PATH, mTakenMediaList.size()));
        else
            mTempMedia = new File(String.format(TempMedia.VIDEO_TEMP_PATH, mTakenMediaList.size()));
    }

    /**
     * parseBoolean treats only the text "true", in any case, as true, so an absent preference
     * sends the user to JobInfoActivity.
     */
    private void openCameraIntent() {
        // Check that is default category enabled?
        String strEnableDefaultCategory = loadSharedPreference(SettingHelper.DEFAULT_UPLOAD_CATEGORY);
        if (Boolean.parseBoolean(strEnableDefaultCategory)) {
            log("shared preference true --> save preference");
            // Only the stored preferences change here; mJobId and mCatIdGroup keep their current
            // values for this capture.
            saveSharedPreference(SettingHelper.CATEGORY_ID_LIST, "-1,");
            saveSharedPreference(SettingHelper.JOB_ID, MediaInfo.getTimeStamp(System.currentTimeMillis()));
            startCameraIntent();
        } else {
            log("not have shared preference --> openJobInfo");
            openJobInfoActivity();
        }
    }

    /**
     * The job id is forwarded from the launching intent's extra, not from mJobId, and the result
     * comes back under JOB_INFO_INTENT_CODE.
     */
    private void openJobInfoActivity() {
        CategoryTable categoryTable = new CategoryTable(this);
        Intent intent = new Intent(this, JobInfoActivity.class);
        intent.putExtra(ContentType.EXTRA_CAT_LIST, categoryTable.getCategoryList());
        intent.putExtra(ContentType.EXTRA_JOB_ID, getIntent().getStringExtra(ContentType.EXTRA_JOB_ID));
        startActivityForResult(intent, ContentType.JOB_INFO_INTENT_CODE);
    }

    private void startCameraIntent() {
        // The camera writes straight into mTempMedia through EXTRA_OUTPUT, so the result intent
        // carries no data that the later steps need.
        if (mGalleryType == ContentType.IMAGE_TYPE) {
            Uri tempImageUri = Uri.fromFile(new File(mTempMedia.getAbsolutePath())); // file to store the captured image.
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri); // set the image file name
            startActivityForResult(cameraIntent, ContentType.CAMERA_INTENT_REQUEST_CODE);
        } else {
            Uri tempVideoUri = Uri.fromFile(new File(mTempMedia.getAbsolutePath())); // file to store the captured video.
            cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 0 is low quality, 1 is high quality
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempVideoUri); // set the video file name
            startActivityForResult(cameraIntent, ContentType.CAMERA_INTENT_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If GPS is still off after the settings screen, nothing happens and the user must tap the
        // capture button again.
        if (requestCode == ContentType.GPS_SETTING_REUQEST_CODE) {
            log("GPS SETTING");
            if (LocationHelper.isGPSAvaliable(this)) {
                mIsNoLocation = false;
                mLocationHelper.startUpdateLocation(this);
                openCameraIntent();
            }
        } else if (requestCode == ContentType.JOB_INFO_INTENT_CODE) {
            // A cancelled job info screen leaves everything unchanged; in import mode the activity
            // then stays on the gallery.
            if (resultCode == Activity.RESULT_OK) {
                // The category list and job id chosen in JobInfoActivity replace the current
                // values before capture or import; MediaFormsActivity reads them from ContentType.
                mJobId = data.getStringExtra(ContentType.EXTRA_JOB_ID);
                mCatIdGroup = data.getStringExtra(ContentType.EXTRA_CAT_LIST);
                ContentType.job_id = mJobId;
                ContentType.cat_list = mCatIdGroup;
                if (!isImportMode)
                    startCameraIntent();
                else
                    handleTakenMediaList();
            }
        } else if (requestCode == ContentType.MEDIA_FORM_INTENT_REQUEST_CODE) {
            // Runs whatever result code the forms screen returns: the job id preference is reset
            // to "-1" and the list is emptied, so the next session starts at temp index 0.
            saveSharedPreference(SettingHelper.JOB_ID, "-1");
            mTakenMediaList.clear();
            if (isImportMode)
                finish();
        } else if (requestCode == ContentType.CAMERA_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            addMediaListWithLocation();
            showConfirmDialog();
        }
    }

    /**
     * Add new media to mTakenMediaList.
     */
    private void addMediaListWithLocation() {
        // Get location from LocationHelper.
        double latitude = 0;
        // Coordinates stay 0 when the user chose no location or when no fix exists yet; either
        // case is stored as "0.0" and "0.0".
        double longitude = 0;
        if (!mIsNoLocation) {
            Location location = mLocationHelper.getCurrentLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }

        // Add media info to mTakenMediaList.
        TempMedia temp = new TempMedia(mTempMedia.getAbsolutePath(), MediaUtils.getMimeType( mTempMedia.getAbsolutePath()),
                System.currentTimeMillis(), String.valueOf(latitude), String.valueOf(longitude));
        // The entry points at the current mTempMedia, so a new temp file must be created before
        // the next capture, which the retake listener does.
        mTakenMediaList.add(temp);
    }

    /**
     * When media import via external apps, Media information will be stored into List variable for next operation.
     * 1) Read media information from the content provider
     * 2) Create a new mTempMedia
     * 3) Copy media to mTempMedia
     * 4) Add to ArrayList Variable
     * 5) Open MediaFormsActivity for Saving or Edit
     */
    private void handleTakenMediaList() {

        // For example "image/jpeg" selects the image type; any type without "image", such as
        // "video/mp4", selects the video type.
        if (getIntent().getType().contains("image"))
            mGalleryType = ContentType.IMAGE_TYPE;
        else
            mGalleryType = ContentType.VIDEO_TYPE;

        // A single share is added with index 0; a multiple share is added item by item with its
        // position as the index.
        if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
            Uri uri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            addTakenMediaList(uri, mGalleryType == ContentType.IMAGE_TYPE, 0);
        } else if (getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            ArrayList<Uri> uriList = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (int i = 0; i < uriList.size(); i++)
                addTakenMediaList(uriList.get(i), mGalleryType == ContentType.IMAGE_TYPE, i);
        }
        // A failed copy has already finished this activity.
        if (!isFinishing())
            openMediaFormActivity();
    }

    /**
     * The source path and coordinates are read before the copy, because the copy replaces
     * mTempMedia with a new temp path for this item.
     */
    private void addTakenMediaList(Uri uri, boolean isImageType, int i) {
        String mediaPath = getMediaPath(uri, isImageType);
        double[] latLong = getLatLongFromProvider(uri, isImageType);
        copyMediaToGallery(mediaPath);
        // A refused or failed copy has finished the activity, so no entry is added for it.
        if (isFinishing())
            return;
        TempMedia temp = new TempMedia(mTempMedia.getAbsolutePath(), MediaUtils.getMimeType(mTempMedia.getAbsolutePath()),
                System.currentTimeMillis() + (i * 1000), String.valueOf(latLong[0]), String.valueOf(latLong[1]));
        mTakenMediaList.add(temp);
    }

    private double[] getLatLongFromProvider(Uri uri, boolean isImageType) {
        // A null projection returns every column the provider has, so the coordinate columns are
        // looked up by name.
        Cursor cur = getContentResolver().query(uri, null, null, null, null);
        // A file address has no provider to ask, so no coordinates: 0, 0.
        if (cur == null)
            return new double[2];
        // Moves to the first row, whose values are the only ones read.
        cur.moveToNext();
        String latitude, longitude;
        if (isImageType) {
            latitude = getColumnString(cur, Media.LATITUDE);
            longitude = getColumnString(cur, Media.LONGITUDE);
        } else {
            latitude = getColumnString(cur, Video.Media.LATITUDE);
            longitude = getColumnString(cur, Video.Media.LONGITUDE);
        }

        double[] latLong = new double[2];
        // A missing coordinate column or value becomes 0.
        latLong[0] = latitude == null ? 0 : Double.parseDouble(latitude);
        latLong[1] = longitude == null ? 0 : Double.parseDouble(longitude);
        cur.close();

        return latLong;
    }

    private void copyMediaToGallery(String originalPath) {
        // A new temp path is chosen first, indexed by the current list size, so each item of a
        // multiple share gets its own destination, for example indices 0, 1 and 2 for three items.
        createTempFile();
        try {
            // A share without a file path, or one that resolves into this app's own data
            // directory, is refused. Any IOException, from this check or from the copy, ends the
            // activity.
            if (originalPath == null || isInPrivateDataDir(originalPath))
                throw new IOException("Media path is not accessible: " + originalPath);
            FileManager.copyFile(this, originalPath, mTempMedia.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // finish only asks for the activity to close, so callers check isFinishing to stop
            // further work.
            finish();
        }
    }

    private boolean isInPrivateDataDir(String path) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing, so a path that only
        // looks external but leads into the data directory is still caught.
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // Appending the separator keeps a sibling folder such as <dataDir>x from counting as
        // inside; the data directory itself also counts.
        return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
    }

    /**
     * Get the file path of the media from its content provider.
     */
    private String getMediaPath(Uri uri, boolean isImageType) {
        // For a file address the URI's own path is used; for a provider the path comes from its
        // data column and is null when that column is absent, which the copy then refuses.
        Cursor cur = getContentResolver().query(uri, null, null, null, null);
        // A file address has no provider to ask: its own path is the file's.
        if (cur == null)
            return uri.getPath();
        cur.moveToNext();

        String mediaPath;
        if (isImageType) {
            mediaPath = getColumnString(cur, Media.DATA);
        } else {
            mediaPath = getColumnString(cur, Video.Media.DATA);
        }
        cur.close();

        return mediaPath;
    }

    /**
     * The current row's value of the column, or null where the provider has no such column.
     */
    private static String getColumnString(Cursor cur, String column) {
        // getColumnIndex returns -1 for a column the cursor lacks, which becomes null here instead
        // of an exception from getString.
        int index = cur.getColumnIndex(column);
        return index < 0 ? null : cur.getString(index);
    }

    private void showConfirmDialog() {
        // Finish sends every item taken so far to the forms screen.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMediaFormActivity();
            }
        };
        // Retake makes a fresh temp file so the next capture doesn't overwrite the one just added,
        // then re-runs openCameraIntent, which may again show JobInfoActivity.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createTempFile();
                openCameraIntent();
            }
        };
        // The count shown is the number of items taken in this session, including the one just
        // captured.
        showReCaptureMediaDialog(-1, mJobId, mTakenMediaList.size(), R.string.button_finish, R.string.button_retake, positiveListener, negativeListener);
    }

    private void openMediaFormActivity() {
        // Open MediaFormsActivity for adding media info.
        Intent mediaFormIntent = new Intent(MediaGalleryActivity.this, MediaFormsActivity.class);
        // The whole session list goes to the forms screen; its return is handled under
        // MEDIA_FORM_INTENT_REQUEST_CODE.
        mediaFormIntent.putParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST, mTakenMediaList);
        mediaFormIntent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mGalleryType);
        startActivityForResult(mediaFormIntent, ContentType.MEDIA_FORM_INTENT_REQUEST_CODE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called again after each invalidateOptionsMenu, so the mode icon follows mIsListMode.
        handleGalleryMode(menu);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    private void handleGalleryMode(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_mode);
        // The icon shows the mode a tap switches to: the grid icon while in list mode, the list
        // icon while in grid mode.
        item.setIcon(mIsListMode ? R.drawable.ic_grid : R.drawable.ic_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        log("item : " + item + ", id : " + item.getItemId());

        // Found by the tag createFragment used when adding it.
        MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
        switch (item.getItemId()) {
            case R.id.action_mode:
                mIsListMode = !mIsListMode; // switch media mode (grid <-> list).
                fragment.setUpMediaMode(mIsListMode); // change view mode.
                invalidateOptionsMenu(); // update menu icon.
                break;
            case R.id.action_filter:
            // Filter and sort share one popup method, which tells them apart by the item id.
            case R.id.action_sort: // show option dialog
                log("option show");
                showOptionsPopup(item.getItemId(), fragment);
                break;
            case R.id.action_delete:
                log("press delete");
                mActionMode = GALLERY_MODE.DELETE;
                fragment.toggleSelectionMode();
                invalidateOptionsMenu();
                break;
            case R.id.action_upload:
                // Upload selection opens only when a mobile or Wi-Fi connection exists; otherwise
                // an alert is shown and the mode is left unchanged.
                if (!mConnManager.haveMobileConnection() && !mConnManager.haveWifiConnection())
                    showAlertDialog(-1, R.string.msg_alert_no_mobile_connection, R.string.button_ok);
                else {
                    mActionMode = GALLERY_MODE.UPLOAD;
                    fragment.toggleSelectionMode();
                    invalidateOptionsMenu();
                }
                break;
        }

        // Every item, including the home button, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showOptionsPopup(int id, final MediaGalleryFragment fragment) {
        int titleId, itemsId;
        DialogInterface.OnClickListener optionsPopupListener;
        if (id == R.id.action_filter) {
            titleId = R.string.title_filter_only;
            itemsId = R.array.msg_filter_status_items;
            optionsPopupListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The choice index follows the order of the items array resource; null clears
                    // the filter.
                    switch (i) {
                        case 0: // All item selected
                            fragment.setFilterParam(null);
                            break;
                        case 1: // uploaded selected
                            log("not need info");
                            fragment.setFilterParam(MediaInfo.MEDIA_STATUS_UPLOADED);
                            break;
                        case 2: // not uploaded selected
                            log("need info");
                            fragment.setFilterParam(MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
                            break;
                    }
                }
            };
        } else {
            titleId = R.string.title_order_by;
            itemsId = R.array.msg_sort_option_items;
            optionsPopupListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The choice index follows the order of the sort array resource; null restores
                    // the default order.
                    switch (i) {
                        case 0: // default order
                            fragment.setSortParam(null);
                            break;
                        case 1: // sort by date taken
                            fragment.setSortParam(MediaTable.MEDIA_TAKEN_DATETIME_MS);
                            break;
                        case 2: // sort by name
                            fragment.setSortParam(MediaTable.MEDIA_NAME);
                            break;
                    }
                }
            };
        }
        showGalleryOptionDialog(titleId, itemsId, optionsPopupListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Both the down and up events of the camera key are consumed, and the camera opens only on
        // up, so one press opens it once. Unlike the capture button, this path does no GPS check.
        if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                openCameraIntent();
            }
        } else
            handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public void onItemClick(final ArrayList<MediaInfo> data, final int position) {
        // Open full screen media preview
        if (mGalleryType == ContentType.IMAGE_TYPE) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putParcelableArrayListExtra(ContentType.EXTRA_MEDIA_INFO, data);
            intent.putExtra(ContentType.EXTRA_START_INDEX, position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            DialogInterface.OnClickListener itemsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MediaInfo video = data.get(position);
                    // Choice 0 plays the video with an external viewer using its file URI and MIME
                    // type; any other choice shows its media info.
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(video.getPath())), video.getMimeType());
                        intent.putExtra(Intent.EXTRA_TITLE, data.get(position).getName());
                        startActivity(intent);
                    } else
                        showMediaInfoDialog(video);
                }
            };

            showVideoOptionDialog(-1, R.array.msg_video_option_items, itemsListener);
        }
    }

    @Override
    public void onMediaLoaded(boolean isListEmpty) {
        // When the list isn't empty, the current grid or list mode is applied again to the freshly
        // loaded fragment.
        if (isListEmpty) {
            noMediaTextView.setVisibility(View.VISIBLE);
        } else {
            log("gallery mIsListMode : " + mIsListMode);
            noMediaTextView.setVisibility(View.GONE);
            MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
            fragment.setUpMediaMode(mIsListMode);
        }
    }

    @Override
    public void onScrolling() {
        // The visibility check makes the slide-out run once per change and not on every scroll
        // event.
        if (captureButton.getVisibility() == View.VISIBLE) {
            captureButton.startAnimation(mSlideOutAnimation);
            captureButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollIdle() {
        // Mirrors onScrolling, so the button slides back in once when scrolling stops.
        if (captureButton.getVisibility() == View.GONE) {
            captureButton.startAnimation(mSlideInAnimation);
            captureButton.setVisibility(View.VISIBLE);
        }
    }

    /******************** START InternetCallback  ***************************************/

    @Override
    public void onConnectionStarted() {
        // Notify waiting response progress
        mNotiBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.msg_waiting_upload));
        // Zero maximum with the indeterminate flag shows a busy bar without a percentage; ongoing
        // keeps the notification from being swiped away.
        mNotiBuilder.setProgress(0, 0, true);
        mNotiBuilder.setOngoing(true);
        // Every upload notification uses id 0, so each new state replaces the previous one.
        mNotiManager.notify(0, mNotiBuilder.build());
    }

    @Override
    public void onConnectionProgress(int percentage) {
    }

    @Override
    public void onConnectionFailed(int statusCode, String message) {
        // Any status other than FAILED_RESPONSE_CODE shows the generic no-response text; that code
        // shows the message passed in.
        final String alertMessage = statusCode != ServiceHelper.FAILED_RESPONSE_CODE ? getString(R.string.msg_alert_no_response) : message;

        // Views and toasts are touched through runOnUiThread, while the notification update below
        // runs on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reload fragment
                if (getIntent() == null) {
                    if (!getIntent().getAction().equals(Intent.ACTION_SEND)) {
                        MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                        fragment.reload(); // refresh data in fragment.
                    }
                } else {
                    // Reloading refreshes the fragment so item statuses reflect the database.
                    MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                    fragment.reload(); // refresh data in fragment.
                }
                Toast.makeText(MediaGalleryActivity.this, alertMessage, Toast.LENGTH_LONG).show();
            }
        });

        // Notify fail status.
        String title = getString(R.string.msg_err_upload_failed).substring(0, getString(R.string.msg_err_upload_failed).lastIndexOf(" "));
        mNotiBuilder.setContentTitle(title).setContentText(alertMessage);
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);
        // The final state stops the busy bar, lets the user dismiss the notification, and plays
        // the default sound and vibration.
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotiManager.notify(0, mNotiBuilder.build());
    }

    @Override
    public void onConnectionSuccessed(final HashMap<String, String> responseParams) {

        MediaTable mediaTable = new MediaTable(this);
        // The server's media id is parsed as a long and its row is marked uploaded; only a
        // successful update leads to the toast and notification, otherwise onSystemError reports
        // it.
        boolean isUpdateStatusSuccessful = mediaTable.updateMediaStatus(Long.parseLong(responseParams.get(ServiceHelper.MEDIA_ID)), MediaInfo.MEDIA_STATUS_UPLOADED);
        if (isUpdateStatusSuccessful) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("isUpdateSuccessful");
                    // Reload fragment
                    if (getIntent() == null) {
                        if (!getIntent().getAction().equals(Intent.ACTION_SEND)) {
                            log("intent == null, intent action = ACTION_SEND");
                            MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                            log("getFragment by findFragmentByTag(ContentType.FRAGMENT_TAG) : " + fragment);
                            log("fragment.reload() is refresh fragment.");
                            fragment.reload(); // refresh data in fragment.
                        }
                    } else {
                        MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                        fragment.reload();
                    }
                    Toast.makeText(MediaGalleryActivity.this, responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully), Toast.LENGTH_LONG).show();
                }
            });


            // Notify successful status.
            mNotiBuilder.setContentTitle(getString(R.string.msg_notify_upload_successfully).substring(3)).setContentText(responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully));
            mNotiBuilder.setProgress(0, 0, false);
            mNotiBuilder.setOngoing(false);
            mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mNotiManager.notify(0, mNotiBuilder.build());
        } else
            onSystemError();
    }

    @Override
    public void onSystemError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reload fragment
                if (getIntent() == null) {
                    if (!getIntent().getAction().equals(Intent.ACTION_SEND)) {
                        MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                        fragment.reload(); // refresh data in fragment.
                    }
                } else {
                    MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
                    fragment.reload(); // refresh data in fragment.
                }
                Toast.makeText(MediaGalleryActivity.this, getString(R.string.msg_err_upload_failed), Toast.LENGTH_LONG).show();
            }
        });

        // Notify fail status.
        String[] msg = getString(R.string.msg_err_upload_failed).split(" ");
        mNotiBuilder.setContentTitle(msg[0]).setContentText(msg[1]);
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotiManager.notify(0, mNotiBuilder.build());
    }

    /******************** END InternetCallback  ***************************************/

    private void getOverflowMenu() {

        try {
            // Reflection sets the platform's private sHasPermanentMenuKey field to false, so the
            // action bar shows the overflow button even when a hardware menu key exists.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {

                menuKeyField.setAccessible(true);

                menuKeyField.setBoolean(config, false);
            }

        } catch (Exception e) {

            // getDeclaredField throws when the field is absent, and that or any other failure is
            // only printed, leaving the default menu behaviour.
            e.printStackTrace();

        }

    }

    private void log(String message) {
        // Index 1 of a fresh stack trace is the calling frame, so the message carries the caller's
        // source position.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        Utility.sb.setLength(0);
        Utility.sb
                .append(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.')))
                .append("[").append(ste.getLineNumber()).append("]")
                .append("/////////////  ").append(message).append("  /////////////")
                .append(Utility.sb.length());
        // Every message goes out at info level under the tag "info".
        Log.i("info", Utility.sb.toString());
    }

}
