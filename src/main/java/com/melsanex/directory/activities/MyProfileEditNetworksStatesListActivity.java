/*
 * Shows a letter-indexed list of states loaded from DBMedState.getMedStates(). Tapping one opens
 * the add-network screen for that state, passing the type from the incoming "extraInfo" JSON along
 * with the state's name and abbreviation. createActivity parses the type first because the click
 * handler and the action bar title both read mType. If that parse throws a JSONException, the
 * screen cancels and finishes before the list is built. The add-network screen is started for a
 * result, and onActivityResult relays its "result" parcelable to this screen's caller and closes,
 * so the caller gets a single OK result carrying the new network.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBMedState;
import com.melsanex.directory.sqllite.data.DBState;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileEditNetworksStatesListActivity extends SherlockBaseActivity {
    /**
     * Tags the add-network launch so onActivityResult can recognize its reply; a reply with any
     * other request code, or without RESULT_OK, is ignored and this screen stays open.
     */
    private static final int LIST_ACTIVITY_RETURN_CODE = 100;
    
    private ListView mListview;
    private CustomAdapter mAdapter;
    /**
     * Holds the "type" value from the caller; "affiliations" selects the State of Affiliation
     * title, any other value selects State of Residency, and it is passed unchanged to the
     * add-network screen.
     */
    private String mType;

    public MyProfileEditNetworksStatesListActivity() {
        super(false);
    }
    
    /* (non-Javadoc)
     * @see com.melsanex.activities.SherlockBaseActivity#createActivity(android.os.Bundle)
     */
    @Override
    protected void createActivity(Bundle savedInstanceState) {

        super.createActivity(savedInstanceState);

        setContentView(R.layout.directory_my_profile_edit_networks_states);

        Intent intent = getIntent();

        try {
            // Only a JSONException is handled here; in that case the caller receives
            // RESULT_CANCELED, a toast is shown, and the rest of setup is skipped.
            JSONObject json = new JSONObject(intent.getExtras().getString("extraInfo"));
            mType = DirectoryUtils.getStringValue(json, "type");
        } catch(JSONException e) {
            EPOCLogger.e("Could not get JSON parameter when adding a network.");
            
            this.setResult(RESULT_CANCELED);
            Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        // Create custom adapter for the list view
        mListview = (ListView)findViewById(R.id.statesContainer);
        // The section index records the first position of each letter, so it only lines up with
        // the rows if the list returned here is already in alphabetical order.
        mAdapter = new CustomAdapter(this, R.layout.directory_search_quick_links_list_item, DBMedState.getMedStates() );
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<String, Object>();
                DBMedState medState = (DBMedState) mAdapter.getItem(position);
                // The abbreviation is looked up from the state's name and used both as the "state"
                // value for the next screen and as the tracked "State" value.
                String abbreviation = DBState.getStateAbbr(medState.getName());

                map.put("type", mType);
                map.put("stateName", medState.getName());
                map.put("state", abbreviation);
                
                JSONObject json = new JSONObject(map);
                
                // Launches the add-network screen for a result so this screen stays underneath and
                // can forward the outcome in onActivityResult.
                handleMelsanexURIForResult("epoc://cnmobile/myProfileEditNetworksAddNetwork", json.toString(), LIST_ACTIVITY_RETURN_CODE);
                
                Map<String, Object> clMap = new HashMap<String, Object>();
                clMap.put("State", abbreviation);
                Epoc.getInstance().getCLTrackManager().trackSelected(CLConstants.CLView.DirectoryStateListView, clMap);
            }
            
        });
        
        ActionBar actionbar = getSupportActionBar();
        if (mType.equals("affiliations")) {
            actionbar.setTitle("State of Affiliation");
        } else {
            actionbar.setTitle("State of Residency");
        }
        actionbar.setDisplayHomeAsUpEnabled(true);

        // Call as the final thing in the on create
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryStateListView);
  
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(resultCode == RESULT_OK) {
            if(requestCode == LIST_ACTIVITY_RETURN_CODE) {
                // Received results from the add network activity.  Now forward it back to the calling activity
                Parcelable result = intent.getParcelableExtra("result");
                Intent data = new Intent();
                data.putExtra("result", result);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryStateListView, CLConstants.CLControl.CancelButton);
            break;
        }

        // Only records the cancel tap; the up navigation itself is left to the base class.
        return super.onOptionsItemSelected(item);
    }
    /*
     * Custom List Adapter
     */
    private class CustomAdapter extends BaseAdapter implements SectionIndexer {

        Context     context;
        int layoutResourceId;
        ArrayList<DBMedState> data      = null;
        /**
         * Maps an upper-cased first letter to the position of the first state starting with it;
         * for example, Alabama, Alaska, Arizona, California gives "A"→0 and "C"→3.
         */
        HashMap<String, Integer> alphaIndexer;
        String[] sections;
        
        public CustomAdapter(Context context, int layoutResourceId, ArrayList<DBMedState> data) {

            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
            
            // Setup alpha indexer for sections by first letter
            alphaIndexer = new HashMap<String, Integer>();
            int size = data.size();
            for(int x=0; x< size; x++ ) {
                DBMedState s = data.get(x);
                String ch = s.getName().substring(0, 1);
                ch = ch.toUpperCase();
                // Keeps only the first occurrence of each letter, so later states with the same
                // letter do not move the jump target.
                if(!alphaIndexer.containsKey(ch)) {
                    alphaIndexer.put(ch, x);
                }
            }
            
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Sorting the letters keeps section index i aligned with sections[i]; with the example
            // above, sections is ["A","C"] and getPositionForSection(1) returns 3.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                    
            View            row     = convertView;
            TextView        tv      = null;
            
            // A new row is inflated only when no recycled view is offered, and its TextView is
            // stored as the tag so recycled rows skip findViewById.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                tv = (TextView)row.findViewById(R.id.name_text);
                
                row.setTag(tv);
            } else {
                tv = (TextView) row.getTag();
            }
                
            // Bind Row Data   
            String txt = data.get(position).getName();
            tv.setText(txt);
            
           return row;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, since the list is fixed for the life of the adapter.
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            return alphaIndexer.get(sections[section]);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }
        
    }

}
