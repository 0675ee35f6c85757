/*
 * Dialog fragment that shows a title with an optional icon, then one of a custom view, a plain
 * message or an adapter-backed list, then up to two buttons. Builder gathers the options. create()
 * packs strings, colors, icon and flags into the arguments bundle and keeps the adapter and
 * listeners in fields. onCreate reads the bundle back before onCreateView lays the views out.
 * Subclasses can fill the fields through the protected setters instead, but this works only while
 * no arguments bundle is attached, because onCreate reassigns every field the bundle carries.
 */
package com.melsanex.directory.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsanex.R;

import java.util.List;

public class PDAlertDialog extends StyledDialog {

	private String mTitle;
	private String mMessage;
	private String mPositiveText;
	/**
	 * Both colors are color values, not resource ids; 0 means keep the layout's own color.
	 */
	private int mMessageTextColor = 0;
	private int mButtontsTextColor = 0;
	private String mNegativeText;
	private boolean mDisablePositiveButton;
	/**
	 * Applied through setCancelable in onCreateView; stays true unless turned off.
	 */
	private boolean mCancelable = true;
	private OnClickListener mPositiveListener;
	private OnClickListener mNegativeListener;
	private OnClickListener mDismissListener;
	private OnClickListener mCancelListener;
	/**
	 * A BaseAdapter cannot go into a Bundle, so it lives only in this field; when set and no
	 * custom view exists, the list replaces the message.
	 */
	private BaseAdapter mAdapter;
	private OnItemClickListener mItemClicklistener;
	private int mTitleIconId = 0;
	/**
	 * Takes priority over both the message and the adapter when present.
	 */
	private View mCustomView;
	/**
	 * Assigned in onCreateView only when positive text exists, so it is null before that.
	 */
	private Button mPositiveButton;

	/**
	 * Creates a dialog that lists validation errors, one bulleted line each.
	 * 
	 * @param context
	 *            Current context
	 * @param errors
	 *            Error messages to list
	 * @return the dialog
	 */
	public static PDAlertDialog newInstanceForValidations(Context context, List<String> errors) {
		// Each error becomes a bullet, a space, its text and a newline; for two errors A and B
		// that is two lines, and trim below drops the final newline. An empty list gives an empty
		// message.
		StringBuilder message = new StringBuilder();
		for (String error : errors) {
			message.append("\u2022 " + error + "\n");
		}

		Builder builder = new PDAlertDialog.Builder(context);
		builder.setTitle(R.string.directory_more_info_required);
		builder.setMessage(message.toString().trim());
		// A null listener is allowed: the button still dismisses the dialog.
		builder.setPositiveButton(R.string.okButton, null);
		// getColor resolves the resource to a color value, which is what setButtonsColor expects.
		builder.setButtonsColor(context.getResources().getColor(R.color.dialog_title));

		return builder.create();
	}

	/**
	 * Only non-null strings, non-zero ints and a true disable flag go into the bundle, and
	 * onCreate reads a missing key as null, 0 or false, so leaving one out equals passing that
	 * default. cancelable is always written because its read default is true.
	 */
	public void setArguments(String title, String text, int messageTextColor, String positiveText, String negativeText,
			int buttonsTextColor, int titleIconResourceId, boolean disablePositiveButton, boolean cancelable,
			BaseAdapter adapter) {
		Bundle args = new Bundle();
		if (title != null) {
			args.putString("title", title);
		}

		if (text != null) {
			args.putString("text", text);
		}

		if (positiveText != null) {
			args.putString("positiveText", positiveText);
		}

		if (negativeText != null) {
			args.putString("negativeText", negativeText);
		}
		
		if (messageTextColor != 0) {
			args.putInt("messageTextColor", messageTextColor);
		}
		
		if (buttonsTextColor != 0) {
			// This key's spelling must match the getInt in onCreate exactly, or the button color
			// is lost.
			args.putInt("buttontsTextColor", buttonsTextColor);
		}
		
		if (titleIconResourceId != 0) {
			args.putInt("titleIcon", titleIconResourceId);
		}
		
		if (disablePositiveButton) {
			args.putBoolean("disablePositiveButton", disablePositiveButton);
		}
		
		args.putBoolean("cancelable", cancelable);
		
		mAdapter = adapter;

		this.setArguments(args);
	}
	
