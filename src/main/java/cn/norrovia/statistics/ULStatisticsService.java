package cn.norrovia.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.norrovia.statistics.entry.ULStatisticsBean;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Events are inserted on the write thread. The read thread takes a batch of rows, deletes them and
 * uploads them. A Timer also triggers reads periodically.
 */
public class ULStatisticsService extends Service {

    private static final String TAG = "ULStatisticsService";

    private ULStatisticsDBManager ulAccountDBManager = null;
    private ArrayList<ULStatisticsBean> upDataBeanList = null;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    //定时任务首次执行的延时
    private static final int TIMER_DELAY_TIME = 0;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ");
        return null;
    }

    /**
     * These handlers are static so other classes can post to them while the service runs. They are
     * null after onDestroy.
     */
    public static Handler readHandler;
    public static Handler writeHandler;
    public HandlerThread readHandlerThread;
    public HandlerThread writeHandlerThread;

    //Service被创建时调用
    @Override
    public void onCreate() {
        super.onCreate();
        ULStatisticsTool.logi(TAG, "onCreate: " );
        //子线程
        createTaskThread();
        //耗时
        Message msg = Message.obtain();
        // Message 2 makes the write thread create the database manager, keeping database setup off
        // the main thread.
        msg.what = 2;
        writeHandler.sendMessage(msg);
        ULStatisticsManager.setServiceStart(true);

        //gameStart
        ULStatisticsManager.getInstance().postData(new String[]{"1","gameStart"});

        //上次gameStart-EXIT日志
        String gameStartTimeStr = ULStatisticsTool.getSharedString(ULStatisticsService.this, "saveOnLineTime", "gameStartTime", "");
        String currentTimeStr = ULStatisticsTool.getSharedString(ULStatisticsService.this, "saveOnLineTime", "onLineTime", "");
        ULStatisticsTool.logi(TAG, "gameStartTimeStr:" + gameStartTimeStr);
        ULStatisticsTool.logi(TAG, "onLineTime" + currentTimeStr);
        // If the last session's start time was saved, it is reported as event 6 with the last
        // online time. The saved values are then cleared so the event is sent only once.
        if (!"".equals(gameStartTimeStr)){
            ULStatisticsManager.getInstance().postData(new String[]{"6",gameStartTimeStr,currentTimeStr});
            ULStatisticsTool.clearSharedPreferences(ULStatisticsService.this, "saveOnLineTime");
        }
    }

    public void createTaskThread(){

        //读、删、上传
        readHandlerThread = new HandlerThread("read-handler-thread");
        readHandlerThread.start();//开启一个线程
        readHandler = new Handler(readHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ULStatisticsTool.logi(TAG,"消息： " + msg.what + "  线程： " + Thread.currentThread().getName());
                Bundle msgBundle = msg.getData();
                switch (msg.what) {
                    case 0:
                        try {
                            if (ulAccountDBManager == null){
                                ulAccountDBManager = ULStatisticsDBManager.getInstance(ULStatisticsService.this);
                            }

                            //读取数据
                            upDataBeanList = ulAccountDBManager.getCountUpData();
                            // Rows are deleted before requestPost runs, so a batch leaves the
                            // table whatever the upload's outcome.
                            if (upDataBeanList != null && upDataBeanList.size() > 0) {
                                JsonArray upDataArray = new JsonArray();
                                for (ULStatisticsBean upDataBean : upDataBeanList) {
                                    // Each stored row must parse as a JSON object. One unparseable
                                    // row throws, and the whole batch is then neither deleted nor
                                    // uploaded.
                                    JsonObject upData = JsonObject.readFrom(upDataBean.getUpData());
                                    upDataArray.add(upData);
                                }
                                //删除已读的数据
                                ulAccountDBManager.deleteDate(upDataBeanList.get(upDataBeanList.size() - 1).getId());

                                //上传
                                ULStatisticsManager.getInstance().requestPost(ULStatisticsService.this, upDataArray.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    default:
                        break;
                }
            }
        };

        //写、删，入库
        writeHandlerThread = new HandlerThread("write-handler-thread");
        writeHandlerThread.start();//开启一个线程
        writeHandler = new Handler(writeHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ULStatisticsTool.logi(TAG,"消息： " + msg.what + "  线程： " + Thread.currentThread().getName());
                Bundle msgBundle = msg.getData();
                switch (msg.what) {
                    case 0:   //写数据到数据库
                        try {
                            // upDataStr holds a JSON array, and each element is stored as its own
                            // row.
                            JsonArray upDataArray = JsonArray.readFrom(msgBundle.getString("upDataStr"));
                            for (JsonValue upData : upDataArray) {
                                ulAccountDBManager.addDate(upData.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:  //post数据,计数,入库

                        try {
                            String[] postDataArray = msgBundle.getStringArray("postDataArray");
                            // A missing or empty array stores nothing.
                            if (postDataArray == null || postDataArray.length < 1) return;
                            JsonObject psRequest = ULStatisticsManager.getInstance().assembleJsonData(postDataArray);

                            if (ulAccountDBManager == null){
                                ulAccountDBManager = ULStatisticsDBManager.getInstance(ULStatisticsService.this);
                            }
                            long dataCount = ulAccountDBManager.addDate(psRequest.toString());
                            ULStatisticsTool.logi(TAG, "数据库总条数:" + dataCount);

                            // Called on every post, but it returns at once if a timer already
                            // exists. In practice only the first post starts the periodic reads.
                            startTimerTask();
                            //数据量达到指定时 读
                            if (dataCount >= ULStatisticsDBManager.ACCOUNT_DATA_THRESHOLD) {
                                Message readMsg = Message.obtain();
                                readMsg.what = 0;
                                readHandler.sendMessage(readMsg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        if (ulAccountDBManager == null){
                            ulAccountDBManager = ULStatisticsDBManager.getInstance(ULStatisticsService.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    //Service每次开启时调用
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ULStatisticsTool.logi(TAG, "onStartCommand: ");
        // After a kill, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    //Service被销毁时调用
    @Override
    public void onDestroy() {
        super.onDestroy();
        ULStatisticsTool.logi(TAG, "onDestroy: ");
        ULStatisticsManager.setServiceStart(false);
        recycleRes();
    }

    /**
     * Synchronized with startTimerTask so a timer cannot be created while teardown runs.
     */
    private synchronized void recycleRes(){
        if (mTimer != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
        }
        // Quitting the loopers drops any messages still queued.
        readHandlerThread.getLooper().quit();
        readHandlerThread.quit();
        readHandler = null;
        readHandlerThread = null;
        writeHandlerThread.getLooper().quit();
        writeHandlerThread.quit();
        writeHandler = null;
        writeHandlerThread = null;
        ULStatisticsDBManager.getInstance(this).onClearDB();
        ulAccountDBManager = null;
    }

    private synchronized void startTimerTask(){
        ULStatisticsTool.logi(TAG, "startTimerTask: ");
        // A null writeHandlerThread means recycleRes has already run, so no timer is started after
        // teardown.
        if (mTimer != null || writeHandlerThread == null)
            return;
        mTimer =new Timer();

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //每隔timerLoopTime毫秒发送读取数据库消息
                    Message msg = Message.obtain();
                    msg.what = 0;
                    readHandler.sendMessage(msg);
                }
            };
        }

        // 定时任务
        mTimer.schedule(mTimerTask, TIMER_DELAY_TIME, ULStatisticsManager.getConfig().getTimerLoopTime());



    }
}
