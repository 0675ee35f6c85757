/*
 * Hosts the account-creation flow. The view model's step LiveData drives navigation between
 * fragments by name, and its error LiveData drives a tappable banner that retries the failed
 * operation. Back presses go to the view model rather than the framework. The flow ends through
 * cancel, or through the upsell screen, whose result finishes this activity and may open
 * first-time sync.
 */
package com.melsanex.accountcreation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melsanex.R;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.uiassets.ui.BaseActivity2;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class NewAccountCreationActivity extends BaseActivity2 implements HasSupportFragmentInjector {
    /**
     * Package-visible so ActivityFieldInjector can set them during AndroidInjection.inject in
     * onCreate.
     */
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    CreateAccountViewModel viewModel;
    private TextView networkErrorView;

    private CreateAccountViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Retries the operation named by the current error's type; occupations and countries are
     * always reloaded together. Unknown types retry nothing. The error is cleared in every case,
     * and the cleared value reaches updateErrorText and hides the banner.
     */
    private void onNetworkErrorClick(final View clickedView) {
        final ErrorDisplayResponse displayResponse =
                getViewModel().getErrorResponse().getValue();
        if (displayResponse != null && displayResponse.getResponseType() != null) {
            switch (displayResponse.getResponseType()) {
                case "load_specialties_error":
                    getViewModel().loadSpecialties();
                    break;
                case "load_subspecialties_error":
                    getViewModel().loadSubspecialties();
                    break;
                case "load_occupations_error":
                case "load_countries_error":
                    getViewModel().loadOccupations();
                    getViewModel().loadCountries();
                    break;
                case "validate_zip_error":
                    getViewModel().validatePostalCode();
                    break;
                case "validate_email_error":
                    getViewModel().validateEmail();
                    break;
                case "create_account_error":
                    getViewModel().advanceStep();
                    break;
            }
        }
        getViewModel().setErrorResponse((null));
    }

    private void updateErrorText(ErrorDisplayResponse displayResponse) {
        // A null response both blanks and hides the banner.
        networkErrorView.setText(displayResponse == null ? null : getString(displayResponse.getResponseTextId()));
        networkErrorView.setVisibility(displayResponse == null ? View.GONE : View.VISIBLE);
    }

    /**
     * First tries to pop the back stack down to an entry with this name, keeping that entry, so a
     * revisited step reuses its fragment and drops later ones. With a stack of Verify Credentials,
     * Specialty, specialties, the step "Specialty" pops only the specialties picker. A fragment is
     * created only when no entry matches, and unknown names throw.
     */
    private void handleNavigation(final String nav) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.popBackStackImmediate(nav, 0)) {
            switch (nav) {
                case "Verify Credentials":
                    showVerifyCredentialsFragment();
                    break;
                case "Specialty":
                    showSpecialtyFragment();
                    break;
                case "specialties":
                    replaceFragment(SpecialtyPickerFragment.newInstance(), nav);
                    break;
                case "subspecialties":
                    replaceFragment(SubspecialtyPickerFragment.newInstance(), nav);
                    break;
                case "NPI":
                    showNpiFragment();
                    break;
                case "User Info":
                    showUserInfoFragment();
                    break;
                case "countries":
                    replaceFragment(CountrySelectorFragment.newInstance(), nav);
                    break;
                case "occupations":
                    replaceFragment(OccupationPickerFragment.newInstance(), nav);
                    break;
                case "Plus Purchase":
                    openUpsell();
                    break;
                case "Quit":
                    finishCanceled();
                    break;
                default:
                    throw new RuntimeException("Incorrect State Found");
            }
        }
    }

    private void setupNetworkErrorView() {
        networkErrorView = findViewById(R.id.registration_network_error);
        networkErrorView.setOnClickListener(this::onNetworkErrorClick);
    }

    private void openFirstTimeSync() {
        final Intent intent = new Intent();
        intent.setClass(this, FirstTimeSyncActivity.class);
        // Clears this task so the sync screen becomes the task's root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showNpiFragment() {
        NpiFragment fragment = NpiFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.new_account_fragment_container,
                fragment,
                "NPI")
                .addToBackStack("NPI")
                .commit();
    }

    private void openUpsell() {
        Intent intent = new Intent(this, UpsellActivity.class);
        intent.putExtra("Source", "New Account");
        // Request code 32 is what onActivityResult checks to open first-time sync.
        startActivityForResult(intent, 32);
    }

    private void replaceFragment(ListSelectorFragment fragment, String nav) {
        getSupportFragmentManager().beginTransaction().replace(R.id.new_account_fragment_container, fragment, nav)
                .addToBackStack(nav)
                .commit();
    }

    private void showSpecialtyFragment() {
        SpecialtyFragment fragment = SpecialtyFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.new_account_fragment_container, fragment, "Specialty")
                .addToBackStack("Specialty")
                .commit();
    }

    private void showUserInfoFragment() {
        UserInformationFragment fragment = UserInformationFragment.newInstance();
        // Adds instead of replacing, so the previous fragment's view stays in the container
        // underneath.
        getSupportFragmentManager().beginTransaction().add(R.id.new_account_fragment_container, fragment, "User Info")
                .addToBackStack("User Info")
                .commit();
    }

    private void showVerifyCredentialsFragment() {
        VerifyCredentialsFragment fragment = VerifyCredentialsFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.new_account_fragment_container, fragment, "Verify Credentials")
                .addToBackStack("Verify Credentials")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of request 32 opens sync, whatever the result code. Every result, for any
        // request, then finishes this activity.
        if (requestCode == 32) {
            openFirstTimeSync();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The framework's back handling is skipped; the view model picks the previous step, which
        // comes back through handleNavigation.
        getViewModel().goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so the fields and the fragment injector are ready when
        // restored fragments attach.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_creation);
        setupNetworkErrorView();
        // Runs on every creation, before the observers are attached.
        getViewModel().signOut();
        // LiveData replays the current value once started, so after recreation the current step is
        // delivered again, and handleNavigation pops back to that step if it is already on the
        // stack.
        getViewModel().getStep().observe(this, this::handleNavigation);
        getViewModel().getErrorResponse().observe(this, this::updateErrorText);
        setupToolbar();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items.
        return true;
    }
}
