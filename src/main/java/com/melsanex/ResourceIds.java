/*
 * Holds view ids as public static final ints. First come literal values in rows per uppercase and
 * lowercase letter with numbered suffixes, then fields copied from the generated R.id class. The
 * literal fields are compile-time constants, so javac inlines them into every class that reads
 * them, and a changed value needs those classes rebuilt. The literals do not follow R.id when
 * resources are regenerated, while the R.id-backed fields do. The class has no methods and no
 * state beyond these constants.
 */
package com.melsanex;

// view resource ids
public final class ResourceIds {

	// A - Z

	public static final int resUpperA = 2131296423;
	/**
	 * Values rise with the suffix, from 2131296423 at resUpperA to 2131297880 at resUpperA6;
	 * resUpperA is one above resLowerZ (2131296422).
	 */
	public static final int resUpperA0 = 2131296589;
	public static final int resUpperA1 = 2131296786;
	public static final int resUpperA2 = 2131297049;
	public static final int resUpperA3 = 2131297275;
	public static final int resUpperA4 = 2131297475;
	public static final int resUpperA5 = 2131297633;
	public static final int resUpperA6 = 2131297880;

	/**
	 * resUpperB (2131296426) is three above resUpperA, not one, so no id here can be derived from
	 * a neighbour by adding an offset.
	 */
	public static final int resUpperB = 2131296426;
	public static final int resUpperB0 = 2131296602;
	public static final int resUpperB1 = 2131296787;
	public static final int resUpperB2 = 2131297050;
	public static final int resUpperB3 = 2131297276;
	public static final int resUpperB4 = 2131297482;
	public static final int resUpperB5 = 2131297636;
	public static final int resUpperB6 = 2131297895;

	/**
	 * resUpperC1 (2131296865) is 78 above resUpperB1 (2131296787), while resUpperC is eleven above
	 * resUpperB.
	 */
	public static final int resUpperC = 2131296437;
	public static final int resUpperC0 = 2131296610;
	public static final int resUpperC1 = 2131296865;
	public static final int resUpperC2 = 2131297051;
	public static final int resUpperC3 = 2131297278;
	public static final int resUpperC4 = 2131297484;
	public static final int resUpperC5 = 2131297637;
	public static final int resUpperC6 = 2131297899;

	/**
	 * resUpperD0 and resUpperD1 are each one above resUpperC0 (2131296610) and resUpperC1
	 * (2131296865).
	 */
	public static final int resUpperD = 2131296439;
	public static final int resUpperD0 = 2131296611;
	public static final int resUpperD1 = 2131296866;
	public static final int resUpperD2 = 2131297052;
	public static final int resUpperD3 = 2131297279;
	public static final int resUpperD4 = 2131297486;
	public static final int resUpperD5 = 2131297638;
	public static final int resUpperD6 = 2131297900;

	/**
	 * resUpperE4 (2131297499) is thirteen above resUpperD4, and resUpperE5 (2131297666) 28 above
	 * resUpperD5 (2131297638).
	 */
	public static final int resUpperE = 2131296441;
	public static final int resUpperE0 = 2131296613;
	public static final int resUpperE1 = 2131296869;
	public static final int resUpperE2 = 2131297053;
	public static final int resUpperE3 = 2131297280;
	public static final int resUpperE4 = 2131297499;
	public static final int resUpperE5 = 2131297666;
	public static final int resUpperE6 = 2131297901;

	/**
	 * resUpperF0 (2131296625) is twelve above resUpperE0, while resUpperF2 (2131297054) is one
	 * above resUpperE2.
	 */
	public static final int resUpperF = 2131296442;
	public static final int resUpperF0 = 2131296625;
	public static final int resUpperF1 = 2131296875;
	public static final int resUpperF2 = 2131297054;
	public static final int resUpperF3 = 2131297281;
	public static final int resUpperF4 = 2131297501;
	public static final int resUpperF5 = 2131297679;
	public static final int resUpperF6 = 2131297902;

	/**
	 * resUpperG, G0 and G2 are each one above their F counterparts, but resUpperG6 (2131297904) is
	 * two above resUpperF6.
	 */
	public static final int resUpperG = 2131296443;
	public static final int resUpperG0 = 2131296626;
	public static final int resUpperG1 = 2131296877;
	public static final int resUpperG2 = 2131297055;
	public static final int resUpperG3 = 2131297282;
	public static final int resUpperG4 = 2131297502;
	public static final int resUpperG5 = 2131297680;
	public static final int resUpperG6 = 2131297904;

	/**
	 * resUpperH3 (2131297293) is eleven above resUpperG3 (2131297282), the largest step between
	 * these two rows.
	 */
	public static final int resUpperH = 2131296444;
	public static final int resUpperH0 = 2131296628;
	public static final int resUpperH1 = 2131296878;
	public static final int resUpperH2 = 2131297056;
	public static final int resUpperH3 = 2131297293;
	public static final int resUpperH4 = 2131297505;
	public static final int resUpperH5 = 2131297681;
	public static final int resUpperH6 = 2131297906;

