/*
 * Builds a form screen for one media item: a name field, a description field, a column of remark
 * fields pre-filled with labels from mHintRemarkEN, and a thumbnail of the image or video at the
 * path given in the arguments. onCreate reads the path, default name and media type from the
 * argument bundle. onCreateView finds the views and calls init(), which builds or rebuilds the
 * remark fields and loads the thumbnail. The remark fields live in mRemarkList, where index i
 * lines up with enum constant i. getFormData() reads the name, description and remarks back into a
 * FormData, so it needs the view to have been created first.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.models.data.FormData;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.SettingHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.pn.android.core.util.media.BitmapLoader;

/**
 * Each instance keeps its own mRemarkList, and the list outlives a recreated view. init() relies on
 * this to tell a first build from a rebuild.
 */
public class FormFragments extends Fragment implements View.OnClickListener {

	/**
	 * Keys that newInstance writes into the argument bundle and onCreate reads back.
	 */
	public static final String ARG_THUMBNAIL_PATH = "thumbnail_path";
	public static final String ARG_DEFAULT_NAME = "default_name";
	public static final String ARG_MEDIA_TYPE = "media_type";

	private EditText nameEditText;
	/**
	 * Remark fields in screen order; position i takes its label from mHintRemarkEN.values()[i].
	 * The list is null until the first build.
	 */
	private ArrayList<EditText> mRemarkList;
	private EditText descriptionEditText;
	private LinearLayout remarkSection;
	private Button addRemarkButton;
	private ImageView thumbnailImageView;

	private String mImagePath, mDefaultName, mMediaTypeText;
	private int mDefaultFieldCount;

	public FormFragments() {
		// Required empty public constructor
	}

	/**
	 * @return the nameEditText
	 */
	public EditText getNameEditText() {
		return nameEditText;
	}

	/**
	 * @param nameEditText
	 *            the nameEditText to set
	 */
	public void setNameEditText(EditText nameEditText) {
		this.nameEditText = nameEditText;
	}

	/**
	 * @return the mRemarkList
	 */
	public ArrayList<EditText> getmRemarkList() {
		return mRemarkList;
	}

	/**
	 * @param mRemarkList
	 *            the mRemarkList to set
	 */
	public void setmRemarkList(ArrayList<EditText> mRemarkList) {
		this.mRemarkList = mRemarkList;
	}

	/**
	 * @return the descriptionEditText
	 */
	public EditText getDescriptionEditText() {
		return descriptionEditText;
	}

	/**
	 * @param descriptionEditText
	 *            the descriptionEditText to set
	 */
	public void setDescriptionEditText(EditText descriptionEditText) {
		this.descriptionEditText = descriptionEditText;
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @param path
	 * @param defaultName
	 * @param mediaType
	 * @return A new instance of fragment FormFragment.
	 */
	public static FormFragment newInstance(String path, String defaultName,
			String mediaType) {
		// The three strings travel in the argument bundle, which the framework keeps when it
		// recreates the fragment, and onCreate reads them back.
		FormFragment fragment = new FormFragment();
		Bundle args = new Bundle();
		args.putString(ARG_THUMBNAIL_PATH, path);
		args.putString(ARG_DEFAULT_NAME, defaultName);
		args.putString(ARG_MEDIA_TYPE, mediaType);
		fragment.setArguments(args);
		return fragment;
	}

	public ArrayList<EditText> getRemarkList() {
		return this.mRemarkList;
	}

	/**
	 * Replacing the list changes which branch init() takes the next time the view is built: a null
	 * list builds fresh fields, and a filled list is rebuilt from its text.
	 */
	public void setRemarkList(ArrayList<EditText> remarkList) {
		this.mRemarkList = remarkList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the three strings stay null, and getBitmapfromPath() needs both the
		// media type and the path to be set.
		if (getArguments() != null) {
			mImagePath = getArguments().getString(ARG_THUMBNAIL_PATH);
			mDefaultName = getArguments().getString(ARG_DEFAULT_NAME);
			mMediaTypeText = getArguments().getString(ARG_MEDIA_TYPE);
		}
		// The host must be a WallboardActivity, and the stored setting must be a decimal integer
		// or parseInt throws NumberFormatException. init() later sets the count to 11, so this
		// value holds only until the view is built.
		mDefaultFieldCount = Integer
				.parseInt(((WallboardActivity) getActivity())
						.loadSharedPreference(SettingHelper.ADDITIONAL_FIELDS_COUNT));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_media_forms,
				container, false);

		// Views are looked up on every view creation, and init() runs after these lookups so that
		// remarkSection and thumbnailImageView are already set.
		nameEditText = (EditText) rootView.findViewById(R.id.name_edit_text);
		descriptionEditText = (EditText) rootView
				.findViewById(R.id.description_edit_text);
		addRemarkButton = (Button) rootView.findViewById(R.id.add_remark_button);
		remarkSection = (LinearLayout) rootView.findViewById(R.id.remark_section);
		thumbnailImageView = (ImageView) rootView.findViewById(R.id.thumbnail_image_view);

		init();

		return rootView;
	}

