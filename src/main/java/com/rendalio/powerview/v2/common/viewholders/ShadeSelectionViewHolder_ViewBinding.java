/*
 * Wires a ShadeSelectionViewHolder to its row views: the constructor resolves each of the four ids
 * in source and stores the view in the matching holder field, and unbind nulls those fields so the
 * holder no longer references the row. Each lookup throws an exception naming the field if the id
 * is absent or of the wrong type.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.ShadeMipMapImageView;

public class ShadeSelectionViewHolder_ViewBinding implements Unbinder {
    private ShadeSelectionViewHolder target;

    @UiThread
    public ShadeSelectionViewHolder_ViewBinding(ShadeSelectionViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ShadeMipMapImageView.class);
        target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.shade_label, "field 'shadeLabel'", TextView.class);
        target.shadeTypeLabel = Utils.findRequiredViewAsType(source, R.id.shade_type_label, "field 'shadeTypeLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShadeSelectionViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.shadeLabel = null;
        target.shadeTypeLabel = null;
        target.checkBox = null;
    }
}
