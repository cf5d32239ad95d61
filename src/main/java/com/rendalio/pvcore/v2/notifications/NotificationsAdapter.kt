/*
 * Turns a notifications UI model into grouped sections for a RecyclerView and binds each header
 * and row, sending row taps to a listener. updateNotifications stores the model and rebuilds the
 * groups, sorts them into a fixed order and hands them to the sectioned base adapter before a full
 * refresh. onBindViewHolder then reads the same groups by section and row index. The model is also
 * read during binding for room names, hub data and supply names. Connection problems of three
 * kinds share one section, told apart by a subtype code from the companion object.
 */
package com.rendalio.pvcore.v2.notifications

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder

class NotificationsAdapter(private val listener: NotificationsAdapterListener) : SectionRecyclerAdapter() {
    /**
     * Only set by updateNotifications; both buildSectionList and onBindViewHolder read it, so that
     * call must come before any binding.
     */
    private lateinit var uiModel: NotificationsActivity.NotificationUiModel
    /**
     * One inner list per section, indexed by section number. Only non-empty lists are added, so
     * first() on any group is valid.
     */
    var groupedNotifications: MutableList<List<Notification>> = mutableListOf()

    /**
     * Replaces the model, rebuilds every section from scratch and redraws the whole list rather
     * than computing individual item changes.
     */
    fun updateNotifications(notificationUiModel: NotificationsActivity.NotificationUiModel) {
        this.uiModel = notificationUiModel
        buildSectionList()
        notifyDataSetChanged()
    }

