/*
 * Shows the in-progress sampling order for review before it is signed or submitted: a
 * shipping-address block (or the user's email when the order holds only e-literature), one
 * container per item group with sample rows and a literature summary, and a toolbar to add more
 * samples or sign and submit. Each resume reloads the order from the sampling DAO, deletes
 * zero-quantity items, refreshes the rows and checks the physician's license, redirecting to
 * verification when no address exists. Quantity changes go through a dial-picker dialog that
 * writes to the DAO through dialPickerOnClick. Submitting opens the signature screen, or for
 * e-literature-only orders sends the order through the web service manager, whose
 * invocationDidFinish callback either disables the button through OrderRetryHandler or opens the
 * thank-you screen. The methods share mAddresses, whose first entry is the address shown, and
 * mCompositOrderItemsByItemGroup, whose group ids double as container view ids.
 */
package com.melsanex.commercial.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.model.ESamplingCompositOrderDataModel;
import com.melsanex.commercial.data.model.ESamplingLicenseDataModel;
import com.melsanex.commercial.data.model.ESamplingOrderDataModel;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.net.response.GetCredentialLicenseResponse;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.widget.DialPicker;
import com.melsanex.commercial.widget.DialPickerDialog;
import com.melsanex.commercial.widget.ToolBar;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Review screen activity; it also receives the web service callbacks for the order it sends and
 * for the license check it starts.
 */
@SuppressLint("HandlerLeak")
public class ReviewSelectionsActivity extends SherlockBaseActivity implements WebServiceInvocationListener {

    public static final boolean addHomeIcon = false;

    /**
     * Passed to the base constructor and reapplied in onPrepareOptionsMenu, so the menu keeps the
     * same item flags each time it is prepared.
     */
    public static final int menuFlags = 4;

    /**
     * Static, so every instance shares it; set true when the address list built in createActivity,
     * or rebuilt on a refresh in onBaseActivityResume, is not empty.
     */
    public static boolean HAS_VALID_ADDRESS = false;
    public static boolean LICENSE_HAS_EXPIRED = true;

    /**
     * Message codes handled by OrderRetryHandler.handleMessage; invocationDidFinish posts the
     * first one when a web service call fails.
     */
    public static final int MSG_DISABLE_SUBMIT_BUTTON = 0;
    public static final int MSG_SEND_ORDER = 1;

    /**
     * Candidate shipping addresses built by populateAddresses; index 0 is the one shown, and the
     * address rows are built in the same order as this list.
     */
    private ArrayList<DbESamplingAddressData> mAddresses;
    /**
     * Set by onActivityResult and cleared once onBaseActivityResume has reloaded and rebuilt the
     * addresses.
     */
    private boolean mAddressesShouldRefresh = false;
    /**
     * Items of the in-progress order keyed by item group; reloaded on each resume and edited in
     * place when a quantity drops to zero.
     */
    private Hashtable<DbESamplingItemGroupData, ArrayList<ESamplingCompositOrderDataModel>> mCompositOrderItemsByItemGroup;

    private ToolBar mToolBar;
    private OrderRetryHandler mHandler;
    /**
     * The order item and quantity button tapped last; onCreateDialog and dialPickerOnClick read
     * these, so they must be set before showDialog(1001).
     */
    private ESamplingCompositOrderDataModel mSelectedOrderItem;
    private Button mSelectedQuantBtn;
    /**
     * mAddressEverExpanded makes the first row keep its check mark after a rebuild;
     * mAddressExpanded records whether the list of other addresses is open.
     */
    private boolean mAddressEverExpanded;
    private boolean mAddressExpanded;

    /**
     * Keeps the no-address redirect to verification to one time per activity instance.
     */
    private boolean mCheckedAddressesAtStart = false;

    /**
     * Held so anonymous listeners can pass the activity as a dialog context, where "this" would be
     * the listener.
     */
    final Context context = this;

    public ReviewSelectionsActivity() {
        super(menuFlags);
    }

    /**
     * Order matters: mAddresses must be filled before setupAddressView reads it, and the composite
     * order map before setupOrderItemView reads it.
     */
    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        setContentView(R.layout.esampling_review_selections_main);
        TextView screenTitle = (TextView) findViewById(R.id.screen_title_name);
        screenTitle.setText(R.string.review_selections_title);

        mAddresses = populateAddresses();
        HAS_VALID_ADDRESS = mAddresses.size() > 0;

        setupAddressView();

        mCompositOrderItemsByItemGroup = CommercialUtil.getCompositOrderItemsByItemGroup();

        setupOrderItemView();

        mToolBar = (ToolBar) findViewById(R.id.esampling_details_toolbar);
        mToolBar.setToolBarNoCart();

