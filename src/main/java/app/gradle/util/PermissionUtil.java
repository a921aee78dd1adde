/*
 * Requests the two storage permissions and reports one combined yes or no. requestPermission
 * checks them first. If any is missing, it attaches a RequestFragment with no UI and asks from it;
 * the fragment forwards the result and then detaches itself.
 */
package app.gradle.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 存储权限申请
 */
public class PermissionUtil {
    public static final String FRAGMENT_TAG = "PermissionUtil";

    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public interface OnResultListener {
        void onResult(boolean success);
    }

    /**
     * Asks for storage. Already granted gives onResult(true) at once; otherwise the system dialog
     * is shown through a headless fragment, so the answer reaches this listener and not the
     * activity's permissionsListener. The icon, name and privacy links are the vendor page's
     * explanation texts; the system dialog asks without them.
     */
    public static void requestPermission(FragmentActivity activity, String appIcon, int requestCode, String appName,
                                         String[] privacyUrls, OnResultListener listener) {
        if (isGranted(activity)) {
            listener.onResult(true);
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment synchronously, so it is attached before
        // requestPermissions is called on it; calling that on an unattached fragment throws.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean isGranted(FragmentActivity activity) {
        for (String permission : STORAGE_PERMISSIONS) {
            // One missing permission is enough to report not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the result of its own request, hands it on and removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set right after construction; a fragment rebuilt by the system comes back without it,
         * hence the null check before use.
         */
        public OnResultListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which the system gives when the request is interrupted,
            // counts as denied. Otherwise every entry must be granted; for example, {GRANTED,
            // DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (listener != null) {
                listener.onResult(granted);
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            if (isAdded()) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
