/*
 * Holds two fixed integer layout resource identifiers as public static constants.
 */
package com.pelmeza.tagcloudui;

public final class ContactLayoutIds {
	public static final int editDialogLayoutId = 2131034112;
	public static final int contactEntryLayoutId = 2131034113;
}
