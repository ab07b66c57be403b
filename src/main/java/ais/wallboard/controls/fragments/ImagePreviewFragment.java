package ais.wallboard.controls.fragments;

import ais.wallboard.models.database.loader.ThumbnailLoader;
import ais.wallboard.utility.setting.ContentType;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * One page of the image preview: the image at ARG_PATH in a zoomable ImageViewTouch, tagged
 * "image#" + its page position so the activity can find it with findViewWithTag. Taps and long
 * presses go to the activity, which must implement OnFragmentInteractionListener.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_POSITION = "position";

    private OnFragmentInteractionListener mListener;

    public static ImagePreviewFragment newInstance(String path, int position) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public ImagePreviewFragment() {
        // The framework recreates fragments through this empty constructor.
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageViewTouch imageView = new ImageViewTouch(getActivity());
        imageView.setTag(ContentType.VIEW_PAGER_OBJECT_TAG + getArguments().getInt(ARG_POSITION));
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Decoded no larger than the screen needs.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageView.setImageBitmap(ThumbnailLoader.decodeImage(getArguments().getString(ARG_PATH),
                                                             metrics.widthPixels, metrics.heightPixels));

        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                mListener.onPressed();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongPressed();
                return true;
            }
        });
        return imageView;
    }

    /**
     * Implemented by the activity holding the pages.
     */
    public interface OnFragmentInteractionListener {
        void onPressed();

        void onLongPressed();
    }
}