	public static final int resUpperI = 2131296445;
	public static final int resUpperI0 = 2131296629;
	public static final int resUpperI1 = 2131296879;
	public static final int resUpperI2 = 2131297057;
	public static final int resUpperI3 = 2131297295;
	public static final int resUpperI4 = 2131297548;
	public static final int resUpperI5 = 2131297682;
	public static final int resUpperI6 = 2131297907;

	/**
	 * resUpperJ (2131296452) is seven above resUpperI, and resUpperJ3 (2131297300) five above
	 * resUpperI3.
	 */
	public static final int resUpperJ = 2131296452;
	public static final int resUpperJ0 = 2131296637;
	public static final int resUpperJ1 = 2131296881;
	public static final int resUpperJ2 = 2131297058;
	public static final int resUpperJ3 = 2131297300;
	public static final int resUpperJ4 = 2131297549;
	public static final int resUpperJ5 = 2131297683;
	public static final int resUpperJ6 = 2131297908;

	/**
	 * Six of the eight K values are one above their J counterparts; resUpperK4 (2131297551) is two
	 * above resUpperJ4.
	 */
	public static final int resUpperK = 2131296453;
	public static final int resUpperK0 = 2131296638;
	public static final int resUpperK1 = 2131296883;
	public static final int resUpperK2 = 2131297059;
	public static final int resUpperK3 = 2131297301;
	public static final int resUpperK4 = 2131297551;
	public static final int resUpperK5 = 2131297684;
	public static final int resUpperK6 = 2131297909;

	/**
	 * resUpperL5 (2131297690) is six above resUpperK5 (2131297684).
	 */
	public static final int resUpperL = 2131296454;
	public static final int resUpperL0 = 2131296639;
	public static final int resUpperL1 = 2131296884;
	public static final int resUpperL2 = 2131297061;
	public static final int resUpperL3 = 2131297302;
	public static final int resUpperL4 = 2131297552;
	public static final int resUpperL5 = 2131297690;
	public static final int resUpperL6 = 2131297911;

	/**
	 * resUpperM6 (2131297947) is 36 above resUpperL6 (2131297911), the widest gap between
	 * neighbouring suffix-6 uppercase values.
	 */
	public static final int resUpperM = 2131296455;
	public static final int resUpperM0 = 2131296653;
	public static final int resUpperM1 = 2131296890;
	public static final int resUpperM2 = 2131297062;
	public static final int resUpperM3 = 2131297306;
	public static final int resUpperM4 = 2131297556;
	public static final int resUpperM5 = 2131297706;
	public static final int resUpperM6 = 2131297947;

	/**
	 * resUpperN3 (2131297313) is seven above resUpperM3 (2131297306).
	 */
	public static final int resUpperN = 2131296457;
	public static final int resUpperN0 = 2131296655;
	public static final int resUpperN1 = 2131296892;
	public static final int resUpperN2 = 2131297063;
	public static final int resUpperN3 = 2131297313;
	public static final int resUpperN4 = 2131297562;
	public static final int resUpperN5 = 2131297711;
	public static final int resUpperN6 = 2131297948;

	/**
	 * resUpperO4 (2131297570) is eight above resUpperN4, and resUpperO0 four above resUpperN0
	 * (2131296655).
	 */
	public static final int resUpperO = 2131296460;
	public static final int resUpperO0 = 2131296659;
	public static final int resUpperO1 = 2131296894;
	public static final int resUpperO2 = 2131297064;
	public static final int resUpperO3 = 2131297316;
	public static final int resUpperO4 = 2131297570;
	public static final int resUpperO5 = 2131297714;
	public static final int resUpperO6 = 2131297949;

	/**
	 * resUpperP5 (2131297725) is eleven above resUpperO5 (2131297714).
	 */
	public static final int resUpperP = 2131296461;
	public static final int resUpperP0 = 2131296667;
	public static final int resUpperP1 = 2131296901;
	public static final int resUpperP2 = 2131297065;
	public static final int resUpperP3 = 2131297317;
	public static final int resUpperP4 = 2131297571;
	public static final int resUpperP5 = 2131297725;
	public static final int resUpperP6 = 2131297950;

	/**
	 * resUpperQ1 (2131296930) is 29 above resUpperP1 (2131296901), the biggest step between these
	 * two rows.
	 */
	public static final int resUpperQ = 2131296462;
	public static final int resUpperQ0 = 2131296669;
	public static final int resUpperQ1 = 2131296930;
	public static final int resUpperQ2 = 2131297067;
	public static final int resUpperQ3 = 2131297318;
	public static final int resUpperQ4 = 2131297572;
	public static final int resUpperQ5 = 2131297728;
	public static final int resUpperQ6 = 2131297953;

