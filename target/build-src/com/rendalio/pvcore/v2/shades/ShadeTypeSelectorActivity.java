package com.rendalio.pvcore.v2.shades;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.views.ShadeMipMapImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class ShadeTypeSelectorActivity extends StatefulNavActivity {
  public static final String EXTRA_SHADE_ID = "shadeId";

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  ShadeTypeSelectorAdapter adapter;
  Shade selectedShade;
  private Shade pendingShade;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setChildContent(R.layout.v2_activity_shade_type_selector);
    ButterKnife.bind(this);
    adapter = new ShadeTypeSelectorAdapter(this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onResume() {
    super.onResume();
    refreshData();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.v2_simple_save, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_save) {
      showSaveMessage();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showSaveMessage() {
    if (pendingShade != null) {
      new MaterialDialog.Builder(this)
          .title(R.string.change_shade_type)
          .content(R.string.shade_selection_warning)
          .negativeText(android.R.string.cancel)
          .positiveText(R.string.change)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog dialog, DialogAction which) {
              selectedShade.setType(pendingShade.getType());

              RendaLioApi api = selectedHub.getActiveApi();
              LifeCycleDialogs.showSavingDialog(ShadeTypeSelectorActivity.this);

              Disposable saveDisposable = api
                  .updateShade(selectedShade)
                  .doOnDispose(() -> Timber.e("----- Disposed ----- \n showSaveMessage"))
                  .compose(RxUtil.composeSingleThreads())
                  .subscribe(shade -> {
                    selectedShade = shade;
                    LifeCycleDialogs.dismissDialog(ShadeTypeSelectorActivity.this);
                    finish();
                  },
                      e -> LifeCycleDialogs.showErrorDialog(e, ShadeTypeSelectorActivity.this));

              addDisposable(saveDisposable);
            }
          }).show();
    }
  }

  void refreshData() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      int shadeId = extras.getInt(EXTRA_SHADE_ID);
      selectedShade = Objects.requireNonNull(selectedHub).getSqlCache().getShade(shadeId);
    }

    if (selectedShade != null) {
      List<Shade> shadeList = new ArrayList<>();
      if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
        shadeList.addAll(selectedShade.getShadesWithNoFallbackAndFilterUndefined());
      } else {
        shadeList.addAll(selectedShade.getShadesWithAllShadesFallback());
      }
      adapter.setSelectedType(selectedShade.getType());
      adapter.setShades(shadeList);
    }
  }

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

    public TypeViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

    public Shade getShade() {
      return shade;
    }

    public void setShade(Shade shade) {
      this.shade = shade;
      imageView.setShade(shade);
      shadeTypeLabel.setText(shade.getLongName());
      shadeSubTypeLabel.setText(shade.getSubtypeName());
    }
  }

  public static class ShadeTypeSelectorAdapter extends RecyclerView.Adapter {
    List<Shade> shades = new ArrayList<>();
    int selectedType;
    ShadeTypeSelectorActivity listener;

    public ShadeTypeSelectorAdapter(ShadeTypeSelectorActivity listener) {
      this.listener = listener;
    }

    public int getSelectedType() {
      return selectedType;
    }

    public void setSelectedType(int shadeType) {
      selectedType = shadeType;
    }

    public void setShades(List<Shade> shadesList) {
      shades.clear();
      for(Shade shade : shadesList) {
        if (shade.getType() != 52) shades.add(shade);
      }
      if (selectedType == 52) selectedType = 5;
      notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.v2_recycler_item_shade_type_selector, parent, false);
      return new TypeViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Shade shade = shades.get(position);
      TypeViewHolder typeHolder = (TypeViewHolder) holder;
      typeHolder.setShade(shade);
      typeHolder.checkBox.setChecked(shade.getType() == selectedType);
      typeHolder.divider.setVisibility(position == 0? View.GONE : View.VISIBLE);
      typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          setSelectedType(shade.getType());
          listener.onTypeSelected(shade);
          notifyDataSetChanged();
        }
      });
    }

    @Override public int getItemCount() {
      return shades.size();
    }
  }
}
