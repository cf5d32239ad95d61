/*
 * Binds a WacConfigureViewModel to a setup screen showing three step rows, a retry button, a
 * troubleshooting link and a progress spinner. Property changes from the model set bits in
 * mDirtyFlags through onChangeViewModel; requestRebind later runs executeBindings, which takes and
 * clears those bits, reads only the affected model properties and updates only the views depending
 * on them. Clicks arrive through two OnClickListener callbacks, routed by id to retry or
 * troubleshooting. Instances come from the static inflate and bind factories, which check the
 * root's layout tag.
 */
package com.rendalio.powerview.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.rendalio.powerview.R;
import com.rendalio.powerview.util.HDBindingAdapters;

public class ActivitySetupWacConfigureBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    public final android.widget.TextView buttonTroubleshooting;
    @NonNull
    public final com.pnikosis.materialishprogress.ProgressWheel progressSpinner;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    // variables
    @Nullable
    private com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel mViewModel;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback19;
    @Nullable
    private final View.OnClickListener mCallback18;

    public ActivitySetupWacConfigureBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; the model is that single field, id 0 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // The 7 views by index: 0 root scroll view, 1 spinner, 2 to 4 the rows for steps 1 to 3, 5
        // retry button, 6 troubleshooting link.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonTroubleshooting = (android.widget.TextView) bindings[6];
        this.buttonTroubleshooting.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.progressSpinner = (com.pnikosis.materialishprogress.ProgressWheel) bindings[1];
        this.progressSpinner.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Forces a first full binding, which is also the only time listeners get attached unless
        // invalidateAll runs again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x10 is part of every mask in executeBindings, so this
                // bit alone redoes all views and reattaches listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the id of the viewModel variable, the same one setViewModel reports through
        // notifyPropertyChanged; any other id is refused with false.
        if (18 == variableId) {
            setViewModel((com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel ViewModel) {
        // Moves observation from the previous model to this one under local id 0, so its property
        // changes reach onFieldChange; a null model stops observation.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        // Only schedules executeBindings; views change on the next rebind pass, not here.
        super.requestRebind();
    }
    @Nullable
    public com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel ViewModel, int fieldId) {
        // fieldId 0 is handled like replacing the model, which dirties every property-dependent
        // view; 6, 7 and 10 each set the bit for a single property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids return false, so unrelated model changes trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means changes arriving during this pass set
        // fresh bits and request another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelErroredStepEqual1 = false;
        boolean viewModelErroredStepEqual2 = false;
        boolean viewModelErroredStepEqual3 = false;
        boolean viewModelErroredStepEqual4 = false;
        boolean hasError = false;
        boolean showSpinner = false;
        boolean showTroubleshooting = false;
        int viewModelErroredStep = 0;
        int viewModelLastCompletedStep = 0;
        Drawable mboundView2Drawable = null;
        Drawable mboundView3Drawable = null;
        Drawable mboundView4Drawable = null;
        com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
                // 0x1d leaves out only errored: the row icons depend on erroredStep even when only
                // lastCompletedStep changed.
                if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.erroredStep
                        viewModelErroredStep = viewModel.getErroredStep();
                    }
                    // With a null model erroredStep stays 0, so none of these comparisons hold and
                    // no row shows an error.
                    viewModelErroredStepEqual2 = (viewModelErroredStep) == (2);
                    viewModelErroredStepEqual3 = (viewModelErroredStep) == (3);
                    viewModelErroredStepEqual1 = (viewModelErroredStep) == (1);

                    // These bits go into the local copy only; they record each comparison so later
                    // blocks know which rows still need a progress icon.
                    if(viewModelErroredStepEqual2) {
                            dirtyFlags |= 0x40000L;
                    } else {
                            dirtyFlags |= 0x20000L;
                    }
                    if(viewModelErroredStepEqual3) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
                    if(viewModelErroredStepEqual1) {
                            dirtyFlags |= 0x1000L;
                    } else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // 0x17 leaves out lastCompletedStep: errored feeds the spinner, the retry button
                // and, together with erroredStep, the troubleshooting link.
                if ((dirtyFlags & 0x17L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.errored
                        hasError = viewModel.isErrored();
                    }
                    if(hasError) {
                            dirtyFlags |= 0x400L;
                    } else {
                            dirtyFlags |= 0x200L;
                    }
                    // 0x13 limits the spinner value to changes of the model, errored or a full
                    // invalidate.
                    if((dirtyFlags & 0x13L) != 0) {
                        showSpinner = !hasError;
                    }
                }
        }
        // Set only when errored is true; erroredStep is read again because a change of errored
        // alone skips the earlier read and leaves it at 0.
        if ((dirtyFlags & 0x400L) != 0) {
                if (viewModel != null) {
                    viewModelErroredStep = viewModel.getErroredStep();
                }
                // Step 4 has no row; it only decides whether the troubleshooting link shows.
                viewModelErroredStepEqual4 = (viewModelErroredStep) == (4);
        }
        // 0x20820 combines the not-step-3, not-step-1 and not-step-2 bits, so lastCompletedStep is
        // read only when some row is not errored and needs its progress icon.
        if ((dirtyFlags & 0x20820L) != 0) {
                if (viewModel != null) {
                    // read viewModel.lastCompletedStep
                    viewModelLastCompletedStep = viewModel.getLastCompletedStep();
                }
                // Example: erroredStep 2 and lastCompletedStep 1 set 0x20 and 0x800 but not
                // 0x20000, so the step-3 row gets the empty circle (1 > 2 fails), the step-1 row
                // the green check (1 > 0), and the step-2 row is skipped here and gets the error
                // icon below.
                if ((dirtyFlags & 0x20L) != 0) {
                    boolean viewModelLastCompletedStepGreaterThan2 = (viewModelLastCompletedStep) > (2);
                    if(viewModelLastCompletedStepGreaterThan2) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                    mboundView4Drawable = viewModelLastCompletedStepGreaterThan2 ? getDrawableFromResource(mboundView4, R.drawable.ic_circle_checkmark_green) : getDrawableFromResource(mboundView4, R.drawable.ic_circle_check_empty);
                }
                if ((dirtyFlags & 0x20000L) != 0) {
                    boolean viewModelLastCompletedStepGreaterThan1 = (viewModelLastCompletedStep) > (1);
                    if(viewModelLastCompletedStepGreaterThan1) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    mboundView3Drawable = viewModelLastCompletedStepGreaterThan1 ? getDrawableFromResource(mboundView3, R.drawable.ic_circle_checkmark_green) : getDrawableFromResource(mboundView3, R.drawable.ic_circle_check_empty);
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    boolean viewModelLastCompletedStepGreaterThan0 = (viewModelLastCompletedStep) > (0);
                    if(viewModelLastCompletedStepGreaterThan0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                    mboundView2Drawable = viewModelLastCompletedStepGreaterThan0 ? getDrawableFromResource(mboundView2, R.drawable.ic_circle_checkmark_green) : getDrawableFromResource(mboundView2, R.drawable.ic_circle_check_empty);
                }
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // an errored step shows the error icon instead of its progress icon
            if (viewModelErroredStepEqual3) {
                mboundView4Drawable = getDrawableFromResource(mboundView4, R.drawable.ic_error);
            }
            if (viewModelErroredStepEqual1) {
                mboundView2Drawable = getDrawableFromResource(mboundView2, R.drawable.ic_error);
            }
            if (viewModelErroredStepEqual2) {
                mboundView3Drawable = getDrawableFromResource(mboundView3, R.drawable.ic_error);
            }
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // Shown only when errored is true and erroredStep is 4; when errored is false the
            // step-4 check never runs and stays false.
            showTroubleshooting = hasError && viewModelErroredStepEqual4;
            HDBindingAdapters.setVisibility(this.buttonTroubleshooting, showTroubleshooting);
        }
        // 0x10 is set only by invalidateAll, so listeners are attached at the first binding and
        // not on each property change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.buttonTroubleshooting.setOnClickListener(mCallback19);
            this.mboundView5.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // Guarded by the same 0x1d mask that computes the drawables, so a pass without it
            // never applies the local nulls and keeps the current icons.
            TextViewBindingAdapter.setDrawableStart(this.mboundView2, mboundView2Drawable);
            TextViewBindingAdapter.setDrawableStart(this.mboundView3, mboundView3Drawable);
            TextViewBindingAdapter.setDrawableStart(this.mboundView4, mboundView4Drawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Each row gets its normal and error strings plus whether erroredStep names that row;
            // 0x15 covers model, erroredStep and invalidate changes.
            HDBindingAdapters.setTextViewValidation(this.mboundView2, this.mboundView2.getResources().getString(R.string.wac_connecting_to_hub), this.mboundView2.getResources().getString(R.string.wac_connecting_to_hub_error), viewModelErroredStepEqual1);
            HDBindingAdapters.setTextViewValidation(this.mboundView3, this.mboundView3.getResources().getString(R.string.wac_adding_network_to_hub), this.mboundView3.getResources().getString(R.string.wac_adding_network_to_hub_error), viewModelErroredStepEqual2);
            HDBindingAdapters.setTextViewValidation(this.mboundView4, this.mboundView4.getResources().getString(R.string.wac_rejoining_wireless_network), this.mboundView4.getResources().getString(R.string.wac_rejoining_wireless_network_error), viewModelErroredStepEqual3);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The retry button shows exactly when errored is true, and the spinner exactly when it
            // is false.
            HDBindingAdapters.setVisibility(this.mboundView5, hasError);
            HDBindingAdapters.setVisibility(this.progressSpinner, showSpinner);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                // The field is read once into a local, so a model replaced during the click cannot
                // turn null between this check and the call.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.retry();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.rendalio.powerview.v2.wac.viewmodel.WacConfigureViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.troubleshooting();
                }
                break;
            }
        }
    }
    /**
     * Overloads without a component fall back to DataBindingUtil's default component.
     */
    @NonNull
    public static ActivitySetupWacConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate and attach to root as asked; the inflater-only path below
        // instead inflates detached and goes through bind.
        return android.databinding.DataBindingUtil.<ActivitySetupWacConfigureBinding>inflate(inflater, com.rendalio.powerview.R.layout.activity_setup_wac_configure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySetupWacConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.rendalio.powerview.R.layout.activity_setup_wac_configure, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySetupWacConfigureBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacConfigureBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that isn't the root of this layout, identified by the tag data binding
        // puts on it, before the constructor casts its children.
        if (!"layout/activity_setup_wac_configure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetupWacConfigureBinding(bindingComponent, view);
    }
}