	/**
	 * resUpperR1 (2131296939) is nine above resUpperQ1, while R2 to R4 are each one above their Q
	 * counterparts.
	 */
	public static final int resUpperR = 2131296465;
	public static final int resUpperR0 = 2131296670;
	public static final int resUpperR1 = 2131296939;
	public static final int resUpperR2 = 2131297068;
	public static final int resUpperR3 = 2131297319;
	public static final int resUpperR4 = 2131297573;
	public static final int resUpperR5 = 2131297729;
	public static final int resUpperR6 = 2131297955;

	/**
	 * resUpperS (2131296479) is fourteen above resUpperR; from S0 on, the S values stay within
	 * five of the R values.
	 */
	public static final int resUpperS = 2131296479;
	public static final int resUpperS0 = 2131296675;
	public static final int resUpperS1 = 2131296941;
	public static final int resUpperS2 = 2131297069;
	public static final int resUpperS3 = 2131297320;
	public static final int resUpperS4 = 2131297574;
	public static final int resUpperS5 = 2131297730;
	public static final int resUpperS6 = 2131297959;

	/**
	 * resUpperT3 (2131297325) is five above resUpperS3, and resUpperT6 one above resUpperS6
	 * (2131297959).
	 */
	public static final int resUpperT = 2131296481;
	public static final int resUpperT0 = 2131296678;
	public static final int resUpperT1 = 2131296945;
	public static final int resUpperT2 = 2131297070;
	public static final int resUpperT3 = 2131297325;
	public static final int resUpperT4 = 2131297578;
	public static final int resUpperT5 = 2131297732;
	public static final int resUpperT6 = 2131297960;

	/**
	 * resUpperU0 (2131296694) is sixteen above resUpperT0, and resUpperU3 (2131297342) seventeen
	 * above resUpperT3.
	 */
	public static final int resUpperU = 2131296482;
	public static final int resUpperU0 = 2131296694;
	public static final int resUpperU1 = 2131296947;
	public static final int resUpperU2 = 2131297071;
	public static final int resUpperU3 = 2131297342;
	public static final int resUpperU4 = 2131297579;
	public static final int resUpperU5 = 2131297733;
	public static final int resUpperU6 = 2131297962;

	/**
	 * resUpperV (2131296487) is five above resUpperU, and resUpperV1 three above resUpperU1
	 * (2131296947).
	 */
	public static final int resUpperV = 2131296487;
	public static final int resUpperV0 = 2131296695;
	public static final int resUpperV1 = 2131296950;
	public static final int resUpperV2 = 2131297072;
	public static final int resUpperV3 = 2131297343;
	public static final int resUpperV4 = 2131297582;
	public static final int resUpperV5 = 2131297735;
	public static final int resUpperV6 = 2131297969;

	/**
	 * resUpperW3 (2131297351) is eight above resUpperV3, and resUpperW6 (2131297976) seven above
	 * resUpperV6.
	 */
	public static final int resUpperW = 2131296492;
	public static final int resUpperW0 = 2131296700;
	public static final int resUpperW1 = 2131296951;
	public static final int resUpperW2 = 2131297073;
	public static final int resUpperW3 = 2131297351;
	public static final int resUpperW4 = 2131297583;
	public static final int resUpperW5 = 2131297736;
	public static final int resUpperW6 = 2131297976;

	/**
	 * resUpperX1 (2131296958) is seven above resUpperW1; the other X values are one or two above
	 * their W counterparts.
	 */
	public static final int resUpperX = 2131296494;
	public static final int resUpperX0 = 2131296702;
	public static final int resUpperX1 = 2131296958;
	public static final int resUpperX2 = 2131297074;
	public static final int resUpperX3 = 2131297352;
	public static final int resUpperX4 = 2131297584;
	public static final int resUpperX5 = 2131297737;
	public static final int resUpperX6 = 2131297978;


	/**
	 * resUpperY1 (2131296964) is six above resUpperX1, and resUpperY5 three above resUpperX5
	 * (2131297737).
	 */
	public static final int resUpperY = 2131296495;
	public static final int resUpperY0 = 2131296703;
	public static final int resUpperY1 = 2131296964;
	public static final int resUpperY2 = 2131297076;
	public static final int resUpperY3 = 2131297353;
	public static final int resUpperY4 = 2131297585;
	public static final int resUpperY5 = 2131297740;
	public static final int resUpperY6 = 2131297981;


	/**
	 * resUpperZ (2131296496) is one below resLowerA0, and resUpperZ6 (2131297982) is the largest
	 * uppercase value.
	 */
	public static final int resUpperZ = 2131296496;
	public static final int resUpperZ0 = 2131296708;
	public static final int resUpperZ1 = 2131296967;
	public static final int resUpperZ2 = 2131297085;
	public static final int resUpperZ3 = 2131297354;
	public static final int resUpperZ4 = 2131297589;
	public static final int resUpperZ5 = 2131297741;
	public static final int resUpperZ6 = 2131297982;

