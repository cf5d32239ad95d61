/*
 * Groups shades by shade type, adds one group holding all repeaters, shows each group as a tile in
 * a RecyclerView and tells a listener which group is selected. setAllShades and setAllRepeaters
 * copy their input and call buildAccessoryTypes. That method rebuilds the groups, keeps the
 * selected group by its key and then calls reportSelection. reportSelection passes the listener a
 * copy of the selected group, but only when its content differs from the group it last reported. A
 * tap on an unselected tile moves selectedIndex, rebinds every tile and reports in the same way.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ColorHelper;
import com.rendalio.pvcore.v2.rooms.ShadeTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reuses ShadeTypeAdapter.ViewHolder and its item_shade_type layout. onCreateViewHolder fills the
 * holder's parent field, which onBindViewHolder needs for sizing.
 */
public class FlatSceneSelectAccessoryTypeAdapter extends RecyclerView.Adapter<ShadeTypeAdapter.ViewHolder> {

    // key of the repeater group; shade groups are keyed by shade type
    private static final int REPEATER_TYPE = -1;

    /**
     * These are parallel lists: accessoryTypes.get(i) is the group whose key is typeKeys.get(i),
     * and buildAccessoryTypes clears and refills both together.
     */
    private final List<List<Accessory>> accessoryTypes = new ArrayList<>();
    private final List<Integer> typeKeys = new ArrayList<>();
    /**
     * Each setter rebuilds from both lists, so shades and repeaters can be set in either order.
     */
    private final List<Shade> allShades = new ArrayList<>();
    private final List<Repeater> allRepeaters = new ArrayList<>();
    /**
     * Holds the group last sent to the listener, and is null before the first report. Each rebuild
     * creates new group lists, so reportSelection compares this by content rather than by
     * reference.
     */
    private List<Accessory> reportedAccessories;

    private int selectedIndex = 0;
    private int colorId;
    private int minWidth;
    private int spacing;

    private FlatSceneAccessoryTypeAdapterListener listener;

    public interface FlatSceneAccessoryTypeAdapterListener {
        void onAccessoryTypeSelected(List<Accessory> accessories);
    }