        // A Handler built with no arguments is bound to the looper of the thread that creates it,
        // here the main thread, so its messages run where views may be changed.
        mHandler = new OrderRetryHandler();
    }

    /**
     * Click handler for the "no address" and "different address" rows; it records the tap and
     * opens the physician verification flow.
     */
    private class ListenerAddAddress implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Epoc.log.d("launch Add Address Activity here");
            Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.ShipTo);
            ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);

            handleNavigationItem(Epoc.getInstance().getNavigationManager()
                    .getNavigationItem("epoc://esampling/verifyPhysicianStatus"), "true");
        }
    }

    /**
     * Convenience overload that starts from a valid email flag, so only the order contents can
     * disable the button.
     */
    public static void showOrHideSignAndSubmitButton(Activity anActivity) {
        showOrHideSignAndSubmitButton(anActivity, false);
    }

    /**
     * Picks the label by order type: e-literature-only orders get a plain submit label and need a
     * non-empty user email, other orders get the sign-and-submit label. The button is disabled and
     * greyed when the email is missing or the order has no items; this method never enables it, so
     * enabling is left to callers.
     */
    @SuppressLint("ResourceAsColor")
    public static void showOrHideSignAndSubmitButton(Activity anActivity, boolean emailNotValid) {
        Button signAndSubmitBtn = (Button) anActivity.findViewById(R.id.sign_and_submit_btn);
        if (ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
            signAndSubmitBtn.setText(R.string.submit_button);

            DbESamplingUserData userData = CommercialUtil.currentUser();
            if (userData == null || userData.emailAddress == null || userData.emailAddress.length() == 0) {
                emailNotValid = true;
            }
        } else {
            signAndSubmitBtn.setText(R.string.sign_and_submit_button);
        }

        int count = ESamplingOrderDataModel.inProgressOrderItemCount(Epoc.getInstance().getSamplingDAO());
        if (emailNotValid || count == 0) {
            signAndSubmitBtn.setEnabled(false);
            signAndSubmitBtn.setBackgroundDrawable(signAndSubmitBtn.getContext().getResources()
                    .getDrawable(R.drawable.btn_grey_selector));
            signAndSubmitBtn.setTextColor(-7829368);
            signAndSubmitBtn.setClickable(false);
        }
    }

    /**
     * The toolbar listeners are set again on each start; setting a click listener replaces the
     * previous one, so handlers do not pile up.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mToolBar.getAddOtherSamplesButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);
                Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.AddOtherSamplesButton);
                // The static flag tells onBaseActivityResume to finish this screen right away if
                // it resumes while the flag is set.
                ToolBar.isAddOtherSamplesButtonClicked = true;
                finish();
            }
        });

        mToolBar.getSignAndSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.SubmitButton);
                boolean testStop = false;
                // Every path needs a network, so the offline case only shows an error dialog and
                // changes nothing else.
                if (Constants.NetworkInfo.isConnected() && !testStop) {
                    // Sample orders need a signature and a shipping address, so they go to the
                    // signature screen; e-literature-only orders skip the signature and are sent
                    // right away in the else branch.
                    if (!ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
                        DbESamplingUserData user = Epoc.getInstance().getSamplingDAO()
                                .getUserById(Long.parseLong(Constants.getUserId()));
                        if (user == null) {
                            Epoc.log.d("Cannot progress to next screen; unable to get current User.");
                        } else {
                            // With no candidate address the signature screen is not opened; the
                            // dialog explains that the license has no usable address.
                            if (mAddresses.size() > 0) {
                                ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);

                                NavigationManager navManager = Epoc.getInstance().getNavigationManager();
                                handleNavigationItem(navManager.getNavigationItem("epoc://esampling/signature"));
                            } else {
                                String message = "We couldn't find a valid address associated with this state license. Please try another "
                                        + "state license or contact Melsanex support for assistance at 800-555-0100 or "
                                        + "help@contact.example.";
                                CommercialUtil.showErrorDialog(null, context, false, "Physician Not Verified", message, null, null, false, null,
                                        null);
                            }
                        }
                    } else {
                        // Disabled before sendOrder so a second tap cannot send the order twice;
                        // the button is found by view id here rather than through the toolbar.
                        Button submitButton = (Button) findViewById(R.id.sign_and_submit_btn);
                        if (submitButton != null)
                            submitButton.setEnabled(false);// prevent user to
                        // accidentally send
                        // multiple orders
                        sendOrder();
                    }
                } else {
                    String message = "You have no network connection.  Please retry after confirming that network is active.";
                    CommercialUtil.showErrorDialog(null, context, false, "Internet Connection Required", message, null, null, false, null,
                            null);
                }
            }
        });
    }

    /**
     * Sends the in-progress order; the result comes back through invocationDidFinish, which closes
     * the loading dialog opened here.
     */
    private void sendOrder() {
        if (Constants.NetworkInfo.isConnected()) {
            showLoadingDialog("Sending order. Please wait...");
            ESamplingWebServiceManager webServiceManager = new ESamplingWebServiceManager(ReviewSelectionsActivity.this);
            webServiceManager.sendESamplingOrder(false);
        } else {
            // Offline: Retry calls sendOrder again, which checks the connection again, so the user
            // can retry any number of times; Cancel does nothing.
            CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required",
                    "We are unable to complete your request. Please try again when your device can connect to the internet.",
                    new CommercialUtil.ErrorDialogClickHandler() {
                        @Override
                        public void onClick() {
                            sendOrder();
                        }
                    }, new CommercialUtil.ErrorDialogClickHandler() {

                        @Override
                        public void onClick() {

                        }
                    });
        }
    }

    /**
     * Runs on the main thread, so web service callbacks can post work that touches views;
     * MSG_SEND_ORDER calls sendOrder again.
     */
    private final class OrderRetryHandler extends Handler {
        @Override
        @JavascriptInterface
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISABLE_SUBMIT_BUTTON:
                    mToolBar.getSignAndSubmitButton().setEnabled(false);
                    break;
                case MSG_SEND_ORDER:
                    sendOrder();
                    break;
            }
        }
    }

    /**
     * Starts the remote license check for the given UCID; its result comes back through
     * invocationDidFinish. Offline, it shows a dialog without handlers and disables submitting.
     */
    private void checkPhysicianLicenseStatusWithMedPro(String ucid) {
        if (Constants.NetworkInfo.isConnected()) {
            showLoadingDialog("Validating license. Please wait...");
            ESamplingWebServiceManager eSamplingWebServiceManager = new ESamplingWebServiceManager(ReviewSelectionsActivity.this);
            eSamplingWebServiceManager.checkPhysicianLicenseStatusWithMedPro(ucid, false);
        } else {
            CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required",
                    "We are unable to complete your request. Please try again when your device can connect to the internet.", null, null);
            mToolBar.getSignAndSubmitButton().setEnabled(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs on each resume and after each quantity dialog closes: refreshes the rows, resets the
     * submit button, checks license status for sample orders, reloads addresses when flagged, and
     * finishes if the user chose to add other samples.
     */
    @Override
    protected void onBaseActivityResume() {
        super.onBaseActivityResume();
        updateOrderItemView();
        showOrHideSignAndSubmitButton(this);

        boolean redirectedToVerification = false;

        // Enabled here so that the checks below can disable it again; each resume starts from an
        // enabled button.
        mToolBar.getSignAndSubmitButton().setEnabled(true);

        if (!ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
            // No address for a sample order: the first resume sends the user to verification, and
            // later resumes fall through so the button stays disabled further down.
            if (mAddresses.size() == 0) {
                if (!mCheckedAddressesAtStart) {// check addresses only once when entering the screen
                    ESamplingEventTracker.getInstance().trackAdditionalVerification(107);
                    ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);

                    NavigationItem navItem = Epoc.getInstance().getNavigationManager()
                            .getNavigationItem("epoc://esampling/verifyPhysicianStatus");
                    handleNavigationItem(navItem);
                    redirectedToVerification = true;

                    mCheckedAddressesAtStart = true;
                }
            } else {
                // Status -1 is a database failure and stops the resume with submitting disabled; 0
                // means the license must still be confirmed remotely using the first address's
                // UCID; any other value lets the resume go on.
                int status = ESamplingOrderDataModel.checkPhysicianLicenseStatusWithEpocDB(mAddresses);
                switch (status) {
                    case -1:
                        CommercialUtil.showErrorDialog(null, context, false, "Physician Verification",
                                "We cannot verify your state license due to a database problem. \n\nPlease try to re-start the "
                                        + "application again.", null, null, false, null, null);
                        mToolBar.getSignAndSubmitButton().setEnabled(false);
                        return;
                    case 0:
                        // status still has to be confirmed with MedPro
                        String ucid = ESamplingLicenseDataModel.getUcidByAddress(mAddresses.get(0));
                        checkPhysicianLicenseStatusWithMedPro(ucid);
                        return;
                    default:
                        break;
                }
            }
        }

        // Screen-enter tracking is skipped when the user was just sent to verification, and the
        // view-appeared event is also skipped while returning to add other samples.
        if (!redirectedToVerification) {
            ESamplingEventTracker.getInstance().trackScreenEnter(245);
            if (!ToolBar.isAddOtherSamplesButtonClicked)
                Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
        }

        if (!ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
            // Set by onActivityResult: the address list is rebuilt from storage and the address
            // views are cleared and built again, so a newly verified license shows up.
            if (mAddressesShouldRefresh) {
                mAddresses = populateAddresses();
                emptyViewGroupContainer(R.id.esampling_shipping_address);

                setupAddressView();
                mAddressesShouldRefresh = false;
                HAS_VALID_ADDRESS = mAddresses.size() > 0;
                if (!HAS_VALID_ADDRESS) {
                    Epoc.getInstance()
                            .getCLTrackManager()
                            .track(CLConstants.CLEvent.LicenseCheck, CLConstants.CLView.SampleVerificationView, "view", "NotFound",
                                    "Status");
                    String message = "We couldn't find a valid address associated with this state license. Please try another state license"
                            + " or contact Melsanex support for assistance at 800-555-0100 or help@contact.example.";
                    CommercialUtil
                            .showErrorDialog(null, context, false, "Physician Not Verified", message, null, null, false, null, null);
                }
            }
            // Keeps submitting off for sample orders that still have no address, unless the user
            // was just redirected, in which case the resume after verification decides.
            if (!redirectedToVerification && mAddresses.size() == 0) {
                mToolBar.getSignAndSubmitButton().setEnabled(false);
            }
        }

        // The add-other-samples button set the static flag and finished the screen; if this screen
        // comes back while it is set, it closes again so the user lands on the browsing screens.
        if (ToolBar.isAddOtherSamplesButtonClicked) {
            ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelling the verification request while no address is known shows the verification
        // error. Any other result marks the addresses for a reload on the next resume.
        if (requestCode == SamplingVerifyPhysicianStatusActivity.VERIFICATION_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED
                && (mAddresses == null || mAddresses.size() == 0)) {
            String message = "Please verify your physician status and ensure that your first and last names are spelled "
                    + "correctly and do not contain middle initial or suffix. If you encounter an error, please contact "
                    + "Melsanex support for assistance at 1-800-555-0100 or help@contact.example.";
            CommercialUtil.showErrorDialog(null, this, false, "Physician Not Verified", message, null, null, false, null, null);
        } else {
            mAddressesShouldRefresh = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the address list for the license state saved in the default shared preferences under
     * "LicenseState". The user's last-used address goes to the front and skips both filters; the
     * others are kept only if their street line is not empty, is not a P.O. box and is not already
     * in the list. With no DAO or no saved state the list is empty.
     */
    private ArrayList<DbESamplingAddressData> populateAddresses() {
        ArrayList<DbESamplingAddressData> arrangedAddr = new ArrayList<DbESamplingAddressData>();
        if (Epoc.getInstance().getSamplingDAO() != null) {
            DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
            SharedPreferences preferencess = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String licenseState = preferencess.getString("LicenseState", null);
            if (licenseState != null) {
                ArrayList<DbESamplingAddressData> allAddr = Epoc.getInstance().getSamplingDAO().getAllAddressesInState(licenseState);
                for (DbESamplingAddressData addr : allAddr) {
                    if (user != null && addr.getAddressId() == user.getLastUsedAddressid())
                        arrangedAddr.add(0, addr);
                    else {
                        String addressLine = getAddressLine(addr);
                        if (addressLine != null && addressLine.length() > 0) {
                            // skip P.O. box addresses
                            Pattern p = Pattern.compile("(.*\\s+|[^A-Z]*)P(OST\\s+|\\s*\\.*)\\s*O(FFICE\\s+|\\s*\\.*)\\s*BOX(\\s+.*|\\s*)");
                            Matcher m = p.matcher(addressLine);
                            if (!m.matches()) {

                                boolean hasDuplicates = false;

                                // Two addresses count as duplicates when their street line, city,
                                // state and zip, joined as shown on screen, are equal ignoring
                                // case; the first one seen is kept.
                                for (DbESamplingAddressData address : arrangedAddr) {
                                    String fullAddressInArranged = getAddressLine(address) + "\n" + address.getCity() + ","
                                            + address.getState() + " " + address.getZip();
                                    String fullAddressInAll = addressLine + "\n" + addr.getCity() + "," + addr.getState() + " "
                                            + addr.getZip();

                                    if (fullAddressInArranged.equalsIgnoreCase(fullAddressInAll)) {
                                        hasDuplicates = true;
                                        break;
                                    }
                                }
                                if (!hasDuplicates) {
                                    arrangedAddr.add(addr);
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrangedAddr;
    }

    /**
     * Builds the address block. For e-literature-only orders it holds one email row. Otherwise it
     * holds the first address, then the other addresses hidden, then a hidden "different address"
     * row. With no addresses it holds a single "no address" row. Click handlers find rows by
     * position, so this order must be kept.
     */
    private void setupAddressView() {
        if (ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
            addViewToGroupContainer(R.id.esampling_shipping_address, getEmailToAddressView());
        } else {
            if (mAddresses != null && mAddresses.size() > 0) {
                View firstItemView = getAddressView(0);
                ImageView accessoryImg = (ImageView) firstItemView.findViewById(R.id.review_selections_accesory);
                // A check mark on the first row shows that the user has picked an address in this
                // screen before.
                if (mAddressEverExpanded)
                    accessoryImg.setImageResource(R.drawable.blue_check);
                addViewToGroupContainer(R.id.esampling_shipping_address, firstItemView);
                // A rebuilt block always starts collapsed.
                mAddressExpanded = false;

                if (!ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
                    for (int i = 1; i < mAddresses.size(); i++) {
                        View view = getAddressView(i);
                        ((TextView) view.findViewById(R.id.shipping_address)).setTextColor(Color.BLACK);
                        view.setVisibility(View.GONE);
                        addViewToGroupContainer(R.id.esampling_shipping_address, view);
                    }
                    // Index mAddresses.size() is one past the last address, so getAddressView
                    // builds the "different address" row for it.
                    View diffAddrView = getAddressView(mAddresses.size());
                    TextView shippingAddress = ((TextView) diffAddrView.findViewById(R.id.shipping_address));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shippingAddress.getLayoutParams();
                    // A rule anchor of 0 clears the rule, and -1 is RelativeLayout.TRUE, so the
                    // text loses its left and right anchors and is centered in the row.
                    layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    shippingAddress.setLayoutParams(layoutParams);
                    shippingAddress.setTextSize(15);
                    diffAddrView.setVisibility(View.GONE);
                    addViewToGroupContainer(R.id.esampling_shipping_address, diffAddrView);
                }
            } else {

                addViewToGroupContainer(R.id.esampling_shipping_address, getEmptyAddressView());
            }
        }
    }

    /**
     * Row shown when no address is known; tapping it starts verification through
     * ListenerAddAddress.
     */
    private View getEmptyAddressView() {
        View view = getLayoutInflater().inflate(R.layout.esampling_shipping_addresses, null);
        view.setBackgroundResource(R.drawable.home_view_selector);
        TextView addressField = (TextView) view.findViewById(R.id.shipping_address);
        addressField.setText(R.string.review_selections_no_address);
        view.setOnClickListener(new ListenerAddAddress());
        return view;
    }

    /**
     * Row for e-literature-only orders: the label reads "Email To:", the value is the current
     * user's email if one is known, and the accessory is hidden so the row looks inert.
     */
    private View getEmailToAddressView() {
        View view = getLayoutInflater().inflate(R.layout.esampling_shipping_addresses, null);
        TextView shipTo = (TextView) view.findViewById(R.id.ship_to);
        if (shipTo != null) {
            shipTo.setText("Email To:");
        }

        DbESamplingUserData userData = CommercialUtil.currentUser();
        TextView addressField = (TextView) view.findViewById(R.id.shipping_address);
        if (userData != null && addressField != null) {
            addressField.setText(userData.emailAddress);
        }
        ImageView accessory = (ImageView) view.findViewById(R.id.review_selections_accesory);
        if (accessory != null)
            accessory.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Joins the three street lines with single spaces and skips null or empty parts: "1 Main St",
     * null and "Suite 4" give "1 Main St Suite 4". If all three are empty, the result is an empty
     * string.
     */
    public static String getAddressLine(DbESamplingAddressData anAddress) {
        StringBuffer line = new StringBuffer();

        boolean hasLine1 = false;
        if (anAddress.getAddress1() != null && anAddress.getAddress1().length() > 0) {
            line.append(anAddress.getAddress1());
            hasLine1 = true;
        }

        boolean hasLine2 = false;
        if (anAddress.getAddress2() != null && anAddress.getAddress2().length() > 0) {
            if (hasLine1)
                line.append(" ");
            line.append(anAddress.getAddress2());
            hasLine2 = true;
        }

        if (anAddress.getAddress3() != null && anAddress.getAddress3().length() > 0) {
            if (hasLine1 || hasLine2)
                line.append(" ");
            line.append(anAddress.getAddress3());
        }

        return line.toString();
    }

    /**
     * Builds one row of the address block. An index inside mAddresses gives an address row, index
     * mAddresses.size() gives the "different address" row, and any other index gives a row with no
     * text or listener.
     */
    private View getAddressView(final int index) {
        View view = getLayoutInflater().inflate(R.layout.esampling_shipping_addresses, null);
        view.setBackgroundResource(R.drawable.home_view_selector);

        final ImageView accessoryImg = (ImageView) view.findViewById(R.id.review_selections_accesory);
        TextView addressField = (TextView) view.findViewById(R.id.shipping_address);
        if (index >= 0 && index < mAddresses.size()) {
            final DbESamplingAddressData address = mAddresses.get(index);

            // Shown as the street line, then on a new line "city,state zip"; populateAddresses
            // compares addresses as the same string.
            String addressString = getAddressLine(address) + "\n" + address.getCity() + "," + address.getState() + " " + address.getZip();

            addressField.setText(addressString);
            // The first tap on an address saves it as the user's last-used address, and tapping
            // row 0 of a sample order also reveals the other rows. A tap while the list is open
            // moves that address to the front and rebuilds the block, which closes it again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.ShipTo);
                    if (mAddresses.size() == 0) {
                        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);

                        handleNavigationItem(Epoc.getInstance().getNavigationManager()
                                .getNavigationItem("epoc://esampling/verifyPhysicianStatus"), "true");
                    } else {
                        Epoc.log.d("Let us do some expando here.");
                        mAddressEverExpanded = true;
                        accessoryImg.setImageResource(R.drawable.blue_check);
                        if (address != null) {
                            DbESamplingUserData userData = CommercialUtil.currentUser();
                            if (userData != null) {
                                long addressId = address.getAddressId();
                                // -1 is treated as "no id", and then the user record is left
                                // unchanged; a failed DAO update is only logged.
                                if (addressId != -1) {
                                    userData.setLastUsedAddressId(addressId);
                                    try {
                                        Epoc.getInstance().getSamplingDAO().updateData(userData);
                                    } catch (EPOCException e) {
                                        e.logException();
                                    }
                                }
                            }
                        }
                        if (!mAddressExpanded) {
                            if (index == 0 && !ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance()
                                    .getSamplingDAO())) {
                                ViewGroup container = (ViewGroup) findViewById(R.id.esampling_shipping_address);
                                container = (ViewGroup) container.findViewById(com.melsanex.R.id.groupItemsContainer);
                                // Children 1 to size-1 are the hidden addresses and child size is
                                // the "different address" row, matching the order setupAddressView
                                // adds them.
                                for (int i = 1; i < mAddresses.size(); i++) {
                                    container.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                                container.getChildAt(mAddresses.size()).setVisibility(View.VISIBLE);
                            }
                            mAddressExpanded = true;
                        } else {
                            // Moving the picked address to index 0 makes it the displayed shipping
                            // address; the rebuild resets mAddressExpanded to false.
                            mAddresses.remove(index);
                            mAddresses.add(0, address);

                            emptyViewGroupContainer(R.id.esampling_shipping_address);
                            setupAddressView();
                        }
                    }
                }
            });
        } else if (index == mAddresses.size()) {
            addressField.setText(R.string.review_selections_diff_address);
            view.setOnClickListener(new ListenerAddAddress());
        }

        // For e-literature-only orders the first row shows the user's email instead of an address.
        if (ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
            if (index == 0) {
                ((TextView) view.findViewById(R.id.ship_to)).setText(R.string.review_selections_email_to);

                DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
                String userEmailAddr = user.emailAddress;
                TextView addrField = (TextView) view.findViewById(R.id.shipping_address);
                addrField.setText(userEmailAddr);
            }
        } else {
            if (index > 0) {// only the first address shows the label and the accessory
                ((TextView) view.findViewById(R.id.ship_to)).setVisibility(View.INVISIBLE);
                ((ImageView) view.findViewById(R.id.review_selections_accesory)).setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Builds a "no address" row whose text field only logs when tapped; the navItem argument is
     * not read.
     */
    protected View getNavigationItemView(NavigationItem navItem) {
        View view = getLayoutInflater().inflate(R.layout.esampling_shipping_addresses, null);
        view.setBackgroundResource(R.drawable.home_view_selector);
        TextView addressField = (TextView) view.findViewById(R.id.shipping_address);
        addressField.setText(R.string.review_selections_no_address);
        addressField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Epoc.log.d("addressField.onClick");
            }
        });
        return view;
    }

    /**
     * Adds one container per item group, in the groups' natural sort order, to the main layout.
     * Each container holds a header, one row per sample (S) or email (V) item tagged with its
     * product code, and a single literature row for all L and E items tagged with the group id.
     * Items of other types get no row.
     */
    private void setupOrderItemView() {
        LinearLayout l = (LinearLayout) findViewById(R.id.review_selections_main);
        int offset = l.getChildCount();
        int index = 0;
        Vector<DbESamplingItemGroupData> v = new Vector<DbESamplingItemGroupData>(mCompositOrderItemsByItemGroup.keySet());
        Collections.sort(v);
        Iterator<DbESamplingItemGroupData> it = v.iterator();
        while (it.hasNext()) {
            final DbESamplingItemGroupData itemGroup = it.next();
            View view = getItemGroupView(itemGroup);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View groupView = layoutInflater.inflate(R.layout.group_container_no_title, l, false);
            Resources resources = getResources();
            groupView.setPadding(0, resources.getDimensionPixelSize(R.dimen.top_margin), 0, 0);
            // The container's view id is the group id cast to int; updateOrderItemView and
            // dialPickerOnClick find the container with the same cast, so both must stay in step.
            groupView.setId((int) itemGroup.itemGroupId);
            // Inserts before the last two children the layout had at inflate time, keeping sort
            // order: with 5 children the first group goes to position 3, the next to 4, and so on,
            // which pushes those two children down.
            l.addView(groupView, offset - 2 + index);
            addViewToGroupContainer(groupView.getId(), view);
            ArrayList<ESamplingCompositOrderDataModel> compositOrderItems = mCompositOrderItemsByItemGroup.get(itemGroup);
            Collections.sort(compositOrderItems);

            ArrayList<ESamplingCompositOrderDataModel> litElit = new ArrayList<ESamplingCompositOrderDataModel>();
            for (ESamplingCompositOrderDataModel order : compositOrderItems) {
                if (order.getItemType().equalsIgnoreCase("S")
                        || order.getItemType().equalsIgnoreCase("V")) {

                    View orderView = getOrderDetailsView(order);
                    orderView.setTag(order.getProductCode());
                    addViewToGroupContainer(groupView.getId(), orderView);
                } else {
                    if (order.getItemType().equalsIgnoreCase("L")
                            || order.getItemType().equalsIgnoreCase("E")) {
                        litElit.add(order);
                    }
                }
            }
            // Literature items are shown as one row with their count; tapping it opens the
            // literature screen for this group.
            if (litElit.size() > 0) {
                View litView = getLiteratureView(litElit.size());
                litView.setTag(itemGroup.itemGroupId);
                litView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);

                        Epoc.getInstance().getCLTrackManager()
                                .trackSelectedControl(getViewName(), CLConstants.CLControl.LiteratureButton, itemGroup.itemGroupId, "GroupId");

                        NavigationManager navManager = Epoc.getInstance().getNavigationManager();
                        handleNavigationItem(navManager.getNavigationItem("epoc://esampling/literature/"
                                + itemGroup.itemGroupId));
                    }
                });
                addViewToGroupContainer(groupView.getId(), litView);
            }
            index++;
        }
    }

    /**
     * Hides the shipping block when no physical shipment is needed; does nothing if the view is
     * absent.
     */
    private void hideAddressView() {
        ViewGroup addressVG = (ViewGroup) findViewById(R.id.esampling_shipping_address);
        if (addressVG != null) {
            addressVG.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the screen into its empty-cart form by hiding the title and address block and
     * rewriting the header texts, centered. Repeated calls change nothing further.
     */
    private void showEmptyCartScreen() {
        TextView tv = (TextView) findViewById(R.id.review_selections_title); // header
        tv.setVisibility(View.GONE);

        findViewById(R.id.esampling_shipping_address).setVisibility(View.GONE);

        // header label
        tv = (TextView) findViewById(R.id.review_selections_header);
        tv.setText(R.string.review_selections_no_selections);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        // "no items" label
        tv = (TextView) findViewById(R.id.review_selections_term_section);
        tv.setText(R.string.review_selections_comment_no_selections);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Reloads the order, deletes items whose quantity is zero from the DAO and from the map, and
     * updates each group container. Empty groups have their container emptied, groups with
     * literature get their count refreshed, and groups without literature lose the literature row.
     */
    private void updateOrderItemView() {
        mCompositOrderItemsByItemGroup = CommercialUtil.getCompositOrderItemsByItemGroup();
        LinearLayout l = (LinearLayout) findViewById(R.id.review_selections_main);
        // The loop walks a sorted copy of the keys, so groups can be removed from or replaced in
        // the map during the loop without a ConcurrentModificationException.
        Vector<DbESamplingItemGroupData> v = new Vector<DbESamplingItemGroupData>(mCompositOrderItemsByItemGroup.keySet());
        Collections.sort(v);
        Iterator<DbESamplingItemGroupData> it = v.iterator();

        // Checked both before and after pruning: the cart may be empty on arrival, or become empty
        // once zero-quantity items are removed.
        if (v.size() == 0) {
            // empty shopping cart
            showEmptyCartScreen();
        }

        while (it.hasNext()) {
            DbESamplingItemGroupData itemGroup = it.next();
            ArrayList<ESamplingCompositOrderDataModel> list = mCompositOrderItemsByItemGroup.get(itemGroup);
            ArrayList<ESamplingCompositOrderDataModel> modifiedList = new ArrayList<ESamplingCompositOrderDataModel>();

            int numOfLit = 0;
            for (ESamplingCompositOrderDataModel data : list) {
                if (data.getQuantityRequested() == 0) {
                    Epoc.getInstance().getSamplingDAO()
                            .deleteOrderItemByOrderIdAndProductCode(data.getOrderId(), data.getProductCode());
                } else {
                    modifiedList.add(data);
                    if (data.getItemType().equalsIgnoreCase("L")
                            || data.getItemType().equalsIgnoreCase("E")) {
                        numOfLit += 1;
                    }
                }
            }
            if (modifiedList.size() == 0) {
                mCompositOrderItemsByItemGroup.remove(itemGroup);
            } else {
                mCompositOrderItemsByItemGroup.put(itemGroup, modifiedList);
            }

            // Looked up before the branch but only used in the two branches where the group still
            // has items.
            View groupView = l.findViewById((int) itemGroup.itemGroupId);
            if (modifiedList.size() == 0) {
                emptyViewGroupContainer((int) itemGroup.itemGroupId);
            } else if (numOfLit > 0) {
                TextView numbers = (TextView) groupView.findViewWithTag(itemGroup.itemGroupId).findViewById(R.id.number_of_litElit);
                numbers.setText(numOfLit + "");
            } else {
                View child = groupView.findViewWithTag(itemGroup.itemGroupId);
                removeViewFromGroupContainer((int) itemGroup.itemGroupId, child);
            }
            trackOrders(itemGroup);
        }
        if (mCompositOrderItemsByItemGroup.size() == 0) {
            // cart now empty
            showEmptyCartScreen();
        }
    }

    /**
     * Tracks the product codes of one group with the screen-enter event; groups with no items send
     * nothing.
     */
    private void trackOrders(final DbESamplingItemGroupData itemGroup) {
        ArrayList<ESamplingCompositOrderDataModel> list = mCompositOrderItemsByItemGroup.get(itemGroup);
        if (list != null && list.size() > 0) {
            ArrayList<String> productCodes = new ArrayList<String>();
            for (ESamplingCompositOrderDataModel data : list) {
                productCodes.add("" + data.getProductCode());
            }

            // On the first resume with no address the redirect to verification has not yet set
            // mCheckedAddressesAtStart, so tracking is skipped for a screen the user is about to
            // leave.
            if (mCheckedAddressesAtStart || mAddresses.size() != 0
                    || ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
                ESamplingEventTracker.getInstance().trackScreenEnter(245, "" + itemGroup.itemGroupId, productCodes);
            }
        }
    }

    /**
     * Builds the header for an item group: title and short description with special characters
     * converted, a grey gradient background, and an optional link button whose tag is a
     * NavigationItem carrying the group id for handleBBWLink.
     */
    private View getItemGroupView(final DbESamplingItemGroupData itemGroup) {
        View view = getLayoutInflater().inflate(R.layout.esampling_closet_item, null);
        view.setBackgroundResource(R.drawable.home_view_selector);

        String title;
        if (itemGroup.title != null) {
            title = CommercialUtil.convertToUnicodeSpecialCharacters(itemGroup.title);
        } else {
            title = "";
        }
        ((TextView) view.findViewById(R.id.esampling_title)).setText(title);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffeeeeee, 0xffbbbbbb });
        // This gradient replaces the selector background set a few lines above, so the header does
        // not show a pressed state.
        view.setBackgroundDrawable(gradient);
        view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        ((ImageView) view.findViewById(R.id.imageView1)).setVisibility(View.GONE);

        if (itemGroup.shortDesc != null) {
            ((TextView) view.findViewById(R.id.esampling_short_desc)).setText(CommercialUtil
                    .convertToUnicodeSpecialCharacters(itemGroup.shortDesc));
        } else {
            ((TextView) view.findViewById(R.id.esampling_short_desc)).setHeight(0);
        }

        if (itemGroup.BBWClinicalLinkText != null) {
            SpannableString content = new SpannableString(itemGroup.BBWClinicalLinkText);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ((Button) view.findViewById(R.id.esampling_bbwlink)).setText(content);
            NavigationManager navManager = Epoc.getInstance().getNavigationManager();
            // The NavigationItem is set with the group id and link text, so handleBBWLink can
            // report which group's link was tapped.
            NavigationItem navItemTag = navManager.getNavigationItem(itemGroup.clinicalUri);
            navItemTag.setId("" + itemGroup.itemGroupId);
            navItemTag.setTitle(itemGroup.BBWClinicalLinkText);
            view.findViewById(R.id.esampling_bbwlink).setTag(navItemTag);
        } else {
            ((Button) view.findViewById(R.id.esampling_bbwlink)).setHeight(10);
        }
        ((TextView) view.findViewById(R.id.esampling_sponsor)).setVisibility(View.GONE);
        return view;
    }

    /**
     * Public and taking a View, the form Android needs for an onClick handler named in a layout.
     * Tracking happens only when the tag is a NavigationItem, but the link is always handed to
     * CommercialUtil.
     */
    public void handleBBWLink(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof NavigationItem) {
                String groupId = ((NavigationItem) tag).getId();
                Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.BBWPILink, groupId, "GroupId");
            }
        }
        CommercialUtil.handleBBWLink(view, this, 245);
    }

    /**
     * Builds a row for one order item. Sample (S) rows show "quantity" and the count, email (V)
     * rows show the email label, and both open the quantity dialog when tapped. Literature (L)
     * rows hide the quantity button; for E rows the button stays visible with no text or listener
     * set.
     */
    private View getOrderDetailsView(final ESamplingCompositOrderDataModel compositOrderItems) {

        View view = getLayoutInflater().inflate(R.layout.esampling_details_sample, null);

        view.setBackgroundResource(R.drawable.home_view_selector);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        ToggleButton tb = (ToggleButton) view.findViewById(R.id.select_sample_button);
        tb.setVisibility(View.INVISIBLE);
        final Button quantityBtn = (Button) view.findViewById(R.id.quantity_button);
        if (compositOrderItems.getItemType().equalsIgnoreCase("S")
                || compositOrderItems.getItemType().equalsIgnoreCase("V")) {
            String quantityString = "";
            if (compositOrderItems.getItemType().equalsIgnoreCase("S")) {
                // The count is right-aligned to three characters: a quantity of 5 gives the label,
                // a space and "  5".
                quantityString = getResources().getString(R.string.item_quantity) + " "
                        + String.format("%3s", Integer.toString((int) compositOrderItems.getQuantityRequested()));
            } else if (compositOrderItems.getItemType().equalsIgnoreCase("V")) {
                // Argument 2 is a single space padded to four characters, so the email label gets
                // four spaces on each side.
                quantityString = String.format("%2$4s%1$s%2$4s", getResources().getString(R.string.email_button), " ");
            }
            quantityBtn.setText(quantityString);

            quantityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compositOrderItems.getItemType().equalsIgnoreCase("V")) {
                        Epoc.getInstance()
                                .getCLTrackManager()
                                .trackSelectedControl(getViewName(), CLConstants.CLControl.EmailButton,
                                        Long.valueOf(compositOrderItems.getProductCode()), "ItemId");
                    } else {
                        Epoc.getInstance()
                                .getCLTrackManager()
                                .trackSelectedControl(getViewName(), CLConstants.CLControl.QtyButton,
                                        Long.valueOf(compositOrderItems.getProductCode()), "ItemId",
                                        Long.valueOf(compositOrderItems.getQuantityRequested()), "qty_amount");
                    }

                    // The dialog reads these fields when it is built, so they must be set before
                    // showDialog.
                    mSelectedOrderItem = compositOrderItems;
                    mSelectedQuantBtn = quantityBtn;
                    showDialog(1001);
                }
            });
            String titleString;
            if (compositOrderItems.getItemTitle() == null) {
                titleString = "";
            } else {
                titleString = compositOrderItems.getItemTitle();
            }
            title.setText(CommercialUtil.convertToUnicodeSpecialCharacters(titleString));
            subtitle.setText(CommercialUtil.convertToUnicodeSpecialCharacters(compositOrderItems.getItemDesc() == null ? "" : compositOrderItems
                    .getItemDesc()));
        } else {
            if (compositOrderItems.getItemType().equalsIgnoreCase("L")) {
                quantityBtn.setVisibility(View.INVISIBLE);
            } else if (compositOrderItems.getItemType().equalsIgnoreCase("E")) {

            }
        }
        return view;
    }

    /**
     * Builds the quantity picker for mSelectedOrderItem. Managed dialogs are cached by id, so each
     * listener calls removeDialog(1001) to make the next showDialog build a fresh one for the new
     * selection. Types other than S and V return null.
     */
    @Override
    @SuppressLint("UseValueOf")
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {

            case 1001:
                DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO()
                        .getRosterItemByProductCode(mSelectedOrderItem.getProductCode());
                if (Epoc.getInstance().getSamplingDAO() != null && mSelectedOrderItem.getItemType().equalsIgnoreCase("S")) {
                    // The quantity is read again from the stored order item, so the picker starts
                    // from the saved value, not from the copy in the row.
                    DbOrderItemData orderItem = Epoc.getInstance().getSamplingDAO().getOrderItemById(mSelectedOrderItem.getOrderItemId());
                    mSelectedOrderItem.setQuantityRequested(orderItem.getQuantityRequested());
                    final ArrayList<Integer> orderSize = new ArrayList<Integer>();
                    long itemSize = 0;
                    int numIterations = 0;
                    // Options run 0, increment, 2×increment, … while below the roster maximum,
                    // then the maximum is appended. With maximum 10 and increment 3 this gives
                    // [0,3,6,9,10], and with maximum 9 it gives [0,3,6,9].
                    while (itemSize < rosterItem.getMaxAllowed()) {
                        orderSize.add(new Integer((int) itemSize));
                        itemSize += mSelectedOrderItem.getIncrement();

                        numIterations++;
                        // Caps the list at 101 stepped entries, for example when the increment is
                        // 0 and itemSize never grows; the maximum is still appended afterwards.
                        if (numIterations > 100) {
                            Epoc.log
                                    .d("Quantity array appears to be growing unchecked (>100 elements).  Terminating.  Product Code is "
                                            + mSelectedOrderItem.getProductCode()
                                            + ", maxAllowed is "
                                            + rosterItem.getMaxAllowed()
                                            + " and increment is " + mSelectedOrderItem.getIncrement() + ".");
                            break;
                        }
                    }
                    orderSize.add(new Integer((int) rosterItem.getMaxAllowed()));
                    String[] orderToDisplay = new String[orderSize.size()];
                    // Index 0 is shown as the remove label, the last entry as the number with a
                    // max suffix, and the ones in between as "x" plus the number: [0,3,6,9,10]
                    // shows as remove, x3, x6, x9, 10+max.
                    orderToDisplay[0] = getResources().getString(R.string.picker_order_display_remove);
                    for (int i = 1; i < orderSize.size() - 1; i++) {
                        orderToDisplay[i] = "x" + orderSize.get(i).toString();
                    }
                    orderToDisplay[orderSize.size() - 1] = String.valueOf(orderSize.get(orderSize.size() - 1))
                            + getResources().getString(R.string.picker_order_display_max);

                    // Starts at the entry equal to the current quantity, else the middle: for
                    // [0,3,6,9,10] and quantity 7 no entry matches, so index 5/2 = 2 (the 6) is
                    // selected.
                    int initialSelectedIndex = orderSize.size() / 2;
                    for (int i = 0; i < orderSize.size(); i++) {
                        if (orderSize.get(i).intValue() == (int) mSelectedOrderItem.getQuantityRequested()) {
                            initialSelectedIndex = i;
                            break;
                        }
                    }

                    dialog = new DialPickerDialog(this, orderToDisplay, initialSelectedIndex);
                    ((DialPickerDialog) dialog).setDialPickerListener(new DialPickerDialog.DialPickerListener() {
                        @Override
                        public void onItemSelected(DialPicker picker, int action) {
                            // Only action 0 commits a choice; any other action just closes the
                            // dialog. Either way the screen is refreshed through
                            // onBaseActivityResume.
                            if (action == 0) {
                                int selectedQuant = orderSize.get(picker.getSelectedIndex());
                                Epoc.log.d("selected quant is " + selectedQuant);
                                dialPickerOnClick(selectedQuant);
                            }
                            removeDialog(1001);
                            onBaseActivityResume();
                        }
                    });
                } else {
                    // Email items have two choices: remove (0) or email only, which stores the
                    // roster maximum; the picker opens on email only.
                    if (mSelectedOrderItem.getItemType().equalsIgnoreCase("V")) {
                        String[] orderToDisplay = new String[] { getResources().getString(R.string.picker_order_display_remove),
                                getResources().getString(R.string.dial_picker_email_only) };
                        final int[] orderSize = new int[] { 0, (int) rosterItem.getMaxAllowed() };
                        dialog = new DialPickerDialog(this, orderToDisplay, 1);
                        ((DialPickerDialog) dialog).setDialPickerListener(new DialPickerDialog.DialPickerListener() {
                            @Override
                            public void onItemSelected(DialPicker picker, int action) {
                                if (action == 0) {
                                    int selectedQuant = orderSize[picker.getSelectedIndex()];
                                    Epoc.log.d("selected quant is " + selectedQuant);
                                    dialPickerOnClick(selectedQuant);
                                }
                                removeDialog(1001);
                                onBaseActivityResume();
                            }
                        });
                    }
                }
                break;
        }
        return dialog;
    }

    /**
     * Saves the chosen quantity through the DAO and updates the screen. A positive value rewrites
     * the button text and the cached model. Zero removes the item from the map, the DAO and its
     * group container, and removes the container once the group is empty. A DAO result of -1
     * leaves everything as it was.
     */
    private void dialPickerOnClick(int selectedQuantity) {
        if (Epoc.getInstance().getSamplingDAO() != null) {
            int result = Epoc.getInstance().getSamplingDAO()
                    .updateOrderQuantity(mSelectedOrderItem.getProductCode(), (int) mSelectedOrderItem.getOrderId(), selectedQuantity);
            if (result != -1) {
                if (selectedQuantity > 0) {
                    String quantityString;
                    if (mSelectedOrderItem.getItemType().equalsIgnoreCase("V")) {
                        quantityString = getResources().getString(R.string.email_button);
                    } else {
                        quantityString = getResources().getString(R.string.item_quantity) + " "
                                + String.format("%3s", Integer.toString(selectedQuantity));
                    }
                    mSelectedQuantBtn.setText(quantityString);
                    mSelectedOrderItem.setQuantityRequested(selectedQuantity);
                } else if (selectedQuantity == 0) {
                    LinearLayout l = (LinearLayout) findViewById(R.id.review_selections_main);
                    DbESamplingItemGroupData itemGroup = null;
                    Vector<DbESamplingItemGroupData> v = new Vector<DbESamplingItemGroupData>(mCompositOrderItemsByItemGroup.keySet());
                    Collections.sort(v);
                    Iterator<DbESamplingItemGroupData> it = v.iterator();

                    // Finds the group of the selected item by id; the loop stops on a match.
                    while (it.hasNext()) {
                        itemGroup = it.next();
                        if (itemGroup.itemGroupId == mSelectedOrderItem.getItemGroupId())
                            break;
                    }
                    if (itemGroup != null) {
                        ArrayList<ESamplingCompositOrderDataModel> items = mCompositOrderItemsByItemGroup.get(itemGroup);
                        items.remove(mSelectedOrderItem);

                        // Deleted from storage as well, so the next updateOrderItemView reload
                        // does not bring the item back.
                        Epoc.getInstance().getSamplingDAO()
                                .deleteOrderItemByOrderIdAndProductCode(mSelectedOrderItem.getOrderId(), mSelectedOrderItem.getProductCode());
                        View groupView = l.findViewById((int) itemGroup.itemGroupId);
                        // Rows were tagged with their product code in setupOrderItemView, which is
                        // how the row is found here.
                        removeViewFromGroupContainer((int) itemGroup.itemGroupId, groupView.findViewWithTag(mSelectedOrderItem
                                .getProductCode()));
                        if (items.size() == 0) {
                            l.removeView(groupView);
                        }
                    }
                }
                // Removing the last sample can leave an e-literature-only order, which needs no
                // shipping address; submitting is enabled and the address block hidden.
                if (ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly(Epoc.getInstance().getSamplingDAO())) {
                    mToolBar.getSignAndSubmitButton().setEnabled(true);
                    hideAddressView();
                }
                // Runs after the change, so the label and disabled state match the order as it now
                // stands.
                showOrHideSignAndSubmitButton(this);
            }
        }
    }

    /**
     * Builds the single literature row of a group, 80 pixels tall, with the title centered
     * vertically, the other controls hidden, and the item count and arrow shown.
     */
    private View getLiteratureView(int numOfLitELit) {
        RelativeLayout litView = (RelativeLayout) getLayoutInflater().inflate(R.layout.esampling_details_sample, null);
        litView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 80));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        View title = litView.findViewById(R.id.title);
        title.setLayoutParams(params);
        litView.setBackgroundResource(R.drawable.home_view_selector);
        ((TextView) litView.findViewById(R.id.title)).setText(R.string.literature_label);
        ((TextView) litView.findViewById(R.id.subtitle)).setVisibility(View.INVISIBLE);
        ((ToggleButton) litView.findViewById(R.id.select_sample_button)).setVisibility(View.INVISIBLE);
        ((Button) litView.findViewById(R.id.quantity_button)).setVisibility(View.INVISIBLE);
        TextView numbers = (TextView) litView.findViewById(R.id.number_of_litElit);
        numbers.setText(numOfLitELit + "");
        numbers.setVisibility(View.VISIBLE);
        ((ImageView) litView.findViewById(R.id.list_arrow_for_litElit)).setVisibility(View.VISIBLE);
        return litView;
    }

    /**
     * On Back, the toolbar cart count is set to the total number of items left in all groups
     * before the default handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Vector<DbESamplingItemGroupData> v = new Vector<DbESamplingItemGroupData>(mCompositOrderItemsByItemGroup.keySet());
                Iterator<DbESamplingItemGroupData> it = v.iterator();
                int count = 0;
                while (it.hasNext()) {
                    DbESamplingItemGroupData itemGroup = it.next();
                    ArrayList<ESamplingCompositOrderDataModel> items = mCompositOrderItemsByItemGroup.get(itemGroup);
                    count += items.size();
                }
                mToolBar.updateToolBarShoppingCart(count);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
        // Closed first, so the loading dialog opened by sendOrder or the license check never stays
        // up whatever the outcome.
        closeLoadingDialog();
        if (error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
            // The button is disabled through the handler so the change happens on the main thread
            // even if this callback arrives on another thread.
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = MSG_DISABLE_SUBMIT_BUTTON;
                msg.obj = null;
                mHandler.sendMessage(msg);
            }
            String msgError = error.msg();
            // For an expired license the message carried by the credential response replaces the
            // generic text of the error code.
            if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssESampLicenseExpiredReponse) {
                if (response instanceof GetCredentialLicenseResponse)
                    msgError = ((GetCredentialLicenseResponse) response).getErrorMsg();
            }
            CommercialUtil.showErrorDialog(error, this, true, "eSampling Error", msgError, null, null, false, null, null);
        } else {
            // A null error counts as success. The response id handled here leads to
            // responsePlaceOrder; other ids are ignored.
            switch (response.getId()) {
                case 4:
                    responsePlaceOrder();
                    break;
            }
        }
    }

    /**
     * Order placed: records the link event and moves to the thank-you screen.
     */
    private void responsePlaceOrder() {
        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 245);
        handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/thankYouPage"));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setMenuItemsFlag(menuFlags);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The screen name used in every tracking call made by this activity.
     */
    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.SampleReviewView;
    }

}
