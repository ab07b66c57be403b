/*
 * Builds a form screen for one captured media item: onCreate reads the factory arguments plus an
 * additional-field count from the host activity's preferences, and onCreateView looks up the views
 * and calls init. init adds name, latitude and longitude labels, a divider, a numbered list of
 * single-line remark fields and a thumbnail. An image thumbnail is decoded at a scaled size and
 * rotated; for any other media type a video frame is cached as a JPEG. mRemarkList is both the
 * on-screen field list and what getFormData reads, joining the trimmed texts with newlines that
 * onCreate can split back into fields. After init the name field, description field and add button
 * are hidden, but getFormData still reads name and description.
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
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lib.pn.android.core.util.media.BitmapLoader;

/**
 * Shows a media thumbnail together with its name, location and remark fields.
 * Use the {@link FormFragment#newInstance} factory methods to
 * create an instance of this fragment.
 */
public class FormFragment extends Fragment implements View.OnClickListener{
    // the fragment initialization parameters
    public static final String ARG_THUMBNAIL_PATH = "thumbnail_path";
    public static final String ARG_DEFAULT_NAME = "default_name";
    public static final String ARG_MEDIA_DES = "media_des";
    public static final String ARG_MEDIA_REMARK = "media_remak";
    public static final String ARG_MEDIA_TYPE = "media_type";
    public static final String ARG_LAT = "media_lat";
    public static final String ARG_LONG = "media_long";
    public static final String ARG_UPLOAD = "is_upload";
    private final int MAX_ADDITION_FIELD = 10;
    private String mImagePath;
    private String mDefaultName;
    private String mMediaDesText;
    private String mMediaRemarkText;
    private String mMediaTypeText;
    private String mLat;
    /**
     * Remark values split from the remark argument, one per line; null when that argument is
     * absent.
     */
    private String [] remark;
    /**
     * Holds the longitude string from the arguments; it is only concatenated into a label.
     */
    private Object mLong;
    /**
     * Number of remark fields built on first creation, read from the host's shared preferences in
     * onCreate.
     */
    private int mDefaultFieldCount;
    /**
     * When true, each remark field is created disabled.
     */
    private boolean mIsUpload;


    private EditText nameEditText;
    private EditText descriptionEditText;
    /**
     * Remark fields in display order; position i gets hint number i+1, and getFormData joins them
     * in this order. Null until a field is first added or setRemarkList is called.
     */
    private ArrayList<EditText> mRemarkList;

    private Button addRemarkButton;
    private ImageView thumbnailImageView;
    private LinearLayout remarkSection;

    /**
     * Returns the live list, so callers see the same fields the form reads from.
     */
    public ArrayList<EditText> getRemarkList() {
        return mRemarkList;
    }

    /**
     * A list set before the view is created makes init rebuild fields from it, in place of the
     * remark argument.
     */
    public void setRemarkList(ArrayList<EditText> remarkList) {
        this.mRemarkList = remarkList;
    }




    /**
     * Leaves the description and remark keys unset, so onCreate falls back to an empty description
     * and a null remark array, and init builds blank fields.
     */
    public static FormFragment newInstance(String path, String defaultName, String mediaType, String lat, String longs) {
        FormFragment fragment = new FormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THUMBNAIL_PATH, path);
        args.putString(ARG_DEFAULT_NAME, defaultName);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        args.putString(ARG_LAT,lat);
        args.putString(ARG_LONG,longs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a description and a newline-separated remark string whose lines prefill the remark
     * fields in order.
     */
    public static FormFragment newInstance(String path, String defaultName, String mediaType,String des, String remark, String lat, String longs) {
        FormFragment fragment = new FormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THUMBNAIL_PATH, path);
        args.putString(ARG_DEFAULT_NAME, defaultName);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        args.putString(ARG_MEDIA_DES, des);
        args.putString(ARG_MEDIA_REMARK, remark);
        args.putString(ARG_LAT,lat);
        args.putString(ARG_LONG,longs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the upload flag; putBoolean takes a primitive, so a null isUpload throws
     * NullPointerException on unboxing.
     */
    public static FormFragment newInstance(String path, String defaultName, String mediaType,String des, String remark, String lat, String longs,Boolean isUpload) {
        FormFragment fragment = new FormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THUMBNAIL_PATH, path);
        args.putString(ARG_DEFAULT_NAME, defaultName);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        args.putString(ARG_MEDIA_DES, des);
        args.putString(ARG_MEDIA_REMARK, remark);
        args.putString(ARG_LAT,lat);
        args.putString(ARG_LONG,longs);
        args.putBoolean(ARG_UPLOAD,isUpload);
        fragment.setArguments(args);
        return fragment;
    }

    public FormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImagePath = getArguments().getString(ARG_THUMBNAIL_PATH);
            mDefaultName = getArguments().getString(ARG_DEFAULT_NAME);
            mMediaTypeText = getArguments().getString(ARG_MEDIA_TYPE);
            mLat = getArguments().getString(ARG_LAT);
            mLong = getArguments().getString(ARG_LONG);
            mIsUpload =  getArguments().getBoolean(ARG_UPLOAD, false);

            mMediaDesText = getArguments().getString(ARG_MEDIA_DES,"");

            try {
                mMediaRemarkText = getArguments().getString(ARG_MEDIA_REMARK);
                // A missing remark argument makes split throw NullPointerException, which the
                // catch turns into a null array. split also drops trailing empty lines, so
                // "a\nb\n\n" gives two entries.
                remark= mMediaRemarkText.split("\n");
            } catch (Exception e) {
                remark = null;
            }
        }
        // Requires the host to be a WallboardActivity whose stored field count parses as an
        // integer; otherwise this throws and the fragment fails to create.
        mDefaultFieldCount = Integer.parseInt(((WallboardActivity)getActivity()).loadSharedPreference(SettingHelper.ADDITIONAL_FIELDS_COUNT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_forms, container, false);
        nameEditText = (EditText) rootView.findViewById(R.id.name_edit_text);
        descriptionEditText = (EditText) rootView.findViewById(R.id.description_edit_text);
        addRemarkButton = (Button) rootView.findViewById(R.id.add_remark_button);
        remarkSection = (LinearLayout) rootView.findViewById(R.id.remark_section);
        thumbnailImageView = (ImageView) rootView.findViewById(R.id.thumbnail_image_view);
        // init must run after all the lookups above, since it writes into each of those views.
        init();
        return rootView;
    }

