package cn.norrovia.idcheck;

import android.content.Context;

import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckShareInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 计数器
 */
public class ULCountTool{

    private static final String TAG = "ULCountTool";
    /**
     * 当前计算存档key
     */
    public static final String MAP_KEY = "countMap";
    /**
     * 当前计上限存档key
     */
    public static final String MAP_MAX_KEY = "countMaxMap";
    /**
     * 计时器上一次时间存档key
     */
    public static final String MAP_TIME_KEY = "countTimeMap";
    /**
     * 计时器模式key
     */
    public static final String MAP_INTERVAL_MODE_KEY = "countIntervalModeMap";
    /**
     * 不限间隔模式的间隔时间存档key
     */
    public static final String MAP_INTERVAL_KEY = "countIntervalMap";
    /**
     * 无限制模式（不做上限校验）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_NO_LIMIT = 0;
    /**
     * 日模式（在同一天之内累计数量，跨天后重置）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_DAY = 1;
    /**
     * 周模式（在同一周之内累计数量，跨周后重置）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_WEEK = 2;
    /**
     * 月模式（在同一月之内累计数量，跨月后重置）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_MONTH = 3;
    /**
     * 年模式（在同一年之内累计数量，跨年后重置）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_YEAR = 4;
    /**
     * 不定期间间隔模式(统计在一定间隔时间内上涨的数量，间隔时间计算单位为毫秒)
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL = 5;
    /**
     * 单次模式（计数不按时间周期重置）
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_ONCE = 6;
    
    private static ULCountTool instance;
    
    /**
     * 当前计算报存实体
     */
    public static Map<String, Integer> countMap = new HashMap<>();
    
    /**
     * 当前计上限报存实体
     */
    public static Map<String, Integer> countMaxMap = new HashMap<>();
    
    /**
     * 计时器上一次时间实体
     */
    public static Map<String, Long> countTimeMap = new HashMap<>();
    
    /**
     * 计时器模式实体
     */
    public static Map<String, Integer> countIntervalModeMap = new HashMap<>();
    
    /**
     * 计时器间隔时间实体
     */
    public static Map<String, Integer> countIntervalMap = new HashMap<>();
    
    public static ULCountTool getInstance(){
        if (instance == null){
            instance = new ULCountTool();
        }
        return instance;
    }
    
    public void init(){
        
    }
    
    public void setMax(Context context, String key, int max, int mode, int interval){
        postStoreAndCacheValueInt(context, countMaxMap, MAP_MAX_KEY, key, max);
        postStoreAndCacheValueInt(context, countIntervalModeMap, MAP_INTERVAL_MODE_KEY, key, mode);
        if (!isSameInterval(context,key)){
            postStoreAndCacheValueInt(context, countMap, MAP_KEY, key, 0);
            postStoreAndCacheValueLong(context, countTimeMap, MAP_TIME_KEY, key, System.currentTimeMillis());
        }
        if (mode == DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL){
            postStoreAndCacheValueInt(context, countIntervalMap, MAP_INTERVAL_KEY, key, interval);
        }
    }
    
    public void post(Context context, String key, int increment){
        int mode = getStoreOrCacheValueInt(context, countIntervalModeMap, MAP_INTERVAL_MODE_KEY, key);
        switch (mode) {
            case DATA_FLUSH_INTERVAL_MODE_NO_LIMIT:
                IdCheckLog.i(TAG, "没有设置上限，不做存档");
                break;
            case DATA_FLUSH_INTERVAL_MODE_ONCE:
                IdCheckLog.i(TAG, "单次上限，不做存档");
                break;
            default:
                break;
        }
        int countValue = getStoreOrCacheValueIntByInterval(context, key);
        countValue += increment;
        postStoreAndCacheValueInt(context, countMap, MAP_KEY, key, countValue);
    }
    
    public Number get(Context context, String key, String mapKey){
        Number number = 0;
        switch (mapKey) {
            case MAP_KEY:
                number = getStoreOrCacheValueInt(context, countMap, MAP_KEY, key);
                break;
            case MAP_MAX_KEY:
                number = getStoreOrCacheValueInt(context, countMaxMap, MAP_MAX_KEY, key);
                break;
            case MAP_TIME_KEY:
                number = getStoreOrCacheValueLong(context, countTimeMap, MAP_TIME_KEY, key);
                break;
            case MAP_INTERVAL_MODE_KEY:
                number = getStoreOrCacheValueInt(context, countIntervalModeMap, MAP_INTERVAL_MODE_KEY, key);
                break;
            case MAP_INTERVAL_KEY:
                number = getStoreOrCacheValueInt(context, countIntervalMap, MAP_INTERVAL_KEY, key);
                break;
        }
        return number;
    }
    
