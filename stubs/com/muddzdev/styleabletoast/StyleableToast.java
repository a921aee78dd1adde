// Stand-in for the open library StyleableToast 2.2.3 (com.muddzdev:styleabletoast), class com.muddzdev.styleabletoast.StyleableToast: a small replacement, not the real library.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the text as a plain Toast; the style's colours and shape are not drawn.
 */
public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * The real StyleableToast draws the toast from style; this stub ignores style.
     */
    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(Toast.makeText(context, text, length));
    }

    public void show() {
        toast.show();
    }
}
