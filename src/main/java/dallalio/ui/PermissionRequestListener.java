/*
 * Click handler that asks Android for the contacts-reading permission on behalf of the add-record
 * activity it holds. The system's answer comes back to that activity's permission result callback
 * under request code 1.
 */
package dallalio.ui;

import android.view.View;

import nilesh.agecalculator.AddRecordActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements View.OnClickListener {
    public final AddRecordActivity activity;

    public PermissionRequestListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the activity, the READ_CONTACTS permission name and the value 1 to
        // ActivityCompat.requestPermissions.
        ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.READ_CONTACTS" }, 1);
    }
}
