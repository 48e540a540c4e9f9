package cn.norrovia.idcheck;

import android.app.Activity;

import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckResourceTool;
import cn.norrovia.idcheck.widget.ULDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 单笔和月累计消费超过规定金额
 */
public class ULConsumptionCheck implements ULICheck{

    private static final String TAG = "ULConsumptionCheck";
    
    //消费金额算月结
    public static final String CONSUMPTION_LIMIT_BY_MONTH_KEY = "consumption_limit_by_month";
    
    //单次充值
    public static final String CONSUMPTION_LIMIT_BY_ONCE_KEY = "consumption_limit_by_once";
    
    private static final int CONSUMPTION_LIMIT_BY_MONTH_8_TO_16_EXCLUSION = 20000;; //8岁以上-16岁以下的用户每月累计充值上限（单位：分）
    
    private static final int CONSUMPTION_LIMIT_BY_MONTH_16_TO_18_EXCLUSION = 40000;; //16岁以上-18岁以下的用户每月累计充值上限（单位：分）
    
    private static final int CONSUMPTION_LIMIT_BY_SINGLE_8_TO_16_EXCLUSION = 5000; //8岁以上-16岁以下的用户单次充值上限（单位：分）
    
    private static final int CONSUMPTION_LIMIT_BY_SINGLE_16_TO_18_EXCLUSION = 10000; //16岁以上-18岁以下的用户单次充值上限（单位：分）
    
    private static final int CONSUMPTION_LIMIT_BELOW_8 = 0; //8岁以下账号无法充值消费
    
    private ULIdCheckManager.IdentityInfo identityInfo;
    
    private static ULConsumptionCheck instance;

    public static ULConsumptionCheck getInstance(){
        if (instance == null){
            instance = new ULConsumptionCheck();
        }
        return instance;
    }

    private ULConsumptionCheck(){
    }
    