	// a - z

	public static final int resLowerA = 2131296268;
	/**
	 * Letters a to n carry nine constants each, suffixes up to 7; resLowerA (2131296268) is the
	 * smallest value in the class.
	 */
	public static final int resLowerA0 = 2131296497;
	public static final int resLowerA1 = 2131296709;
	public static final int resLowerA2 = 2131296968;
	public static final int resLowerA3 = 2131297093;
	public static final int resLowerA4 = 2131297355;
	public static final int resLowerA5 = 2131297592;
	public static final int resLowerA6 = 2131297746;
	/**
	 * resLowerA7 (2131297986) is four above resUpperZ6, so every suffix-7 constant lies above all
	 * uppercase values.
	 */
	public static final int resLowerA7 = 2131297986;

	/**
	 * The lowercase bases a to g run one apart, except e (2131296272) to f (2131296274).
	 */
	public static final int resLowerB = 2131296269;
	public static final int resLowerB0 = 2131296503;
	public static final int resLowerB1 = 2131296713;
	public static final int resLowerB2 = 2131296988;
	public static final int resLowerB3 = 2131297108;
	public static final int resLowerB4 = 2131297356;
	public static final int resLowerB5 = 2131297593;
	public static final int resLowerB6 = 2131297748;
	public static final int resLowerB7 = 2131297987;

	/**
	 * resLowerC2 (2131296989) is one above resLowerB2, which is itself twenty above resLowerA2
	 * (2131296968).
	 */
	public static final int resLowerC = 2131296270;
	public static final int resLowerC0 = 2131296504;
	public static final int resLowerC1 = 2131296714;
	public static final int resLowerC2 = 2131296989;
	public static final int resLowerC3 = 2131297109;
	public static final int resLowerC4 = 2131297357;
	public static final int resLowerC5 = 2131297594;
	public static final int resLowerC6 = 2131297749;
	public static final int resLowerC7 = 2131297988;

	/**
	 * resLowerD6 (2131297774) is 25 above resLowerC6 (2131297749).
	 */
	public static final int resLowerD = 2131296271;
	public static final int resLowerD0 = 2131296506;
	public static final int resLowerD1 = 2131296722;
	public static final int resLowerD2 = 2131296994;
	public static final int resLowerD3 = 2131297113;
	public static final int resLowerD4 = 2131297359;
	public static final int resLowerD5 = 2131297595;
	public static final int resLowerD6 = 2131297774;
	public static final int resLowerD7 = 2131297989;

	/**
	 * resLowerE0 (2131296511) is five above resLowerD0, and resLowerE7 three above resLowerD7
	 * (2131297989).
	 */
	public static final int resLowerE = 2131296272;
	public static final int resLowerE0 = 2131296511;
	public static final int resLowerE1 = 2131296727;
	public static final int resLowerE2 = 2131296996;
	public static final int resLowerE3 = 2131297117;
	public static final int resLowerE4 = 2131297360;
	public static final int resLowerE5 = 2131297596;
	public static final int resLowerE6 = 2131297775;
	public static final int resLowerE7 = 2131297992;

	/**
	 * resLowerF4 (2131297389) is 29 above resLowerE4 (2131297360), the widest step between these
	 * two rows.
	 */
	public static final int resLowerF = 2131296274;
	public static final int resLowerF0 = 2131296512;
	public static final int resLowerF1 = 2131296731;
	public static final int resLowerF2 = 2131296997;
	public static final int resLowerF3 = 2131297121;
	public static final int resLowerF4 = 2131297389;
	public static final int resLowerF5 = 2131297597;
	public static final int resLowerF6 = 2131297777;
	public static final int resLowerF7 = 2131297995;

	/**
	 * resLowerG2 (2131297000) is three above resLowerF2 (2131296997).
	 */
	public static final int resLowerG = 2131296275;
	public static final int resLowerG0 = 2131296514;
	public static final int resLowerG1 = 2131296732;
	public static final int resLowerG2 = 2131297000;
	public static final int resLowerG3 = 2131297123;
	public static final int resLowerG4 = 2131297390;
	public static final int resLowerG5 = 2131297598;
	public static final int resLowerG6 = 2131297778;
	public static final int resLowerG7 = 2131297998;

	/**
	 * resLowerH (2131296341) is 66 above resLowerG (2131296275), the largest jump between
	 * neighbouring lowercase bases.
	 */
	public static final int resLowerH = 2131296341;
	public static final int resLowerH0 = 2131296515;
	public static final int resLowerH1 = 2131296743;
	public static final int resLowerH2 = 2131297002;
	public static final int resLowerH3 = 2131297124;
	public static final int resLowerH4 = 2131297392;
	public static final int resLowerH5 = 2131297602;
	public static final int resLowerH6 = 2131297780;
	public static final int resLowerH7 = 2131297999;

