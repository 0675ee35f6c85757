/*
 * Lists the displayable alerts from the app's alert manager, loaded at construction and again on
 * each refresh call. Each row shows the headline in bold until the alert is read, and in the
 * default typeface after that.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;

public class MessageCenterAdapter extends HandlerBaseAdapter {
	
	ArrayList<DocAlert> messages = new ArrayList<DocAlert>();

	public MessageCenterAdapter(Context ctx) {
		super(ctx);
		refresh();
	}
	
	public ArrayList<DocAlert> getMessages(){
		return messages;
	}
	
	/**
	 * Refills the same list object rather than replacing it, so a list obtained from getMessages
	 * stays current. Callers must notify the view themselves after a refresh.
	 */
	public void refresh(){
		messages.clear();
		messages.addAll(Epoc.getInstance().getDocAlertManager().getDisplayableAlerts());
		// The alerts now listed are marked as shown, working on the adapter's copy.
		Epoc.getInstance().getDocAlertManager().markAllShown(messages);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.da_messagecenter_list_item, null);
		}
		DocAlert da = messages.get(position);
		TextView titleView = (TextView) view.findViewById(R.id.da_title);
		titleView.setText(da.getHeadline());
		// Both typefaces are set explicitly because a recycled row may carry the other one.
		if (da.isRead()){
			titleView.setTypeface(Typeface.DEFAULT);
		}else{
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return view;
	}
}
