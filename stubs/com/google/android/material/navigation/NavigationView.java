// Stand-in for Material Components' NavigationView: reads the menu named by app:menu in its
// layout, shows one clickable TextView per visible item, and calls its listener with the
// MenuItem tapped.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows only the title of each visible top-level item as a plain TextView, with no icons, submenu
 * items, header or checked highlight, unlike the Material view.
 */
public class NavigationView extends ScrollView {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    /** Called with the item the user tapped. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout itemsLayout;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumWidth(dp(240));
        // Touches on the open drawer must not reach the content underneath.
        setClickable(true);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NAMESPACE, "menu", 0);
        if (menuRes != 0) {
            PopupMenu popupMenu = new PopupMenu(context, this);
            popupMenu.inflate(menuRes);
            addItems(popupMenu.getMenu());
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void addItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            itemsLayout.addView(newItemView(item));
        }
    }

    private TextView newItemView(final MenuItem item) {
        TextView view = new TextView(getContext());
        view.setText(item.getTitle());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinHeight(dp(48));
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (listener != null) {
                    // The listener's return value is ignored here, whereas Material's
                    // NavigationView marks the item checked when it returns true.
                    listener.onNavigationItemSelected(item);
                }
            }
        });
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
