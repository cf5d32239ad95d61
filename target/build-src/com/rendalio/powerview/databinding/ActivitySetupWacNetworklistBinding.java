/*
 * Binds a WacNetworkListActivity.State to a layout whose root LinearLayout holds one
 * HDRecyclerView, and hands that list whatever NetworkAdapter sits in state.adapter. The state is
 * observed in slot 1 and its adapter field in slot 0. Setting the state, or a change notified by
 * either observed object, ORs a bit into mDirtyFlags and schedules a rebind. executeBindings later
 * takes the flags, clears them under the lock, and pushes the adapter to the list. The adapter
 * registration is redone on every pass, so it always follows the adapter field of the current
 * state.
 */
package com.rendalio.powerview.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendalio.powerview.R;
import com.rendalio.powerview.v2.wac.WacNetworkListActivity;
import com.rendalio.powerview.v2.wac.adapter.NetworkAdapter;
import com.rendalio.powerview.views.HDRecyclerView;

public class ActivitySetupWacNetworklistBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final HDRecyclerView mboundView1;
    // state
    @Nullable
    private WacNetworkListActivity.State mState;
    // end state

    
    public ActivitySetupWacNetworklistBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 given to super is the number of observed slots: slot 0 for state.adapter and slot
        // 1 for state, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        // The tag that located this view is cleared once the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (HDRecyclerView)bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        // Starts with the invalidate-all bit, so the first executeBindings runs even before any
        // state is set; the list then gets a null adapter.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs: 0x4 alone is enough because the only check in
            // executeBindings is against the 0x7 mask, which contains it.
            mDirtyFlags = 0x4;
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
        // 15 is the only variable id this binding accepts; any other id returns false, so the
        // caller knows nothing was set.
        if (15 == variableId) {
            setState((WacNetworkListActivity.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable WacNetworkListActivity.State State) {
        // Moves the slot 1 listener to the new state, or drops it when the state is null, so later
        // notifications from that object arrive in onChangeState.
        updateRegistration(1, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2;
        }
        // Views are not touched here; requestRebind only schedules executeBindings, so several
        // setter calls can share one pass.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public WacNetworkListActivity.State getState() {
        return mState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStateAdapter((ObservableField<NetworkAdapter>) object, fieldId);
            case 1 :
                return onChangeState((WacNetworkListActivity.State) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change of the adapter field; any other id returns false and
     * leaves the flags alone.
     */
    private boolean onChangeStateAdapter(ObservableField<NetworkAdapter> StateAdapter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeState(WacNetworkListActivity.State State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NetworkAdapter stateAdapter = null;
        WacNetworkListActivity.State state = mState;
        ObservableField<NetworkAdapter> stateAdapterGet = null;

        // All three bits fall inside 0x7, so a new state, a changed adapter field and a full
        // invalidation all lead to the same read-and-apply.
        if ((dirtyFlags & 0x7L) != 0) {

                if (state != null) {
                    // read state.adapter
                    stateAdapterGet = state.adapter;
                }
                // Re-registering on each pass keeps slot 0 on the adapter field of the current
                // state; when the state or the field is null, the old registration is dropped.
                updateRegistration(0, stateAdapterGet);


                if (stateAdapterGet != null) {
                    // read state.adapter.get()
                    stateAdapter = stateAdapterGet.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: after setState(null), stateAdapter stays null, so setAdapter(null) is
            // called and the list loses its adapter.
            this.mboundView1.setAdapter(stateAdapter);
        }
    }

    @NonNull
    public static ActivitySetupWacNetworklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacNetworklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySetupWacNetworklistBinding) DataBindingUtil.<ActivitySetupWacNetworklistBinding>inflate(inflater, R.layout.activity_setup_wac_networklist, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySetupWacNetworklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacNetworklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the root tag
        // through bind.
        return bind(inflater.inflate(R.layout.activity_setup_wac_networklist, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySetupWacNetworklistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetupWacNetworklistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a null tag or a tag from another layout fails
        // equals and throws.
        if (!"layout/activity_setup_wac_networklist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetupWacNetworklistBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.adapter
        flag 1 (0x2L): state
        flag 2 (0x4L): null
    flag mapping end*/
}
