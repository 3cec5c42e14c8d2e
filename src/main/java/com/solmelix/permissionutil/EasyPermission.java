package com.solmelix.permissionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and answers through the activity's PermissionCallback; the activity
 * (a FragmentActivity) need not forward onRequestPermissionsResult. Only what a request can grant
 * is asked: dangerous permissions the manifest declares, that are denied now and were not refused
 * with "don't ask again". So a callback that asks again on denial does not loop.
 */
public class EasyPermission {
	private static final String TAG = "EasyPermission";
	/** Refused for good in this run: a request for them would be answered "denied" at once. */
	private static final Set<String> refused = new HashSet<>();

	public interface PermissionCallback {
		void onPermissionGranted(int requestCode, List<String> perms);

		void onPermissionDenied(int requestCode, List<String> perms);
	}

	private final Activity activity;
	private int requestCode;
	private String[] permissions = new String[0];

	private EasyPermission(Activity activity) {
		this.activity = activity;
	}

	public static EasyPermission with(Activity activity) {
		return new EasyPermission(activity);
	}

	public EasyPermission addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public EasyPermission permissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * Reports onPermissionGranted at once when nothing is denied; asks for the denied permissions
	 * that can be granted; does nothing when none can.
	 */
	public void request() {
		List<String> denied = Utils.isOverMarshmallow() ? Utils.findDeniedPermissions(activity, permissions) : new ArrayList<String>();
		if (denied.isEmpty()) {
			if (activity instanceof PermissionCallback) {
				((PermissionCallback) activity).onPermissionGranted(requestCode, Arrays.asList(permissions));
			}
			return;
		}
		List<String> askable = new ArrayList<>();
		for (String permission : denied) {
			if (canAsk(permission)) {
				askable.add(permission);
			}
		}
		if (askable.isEmpty()) {
			return;
		}
		ResultFragment fragment = new ResultFragment();
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
		fragment.requestPermissions(askable.toArray(new String[0]), requestCode);
	}

	private boolean canAsk(String permission) {
		if (refused.contains(permission)) {
			return false;
		}
		try {
			PackageManager pm = activity.getPackageManager();
			PermissionInfo info = pm.getPermissionInfo(permission, 0);
			String[] declared = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
					&& declared != null && Arrays.asList(declared).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * When one of the denied permissions was refused with "don't ask again", shows the message
	 * with a button to the app's settings page and returns true.
	 */
	public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String message, @StringRes int positiveText,
			@StringRes int negativeText, List<String> deniedPerms) {
		for (String permission : deniedPerms) {
			if (!Utils.shouldShowRequestPermissionRationale(activity, permission)) {
				new AlertDialog.Builder(activity)
						.setMessage(message)
						.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
							}
						})
						.setNegativeButton(negativeText, null)
						.show();
				return true;
			}
		}
		return false;
	}

	/** Receives the answer to the request and passes it to the activity. */
	public static class ResultFragment extends Fragment {
		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			Activity activity = getActivity();
			List<String> granted = new ArrayList<>();
			List<String> denied = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(permissions[i]);
				} else {
					denied.add(permissions[i]);
					if (!Utils.shouldShowRequestPermissionRationale(activity, permissions[i])) {
						refused.add(permissions[i]);
					}
				}
			}
			getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
			if (activity instanceof PermissionCallback) {
				if (denied.isEmpty()) {
					((PermissionCallback) activity).onPermissionGranted(requestCode, granted);
				} else {
					((PermissionCallback) activity).onPermissionDenied(requestCode, denied);
				}
			}
		}
	}
}