	/**
	 * resLowerI5 (2131297606) is four above resLowerH5, and resLowerI7 two above resLowerH7
	 * (2131297999).
	 */
	public static final int resLowerI = 2131296347;
	public static final int resLowerI0 = 2131296518;
	public static final int resLowerI1 = 2131296746;
	public static final int resLowerI2 = 2131297003;
	public static final int resLowerI3 = 2131297127;
	public static final int resLowerI4 = 2131297393;
	public static final int resLowerI5 = 2131297606;
	public static final int resLowerI6 = 2131297781;
	public static final int resLowerI7 = 2131298001;

	/**
	 * resLowerJ4 (2131297441) is 48 above resLowerI4 (2131297393).
	 */
	public static final int resLowerJ = 2131296349;
	public static final int resLowerJ0 = 2131296519;
	public static final int resLowerJ1 = 2131296747;
	public static final int resLowerJ2 = 2131297005;
	public static final int resLowerJ3 = 2131297136;
	public static final int resLowerJ4 = 2131297441;
	public static final int resLowerJ5 = 2131297607;
	public static final int resLowerJ6 = 2131297782;
	public static final int resLowerJ7 = 2131298002;

	/**
	 * resLowerK3 (2131297184) is 48 above resLowerJ3 (2131297136), and resLowerK7 ten above
	 * resLowerJ7.
	 */
	public static final int resLowerK = 2131296350;
	public static final int resLowerK0 = 2131296520;
	public static final int resLowerK1 = 2131296749;
	public static final int resLowerK2 = 2131297015;
	public static final int resLowerK3 = 2131297184;
	public static final int resLowerK4 = 2131297444;
	public static final int resLowerK5 = 2131297609;
	public static final int resLowerK6 = 2131297789;
	public static final int resLowerK7 = 2131298012;

	/**
	 * resLowerL7 (2131298016) is four above resLowerK7 (2131298012).
	 */
	public static final int resLowerL = 2131296352;
	public static final int resLowerL0 = 2131296521;
	public static final int resLowerL1 = 2131296750;
	public static final int resLowerL2 = 2131297016;
	public static final int resLowerL3 = 2131297187;
	public static final int resLowerL4 = 2131297446;
	public static final int resLowerL5 = 2131297610;
	public static final int resLowerL6 = 2131297791;
	public static final int resLowerL7 = 2131298016;

	/**
	 * resLowerM3 (2131297197) is ten above resLowerL3 (2131297187).
	 */
	public static final int resLowerM = 2131296358;
	public static final int resLowerM0 = 2131296522;
	public static final int resLowerM1 = 2131296751;
	public static final int resLowerM2 = 2131297019;
	public static final int resLowerM3 = 2131297197;
	public static final int resLowerM4 = 2131297448;
	public static final int resLowerM5 = 2131297611;
	public static final int resLowerM6 = 2131297792;
	public static final int resLowerM7 = 2131298019;

	/**
	 * resLowerN3 and resLowerN4 are each nine above their M counterparts, for example 2131297457
	 * against 2131297448.
	 */
	public static final int resLowerN = 2131296362;
	public static final int resLowerN0 = 2131296523;
	public static final int resLowerN1 = 2131296752;
	public static final int resLowerN2 = 2131297020;
	public static final int resLowerN3 = 2131297206;
	public static final int resLowerN4 = 2131297457;
	public static final int resLowerN5 = 2131297612;
	public static final int resLowerN6 = 2131297793;
	/**
	 * At 2131298020 this is the largest value here, 1752 above resLowerA and 16185627 below
	 * Integer.MAX_VALUE, so every literal fits in an int.
	 */
	public static final int resLowerN7 = 2131298020;

	/**
	 * Letters o to z carry eight constants each, suffixes 0 to 6 only; resLowerO (2131296366) is
	 * four above resLowerN.
	 */
	public static final int resLowerO = 2131296366;
	public static final int resLowerO0 = 2131296524;
	public static final int resLowerO1 = 2131296753;
	public static final int resLowerO2 = 2131297021;
	public static final int resLowerO3 = 2131297208;
	public static final int resLowerO4 = 2131297458;
	public static final int resLowerO5 = 2131297613;
	public static final int resLowerO6 = 2131297795;

	/**
	 * resLowerP (2131296374) is eight above resLowerO, and resLowerP6 three above resLowerO6
	 * (2131297795).
	 */
	public static final int resLowerP = 2131296374;
	public static final int resLowerP0 = 2131296525;
	public static final int resLowerP1 = 2131296754;
	public static final int resLowerP2 = 2131297022;
	public static final int resLowerP3 = 2131297209;
	public static final int resLowerP4 = 2131297461;
	public static final int resLowerP5 = 2131297614;
	public static final int resLowerP6 = 2131297798;

