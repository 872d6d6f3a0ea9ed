/*
 * Holds 40 int constants that use every value from 2130903040 to 2130903079 exactly once. As
 * static final ints with constant initializers they are copied into each reader at compile time,
 * so editing a value needs those readers recompiled too.
 */
package com.pelmeza.tagcloudui;

public final class LayoutIds {
	/**
	 * layoutId01 to layoutId14 climb by one from 2130903066 to 2130903079, which are the top 14
	 * values of the range.
	 */
	public static final int layoutId01 = 2130903066;
	public static final int layoutId02 = 2130903067;
	public static final int layoutId03 = 2130903068;
	public static final int layoutId04 = 2130903069;
	public static final int layoutId05 = 2130903070;
	public static final int layoutId06 = 2130903071;
	public static final int layoutId07 = 2130903072;
	public static final int layoutId08 = 2130903073;
	public static final int layoutId09 = 2130903074;
	public static final int layoutId10 = 2130903075;
	public static final int layoutId11 = 2130903076;
	public static final int layoutId12 = 2130903077;
	public static final int layoutId13 = 2130903078;
	public static final int layoutId14 = 2130903079;
	
	/**
	 * layoutId15 to layoutId40 restart at 2130903040 and climb by one to 2130903065, just below
	 * layoutId01. A constant added to either block must not reuse a value from the other.
	 */
	public static final int layoutId15 = 2130903040;
	public static final int layoutId16 = 2130903041;
	public static final int layoutId17 = 2130903042;
	public static final int layoutId18 = 2130903043;
	public static final int layoutId19 = 2130903044;
	public static final int layoutId20 = 2130903045;
	public static final int layoutId21 = 2130903046;
	public static final int layoutId22 = 2130903047;
	public static final int layoutId23 = 2130903048;
	public static final int layoutId24 = 2130903049;
	public static final int layoutId25 = 2130903050;
	public static final int layoutId26 = 2130903051;
	public static final int layoutId27 = 2130903052;
	public static final int layoutId28 = 2130903053;
	public static final int layoutId29 = 2130903054;
	public static final int layoutId30 = 2130903055;
	public static final int layoutId31 = 2130903056;
	public static final int layoutId32 = 2130903057;
	public static final int layoutId33 = 2130903058;
	public static final int layoutId34 = 2130903059;
	public static final int layoutId35 = 2130903060;
	public static final int layoutId36 = 2130903061;
	public static final int layoutId37 = 2130903062;
	public static final int layoutId38 = 2130903063;
	public static final int layoutId39 = 2130903064;
	public static final int layoutId40 = 2130903065;
}
