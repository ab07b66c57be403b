/*
 * Entry menu with four buttons. Two open the capture screen for image or video, and two open the
 * gallery for images or videos; each passes the media type as an intent extra. Back does not close
 * the screen; it asks for confirmation and then logs out through the base activity. The job id and
 * category list from shared ContentType fields are only logged here.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class MediaMenuActivity extends WallboardActivity implements View.OnClickListener {

    private Button imageButton, videoButton, imageGalleryButton, videoGalleryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_menu);
        init();
    }

    private void init() {
        initViews();

        // Logged only; nothing in this screen changes these values.
        log("ContentType.job_id : " + ContentType.job_id + ", ContentType.cat_list : "
                + ContentType.cat_list);

        imageButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        imageGalleryButton.setOnClickListener(this);
        videoGalleryButton.setOnClickListener(this);
    }

    // 4001 = image gallery, 4002 = video gallery, otherwise capture (9876 image, 6789 video)
    private void openNextActivity(int type) {
        log("ContentType.job_id : " + ContentType.job_id + ", ContentType.cat_list : "
                + ContentType.cat_list);
        log("mediaType : " + type);
        // Gallery choices are turned into the plain image or video type, so GalleryActivity
        // receives that type under the same extra key the capture path uses.
        if (type == ContentType.IMAGE_GALLERY_TYPE) {
            Intent intent = new Intent(this, GalleryActivity.class);
            // REORDER_TO_FRONT brings an existing GalleryActivity instance forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.IMAGE_TYPE);
            log("put extra ContentType.EXTRA_GALLERY_TYPE : 9876");
            startActivity(intent);

        } else if (type == ContentType.VIDEO_GALLERY_TYPE) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, ContentType.VIDEO_TYPE);
            log("put extra ContentType.EXTRA_GALLERY_TYPE : 6789");
            startActivity(intent);

        } else {
            // Any other value is passed unchanged to CaptureActivity, so callers must pass the
            // image or video type, as onClick does.
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(ContentType.EXTRA_GALLERY_TYPE, type);
            log("put extra ContentType.EXTRA_GALLERY_TYPE : " + type);
            startActivity(intent);

        }

    }

    private void initViews() {
        imageButton = (Button) findViewById(R.id.image_button);
        videoButton = (Button) findViewById(R.id.video_button);
        imageGalleryButton = (Button) findViewById(R.id.gallery_images_button);
        videoGalleryButton = (Button) findViewById(R.id.gallery_video_button);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_menu, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views other than the four buttons fall through and do nothing.
        if (v.getId() == R.id.image_button) {
            openNextActivity(ContentType.IMAGE_TYPE);

        } else if (v.getId() == R.id.video_button) {
            openNextActivity(ContentType.VIDEO_TYPE);

        } else if (v.getId() == R.id.gallery_images_button) {
            openNextActivity(ContentType.IMAGE_GALLERY_TYPE);

        } else if (v.getId() == R.id.gallery_video_button) {
            openNextActivity(ContentType.VIDEO_GALLERY_TYPE);

        }

    }

    @Override
    public void onBackPressed() {
        // Back is fully taken over: super is not called, so the screen stays until the user
        // confirms, and OK runs logout.
        showConfirmDialog(-1, getString(R.string.msg_confirm_logout), R.string.button_ok, R.string.button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
    }

    private void log(String message) {
        // Index 1 is the caller of log. The shared Utility builder is reset first so text from
        // earlier messages is not carried over.
        StackTraceElement stackTrace = new Throwable().getStackTrace()[1];
        Utility.sb.setLength(0);
        Utility.sb.append(this.getClass().getName()
                .substring(this.getClass().getName().lastIndexOf('.')));
        Utility.sb.append("[").append(stackTrace.getLineNumber()).append("]");
        Utility.sb.append("/////////////  ").append(message).append("  /////////////")
                .append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
