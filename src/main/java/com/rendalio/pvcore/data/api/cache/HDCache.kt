/*
 * Keeps a local SQLite copy of shades, rooms, scenes, collections, members, schedules,
 * controllers, repeaters, secondary hubs and smart power supplies behind a BriteDatabase, and
 * exposes it in three ways. Live query methods return Observables that re-run their SQL whenever
 * the named table is written through briteDatabase. One-shot reads take either the first emission
 * of a live query or a single cursor row. Full sync writes upsert every given row and delete the
 * rest inside one transaction, while partial and single-row writes only upsert, all through the
 * shared insertOrUpdate helper. Combined streams join several live tables with combineLatest, so
 * they refresh when any of those tables changes.
 */
package com.rendalio.pvcore.data.api.cache

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import com.rendalio.pvcore.data.api.mock.sql.RepeaterDataSource
import com.rendalio.pvcore.data.api.mock.sql.RoomDataSource
import com.rendalio.pvcore.data.api.mock.sql.SceneCollectionDataSource
import com.rendalio.pvcore.data.api.mock.sql.SceneCollectionMemberDataSource
import com.rendalio.pvcore.data.api.mock.sql.SceneControllerMemberSource
import com.rendalio.pvcore.data.api.mock.sql.SceneControllerSource
import com.rendalio.pvcore.data.api.mock.sql.SceneDataSource
import com.rendalio.pvcore.data.api.mock.sql.SceneMemberDataSource
import com.rendalio.pvcore.data.api.mock.sql.ScheduledEventDataSource
import com.rendalio.pvcore.data.api.mock.sql.SecondaryHubDataSource
import com.rendalio.pvcore.data.api.mock.sql.ShadeDataSource
import com.rendalio.pvcore.data.api.mock.sql.SmartPowerSupplyDataSource
import com.rendalio.pvcore.data.api.mock.sql.SmartPowerSupplyDeviceDataSource
import com.rendalio.pvcore.data.api.models.Accessory
import com.rendalio.pvcore.data.api.models.HDObject
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneCollectionMember
import com.rendalio.pvcore.data.api.models.SceneController
import com.rendalio.pvcore.data.api.models.SceneControllerMember
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.SceneMember
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.api.models.SecondaryHub
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice
import com.rendalio.pvcore.util.ModelUtil
import com.squareup.sqlbrite2.BriteDatabase

import io.reactivex.Observable

import timber.log.Timber

/**
 * All state lives in the database behind briteDatabase and the class holds no other fields, so
 * every method reads or writes tables directly. Writes made through briteDatabase are what make
 * the live queries emit again.
 */
class HDCache(private val briteDatabase: BriteDatabase) {

  /**
   * Closes the wrapped database; every other method goes through briteDatabase, so call this only
   * once the cache is no longer used.
   */
  fun close() {
    briteDatabase.close()
  }

  fun getTableCount(table: String): Long {
    // queryNumEntries counts the rows of the named table. The name is placed into the SQL as
    // given, so it must be one of the table names used in this class, such as shades.
    return DatabaseUtils.queryNumEntries(briteDatabase.readableDatabase, table)
  }

