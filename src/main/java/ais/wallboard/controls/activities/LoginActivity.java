/*
 * Login screen that sends the hashed password and the device's GCM registration id to the login
 * service and waits for its callback. onConnectionStarted shows a waiting dialog, which the
 * failure, system-error and success callbacks dismiss. On success the session id and label are
 * saved, every non-reserved response entry is stored as a category, and the screen is replaced by
 * MediaMenuActivity. Back asks for confirmation, clears the saved session id and goes to the home
 * screen.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.services.GCMIntentService;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.models.database.CategoryTable;
import ais.wallboard.models.fragments.WallboardDialogFragment;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import lib.pn.android.core.net.ConnectionManager;
import lib.pn.android.core.security.Cryptography;

/**
 * Login screen. A {@link WallboardActivity}.
 */
public class LoginActivity extends WallboardActivity implements InternetCallback {

    /**
     * Used only to check for a mobile connection before a login is sent.
     */
    private ConnectionManager mConnManager;
    /**
     * Set by onConnectionStarted and dismissed by the other callbacks, so those callbacks rely on
     * the start callback having run first.
     */
    private WallboardDialogFragment mWaitingDialog;
    private EditText pwdEditText;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        GCMRegistrar.setRegisteredOnServer(this, true);
        final String regId = GCMRegistrar.getRegistrationId(this);
        // Registration with GCM is requested only when no registration id is stored yet.
        if (regId.equals("")) {
            GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
        }
        mConnManager = ConnectionManager.getInstance(LoginActivity.this);
        initViews();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first, so with no mobile connection the password is
                // not checked and only that alert is shown.
                if (mConnManager.haveMobileConnection()) {
                    if (pwdEditText.getText().length() == 0) {
                        showAlertDialog(-1,
                                        R.string.msg_alert_no_password,
                                        R.string.button_ok);
                    } else {
                        try {
                            // start login service
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(ServiceHelper.SERVICE_NAME, WallboardServiceManager.LOGIN_SERVICE);
                            String pwd = pwdEditText.getText().toString();                                                                                                           
                            // Only the digest of the trimmed password is sent, not the typed text.
                            pwd = Cryptography.getMessageDigest(pwdEditText.getText()
                                                                           .toString().trim(), 0);
                            params.put(ServiceHelper.PASSWORD, pwd);
                            // The registration id is read again at click time and is empty if
                            // registration has not finished yet.
                            params.put(ServiceHelper.REGIS_ID, GCMRegistrar.getRegistrationId(LoginActivity.this));
                            WallboardServiceManager.startLoginService(params, LoginActivity.this);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }                        
                    }
                } else {
                    showAlertDialog(-1, R.string.msg_alert_no_mobile_connection, R.string.button_ok);
                }
            }
        });     
        View backgroundView = findViewById(R.id.login_background);
        // The background image is picked by the orientation at creation time.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundView.setBackgroundResource(R.drawable.bg1_1);
        } else {
            backgroundView.setBackgroundResource(R.drawable.bg_login);
        }
    }
    
    /**
     * Initializes UI components
     */
    private void initViews() {
        loginButton = (Button) findViewById(R.id.login_button);
        pwdEditText = (EditText)  findViewById(R.id.password_edit_text);
    }
    
    @Override
    public void onBackPressed() {
        // Back does not call the superclass, so this screen stays open until the user confirms.
        DialogInterface.OnClickListener exitlistener = new DialogInterface.OnClickListener() {            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log("onClick exit program");
                // Confirming clears the saved session id before the home screen is opened.
                removeSharedPreference(SettingHelper.SESSION_ID);
                log("logout");
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
            }
        };
        
        showConfirmDialog(-1, getString(R.string.msg_alert_exit_program), 
                          R.string.button_ok, R.string.button_cancel, exitlistener);
    }
    
    @Override
    public void onConnectionStarted() {
        mWaitingDialog = showWaitingDialog(-1, R.string.msg_waiting_login);                            
    }
    
    @Override
    public void onConnectionProgress(int percentage) {
    }

    @Override
    public void onConnectionFailed(int errorCode, String errorMessage) {
        // The waiting dialog is closed before the alert so the two never show together.
        mWaitingDialog.dismiss();
        // FAILED_RESPONSE_CODE means the server answered with a failure; any other code is
        // reported as no response.
        if (errorCode == ServiceHelper.FAILED_RESPONSE_CODE) {
            showAlertDialog(-1, R.string.msg_alert_failed_response, R.string.button_ok);
        } else {
            showAlertDialog(-1, R.string.msg_alert_no_response, R.string.button_ok);
        }
    }
  
    @Override
    public void onSystemError() {
        mWaitingDialog.dismiss();
        showAlertDialog(-1, R.string.msg_alert_no_response, R.string.button_ok);        
    }
    
    @Override
    public void onConnectionSuccessed(HashMap<String, String> response) {
        // Session id and label are saved before the categories are stored and the next screen
        // opens.
        saveSharedPreference(SettingHelper.SESSION_ID, response.get(ServiceHelper.SESSION_ID));
        saveSharedPreference(SettingHelper.LABEL, response.get(ServiceHelper.LABEL));        
        for(Map.Entry<String, String> entry : response.entrySet()){
            if(entry.getKey()!=null){
                log(entry.getKey() + " : " + entry.getValue());
            }
        }
        
        //insert category to database
        insertCategoryList(response);
        
        // go to next activity
        mWaitingDialog.dismiss();
        // The waiting dialog is dismissed just before this call, and the new screen opens after
        // the category table has been refilled.
        openNextActivity();
    }
    
    /**
     * Inserts categories to database
     * @param response
     */
    private void insertCategoryList(HashMap<String, String> response) {
        // The table is cleared before inserting, so it holds only the categories from this
        // response.
        CategoryTable categoryTable = new CategoryTable(this);
        categoryTable.deleteAllCategory();
        for(Map.Entry<String, String> entry : response.entrySet()){
            if(entry.getKey() != null){
                // Every key other than these five reserved ones is taken as a category, with its
                // key as the id and its value as the name; an entry "12" mapped to "News" is
                // stored as id 12, name News.
                if (!entry.getKey().equals(ServiceHelper.SESSION_ID) &&
                    !entry.getKey().equals(ServiceHelper.REGIS_ID) && 
                    !entry.getKey().equals(ServiceHelper.JOB) && 
                    !entry.getKey().equals(ServiceHelper.RESULT) &&
                    !entry.getKey().equals(ServiceHelper.LABEL)) { //skip keys that are not categories
                    String id = entry.getKey();
                    String name = entry.getValue();
                    log("id : " + id + ", name : " + name);
                    categoryTable.insertCategory(id, name);
                }
            }
        }
    }

    /**
     * Start next activity
     */
    private void openNextActivity() {
        Intent mediaMenuIntent = new Intent(LoginActivity.this, MediaMenuActivity.class);
        log("ContentType.job_id : " + ContentType.job_id + ", ContentType.cat_list : " + ContentType.cat_list);
        startActivity(mediaMenuIntent);
        // finish() removes the login screen, so back from the menu does not return here.
        finish();
    }
    
    /**
     * Writes an info log line through the shared Utility.sb builder, which is cleared first;
     * ste[1] is the calling frame, so the call site's line number is printed, and the class part
     * keeps its leading dot.
     */
    private void log(String msg) {
        StackTraceElement[] ste = new Throwable().getStackTrace();            
        Utility.sb.setLength(0);
        Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.'))).append("[").append(ste[1].getLineNumber()).append("]")
        .append("/////////////  ").append(msg).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