    /**
     * Turns 2dp and 200dp into pixels, truncated by the cast. On a screen of density 2.625,
     * spacing is 5px and minWidth is 525px.
     */
    public FlatSceneSelectAccessoryTypeAdapter(FlatSceneAccessoryTypeAdapterListener listener) {
        this.listener = listener;

        spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2,
                PowerViewApplication.getAppContext().getResources().getDisplayMetrics());
        minWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200,
                PowerViewApplication.getAppContext().getResources().getDisplayMetrics());
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        notifyDataSetChanged();
    }

    public void setAllShades(List<Shade> shades) {
        allShades.clear();
        allShades.addAll(shades);
        buildAccessoryTypes();
    }

    public void setAllRepeaters(List<Repeater> repeaters) {
        allRepeaters.clear();
        allRepeaters.addAll(repeaters);
        buildAccessoryTypes();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void buildAccessoryTypes() {
        // Reads the key of the current selection before the lists are cleared. It is null when the
        // index is out of range, as on the first build when typeKeys is still empty.
        Integer selectedKey = selectedIndex < typeKeys.size() ? typeKeys.get(selectedIndex) : null;

        // The TreeMap orders groups by ascending shade type, whatever the input order. Shades
        // inside a group keep their input order.
        Map<Integer, List<Accessory>> shadesByType = new TreeMap<>();
        for (Shade shade : allShades) {
            List<Accessory> list = shadesByType.get(shade.getType());
            if (list == null) {
                list = new ArrayList<>();
                shadesByType.put(shade.getType(), list);
            }
            list.add(shade);
        }

        accessoryTypes.clear();
        typeKeys.clear();
        for (Map.Entry<Integer, List<Accessory>> entry : shadesByType.entrySet()) {
            typeKeys.add(entry.getKey());
            accessoryTypes.add(entry.getValue());
        }
        // Repeaters get a group only when there are any, so no group is ever empty.
        if (!allRepeaters.isEmpty()) {
            typeKeys.add(REPEATER_TYPE);
            accessoryTypes.add(new ArrayList<Accessory>(allRepeaters));
        }

        // Example: keys are [1, 5, -1] with index 1 (type 5) selected. If all type 1 shades go
        // away, the keys become [5, -1] and the index moves to 0, still on type 5. A key that no
        // longer exists falls back to the first group.
        selectedIndex = selectedKey != null && typeKeys.contains(selectedKey) ? typeKeys.indexOf(selectedKey) : 0;
        notifyDataSetChanged();
        reportSelection();
    }

    private void reportSelection() {
        // With no groups, selectedIndex is still 0 but there is nothing to report, so this returns
        // early.
        if (accessoryTypes.isEmpty()) {
            return;
        }
        List<Accessory> selected = accessoryTypes.get(selectedIndex);
        if (reportedAccessories == null || !sameAccessories(reportedAccessories, selected)) {
            reportedAccessories = selected;
            // Hands the listener a copy, so the listener cannot change the adapter's group.
            listener.onAccessoryTypeSelected(new ArrayList<>(selected));
        }
    }

    /**
     * The lists are equal only when they have the same size and, position by position, the same
     * accessory type, id, room id and decoded name. The same accessories in another order count as
     * different.
     */
    private static boolean sameAccessories(List<Accessory> a, List<Accessory> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAccessoryType() != b.get(i).getAccessoryType() || a.get(i).getId() != b.get(i).getId()
                    || a.get(i).getRoomId() != b.get(i).getRoomId()
                    || !TextUtils.equals(a.get(i).getDecodedName(), b.get(i).getDecodedName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ShadeTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shade_type, parent, false);
        ShadeTypeAdapter.ViewHolder viewHolder = new ShadeTypeAdapter.ViewHolder(v);
        // Kept for onBindViewHolder, which divides this RecyclerView's width among the tiles.
        viewHolder.parent = parent;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShadeTypeAdapter.ViewHolder holder, final int position) {
        // Example: a 900px wide parent with 3 groups gives 300px each, raised to minWidth (525px
        // at density 2.625), so the tiles together are wider than the parent. Binding only happens
        // when there is at least one group, so the divisor is never zero. A parent not yet laid
        // out has width 0, which also yields minWidth.
        int width = holder.parent.getWidth() / accessoryTypes.size();
        if (width < minWidth) {
            width = minWidth;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, position != getItemCount() - 1 ? spacing : 0, 0);
        holder.itemView.setLayoutParams(params);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. Every selection change calls
                // notifyDataSetChanged, so all tiles are rebound with current positions.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    reportSelection();
                }
            }
        });

        holder.mask.setVisibility(View.VISIBLE);
        holder.shadeTypes.setVisibility(View.VISIBLE);
        if (position == selectedIndex) {
            holder.mask.setSelected(true);
            holder.shadeTypes.setBackgroundColor(HDTheme.getPrimaryColor(colorId));
            // An alpha of 152 out of 255 leaves the selected tile's theme color partly
            // see-through.
            holder.shadeTypes.getBackground().setAlpha(152);
        } else {
            holder.shadeTypes.setBackgroundColor(ColorHelper.SHADOW);
            holder.mask.setSelected(false);
        }

        List<Accessory> accessories = accessoryTypes.get(position);
        holder.typeCount.setText(String.valueOf(accessories.size()));
        final ImageView imageView = holder.image;
        // A group's kind is taken from its first element. Every group holds at least one
        // accessory, so index 0 always exists.
        if (accessories.get(0) instanceof Shade) {
            final Shade shade = (Shade) accessories.get(0);
            holder.type.setText(shade.getShortName());
            holder.subtype.setText(shade.getSubtypeName());
            // Posted so the image is picked after layout, when the view's measured size is known.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(
                            shade.getMipmapImageForSize(PowerViewApplication.getAppContext(),
                                    imageView.getMeasuredWidth(),
                                    imageView.getMeasuredHeight()));
                }
            });
        } else {
            holder.type.setText(R.string.repeaters);
            holder.subtype.setText("");
            // Clears any shade image left in a reused holder.
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return accessoryTypes.size();
    }
}
