/*
 * Robolectric test that drives the whole app in one run and prints what each widget shows. It
 * builds the launcher activity, installs four packages and fills the bookmark and contact
 * providers. Then, for each of the three widget families, it places a widget, runs the service
 * start the create button queued, and collects the texts of that widget's view. Order matters
 * throughout: providers are registered before their inserts, and placeWidget drains earlier
 * service starts so runStartedService picks up the create button's start. The context and widgets
 * fields are the state every helper shares.
 */
package com.pelmeza.tagcloudui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import phone.BookmarksProvider;
import phone.ContactsProvider;

/**
 * The start example: does the phone's part and no more. Opens the launcher, installs a few apps,
 * adds bookmarks and contacts through the stand-ins, then places one widget of each family as a
 * home screen does and prints the tags it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * The Robolectric application, used for the package manager, the content resolver and every
	 * started-service check.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Its shadow allocates widget ids and later returns the view a widget shows.
	 */
	private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

	@Test
	public void start() {
		// Background work of the app's AsyncTasks runs in turn, then its results on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// setup() takes the activity through create, start and resume, so its tabs exist before
		// they are looked up by the tags "Widgets" and "Help".
		TC_LauncherActivity launcher = Robolectric.buildActivity(TC_LauncherActivity.class).setup().get();
		TabHost tabs = launcher.getTabHost();
		System.out.println("Launcher tabs: " + shadowOf(shadowOf(tabs).getSpecByTag("Widgets")).getIndicatorLabel()
				+ ", " + shadowOf(shadowOf(tabs).getSpecByTag("Help")).getIndicatorLabel());

		// Installed before any widget is placed, so the packages are in the package manager when
		// the apps widget is configured.
		installApp("com.android.browser", "Browser");
		installApp("com.android.camera", "Camera");
		installApp("com.android.calendar", "Calendar");
		installApp("org.example.notes", "Notes");

		// The inserts below go through the content resolver, so the provider is registered under
		// its AUTHORITY first.
		Robolectric.setupContentProvider(BookmarksProvider.class, BookmarksProvider.AUTHORITY);
		addBookmark("Weather", "https://weather.example.org/", 12);
		addBookmark("News", "https://news.example.org/", 30);
		addBookmark("Recipes", "https://recipes.example.org/", 4);

		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		addContact("Anna Berg", 9, "+100 555 0101");
		addContact("Ben Okafor", 3, "+100 555 0102");
		addContact("Chloe Park", 14, "+100 555 0103");

		// The apps family is given no list class, so placeWidget skips the list screen and goes
		// straight to the create button.
		int apps = placeWidget(AC_WidgetSmall.class, R.layout.ac_temp, AC_SmallConfigActivity.class, R.id.ac_create_widget_button, null);
		runStartedService();
		System.out.println("Apps cloud: " + tagTexts(apps));

		int bookmarks = placeWidget(BC_WidgetSmall.class, R.layout.bc_temp, BC_SmallConfigActivity.class, R.id.bc_create_widget_button, BookmarksList.class);
		runStartedService();
		System.out.println("Bookmarks cloud: " + tagTexts(bookmarks));

		int contacts = placeWidget(CC_WidgetSmall.class, R.layout.cc_temp, CC_SmallConfigActivity.class, R.id.cc_create_widget_button, ContactsList.class);
		runStartedService();
		System.out.println("Contacts cloud: " + tagTexts(contacts));
	}

	/**
	 * nonLocalizedLabel gives ApplicationInfo.loadLabel a label without any string resources.
	 */
	private void installApp(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private void addBookmark(String title, String url, int visits) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("visits", visits);
		values.put("bookmark", 1);
		context.getContentResolver().insert(Browser.BOOKMARKS_URI, values);
	}

	/**
	 * The phone row is tied to the contact by the id parsed from the insert's returned uri. That
	 * uri's last path segment must be numeric, or parseLong throws.
	 */
	private void addContact(String name, int timesContacted, String number) {
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		contact.put(ContactsContract.Contacts.TIMES_CONTACTED, timesContacted);
		long id = Long.parseLong(context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
		ContentValues phone = new ContentValues();
		phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
		phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
	}

	/**
	 * Allocates a widget id, opens the configure activity with it, ticks every entry of the list
	 * screen where the family has one, and presses the create button.
	 */
	private int placeWidget(Class<? extends AppWidgetProvider> provider, int initialLayout,
			Class<? extends Activity> configure, int createButton, Class<? extends Activity> list) {
		// The provider is attached with initialLayout as the view the widget shows until it is
		// updated.
		int widgetId = shadowOf(widgets).createWidget(provider, initialLayout);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(context, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ActivityController<? extends Activity> config = Robolectric.buildActivity(configure, intent).setup();
		// Runs the main-thread work posted during setup. Because the AsyncTask executor runs
		// inline, this includes the tasks' results.
		idle();
		if (list != null) {
			Intent choose = new Intent(context, list).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// visible() attaches the window so the ListView lays out its rows; getChildAt returns
			// only rows that were laid out.
			ActivityController<? extends Activity> chooser = Robolectric.buildActivity(list, choose).setup().visible();
			idle();
			ListView rows = chooser.get().findViewById(android.R.id.list);
			for (int i = 0; i < rows.getCount(); i++) {
				rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
				idle();
			}
			// The list activity is taken through pause, stop and destroy before the create button
			// is pressed.
			chooser.pause().stop().destroy();
		}
		// Services started on the way (the launcher's, a list's redraws) are not this widget's.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
		config.get().findViewById(createButton).performClick();
		idle();
		// The id is passed to tagTexts to read the widget's view after its service has run.
		return widgetId;
	}

	/** Runs the service start that the create button asked for, as the host would. */
	private void runStartedService() {
		// Takes the oldest queued start, which is the create button's because placeWidget emptied
		// the queue before the click.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The dispatch is by class name; the final else runs CC_Service for any name other than
		// AC_Service or BC_Service.
		String name = started.getComponent().getClassName();
		if (name.equals(AC_Service.class.getName()))
			Robolectric.buildService(AC_Service.class, started).create().get().onHandleIntent(started);
		else if (name.equals(BC_Service.class.getName()))
			Robolectric.buildService(BC_Service.class, started).create().get().onHandleIntent(started);
		else
			Robolectric.buildService(CC_Service.class, started).create().get().onHandleIntent(started);
		idle();
	}

	/**
	 * Texts come in depth-first, pre-order, matching the layout order of the widget's view tree.
	 */
	private List<String> tagTexts(int widgetId) {
		List<String> texts = new ArrayList<>();
		collect(shadowOf(widgets).getViewFor(widgetId), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/**
	 * Runs every task queued on the main looper that is due now.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
