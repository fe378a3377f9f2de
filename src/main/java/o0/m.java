/*
 * Inserts received clip content into a TextView's editable text and returns null once done. When
 * payload.a.d() returns 2, the payload is returned untouched instead. Each clip item is converted
 * to text, plain when flag bit 1 is set and styled otherwise.
 */
package o0;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import k0.e0;

public final class m implements e0 {
    @Override
    public final k0.c_2 a(View view, k0.c_2 payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }

        if (payload.a.d() == 2) {
            return payload;
        }

        k0.c_2.e_2 impl = payload.a;
        ClipData clip = impl.a();
        int flags = impl.b();
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;

        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text;
            // Plain mode drops spans by turning any Spanned result into a String.
            if ((flags & 1) != 0) {
                text = clip.getItemAt(i).coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = clip.getItemAt(i).coerceToStyledText(context);
            }

            if (text != null) {
                if (!didFirst) {
                    // Negative selection ends count as 0 and are put in order, so the first
                    // non-null item replaces the selection whichever way it was made.
                    int selStart = Math.max(0, Selection.getSelectionStart(editable));
                    int selEnd = Math.max(0, Selection.getSelectionEnd(editable));
                    int start = Math.min(selStart, selEnd);
                    int end = Math.max(selStart, selEnd);
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, text);
                    didFirst = true;
                } else {
                    // Each later item goes after a newline at the current selection end.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }

        return null;
    }
}
