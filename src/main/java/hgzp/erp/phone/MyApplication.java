/*
 * One Application object lives per process, so every screen reaches the same fields through
 * getApplication(). It also keeps a live list of activities that are created and not yet
 * destroyed. That list is filled by lifecycle callbacks registered in onCreate, and finishAll
 * walks it to close them all. The getters and setters do no checks, so a setter given null
 * replaces the empty default.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the screens for the life of the process; main sets them after login. Every
 * value starts as "" so that callers may compare it without a null check.
 */
public class MyApplication extends Application {
	private String UserGuid = "";
	private String UserID = "";
	private String UserName = "";
	private String caibian_Address = "";	// the full .ashx URL
	private String SD_Path = "";
	private String DataBase_Path = "";
	private String caibianVersion = "";		// "HW" or "HT"
	private String snMediaName = "";
	private String StartDateStrig = "";		// yyyy-MM-dd
	private String EndDateStrig = "";
	/**
	 * Lifecycle callbacks and the exit dialog's click both run on the main thread, so the list is
	 * used without locking.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();	// the screens open now

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering in Application.onCreate runs before any activity exists, so the first screen
		// is also caught by onActivityCreated.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** Finishes every screen of the app that is open, as leaving the app does. */
	public void finishAll() {
		// Walks a copy, because finish() leads to onActivityDestroyed removing entries, and the
		// copy keeps that from changing the list mid-loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public String get_UserGuid() {
		return UserGuid;
	}

	public void set_UserGuid(String userGuid) {
		UserGuid = userGuid;
	}

	public void set_UserID(String userID) {
		UserID = userID;
	}

	public String get_UserName() {
		return UserName;
	}

	public void set_UserName(String userName) {
		UserName = userName;
	}

	public String get_caibian_Address() {
		return caibian_Address;
	}

	public void set_caibian_Address(String address) {
		caibian_Address = address;
	}

	public String get_SD_Path() {
		return SD_Path;
	}

	public void set_SD_Path(String path) {
		SD_Path = path;
	}

	public String get_DataBase_Path() {
		return DataBase_Path;
	}

	public void set_DataBase_Path(String path) {
		DataBase_Path = path;
	}

	public String get_caibianVersion() {
		return caibianVersion;
	}

	public void set_caibianVersion(String version) {
		caibianVersion = version;
	}

	public String getSnMediaName() {
		return snMediaName;
	}

	/**
	 * Dates are kept as plain strings, and nothing here parses or checks the yyyy-MM-dd form.
	 */
	public String getStartDateStrig() {
		return StartDateStrig;
	}

	public void setStartDateStrig(String date) {
		StartDateStrig = date;
	}

	public String getEndDateStrig() {
		return EndDateStrig;
	}

	public void setEndDateStrig(String date) {
		EndDateStrig = date;
	}
}
