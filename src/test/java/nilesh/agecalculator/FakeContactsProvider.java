/*
 * Serves a fixed set of contacts to any code that queries the contacts authority during a
 * Robolectric test. register creates the provider, which runs onCreate and builds the two tables;
 * contact and data then fill them in a chain. query turns the URI path into a table name plus an
 * optional extra filter, then hands the caller's projection, selection and sort order to the
 * in-memory database. Inserts, updates and deletes through the resolver are not supported.
 */
package nilesh.agecalculator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The device's contacts for a test: contacts and data rows held in an in-memory database, so the
 * app's own selections run against them. Answers contacts, contacts/#, data, data/phones and
 * data/emails of the authority "com.android.contacts".
 */
public class FakeContactsProvider extends ContentProvider {
    /**
     * A null path gives an in-memory database that lives only as long as this provider object.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static FakeContactsProvider register() {
        ProviderInfo info = new ProviderInfo();
        // Giving the provider the contacts authority makes Robolectric route resolver calls on
        // that authority to this instance. create runs onCreate, so the tables exist before
        // contact or data is first called.
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(FakeContactsProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, has_phone_number INTEGER)");
        // These column names match the contacts data columns, so the app's projections and
        // selections on contact_id, mimetype and data1 to data3 resolve here.
        db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)");
        return true;
    }

    public FakeContactsProvider contact(long id, String name, int hasPhone) {
        db.execSQL("INSERT INTO contacts VALUES (?, ?, ?)", new Object[]{id, name, hasPhone});
        return this;
    }

    /** A data row: data1 is the number, address or event date, data2 the type, data3 the label. */
    public FakeContactsProvider data(long contactId, String mimeType, String data1, int data2, String data3) {
        db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?, ?)", new Object[]{contactId, mimeType, data1, data2, data3});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The first path segment names the table and the last one chooses the filter. For
        // contacts/5 the table is contacts and "_id = ?" with 5 is added; for data/phones the
        // table is data and the mimetype is pinned to the phone item type.
        String table = uri.getPathSegments().get(0);
        String last = uri.getLastPathSegment();
        if (table.equals("contacts") && !last.equals(table)) {
            // concatenateWhere ANDs the extra clause onto the caller's selection, or uses it alone
            // when that is empty. appendSelectionArgs puts its value after the caller's, so the
            // new last placeholder binds to the new last argument.
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{last});
        } else if (last.equals("phones") || last.equals("emails")) {
            String mime = last.equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
            selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{mime});
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
