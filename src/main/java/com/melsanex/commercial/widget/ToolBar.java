/*
 * Holds the e-sampling toolbar buttons and switches between a cart mode, where the cart button
 * shows the order item count, and a no-cart mode that shows the add-other-samples and
 * sign-and-submit buttons. loadToolBarResources binds and resets the buttons, destroyToolbar hides
 * and unbinds them, and updateToolBarShoppingCart rebinds first when any of its three button
 * references is null.
 */
package com.melsanex.commercial.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melsanex.Epoc;
import com.melsanex.R;

public class ToolBar extends RelativeLayout {

	/**
	 * Shared by all toolbars; each construction resets it to false.
	 */
	public static boolean isAddOtherSamplesButtonClicked = false;
	
	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadToolBarResources();
		isAddOtherSamplesButtonClicked = false;
	}

	private Button mContactManuButton;
	private Button mCartButton;
	private Button mAddOtherSamplesButton;
	private Button mSignAndSubmitButton;

	/**
	 * Inflates into this view only when the layout is not yet present; later calls rebind and reset the buttons.
	 * It uses the application context rather than the view's context.
	 */
	public void loadToolBarResources() {
		LayoutInflater inflater = (LayoutInflater) Epoc.getAppContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (findViewById(R.id.cart) == null) {
			inflater.inflate(R.layout.esampling_toolbar, this, true);
		}

		mContactManuButton = (Button) findViewById(R.id.contactManu);
		mContactManuButton.setVisibility(View.GONE);
		mCartButton = (Button) findViewById(R.id.cart);
		mCartButton.setEnabled(false);
		mCartButton.setVisibility(View.VISIBLE);
		mAddOtherSamplesButton = (Button) findViewById(R.id.add_other_samples_btn);
		mAddOtherSamplesButton.setVisibility(View.GONE);
		mSignAndSubmitButton = (Button) findViewById(R.id.sign_and_submit_btn);
		mSignAndSubmitButton.setVisibility(View.GONE);
	}

	public Button getContactManuButton() {
		return mContactManuButton;
	}

	public Button getCartButton() {
		return mCartButton;
	}
	
	public Button getAddOtherSamplesButton() {
		return mAddOtherSamplesButton;
	}
	
	public Button getSignAndSubmitButton() {
		return mSignAndSubmitButton;
	}
	
	public void updateToolBarShoppingCart(int orderItemsCnt) {
		
		// Rebinding after destroyToolbar also resets visibility: the cart shows and the other two
		// buttons hide.
		if (mCartButton == null
				|| mAddOtherSamplesButton == null || mSignAndSubmitButton == null) {
			loadToolBarResources();
		}
		
		// Only a positive count shows a number and enables the cart; zero or less clears the text
		// and disables it.
		if (orderItemsCnt > 0) {
			String cnt = "" + orderItemsCnt;
			Resources r = this.getContext().getResources();
			DisplayMetrics dm = r.getDisplayMetrics();
			float scaledDensity = dm.scaledDensity;
			// Right and bottom padding scale with text density; with scaledDensity 2 they are 94
			// px and 4 px.
			mCartButton.setPadding(0, 0, (int) (47 * scaledDensity),
					(int) (2 * scaledDensity));
			mCartButton.setText(cnt);
			mCartButton.setEnabled(true);
			mCartButton.setClickable(true);
		} else {
			mCartButton.setText("");
			mCartButton.setEnabled(false);
			mCartButton.setClickable(false);
		}
	}

	/**
	 * Expects the buttons to be bound; after destroyToolbar the references stay null until
	 * updateToolBarShoppingCart runs.
	 */
	public void setToolBarNoCart() {
		mCartButton.setVisibility(View.GONE);
		mAddOtherSamplesButton.setVisibility(View.VISIBLE);
		mSignAndSubmitButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the buttons and drops their references, leaving the contact button untouched; a later
	 * updateToolBarShoppingCart binds and resets them again.
	 */
	public void destroyToolbar() {
		if (mCartButton != null) {
			mCartButton.setVisibility(View.GONE);
			mCartButton = null;
		}
		if (mAddOtherSamplesButton != null) {
			mAddOtherSamplesButton.setVisibility(View.GONE);
			mAddOtherSamplesButton = null;
		}
		
		if (mSignAndSubmitButton != null) {
			mSignAndSubmitButton.setVisibility(View.GONE);
			mSignAndSubmitButton = null;
		}
	}
}
