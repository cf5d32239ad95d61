/*
 * Lets the user change the type of one shade, given by id in the launching intent, by choosing
 * among the options returned by that shade's getShades(). Tapping a row only records the choice in
 * pendingShade and updates the check marks. The save menu item then asks for confirmation, copies
 * the pending type onto the cached shade and sends it to the hub API behind a saving dialog. The
 * activity finishes when the updated shade comes back; a failure shows an error dialog and keeps
 * the screen open.
 */
package com.rendalio.powerview.v2.shades;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.views.ShadeMipMapImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ShadeTypeSelectorActivity extends StatefulNavActivity {
    public static final String EXTRA_SHADE_ID = "shadeId";

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    ShadeTypeSelectorAdapter adapter;

    /**
     * selectedShade is the shade being edited, as loaded from the hub's cache. pendingShade is the
     * option tapped last and stays null until the first tap, so Save does nothing before then.
     */
    Shade selectedShade;
    private Shade pendingShade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_shade_type_selector);
        ButterKnife.bind(this);

        adapter = new ShadeTypeSelectorAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.v2_simple_save, menu);
        // Returning true makes the inflated save item appear.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is handled here; every other item goes to the parent activity.
        if (item.getItemId() == R.id.menu_save) {
            showSaveMessage();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showSaveMessage() {
        // Nothing happens until a row has been tapped.
        if (pendingShade != null) {
            new MaterialDialog.Builder(this)
                    .title(R.string.change_shade_type)
                    .content(R.string.shade_selection_warning)
                    .negativeText(android.R.string.cancel)
                    .positiveText(R.string.change)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        // On confirmation only the type is copied from the tapped option. Every
                        // other field of the edited shade keeps its cached value.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // apply changes
                            selectedShade.setType(pendingShade.getType());
                            final RendaLioApi api = selectedHub.getActiveApi();
                            LifeCycleDialogs.showSavingDialog(ShadeTypeSelectorActivity.this);
                            addSubscription(api.updateShade(selectedShade)
                                    .compose(RxUtil.<Shade>composeThreads())
                                    .subscribe(new Observer<Shade>() {
                                        @Override public void onCompleted() {}
                                        // The local shade keeps the new type and the screen stays
                                        // open, so Save can be pressed again.
                                        @Override public void onError(Throwable e) {
                                            LifeCycleDialogs.showErrorDialog(e, ShadeTypeSelectorActivity.this);
                                        }
                                        // The shade returned by the hub replaces the local one,
                                        // and the dialog is dismissed before finish() closes the
                                        // screen.
                                        @Override public void onNext(Shade shade) {
                                            selectedShade = shade;
                                            LifeCycleDialogs.dismissDialog(ShadeTypeSelectorActivity.this);
                                            finish();
                                        }
                                    })
                            );
                        }
                    })
                    .show();
        }
    }

    /**
     * Without extras, the previously loaded shade is kept. getInt gives 0 if the id key is
     * missing. The adapter starts with the shade's own type checked and its getShades() list as
     * rows.
     */
    void refreshData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int shadeId = bundle.getInt(EXTRA_SHADE_ID);
            selectedShade = selectedHub.getSqlCache().getShade(shadeId);
        }

        if (selectedShade != null) {
            adapter.setSelectedType(selectedShade.getType());
            adapter.setShades(selectedShade.getShades());
        }
    }

    /**
     * Called from a row tap. It only records the choice; nothing is sent until Save is confirmed.
     */
    public void onTypeSelected(Shade shade) {
        pendingShade = shade;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox) public CheckBox checkBox;
        @BindView(R.id.imageView) public ShadeMipMapImageView imageView;
        @BindView(R.id.shade_type_label) public TextView shadeTypeLabel;
        @BindView(R.id.shade_subtype_label) public TextView shadeSubTypeLabel;
        @BindView(R.id.top_divider) public View divider;

        private Shade shade;
        public Shade getShade() { return shade; }
        /**
         * The view fields must already be bound, which the constructor does with ButterKnife,
         * before this fills them from the shade.
         */
        public void setShade(Shade shade) {
            this.shade = shade;
            // update display
            imageView.setShade(shade);
            shadeTypeLabel.setText(shade.getLongName());
            shadeSubTypeLabel.setText(shade.getSubtypeName());
        }

        public TypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Tracks the checked type as a plain int and keeps its own copy of the option list.
     */
    public static class ShadeTypeSelectorAdapter extends RecyclerView.Adapter {
        ShadeTypeSelectorActivity listener;

        int selectedType;
        List<Shade> shades = new ArrayList<>();

        public ShadeTypeSelectorAdapter(ShadeTypeSelectorActivity listener) {
            this.listener = listener;
        }

        public int getSelectedType() {
            return selectedType;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        public void setShades(List<Shade> shades) {
            this.shades.clear();
            this.shades.addAll(shades);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_shade_type_selector, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Shade shade = shades.get(position);
            TypeViewHolder sHolder = (TypeViewHolder)holder;
            sHolder.setShade(shade);
            // Rows are checked by type value, so every option that shares the selected type shows
            // as checked.
            sHolder.checkBox.setChecked(shade.getType() == selectedType);
            // The top divider is hidden on the first row, so the list does not begin with a line.
            sHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps run in this order: record the type, tell the activity, then redraw
                    // every row so the check marks follow the new type.
                    setSelectedType(shade.getType());
                    listener.onTypeSelected(shade);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shades.size();
        }

    }
}
