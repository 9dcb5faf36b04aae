/*
 * Keeps a local SQLite history of recently opened items in one table. The constructor opens a
 * writable database once, and every method reuses it. addToRecent trims the table, removes any
 * earlier row for the same item and inserts it again, so the item becomes newest. loadDataRecent
 * reads rows newest first by autoincrement id and rebuilds ItemData objects from them.
 */
package lantevik.online.live.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lantevik.online.live.item.ItemData;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "live.db";

    private static final String TABLE_RECENT = "recent";
    private static final String TAG_ID = "id";
    private static final String TAG_TID = "tid";
    private static final String TAG_NAME = "title";
    private static final String TAG_IMAGE = "image";

    private final String[] columns_channel = {TAG_ID, TAG_TID, TAG_NAME, TAG_IMAGE};

    /**
     * The autoincrement id orders rows by insertion, so a larger id means a later insert. tid
     * holds the item's own id.
     */
    private static final String CREATE_TABLE_RECENT =  "create table " + TABLE_RECENT + "("
            + TAG_ID + " integer PRIMARY KEY AUTOINCREMENT," + TAG_TID + " TEXT," + TAG_NAME + " TEXT," + TAG_IMAGE + " TEXT);";

    private final SQLiteDatabase db;

    public DBHelper(Context context) {
        // The schema version is 5. Because onUpgrade is empty, raising the version leaves existing
        // tables and rows untouched.
        super(context, DB_NAME, null, 5);
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_RECENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addToRecent(ItemData itemData) {
        Cursor cursor = db.query(TABLE_RECENT, columns_channel, null, null, null, null, null);

        // Trimming runs only when more than 20 rows exist. It deletes every row sharing the tid of
        // the first row this unordered query returns. With 21 rows and unique tids, the table
        // drops to 20 and then the insert below brings it back to 21.
        if (cursor != null && cursor.getCount() > 20) { //Check Record size
            cursor.moveToFirst();
            String oldestTid = cursor.getString(cursor.getColumnIndex(TAG_TID));
            if (oldestTid != null) {
                db.delete(TABLE_RECENT, TAG_TID + "=?", new String[]{oldestTid});
            }
        }

        cursor.close();

        // Deleting the old row before inserting gives the item a new, higher id, which moves it to
        // the top of the newest-first list. It also keeps one item from collecting duplicate rows.
        if (checkRecent(itemData.getId())) {
            db.delete(TABLE_RECENT, TAG_TID + "=?", new String[]{itemData.getId()});
        }
        ContentValues cv = new ContentValues();
        cv.put(TAG_TID, itemData.getId());
        cv.put(TAG_NAME, itemData.getVideo_title());
        cv.put(TAG_IMAGE, itemData.getVideo_image());
        db.insert(TABLE_RECENT, null, cv);
    }

    private Boolean checkRecent(String tid) {
        // A null id returns false without a query, so addToRecent then inserts a row with a null
        // tid.
        if (tid == null) {
            return false;
        }
        Cursor cursor = db.query(TABLE_RECENT, columns_channel, TAG_TID + "=?", new String[]{tid}, null, null, null);
        boolean exists = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public ArrayList<ItemData> loadDataRecent(String limit) {
        ArrayList<ItemData> arrayList = new ArrayList<>();
        ItemData objItem;
        Cursor cursor = null;
        try {
            // limit is used as the SQL LIMIT text, for example "10", and null means no limit.
            cursor = db.query(TABLE_RECENT, columns_channel, null,null,null, null,TAG_ID + " DESC", limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    objItem = new ItemData(
                            cursor.getString(cursor.getColumnIndex(TAG_TID)),
                            cursor.getString(cursor.getColumnIndex(TAG_NAME)),
                            cursor.getString(cursor.getColumnIndex(TAG_IMAGE)),
                            false
                    );
                    arrayList.add(objItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