	private void init() {
		// Eleven is the number of mHintRemarkEN constants, so the loops below index values()[0] to
		// values()[10] and each field gets a label.
		mDefaultFieldCount = 11;
		log("mRemarkList : " + mRemarkList);

		// A null list means a first build: each field is created empty and then filled with its
		// label.
		if (mRemarkList == null) {
			mRemarkList = new ArrayList<EditText>();

			for (int i = 0; i < mDefaultFieldCount; i++) {
				log("new " + i);
				newRemarkEditText(i);
				// setNameEditText ignores its index, so calling it in the loop only refreshes the
				// name field's hint and colour on each pass.
				setNameEditText(i);
			}
		} else if (mRemarkList.size() != 0) {
			// A filled list comes from an earlier view: each cached field is rebuilt with its text
			// by setRemarkEditText, and a null slot gets a fresh labelled field.
			for (int i = 0; i < mDefaultFieldCount; i++) {

				if (mRemarkList.get(i) != null) {
					setRemarkEditText(i);
				} else {
					addRemarkEditText(i);
					setNameEditText(i);
				}
			}

		} else {
			// An empty list gets the eleven labelled fields appended in enum order.
			for (int i = 0; i < mDefaultFieldCount; i++) {

				addRemarkEditText(i);
				setNameEditText(i);
			}
		}

		// A null bitmap, from a video that gives no frame or from a failed cache write, leaves the
		// thumbnail empty.
		Bitmap thumbnail = getBitmapfromPath();
		thumbnailImageView.setImageBitmap(thumbnail);

		// The listener is attached but the button is hidden, so onClick runs only once the button
		// is made visible.
		addRemarkButton.setOnClickListener(this);
		addRemarkButton.setVisibility(View.GONE);
	}

	private boolean isNameEditEmpty() {
		// True when the name field holds no characters.
		return nameEditText.getText().toString().isEmpty() || nameEditText
				.getText().toString().equals("");
	}

	private boolean isNameHintEmpty() {
		return nameEditText.getHint().toString().equals("") || nameEditText
				.getHint().toString().isEmpty();
	}

	/**
	 * With nothing typed, the default name appears as a grey hint, and getFormData() falls back to
	 * that same name. Typed text is written back unchanged.
	 */
	private void setNameEditText(int index) {
		if (isNameEditEmpty()) {
			// show the default name as hint if nothing was typed
			nameEditText.setHint(mDefaultName);
		} else {
			String tempName = nameEditText.getText().toString();
			nameEditText.setText(tempName);
		}

		nameEditText.setHintTextColor(Color.GRAY);
	}
	
