/*
 * Keeps a local SQLite store of notifications in one table and lets callers add them, count the
 * unseen ones, mark one as seen and read back the unseen list. The seen column is text: a row
 * counts as unseen when it holds "0", and upateNotify writes "1" into it. Each public method gets
 * its own database handle from the helper.
 */
package veritas.fug.com.veritas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import veritas.fug.com.veritas.models.NotifyModel;

public class LocalDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Veritas";
    private static final String NOTIFY_LISTS = "all_states";
    private static final int DATABASE_VERSION = 1;
    private static final String ID = "id";
    private static final String NOTIFY_TITLE = "title";
    private static String NOTIFY_DESCRIPTION ="testimony_descript";
    private static final String NOTIFY_STATUS ="seen";
    private static String NOTIFY_LIST ="all_notify";
    private static String POSTED_ON ="time_posted";
    private String TAG = "Local_Database";
    private Context context;
    /**
     * Both queries use this projection, and its order fixes the cursor indices read in
     * getNotification: title is 0, body 1, time 2, seen 3 and id 4.
     */
    String[] notify = {NOTIFY_TITLE, NOTIFY_DESCRIPTION, POSTED_ON, NOTIFY_STATUS,
            ID};
    /**
     * Because id is INTEGER PRIMARY KEY, SQLite assigns it when insertNotify leaves it out.
     */
    private static final String ALL_NOTIFY = "CREATE TABLE " + NOTIFY_LIST + " (" + ID + " INTEGER PRIMARY KEY, " +
            NOTIFY_TITLE + " TEXT, " +NOTIFY_DESCRIPTION + " TEXT, " + NOTIFY_STATUS + " TEXT, " +
            POSTED_ON + " TEXT" + ");";
    public LocalDatabase(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ALL_NOTIFY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table on a version change discards every stored notification before the
        // empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFY_LIST);
        onCreate(db);
    }

    public void insertNotify(NotifyModel notify){
        SQLiteDatabase db = null;
        // A null model skips the insert and opens no handle, but the log line below still runs.
        if (notify != null) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFY_TITLE, notify.getTitle());
        values.put(NOTIFY_DESCRIPTION, notify.getBody());
        values.put(POSTED_ON, notify.getTime());
        values.put(NOTIFY_STATUS, notify.getStatus());
        db.insert(NOTIFY_LIST, null, values);
        }
        if(db != null){
            db.close();
        }
        Log.i(TAG, "Testimony inserted");
    }

    public int notifyCount(){
        long count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows whose seen column equals "0". The number is the cursor's row total, not the
        // result of a COUNT query.
        Cursor cursor = db.query(NOTIFY_LIST, notify, NOTIFY_STATUS
                + " = ?", new String[]{"0"}, null, null, null, null);
        if(cursor != null){
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        Log.i(TAG, "Notify count: "+count);
        return (int) count;
    }
    public void upateNotify(long id){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFY_STATUS, "1");
        // The id is bound as a parameter. With no matching row the update changes nothing and
        // raises no error.
        db.update(NOTIFY_LIST,values, ID + " = ?",
                new String[]{String.valueOf(id)});
        Log.i(TAG, "Playbook content (" + id + ") downloaded");
    }

    public List<NotifyModel> getNotification(){
        ArrayList<NotifyModel> data;
        NotifyModel model;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(NOTIFY_LIST, notify, NOTIFY_STATUS
                + " =?", new String[]{"0"}, null, null, null, null);
       data = new ArrayList<>();
       // The getCount guard keeps moveToFirst and the do-while from reading an empty cursor. With
       // no unseen rows an empty list is returned.
       if(cursor != null && cursor.getCount() > 0) {
           cursor.moveToFirst();
           do {
               model = new NotifyModel();
               model.setTitle(cursor.getString(0));
               model.setBody(cursor.getString(1));
               model.setTime(cursor.getString(2));
               model.setStatus(cursor.getString(3));
               model.setId(cursor.getInt(4));
               data.add(model);
           } while (cursor.moveToNext());
       }
           Log.i("CursorCountTestimony", String.valueOf(cursor.getCount()));
        cursor.close();
        db.close();
       return data;
    }
}