    private fun buildSectionList() {
        // A fresh list each time, so sections whose condition no longer holds disappear.
        groupedNotifications = mutableListOf()
        // Collects hub-offline, disconnected power supply and disconnected supply-shade entries
        // into one section. Within it, the order is hub first, then supplies, then shades.
        val internetGroup = mutableListOf<Notification>()
        if (uiModel.selectedHub.hubInfo.isHubOffline) {
            internetGroup.addAll(listOf(Notification.ConnectionNotification(TYPE_HUB_NO_INTERNET)))
        }
        if (uiModel.selectedHub.hubInfo.isHubOutdated) {
            groupedNotifications.add(listOf(Notification.UpdatesAvailableNotification))
        }
        if (uiModel.showWhatsNew) {
            groupedNotifications.add(listOf(Notification.RecentUpdatesNotification))
        }
        if (uiModel.unassignedShades.isNotEmpty()) {
            groupedNotifications.add(uiModel.unassignedShades.map { Notification.UnassignedNotification(it) })
        }
        if (uiModel.lowBatteryShades.isNotEmpty()) {
            groupedNotifications.add(uiModel.lowBatteryShades.map { Notification.LowBatteryNotification(it) })
        }
        if (uiModel.disconnectedSmartPowerSupplies.isNotEmpty()) {
            internetGroup.addAll(uiModel.disconnectedSmartPowerSupplies.map {
                Notification.ConnectionNotification(TYPE_DISCONNECTED_SPS, smartPowerSupply = it)
            })
        }
        if (uiModel.disconnectedSpsShades.isNotEmpty()) {
            internetGroup.addAll(uiModel.disconnectedSpsShades.map {
                Notification.ConnectionNotification(TYPE_DISCONNECTED_SPS_SHADES, shade = it)
            })
        }
        // Added only when something was collected, which keeps the non-empty rule for groups.
        if (internetGroup.isNotEmpty()) {
            groupedNotifications.add(internetGroup)
        }
        // Sorts by each group's first entry: connection -1, updates available 0, recent updates 1,
        // unassigned 2, anything else (low battery) 3. For example, an outdated offline hub with
        // low-battery shades yields keys 0, 3, -1 and sorts to connection, updates available, low
        // battery.
        groupedNotifications.sortWith(compareBy {
            when (it.first()) {
                is Notification.UpdatesAvailableNotification -> 0
                is Notification.RecentUpdatesNotification -> 1
                is Notification.UnassignedNotification -> 2
                is Notification.ConnectionNotification -> -1
                else -> 3
            }
        })
        // The base class receives this same list instance, and later binding indexes it directly,
        // so the order set above is also the on-screen order.
        setSectionedList(groupedNotifications)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is a section header row
        return if (viewType == 1) {
            SimpleHeaderViewHolder.createInParent(
                parent,
                R.layout.v2_recycler_item_section_header_simple_new_design
            )
        } else {
            NotificationViewHolder.createInParent(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Maps the flat adapter position to a section index and a row within it.
        val section: SectionRecyclerAdapter.Section = getSectionForPosition(position)
        // Row -1 marks the section header.
        if (section.row == -1) {
            // A section's title comes from its first entry, since each group holds one
            // notification kind. The else branch covers UpdatesAvailableNotification.
            val notification = groupedNotifications[section.section].first()
            val headerHolder = holder as SimpleHeaderViewHolder
            when (notification) {
                is Notification.LowBatteryNotification -> headerHolder.headerLabel.setText(R.string.battery_level)
                is Notification.UnassignedNotification -> headerHolder.headerLabel.setText(R.string.unassigned_shades)
                is Notification.RecentUpdatesNotification -> headerHolder.headerLabel.setText(R.string.recent_updates)
                is Notification.ConnectionNotification -> headerHolder.headerLabel.setText(R.string.connection)
                else -> headerHolder.headerLabel.setText(R.string.updates_available)
            }
        } else {
            val notification = groupedNotifications[section.section][section.row]
            val notificationRowHolder = holder as NotificationViewHolder
            // Holders are reused across positions; reset runs before each branch, and each branch
            // sets only some of the label, detail, icon and click listener.
            notificationRowHolder.reset()
            when (notification) {
                is Notification.LowBatteryNotification -> {
                    notificationRowHolder.setShadeBattery(notification.shade)
                    // firstOrNull gives null when no room matches the shade's roomId, and that
                    // null is passed on as the label.
                    val shadeRoom = uiModel.rooms.firstOrNull { it.id == notification.shade.roomId }
                    notificationRowHolder.setShadeRoomLabel(shadeRoom?.decodedName)
                    notificationRowHolder.itemView.setOnClickListener { listener.onShadeSelected(notification.shade) }
                }
                is Notification.UnassignedNotification -> {
                    notificationRowHolder.setShadeUnassigned(notification.shade)
                    val shadeRoom = uiModel.rooms.firstOrNull { it.id == notification.shade.roomId }
                    notificationRowHolder.setShadeRoomLabel(shadeRoom?.decodedName)
                    notificationRowHolder.itemView.setOnClickListener { listener.onShadeSelected(notification.shade) }
                }
                is Notification.UpdatesAvailableNotification -> {
                    notificationRowHolder.label.text = uiModel.selectedHub.userData.hubDecodedName
                    notificationRowHolder.iconView.setImageResource(R.drawable.ic_firmware_update)
                    notificationRowHolder.itemView.setOnClickListener { listener.onUpdateNeeded(uiModel.selectedHub) }
                }
                is Notification.RecentUpdatesNotification -> {
                    // The label is built from the version_format string resource with a fixed
                    // version text.
                    notificationRowHolder.label.text = notificationRowHolder.itemView.context.getString(R.string.version_format, "2.7.5")
                    notificationRowHolder.iconView.setImageResource(R.drawable.ic_alarm_clock)
                    notificationRowHolder.itemView.setOnClickListener { listener.onRecentUpdatesSelected() }
                }
                is Notification.ConnectionNotification -> {
                    // A subtype with no matching branch, such as the default 0, leaves the row
                    // exactly as reset left it.
                    when (notification.subtype) {
                        TYPE_HUB_NO_INTERNET -> {
                            notificationRowHolder.label.text = uiModel.selectedHub.userData.hubDecodedName
                            notificationRowHolder.detailLabel.setText(R.string.no_internet)
                            notificationRowHolder.iconView.setImageResource(R.drawable.ic_no_internet)
                            notificationRowHolder.itemView.setOnClickListener { listener.onNoInternetHub(uiModel.selectedHub) }
                        }
                        TYPE_DISCONNECTED_SPS_SHADES -> {
                            notificationRowHolder.setSpsShadeDisconnected(notification.shade)
                            // The label is null if the list itself is null or no supply matches
                            // the shade's linked supply id.
                            val shadeSps = uiModel.disconnectedShadeSpsList?.firstOrNull { it.id == notification.shade.smartPowerSupplyLink.id }
                            notificationRowHolder.setShadeRoomLabel(shadeSps?.decodedName)
                            notificationRowHolder.itemView.setOnClickListener { listener.onShadeSelected(notification.shade) }
                        }
                        TYPE_DISCONNECTED_SPS -> {
                            notificationRowHolder.label.text = notification.smartPowerSupply.decodedName
                            notificationRowHolder.detailLabel.setText(R.string.notification_offline)
                            notificationRowHolder.iconView.setImageResource(R.drawable.ic_no_internet)
                            notificationRowHolder.itemView.setOnClickListener { listener.onSmartPowerSupplySelected(notification.smartPowerSupply) }
                        }
                    }
                }
            }
        }
    }

    /**
     * One kind per section. The classes carry an empty Shade or SmartPowerSupply by default, so a
     * ConnectionNotification only fills the field its subtype reads: shade for supply-shade rows,
     * smartPowerSupply for supply rows.
     */
    sealed class Notification {
        class UnassignedNotification(val shade: Shade = Shade()) : Notification()
        class LowBatteryNotification(val shade: Shade = Shade()) : Notification()
        object UpdatesAvailableNotification : Notification()
        object RecentUpdatesNotification : Notification()
        class ConnectionNotification(
            val subtype: Int = 0,
            val shade: Shade = Shade(),
            val smartPowerSupply: SmartPowerSupply = SmartPowerSupply()
        ) : Notification()
    }

    /**
     * Receives row taps from onBindViewHolder. Each callback gets the shade, supply or selected
     * hub behind the tapped row.
     */
    interface NotificationsAdapterListener {
        fun onUpdateNeeded(hub: Hub?)
        fun onShadeSelected(shade: Shade?)
        fun onSmartPowerSupplySelected(smartPowerSupply: SmartPowerSupply)
        fun onNoInternetHub(hub: Hub?)
        fun onRecentUpdatesSelected()
    }

    /**
     * Subtype codes for ConnectionNotification, matched in onBindViewHolder. They are separate
     * from the view types used in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HUB_NO_INTERNET = 1
        private const val TYPE_DISCONNECTED_SPS_SHADES = 2
        private const val TYPE_DISCONNECTED_SPS = 3
    }
}
