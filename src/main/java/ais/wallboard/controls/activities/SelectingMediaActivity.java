/*
 * Lets the user pick captured media of one gallery type and passes the picks on to
 * MediaFormsActivity, hosting a SelectingMediaGalleryFragment found by ContentType.FRAGMENT_TAG.
 * onCreate runs init, which hides the capture button, reads the job and category from ContentType
 * statics and the type from the intent, adds the fragment, and wires the next button. Menu actions
 * change the fragment's select-all, layout, filter, sort, delete or upload mode. The static
 * mActionMode is shared with other screens and is SELECT while this one is resumed. The fragment
 * reports its load result through onMediaLoaded, which shows the empty-state text prepared by
 * setTextNoMedia.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.activities.GalleryActivity.GALLERY_MODES;
import ais.wallboard.controls.fragments.SelectingMediaGalleryFragment;
import ais.wallboard.controls.fragments.SelectingMediaGalleryFragment.OnFragmentInteractionListener;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import lib.pn.android.core.net.ConnectionManager;

public class SelectingMediaActivity extends WallboardActivity implements OnFragmentInteractionListener {
	/**
	 * Static, so other classes see it; set to SELECT by init and onResume, NORMAL by onPause, and
	 * DELETE or UPLOAD by the matching menu actions.
	 */
	public static GALLERY_MODES mActionMode = GALLERY_MODES.NORMAL;
	
	private String mJobId;
	private int mGalleryType;

	/**
	 * Refreshed from the fragment by isItemSelected and sent to MediaFormsActivity as a parcelable
	 * extra.
	 */
	private ArrayList<TempMedia> mTakenMediaList;
	
	private ConnectionManager mConnManager;

	Button nextButton;
	
	private TextView noMediaTextView;

	private String mCatIdGroup;

	/**
	 * Applied to the fragment after every menu action, not only after select-all.
	 */
	boolean selectAllFlag = false;

	/**
	 * Assigned in handleGalleryMode and dereferenced in onOptionsItemSelected, so the menu must be
	 * prepared first.
	 */
	MenuItem selectionItem = null;

	/**
	 * False shows a grid; the menu icon shows the mode the user would switch to.
	 */
	private boolean mIsListMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_gallery);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActionMode = GALLERY_MODES.SELECT;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mActionMode = GALLERY_MODES.NORMAL;
		// Set on every pause, including when this screen opens MediaFormsActivity or
		// CaptureActivity.
		CaptureActivity.isFinishPressed = true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) { 
		
		// invalidateOptionsMenu calls land here, so icon and visibility changes are reapplied.
		handleGalleryMode(menu);

		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		log("select original : " + selectAllFlag);
		final SelectingMediaGalleryFragment fragment = (SelectingMediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);

		switch (item.getItemId()) {
		case R.id.action_select_all:
			// Flips the flag; for example false becomes true, and the block below then sets the
			// check-all icon and calls setAllSelection(true).
			selectAllFlag = selectAllFlag ? false : true;
			mActionMode = GALLERY_MODES.SELECT;
			break;
		case R.id.action_mode:
			mIsListMode = mIsListMode ? false : true;
			// The menu is invalidated afterwards so handleGalleryMode redraws the mode icon.
			fragment.setUpMediaMode(mIsListMode);
			invalidateOptionsMenu();
			break;
		case R.id.action_filter:
		case R.id.action_sort:
			showOptionsPopup(item.getItemId(), fragment);
			break;

		case R.id.action_delete:
			mActionMode = GALLERY_MODES.DELETE;
			fragment.toggleSelectionMode();
			invalidateOptionsMenu();
			break;

		case R.id.action_upload:
			// Upload mode is entered only with a mobile or Wi-Fi connection; otherwise an alert
			// shows and the mode is left unchanged.
			if(!mConnManager.haveMobileConnection() && !mConnManager.haveWifiConnection()){
				showAlertDialog(-1,
	                R.string.msg_alert_no_mobile_connection,
	                R.string.button_ok);
			} else {
				mActionMode = GALLERY_MODES.UPLOAD;
				fragment.toggleSelectionMode();
				invalidateOptionsMenu();
			}
			
			break;

		default:
			break;
		}

		log("result selectAllFlag : " + selectAllFlag);

		// Runs for every item, including filter, sort and Up, so the fragment is always re-sent
		// the current flag.
		if (selectAllFlag) {
			selectionItem.setIcon(R.drawable.ic_checkall);
			selectionItem.setTitle(R.string.action_context_select_all);
			fragment.setAllSelection(selectAllFlag);
		} else {
			selectionItem.setIcon(R.drawable.ic_uncheck);
			selectionItem.setTitle(R.string.action_context_not_select_all);
			fragment.setAllSelection(selectAllFlag);
		}
		// Lets the base class handle items not consumed above, such as Up.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Hides the mode, delete, upload, settings and filter items; other items keep their inflated
	 * visibility.
	 */
	private void handleGalleryMode( Menu menu){
		
		MenuItem item= menu.findItem(R.id.action_mode);
		item.setIcon(mIsListMode ? R.drawable.ic_grid :R.drawable.ic_list );
		item.setVisible(false);

		MenuItem menuDelete = menu.findItem(R.id.action_delete);
		menuDelete.setVisible(false);

		MenuItem menuUpload = menu.findItem(R.id.action_upload);
		menuUpload.setVisible(false);
		
		MenuItem menuOption = menu.findItem(R.id.action_settings);
		menuOption.setVisible(false);

		MenuItem menuFilter = menu.findItem(R.id.action_filter);
		menuFilter.setVisible(false);
		
		// Action Menu item
		selectionItem = menu.findItem(R.id.action_select_all);

	}

	/**
	 * Builds a list dialog whose click index maps by position to the string array, so the cases
	 * below must follow the array order.
	 */
	private void showOptionsPopup(int actionId,
			final SelectingMediaGalleryFragment fragment) {
		int titleId;
		int itemsId;
		DialogInterface.OnClickListener itemsListener;

		if (actionId == R.id.action_filter) {
			titleId = R.string.title_filter_only;
			itemsId = R.array.msg_filter_status_items;
			itemsListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					switch (i) {
					case 0:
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
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					switch (i) {
					case 0:
						// Index 0 passes null rather than a column, unlike the other sort choices.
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

	private void init() {
		// Set before the fragment is created.
		mActionMode = GALLERY_MODES.SELECT;
		invisibleCapture();
		
		initMedia();
		initButton();
		// Needed only by the upload action.
		mConnManager = ConnectionManager.getInstance(this);

		setupHomeMenu();
	}

	private void initButton() {
		
		nextButton = (Button) findViewById(R.id.next_button);
		if (nextButton != null){
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("nextButton click");
					final SelectingMediaGalleryFragment fragment = (SelectingMediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
					// isItemSelected also stores the fragment's list in mTakenMediaList, so it
					// must run before openMediaFormActivity.
					if(isItemSelected()){
						openMediaFormActivity();
						finish();
					}else{
						DialogInterface.OnClickListener nextListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
		    					// Confirming reopens capture for the same type and job and closes
		    					// this screen.
		    					openCapture();
		    					finish();
			    				}
		    			};
						// Any type other than IMAGE_TYPE gets the video wording.
						String message = String.format(getString(R.string.msg_confirm_recapture), getString(mGalleryType == ContentType.IMAGE_TYPE ? R.string.image : R.string.video));  
						showConfirmDialog(-1,
								message,
								R.string.button_ok,
								R.string.button_cancel,
								nextListener);
	    			}
				}
			});
		}
	}

	private void openMediaFormActivity() {
		Intent intent = new Intent(this, MediaFormsActivity.class);
		intent.putParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST, mTakenMediaList);
		intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mGalleryType);
		startActivityForResult(intent, ContentType.MEDIA_FORM_INTENT_REQUEST_CODE);
	}

	private void openCapture(){
		Intent intent = new Intent(this, CaptureActivity.class);
		// Brings an existing CaptureActivity in the task to the front instead of starting a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mGalleryType);
		intent.putExtra(ContentType.EXTRA_JOB_ID, mJobId);
		startActivity(intent);
	}
	 
	private void setupHomeMenu() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Shows an empty title.
		actionBar.setTitle(Html.fromHtml(""));
		getOverflowMenu();
	}

	// Forces the overflow menu to show even on devices with a hardware menu key
	private void getOverflowMenu() {
		// Any reflection failure is caught and printed, leaving the platform's default menu-key
		// behaviour.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always hides the text first; onMediaLoaded reveals it. initMedia calls it with true, so the
	 * upload messages are used; type 0 gets the generic message, and any other unknown type keeps
	 * the layout's text.
	 */
	private void setTextNoMedia(boolean isUpload) {
		// onMediaLoaded uses this field; it is set right after the fragment transaction is
		// committed, and commit runs asynchronously, so it is ready before the fragment loads.
		noMediaTextView = (TextView) findViewById(R.id.no_media_text_view);
		noMediaTextView.setVisibility(View.GONE);
		String textShow = getString(R.string.msg_warning_no_correct_type);
		if (mGalleryType == 0) {
			noMediaTextView.setText(textShow);
		} else if (mGalleryType == ContentType.IMAGE_TYPE) {
			if (isUpload) {
				textShow = getString(R.string.msg_warning_no_image_upload_gallery_found);
			} else {
				textShow = getString(R.string.msg_warning_no_image_not_upload_gallery_found);
			}
			
			noMediaTextView.setText(textShow);
		} else if (mGalleryType == ContentType.VIDEO_TYPE) {
			if (isUpload) {
				textShow = getString(R.string.msg_warning_no_video_upload_gallery_found);
			} else {
				textShow = getString(R.string.msg_warning_no_video_not_upload_gallery_found);
			}

			noMediaTextView.setText(textShow);
		}
	}
	
	private void invisibleCapture() {
		// Invisible Capture button
		ImageView captureButton = (ImageView) findViewById(R.id.capture_button);
		// The capture button is hidden because this screen only selects existing media.
		captureButton.setVisibility(View.GONE);
		
	}
	
	private boolean isItemSelected(){
		boolean isSelected = false;
		final SelectingMediaGalleryFragment fragment = (SelectingMediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);

		// A null list is replaced with an empty one and counts as nothing selected.
		ArrayList<TempMedia> temp = fragment.getTakenMediaList();
		if(temp != null){
			log("temp size : " + temp.size());
			mTakenMediaList = temp;
			if(temp.size()>0){
				isSelected = true;
			}
		}else{
			mTakenMediaList = new ArrayList<TempMedia>();
		}
		return isSelected;
	} 

	private void initMedia() {
		// Get Job ID
		mJobId = ContentType.job_id;
		// Defaults to IMAGE_TYPE when the intent has no type.
		mGalleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
		mCatIdGroup = ContentType.cat_list;
		log("mJobId : " + mJobId + ", mCatIdGroup : " + mCatIdGroup);
		createMainFragment();
		setTextNoMedia(true);
	}
	
	private void createMainFragment() {
		FragmentManager manager = getSupportFragmentManager();
		// On recreation the fragment manager restores the fragment, so the null check stops a
		// second one being added.
		Fragment mediaFragment = manager.findFragmentById(R.id.media_fragment_view);

		if (mediaFragment == null) {
			// May be null if the intent carries no list; it is passed through to the fragment as
			// is.
			ArrayList<MediaInfo> listMediaInfo = getIntent().getParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST);
			mediaFragment = SelectingMediaGalleryFragment.newInstance(mGalleryType, mCatIdGroup, mJobId, listMediaInfo);
			manager.beginTransaction().add(R.id.media_fragment_view, mediaFragment, ContentType.FRAGMENT_TAG).commit();
		}
	}

	@Override
	public void onItemClick(ArrayList<MediaInfo> info, int position) {
		// do nothing
	}

	@Override
	public void onMediaLoaded(boolean isEmpty) {
		if (isEmpty) {
			// show not found
			noMediaTextView.setVisibility(View.VISIBLE);
		} else {
			// show list
			noMediaTextView.setVisibility(View.GONE);
			SelectingMediaGalleryFragment fragment = (SelectingMediaGalleryFragment) getSupportFragmentManager().findFragmentByTag(ContentType.FRAGMENT_TAG);
			// Reapplies the list or grid layout once media has loaded.
			fragment.setUpMediaMode(mIsListMode);
		}
	}

	@Override
	public void onScrolling() {
	}

	@Override
	public void onScrollIdle() {
	}

	private void log(String text) {

		// Index 1 of the stack trace is the caller, whose line number goes into the message.
		final StackTraceElement stack = new Throwable().getStackTrace()[1];
		Utility.sb.setLength(0);
		// Reuses the shared Utility.sb; the message is the class name from its last dot (dot
		// included), the caller's line in brackets, the text, then the buffer length at that
		// point, for example ".SelectingMediaActivity[241]/////////////  nextButton click
		// /////////////" followed by its length.
		Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.')))
				.append("[").append(stack.getLineNumber())
				.append("]").append("/////////////  ").append(text)
				.append("  /////////////").append(Utility.sb.length());
		Log.i("info", Utility.sb.toString());
	}


}
