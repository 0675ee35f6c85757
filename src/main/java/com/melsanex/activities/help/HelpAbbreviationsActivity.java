/*
 * Shows a list of abbreviations read from a file named "abbreviations" under the app's storage
 * path. When the action bar is set up, the file's JSON text is parsed into key/value rows, which
 * an inner adapter binds to two text views per list row. A missing, empty or unparseable file
 * shows dialog 100 instead.
 */
package com.melsanex.activities.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.jsonparse.RowPairParser;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

public class HelpAbbreviationsActivity extends BaseActivity {
	private ListView abbreviationsList;
	private AbbreviationsAdapter abbreviationsAdapter;
	public HelpAbbreviationsActivity() { super(true); }

	@Override
	protected void initActionBar(Bundle state) {
		super.initActionBar(state);
		setContentView(R.layout.help_abbreviations);

		// The content location (where the sync stores the file) ends with a separator.
		String abbrJSON = FileUtils.readFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "abbreviations");
		
		if(abbrJSON == null || abbrJSON.length() == 0) {
			showDialogSafely(100);
		} else {
			// The adapter and list are wired up only if parsing succeeds; on EPOCException the
			// list is left without an adapter and dialog 100 is shown.
			try {
				RowPairParser parser = new RowPairParser(abbrJSON, null);
				parser.parse();
				abbreviationsAdapter = new AbbreviationsAdapter(parser.getRows());
				abbreviationsList = (ListView)findViewById(R.id.help_abbreviations_list);
				abbreviationsList.setAdapter(abbreviationsAdapter);
			} catch (EPOCException e) {
				EpocLogger.error(e);
				showDialogSafely(100);
			}
		}
	}
	
	private class AbbreviationsAdapter extends BaseAdapter {
		private ArrayList<RowPairParser.KeyValuePair> items;

		public AbbreviationsAdapter(ArrayList<RowPairParser.KeyValuePair> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id, so an id stays with its row only while the row
			// list is unchanged.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when the list supplies one and inflates a new item
			// layout only when convertView is null.
			View itemView = convertView;
			
			if(itemView == null) {
				LayoutInflater inflater = getLayoutInflater();
				itemView = inflater.inflate(R.layout.help_abbreviations_item, null);
			}
			
			RowPairParser.KeyValuePair item = (RowPairParser.KeyValuePair)getItem(position);
			TextView abbr = (TextView)itemView.findViewById(R.id.help_abbreviations_abbr);
			TextView text = (TextView)itemView.findViewById(R.id.help_abbreviations_text);
			
			abbr.setText(item.getKey());
			text.setText(item.getValue());
			
			return itemView;
		}
	}
}
