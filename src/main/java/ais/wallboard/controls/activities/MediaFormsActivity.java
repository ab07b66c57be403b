/*
 * Shows one form page per captured media item and lets the user page through them. On save or
 * upload it moves each temp capture into the media directory and records it in MediaTable. The
 * temp list arrives in the launching intent, while the job id and category list come from shared
 * ContentType fields. The pager adapter holds one form fragment per item. Button visibility
 * follows the current page, so save and upload appear only on the last page or when there is a
 * single item. Upload also hands the inserted records to the batch upload service before returning
 * to the gallery.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.services.SimpleBatchCallback;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.models.adapter.FormPagerAdapter;
import ais.wallboard.models.data.FormData;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import lib.pn.android.core.net.ConnectionManager;
import lib.pn.android.core.util.media.MediaUtils;

public class MediaFormsActivity extends WallboardActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private String mCatIdGroup;
	private String mJobId;
	private String mMediaTypeText;
	private ConnectionManager mConnManager;

	private FormPagerAdapter mSectionsPagerAdapter;
	/**
	 * Items captured but not yet stored. Each index matches a pager page, and insertAllData reads
	 * the form from the fragment at the same index.
	 */
	private ArrayList<TempMedia> mTempList;

	private ViewPager mViewPager;
	private Button uploadButton, saveButton, cancelButton;
	private Button backButton, nextButton;
	private ImageView navigateLeft, navigateRight;
	/**
	 * Page index used by the arrows and the back/next buttons; onPageSelected overwrites it with
	 * the pager's actual position after each change.
	 */
	int currentIndexPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_forms);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Hides the soft keyboard whenever the window gets focus, so it appears only once a field
		// is touched.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();
	}

	private void init() {

		initViews();

		// Job id and category list are read from shared ContentType fields rather than the intent,
		// so they must be set before this screen starts.
		mJobId = ContentType.job_id;
		mCatIdGroup = ContentType.cat_list;
		mConnManager = ConnectionManager.getInstance(this);
		// May be null if the extra is absent; initVisible then hides save and upload, which are
		// the only paths into insertAllData.
		mTempList = getIntent().getParcelableArrayListExtra(ContentType.EXTRA_TEMP_MEDIA_LIST);

		log("mJobId : " + mJobId + ", mCatIdGroup : " + mCatIdGroup);

		// 9876 marks the image gallery, anything else is video
		int galleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
		// A missing extra defaults to the image type; every other value, not only the video type,
		// is treated as video here.
		if (galleryType == ContentType.IMAGE_TYPE) {
			mMediaTypeText = getString(R.string.image);
		} else {
			mMediaTypeText = getString(R.string.video);
		}

		log("mSectionsPagerAdapter : " + mSectionsPagerAdapter);
		// Page count and each page's form come from mTempList, so the adapter must be built after
		// the list is read.
		mSectionsPagerAdapter = new FormPagerAdapter(this, getSupportFragmentManager(), mTempList, mJobId, mMediaTypeText);
		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		uploadButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Runs after the setOnClickListener(this) calls above and replaces the save and upload
		// listeners; moving it earlier would send those buttons to onClick(View), which just
		// finishes.
		navigateSetListener();

		initVisible();
	}

	private void navigateSetListener() {
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmSaveDraftDialog();

			}
		});
		uploadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upload needs a mobile data connection; without one an alert is shown and nothing
				// is stored.
				if (mConnManager.haveMobileConnection()) {
					showConfirmUploadDialog();

				} else {
					showAlertDialog(-1, R.string.msg_alert_no_mobile_connection, R.string.button_ok);
				}

			}
		});

		// leftnavigate
		navigateLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The pager moves to the new index, and onPageSelected then syncs currentIndexPage
				// and the button states.
				currentIndexPage--;
				mViewPager.setCurrentItem(currentIndexPage);

			}
		});

		// rightnavigate
		navigateRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentIndexPage++;
				mViewPager.setCurrentItem(currentIndexPage);

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				log("backButton was pressed");

				currentIndexPage--;
				mViewPager.setCurrentItem(currentIndexPage);

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentIndexPage++;
				mViewPager.setCurrentItem(currentIndexPage);

			}
		});

	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		uploadButton = (Button) findViewById(R.id.upload_button);
		saveButton = (Button) findViewById(R.id.save_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		backButton = (Button)findViewById(R.id.back_button);
		nextButton = (Button)findViewById(R.id.next_form_button);
		navigateLeft = (ImageView) findViewById(R.id.navigate_left);
		navigateRight = (ImageView) findViewById(R.id.navigate_right);
	};

	/**
	 * Sets button state for the starting page before any page change has been handled. With one
	 * item the actions show at once; with more, only next, the right arrow and cancel show until
	 * the last page is reached.
	 */
	private void initVisible() {
		if (mTempList != null) {
		
			//navigationPage
			log("mTempList : " + mTempList.size());
			if (mTempList.size() == 1) {
				navigateLeft.setVisibility(View.GONE);
				navigateRight.setVisibility(View.GONE);
				uploadButton.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			} else {
				navigateLeft.setVisibility(View.GONE);
				navigateRight.setVisibility(View.VISIBLE);
				uploadButton.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
			}

		} else {
			// With no list, only save and upload are hidden; the arrows and back/next keep their
			// layout visibility.
			log("trap1");
			uploadButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar offers only the up arrow
		// enabled in onCreate.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		// Only the cancel button still routes here; upload and save get their own listeners
		if (mTempList != null) {
			// Empties the temp list before closing; the temp files themselves are not touched
			// here.
			mTempList.clear();
		}
		finish();

	}

	private void showConfirmUploadDialog() {

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Null means a file move or database insert failed and an alert was shown, so the
				// screen stays open and nothing is uploaded.
				ArrayList<MediaInfo> data = insertAllData();
				if (data != null) {
					// UPLOAD_QUALITY is stored as a string and parsed to int here; a non-numeric
					// value would throw NumberFormatException inside this click handler.
					WallboardServiceManager.startBatchUploadService(MediaFormsActivity.this, data,
							Integer.parseInt(loadSharedPreference(SettingHelper.UPLOAD_QUALITY)),
							loadSharedPreference(SettingHelper.SESSION_ID), new SimpleBatchCallback(
									MediaFormsActivity.this, mMediaTypeText, mJobId));

					Toast.makeText(MediaFormsActivity.this, R.string.msg_waiting_upload, Toast.LENGTH_LONG).show();
					// Opens the gallery filtered to uploaded items while the upload is still
					// running in the service.
					goToGallery(MediaInfo.MEDIA_STATUS_UPLOADED);
					finish();
				}
			}
		};

		// The dialog reports the job id and the item count; for example, three pages give a count
		// of 3.
		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_upload_detail), mJobId, mTempList.size(), R.string.button_cancel,
				R.string.button_ok, negativeListener, positiveListener);
	}

	private void showConfirmSaveDraftDialog() {

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				ArrayList<MediaInfo> data = insertAllData();
				if (data != null) {
					log("click save_button mJobId : " + mJobId);
					Toast.makeText(MediaFormsActivity.this,
							String.format(getString(R.string.msg_notify_save_successfully), mMediaTypeText, mJobId),
							Toast.LENGTH_LONG).show();
					goToGallery(MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
					finish();
				}
			}
		};

		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_save_draft), mJobId, mTempList.size(), R.string.button_cancel,
				R.string.button_ok, negativeListener, positiveListener);
	}

	/**
	 * Re-reads the gallery type from the launching intent. A type that is neither image nor video
	 * starts no gallery, but the callers still finish this screen.
	 */
	private void goToGallery(String statusUpload) {

		// 9876 = image gallery, 6789 = video gallery
		int galleryType = getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
		if (galleryType == ContentType.IMAGE_TYPE) {
			Intent intent = new Intent(this, GalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
			intent.putExtra(ContentType.EXTRA_JOB_ID, mJobId);
			intent.putExtra(ContentType.GALLERY_FILTER_DEFAULT, statusUpload);
			startActivity(intent);
		} else if (galleryType == ContentType.VIDEO_TYPE) {
			 Intent intent = new Intent(this, GalleryActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.VIDEO_TYPE);
		        intent.putExtra(ContentType.EXTRA_JOB_ID, mJobId);
		        intent.putExtra(ContentType.GALLERY_FILTER_DEFAULT, statusUpload);
		        startActivity(intent);
		}
	}

	/**
	 * Stores every item in page order and returns their records, or returns null after the first
	 * failure. Items before the failing one keep their moved files and database rows.
	 */
	private ArrayList<MediaInfo> insertAllData() {

		ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();

		for (int i = 0; i < mTempList.size(); i++) {
			FormData fData;

			// Pages the adapter never created have no fragment, so default form data is used; for
			// example, job "J7" at index 1 gets the name "J7_2" with an empty description and
			// remark.
			if (mSectionsPagerAdapter.getFragment(i) != null) {
				fData = mSectionsPagerAdapter.getFragment(i).getFormData();
				log("fData.getRemark : " + fData.getRemark());
			} else {
				fData = new FormData(mJobId + "_" + (i + 1), "", "");
			}

			TempMedia tData = mTempList.get(i);

			File temp = new File(tData.getPath());
			File mediaFile;
			// The target directory and extension follow mMediaTypeText, and the file name is a
			// timestamp built from the capture time.
			if (mMediaTypeText.equals(getString(R.string.image))) {
				mediaFile = new File(MediaInfo.IMAGE_DIR + MediaInfo.getTimeStamp(tData.getTakenDateTimeMS()) + MediaInfo.IMAGE_EXT);
			} else {
				mediaFile = new File(MediaInfo.VIDEO_DIR + MediaInfo.getTimeStamp(tData.getTakenDateTimeMS()) + MediaInfo.VIDEO_EXT);
			}

			log("Temp path:" + temp.getAbsolutePath());
			log("Media path:" + mediaFile.getAbsolutePath());

			// renameTo moves the file rather than copying it, and it returns false instead of
			// throwing when the move cannot be done.
			if (!temp.renameTo(mediaFile)) {
				showAlertDialog(-1, R.string.msg_err_save_failed, R.string.button_ok);

				list = null;
				break;
			} else {
				// Each row starts as not uploaded; the upload path later passes these records to
				// the service.
				MediaTable mediaTable = new MediaTable(this);
				MediaInfo mediaInfo = mediaTable.insertNewMedia(fData.getName(), mediaFile.getAbsolutePath(),
						MediaUtils.getMimeType(mediaFile.getAbsolutePath()), fData.getDescprition(),
						tData.getLatitude(), tData.getLongitude(), tData.getTakenDateTimeMS(), MediaInfo.MEDIA_STATUS_NOT_UPLOADED, mJobId,
						mCatIdGroup,
						fData.getRemark());

				list.add(mediaInfo);

				// The record was added before this check, but the whole list is then dropped, so
				// the null never reaches callers.
				if (mediaInfo == null) {
					showAlertDialog(-1, R.string.msg_err_save_failed, R.string.button_ok);
					// The file goes back to its temp path, so the capture is kept.
					mediaFile.renameTo(temp);
					list = null;
					break;
				}
			}
		}

		return list;
	}

	private void log(String message) {
		// Index 1 of the new stack trace is the caller of log, so the printed line number points
		// at the call site.
		StackTraceElement stackTrace = new Throwable().getStackTrace()[1];
		Utility.sb.setLength(0);
		// The substring starts at the last dot and keeps it, giving ".MediaFormsActivity".
		Utility.sb.append(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.')));
		Utility.sb.append("[").append(stackTrace.getLineNumber()).append("]");
		// The trailing number is the buffer length before it is appended, not the message length.
		Utility.sb.append("/////////////  ").append(message).append("  /////////////").append(Utility.sb.length());
		Log.i("info", Utility.sb.toString());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		//set currentIndexPage
		currentIndexPage = position;
		
		// With a single page, both actions show and all navigation hides. Otherwise, with 3 pages
		// for example, position 2 shows save, upload, back and the left arrow; position 0 shows
		// next and the right arrow; position 1 shows both arrows, back and next.
		if (haveOncePage(position) == true) {
			uploadButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			navigateLeft.setVisibility(View.GONE);
			navigateRight.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		} else if (isLastPage(position) == true) {
			uploadButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			navigateLeft.setVisibility(View.VISIBLE);
			navigateRight.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			uploadButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			
			if(isFirstPage(position) == true) {
				navigateLeft.setVisibility(View.GONE);
				navigateRight.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				
			} else {
				navigateLeft.setVisibility(View.VISIBLE);
				navigateRight.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isFirstPage(int position) {
		boolean isFirst = false;
		if (position == 0) {
			isFirst = true;
		}
		return isFirst;
	}

	/**
	 * Ignores position; returns true whenever the adapter has exactly one page.
	 */
	private boolean haveOncePage(int position) {
		boolean result = false;
		if (mSectionsPagerAdapter.getCount() == 1) {
			result = true;
		}
		return result;
	}

	private boolean isLastPage(int position) {
		boolean isLast = false;
		if (position == mSectionsPagerAdapter.getCount() - 1) {
			isLast = true;
		}
		return isLast;
	}
}
