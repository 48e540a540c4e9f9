/*
 * Buffers statistics payload strings in a local SQLite table through one shared instance and hands
 * them out in batches of at most ACCOUNT_DATA_THRESHOLD rows, oldest id first. Callers insert with
 * addDate and compare the returned row count to the threshold, read a batch with getCountUpData,
 * then remove it with deleteDate using the batch's last id.
 */
package cn.norrovia.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norrovia.statistics.entry.ULStatisticsBean;

import java.util.ArrayList;

/*
 * 数据库管理（逻辑处理）,需要在子线程中操作
 */
public class ULStatisticsDBManager {

    private static ULStatisticsDBManager instance;

    private ULStatisticsDB ulStatisticsDB;
    private SQLiteDatabase readableDatabase;
    private SQLiteDatabase writableDatabase;

    public static final int ACCOUNT_DATA_THRESHOLD = 100 ;  // 默认100条上传一次
    private ArrayList<ULStatisticsBean> list;

    /**
     * The schema version is read from the config extra key megaDataVersion, with 7 passed as the
     * default.
     */
    private ULStatisticsDBManager(Context context) {
        // 重新修正数据库版本
        ULStatisticsDB.init(context, ULStatisticsTool.GetJsonValInt(ULStatisticsManager.getConfig().getExtra(), "megaDataVersion", 7));
        this.ulStatisticsDB = new ULStatisticsDB(context);
        this.writableDatabase = ulStatisticsDB.getWritableDatabase();
        this.readableDatabase=ulStatisticsDB.getReadableDatabase();
        this.list = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore their
     * context.
     */
    public static synchronized ULStatisticsDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new ULStatisticsDBManager(context);
        }
        return instance;
    }

    /*
     * 插入数据，返回插入后的总行数
     */
    public long addDate(String upDataStr) {
        ContentValues values = new ContentValues();
        values.put("up_data", upDataStr);
        writableDatabase.insert(ULStatisticsDB.TABLE_NAME, null, values);

        //获取插入后的行数
        long rowCount = 0;
        String numCountSql = "select count(*) from " + ULStatisticsDB.TABLE_NAME ;
        // Counting after the insert includes the new row: 99 stored rows yields 100, which reaches
        // the threshold.
        Cursor cursor = readableDatabase.rawQuery(numCountSql, null);
        cursor.moveToFirst();
        rowCount = cursor.getLong(0);
        cursor.close();
        return rowCount;
    }

    public void updateData(String upDataStr) {
    }

    public void selectDate(String id) {
    }

    /*
     * 删除id不大于给定值的数据
     */
    public void deleteDate(int id) {
        String whereClause = "up_data_id <= ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        // Because batches are read in ascending id order, passing the last id of a batch (say 100)
        // deletes that whole batch.
        writableDatabase.delete(ULStatisticsDB.TABLE_NAME, whereClause, whereArgs);
    }

    /*
     * 读取
     */
    public ArrayList<ULStatisticsBean> getCountUpData() {
        // The same list object is refilled on every call, so a list returned earlier changes
        // contents too.
        list.clear();
        String sql = "select * from " + ULStatisticsDB.TABLE_NAME + " order by up_data_id asc limit " + ACCOUNT_DATA_THRESHOLD;
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Columns are read by position, so column 0 must be the id and column 1 the payload.
            int id = cursor.getInt(0);
            String upData = cursor.getString(1);
            ULStatisticsBean accountBean = new ULStatisticsBean(id,upData);
            list.add(accountBean);
        }
        cursor.close();
        return list;
    }

    public void onClearDB(){
        list = null;
        ulStatisticsDB = null;
        readableDatabase.close();
        writableDatabase.close();
    }
}
