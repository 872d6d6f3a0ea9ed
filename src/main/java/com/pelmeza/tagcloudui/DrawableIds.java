/*
 * Holds five fixed integer resource identifiers as public static constants, readable without an
 * instance.
 */
package com.pelmeza.tagcloudui;

public final class DrawableIds {
	public static final int colorButtonId = 2131165185;
	public static final int colorLabelId = 2131165186;
	public static final int colorPanelId = 2131165187;
	public static final int colorIconId = 2131165184;
	public static final int colorFrameId = 2131165188;
}
