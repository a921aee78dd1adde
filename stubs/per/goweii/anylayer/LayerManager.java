// Stand-in for the open library AnyLayer 2.5.0 (com.github.goweii:AnyLayer), class per.goweii.anylayer.LayerManager: a small replacement, not the real library.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/**
 * The callback types an AnyLayer takes.
 */
public final class LayerManager {
    private LayerManager() {
    }

    /**
     * Runs once the content is in the window, to fill in its views.
     */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }

    /**
     * The content's show and dismiss animations.
     */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }
}
