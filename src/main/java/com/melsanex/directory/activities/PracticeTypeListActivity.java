/*
 * Single-choice list of practice types that returns the pick to the calling screen. createActivity
 * reads the current practiceTypeId from the JSON "extraInfo" extra, loads the business types, and
 * puts a "None Selected" row with id -1 at the top. The adapter shows a tick on the row whose id
 * matches the current one. Tapping a different row returns RESULT_OK with the type name and id and
 * closes the screen. Tapping the current row does nothing.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBBusinessType;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeTypeListActivity extends SherlockBaseActivity {
    /**
     * Stays 0 when the extra has no practiceTypeId.
     */
    private int mPracticeTypeId = 0;
    private ListView mListview;
    private CustomAdapter mAdapter;

    public PracticeTypeListActivity() {
        super(false);
    }

    // ------------------------------------------------------------------------
    // SherlockBaseActivity overriding
    // ------------------------------------------------------------------------

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        Intent I = getIntent();
        try {
            JSONObject json = new JSONObject(I.getExtras().getString("extraInfo"));
            String typeIdString = DirectoryUtils.getStringValue(json, "practiceTypeId");
            if (typeIdString != null) mPracticeTypeId = Integer.parseInt(typeIdString);

        } catch (JSONException e) {
            EPOCLogger.e("Could not get JSON parameter.");
            setResult(Activity.RESULT_CANCELED);
            Toast.makeText(this, "Unable to get previous selection", Toast.LENGTH_LONG).show();
        }

        setContentView(R.layout.directory_my_profile_practice_types);
        mListview = (ListView) findViewById(R.id.typeslist);


        // -1 entry stands for "no practice type"
        ArrayList<DBBusinessType> bTypes = (ArrayList<DBBusinessType>) DBBusinessType.getBusinessTypes(null, null);
        // The placeholder row goes at index 0, so list positions are shifted by one from the
        // database order.
        bTypes.add(0, new DBBusinessType(-1, "None Selected", -1));
        mAdapter = new CustomAdapter(this, R.layout.selectable_item, bTypes);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {

                DBBusinessType type = (DBBusinessType) mAdapter.getItem(index);
                // Tapping the row already selected leaves the screen open with no result change.
                if (mPracticeTypeId != type.getBusinessTypeId()) {
                    Intent resultIntent = new Intent();
                    // The "None Selected" row returns an empty name and id -1.
                    if (type.getBusinessTypeId() != -1) {
                        resultIntent.putExtra("practicetype", type.getBusinessType());
                    } else {
                        resultIntent.putExtra("practicetype", "");
                    }
                    resultIntent.putExtra("practicetypeId", type.getBusinessTypeId());
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }

            }


        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Rows are recycled. getView sets the tick to visible or gone on every bind so that a reused
     * row does not keep a stale tick.
     */
    private class CustomAdapter extends BaseAdapter {
        ArrayList<DBBusinessType> data = null;
        LayoutInflater inflater;

        public CustomAdapter(Context context, int layoutResourceId, ArrayList<DBBusinessType> data) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            if (convertView == null) {
                v = inflater.inflate(R.layout.selectable_item, parent, false);
            } else {
                v = convertView;
            }

            TextView name = (TextView) v.findViewById(R.id.item_name);
            ImageView tick = (ImageView) v.findViewById(R.id.tick);

            DBBusinessType type = this.data.get(position);
            // The tick follows the id passed in, not the row last tapped, because any change of
            // selection closes the screen.
            if (mPracticeTypeId == type.getBusinessTypeId()) {
                tick.setImageResource(R.drawable.ic_check_blue);
                tick.setVisibility(View.VISIBLE);
            } else {
                tick.setVisibility(View.GONE);
            }
            name.setTextColor(Color.BLACK);
            name.setText(type.getBusinessType());
            return v;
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
            // The list position serves as the row id.
            return position;
        }

    }

}