	/**
	 * resLowerQ0 (2131296533) is eight above resLowerP0, and resLowerQ3 two above resLowerP3; the
	 * other Q suffixes are one above P.
	 */
	public static final int resLowerQ = 2131296380;
	public static final int resLowerQ0 = 2131296533;
	public static final int resLowerQ1 = 2131296755;
	public static final int resLowerQ2 = 2131297023;
	public static final int resLowerQ3 = 2131297211;
	public static final int resLowerQ4 = 2131297462;
	public static final int resLowerQ5 = 2131297615;
	public static final int resLowerQ6 = 2131297799;

	/**
	 * resLowerR3 (2131297244) is 33 above resLowerQ3 (2131297211).
	 */
	public static final int resLowerR = 2131296381;
	public static final int resLowerR0 = 2131296536;
	public static final int resLowerR1 = 2131296759;
	public static final int resLowerR2 = 2131297024;
	public static final int resLowerR3 = 2131297244;
	public static final int resLowerR4 = 2131297463;
	public static final int resLowerR5 = 2131297619;
	public static final int resLowerR6 = 2131297800;

	/**
	 * resLowerS1 and resLowerS2 are each nine above their R counterparts, for example 2131297033
	 * against 2131297024.
	 */
	public static final int resLowerS = 2131296384;
	public static final int resLowerS0 = 2131296538;
	public static final int resLowerS1 = 2131296768;
	public static final int resLowerS2 = 2131297033;
	public static final int resLowerS3 = 2131297262;
	public static final int resLowerS4 = 2131297466;
	public static final int resLowerS5 = 2131297620;
	public static final int resLowerS6 = 2131297801;

	/**
	 * resLowerT (2131296390) is six above resLowerS, and resLowerT2 four above resLowerS2.
	 */
	public static final int resLowerT = 2131296390;
	public static final int resLowerT0 = 2131296540;
	public static final int resLowerT1 = 2131296770;
	public static final int resLowerT2 = 2131297037;
	public static final int resLowerT3 = 2131297264;
	public static final int resLowerT4 = 2131297468;
	public static final int resLowerT5 = 2131297621;
	public static final int resLowerT6 = 2131297803;

	/**
	 * resLowerU0 (2131296545) is five above resLowerT0 (2131296540).
	 */
	public static final int resLowerU = 2131296393;
	public static final int resLowerU0 = 2131296545;
	public static final int resLowerU1 = 2131296771;
	public static final int resLowerU2 = 2131297038;
	public static final int resLowerU3 = 2131297265;
	public static final int resLowerU4 = 2131297469;
	public static final int resLowerU5 = 2131297624;
	public static final int resLowerU6 = 2131297805;

	/**
	 * resLowerV6 (2131297820) is fifteen above resLowerU6 (2131297805).
	 */
	public static final int resLowerV = 2131296398;
	public static final int resLowerV0 = 2131296552;
	public static final int resLowerV1 = 2131296772;
	public static final int resLowerV2 = 2131297042;
	public static final int resLowerV3 = 2131297266;
	public static final int resLowerV4 = 2131297470;
	public static final int resLowerV5 = 2131297625;
	public static final int resLowerV6 = 2131297820;

	/**
	 * resLowerW6 (2131297821) is one above resLowerV6, and resLowerW2 two above resLowerV2.
	 */
	public static final int resLowerW = 2131296401;
	public static final int resLowerW0 = 2131296553;
	public static final int resLowerW1 = 2131296773;
	public static final int resLowerW2 = 2131297044;
	public static final int resLowerW3 = 2131297268;
	public static final int resLowerW4 = 2131297471;
	public static final int resLowerW5 = 2131297626;
	public static final int resLowerW6 = 2131297821;

	/**
	 * resLowerX (2131296419) is eighteen above resLowerW (2131296401).
	 */
	public static final int resLowerX = 2131296419;
	public static final int resLowerX0 = 2131296555;
	public static final int resLowerX1 = 2131296776;
	public static final int resLowerX2 = 2131297045;
	public static final int resLowerX3 = 2131297270;
	public static final int resLowerX4 = 2131297472;
	public static final int resLowerX5 = 2131297627;
	public static final int resLowerX6 = 2131297822;

	/**
	 * resLowerY6 (2131297843) is 21 above resLowerX6 (2131297822).
	 */
	public static final int resLowerY = 2131296421;
	public static final int resLowerY0 = 2131296556;
	public static final int resLowerY1 = 2131296780;
	public static final int resLowerY2 = 2131297046;
	public static final int resLowerY3 = 2131297272;
	public static final int resLowerY4 = 2131297473;
	public static final int resLowerY5 = 2131297628;
	public static final int resLowerY6 = 2131297843;

