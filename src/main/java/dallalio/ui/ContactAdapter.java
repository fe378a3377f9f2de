/*
 * List adapter that turns a list of ContactRecord objects into rows. Each row shows the full name,
 * the event date, an event label and icon, and the age, on alternating background colours. getView
 * inflates a row only when there is none to recycle, caches its child views in a ViewHolder kept
 * as the row's tag, and refills them for whatever position it is asked for. The date order comes
 * from the format code fixed at construction, which is passed to CalendarDate.formatDate.
 */
package dallalio.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nilesh.agecalculator.R;

public final class ContactAdapter extends BaseAdapter {
    public final Activity activity;
    public final int dateFormat;

    /**
     * The list the rows are drawn from; getCount, getItem and getView all read it.
     */
    public ArrayList<ContactRecord> contacts = new ArrayList<>();

    public final LayoutInflater inflater;
    /**
     * A separate list holding the records present at construction; nothing here reads it.
     */
    public final ArrayList<ContactRecord> allContacts;

    public ContactAdapter(Activity activity, ArrayList<ContactRecord> contacts, int dateFormat) {
        this.activity = activity;
        // The caller's list is kept as is, so later changes to it show in the adapter, while
        // allContacts holds its own copy of the starting entries.
        this.contacts = contacts;
        this.dateFormat = dateFormat;
        this.inflater = LayoutInflater.from(activity);
        allContacts = new ArrayList<>();
        allContacts.addAll(contacts);
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String eventLabel;
        if (convertView == null) {
            // Inflated with no parent, and only when there is no recycled view to reuse.
            convertView = inflater.inflate(R.layout.lvrowlayout, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.textViewName);
            viewHolder.birthDateView = convertView.findViewById(R.id.textViewDOB);
            viewHolder.eventView = convertView.findViewById(R.id.textViewEvent);
            viewHolder.ageView = convertView.findViewById(R.id.textViewAgeYYMMDD);
            viewHolder.iconView = convertView.findViewById(R.id.imageView2);
            // The holder rides on the row's tag, so a reused row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A null name part shows as the text "null", as Java string joining does.
        viewHolder.nameView.setText(contacts.get(position).name + " " + contacts.get(position).lastName);
        viewHolder.birthDateView.setText(contacts.get(position).birthDate.formatDate(this.dateFormat));
        // Type 0 and 1 set their own icon and label; type 2 and any other value set only a label,
        // and any other value shows as birthday. A reused row drops the icon it showed before.
        viewHolder.iconView.setImageDrawable(null);
        switch (contacts.get(position).eventType) {
            default:
                eventLabel = this.activity.getResources().getString(R.string.birthday);
                break;
            case 2:
                eventLabel = this.activity.getResources().getString(R.string.other);
                break;
            case 1:
                eventLabel = this.activity.getResources().getString(R.string.anniversary);
                viewHolder.iconView.setImageResource(R.drawable.happy_anniversary);
                break;
            case 0:
                eventLabel = this.activity.getResources().getString(R.string.birthday);
                viewHolder.iconView.setImageResource(R.drawable.birthday);
                break;
        }
        viewHolder.eventView.setText(eventLabel);
        // The age text is the record's age formatted with the age_format string resource.
        viewHolder.ageView.setText(contacts.get(position).age.format(activity.getResources().getString(R.string.age_format)));
        // alternate row colours
        int color;
        // Odd positions get medium_blue_2 and even ones light_blue, so row 0 is light blue and row
        // 1 medium blue.
        if (position % 2 == 1) {
            color = this.activity.getResources().getColor(R.color.medium_blue_2);
        } else {
            color = this.activity.getResources().getColor(R.color.light_blue);
        }
        convertView.setBackgroundColor(color);
        return convertView;
    }

    /**
     * Caches the five child views of one row, so getView looks them up once per inflated row.
     */
    public static final class ViewHolder {
        public TextView birthDateView;
        public ImageView iconView;
        public TextView eventView;
        public TextView ageView;
        public TextView nameView;
    }
}
