/*
 * Shows the current job's images or videos in a MediaGalleryFragment, split by action-bar tabs
 * into uploaded and not-uploaded media, and starts uploads of the media the user selects. onCreate
 * calls init, which reads the job and gallery type, adds the fragment under
 * ContentType.FRAGMENT_TAG, and builds the tabs; later methods find the fragment again by that
 * tag. Selecting a tab moves the pager, sets the fragment's status filter and picks the
 * empty-gallery message. Menu actions set the shared static mActionMode and toggle the fragment's
 * selection mode. The InternetCallback methods reload the fragment on the UI thread and rewrite
 * one notification with id 0, so each report replaces the previous one.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.MediaGalleryFragment;
import ais.wallboard.controls.services.GalleryBatchCallback;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import lib.pn.android.core.net.ConnectionManager;

public class GalleryActivity extends WallboardActivity implements ActionBar.TabListener, MediaGalleryFragment.OnFragmentInteractionListener, InternetCallback{
	/**
	 * Selection modes for the gallery; within this class only NORMAL, DELETE and UPLOAD are ever
	 * assigned to mActionMode.
	 */
	public static enum GALLERY_MODES
	{
		NORMAL, DELETE, UPLOAD, BATCH, SELECT
	}

	/**
	 * Builder and manager for the single upload notification; the builder is reused, so a title or
	 * text set by one callback stays until another callback overwrites it.
	 */
	private NotificationManager mNotiManager;
	private Notification.Builder mNotiBuilder;

	/**
	 * False shows the grid, true shows the list; the fragment is told on each toggle and again
	 * after every non-empty load.
	 */
	private boolean mIsListMode = false;

	/**
	 * Static, so the mode is shared by every instance and outlives this activity; it is set to
	 * DELETE or UPLOAD here, and setUpload puts it back to NORMAL after each gallery load.
	 */
	public static GALLERY_MODES mActionMode = GALLERY_MODES.NORMAL;
	/**
	 * Job id read from shared preferences; it goes to the fragment and to the batch upload
	 * callback.
	 */
	private String mJobId;

	private ConnectionManager mConnManager;

	/**
	 * IMAGE_TYPE unless the launch intent names another type; it chooses the preview path in
	 * onItemClick and the empty-gallery text.
	 */
	private int mGalleryType;
	private String mCatIdGroup;
	
	/**
	 * Looked up in setTextNoMedia, which initMedia runs before any load can report back, so
	 * onMediaLoaded can use it.
	 */
	private TextView noMediaTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_gallery);
		init();
		// Any launch intent that carries an action is routed to openJobInfoActivity after the
		// gallery is set up.
		if (getIntent().getAction() != null) {
			openJobInfoActivity();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs after each invalidateOptionsMenu call, so the mode item's icon follows mIsListMode.
		handleGalleryMode(menu);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		menu.findItem(R.id.action_select_all).setVisible(false);
		menu.findItem(R.id.action_settings).setVisible(false);
		menu.findItem(R.id.action_filter).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every case reads the fragment through this lookup, so the menu expects
		// createMainFragment to have added it.
		final MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);

		switch (item.getItemId()) {
		case R.id.action_mode:
			mIsListMode = !mIsListMode;
			fragment.setUpMediaMode(mIsListMode);
			// Rebuilds the menu so handleGalleryMode swaps the grid/list icon.
			invalidateOptionsMenu();
			break;
		case R.id.action_filter:
			showOptionsPopup(item.getItemId(), fragment);
			break;
		case R.id.action_sort:
			showOptionsPopup(item.getItemId(), fragment);
			break;
		case R.id.action_delete:
			mActionMode = GALLERY_MODES.DELETE;
			// The mode is set before the fragment toggles, so the fragment can read which action
			// the selection is for.
			fragment.toggleSelectionMode();
			invalidateOptionsMenu();
			break;
		case R.id.action_upload:
			// Upload mode is entered only when a mobile or Wi-Fi connection exists; otherwise an
			// alert is shown and the mode is left unchanged.
			if (!mConnManager.haveMobileConnection() && !mConnManager.haveWifiConnection()) {
				showAlertDialog(-1, R.string.msg_alert_no_mobile_connection, R.string.button_ok);
			} else {
				mActionMode = GALLERY_MODES.UPLOAD;
				fragment.toggleSelectionMode();
				invalidateOptionsMenu();
			}

			break;

		default:
			break;
		}
		// The superclass still gets every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
	
	private void handleGalleryMode(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_mode);

		// Change icon.
		item.setIcon(mIsListMode ? R.drawable.ic_grid : R.drawable.ic_list);
		
		// The item is hidden on every menu preparation, whatever its icon.
		item.setVisible(false);
	}

	/**
	 * Builds a single-choice dialog; the filter action gets the status filter items, and any other
	 * id gets the sort items.
	 */
	private void showOptionsPopup(int actionId, final MediaGalleryFragment fragment) {
		int titleId = -1;
		int itemsId = -1;
		DialogInterface.OnClickListener itemsListener = null;

		if (actionId == R.id.action_filter) {
			titleId = R.string.title_filter_only;
			itemsId = R.array.msg_filter_status_items;
			itemsListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The 'which' argument contains the index position of the selected item
					switch (which) {
					case 0:
						// Item indices map in order to all media, uploaded, and not uploaded.
						fragment.setFilterParam(MediaInfo.MEDIA_ALL_TYPE);
						break;

					case 1:
						fragment.setFilterParam(MediaInfo.MEDIA_STATUS_UPLOADED);
						break;

					case 2:
						fragment.setFilterParam(MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
						break;

					default:
						break;
					}
				}
			};
		} else {
			titleId = R.string.title_order_by;
			itemsId = R.array.msg_sort_option_items;
			itemsListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The 'which' argument contains the index position of the selected item
					switch (which) {
					case 0:
						// Index 0 passes null, leaving the order to the fragment; 1 sorts by the
						// date taken and 2 by name.
						fragment.setSortParam(null);
						break;

					case 1:
						fragment.setSortParam(MediaTable.MEDIA_TAKEN_DATETIME_MS);
						break;

					case 2:
						fragment.setSortParam(MediaTable.MEDIA_NAME);
						break;

					default:
						break;
					}
				}
			};
		}

		showGalleryOptionDialog(titleId, itemsId, itemsListener);
	}

	/**
	 * Order matters: initMedia adds the fragment and sets the no-media text before the tabs exist,
	 * and createTabs selects the default tab last, which triggers onTabSelected.
	 */
	private void init() {
		invisibleCapture();
		initMedia();
		mConnManager = ConnectionManager.getInstance(this);
		mNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotiBuilder = new Notification.Builder(this);
		setupHomeMenu();
		
		createTabs();
		
	}
	
	/*
	 * Hides the capture and next buttons.
	 */
	private void  invisibleCapture(){
		final ImageView imgCaptureBtn = (ImageView) findViewById(R.id.capture_button);
        imgCaptureBtn.setVisibility(View.GONE);
        final Button btnNext = (Button) findViewById(R.id.next_button);
        btnNext.setVisibility(View.GONE);
	}
	
	private void setupHomeMenu(){
		// Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml(""));
		
		getOverflowMenu();
	}
	
	/**
	 * Sets the private ViewConfiguration flag sHasPermanentMenuKey to false by reflection, so the
	 * action bar shows its overflow button even on devices with a hardware menu key.
	 */
	private void getOverflowMenu() {
        try {
           ViewConfiguration config = ViewConfiguration.get(this);
           Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
           if(menuKeyField != null) {
               menuKeyField.setAccessible(true);
               menuKeyField.setBoolean(config, false);
           }
        } catch (Exception e) {
           // Any reflection failure, such as the field being absent on a platform version, is only
           // printed, and the menu keeps its default behaviour.
           e.printStackTrace();
        }
	}
	
	/**
	 * Hides the message and chooses its text; onMediaLoaded later makes it visible when a load is
	 * empty.
	 */
	private void setTextNoMedia(boolean isUpload) {
		noMediaTextView = (TextView)findViewById(R.id.no_media_text_view);
		noMediaTextView.setVisibility(View.GONE);
		String textShow = getString(R.string.msg_warning_no_correct_type);
		// A type of 0 keeps the generic wrong-type text; a non-zero type other than image or video
		// leaves the text as it was.
		if(mGalleryType != 0) {
			if(mGalleryType == ContentType.IMAGE_TYPE) {
				if(isUpload) {
					textShow = getString(R.string.msg_warning_no_image_upload_gallery_found);
				} else {
					textShow = getString(R.string.msg_warning_no_image_not_upload_gallery_found);
				}
				noMediaTextView.setText(textShow);
			} else if(mGalleryType == ContentType.VIDEO_TYPE) {
				if(isUpload) {
					textShow = getString(R.string.msg_warning_no_video_upload_gallery_found);
				} else {
					textShow = getString(R.string.msg_warning_no_video_not_upload_gallery_found);
				}
				noMediaTextView.setText(textShow);
			}
		} else {
			noMediaTextView.setText(textShow);
		}
	}

	private void createMainFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// The default filter extra is passed on to the fragment as its initial upload status.
		String statusUpload = getIntent().getStringExtra(ContentType.GALLERY_FILTER_DEFAULT);
		// The fragment is added only when the container is empty, so a recreated activity keeps
		// the fragment the system restored.
		if (fm.findFragmentById(R.id.media_fragment_view) == null) {
			// commit runs the add asynchronously, so a tag lookup made later in init may still
			// return null, which setTabFilter and onTabSelected allow for.
			fm.beginTransaction().add(R.id.media_fragment_view, MediaGalleryFragment.newInstance(mGalleryType, mCatIdGroup, mJobId, statusUpload), ContentType.FRAGMENT_TAG).commit();
		}
	}

	private void initMedia() {
		mJobId = loadSharedPreference(SettingHelper.JOB_ID);
		mGalleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
		mCatIdGroup = loadSharedPreference(SettingHelper.CATEGORY_ID_LIST);
		
		createMainFragment();
		setTextNoMedia();
	}
	
	/**
	 * No default filter extra counts as the uploaded view; any value other than
	 * MEDIA_STATUS_UPLOADED counts as not uploaded.
	 */
	private void setTextNoMedia() {
		String statusUpload = getIntent().getStringExtra(ContentType.GALLERY_FILTER_DEFAULT);
		if (statusUpload != null) {
			if (statusUpload.equals(MediaInfo.MEDIA_STATUS_UPLOADED)) {
				setTextNoMedia(true);
			} else {
				setTextNoMedia(false);
			}
		} else {
			setTextNoMedia(true);
		}
	}

	private void openJobInfoActivity() {
	}

	/**
	 * The selection bar's upload: the list goes out as one batch, and the gallery reloads when
	 * the batch completes.
	 */
	public void initUpload(ArrayList<MediaInfo> mediaList) {
		// The callback gets this fragment so it can act on the gallery once the batch finishes.
		MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
		String mediaTypeText = getString(mGalleryType == ContentType.IMAGE_TYPE ? R.string.image : R.string.video);
		// The quality preference must hold an integer string, since Integer.parseInt throws on
		// anything else.
		WallboardServiceManager.startBatchUploadService(this, mediaList,
				Integer.parseInt(loadSharedPreference(SettingHelper.UPLOAD_QUALITY)),
				loadSharedPreference(SettingHelper.SESSION_ID), new GalleryBatchCallback(fragment, mediaTypeText, mJobId));

		Toast.makeText(this, R.string.msg_waiting_upload, Toast.LENGTH_LONG).show();
	}

	/**
	 * Called at the end of each gallery load, so the check boxes of a finished selection do not
	 * stay.
	 */
	public static void setUpload() {
		mActionMode = GALLERY_MODES.NORMAL;
	}

	@Override
	public void onConnectionStarted() {
		// Indeterminate progress (setProgress(0, 0, true)) plus ongoing keeps the notification
		// spinning and undismissable until a result callback replaces it.
		mNotiBuilder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.msg_waiting_upload));
		mNotiBuilder.setProgress(0, 0, true);
		// Sets an ongoing notification
		mNotiBuilder.setOngoing(true);

		mNotiManager.notify(0, mNotiBuilder.build());
	}

	@Override
	public void onConnectionProgress(int percentage) {
	}

	@Override
	public void onConnectionFailed(final int errorCode, String message) {
		String errorText = null;
		// Any code other than FAILED_RESPONSE_CODE gets the generic no-response text; only that
		// code shows the server's message.
		if (errorCode != ServiceHelper.FAILED_RESPONSE_CODE) {
			errorText = getString(R.string.msg_alert_no_response);
		} else {
			errorText = message;
		}
		final String finalErrorText = errorText;
		// Reload and toast are posted with runOnUiThread because they touch views; the reload is
		// skipped when the activity was opened by ACTION_SEND, and done when there is no intent.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getIntent() != null) {
					if(!Intent.ACTION_SEND.equals(getIntent().getAction())) {
						MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
						fragment.reload();
					}
				} else {
					MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
					fragment.reload();
				}
				
				Toast.makeText(GalleryActivity.this, finalErrorText, Toast.LENGTH_LONG).show();
			}
		});

		// The title is the failure string up to its last space; for "Upload failed now" that gives
		// "Upload failed".
		int lastIndex = getString(R.string.msg_err_upload_failed).lastIndexOf(" ");
		final String title = getString(R.string.msg_err_upload_failed).substring(0, lastIndex);

		mNotiBuilder.setContentTitle(title).setContentText(errorText);
		mNotiBuilder.setProgress(0, 0, false);
		mNotiBuilder.setOngoing(false);
		// Unlike the start notification, results end ongoing mode and play sound and vibration, so
		// the user can dismiss them.
		mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		mNotiManager.notify(0, mNotiBuilder.build());
	}

	@Override
	public void onSystemError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getIntent() != null) {
					if(!Intent.ACTION_SEND.equals(getIntent().getAction())) {
						MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
						fragment.reload();						
					}
				} else {
					MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
					fragment.reload();
				}
				Toast.makeText(GalleryActivity.this, getString(R.string.msg_err_upload_failed), Toast.LENGTH_LONG).show();
			}
		});
		String message = getString(R.string.msg_err_upload_failed);
		// The failure string is split on spaces; its first word becomes the title and its second
		// the text.
		String[] msgArray = message.split(" ");
		mNotiBuilder.setContentTitle(msgArray[0]).setContentText(msgArray[1]);
		mNotiBuilder.setProgress(0, 0, false);
		mNotiBuilder.setOngoing(false);
		mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		mNotiManager.notify(0, mNotiBuilder.build());
	}

	@Override
	public void onConnectionSuccessed(final HashMap<String, String> responseParams) {
		log("onConnectionSuccessed");
		MediaTable table = new MediaTable(this);
		// The response's media id must parse as a long; the row is marked uploaded before the
		// gallery reloads, so the reload sees the new status.
		boolean isUpdateSuccessful = table.updateMediaStatus(Long.parseLong(responseParams.get(ServiceHelper.MEDIA_ID)), MediaInfo.MEDIA_STATUS_UPLOADED);

		if (isUpdateSuccessful) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getIntent() != null) {
						if(!Intent.ACTION_SEND.equals(getIntent().getAction())) {
							MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
							fragment.reload();
						}
					} else {
						MediaGalleryFragment fragment = (MediaGalleryFragment)getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
						fragment.reload();
					}
					Toast.makeText(GalleryActivity.this, responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully), Toast.LENGTH_LONG).show();
				}
			});
			// The title is the success string minus its first three characters; the text is the
			// media name followed by the full string.
			mNotiBuilder.setContentTitle(getString(R.string.msg_notify_upload_successfully).substring(3)).setContentText(responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully));
			mNotiBuilder.setProgress(0, 0, false);
			mNotiBuilder.setOngoing(false);
			mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			mNotiManager.notify(0, mNotiBuilder.build());
		} else {
			// A failed status update is reported the same way as a system error.
			onSystemError();
		}

	}

	@Override
	public void onItemClick(final ArrayList<MediaInfo> info, final int position) {
		// Images open the full list in ImagePreviewActivity at the tapped index; any other gallery
		// type gets the video option dialog.
		if(mGalleryType == ContentType.IMAGE_TYPE) {
			Intent intent = new Intent(GalleryActivity.this, ImagePreviewActivity.class);
			intent.putExtra(ContentType.IS_UPLOADED, info.get(position).isMediaUploaded());
			intent.putParcelableArrayListExtra(ContentType.EXTRA_MEDIA_INFO, info);
			intent.putExtra(ContentType.EXTRA_START_INDEX, position);
			log("mGalleryType : " + mGalleryType);
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mGalleryType);
			intent.putExtra(ContentType.IS_UPLOADED, info.get(position).isMediaUploaded());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			log("onClick info["+position+"] isUploaded : "+info.get(position).isMediaUploaded());
			startActivity(intent);
			// The gallery finishes after starting the preview.
			finish();
		} else {
			DialogInterface.OnClickListener itemsListener = new DialogInterface.OnClickListener() {
				@Override	
				public void onClick(DialogInterface dialog, int which) {
					MediaInfo media = info.get(position);
					// Option 0 plays the file in an external viewer found through ACTION_VIEW with
					// its MIME type and closes the gallery; any other option shows the media info
					// dialog.
					if(which == 0) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.putExtra(ContentType.IS_UPLOADED, info.get(position).isMediaUploaded());
						intent.setDataAndType(Uri.fromFile(new File(media.getPath())), media.getMimeType());
						intent.putExtra(Intent.EXTRA_TITLE, info.get(position).getName());
						startActivity(intent);
						finish();
					} else {
						showMediaInfoDialog(media);
					}
				}
			};

			showVideoOptionDialog(-1, R.array.msg_video_option_items, itemsListener);
		}
	}

	@Override
	public void onMediaLoaded(boolean isEmpty) {
		if(isEmpty) {
			noMediaTextView.setVisibility(View.VISIBLE);
		} else {
			noMediaTextView.setVisibility(View.GONE);
			MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
			fragment.setUpMediaMode(mIsListMode);
		}
	}

	@Override
	public void onScrolling() {
	}

	@Override
	public void onScrollIdle() {
	}
	
	/**
	 * Pager adapter and pager that give the tab bar swipe navigation; the gallery content is the
	 * separately added fragment.
	 */
	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	private ViewPager mViewPager;
	
	private void createTabs() {
		//declare action bar
		final ActionBar actionBar = getActionBar();
		
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());

		// Set up the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Set up the ViewPager, attaching the adapter and setting up a listener for when the
		// user swipes between sections.
		mViewPager = (ViewPager) findViewById(R.id.pagers);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// Swiping the pager selects the matching tab, and selecting a tab moves the pager, so the
		// two stay in step.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When swiping between different app sections, select the corresponding tab.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		
		//add the uploaded and not uploaded tabs
				String[] tabTitle = {getString(R.string.info_status_uploaded), getString(R.string.info_status_not_uploaded)};
				
				// Tab 0 is uploaded and tab 1 is not uploaded, the same positions that
				// setTabFilter and onTabSelected map to status filters.
				for (int i = 0; i < tabTitle.length; i++) {
					Tab tab = actionBar.newTab()
							.setText(tabTitle[i])
							.setTabListener(this);
					actionBar.addTab(tab);
				}
				
		
		log("onCreateTabs");
		//select the default tab
		int defaultTabsPosition = getDefaultTabsPosition();
		// Selecting the default tab calls onTabSelected, which applies its filter if the fragment
		// is already attached.
		actionBar.setSelectedNavigationItem(defaultTabsPosition);
	}
	
	
	@Override
	protected void onResume() {
		log("onResume");
		super.onResume();
		final ActionBar actionBar = getActionBar();
		// The default tab is chosen again from the launch intent on every resume, so a tab chosen
		// by the user does not survive pausing.
		int defaultTabsPosition = getDefaultTabsPosition();
		actionBar.setSelectedNavigationItem(defaultTabsPosition);
	}
	
	/**
	 * A filter extra wins: MEDIA_STATUS_UPLOADED gives tab 0 and any other value tab 1. Without
	 * it, the IS_UPLOADED flag decides, defaulting to true and tab 0.
	 */
	private int getDefaultTabsPosition() {
		int defaultTabs = 0;
		String statusUpload = getIntent().getStringExtra(ContentType.GALLERY_FILTER_DEFAULT);
		if(statusUpload != null) {
			if(statusUpload.equals(MediaInfo.MEDIA_STATUS_UPLOADED)) {
				defaultTabs = 0;
			} else {
				defaultTabs = 1;
			}
		} else {
			if(getIntent().getBooleanExtra(ContentType.IS_UPLOADED, true)) {
				defaultTabs = 0;
				// Only when the filter extra is missing is the filter also applied here, before
				// the tab is selected.
				setTabFilter(defaultTabs);
			} else {
				defaultTabs = 1;
				setTabFilter(defaultTabs);
			}
		}
		return defaultTabs;
	}
	
	private void setTabFilter(int tabPosition) {
		final MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
		// No fragment found means the add has not run yet; nothing is applied, and the fragment
		// keeps the filter it was created with.
		if(fragment != null) {
			if (tabPosition == 0) {
				fragment.setFilterParam(MediaInfo.MEDIA_STATUS_UPLOADED);
				setTextNoMedia(true);
			} else {
				fragment.setFilterParam(MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
				setTextNoMedia(false);
			}
		}
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Keeps the pager page in step with the chosen tab before the filter changes.
		mViewPager.setCurrentItem(tab.getPosition());
		final MediaGalleryFragment fragment = (MediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
		
		if(fragment != null) {
			if (tab.getPosition() == 0) {
				fragment.setFilterParam(MediaInfo.MEDIA_STATUS_UPLOADED);
				setTextNoMedia(true);
			} else {
				fragment.setFilterParam(MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
				setTextNoMedia(false);
			}
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
	
	private void log(String msg) {
		// Element 1 of a fresh stack trace is the caller, so the log shows the calling line.
		StackTraceElement e = new Throwable().getStackTrace()[1];
		// Utility.sb is a shared builder, so it is cleared before each message.
		Utility.sb.setLength(0);
		// The class name is cut from its last dot, keeping the dot, e.g. ".GalleryActivity"; the
		// builder's length at that point is appended last.
		Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.'))).append("[").append(e.getLineNumber()).append("]").append("///////////// ").append(" ").append(msg).append("  /////////////").append(Utility.sb.length());

		Log.i("info", Utility.sb.toString());
	}
	
	/**
	 * Pager adapter with a fixed count of two to match the two tabs; each page is a blank
	 * Fragment, and titles read "Section 1" and "Section 2".
	 */
	public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = new Fragment();
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			default : return "Section " + (position + 1);
			}
		
		}
	}
}
