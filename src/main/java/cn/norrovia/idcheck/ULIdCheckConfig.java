/*
 * Holds the identity-check and anti-addiction settings: check mode and level, switches for
 * play-time and spending control, holiday dates, weekly holidays and a mode-specific config
 * object. A config is filled through the nested Builder, whose build() copies the builder's own
 * values into a fresh ULIdCheckConfig using the protected setters. The two other nested classes
 * are plain value holders that can be supplied as the mode-specific object. Getters are public and
 * setters protected, so code outside the package that is not a subclass can only read a built
 * config.
 */
package cn.norrovia.idcheck;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ULIdCheckConfig {

    /**
     * 身份识别模式:
     * 1. {@link ULIdCheckConstant#IDENTITY_CHECK_MODE_TENCENT_CLOUD}
     * 2. {@link ULIdCheckConstant#IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION}
     */
    private int identityCheckMode = ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION;

    /**
     * 身份识别层级
     * 0. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_CLOSE}
     * 1. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_SKIP}
     * 2. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_FORMAT}
     * 3. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_STRICT}
     */
    private int identityCheckLevel = ULIdCheckConstant.IDENTITY_CHECK_LEVEL_STRICT;

    /**
     * 是否开启游戏时间控制
     */
    private boolean playControlEnable = true;

    /**
     * 是否开启游戏消费控制
     */
    private boolean consumptionControlEnable = true;

    /**
     * 节假日信息
     */
    private List<Calendar> holidays;

    /**
     * 每周节假日信息
     * 预设: 1、6、7
     */
    private List<Integer> weekHolidays;

    /**
     * 身份检查模式配置信息
     *
     * @see TencentCloudConfig
     */
    private Object identityCheckModeConfig;

    /**
     * The defaults mark Sunday, Friday and Saturday as weekly holidays (the Calendar constants 1,
     * 6 and 7) and start with an empty, non-null holiday list.
     */
    public ULIdCheckConfig() {
        weekHolidays = new ArrayList<>();
        weekHolidays.add(Calendar.SUNDAY);
        weekHolidays.add(Calendar.FRIDAY);
        weekHolidays.add(Calendar.SATURDAY);
        this.holidays = new ArrayList<>();
    }

    public int getIdentityCheckMode() {
        return identityCheckMode;
    }

    /**
     * Protected, so only this package and subclasses such as Builder can change a config.
     */
    protected void setIdentityCheckMode(int identityCheckMode) {
        this.identityCheckMode = identityCheckMode;
    }

    public int getIdentityCheckLevel() {
        return identityCheckLevel;
    }

    protected void setIdentityCheckLevel(int identityCheckLevel) {
        this.identityCheckLevel = identityCheckLevel;
    }

    public boolean isPlayControlEnable() {
        return playControlEnable;
    }

    protected void setPlayControlEnable(boolean playControlEnable) {
        this.playControlEnable = playControlEnable;
    }

    public boolean isConsumptionControlEnable() {
        return consumptionControlEnable;
    }

    protected void setConsumptionControlEnable(boolean consumptionControlEnable) {
        this.consumptionControlEnable = consumptionControlEnable;
    }

    /**
     * Returns the stored list itself, so changes made through it show in the config.
     */
    public List<Calendar> getHolidays() {
        return holidays;
    }

    protected void setHolidays(List<Calendar> holidays) {
        this.holidays = holidays;
    }

    public List<Integer> getWeekHolidays() {
        return weekHolidays;
    }

    protected void setWeekHolidays(List<Integer> weekHolidays) {
        this.weekHolidays = weekHolidays;
    }

    /**
     * Holds whatever object was set, typed as Object, so callers must cast it to the nested config
     * class they expect.
     */
    public Object getIdentityCheckModeConfig() {
        return identityCheckModeConfig;
    }

    protected void setIdentityCheckModeConfig(Object identityCheckModeConfig) {
        this.identityCheckModeConfig = identityCheckModeConfig;
    }

    /**
     * 腾讯云 身份识别配置信息
     */
    public static class TencentCloudConfig {

        /**
         * 控制台获取的 secretId
         */
        private String secretId;

        /**
         * 控制台获取的 secretKey
         */
        private String secretKey;

        public String getSecretId() {
            return secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }

    /**
     * 正式认证模式认证参数设置
     */
    public static class OfficialAuthenticationConfig {
        private String appId;
        private String bizId;
        private JsonObject extra;

        public String getAppId() {
            return appId;
        }

        public String getBizId() {
            return bizId;
        }

        public JsonObject getExtra() {
            return extra;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setExtra(JsonObject extra) {
            this.extra = extra;
        }
    }

    /**
     * Builder keeps its own private fields with the same names; its chaining methods write those,
     * while the inherited getters read the parent's separate fields, so the chosen values reach a
     * config only through build().
     */
    public static class Builder extends ULIdCheckConfig {
        /**
         * 身份识别模式:
         * 1. {@link ULIdCheckConstant#IDENTITY_CHECK_MODE_TENCENT_CLOUD}
         * 2. {@link ULIdCheckConstant#IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION}
         */
        private int identityCheckMode = ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION;

        /**
         * 身份识别层级
         * 0. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_CLOSE}
         * 1. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_SKIP}
         * 2. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_FORMAT}
         * 3. {@link ULIdCheckConstant#IDENTITY_CHECK_LEVEL_STRICT}
         */
        private int identityCheckLevel = ULIdCheckConstant.IDENTITY_CHECK_LEVEL_STRICT;

        /**
         * 是否开启游戏时间控制
         */
        private boolean playControlEnable = true;

        /**
         * 是否开启游戏消费控制
         */
        private boolean consumptionControlEnable = true;

        /**
         * 节假日信息
         */
        private List<Calendar> holidays;

        /**
         * 每周节假日信息
         * 预设: 1、6、7
         */
        private List<Integer> weekHolidays;

        /**
         * 身份检查模式配置信息
         * {@link TencentCloudConfig}
         */
        private Object identityCheckModeConfig;

        /**
         * Sets the same defaults on the builder's own fields, because build copies these over the
         * new config's defaults.
         */
        public Builder() {
            weekHolidays = new ArrayList<>();
            weekHolidays.add(Calendar.SUNDAY);
            weekHolidays.add(Calendar.FRIDAY);
            weekHolidays.add(Calendar.SATURDAY);
            holidays = new ArrayList<>();
        }

        /**
         * Each chaining method returns this so that calls can be chained.
         */
        public Builder identityCheckMode(int identityCheckMode) {
            this.identityCheckMode = identityCheckMode;
            return this;
        }

        public Builder identityCheckLevel(int identityCheckLevel) {
            this.identityCheckLevel = identityCheckLevel;
            return this;
        }

        public Builder playControlEnable(boolean playControlEnable) {
            this.playControlEnable = playControlEnable;
            return this;
        }

        public Builder consumptionControlEnable(boolean consumptionControlEnable) {
            this.consumptionControlEnable = consumptionControlEnable;
            return this;
        }

        public Builder holidays(List<Calendar> holidays) {
            this.holidays = holidays;
            return this;
        }

        public Builder weekHolidays(List<Integer> weekHolidays) {
            this.weekHolidays = weekHolidays;
            return this;
        }

        public Builder identityCheckModeConfig(Object identityCheckModeConfig) {
            this.identityCheckModeConfig = identityCheckModeConfig;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several; passing null to
         * holidays or weekHolidays gives a config whose list is null, because values are copied
         * without checks.
         */
        public ULIdCheckConfig build() {
            ULIdCheckConfig config = new ULIdCheckConfig();
            config.setIdentityCheckMode(this.identityCheckMode);
            config.setIdentityCheckLevel(this.identityCheckLevel);
            config.setPlayControlEnable(this.playControlEnable);
            config.setConsumptionControlEnable(this.consumptionControlEnable);
            // The lists are passed by reference, so later changes to a list given to the builder
            // show in every config built from it.
            config.setHolidays(this.holidays);
            config.setWeekHolidays(this.weekHolidays);
            config.setIdentityCheckModeConfig(this.identityCheckModeConfig);
            return config;
        }
    }

}
