package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.FormFragment;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.models.data.FormData;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.setting.ContentType;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import lib.pn.android.core.net.ConnectionManager;

/**
 * Edit step for saved media: one FormFragment page per item handed over in "fIdArray", prefilled
 * from its row. Save writes the page on screen back to its row; upload saves it and sends it,
 * with this activity as the upload's callback.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_forms);

		mConnManager = ConnectionManager.getInstance(this);
		mMediaList = getIntent().getParcelableArrayListExtra("fIdArray");
		// The gallery's edit item also fires with nothing selected
		if (mMediaList.isEmpty()) {
			finish();
			return;
		}
		// The gallery shows one media type at a time, so the first item decides the text
		mMediaTypeText = getString(mMediaList.get(0).getMimeType().contains("image") ? R.string.image : R.string.video);
		mJobId = mMediaList.get(0).getJobId();

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mSectionsPagerAdapter = new EditFormPagerAdapter(getSupportFragmentManager(), mMediaList, mMediaTypeText);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		findViewById(R.id.save_button).setOnClickListener(new EditMediaFormsActivity$1(this));
		findViewById(R.id.upload_button).setOnClickListener(new EditMediaFormsActivity$2(this));
		for (int id : new int[] {R.id.cancel_button, R.id.back_button, R.id.next_form_button, R.id.navigate_left, R.id.navigate_right}) {
			findViewById(id).setOnClickListener(this);
		}
		// onPageSelected does not fire for the first page
		onPageSelected(0);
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
		default:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		}
	}

	/** Save button ($1): the confirmation's OK ($6) saves the page on screen. */
	private void showConfirmSaveDraftDialog() {
		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_save_draft), mJobId, 1, R.string.button_cancel,
				R.string.button_ok, new EditMediaFormsActivity$5(this), new EditMediaFormsActivity$6(this));
	}

	/** Upload button ($2, with a connection only): the confirmation's OK ($4) saves the page on screen and uploads it. */
	private void showConfirmUploadDialog() {
		showConfirmDetailDialog(-1, getString(R.string.msg_confirm_upload_detail), mJobId, 1, R.string.button_cancel,
				R.string.button_ok, new EditMediaFormsActivity$3(this), new EditMediaFormsActivity$4(this));
	}

	private FormFragment getCurrentForm() {
		// The adapter hands back the page fragment it already holds for a shown position
		return (FormFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
	}

	/**
	 * Writes the form into the row of the item on screen, keeping its path, place, time, status,
	 * job and categories. Returns the row as read back, or null after the save-failed alert.
	 */
	private MediaInfo updateData(FormFragment form) {
		int position = mViewPager.getCurrentItem();
		MediaInfo media = mMediaList.get(position);
		FormData fData = form.getFormData();

		MediaInfo mediaInfo = new MediaTable(this).updateMedia(media.getMediaId(), fData.getName(), media.getPath(),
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
	 * Opens the gallery of this media type on the given tab and closes the form. CLEAR_TOP replaces
	 * the gallery the edit was started from, so it opens with the new tab and rows.
	 */
	private void goToGallery(String statusUpload) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 9876 = image gallery, 6789 = video gallery
		intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, mMediaTypeText.equals(getString(R.string.image)) ? ContentType.IMAGE_TYPE : ContentType.VIDEO_TYPE);
		intent.putExtra(ContentType.GALLERY_FILTER_DEFAULT, statusUpload);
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
		int left = position > 0 ? View.VISIBLE : View.GONE;
		int right = position < mMediaList.size() - 1 ? View.VISIBLE : View.GONE;
		findViewById(R.id.navigate_left).setVisibility(left);
		findViewById(R.id.back_button).setVisibility(left);
		findViewById(R.id.navigate_right).setVisibility(right);
		findViewById(R.id.next_form_button).setVisibility(right);
	}

	@Override
	public void onConnectionStarted() {
		// $4 has already told the user to wait
	}

	@Override
	public void onConnectionProgress(int percentage) {
	}

	@Override
	public void onConnectionFailed(int errorCode, String message) {
		// Code 12345 carries the server's message; any other code gets the no-response text
		runOnUiThread(new EditMediaFormsActivity$7(this, errorCode == ServiceHelper.FAILED_RESPONSE_CODE ? message : getString(R.string.msg_alert_no_response)));
	}

	@Override
	public void onConnectionSuccessed(HashMap<String, String> responseParams) {
		// UploadMediaTask has already marked the row uploaded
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
	 * One FormFragment per saved item, prefilled with its name, description and remarks; an
	 * uploaded item's remark fields are disabled. (FormPagerAdapter builds blank forms for
	 * captured TempMedia.)
	 */
	static class EditFormPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<MediaInfo> mMediaList;
		private String mMediaTypeText;

		EditFormPagerAdapter(FragmentManager fm, ArrayList<MediaInfo> mediaList, String mediaType) {
			super(fm);
			mMediaList = mediaList;
			mMediaTypeText = mediaType;
		}

		@Override
		public Fragment getItem(int position) {
			MediaInfo media = mMediaList.get(position);
			return FormFragment.newInstance(media.getPath(), media.getName(), mMediaTypeText, media.getDescription(),
					media.getRemark(), "" + media.getLatitude(), "" + media.getLongitude(), media.isMediaUploaded());
		}

		@Override
		public int getCount() {
			return mMediaList.size();
		}
	}
}