    protected void setConsumptionLimit(ULIdCheckManager.IdentityInfo info){
        if (info == null){
            return;   
        }
        if (identityInfo != null && info != null && identityInfo.getIdentityNumber().equals(info.getIdentityNumber())){
            return;
        }
        identityInfo = info;
        Activity activity = ULIdCheckManager.getInstance().getActivity();
        IdCheckLog.i(TAG, "最近一月消费:" + ULCountTool.getInstance().get(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, ULCountTool.MAP_KEY));
        int age = identityInfo.getAge();
        if (age < 8){
            IdCheckLog.i(TAG, "当前用户单次消费额度为0");
            IdCheckLog.i(TAG, "当前用户月消费额度为0");
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_ONCE_KEY, CONSUMPTION_LIMIT_BELOW_8, ULCountTool.DATA_FLUSH_INTERVAL_MODE_ONCE, 0);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, CONSUMPTION_LIMIT_BELOW_8, ULCountTool.DATA_FLUSH_INTERVAL_MODE_MONTH, 0);
        }else if (age >= 8 && age < 16){
            IdCheckLog.i(TAG, "当前用户单次消费额度为" + CONSUMPTION_LIMIT_BY_SINGLE_8_TO_16_EXCLUSION);
            IdCheckLog.i(TAG, "当前用户月消费额度为" + CONSUMPTION_LIMIT_BY_MONTH_8_TO_16_EXCLUSION);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_ONCE_KEY, CONSUMPTION_LIMIT_BY_SINGLE_8_TO_16_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_ONCE, 0);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, CONSUMPTION_LIMIT_BY_MONTH_8_TO_16_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_MONTH, 0);
        }else if (age >= 16 && age < 18){
            IdCheckLog.i(TAG, "当前用户单次消费额度为" + CONSUMPTION_LIMIT_BY_SINGLE_16_TO_18_EXCLUSION);
            IdCheckLog.i(TAG, "当前用户月消费额度为" + CONSUMPTION_LIMIT_BY_MONTH_16_TO_18_EXCLUSION);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_ONCE_KEY, CONSUMPTION_LIMIT_BY_SINGLE_16_TO_18_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_ONCE, 0);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, CONSUMPTION_LIMIT_BY_MONTH_16_TO_18_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_MONTH, 0);
        }else{
            IdCheckLog.i(TAG, "当前用户消费不受限");
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_ONCE_KEY, CONSUMPTION_LIMIT_BY_SINGLE_16_TO_18_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_NO_LIMIT, 0);
            ULCountTool.getInstance().setMax(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, CONSUMPTION_LIMIT_BY_MONTH_16_TO_18_EXCLUSION, ULCountTool.DATA_FLUSH_INTERVAL_MODE_NO_LIMIT, 0);
        }
    }
    
    protected void post(String consumptionLimit, int num){
        ULCountTool.getInstance().post(ULIdCheckManager.getInstance().getActivity(), consumptionLimit, num);
        ULIdCheckTool.restoreAdditionInfoToHistory(ULIdCheckManager.getInstance().getActivity(), identityInfo, consumptionLimit);
    }
    
    public void onPaySuccess(int num){
        post(CONSUMPTION_LIMIT_BY_MONTH_KEY, num);
    }
    
    public boolean checkPayLimit(int price){
        final Activity activity = ULIdCheckManager.getInstance().getActivity();
        if (identityInfo != null && ULIdCheckManager.getInstance().getIdCheckConfig().isConsumptionControlEnable()){
            switch (identityInfo.getIdentityType()) {
                case 1:
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("key", CONSUMPTION_LIMIT_BY_ONCE_KEY);
                    hashMap.put("increment", price);
                    Map<String, Object> hashMap2 = new HashMap<>();
                    hashMap2.put("key", CONSUMPTION_LIMIT_BY_MONTH_KEY);
                    hashMap2.put("increment", price);
                    IdCheckLog.i(TAG, String.format("本月已消费%s元", (float) (int) ULCountTool.getInstance().get(activity, CONSUMPTION_LIMIT_BY_MONTH_KEY, ULCountTool.MAP_KEY) / 100));
                    if(identityInfo.getAge() < 8){
                        String showContent = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_below_8_years_old_charge_notice"));
                        ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, showContent);
                        return true;
                    }else if (identityInfo.getAge() >= 8 && identityInfo.getAge() < 18){
                           if (ULCheckManager.getInstance().checkConditionMap(hashMap, ULConsumptionCheck.getInstance())
                                    || ULCheckManager.getInstance().checkConditionMap(hashMap2, ULConsumptionCheck.getInstance())) {
                                String showContent = "";
                                if (identityInfo.getAge() >= 8 && identityInfo.getAge() < 16) {
                                    String showFormatContent = activity.getResources().getString(IdCheckResourceTool.getStringId(activity , "ul_identity_check_anti_addiction_8_to_15_years_old_out_of_charge_notice"));
                                    showContent = showFormatContent;
                                } else if (identityInfo.getAge() >= 16 && identityInfo.getAge() < 18) {
                                    String showFormatContent = activity.getResources().getString(IdCheckResourceTool.getStringId(activity , "ul_identity_check_anti_addiction_16_to_17_years_old_out_of_charge_notice"));
                                    showContent = showFormatContent;
                                }
                                ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, showContent);
                                return true;
                            }
                    }
                    break;
                case 0:
                        String showContent = activity.getResources().getString(IdCheckResourceTool.getStringId(activity , "ul_identity_check_anti_addiction_tourist_charge_notice"));
                        ULDialog.showOperationMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, showContent, "确定", "实名认证", null, new ULDialog.OnClickListener() {

                            @Override
                            public void onClick() {
                                ULIdCheckManager.getInstance().showIdentityDialog(activity);
                            }
                        });
                    return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean checkResult(Object object) {
        Map<String, Object> map = (Map)object;
        String key = (String)map.get("key");
        int increment = (int)map.get("increment");
        return  ULCountTool.getInstance().checkOverload(ULIdCheckManager.getInstance().getActivity(), key, increment);
    }
}
