/*
 * Runs a real-name and anti-addiction flow: it checks a player's name and ID number, stores the
 * verified identity, and limits play time and spending for minors. Setup happens in init, which
 * validates the config, starts either the ULTencentCloud or the ULOfficialAuthentication backend,
 * and then either applies the saved identity or shows a notice followed by an input dialog.
 * Identity checks end in updateAntiAddition, which records the identity, sets the
 * ULConsumptionCheck limit and, for minors with play control on, fetches server time and starts a
 * per-second timer. The singleton's fields are shared by all these steps, and every public entry
 * point except the listener and pay helpers requires init to have succeeded.
 */
package cn.norrovia.idcheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norrovia.idcheck.tools.IdCheckHttp;
import cn.norrovia.idcheck.tools.IdCheckLog;
import cn.norrovia.idcheck.tools.IdCheckResourceTool;
import cn.norrovia.idcheck.tools.IdCheckShareInfo;
import cn.norrovia.idcheck.tools.IdCheckTool;
import cn.norrovia.idcheck.widget.ULDialog;
import cn.norrovia.idcheck.widget.ULToast;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ULIdCheckManager {

    /**
     * Built-in default texts; init replaces this title, the network message, the notice title and
     * both button labels with the app's string resources, and the other messages below keep these
     * literals.
     */
    public static String COMMON_DIALOG_TITLE = "提示";

    public static String NETWORK_NOT_AVAILABLE = "网络无连接，请检查网络设置";
    public static String IDENTITY_NOTICE_TITLE = "防沉迷提示";
    // 通用
    public static String BUTTON_EXIT = "退出";
    public static String BUTTON_CONFIRM = "确认";


    /**
     * These user-facing messages are never reloaded from resources, so they always show the text
     * written here.
     */
    public static String ALREADY_CHECK_REAL_NAME = "您已实名";
    public static String ID_NUMBER_AND_NAME_CANNOT_BE_EMPTY = "姓名与身份证号不能为空";
    public static String NAME_CANNOT_BE_EMPTY = "姓名不能为空";
    public static String ID_NUMBER_CANNOT_EMPTY = "身份证号不能为空";
    public static String INPUT_CHINESE_CHARACTER = "请输入中文字符";
    public static String ID_NUMBER_FORMAT_ERROR = "身份证号码格式错误";
    public static String ID_NUMBER_CANNOT_BE_15_DIGIT = "不支持15位身份证号";
    public static String ID_CHECK_SUCCESS = "实名认证成功";
    public static String NAME_DO_NOT_MATCH_ID_NUMBER = "姓名与身份证号不匹配";
    public static String ID_INFO_VALIDATE_ERROR = "身份信息验证出错";
    /**
     * The single shared manager, created lazily by getInstance.
     */
    private static ULIdCheckManager instance;

    /**
     * The identity currently in force, set only by updateAntiAddition; isOnPlayTime,
     * showUnderAgeAntiAddictionNotice and the consumption limit all read it.
     */
    private IdentityInfo identityInfo;
    private ULIdCheckConfig idCheckConfig;
    /**
     * Built on the first showIdentityDialog call and reused afterwards, so the views and listeners
     * are wired only once.
     */
    private Dialog identityDialog;
    /**
     * Callbacks told about dialog cancellation and successful verification; see
     * registerIdentityCheckListener for duplicates.
     */
    private List<ULIdCheckListener> checkListenerList = new ArrayList<>();

    private Activity mActivity;
    /**
     * Clock for play-time rules, filled from the time server or the device clock and advanced by
     * 1000 ms on each timeRun tick; 0 means unknown and makes minors count as outside play time.
     */
    private long currentServerTimeMillis;
    /**
     * Holiday flag reported by the time server; isOnPlayTime ORs it with the configured holidays
     * and week holidays.
     */
    private boolean isHolidayByServer = false;
    /**
     * When true, an IN_AUTH answer from the official service applies limits based on the freshly
     * typed ID instead of the stored one.
     */
    private boolean isAuthAsSuccess;
    /**
     * Main-looper handler that drives the one-second play-time tick.
     */
    private Handler timeRunHandler;

    // 是否成功初始化
    private boolean isInit = false;
    private static final String TAG = "ULIdCheckManager";

    // 是否开启DEBUG模式
    private static boolean debug = true;

    /**
     * Creates the instance on the first call; every caller afterwards gets that same object and
     * its shared state.
     */
    public static ULIdCheckManager getInstance() {
        if (instance == null) {
            instance = new ULIdCheckManager();
        }
        return instance;
    }

    /**
     * Each failure path logs, reports through initListener and returns with isInit still false, so
     * init can be retried; the checks run in order: already initialised, level CLOSE, null
     * activity, null config, null mode config.
     */
    public void init(Activity activity, final ULIdCheckConfig idCheckConfig, final ULIdCheckInitListener initListener) {

        // A second init is reported as a failure instead of running setup again, so the first
        // activity and config stay in place.
        if (isInit) {
            IdCheckLog.i(TAG, "init:already init");
            if (initListener != null) {
                initListener.onFail("init:already init");
            }
            return;
        }

        // 是否开启防沉迷
        if (idCheckConfig != null && idCheckConfig.getIdentityCheckLevel() == ULIdCheckConstant.IDENTITY_CHECK_LEVEL_CLOSE) {
            IdCheckLog.e(TAG, "init:id check is closed");
            if (initListener != null) {
                initListener.onFail("id check is closed");
            }
            return;
        }

        // The CLOSE check above is guarded by its own null test, so a null config that is
        // otherwise valid gets here and is rejected below with its own message.
        if (activity == null) {
            IdCheckLog.e(TAG, "init:Activity cannot be null");
            if (initListener != null) {
                initListener.onFail("init:Activity cannot be null");
            }
            return;
        }

        if (idCheckConfig == null) {
            IdCheckLog.e(TAG, "init:ULIdCheckConfig cannot be null");
            if (initListener != null) {
                initListener.onFail("init:ULIdCheckConfig cannot be null");
            }
            return;
        }

        if (idCheckConfig.getIdentityCheckModeConfig() == null) {
            IdCheckLog.e(TAG, "init:ULIdCheckConfig cannot be null");
            if (initListener != null) {
                initListener.onFail("init:identityCheckModeConfig cannot be null");
            }
            return;
        }

        // Any mode other than the two supported ones is rewritten to official authentication,
        // which means the mode config must then be an OfficialAuthenticationConfig or the switch
        // below fails.
        if (idCheckConfig.getIdentityCheckMode() != ULIdCheckConstant.IDENTITY_CHECK_MODE_TENCENT_CLOUD && idCheckConfig.getIdentityCheckMode() != ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION) {
            IdCheckLog.e(TAG, "unsupported identityCheckMode");
            idCheckConfig.setIdentityCheckMode(ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION);
        }

        // An unrecognised level is raised to STRICT, the most demanding of the known levels.
        if (idCheckConfig.getIdentityCheckLevel() != ULIdCheckConstant.IDENTITY_CHECK_LEVEL_CLOSE && idCheckConfig.getIdentityCheckLevel() != ULIdCheckConstant.IDENTITY_CHECK_LEVEL_SKIP && idCheckConfig.getIdentityCheckLevel() != ULIdCheckConstant.IDENTITY_CHECK_LEVEL_FORMAT && idCheckConfig.getIdentityCheckLevel() != ULIdCheckConstant.IDENTITY_CHECK_LEVEL_STRICT) {
            idCheckConfig.setIdentityCheckLevel(ULIdCheckConstant.IDENTITY_CHECK_LEVEL_STRICT);
        }


        // The activity and config are kept before the backend starts, so after a failed backend
        // init they are set even though isInit is false.
        mActivity = activity;

        this.idCheckConfig = idCheckConfig;

        // The mode config object has to be the subclass matching the chosen mode; a mismatch ends
        // init through the listener.
        Object identityCheckModeConfigObject = this.idCheckConfig.getIdentityCheckModeConfig();
        switch (this.idCheckConfig.getIdentityCheckMode()) {
            case ULIdCheckConstant.IDENTITY_CHECK_MODE_TENCENT_CLOUD: // 腾讯云
                if (!(identityCheckModeConfigObject instanceof ULIdCheckConfig.TencentCloudConfig)) {
                    IdCheckLog.e(TAG, "init:identityCheckModeConfig not match identityCheckMode");
                    if (initListener != null) {
                        initListener.onFail("identityCheckModeConfig not match identityCheckMode");
                    }
                    return;
                }
                ULIdCheckConfig.TencentCloudConfig tencentCloudConfig = (ULIdCheckConfig.TencentCloudConfig) identityCheckModeConfigObject;
                // The init listener is passed to the backend, and only the backend's isInit flag
                // decides whether setup continues here.
                ULTencentCloud.getInstance().init(tencentCloudConfig.getSecretId(), tencentCloudConfig.getSecretKey(), initListener);
                if (!ULTencentCloud.getInstance().isInit()) {
                    return;
                }
                break;
            case ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION: // 政府官方实名认证
                if (!(identityCheckModeConfigObject instanceof ULIdCheckConfig.OfficialAuthenticationConfig)) {
                    IdCheckLog.e(TAG, "init:identityCheckModeConfig not match identityCheckMode");
                    if (initListener != null) {
                        initListener.onFail("identityCheckModeConfig not match identityCheckMode");
                    }
                    return;
                }
                ULIdCheckConfig.OfficialAuthenticationConfig officialAuthenticationConfig = (ULIdCheckConfig.OfficialAuthenticationConfig) identityCheckModeConfigObject;
                // Same pattern as the cloud branch: if the official backend did not initialise,
                // init stops before isInit is set.
                ULOfficialAuthentication.init(activity, officialAuthenticationConfig.getAppId(), officialAuthenticationConfig.getBizId(), officialAuthenticationConfig.getExtra(), initListener);
                if (!ULOfficialAuthentication.isInit()) {
                    return;
                }
                break;
        }

        // Set before the string loading and identity handling below, because
        // showAntiAddictionNotice and showIdentityDialog return early unless isInit is true.
        isInit = true;

        // Replaces the built-in defaults with the app's string resources looked up by name.
        COMMON_DIALOG_TITLE = activity.getString(IdCheckResourceTool.getStringId(mActivity, "ul_common_dialog_title"));

        NETWORK_NOT_AVAILABLE = activity.getString(IdCheckResourceTool.getStringId(mActivity, "ul_network_not_available"));
        IDENTITY_NOTICE_TITLE = activity.getString(IdCheckResourceTool.getStringId(mActivity, "ul_identity_check_notice_title"));

        BUTTON_EXIT = activity.getString(IdCheckResourceTool.getStringId(mActivity, "ul_btn_exit"));
        BUTTON_CONFIRM = activity.getString(IdCheckResourceTool.getStringId(mActivity, "ul_btn_confirm"));


        // isCheckIdentity also wipes a stored identity that fails validation, so the else branch
        // always starts from empty saved data.
        if (isCheckIdentity(mActivity)) {
            IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(activity);

            IdCheckLog.i(TAG, "已实名");
            updateAntiAddition(activity, identityInfo);
            // Only the official mode sends an online report for an already verified player; the
            // result is only logged.
            if (this.idCheckConfig.getIdentityCheckMode() == ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION) {
                // 数据上报
                ULOfficialAuthentication.report(ULOfficialAuthentication.ACTION_ONLINE, new ULOfficialAuthentication.CallBack() {
                    @Override
                    public void onResult(ULOfficialAuthentication.Result result) {
                        IdCheckLog.i(TAG, "数据上报结果:" + result);
                    }
                });
            }
        } else {
            // No valid stored identity: the notice is shown first and the input dialog opens when
            // it is dismissed.
            IdCheckLog.e(TAG, "未实名");

            // 显示防沉迷提示
            showAntiAddictionNotice(mActivity, true);
        }
    }

    /**
     * Shows the general anti-addiction notice; when followedByIdentityDialog is true, closing the
     * notice opens the identity dialog.
     */
    private void showAntiAddictionNotice(final Activity activity, final boolean followedByIdentityDialog) {

        if (!isInit) {
            IdCheckLog.i(TAG, "call init() first");
            return;
        }

        final String noticeTitle = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_notice_title"));
        final String noticeContent = activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_notice"));
        ULDialog.showMessage(activity, noticeTitle, noticeContent, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (followedByIdentityDialog) {
                    showIdentityDialog(activity);
                }

            }
        });
    }

    /**
     * Shows the name and ID input dialog, building it on first use; later calls reuse the same
     * views, so prefilled values come from the first build.
     */
    public void showIdentityDialog(final Activity activity) {

        if (!isInit) {
            IdCheckLog.i(TAG, "call init() first");
            return;
        }
        if (identityDialog == null) {
            // The style, layout and view ids are looked up by resource name, so the host app must
            // ship resources with these exact names.
            identityDialog = new Dialog(activity, IdCheckResourceTool.getStyleId(activity, "ul_identity_check_dialog_style"));
            final View view = activity.getLayoutInflater().inflate(IdCheckResourceTool.getLayoutId(activity, "ul_identity_check_dialog_layout"), null);
            final EditText etName = (EditText) view.findViewById(IdCheckResourceTool.getId(activity, "ul_et_identity_name"));
            final EditText etIdentityNumber = (EditText) view.findViewById(IdCheckResourceTool.getId(activity, "ul_et_identity_number"));

            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Empty text or text made only of CJK ideographs in the range U+4E00 to U+9FA5
                    // is accepted and saved as the draft name.
                    if (TextUtils.isEmpty(s) || Pattern.matches("^[\u4E00-\u9FA5]+$", s.toString())) { // 判断是否为中文
                        IdCheckShareInfo.getInstance().putString(activity, "identityInputHistory", "name", s.toString());
                    } else {
                        ULToast.showTop(activity, INPUT_CHINESE_CHARACTER, Toast.LENGTH_SHORT);

                        // Disallowed characters are removed and the text is set again, which fires
                        // this watcher once more with the cleaned text, which then passes and gets
                        // saved; for example typing a Latin letter after one ideograph shows the
                        // toast and leaves just the ideograph, cursor at the end.
                        String newStr = s.toString().replaceAll("[^\u4E00-\u9FA5]+", "");
                        etName.setText(newStr);
                        etName.setSelection(newStr.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etIdentityNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The draft ID number is saved on every change without any check, so a
                    // half-typed number is restored next time.
                    IdCheckShareInfo.getInstance().putString(activity, "identityInputHistory", "identityNumber", s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 获取本地实名信息
            IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(activity);
            // 获取上次输入的实名信息
            String lastName = IdCheckShareInfo.getInstance().getString(activity, "identityInputHistory", "name", "");
            String lastIdentityNumber = IdCheckShareInfo.getInstance().getString(activity, "identityInputHistory", "identityNumber", "");
            // Prefill uses the stored identity unless both its name and number are empty, and
            // falls back to the last typed drafts when there is no stored identity or it is empty.
            if (identityInfo != null) {
                if (TextUtils.isEmpty(identityInfo.getName()) && TextUtils.isEmpty(identityInfo.getIdentityNumber())) {
                    etName.setText(lastName);
                    etIdentityNumber.setText(lastIdentityNumber);
                } else {
                    etName.setText(identityInfo.getName());
                    etIdentityNumber.setText(identityInfo.getIdentityNumber());
                }
            } else {
                etName.setText(lastName);
                etIdentityNumber.setText(lastIdentityNumber);
            }

            // 确认按钮
            Button btnIdentityConfirm = (Button) view.findViewById(IdCheckResourceTool.getId(activity, "ul_btn_identity_check_submit"));
            // Reads both fields through ULIdCheckTool and hands them to checkIdentity, which
            // closes the dialog on success or on an IN_AUTH answer.
            btnIdentityConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = ULIdCheckTool.getEditName(activity, view);
                    String identityNumber = ULIdCheckTool.getEditIdentityNumber(activity, view);

                    checkIdentity(activity, name, identityNumber);
                }
            });

            // 关闭按钮
            ImageButton btnClose = (ImageButton) view.findViewById(IdCheckResourceTool.getId(activity, "ul_btn_identity_check_close"));
            // Closing tells listeners the user cancelled; at any level numerically above SKIP the
            // game exits, otherwise the stored identity (if any) is applied as it is.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callIdentityCheckListenerFailed("用户取消实名认证");

                    identityDialog.dismiss();
                    if (idCheckConfig.getIdentityCheckLevel() > ULIdCheckConstant.IDENTITY_CHECK_LEVEL_SKIP) {
                        ULIdCheckTool.exitGame();
                    } else {
                        // 获取本地实名信息
                        IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(activity);
                        updateAntiAddition(activity, identityInfo);
                    }
                }
            });

            // 取消按钮
            Button btnIdentityCheckCancel = (Button) view.findViewById(IdCheckResourceTool.getId(activity, "ul_btn_identity_check_cancel"));
            // Cancelling never exits the game, whatever the level: it tells listeners, closes the
            // dialog and falls back to the stored identity.
            btnIdentityCheckCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callIdentityCheckListenerFailed("用户取消实名认证");

                    identityDialog.dismiss();

                    // 获取本地实名信息
                    IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(activity);
                    updateAntiAddition(activity, identityInfo);
                }
            });

            identityDialog.setContentView(view);
            // With cancel disabled, back presses and outside taps cannot close the dialog; only
            // the three buttons can.
            identityDialog.setCancelable(false);
        }
        identityDialog.show();
    }

    /**
     * Validates the input, then picks a path: the same data as the stored identity is accepted
     * again, level FORMAT accepts any well-formed ID locally, and otherwise the configured backend
     * decides; every accepting path saves, applies limits and notifies listeners, except the
     * repeat match, which does not notify.
     */
    public void checkIdentity(final Activity activity, final String name, final String identityNumber) {
        if (!isInit) {
            IdCheckLog.i(TAG, "call init() first");
            return;
        }

        // Returns with no further feedback here, so any message for empty or non-Chinese input has
        // to come from checkInputInfo.
        if (!ULIdCheckTool.checkInputInfo(activity, name, identityNumber)) {
            return;
        }
        // 验证身份证格式
        if (!ULIdCheckTool.checkIdentityLegality(identityNumber)) {
            ULToast.showTop(activity, ID_NUMBER_FORMAT_ERROR, Toast.LENGTH_SHORT);
            return;
        }

        // 获取本地实名信息
        IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(activity);

        // Re-submitting exactly the stored name and number skips the network and the backend and
        // just applies the stored identity again.
        if (identityInfo != null && identityNumber.equals(identityInfo.getIdentityNumber()) && name.equals(identityInfo.getName())) {
            ULToast.showTop(activity, ALREADY_CHECK_REAL_NAME, Toast.LENGTH_SHORT);

            if (identityDialog != null) {
                identityDialog.dismiss();
            }

            updateAntiAddition(activity, identityInfo);

        } else {
            // 判断网络是否可用
            if (!IdCheckTool.isNetworkAvailable(activity)) {
                // Every path below, including the FORMAT-only one, needs a network connection
                // first.
                ULToast.showTop(activity, NETWORK_NOT_AVAILABLE, Toast.LENGTH_SHORT);
                IdCheckLog.e(TAG, NETWORK_NOT_AVAILABLE);
                return;
            }

            // 仅校验身份证号码格式
            if (idCheckConfig.getIdentityCheckLevel() == ULIdCheckConstant.IDENTITY_CHECK_LEVEL_FORMAT) {

                // FORMAT level trusts any ID that passed the legality check above, saving it and
                // deriving the age from its digits.
                IdCheckLog.i(TAG, "仅身份证号码校验格式");

                if (identityDialog != null) {
                    identityDialog.dismiss();
                }

                identityInfo = new IdentityInfo(identityNumber, name);

                ULIdCheckTool.saveIdentityInfo(activity, identityInfo);

                updateAntiAddition(activity, identityInfo);

                callIdentityCheckListenerSuccess(identityInfo);

            } else {

                // Official mode: an ID that the backend already has in progress is queried for its
                // status, and a new one is submitted for checking.
                if (idCheckConfig.getIdentityCheckMode() == ULIdCheckConstant.IDENTITY_CHECK_MODE_OFFICIAL_AUTHENTICATION) {
                    IdCheckLog.i(TAG, "使用政府官方实名认证");

                    if (ULOfficialAuthentication.isInAuth(identityNumber)) {
                        ULOfficialAuthentication.query(identityNumber, new ULOfficialAuthentication.CallBack() {
                            @Override
                            public void onResult(ULOfficialAuthentication.Result result) {
                                IdCheckLog.i(TAG, "onResult:" + result.toString());

                                // Codes other than FAILED, SUCCESS and IN_AUTH are ignored and
                                // leave the dialog open.
                                switch (result.getCode()) {
                                    case ULOfficialAuthentication.FAILED:
                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);

                                        break;
                                    // Saving before updateAntiAddition means a later
                                    // isCheckIdentity sees this identity, and the success toast
                                    // shows the backend's own message.
                                    case ULOfficialAuthentication.SUCCESS: { // 成功
                                        IdentityInfo identityInfo = new IdentityInfo(identityNumber, name);

                                        ULIdCheckTool.saveIdentityInfo(activity, identityInfo);

                                        updateAntiAddition(activity, identityInfo);

                                        dismissIdentityDialog();

                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);

                                        callIdentityCheckListenerSuccess(identityInfo);
                                    }
                                    break;
                                    // A pending check closes the dialog without saving anything
                                    // and without notifying listeners; only the spending limit is
                                    // set.
                                    case ULOfficialAuthentication.IN_AUTH: {
                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);

                                        dismissIdentityDialog();

                                        ULIdCheckManager.IdentityInfo identityInfo;
                                        // The legality test repeats the one done before the
                                        // request; the typed identity is used only when
                                        // isAuthAsSuccess is set, otherwise the stored one, which
                                        // may be null.
                                        if (isAuthAsSuccess && ULIdCheckTool.checkIdentityLegality(identityNumber)) {
                                            identityInfo = new IdentityInfo(identityNumber, name);
                                        } else {
                                            identityInfo = ULIdCheckTool.loadIdentityInfo(activity);
                                        }

                                        ULConsumptionCheck.getInstance().setConsumptionLimit(identityInfo);
                                    }
                                    break;
                                }

                            }
                        });

                    } else {
                        // First submission for this ID; the three codes are handled exactly as in
                        // the query branch above.
                        ULOfficialAuthentication.check(name, identityNumber, new ULOfficialAuthentication.CallBack() {
                            @Override
                            public void onResult(ULOfficialAuthentication.Result result) {

                                switch (result.getCode()) {
                                    case ULOfficialAuthentication.FAILED:
                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);

                                        break;
                                    case ULOfficialAuthentication.SUCCESS: { // 成功
                                        IdentityInfo identityInfo = new IdentityInfo(identityNumber, name);

                                        ULIdCheckTool.saveIdentityInfo(activity, identityInfo);

                                        updateAntiAddition(activity, identityInfo);

                                        dismissIdentityDialog();

                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);

                                        callIdentityCheckListenerSuccess(identityInfo);
                                    }
                                    break;
                                    case ULOfficialAuthentication.IN_AUTH: {

                                        ULToast.showTop(activity, result.getMsg(), Toast.LENGTH_SHORT);
                                        dismissIdentityDialog();

                                        IdentityInfo identityInfo;
                                        if (isAuthAsSuccess && ULIdCheckTool.checkIdentityLegality(identityNumber)) {
                                            identityInfo = new IdentityInfo(identityNumber, name);
                                        } else {
                                            identityInfo = ULIdCheckTool.loadIdentityInfo(activity);
                                        }
                                        ULConsumptionCheck.getInstance().setConsumptionLimit(identityInfo);
                                    }
                                    break;

                                }

                            }
                        });
                    }


                } else {
                    // Cloud mode: any code other than SUCCESS shows the backend's text for that
                    // code, or the generic validation error when it has none.
                    IdCheckLog.i(TAG, "使用腾讯云实名认证");

                    ULTencentCloud.getInstance().checkRealName(name, identityNumber, new ULTencentCloud.ApiRequestCallback() {
                        @Override
                        public void onResult(final int code, final String message) {
                            IdCheckLog.i(TAG, "onResult:code=" + code + ";message=" + message);
                            if (code != ULTencentCloud.SUCCESS) {
                                final String tencentCloudMessage = ULTencentCloud.getMessage(code);
                                if (!TextUtils.isEmpty(tencentCloudMessage)) {
                                    ULToast.showTop(activity, tencentCloudMessage, Toast.LENGTH_SHORT);
                                } else {
                                    ULToast.showTop(activity, ID_INFO_VALIDATE_ERROR, Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Success saves the identity, applies limits, closes the dialog,
                                // shows the fixed success text and notifies listeners, in the same
                                // order as the official branches.
                                IdentityInfo identityInfo = new IdentityInfo(identityNumber, name);

                                ULIdCheckTool.saveIdentityInfo(activity, identityInfo);

                                updateAntiAddition(activity, identityInfo);

                                dismissIdentityDialog();

                                ULToast.showTop(activity, ID_CHECK_SUCCESS, Toast.LENGTH_SHORT);

                                callIdentityCheckListenerSuccess(identityInfo);
                            }
                        }

                        @Override
                        public void onError(final String code, final String message) {
                            IdCheckLog.e(TAG, "onError:code=" + code + ";message=" + message);
                            // Transport or API errors give a string code; it is mapped to text in
                            // the same way, and the dialog stays open for another try.
                            final String tencentCloudMessage = ULTencentCloud.getMessage(code);
                            if (!TextUtils.isEmpty(tencentCloudMessage)) {
                                ULToast.showTop(activity, tencentCloudMessage, Toast.LENGTH_SHORT);
                            } else {
                                ULToast.showTop(activity, ID_INFO_VALIDATE_ERROR, Toast.LENGTH_SHORT);

                            }
                        }
                    });
                }
            }

        }


    }

    /**
     * Shown when a minor starts outside the allowed window; dismissing it always exits the game.
     */
    private void showForbiddenTimeNotice(final Activity activity) {
        Resources r = activity.getResources();
        final String noticeContent = r.getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_forbidden_time_notice"));
        ULDialog.showMessage(activity, IDENTITY_NOTICE_TITLE, noticeContent, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ULIdCheckTool.exitGame();
            }
        });

    }

    /**
     * Shown by timeRun once the allowed window has ended during play; dismissing it always exits
     * the game.
     */
    private void showPlayTimeEndNotice(final Activity activity) {
        Resources r = activity.getResources();
        final String noticeContent = r.getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_play_time_end_notice"));
        ULDialog.showMessage(activity, IDENTITY_NOTICE_TITLE, noticeContent, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ULIdCheckTool.exitGame();
            }
        });

    }

    /**
     * Fetches the current time and holiday flag, then always calls
     * showUnderAgeAntiAddictionNotice; the system property idcheck.time.url overrides the default
     * time URL.
     */
    private void initGameTime(final Activity activity) {
        // 获取游戏服务器时间
        IdCheckHttp.doGet(System.getProperty("idcheck.time.url", ULIdCheckConstant.TIME_URL), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IdCheckLog.e(TAG, "onFailure:" + e.getMessage());
                // On network failure the device clock is used and the server holiday flag keeps
                // its previous value.
                currentServerTimeMillis = System.currentTimeMillis();

                showUnderAgeAntiAddictionNotice(activity);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {

                if (response != null && response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        IdCheckLog.i(TAG, "onResponse:" + result);
                        JsonObject jsonObject = JsonObject.readFrom(result);
                        // A missing date gives 0, which isOnPlayTime treats as unknown time, so a
                        // minor is then blocked.
                        currentServerTimeMillis = IdCheckTool.GetJsonValLong(jsonObject, "date", 0L);

                        // 秒级时间戳转换为毫秒
                        if ((String.valueOf(currentServerTimeMillis).length() == 10)) {
                            // A 10-digit value is taken as seconds: 1234567890 becomes
                            // 1234567890000 ms, while a 13-digit value is kept as milliseconds.
                            currentServerTimeMillis = currentServerTimeMillis * 1000;
                        }

                        IdCheckLog.i(TAG, "currentMillis:" + currentServerTimeMillis);


                        // A missing isHoliday field defaults to 1, so by default the server day
                        // counts as a holiday.
                        int isHoliday = IdCheckTool.GetJsonValInt(jsonObject, "isHoliday", 1);
                        IdCheckLog.i(TAG, "isHoliday:" + isHoliday);
                        setHolidayByServer(isHoliday == 1);


                    } catch (Exception e) {
                        e.printStackTrace();
                        currentServerTimeMillis = System.currentTimeMillis();
                    }
                } else {
                    // A non-successful response is closed here and the device clock is used
                    // instead.
                    response.close();
                    currentServerTimeMillis = System.currentTimeMillis();
                }

                // Runs after either success or a parse error, so the notice and timer always
                // follow a server answer.
                showUnderAgeAntiAddictionNotice(activity);
            }
        });
    }

    /**
     * One tick of the play-time timer: it checks the window, warns near the end, and schedules
     * itself again one second later.
     */
    private void timeRun(final Activity activity) {

        if (timeRunHandler == null) {
            timeRunHandler = new Handler(Looper.getMainLooper());
        }
        // Clearing pending callbacks first keeps only one tick chain alive, even when timeRun is
        // entered again from another updateAntiAddition.
        timeRunHandler.removeCallbacksAndMessages(null);

        int currentRemainTime = getRemainTime();

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentServerTimeMillis);
        int second = mCalendar.get(Calendar.SECOND);//秒

        // Leaving the window stops the chain for good, because no new tick is posted on this path.
        if (!isOnPlayTime()) {
            showPlayTimeEndNotice(activity);

            return;
        }
        // Warnings fire only on the exact minute boundary; for example at 20:55:00 the remaining
        // time is 5, so one dialog shows, and at 20:55:01 none does.
        if ((currentRemainTime == 5 || currentRemainTime == 2 || currentRemainTime == 1) && second == 0) {
            Resources r = activity.getResources();
            String noticeContent = String.format(r.getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_remain_game_time_notice")), currentRemainTime);

            ULDialog.showMessage(activity, IDENTITY_NOTICE_TITLE, noticeContent);
        }

        timeRunHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The clock moves by a fixed 1000 ms per tick instead of being read again, so any
                // delay in tick delivery makes it lag behind real time.
                currentServerTimeMillis = currentServerTimeMillis + 1000;

                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(currentServerTimeMillis);

                // Logs the clock only when the whole-second count is a multiple of 10, which is
                // about every tenth tick.
                if ((currentServerTimeMillis / 1000) % 10 == 0) {
                    IdCheckLog.i(TAG, "当前时间:" + currentServerTimeMillis);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    IdCheckLog.i(TAG, "当前时间format:" + sdf.format(tempCalendar.getTime()));
                }

                timeRun(activity);
            }
        }, 1000);
    }

    /**
     * Treats a stored identity as verified only when its name is non-empty and its ID passes the
     * legality check; any other case deletes the stored data before returning false.
     */
    public boolean isCheckIdentity(Context context) {
        IdentityInfo identityInfo = ULIdCheckTool.loadIdentityInfo(context);
        if (identityInfo != null) {
            String identityNumber = identityInfo.getIdentityNumber();
            String userName = identityInfo.getName();

            if (userName != null && !"".equals(userName) && ULIdCheckTool.checkIdentityLegality(identityNumber)) {
                return true;
            }
        }
        ULIdCheckTool.cleanIdentityInfo(context);

        return false;
    }

    /**
     * Makes the given identity current and sets the spending limit from it; only a minor, with
     * play control enabled, goes on to the time fetch, notice and timer.
     */
    private void updateAntiAddition(final Activity activity, IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
        ULConsumptionCheck.getInstance().setConsumptionLimit(identityInfo);
        if (identityInfo.getIdentityType() == IdentityInfo.IdentityType.CHILDREN && idCheckConfig.isPlayControlEnable()) {
            initGameTime(activity);
        }
    }

    /**
     * Called after each time fetch: outside the window it shows the forbidden notice, which exits
     * the game, and inside it shows remaining time plus an age-based spending note and starts the
     * timer.
     */
    private void showUnderAgeAntiAddictionNotice(final Activity activity) {

        ULConsumptionCheck.getInstance().setConsumptionLimit(identityInfo);

        if (!isOnPlayTime()) {
            showForbiddenTimeNotice(activity);
        } else {
            // The remaining minutes fill the format string, then an age note is appended: below 8,
            // 8 to 15, 16 to 17, or empty for others; for example age 10 at 20:30 gives 30 minutes
            // plus the 8-to-15 note.
            String content = String.format("%s\n\n%s", String.format(activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_remain_game_time_notice")), getRemainTime()), identityInfo.getAge() < 8 ? activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_below_8_years_old_charge_notice")) : (identityInfo.getAge() >= 8 && identityInfo.getAge() < 16) ? activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_8_to_15_years_old_charge_notice")) : (identityInfo.getAge() >= 16 && identityInfo.getAge() < 18) ? activity.getResources().getString(IdCheckResourceTool.getStringId(activity, "ul_identity_check_anti_addiction_16_to_17_years_old_charge_notice")) : "");

            ULDialog.showMessage(activity, IDENTITY_NOTICE_TITLE, content, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // The timer starts straight away and does not wait for the dialog to be dismissed.
            timeRun(activity);
        }
    }

    /**
     * Holds a name, an ID number and an age derived from that number when constructed.
     */
    public static class IdentityInfo {

        private String identityNumber;

        private String name;

        private int age;

        /**
         * The empty identity has age -1, which getIdentityType reports as UNKNOWN.
         */
        public IdentityInfo() {
            this.name = "";
            this.identityNumber = "";
            this.age = -1;
        }

        /**
         * The age is computed once here from the digits, so it does not change while the object is
         * kept.
         */
        public IdentityInfo(String identityNumber, String name) {
            this.identityNumber = identityNumber;
            this.name = name;

            this.age = parseAge(identityNumber);
        }

        /**
         * Negative age is UNKNOWN, 0 to 17 CHILDREN, 18 and over ADULT.
         */
        public int getIdentityType() {
            if (age < 0) {
                return IdentityType.UNKNOWN;
            } else if (age < 18) {
                return IdentityType.CHILDREN;
            } else {
                return IdentityType.ADULT;
            }
        }

        public String getName() {
            return name;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        /**
         * Reads the birth date from the ID: digits 6 to 9 are the year, 10 to 11 the month and 12
         * to 13 the day; null or empty gives -1 and a future birth date gives 0.
         */
        public static int parseAge(String identityNumber) {
            if (identityNumber == null || "".equals(identityNumber)) {
                return -1;
            }
            int iAge = 0;
            int year = Integer.parseInt(identityNumber.substring(6, 10));
            int month = Integer.parseInt(identityNumber.substring(10, 12));
            int day = Integer.parseInt(identityNumber.substring(12, 14));

            Calendar birthDateCalendar = Calendar.getInstance();
            birthDateCalendar.set(year, month - 1, day);

            Calendar currentDateCalendar = Calendar.getInstance();
            // The birth calendar keeps the current time of day, so a birth date of today is not
            // before now and gives age 0.
            if (currentDateCalendar.before(birthDateCalendar)) {
                return 0;
            }

            int year_now = currentDateCalendar.get(Calendar.YEAR);
            int month_now = currentDateCalendar.get(Calendar.MONTH) + 1;//traps : 月份是0 索引从0开始
            int day_now = currentDateCalendar.get(Calendar.DAY_OF_MONTH);

            // Example: birth month 5 day 20, checked in month 3 day 10 twelve years later: age_day
            // is -10, so age_month becomes 3 - 5 - 1 = -3, and being negative it lowers 12 to 11.
            int age_day = day_now - day;
            int age_month = month_now - month;

            iAge = year_now - year;


            // A day not yet reached in this month counts the current month as unfinished by
            // lowering age_month by one.
            if (age_day < 0) {
                age_month = age_month - 1;
                currentDateCalendar.add(Calendar.MONTH, -1);

                // 获取月份天数
                int dayCount = currentDateCalendar.getActualMaximum(Calendar.DATE);

            }


            // A negative month difference means this year's birthday is still ahead, so one year
            // is taken off.
            if (age_month < 0) {
                age_month = (12 + age_month) % 12;
                // 今年生日未到，年龄减一岁
                iAge = iAge - 1;

            }

            return iAge;
        }

        public int getAge() {
            return age;
        }

        @Override
        public String toString() {
            String identityNumber = "identityNumber=" + getIdentityNumber();
            String name = "name=" + getName();
            String age = "age=" + getAge();
            String identityType = "identityType=" + getIdentityType();

            return identityNumber + ";" + name + ";" + age + ";" + identityType + ".";
        }

        /**
         * Constants returned by getIdentityType.
         */
        public interface IdentityType {

            int UNKNOWN = 0;
            // 未成年
            int CHILDREN = 1;
            // 成年
            int ADULT = 2;
        }
    }

    /**
     * Implemented by host code and registered with registerIdentityCheckListener to hear about
     * verification results.
     */
    public interface ULIdCheckListener {
        void onSuccess(ULIdCheckManager.IdentityInfo identityInfo);

        void onFailed(String msg);
    }

    /**
     * Anyone without a current identity, or aged 18 or over, may always play; everyone else,
     * including age -1, may play only during hour 20 on a server, configured or weekly holiday.
     */
    public boolean isOnPlayTime() {
        if (!(identityInfo != null && identityInfo.getAge() < 18)) {
            // 成人不做限制
            return true;
        } else {

            // With no known time a restricted player is always outside the window.
            if (currentServerTimeMillis == 0) {
                return false;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentServerTimeMillis);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时

            // On any other day a restricted player has no play window at all.
            if (isHolidayByServer() || ULIdCheckTool.isHoliday(idCheckConfig.getHolidays(), currentServerTimeMillis) || ULIdCheckTool.isWeekHoliday(idCheckConfig.getWeekHolidays(), currentServerTimeMillis)) {
                // 20:00-21:00
                if (hour == 20) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        }
    }

    /**
     * Minutes left in the 20:00 hour by the tracked clock, for example 15 at 20:45; any other
     * hour, or an unknown time, gives 0.
     */
    public int getRemainTime() {

        if (currentServerTimeMillis == 0) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentServerTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = calendar.get(Calendar.MINUTE);//分钟
        if (hour == 20) {
            return 60 - minute;
        } else {
            return 0;
        }
    }

    /**
     * Tests only the configured holiday list against the tracked clock, leaving out the server
     * flag and week holidays that isOnPlayTime also uses.
     */
    public boolean isHoliday() {
        return ULIdCheckTool.isHoliday(getInstance().getIdCheckConfig().getHolidays(), getInstance().getCurrentServerTimeMillis());
    }

    /**
     * Forwards a finished payment amount to ULConsumptionCheck so its running total grows.
     */
    public void onPaySuccess(int amount) {
        ULConsumptionCheck.getInstance().onPaySuccess(amount);
    }

    /**
     * Asks ULConsumptionCheck whether a payment of this size fits the current limit.
     */
    public boolean checkPayLimit(int credits) {
        return ULConsumptionCheck.getInstance().checkPayLimit(credits);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 注册回调
     */

    public void registerIdentityCheckListener(ULIdCheckListener listener) {
        // Null is ignored, but the same listener can be added more than once and is then called
        // once per registration.
        if (listener != null) {
            checkListenerList.add(listener);
        }
    }

    /**
     * 取消注册
     */
    public void unregisterIdentityCheckListener(ULIdCheckListener listener) {
        // Removes a single registration, so a listener added twice still gets one call per event.
        if (checkListenerList.contains(listener)) {
            checkListenerList.remove(listener);
        }
    }

    /**
     * Calls listeners in registration order on whatever thread the triggering backend callback
     * uses.
     */
    private void callIdentityCheckListenerSuccess(IdentityInfo identityInfo) {
        for (ULIdCheckListener checkListener : checkListenerList) {
            checkListener.onSuccess(identityInfo);
        }
    }

    private void callIdentityCheckListenerFailed(String msg) {
        for (ULIdCheckListener checkListener : checkListenerList) {
            checkListener.onFailed(msg);
        }
    }

    public void dismissIdentityDialog() {
        if (identityDialog != null) {
            identityDialog.dismiss();
        }
    }

    /**
     * Written by initGameTime from the server's isHoliday field.
     */
    public void setHolidayByServer(boolean holiday) {
        isHolidayByServer = holiday;
    }

    public boolean isHolidayByServer() {
        return isHolidayByServer;
    }

    public ULIdCheckConfig getIdCheckConfig() {
        return idCheckConfig;
    }

    public long getCurrentServerTimeMillis() {
        return currentServerTimeMillis;
    }

    /**
     * Global switch shared by every instance; only this getter and setter touch it here.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        ULIdCheckManager.debug = debug;
    }
}
