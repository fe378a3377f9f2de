// Stand-in for Material Components' snackbar action click listener: passes the click on to the
// listener it wraps, then dismisses the snackbar.
package z4;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class i_2 implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public i_2(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dismiss();
    }
}
