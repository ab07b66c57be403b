package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.FormFragment;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.models.data.FormData;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.pn.android.core.net.ConnectionManager;

/**
 * Edit step for saved media: one pager page per item handed over in "fIdArray", prefilled from its
 * row. Save writes the page on screen back to its row; upload saves it and sends it, with this
 * activity as the upload's callback.
 *
 * The listeners and runnables are the top-level classes EditMediaFormsActivity$1..$9, so this file
 * declares no anonymous classes (their class files would take the same names).
 */
public class EditMediaFormsActivity extends WallboardActivity implements InternetCallback, View.OnClickListener, ViewPager.OnPageChangeListener {

	private String mJobId;
	private String mMediaTypeText;
	private ConnectionManager mConnManager;

	private EditFormPagerAdapter mSectionsPagerAdapter;
	private ArrayList<MediaInfo> mMediaList;

	private ViewPager mViewPager;
	private Button uploadButton, saveButton, cancelButton;
	private Button backButton, nextButton;
	private ImageView navigateLeft, navigateRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_forms);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Keeps the soft keyboard closed on entry even though the pages hold input fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();
	}

	private void init() {

		initViews();

		mConnManager = ConnectionManager.getInstance(this);
		// The gallery's selected items, read back from their parcels
		mMediaList = getIntent().getParcelableArrayListExtra("fIdArray");
		if (mMediaList.isEmpty()) {
			finish();
			return;
		}

		// The gallery shows one media type at a time, so the first item decides the text
		if (mMediaList.get(0).getMimeType().contains("image")) {
			mMediaTypeText = getString(R.string.image);
		} else {
			mMediaTypeText = getString(R.string.video);
		}
		mJobId = mMediaList.get(0).getJobId();

		mSectionsPagerAdapter = new EditFormPagerAdapter(this, getSupportFragmentManager(), mMediaList, mMediaTypeText);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		saveButton.setOnClickListener(new EditMediaFormsActivity$1(this));
		uploadButton.setOnClickListener(new EditMediaFormsActivity$2(this));
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		navigateLeft.setOnClickListener(this);
		navigateRight.setOnClickListener(this);

		// onPageSelected does not fire for the initial page 0, so the starting button state has to
		// be set here.
		initVisible();
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		uploadButton = (Button) findViewById(R.id.upload_button);
		saveButton = (Button) findViewById(R.id.save_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		backButton = (Button) findViewById(R.id.back_button);
		nextButton = (Button) findViewById(R.id.next_form_button);
		navigateLeft = (ImageView) findViewById(R.id.navigate_left);
		navigateRight = (ImageView) findViewById(R.id.navigate_right);
	}

	private void initVisible() {
		// Save and upload act on the page on screen, so unlike the capture forms they show on
		// every page; only the navigation follows the position.
		uploadButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		setNavigateVisible(0);
	}

	private void setNavigateVisible(int position) {
		int left = position > 0 ? View.VISIBLE : View.GONE;
		int right = position < mSectionsPagerAdapter.getCount() - 1 ? View.VISIBLE : View.GONE;
		navigateLeft.setVisibility(left);
		backButton.setVisibility(left);
		navigateRight.setVisibility(right);
		nextButton.setVisibility(right);
	}

	@Override
	public void onClick(View v) {
		// Cancel and the navigation route here; save and upload have $1 and $2
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.navigate_left:
		case R.id.back_button:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.navigate_right:
		case R.id.next_form_button:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		}
	}

	/**
	 * Save button ($1): the confirmation's OK ($6) saves the page on screen as a draft.
	 */
	private void showConfirmSaveDraftDialog() {
		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_save_draft), mJobId, 1, R.string.button_cancel,
				R.string.button_ok, new EditMediaFormsActivity$5(this), new EditMediaFormsActivity$6(this));
	}

	/**
	 * Upload button ($2, with a connection only): the confirmation's OK ($4) saves the page on
	 * screen and uploads it.
	 */
	private void showConfirmUploadDialog() {
		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_upload_detail), mJobId, 1, R.string.button_cancel,
				R.string.button_ok, new EditMediaFormsActivity$3(this), new EditMediaFormsActivity$4(this));
	}

	private FormFragment getCurrentForm() {
		return mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
	}

	/**
	 * Writes the form of the page on screen into its item's row, keeping the item's path, place,
	 * time, status, job and categories. Returns the row as read back, or null after the
	 * save-failed alert.
	 */
	private MediaInfo updateData(FormFragment form) {
		int position = mViewPager.getCurrentItem();
		MediaInfo media = mMediaList.get(position);
		FormData fData = form.getFormData();

		MediaTable mediaTable = new MediaTable(this);
		MediaInfo mediaInfo = mediaTable.updateMedia(media.getMediaId(), fData.getName(), media.getPath(),
				media.getMimeType(), fData.getDescprition(), media.getLatitude(), media.getLongitude(),
				media.getTakenDateTimeMS(),
				media.isMediaUploaded() ? MediaInfo.MEDIA_STATUS_UPLOADED : MediaInfo.MEDIA_STATUS_NOT_UPLOADED,
				media.getJobId(), media.getCatIdGroup(), fData.getRemark());

		if (mediaInfo == null) {
			showAlertDialog(-1, R.string.msg_err_save_failed, R.string.button_ok);
		} else {
			mMediaList.set(position, mediaInfo);
		}
		return mediaInfo;
	}

	/**
	 * Opens the gallery of this media type on the given status tab and closes the form. CLEAR_TOP
	 * replaces the gallery the edit was started from, so it opens with the new tab and rows.
	 */
	private void goToGallery(String statusUpload) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 9876 = image gallery, 6789 = video gallery
		intent.putExtra("gallery_type", mMediaTypeText.equals(getString(R.string.image)) ? 9876 : 6789);
		intent.putExtra("job_id", mJobId);
		intent.putExtra("gallery_filter_default", statusUpload);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The dialogs and the toast name the job of the item on screen
		mJobId = mMediaList.get(position).getJobId();
		setNavigateVisible(position);
	}

	@Override
	public void onConnectionStarted() {
		// $4 has already told the user to wait.
	}

	@Override
	public void onConnectionProgress(int percentage) {

	}

	@Override
	public void onConnectionFailed(int errorCode, String message) {
		// Error code 12345 carries a server message, which is shown as is. Any other code gets the
		// generic no-response text.
		String errorText = errorCode == 12345 ? message : getString(R.string.msg_alert_no_response);
		runOnUiThread(new EditMediaFormsActivity$7(this, errorText));
	}

	@Override
	public void onConnectionSuccessed(HashMap<String, String> responseParams) {
		// UploadMediaTask has already marked the row uploaded.
		runOnUiThread(new EditMediaFormsActivity$9(this, responseParams));
	}

	@Override
	public void onSystemError() {
		runOnUiThread(new EditMediaFormsActivity$8(this));
	}

	static void access$000(EditMediaFormsActivity activity) {
		activity.showConfirmSaveDraftDialog();
	}

	static ConnectionManager access$100(EditMediaFormsActivity activity) {
		return activity.mConnManager;
	}

	static void access$200(EditMediaFormsActivity activity) {
		activity.showConfirmUploadDialog();
	}

	static FormFragment access$300(EditMediaFormsActivity activity) {
		return activity.getCurrentForm();
	}

	static MediaInfo access$400(EditMediaFormsActivity activity, FormFragment form) {
		return activity.updateData(form);
	}

	static String access$500(EditMediaFormsActivity activity) {
		return activity.mMediaTypeText;
	}

	static String access$600(EditMediaFormsActivity activity) {
		return activity.mJobId;
	}

	static void access$700(EditMediaFormsActivity activity, String statusUpload) {
		activity.goToGallery(statusUpload);
	}

	/**
	 * Pages one FormFragment per saved item, prefilled with its name, description and remarks; the
	 * remark fields of an uploaded item are disabled. Like FormPagerAdapter it keeps each page's
	 * fragment, so getFragment returns the one on screen.
	 */
	static class EditFormPagerAdapter extends FragmentStatePagerAdapter {

		private Context mContext;
		private ArrayList<MediaInfo> mMediaList;
		private String mMediaTypeText;
		private HashMap<Integer, FormFragment> mFragmentMap = new HashMap<Integer, FormFragment>();

		EditFormPagerAdapter(Context context, FragmentManager fm, ArrayList<MediaInfo> mediaList, String mediaType) {
			super(fm);
			mContext = context;
			mMediaList = mediaList;
			mMediaTypeText = mediaType;
		}

		@Override
		public Fragment getItem(int position) {
			FormFragment fragment = mFragmentMap.get(position);
			if (fragment == null) {
				MediaInfo media = mMediaList.get(position);
				fragment = FormFragment.newInstance(media.getPath(), media.getName(), mMediaTypeText,
						media.getDescription(), media.getRemark(), "" + media.getLatitude(), "" + media.getLongitude(),
						media.isMediaUploaded());
				mFragmentMap.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mMediaList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The page number is 1-based, so position 2 shows as page 3.
			return String.format(mContext.getString(R.string.tab_title), mMediaTypeText, position + 1);
		}

		FormFragment getFragment(int position) {
			// Null for a page that getItem has not built yet.
			return mFragmentMap.get(position);
		}
	}
}
