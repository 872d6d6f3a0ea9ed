package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.BcTests.addBookmark;
import static com.pelmeza.tagcloudui.BcTests.clickRow;
import static com.pelmeza.tagcloudui.BcTests.fillTable;
import static com.pelmeza.tagcloudui.BcTests.idle;
import static com.pelmeza.tagcloudui.BcTests.rows;
import static com.pelmeza.tagcloudui.BcTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BcListTest {

	@Before
	public void setUp() {
		BcTests.setUp();
	}

	@Test
	public void listTogglesRenamesSelectsPopularAndRescans() {
		addBookmark("Alpha", "http://alpha.test/", 10, 1);
		addBookmark("Beta", "http://beta.test/", 5, 1);
		fillTable(6, "Alpha http://alpha.test/ 50 1", "Beta http://beta.test/ 45 0");
		Intent choose = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6);
		BookmarksList list = Robolectric.buildActivity(BookmarksList.class, choose).setup().get();
		ListView view = list.getListView();

		shadowOf(view).performItemClick(0);
		assertEquals(Arrays.asList("Alpha 50 0", "Beta 45 0"), rows(6));
		shadowOf(view).populateItems();
		assertFalse(((CheckBox) view.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());

		view.getChildAt(1).findViewById(R.id.edit_text).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = rename.findViewById(R.id.editText);
		assertEquals("Beta", name.getText().toString());
		name.setText("x");
		rename.findViewById(R.id.resetButton).performClick();
		assertEquals("Beta", name.getText().toString());
		name.setText("Bee");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Alpha 50 0", "Bee 45 0"), rows(6));

		clickRow(view.getRootView(), "Select popular");
		assertEquals(Arrays.asList("Alpha 50 1", "Bee 45 1"), rows(6));

		addBookmark("Gamma", "http://gamma.test/", 2, 1);
		clickRow(view.getRootView(), "Rescan");
		idle();
		shadowOf(view).populateItems();
		assertEquals(3, view.getChildCount());
		assertTrue(texts(view).contains("Gamma"));
	}
}