    private void init(){
        setNameEditText();

        LinearLayout.LayoutParams  llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 20, 0, 0);

        TextView tv= new TextView(getActivity());
        tv.setText( "ชื่อรูปภาพ: "+mDefaultName, TextView.BufferType.SPANNABLE);
        tv.setTextSize(20);
        tv.setTextColor(Color.GRAY);
        Spannable span = (Spannable) tv.getText();
        // The whole text is gray, and a black span covers the prefix up to its colon. In
        // "Latitude: 13.7" the span covers indices 0 to 8, leaving the value gray.
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "ชื่อรูปภาพ:".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        remarkSection.addView(tv, llp);

        tv= new TextView(getActivity());
        tv.setText( "Latitude: "+mLat, TextView.BufferType.SPANNABLE);
        tv.setTextSize(20);
        tv.setTextColor(Color.GRAY);
        span = (Spannable) tv.getText();
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Latitude:".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        remarkSection.addView(tv, llp);

        tv= new TextView(getActivity());
        tv.setText( "Longitude: "+mLong, TextView.BufferType.SPANNABLE);
        tv.setTextSize(20);
        tv.setTextColor(Color.GRAY);
        span = (Spannable) tv.getText();
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "Longitude:".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        remarkSection.addView(tv, llp);

        View v = new View(getActivity());
        v.setBackgroundColor(Color.GRAY);
        // A 2-pixel, full-width gray rule separates the info labels from the remark fields.
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
        vlp.setMargins(0, 20, 0, 0);
        remarkSection.addView(v,vlp);

        // Three sources for the fields: remark text from the arguments on the first build, a fresh
        // blank set, or rebuilding from an existing list (for example one passed to setRemarkList
        // or kept from an earlier view).
        if(remark !=null && mRemarkList == null){
            // Builds exactly mDefaultFieldCount fields, dropping lines beyond that count. A
            // missing line throws ArrayIndexOutOfBoundsException, which is caught to leave the
            // field empty. With remark "A\nB" and a count of 4, the fields read A, B, blank,
            // blank.
            for (int i = 0; i < mDefaultFieldCount; i++) {
                String remarkText = "";
                try {
                    remarkText = remark[i].toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addRemarkEditText(remarkText);
            }
        }else if(mRemarkList == null){
            // A count above 10 still yields 10 fields, because addRemarkEditText stops adding at
            // that cap.
            for(int i = 0; i< mDefaultFieldCount; i++){
                addRemarkEditText();
            }

        }else{
            // Here the existing list's size decides how many fields appear, not
            // mDefaultFieldCount.
            setRemarkEditText();
            log("" + mRemarkList.size());
        }
        // The thumbnail is loaded synchronously; a null result leaves the image view empty.
        Bitmap thumbnail = getBitmapfromPath();
        descriptionEditText.setText(mMediaDesText);
        thumbnailImageView.setImageBitmap(thumbnail);

        addRemarkButton.setOnClickListener(this);

        // These three views are hidden after set-up, so only the info labels, remark fields and
        // thumbnail show.
        nameEditText.setVisibility(View.GONE);
        descriptionEditText.setVisibility(View.GONE);
        addRemarkButton.setVisibility(View.GONE);


    }