	/**
	 * resLowerZ (2131296422) sits one below resUpperA; resLowerZ6 (2131297849) stays below
	 * resUpperA6 (2131297880).
	 */
	public static final int resLowerZ = 2131296422;
	public static final int resLowerZ0 = 2131296561;
	public static final int resLowerZ1 = 2131296784;
	public static final int resLowerZ2 = 2131297047;
	public static final int resLowerZ3 = 2131297273;
	public static final int resLowerZ4 = 2131297474;
	public static final int resLowerZ5 = 2131297632;
	public static final int resLowerZ6 = 2131297849;

	// views that code finds by these names

	public static final int BACK_BUTTON = R.id.back_button;
	/**
	 * This and melsanex_rebrand_toolbar both read R.id.melsanex_rebrand_toolbar, so they are equal
	 * and can't both label cases in one switch. BACK_BUTTON reads R.id.back_button, a different
	 * entry from backButton and backArrow.
	 */
	public static final int MELSANEX_REBRAND_TOOLBAR = R.id.melsanex_rebrand_toolbar;
	/**
	 * TOOLBAR_TITLE and toolbar_title both read R.id.toolbar_title and always hold the same value.
	 */
	public static final int TOOLBAR_TITLE = R.id.toolbar_title;
	/**
	 * These fields are compile-time constants only if the R.id fields are. Unlike the literal
	 * rows, they track the resource table when it is regenerated.
	 */
	public static final int allCaughtUpImage = R.id.allCaughtUpImage;
	public static final int allowBugsAndDrugsCheckBox = R.id.allowBugsAndDrugsCheckBox;
	public static final int backArrow = R.id.backArrow;
	public static final int backButton = R.id.backButton;
	public static final int bodyText = R.id.bodyText;
	public static final int bugsAndDrugsInfoList = R.id.bugsAndDrugsInfoList;
	public static final int changeServer = R.id.changeServer;
	public static final int clearButton = R.id.clearButton;
	public static final int closeButton = R.id.closeButton;
	public static final int cmeFeedCheckBox = R.id.cmeFeedCheckBox;
	public static final int cmeFeedCheckBoxContainer = R.id.cmeFeedCheckBoxContainer;
	public static final int cmeFragment = R.id.cmeFragment;
	public static final int cmeItemList = R.id.cmeItemList;
	public static final int cmeToolbar = R.id.cmeToolbar;
	public static final int cmeUIDesignCheckBox = R.id.cmeUIDesignCheckBox;
	public static final int cmeUIDesignCheckBoxContainer = R.id.cmeUIDesignCheckBoxContainer;
	public static final int cme_credits = R.id.cme_credits;
	public static final int cme_duration = R.id.cme_duration;
	public static final int cme_feed_credits = R.id.cme_feed_credits;
	public static final int cme_feed_duration = R.id.cme_feed_duration;
	public static final int cme_feed_image = R.id.cme_feed_image;
	public static final int cme_feed_title = R.id.cme_feed_title;
	public static final int cme_image = R.id.cme_image;
	public static final int cme_image_text = R.id.cme_image_text;
	public static final int cme_section_recycler = R.id.cme_section_recycler;
	public static final int cme_section_title = R.id.cme_section_title;
	public static final int cme_title = R.id.cme_title;
	public static final int constraintContainerIds = R.id.constraintContainerIds;
	public static final int constraintOrganismContainerIds = R.id.constraintOrganismContainerIds;
	public static final int constrntlyoNotSusceptibleIds = R.id.constrntlyoNotSusceptibleIds;
	public static final int constrntlyoSusceptibleIds = R.id.constrntlyoSusceptibleIds;
	public static final int continueButton = R.id.continueButton;
	public static final int dismissButton = R.id.dismissButton;
	public static final int drugListRV = R.id.drugListRV;
	public static final int dxListView = R.id.dxListView;
	public static final int emailEditText = R.id.emailEditText;
	public static final int errorCloseLayout = R.id.errorCloseLayout;
	public static final int error_message = R.id.error_message;
	public static final int error_title = R.id.error_title;
	public static final int error_view = R.id.error_view;
	public static final int eventCaptureShortcut = R.id.eventCaptureShortcut;
	public static final int feedbackDoneBtn = R.id.feedbackDoneBtn;
	public static final int feedbackEditText = R.id.feedbackEditText;
	public static final int feedbackRatingBar = R.id.feedbackRatingBar;
	public static final int feedbackSubmitBtn = R.id.feedbackSubmitBtn;
	public static final int forgotPasswordText = R.id.forgotPasswordText;
	public static final int helpButton = R.id.helpButton;
	public static final int helpEmailLink = R.id.helpEmailLink;
	public static final int homeImage = R.id.homeImage;
	public static final int home_search_hint_text = R.id.home_search_hint_text;
	public static final int home_search_layout = R.id.home_search_layout;
	public static final int imgOtherDrugNavigationIds = R.id.imgOtherDrugNavigationIds;
	public static final int infoImage = R.id.infoImage;
	public static final int invertedHeaderIds = R.id.invertedHeaderIds;
	public static final int itemText = R.id.itemText;
	public static final int join_us_research_lyt = R.id.join_us_research_lyt;
	public static final int join_us_research_txt = R.id.join_us_research_txt;
	public static final int jtbd_home_header_tv = R.id.jtbd_home_header_tv;
	public static final int jtbd_home_list_item_border = R.id.jtbd_home_list_item_border;
	public static final int jtbd_ic_drug_item = R.id.jtbd_ic_drug_item;
	public static final int jtbd_ic_drug_item_btn = R.id.jtbd_ic_drug_item_btn;
	public static final int jtbd_ic_drug_sub_item = R.id.jtbd_ic_drug_sub_item;
	public static final int jtbd_ic_item_abbr = R.id.jtbd_ic_item_abbr;
	public static final int jtbd_ic_item_text = R.id.jtbd_ic_item_text;
	public static final int jtbd_ic_msg_tv = R.id.jtbd_ic_msg_tv;
	public static final int jtbd_ic_select_btn = R.id.jtbd_ic_select_btn;
	public static final int jtbd_ic_subtitle_generic_drug_name_text = R.id.jtbd_ic_subtitle_generic_drug_name_text;
	public static final int jtbd_other_info_rv = R.id.jtbd_other_info_rv;
	public static final int learnMoreListView = R.id.learnMoreListView;
	public static final int loginButton = R.id.loginButton;
	public static final int meNumberInput = R.id.meNumberInput;
	public static final int melsanex_rebrand_toolbar = R.id.melsanex_rebrand_toolbar;
	public static final int mySwipeToRefreshView = R.id.mySwipeToRefreshView;
	public static final int navigateUp = R.id.navigateUp;
	public static final int newIcd10CheckBox = R.id.newIcd10CheckBox;
	public static final int nextButton = R.id.nextButton;
	public static final int normalHeaderIds = R.id.normalHeaderIds;
	public static final int notNowButton = R.id.notNowButton;
	public static final int offlineBackButton = R.id.offlineBackButton;
	public static final int organismPhenotypeContainerIds = R.id.organismPhenotypeContainerIds;
	public static final int passwordEditText = R.id.passwordEditText;
	public static final int rebrandCheckBox = R.id.rebrandCheckBox;
	public static final int rebrand_appBarLayout = R.id.rebrand_appBarLayout;
	public static final int refreshButton = R.id.refreshButton;
	/**
	 * searchLayout, search_layout and home_search_layout read three separate R.id entries, so they
	 * are not interchangeable.
	 */
	public static final int searchLayout = R.id.searchLayout;
	public static final int searchView = R.id.searchView;
	public static final int search_layout = R.id.search_layout;
	public static final int seeNowText = R.id.seeNowText;
	public static final int specialityCardView = R.id.specialityCardView;
	public static final int specialityItemView = R.id.specialityItemView;
	public static final int specialityShimmerLayout = R.id.specialityShimmerLayout;
	public static final int specialityTextSubTitle = R.id.specialityTextSubTitle;
	public static final int specialityTextTitle = R.id.specialityTextTitle;
	public static final int specialityViewPager = R.id.specialityViewPager;
	public static final int specialtyContentPager = R.id.specialtyContentPager;
	public static final int specialtyPagerIndicator = R.id.specialtyPagerIndicator;
	public static final int specialtyThumbnail = R.id.specialtyThumbnail;
	public static final int specialtyTitle = R.id.specialtyTitle;
	public static final int subheading = R.id.subheading;
	public static final int toolShortcut = R.id.toolShortcut;
	public static final int toolbar_title = R.id.toolbar_title;
	public static final int txtDrugIndicatorIds = R.id.txtDrugIndicatorIds;
	public static final int txtDrugNameIds = R.id.txtDrugNameIds;
	public static final int txtLocationId = R.id.txtLocationId;
	public static final int txtOrganismIsolateValue = R.id.txtOrganismIsolateValue;
	public static final int txtOrganismNameIds = R.id.txtOrganismNameIds;
	public static final int txtOtherDrugSuspensionIds = R.id.txtOtherDrugSuspensionIds;
	public static final int txtZipCodeId = R.id.txtZipCodeId;
	public static final int txtotherDrugSubNameIds = R.id.txtotherDrugSubNameIds;
	public static final int txtphenotypeIsolateValue = R.id.txtphenotypeIsolateValue;
	public static final int txtphenotypeNameId = R.id.txtphenotypeNameId;
	public static final int txtphenotypeSubNameId = R.id.txtphenotypeSubNameId;
	public static final int welcomeCardCheckBox = R.id.welcomeCardCheckBox;
	public static final int zipCodeLayout = R.id.zipCodeLayout;
	public static final int zipList = R.id.zipList;
	/**
	 * Each R.id name used in this block must exist as a view id in some resource, or the class
	 * fails to compile.
	 */
	public static final int zipText = R.id.zipText;
}
