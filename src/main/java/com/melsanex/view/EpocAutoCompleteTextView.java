/*
 * A search box whose suggestion drop-down stays open and whose choices never overwrite the typed
 * text. Showing the drop-down hides the support action bar and reveals up to two header views set
 * through attachBarViews. Dismissing it restores them after a delay and informs the
 * DropDownEventListener. Every non-empty text change schedules a check that hides the soft
 * keyboard after six idle seconds. onKeyPreIme gives the D-pad and back keys search behaviour.
 */
package com.melsanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melsanex.Epoc;
import com.melsanex.core.lifecycle.display.DisplayUtils;
import com.melsanex.logging.EpocLogger;

import java.lang.reflect.Method;

public class EpocAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	private boolean searchBoxEngaged = false;
	/**
	 * Set on a back press that hid the keyboard while results were listed; the matching key-up
	 * then re-shows the drop-down instead of clearing the box.
	 */
	private boolean dismissOnBack = false;

	private boolean keyboardHidden = false;
	private boolean backKeyDown = false;
	/**
	 * Key code for which onKeyPreIme skips its own handling and consumes the event; -1 matches no
	 * key.
	 */
	private int keyPreImeCode = -1;
	private OnKeyPreImeListener keyPreImeListener;

	private ActionBar supportActionBar;
	private View primaryBarView;
	private View secondaryBarView;

	private DropDownEventListener dropDownListener;

	public interface DropDownEventListener {
		void onDropDownShown();

		void onDropDownDismissed();
	}

	public interface OnKeyPreImeListener {
		public void onKeyPreImeEvent(int keyCode, KeyEvent event);
	}

	public EpocAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureDropDown();
	}

	/**
	 * Each setting is applied through public-method reflection in its own try block, so a missing
	 * method is logged and the remaining settings still run.
	 */
	private void configureDropDown() {
		try {
			Method m = this.getClass().getMethod("setDropDownAlwaysVisible",
					new Class[] { boolean.class });
			m.invoke(this, true);
		} catch (Exception ex) {
			EpocLogger.error(ex);
		}

		try {
			Method m = this.getClass().getMethod("setForceIgnoreOutsideTouch",
					new Class[] { boolean.class });
			m.invoke(this, true);
		} catch (Exception ex) {
			EpocLogger.error(ex);
		}

		try {
			Method m = this.getClass().getMethod("setDropDownDismissedOnCompletion",
					new Class[] { boolean.class });
			m.invoke(this, false);
		} catch (Exception ex) {
			EpocLogger.error(ex);
		}

		try {
			Method m = this.getClass().getMethod("setDropDownHeight", new Class[] { int.class });
			// 80% of the screen's bottom edge, rounded up: a bottom of 2000 px gives 1600.
			int height = (int)Math.ceil(DisplayUtils.getScreenRect(Epoc.getAppContext()).bottom * 0.8);
			m.invoke(this, height);
		} catch (Exception ex) {
			EpocLogger.error(ex);
		}

		try {
			Method m = this.getClass().getMethod("setDropDownVerticalOffset", new Class[] { int.class });
			m.invoke(this, -2);
		} catch (Exception ex) {
			EpocLogger.error(ex);
		}

		// This direct call runs last, so WRAP_CONTENT is the drop-down height in effect once
		// configuration finishes.
		setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private Runnable showDropDownRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				showDropDownNow();
			}
			catch (Throwable ex) {
				EpocLogger.error(ex);
			}
		}
	};

	private void postShowDropDown() {
		post(showDropDownRunnable);
	}

	private boolean keyboardTimeoutActive = false;
	private long lastTypedTime = 0;

	/**
	 * Every text change posts one check, and each check hides the keyboard only if six seconds
	 * have passed since the latest change. With typing at 0 s and 4 s, the 6 s check sees 2 s and
	 * does nothing, and the 10 s check sees 6 s and hides.
	 */
	private void scheduleHideKeyboard() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lastTypedTime > 0 && (System.currentTimeMillis() - lastTypedTime) >= 6000) {
					if ((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE) != null) {
						((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);				
						// Clearing the flag lets the next touch with text start another timeout.
						keyboardTimeoutActive = false;
					}
				}
			}
		}, 6000);
	}

	private void attachKeyListener() {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Keyboard characters
				// TODO: Is there a better keycode to check against?
				if ((keyCode > KeyEvent.KEYCODE_ENDCALL && keyCode < KeyEvent.KEYCODE_STAR) || (keyCode > KeyEvent.KEYCODE_CAMERA && keyCode < KeyEvent.KEYCODE_COMMA)) {
					// Digit keys (0-9) and letter keys (A-Z) lie in these ranges. Typing one hides
					// the action bar and shows the header views, and returning false still lets
					// the key reach the text.
					updateBarViews(View.GONE, View.VISIBLE);
				}
				return false;
			}
		});
	}

	/**
	 * VISIBLE for supportBack shows the action bar; any other value hides it. views is applied to both bar
	 * views, except that GONE leaves the secondary one INVISIBLE so it keeps its layout space.
	 */
	private void updateBarViews(int supportBack, int views) {
		if (supportActionBar != null) {
			if (supportBack == View.VISIBLE) {
				supportActionBar.show();
			} else {
				supportActionBar.hide();
			}
		}
		if (primaryBarView != null) {
			primaryBarView.setVisibility(views);
		}
		if (secondaryBarView != null) {
			if (views == View.GONE) {
				secondaryBarView.setVisibility(View.INVISIBLE);
			} else {
				secondaryBarView.setVisibility(views);
			}
		}
	}

	public void showDropDownNow() {
		super.showDropDown();
	}

	/**
	 * True when the box holds no text; logPrefix names the caller in the debug log.
	 */
	public boolean isSearchBoxEmpty(String logPrefix) {
		boolean empty = getText() == null || getText().length() == 0;
		EpocLogger.debug(logPrefix + "search box empty: " + empty);
		return empty;
	}

	/**
	 * Applies the drop-down settings again after a configuration change, since its height follows
	 * the screen.
	 */
	public void screenConfigurationChanged() {
		configureDropDown();
	}

	/**
	 * Goes straight to the framework drop-down, skipping this class's bar and listener changes,
	 * then asks for the keyboard with SHOW_IMPLICIT.
	 */
	private void showDropDownWithKeyboard() {
		super.showDropDown();

		((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The cursor, action bar and header views switch to search mode now, while the popup itself
	 * opens on a posted callback.
	 */
	@Override
	public void showDropDown() {
		searchBoxEngaged = true;
		super.setCursorVisible(true);
		if (supportActionBar != null) {
			supportActionBar.hide();
		}
		if (primaryBarView != null) {
			primaryBarView.setVisibility(View.VISIBLE);
		}
		if (secondaryBarView != null) {
			secondaryBarView.setVisibility(View.VISIBLE);
		}

		if (dropDownListener != null) {
			dropDownListener.onDropDownShown();
		}
		postShowDropDown();
	}

	/**
	 * Makes the same bar and listener changes as showDropDown, but the popup opens at once and
	 * searchBoxEngaged is left unchanged.
	 */
	public void showDropDownNoKeyboard() {
		super.setCursorVisible(true);
		if (supportActionBar != null) {
			supportActionBar.hide();
		}
		if (primaryBarView != null) {
			primaryBarView.setVisibility(View.VISIBLE);
		}
		if (secondaryBarView != null) {
			secondaryBarView.setVisibility(View.VISIBLE);
		}

		if (dropDownListener != null) {
			dropDownListener.onDropDownShown();
		}
		super.showDropDown();
	}

	@Override
	public void dismissDropDown() {
		searchBoxEngaged = false;
		super.setCursorVisible(false);
		super.dismissDropDown();
		// Bars return after 200 ms: the action bar shows, the primary header is GONE and the
		// secondary INVISIBLE. The listener hears of the dismissal only then.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				updateBarViews(View.VISIBLE, View.GONE);
				if (dropDownListener != null) {
					dropDownListener.onDropDownDismissed();
				}
			}
		}, 200);
	}

	private boolean dropDownBeforeOptionMenu;

	/**
	 * The options menu covers the drop-down: it is closed while the menu shows, and shown again when
	 * the menu closes if it was showing when the menu opened.
	 */
	public void onOptionMenuOpened() {
		dropDownBeforeOptionMenu = isPopupShowing();
		if (dropDownBeforeOptionMenu) {
			dismissDropDown();
		}
	}

	public void onOptionMenuClosed() {
		if (dropDownBeforeOptionMenu) {
			showDropDown();
		}
		dropDownBeforeOptionMenu = false;
	}

	public boolean hasAdapterItems() {
		return getAdapter() != null && getAdapter().getCount() > 0;
	}

	public boolean isSearchBoxEngaged() {
		return searchBoxEngaged;
	}

	/**
	 * The posted show from showDropDown runs before this 200 ms callback. selection is a caret
	 * index and must not exceed the text length, or setSelection throws.
	 */
	public void showDropDownAt(final int position, final int selection) {
		showDropDown();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setListSelection(position);
				if (getText().length() > 0) {
					setSelection(selection, selection);				
				}

				showDropDownNow();
			}
		}, 200);
	}

	public void showDropDownWithKeyboardAt(final int position, final int selection) {
		showDropDown();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setListSelection(position);
				if (getText().length() > 0) {
					setSelection(selection, selection);				
				}

				showDropDownWithKeyboard();
			}
		}, 200);
	}

	/**
	 * Only a showing drop-down is refreshed. dismissDropDown restores the bars at 200 ms and the
	 * reshow comes at 1000 ms, so the non-search bars are visible for about 800 ms in between.
	 */
	public void refreshDropDown() {
		if (super.isPopupShowing()) {
			dismissDropDown();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					showDropDown();
				}
			}, 1000);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean processed = false;
		// For the configured keyPreImeCode all built-in handling is skipped and the event is
		// consumed; the listener below is told of every key either way.
		if (keyPreImeCode != keyCode) {
			// D-pad right with the caret at the end of the text is consumed here and never reaches
			// the framework.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getSelectionEnd() == getText().length()) {
				// Unless Trackball lets go of sending a key event, no auto-complete
				processed = true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && getListSelection() == ListView.INVALID_POSITION) {
				// Unless Trackball lets go of sending a key event, no auto-complete
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Toggle when Trackball sends an up event
					if (!((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0)) {
						// Reached on key-up with no list row selected when hiding the keyboard
						// failed because it was not up. The drop-down opens and the keyboard is
						// forced up, so the center key toggles.
						showDropDown();
						((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).showSoftInput(this, InputMethodManager.SHOW_FORCED);
					}
				}
				processed = true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && super.isPopupShowing() && !hasAdapterItems()) {
				// Down arrow w/o search results simply clears out
				setText("");
				dismissDropDown();
				((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
				processed = true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Menu key-down hides the keyboard, but the event is not consumed and still
					// passes to the framework.
					keyboardHidden = ((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					backKeyDown = true;
					if (super.isPopupShowing()) {
						boolean hidden = ((InputMethodManager) Epoc.getAppContext().getSystemService(Epoc.getAppContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
						// True only when the keyboard was actually up and results are listed; the
						// key-down is consumed only while the popup shows.
						dismissOnBack = hidden && hasAdapterItems();
						processed = true;
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && backKeyDown) {
					backKeyDown = false;
					// Without that flag, key-up clears the text, dismisses and falls through to
					// the framework; with it, the drop-down is re-shown and the event consumed. So
					// with results listed, the first back keeps them and the second clears them.
					if (!dismissOnBack) {
						setText("");
						dismissDropDown();
					} else {
						showDropDown();
						dismissOnBack = false;
						processed = true;
					}
				}
			}
		}
		if (keyPreImeListener != null) {
			keyPreImeListener.onKeyPreImeEvent(keyCode, event);
		}
		if (keyPreImeCode != keyCode && !processed) {
			return super.onKeyPreIme(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
		boolean processed = false;
		String textString = text.toString();
		// Only a one-character insert at index 0 is examined: a lone space empties the box, and a
		// space typed before "abc" leaves "abc". setText re-enters this method, so the framework
		// skips the intermediate text.
		if (start == 0 && count == 1 && textString.length() > 0) {
			if (textString.equals(" ")) {
				setText("");
				processed = true;
			} else if (textString.substring(0, 1).equals(" ")) {
				setText(textString.substring(1));
				processed = true;
			}
		}

		// Updated on every change, including the setText calls above, so any edit restarts the
		// idle count.
		lastTypedTime = System.currentTimeMillis();
		if (!processed) {
			super.onTextChanged(text, start, before, count);
		}

		if (hasAdapterItems()) {
			setListSelection(0);
		}

		if (text.length() > 0) {
			scheduleHideKeyboard();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The flag keeps repeated touches from stacking timeouts. It is cleared only when a
		// timeout hides the keyboard, and the touch still reaches the framework.
		if (getText() != null && getText().length() > 0 && !keyboardTimeoutActive) {
			// Schedule hiding the keyboard after a period without typing
			keyboardTimeoutActive = true;
			lastTypedTime = System.currentTimeMillis();
			scheduleHideKeyboard();
		}
		return super.onTouchEvent(event);
	}

	// Public methods
	public void setKeyPreImeListener(OnKeyPreImeListener keyPreImeListener, int keyCode) {
		this.keyPreImeListener = keyPreImeListener;
		this.keyPreImeCode = keyCode;
	}

	public void attachSupportBar(ActionBar supportActionBar, View primaryViewForDropDownHeader) {
		attachBarViews(supportActionBar, primaryViewForDropDownHeader, null);
	}

	public void attachBarViews(ActionBar supportActionBar, View primaryViewForDropDownHeader, View secondaryViewForDropDownHeader) {
		this.supportActionBar = supportActionBar;
		this.primaryBarView = primaryViewForDropDownHeader;
		this.secondaryBarView = secondaryViewForDropDownHeader;
		attachKeyListener();
	}

	public void setDropDownEventListener(DropDownEventListener dropDownEventListener) {
		this.dropDownListener = dropDownEventListener;
	}

	public void setOnKeyPreImeListener(OnKeyPreImeListener keyPreImeListener) {
		// -1 matches no key, so onKeyPreIme's own handling applies to every key.
		setKeyPreImeListener(keyPreImeListener, -1);
	}

	public void setSearchBoxEngaged(boolean searchBoxEngaged) {
		this.searchBoxEngaged = searchBoxEngaged;
	}

	@Override
	public void performCompletion() {
		// DO NOT CALL parentImpl, updates edit text w/ result and end's editing
	}

	@Override
	protected void replaceText(CharSequence text) {
		// DO NOT CALL parentImpl, updates edit text w/ result and end's editing
	}

}
