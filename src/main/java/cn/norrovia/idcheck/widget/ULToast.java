/*
 * Shows a toast with a custom inflated layout at the top of the screen. The toast is built on the
 * activity's UI thread, so callers may use it from any thread.
 */
package cn.norrovia.idcheck.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.idcheck.tools.IdCheckResourceTool;

public class ULToast {

	/**
	 * Holds the most recently created toast. Each call replaces it with a new one.
	 */
	private static Toast toast;

	public static void showTop(final Activity activity, final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast = new Toast(activity);
				toast.setDuration(duration);
				toast.setGravity(Gravity.TOP, 0, Gravity.TOP);
				View view = activity.getLayoutInflater().inflate(IdCheckResourceTool.getLayoutId(activity, "ul_message_toast"), null);
				TextView msgView = (TextView) view.findViewById(IdCheckResourceTool.getId(activity, "ul_message_toast_text"));
				msgView.setText(text);
				toast.setView(view);
				toast.show();
			}
		});
	}
}
