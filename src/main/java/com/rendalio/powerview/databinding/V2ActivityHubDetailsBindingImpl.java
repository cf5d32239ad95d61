/*
 * Keeps the hub details screen in step with a HubDetailsActivity.State and routes its touch events
 * to a HubDetailsActivity.Handlers. Setting the state, or a change to one of its observed fields,
 * ORs bits into mDirtyFlags and asks for a rebind. executeBindings later snapshots and clears
 * those bits under the lock, reads only the state values the set bits call for, and pushes text,
 * images, visibility, progress and checked state onto the views. Six callback objects, each built
 * with a source id, send clicks, the switch and the seek bar into the three _internalCallback
 * methods, which read the current handlers and state when the event fires.
 */
package com.rendalio.powerview.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.rendalio.powerview.R;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnStopTrackingTouch;
import com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity;

/**
 * Implements the three callback listener interfaces so one object receives every view event; the
 * int source id passed to each callback tells which view fired.
 */
public class V2ActivityHubDetailsBindingImpl extends V2ActivityHubDetailsBinding implements OnClickListener.Listener, OnCheckedChangeListener.Listener, OnStopTrackingTouch.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; mapBindings stores them at slots 13 and
        // 14, which the constructor casts to TextView and hands to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_lock_hub, 13);
        sViewsWithIds.put(R.id.tv_lock_hub_info, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback13;
    @Nullable
    private final SeekBarBindingAdapter.OnStopTrackingTouch mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Bit map of pending work: 0x1 the state object, 0x2 the handlers, 0x4 to 0x80 single observed
     * state fields, 0x100 everything. Bits from 0x200 up are set only in executeBindings's local
     * copy. The all-ones start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public V2ActivityHubDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: indices 0 to 12 hold the tagged views and 13 and 14 the id-only views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private V2ActivityHubDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the state, used by setState and
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the binding marker tags that mapBindings used to locate each view.
        this.brightnessBar.setTag(null);
        this.buttonLockHub.setTag(null);
        this.content.setTag(null);
        this.hubGenLabel.setTag(null);
        this.hubNameContainer.setTag(null);
        this.hubNameLabel.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.switchToggleLockHub.setTag(null);
        this.tvHubName.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // finds it.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 6);
        mCallback13 = new OnCheckedChangeListener(this, 4);
        mCallback11 = new OnStopTrackingTouch(this, 2);
        mCallback14 = new OnClickListener(this, 5);
        mCallback12 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 1);
        // Sets the invalidate-all bit 0x100 and schedules the first pass, which also attaches
        // every listener because the listener block runs only under that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 is part of every mask in executeBindings, so it
                // alone forces a full pass and other pending bits would add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit means a pass is still owed; setHandlers's 0x2 counts here too even
            // though no mask in executeBindings tests it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 13 is the state and 10 the handlers, the same ids given to
        // notifyPropertyChanged; any other id returns false so the caller knows it was not taken.
        if (13 == variableId) {
            setState((HubDetailsActivity.State) variable);
        }
        else if (10 == variableId) {
            setHandlers((HubDetailsActivity.Handlers) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Maps a changed field id of the observed state to its dirty bit. The masks in executeBindings
     * show what each feeds: 15 (0x4) the generation text, image and v2 visibility; 14 (0x8) lock
     * visibility and switch; 11 (0x10) the name; 7 (0x20) brightness; 1 (0x40) wired visibility
     * and text; 9 (0x80) the wifi text. Field id 0 marks the whole object; unknown ids return
     * false.
     */
    private boolean onChangeState(HubDetailsActivity.State state, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the state registered in setState, so changes reported for any
        // other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeState((HubDetailsActivity.State) object, fieldId);
        }
        return false;
    }

    @Override
    public void setState(@Nullable HubDetailsActivity.State state) {
        // Moves the observer from any previous state object to this one, or drops it on null, so
        // later field changes arrive through onFieldChange.
        updateRegistration(0, state);
        this.mState = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 13 changed; the views themselves are
        // refreshed through the dirty bit and requestRebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable HubDetailsActivity.Handlers handlers) {
        // Handlers are not observed: the callbacks read mHandlers when an event fires, and bit 0x2
        // is in no mask of executeBindings, so the next pass only clears it.
        this.mHandlers = handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change that arrives during this pass sets fresh
        // bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When state is null every read below is skipped and these defaults stand, so the views
        // are bound as if v2, wired and locked were all false.
        int stateV2NotStateLockedVISGONE = 0;
        int stateLockedVISGONE = 0;
        boolean stateV2 = false;
        int stateBrightness = 0;
        java.lang.String stateName = null;
        boolean stateV2NotStateLocked = false;
        boolean notStateLocked = false;
        boolean stateWired = false;
        boolean stateLocked = false;
        int stateWiredVISGONE = 0;
        java.lang.String stateWifiName = null;
        java.lang.String stateWiredMboundView11AndroidStringOffStateWifiName = null;
        Drawable v2MboundView1AndroidDrawableImageHubGen2MboundView1AndroidDrawableImageHubGen1 = null;
        java.lang.String v2HubGenLabelAndroidStringGen2HubGenLabelAndroidStringGen1 = null;
        HubDetailsActivity.Handlers handlers = mHandlers;
        HubDetailsActivity.State state = mState;

        // 0x1fd covers every bit that needs a state value (0x1, 0x4 to 0x100); a change to the
        // handlers alone skips all reads.
        if ((dirtyFlags & 0x1fdL) != 0) {
            if ((dirtyFlags & 0x111L) != 0) {
                if (state != null) {
                    // read state.name
                    stateName = state.getName();
                }
            }
            if ((dirtyFlags & 0x10dL) != 0) {
                if (state != null) {
                    // read state.v2
                    stateV2 = state.isV2();
                }
                // The branch bits set here and further down record which side each condition took;
                // only 0x20000 (not wired) and 0x400 (v2) are tested later, to fetch wifiName or
                // the lock state only when the chosen side needs it.
                if (stateV2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                if ((dirtyFlags & 0x105L) != 0) {
                        if (stateV2) {
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x80000L;
                        }
                }
                // Strings and drawables come from the target views' own resources: v2 true gives
                // gen_2 and image_hub_gen2, otherwise the gen1 pair.
                if ((dirtyFlags & 0x105L) != 0) {
                    // read state.v2 ? @string/gen_2 : @string/gen_1
                    v2HubGenLabelAndroidStringGen2HubGenLabelAndroidStringGen1 = ((stateV2) ? (hubGenLabel.getResources().getString(R.string.gen_2)) : (hubGenLabel.getResources().getString(R.string.gen_1)));
                    // read state.v2 ? @drawable/image_hub_gen2 : @drawable/image_hub_gen1
                    v2MboundView1AndroidDrawableImageHubGen2MboundView1AndroidDrawableImageHubGen1 = ((stateV2) ? (getDrawableFromResource(mboundView1, R.drawable.image_hub_gen2)) : (getDrawableFromResource(mboundView1, R.drawable.image_hub_gen1)));
                }
            }
            if ((dirtyFlags & 0x1c1L) != 0) {
                if (state != null) {
                    // read state.wired
                    stateWired = state.isWired();
                }
                if (stateWired) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
                // A wired hub hides mboundView11 (GONE), a wireless one shows it.
                if ((dirtyFlags & 0x141L) != 0) {
                        if (stateWired) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                        // read state.wired ? View.GONE : View.VISIBLE
                        stateWiredVISGONE = ((stateWired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (state != null) {
                    // read state.locked
                    stateLocked = state.isLocked();
                }
                if (stateLocked) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // read state.locked ? View.GONE : View.VISIBLE
                stateLockedVISGONE = ((stateLocked) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (state != null) {
                    // read state.brightness
                    stateBrightness = state.getBrightness();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20000L) != 0) {
            if (state != null) {
                // read state.wifiName
                stateWifiName = state.getWifiName();
            }
        }
        // 0x400 means v2 is true, the only case where !locked matters; the lock state is read
        // again because the earlier read runs only under 0x109, which a change to field 15 alone
        // does not hit.
        if ((dirtyFlags & 0x400L) != 0) {
            if (state != null) {
                // read state.locked
                stateLocked = state.isLocked();
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (stateLocked) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // read !state.locked
            notStateLocked = !stateLocked;
        }
        // Worked case: v2 true and locked false give true, so mboundView10 and mboundView6 become
        // VISIBLE; v2 false or locked true give GONE.
        if ((dirtyFlags & 0x10dL) != 0) {
            // read state.v2 ? !state.locked : false
            stateV2NotStateLocked = ((stateV2) ? (notStateLocked) : (false));
            if (stateV2NotStateLocked) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            // read (state.v2 && !state.locked) ? View.VISIBLE : View.GONE
            stateV2NotStateLockedVISGONE = ((stateV2NotStateLocked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null state leaves stateWifiName null, so the text is cleared.
        if ((dirtyFlags & 0x1c1L) != 0) {
            // read state.wired ? @string/off : state.wifiName
            stateWiredMboundView11AndroidStringOffStateWifiName = ((stateWired) ? (mboundView11.getResources().getString(R.string.off)) : (stateWifiName));
        }

        if ((dirtyFlags & 0x121L) != 0) {
            // Progress follows state.brightness; user drags are reported back only when tracking
            // stops, through mCallback11.
            SeekBarBindingAdapter.setProgress(this.brightnessBar, stateBrightness);
        }
        // Listeners are attached only on a full invalidate, which the constructor triggers; they
        // never need rebinding because they read handlers and state at event time.
        if ((dirtyFlags & 0x100L) != 0) {
            // Only the stop-tracking slot is filled, so the handler hears one brightness value per
            // drag, not every progress step.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.brightnessBar, (SeekBarBindingAdapter.OnStartTrackingTouch) null, mCallback11, (SeekBarBindingAdapter.OnProgressChanged) null, (InverseBindingListener) null);
            this.buttonLockHub.setOnClickListener(mCallback12);
            this.hubNameContainer.setOnClickListener(mCallback10);
            this.mboundView12.setOnClickListener(mCallback15);
            CompoundButtonBindingAdapter.setListeners(this.switchToggleLockHub, mCallback13, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.hubGenLabel, v2HubGenLabelAndroidStringGen2HubGenLabelAndroidStringGen1);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, v2MboundView1AndroidDrawableImageHubGen2MboundView1AndroidDrawableImageHubGen1);
            // The third argument makes mboundView10 clickable only for v2 hubs; the click case
            // checks v2 again before acting.
            ViewBindingAdapter.setOnClick(this.mboundView10, mCallback14, stateV2);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.hubNameContainer.setVisibility(stateLockedVISGONE);
            this.hubNameLabel.setVisibility(stateLockedVISGONE);
            this.mboundView12.setVisibility(stateLockedVISGONE);
            // The switch mirrors state.locked; a locked hub also hides the name row, its label and
            // mboundView12.
            CompoundButtonBindingAdapter.setChecked(this.switchToggleLockHub, stateLocked);
        }
        if ((dirtyFlags & 0x10dL) != 0) {
            this.mboundView10.setVisibility(stateV2NotStateLockedVISGONE);
            this.mboundView6.setVisibility(stateV2NotStateLockedVISGONE);
        }
        if ((dirtyFlags & 0x1c1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, stateWiredMboundView11AndroidStringOffStateWifiName);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.mboundView11.setVisibility(stateWiredVISGONE);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.tvHubName, stateName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads mHandlers and mState at the moment of the click and does nothing when
        // the handlers are null.
        boolean listenerHandlersJavaLangObjectNull = false;
        boolean listenerHandlersNull = false;
        boolean stateV2 = false;
        HubDetailsActivity.State state = mState;
        HubDetailsActivity.Handlers handlers = mHandlers;
        boolean handlersJavaLangObjectNull = (handlers) != (null);

        switch(sourceId) {
            case 6: {
                // handlers.onHubDetailInfo(context)
                listenerHandlersJavaLangObjectNull = handlersJavaLangObjectNull;
                if (listenerHandlersJavaLangObjectNull) {
                    handlers.onHubDetailInfo(getRoot().getContext());
                }
                break;
            }
            case 1: {
                // handlers.onHubName()
                listenerHandlersJavaLangObjectNull = handlersJavaLangObjectNull;
                if (listenerHandlersJavaLangObjectNull) {
                    handlers.onHubName();
                }
                break;
            }
            // Connection type changes only for a v2 state with handlers; a null state leaves
            // stateV2 false and the click is dropped.
            case 5: {
                    // handlers != null
                    listenerHandlersNull = handlersJavaLangObjectNull;
                    if (state != null) {
                        // state.v2
                        stateV2 = state.isV2();
                    }
                if ((listenerHandlersNull) && (stateV2)) {
                        // handlers.onChangeConnectionType(context)
                        listenerHandlersNull = handlersJavaLangObjectNull;
                }
                else {
                        listenerHandlersNull = false;
                }
                if (listenerHandlersNull) {
                    handlers.onChangeConnectionType(getRoot().getContext());
                }
                break;
            }
            // Here stateV2 holds state != null; with both present the lock button asks for the
            // opposite of the current lock, e.g. locked true sends false.
            case 3: {
                    // handlers != null
                    listenerHandlersNull = handlersJavaLangObjectNull;
                    // state != null
                    stateV2 = (state) != (null);
                if ((listenerHandlersNull) && (stateV2)) {
                        // handlers.onCheckedChanged(!state.locked)
                        listenerHandlersNull = handlersJavaLangObjectNull;
                }
                else {
                        listenerHandlersNull = false;
                }
                if (listenerHandlersNull) {
                        // !state.locked
                        stateV2 = !state.isLocked();
                    handlers.onCheckedChanged(stateV2);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
            HubDetailsActivity.Handlers handlers = mHandlers;
            // handlers != null
            boolean listenerHandlersNull = (handlers) != (null);
        if(listenerHandlersNull) {
                // handlers.onCheckedChanged(callbackArg_1)
            handlers.onCheckedChanged(callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId, android.widget.SeekBar callbackArg_0) {
            HubDetailsActivity.Handlers handlers = mHandlers;
            // handlers != null
            boolean listenerHandlersNull = (handlers) != (null);
            // callbackArg_0 != null
            boolean callbackArg_0JavaLangObjectNull = (callbackArg_0) != (null);
        if ((listenerHandlersNull) && (callbackArg_0JavaLangObjectNull)) {
                // handlers.onBrightnessProgressChanged(callbackArg_0.progress)
            handlers.onBrightnessProgressChanged(callbackArg_0.getProgress());
        }
    }
}
