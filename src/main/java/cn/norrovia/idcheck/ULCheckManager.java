package cn.norrovia.idcheck;

import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 校验器总管理类
 */
public class ULCheckManager {

    private static final String TAG = "ULCheckManager";

    private static ULCheckManager instance;

    public static ULCheckManager getInstance() {
        if (instance == null) {
            instance = new ULCheckManager();
        }
        return instance;
    }
    
    //校验单个条件数据
    @Deprecated
    public boolean checkConditionString(String checkConditionStr, ULICheck checkCondition) {
        return checkCondition.checkResult(checkConditionStr);
    }

    //校验单个条件集合数据
    public boolean checkConditionMap(Map<String, Object> checkConditionMap, ULICheck checkCondition){
        return checkCondition.checkResult(checkConditionMap);
    }

    //校验条件集合_多条件判断逻辑AND
    public boolean checkConditionListByAnd(List<Map<String, Object>> checkConditionList, ULICheck checkCondition){
        int num = 0;
        for (Object checkConditionObject : checkConditionList){
            if (checkCondition.checkResult(checkConditionObject)){
                num++;
            }
        }
        return num == checkConditionList.size();
    }

    //校验条件集合_多条件判断逻辑OR
    public boolean checkConditionListByOr(List<Map<String, Object>> checkConditionList, ULICheck checkCondition){
        for (Object checkConditionObject : checkConditionList){
            if (checkCondition.checkResult(checkConditionObject)){
                return true;
            }
        }
        return false;
    }
    
    public boolean checkConditionQueueByOr(Queue checkConditionQueue, ULICheck checkCondition){
        int size = checkConditionQueue.size();
        for (int i = 0; i < size; i++) {
            List<Object> data =  (List<Object>)checkConditionQueue.poll();
            for (Object checkConditionObject : data){
                if (checkCondition.checkResult(checkConditionObject)){
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean checkConditionQueueByAnd(Queue<List<Object>> checkConditionQueue, ULICheck checkCondition){
        int size = checkConditionQueue.size();
        int result = 0;
        int total = 0;
        for (int i = 0; i < size; i++) {
            List<Object> data = checkConditionQueue.poll();
            for (Object checkConditionObject : data){
                if (checkCondition.checkResult(checkConditionObject)){
                    result++;
                }
            }
            total += data.size();
        }
        return result == total;
    }

    public interface ULCheckResultInterface{
        void checkFailed(Object params);
        void checkSuccess(Object params);
    }

}
