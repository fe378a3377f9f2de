// Stand-in for Material Components' Snackbar: a dark bar with a message (and an optional action
// button) added at the bottom of the screen that holds the given view, usually the activity's
// content FrameLayout. LENGTH_SHORT removes it after a delay on the main looper;
// LENGTH_INDEFINITE keeps it until dismiss(). An action button, once set, runs its listener and
// dismisses the bar. No animation, no swipe.
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private static final long SHORT_DURATION_MS = 1500;

    private final Context context;
    private final ViewGroup view;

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
        this.context = parent.getContext();

        LinearLayout layout = new LinearLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setBackgroundColor(0xFF323232);
        layout.setElevation(6 * density);
        layout.addView(new SnackbarContentLayout(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.view = layout;
    }

    public static Snackbar make(View view, int resId, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        Snackbar snackbar = new Snackbar(parent, duration);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(resId);
        return snackbar;
    }

    /** Shows the action button with the given text; an empty text hides it. */
    public Snackbar setAction(int resId, View.OnClickListener listener) {
        CharSequence text = context.getText(resId);
        Button actionView = ((SnackbarContentLayout) view.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty(text)) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(clicked -> {
                listener.onClick(clicked);
                dismiss();
            });
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
        return this;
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
        if (view.getParent() != null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(dismissRunnable, duration > 0 ? duration : SHORT_DURATION_MS);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
