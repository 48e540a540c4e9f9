/*
 * Holds the shared codes for identity checking: check modes 1 and 2, check levels 0 to 3, identity
 * types 0 to 2, and the SharedPreferences file names, entry keys and a key prefix. Mode and level
 * codes reuse the values 1 and 2, so a bare int only has meaning alongside the constant group it
 * came from.
 */
package cn.norrovia.idcheck;

/**
 * Every member is a static final compile-time constant, so other classes compile the values in and
 * need recompiling when one changes.
 */
public class ULIdCheckConstant {

    /**
     * Address for fetching the time; it uses plain HTTP.
     */
    public static final String TIME_URL = "http://time.example/returntime";

    /**
     * 腾讯云认证
     */
    public static final int IDENTITY_CHECK_MODE_TENCENT_CLOUD = 1;

    /**
     * 正式认证
     */
    public static final int IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION = 2;

    /**
     * 身份认证 完全的有效信息
     */
    public static final int IDENTITY_CHECK_LEVEL_STRICT = 3;

    /**
     * 跳过身份验证
     */
    public static final int IDENTITY_CHECK_LEVEL_SKIP = 1;

    /**
     * 根据 身份证号格式来进行识别
     */
    public static final int IDENTITY_CHECK_LEVEL_FORMAT = 2;

    /**
     * 不启用识别系统
     */
    public static final int IDENTITY_CHECK_LEVEL_CLOSE = 0;

    /**
     * 游客身份
     */
    public static final int IDENTITY_TYPE_TOURIST = 0;

    /**
     * 防沉迷玩家用户（非 成人玩家）
     */
    public static final int IDENTITY_TYPE_UNDER_AGE = 1;

    /**
     * 成年人身份
     */
    public static final int IDENTITY_TYPE_ADULT = 2;

    /**
     * SharedPreferences 玩家本地身份信息存储文件名称
     */
    public static final String SHARE_IDENTITY_INFO = "identityInfo";

    /**
     * SharedPreferences 身份信息输入记录（身份证信息和姓名）
     */
    public static final String IDENTITY_INFO_SHARED_NAME_INPUT_HISTORY = "identityInputHistory";

    /**
     * 身份信息输入记录 之 身份名称
     */
    public static final String IDENTITY_NAME_KEY = "name";

    /**
     * 身份信息输入记录 之 身份证号
     */
    public static final String IDENTITY_NUMBER_KEY = "identityNumber";

    /**
     * SharedPreferences 根据玩家身份证号所保存的历史信息
     */
    public static final String SHARE_HISTORY_PREFIX = "history_";

}
