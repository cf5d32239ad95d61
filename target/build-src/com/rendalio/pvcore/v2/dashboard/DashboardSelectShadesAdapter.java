package com.rendalio.pvcore.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.ShadeSelectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DashboardSelectShadesAdapter extends SectionRecyclerAdapter
{
   public interface DashboardSelectShadesAdapterListener
   {
      void onShadeSelected(Shade shade);
      void addAll(List<Shade> shades);
   }

   List<Shade> shades = new ArrayList<>();
   List<Room> rooms = new ArrayList<>();
   List<List<Shade>> sortedShadeSections = new ArrayList<>();

   DashboardSelectShadesAdapterListener listener;

   public DashboardSelectShadesAdapter(DashboardSelectShadesAdapterListener listener)
   {
      super();
      this.listener = listener;
   }

   public void setShades(List<Shade> shades)
   {
      this.shades.clear();
      this.shades.addAll(shades);

      sortShades();

      setSectionedList(sortedShadeSections);

      notifyDataSetChanged();
   }

   public void setRooms(List<Room> rooms)
   {
      this.rooms.clear();
      this.rooms.addAll(rooms);
      ModelUtil.sortRoomsByDefaultOrder(this.rooms);

      sortShades();

      setSectionedList(sortedShadeSections);

      notifyDataSetChanged();
   }

   private void sortShades()
   {
      sortedShadeSections.clear();

      for (Room room : rooms)
      {
         List<Shade> roomShades = new ArrayList<>();
         for (Shade shade : shades)
         {
            if (shade.getRoomId() == room.getId())
            {
               roomShades.add(shade);
            }
         }

         if (roomShades.size() > 0)
         {
            sortedShadeSections.add(roomShades);
         }
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int typeId)
   {
      // view type 1 is a section header
      if (typeId == 1)
      {
         return SelectShadesHeaderViewHolder.createInParent(parent);
      }
      else
      {
         return ShadeSelectionViewHolder.createInParent(parent);
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
   {
      Section section = getSectionForPosition(position);

      if (section.row == -1)
      {
         final List<Shade> sectionShades = sortedShadeSections.get(section.section);

         SelectShadesHeaderViewHolder viewHolder = (SelectShadesHeaderViewHolder) holder;

         Shade shade = sectionShades.get(0);
         if (shade != null)
         {
            Room room = ModelUtil.findRoom(shade.getRoomId(), rooms);
            if (room != null)
            {
               viewHolder.headerLabel.setText(room.getDecodedName());
            }
            else
            {
               viewHolder.headerLabel.setText("");
            }
         }

         viewHolder.addAll.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               listener.addAll(sectionShades);
               notifyDataSetChanged();
            }
         });
      }
      else
      {
         final Shade shade = sortedShadeSections.get(section.section).get(section.row);

         ShadeSelectionViewHolder viewHolder = (ShadeSelectionViewHolder) holder;
         viewHolder.setShade(shade);
         viewHolder.checkBox.setChecked(shade.isFavorite());
         viewHolder.itemView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               listener.onShadeSelected(shade);
               notifyItemChanged(position);
            }
         });
      }
   }

   public static class SelectShadesHeaderViewHolder extends RecyclerView.ViewHolder
   {
      public static SelectShadesHeaderViewHolder createInParent(ViewGroup parent)
      {
         return new SelectShadesHeaderViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.v2_recycler_item_section_header_dashboard_select_shades,
               parent, false));
      }

      public TextView headerLabel;

      public TextView addAll;

      public SelectShadesHeaderViewHolder(View itemView)
      {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
