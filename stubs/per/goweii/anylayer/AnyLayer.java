// Stand-in for the open library AnyLayer 2.5.0 (com.github.goweii:AnyLayer), class per.goweii.anylayer.AnyLayer: a small replacement, not the real library.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dialog drawn over the activity: show() puts a full-screen layer holding the content view into
 * the activity's content frame, then runs the data binder (so the activity's findViewById finds the
 * content's views) and wires the clicks. dismiss() takes it out again.
 */
public class AnyLayer {
    private final Activity activity;
    private int contentViewId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = 0;
    private int gravity = Gravity.CENTER;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private LayerManager.IAnim contentAnim;
    private final SparseArray<LayerManager.OnLayerClickListener> clicks = new SparseArray<>();

    private ViewGroup parent;
    private FrameLayout layer;
    private View content;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int viewId) {
        return onClick(viewId, listener);
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        parent = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(activity).inflate(contentViewId, layer, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        // Taps on the content stay in it; taps on the background reach the layer.
        content.setClickable(true);
        layer.addView(content);
        layer.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        // The layer takes the focus, so the back key comes to it before the activity.
        layer.setFocusable(true);
        layer.setFocusableInTouchMode(true);
        layer.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();

        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        for (int i = 0; i < clicks.size(); i++) {
            LayerManager.OnLayerClickListener listener = clicks.valueAt(i);
            View view = content.findViewById(clicks.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
        if (contentAnim != null) {
            Animator in = contentAnim.inAnim(content);
            if (in != null) {
                in.start();
            }
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        Animator out = contentAnim == null ? null : contentAnim.outAnim(content);
        if (out == null) {
            remove();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        out.start();
    }

    private void remove() {
        parent.removeView(layer);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) content.findViewById(viewId);
    }
}
