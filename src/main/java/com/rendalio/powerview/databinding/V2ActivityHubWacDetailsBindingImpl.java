/*
 * Shows a HubWacDetailsActivity.State's ssid in mboundView1 and turns a press of the mboundView2
 * button into a forget-network request to the handlers. setState observes the state in local slot
 * 0 and marks bit 0x1; a change to its field 5 marks 0x4. Both, like invalidateAll's 0x8, fall in
 * the 0xd mask that reloads the ssid text when executeBindings runs. The click listener is
 * attached once under 0x8 and reads the current handlers and state when pressed.
 */
package com.rendalio.powerview.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.generated.callback.OnClickListener;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.v2.wac.HubWacDetailsActivity;

public class V2ActivityHubWacDetailsBindingImpl extends V2ActivityHubWacDetailsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views, so mapBindings fills exactly the three tagged slots 0 to 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Bits: 0x1 state object, 0x2 handlers, 0x4 state field 5, 0x8 everything; the all-ones start
     * is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public V2ActivityHubWacDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private V2ActivityHubWacDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[0]
            );
        this.content.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks of executeBindings, so one pass sets the ssid text and
                // attaches the click listener.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 10 (handlers) and 13 (state); any other id returns false.
        if (10 == variableId) {
            setHandlers((HubWacDetailsActivity.Handlers) variable);
        }
        else if (13 == variableId) {
            setState((HubWacDetailsActivity.State) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onChangeState(HubWacDetailsActivity.State state, int fieldId) {
        // Field 0 marks the whole state; field 5 is the only other observed field and maps to 0x4,
        // which the 0xd mask treats as an ssid refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((HubWacDetailsActivity.State) object, fieldId);
        }
        return false;
    }

    @Override
    public void setState(@Nullable HubWacDetailsActivity.State state) {
        updateRegistration(0, state);
        this.mState = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable HubWacDetailsActivity.Handlers handlers) {
        // Bit 0x2 is in no mask of executeBindings: handlers are read at click time, so no view
        // needs updating.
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
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass survive for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stateSsid = null;
        HubWacDetailsActivity.Handlers handlers = mHandlers;
        HubWacDetailsActivity.State state = mState;

        if ((dirtyFlags & 0xdL) != 0) {
                if (state != null) {
                    // read state.ssid
                    stateSsid = state.getSsid();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // A null state leaves stateSsid null, so the text is cleared.
            TextViewBindingAdapter.setText(this.mboundView1, stateSsid);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full invalidate; the listener object itself never changes.
            this.mboundView2.setOnClickListener(mCallback17);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        boolean listenerHandlersNull = false;
        HubWacDetailsActivity.State state = mState;
        HubWacDetailsActivity.Handlers handlers = mHandlers;
        boolean handlersJavaLangObjectNull = (handlers) != (null);
        boolean stateJavaLangObjectNull = (state) != (null);

        switch(sourceId) {
            case 1: {
                    // handlers != null && state != null
                    listenerHandlersNull = (handlersJavaLangObjectNull) && (stateJavaLangObjectNull);
                if (listenerHandlersNull) {
                        // state.selectedHub
                        Hub stateSelectedHub = state.getSelectedHub();
                    handlers.onForgetNetwork(getRoot().getContext(), stateSelectedHub);
                }
                break;
            }
        }
    }
}
