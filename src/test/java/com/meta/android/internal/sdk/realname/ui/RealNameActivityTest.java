package com.meta.android.internal.sdk.realname.ui;

import static com.meta.android.sdk.realname.game.RealNameTesting.await;
import static com.meta.android.sdk.realname.game.RealNameTesting.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.RealNameTesting;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    private final AtomicReference<Boolean> result = new AtomicReference<>();
    private ActivityController<RealNameActivity> controller;
    private RealNameActivity activity;

    @Before
    public void setUp() throws Exception {
        RealNameTesting.freshPlayer();
        AtomicReference<String> init = new AtomicReference<>();
        MetaRealNameSdk.init(RuntimeEnvironment.getApplication(), "game-key", MetaRealNameSdk.TYPE_REAL_NAME_ONLY, init::set);
        await(() -> init.get() != null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MetaRealNameSdk.realNameAuth(game, MetaRealNameSdk.TYPE_REAL_NAME_ONLY, result::set);
        controller = Robolectric.buildActivity(RealNameActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        MetaRealNameSdk.destroy();
    }

    private View view(String id) {
        return activity.findViewById(ResourceHelper.getId(activity, id));
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void idCardDialogSubmitsRefusesAndSucceeds() throws Exception {
        click("tv_no_bind");
        assertEquals(View.VISIBLE, view("rl_real_name_dialog_view").getVisibility());
        assertEquals(View.VISIBLE, view("ivCloseReal").getVisibility());
        assertEquals("233乐园实名认证", ((TextView) view("tvTitleReal")).getText().toString());
        click("tv_submit_verify");
        awaitToast("名字不能为空");
        type("et_name", "张三");
        type("et_card_no", "11010519491231");
        click("tv_submit_verify");
        awaitToast("身份证信息错误");
        type("et_card_no", "110105194912310021");
        click("tv_submit_verify");
        awaitToast("姓名或身份证号码不正确");
        assertNull(result.get());
        type("et_card_no", "11010520200101001X");
        assertEquals(View.VISIBLE, view("tvInfo").getVisibility());
        type("et_card_no", "110105800101011");
        assertEquals(View.GONE, view("tvInfo").getVisibility());
        type("et_card_no", "11010519491231002X");
        assertEquals(View.GONE, view("tvInfo").getVisibility());
        click("tv_submit_verify");
        await(() -> activity.authSuccessDialog != null);
        assertEquals(View.GONE, view("rl_real_name_dialog_view").getVisibility());
        assertEquals(View.GONE, view("m233_loading").getVisibility());
        click("btn_positive");
        assertTrue(result.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheAnswer() throws Exception {
        click("tv_no_bind");
        RuntimeEnvironment.setQualifiers("+land");
        activity = controller.configurationChange().get();
        assertNull(result.get());
        type("et_name", "张三");
        type("et_card_no", "11010519491231002X");
        click("tv_submit_verify");
        await(() -> activity.authSuccessDialog != null);
        click("btn_positive");
        assertTrue(result.get());
    }

    @Test
    public void closingAndCardIntroAnswerFalse() throws Exception {
        click("ivCloseBind");
        click("rl_parent_intro");
        assertEquals(View.VISIBLE, view("ll_card_num_intro_dialog_view").getVisibility());
        assertEquals(View.GONE, view("rl_real_name_dialog_view").getVisibility());
        click("iv_back");
        assertEquals(View.GONE, view("ll_card_num_intro_dialog_view").getVisibility());
        assertEquals(View.VISIBLE, view("rl_real_name_dialog_view").getVisibility());
        click("ivCloseReal");
        assertFalse(result.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void visitorBindsPhoneWithServerCode() throws Exception {
        assertEquals(View.VISIBLE, view("rl_bind_phone_dialog_view").getVisibility());
        assertEquals(View.GONE, view("rl_real_name_dialog_view").getVisibility());
        server.boundPhones.put("13800000000", "someone-else");
        type("et_phone", "13800000000");
        click("tv_send_sms_code");
        await(() -> view("tv_info_bind").getVisibility() == View.VISIBLE);
        type("et_phone", "13900000000");
        assertEquals(View.GONE, view("tv_info_bind").getVisibility());
        click("tv_send_sms_code");
        TextView send = (TextView) view("tv_send_sms_code");
        await(() -> "60s".equals(send.getText().toString()));
        assertFalse(send.isClickable());
        type("et_sms_code", "000000".equals(server.smsOutbox.get("13900000000")) ? "111111" : "000000");
        click("tv_bind");
        awaitToast("请勾选同意后再进行绑定");
        click("ll_parent_agreement");
        assertTrue(activity.bindPhoneDialog.agreed);
        click("tv_bind");
        awaitToast("验证码错误");
        type("et_sms_code", server.smsOutbox.get("13900000000"));
        click("tv_bind");
        await(() -> view("rl_real_name_dialog_view").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view("rl_bind_phone_dialog_view").getVisibility());
        assertTrue(server.boundPhones.containsKey("13900000000"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