	/**
	 * Listeners stay in fields like the adapter; any may be null, and every use checks for null
	 * first.
	 */
	public void setListeners(OnClickListener positiveListener,
			OnClickListener negativeListener, OnClickListener dismissListener,
			OnClickListener cancelListener, OnItemClickListener itemClickListtener) {
		this.mPositiveListener = positiveListener;
		this.mNegativeListener = negativeListener;
		this.mDismissListener = dismissListener;
		this.mCancelListener = cancelListener;
		this.mItemClicklistener = itemClickListtener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		// Without arguments, as with a dialog filled by a subclass constructor, the fields keep
		// whatever the protected setters stored.
		if (args != null) {

			// Every bundled field is reassigned, so a missing key resets it to null or 0 even if a
			// setter had set it before.
			this.mTitle = args.getString("title");
			this.mMessage = args.getString("text");
			this.mPositiveText = args.getString("positiveText");
			this.mNegativeText = args.getString("negativeText");
			this.mMessageTextColor = args.getInt("messageTextColor");
			this.mButtontsTextColor = args.getInt("buttontsTextColor");
			this.mTitleIconId = args.getInt("titleIcon");
			this.mDisablePositiveButton = args.getBoolean("disablePositiveButton", false);
			this.mCancelable = args.getBoolean("cancelable", true);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.mCancelListener != null) {
			// The custom cancel listener runs before the superclass handles the cancel.
			this.mCancelListener.onClick(this);
		}
		super.onCancel(dialog);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.mDismissListener != null) {
			this.mDismissListener.onClick(this);
		}
		super.onDismiss(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.directory_validation_dialog, container);

		// Title
		if (this.mTitle != null && !TextUtils.isEmpty(this.mTitle)) {
			TextView titleTextView = (TextView) view
					.findViewById(R.id.dialog_title);
			titleTextView.setText(this.mTitle);

			if (this.mTitleIconId != 0) {
				ImageView iconImageView = (ImageView) view
						.findViewById(R.id.dialog_title_icon);
				iconImageView.setVisibility(View.VISIBLE);
				iconImageView.setImageResource(this.mTitleIconId);
			}
		} else {
			view.findViewById(R.id.dilog_title_container).setVisibility(View.GONE);
			view.findViewById(R.id.dialog_title_separator).setVisibility(View.GONE);
		}

