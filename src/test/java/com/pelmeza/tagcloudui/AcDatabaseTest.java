/*
 * Checks that AC_Database finds rows in table t7 whose stored names join words with hair spaces
 * (U+200A) when callers pass plain spaces, for both setActive and renameApp. A setActive on an
 * unknown url adds a row, and a rename with a non-matching old name leaves the row unchanged.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.AcTestHelper.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcDatabaseTest {

	@Test
	public void setActiveAndRenameFindNamesStoredWithHairSpaces() {
		table(7, "Google\u200aMaps|com.google.maps|40|0", "Play\u200aStore|com.android.vending|60|1", "Notes|com.example.notes|80|0");
		AC_Database db = new AC_Database(app());
		db.open();
		db.setActive("com.google.maps", "Google Maps", true, "7");
		assertEquals("Google Maps|1", row("com.google.maps"));
		db.setActive("com.example.notes", "Notes", true, "7");
		assertEquals("Notes|1", row("com.example.notes"));
		// no such row: added with the average count of the active rows (40, 60, 80)
		db.setActive("com.example.new", "New App", true, "7");
		// All three seeded rows are active by now, so the new row's count is (40 + 60 + 80) / 3 =
		// 60.
		assertEquals("New App|1|60", value("SELECT name || '|' || active || '|' || count FROM t7 WHERE url = 'com.example.new'"));

		db.renameApp("com.android.vending", "Play Store", "Store", "7");
		assertEquals("Store|1", row("com.android.vending"));
		db.renameApp("com.google.maps", "Google Maps", "Maps", "7");
		assertEquals("Maps|1", row("com.google.maps"));
		db.renameApp("com.google.maps", "Other", "Wrong", "7");
		assertEquals("Maps|1", row("com.google.maps"));
		db.close();
	}

	private static String row(String url) {
		return value("SELECT name || '|' || active FROM t7 WHERE url = '" + url + "'");
	}
}
