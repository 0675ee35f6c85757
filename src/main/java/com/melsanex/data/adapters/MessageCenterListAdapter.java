/*
 * Lists the valid alerts from the messages notifications manager by title, in bold while unread.
 * `refreshList` replaces the list contents and then passes the same list back to the manager to
 * mark every entry as shown. The constructor calls `refreshList`, so creating the adapter already
 * marks the current alerts as shown. `getUnreadCount` counts the unread entries.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.model.DocAlert;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;

public class MessageCenterListAdapter extends CommonBaseAdapter{
	ArrayList<DocAlert> docAlerts = new ArrayList<DocAlert>();
	
	public MessageCenterListAdapter(Context context)
	{
		super(context);
		refreshList();
	}
	
	public void refreshList(){
		// Emptied first so that repeated refreshes do not duplicate entries.
		docAlerts.clear();
		
		docAlerts.addAll(Epoc.getInstance()
				.getApplicationManager()
				.getMessagesNotificationsManager()
				.getValidDocAlertsList());
		
		// Runs after the copy, so exactly the alerts now held by the adapter are marked as shown.
		Epoc.getInstance()
				.getApplicationManager()
				.getMessagesNotificationsManager()
				.updateAllValidDocAlerts2Shown(docAlerts);
	}
	
	public ArrayList<DocAlert> getDocAlerts(){
		return docAlerts;
	}
	
	@Override
	public void clear() {
		
	}
	
	@Override
	public int getCount() {
		return docAlerts.size();
	}
	
	public int getUnreadCount(){
		int count = 0;
		for (DocAlert da: docAlerts){
			if (!da.isRead())
				count++;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return docAlerts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A recycled row is reused as is; only the title text and typeface are reset below.
			convertView = inflater.inflate(R.layout.da_messagecenter_list_item, null);
		}

		DocAlert da = this.docAlerts.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.da_title);
		// Typeface is set on both branches because a reused row may carry the previous item's
		// style.
		title.setText(da.getDbData().getTitle());

		if(da.isRead()){
			title.setTypeface(Typeface.DEFAULT);
		} else{
			title.setTypeface(Typeface.DEFAULT_BOLD);
		}

		return convertView;
	}

}
