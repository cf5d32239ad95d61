/*
 * Keeps a local SQLite mirror of hub data (shades, rooms, scenes and scene collections with their
 * members, scheduled events, scene controllers and their members, repeaters, secondary hubs, user
 * data, sun times and a hub account row) on one BriteDatabase. liveQuery methods return
 * Observables from createQuery that emit a mapped list when subscribed and again after each write
 * to the listened table. get methods either read a cursor once or block on the first emission of a
 * live query. Writes upsert through insertOrUpdate inside a transaction, and cacheAll methods also
 * delete rows whose id is absent from the given list. Linked scene views are joined in memory with
 * combineLatest.
 */
package com.rendalio.powerview.data.api.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalio.powerview.data.api.mock.sql.HubAccountDataSource;
import com.rendalio.powerview.data.api.mock.sql.RepeaterDataSource;
import com.rendalio.powerview.data.api.mock.sql.RoomDataSource;
import com.rendalio.powerview.data.api.mock.sql.SceneCollectionDataSource;
import com.rendalio.powerview.data.api.mock.sql.SceneCollectionMemberDataSource;
import com.rendalio.powerview.data.api.mock.sql.SceneControllerMemberSource;
import com.rendalio.powerview.data.api.mock.sql.SceneControllerSource;
import com.rendalio.powerview.data.api.mock.sql.SceneDataSource;
import com.rendalio.powerview.data.api.mock.sql.SceneMemberDataSource;
import com.rendalio.powerview.data.api.mock.sql.ScheduledEventDataSource;
import com.rendalio.powerview.data.api.mock.sql.SecondaryHubDataSource;
import com.rendalio.powerview.data.api.mock.sql.ShadeDataSource;
import com.rendalio.powerview.data.api.mock.sql.TimeDataSource;
import com.rendalio.powerview.data.api.models.HDObject;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.SceneController;
import com.rendalio.powerview.data.api.models.SceneControllerMember;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.SecondaryHub;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.Times;
import com.rendalio.powerview.data.api.models.UserData;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

import timber.log.Timber;

/**
 * The only state is the briteDatabase field, and every read, write and change notification in the
 * class goes through it.
 */
public class HDCache {

    private BriteDatabase briteDatabase;

    /**
     * The database is handed in rather than opened here, and close() later closes this same
     * instance.
     */
    public HDCache(BriteDatabase briteDatabase) {
        this.briteDatabase = briteDatabase;
    }

