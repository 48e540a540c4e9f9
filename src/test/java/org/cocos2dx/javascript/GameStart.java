package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.AnalyticsCollector;
import standin.RealNameServer;

// The start (README): mvn -q test -Dtest=GameStart -Dcalls=examples/calls.txt
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    private int toasts, dialogs, inserts;
    private AppActivity app;

    @Test
    public void start() throws Exception {
        RealNameServer.start();
        AnalyticsCollector.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
        app = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] nameArgs = line.trim().split("\\s+", 2);
            try {
                Object result = call(nameArgs[0], nameArgs.length > 1 ? nameArgs[1] : "");
                if (result != null) System.out.println("= " + result);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            }
            settle();
        }
    }

    // as jsb.reflection.callStaticMethod: the public static method of that name whose arguments fit the line
    private static Object call(String name, String rest) throws Exception {
        int words = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        Method best = null;
        for (Method m : AppActivity.class.getMethods()) {
            int n = m.getParameterCount();
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && n <= Math.max(words, 1)
                    && (best == null || n > best.getParameterCount())) best = m;
        }
        if (best == null) throw new NoSuchMethodException(name);
        Class<?>[] types = best.getParameterTypes();
        String[] parts = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String s = i < parts.length ? parts[i] : "";
            args[i] = types[i] == boolean.class ? Boolean.parseBoolean(s) : types[i] == int.class ? Integer.parseInt(s)
                    : types[i] == float.class ? Float.parseFloat(s) : s;
        }
        return best.invoke(null, args);
    }

    // lets the main looper and the SDKs' threads run, then prints what the app showed and started
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            System.out.println("dialog: " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle()
                    + " / " + shadowOf((AlertDialog) d).getMessage() : d.getClass().getName()));
        }
        dialogs = ShadowDialog.getShownDialogs().size();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                allow(i);
            } else {
                System.out.println("activity: " + i);
            }
        }
        List<ShadowContentResolver.InsertStatement> added = shadowOf(app.getContentResolver()).getInsertStatements();
        for (ShadowContentResolver.InsertStatement insert : added.subList(inserts, added.size())) {
            System.out.println("inserted: " + insert.getUri() + " " + insert.getContentValues());
        }
        inserts = added.size();
    }

    // the user taps "allow": the permissions named are granted and the result (each PERMISSION_GRANTED, 0) goes back
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("permission: allow " + String.join(", ", names));
        shadowOf(app).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }
}
