/*
 * Runs the home screen: a drawer, a banner ad, the app version line and a list of actions that
 * start other screens. onCreate also copies stored preferences into DateFormatConfig.instance, the
 * shared settings object that EventListActivity reads on a fresh start, and sets or cancels the
 * reminder alarm through AlarmReceiver. The overflow menu and the drawer both route screen choices
 * to openActivity and store or share choices to StorePages or shareApp. Preference loading runs
 * after the views are built, and a failure there is logged without stopping the screen.
 */
package nilesh.agecalculator;

import share.ShareIntentHelper;
import share.StorePages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dallalio.ui.ErrorLogger;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import nilesh.scheduler.AlarmReceiver;

import settings.DateFormatConfig;

import analytics.HitBuilder;
import analytics.Tracker;

public class MainActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener
{
	public ListView actionListView;
	public String[] actionNames;
	/**
	 * One receiver instance handles both setting and cancelling the alarm in onCreate.
	 */
	public final AlarmReceiver alarmReceiver = new AlarmReceiver();

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run first, because it sets the content view that every findViewById below relies
		// on.
		setupUIComp();

		// Initialize the mobile ads SDK once
		MobileAds.initialize(this);

		final AdView adView = findViewById(R.id.adView);
		final AdRequest.Builder builder = new AdRequest.Builder();
		final AdRequest adRequest = builder.build();
		adView.setVisibility(AdView.VISIBLE);
		adView.loadAd(adRequest);

		// Display app Version
		String version = "";
		try
		{
			// If the package lookup fails, the version stays empty and the line shows the format
			// with a blank version.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			version = "";
		}
		final String appVer = getString(R.string.application_version, version);
		TextView textViewAppVer = (TextView) findViewById(R.id.textViewAppVer);
		textViewAppVer.setText(appVer);

		// Row positions follow the order of this resource array; the click handler below maps
		// positions 0 to 3 to the calculator, add record, view list and event list screens.
		actionNames = getResources().getStringArray(R.array.actions_array);
		// Use built in list view to display action.
		actionListView = (ListView) findViewById(R.id.listView);
		final ArrayAdapter<String> arrayAdapter;
		arrayAdapter = new ArrayAdapter<>(this,
				R.layout.selection_list, R.id.text, actionNames);
		actionListView.setAdapter(arrayAdapter);

		// Bind the event when user selects one of the actions
		// on the home screen
		actionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(final AdapterView<?> parent,
											final View view, final int pos, final long id)
					{

						// Choose the button clicked by user
						Class<?> cls = null;
						// Positions above 3 leave cls null, so such a click does nothing.
						switch (pos)
						{
							case 0:
								cls = CalculatorActivity.class;
								break;

							case 1:
								cls = AddRecordActivity.class;
								break;

							case 2:
								cls = ViewListActivity.class;
								break;

							case 3:
								cls = EventListActivity.class;
								break;
						}
						// Open the view by given class parameter
						if (cls != null)
						{
							openActivity(cls);
						}
					}
				});

		// Read settings into the config data
		try
		{
			// Defaults for missing keys are date format 0, sort type 0, notifications on and a
			// reminder at 8:00. EventListActivity reads sortType and dateFormat from this config
			// when it starts fresh.
			SharedPreferences settings = getSharedPreferences("demo.age_preferences", 0);
			DateFormatConfig.instance.dateFormat = settings.getInt("dateformat", 0);
			DateFormatConfig.instance.sortType = settings.getInt("sorttype", 0);
			boolean notification = settings.getBoolean("notification", true);
			DateFormatConfig.instance.notificationHour = settings.getInt("notification-time-hr", 8);
			DateFormatConfig.instance.notificationMinute = settings.getInt("notification-time-min", 0);

			// The alarm is set or cancelled each time this screen is created, so it follows the
			// stored switch.
			if (notification)
			{
				alarmReceiver.setAlarm(this);
			}
			else
			{
				alarmReceiver.cancelAlarm(this);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e, new StringBuilder("Failed to load the settings."), "Age.Main");
		}
	}

	/**
	 * Builds the layout, toolbar, drawer toggle and navigation listener; the returned toolbar is
	 * the one set as the action bar.
	 */
	private Toolbar setupUIComp()
	{
		setContentView(R.layout.activity_main);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState makes the toggle icon match the drawer's current open or closed state.
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		return toolbar;
	}

	@Override
	public final void onBackPressed()
	{
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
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
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public final void openActivity(Class<?> cls)
	{
		Intent myIntent;

		myIntent = new Intent(this, cls);

		startActivity(myIntent);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Screen items only set cls and reach the shared open step; feedback, store and share
		// items act and return at once. Unknown ids go to the superclass.
		int id = item.getItemId();

		Class<?> cls = null;

		// Choose the menu selected by user
		switch (id)
		{
			case R.id.action_settings:
				cls = SettingActivity.class;
				break;
			case R.id.feedback:
				try
				{
					// The subject is built from the app name and the current version from
					// version().
					ShareIntentHelper.sendEmail(this, new String[]{"feedback@dallalio.example"}, getResources().getString(R.string.feedback_subject, getResources().getString(R.string.app_name), version()), "");
				}
				catch (Exception e)
				{
					ErrorLogger.logError(e, new StringBuilder("Failed to send feedback. Message:"), "Age.Main");
				}
				return true;
			case R.id.rate_the_app:
				StorePages.openAppPage(this);
				return true;
			case R.id.more_apps:
				StorePages.openPublisherPage(this);
				return true;
			case R.id.share_this_app:
			{
				shareApp();
				return true;
			}
			case R.id.help:
				cls = HelpActivity.class;
				break;
		}
		// Open the view by given class parameter
		if (cls != null)
		{
			openActivity(cls);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the versionName, or an empty string if the package lookup fails.
	 */
	String version()
	{
		String version = "";
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return version;
	}

	public final void shareApp()
	{
		try
		{
			String shareApptext = getResources().getString(R.string.email_body_subject) +
					"http://play.google.com/store/apps/details?id=demo.agecalculator\n" +
					getResources().getString(R.string.app_help);

			ShareIntentHelper.shareText(this, getResources().getString(R.string.share_app_email_subject, getResources().getString(R.string.app_name)), shareApptext);

			Tracker tracker = CalculatorApp.tracker;
			// The analytics hit is sent only if the share call returns without throwing.
			tracker.send(new HitBuilder().set("&ec", "Age.Main.ShareApp")
					.set("&ea", "Main.ShareApp")
					.set("&el", "Age.Main").build());
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e, new StringBuilder("Share the app failed :"), "Age.Main");
		}
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		// There is no home entry here, unlike the event screen's drawer; ids not listed are
		// ignored but still return true.
		switch (id)
		{
			case R.id.nav_view_list:
				openActivity(ViewListActivity.class);
				break;

			case R.id.nav_add_record:
				openActivity(AddRecordActivity.class);
				break;

			case R.id.nav_age_calculator:
				openActivity(CalculatorActivity.class);
				break;

			case R.id.nav_event_list:
				openActivity(EventListActivity.class);
				break;

			case R.id.nav_rate_app:
				StorePages.openAppPage(this);
				break;

			case R.id.nav_more_app:
				StorePages.openPublisherPage(this);
				break;

			case R.id.nav_setting:
				openActivity(SettingActivity.class);
				break;

			case R.id.nav_share_app:
				shareApp();
				break;
		}

		return true;
	}
}
