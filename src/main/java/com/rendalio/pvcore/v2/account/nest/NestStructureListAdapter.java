/*
 * Shows a list of RNestStructure items with a check mark on at most one selected item, and reports
 * selection changes to a single Callback. setNestStructures fills the adapter's own copy of the
 * list. Tapping a row toggles the selection through setSelectedStructure, which redraws every row,
 * then passes the new selection, possibly null, to the callback. Selection is matched by object
 * identity, so a selected item stays checked only if that same instance is in the current list.
 */
package com.rendalio.pvcore.v2.account.nest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.account.RNestStructure;

import java.util.ArrayList;
import java.util.List;

public class NestStructureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The adapter's own copy of the items; setNestStructures copies the entries in and does not keep
   * the caller's list.
   */
  List<RNestStructure> mItems = new ArrayList<>();
  LayoutInflater mInflater;
  /**
   * null means nothing is selected; items are compared to it with ==, not equals.
   */
  RNestStructure selectedStructure;
  private Callback mCallback;

  public NestStructureListAdapter(Context context) {
    this.mInflater = LayoutInflater.from(context);
  }

  public void setNestStructures(List<RNestStructure> nestStructures) {
    this.mItems.clear();
    // An empty list leaves the adapter with no rows.
    this.mItems.addAll(nestStructures);

    notifyDataSetChanged();
  }

  public RNestStructure getSelectedStructure() {
    return selectedStructure;
  }

  public void setSelectedStructure(RNestStructure selectedStructure) {
    this.selectedStructure = selectedStructure;
    // Redraws every row, so the previously checked row is unchecked too.
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new StructureViewHolder(mInflater.inflate(R.layout.item_nest_structure, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates StructureViewHolder.
    StructureViewHolder structureViewHolder = (StructureViewHolder) holder;
    final RNestStructure structure = mItems.get(position);
    structureViewHolder.mStructureName.setText(structure.getName());

    if (structure == selectedStructure) {
      structureViewHolder.mChecked.setImageResource(R.drawable.check_filled_orange);
    } else {
      structureViewHolder.mChecked.setImageResource(R.drawable.check_unfilled);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping the checked row clears the selection, and tapping any other row moves the check
        // to it. Example: with A selected, tapping A gives null and tapping B gives B.
        if (structure == selectedStructure) {
          setSelectedStructure(null);
        } else {
          setSelectedStructure(structure);
        }
        // Without a callback the change still shows in the list, but no one is told of it.
        if (mCallback != null) {
          mCallback.onSelectedStructureChanged(getSelectedStructure());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  public void setCallback(Callback callback) {
    this.mCallback = callback;
  }

  public interface Callback {
    void onSelectedStructureChanged(RNestStructure selectedStructure);
  }

  private class StructureViewHolder extends RecyclerView.ViewHolder {
    ImageView mChecked, mHomeIcon;
    TextView mStructureName;

    public StructureViewHolder(View itemView) {
      super(itemView);
      mChecked = ButterKnife.findById(itemView, R.id.checked_image);
      mHomeIcon = ButterKnife.findById(itemView, R.id.home_icon);
      mStructureName = ButterKnife.findById(itemView, R.id.structure_name);
    }
  }
}
