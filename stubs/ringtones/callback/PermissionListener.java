// Stand-in for the maker's ringtones module interface ringtones.callback.PermissionListener: not the real library.
package ringtones.callback;

/**
 * Told by the host app once the access the ringtones module asked for is granted.
 */
public interface PermissionListener {
    void onSuccess();
}
