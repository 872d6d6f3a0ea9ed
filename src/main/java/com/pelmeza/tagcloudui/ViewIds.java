/*
 * Holds 64 int constants that together use every value from 2131230720 to 2131230783 exactly once,
 * though the values are scattered across the names. They are compile-time constants, so callers
 * get the literal value inlined and must be recompiled after a change.
 */
package com.pelmeza.tagcloudui;

public final class ViewIds {
	/**
	 * viewId01 to viewId07 climb by one from 2131230749; viewId08 then drops to 2131230748, one
	 * below viewId01.
	 */
	public static final int viewId01 = 2131230749;
	public static final int viewId02 = 2131230750;
	public static final int viewId03 = 2131230751;
	public static final int viewId04 = 2131230752;
	public static final int viewId05 = 2131230753;
	public static final int viewId06 = 2131230754;
	public static final int viewId07 = 2131230755;
	public static final int viewId08 = 2131230748;
	public static final int viewId09 = 2131230756;
	/**
	 * viewId10 holds 2131230739, far below its neighbours. viewId11 and viewId12 are swapped
	 * relative to value order (2131230760 then 2131230759).
	 */
	public static final int viewId10 = 2131230739;
	public static final int viewId11 = 2131230760;
	public static final int viewId12 = 2131230759;
	public static final int viewId13 = 2131230761;
	public static final int viewId14 = 2131230762;
	public static final int viewId15 = 2131230772;
	public static final int viewId16 = 2131230771;
	public static final int viewId17 = 2131230764;
	public static final int viewId18 = 2131230765;
	public static final int viewId19 = 2131230766;
	public static final int viewId20 = 2131230767;
	public static final int viewId21 = 2131230768;
	public static final int viewId22 = 2131230769;
	public static final int viewId23 = 2131230770;
	public static final int viewId24 = 2131230763;
	public static final int viewId25 = 2131230735;
	/**
	 * viewId26 is 2131230721, the second-lowest value; only viewId40 is lower.
	 */
	public static final int viewId26 = 2131230721;
	public static final int viewId27 = 2131230779;
	public static final int viewId28 = 2131230773;
	public static final int viewId29 = 2131230774;
	public static final int viewId30 = 2131230743;
	public static final int viewId31 = 2131230737;
	public static final int viewId32 = 2131230738;
	public static final int viewId33 = 2131230736;
	public static final int viewId34 = 2131230775;
	public static final int viewId35 = 2131230776;
	public static final int viewId36 = 2131230777;
	public static final int viewId37 = 2131230778;
	public static final int viewId38 = 2131230781;
	public static final int viewId39 = 2131230780;
	/**
	 * viewId40 holds 2131230720, the bottom of the range.
	 */
	public static final int viewId40 = 2131230720;
	public static final int viewId41 = 2131230724;
	public static final int viewId42 = 2131230723;
	public static final int viewId43 = 2131230725;
	public static final int viewId44 = 2131230726;
	/**
	 * viewId45 holds 2131230783, the top of the range, and viewId46 holds the value one below it.
	 */
	public static final int viewId45 = 2131230783;
	public static final int viewId46 = 2131230782;
	public static final int viewId47 = 2131230728;
	public static final int viewId48 = 2131230729;
	public static final int viewId49 = 2131230730;
	public static final int viewId50 = 2131230731;
	public static final int viewId51 = 2131230732;
	public static final int viewId52 = 2131230733;
	public static final int viewId53 = 2131230734;
	public static final int viewId54 = 2131230727;
	public static final int viewId55 = 2131230740;
	public static final int viewId56 = 2131230741;
	public static final int viewId57 = 2131230742;
	public static final int viewId58 = 2131230722;
	public static final int viewId59 = 2131230745;
	public static final int viewId60 = 2131230744;
	public static final int viewId61 = 2131230746;
	public static final int viewId62 = 2131230747;
	/**
	 * viewId63 and viewId64 take 2131230758 and 2131230757, the two values skipped between
	 * viewId09 and viewId12.
	 */
	public static final int viewId63 = 2131230758;
	public static final int viewId64 = 2131230757;	
}
