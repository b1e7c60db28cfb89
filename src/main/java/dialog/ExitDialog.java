/*
 * Shows a modal OK/Cancel box over the given activity. OK dismisses it and asks MyApplication to
 * finish every tracked screen.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import hgzp.erp.phone.MyApplication;

/**
 * Asks before leaving the app; OK finishes every screen of it, not only the one that asks.
 */
public class ExitDialog {
	public static void exitDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((MyApplication) activity.getApplication()).finishAll();
			}
		});
		// A null listener still closes the dialog on Cancel, and nothing else happens.
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
