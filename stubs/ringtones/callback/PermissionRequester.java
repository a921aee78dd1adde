// Stand-in for the maker's ringtones module interface ringtones.callback.PermissionRequester: not the real library.
package ringtones.callback;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Supplied by the host app: asks the user for the access the ringtones module needs.
 */
public interface PermissionRequester {
    void requestPermission(BFYBaseActivity activity, String appIcon, String appName, String[] privacyUrls, PermissionListener listener);
}
