/*
 * Forwards a click to the stored add-record activity's selectContact method, passing along the
 * clicked view.
 */
package dallalio.ui;

import android.view.View;

import nilesh.agecalculator.AddRecordActivity;

public final class SelectContactClickListener implements View.OnClickListener {
    public final AddRecordActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.selectContact(view);
    }

    public SelectContactClickListener(AddRecordActivity activity) {
        this.activity = activity;
    }
}