	/**
	 * The new view, holding the cached view's text, is added to the layout and replaces the cached
	 * view in mRemarkList, so getFormData() reads the field on screen.
	 */
	private void setRemarkEditText(int index) {
		EditText editText = new EditText(getActivity());
		// set cache text
		String tempText = mRemarkList.get(index).getText().toString();

		if (!tempText.equals("") && !tempText.isEmpty()) {
			editText.setText(tempText);
		} else {
			// An empty cached field gets its label as a hint, and setDefaultNlastPosition below
			// then also writes the label as its text.
			editText.setHint(mHintRemarkEN.values()[index].getHint());
		}

		// This gives the label only to a field left empty above.
		setDefaultNlastPosition(editText, index);

		editText.setTextColor(Color.BLACK);
		remarkSection.addView(editText, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mRemarkList.set(index, editText);
	}

	// for add view only
	private void addRemarkEditText() {
		// Caps the list at ten fields: at size 9 the new field's hint gets the number 10 and the
		// list reaches 10. With the eleven fields that init() builds, the size is already above 9,
		// so nothing is added.
		if (mRemarkList.size() <= 9) {
			// check current remark field size
			int currentRemarkFieldCount = mRemarkList.size();
			EditText editText = new EditText(getActivity());
			editText.setHint(String.format(getString(R.string.hint_remark),
					currentRemarkFieldCount + 1));

			editText.setTextColor(Color.BLACK);
			remarkSection.addView(editText, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mRemarkList.add(editText);
		}

	}

	// for create default field
	private void newRemarkEditText(int index) {
		EditText editText = new EditText(getActivity());
		// A new field is empty, so setDefaultNlastPosition writes the label as its text and puts
		// the cursor at the end.
		editText.setHint(mHintRemarkEN.values()[index].getHint());

		setDefaultNlastPosition(editText, index);

		editText.setTextColor(Color.BLACK);
		remarkSection.addView(editText, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mRemarkList.add(editText);
	}

	private void addRemarkEditText(int index) {
		EditText editText = new EditText(getActivity());

		// Here the label is written as text before the hint is set, so the hint shows only if that
		// text is later erased.
		setDefaultNlastPosition(editText, index);

		editText.setHint(mHintRemarkEN.values()[index].getHint());
		editText.setTextColor(Color.BLACK);
		remarkSection.addView(editText, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mRemarkList.add(editText);
	}

	// fills an empty field with its label and puts the cursor after the field's text
	private void setDefaultNlastPosition(EditText editText, int index) {
		int hintEditTextLength = mHintRemarkEN.values()[index].getHint()
				.toString().length();
		int selectionPosition;

		String currentText = editText.getText().toString();

		log("setDefaultNlastPosition(" + index + ") : " + currentText);

		if (editText.getText().length() > 0) {
			selectionPosition = editText.getText().length();
		} else {
			selectionPosition = 0;
		}

		if (currentText.length() > 0) {
			currentText = currentText.substring(0, currentText.length());
			Log.i("dev", "||||" + currentText + "|||");
		}

		// A field that already holds text keeps it.
		if (currentText.length() == 0) editText.setText(mHintRemarkEN.values()[index].getHint());

		int pos = editText.getText().length();
		// The cursor goes after the label or the kept text, so typing appends after it. A
		// 10-character label puts the cursor at 10.
		editText.setSelection(pos);
	}

	private Bitmap getBitmapfromPath() {

		Bitmap bitmap;
		BitmapLoader loader = new BitmapLoader();
		// The media type is compared with the image string resource; any other value takes the
		// video-frame branch, and a null type throws.
		if (mMediaTypeText.equals(getString(R.string.image))) {

			// LARGE_THUMBNAIL_SIZE gives the width and height in dp, which are converted to pixels
			// for this screen; an entry of 100 on a density of 2.0 would give 200 pixels.
			int thumbWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					MediaInfo.LARGE_THUMBNAIL_SIZE[0], getActivity()
							.getResources().getDisplayMetrics());
			int thumbHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					MediaInfo.LARGE_THUMBNAIL_SIZE[1], getActivity()
							.getResources().getDisplayMetrics());

			loader.setBimapSize(thumbWidth, thumbHeight);
			bitmap = loader.loadFromPath(mImagePath);
			int degree = MediaInfo.checkOrientation(mImagePath);
			// A positive orientation angle rotates the bitmap with filtering. The unrotated
			// original is recycled because only the rotated copy is returned.
			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
				Bitmap original = bitmap;
				bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
						original.getHeight(), matrix, true);
				original.recycle();
			}
		} else {
			String stringFileName;
			// The cache name is the last path segment plus .jpg, so /a/b/clip.mp4 maps to
			// VIDEO_THUMB_DIR followed by clip.mp4.jpg.
			stringFileName = mImagePath.substring(mImagePath.lastIndexOf("/") + 1);
			FileOutputStream fos;

			File file = new File(MediaInfo.VIDEO_THUMB_DIR + stringFileName
					+ ".jpg");
			// The frame is extracted and written as a JPEG at quality 90 only when no cached file
			// exists; later calls decode the cached file directly.
			if (!file.exists()) {
				Bitmap bm = ThumbnailUtils.createVideoThumbnail(mImagePath,
						MediaStore.Video.Thumbnails.MINI_KIND);
				// A video that cannot be decoded gives no frame, and no image is shown.
				if (bm == null) return null;
				try {
					fos = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					// On a write error the method returns null instead of loading the file.
					return null;
				}

			}

			// In this branch the bitmap shown is decoded from the cache file rather than taken
			// from the extracted frame.
			bitmap = loader.loadFromPath(file.getAbsolutePath());
		}
		return bitmap;
	}

