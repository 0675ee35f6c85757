/*
 * Supplies fixed int arrays of ids, plus three fields that expose arrays from R.styleable under
 * other names. No method runs here. Each field is static final and is set once during class
 * initialization, so the first read of any field also evaluates the three R.styleable references
 * at the end. Many id values recur across arrays at different positions, so an index has meaning
 * only inside the array it was taken from. Final fixes each field's reference, but array elements
 * stay writable, and each array object is shared by every reader of that field.
 */
package com.melsanex;

/** Attribute id arrays used to read styled attributes. */
final public class StyleableIds {
  /**
   * Holds 29 values, ascending from 2130968629 to 2130969396. Order matters to anything that reads
   * by position: 2130968844 sits at index 12 here. Inserting a value before it moves that entry to
   * index 13 and shifts every later entry up by one, so a stored old index would then name a
   * different id.
   */
  public  static final int[] attrsLowerA = new int[] { 2130968629, 2130968636, 2130968637, 2130968779, 2130968780, 2130968781, 2130968782,
                                                     2130968783, 2130968784, 2130968810, 2130968823, 2130968824, 2130968844, 2130968926, 2130968932, 2130968939,
                                                     2130968940, 2130968943, 2130968955, 2130968977, 2130969092, 2130969148, 2130969176, 2130969186, 2130969187,
                                                     2130969298, 2130969301, 2130969386, 2130969396 };
  /**
   * Has one element, so index 0 is the only valid position, and reading index 1 throws
   * ArrayIndexOutOfBoundsException. The same value 16842931 also opens attrsUpperI and
   * attrsLowerE0. Each is its own array object, so writing into one leaves the others as declared.
   */
  public static final int[] attrsLowerB = new int[] { 16842931 };
  /**
   * The single value 16843071 is also index 0 of attrsLowerX. The two agree only at position 0,
   * since attrsLowerX continues with 16843072 at index 1.
   */
  public static final int[] attrsLowerC = new int[] { 16843071 };
  /**
   * Has length zero, so there is no valid index: any indexed read throws, and a loop over it runs
   * zero iterations.
   */
  public static final int[] attrsLowerD = new int[] {};
  /**
   * Holds six ascending values. Indices 0 and 1 match indices 0 and 1 of attrsLowerA, but index 2
   * differs (2130968746 here, 2130968637 there), so the two arrays share no position mapping
   * beyond their first two entries.
   */
  public static final int[] attrsLowerE = new int[] { 2130968629, 2130968636, 2130968746, 2130968926, 2130969301, 2130969396 };
  public static final int[] attrsLowerF = new int[] { 2130968864, 2130968961 };
  /**
   * Holds eight values: one eight-digit value first, then seven ten-digit ones. Ascending order
   * forces this, because every eight-digit value is smaller than any ten-digit one. Index 1
   * therefore holds 2130968684, the smallest ten-digit entry.
   */
  public static final int[] attrsLowerG = new int[] { 16842994, 2130968684, 2130968685, 2130969080, 2130969081, 2130969143, 2130969244,
                                                    2130969246 };
  /**
   * Has the same six values in the same order as attrsUpperV, but it is a separate array. So ==
   * between the two fields is false while Arrays.equals is true, and a write into one is not seen
   * through the other.
   */
  public static final int[] attrsLowerH = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  /**
   * Holds two values. The 16843161 at index 1 here is index 0 of attrsLowerJ and the only element
   * of attrsUpperW0, so one id takes a different position in each array.
   */
  public static final int[] attrsLowerI = new int[] { 16842960, 16843161 };
  public static final int[] attrsLowerJ = new int[] { 16843161, 16843849, 16843850, 16843851 };
  /**
   * Holds eight ascending values: three eight-digit ones at indices 0 to 2, then 2130968844 at
   * index 3. That id is at index 12 in attrsLowerA and index 1 in attrsLowerT, so an index from
   * one array cannot be reused on another.
   */
  public static final int[] attrsLowerK = new int[] { 16842964, 16843919, 16844096, 2130968844, 2130968865, 2130969068, 2130969069,
                                                    2130969290 };
  /**
   * Holds four ascending values. 2130969285 at index 1 is followed by 2130969287 at index 2, so
   * 2130969286 is not in this array; it appears in attrsLowerQ0.
   */
  public static final int[] attrsLowerL = new int[] { 2130969284, 2130969285, 2130969287, 2130969288 };
  public static final int[] attrsLowerM = new int[] { 2130969066, 2130969067 };
  public static final int[] attrsLowerN = new int[] { 16843033, 2130969276, 2130969384, 2130969385 };
  public static final int[] attrsLowerO = new int[] { 16843074, 2130969381, 2130969382, 2130969383 };
  public static final int[] attrsLowerP = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
  /**
   * Holds 21 values. 2130968832 at index 9 is followed by 2130968834 at index 10, so 2130968833
   * has no entry here. The last four values also end attrsLowerC1, at other positions: 2130968903
   * is index 15 here and index 12 there.
   */
  public static final int[] attrsLowerQ = new int[] { 16842804, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968829,
                                                    2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968900, 2130968903,
                                                    2130968912, 2130969001, 2130969071, 2130969337, 2130969365 };
  /**
   * Holds 125 values, the longest array in the class, so valid indices run from 0 to 124. Two
   * eight-digit values occupy indices 0 and 1, which puts the first ten-digit entry, 2130968576,
   * at index 2. An insertion near the front would shift up to 124 later positions.
   */
  public static final int[] attrsLowerR = new int[] { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
                                                    2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                                                    2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                                                    2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968611,
                                                    2130968612, 2130968613, 2130968614, 2130968623, 2130968661, 2130968677, 2130968678, 2130968679, 2130968680,
                                                    2130968681, 2130968687, 2130968688, 2130968708, 2130968715, 2130968752, 2130968753, 2130968754, 2130968755,
                                                    2130968756, 2130968757, 2130968758, 2130968765, 2130968766, 2130968773, 2130968791, 2130968818, 2130968820,
                                                    2130968821, 2130968825, 2130968827, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968939,
                                                    2130968954, 2130969076, 2130969077, 2130969078, 2130969079, 2130969082, 2130969083, 2130969084, 2130969085,
                                                    2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969163, 2130969164, 2130969165, 2130969175,
                                                    2130969177, 2130969191, 2130969193, 2130969194, 2130969195, 2130969205, 2130969207, 2130969208, 2130969209,
                                                    2130969263, 2130969264, 2130969309, 2130969348, 2130969350, 2130969351, 2130969352, 2130969354, 2130969355,
                                                    2130969356, 2130969357, 2130969360, 2130969361, 2130969398, 2130969399, 2130969400, 2130969401, 2130969426,
                                                    2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437,
                                                    2130969438 };
  /**
   * Holds seven ascending ten-digit values. 2130968630 at index 0 is its smallest, and nothing
   * below it appears here.
   */
  public static final int[] attrsLowerS = new int[] { 2130968630, 2130968640, 2130968642, 2130968941, 2130969135, 2130969151, 2130969425 };
  public static final int[] attrsLowerT = new int[] { 2130968638, 2130968844, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879,
                                                    2130968933, 2130969157, 2130969159, 2130969160 };
  public static final int[] attrsLowerU = new int[] { 2130968638, 2130968844, 2130968969, 2130968972, 2130968974, 2130968975, 2130968978,
                                                    2130968990, 2130968991, 2130968992, 2130968996, 2130969141 };
  /**
   * Holds 13 values. 2130969214 and 2130969217 at indices 11 and 12 recur as an adjacent pair in
   * attrsLowerY, attrsLowerM0, attrsLowerE1, attrsUpperS and others. In each of those arrays the
   * pair sits at a different index.
   */
  public static final int[] attrsLowerV = new int[] { 16843840, 2130968638, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652,
                                                    2130968654, 2130968655, 2130968656, 2130968916, 2130969214, 2130969217 };
  public static final int[] attrsLowerW = new int[] { 2130968615 };
  public static final int[] attrsLowerX = new int[] { 16843071, 16843072, 2130968698, 2130968699, 2130968700, 2130968702, 2130968703,
                                                    2130968704, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789 };
  /**
   * Holds 41 values: six eight-digit entries at indices 0 to 5, then 35 ten-digit ones. 2130969214
   * and 2130969217 fall at indices 36 and 37 here.
   */
  public static final int[] attrsLowerY = new int[] { 16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968711, 2130968712,
                                                    2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722, 2130968723,
                                                    2130968724, 2130968725, 2130968726, 2130968731, 2130968732, 2130968733, 2130968735, 2130968739, 2130968740,
                                                    2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968856, 2130968931, 2130968944, 2130968948,
                                                    2130969198, 2130969214, 2130969217, 2130969241, 2130969362, 2130969366 };
  public static final int[] attrsLowerZ = new int[] { 2130968710, 2130968727, 2130968728, 2130968729, 2130969210, 2130969247, 2130969248 };
  /**
   * Holds 17 ascending values. 2130969386 is index 14 here but index 27 in attrsLowerA, another
   * shared id at unrelated positions.
   */
  public static final int[] attrsUpperA = new int[] { 2130968749, 2130968750, 2130968790, 2130968866, 2130968867, 2130968868, 2130968869,
                                                    2130968870, 2130968871, 2130968872, 2130969137, 2130969200, 2130969202, 2130969291, 2130969386, 2130969387,
                                                    2130969397 };
  public static final int[] attrsUpperB = new int[] { 2130969011, 2130969012 };
  public static final int[] attrsUpperC = new int[] { 16843173, 16843551, 2130968616 };
  public static final int[] attrsUpperD = new int[] { 16843015, 2130968682, 2130968689, 2130968690 };
  /**
   * Holds 60 values. Its run from 2130969013 to 2130969062 skips 2130969054, and the array then
   * ends with 2130969065, skipping 2130969063 and 2130969064. The three skipped values appear in
   * attrsUpperI. 2130969013 is index 10 here, after five eight-digit and five other ten-digit
   * entries.
   */
  public static final int[] attrsUpperE = new int[] { 16842948, 16843039, 16843040, 16843071, 16843072, 2130968644, 2130968645, 2130968706,
                                                    2130968775, 2130968776, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
                                                    2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
                                                    2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
                                                    2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
                                                    2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056,
                                                    2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969065 };
  public static final int[] attrsUpperF = new int[] { 2130968777, 2130968847 };
  /**
   * Holds 80 values. It repeats the 2130969013 to 2130969062 run of attrsUpperE, again without
   * 2130969054, but it has 27 eight-digit entries against five and lacks 2130968775. So 2130969013
   * lands at index 31 here versus index 10 there.
   */
  public static final int[] attrsUpperG = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
                                                    16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                                                    16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968644,
                                                    2130968645, 2130968706, 2130968776, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018,
                                                    2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
                                                    2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
                                                    2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
                                                    2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055,
                                                    2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062 };
  public static final int[] attrsUpperH = new int[] { 2130968993, 2130969289 };
  /**
   * Holds seven values. Besides 16842931, which also opens attrsLowerB, its entries 2130969054,
   * 2130969063 and 2130969064 are exactly the values missing from the runs in attrsUpperE and
   * attrsUpperG.
   */
  public static final int[] attrsUpperI = new int[] { 16842931, 2130969008, 2130969009, 2130969010, 2130969054, 2130969063, 2130969064 };
  public static final int[] attrsUpperJ = new int[] { 2130968904 };
  public static final int[] attrsUpperK = new int[] { 2130968963, 2130968964, 2130968965, 2130969370, 2130969371 };
  public static final int[] attrsUpperL = new int[] { 2130968828 };
  public static final int[] attrsUpperM = new int[] { 2130968621, 2130968622, 2130968643, 2130968751, 2130968833, 2130968915, 2130969262,
                                                    2130969369 };
  public static final int[] attrsUpperN = new int[] { 2130968819, 2130968934 };
  public static final int[] attrsUpperO = new int[] { 2130968925, 2130969242, 2130969296 };
  public static final int[] attrsUpperP = new int[] { 2130968844, 2130968873, 2130968931, 2130969241, 2130969245 };
  public static final int[] attrsUpperQ = new int[] { 2130968646, 2130968647 };
  /**
   * Holds 13 ascending values. 2130968884 at index 2 is followed by 2130968888 at index 3, and the
   * three values between them appear in attrsUpperH0.
   */
  public static final int[] attrsUpperR = new int[] { 2130968882, 2130968883, 2130968884, 2130968888, 2130968889, 2130968890, 2130968891,
                                                    2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897 };
  /**
   * Holds 17 values, with 16842766 as the single eight-digit entry at index 0. 2130969214 and
   * 2130969217 sit at indices 13 and 14.
   */
  public static final int[] attrsUpperS = new int[] { 16842766, 2130968638, 2130968639, 2130968660, 2130968844, 2130968856, 2130968880,
                                                    2130968881, 2130968931, 2130968942, 2130969136, 2130969182, 2130969198, 2130969214, 2130969217, 2130969241,
                                                    2130969421 };
  public static final int[] attrsUpperT = new int[] { 2130968646 };
  public static final int[] attrsUpperU = new int[] { 2130968986, 2130969072 };
  public static final int[] attrsUpperV = new int[] { 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910 };
  public static final int[] attrsUpperW = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968902, 2130968911, 2130968912,
                                                    2130968913, 2130969412 };
  public static final int[] attrsUpperX = new int[] { 16843017, 16843264, 2130968914 };
  public static final int[] attrsUpperY = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                                                    16844048, 16844049, 16844050, 16844051 };
  public static final int[] attrsUpperZ = new int[] { 16843173, 16844052 };
  public static final int[] attrsLowerA0 = new int[] { 2130968817 };
  public static final int[] attrsLowerB0 = new int[] { 2130969157, 2130969159, 2130969160 };
  public static final int[] attrsLowerC0 = new int[] { 16842948 };
  public static final int[] attrsLowerD0 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968824, 2130968826,
                                                    2130969138, 2130969240 };
  public static final int[] attrsLowerE0 = new int[] { 16842931, 16842996, 16842997, 16843137 };
  public static final int[] attrsLowerF0 = new int[] { 16843436, 16843437 };
  public static final int[] attrsLowerG0 = new int[] { 2130968736, 2130968952, 2130968953 };
  /**
   * Holds 16 consecutive values from 2130969095 through 2130969110, so index i holds 2130969095 +
   * i; index 15 holds 2130969110. That arithmetic holds only while the run stays unbroken.
   */
  public static final int[] attrsLowerH0 = new int[] { 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
                                                    2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110 };
  public static final int[] attrsLowerI0 = new int[] { 2130968618, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696,
                                                    2130968697, 2130969002, 2130969003, 2130969004, 2130969005, 2130969091, 2130969112, 2130969413, 2130969414,
                                                    2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969423, 2130969442 };
  public static final int[] attrsLowerJ0 = new int[] { 2130968631, 2130968632, 2130968633, 2130968634 };
  /**
   * Holds five consecutive values, so index i holds 2130969113 + i, up to 2130969117 at index 4.
   */
  public static final int[] attrsLowerK0 = new int[] { 2130969113, 2130969114, 2130969115, 2130969116, 2130969117 };
  public static final int[] attrsLowerL0 = new int[] { 16843296 };
  /**
   * Holds 21 values, including 2130968798, which is the value missing from the run in
   * attrsUpperM0.
   */
  public static final int[] attrsLowerM0 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968638, 2130968639,
                                                    2130968798, 2130968844, 2130968943, 2130968945, 2130968946, 2130968947, 2130968949, 2130968950, 2130969198,
                                                    2130969214, 2130969217, 2130969293, 2130969294 };
  public static final int[] attrsLowerN0 = new int[] { 2130968709, 2130969210, 2130969248 };
  public static final int[] attrsLowerO0 = new int[] { 16843277, 2130968812, 2130968813, 2130968814, 2130968815, 2130969192, 2130969439,
                                                    2130969440, 2130969441 };
  public static final int[] attrsLowerP0 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130968970, 2130968979, 2130968980,
                                                    2130968987, 2130968988, 2130968992 };
  public static final int[] attrsLowerQ0 = new int[] { 16843237, 2130968701, 2130968711, 2130968713, 2130969198, 2130969214, 2130969217,
                                                    2130969286, 2130969293, 2130969294 };
  /**
   * Has the same two values in the same order as attrsLowerS0 on the next line, but as a distinct
   * array object.
   */
  public static final int[] attrsLowerR0 = new int[] { 2130968689, 2130969422 };
  /**
   * 2130969422 at index 1 here is also the only element of attrsUpperZ0, where it sits at index 0.
   */
  public static final int[] attrsLowerS0 = new int[] { 2130968689, 2130969422 };
  public static final int[] attrsLowerT0 = new int[] { 2130969214, 2130969217 };
  public static final int[] attrsLowerU0 = new int[] { 16844159, 2130969071 };
  /**
   * Holds the two values of attrsLowerU0 one position later, at indices 1 and 2, because 16842804
   * comes first.
   */
  public static final int[] attrsLowerV0 = new int[] { 16842804, 16844159, 2130969071 };
  public static final int[] attrsLowerW0 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
  /**
   * Holds 23 values. It includes five of attrsLowerW0's six values but not 16843232, since
   * 16843231 at index 6 is followed by 16843233, so it does not contain that array.
   */
  public static final int[] attrsLowerX0 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                                                    16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968617,
                                                    2130968778, 2130968949, 2130968950, 2130969152, 2130969239, 2130969403 };
  public static final int[] attrsLowerY0 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969181,
                                                    2130969295 };
  public static final int[] attrsLowerZ0 = new int[] { 16842964, 16842973, 16843039, 2130968844, 2130968923, 2130968969, 2130968971,
                                                    2130968973, 2130968974, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983,
                                                    2130968984, 2130968985, 2130968989, 2130968992, 2130969141 };
  public static final int[] attrsUpperA0 = new int[] { 16843126, 16843465, 2130969155 };
  public static final int[] attrsUpperB0 = new int[] { 2130969283 };
  /**
   * Covers 2130969266 to 2130969270. Together with attrsUpperE0, which holds 2130969265 and
   * 2130969271 to 2130969274, the two span 2130969265 to 2130969274 with no value in both.
   */
  public static final int[] attrsUpperC0 = new int[] { 2130969266, 2130969267, 2130969268, 2130969269, 2130969270 };
  public static final int[] attrsUpperD0 = new int[] { 16843065, 2130968737, 2130968738, 2130968919, 2130968956, 2130968957, 2130968958,
                                                    2130968959, 2130968966, 2130969073, 2130969405 };
  public static final int[] attrsUpperE0 = new int[] { 2130969265, 2130969271, 2130969272, 2130969273, 2130969274 };
  public static final int[] attrsUpperF0 = new int[] { 2130969424 };
  public static final int[] attrsUpperG0 = new int[] { 2130969156, 2130969162 };
  public static final int[] attrsUpperH0 = new int[] { 16842948, 16842987, 16842993, 2130968885, 2130968886, 2130968887, 2130968898,
                                                    2130968899, 2130969007, 2130969197, 2130969253, 2130969277 };
  public static final int[] attrsUpperI0 = new int[] { 2130968962 };
  /**
   * Holds eight consecutive values, so index i holds 2130969254 + i, ending with 2130969261 at
   * index 7.
   */
  public static final int[] attrsUpperJ0 = new int[] { 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                                                    2130969261 };
  public static final int[] attrsUpperK0 = new int[] { 2130968653 };
  public static final int[] attrsUpperL0 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968739, 2130968774, 2130968816,
                                                    2130968917, 2130968951, 2130969006, 2130969189, 2130969190, 2130969203, 2130969204, 2130969297, 2130969305,
                                                    2130969427 };

  /**
   * Holds ten values running from 2130968793 to 2130968803 without 2130968798. So index i holds
   * 2130968793 + i up to index 4 and 2130968794 + i from index 5, where 2130968799 sits.
   */
  public static final int[] attrsUpperM0 = new int[] { 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800,
                                                    2130968801, 2130968802, 2130968803 };
  /**
   * Starts with the same pair at indices 0 and 1 as attrsLowerT0, followed by two more values.
   */
  public static final int[] attrsUpperN0 = new int[] { 2130969214, 2130969217, 2130969293, 2130969294 };
  /**
   * Holds 20 consecutive values, so index i holds 2130969219 + i, and the last, at index 19, is
   * 2130969238.
   */
  public static final int[] attrsUpperO0 = new int[] { 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
                                                    2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                                                    2130969235, 2130969236, 2130969237, 2130969238 };
  public static final int[] attrsUpperP0 = new int[] { 2130968686, 2130968769, 2130969199 };
  public static final int[] attrsUpperQ0 = new int[] { 16842788, 16843078, 16843486, 16843487, 2130968920, 2130968921, 2130968994,
                                                    2130968995, 2130969372, 2130969373, 2130969374, 2130969378, 2130969379, 2130969380, 2130969405, 2130969406,
                                                    2130969407, 2130969408 };
  public static final int[] attrsUpperR0 = new int[] { 2130968707, 2130969153, 2130969183, 2130969212, 2130969213, 2130969292
  };
  public static final int[] attrsUpperS0 = new int[] { 2130969250, 2130969251, 2130969252
  };
  public static final int[] attrsUpperT0 = new int[] { 16843039, 2130968608, 2130968619, 2130968635, 2130968638, 2130968639, 2130968844,
                                                    2130969133
  };
  public static final int[] attrsUpperU0 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969176 };
  public static final int[] attrsUpperV0 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  public static final int[] attrsUpperW0 = new int[] { 16843161 };
  public static final int[] attrsUpperX0 = new int[] { 2130968924
  };
  public static final int[] attrsUpperY0 = new int[] { 16843044, 16843045, 16843074, 2130969243, 2130969275, 2130969307, 2130969308,
                                                    2130969310, 2130969375, 2130969376, 2130969377, 2130969404, 2130969409, 2130969410 };
  public static final int[] attrsUpperZ0 = new int[] { 2130969422 };
  public static final int[] attrsLowerA1 = new int[] { 16842754, 16842994, 16843087 };
  /**
   * Holds 25 values from 2130969311 to 2130969336 without 2130969333. Index i holds 2130969311 + i
   * up to index 21 (2130969332), and 2130969312 + i from index 22 (2130969334) to index 24
   * (2130969336).
   */
  public static final int[] attrsLowerB1 = new int[] { 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                                                    2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                                                    2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336
  };
  /**
   * Holds 16 values: twelve eight-digit ones, then the four ten-digit ones that also end
   * attrsLowerQ, here at indices 12 to 15.
   */
  public static final int[] attrsLowerC1 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                                                    16843107, 16843108, 16843692, 16844165, 2130968903, 2130968912, 2130969337, 2130969365
  };
  public static final int[] attrsLowerD1 = new int[] { 2130969363
  };
  /**
   * Holds 62 values, with three eight-digit ones at indices 0 to 2. 2130969214 and 2130969217 fall
   * at indices 52 and 53.
   */
  public static final int[] attrsLowerE1 = new int[] { 16842766, 16842906, 16843088, 2130968666, 2130968667, 2130968668, 2130968669,
                                                    2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968804, 2130968805,
                                                    2130968806, 2130968807, 2130968808, 2130968809, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852,
                                                    2130968853, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968927,
                                                    2130968928, 2130968929, 2130968930, 2130968935, 2130968936, 2130968937, 2130968938, 2130969166, 2130969167,
                                                    2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969178, 2130969179, 2130969180,
                                                    2130969214, 2130969217, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969302, 2130969303,
                                                    2130969304 };
  public static final int[] attrsLowerF1 = new int[] { 16842804, 2130968854, 2130968855 };
  /**
   * Holds 30 values. 2130968779 through 2130968784 sit here at indices 5 to 10 and in attrsLowerA
   * at indices 3 to 8.
   */
  public static final int[] attrsLowerG1 = new int[] { 16842927, 16843072, 2130968683, 2130968747, 2130968748, 2130968779, 2130968780,
                                                    2130968781, 2130968782, 2130968783, 2130968784, 2130969092, 2130969093, 2130969134, 2130969141, 2130969146,
                                                    2130969147, 2130969176, 2130969298, 2130969299, 2130969300, 2130969386, 2130969388, 2130969389, 2130969390,
                                                    2130969391, 2130969392, 2130969393, 2130969394, 2130969395 };
  public static final int[] attrsLowerH1 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968638 };
  public static final int[] attrsLowerI1 = new int[] { 16842752, 16842970, 2130969158, 2130969161, 2130969367 };
  public static final int[] attrsLowerJ1 = new int[] { 16842964, 2130968638, 2130968639 };
  /**
   * Has the same single value as attrsLowerC0, which is also index 0 of attrsUpperE, attrsUpperG
   * and attrsUpperH0. Each is a distinct array, so == between any two of them is false even where
   * contents match.
   */
  public static final int[] attrsLowerK1 = new int[] { 16842948 };
  /**
   * Holds three eight-digit values. 16842994 at index 1 is also index 1 of attrsLowerA1 and index
   * 0 of attrsLowerG.
   */
  public static final int[] attrsLowerL1 = new int[] { 16842960, 16842994, 16842995
  };

  /** Read by EpocSectionTextView, CustomFontTextView and HomeFlingViewGroup (res/values/attrs_core.xml). */
  public static final int[] EpocSectionTextView = R.styleable.EpocSectionTextView;
  /**
   * A plain reference assignment, so this field holds the very array object found in R.styleable,
   * not a copy. Reads through either name see the same elements, and a write through either is
   * visible through both. It is assigned during class initialization, after all of the literal
   * arrays above.
   */
  public static final int[] CUSTOM_FONT_TEXT_VIEW = R.styleable.CustomFontTextView;
  /**
   * Aliases R.styleable.HomeFlingViewGroup the same way. Static final keeps the reference from
   * being re-pointed, but the contents are only as fixed as that shared array.
   */
  public static final int[] flingViewGroupAttrs = R.styleable.HomeFlingViewGroup;
}
