/*
 * Keeps a fixed prefix, TEXT_FINAL, at the start of an EditText. The constructor adds a click
 * listener that moves the cursor past the prefix. afterTextChanged puts back just the prefix when
 * the text is shorter than it or does not start with it. The other two callbacks only log. The
 * constructor does not register the watcher, so the caller must add it to the same EditText.
 */
package ais.wallboard.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class UtilTextWatcher implements TextWatcher {
    public UtilTextWatcher(final EditText mEditText, String TEXT_FINAL) {
        this.mEditText = mEditText;
        this.TEXT_FINAL = TEXT_FINAL;

        // Keep the cursor from being placed inside the fixed prefix
        this.mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with prefix "ID: " (length 4), a click that leaves the cursor at 2
                // moves it to 4.
                int cursorPosition = ((EditText) v).getSelectionStart();
                log("onClick cursorPosition : " + cursorPosition);
                if (cursorPosition < UtilTextWatcher.this.TEXT_FINAL.length()) {
                    log("mEditText.setSelection(TEXT_FINAL.length());");
                    ((EditText)v).setSelection(UtilTextWatcher.this.TEXT_FINAL.length());
                }
            }
        });
    }

    public static final long serialVersionUID = 0L;
    private EditText mEditText;
    /**
     * The click listener reads this through UtilTextWatcher.this, so later assignments take effect
     * there too.
     */
    String TEXT_FINAL;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        log("beforeTextChanged s : " + s + ", start : " + start + ", count : " + count + ", after : " + after);
        log("TEXT_FINAL : " + TEXT_FINAL);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        log("onTextChanged s : " + s + ", start : " + start + ", before : " + before + ", count : " + count);

    }

    @Override
    public void afterTextChanged(Editable s) {
        log("afterTextChanged s : " + s);

        // Restore the fixed prefix if it was shortened or altered
        if (s.toString().length() < TEXT_FINAL.length())
        {
            // Calling setText here fires this watcher again; on that pass the text equals the
            // prefix, so neither branch resets it and the recursion stops. For example, deleting
            // the space from "ID: " leaves "ID:" (length 3 < 4), which is reset with the cursor at
            // 4.
            mEditText.setText(TEXT_FINAL);
            int pos = mEditText.getText().length();
            mEditText.setSelection(pos);
        } else {
            log("||" + s.toString().substring(0, TEXT_FINAL.length()) + TEXT_FINAL + "||");
            // For example, "IX: 12" starts with "IX: " rather than "ID: ", so the whole text,
            // including the typed "12", is replaced by the prefix.
            if (!s.toString().substring(0, TEXT_FINAL.length()).equals(TEXT_FINAL)) {
                log("s.equals(TEXT_FINAL) : " + s.toString().equals(TEXT_FINAL));
                mEditText.setText(TEXT_FINAL);
                int pos = mEditText.getText().length();
                mEditText.setSelection(pos);
            }
        }
    }

    final void log(String text) {
        // Frame 1 is the caller of log, so the logged number is the caller's line.
        final StackTraceElement stack = new Throwable().getStackTrace()[1];
        Utility.sb.setLength(0);
        // The name substring keeps the leading dot, giving ".UtilTextWatcher". The final number is
        // the buffer length once the closing marker has been appended.
        Utility.sb
                .append(getClass().getName()
                        .substring(getClass().getName().lastIndexOf('.')))
                .append("[").append(stack.getLineNumber()).append("]")
                .append("/////////////  ").append(text)
                .append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
