/*
 * Helpers for the directory feature. They build JSON request bodies for location and name
 * searches, and read JSON profile fields into Java values, using defaults when a key is absent or
 * holds "null". They also turn service responses into user-facing error text. A lightweight
 * profile's flags are written to the "directory_preferences" shared preferences, and
 * getBooleanValueFromPrefs reads them back. The remaining helpers stand alone: network and
 * location checks that show dialogs, downloading an image and decoding it at reduced size, two
 * text input filters, and scrolling a ScrollView to a child through posted Handler runnables.
 */
package com.melsanex.directory.net.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryFavoriteItem;
import com.melsanex.directory.fragment.dialog.NoNetworkConnectionDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.sqllite.data.DBInsurances;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;
import com.melsanex.directory.net.AuthTokenResponse;
import com.melsanex.util.Strings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief Utility class for creating the payload for the directory services
 */
public class DirectoryUtils {
    /**
     * Builds {"zip", "radius": 100}. The radius is always 100, and getZip() must return a non-null
     * object or this throws.
     */
    public static JSONObject createZipPayload(LocationData location) throws JSONException {
        JSONObject zipJson = new JSONObject();
        zipJson.put("zip", location.getZip().getZip());
        zipJson.put("radius", 100);
        return zipJson;
    }

    /**
     * Builds a city and state body with no radius, unlike the zip and coordinate bodies.
     */
    public static JSONObject createCityPayload(LocationData location) throws JSONException {
        JSONObject city = new JSONObject();
        city.put("city", location.getCityState().getCity());
        city.put("state", location.getCityState().getState());
        return city;
    }

    /**
     * Builds a coordinate body from latitude and longitude, with the same fixed radius of 100 as
     * the zip body.
     */
    public static JSONObject createAroundMePayload(LocationData location) throws JSONException {
        JSONObject coordinate = new JSONObject();
        coordinate.put("latitude", location.getLatitude());
        coordinate.put("longitude", location.getLongitude());
        coordinate.put("radius", 100);
        return coordinate;
    }

    /**
     * Removes every non-digit with the \D regex, so "(555) 123-4567" becomes "5551234567". A
     * missing or "null" key gives "".
     */
    public static String getStrippedPhoneString(JSONObject profile, String key) throws JSONException {
        return getStringValue(profile, key).replaceAll("\\D", "");
    }

    public static String getStringValue(JSONObject profile, String key) throws JSONException {
        // A missing key and a JSON null are treated alike, because org.json's getString renders a
        // null value as the text "null". Both give "". Numbers and booleans come back converted to
        // their text.
        return profile.has(key) && !profile.getString(key).equals("null") ? profile.getString(key) : "";
    }

    public static int getIntValue(JSONObject profile, String key) throws JSONException {
        // Same null check as getStringValue, with a default of -1. A stored -1 therefore can't be
        // told apart from a missing key. A value that can't be converted to int throws
        // JSONException.
        return profile.has(key) && !profile.getString(key).equals("null") ? profile.getInt(key) : -1;
    }

    public static double getDoubleValue(JSONObject profile, String key) throws JSONException {
        // Returns -1.0 for a missing or "null" key, so a real -1 looks the same as absent.
        return profile.has(key) && !profile.getString(key).equals("null") ? profile.getDouble(key) : -1;
    }

    public static long getLongValue(JSONObject profile, String key) throws JSONException {
        // Same rule as the other numeric readers: -1 means missing or null.
        return profile.has(key) && !profile.getString(key).equals("null") ? profile.getLong(key) : -1;
    }

    public static boolean getBooleanValue(JSONObject profile, String key) throws JSONException {
        // A missing or null key reads as false, the same as an explicit false.
        return profile.has(key) && !profile.getString(key).equals("null") ? profile.getBoolean(key) : false;
    }

