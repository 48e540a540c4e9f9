/*
 * Enforces play-time limits for players who are not adults, using a background loop that runs
 * about once a second. Each pass checks the curfew, reads used and maximum time from the counter
 * store, shows warnings, and exits the game when time runs out. setEntertainTimeLimit must run
 * first: it stores the identity and registers the max for the matching counter key. start or
 * onResume then launch the counting runnable, and onPause stops it. Each pass asks ULCheckManager,
 * with this instance as the ULICheck, whether the next second overloads the key; if not, it sleeps
 * 1000 ms and posts that second to the counter and history.
 */
package cn.norrovia.idcheck;

import android.app.Activity;
import android.content.DialogInterface;

import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckResourceTool;
import cn.norrovia.idcheck.widget.ULDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ULEntertainTimeCheck implements ULICheck {
    private static final String TAG = ULEntertainTimeCheck.class.getSimpleName();

    /**
     * 计数键 {@link ULCountTool}
     */
    public static final String ENTERTAIN_TIME_LIMIT_BY_15_DAY_KEY = "entertain_time_limit_by_15_day";

    /**
     * 计数键 {@link ULCountTool}
     */
    public static final String ENTERTAIN_TIME_LIMIT_ON_DAY_KEY = "entertain_time_limit_on_day";

    /**
     * 未成年节假日，可进行 3小时
     */
    public static final int ENTERTAIN_TIME_LIMIT_ON_HOLIDAY = 3 * 60 * 60 * 1000;

    /**
     * 未成年平日，可进行 1.5 小时
     */
    public static final int ENTERTAIN_TIME_LIMIT_ON_COMMON_DAY = (int) (1.5 * 60 * 60 * 1000);

    /**
     * 游客 15 天内，可进行 1小时
     */
    public static final int ENTERTAIN_TIME_LIMIT_BY_15_DAY = 60 * 60 * 1000;

    /**
     * 具体娱乐时间限制实例
     */
    private static ULEntertainTimeCheck instance;

    /**
     * 当前用户信息
     */
    private ULIdCheckManager.IdentityInfo identityInfo;

    /**
     * The thread and its runnable are replaced together; the runnable is kept so its run flag can
     * be cleared when the thread is stopped.
     */
    private Thread mCountThread;
    private EntertainTimeCheckThread mCountRunnable;

    /**
     * Created lazily on the first call; the same instance is also the monitor that the counting
     * loop holds.
     */
    public static ULEntertainTimeCheck getInstance() {
        if (null == instance) {
            instance = new ULEntertainTimeCheck();
        }
        return instance;
    }

    /**
     * 设置玩家身份信息
     *
     * @param identityInfo 玩家身份信息
     */
    public void setEntertainTimeLimit(ULIdCheckManager.IdentityInfo identityInfo) {
        // A null identity leaves the stored identity and the counter limits as they were.
        if (null == identityInfo) return;
        // Returns here for the same identity number as the stored one, so the counter max is not
        // set again for the same player.
        if (null != this.identityInfo && null != identityInfo && this.identityInfo.getIdentityNumber().equals(identityInfo.getIdentityNumber())) {
            return;
        }
        this.identityInfo = identityInfo;
        switch (identityInfo.getIdentityType()) {
            case ULIdCheckConstant.IDENTITY_TYPE_TOURIST:
                // Tourists share one budget of 3,600,000 ms (1 hour) under the 15-day key; the
                // last argument is the window, 15 × 86,400,000 = 1,296,000,000 ms, which still
                // fits in an int.
                ULCountTool.getInstance().setMax(ULIdCheckManager.getInstance().getActivity(),
                        ENTERTAIN_TIME_LIMIT_BY_15_DAY_KEY, ENTERTAIN_TIME_LIMIT_BY_15_DAY, ULCountTool.DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL, 15 * 24 * 60 * 60 * 1000);
                break;
            case ULIdCheckConstant.IDENTITY_TYPE_UNDER_AGE:
                // Holiday status is read once here, so the daily max is fixed at this call:
                // 10,800,000 ms (3 h) on a holiday, 5,400,000 ms (1.5 h) otherwise.
                if (ULIdCheckManager.getInstance().isHoliday()) {
                    ULCountTool.getInstance().setMax(ULIdCheckManager.getInstance().getActivity(),
                            ENTERTAIN_TIME_LIMIT_ON_DAY_KEY, ENTERTAIN_TIME_LIMIT_ON_HOLIDAY, ULCountTool.DATA_FLUSH_INTERVAL_MODE_DAY, 1);
                } else {
                    ULCountTool.getInstance().setMax(ULIdCheckManager.getInstance().getActivity(),
                            ENTERTAIN_TIME_LIMIT_ON_DAY_KEY, ENTERTAIN_TIME_LIMIT_ON_COMMON_DAY, ULCountTool.DATA_FLUSH_INTERVAL_MODE_DAY, 1);
                }
                break;
            // Adults get no counter max, and start and onResume never create the counting thread
            // for them.
            case ULIdCheckConstant.IDENTITY_TYPE_ADULT:
                break;
        }
    }

    public void start() {
        // A running loop is stopped in two ways: clearing its flag ends the while loop after the
        // current pass, and the interrupt breaks the one-second sleep inside execute.
        if (null != mCountThread) {
            if (null != mCountRunnable) {
                mCountRunnable.run = false;
            }
            mCountThread.interrupt();
        }
        if (null != identityInfo) {
            if (identityInfo.getIdentityType() != ULIdCheckConstant.IDENTITY_TYPE_ADULT) {
                mCountRunnable = new EntertainTimeCheckThread();
                mCountThread = new Thread(mCountRunnable);
                // As a daemon, the thread does not by itself keep the JVM alive.
                mCountThread.setDaemon(true);
                mCountThread.start();
            }
        }
    }

    /**
     * Each instance drives one counting loop; execute returning false ends it.
     */
    private class EntertainTimeCheckThread implements Runnable {
        /**
         * 查看是否在游戏时间内游戏的时间间隔/在时间进行倒计时的时间间隔
         */
        private static final int TIME_UPDATE_INTERVAL = 1000;

        /**
         * 通知剩余时间为30分钟的点
         */
        private static final int TIME_ENTERTAINMENT_NOT_ENOUGH_30_MINUTES = 30 * 60 * 1000;

        /**
         * 通知剩余时间为5分钟的点
         */
        private static final int TIME_ENTERTAINMENT_NOT_ENOUGH_5_MINUTES = 5 * 60 * 1000;

        /**
         * 通知剩余时间为1分钟的点
         */
        private static final int TIME_ENTERTAINMENT_NOT_ENOUGH_1_MINUTE = 1 * 60 * 1000;

        /**
         * Volatile so that a false written by start or onPause on another thread is seen by the
         * loop.
         */
        public volatile boolean run = true;

        @Override
        public void run() {
            // Holding the singleton's monitor lets only one loop run at a time, so a thread
            // started by start or onResume blocks here until the previous loop has returned.
            synchronized (ULEntertainTimeCheck.getInstance()) {
                while (run) {
                    switch (identityInfo.getIdentityType()) {
                        case ULIdCheckConstant.IDENTITY_TYPE_TOURIST:
                            // execute runs before run is read again, so a false set by another
                            // thread during execute is kept rather than overwritten by a true
                            // result.
                            run = execute(ENTERTAIN_TIME_LIMIT_BY_15_DAY_KEY) && run;
                            break;
                        case ULIdCheckConstant.IDENTITY_TYPE_UNDER_AGE:
                            run = execute(ENTERTAIN_TIME_LIMIT_ON_DAY_KEY) && run;
                            break;
                    }
                }
            }
        }

        /**
         * 开始执行倒计时线程
         *
         * @param dayKey {@link #ENTERTAIN_TIME_LIMIT_BY_15_DAY_KEY} {@link #ENTERTAIN_TIME_LIMIT_ON_DAY_KEY}
         * @return 是否继续进行
         */
        private boolean execute(String dayKey) {
            Activity activity = ULIdCheckManager.getInstance().getActivity();
            // The curfew check comes before any counting, so no time is posted during curfew; the
            // dialog exits the game when dismissed, and the method then reaches the final return
            // false.
            if (isGameCurfew()) {
                // 游戏宵禁时间
                String message = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_game_curfew"));
                IdCheckLog.i(TAG, message);
                ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, message, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ULIdCheckTool.exitGame();
                    }
                });
            } else {
                int count = (int) ULCountTool.getInstance().get(activity, dayKey, "countMap");
                int max = (int) ULCountTool.getInstance().get(activity, dayKey, "countMaxMap");
                // Example: a weekday under-age player with 3,600,000 ms used against a max of
                // 5,400,000 has 1,800,000 ms left, which is exactly the 30-minute notice point
                // below.
                int remainTime = max - count;
                formatPeriodTimes(remainTime);
                String notice = "";
                // Zero or less means the budget is spent; every identity type returns false from
                // this switch, so nothing more is posted.
                if (remainTime <= 0) {
                    switch (identityInfo.getIdentityType()) {
                        case ULIdCheckConstant.IDENTITY_TYPE_TOURIST:
                            // 游客,暂不允许继续游戏, 引导实名认证 达到15天总游戏时间
                            notice = String.format(activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_tourist_game_time_notice")), 0);
                            // The first button exits the game; the second opens the identity
                            // dialog so the tourist can verify.
                            ULDialog.showOperationMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, notice, "确定", "实名认证", new ULDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    ULIdCheckTool.exitGame();
                                }
                            }, new ULDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    ULIdCheckManager.getInstance().showIdentityDialog(ULIdCheckManager.getInstance().getActivity());
                                }
                            });
                            return false;
                        case ULIdCheckConstant.IDENTITY_TYPE_UNDER_AGE:
                            if (ULIdCheckManager.getInstance().isHoliday()) {
                                // 节假日游戏时间已到
                                notice = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_holiday_game_time_over_notice"));
                            } else {
                                notice = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_common_day_game_time_over_notice"));
                            }
                            // 继续执行下方的退出提示
                        default:
                            // 非游客身份：提示后退出游戏（其他身份提示文本为空）
                            IdCheckLog.i(TAG, notice);
                            // The message stays up until dismissed, and dismissing it exits the
                            // game.
                            ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, notice, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    ULIdCheckTool.exitGame();
                                }
                            });
                            return false;
                    }

                }
                // 通知游戏剩余时间
                switch (identityInfo.getIdentityType()) {
                    case ULIdCheckConstant.IDENTITY_TYPE_TOURIST:
                        // 游客累计游戏时间剩余通知
                        notice = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_tourist_game_time_notice"));
                        break;
                    case ULIdCheckConstant.IDENTITY_TYPE_UNDER_AGE:
                        if (ULIdCheckManager.getInstance().isHoliday()) {
                            // 未成年节假日剩余游戏时间通知
                            notice = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_holiday_remain_game_time_notice"));
                        } else {
                            // 未成年平日剩余游戏时间通知
                            notice = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_common_day_remain_game_time_notice"));
                        }
                        break;
                    case ULIdCheckConstant.IDENTITY_TYPE_ADULT:
                        // 异常情况
                        break;
                }
                // Notices match by equality, so each fires only in a pass where max minus count is
                // exactly 1,800,000, 300,000 or 60,000 ms.
                switch (remainTime) {
                    case TIME_ENTERTAINMENT_NOT_ENOUGH_30_MINUTES:
                        // 当前剩余 30分钟游戏时间
                        notice = String.format(notice, 30);
                        ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, notice);
                        break;
                    case TIME_ENTERTAINMENT_NOT_ENOUGH_5_MINUTES:
                        // 当前剩余 5分钟游戏时间
                        notice = String.format(notice, 5);
                        ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, notice);
                        break;
                    case TIME_ENTERTAINMENT_NOT_ENOUGH_1_MINUTE:
                        // 当前剩余 1分钟游戏时间
                        notice = String.format(notice, 1);
                        ULDialog.showMessage(activity, ULIdCheckManager.IDENTITY_NOTICE_TITLE, notice);
                        break;
                    default:
                        // 无需提示
                        break;
                }
                /**
                 * 检查已统计时间是否超限,超限则需要退出游戏
                 */
                Map<String, Object> map = new HashMap<>();
                map.put("key", dayKey);
                map.put("increment", TIME_UPDATE_INTERVAL);
                // The map carries the key and increment that checkResult reads back; if an
                // overload is reported, the game exits at once and this second is not posted.
                if (ULCheckManager.getInstance().checkConditionMap(map, ULEntertainTimeCheck.getInstance())) {
                    ULIdCheckTool.exitGame();
                    return false;
                } else {
                    try {
                        // An interrupt from start or onPause lands here and ends the loop without
                        // posting the interrupted second.
                        Thread.sleep(TIME_UPDATE_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return false;
                    }
                    // Time is posted only after a full, uninterrupted second.
                    post(dayKey, TIME_UPDATE_INTERVAL);
                    return true;
                }
            }
            // Reached only from the curfew branch.
            return false;
        }

        /**
         * 查看是否在游戏宵禁时间内
         *
         * @return 是否在游戏宵禁时间内
         */
        private boolean isGameCurfew() {
            // Both bounds are cloned from the current time, so they fall on today's date.
            Calendar calendar = Calendar.getInstance();
            Calendar calendarLimitBegin = (Calendar) calendar.clone();
            calendarLimitBegin.set(Calendar.HOUR_OF_DAY, 8);
            calendarLimitBegin.set(Calendar.MINUTE, 00);
            calendarLimitBegin.set(Calendar.SECOND, 00);
            calendarLimitBegin.set(Calendar.MILLISECOND, 00);
            Calendar calendarLimitEnd = (Calendar) calendar.clone();
            calendarLimitEnd.set(Calendar.HOUR_OF_DAY, 22);
            calendarLimitEnd.set(Calendar.MINUTE, 00);
            calendarLimitEnd.set(Calendar.SECOND, 00);
            calendarLimitEnd.set(Calendar.MILLISECOND, 00);
            // Play is allowed only strictly between 08:00:00.000 and 22:00:00.000; at exactly
            // 08:00:00.000, after() is false, so that instant still counts as curfew, as does
            // everything from 22:00 on.
            return !(calendar.after(calendarLimitBegin) && calendar.before(calendarLimitEnd));
        }
    }

    /**
     * 提交本次累计时长
     *
     * @param countKey {@link #ENTERTAIN_TIME_LIMIT_BY_15_DAY_KEY} {@link #ENTERTAIN_TIME_LIMIT_ON_DAY_KEY}
     * @param time     累计时长
     */
    private void post(String countKey, int time) {
        // Adds the time under the key, then passes the identity and key to ULIdCheckTool so the
        // addition is also recorded in history.
        ULCountTool.getInstance().post(ULIdCheckManager.getInstance().getActivity(), countKey, time);
        ULIdCheckTool.restoreAdditionInfoToHistory(ULIdCheckManager.getInstance().getActivity(), identityInfo, countKey);
    }

    @Override
    public boolean checkResult(Object params) {
        // Expects a Map holding a String under "key" and an Integer under "increment"; a missing
        // increment throws NullPointerException on unboxing, and another type throws
        // ClassCastException.
        Map map = (Map) params;
        String countKey = (String) map.get("key");
        int increment = (int) map.get("increment");
        return ULCountTool.getInstance().checkOverload(ULIdCheckManager.getInstance().getActivity(), countKey, increment);
    }

    public void onResume() {
        // Starts only after onPause has cleared the thread, so resuming after a plain start does
        // not create a second loop.
        if (null == mCountThread && null != identityInfo && identityInfo.getIdentityType() != ULIdCheckConstant.IDENTITY_TYPE_ADULT) {
            mCountRunnable = new EntertainTimeCheckThread();
            mCountThread = new Thread(mCountRunnable);
            mCountThread.start();
        }
    }

    public void onPause() {
        if (null != mCountThread) {
            if (null != mCountRunnable) {
                mCountRunnable.run = false;
            }
            mCountThread.interrupt();
        }
        // Clearing both references is what lets onResume start a fresh loop.
        mCountThread = null;
        mCountRunnable = null;
    }

    /**
     * 将毫秒格式化为小时/分钟/秒 hh:mm:ss
     *
     * @param millis 毫秒
     * @return 小时/分钟/秒
     */
    private String formatPeriodTimes(int millis) {
        // Example: 5,400,000 ms is 5,400 s, which gives 1 hour, 30 minutes, 0 seconds, or
        // "01:30:00"; minutes wrap at 60, but hours do not wrap.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int second = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, second);
    }

}
