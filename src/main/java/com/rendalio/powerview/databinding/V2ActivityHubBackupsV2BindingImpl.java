/*
 * Drives the hub backups screen from a State object and a Handlers object. State is observed as
 * local field 0: its isAutoBackup value sets the switch's checked state, and isHubRegistered
 * enables or disables the switch. Handlers is stored but not observed; each callback reads
 * mHandlers when the event fires. The add-backup button calls createBackup. A click on the
 * lock-hub row calls onAutoBackupCheckChange with the opposite of state.isAutoBackup, and a switch
 * change passes the new checked value to the same method. Setters and notifications set bits in
 * mDirtyFlags, and executeBindings consumes them under the lock.
 */
package com.rendalio.powerview.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class V2ActivityHubBackupsV2BindingImpl extends V2ActivityHubBackupsV2Binding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expressions. Their slots, 4 to 8, let mapBindings put
        // them into the array that fills the public fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rendalio.powerview.R.id.tv_lock_hub, 4);
        sViewsWithIds.put(com.rendalio.powerview.R.id.tv_lock_hub_info, 5);
        sViewsWithIds.put(com.rendalio.powerview.R.id.tv_empty_message, 6);
        sViewsWithIds.put(com.rendalio.powerview.R.id.content, 7);
        sViewsWithIds.put(com.rendalio.powerview.R.id.recycler, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;

    public V2ActivityHubBackupsV2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: 0 is the root, 1 to 3 are the views with listeners, and 4 to 8 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private V2ActivityHubBackupsV2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the argument order: btnAddBackup is slot 3, buttonLockHub
        // slot 1, switchToggleLockHub slot 2, content 7, recycler 8, tvEmptyMessage 6, tvLockHub 4
        // and tvLockHubInfo 5.
        super(bindingComponent, root, 1
            , (android.support.design.widget.FloatingActionButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (com.rendalio.pvcore.views.HDRecyclerView) bindings[8]
            , (android.support.v7.widget.SwitchCompat) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.btnAddBackup.setTag(null);
        this.buttonLockHub.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchToggleLockHub.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit, and every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id for state and 10 the id for handlers; any other id returns false.
        if (13 == variableId) {
            setState((com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State) variable);
        }
        else if (10 == variableId) {
            setHandlers((com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State State) {
        // Observes State as local field 0, so its property notifications reach onFieldChange.
        updateRegistration(0, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers Handlers) {
        // Not registered for observation. The 0x2 bit it sets matches none of executeBindings'
        // masks, so the rebind rewrites no view; the new handlers are used at the next event.
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists; other slots return false.
                return onChangeState((com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State State, int fieldId) {
        // fieldId 0 means every property of State changed. 6 maps to isAutoBackup (0x4) and 2 maps
        // to isHubRegistered (0x8). Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock, so changes that arrive during the pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State state = mState;
        com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers handlers = mHandlers;
        boolean isHubRegistered = false;
        boolean isAutoBackup = false;

        // 0x1d is state, isAutoBackup, isHubRegistered and refresh. It leaves out 0x2, so a
        // handlers-only change reads nothing.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x19 is state, isHubRegistered and refresh. For example, if only isAutoBackup
            // changed, the flags are 0x4 and 0x4 & 0x19 is 0, so the switch's enabled state is
            // left alone while the 0x15 branch still updates its checked state.
            if ((dirtyFlags & 0x19L) != 0) {
                    // A null State leaves both values false, so the switch is shown unchecked and
                    // disabled.
                    if (state != null) {
                        // read state.isHubRegistered
                        isHubRegistered = state.isHubRegistered();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (state != null) {
                        // read state.isAutoBackup
                        isAutoBackup = state.isAutoBackup();
                    }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on a full refresh. The callbacks read mHandlers and mState at event time,
            // so they never need reattaching.
            this.btnAddBackup.setOnClickListener(mCallback4);
            this.buttonLockHub.setOnClickListener(mCallback2);
            // The null InverseBindingListener means checked changes only reach mCallback3; nothing
            // is written back into State.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchToggleLockHub, mCallback3, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The listener was attached earlier in the first pass. When this call changes the
            // switch's state, CompoundButton therefore also notifies mCallback3, which calls
            // onAutoBackupCheckChange.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchToggleLockHub, isAutoBackup);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // With a null State, isHubRegistered stays false and the switch is disabled.
            this.switchToggleLockHub.setEnabled(isHubRegistered);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // handlers
        com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers handlers = mHandlers;
        // handlers != null
        boolean handlersJavaLangObjectNull = false;



        // sourceId is not checked because the only checked-change callback is id 2. handlers is
        // copied to a local so the null check and the call use one reference.
        handlersJavaLangObjectNull = (handlers) != (null);
        if (handlersJavaLangObjectNull) {


            // callbackArg_1 is the switch's new checked value.
            handlers.onAutoBackupCheckChange(callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 3 is btnAddBackup and id 1 is the buttonLockHub row.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // handlers != null
                boolean handlersJavaLangObjectNull = false;
                // handlers
                com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers handlers = mHandlers;



                handlersJavaLangObjectNull = (handlers) != (null);
                if (handlersJavaLangObjectNull) {


                    handlers.createBackup();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // handlers != null
                boolean handlersJavaLangObjectNull = false;
                // handlers
                com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers handlers = mHandlers;
                // state.isAutoBackup
                boolean stateIsAutoBackup = false;
                // state != null
                boolean stateJavaLangObjectNull = false;
                // state
                com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State state = mState;



                // The row click needs both handlers and state; if either is null, nothing is
                // called.
                handlersJavaLangObjectNull = (handlers) != (null);
                stateJavaLangObjectNull = (state) != (null);
                if (handlersJavaLangObjectNull) {




                    if (stateJavaLangObjectNull) {


                        stateIsAutoBackup = state.isAutoBackup();

                        // Sends the inverse of the State value, not of the switch's displayed
                        // value: isAutoBackup true gives false. This path does not change the
                        // switch directly.
                        handlers.onAutoBackupCheckChange(!stateIsAutoBackup);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): handlers
        flag 2 (0x4L): state.isAutoBackup
        flag 3 (0x8L): state.isHubRegistered
        flag 4 (0x10L): null
      flag mapping end*/
}