    public boolean checkOverload(Context context, String key, int increment){
        int max = getStoreOrCacheValueInt(context, countMaxMap, MAP_MAX_KEY, key);
        int countIntervalMode = getStoreOrCacheValueInt(context, countIntervalModeMap, MAP_INTERVAL_MODE_KEY, key);
        int countValue = getStoreOrCacheValueIntByInterval(context, key);
        countValue += increment;
        boolean result = false;
        if (isSameInterval(context,key)){
            switch (countIntervalMode) {
                case DATA_FLUSH_INTERVAL_MODE_NO_LIMIT:
                    break;
                case DATA_FLUSH_INTERVAL_MODE_DAY:
                case DATA_FLUSH_INTERVAL_MODE_WEEK:
                case DATA_FLUSH_INTERVAL_MODE_MONTH:
                case DATA_FLUSH_INTERVAL_MODE_YEAR:
                case DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL:
                case DATA_FLUSH_INTERVAL_MODE_ONCE:
                    if (countValue > max){
                        result = true;
                    }
                    break;
            }
        }
        return result;
    }
    
    public boolean isSameInterval(Context context,String key){
        long lastTime = getStoreOrCacheValueLong(context, countTimeMap, MAP_TIME_KEY, key);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastTime);
        int lastYear = lastCalendar.get(Calendar.YEAR);
        int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
        int lastWeek = lastCalendar.get(Calendar.WEEK_OF_YEAR);
        int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);
        
        Calendar nowCalendar = Calendar.getInstance();
        long nowTime = nowCalendar.getTimeInMillis();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
        int nowWeek = nowCalendar.get(Calendar.WEEK_OF_YEAR);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        boolean result = false;
        int countIntervalMode = getStoreOrCacheValueInt(context, countIntervalModeMap, MAP_INTERVAL_MODE_KEY, key);
        switch (countIntervalMode) {
            case DATA_FLUSH_INTERVAL_MODE_DAY:
                if (nowYear == lastYear && nowDay == lastDay){
                    result = true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_WEEK:
                if (nowYear == lastYear && nowWeek == lastWeek){
                    result = true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_MONTH:
                if (nowYear == lastYear && nowMonth == lastMonth){
                    result = true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_YEAR:
                if (nowYear == lastYear){
                    result = true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL:
                int interval = getStoreOrCacheValueInt(context, countIntervalMap, MAP_INTERVAL_KEY, key);
                if (nowTime - lastTime < interval){
                    result = true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_ONCE:
                result = true;
                break;
        }
        return result;
    }

    private int getStoreOrCacheValueIntByInterval(Context context, String key){
        boolean isSameInterval = isSameInterval(context, key);
        int countValue = getStoreOrCacheValueInt(context, countMap, MAP_KEY, key);
        if (!isSameInterval){
            countValue = 0;
            postStoreAndCacheValueInt(context, countMap, MAP_KEY, key, 0);
            postStoreAndCacheValueLong(context, countTimeMap, MAP_TIME_KEY, key, System.currentTimeMillis());
        }
        return countValue;
    }

    private int getStoreOrCacheValueInt(Context context, Map<String, Integer> cacheMap, String cacheMapKey, String key){
        if (cacheMap.containsKey(key)){
            return cacheMap.get(key);
        }else{
            int value = Integer.parseInt(getStoreValue(context, cacheMapKey, key));
            cacheMap.put(key, value);
            return value;
        }
    }

    private long getStoreOrCacheValueLong(Context context, Map<String, Long> cacheMap, String cacheMapKey, String key){
        if (cacheMap.containsKey(key)){
            return cacheMap.get(key);
        }else{
            long value = Long.parseLong(getStoreValue(context, cacheMapKey, key));
            cacheMap.put(key, value);
            return value;
        }
    }
    
    private void postStoreAndCacheValueInt(Context context, Map<String, Integer> cacheMap, String cacheMapKey, String key, int value){
        cacheMap.put(key, value);
        postStoreValue(context, cacheMapKey, key, String.valueOf(value));
    }
    
    private void postStoreAndCacheValueLong(Context context, Map<String, Long> cacheMap, String cacheMapKey, String key, long value){
        cacheMap.put(key, value);
        postStoreValue(context, cacheMapKey, key, String.valueOf(value));
    }

    private void postStoreValue(Context context, String mapKey, String key, String value) {
        if (mapKey == null || key == null){
            return;   
        }
        IdCheckShareInfo.getInstance().putString(context, mapKey, key, value);
    }
    
    private String getStoreValue(Context context, String mapKey, String key){
        if (mapKey == null || key == null){
            return "0";
        }
        if (!IdCheckShareInfo.getInstance().contains(context, mapKey, key)){
            return "0";
        }
        return IdCheckShareInfo.getInstance().getString(context, mapKey, key, "0");
    }
}
