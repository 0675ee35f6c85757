/*
 * Binds the login screen's enabled states and one text to the login view model. Slot 0 reads
 * getCanSubmit and enables the login button. Slots 1 to 4 each read getControlsEnabled through
 * their own registration, enabling helpView, passwordInput, usernameInput and helpText. The string
 * from getCopyrightText goes into forgotPasswordText but is read rather than observed. As in the
 * other bindings, mDirtyFlags bits record what changed, and executeBindings re-reads only the
 * inputs whose masks match.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginScreenBindingImpl extends V2LoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView scrollView;
    // One bit per observed LiveData, then the view model, then invalidate-all.
    private long mDirtyFlags = -1L;

    public LoginScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 views map into the array: ids in the static block fill slots 7 to 22, and slots 0 to
        // 6 come from binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private LoginScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots, matching the five cases of onFieldChange.
        super(bindingComponent, root, 5, (AppCompatTextView)bindings[18], (ImageView)bindings[8], (ProgressButton)bindings[3], (TextView)bindings[6], (TextInputLayout)bindings[11], (ImageView)bindings[14], (TextView)bindings[16], (TextView)bindings[15], (ConstraintLayout)bindings[13], (AppCompatTextView)bindings[4], (TextView)bindings[10], (TextView)bindings[21], (TextView)bindings[22], (TextView)bindings[20], (LinearLayout)bindings[19], (ConstraintLayout)bindings[7], (TextInputLayout)bindings[12], (AppCompatTextView)bindings[5], (LinearLayout)bindings[17], (TextInputEditText)bindings[1], (TextInputEditText)bindings[2], (TextView)bindings[9]);
        this.loginButton.setTag((Object)null);
        this.forgotPasswordText.setTag((Object)null);
        this.helpText.setTag((Object)null);
        // The root ScrollView at slot 0 isn't passed to the parent, so it is held here.
        this.scrollView = (ScrollView)bindings[0];
        this.scrollView.setTag((Object)null);
        this.helpView.setTag((Object)null);
        this.usernameInput.setTag((Object)null);
        this.passwordInput.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 alone is enough because all six masks in executeBindings (96, 97, 98, 100,
            // 104, 112) include it.
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 to 4 each watch what getControlsEnabled returns, with separate cases and bits;
        // if it returns one shared LiveData, a single change reaches all four cases and marks bits
        // 2, 4, 8 and 16.
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelPrimaryEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeViewModelSecondaryEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 2:
                return this.onChangeViewModelRegisterEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 3:
                return this.onChangeViewModelLoginEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 4:
                return this.onChangeViewModelSignupEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelPrimaryEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelPrimaryEnabled, int fieldId) {
        // Field id 0 is a whole-value LiveData change, and it marks bit 1, which only mask 97 (the
        // login button) contains.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelSecondaryEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSecondaryEnabled, int fieldId) {
        // Bit 2 is only in mask 98, so it refreshes helpView.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelRegisterEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelRegisterEnabled, int fieldId) {
        // Bit 4 is only in mask 100, which covers passwordInput.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelLoginEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelLoginEnabled, int fieldId) {
        // Bit 8 is only in mask 104, which covers usernameInput.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelSignupEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSignupEnabled, int fieldId) {
        // Bit 16 is only in mask 112, which covers helpText.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        boolean nullablebooleanControlsEnabled = false;
        String nullablestringForgotPasswordText = null;
        boolean nullablebooleanRegisterVisible = false;
        long dirtyFlags = 0L;
        boolean nullablebooleanRegisterVisibleGet = false;
        boolean nullablebooleanSignupVisible = false;
        // Snapshot and clear under the lock, so bits set by changes during this pass lead to
        // another rebind.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LoginViewModel viewModel = this.viewModel;
        boolean nullablebooleanLoginVisible = false;
        // 127 is the union of all seven bits, so nothing is read when it is zero.
        if ((127L & dirtyFlags) != 0L) {
            // One local is reused for every slot's LiveData; each block assigns it in both
            // branches before use, so no value carries over between blocks.
            LiveData ViewModelControlsEnabled;
            Boolean nullablebooleanControlsEnabledGet;
            Boolean nullablebooleanInSignupGet;
            // Mask 97 fires when slot 0 changed, the view model was replaced, or everything was
            // invalidated.
            if ((dirtyFlags & 97L) != 0L) {
                if (viewModel != null) {
                    ViewModelControlsEnabled = viewModel.getCanSubmit();
                } else {
                    ViewModelControlsEnabled = null;
                }

                // Passing null when there is no view model clears slot 0's old observer.
                this.updateLiveDataRegistration(0, ViewModelControlsEnabled);
                if (ViewModelControlsEnabled != null) {
                    nullablebooleanControlsEnabledGet = (Boolean)ViewModelControlsEnabled.getValue();
                } else {
                    nullablebooleanControlsEnabledGet = null;
                }

                // safeUnbox maps a null Boolean to false, so the login button stays disabled until
                // getCanSubmit holds true.
                nullablebooleanLoginVisible = safeUnbox(nullablebooleanControlsEnabledGet);
            }

            // Slots 1 to 4 repeat the same steps with getControlsEnabled; each slot's own bit
            // refreshes only its own view.
            if ((dirtyFlags & 98L) != 0L) {
                if (viewModel != null) {
                    ViewModelControlsEnabled = viewModel.getControlsEnabled();
                } else {
                    ViewModelControlsEnabled = null;
                }

                this.updateLiveDataRegistration(1, ViewModelControlsEnabled);
                if (ViewModelControlsEnabled != null) {
                    nullablebooleanInSignupGet = (Boolean)ViewModelControlsEnabled.getValue();
                } else {
                    nullablebooleanInSignupGet = null;
                }

                nullablebooleanRegisterVisible = safeUnbox(nullablebooleanInSignupGet);
            }

            if ((dirtyFlags & 100L) != 0L) {
                if (viewModel != null) {
                    ViewModelControlsEnabled = viewModel.getControlsEnabled();
                } else {
                    ViewModelControlsEnabled = null;
                }

                this.updateLiveDataRegistration(2, ViewModelControlsEnabled);
                if (ViewModelControlsEnabled != null) {
                    nullablebooleanInSignupGet = (Boolean)ViewModelControlsEnabled.getValue();
                } else {
                    nullablebooleanInSignupGet = null;
                }

                nullablebooleanRegisterVisibleGet = safeUnbox(nullablebooleanInSignupGet);
            }

            if ((dirtyFlags & 104L) != 0L) {
                if (viewModel != null) {
                    ViewModelControlsEnabled = viewModel.getControlsEnabled();
                } else {
                    ViewModelControlsEnabled = null;
                }

                this.updateLiveDataRegistration(3, ViewModelControlsEnabled);
                if (ViewModelControlsEnabled != null) {
                    nullablebooleanControlsEnabledGet = (Boolean)ViewModelControlsEnabled.getValue();
                } else {
                    nullablebooleanControlsEnabledGet = null;
                }

                nullablebooleanSignupVisible = safeUnbox(nullablebooleanControlsEnabledGet);
            }

            if ((dirtyFlags & 112L) != 0L) {
                if (viewModel != null) {
                    ViewModelControlsEnabled = viewModel.getControlsEnabled();
                } else {
                    ViewModelControlsEnabled = null;
                }

                this.updateLiveDataRegistration(4, ViewModelControlsEnabled);
                if (ViewModelControlsEnabled != null) {
                    nullablebooleanControlsEnabledGet = (Boolean)ViewModelControlsEnabled.getValue();
                } else {
                    nullablebooleanControlsEnabledGet = null;
                }

                nullablebooleanControlsEnabled = safeUnbox(nullablebooleanControlsEnabledGet);
            }

            if ((dirtyFlags & 96L) != 0L && viewModel != null) {
                nullablestringForgotPasswordText = viewModel.getCopyrightText();
            }
        }

        if ((dirtyFlags & 97L) != 0L) {
            // If only slot 0 fired, dirty is 1; 1&97 = 1, while 1&96, 1&98, 1&100, 1&104 and 1&112
            // are all 0, so only the login button changes.
            this.loginButton.setEnabled(nullablebooleanLoginVisible);
        }

        if ((dirtyFlags & 96L) != 0L) {
            // With no view model, the text is set from null.
            TextViewBindingAdapter.setText(this.forgotPasswordText, nullablestringForgotPasswordText);
        }

        if ((dirtyFlags & 112L) != 0L) {
            this.helpText.setEnabled(nullablebooleanControlsEnabled);
        }

        if ((dirtyFlags & 98L) != 0L) {
            this.helpView.setEnabled(nullablebooleanRegisterVisible);
        }

        if ((dirtyFlags & 104L) != 0L) {
            this.usernameInput.setEnabled(nullablebooleanSignupVisible);
        }

        if ((dirtyFlags & 100L) != 0L) {
            this.passwordInput.setEnabled(nullablebooleanRegisterVisibleGet);
        }

    }

    static {
        // There are no included layouts, and sixteen views are found by id at slots 7 to 22.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_login_view, 7);
        sViewsWithIds.put(R.id.back_arrow, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.info, 10);
        sViewsWithIds.put(R.id.email, 11);
        sViewsWithIds.put(R.id.password, 12);
        sViewsWithIds.put(R.id.error_view, 13);
        sViewsWithIds.put(R.id.error_image, 14);
        sViewsWithIds.put(R.id.error_title, 15);
        sViewsWithIds.put(R.id.error_message, 16);
        sViewsWithIds.put(R.id.signup_view, 17);
        sViewsWithIds.put(R.id.account, 18);
        sViewsWithIds.put(R.id.login_tos_privacy_view, 19);
        sViewsWithIds.put(R.id.login_terms, 20);
        sViewsWithIds.put(R.id.login_and, 21);
        sViewsWithIds.put(R.id.login_privacy, 22);
    }
}
