/*
 * Binds a WacCompletingActivity.Values and a WacCompletingActivity.Handlers to a finish screen. Depending
 * on values.rejoinStep, exactly one or none of three LinearLayout panels gets true from
 * setVisibility, and clicks on three views are forwarded to the handlers. Values is observed in
 * slot 0 and its rejoinStep field in slot 1; a change in either, or a full invalidation, sets a
 * bit in mDirtyFlags and schedules executeBindings. Handlers is held but not observed, because it
 * is read only when a click arrives. The click listeners are attached only on a full invalidation,
 * and each one routes through _internalCallbackOnClick with its own source id.
 */
package com.rendalio.powerview.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.HDBindingAdapters;
import com.rendalio.pvcore.v2.wac.WacCompletingActivity;

public class ActivityWacFinishBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button bottomButton;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    /**
     * Each listener carries the source id that _internalCallbackOnClick switches on: this one 2,
     * mCallback20 1, mCallback22 3. The numbers in the field names are not those ids.
     */
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback22;
    // values
    @Nullable
    private WacCompletingActivity.Values mValues;
    // handlers
    @Nullable
    private WacCompletingActivity.Handlers mHandlers;

    public ActivityWacFinishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // super gets 2 for the two observed slots, while mapBindings gets 7 because the layout has
        // seven bound views, indexed 0 to 6.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bottomButton = (Button) bindings[6];
        this.bottomButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 3);
        // Sets only the 0x8 bit, and that is the only bit that attaches the three click listeners;
        // without it no click would reach the handlers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is also inside the 0xb mask, so a single full invalidation both redraws the
            // panels and wires the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 17 and 8 are accepted; anything else returns false.
        if (17 == variableId) {
            setValues((WacCompletingActivity.Values) variable);
        } else if (8 == variableId) {
            setHandlers((WacCompletingActivity.Handlers) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setValues(@Nullable WacCompletingActivity.Values Values) {
        // Slot 0 now watches the new Values; a notification from it with field id 0 comes back
        // through onChangeValues as bit 0x1.
        updateRegistration(0, Values);
        this.mValues = Values;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public WacCompletingActivity.Values getValues() {
        return mValues;
    }

    public void setHandlers(@Nullable WacCompletingActivity.Handlers Handlers) {
        // There is no updateRegistration here because handlers are not observed. Bit 0x4 lies
        // outside every mask in executeBindings, so the rebind this schedules changes no view, and
        // the new handlers take effect at the next click.
        this.mHandlers = Handlers;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public WacCompletingActivity.Handlers getHandlers() {
        return mHandlers;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeValues((WacCompletingActivity.Values) object, fieldId);
            case 1:
                return onChangeValuesRejoinStep((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeValues(WacCompletingActivity.Values Values, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is set when the rejoinStep field itself reports a change, even if the Values object
     * stays the same.
     */
    private boolean onChangeValuesRejoinStep(ObservableField<Integer> ValuesRejoinStep, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WacCompletingActivity.Values values = mValues;
        WacCompletingActivity.Handlers handlers = mHandlers;
        java.lang.Integer valuesRejoinStepInt = null;
        boolean valuesRejoinStepInt0 = false;
        boolean valuesRejoinStepInt1 = false;
        boolean valuesRejoinStepInt2 = false;
        ObservableField<java.lang.Integer> valuesRejoinStep = null;

        // 0xb = 0x8 | 0x2 | 0x1: full invalidation, values replaced, or rejoinStep changed. A
        // change to handlers alone (0x4) skips this block.
        if ((dirtyFlags & 0xbL) != 0) {


            if (values != null) {
                // read values.rejoinStep
                valuesRejoinStep = values.rejoinStep;
            }
            // Slot 1 follows the rejoinStep field of the current Values, and is dropped when
            // values or the field is null.
            updateRegistration(1, valuesRejoinStep);


            if (valuesRejoinStep != null) {
                // read values.rejoinStep.get()
                valuesRejoinStepInt = valuesRejoinStep.get();
            }
            // safeUnbox turns a null Integer into 0, so a missing values, a missing field and a
            // field holding null all select the same panel as step 0.
            int valuesRejoinStepJavaLangObjectNull = ViewDataBinding.safeUnbox(valuesRejoinStepInt);


            // At most one of the three is true. Example: rejoinStep 2 gives false for steps 0 and
            // 1 and true for step 2, so only mboundView5 gets true below; a step of 3 leaves all
            // three false.
            valuesRejoinStepInt0 = valuesRejoinStepJavaLangObjectNull == 0;
            valuesRejoinStepInt2 = valuesRejoinStepJavaLangObjectNull == 2;
            valuesRejoinStepInt1 = valuesRejoinStepJavaLangObjectNull == 1;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // bottomButton leads to onFinish, mboundView3 to onRetry and mboundView4 to
            // onTroubleshooting, through source ids 3, 1 and 2.
            this.bottomButton.setOnClickListener(mCallback22);
            this.mboundView3.setOnClickListener(mCallback20);
            this.mboundView4.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // mboundView1 pairs with step 0, mboundView2 with step 1 and mboundView5 with step 2.
            HDBindingAdapters.setVisibility(this.mboundView1, valuesRejoinStepInt0);
            HDBindingAdapters.setVisibility(this.mboundView2, valuesRejoinStepInt1);
            HDBindingAdapters.setVisibility(this.mboundView5, valuesRejoinStepInt2);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // mHandlers is read once into a local, so the null check and the call use the same
        // reference even if setHandlers runs in between; with no handlers set, clicks are ignored.
        WacCompletingActivity.Handlers handlers = mHandlers;
        // localize variables for thread safety
        // handlers != null
        boolean handlersJavaLangObjectNull = false;

        handlersJavaLangObjectNull = (handlers) != (null);
        if (handlersJavaLangObjectNull) {


            // A source id other than 1, 2 or 3 matches no case and does nothing.
            switch (sourceId) {
                case 2: {
                    // callback 2
                    handlers.onTroubleshooting();
                    break;
                }
                case 1: {
                    // callback 1
                    handlers.onRetry();
                    break;
                }
                case 3: {
                    // callback 3
                    handlers.onFinish();
                    break;
                }
            }
        }
    }

    @NonNull
    public static ActivityWacFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWacFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWacFinishBinding) DataBindingUtil.<ActivityWacFinishBinding>inflate(inflater, R.layout.activity_wac_finish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWacFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWacFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the root tag
        // through bind.
        return bind(inflater.inflate(R.layout.activity_wac_finish, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWacFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWacFinishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a null or different tag fails equals and throws.
        if (!"layout/activity_wac_finish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWacFinishBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): values
        flag 1 (0x2L): values.rejoinStep
        flag 2 (0x4L): handlers
        flag 3 (0x8L): null
    flag mapping end*/
}