	private final int MAX_ADDITION_FIELD = 10;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_remark_button:
			addRemarkEditText();
			// Focus moves to the last field, which is the new one when a field was added.
			mRemarkList.get(mRemarkList.size() - 1).requestFocus();
			break;
		default:
			break;
		}

	}

	/**
	 * Constant order sets the label for each remark position: values()[i] labels field i.
	 * Reordering the constants therefore relabels the fields and changes what getFormData()
	 * returns.
	 */
	public enum mHintRemarkEN {
		productType("\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b9\u20ac\u00e0\u00b8\u00a0\u00e0\u00b8\u2014\u00e0\u00b8\u00aa\u00e0\u00b8\u00b4\u00e0\u00b8\u2122\u00e0\u00b8\u201e\u00e0\u00b9\u2030\u00e0\u00b8\u00b2 : "), productVersion(
				"\u00e0\u00b8\u00a3\u00e0\u00b8\u00b8\u00e0\u00b9\u02c6\u00e0\u00b8\u2122 : "), name(
				"\u00e0\u00b8\u0160\u00e0\u00b8\u00b7\u00e0\u00b9\u02c6\u00e0\u00b8\u00ad \u00e0\u00b8\u00aa\u00e0\u00b8\ufffd\u00e0\u00b8\u00b8\u00e0\u00b8\u00a5 : "), address(
				"\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b8\u00ad\u00e0\u00b8\u00a2\u00e0\u00b8\u00b9\u00e0\u00b9\u02c6 : "), province(
				"\u00e0\u00b8\u02c6\u00e0\u00b8\u00b1\u00e0\u00b8\u2021\u00e0\u00b8\u00ab\u00e0\u00b8\u00a7\u00e0\u00b8\u00b1\u00e0\u00b8\u201d : "), telephone(
				"\u00e0\u00b9\u201a\u00e0\u00b8\u2014\u00e0\u00b8\u00a3.\u00e0\u00b8\u0161\u00e0\u00b9\u2030\u00e0\u00b8\u00b2\u00e0\u00b8\u2122 : "), mobile(
				"\u00e0\u00b9\u201a\u00e0\u00b8\u2014\u00e0\u00b8\u00a3.\u00e0\u00b8\u00a1\u00e0\u00b8\u00b7\u00e0\u00b8\u00ad\u00e0\u00b8\u2013\u00e0\u00b8\u00b7\u00e0\u00b8\u00ad : "), officerID(
				"\u00e0\u00b8\u00a3\u00e0\u00b8\u00ab\u00e0\u00b8\u00b1\u00e0\u00b8\u00aa\u00e0\u00b8\u017e\u00e0\u00b8\u2122\u00e0\u00b8\u00b1\u00e0\u00b8\ufffd\u00e0\u00b8\u2021\u00e0\u00b8\u00b2\u00e0\u00b8\u2122 : "), branchID(
				"\u00e0\u00b8\u00a3\u00e0\u00b8\u00ab\u00e0\u00b8\u00b1\u00e0\u00b8\u00aa\u00e0\u00b8\u00aa\u00e0\u00b8\u00b2\u00e0\u00b8\u201a\u00e0\u00b8\u00b2 : "), district(
				"\u00e0\u00b9\u20ac\u00e0\u00b8\u201a\u00e0\u00b8\u2022 : "), accountID(
				"\u00e0\u00b8\u00a3\u00e0\u00b8\u00ab\u00e0\u00b8\u00b1\u00e0\u00b8\u00aa\u00e0\u00b8\u0161\u00e0\u00b8\u00b1\u00e0\u00b8\ufffd\u00e0\u00b8\u0160\u00e0\u00b8\u00b5 : ");
		private String hint;

		private mHintRemarkEN(String hint) {
			this.hint = hint;
		}

		public String getHint() {
			return hint;
		}
	}

	public FormData getFormData() {
		StringBuilder remarkBuilder = new StringBuilder();
		// A blank name falls back to the default name, the same one shown as the hint.
		String name = nameEditText.getText().toString().trim();
		if (name.length() == 0) name = mDefaultName;

		String description = descriptionEditText.getText().toString().trim();

		// Each field's trimmed text becomes one line, empty fields included: fields holding a,
		// nothing and b give the three lines a, empty and b. A field still holding only its label
		// contributes the label without its trailing space.
		for (EditText et : mRemarkList) {
			remarkBuilder.append(et.getText().toString().trim());
			// indexOf finds each field by identity, so a newline follows every field except the
			// last.
			if (mRemarkList.indexOf(et) != (mRemarkList.size() - 1)) {
				remarkBuilder.append("\n");
			}
		}
		
		log("remark String: " + remarkBuilder.toString());
		return new FormData(name, description, remarkBuilder.toString());
	}

	// log methods 
	private void log(String text) {
		StackTraceElement[] ste = new Throwable().getStackTrace();
		// Frame 0 is log itself, so frame 1 is its caller, and the logged number is the caller's
		// source line.
		int line = ste[1].getLineNumber();
		// Utility.sb is a shared builder, so it is cleared before use. The final append adds the
		// builder's length at that moment.
		Utility.sb.setLength(0);
		// Taking the substring from the last dot keeps the simple class name with its leading dot,
		// such as .FormFragments.
		Utility.sb
				.append(this
						.getClass()
						.getName()
						.substring(
								this.getClass().getName().lastIndexOf('.')))
				.append("[")
				.append(line)
				.append("]")
				.append("/////////////  ")
				.append(text)
				.append("  /////////////")
				.append(Utility.sb.length());
		Log.i("info", Utility.sb.toString());
	}
	
	List<String> hintStringList = new ArrayList<String>();
  	
}
