/*
 * Shows the people whose events fall today and tomorrow in two lists and lets the user send a wish
 * to someone on today's list. onCreate works out today's and tomorrow's month and day and takes
 * sortType and dateFormat from the saved state, or else from DateFormatConfig.instance. It then
 * fills todayMembers and tomorrowMembers through loadMembers, which opens the database, reads two
 * cursors into the given list and closes the database again. A long press on today's list opens a
 * context menu whose choice goes to sendWish, which builds the message from preferences and hands
 * it to SMS, email or a combined share. The navigation drawer starts other screens.
 */
package nilesh.agecalculator;

import share.ShareIntentHelper;
import share.StorePages;

import dallalio.ui.ContactAdapter;
import dallalio.ui.ContactRecord;
import dallalio.ui.ErrorLogger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import settings.DateFormatConfig;

import analytics.HitBuilder;
import analytics.Tracker;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the drawer listener itself, so every drawer choice arrives in
 * onNavigationItemSelected below.
 */
public class EventListActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Created in onCreate before either loadMembers call; loadMembers opens it and closes it again
	 * around each load.
	 */
	public DatabaseHelper database;
	/**
	 * Both calendars are read once in onCreate, so the lists reflect the date when the screen was
	 * created.
	 */
	public Calendar today;
	public Calendar tomorrow;
	public LinearLayout noMemberLayout;
	public LinearLayout tipLayout;
	public ListView tomorrowListView;
	public ListView listView;
	/**
	 * sortType picks the query in loadMembers and dateFormat is passed to each ContactAdapter;
	 * both survive recreation through onSaveInstanceState.
	 */
	public int sortType;
	public int dateFormat;
	/**
	 * Month fields run from 1 to 12, because Calendar.MONTH counts from 0 and onCreate adds 1.
	 */
	public int todayMonth;
	public int todayDay;
	public int tomorrowMonth;
	public int tomorrowDay;

	/**
	 * The lists backing the two adapters are final and are cleared and then refilled, so each
	 * adapter keeps the same list object. todayMembers is also indexed by context-menu position.
	 */
	public final ArrayList<ContactRecord> todayMembers = new ArrayList<>();
	public final ArrayList<ContactRecord> tomorrowMembers = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		final AdView adView = findViewById(R.id.adView);
		final AdRequest.Builder builder = new AdRequest.Builder();

		AdRequest adRequest = builder.build();
		if (adView != null)
		{
			adView.setVisibility(AdView.VISIBLE);
			adView.loadAd(adRequest);
		}
		noMemberLayout = (LinearLayout) findViewById(R.id.layoutNoMember);
		tipLayout = (LinearLayout) findViewById(R.id.layoutTip);
		listView = (ListView) findViewById(R.id.listView);
		View header;
		tomorrowListView = findViewById(R.id.listViewTomorrow);

		today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March gives 2 and todayMonth becomes 3, the 1-based
		// value passed to loadMembers.
		todayMonth = today.get(Calendar.MONTH) + 1;
		todayDay = today.get(Calendar.DAY_OF_MONTH);

		tomorrow = Calendar.getInstance();
		// Adding to DAY_OF_YEAR rolls over month and year ends: on December 31, tomorrow becomes
		// January 1, so tomorrowMonth is 1 and tomorrowDay is 1.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrowMonth = tomorrow.get(Calendar.MONTH) + 1;
		tomorrowDay = tomorrow.get(Calendar.DAY_OF_MONTH);

		// A fresh start takes the global settings; a recreation keeps the values stored by
		// onSaveInstanceState.
		if (savedInstanceState == null)
		{
			sortType = DateFormatConfig.instance.sortType;
			dateFormat = DateFormatConfig.instance.dateFormat;
		}
		else
		{
			sortType = savedInstanceState.getInt("sortType");
			dateFormat = savedInstanceState.getInt("dateFormat");
		}
		// Create database instance
		database = new DatabaseHelper(this);

		// load today members
		todayMembers.clear();
		// loadMembers appends without clearing, which is why the list is cleared just before.
		loadMembers(sortType, todayMonth, todayDay, todayMembers);
		ContactAdapter adapter = new ContactAdapter(this, todayMembers, dateFormat);
		listView.setAdapter(adapter);

		// An empty today list shows the no-member panel and hides the tip; one or more members
		// reverse that.
		if (todayMembers.size() < 1)
		{
			noMemberLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
		else
		{
			noMemberLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}

		// load tomorrow Members
		tomorrowMembers.clear();
		loadMembers(sortType, tomorrowMonth, tomorrowDay, tomorrowMembers);
		adapter = new ContactAdapter(this, tomorrowMembers, dateFormat);
		// The header is attached before setAdapter, the order older ListView versions require, and
		// it takes position 0 in that list.
		header = getLayoutInflater().inflate(R.layout.listview_header, tomorrowListView, false);
		tomorrowListView.addHeaderView(header);

		tomorrowListView.setAdapter(adapter);
		// Only today's list gets a context menu, so onContextItemSelected can index todayMembers
		// by position.
		registerForContextMenu(listView);
	}

	/**
	 * Appends to members and never clears it, and it needs database to be non-null. Rows matching
	 * month and day come first, followed by the rows getEventsByDay returns for the same day
	 * number. Each cursor row must hold the nine ContactRecord constructor values in column order
	 * 0 to 8.
	 */
	public final void loadMembers(int sortType, int month, int day, ArrayList<ContactRecord> members)
	{
		Cursor memberCursor;
		database.open();
		// Sort type 2 gets its own ordered query. Every other value, including 0, uses
		// getEventsByDate.
		if (sortType != 0)
		{
			// For month 3 and day 7, the filter text below becomes birthMonth=3 AND birthDay=7.
			if (sortType == 2)
			{
				// Sort type 2 orders the matching members by birth date
				memberCursor = database.queryMembers("birthYear,birthMonth,birthDay",
						"birthMonth=" + month + " AND birthDay=" + day);
			}
			else
			{
				memberCursor = database.getEventsByDate(month, day);
			}
		}
		else
		{
			memberCursor = database.getEventsByDate(month, day);
		}
		// moveToFirst returns false on an empty result, so the do-while body never reads a row
		// that does not exist.
		if (memberCursor.moveToFirst())
		{
			do
			{
				members.add(new ContactRecord(memberCursor.getInt(0),
						memberCursor.getString(1), memberCursor.getInt(2),
						memberCursor.getInt(3), memberCursor.getInt(4),
						memberCursor.getInt(5), memberCursor.getString(6),
						memberCursor.getString(7), memberCursor.getString(8)));
			}
			while (memberCursor.moveToNext());
		}

		// The first cursor is closed before the variable is reused for the second query.
		memberCursor.close();
		// The monthly events of the same day are appended to the same list.
		memberCursor = database.getEventsByDay(day);
		if (memberCursor.moveToFirst())
		{
			do
			{
				members.add(new ContactRecord(
						memberCursor.getInt(0), memberCursor.getString(1),
						memberCursor.getInt(2), memberCursor.getInt(3),
						memberCursor.getInt(4), memberCursor.getInt(5),
						memberCursor.getString(6), memberCursor.getString(7),
						memberCursor.getString(8)));
			}
			while (memberCursor.moveToNext());
		}
		memberCursor.close();
		// Closing here makes every load self-contained; the next call opens the database again.
		database.close();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys match the ones read in onCreate; getInt would return 0 for a key that was
		// never stored.
		outState.putInt("sortType", sortType);
		outState.putInt("dateFormat", dateFormat);
	}

	@Override
	public final void onBackPressed()
	{
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back closes an open drawer first and leaves the screen only when the drawer is already
		// closed.
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else
		{
			super.onBackPressed();
		}
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.event_list, menu);
		return true;
	}

	/**
	 * Starts cls with an explicit intent; this activity is not finished, so it stays on the back
	 * stack.
	 */
	public final void openActivity(Class<?> cls)
	{
		Intent myIntent = new Intent(this, cls);

		startActivity(myIntent);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer is closed before any choice is acted on.
		drawer.closeDrawer(GravityCompat.START);
		switch (id)
		{
			case R.id.nav_home:
				openActivity(MainActivity.class);
				break;

			case R.id.nav_view_list:
				openActivity(ViewListActivity.class);
				break;

			case R.id.nav_add_record:
				openActivity(AddRecordActivity.class);
				break;

			case R.id.nav_age_calculator:
				openActivity(CalculatorActivity.class);
				break;

			case R.id.nav_setting:
				openActivity(SettingActivity.class);
				break;

			case R.id.nav_rate_app:
				StorePages.openAppPage(this);
				break;
			case R.id.nav_more_app:
				StorePages.openPublisherPage(this);
				break;
			// Builds the same share text and analytics hit as MainActivity.shareApp; any exception
			// is logged instead of thrown.
			case R.id.nav_share_app:
				try
				{
					String shareApptext = getResources().getString(R.string.email_body_subject) +
							"http://play.google.com/store/apps/details?id=demo.agecalculator\n" +
							getResources().getString(R.string.app_help);

					ShareIntentHelper.shareText(this, getResources().getString(R.string.share_app_email_subject, getResources().getString(R.string.app_name)), shareApptext);

					Tracker tracker = CalculatorApp.tracker;
					tracker.send(new HitBuilder().set("&ec", "Age.Main.ShareApp")
							.set("&ea", "Main.ShareApp")
							.set("&el", "Age.Main").build());
				}
				catch (Exception e)
				{
					ErrorLogger.logError(e, new StringBuilder("Share the app failed :"), "Age.MemberList");
				}
				break;
		}
		// Returns true for every item, unknown ids included, marking the item handled.
		return true;
	}


	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		getMenuInflater().inflate(R.menu.contextmenu, menu);
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info;
		String name;
		int eventType;
		String phone;
		String email;
		try
		{
			// The cast fails if the menu info is not adapter info; the choice is then reported as
			// unhandled.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		}
		catch (ClassCastException e)
		{
			Log.e("Age.MemberList", "bad menuInfo", e);
			return false;
		}
		// info.position indexes todayMembers directly, which works because today's list has no
		// header.
		name = todayMembers.get(info.position).name;
		switch (item.getItemId())
		{
			case R.id.menu_send_wishes:
			{
				eventType = todayMembers.get(info.position).eventType;
				phone = todayMembers.get(info.position).phone;
				email = todayMembers.get(info.position).email;
				// The last argument picks delivery: 0 for the combined message, 1 for SMS, 2 for
				// email.
				sendWish(name, eventType, phone, email, 0);
				return true;
			}
			case R.id.menu_send_wishes_sms:
			{
				eventType = todayMembers.get(info.position).eventType;
				phone = todayMembers.get(info.position).phone;
				email = todayMembers.get(info.position).email;
				sendWish(name, eventType, phone, email, 1);
				return true;
			}
			case R.id.menu_send_wishes_email:
			{
				eventType = todayMembers.get(info.position).eventType;
				phone = todayMembers.get(info.position).phone;
				email = todayMembers.get(info.position).email;
				sendWish(name, eventType, phone, email, 2);
				return true;
			}
			default:
				// Unknown items are still reported as handled.
				return true;
		}
	}

	/**
	 * eventSource 0 uses the birthday template and title, and 1 the anniversary ones; any other
	 * value leaves both empty. Saved templates override the resource defaults. Every [NAME] in the
	 * template is replaced, so the template Dear [NAME] with member name Member A gives Dear
	 * Member A.
	 */
	public final void sendWish(String memberName, int eventSource, String phone, String email, int messageFormat)
	{
		try
		{
			// Mode 0 is private mode; MainActivity reads its settings from the same preferences
			// file.
			SharedPreferences settings = getSharedPreferences("demo.age_preferences", 0);
			String eventTitle = "";
			String wishMessage = "";
			String email_content;
			switch (eventSource)
			{
				case 0:
					wishMessage = settings.getString("message", getResources().getString(R.string.birthday_wish_message_template));
					eventTitle = getResources().getString(R.string.happy_birthday);
					break;

				case 1:
					wishMessage = settings.getString("message-anniversary", getResources().getString(R.string.anniversary_wish_message_template));
					eventTitle = getResources().getString(R.string.happy_anniversary);
					break;
			}
			email_content = wishMessage.replace("[NAME]", memberName);
			switch (messageFormat)
			{
				case 1:
					//SMS
					String sms_content = email_content + getResources().getString(R.string.email_footer, "http://play.google.com/store/apps/details?id=demo.agecalculator");
					// SMS goes out as an ACTION_VIEW intent carrying address and sms_body extras
					// with the mms-sms type, which messaging apps pick up.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("address", phone);
					sendIntent.putExtra("sms_body", sms_content);
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
					break;

				case 2:
					//Email
					email_content += getResources().getString(R.string.email_footer, "http://play.google.com/store/apps/details?id=demo.agecalculator");
					ShareIntentHelper.sendEmail(this, new String[]{email}, eventTitle, email_content);
					break;
				// Format 0, and any value not listed above, sends through sendWishMessage with
				// both phone and email.
				default:
					email_content += getResources().getString(R.string.email_footer, "http://play.google.com/store/apps/details?id=demo.agecalculator");
					ShareIntentHelper.sendWishMessage(this, eventTitle, email_content, phone, email);
					break;
			}

			// The hit is sent only after the delivery step returns without throwing; a failure
			// skips it and is logged below.
			Tracker tracker = CalculatorApp.tracker;
			tracker.send(new HitBuilder().set("&ec", "Age.EventList.SendMsg")
					.set("&ea", "EventList.SendMsg")
					.set("&el", "Age.EventList").build());
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e, new StringBuilder("Share details failed :"), "Age.MemberList");
		}
	}
}
