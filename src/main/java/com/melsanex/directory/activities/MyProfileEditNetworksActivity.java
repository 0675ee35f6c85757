/*
 * Edits the networks part of the profile: professional organizations, residencies with graduation
 * years, and whether the medical school and graduation year are shown. Organization names and ids
 * are kept as two index-aligned lists in mProfile, and residencies as DBResidency objects; each
 * list is drawn as rows that are rebuilt from the profile after a deletion. Additions come back
 * through onActivityResult from picker screens opened by URI. Deletions remove the entry from the
 * profile at once and then play a row animation guarded by animationLock. checkNetworkSizeLimits
 * disables each add cell once its list reaches the limit, and getJsonProfile turns the lists and
 * switch states into the save payload.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.DirectoryConstants.COLLECTION_SIZE_LIMIT;
import com.melsanex.directory.data.adapters.ShowPreviousSelectedAdapter;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBProfessionalOrganization;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.directory.view.DeletableItemAnimation;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileEditNetworksActivity extends EditProfileBaseActivity {
    /**
     * Request codes that onActivityResult uses to tell a residency pick from an organization pick.
     */
    private static final int ADD_RESIDENCY_RETURN_CODE = 101;
    private static final int ADD_ORGANIZATIONS_RETURN_CODE = 102;
    private LayoutInflater inflater;
    private CompoundButton mShowMedschoolSwitch;
    private CompoundButton mShowGradYearSwitch;
    /**
     * Set just before a programmatic setChecked on the medical school switch so the listener
     * ignores that one change.
     */
    private boolean mIsProgrammaticMedschoolStateChange = false;

    /**
     * Fair lock shared by both delete handlers, so only one row deletion animation runs at a time
     * across organizations and residencies.
     */
    private Lock animationLock = new ReentrantLock(true);

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity (savedInstanceState);
        // Must be assigned before the two update calls below, because they inflate rows with it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateProfOrganizationUI();
        updateResidencyUI();

        checkNetworkSizeLimits();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before setMedSchoolData, which reads the switch fields this call assigns.
        setMedProfileSwitchListener();
        setMedSchoolData(mProfile);
    }

    @SuppressWarnings("deprecation")
    private void checkNetworkSizeLimits() {
        TextView organizations_label = (TextView) findViewById(R.id.organizations_add_label);
        TextView residency_label = (TextView) findViewById(R.id.residencies_add_label);
        ImageView organizations_image = (ImageView) findViewById(R.id.organizations_add_image);
        ImageView residency_image = (ImageView) findViewById(R.id.residencies_add_image);

        int visibility = View.GONE;

        if(mProfile.getProfessionalOrgIdList().size() >= COLLECTION_SIZE_LIMIT.NETWORKS){
            visibility = View.VISIBLE;
        }

        findViewById(R.id.organizations_limitation).setVisibility(visibility);

        if(visibility == View.VISIBLE){
            organizations_label.setTextColor(Color.parseColor("#808080"));
            organizations_image.setImageResource(R.drawable.ic_add_disabled);
            ((RelativeLayout) organizations_label.getParent()).setClickable(false);
        }else{
            organizations_label.setTextColor(Color.parseColor("#337be7"));
            organizations_image.setImageResource(R.drawable.ic_add);
            ((RelativeLayout) organizations_label.getParent()).setClickable(true);
        }

        visibility = View.GONE;

        if(mProfile.getResidencyList().size() >= COLLECTION_SIZE_LIMIT.NETWORKS){
            visibility = View.VISIBLE;
        }

        findViewById(R.id.residency_limitation).setVisibility(visibility);

        if(visibility == View.VISIBLE){
            residency_label.setTextColor(Color.parseColor("#808080"));
            residency_image.setImageResource(R.drawable.ic_add_disabled);
            ((RelativeLayout) residency_label.getParent()).setClickable(false);
        }else{
            residency_label.setTextColor(Color.parseColor("#337be7"));
            residency_image.setImageResource(R.drawable.ic_add);
            ((RelativeLayout) residency_label.getParent()).setClickable(true);
        }


    }

    private void setMedSchoolData(DirectoryProfile mProfile) {
        /** Sets the 'info' text. If the phone does not support phone calls
         * then the phone number will not be linkified.
         */
        TextView medSchoolUpdateTxt=(TextView)  (TextView) findViewById(R.id.medschool_update_txt);
        // Phone numbers in the info text are linkified only on devices that have telephony.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            medSchoolUpdateTxt.setLinkTextColor(getResources().getColor(R.color.directory_option_cell_add_text));
            Linkify.addLinks(medSchoolUpdateTxt, Linkify.PHONE_NUMBERS);
            medSchoolUpdateTxt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView medSchoolTxt= (TextView) (TextView) findViewById(R.id.medschool_txt);
        medSchoolTxt.setText(mProfile.getMedicalSchool());

        TextView medSchoolGradYearTxt = (TextView) (TextView) findViewById(R.id.medschool_grad_year_txt);
        medSchoolGradYearTxt.setText(Integer.toString(mProfile.getGraduationYear()));

        /** The graduation year switch stays disabled until the
         * medical school switch changes its state.
         */
        mShowGradYearSwitch.setEnabled(false);

        // The flag is set only when the state actually differs, because setChecked with an
        // unchanged value fires no listener and the flag would then swallow the user's next
        // toggle.
        if(mProfile.isMedicalSchoolDisplay()!=mShowMedschoolSwitch.isChecked()) {
            mIsProgrammaticMedschoolStateChange=true;
            mShowMedschoolSwitch.setChecked(mProfile.isMedicalSchoolDisplay());
        }
        if(mProfile.isGraduationYearDisplay() != mShowGradYearSwitch.isChecked())
            mShowGradYearSwitch.setChecked(mProfile.isGraduationYearDisplay());
    }

    private void setMedProfileSwitchListener() {

        mShowMedschoolSwitch = (CompoundButton) findViewById(R.id.showMedschoolSwitch);

        mShowGradYearSwitch = (CompoundButton) findViewById(R.id.showGradYearSwitch);

        mShowMedschoolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs before the flag check, so even the programmatic change enables the
                // graduation year switch.
                mShowGradYearSwitch.setEnabled(true);
                if(mIsProgrammaticMedschoolStateChange) {
                    mIsProgrammaticMedschoolStateChange=false;
                    return;
                }
                boolean mShowMedSchoolOption= buttonView.isChecked();
                EPOCLogger.d("ShowMedSchoolSwitch is currently checked: "+mShowMedSchoolOption);
                // Hiding the medical school also unchecks and locks the graduation year switch.
                if(!mShowMedSchoolOption)
                {
                    mShowGradYearSwitch.setChecked(false);
                    mShowGradYearSwitch.setEnabled(false);
                }

            }
        });
    }

    public MyProfileEditNetworksActivity(){
        super(false);
    }

    @Override
    protected void onBaseActivityResume() {
        // Tracks the view on every resume, not only on first creation.
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryNetworksView);
        super.onBaseActivityResume();
    }

    /**
     * Sends the current organization names to the picker screen, and the request code routes the
     * picked item back to onActivityResult.
     */
    public void onAddProfessionalOrgs(View v) {
        Map<String, Object> pOrgMap = new HashMap<String, Object>();
        pOrgMap.put("type", "organizations");
        pOrgMap.put("professionalOrganizations", new JSONArray(mProfile.getProfessionalOrgList()));
        JSONObject pOrgJSONObj = new JSONObject(pOrgMap);
        String url="epoc://cnmobile/myProfileEditNetworksAddProfessionalOrganizations";
        handleMelsanexURIForResult(url, pOrgJSONObj.toString(), ADD_ORGANIZATIONS_RETURN_CODE);
    }

    /**
     * Only the type is sent for residencies; the chosen residency returns through onActivityResult
     * under the "result" extra.
     */
    public void onAddResidenciesClick(View view) {
        Map<String, Object> pOrgMap = new HashMap<String, Object>();
        pOrgMap.put("type", "residencies");

        JSONObject pOrgJSONObj = new JSONObject(pOrgMap);

        String url="epoc://cnmobile/myProfileEditNetworksAddNetworkStatesList";
        handleMelsanexURIForResult(url,pOrgJSONObj.toString(), ADD_RESIDENCY_RETURN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            if(requestCode == ADD_ORGANIZATIONS_RETURN_CODE) {
                DBProfessionalOrganization profOrgDB = (DBProfessionalOrganization) data.getParcelableExtra("selectedItem");

                int id = profOrgDB.getOrganizationId();

                LinearLayout ll = (LinearLayout) findViewById(R.id.professionalOrgsContainer);
                // An organization id that is already in the list ends the method here, so nothing
                // is added, tracked or scrolled.
                for(int i=0;i<mProfile.getProfessionalOrgIdList().size();i++) {
                    if(mProfile.getProfessionalOrgIdList().get(i)==id) {
                        return;
                    }
                }

                // on success, add the organization to the layout
                // and profile object's list of profOrg's
                mProfile.getProfessionalOrgIdList().add(id);
                // The name is appended in the same step as the id so the two lists stay
                // index-aligned; updateProfOrganizationUI and the delete handler pair them by
                // index.
                mProfile.getProfessionalOrgList().add(profOrgDB.getDisplayName());
                populateProfOrganizationUI(ll, id, profOrgDB.getDisplayName());

                HashMap<String, Object> anal = new HashMap<String, Object>();
                anal.put("value",profOrgDB.getOrganizationId());
                Epoc.getInstance().getCLTrackManager().trackSelected(CLConstants.CLView.DirectoryProfessionalOrganizationView, anal);
                // Recomputed after the add so the visibility check below sees the new count; at
                // the limit the view scrolls to the limitation message instead of the now disabled
                // add cell.
                checkNetworkSizeLimits();

                View addView = findViewById(R.id.add_professional_organization_cell);
                View limit = findViewById(R.id.organizations_limitation);
                if(limit.getVisibility() == View.VISIBLE){
                    DirectoryUtils.scrollToTopOfView(limit, scrollView);
                }else{
                    DirectoryUtils.scrollToTopOfView(addView, scrollView);
                }
            }else if(requestCode == ADD_RESIDENCY_RETURN_CODE) {

                LinearLayout ll = (LinearLayout) findViewById(R.id.residenciesContainer);
                DBResidency dbResidency=(DBResidency) data.getParcelableExtra("result");

                // Duplicates are detected by residency id; TextUtils.equals also treats two null
                // ids as equal.
                String id = dbResidency.getRid();
                for(int i=0;i<mProfile.getResidencyList().size();i++) {
                    DBResidency existing = mProfile.getResidencyList().get(i);
                    if(TextUtils.equals(existing.getRid(), id)) {
                        return;
                    }
                }

                // A fresh DBResidency is built from the picked one's id, display name, year and
                // state, and that copy is what the profile list and the row tag hold.
                DBResidency db = new DBResidency(id, dbResidency.getDisplayName() , dbResidency.getYear(), dbResidency.getState());
                mProfile.getResidencyList().add(db);
                // requestFocus true gives the blank year field of a newly added residency the
                // focus.
                populateResidency(ll, db, true);
                HashMap<String, Object> anal = new HashMap<String, Object>();
                anal.put("value",dbResidency.getRid());
                Epoc.getInstance().getCLTrackManager().trackSelected (CLConstants.CLView.DirectoryResidencyView, anal);

                checkNetworkSizeLimits();
                View addView = findViewById(R.id.add_residency_cell);
                View limit = findViewById(R.id.residency_limitation);
                if(limit.getVisibility() == View.VISIBLE){
                    // Residencies scroll to the bottom of the target view, whereas organizations
                    // scroll to its top.
                    DirectoryUtils.scrollToBottomOfView(limit, scrollView);
                }else{
                    DirectoryUtils.scrollToBottomOfView(addView, scrollView);
                }
            }
        }
    }



    private void updateProfOrganizationUI() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.professionalOrgsContainer);
        // Clears the container, including views still animating out, then rebuilds one row per
        // index of the id list, taking the name at the same index.
        ll.clearDisappearingChildren();
        ll.removeAllViews();

        for (int i = 0; i < mProfile.getProfessionalOrgIdList().size(); i++) {
            populateProfOrganizationUI(ll, mProfile.getProfessionalOrgIdList().get(i), mProfile.getProfessionalOrgList().get(i));
        }
    }

    private void populateProfOrganizationUI(LinearLayout ll, int id, String displayName) {
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.directory_deletable_item, null, false);
        TextView textView = (TextView) viewGroup.findViewById(R.id.item);
        textView.setText(displayName);
        // The row is tagged with the boxed organization id, which the delete handler uses to find
        // the entry.
        viewGroup.setTag(id);
        ImageView deleteBtn = (ImageView) viewGroup.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is disabled at once so a second tap cannot remove the same entry
                // twice.
                v.setClickable(false);
                v.setOnClickListener(null);
                final View parent = (View) v.getParent();

                // The name is removed first, by the id's index, because that index is gone once
                // the id itself is removed. Removing the tag removes by value, not by position,
                // since the tag is an Object and not an int.
                mProfile.getProfessionalOrgList().remove(mProfile.getProfessionalOrgIdList().indexOf(parent.getTag()));
                mProfile.getProfessionalOrgIdList().remove(parent.getTag());

                DeletableItemAnimation a = new DeletableItemAnimation(parent);
                a.setOnEndListener(new DeletableItemAnimation.OnEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if(isFinishing() == false){
                            parent.clearAnimation();
                            (new Handler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    updateProfOrganizationUI();
                                    checkNetworkSizeLimits();
                                }

                            }).sendEmptyMessage(0);
                        }
                        // Unlock if the animation has finished.
                        animationLock.unlock();
                    }
                });

                try {
                    // Waits up to 3 seconds for any running deletion animation to finish. The
                    // profile entry is already gone at this point, so if the wait fails the row
                    // stays on screen until the next rebuild.
                    if(animationLock.tryLock(3, TimeUnit.SECONDS) && isFinishing() == false){
                        parent.startAnimation(a);
                    }
                } catch (InterruptedException e) {
                    EPOCLogger.e("Interrupted while acquiring animation lock!", e);
                }
            }
        });
        ll.addView(viewGroup);
    }

    private void updateResidencyUI() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.residenciesContainer);
        ll.clearDisappearingChildren();
        // Rebuilds every residency row from the profile list; requestFocus is false so reloading
        // moves no focus.
        ll.removeAllViews();

        for (int i = 0; i < mProfile.getResidencyList().size(); i++) {
            populateResidency(ll, mProfile.getResidencyList().get(i), false);
        }
    }

    private void populateResidency(LinearLayout ll, DBResidency dbResidency, boolean requestFocus) {
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.directory_my_profile_residencies, null, false);
        TextView textView = (TextView) viewGroup.findViewById(R.id.name_text_field);
        textView.setText(dbResidency.getName());

        TextView graduationYear = (TextView) viewGroup.findViewById(R.id.edit_graduaationYear);
        graduationYear.setText(dbResidency.getYear());

        // The row holds the DBResidency object itself, so deletion removes that same object from
        // the profile list.
        viewGroup.setTag(dbResidency);

        ImageView deleteBtn = (ImageView) viewGroup.findViewById(R.id.delete_item_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setClickable(false);
                v.setOnClickListener(null);
                // The delete button sits two levels inside the row root in this layout, so the
                // animation and tag use the grandparent.
                final View parent = (View) v.getParent().getParent();

                mProfile.getResidencyList().remove(parent.getTag());
                DeletableItemAnimation a = new DeletableItemAnimation(parent);
                a.setOnEndListener(new DeletableItemAnimation.OnEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if(isFinishing() == false){
                            parent.clearAnimation();
                            (new Handler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    updateResidencyUI();
                                    checkNetworkSizeLimits();
                                    // On this path the lock is released only after the rebuild and
                                    // limit check have run.
                                    animationLock.unlock();
                                }

                            }).sendEmptyMessage(0);
                        }else{
                            // Unlock if the activity is finishing.
                            animationLock.unlock();
                        }
                    }
                });
                try {
                    if(animationLock.tryLock(3, TimeUnit.SECONDS) && isFinishing() == false){
                        parent.startAnimation(a);
                    }
                } catch (InterruptedException e) {
                    EPOCLogger.e("Interrupted while acquiring animation lock!", e);
                }
            }
        });

        TextView edit = (TextView) ((LinearLayout) viewGroup).findViewById(R.id.edit_graduaationYear);
        String year = dbResidency.getYear();
        // A blank or null year leaves the field empty; only rows added from a pick get focus on
        // it.
        if (!Strings.isNullOrBlank(year)) {
            edit.setText(year);
        } else {
            edit.setText("");
            // sets the state of the graduation year field
            if (requestFocus) {
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus(); // gives focus on load.
            }
        }
        // Hardware acceleration is turned off for each residency row before it is added.
        DirectoryUtils.disableHardwareAccelerationForView(viewGroup);
        ll.addView(viewGroup);
    }

    public void onResidencyYearClick(View v) {
        // Navigates from the clicked year cell up two levels and down child 0 three times to reach
        // the residency name view, so it depends on the row layout's nesting; changing that layout
        // breaks this lookup.
        final TextView residencyGraduationYear = (TextView) ((ViewGroup) v).findViewById(R.id.edit_graduaationYear);
        ViewGroup resGradYearTopParent=(ViewGroup) residencyGraduationYear.getParent().getParent();
        ViewGroup parentOfResidency = (ViewGroup) resGradYearTopParent.getChildAt(0);
        ViewGroup parentOfResName = (ViewGroup) parentOfResidency.getChildAt(0);

        final TextView residencyName = (TextView) parentOfResName.getChildAt(0);

        final List<String> yearItems = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Position 0 is "None Selected" and position n is year 1984 + n, so position 1 is 1985 and
        // the last position is the current year.
        yearItems.add("None Selected");
        for(Integer i = 1985; i<=currentYear; i++){
            yearItems.add(i.toString());
        }

        String selected = residencyGraduationYear.getText().toString();

        // An empty field preselects "None Selected" in the adapter.
        if(selected == null || TextUtils.isEmpty(selected)){
            selected = "None Selected";
        }

        ShowPreviousSelectedAdapter<String> adapter = new ShowPreviousSelectedAdapter<String>(this, yearItems, selected);
        PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
        builder.setTitle(R.string.directory_set_year);
        builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
            @Override
            public void onItemClick(PDAlertDialog dialog, AdapterView<?> parent,
                                    View view, int position, long id) {
                // Position 0 clears the field, and the profile's stored year with it ("", as a
                // residency the service holds with no year reads).
                if(position == 0){
                    residencyGraduationYear.setText("");
                }else{
                    residencyGraduationYear.setText(yearItems.get(position));
                }

                // Every residency whose display name equals the row's name text gets the year, so
                // two entries with the same display name both change.
                for(int i=0;i<mProfile.getResidencyList().size();i++) {
                    if(residencyName.getText().equals(mProfile.getResidencyList().get(i).getDisplayName())) {
                        mProfile.getResidencyList().get(i).setYear((String) residencyGraduationYear.getText());
                    }
                }

                dialog.dismiss();
            }
        });

        // The cancel button is passed as the positive button with no listener, so it closes the
        // dialog and leaves the year as it was.
        builder.setPositiveButton(R.string.cancelButton, null);
        PDAlertDialog dialog = builder.create();
        dialog.show(getSupportFragmentManager(), "set_year");
    }

    @Override
    protected int getContentView() {
        return R.layout.directory_my_profile_edit_networks;
    }

    @Override
    protected JSONObject getJsonProfile() {
        JSONObject jObj = new JSONObject();
        try {
            // Payload keys: organization ids as a plain array, and residencies as objects with id,
            // graduation year and name. A JSONException is only printed, and whatever was put
            // before it is still returned.
            jObj.put("professionalAssociationIdList", new JSONArray(mProfile.getProfessionalOrgIdList()));
            JSONArray jsonarray =new JSONArray();
            for(DBResidency rObj : mProfile.getResidencyList()){
                JSONObject temp=new JSONObject();
                temp.put("residencyId",rObj.getRid());
                temp.put("graduationYear", rObj.getYear());
                temp.put("residencyName", rObj.getName());
                jsonarray.put(temp);
            }
            jObj.put("residencyList", jsonarray);
            jObj.put("displayMedicalSchool",mProfile.isMedicalSchoolDisplay());
            jObj.put("displayGraduationYear",mProfile.isGraduationYearDisplay());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    protected void validateChanges(List<String> errors) {
        // No validation to perform on this page
    }

    @Override
    protected void bindToProfile() {
        // Both lists are already edited in place by the add and delete handlers, so the new values
        // here are the two switch states.
        mProfile.setProfessionalOrgList(mProfile.getProfessionalOrgList());
        mProfile.setResidencyList(mProfile.getResidencyList());
        mProfile.setMedicalSchoolDisplay(mShowMedschoolSwitch.isChecked());
        mProfile.setGraduationYearDisplay(mShowGradYearSwitch.isChecked());
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.SaveButton);
    }

    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.DirectoryNetworksView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState (outState);
       // Stores the current organization names, ids and residencies in the saved state under these
       // keys.
       outState.putStringArrayList("professionalOrganizationList", mProfile.getProfessionalOrgList());
        outState.putIntegerArrayList("professionalOrganizationIdList", mProfile.getProfessionalOrgIdList());
        outState.putParcelableArrayList("residencyYears", mProfile.getResidencyList());
    }

    @Override public void onBackPressed() {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl (getViewName(), CLConstants.CLControl.CancelButton);
        super.onBackPressed();
    }



}
