/*
 * Full-screen image viewer for a list of media items passed in the starting intent, with a
 * swipeable pager, a hidden thumbnail strip, and menu actions to delete, upload or inspect the
 * shown item. The pager listener and the menu actions share mCurrentPosition, which tracks the
 * item on screen and chooses the target of delete and upload. Upload runs through
 * WallboardServiceManager with this activity as the InternetCallback, so the onConnection* and
 * onSystemError methods report progress in toasts and in one reused notification. Pressing back
 * sends the user to GalleryActivity instead of simply closing this screen.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.ImagePreviewFragment;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.controls.task.DeleteMediaTask;
import ais.wallboard.models.adapter.ImagePagerAdapter;
import ais.wallboard.models.adapter.ThumbnailAdapter;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;
import ais.wallboard.view.HorizontalListView;
import ais.wallboard.view.ImageSlideViewPager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.HashMap;

public class ImagePreviewActivity extends WallboardActivity implements ImagePreviewFragment.OnFragmentInteractionListener, InternetCallback {

    private ImageSlideViewPager imageSliderPager;
    private HorizontalListView thumbnailListView;
    private ImagePagerAdapter mPagerAdapter;
    private ThumbnailAdapter mListAdapter;
    /**
     * Items received through the intent; the pager adapter and the thumbnail adapter are both
     * built on this list.
     */
    private ArrayList<MediaInfo> mData;
    /**
     * Index of the item on screen, kept in step by the pager listener; delete and upload read it
     * when the user confirms.
     */
    private int mCurrentPosition;
    private NotificationManager mNotiManager;
    /**
     * One builder is reused by every upload callback, so settings made in an earlier callback,
     * such as the small icon, stay on later notifications unless overwritten.
     */
    private Notification.Builder mNotiBuilder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overlay mode has to be requested before setContentView, so the action bar floats over
        // the image instead of taking space from it.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_image_preview);
        getActionBar().setDisplayHomeAsUpEnabled(true);        
        // The bar starts hidden and only appears when the fragment reports a press through
        // onPressed.
        getActionBar().hide();
        init();
    }
    
    private void init() {                
        // The intent must carry this list, because the lines below index into it straight away.
        mData = getIntent().getParcelableArrayListExtra(ContentType.EXTRA_MEDIA_INFO);
        // With no index sent, this falls back to the first item. The value must be a valid index
        // into mData for the status and title lookups below.
        mCurrentPosition = getIntent().getIntExtra(ContentType.EXTRA_START_INDEX, 0);
        // Only the start item takes its upload status from the IS_UPLOADED extra; a missing extra
        // marks it not uploaded.
        mData.get(mCurrentPosition).setMediaStatus(getIntent().getBooleanExtra(ContentType.IS_UPLOADED, false));
        log("mData[" + mCurrentPosition +"] isUploaded : " + mData.get(mCurrentPosition).isMediaUploaded());
        mNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiBuilder = new Notification.Builder(this);
        getActionBar().setTitle(mData.get(mCurrentPosition).getName());
        // The views must be looked up before initPager and initListView, which attach adapters to
        // them.
        initViews();
        initPager();
        initListView();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key opens the gallery and returns false; any other key goes to the default
            // handling.
            backToGallery(getIntent().getIntExtra(ContentType.EXTRA_GALLERY_TYPE, -1));
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    private void backToGallery(int type){
        log("ContentType.job_id : " + ContentType.job_id + ", ContentType.cat_list : " + ContentType.cat_list);
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        // REORDER_TO_FRONT brings an already running gallery to the top instead of stacking a new
        // one, and finish() then removes this preview.
        galleryIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        galleryIntent.putExtra(ContentType.IS_UPLOADED, getIntent().getBooleanExtra(ContentType.IS_UPLOADED, false)); //not yet uploaded if false
        // Any type other than IMAGE_TYPE, including the -1 used when the extra is missing, sends
        // the gallery to VIDEO_TYPE.
        if (type == ContentType.IMAGE_TYPE) {
            galleryIntent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
        } else {
            galleryIntent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.VIDEO_TYPE);
        }        
        startActivity(galleryIntent);
        finish();
    }
    
    private void initListView() {
        // The thumbnail adapter starts with the start item selected and is kept in step by
        // onPageSelected; the strip starts hidden.
        mListAdapter = new ThumbnailAdapter(ImagePreviewActivity.this, mData, mCurrentPosition);
        thumbnailListView.setAdapter(mListAdapter);
        thumbnailListView.setVisibility(View.GONE);
    }
    
    private void initPager() {
        mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mData);
        imageSliderPager.setAdapter(mPagerAdapter);
        // The start page is set before the listener is attached, so this initial jump does not
        // reach onPageSelected, which uses mListAdapter created later in initListView.
        imageSliderPager.setCurrentItem(mCurrentPosition);
        imageSliderPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                getActionBar().setTitle((mData.get(position).getName()));
                mListAdapter.changeSelection(position);
                mListAdapter.notifyDataSetChanged();
                // Updating the index here makes later delete, upload and title lookups act on the
                // newly selected page.
                mCurrentPosition = position;        
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once a swipe moves the pager, the action bar and the thumbnail strip are hidden,
                // and only if the bar was showing.
                if (getActionBar().isShowing()) {
                    Runnable r = new Runnable() {                        
                        @Override
                        public void run() {               
                            getActionBar().hide();
                            thumbnailListView.setVisibility(View.GONE);
                        }
                    };
                    runOnUiThread(r);
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager settles on a page other than the recorded one, that page's image
                // is zoomed back to scale 1.0 with a 300 duration argument. It is found by tag:
                // the tag prefix plus page 4 gives the tag for page 4.
                if (state == ViewPager.SCROLL_STATE_SETTLING && mCurrentPosition != imageSliderPager.getCurrentItem()) {
                    ImageViewTouch imageView; 
                    imageView = (ImageViewTouch) imageSliderPager
                            .findViewWithTag(ContentType.VIEW_PAGER_OBJECT_TAG + imageSliderPager.getCurrentItem());
                    // The tagged view can be absent, for example when the page has no view yet, so
                    // the reset is skipped rather than failing.
                    if (imageView != null) {
                        imageView.zoomTo(1.0f, 300.0f);
                    }
                    mCurrentPosition = imageSliderPager.getCurrentItem();
                }   
            }
        });
    }
    
    private void initViews() {
        imageSliderPager = (ImageSlideViewPager) findViewById(R.id.image_silde_pager);
        thumbnailListView = (HorizontalListView) findViewById(R.id.thumbnail_list_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_preview, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                DialogInterface.OnClickListener deletelistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task gets the pager, the thumbnail adapter and the index so it can
                        // update the views after deleting the item.
                        DeleteMediaTask mTask = new DeleteMediaTask(ImagePreviewActivity.this, imageSliderPager, mListAdapter,
                                mCurrentPosition);
                        // The item is chosen by mCurrentPosition at the moment OK is pressed, not
                        // when the menu item was picked.
                        mTask.execute(mPagerAdapter.getMediaItem(mCurrentPosition));
                    }
                };
                
                showConfirmDialog(-1,
                                  String.format(getString(R.string.msg_confirm_delete), getString(R.string.image)),
                                  R.string.button_ok, R.string.button_cancel, deletelistener);
                break;
            case R.id.action_upload:
                DialogInterface.OnClickListener uploadlistener = new DialogInterface.OnClickListener() {    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored upload quality must parse as an integer, or parseInt throws
                        // before the service starts. Passing this activity makes its callback
                        // methods receive the upload's progress.
                        WallboardServiceManager.startUploadImageService(ImagePreviewActivity.this, 
                                                                        mPagerAdapter.getMediaItem(mCurrentPosition), 
                                                                        Integer.parseInt(loadSharedPreference(SettingHelper.UPLOAD_QUALITY)),
                                                                        loadSharedPreference(SettingHelper.SESSION_ID),
                                                                        ImagePreviewActivity.this);
                    }
                };
                
                showConfirmDialog(-1,
                                  String.format(getString(R.string.msg_confirm_upload), getString(R.string.image)),
                                  R.string.button_ok, R.string.button_cancel, uploadlistener);
                break;
            case R.id.action_info:
                // Info reads the pager's current item directly rather than mCurrentPosition.
                showMediaInfoDialog(mPagerAdapter.getMediaItem(imageSliderPager.getCurrentItem()));
                break;
            default:
                break;
        }
        
        // Every branch still falls through to the superclass, whose return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPressed() {
        // Called by ImagePreviewFragment on a press; it shows the action bar but leaves the
        // thumbnail strip hidden.
        getActionBar().show();        
    }

    @Override
    public void onConnectionStarted() {
        // Every notification here uses id 0, so each callback replaces the same entry. It starts
        // ongoing with an indeterminate progress bar.
        mNotiBuilder.setSmallIcon(R.drawable.ic_launcher)
                     .setContentTitle(getString(R.string.msg_waiting_upload));
        mNotiBuilder.setOngoing(true);
        mNotiBuilder.setProgress(0, 0, true);
        mNotiManager.notify(0, mNotiBuilder.build());        
    }

    @Override
    public void onConnectionProgress(int percentage) {
    }

    @Override
    public void onConnectionFailed(int errorCode, String message) {       
        // Only the FAILED_RESPONSE_CODE error shows the server's message; any other code shows the
        // generic no-response text.
        String mMessage = errorCode == ServiceHelper.FAILED_RESPONSE_CODE ? message : getString(R.string.msg_alert_no_response);
        // The toast is posted to the UI thread. The notification below is updated on the calling
        // thread.
        runOnUiThread(new Runnable() {          
            @Override
            public void run() {
                Toast.makeText(ImagePreviewActivity.this, mMessage, Toast.LENGTH_LONG).show();   
                
            }
        });
        
        // The title is the failure text up to its last space; for a text "A B C" it is "A B".
        String title = getString(R.string.msg_err_upload_failed).substring(0, 
                                               (getString(R.string.msg_err_upload_failed).lastIndexOf(" ")));
        
        mNotiBuilder.setContentTitle(title)
                     .setContentText(mMessage);
        // A zero maximum with determinate mode turns the progress bar off, and ongoing false lets
        // the user dismiss the finished notification.
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | 
                                 Notification.DEFAULT_VIBRATE);
        mNotiManager.notify(0, mNotiBuilder.build());
        
    }

    @Override
    public void onConnectionSuccessed(final HashMap<String, String> responseParams) {          
        MediaTable mMediaTable = new MediaTable(this);
        
        // The response must hold a numeric MEDIA_ID, or parseLong throws. The local table marks
        // that id as uploaded, and a false result is reported through onSystemError.
        boolean updateSuccessed = mMediaTable.updateMediaStatus(Long.parseLong(responseParams.get(ServiceHelper.MEDIA_ID)), MediaInfo.MEDIA_STATUS_UPLOADED);        
        log("updateSuccessed");
        if (updateSuccessed) {            
            runOnUiThread(new Runnable() {                      
                @Override
                public void run() {
                    Toast.makeText(ImagePreviewActivity.this, 
                                     responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully), 
                                   Toast.LENGTH_LONG).show();   
                }
            });                         
            // The notification title is the success text from its fourth character onward, and the
            // body adds the media name in front of the full text.
            mNotiBuilder.setContentTitle(getString(R.string.msg_notify_upload_successfully).substring(3))                
            .setContentText(responseParams.get(ServiceHelper.MEDIA_NAME) + " " + getString(R.string.msg_notify_upload_successfully));
            mNotiBuilder.setProgress(0, 0, false);            
            mNotiBuilder.setOngoing(false);
            mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | 
                                     Notification.DEFAULT_VIBRATE);
            mNotiManager.notify(0, mNotiBuilder.build());
        } else {
            onSystemError();
        }
    }

    @Override
    public void onSystemError() {                       
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(ImagePreviewActivity.this, getString(R.string.msg_err_upload_failed), Toast.LENGTH_LONG).show();   
            }
        });
        
        // The failure text is split on spaces: the first word becomes the title and the second the
        // body, so for "A B C" these are "A" and "B".
        String titleAndText[] = (getString(R.string.msg_err_upload_failed).split(" "));
        
        mNotiBuilder.setContentTitle(titleAndText[0])
        .setContentText(titleAndText[1]);
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | 
                                 Notification.DEFAULT_VIBRATE);
        mNotiManager.notify(0, mNotiBuilder.build());
        
    }

    @Override
    public void onLongPressed() {
    }
    
    /**
     * Writes an info log line through the shared Utility.sb builder, which is cleared first.
     * ste[1] is the frame that called log, so its line number is printed. The class part keeps its
     * leading dot, and the last number is the builder's length before that number is added.
     */
    private void log(String msg) {
        StackTraceElement[] ste = new Throwable().getStackTrace();            
        Utility.sb.setLength(0);
        Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.'))).append("[").append(ste[1].getLineNumber()).append("]")
        .append("/////////////  ").append(msg).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
