/*
 * Static helpers for a real-name identity check flow. They validate an 18-character ID number by
 * its format, birth date and check character, decide whether a timestamp falls on a configured
 * holiday or weekday, and turn a nested year/month/day JSON config into Calendar dates. They also
 * read the name and number from the input dialog's EditText fields, show toasts for empty input,
 * and persist data through IdCheckShareInfo. Identity info is stored twice: once as a current
 * entry under the "identityInfo" section and once in a per-number history section. Count fields
 * are copied between ULCountTool's live values and per-number history sections keyed by countKey,
 * so counts saved for one identity can later be restored for it.
 */
package cn.norrovia.idcheck;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckResourceTool;
import cn.norrovia.idcheck.tools.IdCheckShareInfo;
import cn.norrovia.idcheck.tools.IdCheckTool;
import cn.norrovia.idcheck.widget.ULToast;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ULIdCheckTool {
    public static final String TAG = "ULIdCheckTool";

    // 校验身份证号的合法性
    public static boolean checkIdentityLegality(String identityNumber) {
        // Null or empty input is rejected before any substring or parse can run.
        if (identityNumber == null || identityNumber.equals("")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Only the exact length of 18 passes; positions 6 to 13 are then read as yyyyMMdd.
        if (identityNumber.length() != 18) {
            return false;
        }
        // The first 17 characters must all be digits; only the final check character may be a
        // non-digit such as 'X'.
        String number = identityNumber.substring(0, identityNumber.length() - 1);
        // 身份证前17位是数字
        char[] characters = number.toCharArray();
        for (char character : characters) {
            if (!Character.isDigit(character)) {
                return false;
            }
        }
        // The check character is kept as a one-character string and compared case-sensitively, so
        // a lowercase 'x' never matches; getEditIdentityNumber uppercases input for this reason.
        String validateCodeInIdentity = identityNumber.substring(identityNumber.length() - 1, identityNumber.length());
        // 6-14位是日期，小于当前时间
        int year = Integer.parseInt(identityNumber.substring(6, 10));
        int month = Integer.parseInt(identityNumber.substring(10, 12));
        int day = Integer.parseInt(identityNumber.substring(12, 14));
        Calendar birthday = Calendar.getInstance();
        // Calendar is lenient by default, so an impossible date rolls over instead of throwing.
        // For example, 2001-02-30 becomes 2 March and MONTH reads 2 rather than 1, and month 13
        // rolls into January so MONTH reads 0 rather than 12; the field comparisons below reject
        // both.
        birthday.set(year, month - 1, day);
        if (birthday.after(now) || birthday.get(Calendar.MONTH) != month - 1 || birthday.get(Calendar.DAY_OF_MONTH) != day) {
            return false;
        }
        // 校验最后一位
        if (validateCodeInIdentity.equals(String.valueOf(getValidateCode(number)))) {
            return true;
        }

        return false;
    }

    /**
     * 根据前17位得到校验码的位数
     */
    public static char getValidateCode(String id17code) {
        // Each of the 17 digits is multiplied by the weight at the same index, and the sum mod 11
        // picks the check character. For example, a 1 followed by sixteen 0s gives 1*7=7, 7%11=7,
        // lastCharIdentity[7]='5'. Input must be 17 digits: a longer string runs past weiFactor
        // and a non-digit makes parseInt throw.
        int[] weiFactor = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] lastCharIdentity = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < id17code.length(); i++) {
            sum = sum + Integer.parseInt(String.valueOf(id17code.charAt(i))) * weiFactor[i];
        }
        // sum % 11 always lies in 0..10, matching the 11 entries of lastCharIdentity.
        return lastCharIdentity[sum % 11];
    }

    // 判断时间戳是否在Holiday里
    public static boolean isHoliday(List<Calendar> holidayList, long timestamp) {
        // The timestamp is read in the default time zone; matching on year plus DAY_OF_YEAR means
        // same calendar date whatever the time of day. An empty list gives false.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        for (Calendar holidayValue : holidayList) {
            int holidayYear = holidayValue.get(Calendar.YEAR);
            int holidayDay = holidayValue.get(Calendar.DAY_OF_YEAR);
            if (year == holidayYear && day == holidayDay) {
                return true;
            }
        }
        return false;
    }

    // 判断时间戳是否在WeekDay里
    public static boolean isWeekHoliday(List<Integer> weekDayList, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // DAY_OF_WEEK uses Calendar's numbering, SUNDAY=1 through SATURDAY=7, so weekDayList must
        // hold values in that scheme.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDayList.contains(dayOfWeek)) {
            return true;
        }
        return false;
    }

    // 转换Holiday，格式为
    /*
    {
        "2017": {
            "7":[10,11,12],
            "8":[20,21,22]
        },
        "2018": {
            "12":[20,21,22]
        }
    }
    */
    public static List<Calendar> transformHoliday(JsonObject json) {
        // A null config is treated like an empty object, so the result is an empty list.
        if (json == null) {
            json = new JsonObject();
        }
        List<Calendar> result = new ArrayList<>();
        // 当前年份
        Calendar systemCalendar = Calendar.getInstance();
        // 遍历年
        for (JsonObject.Member yearValue : json) {
            String yearStr = yearValue.getName();
            int year;
            try {
                year = Integer.parseInt(yearStr);
            } catch (Exception e) {
                e.printStackTrace();
                IdCheckLog.e(TAG, String.format("【%s】是非年份请检查配置", yearStr));
                continue;
            }
            // Years before the current year are dropped; the current year is kept whole, including
            // dates already past.
            if (year < systemCalendar.get(Calendar.YEAR)) {
                IdCheckLog.e(TAG, String.format("【%s】年小于当前年份【%s】，跳过", year, systemCalendar.get(Calendar.YEAR)));
                continue;
            }
            JsonValue monthRawValue = yearValue.getValue();
            JsonObject monthValue = IdCheckTool.asObject(monthRawValue, null);
            // A year whose value is missing or has no month entries is skipped entirely.
            if (monthValue == null || monthValue.size() == 0) {
                IdCheckLog.e(TAG, String.format("【%s】年配置为【%s】,跳过", year, monthRawValue));
                continue;
            }
            // 遍历月
            for (JsonObject.Member monthMember : monthValue) {
                String monthStr = monthMember.getName();
                int month;
                try {
                    month = Integer.parseInt(monthStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    IdCheckLog.e(TAG, String.format("【%s】年的【%s】是非月份请检查配置", yearStr, monthStr));
                    continue;
                }
                // Month keys use 1..12 numbering; they are shifted to Calendar's 0-based month
                // only when the date is built below.
                if (month < 1 || month > 12) {
                    IdCheckLog.e(TAG, String.format("【%s】年的【%s】是非月份请检查配置", yearStr, monthStr));
                    continue;
                }
                JsonValue dayRawValue = monthMember.getValue();
                JsonArray dayValue = IdCheckTool.asArray(dayRawValue, null);
                if (dayValue == null || dayValue.size() == 0) {
                    IdCheckLog.e(TAG, String.format("【%s】年【%s】月配置为【%s】,跳过", year, month, dayRawValue));
                    continue;
                }
                // 遍历日
                for (JsonValue dayValueRaw : dayValue) {
                    // A day value that cannot be read falls back to 0, which fails every day > 0
                    // test below and is skipped.
                    int day = IdCheckTool.asInt(dayValueRaw, 0);
                    // 校验日
                    boolean checkDay = false;
                    // month is already limited to 1..12, so every value hits a case. The continue
                    // statements inside this switch skip to the next day of the enclosing loop;
                    // break accepts the day.
                    switch (month) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            checkDay = day > 0 && day <= 31;
                            if (!checkDay) {
                                IdCheckLog.e(TAG, String.format("【%s】年【%s】月的【%s】是非日期请检查配置", year, month, dayValueRaw));
                                continue;
                            }
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            checkDay = day > 0 && day <= 30;
                            if (!checkDay) {
                                IdCheckLog.e(TAG, String.format("【%s】年【%s】月的【%s】是非日期请检查配置", year, month, dayValueRaw));
                                continue;
                            }
                            break;
                        case 2:
                            // 判断是否为闰年
                            boolean isLeapYear = (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
                            if (isLeapYear) {
                                checkDay = day > 0 && day <= 29;
                                if (!checkDay) {
                                    IdCheckLog.e(TAG, String.format("【%s】闰年【%s】月的【%s】是非日期请检查配置", year, month, dayValueRaw));
                                    continue;
                                }
                            } else {
                                checkDay = day > 0 && day <= 28;
                                if (!checkDay) {
                                    IdCheckLog.e(TAG, String.format("【%s】非闰年【%s】月的【%s】是非日期请检查配置", year, month, dayValueRaw));
                                    continue;
                                }
                            }
                            break;
                    }
                    IdCheckLog.i(TAG, String.format("[%s-%s-%s]", year, month, day));
                    // Only the date fields are set, so the Calendar keeps the current time of day;
                    // isHoliday compares year and day-of-year only, so this does not affect
                    // matching.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day);
                    result.add(calendar);
                }
            }
        }
        return result;
    }

    // 把当前的计数信息保存到该身份证号的历史记录
    public static void restoreAdditionInfoToHistory(Context context, ULIdCheckManager.IdentityInfo identityInfo, String countKey) {
        // Reads the five live count values for countKey; the casts unbox whatever ULCountTool
        // returns for each field name.
        int countMap = (Integer) ULCountTool.getInstance().get(context, countKey, "countMap");
        int countMaxMap = (Integer) ULCountTool.getInstance().get(context, countKey, "countMaxMap");
        long countTimeMap = (Long) ULCountTool.getInstance().get(context, countKey, "countTimeMap");
        int countIntervalModeMap = (Integer) ULCountTool.getInstance().get(context, countKey, "countIntervalModeMap");
        int countIntervalMap = (Integer) ULCountTool.getInstance().get(context, countKey, "countIntervalMap");
        // Each field goes into a section named by a history prefix plus the ID number, under key
        // countKey, so every identity keeps its own copy of each count.
        IdCheckShareInfo.getInstance().putInt(context, "history_countMap" + identityInfo.getIdentityNumber(), countKey, countMap);
        IdCheckShareInfo.getInstance().putInt(context, "history_countMaxMap" + identityInfo.getIdentityNumber(), countKey, countMaxMap);
        IdCheckShareInfo.getInstance().putLong(context, "history_countTimeMap" + identityInfo.getIdentityNumber(), countKey, countTimeMap);
        IdCheckShareInfo.getInstance().putInt(context, "history_countIntervalModeMap" + identityInfo.getIdentityNumber(), countKey, countIntervalModeMap);
        IdCheckShareInfo.getInstance().putInt(context, "history_countIntervalMap" + identityInfo.getIdentityNumber(), countKey, countIntervalMap);
    }

    // 用该身份证号的历史记录更新当前的计数信息，非同周期则重置
    public static void updateAdditionInfoFromHistory(Context context, ULIdCheckManager.IdentityInfo identityInfo, String countKey) {
        // Fields with no saved history default to 0.
        int countHistoryMap = IdCheckShareInfo.getInstance().getInt(context, "history_countMap" + identityInfo.getIdentityNumber(), countKey, 0);
        int countMaxHistoryMap = IdCheckShareInfo.getInstance().getInt(context, "history_countMaxMap" + identityInfo.getIdentityNumber(), countKey, 0);
        long countTimeHistoryMap = IdCheckShareInfo.getInstance().getLong(context, "history_countTimeMap" + identityInfo.getIdentityNumber(), countKey, 0L);
        int countIntervalModeHistoryMap = IdCheckShareInfo.getInstance().getInt(context, "history_countIntervalModeMap" + identityInfo.getIdentityNumber(), countKey, 0);
        int countIntervalHistoryMap = IdCheckShareInfo.getInstance().getInt(context, "history_countIntervalMap" + identityInfo.getIdentityNumber(), countKey, 0);
        // Restored values are written back as strings into the live sections under countKey, the
        // reverse of restoreAdditionInfoToHistory.
        IdCheckShareInfo.getInstance().putString(context, "countMap", countKey, String.valueOf(countHistoryMap));
        IdCheckShareInfo.getInstance().putString(context, "countMaxMap", countKey, String.valueOf(countMaxHistoryMap));
        IdCheckShareInfo.getInstance().putString(context, "countTimeMap", countKey, String.valueOf(countTimeHistoryMap));
        IdCheckShareInfo.getInstance().putString(context, "countIntervalModeMap", countKey, String.valueOf(countIntervalModeHistoryMap));
        IdCheckShareInfo.getInstance().putString(context, "countIntervalMap", countKey, String.valueOf(countIntervalHistoryMap));
        // When ULCountTool reports a different interval, all five live values are reset to "0",
        // overriding what was just restored.
        if (!ULCountTool.getInstance().isSameInterval(context, countKey)) {
            IdCheckLog.i(TAG, "非同周期，重置数据:" + countKey);
            IdCheckShareInfo.getInstance().putString(context, "countMap", countKey, "0");
            IdCheckShareInfo.getInstance().putString(context, "countMaxMap", countKey, "0");
            IdCheckShareInfo.getInstance().putString(context, "countTimeMap", countKey, "0");
            IdCheckShareInfo.getInstance().putString(context, "countIntervalModeMap", countKey, "0");
            IdCheckShareInfo.getInstance().putString(context, "countIntervalMap", countKey, "0");
        }
    }

    // 检查用户输入的姓名和身份证号是否为空
    public static boolean checkInputInfo(Activity context, String name, String identityCode) {
        // Both-empty is tested first so the user sees one combined message; after that, name is
        // checked before number. TextUtils.isEmpty treats null as empty, and the method returns
        // true only when both are non-empty.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(identityCode)) {
            ULToast.showTop(context, ULIdCheckManager.ID_NUMBER_AND_NAME_CANNOT_BE_EMPTY, Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            ULToast.showTop(context, ULIdCheckManager.NAME_CANNOT_BE_EMPTY, Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(identityCode)) {
            ULToast.showTop(context, ULIdCheckManager.ID_NUMBER_CANNOT_EMPTY, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    // 获取输入框的用户名
    public static String getEditName(Activity context, View view) {
        // The view id is looked up by resource name at runtime; surrounding whitespace is trimmed
        // off the name.
        EditText editName = (EditText) view.findViewById(IdCheckResourceTool.getId(context, "ul_et_identity_name"));
        return editName.getText().toString().trim();
    }

    // 获取输入框的身份证号
    public static String getEditIdentityNumber(Activity context, View view) {
        EditText editIdentityNumber = (EditText) view.findViewById(IdCheckResourceTool.getId(context, "ul_et_identity_number"));
        // Uppercasing turns a typed trailing 'x' into the 'X' that checkIdentityLegality compares
        // against.
        return editIdentityNumber.getText().toString().toUpperCase().trim();
    }

    // 保存界面输入的身份证信息
    public static void saveIdentityInfo(Context context, ULIdCheckManager.IdentityInfo identityInfo) {
        // The current entry is overwritten on every save, while each ID number also gets its own
        // history section.
        IdCheckShareInfo.getInstance().putString(context, "identityInfo", "name", identityInfo.getName());
        IdCheckShareInfo.getInstance().putString(context, "identityInfo", "identityNumber", identityInfo.getIdentityNumber());
        IdCheckShareInfo.getInstance().putString(context, "history_identityInfo_" + identityInfo.getIdentityNumber(), "name", identityInfo.getName());
        IdCheckShareInfo.getInstance().putString(context, "history_identityInfo_" + identityInfo.getIdentityNumber(), "identityNumber", identityInfo.getIdentityNumber());
    }

    // 读取界面输入的身份证信息
    public static ULIdCheckManager.IdentityInfo loadIdentityInfo(Context context) {
        // Both fields must be present; otherwise an IdentityInfo with empty strings is returned,
        // so callers never receive null.
        String identityNumber = IdCheckShareInfo.getInstance().getString(context, "identityInfo", "identityNumber", null);
        String name = IdCheckShareInfo.getInstance().getString(context, "identityInfo", "name", null);
        if (identityNumber != null && name != null) {
            return new ULIdCheckManager.IdentityInfo(identityNumber, name);
        } else {
            return new ULIdCheckManager.IdentityInfo("", "");
        }
    }

    // 清除上次保存的信息
    public static void cleanIdentityInfo(Context context) {
        // Only the current entry is removed; the per-number history sections written by
        // saveIdentityInfo remain.
        IdCheckShareInfo.getInstance().remove(context, "identityInfo", "identityNumber");
        IdCheckShareInfo.getInstance().remove(context, "identityInfo", "name");
    }

    // 退游戏
    public static void exitGame() {
        // System.exit terminates the whole process at once; nothing after the call runs.
        System.exit(0);
    }
}
