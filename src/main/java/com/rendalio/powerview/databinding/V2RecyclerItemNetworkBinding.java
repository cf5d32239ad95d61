/*
 * Binds one WacNetworkListAdapter.NetworkViewModel to a list row: an ImageView whose drawable level
 * follows viewModel.level, a TextView showing viewModel.ssid, a second TextView whose visibility
 * follows viewModel.currentNetwork, and a row click that calls viewModel.onNetworkSelected. The
 * view model is observed in slot 3 and each of its three observable fields in slots 0 to 2. Each
 * slot owns one dirty bit, so a change to one field redraws only the view that reads it.
 * executeBindings takes and clears the flags under the lock, re-registers each field it reads,
 * then applies the values; the click listener is attached only on a full invalidation.
 */
package com.rendalio.powerview.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.HDBindingAdapters;
import com.rendalio.pvcore.v2.wac.WacNetworkListAdapter;

public class V2RecyclerItemNetworkBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private final View.OnClickListener mCallback13;
    // viewModel
    @Nullable
    private WacNetworkListAdapter.NetworkViewModel mViewModel;
    // end viewModel

    public V2RecyclerItemNetworkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 given to super matches slots 0 to 3 in onFieldChange; mapBindings also gets 4
        // because the row has four bound views.
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 1);
        // Starts with only the 0x10 bit, which is enough to run every block once and attach the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is inside all four masks in executeBindings, so a full invalidation rereads
            // every field and reattaches the listener.
            mDirtyFlags = 0x10L;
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
        // 18 is the only accepted variable id; any other id returns false.
        if (18 == variableId) {
            setViewModel((WacNetworkListAdapter.NetworkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable WacNetworkListAdapter.NetworkViewModel ViewModel) {
        // Slot 3 watches the view model object itself. A notification from it with field id 0 sets
        // 0x8, which is in all three read masks, so every field is read again.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public WacNetworkListAdapter.NetworkViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLevel((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelCurrentNetwork((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelSsid((ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModel((WacNetworkListAdapter.NetworkViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Bits 0x1, 0x2 and 0x4 belong to level, currentNetwork and ssid in slots 0, 1 and 2; each of
     * these handlers counts only field id 0 as a change.
     */
    private boolean onChangeViewModelLevel(ObservableInt ViewModelLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCurrentNetwork(ObservableBoolean ViewModelCurrentNetwork, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSsid(ObservableField<java.lang.String> ViewModelSsid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(WacNetworkListAdapter.NetworkViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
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
        ObservableInt viewModelLevel = null;
        int viewModelLevelInt = 0;
        WacNetworkListAdapter.NetworkViewModel viewModel = mViewModel;
        boolean viewModelCurrentNetworkInt = false;
        java.lang.String viewModelSsidJavaLangString = null;
        ObservableBoolean viewModelCurrentNetwork = null;
        ObservableField<java.lang.String> viewModelSsid = null;

        // 0x19 = 0x10 | 0x8 | 0x1: full invalidation, a new view model, or a level change.
        // Example: if only ssid changes, dirtyFlags is 0x4, so this block and the currentNetwork
        // block are skipped and only the text is reset.
        if ((dirtyFlags & 0x19L) != 0) {


            if (viewModel != null) {
                // read viewModel.level
                viewModelLevel = viewModel.level;
            }
            // Keeps slot 0 on the level field of the current view model, so later level changes
            // set 0x1; a null view model or field drops the registration.
            updateRegistration(0, viewModelLevel);


            // A missing view model or level field leaves the level at 0.
            if (viewModelLevel != null) {
                // read viewModel.level.get()
                viewModelLevelInt = viewModelLevel.get();
            }
        }
        // 0x1a adds the currentNetwork bit 0x2 to the invalidate and view model bits.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentNetwork
                    viewModelCurrentNetwork = viewModel.currentNetwork;
                }
                updateRegistration(1, viewModelCurrentNetwork);


                if (viewModelCurrentNetwork != null) {
                    // read viewModel.currentNetwork.get()
                    viewModelCurrentNetworkInt = viewModelCurrentNetwork.get();
                }
        }
        // 0x1c adds the ssid bit 0x4 to the invalidate and view model bits.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.ssid
                    viewModelSsid = viewModel.ssid;
                }
                updateRegistration(2, viewModelSsid);


                // When there is no ssid field, the string stays null and is passed to setText as
                // null.
                if (viewModelSsid != null) {
                    // read viewModel.ssid.get()
                    viewModelSsidJavaLangString = viewModelSsid.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on the 0x10 bit; the same listener object, source id 1, serves for the
            // life of the binding.
            this.mboundView0.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setImageLevel passes this int to the drawable as its level, for example to pick an
            // item in a level-list; the level is 0 when it is missing.
            this.mboundView1.setImageLevel(viewModelLevelInt);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelSsidJavaLangString);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // This TextView gets true only when currentNetwork holds true; a missing view model or
            // field gives false.
            HDBindingAdapters.setVisibility(this.mboundView3, viewModelCurrentNetworkInt);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so the null check and the call see the same object; with no view
        // model set, a row click does nothing.
        WacNetworkListAdapter.NetworkViewModel viewModel = mViewModel;
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // The source id is not checked because this row has a single listener, id 1.
            viewModel.onNetworkSelected();
        }
    }

    @NonNull
    public static V2RecyclerItemNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static V2RecyclerItemNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (V2RecyclerItemNetworkBinding) DataBindingUtil.<V2RecyclerItemNetworkBinding>inflate(inflater, R.layout.v2_recycler_item_network, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2RecyclerItemNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static V2RecyclerItemNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the root tag
        // through bind.
        return bind(inflater.inflate(R.layout.v2_recycler_item_network, null, false), bindingComponent);
    }
    @NonNull
    public static V2RecyclerItemNetworkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static V2RecyclerItemNetworkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this row layout's tag; a null or different tag fails equals and
        // throws.
        if (!"layout/v2_recycler_item_network_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new V2RecyclerItemNetworkBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.level
        flag 1 (0x2L): viewModel.currentNetwork
        flag 2 (0x4L): viewModel.ssid
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
