package dallalio.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nilesh.agecalculator.R;

/**
 * Lists contacts with their date, event type and age, alternating row colours.
 */
public final class ContactAdapter extends BaseAdapter {
    public final Activity activity;
    public final int dateFormat;

    /**
     * The rows currently shown; getCount, getItem and getView read only this list.
     */
    public ArrayList<ContactRecord> contacts = new ArrayList();

    public final LayoutInflater inflater;
    public final ArrayList<ContactRecord> allContacts;

    public ContactAdapter(Activity activity, ArrayList<ContactRecord> contacts, int dateFormat) {
        this.activity = activity;
        this.contacts = contacts;
        this.dateFormat = dateFormat;
        this.inflater = LayoutInflater.from(activity);
        // A separate copy of the starting contacts, so it keeps the original entries even if the
        // shown list is later changed.
        allContacts = new ArrayList();
        allContacts.addAll(contacts);
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.contacts.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String str;
        // Rows are reused: a new row is inflated only when none is passed in, and its ViewHolder
        // is stored in the tag so later calls skip findViewById.
        if (paramView == null) {
            paramView = inflater.inflate(R.layout.lvrowlayout, (ViewGroup)null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = paramView.findViewById(R.id.textViewName);
            viewHolder.birthDateView = paramView.findViewById(R.id.textViewDOB);
            viewHolder.eventView = paramView.findViewById(R.id.textViewEvent);
            viewHolder.ageView = paramView.findViewById(R.id.textViewAgeYYMMDD);
            viewHolder.iconView = paramView.findViewById(R.id.imageView2);
            paramView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)paramView.getTag();
        }
        viewHolder.nameView.setText(contacts.get(paramInt).name + " " + (contacts.get(paramInt)).nickname);
        viewHolder.birthDateView.setText(((ContactRecord)contacts.get(paramInt)).birthDate.formatDate(this.dateFormat));
        // Type 0 and 1 set their own icon and label; type 2 and any other value set only a label,
        // and any other value shows as birthday. A reused row drops the icon it showed before.
        viewHolder.iconView.setImageDrawable(null);
        switch ((contacts.get(paramInt)).eventType) {
            default:
                str = this.activity.getResources().getString(R.string.birthday);
                break;
            case 2:
                str = this.activity.getResources().getString(R.string.other);
                break;
            case 1:
                str = this.activity.getResources().getString(R.string.anniversary);
                viewHolder.iconView.setImageResource(R.drawable.happy_anniversary);
                break;
            case 0:
                str = this.activity.getResources().getString(R.string.birthday);
                viewHolder.iconView.setImageResource(R.drawable.birthday);
                break;
        }
        viewHolder.eventView.setText(str);
        Activity activity = this.activity;
        // The age is formatted with the localized age_format string.
        viewHolder.ageView.setText(((ContactRecord)contacts.get(paramInt)).age.a(((Context)activity).getResources().getString(R.string.age_format)));
        // alternate row colours
        if (paramInt % 2 == 1) {
            paramInt = ((Context)this.activity).getResources().getColor(R.color.medium_blue_2);
        } else {
            paramInt = ((Context)this.activity).getResources().getColor(R.color.light_blue);
        }
        paramView.setBackgroundColor(paramInt);
        return paramView;
    }

    public static final class ViewHolder {
        public TextView birthDateView;
        public ImageView iconView;
        public TextView eventView;
        public TextView ageView;
        public TextView nameView;
    }
}
