/*
 * Shows an informational text screen whose content comes from a stored file. A subclass passes a
 * file name and a layout id. When the action bar is set up, the layout is inflated and the file
 * under the storage path is read as JSON. Its content.text is then changed: line-break tags become
 * newlines, and placeholders become the app name, version and last update date. The result is
 * shown, and the options menu is suppressed.
 */
package com.melsanex.activities.startup;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.util.Date;

import org.json.JSONObject;

public abstract class InfoActivity extends BaseActivity {

    private TextView           text   = null;
    private int                layout = 0;
    private String             sectionName = null;
    
    /**
     * sectionName is appended directly to the storage path, so it must include any separator the
     * path lacks.
     */
    public InfoActivity(String sectionName, int layoutId) {
        super(true);
        this.sectionName = sectionName;
        this.layout = layoutId;
    }
    
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        setContentView(layout);
        text = (TextView) findViewById(R.id.text_message);

        String data = EPOCFileUtils.readFileToString(Epoc.getInstance().getStorageHandler().getStoragePath() + sectionName);
        
        EPOCLogger.i(this,"READ DATA " + data);
        // An empty or missing file leaves the text view untouched, and so does data that fails
        // JSON parsing, since the exception is caught below.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                json = json.optJSONObject("content");
                // When there is no "content" object, the whole JSON string is shown as read.
                if (json != null)
                    data = json.getString("text");

                StringBuilder sb = new StringBuilder(data);
                replaceText(sb, "<br/>", "\n");
                replaceText(sb, "<br>", "\n");
                replaceText(sb, "%Application%", "Melsanex RX");
                replaceText(sb, "%VER%", Epoc.getVersionName());
                long lastUpdate = Epoc.getInstance().getSettings().getLastUpdateDate();
                // A stored date of zero or less displays as "never".
                String lastUpdateStr = "never";
                if (lastUpdate > 0)
                    lastUpdateStr = new Date(lastUpdate).toString();
                replaceText(sb, "%LAST_UPDT%", lastUpdateStr);
                sb.append("\n");
                sb.append("\n");
                text.setText(sb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void replaceText(final StringBuilder sb, final String toReplace, final String text) {
        final int toReplaceLenght = toReplace.length();
        // The search restarts at the start of the buffer after each replacement and stops once no
        // match remains.
        for (int index = sb.indexOf(toReplace); index >= 0; index = sb.indexOf(toReplace)) {
            sb.replace(index, index + toReplaceLenght, text);
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