    public static ArrayList<String> getStringArrayList(JSONObject profile, String key) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        // Each element is trimmed. If the value isn't a JSON array, getJSONArray throws instead of
        // returning an empty list.
        if (profile.has(key) && !profile.getString(key).equals("null")) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            for (int i = 0; i < cnt; ++i) {
                list.add(ary.getString(i).trim());
            }
        }
        return list;
    }

    public static ArrayList<Integer> getIntegerArrayList(JSONObject profile, String key) throws JSONException {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (profile.has(key) && !profile.getString(key).equals("null")) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            for (int i = 0; i < cnt; ++i) {
                list.add(ary.getInt(i));
            }
        }
        return list;
    }

    public static ArrayList<DBResidency> getResidencyArrayList(JSONObject profile, String key) throws JSONException {
        ArrayList<DBResidency> list = new ArrayList<DBResidency>();
        if (profile.has(key) && !profile.getString(key).equals("null")) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            for (int i = 0; i < cnt; ++i) {
                // Each element is read as a string and then parsed. This accepts both nested
                // objects, which getString serialises, and strings that hold JSON text.
                JSONObject json = new JSONObject(ary.getString(i));
                list.add(new DBResidency(json));
            }
        }
        return list;
    }

    public static ArrayList<DBInsurances> getInsuranceArrayList(JSONObject profile, String key) throws JSONException {
        ArrayList<DBInsurances> list = new ArrayList<DBInsurances>();
        if (profile.has(key) && !profile.getString(key).equals("null")) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            for (int i = 0; i < cnt; ++i) {
                // Unlike the residency reader, each element here must already be a JSON object, or
                // getJSONObject throws.
                list.add(new DBInsurances(ary.getJSONObject(i)));
            }
        }
        return list;
    }

    public static ArrayList<DirectoryFavoriteItem> getDirectoryFavoriteArrayList(JSONObject profile, String key) throws JSONException {
        ArrayList<DirectoryFavoriteItem> list = new ArrayList<DirectoryFavoriteItem>();
        if (profile.has(key) && !profile.getString(key).equals("null")) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            for (int i = 0; i < cnt; ++i) {
                list.add(new DirectoryFavoriteItem(ary.getJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * Flattens an array of objects into one comma-separated string of all their values, ignoring
     * the keys. For example, [{"a":"x"},{"b":"y"}] gives "x, y". Values within one object follow
     * the object's key iteration order. A missing key gives "".
     */
    public static String getList(JSONObject profile, String key) throws JSONException {
        String s = "";
        if (profile.has(key)) {
            JSONArray ary = profile.getJSONArray(key);
            int cnt = ary.length();
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < cnt; ++i) {
                JSONObject ent = ary.getJSONObject(i);
                Iterator<String> it = ent.keys();
                while (it.hasNext()) {
                    String subKey = it.next();
                    // A separator goes before every value except the first overall, so there is
                    // never a leading or trailing comma.
                    if (ret.length() != 0) {
                        ret.append(", ");
                    }
                    ret.append(ent.getString(subKey));
                }
            }
            s = ret.toString();
        }
        return s;
    }

    /**
     * Chooses the message source in priority order. First, a response with id 12 is cast to
     * AuthTokenResponse and gets the localised authentication-failure text, but only when its
     * token is null or empty; otherwise it gets "". Next comes the message of a non-NoError code.
     * Last, every value in the DirectoryResponse error map is used. The casts require responses of
     * the matching type, or a ClassCastException follows.
     */
    public static String extractErrorMsg(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
        String emsg = "";
        if (response.getId() == 12) {
            AuthTokenResponse authResponse = (AuthTokenResponse) response;
            if (Strings.isNullOrEmpty(authResponse.token)) {
                emsg = Epoc.getAppContext().getString(R.string.authentication_failed_message);
            }
        }
        else if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
            EPOCLogger.d(error.msg());
            emsg = error.msg();
        }
        else {
            HashMap<String, String> errors = ((DirectoryResponse) response).getResponseErrors();
            for (String ierror : errors.keySet()) {
                // Each error value is followed by "\n". HashMap order isn't defined, so the line
                // order can vary, and an empty map gives "".
                emsg = emsg + errors.get(ierror) + "\n";
            }
        }
        return emsg;
    }

    public static Toast getNetworkRequiredToast() {

        // Uses the application context, so a toast can be built without an activity. The caller
        // still has to call show().
        return Toast.makeText(Epoc.getAppContext(),
                "A network connection is required for this operation", Toast.LENGTH_SHORT);
    }

    /**
     * Shows a NoNetworkConnectionDialog when a connection is not available.
     */
    public static boolean checkNetworkAvailable(SherlockFragmentActivity activity, NoNetworkConnectionDialog.Type type) {
        // Returns true only when connected. Otherwise it shows the dialog and returns false, so
        // callers should stop the operation on false.
        boolean isAvailable = false;

        if (Constants.NetworkInfo.isConnected()) {
            isAvailable = true;
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            // Checks if dialog fragment was already created to avoid
            // multiple dialogs
            if (fm.findFragmentByTag("fragment_no_network") == null) {
                new NoNetworkConnectionDialog(type).show(fm, "fragment_no_network");
            }
        }

        return isAvailable;
    }

    /**
     * Saves the lightweight profile flags to the local directory preferences.
     * 
     * @param liteProfile Lightweight profile to save.
     */
    public static void saveLightWeightPreferences(DirectoryLightWeightProfile liteProfile) {
        // Writes to the same "directory_preferences" file that getBooleanValueFromPrefs reads.
        SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);

        long userId = liteProfile.getUserId();
        boolean hasProfile = liteProfile.hasProfile();
        // True only for the exact, case-sensitive occupation "MD" or "DO". A null occupation
        // throws a NullPointerException here.
        boolean isPhysician = liteProfile.getOccupation().equals("MD") || liteProfile.getOccupation().equals("DO");
        boolean isVerified = liteProfile.isVerified();
        boolean hasUnclaimedPublicProfile = liteProfile.hasUnclaimedPublicProfile();
        String unclaimedPublicProfileNpi = liteProfile.getUnclaimedPublicProfileNpi();
        boolean isOptedInDirectory = liteProfile.isOptedInDirectory();

        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("user_id", userId);
        edit.putBoolean("has_profile", hasProfile);
        edit.putBoolean("is_md_do", isPhysician);
        edit.putBoolean("is_verified", isVerified);
        edit.putBoolean("has_unclaimed_public_profile", hasUnclaimedPublicProfile);
        edit.putString("unclaimed_public_profile_npi", unclaimedPublicProfileNpi);
        // Readers must pass this key exactly as spelled to get the flag back.
        edit.putBoolean("is_opted_in_directoy", isOptedInDirectory);
        // commit writes synchronously and returns only after the values are stored, so it briefly
        // blocks the calling thread.
        edit.commit();

        EPOCLogger.d("Prefs saved.  hasProfile: " + hasProfile + ", isMDDO: " + isPhysician);
    }

    public static boolean getBooleanValueFromPrefs(String key) {
        SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
        // A key that was never saved reads as false. A key stored with a non-boolean type makes
        // getBoolean throw ClassCastException.
        return sp.getBoolean(key, false);
    }
    
    /**
     * Changes and returns the object passed in, or a new object when it is null. Paging is
     * overwritten on every call. Old name prefixes are removed first, so reusing the same object
     * with a blank name clears an earlier prefix. Returns null if any JSON step fails.
     */
    public static JSONObject prepareDirectorySearchPayload(JSONObject searchParams, String firstName,
            String lastName, int pageNo, int pageSize) {
        try {

            if (searchParams == null) {
                searchParams = new JSONObject();
            }
            searchParams.put("pageSize", pageSize);
            searchParams.put("pageNumber", pageNo);
            searchParams.remove("firstNamePrefix");
            searchParams.remove("lastNamePrefix");

            if (firstName != null && !TextUtils.isEmpty(firstName)) {
                searchParams.put("firstNamePrefix", firstName);
            }
            if (lastName != null && !TextUtils.isEmpty(lastName)) {
                searchParams.put("lastNamePrefix", lastName);
            }
            // Prepare the sortfields array
            JSONArray filters = new JSONArray();
            JSONObject filter1 = new JSONObject();
            // A distance sort is added first only for location searches. For example, a body
            // holding "nearZip" sorts by distance, then lastName, then firstName; a body without
            // location keys sorts by lastName, then firstName.
            if (searchParams.has("nearZip") || searchParams.has("nearCoordinates")) {
                filter1.put("asc", true);
                filter1.put("field", "distance");
                filters.put(filter1);
            }
            JSONObject filter2 = new JSONObject();
            filter2.put("asc", true);
            filter2.put("field", "firstName");
            JSONObject filter3 = new JSONObject();
            filter3.put("asc", true);
            filter3.put("field", "lastName");
            // Insertion order sets sort priority, so lastName is added before firstName even
            // though firstName's object was built first.
            filters.put(filter3);
            filters.put(filter2);
            searchParams.put("sortFields", filters);

        }
        catch (JSONException e) {
            EPOCLogger.e("prepareSearchpayload" + e);
            e.printStackTrace();
            // Callers must check for null, because the half-edited object is discarded on failure.
            searchParams = null;
        }

        return searchParams;
    }
    
    /**
     * Downloads the image into the app's internal files directory under the URL's last path
     * segment. It decodes a reduced copy aimed at about 100 pixels, deletes the file and returns
     * the bitmap. The network I/O runs on the calling thread, which must not be the main thread.
     * Returns null on IOException, and decoding can also return null for data that isn't an image.
     */
    public static Bitmap getBitmapFromURL(String src, Context context) {
        HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                String fileName = Uri.parse(src).getLastPathSegment();
                String filePath = context.getFilesDir() + File.separator + fileName;
                File file = new File(filePath);
                fos = new FileOutputStream(file);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte b[] = new byte[1024];
                int length;
                while ((length = input.read(b)) != -1) {
                    fos.write(b, 0, length);
                }
                fos.flush();
                Bitmap myBitmap = decodeBitmapFromFilePath(filePath, 100, 100);
                // The file is only a temporary holder for decoding, so it is removed as soon as
                // the bitmap exists.
                file.delete();
                return myBitmap;

            } catch (IOException e) {
                e.printStackTrace();
                return null;

            } finally {
                // Runs on both success and failure, so the connection and both streams are
                // released either way. A close failure is only printed.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds set, fills only outWidth and
     * outHeight without allocating pixels. The sample size is then computed, and the second pass
     * decodes the reduced bitmap.
     */
    private static Bitmap decodeBitmapFromFilePath(String filePath,
            int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqHeight,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Calling setBackgroundResource can replace the view's padding with the drawable's padding.
     * The four values are saved first and restored afterwards, so the layout keeps its spacing.
     */
    public static void setBackgroundResource(View view, int backgroundResource) {

        int bottom = view.getPaddingBottom();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int left = view.getPaddingLeft();
        view.setBackgroundResource(backgroundResource);
        view.setPadding(left, top, right, bottom);
    }

    
    /**
     * Divides the shorter side by the matching requested size and rounds. For a 400x300 image and
     * a 100x100 request, width is greater than height, so the result is round(300/100) = 3. An
     * image already within bounds gives 1. A narrow image such as 120x40 gives round(0.4) = 0,
     * which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * setLayerType exists only from Honeycomb on. The annotation silences the lint API warning,
     * and the runtime check skips older devices.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void disableHardwareAccelerationForView(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // Asks the user to enable network location when the network provider is disabled
    public static void checkForNetworkLocationEnable(LocationManager locationManager, final Context context) {
        // Checks only the network provider, not GPS. The dialog can't be cancelled by back or
        // outside taps: "Yes" opens the system location settings and "No" dismisses it. The
        // context must be an activity-like context that can host a dialog window.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Network location fixing seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show(); 
        }
    }

    /**
     * Drops characters above 127 and '%'. When the framework passes a SpannableStringBuilder, it
     * is edited in place and returned whole. Otherwise a new string is built from only the
     * start..end range, which replaces that range.
     */
    public static InputFilter asciiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source instanceof SpannableStringBuilder) {
                SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
                // Iterates from the end so that deleting a character doesn't shift the indices
                // still to be visited.
                for (int i = end - 1; i >= start; i--) { 
                    char currentChar = source.charAt(i);
                    if (currentChar > 127 || currentChar == '%') {
                        sourceAsSpannableBuilder.delete(i, i+1);
                    }
                }
                return source;
            } else {
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) { 
                    char currentChar = source.charAt(i);
                    // Keeps a character only if it passes both tests, the exact opposite of the
                    // in-place branch's deletion test.
                    if (currentChar <= 127 && currentChar != '%') {
                        filteredStringBuilder.append(currentChar);
                    }
                }
                return filteredStringBuilder.toString();
            }
        }
    };
    
    /**
     * Same two-branch structure as asciiFilter, but keeps only the characters isAllowableCharacter
     * accepts.
     */
    public static InputFilter specialtyTextFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source instanceof SpannableStringBuilder) {
                SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
                for (int i = end - 1; i >= start; i--) { 
                    char currentChar = source.charAt(i);
                    if (!isAllowableCharacter(currentChar)) {
                        sourceAsSpannableBuilder.delete(i, i+1);
                    }
                }
                return source;
            } else {
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) { 
                    char currentChar = source.charAt(i);
                    if (isAllowableCharacter(currentChar)) {
                        filteredStringBuilder.append(currentChar);
                    }
                }
                return filteredStringBuilder.toString();
            }
        }
        
        private boolean isAllowableCharacter(char c) {
            // Only ASCII letters and a plain space pass, so digits, hyphens, apostrophes and
            // accented letters are all rejected.
            return ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == ' ');
        }
    };

    public static void scrollToTopOfView(final View targetView, final ScrollView scrollView) {
        scrollToView(targetView, scrollView, true);
    }

    public static void scrollToBottomOfView(final View targetView, final ScrollView scrollView) {
        scrollToView(targetView, scrollView, false);
    }

    /**
     * Posting defers the scroll until after the current layout pass, so getTop and getBottom
     * reflect laid-out positions. new Handler() binds to the calling thread's looper, so this must
     * be called on a looper thread. The positions are relative to targetView's parent, so they
     * match a scroll offset only when that parent is the ScrollView's content.
     */
    private static void scrollToView(final View targetView, final ScrollView scrollView, final boolean top) {

        // Try to scroll if the view is In a Scroll View
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int dest;
                if (top)
                    dest = targetView.getTop();
                else
                    dest = targetView.getBottom();
                scrollView.smoothScrollTo(0, dest);
            }
        });
    }

    /**
     * After the delay, scrolls by dest pixels in 5-pixel steps spaced 50 ms apart, each step being
     * a relative smoothScrollBy. For dest = 23, count is 4: steps of 5 run at 50, 100, 150 and 200
     * ms, and a final 23 % 5 = 3 runs at 250 ms, totalling 23. The scroll lands on dest only when
     * it starts from position 0.
     */
    public static void scrollToViewWithDelay(final View targetView, final ScrollView scrollView, final boolean top,
            final long delay) {
        // Try to scroll if the view is In a Scroll View
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int dest;
                if (top) {
                    dest = targetView.getTop();
                } else {
                    dest = targetView.getBottom();
                }

                final int scroll = 5;
                int count = dest / scroll;
                int time = 50;
                for (int i = 0; i <= count; i++) {
                    // The last step carries the remainder. When dest is an exact multiple of 5,
                    // that step scrolls by 0.
                    final int scroll2 = (i == count) ? (dest % scroll) : scroll;
                    final int time2 = time;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, scroll2);
                        }
                    }, time2);
                    time = time + 50;
                }
            }
        }, delay);
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later rather than inline. It
     * is silently dropped when the app context is null.
     */
    public static void runOnMainThread(Runnable runnable) {
        Context context = Epoc.getAppContext();
        if (context != null) {
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    /**
     * Check if the device supports Google Play Services
     * 
     * @return true if the google play services are available.
     */
    public static boolean checkGooglePlayServicesAvailability(Activity self) {
        boolean gpa = false;
        // Any result other than SUCCESS shows the library's resolution dialog with request code
        // 69, and the method returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(self);
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, self,
                    69);
            dialog.show();
        }
        else {
            gpa = true;
        }
        return gpa;
    }

    /**
     * readLine strips line terminators and the lines are joined with no separator, so "a\nb"
     * becomes "ab". Decoding uses the platform default charset. The stream isn't closed here, so
     * the caller still owns it.
     */
    public static String getStringfromStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }

        return out.toString();
    }
}
