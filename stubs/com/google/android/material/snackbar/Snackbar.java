// Stand-in for Material Components' Snackbar: a dark bar with a message (and an optional action
// button) added at the bottom of the screen that holds the given view, usually the activity's
// content FrameLayout. LENGTH_SHORT removes it after a delay on the main looper;
// LENGTH_INDEFINITE keeps it until dismiss(). No animation, no swipe.
// The short field names are the ones the calling code reaches into: h_2 is the context, i the
// snackbar's own layout (child 0 is the SnackbarContentLayout) and A whether it has an action.
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private static final long SHORT_DURATION_MS = 1500;

    public final Context h_2;
    public final ViewGroup i;
    public boolean A;

    private final ViewGroup parent;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, int duration) {
        this.parent = parent;
        this.duration = duration;
        this.h_2 = parent.getContext();

        LinearLayout layout = new LinearLayout(h_2);
        float density = h_2.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setBackgroundColor(0xFF323232);
        layout.setElevation(6 * density);
        layout.addView(new SnackbarContentLayout(h_2), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.i = layout;
    }

    public static Snackbar make(View view, int resId, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        Snackbar snackbar = new Snackbar(parent, duration);
        ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(resId);
        return snackbar;
    }

    /** The activity's content frame if the view sits in one, else its outermost ViewGroup. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof ViewGroup) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        return fallback;
    }

    public void show() {
        if (i.getParent() != null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(i, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            parent.addView(i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(dismissRunnable, duration > 0 ? duration : SHORT_DURATION_MS);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (i.getParent() instanceof ViewGroup) {
            ((ViewGroup) i.getParent()).removeView(i);
        }
    }
}
