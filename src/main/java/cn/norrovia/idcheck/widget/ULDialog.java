/*
 * Builds and shows modal message dialogs from one inflated layout, with the style, layout and view
 * ids looked up by name through IdCheckResourceTool. Each entry point posts its work onto the
 * activity's UI thread, so callers may invoke it from any thread. The dialog fills the title,
 * falling back to the default heading when none is given, sets the message and wires buttons that
 * dismiss it. showMessage offers a confirm button, a close button and an optional dismiss
 * listener. showOperationMessage offers two labelled buttons that each run their own callback
 * after dismissal, and it hides the close button.
 */
package cn.norrovia.idcheck.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norrovia.idcheck.tools.IdCheckResourceTool;

public class ULDialog {

	/**
	 * Heading shown whenever the caller passes a null or empty title.
	 */
	private final static String DEFAULT_TITLE="提示";

	/**
	 * Same as the four-argument form with no dismiss listener.
	 */
	public static void showMessage(final Activity activity, String title, String msg){
		showMessage(activity,title,msg,null);
	}

	public static void showMessage(final Activity activity, final String title, final String msg, final DialogInterface.OnDismissListener dismissListener){
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				final Dialog dlg = new Dialog(activity, IdCheckResourceTool.getStyleId(activity, "ul_identity_check_dialog_style"));
				View v = activity.getLayoutInflater().inflate(IdCheckResourceTool.getLayoutId(activity, "ul_message_dialog"), null);
				TextView titleView=(TextView)v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_title"));
				if(title == null || "".equals(title)){
					titleView.setText(DEFAULT_TITLE);
				}else{
					titleView.setText(title);
				}
				TextView msgView=(TextView)v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_message"));
				// Lets a long message scroll inside the text view.
				msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
				msgView.setText(msg);
				FrameLayout confirmContainer = (FrameLayout) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_confirm_container"));
				confirmContainer.setVisibility(View.VISIBLE);
				Button confirmButton = (Button) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_confirm"));
				confirmButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dlg.dismiss();
					}
				});

				ImageButton closeButton= (ImageButton)v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_close"));
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				if(dismissListener != null){
					// The listener is set on the dialog, so it fires for both the confirm button
					// and the close button, since both of them call dismiss.
					dlg.setOnDismissListener(dismissListener);
				}
				dlg.setContentView(v);
				// The dialog is not cancelable, so a back press or a touch outside does nothing.
				// Only the confirm and close buttons close it.
				dlg.setCancelable(false);
				dlg.show();
			}
		});
	}

	public static void showOperationMessage(final Activity activity, final String title, final String msg, final String button1Text, final String button2Text, final OnClickListener onClickListener1Complete, final OnClickListener onClickListener2Complete){
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				final Dialog dlg = new Dialog(activity, IdCheckResourceTool.getStyleId(activity, "ul_identity_check_dialog_style"));
				View v = activity.getLayoutInflater().inflate(IdCheckResourceTool.getLayoutId(activity, "ul_message_dialog"), null);
				TextView titleView=(TextView)v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_title"));
				if(!TextUtils.isEmpty(title)){
					titleView.setText(title);
				}else{
					titleView.setText(DEFAULT_TITLE);
				}

				TextView msgView=(TextView)v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_message"));
				msgView.setText(msg);
				// The layout's cancel slot serves as button1, and its confirm slot serves as
				// button2.
				FrameLayout button1Container = (FrameLayout) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_cancel_container"));
				button1Container.setVisibility(View.VISIBLE);
				Button button1 = (Button) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_cancel"));
				// A null or empty label keeps whatever text the layout already gives the button.
				if(button1Text !=null && !"".equals(button1Text)){
					button1.setText(button1Text);
				}
				button1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The dialog is dismissed first, and then the optional callback runs on
						// the UI thread.
						dlg.dismiss();
						if (onClickListener1Complete != null) {
							onClickListener1Complete.onClick();
						}
					}
				});
				FrameLayout button2Container = (FrameLayout) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_confirm_container"));
				button2Container.setVisibility(View.VISIBLE);
				Button button2 = (Button) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_confirm"));
				if(button2Text !=null && !"".equals(button2Text)){
					button2.setText(button2Text);
				}

				button2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dlg.dismiss();
						if (onClickListener2Complete != null) {
							onClickListener2Complete.onClick();
						}
					}
				});

				ImageButton close_btn = (ImageButton) v.findViewById(IdCheckResourceTool.getId(activity, "ul_message_dialog_close"));
				// With no close button and no cancel, the user must pick one of the two buttons to
				// leave the dialog.
				close_btn.setVisibility(View.GONE);

				dlg.setContentView(v);
				dlg.setCancelable(false);
				dlg.show();
			}
		});
	}

	/**
	 * No-argument callback for the showOperationMessage buttons. It is invoked on the UI thread
	 * after the dialog is dismissed.
	 */
	public interface OnClickListener{
		public void onClick();
	}

}
