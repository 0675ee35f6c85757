/*
 * Maps layout resource ids to ViewDataBinding objects for data binding. A static SparseIntArray
 * turns each known R.layout id into a local number from 1 to 53. getDataBinder uses that number to
 * pick a factory method, checks that the root view's tag equals the one string expected for that
 * layout, and constructs the matching binding class. Unknown layouts yield null, a missing tag
 * throws RuntimeException and a mismatched tag throws IllegalArgumentException. A second overload
 * takes an array of views and serves only layouts 52 and 53, while collectDependencies lists two
 * further mappers.
 */
package com.melsanex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanex.databinding.AboutBindingImpl;
import com.melsanex.databinding.AddDrugSearchBindingImpl;
import com.melsanex.databinding.BugsAndDrugsOrganismListBindingImpl;
import com.melsanex.databinding.ChangeEmailBinding2;
import com.melsanex.databinding.ChangePasswordBindingImpl;
import com.melsanex.databinding.ChangePasswordFragmentBindingImpl;
import com.melsanex.databinding.CmeFragmentBinding2;
import com.melsanex.databinding.CreatePasswordSuccessBindingImpl;
import com.melsanex.databinding.DebugSettingsBinding;
import com.melsanex.databinding.DrawableLabelsBindingImpl;
import com.melsanex.databinding.DrugListBugDetailsBinding;
import com.melsanex.databinding.EmailSupportBinding;
import com.melsanex.databinding.EpocHomeActivityBindingImpl;
import com.melsanex.databinding.FaqsDetailsBindingImpl;
import com.melsanex.databinding.FeedbackBinding;
import com.melsanex.databinding.FeedbackCategoriesFragmentBindingImpl;
import com.melsanex.databinding.FeedbackDetailsBindingImpl;
import com.melsanex.databinding.FeedbackSuccessBindingImpl;
import com.melsanex.databinding.GeoSearchResultsBindingImpl;
import com.melsanex.databinding.HomeAppBarBindingImpl;
import com.melsanex.databinding.InAppMessageBindingImpl;
import com.melsanex.databinding.IsolateCountBinding;
import com.melsanex.databinding.LandingBinding;
import com.melsanex.databinding.LocationItemBindingImpl;
import com.melsanex.databinding.LoginScreenBindingImpl;
import com.melsanex.databinding.MedStudentOfferHelpBinding;
import com.melsanex.databinding.MoreNewsBinding;
import com.melsanex.databinding.NetworkErrorBinding;
import com.melsanex.databinding.NetworkErrorBinding2;
import com.melsanex.databinding.NewsArticleBindingImpl;
import com.melsanex.databinding.NotesEditBinding;
import com.melsanex.databinding.OtherDrugsBinding;
import com.melsanex.databinding.PasswordResetBinding;
import com.melsanex.databinding.PasswordResetBindingImpl;
import com.melsanex.databinding.RebrandHomeHeaderBindingImpl;
import com.melsanex.databinding.RebrandToolbarBindingImpl;
import com.melsanex.databinding.SearchBindingImpl;
import com.melsanex.databinding.SearchHeaderBinding;
import com.melsanex.databinding.SettingsBindingImpl;
import com.melsanex.databinding.SingleLayoutBinding;
import com.melsanex.databinding.SpecialityBindingImpl;
import com.melsanex.databinding.SpecialityCardBindingImpl;
import com.melsanex.databinding.SpecialityShimmerBinding;
import com.melsanex.databinding.SpecialtyBinding;
import com.melsanex.databinding.SpecialtyContentBinding2;
import com.melsanex.databinding.SpecialtyItemBindingImpl;
import com.melsanex.databinding.SpecialtyListBinding;
import com.melsanex.databinding.StartupBinding;
import com.melsanex.databinding.StartupLoginBinding;
import com.melsanex.databinding.UpsellBinding2;
import com.melsanex.databinding.UpsellChoiceBindingImpl;
import com.melsanex.databinding.UpsellReceiptBindingImpl;
import com.melsanex.databinding.ZipCodeSearchFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each single-view getDataBinder call works in a fixed order: translate the resource id through
 * layoutIdLookup, check the root tag, then construct the binding. The table is filled once in the
 * static initializer and only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The initial capacity of 53 matches the number of entries put below. SparseIntArray.get
     * returns 0 for a missing key and local numbers start at 1, so 0 can only mean an unknown
     * layout.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(53);

    static {
        // Local numbers run from 1 to 53 in the alphabetical order of the layout names. Each
        // number is also a case label in createBinding1To50, createBinding51To53 or the View[]
        // overload. A number changed here must be changed at its case too, or the layout's views
        // meet another layout's tag check and throw.
        layoutIdLookup.put(R.layout.about_section_text_view_layout, 1);
        layoutIdLookup.put(R.layout.activity_cme, 2);
        layoutIdLookup.put(R.layout.activity_debug_setting, 3);
        layoutIdLookup.put(R.layout.activity_specialty_doc_alert_listview, 4);
        layoutIdLookup.put(R.layout.bug_details_layout, 5);
        layoutIdLookup.put(R.layout.change_account_fragment, 6);
        layoutIdLookup.put(R.layout.change_email_fragment, 7);
        layoutIdLookup.put(R.layout.create_password_fragment, 8);
        layoutIdLookup.put(R.layout.create_password_success_fragment, 9);
        layoutIdLookup.put(R.layout.create_password_view, 10);
        layoutIdLookup.put(R.layout.epoc_home_activity, 11);
        layoutIdLookup.put(R.layout.feedback_categories_fragment, 12);
        layoutIdLookup.put(R.layout.feedback_details_fragment, 13);
        layoutIdLookup.put(R.layout.feedback_rating_fragment, 14);
        layoutIdLookup.put(R.layout.feedback_success_fragment, 15);
        layoutIdLookup.put(R.layout.fragment_about_details, 16);
        layoutIdLookup.put(R.layout.fragment_account, 17);
        layoutIdLookup.put(R.layout.fragment_beta_tester, 18);
        layoutIdLookup.put(R.layout.fragment_bugs_and_drugs_drug_list, 19);
        layoutIdLookup.put(R.layout.fragment_bugs_and_drugs_drug_proxy, 20);
        layoutIdLookup.put(R.layout.fragment_bugs_and_drugs_landing, 21);
        layoutIdLookup.put(R.layout.fragment_bugs_and_drugs_organism_list, 22);
        layoutIdLookup.put(R.layout.fragment_bugs_and_drugs_zip_code_search, 23);
        layoutIdLookup.put(R.layout.fragment_change_password, 24);
        layoutIdLookup.put(R.layout.fragment_cme, 25);
        layoutIdLookup.put(R.layout.fragment_faqs_details, 26);
        layoutIdLookup.put(R.layout.fragment_forgot_password, 27);
        layoutIdLookup.put(R.layout.fragment_monograph_notes, 28);
        layoutIdLookup.put(R.layout.fragment_upsell, 29);
        layoutIdLookup.put(R.layout.jtbd_ic_add_drug_fragment, 30);
        layoutIdLookup.put(R.layout.layout_geo_search, 31);
        layoutIdLookup.put(R.layout.med_student_offer_fragment, 32);
        layoutIdLookup.put(R.layout.medstudent_me_help, 33);
        layoutIdLookup.put(R.layout.news_original_article_fragment, 34);
        layoutIdLookup.put(R.layout.password_verification_layout, 35);
        layoutIdLookup.put(R.layout.rebrand_fragment_home, 36);
        layoutIdLookup.put(R.layout.rebrand_in_app_update_layout, 37);
        layoutIdLookup.put(R.layout.search_bar_v2, 38);
        // Layouts 39 to 41 are spelled speciality_ and 42 to 47 specialty_; the expected tags in
        // the factory methods keep each layout's own spelling, so a rename must follow it exactly.
        layoutIdLookup.put(R.layout.speciality_fragment_view, 39);
        layoutIdLookup.put(R.layout.speciality_item_card_view, 40);
        layoutIdLookup.put(R.layout.speciality_placeholder_card_view, 41);
        layoutIdLookup.put(R.layout.specialty_content_fragment, 42);
        layoutIdLookup.put(R.layout.specialty_content_pagination_view, 43);
        layoutIdLookup.put(R.layout.specialty_content_viewpager_fragment, 44);
        layoutIdLookup.put(R.layout.specialty_doc_alert_header, 45);
        layoutIdLookup.put(R.layout.specialty_doc_alert_listview_fragment, 46);
        layoutIdLookup.put(R.layout.specialty_doc_alert_read_header, 47);
        layoutIdLookup.put(R.layout.upgrade_choice_fragment, 48);
        layoutIdLookup.put(R.layout.upgrade_receipt_fragment, 49);
        layoutIdLookup.put(R.layout.v2_login, 50);
        // 51 is the first number past the group of 50, so v2_welcome goes to createBinding51To53
        // even though it is bound from a single view like the layouts before it.
        layoutIdLookup.put(R.layout.v2_welcome, 51);
        // 52 and 53 are the only layouts the View[] overload of getDataBinder accepts; the
        // single-view path wraps the view in a one-element array for them.
        layoutIdLookup.put(R.layout.zip_search_bar, 52);
        layoutIdLookup.put(R.layout.zipcode_search_bar, 53);
    }

    /**
     * Returns a new list on every call, holding two mappers: the data binding library's base
     * adapters mapper and the mapper of the formulary subpackage. Neither getDataBinder method
     * here consults them.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.melsanex.formulary.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        ViewDataBinding viewDataBinding;
        // A layout absent from the table gives 0, so an unknown layout returns null before the tag
        // is read, even when the view has no tag.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag plays no part in choosing a case; it only has to equal the single string that
        // the chosen case expects.
        Object tag = view.getTag();
        if (tag == null) {
            // This throws for any known layout whose root view has no tag, and it is a
            // RuntimeException rather than the IllegalArgumentException used for a wrong tag.
            throw new RuntimeException("view must have a tag");
        }
        // Layouts are handled in groups of 50 per factory method.
        int group = (localizedLayoutId - 1) / 50;
        // Worked: id 50 gives (50 - 1) / 50 = 0 and goes to createBinding1To50; ids 51 and 53 give
        // 50 / 50 = 1 and 52 / 50 = 1 and go to createBinding51To53.
        if (group == 0) {
            viewDataBinding = createBinding1To50(dataBindingComponent, view, localizedLayoutId, tag);
        } else if (group != 1) {
            // Any group other than 0 or 1 gives null, the same result as an unknown layout.
            viewDataBinding = null;
        } else {
            viewDataBinding = createBinding51To53(dataBindingComponent, view, localizedLayoutId, tag);
        }
        return viewDataBinding;
    }

    /**
     * Serves layouts whose binding is built from several views. Known ids other than 52 and 53
     * return null here, while those two go straight to their constructors with the array as given.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Checked before views[0] is read, so a null or empty array yields null instead of an
        // exception; it also comes before the lookup, so it applies even to known layouts.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same table as the single-view overload, so layouts 1 to 51 pass this check and
        // are only turned away further down.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // Only the first view's tag is checked; the tags of later views are never compared.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId == 52) {
            if ("layout/zip_search_bar_0".equals(tag)) {
                return new SearchBindingImpl(dataBindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for zip_search_bar is invalid. Received: " + tag);
        } else if (localizedLayoutId != 53) {
            return null;
        } else {
            // Worked: views from zipcode_search_bar look up to 53, pass this check with the tag
            // layout/zipcode_search_bar_0, and become a LocationItemBindingImpl over the whole
            // array.
            if ("layout/zipcode_search_bar_0".equals(tag)) {
                return new LocationItemBindingImpl(dataBindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for zipcode_search_bar is invalid. Received: " + tag);
        }
    }

    /**
     * Builds the binding for local numbers 1 to 50 from a single root view. Each case accepts only
     * the tag "layout/" plus its layout name plus "_0", and otherwise throws
     * IllegalArgumentException naming the layout and the received tag. The class constructed is
     * fixed by the case, not derived from the layout name, so pointing a layout at a different
     * binding means editing its case.
     */
    private final ViewDataBinding createBinding1To50(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        // getDataBinder sends only numbers 1 to 50 here, since their group is 0.
        switch (localizedLayoutId) {
            case 1:
                // equals is called on the literal, so a tag that is not a String fails the match
                // and reaches the throw instead of raising ClassCastException.
                if ("layout/about_section_text_view_layout_0".equals(tag)) {
                    return new AboutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for about_section_text_view_layout is invalid. Received: " + tag);
            case 2:
                // activity_cme here and fragment_cme at case 25 are bound with two different
                // classes, SingleLayoutBinding and CmeFragmentBinding2.
                if ("layout/activity_cme_0".equals(tag)) {
                    return new SingleLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_cme is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_debug_setting_0".equals(tag)) {
                    return new DebugSettingsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_debug_setting is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_specialty_doc_alert_listview_0".equals(tag)) {
                    return new RebrandToolbarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_specialty_doc_alert_listview is invalid. Received: " + tag);
            case 5:
                if ("layout/bug_details_layout_0".equals(tag)) {
                    return new IsolateCountBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bug_details_layout is invalid. Received: " + tag);
            case 6:
                if ("layout/change_account_fragment_0".equals(tag)) {
                    return new StartupLoginBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for change_account_fragment is invalid. Received: " + tag);
            case 7:
                if ("layout/change_email_fragment_0".equals(tag)) {
                    return new ChangeEmailBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for change_email_fragment is invalid. Received: " + tag);
            case 8:
                // create_password_fragment gets PasswordResetBinding, while
                // fragment_forgot_password at case 27 gets the separate PasswordResetBindingImpl;
                // each case names its own class.
                if ("layout/create_password_fragment_0".equals(tag)) {
                    return new PasswordResetBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for create_password_fragment is invalid. Received: " + tag);
            case 9:
                if ("layout/create_password_success_fragment_0".equals(tag)) {
                    return new CreatePasswordSuccessBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for create_password_success_fragment is invalid. Received: " + tag);
            case 10:
                if ("layout/create_password_view_0".equals(tag)) {
                    return new ChangePasswordFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for create_password_view is invalid. Received: " + tag);
            case 11:
                if ("layout/epoc_home_activity_0".equals(tag)) {
                    return new EpocHomeActivityBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for epoc_home_activity is invalid. Received: " + tag);
            case 12:
                if ("layout/feedback_categories_fragment_0".equals(tag)) {
                    return new FeedbackCategoriesFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for feedback_categories_fragment is invalid. Received: " + tag);
            case 13:
                if ("layout/feedback_details_fragment_0".equals(tag)) {
                    return new FeedbackDetailsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for feedback_details_fragment is invalid. Received: " + tag);
            case 14:
                // Feedback layouts 12 to 15 each get their own class. feedback_rating_fragment is
                // bound with FeedbackSuccessBindingImpl and feedback_success_fragment at case 15
                // with FeedbackBinding, so read the pairing from the case rather than inferring it
                // from the names.
                if ("layout/feedback_rating_fragment_0".equals(tag)) {
                    return new FeedbackSuccessBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for feedback_rating_fragment is invalid. Received: " + tag);
            case 15:
                if ("layout/feedback_success_fragment_0".equals(tag)) {
                    return new FeedbackBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for feedback_success_fragment is invalid. Received: " + tag);
            case 16:
                // fragment_about_details and fragment_beta_tester at case 18 use
                // NetworkErrorBinding and NetworkErrorBinding2, two distinct classes.
                if ("layout/fragment_about_details_0".equals(tag)) {
                    return new NetworkErrorBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_about_details is invalid. Received: " + tag);
            case 17:
                if ("layout/fragment_account_0".equals(tag)) {
                    return new SettingsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
            case 18:
                if ("layout/fragment_beta_tester_0".equals(tag)) {
                    return new NetworkErrorBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_beta_tester is invalid. Received: " + tag);
            case 19:
                if ("layout/fragment_bugs_and_drugs_drug_list_0".equals(tag)) {
                    return new DrugListBugDetailsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bugs_and_drugs_drug_list is invalid. Received: " + tag);
            case 20:
                if ("layout/fragment_bugs_and_drugs_drug_proxy_0".equals(tag)) {
                    return new OtherDrugsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bugs_and_drugs_drug_proxy is invalid. Received: " + tag);
            case 21:
                if ("layout/fragment_bugs_and_drugs_landing_0".equals(tag)) {
                    return new GeoSearchResultsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bugs_and_drugs_landing is invalid. Received: " + tag);
            case 22:
                if ("layout/fragment_bugs_and_drugs_organism_list_0".equals(tag)) {
                    return new BugsAndDrugsOrganismListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bugs_and_drugs_organism_list is invalid. Received: " + tag);
            case 23:
                if ("layout/fragment_bugs_and_drugs_zip_code_search_0".equals(tag)) {
                    return new ZipCodeSearchFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bugs_and_drugs_zip_code_search is invalid. Received: " + tag);
            case 24:
                if ("layout/fragment_change_password_0".equals(tag)) {
                    return new ChangePasswordBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
            case 25:
                if ("layout/fragment_cme_0".equals(tag)) {
                    return new CmeFragmentBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cme is invalid. Received: " + tag);
            case 26:
                if ("layout/fragment_faqs_details_0".equals(tag)) {
                    return new FaqsDetailsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_faqs_details is invalid. Received: " + tag);
            case 27:
                if ("layout/fragment_forgot_password_0".equals(tag)) {
                    return new PasswordResetBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
            case 28:
                if ("layout/fragment_monograph_notes_0".equals(tag)) {
                    return new NotesEditBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_monograph_notes is invalid. Received: " + tag);
            case 29:
                if ("layout/fragment_upsell_0".equals(tag)) {
                    return new UpsellBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_upsell is invalid. Received: " + tag);
            case 30:
                // The tag is built from the layout name as it stands, so a renamed layout needs
                // its table entry, its tag string and its exception text changed together.
                if ("layout/jtbd_ic_add_drug_fragment_0".equals(tag)) {
                    return new AddDrugSearchBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for jtbd_ic_add_drug_fragment is invalid. Received: " + tag);
            case 31:
                if ("layout/layout_geo_search_0".equals(tag)) {
                    return new LandingBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_geo_search is invalid. Received: " + tag);
            case 32:
                // med_student_offer_fragment (32) and medstudent_me_help (33) differ only by the
                // underscore, which is also why 32 sorts first in the table.
                if ("layout/med_student_offer_fragment_0".equals(tag)) {
                    return new MedStudentOfferHelpBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for med_student_offer_fragment is invalid. Received: " + tag);
            case 33:
                if ("layout/medstudent_me_help_0".equals(tag)) {
                    return new EmailSupportBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for medstudent_me_help is invalid. Received: " + tag);
            case 34:
                if ("layout/news_original_article_fragment_0".equals(tag)) {
                    return new NewsArticleBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for news_original_article_fragment is invalid. Received: " + tag);
            case 35:
                if ("layout/password_verification_layout_0".equals(tag)) {
                    return new DrawableLabelsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for password_verification_layout is invalid. Received: " + tag);
            case 36:
                if ("layout/rebrand_fragment_home_0".equals(tag)) {
                    return new HomeAppBarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rebrand_fragment_home is invalid. Received: " + tag);
            case 37:
                if ("layout/rebrand_in_app_update_layout_0".equals(tag)) {
                    return new InAppMessageBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rebrand_in_app_update_layout is invalid. Received: " + tag);
            case 38:
                if ("layout/search_bar_v2_0".equals(tag)) {
                    return new SearchHeaderBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for search_bar_v2 is invalid. Received: " + tag);
            case 39:
                if ("layout/speciality_fragment_view_0".equals(tag)) {
                    return new SpecialityBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for speciality_fragment_view is invalid. Received: " + tag);
            case 40:
                if ("layout/speciality_item_card_view_0".equals(tag)) {
                    return new SpecialityCardBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for speciality_item_card_view is invalid. Received: " + tag);
            case 41:
                if ("layout/speciality_placeholder_card_view_0".equals(tag)) {
                    return new SpecialityShimmerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for speciality_placeholder_card_view is invalid. Received: " + tag);
            case 42:
                if ("layout/specialty_content_fragment_0".equals(tag)) {
                    return new SpecialtyBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_content_fragment is invalid. Received: " + tag);
            case 43:
                if ("layout/specialty_content_pagination_view_0".equals(tag)) {
                    return new SpecialtyItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_content_pagination_view is invalid. Received: " + tag);
            case 44:
                // specialty_content_viewpager_fragment uses SpecialtyContentBinding2, not the
                // SpecialtyBinding of specialty_content_fragment at case 42.
                if ("layout/specialty_content_viewpager_fragment_0".equals(tag)) {
                    return new SpecialtyContentBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_content_viewpager_fragment is invalid. Received: " + tag);
            case 45:
                if ("layout/specialty_doc_alert_header_0".equals(tag)) {
                    return new MoreNewsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_doc_alert_header is invalid. Received: " + tag);
            case 46:
                if ("layout/specialty_doc_alert_listview_fragment_0".equals(tag)) {
                    return new SpecialtyListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_doc_alert_listview_fragment is invalid. Received: " + tag);
            case 47:
                if ("layout/specialty_doc_alert_read_header_0".equals(tag)) {
                    return new RebrandHomeHeaderBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for specialty_doc_alert_read_header is invalid. Received: " + tag);
            case 48:
                if ("layout/upgrade_choice_fragment_0".equals(tag)) {
                    return new UpsellChoiceBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for upgrade_choice_fragment is invalid. Received: " + tag);
            case 49:
                if ("layout/upgrade_receipt_fragment_0".equals(tag)) {
                    return new UpsellReceiptBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for upgrade_receipt_fragment is invalid. Received: " + tag);
            case 50:
                // 50 is the last number this method handles; v2_welcome at 51 is handled in
                // createBinding51To53.
                if ("layout/v2_login_0".equals(tag)) {
                    return new LoginScreenBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for v2_login is invalid. Received: " + tag);
            default:
                // A number outside 1 to 50 gets null, matching the unknown-layout result of
                // getDataBinder.
                return null;
        }
    }

    /**
     * Builds the binding for local numbers 51 to 53 from a single root view. For 52 and 53 the
     * view is wrapped in a one-element array, so the same constructors serve both this path and
     * the View[] overload.
     */
    private final ViewDataBinding createBinding51To53(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        if (localizedLayoutId == 51) {
            if ("layout/v2_welcome_0".equals(tag)) {
                return new StartupBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for v2_welcome is invalid. Received: " + tag);
        } else if (localizedLayoutId == 52) {
            if ("layout/zip_search_bar_0".equals(tag)) {
                return new SearchBindingImpl(dataBindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for zip_search_bar is invalid. Received: " + tag);
        } else if (localizedLayoutId != 53) {
            // Numbers 54 to 100 would also fall in group 1; having no case, they give null.
            return null;
        } else {
            if ("layout/zipcode_search_bar_0".equals(tag)) {
                return new LocationItemBindingImpl(dataBindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for zipcode_search_bar is invalid. Received: " + tag);
        }
    }
}
