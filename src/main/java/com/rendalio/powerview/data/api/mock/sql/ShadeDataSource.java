/*
 * Stores shade records in the SQLite "shades" table and converts them to and from Shade model
 * objects. Each write method builds a ContentValues from a model or request and runs an insert,
 * update or delete keyed on _id or group_id. Single-shade writes then re-read the row through
 * getShade, so callers get back what was stored. Every full-row read goes through cursorToShade,
 * which turns one cursor row into a Shade with a ShadePosition, plus a ChipFirmware when the
 * firmware text has three dot-separated parts. The group id written on insert and update is
 * derived from the shade type and room id, and getShadesInGroup and updateShadeGroup select shades
 * by that derived value.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalio.powerview.data.api.models.ChipFirmware;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.Shade.ApiMoveShadeWrapper;
import com.rendalio.powerview.data.api.models.Shade.ApiShadePosition;
import com.rendalio.powerview.data.api.models.Shade.ApiShadePositionDualType;
import com.rendalio.powerview.data.api.models.Shade.ApiShadePositionSingleType;
import com.rendalio.powerview.data.api.models.Shade.ApiShadeRequest;
import com.rendalio.powerview.data.api.models.Shade.ApiShadeWithRoomId;
import com.rendalio.powerview.data.api.models.ShadePosition;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShadeDataSource extends DataSource {

	public static final String TABLE = "shades";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_BATTERY_STRENGTH = "battery_strength";
	public static final String COLUMN_BATTERY_STATUS = "battery_status";
	public static final String COLUMN_BATTERY_IS_LOW = "battery_is_low";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_ROOM_ID = "room_id";
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_FACING = "facing";
	public static final String COLUMN_ORDER_NUMBER = "order_number";
	public static final String COLUMN_WIDTH = "width";
	public static final String COLUMN_POSKIND1 = "poskind1";
	public static final String COLUMN_POSKIND2 = "poskind2";
	public static final String COLUMN_POSITION1 = "position1";
	public static final String COLUMN_POSITION2 = "position2";
	public static final String COLUMN_DROP = "_drop";
	public static final String COLUMN_NETWORK_NODE_ACCESS = "nework_node_access";

	public static final String COLUMN_FIRMWARE = "firmware";
	public static final String COLUMN_SIGNAL_STRENGTH = "signal_strength";
	public static final String COLUMN_IS_FAVORITE = "is_favorite";

	/**
	 * Projection used by every full-row query here, and cursorToShade reads each of these twenty
	 * columns, so a column added to the table must also be listed here to be read back.
	 */
	public static String[] allColumns = {
			COLUMN_BATTERY_STRENGTH,
			COLUMN_BATTERY_STATUS,
			COLUMN_BATTERY_IS_LOW,
			COLUMN_TYPE,
			COLUMN_DROP,
			COLUMN_FACING,
			COLUMN_GROUP_ID,
			COLUMN_NETWORK_NODE_ACCESS,
			COLUMN_ORDER_NUMBER,
			COLUMN_ID,
			COLUMN_NAME,
			COLUMN_ROOM_ID,
			COLUMN_WIDTH,
			COLUMN_POSITION1,
			COLUMN_POSKIND1,
			COLUMN_POSITION2,
			COLUMN_POSKIND2,
			COLUMN_IS_FAVORITE,
			COLUMN_FIRMWARE,
			COLUMN_SIGNAL_STRENGTH
	};

	/**
	 * Handle supplied by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase database;

	public ShadeDataSource(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Returns every stored shade ordered by ascending _id. moveToFirst is false for an empty
	 * result, so the list then stays empty, and the cursor is closed on both paths.
	 */
	public List<Shade> getShades() {
		List<Shade> shades = new ArrayList<>();

		Cursor cursor = database.query(TABLE,
				allColumns, null, null, null, null, "_id ASC");

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Shade shade = cursorToShade(cursor);
				shades.add(shade);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return shades;
	}

	/**
	 * Matches on the derived group_id, not room_id: a shade of type 5 in room 12 is stored with
	 * group_id 512 and is found with groupId 512. The id is concatenated into the selection text
	 * as an integer literal.
	 */
	public List<Shade> getShadesInGroup(int groupId) {
		List<Shade> shades = new ArrayList<>();

		Cursor cursor = database.query(TABLE,
				allColumns, COLUMN_GROUP_ID + "=" + groupId, null, null, null, "_id ASC");

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Shade shade = cursorToShade(cursor);
				shades.add(shade);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return shades;
	}


	/**
	 * Inserts a new row without writing the shade's own id, so the id used for the re-read is the
	 * row id that insert returns. A null shade is logged and returns null.
	 */
	public Shade insertShade(Shade shade) {
		if (shade == null) {
			Timber.d("insert shade is null");
			return null;
		}

		ContentValues values = new ContentValues();

		values.put(COLUMN_BATTERY_STRENGTH, shade.getBatteryStrength());
		values.put(COLUMN_BATTERY_IS_LOW, shade.isBatteryIsLow());
		values.put(COLUMN_BATTERY_STATUS, shade.getBatteryStatus());
		values.put(COLUMN_TYPE, shade.getType());
		values.put(COLUMN_DROP, shade.getDrop());
		values.put(COLUMN_FACING, shade.getFacing());
		// group_id is the decimal digits of type followed by those of roomId, so type 5 and room
		// 12 give "512" and then 512. Room -1 stands for no room and stores -1. A concatenation
		// beyond the int range makes parseInt throw NumberFormatException.
		if (shade.getRoomId() != -1) {
			values.put(COLUMN_GROUP_ID, Integer.parseInt("" + shade.getType() + shade.getRoomId()));
		} else {
			values.put(COLUMN_GROUP_ID, -1);
		}
		values.put(COLUMN_NETWORK_NODE_ACCESS, shade.getNetworkNodeAccess());
		values.put(COLUMN_ORDER_NUMBER, shade.getOrder());
		values.put(COLUMN_NAME, shade.getName());
		values.put(COLUMN_ROOM_ID, shade.getRoomId());
		values.put(COLUMN_WIDTH, shade.getWidth());

		// A missing position is replaced by a fresh ShadePosition, so the four position columns
		// are still written, holding that object's defaults.
		ShadePosition position = shade.getPositions() != null ? shade.getPositions() : new ShadePosition();
		values.put(COLUMN_POSITION1, position.getPosition1());
		values.put(COLUMN_POSITION2, position.getPosition2());
		values.put(COLUMN_POSKIND1, position.getPosKind1());
		values.put(COLUMN_POSKIND2, position.getPosKind2());

		// insert returns the new row id, or -1 when the insert fails; that value, narrowed to int,
		// is the id read back.
		long insertId = database.insert(TABLE, null, values);

		return getShade((int) insertId);
	}

	/**
	 * Writes the shade under its own id, inserting when the insert meets no conflict and otherwise
	 * overwriting the existing row with every column built here. Returns the re-read row, or null
	 * for a null shade.
	 */
	public Shade insertOrUpdateShade(Shade shade) {
		if (shade == null) {
			Timber.d("insert or update shade is null");
			return null;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, shade.getId());
		values.put(COLUMN_BATTERY_STRENGTH, shade.getBatteryStrength());
		values.put(COLUMN_BATTERY_STATUS, shade.getBatteryStatus());
		values.put(COLUMN_BATTERY_IS_LOW, shade.isBatteryIsLow());
		values.put(COLUMN_TYPE, shade.getType());
		values.put(COLUMN_DROP, shade.getDrop());
		values.put(COLUMN_FACING, shade.getFacing());
		if (shade.getRoomId() != -1) {
			values.put(COLUMN_GROUP_ID, Integer.parseInt("" + shade.getType() + shade.getRoomId()));
		} else {
			values.put(COLUMN_GROUP_ID, -1);
		}

		values.put(COLUMN_NETWORK_NODE_ACCESS, shade.getNetworkNodeAccess());
		values.put(COLUMN_ORDER_NUMBER, shade.getOrder());
		values.put(COLUMN_NAME, shade.getName());
		values.put(COLUMN_ROOM_ID, shade.getRoomId());
		values.put(COLUMN_WIDTH, shade.getWidth());

		ShadePosition position = shade.getPositions() != null ? shade.getPositions() : new ShadePosition();
		values.put(COLUMN_POSITION1, position.getPosition1());
		values.put(COLUMN_POSITION2, position.getPosition2());
		values.put(COLUMN_POSKIND1, position.getPosKind1());
		values.put(COLUMN_POSKIND2, position.getPosKind2());

		// CONFLICT_IGNORE makes a conflicting insert do nothing and return -1 instead of throwing,
		// which is the signal to fall back to an update.
		long insertId = database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);

		if (insertId == -1) { //SHADE EXISTS BUT IS DIFFERENT
			boolean success = database.update(TABLE, values, COLUMN_ID + "=" + shade.getId(), null) != 0;
			if (success) {
				return getShade(shade.getId());
			}
		}

		// Reached after a fresh insert, where insertId is the new row id, and also when the
		// fallback update changed no row, where insertId is still -1.
		return getShade((int) insertId);
	}

	/**
	 * Writes only position columns for the row with this id. A null body returns null, and so does
	 * an id with no row, since update then reports zero rows. position1 and posKind1 are always
	 * written, while position2 and posKind2 are written only for the dual subtype and otherwise
	 * keep their stored values.
	 */
	public Shade moveShade(int id, ApiMoveShadeWrapper body) {
		if (body == null) {
			return null;
		}
		ApiShadePositionSingleType position = (ApiShadePositionSingleType) body.getShade().getPositions();
		ContentValues values = new ContentValues();
		values.put(COLUMN_POSKIND1, position.getPosKind1());
		values.put(COLUMN_POSITION1, position.getPosition1());
		if (position instanceof ApiShadePositionDualType) {
			ApiShadePositionDualType dualPosition = (ApiShadePositionDualType) position;
			values.put(COLUMN_POSKIND2, dualPosition.getPosKind2());
			values.put(COLUMN_POSITION2, dualPosition.getPosition2());
		}
		boolean shadeUpdated = database.update(TABLE, values, COLUMN_ID + "=" + id, null) != 0;

		if (shadeUpdated) {
			return getShade(id);
		} else {
			return null;
		}
	}

	/**
	 * Updates descriptive fields of an existing row by id and leaves positions alone. Room and
	 * group columns change only when the request is an ApiShadeWithRoomId, using the same
	 * type-and-room rule as insertShade; other requests keep the stored room and group. Returns
	 * the re-read shade, or null when the request is null or no row has shadeId.
	 */
	public Shade updateShade(int shadeId, ApiShadeRequest shade) {
		if (shade == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_BATTERY_STRENGTH, shade.getBatteryStrength());
		values.put(COLUMN_BATTERY_IS_LOW, shade.isBatteryIsLow());
		values.put(COLUMN_TYPE, shade.getType());
		values.put(COLUMN_DROP, shade.getDrop());
		values.put(COLUMN_FACING, shade.getFacing());
		if (shade instanceof ApiShadeWithRoomId) {
			ApiShadeWithRoomId roomIdShade = (ApiShadeWithRoomId) shade;
			if (roomIdShade.getRoomId() != -1) {
				values.put(COLUMN_GROUP_ID, Integer.parseInt("" + shade.getType() + roomIdShade.getRoomId()));
			} else {
				values.put(COLUMN_GROUP_ID, -1);
			}
			values.put(COLUMN_ROOM_ID, roomIdShade.getRoomId());
		}
		values.put(COLUMN_NETWORK_NODE_ACCESS, shade.getNetworkNodeAccess());
		values.put(COLUMN_ORDER_NUMBER, shade.getOrder());
		values.put(COLUMN_NAME, shade.getName());
		values.put(COLUMN_WIDTH, shade.getWidth());

		boolean shadeUpdated = database.update(TABLE, values, COLUMN_ID + "=" + shadeId, null) != 0;

		if (shadeUpdated) {
			return getShade(shadeId);
		} else {
			return null;
		}
	}

	/**
	 * Sets one position on every shade whose group_id equals groupId and returns the ids of the
	 * rows each update touched. A null position or an empty group gives an empty list. Matching
	 * rows are read first and then updated one by one by _id, reusing the same ContentValues.
	 */
	public List<Integer> updateShadeGroup(ApiShadePosition position, int groupId) {
		if (position == null) {
			return new ArrayList<>();
		}

		List<Shade> shadesInGroup = new ArrayList<>();

		Cursor cursor = database.query(TABLE,
				allColumns, COLUMN_GROUP_ID + "=" + groupId, null, null, null, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Shade shade = cursorToShade(cursor);
				shadesInGroup.add(shade);
				cursor.moveToNext();
			}
		}
		cursor.close();

		List<Integer> updatedShadeIds = new ArrayList<>();

		ContentValues values = new ContentValues();
		ApiShadePositionSingleType singleTypePosition = (ApiShadePositionSingleType) position;
		values.put(COLUMN_POSKIND1, singleTypePosition.getPosKind1());
		values.put(COLUMN_POSITION1, singleTypePosition.getPosition1());
		if (position instanceof ApiShadePositionDualType) {
			ApiShadePositionDualType dualTypePosition = (ApiShadePositionDualType) position;
			values.put(COLUMN_POSKIND2, dualTypePosition.getPosKind2());
			values.put(COLUMN_POSITION2, dualTypePosition.getPosition2());
		}
		for (Shade shadeInGroup : shadesInGroup) {
			boolean shadeUpdated = database.update(TABLE, values, COLUMN_ID + "=" + shadeInGroup.getId(), null) != 0;
			if (shadeUpdated) {
				updatedShadeIds.add(shadeInGroup.getId());
			}
		}

		return updatedShadeIds;
	}

	/**
	 * True when at least one row with that id was removed.
	 */
	public boolean deleteShade(int shadeId) {

		return database.delete(TABLE, COLUMN_ID + "=" + shadeId, null) != 0;
	}


	/**
	 * Returns the shade with that id, or null when no row matches, closing the cursor on both
	 * paths. The single-shade write methods return their result through this lookup.
	 */
	public Shade getShade(int shadeId) {
		Cursor cursor = database.query(TABLE,
				allColumns, COLUMN_ID + "=" + shadeId, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			Shade shade = cursorToShade(cursor);
			cursor.close();

			return shade;

		} else {
			cursor.close();

			return null;
		}
	}

	/**
	 * Returns the ids of all shades stored in the database
	 */
	public List<Integer> getShadeIds() {
		// Fetches only the _id column, and with no orderBy the ids come back in whatever order
		// SQLite yields them.
		List<Integer> shadeIds = new ArrayList<>();
		String[] columns = {COLUMN_ID};
		Cursor cursor = database.query(TABLE,
				columns, null, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int shadeId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				shadeIds.add(shadeId);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return shadeIds;
	}

	/**
	 * Ids of the shades whose room_id equals roomId, in ascending order; the list is empty when
	 * the room has none.
	 */
	public List<Integer> getShadeIdsForRoom(int roomId) {
		List<Integer> shadeIds = new ArrayList<>();
		String[] columns = {COLUMN_ID};
		Cursor cursor = database.query(TABLE,
				columns, COLUMN_ROOM_ID + "=" + roomId, null, null, null, "_id ASC");

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int shadeId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				shadeIds.add(shadeId);

				cursor.moveToNext();
			}
		}
		cursor.close();

		return shadeIds;
	}

	public List<Integer> getShadeIdsForScene(int sceneId) {
		List<Integer> shadeIds = new ArrayList<>();
		String[] columns = {COLUMN_ID};
		Cursor cursor = database.query(TABLE,
				columns, null, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int shadeId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				shadeIds.add(shadeId);

				cursor.moveToNext();
			}
		}
		cursor.close();

		return shadeIds;
	}

	/**
	 * Builds a Shade from the cursor's current row without moving the cursor, so callers position
	 * and close it. group_id is read back as stored, not recomputed from type and room.
	 */
	public static Shade cursorToShade(Cursor cursor) {
		Shade shade = new Shade();
		shade.setBatteryStrength(DataSource.getInt(cursor, COLUMN_BATTERY_STRENGTH));
		shade.setBatteryStatus(DataSource.getInt(cursor, COLUMN_BATTERY_STATUS));
		shade.setBatteryIsLow(DataSource.getBoolean(cursor, COLUMN_BATTERY_IS_LOW));
		shade.setDrop(DataSource.getInt(cursor, COLUMN_DROP));
		shade.setFacing(DataSource.getInt(cursor, COLUMN_FACING));
		shade.setGroupId(DataSource.getInt(cursor, COLUMN_GROUP_ID));
		shade.setNetworkNodeAccess(DataSource.getInt(cursor, COLUMN_NETWORK_NODE_ACCESS));
		shade.setOrder(DataSource.getInt(cursor, COLUMN_ORDER_NUMBER));
		shade.setType(DataSource.getInt(cursor, COLUMN_TYPE));
		shade.setId(DataSource.getInt(cursor, COLUMN_ID));
		shade.setName(DataSource.getString(cursor, COLUMN_NAME));
		shade.setRoomId(DataSource.getInt(cursor, COLUMN_ROOM_ID));
		shade.setWidth(DataSource.getInt(cursor, COLUMN_WIDTH));
		shade.setFavorite(DataSource.getBoolean(cursor, COLUMN_IS_FAVORITE));

		ShadePosition position = new ShadePosition();
		position.setPosition1(DataSource.getInt(cursor, COLUMN_POSITION1));
		position.setPosition2(DataSource.getInt(cursor, COLUMN_POSITION2));
		position.setPosKind1(DataSource.getInt(cursor, COLUMN_POSKIND1));
		position.setPosKind2(DataSource.getInt(cursor, COLUMN_POSKIND2));
		shade.setPositions(position);

		// Firmware is stored as the text "revision.subRevision.build", and TextUtils.split takes a
		// regex, hence the escaped dot. "2.1.1023" splits into three parts, giving revision 2,
		// sub-revision 1 and build 1023. Any other part count leaves firmware unset, and a
		// non-numeric part makes parseInt throw.
		String firmwareString = DataSource.getString(cursor, COLUMN_FIRMWARE);
		if (firmwareString != null) {
			String[] splitFirmware = TextUtils.split(firmwareString, "\\.");
			if (splitFirmware.length == 3) {
				ChipFirmware firmware = new ChipFirmware();
				firmware.setRevision(Integer.parseInt(splitFirmware[0]));
				firmware.setSubRevision(Integer.parseInt(splitFirmware[1]));
				firmware.setBuild(Integer.parseInt(splitFirmware[2]));
				shade.setFirmware(firmware);
			}
		}

		shade.setSignalStrength(DataSource.getInt(cursor, COLUMN_SIGNAL_STRENGTH));

		return shade;
	}

	/**
	 * Maps the API-facing fields to their columns. Name, positions and firmware are left out
	 * rather than written as null when absent, so an update with these values keeps the stored
	 * ones. Firmware is formatted as "r.s.b", the form that cursorToShade parses back, and
	 * is_favorite is not included.
	 */
	public static ContentValues apiShadeValuesToContentValues(Shade shade) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, shade.getId()); // THIS IS NOT NULL.

		if (shade.getName() != null) {
			values.put(COLUMN_NAME, shade.getName());
		}
		values.put(COLUMN_BATTERY_STRENGTH, shade.getBatteryStrength());
		values.put(COLUMN_BATTERY_STATUS, shade.getBatteryStatus());
		values.put(COLUMN_TYPE, shade.getType());
		values.put(COLUMN_ROOM_ID, shade.getRoomId());
		values.put(COLUMN_GROUP_ID, shade.getGroupId());
		values.put(COLUMN_FACING, shade.getFacing());
		values.put(COLUMN_ORDER_NUMBER, shade.getOrder());
		values.put(COLUMN_WIDTH, shade.getWidth());
		values.put(COLUMN_DROP, shade.getDrop());
		values.put(COLUMN_NETWORK_NODE_ACCESS, shade.getNetworkNodeAccess());

		ShadePosition position = shade.getPositions();
		if (position != null) {
			values.put(COLUMN_POSITION1, position.getPosition1());
			values.put(COLUMN_POSITION2, position.getPosition2());
			values.put(COLUMN_POSKIND1, position.getPosKind1());
			values.put(COLUMN_POSKIND2, position.getPosKind2());
		}

		if (shade.getFirmware() != null) {
			values.put(COLUMN_FIRMWARE, String.format("%d.%d.%d", shade.getFirmware().getRevision(),
					shade.getFirmware().getSubRevision(), shade.getFirmware().getBuild()));
		}
		values.put(COLUMN_SIGNAL_STRENGTH, shade.getSignalStrength());

		return values;
	}

	/**
	 * Carries only _id and the favorite flag, the column the API builder leaves out, so local
	 * state can be written separately from API data.
	 */
	public static ContentValues localShadeValuesToContentValues(Shade shade) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, shade.getId()); // THIS IS NOT NULL.
		values.put(COLUMN_IS_FAVORITE, shade.isFavorite());

		return values;
	}
}