  fun getDefaultRoom(): Room? {
    // The default room is the first rooms row whose type is 2. When no such row exists the cursor
    // is empty and null is returned; if several match, only the first is read.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d",
      "rooms", "type", 2)
    // briteDatabase.query runs once and notifies nobody; the cursor is closed before returning on
    // both the found and not-found paths.
    val cursor = briteDatabase.query(sql)
    var room: Room? = null
    if (cursor.moveToFirst()) {
      room = RoomDataSource.cursorToRoom(cursor)
    }
    cursor.close()
    return room
  }

  // Single Value Queries

  fun getShades(): List<Shade> {
    // blockingFirst subscribes, waits for the first emission (which sqlbrite produces from the
    // current table contents), then disposes. The caller gets a snapshot and its thread blocks
    // while the query runs. Every get method in this section follows the same pattern.
    return liveQueryShades().blockingFirst()
  }

  fun getRooms(): List<Room> {
    return liveQueryRooms().blockingFirst()
  }

  fun getScenes(): List<Scene> {
    return liveQueryScenes().blockingFirst()
  }

  fun getSceneCollections(): List<SceneCollection> {
    return liveQuerySceneCollections().blockingFirst()
  }

  fun getScheduledEvents(): List<ScheduledEvent> {
    return liveQueryScheduledEvents().blockingFirst()
  }

  fun getSceneControllers(): List<SceneController> {
    return liveQuerySceneControllers().blockingFirst()
  }

  fun getRepeaters(): List<Repeater> {
    return liveQueryRepeaters().blockingFirst()
  }

  fun getSecondaryHubs(): List<SecondaryHub> {
    return liveQuerySecondaryHubs().blockingFirst()
  }

  /**
   * Private because only isNameUnique needs the scene-item and smart-power-supply snapshots.
   */
  private fun getSceneItems(): List<SceneItem> {
    return liveQuerySceneItems().blockingFirst()
  }

  private fun getSmartPowerSupplies(): List<SmartPowerSupply> {
    return liveQuerySmartPowerSupplies().blockingFirst()
  }

  // Shades

  fun liveQueryShades(): Observable<List<Shade>> {
    // Returns every shade row, lowest order_number first. createQuery ties the stream to the
    // shades table, so each write to shades re-runs the query. mapToList converts each row with
    // the first closure, and map then applies the second closure to the whole list.
    val sql = String.format(
      "SELECT * FROM %s ORDER BY %s ASC",
      "shades", "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesClosure)
      .map(HDCacheLiveQueryShadesClosure2)
  }

  fun liveQueryActiveShades(): Observable<List<Shade>> {
    // Active means assigned to a room (room_id 0 or more) and a type from 1 to 200, both bounds
    // included, so a shade with room_id -1 or type 0 is left out. There is no ORDER BY, so rows
    // come in whatever order SQLite returns.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s>-1 AND %s BETWEEN 1 AND 200",
      "shades", "room_id", "type")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryActiveShadesClosure)
      .map(HDCacheLiveQueryActiveShadesClosure2)
  }

  fun liveQueryLowBatteryShades(): Observable<List<Shade>> {
    // Only battery_status 1 is selected; a row with any other status is excluded.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=1 ORDER BY %s ASC",
      "shades", "battery_status", "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryLowBatteryShadesClosure)
      .map(HDCacheLiveQueryLowBatteryShadesClosure2)
  }

  fun liveQueryUnassignedShades(): Observable<List<Shade>> {
    // room_id -1 marks a shade with no room. This SQL is used unchanged when no default room
    // exists.
    var sql = String.format(
      "SELECT * FROM %s WHERE %s=-1 ORDER BY %s ASC",
      "shades", "room_id", "order_number")
    // The default room is looked up once, when this method is called, and its id is written into
    // the SQL text. The stream re-runs that fixed SQL on shade changes only. If a different room
    // later becomes the default, the result stays the same until this method is called again.
    // Example: default room id 7 gives WHERE room_id=7 OR room_id=-1.
    val defaultRoom = getDefaultRoom()
    if (defaultRoom != null) {
      sql = String.format(
        "SELECT * FROM %s WHERE %s=%d OR %s=-1 ORDER BY %s ASC",
        "shades", "room_id", defaultRoom.id, "room_id",
        "order_number")
    }
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryUnassignedShadesClosure)
      .map(HDCacheLiveQueryUnassignedShadesClosure2)
  }

  fun liveQueryFavoriteShades(): Observable<List<Shade>> {
    // Favorites are rows with is_favorite above 0 that also belong to a room, so an unassigned
    // favorite (room_id -1) is not returned.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s>0 AND %s>-1 ORDER BY %s ASC",
      "shades", "is_favorite", "room_id",
      "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryFavoriteShadesClosure)
      .map(HDCacheLiveQueryFavoriteShadesClosure2)
  }

  fun liveQueryShadesInList(shadeIds: List<Int?>): Observable<List<Shade>> {
    // The ids are joined as text into the IN list; for example, [3, 8] gives _id IN (3,8). A null
    // entry becomes the word null, which matches no row. An empty list gives IN (), which matches
    // nothing, and fetchAccessoriesForSceneMembers never passes an empty list here.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s IN (%s) ORDER BY %s ASC",
      "shades", "_id", TextUtils.join(",", shadeIds), "order_number")
    // Logs the full SQL at debug level through Timber.
    Timber.d(sql)
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesInListClosure)
      .map(HDCacheLiveQueryShadesInListClosure2)
  }

  fun liveQueryShadesInRoom(roomId: Int): Observable<List<Shade>> {
    // Matches room_id exactly. Passing -1 returns unassigned shades without the default-room rule
    // that liveQueryUnassignedShades adds.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC",
      "shades", "room_id", roomId, "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesInRoomClosure)
      .map(HDCacheLiveQueryShadesInRoomClosure2)
  }

  fun liveQueryShadesInRooms(rooms: List<Room>): Observable<List<Shade>> {
    // Only the room ids are used; rooms with ids 2 and 5 give room_id IN (2,5). An empty list
    // gives IN (), so the stream emits empty lists.
    val roomIds = rooms.map { it.id }.toMutableList()
    val sql = String.format(
      "SELECT * FROM %s WHERE %s IN (%s) ORDER BY %s ASC",
      "shades", "room_id", TextUtils.join(",", roomIds),
      "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesInRoomsClosure)
      .map(HDCacheLiveQueryShadesInRoomsClosure2)
  }

  fun liveQueryShadesInGroup(groupId: Int): Observable<List<Shade>> {
    // getSceneMembersForGroup takes one blocking snapshot of this query.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC",
      "shades", "group_id", groupId, "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesInGroupClosure)
      .map(HDCacheLiveQueryShadesInGroupClosure2)
  }

  fun liveQueryShadesWithSmartPowerSupply(spsId: Int): Observable<List<Shade>> {
    // Selects the shades whose smart_power_supply_id equals the given supply id.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC",
      "shades", "smart_power_supply_id", spsId,
      "order_number")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryShadesWithSmartPowerSupplyClosure)
      .map(HDCacheLiveQueryShadesWithSmartPowerSupplyClosure2)
  }

  fun liveQueryDisconnectedSpsShades(): Observable<List<Shade>> {
    // A shade counts as disconnected when it has a supply (smart_power_supply_id above 0) and its
    // own smart_power_supply_status column is 0. Unlike the other shade queries, this one sorts by
    // name rather than order_number.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s>0 AND %s=0 ORDER BY %s ASC",
      "shades", "smart_power_supply_id",
      "smart_power_supply_status", "name")
    return briteDatabase.createQuery("shades", sql)
      .mapToList(HDCacheLiveQueryDisconnectedSpsShadesClosure)
      .map(HDCacheLiveQueryDisconnectedSpsShadesClosure2)
  }

  fun liveQuerySmartPowerSupply(id: Int): Observable<SmartPowerSupply> {
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d",
      "smart_power_supplies", "_id", id)
    // mapToOne emits only when the query returns a row, so the stream stays silent while no supply
    // with this id exists. It raises an error if more than one row matches.
    return briteDatabase.createQuery("smart_power_supplies", sql)
      .mapToOne(HDCacheLiveQuerySmartPowerSupplyClosure)
  }

  fun getShade(shadeId: Int): Shade? {
    // One-shot lookup of a shade by _id; returns null when no row matches. Nothing observes this
    // read.
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "shades", "_id", shadeId)
    val cursor = briteDatabase.query(sql)
    var shade: Shade? = null
    if (cursor.moveToFirst()) {
      shade = ShadeDataSource.cursorToShade(cursor)
    }
    cursor.close()
    return shade
  }

  fun cacheShade(shade: Shade?): Shade? {
    if (shade == null) { return null }
    // The write runs in a transaction, so live shade queries are notified once when it ends. If
    // the conversion or insertOrUpdate throws, markSuccessful is skipped and end() in finally
    // rolls the write back.
    val transaction = briteDatabase.newTransaction()
    try {
      val values = ShadeDataSource.apiShadeValuesToContentValues(shade)
      insertOrUpdate("shades", values, "_id", shade.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    // The shade is read back after the transaction ends, so the result is the stored row rather
    // than the object passed in.
    return getShade(shade.id)
  }

  /**
   * Brings the shades table in line with the given list: each shade is upserted, then every row
   * whose _id is missing from the list is deleted. Example: stored ids 1, 2 and 3 with input ids 2
   * and 4 leave rows 2 (updated) and 4 (inserted). A null list changes nothing. An empty list
   * gives NOT IN (), which is true for every row, so the table is emptied.
   */
  fun cacheAllShades(shades: List<Shade>?) {
    if (shades == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val shadeDecodedIds: MutableList<String> = ArrayList()
      for (shade in shades) {
        shadeDecodedIds.add(shade.id.toString())
        val values = ShadeDataSource.apiShadeValuesToContentValues(shade)
        insertOrUpdate("shades", values, "_id", shade.id)
      }
      // The delete runs after all the upserts and inside the same transaction. Observers see a
      // single update with the final set, and a failure anywhere rolls back both the upserts and
      // the delete.
      briteDatabase.delete("shades", "_id" + " NOT IN ("
        + TextUtils.join(",", shadeDecodedIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Converts the shade with localShadeValuesToContentValues instead of the API converter, upserts
   * it and returns the row read back by getShade.
   */
  fun saveShadeWithLocalValues(shade: Shade?): Shade? {
    if (shade == null) { return null }
    val transaction = briteDatabase.newTransaction()
    val values = ShadeDataSource.localShadeValuesToContentValues(shade)
    insertOrUpdate("shades", values, "_id", shade.id)
    transaction.markSuccessful()
    transaction.end()
    return getShade(shade.id)
  }

  fun deleteShade(shadeId: Int) {
    // Removes only the shade row; scene_members rows that refer to this shade are not touched
    // here.
    briteDatabase.delete("shades", "_id" + "=" + shadeId)
  }

  // Rooms

  fun liveQueryRooms(): Observable<List<Room>> {
    // All rooms sorted by room_order, including the default room (type 2).
    val sql = String.format(
      "SELECT * FROM %s ORDER BY %s ASC",
      "rooms", "room_order")
    return briteDatabase.createQuery("rooms", sql)
      .mapToList(HDCacheLiveQueryRoomsClosure)
      .map(HDCacheLiveQueryRoomsClosure2)
  }

  fun liveQueryShadeRooms(): Observable<List<Room>> {
    // Returns only type 0 rooms, so the default room (type 2) and any other type are excluded.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=0 ORDER BY %s ASC",
      "rooms", "type", "room_order")
    return briteDatabase.createQuery("rooms", sql)
      .mapToList(HDCacheLiveQueryShadeRoomsClosure)
      .map(HDCacheLiveQueryShadeRoomsClosure2)
  }

  fun liveQueryRoomsInList(roomIds: List<Int?>): Observable<List<Room>> {
    // Builds the IN list the same way as liveQueryShadesInList, but only applies mapToList, with
    // no second list step.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s IN (%s) ORDER BY %s ASC",
      "rooms", "_id", TextUtils.join(",", roomIds), "room_order")
    return briteDatabase.createQuery("rooms", sql)
      .mapToList(HDCacheLiveQueryRoomsInListClosure)
  }

  fun getRoom(roomId: Int): Room? {
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d", "rooms", "_id", roomId)
    // Same single-row pattern as getShade: the first match or null, with the cursor closed before
    // returning.
    val cursor = briteDatabase.query(sql)
    var room: Room? = null
    if (cursor.moveToFirst()) {
      room = RoomDataSource.cursorToRoom(cursor)
    }
    cursor.close()
    return room
  }

  fun cacheRoom(room: Room?): Room? {
    if (room == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = RoomDataSource.apiRoomValuesToContentValues(room)
      insertOrUpdate("rooms", values, "_id", room.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    // The room is read back after the transaction, so the caller gets the stored row.
    return getRoom(room.id)
  }

  /**
   * Applies the same full-sync rule as cacheAllShades to rooms: rooms missing from the list are
   * deleted, and an empty list empties the table.
   */
  fun cacheAllRooms(rooms: List<Room>?) {
    if (rooms == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val roomIds: MutableList<String> = ArrayList()
      for (room in rooms) {
        roomIds.add(room.id.toString())
        val values = RoomDataSource.apiRoomValuesToContentValues(room)
        insertOrUpdate("rooms", values, "_id", room.id)
      }
      briteDatabase.delete("rooms", "_id" + " NOT IN ("
        + TextUtils.join(",", roomIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteRoom(roomId: Int) {
    // Deletes only the room row; shades whose room_id points at it keep that value.
    briteDatabase.delete("rooms", "_id" + "=" + roomId)
  }

  // Smart Power Supplies

  fun liveQuerySmartPowerSupplies(): Observable<List<SmartPowerSupply>> {
    // All supplies sorted by name; every write to smart_power_supplies makes this emit again.
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "smart_power_supplies", "name")
    return briteDatabase.createQuery("smart_power_supplies", sql)
      .mapToList(HDCacheLiveQuerySmartPowerSuppliesClosure)
  }

  fun liveQueryDisconnectedSmartPowerSupplies(): Observable<List<SmartPowerSupply>> {
    // Selects supplies whose own status column is 0, the same value that
    // liveQueryDisconnectedSpsShades reads from each shade's copy of the status.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=0 ORDER BY %s ASC",
      "smart_power_supplies", "status", "name")
    return briteDatabase.createQuery("smart_power_supplies", sql)
      .mapToList(HDCacheLiveQueryDisconnectedSmartPowerSuppliesClosure)
  }

  fun liveQuerySmartPowerSupplyDevices(spsId: Int): Observable<List<SmartPowerSupplyDevice>> {
    // Returns the devices of one supply sorted by _id, which holds each device's deviceId as
    // written by cacheSmartPowerSupplyDevices.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC",
      "smart_power_supply_device", "smart_power_supply_id",
      spsId, "_id")
    return briteDatabase.createQuery("smart_power_supply_device", sql)
      .mapToList(HDCacheLiveQuerySmartPowerSupplyDevicesClosure)
  }

  /**
   * Syncs the devices of a single supply. The supply id comes from the first element, so every
   * device passed in is expected to share it. The delete is limited to that supply, so other
   * supplies' devices stay. Example: supply 3 stores devices 10 and 11 and the input holds 11 and
   * 12, so 11 is updated, 12 inserted and 10 deleted. An empty list returns before any
   * transaction, so nothing is removed, unlike the cacheAll methods.
   */
  fun cacheSmartPowerSupplyDevices(spsDevices: List<SmartPowerSupplyDevice>) {
    if (spsDevices.isEmpty()) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val spsId = spsDevices[0].smartPowerSupplyId
      val spsDeviceIds: MutableList<String> = ArrayList()
      for (spsDevice in spsDevices) {
        spsDeviceIds.add(spsDevice.deviceId.toString())
        val values = SmartPowerSupplyDeviceDataSource
          .apiSmartPowerSupplyDeviceToContentValues(spsDevice)
        insertOrUpdate(
          "smart_power_supply_device", values,
          "_id", spsDevice.deviceId)
      }
      briteDatabase.delete(
        "smart_power_supply_device", "smart_power_supply_id"
        + "=" + spsId + " AND " + "_id" + " NOT IN ("
        + TextUtils.join(",", spsDeviceIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Takes a non-null supply, upserts it in a transaction and returns the row read back by
   * getSmartPowerSupply.
   */
  fun cacheSmartPowerSupply(sps: SmartPowerSupply) : SmartPowerSupply? {
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SmartPowerSupplyDataSource.apiSmartPowerSupplyToContentValues(sps)
      insertOrUpdate("smart_power_supplies", values, "_id", sps.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSmartPowerSupply(sps.id)
  }

  fun getSmartPowerSupply(smartPowerSupplyId: Int): SmartPowerSupply? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "smart_power_supplies", "_id", smartPowerSupplyId)
    val cursor = briteDatabase.query(sql)
    var sps: SmartPowerSupply? = null
    if (cursor.moveToFirst()) {
      sps = SmartPowerSupplyDataSource.cursorToSmartPowerSupply(cursor)
    }
    cursor.close()
    return sps
  }

  /**
   * Syncs smart_power_supplies with the same delete-the-rest rule as cacheAllShades; a non-null
   * list is required. Only the supplies table changes here, so device rows of removed supplies
   * stay in smart_power_supply_device.
   */
  fun cacheAllSmartPowerSupplies(smartPowerSupplies: List<SmartPowerSupply>) {
    val transaction = briteDatabase.newTransaction()
    try {
      val smartPowerSupplyIds: MutableList<String> = ArrayList()
      for (smartPowerSupply in smartPowerSupplies) {
        smartPowerSupplyIds.add(smartPowerSupply.id.toString())
        val values = SmartPowerSupplyDataSource.apiSmartPowerSupplyToContentValues(
          smartPowerSupply)
        insertOrUpdate("smart_power_supplies", values,
          "_id", smartPowerSupply.id)
      }
      briteDatabase.delete("smart_power_supplies", "_id" + " NOT IN ("
        + TextUtils.join(",", smartPowerSupplyIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Deletes the supply and then its devices as two separate statements outside any transaction, so
   * observers of each table get their own notification.
   */
  fun deleteSmartPowerSupply(spsId: Int) {
    val sql = String.format("%s=%d", "_id", spsId)
    briteDatabase.delete("smart_power_supplies", sql)
    deleteSmartPowerSupplyDevices(spsId)
  }

  fun deleteSmartPowerSupplyDevices(spsId: Int) {
    val sql = String.format("%s=%d", "smart_power_supply_id", spsId)
    briteDatabase.delete("smart_power_supply_device", sql)
  }

  // Scene Items

  fun liveQuerySceneItems(): Observable<List<SceneItem>> {
    // Scene items come from two tables. Each source is a live query on its own table, so the
    // combined result reacts to a write to either.
    val collectionSql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "scene_collections", "order_number")
    val sceneCollectionsObs = briteDatabase.createQuery("scene_collections", collectionSql)
      .mapToList(HDCacheLiveQuerySceneItemsCollectionObservableClosure)
    val sceneSql = String.format(
      "SELECT * FROM %s ORDER BY %s ASC", "scenes", "order_number")
    val scenesObs = briteDatabase.createQuery("scenes", sceneSql)
      .mapToList(HDCacheLiveQuerySceneItemsSceneObservableClosure)
    // combineLatest emits only after both queries have produced a list, then again on each later
    // emission from either. Each time, it passes the newest collections list and scenes list to
    // the closure that builds the SceneItem list.
    return Observable.combineLatest(sceneCollectionsObs, scenesObs, HDCacheLiveQuerySceneItemsClosure)
  }

  /**
   * Builds scene items with link data from five live sources. combineLatest hands its closure the
   * lists in the order passed here (scenes, scene members, collections, collection members,
   * accessories), which differs from the order the streams are declared in.
   */
  fun liveQuerySceneItemsWithLinks(): Observable<List<SceneItem>> {
    val scenesObs = liveQueryScenes()
    val sceneCollectionObs = liveQuerySceneCollections()
    val sceneMembersObs = liveQuerySceneMembers()
    val sceneCollectionMembersObs = liveQuerySceneCollectionMembers()
    // This source is itself a combineLatest over active shades and repeaters, so a write to shades
    // or repeaters also makes this result emit again.
    val activeAccessoriesObs = liveQueryActiveAccessories()
    return Observable.combineLatest(
      scenesObs, sceneMembersObs, sceneCollectionObs,
      sceneCollectionMembersObs, activeAccessoriesObs, HDCacheLiveQuerySceneItemsWithLinksClosure)
  }

  // Scenes

  fun liveQueryScenes(): Observable<List<Scene>> {
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "scenes", "order_number")
    return briteDatabase.createQuery("scenes", sql)
      .mapToList(HDCacheLiveQueryScenesClosure)
  }

  /**
   * Single scene by _id, or null when absent.
   */
  fun getScene(sceneId: Int): Scene? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scenes", "_id", sceneId)
    val cursor = briteDatabase.query(sql)
    var scene: Scene? = null
    if (cursor.moveToFirst()) {
      scene = SceneDataSource.cursorToScene(cursor)
    }
    cursor.close()
    return scene
  }

  fun getSceneWithLinks(sceneId: Int): Scene? {
    val scene = getScene(sceneId)
    if (scene != null) {
      // Both reads are blocking snapshots, taken only when the scene exists.
      val sceneMembers = liveQuerySceneMembers(sceneId).blockingFirst()
      val activeAccessories = liveQueryActiveAccessories().blockingFirst()
      val sceneAccessories = ModelUtil.getAccessoriesForScene(
        scene, sceneMembers, activeAccessories)
      // linkedRoomsCount is the number of distinct room ids among the scene's accessories, counted
      // with a set; accessories in rooms 4, 4 and 9 give 2. The count is set on the in-memory
      // scene only and is not written back.
      val linkIds = HashSet<Int>()
      for (accessory in sceneAccessories) {
        linkIds.add(accessory.roomId)
      }
      scene.linkedRoomsCount = linkIds.size
    }
    return scene
  }

  fun cacheScene(scene: Scene?): Scene? {
    if (scene == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneDataSource.apiSceneValuesToContentValues(scene)
      insertOrUpdate("scenes", values, "_id", scene.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getScene(scene.id)
  }

  /**
   * Full sync of scenes: rows missing from the list are deleted, and an empty list empties the
   * table.
   */
  fun cacheAllScenes(scenes: List<Scene>?) {
    if (scenes == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val sceneIds: MutableList<String> = ArrayList()
      for (scene in scenes) {
        sceneIds.add(scene.id.toString())
        val contentValues = SceneDataSource.apiSceneValuesToContentValues(scene)
        insertOrUpdate("scenes", contentValues, "_id", scene.id)
      }
      briteDatabase.delete("scenes", "_id" + " NOT IN ("
        + TextUtils.join(",", sceneIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Upserts each scene without deleting any other row, for when the list holds only some of the
   * scenes.
   */
  fun cachePartialScenes(scenes: List<Scene>?) {
    if (scenes == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      for (scene in scenes) {
        val values = SceneDataSource.apiSceneValuesToContentValues(scene)
        insertOrUpdate("scenes", values, "_id", scene.id)
      }
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Upserts with localSceneValuesToContentValues and returns the scene read back by getScene.
   */
  fun saveSceneWithLocalValues(scene: Scene?): Scene? {
    if (scene == null) { return null }
    val transaction = briteDatabase.newTransaction()
    val values = SceneDataSource.localSceneValuesToContentValues(scene)
    insertOrUpdate("scenes", values, "_id", scene.id)
    transaction.markSuccessful()
    transaction.end()
    return getScene(scene.id)
  }

  fun deleteScene(sceneId: Int) {
    // Removes only the scene row; its scene_members rows are not touched here.
    briteDatabase.delete("scenes", "_id" + "=" + sceneId)
  }

  // Scene Members

  fun liveQuerySceneMembers(): Observable<List<SceneMember>> {
    // All scene members, with no ORDER BY.
    val sql = String.format("SELECT * FROM %s", "scene_members")
    return briteDatabase.createQuery("scene_members", sql)
      .mapToList(HDCacheLiveQuerySceneMembersClosure)
  }

  /**
   * Members of one scene, matched on scene_id, with no ORDER BY.
   */
  fun liveQuerySceneMembers(sceneId: Int): Observable<List<SceneMember>> {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scene_members", "scene_id", sceneId)
    return briteDatabase.createQuery("scene_members", sql)
      .mapToList(HDCacheLiveQuerySceneMembersClosure2)
  }

  fun getSceneMember(memberId: Int): SceneMember? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scene_members", "_id", memberId)
    val cursor = briteDatabase.query(sql)
    var sceneMember: SceneMember? = null
    if (cursor.moveToFirst()) {
      sceneMember = SceneMemberDataSource.cursorToSceneMember(cursor)
    }
    cursor.close()
    return sceneMember
  }

  fun cacheSceneMember(member: SceneMember?): SceneMember? {
    if (member == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneMemberDataSource.apiSceneMemberValuesToContentValues(member)
      insertOrUpdate("scene_members", values, "_id", member.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSceneMember(member.id)
  }

  /**
   * Upserts each member and deletes nothing, so members absent from the list stay.
   */
  fun cachePartialSceneMembers(members: List<SceneMember>?) {
    if (members == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      for (member in members) {
        val values = SceneMemberDataSource.apiSceneMemberValuesToContentValues(member)
        insertOrUpdate("scene_members", values, "_id", member.id)
      }
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Full sync of scene_members across all scenes: any member missing from the list is deleted, and
   * an empty list empties the table.
   */
  fun cacheAllSceneMembers(members: List<SceneMember>?) {
    if (members == null) {
      return
    }
    val transaction = briteDatabase.newTransaction()
    try {
      val sceneMemberIds: MutableList<String> = ArrayList()
      for (sceneMember in members) {
        sceneMemberIds.add(sceneMember.id.toString())
        val values = SceneMemberDataSource.apiSceneMemberValuesToContentValues(sceneMember)
        insertOrUpdate("scene_members", values, "_id", sceneMember.id)
      }
      briteDatabase.delete(
        "scene_members", "_id"
        + " NOT IN (" + TextUtils.join(",", sceneMemberIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteSceneMember(sceneMemberId: Int) {
    val sql = String.format("%s=%d", "_id", sceneMemberId)
    briteDatabase.delete("scene_members", sql)
  }

  /**
   * Removes every member row that links this shade to this scene; if several rows match, all of
   * them go.
   */
  fun deleteSceneMember(sceneId: Int, shadeId: Int) {
    val sql = String.format(
      "%s=%d AND %s=%d",
      "scene_id", sceneId, "shade_id", shadeId)
    briteDatabase.delete("scene_members", sql)
  }

  /**
   * Returns the members of one scene whose shade belongs to the group, built from two blocking
   * snapshots. Each member is checked against every group shade, so a member is added once per
   * group shade whose id matches. Example: members for shades 5, 6 and 9 with group shades 5 and 9
   * return the members for 5 and 9, in scene-member order.
   */
  fun getSceneMembersForGroup(sceneId: Int, groupId: Int): List<SceneMember> {
    val groupShades = liveQueryShadesInGroup(groupId).blockingFirst()
    val sceneMembers = liveQuerySceneMembers(sceneId).blockingFirst()
    val groupSceneMembers: MutableList<SceneMember> = ArrayList()
    for (member in sceneMembers) {
      val memberShadeId = member.shadeId
      for (shade in groupShades) {
        if (shade.id == memberShadeId) {
          groupSceneMembers.add(member)
        }
      }
    }
    return groupSceneMembers
  }

  /**
   * Although it is named get, this returns a live stream on scene_members. The scene ids form the
   * IN list; an empty scenes list gives IN () and the stream emits empty lists.
   */
  fun getSceneMembersInScenes(scenes: List<Scene>): Observable<List<SceneMember>> {
    val sceneIds = scenes.map { it.id }.toMutableList()
    val sql = String.format("SELECT * FROM %s WHERE %s IN (%s)",
      "scene_members", "scene_id", TextUtils.join(",", sceneIds))
    return briteDatabase.createQuery("scene_members", sql)
      .mapToList(HDCacheGetSceneMembersInScenesClosure)
  }

  // Scene Collections

  fun liveQuerySceneCollections(): Observable<List<SceneCollection>> {
    // Scene collections sorted by order_number; liveQuerySceneItems runs the same query.
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "scene_collections", "order_number")
    return briteDatabase.createQuery("scene_collections", sql)
      .mapToList(HDCacheLiveQuerySceneCollectionsClosure)
  }

  fun getSceneCollection(collectionId: Int): SceneCollection? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scene_collections", "_id", collectionId)
    val cursor = briteDatabase.query(sql)
    var sceneCollection: SceneCollection? = null
    if (cursor.moveToFirst()) {
      sceneCollection = SceneCollectionDataSource.cursorToSceneCollection(cursor)
    }
    cursor.close()
    return sceneCollection
  }

  fun cacheSceneCollection(collection: SceneCollection?): SceneCollection? {
    if (collection == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneCollectionDataSource.apiSceneCollectionValuesToContentValues(collection)
      insertOrUpdate("scene_collections", values, "_id", collection.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSceneCollection(collection.id)
  }

  /**
   * Full sync of scene_collections: collections missing from the list are deleted, and an empty
   * list empties the table.
   */
  fun cacheAllSceneCollections(collections: List<SceneCollection>?) {
    if (collections == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val sceneCollectionIds: MutableList<String> = ArrayList()
      for (sceneCollection in collections) {
        sceneCollectionIds.add(sceneCollection.id.toString())
        val values = SceneCollectionDataSource.apiSceneCollectionValuesToContentValues(
          sceneCollection)
        insertOrUpdate("scene_collections", values, "_id", sceneCollection.id)
      }
      briteDatabase.delete(
        "scene_collections",
        "_id" + " NOT IN (" + TextUtils.join(",", sceneCollectionIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Upserts with the local-values converter and returns the collection read back by
   * getSceneCollection.
   */
  fun saveSceneCollectionWithLocalValues(collection: SceneCollection?): SceneCollection? {
    if (collection == null) { return null }
    val transaction = briteDatabase.newTransaction()
    val values = SceneCollectionDataSource.localSceneCollectionValuesToContentValues(collection)
    insertOrUpdate("scene_collections", values, "_id", collection.id)
    transaction.markSuccessful()
    transaction.end()
    return getSceneCollection(collection.id)
  }

  fun deleteSceneCollection(collectionId: Int) {
    briteDatabase.delete("scene_collections", "_id" + "=" + collectionId)
  }

  // Scene Collection Members

  fun liveQuerySceneCollectionMembers(): Observable<List<SceneCollectionMember>> {
    // All collection members, with no ORDER BY.
    val sql = String.format("SELECT * FROM %s", "collection_members")
    return briteDatabase.createQuery("collection_members", sql)
      .mapToList(HDCacheLiveQuerySceneCollectionMembersClosure)
  }

  fun liveQuerySceneCollectionMembers(sceneCollectionId: Int)
    : Observable<List<SceneCollectionMember>> {
    // Members of one collection, matched on scene_collection_id.
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "collection_members", "scene_collection_id", sceneCollectionId)
    return briteDatabase.createQuery("collection_members", sql)
      .mapToList(HDCacheLiveQuerySceneCollectionMembersClosure2)
  }

  fun getSceneCollectionMember(memberId: Int): SceneCollectionMember? {
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d",
      "collection_members", "_id", memberId)
    val cursor = briteDatabase.query(sql)
    var member: SceneCollectionMember? = null
    if (cursor.moveToFirst()) {
      member = SceneCollectionMemberDataSource.cursorToSceneCollectionMember(cursor)
    }
    cursor.close()
    return member
  }

  fun cacheSceneCollectionMember(member: SceneCollectionMember?): SceneCollectionMember? {
    if (member == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneCollectionMemberDataSource
        .apiSceneCollectionMemberValuesToContentValues(member)
      insertOrUpdate("collection_members", values, "_id", member.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSceneCollectionMember(member.id)
  }

  /**
   * Full sync of collection_members across all collections, with the same delete-the-rest and
   * empty-list behaviour as cacheAllShades.
   */
  fun cacheAllSceneCollectionMembers(members: List<SceneCollectionMember>?) {
    if (members == null) {
      return
    }
    val transaction = briteDatabase.newTransaction()
    try {
      val sceneCollectionMemberIds: MutableList<String> = ArrayList()
      for (member in members) {
        sceneCollectionMemberIds.add(member.id.toString())
        val values = SceneCollectionMemberDataSource
          .apiSceneCollectionMemberValuesToContentValues(member)
        insertOrUpdate("collection_members", values, "_id", member.id)
      }
      briteDatabase.delete(
        "collection_members",
        "_id" + " NOT IN (" + TextUtils.join(",", sceneCollectionMemberIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteSceneCollectionMember(memberId: Int) {
    briteDatabase.delete("collection_members", "_id" + "=" + memberId)
  }

  fun deleteSceneCollectionMember(sceneCollectionId: Int, sceneId: Int) {
    // Removes every row that links this scene to this collection.
    val sql = String.format(
      "%s=%d AND %s=%d",
      "scene_collection_id", sceneCollectionId,
      "scene_id", sceneId)
    briteDatabase.delete("collection_members", sql)
  }

  // Scheduled Events

  fun liveQueryScheduledEvents(): Observable<List<ScheduledEvent>> {
    // Events are sorted by hour only, so events in the same hour have no defined order among
    // themselves.
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "scheduled_events", "hour")
    return briteDatabase.createQuery("scheduled_events", sql)
      .mapToList(HDCacheLiveQueryScheduledEventsClosure)
  }

  fun liveQueryFavoriteScheduledEvents(): Observable<List<ScheduledEvent>> {
    // Favorite events are those with is_favorite above 0, also sorted by hour.
    val sql = String.format(
      "SELECT * FROM %s WHERE %s>0 ORDER BY %s ASC",
      "scheduled_events", "is_favorite", "hour")
    return briteDatabase.createQuery("scheduled_events", sql)
      .mapToList(HDCacheLiveQueryFavoriteScheduledEventsClosure)
  }

  fun getScheduledEvent(eventId: Int): ScheduledEvent? {
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d", "scheduled_events", "_id", eventId)
    val cursor = briteDatabase.query(sql)
    var scheduledEvent: ScheduledEvent? = null
    if (cursor.moveToFirst()) {
      scheduledEvent = ScheduledEventDataSource.cursorToEvent(cursor)
    }
    cursor.close()
    return scheduledEvent
  }

  fun cacheScheduledEvent(event: ScheduledEvent?): ScheduledEvent? {
    if (event == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = ScheduledEventDataSource.apiScheduledEventValuesToContentValues(event)
      insertOrUpdate("scheduled_events", values, "_id", event.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getScheduledEvent(event.id)
  }

  /**
   * Full sync of scheduled_events: events missing from the list are deleted, and an empty list
   * empties the table.
   */
  fun cacheAllScheduledEvents(events: List<ScheduledEvent>?) {
    if (events == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val eventIds: MutableList<String> = ArrayList()
      for (event in events) {
        eventIds.add(event.id.toString())
        val values = ScheduledEventDataSource.apiScheduledEventValuesToContentValues(event)
        insertOrUpdate("scheduled_events", values, "_id", event.id)
      }
      briteDatabase.delete("scheduled_events", "_id"
        + " NOT IN (" + TextUtils.join(",", eventIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Upserts with the local-values converter and returns the event read back by getScheduledEvent.
   */
  fun saveScheduledEventWithLocalValues(event: ScheduledEvent?): ScheduledEvent? {
    if (event == null) { return null }
    val transaction = briteDatabase.newTransaction()
    val values = ScheduledEventDataSource.localScheduledEventValuesToContentValues(event)
    insertOrUpdate("scheduled_events", values, "_id", event.id)
    transaction.markSuccessful()
    transaction.end()
    return getScheduledEvent(event.id)
  }

  fun deleteScheduledEvent(scheduledEventId: Int) {
    briteDatabase.delete(
      "scheduled_events", "_id" + "=" + scheduledEventId)
  }

  // Scene Controllers

  fun liveQuerySceneControllers(): Observable<List<SceneController>> {
    val sql = String.format("SELECT * FROM %s", "scene_controllers")
    return briteDatabase.createQuery("scene_controllers", sql)
      .mapToList(HDCacheLiveQuerySceneControllersClosure)
  }

  /**
   * Unlike the other single-row getters, this never returns null. A new SceneController is created
   * first and returned unchanged when no row matches, so callers cannot use null to detect a
   * missing controller.
   */
  fun getSceneController(sceneControllerId: Int): SceneController {
    var sceneController = SceneController()
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scene_controllers", "_id", sceneControllerId)
    val cursor = briteDatabase.query(sql)
    if (cursor.moveToFirst()) {
      sceneController = SceneControllerSource.cursorToSceneController(cursor)
    }
    cursor.close()
    return sceneController
  }

  fun cacheSceneController(controller: SceneController?): SceneController? {
    if (controller == null) { return null }

    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneControllerSource.apiSceneControllerValuesToContentValues(controller)
      insertOrUpdate("scene_controllers", values, "_id", controller.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    // getSceneController never returns null, so this method returns null only when controller is
    // null.
    return getSceneController(controller.id)
  }

  /**
   * Full sync of scene_controllers with the delete-the-rest rule; their scene_controller_members
   * rows are not touched here.
   */
  fun cacheAllSceneControllers(controllers: List<SceneController>?) {
    if (controllers == null) { return }

    val transaction = briteDatabase.newTransaction()
    try {
      val sceneControllerIds: MutableList<String> = ArrayList()
      for (sceneController in controllers) {
        sceneControllerIds.add(sceneController.id.toString())
        val values = SceneControllerSource.apiSceneControllerValuesToContentValues(sceneController)
        insertOrUpdate("scene_controllers", values, "_id", sceneController.id)
      }
      briteDatabase.delete(
        "scene_controllers", "_id"
        + " NOT IN (" + TextUtils.join(",", sceneControllerIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteSceneController(sceneControllerId: Int) {
    briteDatabase.delete(
      "scene_controllers", "_id" + "=" + sceneControllerId)
  }

  // Scene Controller Members

  fun liveQuerySceneControllerMembers(): Observable<List<SceneControllerMember>> {
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "scene_controller_members", "order_number")
    return briteDatabase.createQuery("scene_controller_members", sql)
      .mapToList(HDCacheLiveQuerySceneControllerMembersClosure)
  }

  fun liveQuerySceneControllerMembers(sceneControllerId: Int)
    : Observable<List<SceneControllerMember>> {
    // Members of one controller, matched on controller_id and sorted by order_number.
    val sql = String.format("SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC",
      "scene_controller_members", "controller_id",
      sceneControllerId, "order_number")
    return briteDatabase.createQuery("scene_controller_members", sql)
      .mapToList(HDCacheLiveQuerySceneControllerMembersClosure2)
  }

  fun getSceneControllerMember(memberId: Int): SceneControllerMember? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "scene_controller_members", "_id", memberId)
    val cursor = briteDatabase.query(sql)
    var sceneControllerMember: SceneControllerMember? = null
    if (cursor.moveToFirst()) {
      sceneControllerMember = SceneControllerMemberSource.cursorToSceneControllerMember(cursor)
    }
    cursor.close()
    return sceneControllerMember
  }

  fun getSceneControllerMembers(sceneControllerId: Int): List<SceneControllerMember> {
    // Blocking snapshot of the members of one controller.
    return liveQuerySceneControllerMembers(sceneControllerId).blockingFirst()
  }

  fun cacheSceneControllerMember(member: SceneControllerMember?)
    : SceneControllerMember? {
    if (member == null) { return null }

    val transaction = briteDatabase.newTransaction()
    try {
      val values = SceneControllerMemberSource
        .apiSceneControllerMemberValuesToContentValues(member)
      insertOrUpdate(
        "scene_controller_members", values, "_id", member.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSceneControllerMember(member.id)
  }

  /**
   * Upserts each controller member and deletes nothing.
   */
  fun cachePartialSceneControllerMembers(members: List<SceneControllerMember>?) {
    if (members == null) { return }

    val transaction = briteDatabase.newTransaction()
    try {
      for (member in members) {
        val values = SceneControllerMemberSource
          .apiSceneControllerMemberValuesToContentValues(member)
        insertOrUpdate("scene_controller_members", values, "_id", member.id)
      }
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Full sync of scene_controller_members across all controllers: members missing from the list
   * are deleted, and an empty list empties the table.
   */
  fun cacheAllSceneControllerMembers(members: List<SceneControllerMember>?) {
    if (members == null) { return }

    val transaction = briteDatabase.newTransaction()
    try {
      val sceneControllerMemberIds: MutableList<String> = ArrayList()
      for (member in members) {
        sceneControllerMemberIds.add(member.id.toString())
        val values = SceneControllerMemberSource
          .apiSceneControllerMemberValuesToContentValues(member)
        insertOrUpdate("scene_controller_members", values, "_id", member.id)
      }
      briteDatabase.delete(
        "scene_controller_members", "_id"
        + " NOT IN (" + TextUtils.join(",", sceneControllerMemberIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteSceneControllerMember(sceneControllerMemberId: Int) {
    val sql = String.format("%s=%d", "_id", sceneControllerMemberId)
    briteDatabase.delete("scene_controller_members", sql)
  }

  // Repeaters

  fun liveQueryRepeaters(): Observable<List<Repeater>> {
    // All repeaters with no ORDER BY. Each row is converted by the first closure, then the second
    // closure is applied to the list.
    val sql = String.format("SELECT * FROM %s", "repeaters")
    return briteDatabase.createQuery("repeaters", sql)
      .mapToList(HDCacheLiveQueryRepeatersClosure)
      .map(HDCacheLiveQueryRepeatersClosure2)
  }

  fun liveQueryRepeatersInList(repeaterIds: List<Int?>): Observable<List<Repeater>> {
    // Builds the IN list the same way as liveQueryShadesInList: null entries match nothing and an
    // empty list yields no rows. The SQL is logged through Timber.
    val sql = String.format("SELECT * FROM %s WHERE %s IN (%s)",
      "repeaters", "_id", TextUtils.join(",", repeaterIds))
    Timber.d(sql)
    return briteDatabase.createQuery("repeaters", sql)
      .mapToList(HDCacheLiveQueryRepeatersInListClosure)
      .map(HDCacheLiveQueryRepeatersInListClosure2)
  }

  fun getRepeater(repeaterId: Int): Repeater? {
    val sql = String.format("SELECT * FROM %s WHERE %s=%d",
      "repeaters", "_id", repeaterId)
    val cursor = briteDatabase.query(sql)
    var repeater: Repeater? = null
    if (cursor.moveToFirst()) {
      repeater = RepeaterDataSource.cursorToRepeater(cursor)
    }
    cursor.close()
    return repeater
  }

  fun cacheRepeater(repeater: Repeater?): Repeater? {
    if (repeater == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = RepeaterDataSource.apiRepeaterValuesToContentValues(repeater)
      insertOrUpdate("repeaters", values, "_id", repeater.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getRepeater(repeater.id)
  }

  /**
   * Full sync of repeaters with the delete-the-rest rule; an empty list empties the table.
   */
  fun cacheAllRepeaters(repeaters: List<Repeater>?) {
    if (repeaters == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val repeaterIds: MutableList<String> = ArrayList()
      for (repeater in repeaters) {
        repeaterIds.add(repeater.id.toString())
        val values = RepeaterDataSource.apiRepeaterValuesToContentValues(repeater)
        insertOrUpdate("repeaters", values, "_id", repeater.id)
      }
      briteDatabase.delete(
        "repeaters", "_id" + " NOT IN ("
        + TextUtils.join(",", repeaterIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteRepeater(repeaterId: Int) {
    briteDatabase.delete("repeaters", "_id" + "=" + repeaterId)
  }

  // Secondary Hubs

  fun liveQuerySecondaryHubs(): Observable<List<SecondaryHub>> {
    // Secondary hubs sorted by name.
    val sql = String.format("SELECT * FROM %s ORDER BY %s ASC",
      "secondary_hubs", "name")
    return briteDatabase.createQuery("secondary_hubs", sql)
      .mapToList(HDCacheLiveQuerySecondaryHubsClosure)
  }

  fun getSecondaryHub(secondaryHubId: Int): SecondaryHub? {
    val sql = String.format(
      "SELECT * FROM %s WHERE %s=%d",
      "secondary_hubs", "_id", secondaryHubId)
    val cursor = briteDatabase.query(sql)
    var secondaryHub: SecondaryHub? = null
    if (cursor.moveToFirst()) {
      secondaryHub = SecondaryHubDataSource.cursorToSecondaryHub(cursor)
    }
    cursor.close()
    return secondaryHub
  }

  fun cacheSecondaryHub(secondaryHub: SecondaryHub?): SecondaryHub? {
    if (secondaryHub == null) { return null }
    val transaction = briteDatabase.newTransaction()
    try {
      val values = SecondaryHubDataSource.apiSecondaryHubValuesToContentValues(secondaryHub)
      insertOrUpdate("secondary_hubs", values, "_id",
        secondaryHub.id)
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return getSecondaryHub(secondaryHub.id)
  }

  /**
   * Full sync of secondary_hubs with the delete-the-rest rule; an empty list empties the table.
   */
  fun cacheAllSecondaryHubs(secondaryHubs: List<SecondaryHub>?) {
    if (secondaryHubs == null) { return }
    val transaction = briteDatabase.newTransaction()
    try {
      val secondaryHubIds: MutableList<String> = ArrayList()
      for (secondaryHub in secondaryHubs) {
        secondaryHubIds.add(secondaryHub.id.toString())
        val values = SecondaryHubDataSource.apiSecondaryHubValuesToContentValues(secondaryHub)
        insertOrUpdate("secondary_hubs", values, "_id",
          secondaryHub.id)
      }
      briteDatabase.delete(
        "secondary_hubs", "_id"
        + " NOT IN (" + TextUtils.join(",", secondaryHubIds) + ")")
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  fun deleteSecondaryHub(secondaryHubId: Int) {
    briteDatabase.delete("secondary_hubs",
      "_id" + "=" + secondaryHubId)
  }

  // Combined Shades + Repeaters

  fun liveQueryActiveAccessories(): Observable<List<Accessory>> {
    // Only active shades (assigned to a room, type 1 to 200) are included, but every repeater is
    // combined without filtering. combineLatest waits for both lists, then emits on each change to
    // either.
    val liveShades = liveQueryActiveShades()
    val liveRepeaters = liveQueryRepeaters()
    return Observable.combineLatest(liveShades, liveRepeaters, HDCacheLiveQueryActiveAccessoriesClosure)
  }

  // Helpers

  fun fetchAccessoriesForSceneMembers(members: List<SceneMember>): List<Accessory> {
    // Resolves scene members to accessories. Shade ids and repeater ids are collected by member
    // type, then each kind is fetched once as a blocking snapshot, and members of any other type
    // are skipped. Example: members (type 0, shade 5), (type 1, repeater 2) and (type 0, shade 8)
    // lead to one shade query for 5,8 and one repeater query for 2. Shades come first in the
    // result, in order_number order, followed by the repeaters.
    val accessories: MutableList<Accessory> = ArrayList<Accessory>()
    val shadeIds: MutableList<Int?> = ArrayList<Int?>()
    val repeaterIds: MutableList<Int?> = ArrayList<Int?>()
    for (member in members) {
      // member type 0 is a shade, 1 is a repeater
      if (member.type == 0) {
        shadeIds.add(member.shadeId)
      } else if (member.type == 1) {
        repeaterIds.add(member.repeaterId)
      }
    }
    // Each id list is checked before querying, so no IN () query is run for a kind that has no
    // members.
    if (shadeIds.size > 0) {
      accessories.addAll(liveQueryShadesInList(shadeIds).blockingFirst())
    }
    if (repeaterIds.size > 0) {
      accessories.addAll(liveQueryRepeatersInList(repeaterIds).blockingFirst())
    }
    return accessories
  }

  /**
   * Returns false when any shade, room, scene item or smart power supply other than the object
   * itself already uses the name, compared case-insensitively on decodedName. Example: naming
   * shade 12 Kitchen while room 3 is called kitchen gives false. Entries are skipped by id alone,
   * whatever their kind, so any entry whose id equals object.id is not compared. Repeaters,
   * secondary hubs, scheduled events and scene controllers are not checked.
   */
  fun isNameUnique(`object`: HDObject, name: String): Boolean {
    val shades = getShades()
    for (shade in shades) {
      if (shade.id != `object`.id && shade.decodedName.equals(name, ignoreCase = true)) {
        return false
      }
    }
    val rooms = getRooms()
    for (room in rooms) {
      if (room.id != `object`.id && room.decodedName.equals(name, ignoreCase = true)) {
        return false
      }
    }
    // Scene items are built from the scenes and scene_collections tables through
    // liveQuerySceneItems.
    val sceneItems = getSceneItems()
    for (item in sceneItems) {
      if (item.id != `object`.id && item.decodedName.equals(name, ignoreCase = true)) {
        return false
      }
    }
    val smartPowerSupplies = getSmartPowerSupplies()
    for (sps in smartPowerSupplies) {
      if (sps.id != `object`.id && sps.decodedName.equals(name, ignoreCase = true)) {
        return false
      }
    }
    return true
  }

  /**
   * The upsert helper used by every cache and save method, always inside the caller's transaction.
   * With CONFLICT_IGNORE, an insert that hits an existing key is skipped and returns -1, and the
   * row is then updated with the same values where column equals valueId. Example: when shade 5 is
   * already stored, the insert gives -1 and an UPDATE on _id=5 runs; a new id is inserted and the
   * update is skipped.
   */
  private fun insertOrUpdate(table: String, values: ContentValues, column: String, valueId: Int) {
    val result = briteDatabase.insert(table, values, SQLiteDatabase.CONFLICT_IGNORE)
    if (result.toInt() == -1) {
      briteDatabase.update(table, values, column + "=" + valueId)
    }
  }

}
