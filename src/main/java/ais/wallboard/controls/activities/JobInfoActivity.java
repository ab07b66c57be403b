/*
 * Screen where the user enters a job id and picks one or more categories from a list passed in the
 * intent, then returns them to the caller. A valid choice is also saved to shared preferences and
 * returned through setResult as a job id and a comma-joined string of category ids. Tapping a row
 * only toggles its selection in CategoryAdapter; the OK button reads the selection back when
 * pressed.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.models.adapter.CategoryAdapter;
import ais.wallboard.models.data.Category;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class JobInfoActivity extends WallboardActivity {
    
    private EditText jobIdEditText;
    private ListView categoryListView;
    private CategoryAdapter catAdapter;
    private Button okButton;
    private ArrayList<Category> mCategoryList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_info);
        init();
    }
    
    private void init() {
        initViews();
        setupCategoryList();
    }
    
    private void setupCategoryList() {
        log("setupCategoryList");
        // The incoming intent carries the categories as a parcelable list under EXTRA_CAT_LIST;
        // the result below reuses that key for a String.
        mCategoryList = this.getIntent().getParcelableArrayListExtra(ContentType.EXTRA_CAT_LIST); 
        catAdapter = new CategoryAdapter(JobInfoActivity.this, mCategoryList);
        categoryListView.setAdapter(catAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                log("mCategoryList id : " + id + ", position : " + position);
                // Each tap flips the row's selection, so a second tap on the same row clears it.
                catAdapter.toggleSelection(position);
                // Logs the selection flags of rows 0 and 1 only.
                log(catAdapter.getBooleanPosition(0) + ", " + catAdapter.getBooleanPosition(1));
                log("size : " + catAdapter.getAllSelectedCategory().size());
            }
        });
    }
    
    private void initViews() {
        jobIdEditText = (EditText) findViewById(R.id.job_id_edittext);
        // The hint shows a timestamp taken when the screen opens; an empty field gets a fresh one
        // when OK is pressed, which can differ from the hint.
        jobIdEditText.setHint(MediaInfo.getTimeStamp(System.currentTimeMillis()));
        categoryListView = (ListView) findViewById(R.id.category_list);
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("okButton onClick");
                ArrayList<Category> selectedCategorys = catAdapter.getAllSelectedCategory();
                // is default jobId?
                String jobId = jobIdEditText.getText().toString();
                if (jobId.length() == 0) {
                    jobId = MediaInfo.getTimeStamp(System.currentTimeMillis());                    
                }
                
                // At least one category is needed; with none, an alert is shown, nothing is saved
                // and the screen stays open.
                if (selectedCategorys.size() > 0) {
                    log("category > 0");
                    StringBuilder categoryIdStrBuilder = new StringBuilder("");
                    for (Category cat : selectedCategorys) {
                        // Each id is followed by a comma, so ids 3 and 7 give "3,7," with a
                        // trailing comma.
                        categoryIdStrBuilder.append(cat.getId()).append(",");
                    }   
                    log("saveSharedPreference --> CATEGORY_ID_LIST : " + categoryIdStrBuilder.toString());
                    saveSharedPreference(SettingHelper.CATEGORY_ID_LIST, categoryIdStrBuilder.toString());
                    saveSharedPreference(SettingHelper.JOB_ID, jobId);
                    
                    Intent returnIntent = new Intent();                    
                    returnIntent.putExtra(ContentType.EXTRA_JOB_ID, jobId);
                    returnIntent.putExtra(ContentType.EXTRA_CAT_LIST, categoryIdStrBuilder.toString());
                    log("return intent (resultOK)" + returnIntent);
                    // The same job id and id string go to shared preferences and to the result
                    // intent, so the caller can read either one.
                    setResult(Activity.RESULT_OK, returnIntent);
                    
                    finish();
                } else {
                    log("no category");
                    showAlertDialog(-1, R.string.msg_alert_no_category_selected, R.string.button_ok);
                }
            }
        });        
    }
    
    /**
     * Writes an info log line through the shared Utility.sb builder, which is cleared first;
     * ste[1] is the calling frame, so the call site's line number is printed after the class's
     * simple name.
     */
    private void log(String msg) {
        StackTraceElement[] ste = new Throwable().getStackTrace();            
        Utility.sb.setLength(0);
        Utility.sb.append(JobInfoActivity.class.getSimpleName()).append("[").append(ste[1].getLineNumber()).append("]")
        .append("/////////////  ").append(msg).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
