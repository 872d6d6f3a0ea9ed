/*
 * Holds 21 int constants whose values form one unbroken run from 2130968576 to 2130968596, with no
 * value used twice. Because they are static final ints with constant initializers, each class that
 * reads them gets the value copied in at compile time, so a changed value needs those classes
 * recompiled.
 */
package com.pelmeza.tagcloudui;

public final class DrawableIds2 {
	public static final int drawableId01 = 2130968578;
	public static final int drawableId02 = 2130968579;
	public static final int drawableId03 = 2130968580;
	public static final int drawableId04 = 2130968581;
	public static final int drawableId05 = 2130968582;
	public static final int drawableId06 = 2130968583;
	public static final int drawableId07 = 2130968584;
	public static final int drawableId08 = 2130968585;
	public static final int drawableId09 = 2130968586;
	public static final int drawableId10 = 2130968587;
	public static final int drawableId11 = 2130968588;
	public static final int drawableId12 = 2130968589;
	public static final int drawableId13 = 2130968590;
	public static final int drawableId14 = 2130968591;
	public static final int drawableId15 = 2130968592;
	public static final int drawableId16 = 2130968593;
	public static final int drawableId17 = 2130968594;
	public static final int drawableId18 = 2130968595;
	public static final int drawableId19 = 2130968596;
	/**
	 * drawableId20 and drawableId21 sit below drawableId01, so the order of the names is not the
	 * order of the values.
	 */
	public static final int drawableId20 = 2130968577;
	public static final int drawableId21 = 2130968576;
}
