/*
 * Edits the practice section of the directory profile held in mProfile. createActivity fills text
 * fields, pickers and two deletable lists (hospital affiliations and accepted insurances) from the
 * profile. onActivityResult then folds in values chosen in picker screens opened through
 * handleMelsanexURIForResult, with one request code per picker. City, state, practice type id and
 * the new-patients choice stay in fields until bindToProfile copies them, with the edited text,
 * into mProfile. The two lists are edited in place on mProfile as parallel name and id lists that
 * must stay index-aligned, and row deletions share one lock held for each removal animation.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.data.Ternary;
import com.melsanex.directory.data.DirectoryConstants.COLLECTION_SIZE_LIMIT;
import com.melsanex.directory.data.adapters.ShowPreviousSelectedAdapter;
import com.melsanex.directory.fragment.dialog.NoNetworkConnectionDialog.Type;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog.Builder;
import com.melsanex.directory.fragment.dialog.PDAlertDialog.OnItemClickListener;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBHospitalAffiliation;
import com.melsanex.directory.sqllite.data.DBInsurances;
import com.melsanex.directory.sqllite.data.DBZip;
import com.melsanex.directory.view.DeletableItemAnimation;
import com.melsanex.directory.view.DeletableItemAnimation.OnEndListener;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.directory.view.ZipTextFormatWatcher;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileEditPracticeActivity extends EditProfileBaseActivity {

	/**
	 * Request codes passed to handleMelsanexURIForResult and matched in onActivityResult; each
	 * picker needs a distinct value so its result reaches the right case.
	 */
	private static final int ADD_AFFILIATION_RETURN_CODE = 100;
	private static final int SELECT_CITY_STATE_RETURN_CODE = 500;
	private static final int SELECT_PRACTICE_TYPE_RETURN_CODE = 501;
	private static final int SELECT_ADD_NEW_INSURANCE_RETURN_CODE = 502;

	/**
	 * Upper bounds on the trimmed name and address lengths checked in validateChanges. ZIP_VALUE
	 * is how many leading characters of the zip are looked up in DBZip, so 12345-6789 is checked
	 * as 12345.
	 */
	private static final int NAME_LENGTH = 50;
	private static final int ADDRESS_LENGTH =  200;
	private static final int ZIP_VALUE = 5;

	private EditText mName;
	private LabeledCell mNameCell;

	private EditText mAddress;
	private LabeledCell mAddressCell;

	private TextView mCityField;
	private TextView mStateField;
	/**
	 * City and state from the city/state picker; only bindToProfile writes them to mProfile.
	 */
	private String mCity;
	private String mState;
	/**
	 * Resolved from mState by getStateId inside bindToProfile, and -1 when no match is found; read
	 * by getJsonProfile.
	 */
	private int mStateId;

	private LabeledCell mZipCell;
	private EditText mZip;

	private LabeledCell mPhoneCell;
	private EditText mPhone;

	private LabeledCell mFaxCell;
	private EditText mFax;

	private LabeledCell mWebsiteCell;
	private EditText mWebsite;

	private TextView mType;
	/**
	 * Id of the selected practice type; sent to the type picker as its current value and replaced
	 * by the picker's result.
	 */
	private int mPracticeTypeId;

	private TextView mNewPatients;
	/**
	 * Tri-state answer for accepting new patients, changed only through the dialog built in
	 * createActivity.
	 */
	private Ternary mAcceptNewPatients;

	private LayoutInflater mInflater;
	/**
	 * Fair lock shared by the affiliation and insurance delete buttons. A delete click takes it
	 * before starting its removal animation, and the animation-end listener releases it, so
	 * removal animations run one after another. TIME_TO_LOCK is how many seconds a click waits for
	 * it.
	 */
	private Lock mAnimationLock = new ReentrantLock( true );
	protected static final long TIME_TO_LOCK = 3L;

	public MyProfileEditPracticeActivity() {
		super( false );
	}

	@Override
	protected void createActivity( Bundle savedInstanceState ) {
		super.createActivity( savedInstanceState );
		
		// When no profile is available after the base setup there is nothing to edit, so the
		// screen closes with RESULT_CANCELED before any view is touched.
		if( mProfile == null ) {
			setResult( RESULT_CANCELED );
			finish();
			return;
		}
		
		// Must be set before the list builders below, which inflate one row per affiliation or
		// insurance.
		mInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		// updateInsuranceUI refreshes the insurance limit notice itself, while the affiliation
		// list needs the separate limit check that follows.
		this.updateInsuranceUI();
		this.updateAffiliationUI();
		this.checkAffiliationSizeLimits();

		mName = (EditText) findViewById( R.id.place );
		// Prepends the ascii filter to whatever filters the field already has instead of replacing
		// them: with one existing filter the new array is [asciiFilter, existing].
		InputFilter[] filters = mName.getFilters();
		InputFilter[] newfilters = new InputFilter[filters.length + 1];
		if( filters.length > 0 ) System.arraycopy( filters, 0, newfilters, 1, filters.length );
		newfilters[0] = DirectoryUtils.asciiFilter;
		mName.setFilters( newfilters );
		// Set after the filters are installed, so the stored name also passes through them.
		mName.setText( mProfile.getPracticeName() );

		mAddress = (EditText) findViewById( R.id.address );
		filters = mAddress.getFilters();
		newfilters = new InputFilter[filters.length + 1];
		if( filters.length > 0 ) System.arraycopy( filters, 0, newfilters, 1, filters.length );
		newfilters[0] = DirectoryUtils.asciiFilter;
		mAddress.setFilters( newfilters );
		mAddress.setText( mProfile.getPracticeAddress() );

		mCityField = (TextView) findViewById( R.id.city );
		mStateField = (TextView) findViewById( R.id.state );

		mCity = mProfile.getPracticeCity();
		mState = mProfile.getPracticeState();

		mCityField.setText( mCity );

		// The whole city/state row opens the search picker, whose result arrives as
		// SELECT_CITY_STATE_RETURN_CODE.
		View mCityAndState = findViewById( R.id.cityState );
		mCityAndState.setClickable( true );
		mCityAndState.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				handleMelsanexURIForResult( "epoc://cnmobile/myProfileEditPracticeSearch", SELECT_CITY_STATE_RETURN_CODE );
			}
		} );

		mNameCell = (LabeledCell) findViewById( R.id.nameCell );
		mAddressCell = (LabeledCell) findViewById( R.id.addressCell );

		mStateField.setText( mState );

		mZipCell = (LabeledCell) findViewById( R.id.zipCell );
		mZip = (EditText) findViewById( R.id.zip );
		// Watcher is added before setText so it also sees the stored zip.
		mZip.addTextChangedListener(new ZipTextFormatWatcher());
		mZip.setText( mProfile.getPracticeZip() );

		mPhoneCell = (LabeledCell) findViewById( R.id.phoneCell );
		mPhone = (EditText) findViewById( R.id.phone );
		mPhone.setText( mProfile.getPracticePhone() );

		mFaxCell = (LabeledCell) findViewById( R.id.faxCell );
		mFax = (EditText) findViewById( R.id.fax );
		mFax.setText( mProfile.getPracticeFax() );

		mWebsiteCell = (LabeledCell) findViewById( R.id.websiteCell );
		mWebsite = (EditText) findViewById( R.id.website );
		mWebsite.setText( mProfile.getPracticeWebsite() );

		mType = (TextView) findViewById( R.id.type );
		mType.setText( mProfile.getPracticeType() );
		mPracticeTypeId = mProfile.getPracticeTypeId();
		mType.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The current type id goes to the picker as a JSON extra, for example
				// {"practiceTypeId":3}.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put( "practiceTypeId", mPracticeTypeId );
				JSONObject mExtraInfo = new JSONObject( map );
				handleMelsanexURIForResult( "epoc://cnmobile/myProfileEditPracticeType", mExtraInfo.toString(), SELECT_PRACTICE_TYPE_RETURN_CODE );
			}
		} );

		mNewPatients = (TextView) findViewById( R.id.newpatients );
		mAcceptNewPatients = mProfile.getAcceptingNewPatients();
		mNewPatients.setText( mAcceptNewPatients.getDisplayValue() );
		mNewPatients.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Option order must match the switch in onItemClick: position 0 is none, 1 is yes,
				// 2 is no. The adapter also gets the current display value to mark the previous
				// choice.
				List<String> mSpecialitylist = new ArrayList<String>();
				mSpecialitylist.add( Ternary.NONE_SELECTED.getDisplayValue() );
				mSpecialitylist.add( Ternary.YES.getDisplayValue() );
				mSpecialitylist.add( Ternary.NO.getDisplayValue() );
				ShowPreviousSelectedAdapter<String> mAdapter = new ShowPreviousSelectedAdapter<String>( MyProfileEditPracticeActivity.this, mSpecialitylist,
						mAcceptNewPatients.getDisplayValue() );
				Builder mBuilder = new PDAlertDialog.Builder( MyProfileEditPracticeActivity.this );
				mBuilder.setTitle( R.string.directory_accept_new_patients );
				mBuilder.setAdapter( mAdapter, new OnItemClickListener() {
					@Override
					public void onItemClick( PDAlertDialog dialog, AdapterView<?> parent, View view, int position, long id ) {
						// Starts from the current value, so a position outside 0 to 2 leaves the
						// choice unchanged.
						Ternary selected = mAcceptNewPatients;
						switch( position ) {
						case 0:
							selected = Ternary.NONE_SELECTED;
							break;
						case 1:
							selected = Ternary.YES;
							break;
						case 2:
							selected = Ternary.NO;
							break;
						}
						mAcceptNewPatients = selected;
						mNewPatients.setText( mAcceptNewPatients.getDisplayValue() );
						dialog.dismiss();
					}
				} );
				PDAlertDialog mDialog = mBuilder.create();
				mDialog.show( getSupportFragmentManager(), "new_patients" );
			}
		} );

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
	}

	/**
	 * Create and populate the hospitals affiliations UI from the member
	 * variables.
	 */
	private void updateAffiliationUI() {
		// Also clears disappearing children so rows still in a removal animation are not left
		// drawn, then rebuilds one row per id. Ids and names are read at the same index, so the
		// two lists must be the same length.
		LinearLayout ll = (LinearLayout) findViewById( R.id.hospitalAffiliationsContainer );
		ll.clearDisappearingChildren();
		ll.removeAllViews();

		for( int i = 0; i < mProfile.getHospitalAffiliationIdList().size(); ++i )
			populateAffiliation( ll, mProfile.getHospitalAffiliationIdList().get( i ), mProfile.getHospitalAffiliationList().get( i ) );
	}

	/**
	 * Populate an affiliation in the list.
	 * 
	 * @param ll
	 *            - The LinearLayout to add it to.
	 * @param id
	 *            The hospital id.
	 * @param name
	 *            The hospital name.
	 */
	private void populateAffiliation( LinearLayout ll, int id, String name ) {

		// Inflated without a parent and appended to ll. The row's tag holds the hospital id boxed
		// as Integer, which the delete handler uses to find the entry.
		final ViewGroup item = (ViewGroup) mInflater.inflate( R.layout.directory_deletable_item, null, false );
		( (TextView) item.findViewById( R.id.item ) ).setText( name );

		item.setTag( Integer.valueOf( id ) );
		ImageView del = (ImageView) item.findViewById( R.id.delete_btn );
		del.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( @SuppressWarnings( "hiding" ) final View v ) {
				// Disabling the button first stops a second tap on the same row from removing
				// another entry.
				v.setClickable( false );
				v.setOnClickListener( null );

				final View parent = (View) v.getParent();
				// The name is removed at the index of the id before the id itself is removed,
				// keeping the lists aligned; remove with the Integer tag removes by value, not by
				// index. With ids [7, 9], names [A, B] and tag 9, names loses index 1 and ids
				// loses 9.
				mProfile.getHospitalAffiliationList().remove( mProfile.getHospitalAffiliationIdList().indexOf( parent.getTag() ) );
				mProfile.getHospitalAffiliationIdList().remove( parent.getTag() );
				DeletableItemAnimation animation = new DeletableItemAnimation( parent );				
				// When the activity is not finishing, the end listener posts a Handler message
				// that rebuilds the list, re-checks the limit and then releases the lock. When it
				// is finishing, only the lock is released.
				animation.setOnEndListener( new OnEndListener() {
					
					@Override
					public void onAnimationEnd() {
						if(!isFinishing()){
							parent.clearAnimation();
							new Handler() {
								@Override
								public void handleMessage( Message msg ) {
									updateAffiliationUI();
									checkAffiliationSizeLimits();
									mAnimationLock.unlock();
								}
							}.sendEmptyMessage( 0 );
						}else{
							mAnimationLock.unlock();
						}	
					}
				});	
				try{
					// Waits up to TIME_TO_LOCK seconds for an earlier removal to end. The data
					// lists were already updated above, so only the animation waits on the lock.
					boolean isLockAcquired = mAnimationLock.tryLock( TIME_TO_LOCK,
							TimeUnit.SECONDS );
					if(isLockAcquired && !isFinishing()){
							parent.startAnimation( animation);	
					}
				}catch( InterruptedException e ){
					EPOCLogger.e( "Interrupted while acquiring animation lock!", e );
				}					
			}
		} );

		ll.addView( item );
	}

	/**
	 * Show the add hospital affiliation activity when the add button is
	 * tapped.
	 * 
	 */
	public void onAddHAClick( View v ) {
		// Opens the picker in affiliation mode; the chosen hospital comes back as
		// ADD_AFFILIATION_RETURN_CODE.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put( "type", "affiliations" );
		handleMelsanexURIForResult( "epoc://cnmobile/myProfileEditNetworksAddNetworkStatesList", new JSONObject( map ).toString(), ADD_AFFILIATION_RETURN_CODE );
	}

	/**
	 * Hides or shows lines that specify whenever affiliations ui list has
	 * reached its size limit.
	 */
	private void checkAffiliationSizeLimits() {

		TextView affiliations_label = (TextView) findViewById( R.id.affiliations_add_label );
		ImageView affiliations_image = ( ImageView ) findViewById( R.id.affiliations_add_image );
		// Fixed at 10 entries. At or above it the limit notice shows and the add row gets the
		// disabled icon and stops taking clicks; below it the add row is restored.
		int visibility = mProfile.getHospitalAffiliationList().size() >= 10 ? View.VISIBLE : View.GONE;
		findViewById( R.id.affiliations_limitation ).setVisibility( visibility );
		if( visibility == View.VISIBLE ) {
			affiliations_label.setTextColor( Color.parseColor( "#808080" ) );
			affiliations_image.setImageResource( R.drawable.ic_add_disabled);
			((RelativeLayout)affiliations_label.getParent()).setClickable( false );
		}
		else {
			affiliations_label.setTextColor( Color.parseColor( "#337be7" ) );
			affiliations_image.setImageResource( R.drawable.ic_add);
			((RelativeLayout)affiliations_label.getParent()).setClickable( true );
		}

	}

	private void checkInsuranceSizeLimit() {

		RelativeLayout mAddInsuranceCell = ( RelativeLayout ) findViewById( R.id.add_insurance_cell );

		TextView mInsurancesLabel = ( TextView ) findViewById( R.id.addinsurance );
		ImageView mInsurancesImage = ( ImageView ) findViewById( R.id.addinsurance_btn );
		// Same pattern as checkAffiliationSizeLimits, with the bound taken from
		// COLLECTION_SIZE_LIMIT.INSURANCES.
		int mVisibility = mProfile.getAcceptedInsuranceList().size() >= COLLECTION_SIZE_LIMIT.INSURANCES ? View.VISIBLE : View.GONE;
		findViewById( R.id.insurances_limitation ).setVisibility( mVisibility );
		if( mVisibility == View.VISIBLE ) {
			mInsurancesLabel.setTextColor( Color.parseColor( "#808080" ) );
			mInsurancesImage.setImageResource( R.drawable.ic_add_disabled);
			mAddInsuranceCell.setClickable( false );
		}
		else {
			mInsurancesLabel.setTextColor( Color.parseColor( "#337be7" ) );
			mInsurancesImage.setImageResource( R.drawable.ic_add);
			mAddInsuranceCell.setClickable( true );
		}
	}

	@Override
	protected void onBaseActivityResume() {
		// Records the view appearance for tracking before the base resume handling runs.
		Epoc.getInstance().getCLTrackManager().trackViewAppeared( CLView.DirectoryPracticeInfoView );
		super.onBaseActivityResume();
	}

	public void launchInsuranceListActivity( View v ) {
		// Opens the insurance picker only when the network check returns true; the accepted
		// insurance names are passed as a JSON array.
		if( DirectoryUtils.checkNetworkAvailable( this, Type.OPERATION ) == true ) {
			Map<String, Object> mMap = new HashMap<String, Object>();
			mMap.put( "acceptedInsuranceList", new JSONArray( mProfile.getAcceptedInsuranceList() ) );
			handleMelsanexURIForResult( "epoc://cnmobile/myProfileEditPracticeInsurances",new JSONObject( mMap ).toString() , 
					SELECT_ADD_NEW_INSURANCE_RETURN_CODE );
		}
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Results other than RESULT_OK change nothing. Each case reads the extra key its own
		// picker returns.
		if( resultCode == Activity.RESULT_OK ) {
			ScrollView scrollView = (ScrollView) findViewById( R.id.scrollView );
			switch( requestCode ) {
			case ADD_AFFILIATION_RETURN_CODE:
				DBHospitalAffiliation item = (DBHospitalAffiliation) data.getParcelableExtra( "result" );
				// The hospital id arrives as a string and is parsed. An id already in the list is
				// ignored, so picking the same hospital again adds no row and records no tracking
				// event.
				int id = Integer.parseInt( item.getHid() );
				LinearLayout ll = (LinearLayout) findViewById( R.id.hospitalAffiliationsContainer );
				boolean alreadyAddedAffiliation = false;
				for( int i : mProfile.getHospitalAffiliationIdList() ) {
					if( i == id ) {
						alreadyAddedAffiliation = true;
						break;
					}
				}
				if( !alreadyAddedAffiliation ) {
					mProfile.getHospitalAffiliationIdList().add( id );
					mProfile.getHospitalAffiliationList().add( item.getDisplayName() );
					populateAffiliation( ll, id, item.getDisplayName() );
					HashMap<String, Object> clMap = new HashMap<String, Object>();
					clMap.put( "value" , item.getHid() );
					Epoc.getInstance().getCLTrackManager().trackSelected( CLView.DirectoryHospitalAffiliationView, clMap );
					checkAffiliationSizeLimits();

					// Read after checkAffiliationSizeLimits so the scroll target fits the new
					// count: the limit notice once it shows, otherwise the add row.
					View addView = findViewById( R.id.add_hospital_affiliation_cell);
					View limitView = findViewById(R.id.affiliations_limitation);
					int visibility = limitView.getVisibility();

					if (visibility == View.VISIBLE){
						DirectoryUtils.scrollToTopOfView(limitView, scrollView);
					}else{
						DirectoryUtils.scrollToTopOfView(addView, scrollView);
					}
				}
				break;
			case SELECT_CITY_STATE_RETURN_CODE:
				DBCityState mItem = (DBCityState) data.getParcelableExtra( "sateCity" );
				mCity = mItem.getCity();
				mState = mItem.getState();
				mCityField.setText( mCity );
				mStateField.setText( mState );
				break;
			case SELECT_PRACTICE_TYPE_RETURN_CODE:
				mType.setText( data.getStringExtra( "practicetype" ) );
				// Keeps the previous id when the result has no practicetypeId extra.
				mPracticeTypeId = data.getIntExtra( "practicetypeId", mPracticeTypeId );
				break;

			case SELECT_ADD_NEW_INSURANCE_RETURN_CODE:
				DBInsurances mInsurance = (DBInsurances) data.getExtras().getParcelable( "selectedItem" );
				// A duplicate insurance id is skipped, but the list is rebuilt either way, which
				// also refreshes the insurance limit notice.
				boolean mIsAlreadyPresent = mProfile.getAcceptedInsuranceIdList().contains( mInsurance.getInsuranceId() );
				if (!mIsAlreadyPresent) {
					mProfile.getAcceptedInsuranceIdList().add( mInsurance.getInsuranceId() );
					mProfile.getAcceptedInsuranceList().add( mInsurance.getDisplayName() );
				}

				updateInsuranceUI();

				// Scrolls to the bottom of the limit notice when it shows, otherwise to the
				// add-insurance row.
				View mInteractionCell = ( RelativeLayout ) findViewById( R.id.add_insurance_cell);
				View mInsuranceLimitationCell = findViewById(R.id.insurances_limitation);
				int mVisibility = mInsuranceLimitationCell.getVisibility();

				if (mVisibility == View.VISIBLE){
					DirectoryUtils.scrollToBottomOfView(mInsuranceLimitationCell, scrollView);
				}else{
					DirectoryUtils.scrollToBottomOfView(mInteractionCell, scrollView);
				}
				break;
			}
		}
	}

	private void updateInsuranceUI() {
		LinearLayout mLinearLayout = (LinearLayout) findViewById( R.id.insurancesContainer );

		// Same rebuild as updateAffiliationUI: ids and names are read at the same index, then the
		// insurance limit is checked.
		mLinearLayout.clearDisappearingChildren();
		mLinearLayout.removeAllViews();

		for( int i = 0; i < mProfile.getAcceptedInsuranceIdList().size(); i++ )
			populateinsuranceItem( mLinearLayout, mProfile.getAcceptedInsuranceIdList().get( i ), mProfile.getAcceptedInsuranceList().get( i ) );
		checkInsuranceSizeLimit();
	}

	private void populateinsuranceItem( LinearLayout ll, int id, String name ) {
		final ViewGroup mViewGroup = (ViewGroup) mInflater.inflate( R.layout.directory_deletable_item, null, false );
		( (TextView) mViewGroup.findViewById( R.id.item ) ).setText( name );

		// The tag autoboxes to Integer, so the delete handler's remove call removes by value.
		mViewGroup.setTag( id );
		ImageView del = (ImageView) mViewGroup.findViewById( R.id.delete_btn );
		del.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( @SuppressWarnings( "hiding" ) final View v ) {
				v.setClickable( false );
				v.setOnClickListener( null );

				final View parent = (View) v.getParent();
				// The tracking payload records the removed id with flag "0" and is sent after both
				// lists drop the entry.
				HashMap<String, Object> mClMap = new HashMap<String, Object>();
				mClMap.put( "flag", "0" );
				mClMap.put( "value" , parent.getTag() );
				mProfile.getAcceptedInsuranceList().remove( mProfile.getAcceptedInsuranceIdList().indexOf( parent.getTag() ) );
				mProfile.getAcceptedInsuranceIdList().remove( parent.getTag() );
				Epoc.getInstance().getCLTrackManager().trackSelected( getViewName(), mClMap );

				DeletableItemAnimation mDeleteAnimation = new DeletableItemAnimation( parent );					
				mDeleteAnimation.setOnEndListener( new OnEndListener() {				
					@Override
					public void onAnimationEnd() {
						if(!isFinishing()){
							parent.clearAnimation();
							// Unlike the affiliation handler, only the rebuild runs here, because
							// updateInsuranceUI calls checkInsuranceSizeLimit itself.
							new Handler() {
								private View mView = parent;

								@Override
								public void handleMessage( Message msg ) {
									updateInsuranceUI();
									mAnimationLock.unlock();
								}
							}.sendEmptyMessage( 0 );
						}else{
							mAnimationLock.unlock();
						}			
					}
				});			
				try{
					boolean isLockAcquired = mAnimationLock.tryLock( TIME_TO_LOCK,
							TimeUnit.SECONDS );
					if(isLockAcquired && !isFinishing()){
						parent.startAnimation( mDeleteAnimation );
					}					
				}catch( InterruptedException e ){
					EPOCLogger.e( "Interrupted while acquiring animation lock!", e );
				}	

			}
		} );

		ll.addView( mViewGroup );

	}	
	
	/**
	 * Looks up STATE_ID for the row whose STATE_ABBREV equals state. Returns -1 when the database
	 * is not open, the cursor is null or no row matches; only the first row is read, and the
	 * cursor is closed in the finally block.
	 */
	private int getStateId(String state) {
		int stateId = -1;
		if(Epoc.getInstance().getDirectoryDAO().isDbOpened()){
			Cursor mCursor = Epoc.getInstance().getDirectoryDAO().getTableCursorWithSelectionArgs("STATE", "STATE_ABBREV=?", null, new String[] {state});
			if (mCursor != null) {
				try {
					if (mCursor.moveToFirst()) {
						stateId = mCursor.getInt( mCursor.getColumnIndex("STATE_ID" ));
					}
				} finally {
					mCursor.close();
				}
			}
		}
		return stateId;
	}

	@Override
	protected int getContentView() {
		return R.layout.directory_my_profile_edit_practice;
	}

	@Override
	protected JSONObject getJsonProfile() {
		// Built from mProfile plus the held city, state id, type id and new-patients fields, so it
		// carries the edited text and state id only after bindToProfile has run.
		JSONObject mJsonObj = new JSONObject();
		try {
			mJsonObj.put( "practiceName", mProfile.getPracticeName() );
			mJsonObj.put( "practiceAddress", mProfile.getPracticeAddress() );
			mJsonObj.put( "practiceCity", mCity );
			mJsonObj.put( "practiceStateId", mStateId );
			mJsonObj.put( "practiceZip", mProfile.getPracticeZip() );
			mJsonObj.put( "practicePhone", mProfile.getPracticePhone() );
			mJsonObj.put( "practiceFax", mProfile.getPracticeFax() );
			mJsonObj.put( "website", mProfile.getPracticeWebsite() );
			mJsonObj.put( "practiceTypeId", mPracticeTypeId );
			mJsonObj.put( "acceptingNewPatients", mAcceptNewPatients.getCode() );
			mJsonObj.put( "acceptedInsuranceIdList", new JSONArray( mProfile.getAcceptedInsuranceIdList() ) );
			mJsonObj.put( "hospitalAffiliationIdList", new JSONArray( mProfile.getHospitalAffiliationIdList() ) );
		} catch( JSONException e ) {
			// A JSONException is printed and the partly filled object is still returned.
			e.printStackTrace();
		}
		return mJsonObj;
	}

	@Override
	protected void validateChanges( List<String> errors ) {
		// Error marks from an earlier run are cleared first, so only current problems stay marked.
		// Messages are appended to the caller's list, which this method never clears.
		mNameCell.clearError();
		mAddressCell.clearError();
		mZipCell.clearError();
		mPhoneCell.clearError();
		mFaxCell.clearError();
		mWebsiteCell.clearError();

		String mNameText = mName.getText().toString().trim();
		if( mNameText.length() > NAME_LENGTH ) {
			errors.add( "Name should not have more than " + NAME_LENGTH + " characters" );
			mNameCell.markError();
		}

		String mAddressText = mAddress.getText().toString().trim();
		if( mAddressText.length() > ADDRESS_LENGTH ) {
			errors.add( "Address should not have more than " + ADDRESS_LENGTH + " characters" );
			mAddressCell.markError();
		}

		String mZipVal = mZip.getText().toString().trim();
		// The zip is required. It must be five digits, or five digits, a hyphen and four digits,
		// and its first five digits must pass DBZip.isZipValid. The checks are chained, so one zip
		// adds at most one message.
		if( mZipVal.length() == 0 ) {
			errors.add( "Zipcode" );
			mZipCell.markError();
		}
		else if( !(mZipVal.matches( "\\d{5}" ) || mZipVal.matches( "\\d{5}-\\d{4}" )) ) {
			errors.add( "Zipcode format must be either \"12345\" or \"12345-1234\" " );
			mZipCell.markError();
		}
		else if( !DBZip.isZipValid( mZipVal.substring( 0, ZIP_VALUE ) ) ) {

			errors.add( "Zipcode is not valid" );
			mZipCell.markError();
		}
		String mPhoneValText = mPhone.getText().toString().trim();
		// Phone and fax are optional: empty passes, otherwise ten bare digits such as 1234567890
		// or the (123)456-7890 form. matches needs the whole trimmed string to fit.
		if( mPhoneValText.length() != 0 && !( mPhoneValText.matches( "\\d{10}" ) || mPhoneValText.matches( "\\(\\d{3}\\)\\d{3}-\\d{4}" ) )) {
			errors.add( "Phone number format must be either \"1234567890\" or \"(123)456-7890\" " );
			mPhoneCell.markError();
		}

		String mFaxValText = mFax.getText().toString().trim();
		if( mFaxValText.length() != 0 && !( mFaxValText.matches( "\\d{10}" ) || mFaxValText.matches( "\\(\\d{3}\\)\\d{3}-\\d{4}" )) ) {
			errors.add( "Fax number format must be either \"1234567890\" or \"(123)456-7890\" " );
			mFaxCell.markError();
		}

		String mWebsiteValText = mWebsite.getText().toString().trim();
		// Optional; a non-empty value must fully match the platform's WEB_URL pattern.
		if( mWebsiteValText.length() != 0 && ( !Patterns.WEB_URL.matcher( mWebsiteValText ).matches() ) ) {
			errors.add( "Website URL is not valid" );
			mWebsiteCell.markError();
		}
	}

	@Override
	protected void bindToProfile() {
		// Copies the edited text and held selections into mProfile; name, address and zip are
		// trimmed, while phone and fax are stored as typed.
		mProfile.setPracticeName( mName.getText().toString().trim() );
		mProfile.setPracticeAddress( mAddress.getText().toString().trim() );
		mProfile.setPracticeCity( mCity );
		mProfile.setPracticeState( mState );
		// The state id is resolved here from the abbreviation, so getJsonProfile sees it only
		// after this method runs.
		mStateId = getStateId(mState);
		mProfile.setPracticeStateId( mStateId );
		mProfile.setPracticeZip( mZip.getText().toString().trim() );
		mProfile.setPracticePhone( mPhone.getText().toString() );
		mProfile.setPracticeFax( mFax.getText().toString() );
		mProfile.setPracticeWebsite( appendHttp(mWebsite.getText().toString().trim()) );
		mProfile.setPracticeType( mType.getText().toString() );
		mProfile.setPracticeTypeId( mPracticeTypeId );
		mProfile.setAcceptingNewPatients( mAcceptNewPatients );
		mProfile.setAcceptedInsuranceIdList( mProfile.getAcceptedInsuranceIdList() );
		mProfile.setAcceptedInsuranceList( mProfile.getAcceptedInsuranceList() );
		mProfile.setHospitalAffiliationList( mProfile.getHospitalAffiliationList() );
		Epoc.getInstance().getCLTrackManager().trackSelectedControl( getViewName(), CLControl.SaveButton );
	}
	
	private String appendHttp (String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || url.length()==0) {
			return url;
		}
		return "http://"+url;
	}
	
	@Override
	public CLView getViewName() {
		return CLView.DirectoryPracticeInfoView;
	}

	@Override
	public void onBackPressed()  {
		// Tracks the cancel before the base back handling runs.
		Epoc.getInstance().getCLTrackManager().trackSelectedControl( getViewName(), CLControl.CancelButton );
		super.onBackPressed();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the affiliation names and ids in the saved state under these keys, after the base
		// class has saved its own state.
		outState.putStringArrayList("hospitalAffiliationList", mProfile.getHospitalAffiliationList());
		outState.putIntegerArrayList("hospitalAffiliationIdList", mProfile.getHospitalAffiliationIdList());
	}
}
