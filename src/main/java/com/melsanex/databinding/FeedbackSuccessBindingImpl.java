/*
 * Keeps the feedback success screen's views in step with a FeedbackViewModel by observing seven of
 * its LiveData values and copying them into text, visibility and enabled state. Each LiveData
 * change or setFeedback call sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock. It then re-reads and re-registers only
 * the sources whose bits are set, and touches only the views that depend on them. The flag word
 * starts at -1 so the first pass binds everything, and invalidateAll forces a full pass with bit
 * 0x100, which every mask includes.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.uiassets.ui.ProgressButton;

public class FeedbackSuccessBindingImpl extends FeedbackRatingFragmentBinding  {

    /**
     * There are no included sub-layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are reachable only by id and have no bound expression; 6 and 7 are their slots
     * in the bindings array, after the tagged views in slots 0 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.feedbackReviewLyt, 6);
        sViewsWithIds.put(R.id.feedbackRatingBar, 7);
    }
    // views
    @NonNull
    private final ScrollView scrollRoot;
    /**
     * Slot 4 of the bindings array; executeBindings sets its visibility from getCurrentRating.
     */
    @NonNull
    private final LinearLayout ratingLayout2;

    public FeedbackSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 must cover every slot index used below, 0 through 7; mapBindings fills the
        // array by walking the view tree from root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FeedbackSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed up is the number of observable fields, matching the local ids 0 to 6 used
        // in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 7
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (RatingBar) bindings[7]
            , (LinearLayout) bindings[6]
            , (ProgressButton) bindings[5]
            , (TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers the layout put on these views, now that
        // mapping has used them.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.submitButton.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.ratingLayout2 = (LinearLayout) bindings[4];
        this.ratingLayout2.setTag(null);
        this.summaryText.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then queues the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration, so each cast matches the
        // type registered in executeBindings; a true return asks the base for a rebind, and an
        // unknown id returns false so nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeRatingCount((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeVisibility((MutableLiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeIconRes((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * All seven handlers follow one pattern: only fieldId 0 counts as a change and sets the
     * handler's bit, and the lock keeps the update from racing executeBindings clearing the word.
     * Here bit 0x1 stands for field 0, the getRatingLabel source.
     */
    private boolean onChangeSummary(MutableLiveData<String> FeedbackViewModelZ, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, field 1: the getNavigationEnabled source, which drives the submit button's enabled
     * state.
     */
    private boolean onChangeEnabled(MutableLiveData<Boolean> FeedbackViewModelY, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, field 2: the getTitle source.
     */
    private boolean onChangeTitle(MutableLiveData<String> FeedbackViewModelO, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8, field 3: getMaxRating, whose value becomes the submit button's visibility.
     */
    private boolean onChangeRatingCount(MutableLiveData<Integer> FeedbackViewModelL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, field 4: getCommentBoxTitle, shown in subtitleText.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> FeedbackViewModelA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20, field 5: getNavigationStep, used as titleText's visibility.
     */
    private boolean onChangeVisibility(MutableLiveData<Integer> FeedbackViewModelW, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40, field 6: getCurrentRating, used as ratingLayout2's visibility.
     */
    private boolean onChangeIconRes(MutableLiveData<Integer> FeedbackViewModelX, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFeedback(@Nullable com.melsanex.activities.feedback.FeedbackViewModel Feedback) {
        this.mFeedback = Feedback;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies Observable listeners for property id 1 before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags in one locked block means a change that lands while
        // views are being set raises a fresh bit and a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.activities.feedback.FeedbackViewModel Feedback = this.mFeedback;
        boolean submitEnabled;
        int submitVisibility;
        String subtitle;
        int ratingVisibility;
        String summary;
        String title;
        int titleVisibility;
        // 0x1ff is the union of all nine bits. When none is set, every value below keeps its
        // default and no view setter runs, since each setter's mask is a subset of it.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each mask is one source bit plus 0x80 and 0x100. For example, onChangeTitle alone
            // leaves dirtyFlags = 0x4, so only the 0x184 block re-reads getTitle and only
            // titleText's text is reset, while the 0x181 block falls to its else.
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData summaryData = Feedback != null ? Feedback.getRatingLabel() : null;
                // Registering under the same local id replaces any earlier observer for that id,
                // so a new view model's LiveData takes over; a null source removes the observer.
                updateLiveDataRegistration(0, summaryData);
                summary = summaryData != null ? (String) summaryData.getValue() : null;
            } else {
                summary = null;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData submitEnabledData = Feedback != null ? Feedback.getNavigationEnabled() : null;
                updateLiveDataRegistration(1, submitEnabledData);
                // safeUnbox turns a missing or null value into false, so the button stays disabled
                // until a Boolean arrives.
                submitEnabled = ViewDataBinding.safeUnbox(submitEnabledData != null ? (Boolean) submitEnabledData.getValue() : null);
            } else {
                submitEnabled = false;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData titleData = Feedback != null ? Feedback.getTitle() : null;
                updateLiveDataRegistration(2, titleData);
                title = titleData != null ? (String) titleData.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData submitVisibilityData = Feedback != null ? Feedback.getMaxRating() : null;
                updateLiveDataRegistration(3, submitVisibilityData);
                // A null value unboxes to 0, which is View.VISIBLE.
                submitVisibility = ViewDataBinding.safeUnbox(submitVisibilityData != null ? (Integer) submitVisibilityData.getValue() : null);
            } else {
                submitVisibility = 0;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData subtitleData = Feedback != null ? Feedback.getCommentBoxTitle() : null;
                updateLiveDataRegistration(4, subtitleData);
                subtitle = subtitleData != null ? (String) subtitleData.getValue() : null;
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData titleVisibilityData = Feedback != null ? Feedback.getNavigationStep() : null;
                updateLiveDataRegistration(5, titleVisibilityData);
                titleVisibility = ViewDataBinding.safeUnbox(titleVisibilityData != null ? (Integer) titleVisibilityData.getValue() : null);
            } else {
                titleVisibility = 0;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData ratingVisibilityData = Feedback != null ? Feedback.getCurrentRating() : null;
                updateLiveDataRegistration(6, ratingVisibilityData);
                ratingVisibility = ViewDataBinding.safeUnbox(ratingVisibilityData != null ? (Integer) ratingVisibilityData.getValue() : null);
            } else {
                ratingVisibility = 0;
            }
        } else {
            // These defaults only satisfy definite assignment; no setter below can read them,
            // because all their masks fall inside 0x1ff.
            ratingVisibility = 0;
            title = null;
            submitEnabled = false;
            titleVisibility = 0;
            submitVisibility = 0;
            subtitle = null;
            summary = null;
        }
        // Each setter runs under the same mask its value was read under, so a view is written only
        // when its own source or the model changed.
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.submitButton.setVisibility(submitVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.ratingLayout2.setVisibility(ratingVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, summary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    // bits 0x1-0x40: observed LiveData fields 0-6, 0x80: feedback variable, 0x100: invalidate all
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial -1 and 0x100, means a bind is pending.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough: 0x100 alone lies inside every mask, so the
            // next pass rebinds all views whatever other bits were set.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }
}
