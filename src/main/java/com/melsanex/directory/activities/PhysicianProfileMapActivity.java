/*
 * Shows a physician's practice on a map and offers current-location, directions and email actions.
 * onCreate reads the profile fields from the JSON "extraInfo" extra and tidies the zip. When the
 * network is up it sends the joined address to the network service for geocoding. The answer comes
 * back through handleHandlerMessage as message 25, which either toasts and finishes or places a
 * blue physician marker. The location and directions buttons record a pending action and start
 * location updates with a ten-second timeout, and the listener replays that action once a fix
 * arrives. mIsLocationUpdateWindowOpen is shared by the listener and the timeout so that only one
 * of them handles each request.
 */
package com.melsanex.directory.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.directory.fragment.dialog.RetryCancelDialog;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.request.GeocoderRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicianProfileMapActivity extends SherlockBaseActivity {

    private String mFirstName;
    private String mLastName;
    private String mPracticeName;

    private String mAddress;
    private String mState;
    private String mCity;
    private String mZip;
    private String mSpecialty;
    private String mPhone;
    private String mFax;

    /**
     * Double.MAX_VALUE means "not known yet": physician coordinates are set only by a successful
     * geocode, and user coordinates only by the location listener.
     */
    private double mPhysicianLatitude = Double.MAX_VALUE;
    private double mPhysicianLongitude = Double.MAX_VALUE;
    private double mUserLatitude = Double.MAX_VALUE;
    private double mUserLongitude = Double.MAX_VALUE;

    private LocationManager mLocationManager;
    /**
     * Set once the listener gets a fix and never reset, so later taps reuse the cached user
     * position instead of starting another request.
     */
    private boolean mIsLocationObtained = false;
    /**
     * Holds the action to replay when a location fix arrives; performPendingMapAction resets it to
     * MAP_ACTION_NONE.
     */
    private MapActionEnum mMapAction = MapActionEnum.MAP_ACTION_NONE;
    /**
     * Holds the button view for the pending action, because launchMapIntent needs a view to toggle
     * clickability.
     */
    private View mActionView = null;
    /**
     * True while a location request is waiting. The listener and the timeout each try to flip it
     * from true to false, and only the one that succeeds acts, so a fix that arrives after the
     * timeout (or the reverse) is ignored.
     */
    private AtomicBoolean mIsLocationUpdateWindowOpen = new AtomicBoolean(false);

    public PhysicianProfileMapActivity() {
        super(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_physician_profile_map);

        Bundle bundle = getIntent().getExtras();
        // The profile fields are filled only when the extraInfo extra is present.
        if (bundle != null && bundle.containsKey("extraInfo")) {
            // Try and get the user info
            try {
                JSONObject extra = new JSONObject(bundle.getString("extraInfo"));

                // Save practice address
                mFirstName = DirectoryUtils.getStringValue(extra, "firstName");
                mLastName = DirectoryUtils.getStringValue(extra, "lastName");
                mPracticeName = DirectoryUtils.getStringValue(extra, "practiceName");
                mAddress = DirectoryUtils.getStringValue(extra, "address1");
                mState = DirectoryUtils.getStringValue(extra, "state");
                mCity = DirectoryUtils.getStringValue(extra, "city");
                mZip = DirectoryUtils.getStringValue(extra, "zip");
                mZip = mZip.trim();

                // If zip length is greater than 5, insert "-" after 5 number char
                if (mZip.length() > 5 && mZip.length() < 10 && !mZip.contains("-")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mZip);
                    ssb.insert(5, "-");
                    mZip = ssb.toString();
                }

                mSpecialty = DirectoryUtils.getStringValue(extra, "specialty");
                mPhone = DirectoryUtils.getStringValue(extra, "phone");
                mFax = DirectoryUtils.getStringValue(extra, "fax");

            } catch (JSONException e) {
                // Show the error to the user and close the screen
                EPOCLogger.e("Could not deserialize Profile Map!", e);
                Toast.makeText(this, "Error parsing physician address", Toast.LENGTH_SHORT).show();
                finish();
                // Returning here skips the action bar and geocoding setup for a screen that is
                // already finishing.
                return;
            }
        }

        // Set up action bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // get lattitude and longitude from address
        if (Constants.NetworkInfo.isConnected()) {
            // Geocoding is asynchronous; its answer arrives on handler and is handled in
            // handleHandlerMessage.
            findLatLong();
        } else {
            // Offline, the app routes to the no-network screen instead of geocoding.
            handleMelsanexURI("epoc://cnmobile/noNetworkConnection", new NoNetworkConnectionActivity.NoNetworkConnectionParams().toJSON().toString());
        }
    }


    @Override
    protected void onBaseActivityResume() {
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryMapView);
        super.onBaseActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here removes the listener and closes the loading dialog, and clearing the
        // window flag makes any pending timeout runnable do nothing.
        stopLocationService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button logs a close tap and then acts like back; other items go to the
        // base class.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMapView, CLConstants.CLControl.CloseButton);
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * With no cached fix, this stores the action and view and starts a location request; otherwise
     * it marks the user and frames both points. The tracking call runs on every entry, including
     * the replay from performPendingMapAction, so a tap that had to wait for a fix is tracked
     * twice.
     */
    public void showUserLocation(View view) {
        if (!mIsLocationObtained) {
            // Kick off the location manager
            mMapAction = MapActionEnum.MAP_ACTION_LOCATE_USER;
            mActionView = view;
            startLocationService();
        } else {
            // Already have location, so add a marker and zoom
            addMarkerAtUserLocation();
        }
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMapView, CLConstants.CLControl.CurrentLocationButton);
    }

    /**
     * Same pending-action pattern as showUserLocation, but with a cached fix it opens the external
     * directions view.
     */
    public void getDirections(View view) {
        if (!mIsLocationObtained) {
            // Kick off the location manager
            mMapAction = MapActionEnum.MAP_ACTION_GET_DIRECTIONS;
            mActionView = view;
            startLocationService();
        } else {
            // Already have location, so launch the map intent
            launchMapIntent(view);
        }
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMapView, CLConstants.CLControl.GetDirectionsButton);
    }

    /**
     * Appends "userLat,userLng&daddr=physLat,physLng" to the base URL from resources, e.g. user
     * 40.0,-75.0 and physician 40.5,-74.5 add "40.0,-75.0&daddr=40.5,-74.5". The view is
     * unclickable only while startActivity runs.
     */
    private void launchMapIntent(View view) {
        view.setClickable(false);
        String uriString = getResources().getString(R.string.directory_maps_url);
        uriString += mUserLatitude + "," + mUserLongitude;
        uriString += "&daddr=" + mPhysicianLatitude + "," + mPhysicianLongitude;
        Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        startActivity(routeIntent);
        view.setClickable(true);
    }

    public void sendEmail(View view) {

        // Build up the map of profile fields sent with the email URI
        Map<String, Object> params = new HashMap<String, Object>();

        // The keys match those read from extraInfo in onCreate; zip is sent in its dash-formatted
        // form.
        params.put("firstName", mFirstName);
        params.put("lastName", mLastName);
        params.put("practiceName", mPracticeName);
        params.put("address1", mAddress);
        params.put("city", mCity);
        params.put("state", mState);
        params.put("zip", mZip);
        params.put("specialty", mSpecialty);
        params.put("phone", mPhone);
        params.put("fax", mFax);

        handleMelsanexURI("epoc://cnmobile/physicianProfileEmail", new JSONObject(params).toString());

        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMapView, CLConstants.CLControl.EmailButton);
    }

    /**
     * This is called only from the listener after mIsLocationObtained is set, so the replayed
     * method takes its cached-fix branch rather than restarting the service. MAP_ACTION_NONE
     * matches no case.
     */
    private void performPendingMapAction() {
        switch (mMapAction) {
            case MAP_ACTION_LOCATE_USER:
                showUserLocation(mActionView);
                break;
            case MAP_ACTION_GET_DIRECTIONS:
                getDirections(mActionView);
                break;
        }

        // Clear out the action
        mMapAction = MapActionEnum.MAP_ACTION_NONE;
        mActionView = null;
    }

    private void startLocationService() {

        try {
            mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                DirectoryUtils.checkForNetworkLocationEnable(mLocationManager, this);
                Criteria locationCriteria = new Criteria();
                locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                // Only enabled providers are considered. If none fits, no dialog or timeout starts
                // and the recorded action stays pending until a later request gets a fix.
                String bestProvider = mLocationManager.getBestProvider(locationCriteria, true);
                if (bestProvider != null) {
                    showLoadingDialog("Retrieving current location ...");
                    // The flag must be open before requesting updates so that a fix delivered
                    // right away is accepted.
                    mIsLocationUpdateWindowOpen.set(true);
                    // A minimum time and distance of 0 accept the first fix; the listener removes
                    // updates after taking it.
                    mLocationManager.requestLocationUpdates(bestProvider, 0, 0, listener);
                    LocationTimeoutRunnable locationTimeout = new LocationTimeoutRunnable();
                    // The runnable fires after 10,000 ms and acts only if the window is still
                    // open.
                    handler.postDelayed(locationTimeout, 1000 * 10); // ten seconds
                }
            }
        } catch (Exception ex) {
            EPOCLogger.e("startLocationService" + ex);
            ex.printStackTrace();
        }

    }

    /**
     * Called from onStop, the listener and the timeout. If no request was ever made, the null
     * check skips removeUpdates.
     */
    private void stopLocationService() {
        mIsLocationUpdateWindowOpen.set(false);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(listener);
        }
        closeLoadingDialog();
    }

    /**
     * Each call adds a new marker, then animates the camera to the bounds of the user and
     * physician points with a 10-pixel margin.
     */
    private void addMarkerAtUserLocation() {
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        GoogleMap map = mapFrag.getMap();

        LatLng loc = new LatLng(mUserLatitude, mUserLongitude);
        Marker userLocaction = map.addMarker(new MarkerOptions().position(loc).title("Current Location"));
        userLocaction.showInfoWindow();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(loc);
        builder.include(new LatLng(mPhysicianLatitude, mPhysicianLongitude));

        LatLngBounds bounds = builder.build();
        int padding = 10; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.animateCamera(cu);
    }

    private void findLatLong() {
        String address = null;
        // Non-empty parts are joined with ", ", e.g. "12 Main St", "Springfield", "IL", "62701"
        // gives "12 Main St, Springfield, IL, 62701". If all four are empty, address stays null.
        if (mAddress.length() > 0 || mCity.length() > 0 || mState.length() > 0 || mZip.length() > 0) {
            address = addAddressComponent(address, mAddress);
            address = addAddressComponent(address, mCity);
            address = addAddressComponent(address, mState);
            address = addAddressComponent(address, mZip);
        }
        EPOCLogger.d("Address :" + address);
        // The zip is passed on its own as well as inside the joined address.
        GeocoderRequest request = new GeocoderRequest(address, mZip);
        Epoc.getInstance().getNetworkService().getGeocoding(this, handler, request);
    }

    /**
     * An empty or null component returns the input unchanged, which may be null. The first
     * non-empty part starts the string, so there is no leading comma.
     */
    private String addAddressComponent(String address, String component) {
        String retVal = address;
        if (component != null && component.length() > 0) {
            if (address != null && address.length() > 0) {
                retVal = address + ", " + component;
            } else {
                retVal = component;
            }
        }

        return retVal;
    }

    // ------------------------------------------------------------------------
    // Handler overriding
    // ------------------------------------------------------------------------

    @Override
    protected void handleHandlerMessage(Message msg) {
        super.handleHandlerMessage(msg);
        switch (msg.what) {
            // Other message codes pass through here with only the superclass handling.
            case 25:
                // Geocoder result: arg1 1 carries a throwable, 2 an error, anything else an Address
                if (msg.arg1 == 1) {
                    Throwable t = (Throwable) msg.obj;
                    t.printStackTrace();
                    EPOCLogger.e("Error while getting latitude and longitude :" + t);
                    // displayToast shows the error and finishes the activity, so any geocoding
                    // failure closes the screen.
                    runOnUiThread(displayToast);
                } else if (msg.arg1 == 2) {
                    EPOCLogger.e("Error while getting latitude and longitude.");
                    runOnUiThread(displayToast);
                } else {
                    Address address = (Address) msg.obj;
                    EPOCLogger.i("Return from GetGeocode: latitude =" + address.getLatitude() + "Longitude =" + address.getLongitude());
                    dispalayLocationOnMap(address);
                }
                break;
        }

    }

    /**
     * This reveals the map content, hides the progress view, and stores the physician coordinates
     * later used by directions and the bounds framing. It then adds a blue titled marker and zooms
     * to level 10.
     */
    private void dispalayLocationOnMap(Address address) {
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        mPhysicianLatitude = address.getLatitude();
        mPhysicianLongitude = address.getLongitude();

        GoogleMap googleMap;
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        googleMap = mapFrag.getMap();
        // Create a marker for physician and add it to the map.
        LatLng sfLatLng = new LatLng(mPhysicianLatitude, mPhysicianLongitude);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        Marker physician = googleMap.addMarker(new MarkerOptions().position(sfLatLng)
                .title(mFirstName + " " + mLastName).snippet(getSnippet())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        physician.showInfoWindow();
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sfLatLng, 10));
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Clicking the info window only hides it.
                marker.hideInfoWindow();

            }
        });

    }

    @SuppressLint("NewApi")
    private String validateSnippet(String piece) {
        String retVal = "";
        if (piece.equals(null + " ")) {
            retVal = "";
        } else if (piece.equals(null + ", ")) {
            retVal = "";
        } else if (piece.toString().isEmpty()) {
            retVal = "";
        } else if (!piece.toString().isEmpty()) {
            retVal = piece;
            if (", ".equals(piece)) {
                retVal = "";
            }
        }
        return retVal;
    }

    @SuppressLint("NewApi")
    private String getSnippet() {
        String comma = ", ";
        StringBuilder snippet = new StringBuilder();

        snippet.append(validateSnippet(mPracticeName + comma));
        snippet.append(validateSnippet(mAddress + comma))
                .append(validateSnippet(mCity + comma)).append(validateSnippet(mState + " "))
                .append(validateSnippet(mZip));

        return snippet.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Location stuff
    // ---------------------------------------------------------------------------------------

    private class LocationTimeoutRunnable implements Runnable {

        /**
         * Runs on handler ten seconds after a request starts; it acts only if no fix has claimed
         * the window and the activity is not finishing.
         */
        @Override
        public void run() {
            // Use the compare and set in case the activity is also trying to stop it at this moment
            if (!isFinishing() && mIsLocationUpdateWindowOpen.compareAndSet(true, false)) {
                // Removes updates and closes the loading dialog before the failure dialog is
                // shown.
                stopLocationService();
                RetryCancelDialog retryCancel = new RetryCancelDialog(null, getResources().getString(R.string.directory_location_failed)) {

                    @Override
                    public void onCancelation(DialogInterface dialog) {
                        if (isFinishing() == false) {
                            EPOCLogger.d("Location failure result: canceled, finishing");
                        }
                    }

                    @Override
                    public void onTryAgain(DialogInterface dialog) {
                        if (isFinishing() == false) {
                            EPOCLogger.d("Location failure result: Try Again, starting location service");
                            startLocationService();
                        }
                    }
                };
                FragmentManager fm = getSupportFragmentManager();
                retryCancel.show(fm, "location_failed_dialog");
            }
        }


    }

    private LocationListener listener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Do nothing yet
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Do nothing yet
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Do nothing yet
        }

        @Override
        public void onLocationChanged(Location loc) {
            // Only the first fix in an open window is used; later callbacks find the flag false
            // and are ignored.
            if (mIsLocationUpdateWindowOpen.compareAndSet(true, false)) {
                mUserLatitude = loc.getLatitude();
                mUserLongitude = loc.getLongitude();
                mIsLocationObtained = true;

                stopLocationService();

                // The coordinates and mIsLocationObtained are set before the replay so that the
                // replayed call uses the fix.
                performPendingMapAction();
            }
        }

    };

    /**
     * Posted by the geocoding error paths; it tells the user and closes the screen.
     */
    private Runnable displayToast = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(PhysicianProfileMapActivity.this, "Could not obtain lattitude and longitude for the given address",
                    Toast.LENGTH_SHORT).show();
            finish();

        }
    };

    /**
     * MAP_ACTION_NONE means nothing is waiting for a location fix.
     */
    private enum MapActionEnum {
        MAP_ACTION_NONE,
        MAP_ACTION_LOCATE_USER,
        MAP_ACTION_GET_DIRECTIONS
    }

}
