/*
 * Captures a finger-drawn signature and submits the sampling order. onCreate places a SignaturePad
 * to fill the signature container. Submit disables the button and calls sendOrder, which checks in
 * turn that the pad is not empty, that the signature is long enough, and that the network is
 * connected. Only then does it save the PNG and start the web-service request, with this activity
 * as the listener. invocationDidFinish closes the loading dialog. On an error it offers to close
 * the screen or to retry through OrderRetryHandler, which calls sendOrder again. A successful
 * response with id 4 navigates to the thank-you page.
 */
package com.melsanex.commercial.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.widget.SignaturePad;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Response;

/**
 * 
 * Class that captures the signature
 */
public class SamplingSignatureActivity extends SherlockBaseActivity implements WebServiceInvocationListener
{
    /**
     * Created in onCreate. sendOrder reads it, so sendOrder depends on onCreate having run.
     */
    private SignaturePad signaturePad;

    /**
     * Passed both to the base constructor and to setMenuItemsFlag when the menu is prepared.
     */
    public static final int menuFlags = 4;
    public static final boolean addHomeIcon = false;

    public static final String spaceErrMsg = "We were not able to submit your order at this time, due to an out of space problem.  Please clear some space and try again.";
    /**
     * The server and network messages are handed to showErrorDialog when a submission fails.
     */
    public static final String errMsg = "We were not able to submit your order at this time, due to a server problem.  Please try again later.";
    public static final String networkErrMsg = "We were not able to submit your order at this time, due to a network problem.  Please try again later.";
    /**
     * Constructor.
     */
    public SamplingSignatureActivity()
    {
        super(menuFlags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ESamplingEventTracker.getInstance().trackScreenEnter(246);

        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());

        setContentView(R.layout.esampling_signature_main);

        LinearLayout signatureView = (LinearLayout)findViewById(R.id.signature);

        signaturePad = new SignaturePad(this);

        // FILL_PARENT in both directions makes the pad take the whole signature container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        signaturePad.setLayoutParams(params);
        signatureView.addView(signaturePad);
        signaturePad.requestFocus();

        // init the retry handler
        mHandler = new OrderRetryHandler();

    }

    /**
     * Created in onCreate, and so bound to that thread's looper, which is where handleMessage
     * runs. what == 1 means retry; all other codes are ignored.
     */
    private class OrderRetryHandler extends Handler
    {
        @Override
        @JavascriptInterface
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                sendOrder();
            }
        }
    }

    /**
     * Null until onCreate runs, which is why the retry click checks it before posting.
     */
    private OrderRetryHandler mHandler;

    /**
     * 
     * @param view
     */
    public void handleSubmit(View view)
    {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.SubmitButton);

        // disable the submit button so repeated taps don't send the order more than once
        Button submitButton = (Button)findViewById(R.id.submitButton);
        // handleSubmit and each path in sendOrder that stops without sending look up the button by
        // id and null-check it.
        if (submitButton != null)
            submitButton.setEnabled(false);

        sendOrder();
    }

    public void handleCancel(View view)
    {
        // Cancel reports the same link pair (99 from screen 246) that the error-close and success
        // paths report.
        ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 246);

        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.CancelButton);

        finish();

    }

    /*
     * (non-Javadoc)
     * @see com.melsanex.commercial.net.WebServiceInvocationListener#invocationDidFinish(com.melsanex.net.engine.Response, com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode)
     */
    @Override
    public void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error)
    {
        // The loading dialog was opened by sendOrder before the request, so it is closed first for
        // every outcome.
        closeLoadingDialog();
        // Any non-null code other than EpocEssNoError is treated as a failure.
        if (error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError)
        {
            // The first click handler closes the screen. The second queues a retry message.
            CommercialUtil.showErrorDialog(error, SamplingSignatureActivity.this, true,
            "eSampling Error", errMsg, networkErrMsg, null, true, new CommercialUtil.ErrorDialogClickHandler()
            {
                @Override
                public void onClick()
                {
                    ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 246);

                    finish();
                }
            }, new CommercialUtil.ErrorDialogClickHandler()
            {
                @Override
                public void onClick()
                {
                    if (mHandler != null)
                    {
                        // The retry goes through the handler rather than calling sendOrder
                        // directly. The order is therefore resent in a later message, after the
                        // dialog's click handler has returned.
                        Message msg = new Message();
                        msg.what = 1; // retry
                        msg.obj = null;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
        else if ((error == null || EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError == error) && response.getId() == 4)
        {
            // order was sent successfully
            ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99, 246);

            // Success is recognised only for a response whose id is 4. The next screen is looked
            // up by its epoc URI.
            handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/thankYouPage"));
        }
    }

    private void sendOrder()
    {
        // Checks run in the order empty, too short, offline, send. Each branch that does not send
        // re-enables the Submit button that handleSubmit disabled.
        if (signaturePad.noSignature())
        {
            // signature is empty
            Button submitButton = (Button)findViewById(R.id.submitButton);
            if (submitButton != null)
                submitButton.setEnabled(true);
            CommercialUtil.showErrorDialog(null, SamplingSignatureActivity.this, false,
                    "Signature Required", "Please use your finger to sign your signature and then tap 'Submit'.", null, "OK", false, null, null);
        }
        else if (!signaturePad.validSignature())
        {
            // signature is too short
            Button submitButton = (Button)findViewById(R.id.submitButton);
            if (submitButton != null)
                submitButton.setEnabled(true);
            CommercialUtil.showErrorDialog(null, SamplingSignatureActivity.this, false,
                    "Signature Required", "Your signature is too short. Please sign and tap 'Submit'.", null, "OK", false, null, null);
        }
        else if (Constants.NetworkInfo.isConnected())
        {
            showLoadingDialog("Sending order. Please wait...");
            // The signature is written to the fixed PNG path before the order request is started.
            signaturePad.saveSignatureAsPNG(CommercialConstants.SIGNATURE_PNG_PATH);
            ESamplingWebServiceManager mgr = new ESamplingWebServiceManager(SamplingSignatureActivity.this);

            // The result comes back through invocationDidFinish, because this activity is the
            // listener passed to the manager.
            mgr.sendESamplingOrder(false);

        }
        else
        {
            // Retry calls sendOrder again, so the signature and connectivity checks all run again.
            // Cancel only re-enables Submit.
            CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required", "We are unable to complete your request. Please try again when your device can connect to the internet.", new CommercialUtil.ErrorDialogClickHandler()
            {
                @Override
                public void onClick()
                {
                    sendOrder();
                }
            }, new CommercialUtil.ErrorDialogClickHandler()
            {
                @Override
                public void onClick()
                {
                    Button submitButton = (Button)findViewById(R.id.submitButton);
                    if (submitButton != null)
                        submitButton.setEnabled(true);
                }
            });
        }

    }

    /**
     * Called when the menu button is pressed
     * @param menu the menu in question
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        setMenuItemsFlag(menuFlags);
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#getViewName()
     */
    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.SampleSignatureView;
    }
}
