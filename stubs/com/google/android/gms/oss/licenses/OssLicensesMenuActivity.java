// Stands in for Google's OSS licences screen (com.google.android.gms:play-services-oss-licenses, not on Maven
// Central): lists the open-source licence notices packed with the app (assets/licenses/*), one a row, or says
// that there are none.
package com.google.android.gms.oss.licenses;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OssLicensesMenuActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        List<String> names = new ArrayList<>();
        try {
            String[] files = getAssets().list("licenses");
            if (files != null) {
                names.addAll(Arrays.asList(files));
            }
        } catch (IOException ignored) {
            // no licence folder: the list stays empty
        }
        if (names.isEmpty()) {
            names.add("No licenses");
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
