/*
 * Keeps text records in one SQLite table whose version and name are set through static state
 * before the helper is built. init raises DATABASE_VERSION and suffixes the table name for data
 * versions above 6, then lifts the version to any value saved in shared preferences. The
 * constructor opens the database at that version and saves it back. Both create and upgrade make
 * the current table.
 */
package cn.norrovia.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ULStatisticsDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ULAccount.db";
    private static final String TAG = "NORROVIA:" + ULStatisticsDB.class.getSimpleName();

    //当前总版本
    private static final int CURRENT_MEGADATA_VERSION = 7;
    //兼容老版本逻辑升级，新版本在此累加
    private static int DATABASE_VERSION = 3;
    public static String TABLE_NAME = "ulaccount_table";
    private static int megaDataVersion = CURRENT_MEGADATA_VERSION;
    private static boolean init = false;

    private static final String UP_DATA_ID = "up_data_id";
    private static final String UP_DATA = "up_data";

    private static void init(Context context){
        init(context, CURRENT_MEGADATA_VERSION);
    }

    /**
     * 重新修正数据库版本
     * @param megaDataVersion 普通版本<=6 megaData版本>6
     */
    public static void init(Context context, int megaDataVersion){
        ULStatisticsDB.megaDataVersion = megaDataVersion;
        if (megaDataVersion > 6 && megaDataVersion <= CURRENT_MEGADATA_VERSION){
            // For example, a data version of 7 gives 3 + 7 = 10 and the table name
            // ulaccount_table_v7.
            DATABASE_VERSION += megaDataVersion;
            TABLE_NAME += String.format("_v%s", megaDataVersion);
            Log.i(TAG, "升级数据库:version=" + DATABASE_VERSION );
        }
        SharedPreferences sharedPreferences =  context.getSharedPreferences("ul_database_config", Context.MODE_PRIVATE);
        int dbVersion = sharedPreferences.getInt("database_version", 0);
        // Keeps the higher saved version, since SQLiteOpenHelper by default throws when opening a
        // file at a lower version than it has.
        if (DATABASE_VERSION < dbVersion){
            DATABASE_VERSION = dbVersion;
        }
        init = true;
    }

    public ULStatisticsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SharedPreferences sharedPreferences =  context.getSharedPreferences("ul_database_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Saved so that a later init can read it and avoid opening at a lower version.
        edit.putInt("database_version",DATABASE_VERSION);
        edit.apply();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate:" + "Create Table:" + TABLE_NAME);
        db.execSQL("CREATE TABLE " + TABLE_NAME +
                " (" + UP_DATA_ID + " INTEGER primary key autoincrement, " +
                UP_DATA + " varchar(1000));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade:" + "Create Table:" + TABLE_NAME);
        // IF NOT EXISTS lets an upgrade add the newly named table while leaving tables from
        // earlier versions in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" + UP_DATA_ID + " INTEGER primary key autoincrement, " +
                UP_DATA + " varchar(1000));");
    }

}
