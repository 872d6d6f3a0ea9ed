/*
 * Checks BC_Database's per-table bookmark calls directly: insert-or-update by URL, delete by URL,
 * activating the most-used rows and randomizing counts. A database opened before each test and
 * closed after it gives every call an open connection. Tables are filled and read through BcTests,
 * and rows come back as "name count active".
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.BcTests.context;
import static com.pelmeza.tagcloudui.BcTests.fillTable;
import static com.pelmeza.tagcloudui.BcTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BcDatabaseTest {

	private BC_Database db;

	@Before
	public void setUp() {
		db = new BC_Database(context());
		db.open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void newUrlsStartAtTheAverageAndKnownUrlsOnlyChangeTheirName() {
		fillTable(1, "Alpha http://alpha.test/ 50 1", "Beta http://beta.test/ 70 0");
		db.insertOrUpdateBookmark("Gamma", "http://gamma.test/", 3, "1");
		// A URL already in the table only takes the new name; its count of 50 and its active flag
		// stay.
		db.insertOrUpdateBookmark("Alpha2", "http://alpha.test/", 9, "1");
		db.deleteByUrl("http://beta.test/", "1");
		assertEquals(Arrays.asList("Alpha2 50 1", "Gamma 63 0"), rows(1));

		db.createTable("2");
		db.insertOrUpdateBookmark("Delta", "http://delta.test/", 3, "2");
		assertEquals(Arrays.asList("Delta 43 0"), rows(2));
	}

	@Test
	public void selectPopularActivatesTheTenMostUsedAndKeepsTheRest() {
		fillTable(1, "Low http://low.test/ 30 1");
		// Twelve inactive rows counted 41 to 52 join Low, which is active at 30; afterwards the
		// ten counted 43 and up are active, and Low stays active.
		for (int count = 41; count <= 52; count++) {
			fillTable(1, "N" + count + " http://n" + count + ".test/ " + count + " 0");
		}
		db.activateTopBookmarks("1");
		for (String row : rows(1)) {
			String[] f = row.split(" ");
			boolean active = f[0].equals("Low") || Integer.parseInt(f[1]) >= 43;
			assertEquals(row, active ? "1" : "0", f[2]);
		}
	}

	@Test
	public void randomizeGivesEveryRemainingRowACountFrom30To99() {
		fillTable(1, "Alpha http://alpha.test/ 1040 1", "Beta http://beta.test/ 1040 0", "Gamma http://gamma.test/ 1040 1");
		db.deleteByUrl("http://alpha.test/", "1");
		// All rows start at 1040, so any count in 30 to 99 afterwards shows that the row was
		// rewritten.
		db.randomizeCounts("1");
		for (String row : rows(1)) {
			int count = Integer.parseInt(row.split(" ")[1]);
			assertTrue(row, count >= 30 && count <= 99);
		}
	}
}