		// Content precedence: the custom view first, then the message text when there is no
		// adapter, otherwise the list.
		if (this.mCustomView != null) {
			ScrollView scrollview = (ScrollView)view.findViewById(R.id.dialog_message);
			// The custom view replaces every child the layout placed in the scroll view.
			scrollview.removeAllViews();
			scrollview.addView(mCustomView);
		} else if (this.mAdapter == null) {
			TextView msgText = (TextView) view.findViewById(R.id.dialog_text);
	
			msgText.setText(this.mMessage.toString());
	
			if (this.mMessageTextColor != 0) {
				msgText.setTextColor(this.mMessageTextColor);
			}
		} else {
			// The list takes the message area's place: the scroll view is hidden and the list is
			// shown.
			view.findViewById(R.id.dialog_message).setVisibility(View.GONE);
			ListView listView = (ListView) view.findViewById(R.id.dialog_list);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(mAdapter);
			if (this.mItemClicklistener != null) {
				// Wraps the platform callback so the caller also receives this dialog.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						PDAlertDialog.this.mItemClicklistener.onItemClick(PDAlertDialog.this, parent, view, position, id);
					}
				});
			}
		}

		// With the ||, the button is shown whenever the text is non-null, an empty string
		// included.
		if (this.mNegativeText != null || !TextUtils.isEmpty(this.mNegativeText)) {
			Button negButton = (Button) view.findViewById(R.id.dialog_negative);
			negButton.setText(this.mNegativeText);
			negButton.setVisibility(View.VISIBLE);

			ImageView separator = (ImageView) view.findViewById(R.id.dialog_btn_separator);
			// The separator between the buttons appears only together with the negative button.
			separator.setVisibility(View.VISIBLE);
			negButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener runs first and the dialog is then dismissed, so a listener does
					// not have to dismiss it.
					if (null != PDAlertDialog.this.mNegativeListener) {
						PDAlertDialog.this.mNegativeListener.onClick(PDAlertDialog.this);
					}
					PDAlertDialog.this.dismiss();
				}
			});

			negButton.setText(this.mNegativeText);

			if (this.mButtontsTextColor != 0) {
				negButton.setTextColor(this.mButtontsTextColor);
			}
		}

		// Same visibility rule as the negative button; the button found here is kept for
		// getPositiveButton and for the disable step below.
		if (this.mPositiveText != null || !TextUtils.isEmpty(this.mPositiveText)) {
			this.mPositiveButton = (Button) view.findViewById(R.id.dialog_positive);
			this.mPositiveButton.setVisibility(View.VISIBLE);
			this.mPositiveButton.setText(this.mPositiveText);

			if (this.mButtontsTextColor != 0) {
				this.mPositiveButton.setTextColor(this.mButtontsTextColor);
			}

			this.mPositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != PDAlertDialog.this.mPositiveListener) {
						PDAlertDialog.this.mPositiveListener.onClick(PDAlertDialog.this);
					}
					PDAlertDialog.this.dismiss();
				}
			});
		}

		// This greys out the button found above; its text and click handler stay set.
		if (this.mDisablePositiveButton) {
			this.mPositiveButton.setEnabled(false);
		}
		
		// Cancelability is applied here, after onCreate has read the bundle or a setter has stored
		// it.
		this.setCancelable(this.mCancelable);

		// This override does not call StyledDialog.onCreateView, so the width-on-show styling is
		// hooked up here.
		this.styleDialog();
		return view;
	}
	
	/**
	 * Must be set before onCreateView runs; like the adapter, it is not kept in the bundle.
	 */
	public void setCustomView(View view) {
		this.mCustomView = view;
	}
	
	/**
	 * Collects options through chained setters; the int overloads resolve string resources at once
	 * through the context passed to the constructor.
	 */
	public static class Builder {

		private Context mContext = null;
		private String mTitle = null;
		private String mText = null;

		private String mPositiveText = null;
		private String mNegativeText = null;

		private int mMessageTextColor = 0;
		private int mButtontsTextColor = 0;

		private boolean mDisablePositiveButton;
		private boolean mCancelable = true;
		
		private BaseAdapter mAdapter;
		private int mTitleIconId = 0;
		private OnItemClickListener mItemClicklistener;

		private OnClickListener mPositiveListener = null;
		private OnClickListener mNegativeListener = null;
		
		private OnClickListener mDismissListener = null;
		private OnClickListener mCancelListener = null;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setTitle(String text) {
			this.mTitle = text;
			return this;
		}

		public Builder setTitle(int resId) {
			this.mTitle = this.mContext.getResources().getString(resId);
			return this;
		}

		public Builder setMessage(String text) {
			this.mText = text;
			return this;
		}

		public Builder setMessage(int resId) {
			this.mText = this.mContext.getResources().getString(resId);
			return this;
		}

		public Builder setPositiveButton(String buttonText, OnClickListener listener) {
			this.mPositiveText = buttonText;
			this.mPositiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int buttonResId, OnClickListener listener) {
			this.mPositiveText = this.mContext.getResources()
					.getString(buttonResId);
			this.mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String buttonText, OnClickListener listener) {
			this.mNegativeText = buttonText;
			this.mNegativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int buttonResId, OnClickListener listener) {
			this.mNegativeText = this.mContext.getResources()
					.getString(buttonResId);
			this.mNegativeListener = listener;
			return this;
		}
		
		public Builder setOnDismissListener(OnClickListener listener) {
			this.mDismissListener = listener;
			return this;
		}
		
		public Builder setOnCancelListener(OnClickListener listener) {
			this.mCancelListener = listener;
			return this;
		}

		/**
		 * Despite the parameter name, the value goes straight to setTextColor, so pass a resolved
		 * color, not a resource id; 0 keeps the layout color.
		 */
		public Builder setMessageColor(int textColorId) {
			this.mMessageTextColor = textColorId;
			return this;
		}

		public Builder setButtonsColor(int textColorId) {
			this.mButtontsTextColor = textColorId;
			return this;
		}

		/**
		 * The listener receives the dialog as well as the usual list-click arguments; the list is
		 * shown only when no custom view is set.
		 */
		public Builder setAdapter(BaseAdapter adapter, OnItemClickListener listener) {
			this.mAdapter = adapter;
			this.mItemClicklistener = listener;
			return this;
		}

		public Builder setDisablePositiveButton(boolean disablePositiveButton) {
			this.mDisablePositiveButton = disablePositiveButton;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.mCancelable = cancelable;
			return this;
		}

		public Builder setTitleIcon(int iconResourceId) {
			this.mTitleIconId = iconResourceId; 
			return this;
		}

		/**
		 * Arguments are set before listeners; the dialog is not shown here, so callers still have
		 * to call show.
		 */
		public PDAlertDialog create() {
			
			PDAlertDialog dialog = new PDAlertDialog();
			dialog.setArguments(this.mTitle, this.mText, this.mMessageTextColor,
					this.mPositiveText, this.mNegativeText,
					this.mButtontsTextColor, this.mTitleIconId, this.mDisablePositiveButton, this.mCancelable,
					this.mAdapter);
			dialog.setListeners(this.mPositiveListener, this.mNegativeListener, this.mDismissListener, this.mCancelListener, this.mItemClicklistener);
			return dialog;
		}
	}
	
	/**
	 * Callback used for the buttons, dismiss and cancel; it receives this dialog rather than a
	 * DialogInterface.
	 */
	public interface OnClickListener {
		void onClick(PDAlertDialog dialog);
	}
	
	public interface OnItemClickListener {
		void onItemClick(PDAlertDialog dialog, AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * @return the mPositiveButton
	 */
	public Button getPositiveButton() {
		return this.mPositiveButton;
	}

	/**
	 * @return the mMessage
	 */
	protected String getMessage() {
		return this.mMessage;
	}

	/**
	 * @param message the mMessage to set
	 */
	protected void setMessage(String message) {
		this.mMessage = message;
	}
	
	/**
	 * Resolves through the fragment's own resources, so the fragment must be attached; call it
	 * from onCreate or later, as RetryCancelDialog does.
	 */
	protected void setMessage(int resId) {
		this.mMessage = this.getResources().getString(resId);
	}

	
	/**
	 * @return the mTitleIconId
	 */
	protected int getTitleIcon() {
		return this.mTitleIconId;
	}
	/**
	 * @param resId the mTitleIconId to set
	 */
	protected void setTitleIcon(int resId) {
		this.mTitleIconId = resId;
	}
	/**
	 * @return the mTitle
	 */
	protected String getTitle() {
		return this.mTitle;
	}
	/**
	 * @param title the mTitle to set
	 */
	protected void setTitle(String title) {
		this.mTitle = title;
	}
	
	protected void setTitle(int resId) {
		this.mTitle = this.getResources().getString(resId);
	}
	/**
	 * @return the mPositiveText
	 */
	protected String getPositiveText() {
		return this.mPositiveText;
	}
	/**
	 * @param text the mPositiveText to set
	 */
	protected void setPositiveText(String text) {
		this.mPositiveText = text;
	}
	
	protected void setPositiveText(int resId) {
		this.mPositiveText = this.getResources().getString(resId);
	}
	
	/**
	 * @return the mNegativeText
	 */
	protected String getNegativeText() {
		return this.mNegativeText;
	}
	/**
	 * @param text the mNegativeText to set
	 */
	protected void setNegativeText(String text) {
		this.mNegativeText = text;
	}
	
	protected void setNegativeText(int resId) {
		this.mNegativeText = this.getResources().getString(resId);
	}
	
	/**
	 * @return the mMessageTextColor
	 */
	protected int getMessageTextColor() {
		return this.mMessageTextColor;
	}
	/**
	 * @param colorId the mMessageTextColor to set
	 */
	protected void setMessageTextColor(int colorId) {
		this.mMessageTextColor = colorId;
	}
	/**
	 * @return the mButtontsTextColor
	 */
	protected int getButtontsTextColor() {
		return this.mButtontsTextColor;
	}
	/**
	 * @param colorId the mButtontsTextColor to set
	 */
	protected void setButtontsTextColor(int colorId) {
		this.mButtontsTextColor = colorId;
	}
	/**
	 * @return the mDisablePositiveButton
	 */
	protected boolean isDisablePositiveButton() {
		return this.mDisablePositiveButton;
	}
	
	/**
	 * @param disablePositiveButton the mDisablePositiveButton to set
	 */
	protected void setDisablePositiveButton(boolean disablePositiveButton) {
		this.mDisablePositiveButton = disablePositiveButton;
	}
	
	protected boolean isDialogCancelable() {
		return this.mCancelable;
	}
	
	/**
	 * Separate from DialogFragment.setCancelable: this only stores the flag, which onCreateView
	 * then applies.
	 */
	protected void setDialogCancelable(boolean cancelable) {
		this.mCancelable = cancelable;
	}
	/**
	 * @return the mPositiveListener
	 */
	protected OnClickListener getPositiveListener() {
		return this.mPositiveListener;
	}
	/**
	 * @param positiveClickListener the mPositiveListener to set
	 */
	protected void setPositiveListener(OnClickListener positiveClickListener) {
		this.mPositiveListener = positiveClickListener;
	}
	/**
	 * @return the mNegativeListener
	 */
	protected OnClickListener getNegativeListener() {
		return this.mNegativeListener;
	}
	/**
	 * @param negativeClickListener the mNegativeListener to set
	 */
	protected void setNegativeListener(OnClickListener negativeClickListener) {
		this.mNegativeListener = negativeClickListener;
	}
	/**
	 * @return the mDismissListener
	 */
	protected OnClickListener getDismissListener() {
		return this.mDismissListener;
	}
	/**
	 * @param dismissListener the mDismissListener to set
	 */
	protected void setDismissListener(OnClickListener dismissListener) {
		this.mDismissListener = dismissListener;
	}
	
	protected OnClickListener getCancelListener() {
		return this.mCancelListener;
	}
	/**
	 * @param cancelListener the mCancelListener to set
	 */
	protected void setCancelListener(OnClickListener cancelListener) {
		this.mCancelListener = cancelListener;
	}
	/**
	 * @return the mAdapter
	 */
	protected BaseAdapter getAdapter() {
		return this.mAdapter;
	}
	/**
	 * @param adapter the mAdapter to set
	 */
	protected void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
	}
	/**
	 * @return the mItemClicklistener
	 */
	protected OnItemClickListener getItemClicklistener() {
		return this.mItemClicklistener;
	}
	/**
	 * @param itemClicklistener the mItemClicklistener to set
	 */
	protected void setItemClicklistener(OnItemClickListener itemClicklistener) {
		this.mItemClicklistener = itemClicklistener;
	}
}
