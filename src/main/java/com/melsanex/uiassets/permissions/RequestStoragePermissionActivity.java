/*
 * Shows a request screen and asks for storage write permission as soon as it is created, finishing
 * with RESULT_OK once the permission is held. The answer arrives in onRequestPermissionsResult: a
 * grant finishes at once, while a refusal swaps in a denied layout whose single button either
 * opens the app's system settings page or asks again. onResume re-checks the permission, which
 * covers a user who grants it in settings and comes back. Pressing back does not finish it, so it
 * ends with a result only after a grant.
 */
package com.melsanex.uiassets.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melsanex.livedata.LayoutIds;
import com.melsanex.livedata.StringIds;
import com.melsanex.livedata.ViewIds;

/**
 * Requests the permission to write to external storage and finishes with RESULT_OK once it is granted.
 */
public class RequestStoragePermissionActivity extends Activity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION);
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Moves the task to the back instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.permissionRequest);

        // savedInstanceState is not checked, so the request is issued again on every creation,
        // including a recreation.
        requestStoragePermission();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // An empty grantResults, which the platform can deliver when the request is
                // interrupted, falls into the refusal branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    finishWithResult();
                }
                else {
                    // The whole content view is replaced, so the button must be looked up again
                    // after each refusal.
                    setContentView(LayoutIds.permissionDenied);

                    Button button = findViewById(ViewIds.permissionButton);

                    // False after a refusal means the system will not explain again and may not
                    // show the dialog, so the button goes to settings and keeps the layout's own
                    // text.
                    if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI opens this app's own details page; when the user
                                // returns, onResume sees any grant made there and finishes.
                                i.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));

                                startActivity(i);
                            }
                        });
                    } else {
                        button.setText(getText(StringIds.permissionRetry));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asking again shows the system dialog, and its answer re-enters
                                // this method with the same request code.
                                requestStoragePermission();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if we have the correct permission, if yes finish activity with the result
        if(ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Also triggers right after onCreate when the permission was already granted, and on
            // return from the settings page.
            finishWithResult();
        }
    }
}