    /**
     * Closes the shared BriteDatabase that was passed to the constructor, so anything else holding
     * that instance is affected as well.
     */
    public void close(){
        briteDatabase.close();
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries, which runs a COUNT query on the readable
     * database. The table name goes into the SQL as given, so it must name an existing table.
     */
    public long getTableCount(String table) {
        SQLiteDatabase db = briteDatabase.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    //****** SHADE CACHING ******//

    // Gets all shades and creates a live query
    public Observable<List<Shade>> liveQueryShades() {
        // Rows come back ordered by order_number, but the map step below re-sorts them by decoded
        // name. Collections.sort is stable, so order_number only decides the order of shades whose
        // names compare equal when case is ignored.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "shades",
                "order_number");
        // createQuery listens to the shades table. The Observable emits when subscribed and again
        // after each write to shades made through this BriteDatabase, and mapToList turns every
        // cursor row into a Shade.
        return briteDatabase.createQuery("shades", query).mapToList(new Func1<Cursor,
                Shade>() {
            @Override
            public Shade call(Cursor cursor) {
                return ShadeDataSource.cursorToShade(cursor);
            }
        }).map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                // Sorts the emitted list in place. Example: the names bedroom, Attic and Bath come
                // out as Attic, Bath, bedroom, because compareToIgnoreCase ignores letter case.
                Collections.sort(shades, new Comparator<Shade>() {
                    @Override
                    public int compare(Shade shade, Shade t1) {
                        return shade.getDecodedName().compareToIgnoreCase(t1.getDecodedName());
                    }
                });

                return shades;
            }
        });
    }

    // Gets low battery powered shades
    public Observable<List<Shade>> liveQueryLowBatteryShades(){
        // Matches battery_status exactly equal to 1, so any other value, including a higher one,
        // is left out. The same name sort used by liveQueryShades is applied afterwards.
        String query = String.format("SELECT * FROM %s WHERE %s=1 ORDER BY %s ASC", "shades",
                "battery_status", "order_number");
        return briteDatabase.createQuery("shades", query).mapToList(new Func1<Cursor, Shade>() {
            @Override
            public Shade call(Cursor cursor) {
                return ShadeDataSource.cursorToShade(cursor);
            }
        }).map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                Collections.sort(shades, new Comparator<Shade>() {
                    @Override
                    public int compare(Shade shade, Shade t1) {
                        return shade.getDecodedName().compareToIgnoreCase(t1.getDecodedName());
                    }
                });

                return shades;
            }
        });
    }

    // Gets all favorite shades
    public Observable<List<Shade>> liveQueryFavoriteShades() {
        // Keeps shades whose is_favorite is positive and whose room_id is greater than -1. For
        // integer ids that means 0 or more, so a favorite with room_id -1 is excluded.
        String query = String.format("SELECT * FROM %s WHERE %s>0 AND %s>-1 ORDER BY %s ASC",
                "shades", "is_favorite", "room_id", "order_number");
        return briteDatabase.createQuery("shades", query).mapToList(new Func1<Cursor,
                Shade>() {
            @Override
            public Shade call(Cursor cursor) {
                return ShadeDataSource.cursorToShade(cursor);
            }
        }).map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                Collections.sort(shades, new Comparator<Shade>() {
                    @Override
                    public int compare(Shade shade, Shade t1) {
                        return shade.getDecodedName().compareToIgnoreCase(t1.getDecodedName());
                    }
                });

                return shades;
            }
        });

    }

    // Gets all shades in a specific room and creates a live query
    public Observable<List<Shade>> liveQueryShadesInRoom(int roomId) {
        // roomId is written into the SQL with %d. The query still listens to the whole shades
        // table, so a change to any shade re-runs it, not just a change to a shade in this room.
        String query = String.format("SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC", "shades",
                "room_id",
                roomId, "order_number");
        return briteDatabase.createQuery("shades", query).mapToList(new Func1<Cursor,
                Shade>() {
            @Override
            public Shade call(Cursor cursor) {
                return ShadeDataSource.cursorToShade(cursor);
            }
        }).map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                Collections.sort(shades, new Comparator<Shade>() {
                    @Override
                    public int compare(Shade shade, Shade t1) {
                        return shade.getDecodedName().compareToIgnoreCase(t1.getDecodedName());
                    }
                });

                return shades;
            }
        });
    }

    // Gets all shades in a specific group and creates a live query
    public Observable<List<Shade>> liveQueryShadesInGroup(int categoryId) {
        // Same shape as liveQueryShadesInRoom, but it filters on group_id. getSceneMembersForGroup
        // reads the first emission of this query.
        String query = String.format("SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC", "shades",
                "group_id",
                categoryId, "order_number");
        return briteDatabase.createQuery("shades", query).mapToList(new Func1<Cursor,
                Shade>() {
            @Override
            public Shade call(Cursor cursor) {
                return ShadeDataSource.cursorToShade(cursor);
            }
        }).map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                Collections.sort(shades, new Comparator<Shade>() {
                    @Override
                    public int compare(Shade shade, Shade t1) {
                        return shade.getDecodedName().compareToIgnoreCase(t1.getDecodedName());
                    }
                });

                return shades;
            }
        });
    }

    // Gets a shade by ID
    public Shade getShade(int shadeId) {
        // Looks the shade up by _id. If more than one row matched, only the first would be read.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "shades",
                "_id", shadeId);

        // briteDatabase.query is a one-time read, and nothing observes it for later changes.
        Cursor cursor = briteDatabase.query(query);

        Shade shade = null;
        // moveToFirst returns false on an empty result, so an unknown id returns null. The cursor
        // is closed on both paths.
        if (cursor.moveToFirst()) {
            shade = ShadeDataSource.cursorToShade(cursor);
        }

        cursor.close();
        return shade;
    }

    // Gets all shades and returns them as a list of shades, no need to create a listener
    public List<Shade> getShades() {
        // Subscribes to the live query and blocks until its first emission, which holds the
        // current table already sorted by name. Taking that one value ends the subscription.
        return liveQueryShades().toBlocking().first();
    }

    // Insert a shade into the database
    public Shade cacheShade(Shade shade) {
        // A null shade writes nothing and returns null.
        if (shade == null) {
            return null;
        }

        // Running the write in a BriteDatabase transaction holds back table notifications until
        // end(), so live shade queries re-emit once for the change.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("shades", ShadeDataSource.apiShadeValuesToContentValues(shade),
                    "_id", shade.getId());
            // If insertOrUpdate throws, this line is skipped and end() in the finally block rolls
            // the write back.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        // Re-reads the row after the transaction ends. The returned Shade therefore shows every
        // stored column, including any that the API values did not set, not just the object that
        // was passed in.
        return getShade(shade.getId());
    }

    // Insert a list of shades into the database
    public void cacheAllShades(List<Shade> shades) {

        // A null list is ignored. An empty list is different: it still reaches the delete below.
        if (shades == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            // Ids are collected as strings so they can be joined into the NOT IN list after the
            // loop.
            List<String> shadeIds = new ArrayList<>();
            // Each shade is upserted under its own id, and afterwards every row whose _id is not
            // in the list is deleted, so the table ends up holding exactly the given shades. With
            // an empty list the clause becomes _id NOT IN (), which SQLite treats as true for
            // every row, and the table is emptied.
            for (Shade shade : shades) {
                shadeIds.add(Integer.toString(shade.getId()));
                insertOrUpdate("shades", ShadeDataSource.apiShadeValuesToContentValues(shade),
                        "_id", shade.getId());
            }

            // Delete shades that are no longer present
            briteDatabase.delete("shades", "_id" + " NOT IN (" + TextUtils
                    .join(",", shadeIds) + ")");
            // The upserts and the delete commit together, so observers never see a table that is
            // only partly synced.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Saves the local values of a shade, then returns the updated shade.
     *
     * @param shade to be updated
     * @return updated shade
     */
    public Shade saveShadeWithLocalValues(Shade shade) {
        // A null shade writes nothing and returns null.
        if (shade == null) {
            return null;
        }

        // Same upsert as cacheShade, but it writes only the columns that
        // localShadeValuesToContentValues puts. When the row already exists, its other stored
        // columns keep their values.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        insertOrUpdate("shades", ShadeDataSource.localShadeValuesToContentValues(shade),
                "_id", shade.getId());
        transaction.markSuccessful();
        transaction.end();

        // Returns the row as stored after the local values were merged in.
        return getShade(shade.getId());
    }

    // Delete a shade from the database
    public void deleteShade(int id) {
        // The delete goes through BriteDatabase, so live shade queries re-emit. An id that is not
        // present deletes nothing.
        briteDatabase.delete("shades", "_id" + "=" + id);
    }

    //****** ROOM CACHING ******//

    public Observable<List<Room>> liveQueryRooms() {
        // Rooms are read in room_order, and the sort below then groups them by type.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "rooms",
                "room_order");
        // Each emission maps every rooms row through RoomDataSource.cursorToRoom.
        return briteDatabase.createQuery("rooms", query).mapToList(new Func1<Cursor, Room>() {
            @Override
            public Room call(Cursor cursor) {
                return RoomDataSource.cursorToRoom(cursor);
            }
        }).map(new Func1<List<Room>, List<Room>>() {
            // Collections.sort is stable, so rooms are grouped by ascending type while room_order
            // is kept inside each type. Example: (order 1, type 1), (order 2, type 0), (order 3,
            // type 0) becomes order 2, order 3, order 1.
            @Override
            public List<Room> call(List<Room> rooms) {
                // Sort rooms by type
                Collections.sort(rooms, new Comparator<Room>() {
                    @Override
                    public int compare(Room room, Room room2) {
                        // Want to place shade rooms first
                        return room.getType() - room2.getType();
                    }
                });
                return rooms;
            }
        });
    }

    /**
     * Returns only rooms with type 0, in room_order. Unlike liveQueryRooms, no Java re-sort
     * follows.
     */
    public Observable<List<Room>> liveQueryShadeRooms() {
        String query = String.format("SELECT * FROM %s WHERE %s=0 ORDER BY %s ASC", "rooms",
                "type", "room_order");
        return briteDatabase.createQuery("rooms", query).mapToList(new Func1<Cursor, Room>() {
            @Override
            public Room call(Cursor cursor) {
                return RoomDataSource.cursorToRoom(cursor);
            }
        });
    }

    // Gets a room by ID
    public Room getRoom(int roomId) {
        // Returns null when no row has this _id. The cursor is closed either way.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "rooms",
                "_id", roomId);

        Cursor cursor = briteDatabase.query(query);

        Room room = null;
        if (cursor.moveToFirst()) {
            room = RoomDataSource.cursorToRoom(cursor);
        }
        cursor.close();
        return room;
    }

    /**
     * Blocking snapshot of liveQueryRooms, so the rooms come back already grouped by type.
     * isNameUnique uses it.
     */
    public List<Room> getRooms() {
        return liveQueryRooms().toBlocking().first();
    }

    /**
     * Upserts one room in its own transaction and returns the row as read back from the table, or
     * null for null input.
     */
    public Room cacheRoom(Room room) {
        if (room == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("rooms", RoomDataSource.apiRoomValuesToContentValues(room),
                    "_id", room.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getRoom(room.getId());
    }

    /**
     * Full sync. Every given room is upserted and every room not in the list is deleted, all in
     * one transaction. A null list does nothing.
     */
    public void cacheAllRooms(List<Room> rooms) {
        if (rooms == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> roomIds = new ArrayList<>();
            for (Room room : rooms) {
                roomIds.add(Integer.toString(room.getId()));
                // If the same id appears twice in the list, the later room's values overwrite the
                // earlier ones through the update path of insertOrUpdate.
                insertOrUpdate("rooms", RoomDataSource.apiRoomValuesToContentValues(room),
                        "_id",
                        room.getId());
            }

            // Delete rooms that are no longer present
            briteDatabase.delete("rooms", "_id" + " NOT IN (" +
                    TextUtils.join(",", roomIds) + ")");
            // Reached only when every upsert has succeeded, so an exception leaves the old rooms
            // in place.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a room from the database
    public void deleteRoom(int id) {
        // Removes only the rooms row. Shades whose room_id points to it are not changed here.
        briteDatabase.delete("rooms", "_id" + "=" + id);
    }

    //****** SCENE CACHING ******//

    public Observable<List<SceneItem>> liveQuerySceneItems() {
        // Collections and scenes each get their own live query, ordered by their own order_number.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "scene_collections",
                "order_number");
        Observable<List<SceneCollection>> sceneCollectionObservable = briteDatabase
                .createQuery("scene_collections", query).mapToList(new Func1<Cursor, SceneCollection>() {
                    @Override
                    public SceneCollection call(Cursor cursor) {
                        return SceneCollectionDataSource.cursorToSceneCollection(cursor);
                    }
                });
        String query2 = String.format("SELECT * FROM %s ORDER BY %s ASC", "scenes",
                "order_number");
        Observable<List<Scene>> sceneObservable = briteDatabase.createQuery("scenes", query2)
                .mapToList(new Func1<Cursor, Scene>() {
                    @Override
                    public Scene call(Cursor cursor) {
                        return SceneDataSource.cursorToScene(cursor);
                    }
                });

        // combineLatest waits until both queries have emitted once, then emits again whenever
        // either table changes, pairing the newest list from each.
        return Observable.combineLatest(sceneCollectionObservable, sceneObservable, new Func2<List<SceneCollection>,
                List<Scene>, List<SceneItem>>() {
            @Override
            public List<SceneItem> call(List<SceneCollection> sceneCollections, List<Scene> scenes) {
                // The result lists every collection first and then every scene, and the two
                // order_number sequences are not merged. Linked scenes are not filled in here.
                List<SceneItem> sceneItems = new ArrayList<>();
                sceneItems.addAll(sceneCollections);
                sceneItems.addAll(scenes);
                return sceneItems;
            }
        });

    }

    /**
     * Blocking first emission of the combined query. isNameUnique uses it to check scene and
     * collection names together.
     */
    public List<SceneItem> getSceneItems() {
        return liveQuerySceneItems().toBlocking().first();
    }

    public Observable<List<SceneItem>> liveQuerySceneItemsWithLinks() {
        // Combines three live queries, so the result re-emits when scene_collections,
        // collection_members or scenes change.
        return Observable.combineLatest(liveQuerySceneCollections(), liveQuerySceneCollectionMembers(),
                liveQueryScenes(), new Func3<List<SceneCollection>, List<SceneCollectionMember>, List<Scene>,
                List<SceneItem>>() {
                    @Override
                    public List<SceneItem> call
                            (List<SceneCollection> sceneCollections, List<SceneCollectionMember> members,
                             List<Scene> scenes) {
                        List<SceneItem> sceneItems = new ArrayList<>();

                        // With no collections the linking loop is skipped, and the result holds
                        // only the scenes.
                        if (sceneCollections.size() > 0) {
                            for (SceneCollection collection : sceneCollections) {
                                // Get all of the members in this collection
                                List<Scene> linkedScenes = new ArrayList<>();
                                // For each collection, members are scanned in the order the
                                // unsorted collection_members query returned them, and each
                                // matching member's scene is searched for in the scene list. The
                                // work grows as collections times members times scenes.
                                for (SceneCollectionMember member : members) {
                                    if (member.getSceneCollectionId() == collection.getId()) {
                                        int linkedSceneId = member.getSceneId();

                                        for (Scene scene : scenes) {
                                            if (scene.getId() == linkedSceneId) {
                                                linkedScenes.add(scene);
                                            }
                                        }
                                    }
                                }

                                // Only the first three linked scenes are kept, and slots with no
                                // scene are set to null. Example: members (collection 5, scene 10)
                                // and (5, 12) give linkedScene1 scene 10, linkedScene2 scene 12
                                // and linkedScene3 null. A member whose scene id matches no scene
                                // adds nothing.
                                collection.linkedScene1 = linkedScenes.size() >= 1 ? linkedScenes.get(0) : null;
                                collection.linkedScene2 = linkedScenes.size() >= 2 ? linkedScenes.get(1) : null;
                                collection.linkedScene3 = linkedScenes.size() >= 3 ? linkedScenes.get(2) : null;

                            }
                        }

                        // Collections, now carrying their links, go first and scenes follow, the
                        // same layout as liveQuerySceneItems.
                        sceneItems.addAll(sceneCollections);
                        sceneItems.addAll(scenes);

                        return sceneItems;
                    }
                });
    }

    // Gets all the scenes and creates a live query
    public Observable<List<Scene>> liveQueryScenes() {
        // Unlike the shade queries, the order_number order from SQL is kept here, and no name sort
        // follows.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "scenes",
                "order_number");
        return briteDatabase.createQuery("scenes", query).mapToList(new Func1<Cursor, Scene>() {
            @Override
            public Scene call(Cursor cursor) {
                return SceneDataSource.cursorToScene(cursor);
            }
        });
    }

    // Gets a scene by ID
    public Scene getScene(int sceneId) {
        // Returns null for an unknown id, and the cursor is closed before returning.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scenes",
                "_id", sceneId);

        Cursor cursor = briteDatabase.query(query);

        Scene scene = null;
        if (cursor.moveToFirst()) {
            scene = SceneDataSource.cursorToScene(cursor);
        }

        cursor.close();
        return scene;
    }

    /**
     * Blocking snapshot of the scenes table in order_number order.
     */
    public List<Scene> getScenes() {
        return liveQueryScenes().toBlocking().first();
    }

    /**
     * Upserts one scene in a transaction, then returns the row as read back, or null for null
     * input.
     */
    public Scene cacheScene(Scene scene) {
        if (scene == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scenes", SceneDataSource.apiSceneValuesToContentValues(scene),
                    "_id", scene.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getScene(scene.getId());
    }

    /**
     * Full sync of the scenes table. Scenes missing from the list are deleted in the same
     * transaction, and an empty list removes them all.
     */
    public void cacheAllScenes(List<Scene> scenes) {
        if (scenes == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> sceneIds = new ArrayList<>();
            for (Scene scene : scenes) {
                sceneIds.add(Integer.toString(scene.getId()));
                insertOrUpdate("scenes", SceneDataSource.apiSceneValuesToContentValues(scene),
                        "_id", scene.getId());
            }

            // Delete scenes that are no longer present
            briteDatabase.delete("scenes", "_id" + " NOT IN (" +
                    TextUtils.join(",", sceneIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Saves the local values of a scene, then returns the updated scene.
     *
     * @param scene to be updated
     * @return updated scene
     */
    public Scene saveSceneWithLocalValues(Scene scene) {
        // Writes only the columns from localSceneValuesToContentValues. For an existing scene the
        // other stored columns are left unchanged.
        if (scene == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        insertOrUpdate("scenes", SceneDataSource.localSceneValuesToContentValues(scene),
                "_id", scene.getId());
        transaction.markSuccessful();
        transaction.end();

        return getScene(scene.getId());
    }

    /**
     * Upserts only. Scenes missing from the list stay in the table, which is how this differs from
     * cacheAllScenes.
     */
    public void cachePartialScenes(List<Scene> scenes) {
        if (scenes == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            for (Scene scene : scenes) {
                insertOrUpdate("scenes", SceneDataSource.apiSceneValuesToContentValues(scene),
                        "_id", scene.getId());
            }

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a scene from the database
    public void deleteScene(int id) {
        // Removes only the scenes row. Rows in scene_members and collection_members that refer to
        // it are handled by their own delete methods.
        briteDatabase.delete("scenes", "_id" + "=" + id);
    }

    //****** SCENE MEMBER CACHING ******//

    public Observable<List<SceneMember>> liveQuerySceneMembers() {
        // Has no ORDER BY, so the list order is whatever SQLite returns.
        String query = String.format("SELECT * FROM %s", "scene_members");
        return briteDatabase.createQuery("scene_members", query).mapToList(new Func1<Cursor,
                SceneMember>() {
            @Override
            public SceneMember call(Cursor cursor) {
                return SceneMemberDataSource.cursorToSceneMember(cursor);
            }
        });

    }

    /**
     * Listens to the whole scene_members table but returns only the rows whose scene_id matches.
     */
    public Observable<List<SceneMember>> liveQuerySceneMembers(int sceneId) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scene_members",
                "scene_id", sceneId);
        return briteDatabase.createQuery("scene_members", query).mapToList(new Func1<Cursor,
                SceneMember>() {
            @Override
            public SceneMember call(Cursor cursor) {
                return SceneMemberDataSource.cursorToSceneMember(cursor);
            }
        });
    }

    /**
     * Returns null when the id is not present.
     */
    public SceneMember getSceneMember(int sceneMemberId) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scene_members",
                "_id", sceneMemberId);

        Cursor cursor = briteDatabase.query(query);

        SceneMember sceneMember = null;
        if (cursor.moveToFirst()) {
            sceneMember = SceneMemberDataSource.cursorToSceneMember(cursor);
        }

        cursor.close();
        return sceneMember;
    }

    /**
     * Upserts one scene member and returns the stored row, or null for null input.
     */
    public SceneMember cacheSceneMember(SceneMember sceneMember) {
        if (sceneMember == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scene_members",
                    SceneMemberDataSource.apiSceneMemberValuesToContentValues(sceneMember),
                    "_id", sceneMember.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSceneMember(sceneMember.getId());
    }

    /**
     * Upserts the given members without deleting any others, so rows that are not listed remain.
     */
    public void cachePartialSceneMembers(List<SceneMember> sceneMembers) {
        if (sceneMembers == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            for (SceneMember sceneMember : sceneMembers) {
                insertOrUpdate("scene_members",
                        SceneMemberDataSource.apiSceneMemberValuesToContentValues(sceneMember),
                        "_id", sceneMember.getId());
            }

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Full sync across the whole scene_members table. Passing the members of only one scene
     * deletes the members of every other scene.
     */
    public void cacheAllSceneMembers(List<SceneMember> sceneMembers) {
        if (sceneMembers == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> sceneMemberIds = new ArrayList<>();
            for (SceneMember member : sceneMembers) {
                sceneMemberIds.add(Integer.toString(member.getId()));
                insertOrUpdate("scene_members",
                        SceneMemberDataSource.apiSceneMemberValuesToContentValues(member),
                        "_id", member.getId());
            }

            // Delete scene members that are no longer present
            briteDatabase.delete("scene_members", "_id" + " NOT" +
                    " IN (" + TextUtils.join(",", sceneMemberIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a scene member from the database
    public void deleteSceneMember(int id) {
        // %d formatting keeps the id numeric in the where clause.
        String selectQuery = String.format("%s=%d", "_id", id);
        briteDatabase.delete("scene_members", selectQuery);
    }

    /**
     * Deletes every row that has both this scene_id and this shade_id. Rows matching only one of
     * the two stay.
     */
    public void deleteSceneMember(int sceneId, int shadeId) {
        String selectQuery = String.format("%s=%d AND %s=%d", "scene_id", sceneId, "shade_id", shadeId);
        briteDatabase.delete("scene_members", selectQuery);
    }

    // Get all scene members associated with a group in a specific scene
    public List<SceneMember> getSceneMembersForGroup(int sceneId, int groupId) {
        // Both reads block on the first emission of a live query. The group's shades arrive
        // name-sorted, and the scene's members arrive unsorted.
        List<Shade> groupShades = liveQueryShadesInGroup(groupId).toBlocking().first();
        List<SceneMember> sceneMembers = liveQuerySceneMembers(sceneId).toBlocking().first();

        List<SceneMember> groupSceneMembers = new ArrayList<>();

        // A member is kept when its shade id equals the id of a shade in the group, and the result
        // follows the order of the scene members. Example: group shades 3 and 7 with members for
        // shades 3, 4 and 7 keep the members for 3 and 7.
        for (SceneMember member : sceneMembers) {
            int shadeId = member.getShadeId();

            // Check to see if this shade is a part of the group
            for (Shade shade : groupShades) {
                if (shade.getId() == shadeId) {
                    groupSceneMembers.add(member);
                }
            }
        }
        return groupSceneMembers;
    }

    //****** SCENE COLLECTION CACHING ******//

    // Get all scene collections with links to up to three scenes and create a live query
    public Observable<List<SceneCollection>> liveQuerySceneCollectionsWithLinks() {
        // Uses the same linking as liveQuerySceneItemsWithLinks but returns the collections alone.
        // When only scenes or members change, combineLatest hands back the same collection list,
        // and its objects are relinked in place.
        return Observable.combineLatest(liveQuerySceneCollections(), liveQuerySceneCollectionMembers(),
                liveQueryScenes(), new Func3<List<SceneCollection>, List<SceneCollectionMember>, List<Scene>,
                List<SceneCollection>>() {
                    @Override
                    public List<SceneCollection> call(List<SceneCollection> sceneCollections, List<SceneCollectionMember> members,
                                                      List<Scene> scenes) {
                        for (SceneCollection collection : sceneCollections) {
                            // Get all of the members in this collection
                            List<Scene> linkedScenes = new ArrayList<>();
                            for (SceneCollectionMember member : members) {
                                if (member.getSceneCollectionId() == collection.getId()) {
                                    int linkedSceneId = member.getSceneId();
                                    for (Scene scene : scenes) {
                                        if (scene.getId() == linkedSceneId) {
                                            linkedScenes.add(scene);
                                        }
                                    }
                                }
                            }

                            // If fewer than three scenes are linked, the remaining slots become
                            // null, which clears any link set on an earlier pass.
                            collection.linkedScene1 = linkedScenes.size() >= 1 ? linkedScenes.get(0) : null;
                            collection.linkedScene2 = linkedScenes.size() >= 2 ? linkedScenes.get(1) : null;
                            collection.linkedScene3 = linkedScenes.size() >= 3 ? linkedScenes.get(2) : null;

                        }

                        return sceneCollections;
                    }
                });
    }

    // Get all scene collections and create a live query
    public Observable<List<SceneCollection>> liveQuerySceneCollections() {
        // Collections come back in order_number order and are not sorted again in Java.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "scene_collections",
                "order_number");
        return briteDatabase.createQuery("scene_collections", query)
                .mapToList(new Func1<Cursor, SceneCollection>() {
                    @Override
                    public SceneCollection call(Cursor cursor) {
                        return SceneCollectionDataSource.cursorToSceneCollection(cursor);
                    }
                });
    }

    // Get a scene collection by ID
    public SceneCollection getSceneCollection(int sceneCollectionId) {
        // Returns null for an unknown id.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scene_collections",
                "_id", sceneCollectionId);

        Cursor cursor = briteDatabase.query(query);

        SceneCollection sceneCollection = null;
        if (cursor.moveToFirst()) {
            sceneCollection = SceneCollectionDataSource.cursorToSceneCollection(cursor);
        }

        cursor.close();
        return sceneCollection;
    }

    public List<SceneCollection> getSceneCollections() {
        return liveQuerySceneCollections().toBlocking().first();
    }

    /**
     * Upserts one collection and returns the row as read back after the transaction.
     */
    public SceneCollection cacheSceneCollection(SceneCollection sceneCollection) {
        if (sceneCollection == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scene_collections",
                    SceneCollectionDataSource.apiSceneCollectionValuesToContentValues(sceneCollection),
                    "_id", sceneCollection.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSceneCollection(sceneCollection.getId());
    }

    /**
     * Full sync of scene_collections. Deleting collections here does not touch their rows in
     * collection_members.
     */
    public void cacheAllSceneCollections(List<SceneCollection> sceneCollections) {
        if (sceneCollections == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> sceneCollectionIds = new ArrayList<>();
            for (SceneCollection collection : sceneCollections) {
                sceneCollectionIds.add(Integer.toString(collection.getId()));
                insertOrUpdate("scene_collections",
                        SceneCollectionDataSource.apiSceneCollectionValuesToContentValues(collection),
                        "_id", collection.getId());
            }

            // Delete scene collections that are no longer present
            briteDatabase.delete("scene_collections", "_id"
                    + " NOT IN (" + TextUtils.join(",", sceneCollectionIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Saves the local values of a scene collection, then returns the updated scene collection.
     *
     * @param sceneCollection to be updated
     * @return updated scene collection
     */
    public SceneCollection saveSceneCollectionWithLocalValues(SceneCollection sceneCollection) {
        // Writes only the local columns and keeps the stored API columns of an existing
        // collection.
        if (sceneCollection == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        insertOrUpdate("scene_collections",
                SceneCollectionDataSource.localSceneCollectionValuesToContentValues(sceneCollection),
                "_id", sceneCollection.getId());
        transaction.markSuccessful();
        transaction.end();

        return getSceneCollection(sceneCollection.getId());
    }

    // Delete a scene Collection from the database
    public void deleteSceneCollection(int id) {
        // Deletes one collection row by _id, and live collection queries re-emit.
        briteDatabase.delete("scene_collections", "_id" +
                "=" + id);
    }

    //****** SCENE COLLECTION MEMBER CACHING ******//

    // Get all scene collection members and create a live query
    public Observable<List<SceneCollectionMember>> liveQuerySceneCollectionMembers() {
        // Unordered. The linking loops take the order of linked scenes from this list.
        String query = String.format("SELECT * FROM %s", "collection_members");
        return briteDatabase.createQuery("collection_members", query)
                .mapToList(new Func1<Cursor, SceneCollectionMember>() {
                    @Override
                    public SceneCollectionMember call(Cursor cursor) {
                        return SceneCollectionMemberDataSource.cursorToSceneCollectionMember(cursor);
                    }
                });
    }

    // Get all scene collection members for a collection ID and create a live query
    public Observable<List<SceneCollectionMember>> liveQuerySceneCollectionMembers(int sceneCollectionId) {
        // Listens to the whole collection_members table but returns only the rows for
        // sceneCollectionId.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "collection_members",
                "scene_collection_id", sceneCollectionId);
        return briteDatabase.createQuery("collection_members", query)
                .mapToList(new Func1<Cursor, SceneCollectionMember>() {
                    @Override
                    public SceneCollectionMember call(Cursor cursor) {
                        return SceneCollectionMemberDataSource.cursorToSceneCollectionMember(cursor);
                    }
                });
    }

    // Get a scene collection member for an ID
    public SceneCollectionMember getSceneCollectionMember(int sceneCollectionMemberssId) {
        // Returns null when no member has this id.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "collection_members",
                "_id", sceneCollectionMemberssId);

        Cursor cursor = briteDatabase.query(query);

        SceneCollectionMember sceneCollectionMember = null;
        if (cursor.moveToFirst()) {
            sceneCollectionMember = SceneCollectionMemberDataSource.cursorToSceneCollectionMember(cursor);
        }

        cursor.close();
        return sceneCollectionMember;
    }

    /**
     * Upserts one collection member and returns it as stored, or null for null input.
     */
    public SceneCollectionMember cacheSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
        if (sceneCollectionMember == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("collection_members",
                    SceneCollectionMemberDataSource.apiSceneCollectionMemberValuesToContentValues(sceneCollectionMember),
                    "_id", sceneCollectionMember.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSceneCollectionMember(sceneCollectionMember.getId());
    }

    /**
     * Full sync of collection_members. Members not in the list are removed for every collection,
     * not only the ones listed.
     */
    public void cacheAllSceneCollectionMembers(List<SceneCollectionMember> sceneCollectionMembers) {
        if (sceneCollectionMembers == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> sceneCollectionMemberIds = new ArrayList<>();
            for (SceneCollectionMember sceneCollectionMember : sceneCollectionMembers) {
                sceneCollectionMemberIds.add(Integer.toString(sceneCollectionMember.getId()));
                insertOrUpdate("collection_members",
                        SceneCollectionMemberDataSource.apiSceneCollectionMemberValuesToContentValues(sceneCollectionMember),
                        "_id", sceneCollectionMember.getId());
            }

            // Delete scene collection members that are no longer present
            briteDatabase.delete("collection_members",
                    "_id" + " NOT IN (" + TextUtils.join(",", sceneCollectionMemberIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a scene collection member from the database
    public void deleteSceneCollectionMember(int id) {
        // Deletes by the member's own row id.
        briteDatabase.delete("collection_members", "_id" +
                "=" + id);
    }

    // Delete a scene collection member from the database
    public void deleteSceneCollectionMember(int sceneCollectionId, int sceneId) {
        // Deletes every link between this collection and this scene, whatever the row ids are.
        String selectQuery = String.format("%s=%d AND %s=%d", "scene_collection_id", sceneCollectionId, "scene_id", sceneId);
        briteDatabase.delete("collection_members", selectQuery);
    }

    //****** SCHEDULED EVENTS CACHING ******//

    // Gets all scheduled events and creates a live query
    public Observable<List<ScheduledEvent>> liveQueryScheduledEvents() {
        // Sorted by hour only, so events with the same hour have no defined order relative to each
        // other.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "scheduled_events",
                "hour");
        return briteDatabase.createQuery("scheduled_events", query).mapToList(new Func1<Cursor,
                ScheduledEvent>() {
            @Override
            public ScheduledEvent call(Cursor cursor) {
                return ScheduledEventDataSource.cursorToEvent(cursor);
            }
        });
    }

    // Gets all favorite scheduled events and creates a live query
    public Observable<List<ScheduledEvent>> liveQueryFavoriteScheduledEvents() {
        // Same hour ordering, restricted to rows with a positive is_favorite.
        String query = String.format("SELECT * FROM %s WHERE %s>0 ORDER BY %s ASC", "scheduled_events",
                "is_favorite", "hour");
        return briteDatabase.createQuery("scheduled_events", query).mapToList(new Func1<Cursor,
                ScheduledEvent>() {
            @Override
            public ScheduledEvent call(Cursor cursor) {
                return ScheduledEventDataSource.cursorToEvent(cursor);
            }
        });
    }

    // Get a scheduled event by ID
    public ScheduledEvent getScheduledEvent(int scheduleId) {
        // Returns null when the id is not present.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scheduled_events",
                "_id", scheduleId);

        Cursor cursor = briteDatabase.query(query);

        ScheduledEvent scheduleEvent = null;
        if (cursor.moveToFirst()) {
            scheduleEvent = ScheduledEventDataSource.cursorToEvent(cursor);
        }

        cursor.close();
        return scheduleEvent;

    }

    /**
     * Blocking snapshot of all scheduled events in hour order.
     */
    public List<ScheduledEvent> getScheduledEvents() {
        return liveQueryScheduledEvents().toBlocking().first();
    }

    /**
     * Upserts one event and returns the stored row, or null for null input.
     */
    public ScheduledEvent cacheScheduledEvent(ScheduledEvent event) {
        if (event == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scheduled_events",
                    ScheduledEventDataSource.apiScheduledEventValuesToContentValues(event),
                    "_id", event.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getScheduledEvent(event.getId());
    }

    /**
     * Full sync. Events missing from the list are deleted inside the same transaction.
     */
    public void cacheAllScheduledEvents(List<ScheduledEvent> events) {
        if (events == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> scheduleEventIds = new ArrayList<>();
            for (ScheduledEvent event : events) {
                scheduleEventIds.add(Integer.toString(event.getId()));
                insertOrUpdate("scheduled_events",
                        ScheduledEventDataSource.apiScheduledEventValuesToContentValues(event),
                        "_id", event.getId());
            }

            // Delete scheduled events that are no longer present
            briteDatabase.delete("scheduled_events", "_id" +
                    " NOT IN (" + TextUtils.join(",", scheduleEventIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Saves the local values of a scheduled event, then returns the updated scheduled event.
     *
     * @param event to be updated
     * @return updated scheduled event
     */
    public ScheduledEvent saveScheduledEventWithLocalValues(ScheduledEvent event) {
        // Writes only the columns that localScheduledEventValuesToContentValues puts, and leaves
        // the API columns of an existing event unchanged.
        if (event == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        insertOrUpdate("scheduled_events",
                ScheduledEventDataSource.localScheduledEventValuesToContentValues(event),
                "_id", event.getId());
        transaction.markSuccessful();
        transaction.end();

        return getScheduledEvent(event.getId());
    }

    // Delete a scheduled event from the database
    public void deleteScheduledEvent(int id) {
        // A missing id deletes nothing, and live event queries re-emit after the delete.
        briteDatabase.delete("scheduled_events", "_id" + "=" + id);
    }

    //****** SCENE CONTROLLER CACHING ******//

    // Gets all scene controllers and creates a live query
    public Observable<List<SceneController>> liveQuerySceneControllers() {
        // Has no ORDER BY, so controllers come back in whatever order SQLite returns.
        String query = String.format("SELECT * FROM %s", "scene_controllers");
        return briteDatabase.createQuery("scene_controllers", query).mapToList(new Func1<Cursor,
                SceneController>() {
            @Override
            public SceneController call(Cursor cursor) {
                return SceneControllerSource.cursorToSceneController(cursor);
            }
        });
    }

    // Get a scene controller by ID
    public SceneController getSceneController(int controllerId) {
        // Returns null for an unknown id.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scene_controllers",
                "_id", controllerId);

        Cursor cursor = briteDatabase.query(query);

        SceneController scheduleEvent = null;
        if (cursor.moveToFirst()) {
            scheduleEvent = SceneControllerSource.cursorToSceneController(cursor);
        }

        cursor.close();
        return scheduleEvent;

    }

    /**
     * Blocking snapshot. isNameUnique also uses it.
     */
    public List<SceneController> getSceneControllers() {
        return liveQuerySceneControllers().toBlocking().first();
    }

    /**
     * Upserts one controller and returns it as stored.
     */
    public SceneController cacheSceneController(SceneController controller) {
        if (controller == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scene_controllers",
                    SceneControllerSource.apiSceneControllerValuesToContentValues(controller),
                    "_id", controller.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSceneController(controller.getId());
    }

    /**
     * Full sync of scene_controllers. Controllers that are not listed are deleted, while their
     * members in scene_controller_members remain.
     */
    public void cacheAllSceneControllers(List<SceneController> controllers) {
        if (controllers == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> scheduleEventIds = new ArrayList<>();
            for (SceneController event : controllers) {
                scheduleEventIds.add(Integer.toString(event.getId()));
                insertOrUpdate("scene_controllers",
                        SceneControllerSource.apiSceneControllerValuesToContentValues(event),
                        "_id", event.getId());
            }

            // Delete scene controllers that are no longer present
            briteDatabase.delete("scene_controllers", "_id" +
                    " NOT IN (" + TextUtils.join(",", scheduleEventIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a scene controller from the database
    public void deleteSceneController(int id) {
        // Removes one controller row by _id.
        briteDatabase.delete("scene_controllers", "_id" + "=" + id);
    }

    //****** SCENE CONTROLLER MEMBER CACHING ******//

    // Get all scene controller members and create a live query
    public Observable<List<SceneControllerMember>> liveQuerySceneControllerMembers() {
        // Members are ordered by order_number across all controllers.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "scene_controller_members",
                "order_number");
        return briteDatabase.createQuery("scene_controller_members", query)
                .mapToList(new Func1<Cursor, SceneControllerMember>() {
                    @Override
                    public SceneControllerMember call(Cursor cursor) {
                        return SceneControllerMemberSource.cursorToSceneControllerMember(cursor);
                    }
                });
    }

    // Get all scene controller members for a controller ID and create a live query
    public Observable<List<SceneControllerMember>> liveQuerySceneControllerMembers(int sceneControllerId) {
        // Restricted to one controller_id and kept in order_number order.
        String query = String.format("SELECT * FROM %s WHERE %s=%d ORDER BY %s ASC", "scene_controller_members", "controller_id", sceneControllerId,
                "order_number");
        return briteDatabase.createQuery("scene_controller_members", query)
                .mapToList(new Func1<Cursor, SceneControllerMember>() {
                    @Override
                    public SceneControllerMember call(Cursor cursor) {
                        return SceneControllerMemberSource.cursorToSceneControllerMember(cursor);
                    }
                });
    }

    // Get a scene controller member for an ID
    public SceneControllerMember getSceneControllerMember(int sceneControllerssId) {
        // Returns null when the id is not present.
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "scene_controller_members",
                "_id", sceneControllerssId);

        Cursor cursor = briteDatabase.query(query);

        SceneControllerMember sceneControllerMember = null;
        if (cursor.moveToFirst()) {
            sceneControllerMember = SceneControllerMemberSource.cursorToSceneControllerMember(cursor);
        }

        cursor.close();
        return sceneControllerMember;
    }

    /**
     * Blocking first emission of the per-controller live query.
     */
    public List<SceneControllerMember> getSceneControllerMembers(int sceneControllerId){
        return liveQuerySceneControllerMembers(sceneControllerId).toBlocking().first();
    }

    /**
     * Upserts one controller member and returns the stored row.
     */
    public SceneControllerMember cacheSceneControllerMember(SceneControllerMember member) {
        if (member == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("scene_controller_members",
                SceneControllerMemberSource.apiSceneControllerMemberValuesToContentValues(member),
                "_id", member.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSceneControllerMember(member.getId());
    }

    /**
     * Upserts without deleting, so members that are not listed stay.
     */
    public void cachePartialSceneControllerMembers(List<SceneControllerMember> members) {
        if (members == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            for (SceneControllerMember member : members) {
                insertOrUpdate("scene_controller_members",
                    SceneControllerMemberSource.apiSceneControllerMemberValuesToContentValues(member),
                    "_id", member.getId());
            }

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Full sync of the whole scene_controller_members table. The members of controllers not
     * covered by the list are deleted too.
     */
    public void cacheAllSceneControllerMembers(List<SceneControllerMember> members) {
        if (members == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> scheduleEventIds = new ArrayList<>();
            for (SceneControllerMember event : members) {
                scheduleEventIds.add(Integer.toString(event.getId()));
                insertOrUpdate("scene_controller_members",
                    SceneControllerMemberSource.apiSceneControllerMemberValuesToContentValues(event),
                    "_id", event.getId());
            }

            // Delete scene controller members that are no longer present
            briteDatabase.delete("scene_controller_members", "_id" +
                    " NOT IN (" + TextUtils.join(",", scheduleEventIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a scene controller member from the database
    public void deleteSceneControllerMember(int id) {
        // Deletes one member by its row id.
        String query = String.format("%s=%d", "_id", id);
        briteDatabase.delete("scene_controller_members", query);
    }

    //****** REPEATER CACHING ******//

    public Observable<List<Repeater>> liveQueryRepeaters() {
        // Repeaters are ordered by the name column in SQL, with no Java re-sort.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "repeaters",
                "name");
        return briteDatabase.createQuery("repeaters", query).mapToList(new Func1<Cursor,
                Repeater>() {
            @Override
            public Repeater call(Cursor cursor) {
                return RepeaterDataSource.cursorToRepeater(cursor);
            }
        });
    }

    /**
     * Returns null when no repeater has this id.
     */
    public Repeater getRepeater(int repeaterId) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "repeaters",
                "_id", repeaterId);

        Cursor cursor = briteDatabase.query(query);
        Repeater repeater = null;
        if (cursor.moveToFirst()) {
            repeater = RepeaterDataSource.cursorToRepeater(cursor);
        }
        cursor.close();
        return repeater;
    }

    /**
     * Blocking snapshot. isNameUnique uses it.
     */
    public List<Repeater> getRepeaters(){
        return liveQueryRepeaters().toBlocking().first();
    }

    /**
     * Upserts one repeater and returns the row as read back.
     */
    public Repeater cacheRepeater(Repeater repeater) {
        if (repeater == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("repeaters", RepeaterDataSource.apiRepeaterValuesToContentValues(repeater),
                    "_id", repeater.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getRepeater(repeater.getId());
    }

    /**
     * Full sync. Repeaters missing from the list are deleted in the same transaction.
     */
    public void cacheAllRepeaters(List<Repeater> repeaters) {
        if (repeaters == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> repeaterIds = new ArrayList<>();
            for (Repeater repeater : repeaters) {
                repeaterIds.add(Integer.toString(repeater.getId()));
                insertOrUpdate("repeaters", RepeaterDataSource.apiRepeaterValuesToContentValues(repeater),
                        "_id", repeater.getId());
            }

            // Delete repeaters that are no longer present
            briteDatabase.delete("repeaters", "_id" + " NOT IN (" +
                    TextUtils.join(",", repeaterIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a repeater from the database
    public void deleteRepeater(int id) {
        // Deletes one repeater row, and live repeater queries re-emit.
        briteDatabase.delete("repeaters", "_id" + "=" + id);
    }

    //****** SECONDARY HUBS CACHING ******//

    public Observable<List<SecondaryHub>> liveQuerySecondaryHubs() {
        // Secondary hubs are ordered by name in SQL.
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "secondary_hubs",
                "name");
        return briteDatabase.createQuery("secondary_hubs", query).mapToList(new Func1<Cursor,
                SecondaryHub>() {
            @Override
            public SecondaryHub call(Cursor cursor) {
                return SecondaryHubDataSource.cursorToSecondaryHub(cursor);
            }
        });
    }

    /**
     * Returns null for an unknown id.
     */
    public SecondaryHub getSecondaryHub(int secondaryHubid) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d", "secondary_hubs",
                "_id", secondaryHubid);

        Cursor cursor = briteDatabase.query(query);
        SecondaryHub secondaryHub = null;
        if (cursor.moveToFirst()) {
            secondaryHub = SecondaryHubDataSource.cursorToSecondaryHub(cursor);
        }
        cursor.close();
        return secondaryHub;
    }

    public List<SecondaryHub> getSecondaryHubs(){
        return liveQuerySecondaryHubs().toBlocking().first();
    }

    /**
     * Upserts one secondary hub and returns the stored row.
     */
    public SecondaryHub cacheSecondaryHub(SecondaryHub secondaryHub) {
        if (secondaryHub == null) {
            return null;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            insertOrUpdate("secondary_hubs", SecondaryHubDataSource.apiSecondaryHubValuesToContentValues(secondaryHub),
                    "_id", secondaryHub.getId());
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return getSecondaryHub(secondaryHub.getId());
    }

    /**
     * Full sync of secondary_hubs with the same delete of unlisted ids.
     */
    public void cacheAllSecondaryHubs(List<SecondaryHub> secondaryHubs) {
        if (secondaryHubs == null) {
            return;
        }

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try {
            List<String> secondaryHubIds = new ArrayList<>();
            for (SecondaryHub repeater : secondaryHubs) {
                secondaryHubIds.add(Integer.toString(repeater.getId()));
                insertOrUpdate("secondary_hubs", SecondaryHubDataSource.apiSecondaryHubValuesToContentValues(repeater),
                        "_id", repeater.getId());
            }

            // Delete secondary hubs that are no longer present
            briteDatabase.delete("secondary_hubs", "_id" + " NOT IN (" +
                    TextUtils.join(",", secondaryHubIds) + ")");
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Delete a secondary hub from the database
    public void deleteSecondaryHub(int id) {
        // Deletes one secondary hub by _id.
        briteDatabase.delete("secondary_hubs", "_id" + "=" + id);
    }

    //****** User Data ******//

    // Updates user data including remote connect pin
    public void updateUserData(UserData data, String pin){
        // Null data writes nothing. user_data is kept as a single row: an update with a null where
        // clause changes every row, and insert is used only when getUserData finds no row.
        if (data == null) return;
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            // The existence check and the write happen inside the same transaction.
            if (getUserData() != null) {
                briteDatabase.update("user_data", getUserDataValuesWithRemotePin(data, pin), null);
            } else {
                briteDatabase.insert("user_data", getUserDataValuesWithRemotePin(data, pin));
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Updates the hub name in the user data
    public void updateHubName(String name){
        // There is no insert fallback. If user_data is empty, the update changes zero rows and the
        // name is not stored.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("hub_name", name);
            briteDatabase.update("user_data", values, null);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Update a hub's remote connect pin
    public void updateHubPin(String pin){
        // Like updateHubName, this sets the pin on every user_data row and stores nothing when the
        // table is empty.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("remote_connect_pin", pin);
            briteDatabase.update("user_data", values, null);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Updates user data, not including remote connect pin
    public void updateUserDataWithoutPin(UserData data) {
        // Writes every user data column except remote_connect_pin, so an update keeps the stored
        // pin.
        if (data == null) return;
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            if (getUserData() != null) {
                briteDatabase.update("user_data", getUserDataValuesWithoutPin(data), null);
            } else {
                briteDatabase.insert("user_data", getUserDataValuesWithoutPin(data));
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    // Gets and returns a live query on the sunrise and sunset times
    public Observable<SqlBrite.Query> queryTimesData(){
        // Returns the raw query stream, which emits when subscribed and after each write to times.
        // Callers run and map the cursor themselves.
        return briteDatabase.createQuery("times", "SELECT * FROM times");
    }

    // Gets user data
    public UserData getUserData(){
        // Only the first row is read, and null is returned when user_data is empty.
        String query = "SELECT * FROM user_data";
        Cursor cursor = briteDatabase.query(query);

        UserData userData = null;
        // Booleans are stored as integers, and only a value of 1 reads back as true.
        if (cursor.moveToFirst()) {

            userData = new UserData();
            userData.setSerialNumber(cursor.getString(cursor.getColumnIndex("hub_serial")));
            userData.setHubName(cursor.getString(cursor.getColumnIndex("hub_name")));
            userData.setMacAddress(cursor.getString(cursor.getColumnIndex("mac_address")));
            userData.setRfID(cursor.getString(cursor.getColumnIndex("rf_id")));
            userData.setRemoteConnectEnabled(cursor.getInt(cursor.getColumnIndex(
                    "remote_connect_enabled")) == 1);
            userData.setEnableScheduledEvents(cursor.getInt(cursor.getColumnIndex(
                    "enable_scheduled_events")) == 1);
            userData.setPinCode(cursor.getString(cursor.getColumnIndex("remote_connect_pin")));
            userData.setEditingEnabled(cursor.getInt(cursor.getColumnIndex("editing_enabled")) == 1);

        }
        cursor.close();
        return userData;
    }

    // Updates the times
    public void cacheTimes(Times times){
        // The log line calls getters on times before anything else, so times must not be null.
        Timber.d("cacheTimes: sunrise " + times.getSunriseToday() + " sunset: " + times.getSunsetToday());
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            // times is kept as one row, the same way as user_data. All rows are updated if any
            // exist, and a row is inserted otherwise.
            if(getTimes() != null){
                briteDatabase.update("times", getTimesValues(times), null);
            } else {
                briteDatabase.insert("times", getTimesValues(times));
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Latitude and longitude go through Float.valueOf before they are stored, and the other fields
     * are put exactly as their getters return them.
     */
    private ContentValues getTimesValues(Times times){
        ContentValues values = new ContentValues();
        values.put("offset", times.getOffset());
        values.put("latitude", Float.valueOf(times.getLat()));
        values.put("longitude", Float.valueOf(times.getLon()));
        values.put("timezone", times.getTimezone());
        values.put("current_utc", times.getCurrentUTC());
        values.put("sunrise_today", times.getSunriseToday());
        values.put("sunset_today", times.getSunsetToday());
        return values;
    }

    /**
     * Returns the first times row mapped by TimeDataSource, or null when the table is empty.
     * cacheTimes relies on that null to choose insert.
     */
    public Times getTimes(){
        String query = "SELECT * FROM times";
        Cursor cursor = briteDatabase.query(query);

        Times time = null;
        if(cursor.moveToFirst()){
            time = TimeDataSource.cursorToTimes(cursor);
        }
        cursor.close();
        return time;
    }

    @Deprecated
    public HubAccount getHubAccount(){
        // Reads the first hubaccount row, or returns null when the table is empty.
        String query = "SELECT * FROM hubaccount";
        Cursor cursor = briteDatabase.query(query);

        HubAccount hubAccount = null;
        if(cursor.moveToFirst()){
            hubAccount = HubAccountDataSource.cursorToAccount(cursor);
        }
        cursor.close();
        return hubAccount;
    }

    @Deprecated
    public void cacheHubAccount(HubAccount hubAccount) {
        // Single-row upsert, as in cacheTimes. hubAccount must not be null, because
        // getHubAccountValues reads from it.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            if (getHubAccount() != null) {
                briteDatabase.update("hubaccount", getHubAccountValues(hubAccount), null);
            } else {
                briteDatabase.insert("hubaccount", getHubAccountValues(hubAccount));
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    @Deprecated
    public void deleteHubAccount() {
        // A null where clause deletes every hubaccount row.
        briteDatabase.delete("hubaccount", null);
    }

    /**
     * Only the hubemail column is written.
     */
    private ContentValues getHubAccountValues(HubAccount hubAccount){
        ContentValues values = new ContentValues();
        values.put("hubemail", hubAccount.getHubRegistrationEmail());
        return values;
    }

    /**
     * Each boolean is put as a Boolean, which SQLite stores as 1 or 0. That matches the == 1
     * checks in getUserData.
     */
    private ContentValues getUserDataValuesWithoutPin(UserData data) {
        ContentValues values = new ContentValues();
        values.put("hub_name", data.getHubName());
        values.put("mac_address", data.getMacAddress());
        values.put("rf_id", data.getRfID());
        values.put("hub_serial", data.getSerialNumber());
        values.put("remote_connect_enabled", data.isRemoteConnectEnabled());
        values.put("enable_scheduled_events", data.isEnableScheduledEvents());
        values.put("editing_enabled", data.isEditingEnabled());
        values.put("ssid", data.getSsid());
        return values;
    }

    /**
     * Same columns as getUserDataValuesWithoutPin plus remote_connect_pin. A null pin writes NULL
     * into that column.
     */
    private ContentValues getUserDataValuesWithRemotePin(UserData data, String pin) {
        ContentValues values = new ContentValues();
        values.put("hub_name", data.getHubName());
        values.put("mac_address", data.getMacAddress());
        values.put("rf_id", data.getRfID());
        values.put("hub_serial", data.getSerialNumber());
        values.put("remote_connect_enabled", data.isRemoteConnectEnabled());
        values.put("enable_scheduled_events", data.isEnableScheduledEvents());
        values.put("remote_connect_pin", pin);
        values.put("editing_enabled", data.isEditingEnabled());
        values.put("ssid", data.getSsid());
        return values;
    }

    /**
     * Updates the connection columns on every user_data row. It returns false when no row exists,
     * since nothing is inserted here.
     */
    public boolean updateHubConnectionInfo(String hubConnectionTime, int numTimesHubConnected){
        int rowsUpdated = briteDatabase.update("user_data", getHubConnectionValues
                (hubConnectionTime, numTimesHubConnected), null);
        return rowsUpdated != 0;
    }

    /**
     * Reads the first user_data row and maps only its connection columns. Returns null when the
     * table is empty.
     */
    public UserData.UserDataHubConnectionInfo getUserDataHubConnectionInfo(){
        String query = "SELECT * FROM user_data";
        Cursor cursor = briteDatabase.query(query);

        UserData.UserDataHubConnectionInfo hubConnectionInfo = null;
        if (cursor.moveToFirst()) {
            hubConnectionInfo = cursorToUserDataHubInfo(cursor);
        }
        cursor.close();
        return hubConnectionInfo;
    }

    private ContentValues getHubConnectionValues(String hubConnectionTime, int numTimesHubConnected){
        ContentValues values = new ContentValues();
        values.put("hub_connection_time", hubConnectionTime);
        values.put("hub_number_times_connected", numTimesHubConnected);
        return values;
    }

    /**
     * Public and static, so any cursor positioned on a user_data row can be mapped. getColumnIndex
     * returns -1 for an absent column, and that field is then left at its default.
     */
    public static UserData.UserDataHubConnectionInfo cursorToUserDataHubInfo(Cursor cursor) {
        UserData.UserDataHubConnectionInfo hubConnectionInfo = new UserData.UserDataHubConnectionInfo();
        if (cursor.getColumnIndex("hub_connection_time") > -1) hubConnectionInfo
                .setHubConnectionTime(cursor.getString(cursor.getColumnIndex(
                        "hub_connection_time")));
        if (cursor.getColumnIndex("hub_number_times_connected") > -1) hubConnectionInfo
                .setNumHubConnections(cursor.getInt(cursor.getColumnIndex(
                        "hub_number_times_connected")));
        return hubConnectionInfo;
    }

    // Inserts the row, or updates the existing row with the same id if the insert is ignored
    private void insertOrUpdate(String table, ContentValues values, String idColumn, int id){
        // With CONFLICT_IGNORE, insert returns -1 instead of throwing when the row conflicts, and
        // the row whose idColumn equals id is then updated. Example: caching shade 12 twice
        // inserts on the first call and updates _id=12 on the second. The update changes only the
        // columns present in values.
        long insert = briteDatabase.insert(table, values, SQLiteDatabase.CONFLICT_IGNORE);
        if(insert == -1){
            briteDatabase.update(table, values, idColumn + "=" + id);
        }
    }


    // Checks that no shade, room, scene item, repeater or scene controller other than the given
    // object already uses the name
    public boolean isNameUnique(HDObject object, String name){

        // Each list is loaded by a blocking read of the current table. Names are compared
        // case-insensitively with getDecodedName, and the first clash returns false at once.
        List<Shade> shades = getShades();
        for(Shade shade : shades){
            if(shade.getId() != object.getId()){
                if(shade.getDecodedName().equalsIgnoreCase(name)) return false;
            }
        }

        // Example: a room named Den makes den non-unique for any object whose id differs from that
        // room's id.
        List<Room> rooms = getRooms();
        for(Room room : rooms){
            if(room.getId() != object.getId()){
                if(room.getDecodedName().equalsIgnoreCase(name)) return false;
            }
        }

        // Scene items include both scenes and scene collections, so a single check covers both
        // kinds.
        List<SceneItem> sceneItems = getSceneItems();
        for(SceneItem item : sceneItems){
            if(item.getId() != object.getId()){
                if(item.getDecodedName().equalsIgnoreCase(name)) return false;
            }
        }

        List<Repeater> repeaters = getRepeaters();
        for(Repeater repeater : repeaters){
            if(repeater.getId() != object.getId()){
                if(repeater.getDecodedName().equalsIgnoreCase(name)) return false;
            }
        }

        List<SceneController> controllers = getSceneControllers();
        for(SceneController controller : controllers){
            if(controller.getId() != object.getId()){
                if(controller.getDecodedName().equalsIgnoreCase(name)) return false;
            }
        }

        // Reached only when none of the five lists has a clashing name.
        return true;
    }
}
