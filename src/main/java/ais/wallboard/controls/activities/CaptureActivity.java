/*
 * Collects a job id and upload categories, then launches the system camera to capture images or
 * videos into temporary files and hands them to SelectingMediaActivity. onCreate runs init, which
 * loads views, categories from CategoryTable, media state and location helpers, and wires the
 * buttons. A capture goes checkGPSenable, then saveJobWithCategory, then startCameraIntent. Each
 * successful camera result passes through addMediaListWithLocation and showConfirmDialog, which
 * either loops back to the camera or opens the next screen. The job id and category list are
 * shared with other screens through static ContentType fields, and the static isFinishPressed flag
 * decides whether earlier captures are discarded.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.models.adapter.CategoryAdapter;
import ais.wallboard.models.data.Category;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.CategoryTable;
import ais.wallboard.models.location.LocationHelper;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import lib.pn.android.core.net.ConnectionManager;
import lib.pn.android.core.util.media.MediaUtils;

public class CaptureActivity extends WallboardActivity {

	private Button button_capture;
	private EditText jobIdEditText;
	private ListView categoryListView;
	private CategoryAdapter catAdapter;
	private Button draftButton;

	/**
	 * Set to true when the user chooses to continue without GPS; addMediaListWithLocation then
	 * skips the location lookup and records 0.0 for both coordinates.
	 */
	private boolean mIsNoLocation;
	private ArrayList<Category> mCategoryList;

	private int mGalleryType;
	/**
	 * Media captured in this session, in capture order; its size also picks the index of the next
	 * temporary file name.
	 */
	private ArrayList<TempMedia> mTakenMediaList;
	/**
	 * File the camera app writes into; it stays null until the first capture starts, and
	 * onActivityResult relies on that null.
	 */
	private File mTempMedia;

	private String mCatIdGroup;
	private String mJobId;

	private ConnectionManager mConnManager;

	private LocationHelper mLocationHelper;

	private NotificationManager mNotiManager;

	private Notification.Builder mNotiBuilder;
	/**
	 * When true at the next capture, checkGPSenable starts a fresh media list and then clears the
	 * flag.
	 */
	public static boolean isFinishPressed = false;
	private Intent cameraIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		log("ContentType.cat_list : " + ContentType.cat_list);
		init();
		getIntent().getAction();
	}

	/**
	 * Starts listening for an update to the user's current location.
	 */
	@Override
	protected void onResume() {
		if (LocationHelper.isGPSAvaliable(this)) {
			// Updates start only when GPS is available, but onPause clears them either way.
			mLocationHelper.startUpdateLocation(this);
		}
		super.onResume();
	}

	/**
	 * Stops the location updates while the screen is away; onResume starts them again.
	 */
	@Override
	protected void onPause() {
		mLocationHelper.clearLocationUpdates();
		super.onPause();
	}

	/**
	 * The order matters: views must exist before the adapter and listeners are set, and media
	 * state and the location helper must be ready before checkEnableDefaultCategory, which can
	 * start the camera straight from onCreate.
	 */
	private void init() {

		initViews();

		setupCategoryList();

		initMedia();

		initGPS();

		createRootFolder();

		setListener();
		checkEnableDefaultCategory();
		setupHomeMenu();
	}

	/**
	 * Boolean.parseBoolean treats anything but a case-insensitive "true", including null, as
	 * false, so the category list is shown by default.
	 */
	private void checkEnableDefaultCategory() {
		String isNotUseCategory = loadSharedPreference(SettingHelper.DEFAULT_UPLOAD_CATEGORY);
		TextView txtView = (TextView) findViewById(R.id.categoty_instruction_textview);
		if (Boolean.parseBoolean(isNotUseCategory)) {
			log("don't want : " + Boolean.parseBoolean(isNotUseCategory));
			categoryListView.setVisibility(View.GONE);
			txtView.setVisibility(View.GONE);
			// Marks the first row selected, though saveJobWithCategory uses
			// ContentType.DEFAULT_CATEGORY in this mode because it reads the same preference.
			catAdapter.toggleSelection(0);
			// Starts the capture flow at once, without waiting for the capture button.
			checkGPSenable();
		} else {
			log("don't want : " + Boolean.parseBoolean(isNotUseCategory));
			categoryListView.setVisibility(View.VISIBLE);
			txtView.setVisibility(View.VISIBLE);
		}
	}

	private void checkGPSenable() {
		// An empty field falls back to the hint, the timestamp that initViews set when the screen
		// was created.
		mJobId = jobIdEditText.getText().toString().equals("") ? jobIdEditText
				.getHint().toString() : jobIdEditText.getText().toString();
		ContentType.job_id = mJobId;
		log("onClick captureButton mJobId : " + mJobId);
		if (isFinishPressed) {
			mTakenMediaList = new ArrayList<TempMedia>();
		}
		// Without GPS, the dialog offers two ways on: open the location settings, or carry on and
		// save without a location.
		if (LocationHelper.isGPSAvaliable(this)) {
			saveJobWithCategory();
		} else {
			// Build the alert dialog
			DialogInterface.OnClickListener settingListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, ContentType.GPS_SETTING_REUQEST_CODE);
				}
			};
			DialogInterface.OnClickListener noLocationListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mIsNoLocation = true;
					saveJobWithCategory();
				}
			};

			showGpsOptionDialog(-1, settingListener, noLocationListener);
		}
		// Cleared in both branches, even while the GPS dialog is still waiting for an answer.
		isFinishPressed = false;
	}

	private void setupHomeMenu() {
		ActionBar mActionbar = getActionBar();
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setTitle(Html.fromHtml(""));
	}

	private void initViews() {
		log("ContentType.cat_list : " + ContentType.cat_list
				+ ", ContentType.job_id : " + ContentType.job_id);
		mGalleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
		button_capture = (Button) findViewById(R.id.button_capture);
		jobIdEditText = (EditText) findViewById(R.id.job_id_edittext);
		categoryListView = (ListView) findViewById(R.id.category_list);
		draftButton = (Button) findViewById(R.id.draft_button);
		if (mGalleryType == ContentType.VIDEO_TYPE) {
			log("mGalleryType : " + mGalleryType + ", vdo : 6789, img : 9876");
			button_capture.setText(R.string.button_capture_video);
			draftButton.setText(R.string.video_gallery);
		} else {
			button_capture.setText(R.string.button_capture);
			draftButton.setText(R.string.image_gallery);
			log("mGalleryType : " + mGalleryType + ", vdo : 6789, img : 9876");
		}
		// The hint doubles as the default job id used by checkGPSenable.
		jobIdEditText.setHint(MediaInfo.getTimeStamp(System.currentTimeMillis()));
	}

	/**
	 * Row clicks only toggle selection in the adapter; the selection is read later by
	 * saveJobWithCategory.
	 */
	private void setupCategoryList() {
		CategoryTable catTable = new CategoryTable(this);
		mCategoryList = catTable.getCategoryList();
		for (int i = 0; i < mCategoryList.size(); i++) {
			mCategoryList.get(i).getId();
			mCategoryList.get(i).getName();
		}
		catAdapter = new CategoryAdapter(this, mCategoryList);
		categoryListView.setAdapter(catAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				catAdapter.toggleSelection(position);
			}
		});
	}

	/**
	 * Only the image directory uses mkdirs, which also creates missing parents; the video folders
	 * use mkdir, which creates a folder only when its parent already exists. No return values are
	 * checked.
	 */
	private void createRootFolder() {
		// Image dir
		File imgDir = new File(MediaInfo.IMAGE_DIR);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		// Video dir
		File videoDir = new File(MediaInfo.VIDEO_DIR);
		if (!videoDir.exists()) {
			videoDir.mkdir();
		}

		// Video thumbnail dir
		File videoThumbnailDir = new File(MediaInfo.VIDEO_THUMB_DIR);
		if (!videoThumbnailDir.exists()) {
			videoThumbnailDir.mkdir();
		}
	}

	/**
	 * Picks up the job id left in the static ContentType.job_id by an earlier screen;
	 * checkGPSenable overwrites it before any capture.
	 */
	private void initMedia() {
		mJobId = ContentType.job_id;
		log("mJobId : " + mJobId + " (initMedia)");
		mGalleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);

		mCatIdGroup = loadSharedPreference(SettingHelper.CATEGORY_ID_LIST);
		log("mCatIdGroup : " + mCatIdGroup);

		mTakenMediaList = new ArrayList<TempMedia>();
	}

	private void initGPS() {
		mConnManager = ConnectionManager.getInstance(this);
		// Reset on every creation, so a new screen asks about GPS again.
		mIsNoLocation = false;
		mLocationHelper = new LocationHelper(this);
		mNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotiBuilder = new Notification.Builder(this);
	}

	private void setListener() {
		button_capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkGPSenable();
			}
		});
		// Opens the gallery for the current media type.
		draftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNextActivity(mGalleryType);
				finish();
			}
		});
	}

	/**
	 * Only IMAGE_GALLERY_TYPE is mapped to IMAGE_TYPE; any other value is passed to
	 * GalleryActivity unchanged. REORDER_TO_FRONT brings an existing GalleryActivity forward
	 * instead of stacking a new one.
	 */
	private void openNextActivity(int galleryType) {
		if (galleryType == ContentType.IMAGE_GALLERY_TYPE) {
			final Intent intent = new Intent(CaptureActivity.this,
					GalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
			startActivity(intent);
		} else {
			final Intent intent = new Intent(CaptureActivity.this,
					GalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, galleryType);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Decides which categories the capture belongs to before starting the camera; with nothing
	 * selected it only shows an alert and starts nothing.
	 */
	private void saveJobWithCategory() {
		log("ContentType.job_id : " + ContentType.job_id
				+ ", ContentType.cat_list : " + ContentType.cat_list);
		boolean isSelectedCat = false;
		if (enableDefaultCatId()) {
			ContentType.cat_list = ContentType.DEFAULT_CATEGORY;
			isSelectedCat = true;
		} else {
			ArrayList<Category> selectedCat = catAdapter
					.getAllSelectedCategory();
			if (selectedCat.size() > 0) {
				StringBuilder builder = new StringBuilder("");
				for (Category category : selectedCat) {
					// Every id is followed by a comma, so ids 3 and 7 give "3,7,".
					builder.append(category.getId()).append(",");
				}
				ContentType.cat_list = builder.toString();
				isSelectedCat = true;
			}
		}

		if (isSelectedCat) {
			log("ContentType.job_id : " + ContentType.job_id
					+ ", ContentType.cat_list : " + ContentType.cat_list);
			Intent returnIntent = new Intent();
			returnIntent.putExtra(ContentType.EXTRA_CAT_LIST, ContentType.cat_list);
			// Stores the chosen category list as this activity's result for the screen that
			// started it, before the camera opens.
			setResult(RESULT_OK, returnIntent);
			startCameraIntent();
		} else {
			showAlertDialog(-1, R.string.msg_alert_no_category_selected,
					R.string.button_ok);
		}
	}

	private boolean enableDefaultCatId() {
		String isNotUseCategory = loadSharedPreference(SettingHelper.DEFAULT_UPLOAD_CATEGORY);
		return Boolean.parseBoolean(isNotUseCategory);
	}

	private String cutStringComma(String text) {
		return text.replaceAll(",", "");
	}

	/**
	 * The list and the temporary file are created only when missing, so a first capture reuses a
	 * file made earlier. The retake path makes a fresh file before calling in here.
	 */
	private void startCameraIntent() {
		if (mTakenMediaList == null) {
			createMediaList();
		}
		if (mTempMedia == null) {
			createTempMedia();
		}
		log("get extra ContentType.EXTRA_GALLERY_TYPE : " + mGalleryType);
		if (mGalleryType == ContentType.IMAGE_TYPE) {
			// EXTRA_OUTPUT tells the camera app to write into the temporary file, so the result
			// intent itself is not read.
			Uri outputFileUri = Uri.fromFile(new File(mTempMedia.getAbsolutePath()));
			cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(cameraIntent, ContentType.CAMERA_INTENT_REQUEST_CODE);
		} else {
			Uri outputFileUri = Uri.fromFile(new File(mTempMedia.getAbsolutePath()));
			cameraIntent = new Intent(
					MediaStore.ACTION_VIDEO_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//0 Low quality, 1 High quality
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(cameraIntent, ContentType.CAMERA_INTENT_REQUEST_CODE);
		}
	}

	private void createMediaList() {
		mTakenMediaList = new ArrayList<TempMedia>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A null temporary file means no capture was ever started, for example on return from the
		// GPS settings screen, and the dialog is shut down. A cancelled camera adds nothing and
		// shows no dialog.
		if (mTempMedia != null) {
			if (requestCode == ContentType.CAMERA_INTENT_REQUEST_CODE && resultCode == RESULT_OK) {
				addMediaListWithLocation();
				showConfirmDialog();
			}
		} else {
			shutdownDialog();
		}
	}

	/**
	 * Coordinates stay 0.0 when the user chose no location or the helper has no fix yet. The
	 * stored time is when the result arrived, not when the shot was taken.
	 */
	private void addMediaListWithLocation() {
		Location myLocation;
		double latitude = 0.00;
		double longitude = 0.00;
		log("mIsNoLocation (lat, lng) : " + mIsNoLocation);
		if (!mIsNoLocation) {

			myLocation = mLocationHelper.getCurrentLocation();
			log("current : " + myLocation);
			if (myLocation != null) {
				latitude = myLocation.getLatitude();
				longitude = myLocation.getLongitude();
				log("lat : " + latitude + ", lng : " + longitude);
			}

		}
		log("lat : " + latitude + ", lng : " + longitude);

		// Coordinates are stored as text, so a latitude of 13.75 becomes "13.75".
		final TempMedia tempMedia = new TempMedia(mTempMedia.getAbsolutePath(),
				MediaUtils.getMimeType(mTempMedia.getAbsolutePath()),
				System.currentTimeMillis(),
				new StringBuilder().append(latitude).toString(),
				new StringBuilder().append(longitude).toString());
		mTakenMediaList.add(tempMedia);
	}

	/**
	 * The dialog shows the job id and the number of captures so far. Retake keeps earlier captures
	 * and appends the next one; Finish hands all of them on.
	 */
	private void showConfirmDialog() {
		DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openSelectingMediaActivity();
			}
		};
		DialogInterface.OnClickListener retakeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new file is needed because the index comes from the list size: after two
				// captures the next file uses index 2, so earlier files are not overwritten.
				createTempMedia();
				openCameraIntent();
			}
		};
		showReCaptureMediaDialog(-1, mJobId, mTakenMediaList.size(),
				R.string.button_finish, R.string.button_retake,
				finishListener, retakeListener);
	}

	/**
	 * The temporary list is converted to MediaInfo before it is handed on. This screen closes
	 * either way, and the next screen opens only for IMAGE_TYPE or VIDEO_TYPE.
	 */
	private void openSelectingMediaActivity() {
		final Intent intent = new Intent(CaptureActivity.this,
				SelectingMediaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(ContentType.EXTRA_JOB_ID, mJobId);
		intent.putParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST,
				convertTempToMediaInfo(mTakenMediaList));
		if (mGalleryType == ContentType.IMAGE_TYPE) {
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
			isFinishPressed = false;
			startActivity(intent);
		} else if (mGalleryType == ContentType.VIDEO_TYPE) {
			isFinishPressed = false;
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.VIDEO_TYPE);
			startActivity(intent);
		}
		finish();
	}

	@SuppressWarnings("unused")
	private void openMediaFormActivity() {
		final Intent intent = new Intent(CaptureActivity.this,
				MediaFormsActivity.class);
		intent.putParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST, mTakenMediaList);
		intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mGalleryType);
		startActivityForResult(intent, ContentType.MEDIA_FORM_INTENT_REQUEST_CODE);
	}

	/**
	 * เตรียม temp media file เพื่อทำการถ่ายภาพหรือวิดีโอ เพื่อให้ camera intent
	 * ถ่ายภาพลงไฟล์นี้ เมื่อถ่ายภาพแล้วจะใส่ข้อมูลภาพนั้น เช่น lat, lng
	 * เป็นต้น เพื่อเก็บลง temp list
	 */
	private void createTempMedia() {
		// The path pattern is formatted with the current capture count, so the first capture uses
		// index 0.
		if (mGalleryType == ContentType.IMAGE_TYPE) {
			mTempMedia = new File(String.format(TempMedia.IMAGE_TEMP_PATH,
					mTakenMediaList.size()));
		} else {
			mTempMedia = new File(String.format(TempMedia.VIDEO_TEMP_PATH,
					mTakenMediaList.size()));
		}
	}

	private void openCameraIntent() {
		log("mJobId : " + mJobId + ", mCatIdGroup : " + mCatIdGroup);
		startCameraIntent();
	}

	/**
	 * Each entry becomes an unsaved MediaInfo: id -1, no name, description or remark, and status
	 * not uploaded. Its category group is read from the stored preference, not from
	 * ContentType.cat_list.
	 */
	private ArrayList<MediaInfo> convertTempToMediaInfo(
			ArrayList<TempMedia> mTempList) {
		log("convertTempToMediaInfo");
		ArrayList<MediaInfo> toLocalContent = new ArrayList<MediaInfo>();
		for (int i = 0; i < mTempList.size(); i++) {
			TempMedia tData = mTempList.get(i);
			final long id = -1;
			final String name = null;
			final String path = tData.getPath();
			final String mimeType = tData.getMimeType();
			final String description = null;
			final long takenDateTime = tData.getTakenDateTimeMS();
			final String latitude = Double.toString(tData.getLatitude());
			final String longitude = Double.toString(tData.getLongitude());
			final String mediaStatus = MediaInfo.MEDIA_STATUS_NOT_UPLOADED;
			final String remark = null;

			final MediaInfo mediaInfo = new MediaInfo(id, name, path, mimeType,
					description, takenDateTime, latitude, longitude,
					mediaStatus, remark);
			mediaInfo.setCatIdGroup(loadSharedPreference(SettingHelper.CATEGORY_ID_LIST));
			toLocalContent.add(mediaInfo);
		}
		return toLocalContent;
	}

	private void log(String msg) {
		StackTraceElement[] traces;
		traces = new Throwable().getStackTrace();
		// Frame 0 is this method itself, so frame 1 is the caller and the logged line number is
		// the caller's.
		StackTraceElement trace = traces[1];
		// Utility.sb is a shared static buffer, so it is emptied before each message; the
		// class-name substring keeps the leading dot, giving ".CaptureActivity".
		Utility.sb.setLength(0);
		Utility.sb
				.append(getClass().getName().substring(
						getClass().getName().lastIndexOf('.')))
				.append("[").append(trace.getLineNumber()).append("]")
				.append("/////////////  ").append(msg).append("  /////////////");
		Log.i("info", Utility.sb.toString());
	}
}
