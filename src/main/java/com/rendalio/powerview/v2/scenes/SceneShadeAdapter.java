/*
 * Lists shades for scene editing, marking a row's circle as filled when the scene already has a
 * SceneMember for that shade, and highlighting the selected row. Data comes in through setShades
 * and setSceneMembers. Selection is held as a shade id plus an all-selected flag rather than as a
 * position. Every setter calls notifyDataSetChanged so visible rows rebind with the new state. A
 * row click first updates the local selection, then reports the position to the
 * ShadeSelectedListener.
 */
package com.rendalio.powerview.v2.scenes;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.ColorHelper;
import com.rendalio.powerview.views.CircleView;

import java.util.ArrayList;
import java.util.List;

public class SceneShadeAdapter extends RecyclerView.Adapter<SceneShadeAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shade_name) public TextView tvShadeName;
        @BindView(R.id.circle) public CircleView circle;
        /**
         * May be null when the inflated layout has no right_arrow view; onBindViewHolder uses that
         * null to decide whether rows show selection as a background colour.
         */
        @Nullable @BindView(R.id.right_arrow) View mRightArrow;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both lists are owned by the adapter and refilled from the caller's lists, so later changes
     * to the caller's lists do not reach the adapter until the setter is called again.
     */
    private final List<Shade> shownShades = new ArrayList<>();
    private final List<SceneMember> sceneMembers = new ArrayList<>();

    private int mColorId;
    private int mShownType = 0;
    /**
     * -1 means no shade selected; it is compared with Shade.getId in onBindViewHolder, so the
     * highlight follows the shade's id rather than a row index.
     */
    private int selectedShadeId = -1;
    private boolean allSelected = false;

    private ShadeSelectedListener mListener;

    public SceneShadeAdapter(ShadeSelectedListener listener) {
        mListener = listener;
    }

    public void setColorId(int colorId) {
        mColorId = colorId;
        notifyDataSetChanged();
    }

    public void setSceneMembers(List<SceneMember> members) {
        sceneMembers.clear();
        sceneMembers.addAll(members);
        notifyDataSetChanged();
    }

    /**
     * Scans the members linearly for a matching shade id and returns the first match, or null when
     * the shade is not in the scene; onBindViewHolder calls this once per bound row.
     */
    public SceneMember getMemberForShade(Shade shade) {
        for (SceneMember sceneMember : sceneMembers) {
            if (sceneMember.getShadeId() == shade.getId()) {
                return sceneMember;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View mView = inflater.inflate(R.layout.item_room_detail_shade, parent, false);
        ViewHolder vh = new ViewHolder(mView);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Shade shade = shownShades.get(position);
        // A new listener is set on every bind because recycled holders would otherwise keep the
        // click target of the row they showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShade(position);
                if(mListener != null) {
                    mListener.onShadeSelected(position);
                }
            }
        });


        holder.tvShadeName.setText(shade.getDecodedName());

        // A member shade gets a selected circle whose fill and stroke both use the theme's primary
        // colour for mColorId, so setColorId must precede binding for the right theme.
        if (getMemberForShade(shade) != null) {
            holder.circle.setSelected(true);
            holder.circle.setFillAndStrokeColor(HDTheme.getPrimaryColor(mColorId), HDTheme.getPrimaryColor(mColorId));
        } else {
            holder.circle.setSelected(false);
        }

        // Layouts without an arrow show the selection as a background highlight
        if (holder.mRightArrow == null) {
            // allSelected overrides the single id, so after selectAllShades every row is
            // highlighted until selectShade or resetSelection clears it.
            if (shade.getId() == selectedShadeId || allSelected) {
                holder.itemView.setBackgroundColor(ColorHelper.ROOM_DETAIL_SHADE_SELECTED);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }


    @Override
    public int getItemCount() {
        return shownShades.size();
    }

    public Shade getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if(position < shownShades.size()) {
            return shownShades.get(position);
        }
        return null;
    }

    public void setShades(List<Shade> shades) {
        shownShades.clear();
        if(shades != null) {
            shownShades.addAll(shades);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<Shade> getShades() {
        return shownShades;
    }

    /**
     * Clears allSelected so a single pick replaces select-all; for an out-of-range position the
     * previous id is kept but rows still refresh.
     */
    public void selectShade(int position) {
        allSelected = false;
        if(shownShades.size() > position) {
            selectedShadeId = shownShades.get(position).getId();
        }
        notifyDataSetChanged();
    }

    public void selectAllShades() {
        allSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Restores the initial state: no single selection and no select-all.
     */
    public void resetSelection() {
        allSelected = false;
        selectedShadeId = -1;
        notifyDataSetChanged();
    }


    public interface ShadeSelectedListener {
        public void onShadeSelected(int position);
    }
}