    /**
     * Shows the default name as a gray hint only while the field is empty; getFormData then
     * substitutes mDefaultName for the blank name.
     */
    private void setNameEditText(){
        Log.i("dam","setNameEditText: ");
        if(isNameEditEmpty()){
            nameEditText.setHint(mDefaultName);
        }else{
            String tempName = nameEditText.getText().toString();
            nameEditText.setText(tempName);
        }
        nameEditText.setHintTextColor(Color.GRAY);
        log("name : " + nameEditText.getText() + ", hint : " + nameEditText.getHint()+", default : "+mDefaultName);
    }

    private boolean isNameEditEmpty(){
        if(nameEditText.getText().toString().isEmpty() || nameEditText.getText().toString().equals("")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rebuilds one field for each entry of mRemarkList, copying its text into a new EditText in
     * this view and swapping it into the same slot. Afterwards the list refers only to the views
     * now on screen. Labels and limits follow the same numbering as addRemarkEditText.
     */
    private void setRemarkEditText(){
        Log.i("dam","setRemarkEditText: ");
        LinearLayout.LayoutParams  llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 20, 0, 0);
        for(int i =0 ;i< mRemarkList.size();i++){
            EditText editText = new EditText(getActivity());
            setHintAndMaxLength(editText, getHint(i+1));
            editText.setText(""+mRemarkList.get(i).getText().toString());
            editText.setTextColor(Color.BLACK);
            editText.setGravity(Gravity.RIGHT);
            editText.setSingleLine(true);
            if(mIsUpload) {
                editText.setEnabled(false);
            }
            TextView tView= new TextView(getActivity());
            tView.setText(getHint(i+1));
            tView.setTextSize(20);
            tView.setTextColor(Color.BLACK);
            // Only the first four fields get a label above them; later fields show their number
            // only as the hint inside the field.
            if(i<4) {
                remarkSection.addView(tView, llp);
            }

            remarkSection.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRemarkList.set(i,editText);
        }
    }

    /**
     * Limits depend on the hint text, not on the position: fields whose hint matches remark 1 or 2
     * allow 15 characters, remark 3 allows 12, and any other field gets no length filter.
     * setFilters replaces any filters already set.
     */
    private void setHintAndMaxLength(EditText editText, String hintText){
        Log.i("dam","setHintAndMaxLength: "+ hintText);
        editText.setHint(hintText);

        if(hintText.equals(getString(R.string.hint_remark1)) || hintText.equals(getString(R.string.hint_remark2))){
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15) });
        }else if(hintText.equals(getString(R.string.hint_remark3))){
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12) });
        }
    }

    /**
     * Appends one blank field numbered by the current list size, creating the list on first use.
     * Once ten fields exist, the call adds nothing.
     */
    private void addRemarkEditText(){
        Log.i("dam","addRemarkEditText");
        LinearLayout.LayoutParams  llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 20, 0, 0);
        if(mRemarkList == null){
            mRemarkList = new ArrayList<>();
        }
        if(mRemarkList.size()<=9) {
            int count = mRemarkList.size();
            EditText editText = new EditText(getActivity());
            setHintAndMaxLength(editText, getHint(count+1));
            editText.setTextColor(Color.BLACK);
            editText.setGravity(Gravity.RIGHT);
            editText.setSingleLine(true);
            if(mIsUpload) {
                editText.setEnabled(false);
            }
            TextView tView= new TextView(getActivity());
            tView.setText(getHint(count+1));
            tView.setTextSize(20);
            tView.setTextColor(Color.BLACK);
            if(count<4) {
                remarkSection.addView(tView, llp);
            }
            remarkSection.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRemarkList.add(editText);
        }
    }

    /**
     * Same as the blank variant but prefills the new field with txt. Because the filter is set
     * before setText, a longer value is cut to the limit: 20 characters in field 1 become 15.
     */
    private void addRemarkEditText(String txt){
        Log.i("dam","addRemarkEditText: "+ txt);
        LinearLayout.LayoutParams  llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 20, 0, 0);
        if(mRemarkList == null){
            mRemarkList = new ArrayList<>();
        }
        if(mRemarkList.size()<=9) {
            int count = mRemarkList.size();
            EditText editText = new EditText(getActivity());
            setHintAndMaxLength(editText, getHint(count+1));
            editText.setText(txt);
            editText.setTextColor(Color.BLACK);
            editText.setGravity(Gravity.RIGHT);
            editText.setSingleLine(true);
            if(mIsUpload) {
                editText.setEnabled(false);
            }
            TextView tView= new TextView(getActivity());
            tView.setText(getHint(count+1));
            tView.setTextSize(20);
            tView.setTextColor(Color.BLACK);
            if(count<4) {
                remarkSection.addView(tView, llp);
            }
            remarkSection.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRemarkList.add(editText);
        }
    }

    /**
     * Maps a 1-based field number to a label. Numbers 1 to 4 use fixed strings, and any other
     * number formats the generic remark string with itself, so field 7 gets that string formatted
     * with 7.
     */
    private String getHint(int i){
        String hint;
        switch (i){
            case 1 :
                hint =getString(R.string.hint_remark1);
                break;
            case 2 :
                hint =getString(R.string.hint_remark2);
                break;
            case 3 :
                hint =getString(R.string.hint_remark3);
                break;
            case 4 :
                hint =getString(R.string.hint_remark4);
                break;
            default:
                hint=String.format(getString(R.string.hint_remark), i);
        }
        return hint;
    }

    /**
     * Any media type other than the image string is treated as video. A null mMediaTypeText throws
     * here.
     */
    private Bitmap getBitmapfromPath(){
        Bitmap bitmap;
        BitmapLoader mBitmapLoader = new BitmapLoader();
        if(mMediaTypeText.equals(getString(R.string.image))) {
            // Converts the large thumbnail size from dp to pixels; at a density of 2.0, 100 dp
            // gives 200 pixels, and the cast drops any fraction.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MediaInfo.LARGE_THUMBNAIL_SIZE[0], getActivity().getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MediaInfo.LARGE_THUMBNAIL_SIZE[1], getActivity().getResources().getDisplayMetrics());

            mBitmapLoader.setBimapSize(width, height);
            Bitmap bmp = mBitmapLoader.loadFromPath(mImagePath);
            int rotate = MediaInfo.checkOrientation(mImagePath);
            if (rotate > 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                // The rotated copy replaces the decoded bitmap, which is recycled to free its
                // pixels.
                bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();
            } else {
                bitmap = bmp;
            }
        }else{
           // The cache name keeps the full file name and adds .jpg, so /x/clip.mp4 maps to
           // VIDEO_THUMB_DIR plus clip.mp4.jpg. Two videos with the same name in different folders
           // share one cached thumbnail.
           String fileName = mImagePath.substring(mImagePath.lastIndexOf("/") + 1);
           File file = new File(MediaInfo.VIDEO_THUMB_DIR + fileName + ".jpg");
            // A thumbnail is generated once and written as a JPEG at quality 90; later calls reuse
            // the cached file without decoding the video.
            if(!file.exists()) {
                Bitmap image = ThumbnailUtils.createVideoThumbnail(mImagePath, MediaStore.Video.Thumbnails.MINI_KIND);
                // A video that cannot be decoded gives no frame, and no bitmap is shown.
                if (image == null) {
                    return null;
                }
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                image.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The video thumbnail is loaded without a size set on this loader, unlike the image
            // branch.
            bitmap = mBitmapLoader.loadFromPath(file.getAbsolutePath());
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_remark_button:
                addRemarkEditText();
                // Focuses the last field. At the ten-field cap nothing was added, so focus moves
                // to the existing tenth field.
                mRemarkList.get(mRemarkList.size()-1).requestFocus();
                break;

        }
    }

    /**
     * Collects the trimmed name, or the default name when it is blank, the trimmed description,
     * and the remark fields joined by newlines with no trailing newline. Fields "A ", "" and "B"
     * give "A\n\nB", which onCreate splits back into A, blank, B on the next build. Must be called
     * after onCreateView, since it reads the name and description views.
     */
    public FormData getFormData(){
        StringBuilder remarkBuilder = new StringBuilder();
        String name = nameEditText.getText().toString().trim();

        if(name.length() == 0){
            name = mDefaultName;
        }

        String description = descriptionEditText.getText().toString().trim();

        // With no remark fields, the remark string is empty.
        if(mRemarkList == null){
            mRemarkList = new ArrayList<EditText>();
        }

        for(EditText et : mRemarkList ){
            remarkBuilder.append(et.getText().toString().trim());
            // EditText keeps Object's equals, so indexOf matches by identity and finds each
            // field's own position.
            if(mRemarkList.indexOf(et) != mRemarkList.size()-1 ) {
                remarkBuilder.append("\n");
            }
        }
        log("remark String: " + remarkBuilder.toString());
        FormData data = new FormData(name, description, remarkBuilder.toString());
        return data;
    }


    /**
     * Logs under tag info with the caller's line number, taken from the stack frame one above this
     * method. The class name is cut at its last dot and keeps that dot, so it reads .FormFragment.
     */
    private void log(String text)
    {
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        Utility.sb.setLength(0);
        // The shared builder is cleared first, so messages do not accumulate. The trailing number
        // is the builder's length just before that append, which is the length of the message
        // built so far.
        Utility.sb.append(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.'))).append("[").append(caller.getLineNumber()).append("]").append("/////////////  ").append(text).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());

    }

}
