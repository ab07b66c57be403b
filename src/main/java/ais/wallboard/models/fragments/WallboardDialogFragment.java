package ais.wallboard.models.fragments;

import ais.wallboard.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds five kinds of dialog from one fragment. The fragment manager is static, so every
 * instance shares it; title and message belong to each instance.
 */
public class WallboardDialogFragment extends DialogFragment {
	private static FragmentManager mFragmentManager;
	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;
	private DialogInterface.OnClickListener mNeutralListener;
	private DialogInterface.OnClickListener mOptionLListener;
	private String mTitle;
	private String mMessage;
	private DIALOG_TYPE mDialogType;
	private String mPositiveText;
	private String mNegativeText;
	private String mNeutralText;
	private View mCustomView;
	private String[] mItems;
	public static final String TAG = "wallboard_dialog";

	public enum DIALOG_TYPE{ALERT, WAITING, PROGRESS, CUSTOM, OPTION}

	/**
	 * Static method to create new instance of WallboardDialogFragment.
	 * @param fm FragmentManager use to display dialog
	 * @return new WallboardDialogFragment
	 */
	public static WallboardDialogFragment newInstance(FragmentManager fm) {
		// The new dialog starts with the default title and an empty message.
		mFragmentManager = fm;
		WallboardDialogFragment dialog = new WallboardDialogFragment();
		dialog.mMessage = "";
		dialog.mTitle = "Wallboard";
	    return dialog;
	}

	/**
	 * Set dialog message.
	 * @param msg message
	 */
	public void setMessage(String msg){
		mMessage = msg;
	}
	
	/**
	 * Set dialog title
	 * @param title title
	 */
	public void setTitle(String title){
		mTitle = title;
	}
	
	/**
	 * Set dialog positive button and its listener.
	 * @param positiveListener positive's listener
	 */
	public void setPositiveButton(String text, DialogInterface.OnClickListener positiveListener){
		mPositiveListener = positiveListener;
		mPositiveText = text;
	}
	
	/**
	 * Set dialog negative button text and its listener.
	 * @param negativeListener negative's listener
	 */
	public void setNegativeButton(String text,DialogInterface.OnClickListener negativeListener){
		mNegativeListener = negativeListener;
		mNegativeText = text;
	}
	
	/**
	 * Set dialog neutral button text and its listener.
	 * @param neutralListener neutral's listener
	 */
	public void setNeutralButton(String text,DialogInterface.OnClickListener neutralListener){
		mNeutralListener = neutralListener;
		mNeutralText = text;
	}
	
	/**
	 * Set dialog's custom view.
	 * @param v custom view.
	 */
	public void setCustomView(View v){
		mCustomView = v;
		// Also forces the CUSTOM type; a later setDialogType call overrides it.
		mDialogType = DIALOG_TYPE.CUSTOM;
	}
	
	/**
	 * Set dialog type to create change each type of dialog differently.
	 * @param type dialog type
	 * @see DIALOG_TYPE#ALERT
	 * @see DIALOG_TYPE#WAITING
	 * @see DIALOG_TYPE#PROGRESS
	 * @see DIALOG_TYPE#CUSTOM
	 * @see DIALOG_TYPE#OPTION
	 */
	public void setDialogType(DIALOG_TYPE type){
		mDialogType = type;
	}

	/**
	 * Set option item and its listener.
	 * @param items option items
	 * @param listener option's listener
	 */
	public void setItems(String[] items, DialogInterface.OnClickListener listener){
		mItems = items;
		mOptionLListener = listener;
	}
	/**
	 * Get FragmentManager and show this dialog.
	 */
	public void show(){
		// Uses the manager passed to the most recent newInstance call, not necessarily the one
		// this instance was created with.
		show(mFragmentManager, TAG);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// make Fragment persistence when Activity is upside down to landscape
		this.setRetainInstance(true);
		
		/* Select dialog type to works on. */
		Dialog dialog;
		// The type must be set before showing, because switching on a null enum throws
		// NullPointerException. PROGRESS has no case, so it builds an alert dialog.
		switch(mDialogType){
		case WAITING:
			dialog = createWaitingDialog();
			break;
		case CUSTOM:
			dialog = createCustomDialog();
			break;
		case OPTION:
			dialog = createOptionDialog();
			break;
		case ALERT:
		default:
			dialog = createAlertDialog();
			break;
		}
		return dialog;
	}
	
	/**
	 * private method use to create custom dialog view
	 * @return custom dialog
	 */
	private AlertDialog createCustomDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NewWallBoard_CustomDialog));
		// A retained view rebuilt after rotation still sits in the old dialog, so it leaves it first.
		if(mCustomView.getParent() != null){
			((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
		}
		builder.setView(mCustomView);
		// A button appears only when its listener is non-null; text set with a null listener is
		// ignored.
		if(mPositiveListener != null){
			builder.setPositiveButton(mPositiveText, mPositiveListener);
		}
		if(mNegativeListener != null){
			builder.setNegativeButton(mNegativeText, mNegativeListener);
		}
		if(mNeutralListener != null){
			builder.setNeutralButton(mNeutralText, mNeutralListener);
		}
		return builder.create();
	}
	
	/**
	 * private method use to create waiting dialog view.
	 * @return waiting dialog.
	 */
	private ProgressDialog createWaitingDialog(){
		// The title comes from a string resource, not mTitle. The spinner never reports a
		// percentage.
		ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.NewWallBoard_ProgressDialog));
		dialog.setIndeterminate(true);
		dialog.setTitle(Html.fromHtml(getString(R.string.title_progress_dialog)));
		dialog.setMessage(mMessage);
		if(mPositiveListener != null){
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,mPositiveText, mPositiveListener);
		}
		if(mNegativeListener != null){
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE,mNegativeText, mNegativeListener);
		}
		if(mNeutralListener != null){
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
		}
		return dialog;
	}
	
	/**
	 * private method use to create normal AlertDialog
	 * @return AlertDialog
	 */
	private AlertDialog createAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NewWallBoard_Dialog));
		// An alert dialog uses the title, the message and any buttons that have listeners.
		builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		if(mPositiveListener != null){
			builder.setPositiveButton(mPositiveText, mPositiveListener);
		}
		if(mNegativeListener != null){
			builder.setNegativeButton(mNegativeText, mNegativeListener);
		}
		if(mNeutralListener != null){
			builder.setNeutralButton(mNeutralText, mNeutralListener);
		}
		return builder.create();
	}

	/**
	 * private method use to create Option AlertDialog
	 * @return AlertDialog
	 */
	private Dialog createOptionDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NewWallBoard_Dialog));
		builder.setTitle(mTitle);
		// No message is set here, since a builder that has a message replaces the item list. No
		// buttons are added either.
		builder.setItems(mItems,mOptionLListener);
		return builder.create();
	}
	
	@Override
	public void onDestroyView() {
		// A retained dialog would otherwise send its dismiss message when the view is torn down on
		// a configuration change and close itself.
		if (getDialog() != null && getRetainInstance()){
			getDialog().setDismissMessage(null);
		}
	    super.onDestroyView();
	}
}
