/*
 * Declares two kinds of static constants: int positions and int arrays of identifier values. A
 * reader gets a value as array[index]. Every member is static and final, so no instance state is
 * shared and no call order applies. A position means something only for the array it was laid out
 * for. The same number picks different entries in different arrays, and nothing in this class ties
 * an index to a particular array.
 */
package app.ui.styleable;

/**
 * Marked final so it cannot be subclassed, and holds only static members, so an instance carries
 * no data of its own.
 */
public final class StyleableIds {
    /**
     * Each index is a compile-time constant, so javac copies its value into every class that reads
     * it. After changing a value here, those classes must be recompiled or they keep the old
     * number. An out-of-range index is caught only at run time, as an
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndexA0 = 12;
    public static final int attrIndexA1 = 15;
    public static final int attrIndexA2 = 0;
    public static final int attrIndexA3 = 1;
    /**
     * Equal values across constants, as with the 1 declared just above, are expected. Each
     * constant is a position inside its own array, so two constants holding 1 can name unrelated
     * entries.
     */
    public static final int attrIndexA4 = 1;
    public static final int attrIndexA5 = 11;
    public static final int attrIndexA6 = 2;
    public static final int attrIndexB0 = 13;
    public static final int attrIndexB1 = 16;
    public static final int attrIndexB2 = 1;
    public static final int attrIndexB4 = 2;
    public static final int attrIndexB5 = 12;
    public static final int attrIndexC0 = 14;
    public static final int attrIndexC2 = 2;
    public static final int attrIndexC3 = 0;
    public static final int attrIndexC4 = 3;
    public static final int attrIndexC5 = 13;
    /**
     * Index 0 is in range for every array declared below except attrIdsD, which has no entries.
     */
    public static final int attrIndexD = 0;
    public static final int attrIndexD0 = 15;
    public static final int attrIndexD1 = 0;
    public static final int attrIndexD2 = 3;
    public static final int attrIndexD3 = 1;
    public static final int attrIndexD4 = 4;
    public static final int attrIndexD5 = 14;
    public static final int attrIndexE = 1;
    public static final int attrIndexE0 = 16;
    public static final int attrIndexE1 = 1;
    public static final int attrIndexE2 = 4;
    public static final int attrIndexE3 = 2;
    public static final int attrIndexE4 = 5;
    public static final int attrIndexE5 = 15;
    public static final int attrIndexF = 2;
    public static final int attrIndexF0 = 17;
    public static final int attrIndexF2 = 5;
    public static final int attrIndexF4 = 6;
    public static final int attrIndexF5 = 16;
    public static final int attrIndexG = 3;
    public static final int attrIndexG0 = 18;
    public static final int attrIndexG2 = 6;
    public static final int attrIndexG4 = 7;
    public static final int attrIndexG5 = 17;
    public static final int attrIndexH = 4;
    public static final int attrIndexH0 = 19;
    public static final int attrIndexH2 = 7;
    public static final int attrIndexH4 = 8;
    public static final int attrIndexH5 = 18;
    public static final int attrIndexI = 5;
    public static final int attrIndexI0 = 20;
    public static final int attrIndexI2 = 8;
    public static final int attrIndexI4 = 9;
    public static final int attrIndexI5 = 19;
    public static final int attrIndexJ = 6;
    public static final int attrIndexJ0 = 21;
    public static final int attrIndexJ2 = 9;
    public static final int attrIndexJ4 = 10;
    public static final int attrIndexJ5 = 20;
    public static final int attrIndexK0 = 22;
    public static final int attrIndexK2 = 10;
    public static final int attrIndexK4 = 11;
    public static final int attrIndexK5 = 21;
    public static final int attrIndexL0 = 23;
    public static final int attrIndexL2 = 11;
    public static final int attrIndexL4 = 12;
    public static final int attrIndexL5 = 22;
    /**
     * Like attrIndexD, this holds 0 and so selects the first slot of whatever array it is applied
     * to.
     */
    public static final int attrIndexM = 0;
    public static final int attrIndexM0 = 24;
    public static final int attrIndexM1 = 0;
    public static final int attrIndexM2 = 12;
    public static final int attrIndexM4 = 13;
    public static final int attrIndexM5 = 23;
    public static final int attrIndexN = 1;
    public static final int attrIndexN0 = 25;
    public static final int attrIndexN1 = 1;
    public static final int attrIndexN2 = 13;
    public static final int attrIndexN4 = 14;
    public static final int attrIndexN5 = 24;
    public static final int attrIndexO = 2;
    public static final int attrIndexO0 = 26;
    public static final int attrIndexO2 = 14;
    public static final int attrIndexO4 = 15;
    public static final int attrIndexO5 = 25;
    public static final int attrIndexP = 3;
    public static final int attrIndexP0 = 27;
    public static final int attrIndexP1 = 0;
    public static final int attrIndexP2 = 15;
    public static final int attrIndexP4 = 16;
    public static final int attrIndexP5 = 26;
    public static final int attrIndexQ = 4;
    public static final int attrIndexQ0 = 28;
    public static final int attrIndexQ1 = 1;
    public static final int attrIndexQ2 = 16;
    public static final int attrIndexQ4 = 17;
    public static final int attrIndexQ5 = 27;
    public static final int attrIndexR = 5;
    public static final int attrIndexR0 = 29;
    public static final int attrIndexR1 = 2;
    public static final int attrIndexR2 = 19;
    public static final int attrIndexR3 = 0;
    public static final int attrIndexR4 = 18;
    public static final int attrIndexR5 = 28;
    public static final int attrIndexS = 6;
    public static final int attrIndexS0 = 30;
    public static final int attrIndexS1 = 3;
    public static final int attrIndexS2 = 20;
    public static final int attrIndexS4 = 19;
    public static final int attrIndexS5 = 29;
    public static final int attrIndexT = 7;
    public static final int attrIndexT0 = 31;
    public static final int attrIndexT1 = 4;
    public static final int attrIndexT4 = 20;
    public static final int attrIndexT5 = 30;
    public static final int attrIndexU = 8;
    public static final int attrIndexU0 = 32;
    public static final int attrIndexU1 = 5;
    public static final int attrIndexU3 = 0;
    public static final int attrIndexU4 = 21;
    public static final int attrIndexU5 = 31;
    public static final int attrIndexV = 9;
    public static final int attrIndexV0 = 33;
    public static final int attrIndexV1 = 6;
    public static final int attrIndexV2 = 1;
    public static final int attrIndexV3 = 1;
    public static final int attrIndexV4 = 22;
    public static final int attrIndexV5 = 32;
    public static final int attrIndexW = 10;
    public static final int attrIndexW0 = 34;
    public static final int attrIndexW1 = 7;
    public static final int attrIndexW2 = 2;
    public static final int attrIndexW3 = 2;
    public static final int attrIndexW4 = 23;
    public static final int attrIndexW5 = 33;
    public static final int attrIndexX = 11;
    public static final int attrIndexX0 = 35;
    public static final int attrIndexX1 = 8;
    public static final int attrIndexX2 = 3;
    public static final int attrIndexX3 = 3;
    public static final int attrIndexX4 = 24;
    public static final int attrIndexX5 = 34;
    public static final int attrIndexY0 = 36;
    public static final int attrIndexY1 = 9;
    public static final int attrIndexY2 = 4;
    public static final int attrIndexY3 = 4;
    public static final int attrIndexY5 = 35;
    public static final int attrIndexZ = 0;
    /**
     * 38 needs an array with at least 39 entries. attrIdsN0 (41 entries) gives 2130969241 here.
     * attrIdsA (29 entries) would throw.
     */
    public static final int attrIndexZ0 = 38;
    public static final int attrIndexZ1 = 10;
    public static final int attrIndexZ2 = 5;
    public static final int attrIndexZ3 = 5;
    public static final int attrIndexZ4 = 0;
    public static final int attrIndexZ5 = 36;
    /**
     * Values restart at small numbers here, so declaration order says nothing about value. The
     * list cannot be renumbered by position.
     */
    public static final int attrIndexLower0 = 1;
    public static final int attrIndexLower1 = 39;
    public static final int attrIndexLower2 = 11;
    public static final int attrIndexLower3 = 6;
    public static final int attrIndexLower4 = 6;
    public static final int attrIndexLower5 = 1;
    public static final int attrIndexLower6 = 37;
    public static final int attrIndexLowerB0 = 2;
    public static final int attrIndexLowerB1 = 40;
    public static final int attrIndexLowerB2 = 12;
    public static final int attrIndexLowerB3 = 7;
    public static final int attrIndexLowerB4 = 7;
    public static final int attrIndexLowerB5 = 2;
    public static final int attrIndexLowerB6 = 38;
    public static final int attrIndexLowerC0 = 3;
    public static final int attrIndexLowerC2 = 15;
    public static final int attrIndexLowerC3 = 8;
    public static final int attrIndexLowerC4 = 8;
    public static final int attrIndexLowerC5 = 3;
    public static final int attrIndexLowerC6 = 39;
    public static final int attrIndexLowerD0 = 4;
    public static final int attrIndexLowerD1 = 0;
    public static final int attrIndexLowerD2 = 16;
    public static final int attrIndexLowerD4 = 9;
    public static final int attrIndexLowerD5 = 4;
    public static final int attrIndexLowerD6 = 40;
    public static final int attrIndexLowerE0 = 5;
    public static final int attrIndexLowerE1 = 1;
    public static final int attrIndexLowerE3 = 0;
    public static final int attrIndexLowerE5 = 5;
    public static final int attrIndexLowerE6 = 41;
    public static final int attrIndexLowerF0 = 6;
    public static final int attrIndexLowerF1 = 2;
    public static final int attrIndexLowerF2 = 0;
    public static final int attrIndexLowerF3 = 1;
    public static final int attrIndexLowerF4 = 2;
    public static final int attrIndexLowerF5 = 6;
    public static final int attrIndexLowerF6 = 42;
    public static final int attrIndexLowerG0 = 7;
    public static final int attrIndexLowerG1 = 3;
    public static final int attrIndexLowerG3 = 2;
    public static final int attrIndexLowerG4 = 3;
    public static final int attrIndexLowerG5 = 7;
    public static final int attrIndexLowerG6 = 43;
    public static final int attrIndexLowerH0 = 8;
    public static final int attrIndexLowerH1 = 4;
    public static final int attrIndexLowerH2 = 0;
    public static final int attrIndexLowerH3 = 3;
    public static final int attrIndexLowerH5 = 8;
    public static final int attrIndexLowerH6 = 44;
    public static final int attrIndexLowerI0 = 9;
    public static final int attrIndexLowerI1 = 5;
    public static final int attrIndexLowerI2 = 1;
    public static final int attrIndexLowerI3 = 4;
    public static final int attrIndexLowerI5 = 9;
    public static final int attrIndexLowerI6 = 45;
    public static final int attrIndexLowerJ0 = 10;
    public static final int attrIndexLowerJ1 = 6;
    public static final int attrIndexLowerJ3 = 5;
    public static final int attrIndexLowerJ5 = 10;
    public static final int attrIndexLowerJ6 = 46;
    public static final int attrIndexLowerK0 = 11;
    public static final int attrIndexLowerK3 = 6;
    public static final int attrIndexLowerK4 = 0;
    public static final int attrIndexLowerK5 = 12;
    public static final int attrIndexLowerK6 = 47;
    /**
     * This name breaks the Lower prefix pattern of its neighbours, but only the value 0 matters to
     * a reader indexing an array.
     */
    public static final int attrIndexL = 0;
    public static final int attrIndexLowerL1 = 0;
    public static final int attrIndexLowerL3 = 7;
    public static final int attrIndexLowerL4 = 1;
    public static final int attrIndexLowerL5 = 14;
    public static final int attrIndexLowerL6 = 48;
    public static final int attrIndexLowerM = 1;
    public static final int attrIndexLowerM1 = 1;
    public static final int attrIndexLowerM2 = 0;
    public static final int attrIndexLowerM3 = 8;
    public static final int attrIndexLowerM4 = 2;
    public static final int attrIndexLowerM6 = 49;
    public static final int attrIndexLowerN = 2;
    public static final int attrIndexLowerN1 = 2;
    public static final int attrIndexLowerN2 = 1;
    public static final int attrIndexLowerN3 = 9;
    public static final int attrIndexLowerN4 = 3;
    public static final int attrIndexLowerN5 = 0;
    public static final int attrIndexLowerN6 = 50;
    public static final int attrIndexLowerO = 3;
    public static final int attrIndexLowerO0 = 0;
    public static final int attrIndexLowerO1 = 3;
    public static final int attrIndexLowerO2 = 2;
    public static final int attrIndexLowerO4 = 4;
    public static final int attrIndexLowerO6 = 51;
    public static final int attrIndexLowerP = 4;
    public static final int attrIndexLowerP0 = 1;
    public static final int attrIndexLowerP1 = 4;
    public static final int attrIndexLowerP4 = 5;
    public static final int attrIndexLowerP5 = 0;
    /**
     * The 6-suffixed values climb toward 61, so they fit only the longest arrays, attrIdsO5 (62
     * entries) and attrIdsUpperB (125 entries).
     */
    public static final int attrIndexLowerP6 = 54;
    public static final int attrIndexLowerQ = 5;
    public static final int attrIndexLowerQ0 = 2;
    public static final int attrIndexLowerQ1 = 5;
    public static final int attrIndexLowerQ3 = 0;
    public static final int attrIndexLowerQ4 = 6;
    public static final int attrIndexLowerQ5 = 1;
    public static final int attrIndexLowerQ6 = 55;
    public static final int attrIndexLowerR = 6;
    public static final int attrIndexLowerR0 = 3;
    public static final int attrIndexLowerR1 = 6;
    public static final int attrIndexLowerR3 = 1;
    public static final int attrIndexLowerR4 = 7;
    public static final int attrIndexLowerR5 = 2;
    public static final int attrIndexLowerR6 = 56;
    public static final int attrIndexLowerS = 7;
    public static final int attrIndexLowerS0 = 4;
    public static final int attrIndexLowerS1 = 7;
    public static final int attrIndexLowerS5 = 3;
    public static final int attrIndexLowerS6 = 57;
    public static final int attrIndexLowerT0 = 5;
    public static final int attrIndexLowerT1 = 8;
    public static final int attrIndexLowerT3 = 0;
    public static final int attrIndexLowerT5 = 4;
    public static final int attrIndexLowerT6 = 58;
    public static final int attrIndexLowerU0 = 6;
    public static final int attrIndexLowerU1 = 9;
    public static final int attrIndexLowerU3 = 1;
    public static final int attrIndexLowerU5 = 5;
    public static final int attrIndexLowerU6 = 59;
    public static final int attrIndexLowerV = 0;
    public static final int attrIndexLowerV0 = 7;
    public static final int attrIndexLowerV1 = 10;
    public static final int attrIndexLowerV5 = 6;
    public static final int attrIndexLowerV6 = 60;
    public static final int attrIndexLowerW = 1;
    public static final int attrIndexLowerW0 = 8;
    public static final int attrIndexLowerW1 = 11;
    public static final int attrIndexLowerW3 = 0;
    public static final int attrIndexLowerW5 = 7;
    /**
     * 61 is the largest index declared in this class. It is the last slot of attrIdsO5, which
     * reads 2130969304 there, and it is well inside attrIdsUpperB.
     */
    public static final int attrIndexLowerW6 = 61;
    public static final int attrIndexLowerX0 = 9;
    public static final int attrIndexLowerX1 = 12;
    public static final int attrIndexLowerX3 = 1;
    public static final int attrIndexLowerX5 = 8;
    public static final int attrIndexLowerY0 = 10;
    public static final int attrIndexLowerY1 = 13;
    public static final int attrIndexLowerY2 = 0;
    public static final int attrIndexLowerY5 = 9;
    /**
     * After the run ending at 61, the 6-suffixed values drop back to 0 and 1, which are valid for
     * any non-empty array.
     */
    public static final int attrIndexLowerY6 = 0;
    public static final int attrIndexLowerZ0 = 11;
    public static final int attrIndexLowerZ1 = 14;
    public static final int attrIndexLowerZ3 = 0;
    public static final int attrIndexLowerZ4 = 0;
    public static final int attrIndexLowerZ5 = 10;
    public static final int attrIndexLowerZ6 = 1;
    /**
     * Holds 29 entries, so valid positions are 0 to 28. For example, attrIdsA[12] is 2130968844.
     * The values run in ascending order. Inserting a new value in sorted place shifts every later
     * entry up by one, so each index at or past that point would need to grow by one as well.
     */
    public static final int[] attrIdsA = {2130968629, 2130968636, 2130968637, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968810, 2130968823, 2130968824, 2130968844, 2130968926, 2130968932, 2130968939, 2130968940, 2130968943, 2130968955, 2130968977, 2130969092, 2130969148, 2130969176, 2130969186, 2130969187, 2130969298, 2130969301, 2130969386, 2130969396};
    /**
     * A single entry, so only index 0 is valid. The same value also opens attrIdsI1 and attrIdsT2,
     * at index 0 in both.
     */
    public static final int[] attrIdsB = {16842931};
    public static final int[] attrIdsC = {16843071};
    /**
     * Empty, with length 0. Any index throws, and a loop over it runs zero times. The same empty
     * instance is shared by every reader.
     */
    public static final int[] attrIdsD = new int[0];
    /**
     * Six entries, positions 0 to 5. attrIdsE[3] is 2130968926, the value that sits at
     * attrIdsA[13], so a shared value keeps no fixed position across arrays.
     */
    public static final int[] attrIdsE = {2130968629, 2130968636, 2130968746, 2130968926, 2130969301, 2130969396};
    public static final int[] attrIdsF = {2130968864, 2130968961};
    /**
     * Eight entries, ascending, so the single value below the 2130968000 range comes first at
     * index 0. The larger values fill positions 1 to 7.
     */
    public static final int[] attrIdsG = {16842994, 2130968684, 2130968685, 2130969080, 2130969081, 2130969143, 2130969244, 2130969246};
    /**
     * The same six values in the same order as attrIdsT4, so a position valid for one reads the
     * same value from the other. They are still two separate array objects, because each braced
     * initializer creates its own array.
     */
    public static final int[] attrIdsH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdsI = {16842960, 16843161};
    /**
     * 16843161 is at index 0 here, at index 1 in attrIdsI, and at index 0 in attrIdsU4. Its index
     * has to be chosen per array.
     */
    public static final int[] attrIdsJ = {16843161, 16843849, 16843850, 16843851};
    public static final int[] attrIdsK = {16842964, 16843919, 16844096, 2130968844, 2130968865, 2130969068, 2130969069, 2130969290};
    /**
     * Four ascending values that skip 2130969286, so attrIdsT[2] is 2130969287. A position cannot
     * be worked out by subtracting the first value.
     */
    public static final int[] attrIdsT = {2130969284, 2130969285, 2130969287, 2130969288};
    public static final int[] attrIdsU = {2130969066, 2130969067};
    public static final int[] attrIdsX = {16843033, 2130969276, 2130969384, 2130969385};
    public static final int[] attrIdsY = {16843074, 2130969381, 2130969382, 2130969383};
    public static final int[] attrIdsZ = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries. Its values 2130968903, 2130968912, 2130969337 and 2130969365 sit at indices 15,
     * 16, 19 and 20 here, but at 12 to 15 in attrIdsUpperY4.
     */
    public static final int[] attrIdsUpperA = {16842804, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968829, 2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968900, 2130968903, 2130968912, 2130969001, 2130969071, 2130969337, 2130969365};
    /**
     * The longest array here, with 125 entries at positions 0 to 124, ascending. Every index
     * constant declared above, at most 61, is in range for it.
     */
    public static final int[] attrIdsUpperB = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968623, 2130968661, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968687, 2130968688, 2130968708, 2130968715, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968765, 2130968766, 2130968773, 2130968791, 2130968818, 2130968820, 2130968821, 2130968825, 2130968827, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968939, 2130968954, 2130969076, 2130969077, 2130969078, 2130969079, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969163, 2130969164, 2130969165, 2130969175, 2130969177, 2130969191, 2130969193, 2130969194, 2130969195, 2130969205, 2130969207, 2130969208, 2130969209, 2130969263, 2130969264, 2130969309, 2130969348, 2130969350, 2130969351, 2130969352, 2130969354, 2130969355, 2130969356, 2130969357, 2130969360, 2130969361, 2130969398, 2130969399, 2130969400, 2130969401, 2130969426, 2130969428, 2130969429, 2130969430, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438};
    public static final int[] attrIdsUpperC = {2130968630, 2130968640, 2130968642, 2130968941, 2130969135, 2130969151, 2130969425};
    public static final int[] attrIdsUpperK = {2130968638, 2130968844, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968933, 2130969157, 2130969159, 2130969160};
    public static final int[] attrIdsUpperL = {2130968638, 2130968844, 2130968969, 2130968972, 2130968974, 2130968975, 2130968978, 2130968990, 2130968991, 2130968992, 2130968996, 2130969141};
    public static final int[] attrIdsUpperY = {16843840, 2130968638, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968654, 2130968655, 2130968656, 2130968916, 2130969214, 2130969217};
    /**
     * A one-entry array, so only position 0 reads a value.
     */
    public static final int[] attrIdsL0 = {2130968615};
    public static final int[] attrIdsM0 = {16843071, 16843072, 2130968698, 2130968699, 2130968700, 2130968702, 2130968703, 2130968704, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789};
    /**
     * 41 entries, positions 0 to 40. Position 38 reads 2130969241 and position 40 reads
     * 2130969366. Any index above 40, such as 61, throws.
     */
    public static final int[] attrIdsN0 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968711, 2130968712, 2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968731, 2130968732, 2130968733, 2130968735, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968856, 2130968931, 2130968944, 2130968948, 2130969198, 2130969214, 2130969217, 2130969241, 2130969362, 2130969366};
    public static final int[] attrIdsC1 = {2130968710, 2130968727, 2130968728, 2130968729, 2130969210, 2130969247, 2130969248};
    public static final int[] attrIdsK1 = {2130968749, 2130968750, 2130968790, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130969137, 2130969200, 2130969202, 2130969291, 2130969386, 2130969387, 2130969397};
    public static final int[] attrIdsUpperC1 = {2130969011, 2130969012};
    public static final int[] attrIdsF1 = {16843173, 16843551, 2130968616};
    public static final int[] attrIdsG1 = {16843015, 2130968682, 2130968689, 2130968690};
    public static final int[] attrIdsH1 = {2130968993, 2130969289};
    public static final int[] attrIdsI1 = {16842931, 2130969008, 2130969009, 2130969010, 2130969054, 2130969063, 2130969064};
    public static final int[] attrIdsJ1 = {2130968621, 2130968622, 2130968643, 2130968751, 2130968833, 2130968915, 2130969262, 2130969369};
    public static final int[] attrIdsUpperK1 = {2130968844, 2130968873, 2130968931, 2130969241, 2130969245};
    public static final int[] attrIdsL1 = {2130968646, 2130968647};
    public static final int[] attrIdsO1 = {16842766, 2130968638, 2130968639, 2130968660, 2130968844, 2130968856, 2130968880, 2130968881, 2130968931, 2130968942, 2130969136, 2130969182, 2130969198, 2130969214, 2130969217, 2130969241, 2130969421};
    /**
     * Its only value, 2130968646, is also the first entry of attrIdsL1. A position of 0 reads it
     * from either array.
     */
    public static final int[] attrIdsE2 = {2130968646};
    public static final int[] attrIdsG2 = {2130968986, 2130969072};
    public static final int[] attrIdsJ2 = {2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910};
    public static final int[] attrIdsK2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968902, 2130968911, 2130968912, 2130968913, 2130969412};
    public static final int[] attrIdsL2 = {16843017, 16843264, 2130968914};
    public static final int[] attrIdsP2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrIdsQ2 = {16843173, 16844052};
    /**
     * These three values are the last three entries of attrIdsUpperK, at its positions 8, 9 and
     * 10, but at positions 0, 1 and 2 here.
     */
    public static final int[] attrIdsR2 = {2130969157, 2130969159, 2130969160};
    public static final int[] attrIdsS2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968824, 2130968826, 2130969138, 2130969240};
    public static final int[] attrIdsT2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrIdsU2 = {16843436, 16843437};
    public static final int[] attrIdsV2 = {2130968631, 2130968632, 2130968633, 2130968634};
    public static final int[] attrIdsW2 = {2130969113, 2130969114, 2130969115, 2130969116, 2130969117};
    public static final int[] attrIdsX2 = {16843296};
    /**
     * 21 entries. 2130969214 is at position 17 here, at 0 in attrIdsV3 and attrIdsE4, and at 5 in
     * attrIdsO3. This shows again that an index is tied to one array.
     */
    public static final int[] attrIdsZ2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968638, 2130968639, 2130968798, 2130968844, 2130968943, 2130968945, 2130968946, 2130968947, 2130968949, 2130968950, 2130969198, 2130969214, 2130969217, 2130969293, 2130969294};
    public static final int[] attrIdsUpperT2 = {2130968709, 2130969210, 2130969248};
    public static final int[] attrIdsUpperU2 = {16843277, 2130968812, 2130968813, 2130968814, 2130968815, 2130969192, 2130969439, 2130969440, 2130969441};
    public static final int[] attrIdsD3 = {16843191, 16843192, 16843193, 16843194, 2130968970, 2130968979, 2130968980, 2130968987, 2130968988, 2130968992};
    /**
     * Ten entries. A separate array from attrIdsO3b further down, despite the similar name, and
     * with different contents.
     */
    public static final int[] attrIdsO3 = {16843237, 2130968701, 2130968711, 2130968713, 2130969198, 2130969214, 2130969217, 2130969286, 2130969293, 2130969294};
    public static final int[] attrIdsP3 = {2130968689, 2130969422};
    /**
     * The same two values in the same order as attrIdsP3, held in a separate array object.
     */
    public static final int[] attrIdsS3 = {2130968689, 2130969422};
    /**
     * These two values are also the first two entries of attrIdsE4, so positions 0 and 1 read the
     * same values from both.
     */
    public static final int[] attrIdsV3 = {2130969214, 2130969217};
    public static final int[] attrIdsY3 = {16844159, 2130969071};
    /**
     * Equal to attrIdsY3 with 16842804 placed in front, so each shared value sits one slot later.
     * 16844159 is at attrIdsY3[0] but at attrIdsB3[1].
     */
    public static final int[] attrIdsB3 = {16842804, 16844159, 2130969071};
    public static final int[] attrIdsF3 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrIdsG3 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968617, 2130968778, 2130968949, 2130968950, 2130969152, 2130969239, 2130969403};
    public static final int[] attrIdsH3 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969181, 2130969295};
    public static final int[] attrIdsI3 = {16842964, 16842973, 16843039, 2130968844, 2130968923, 2130968969, 2130968971, 2130968973, 2130968974, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968989, 2130968992, 2130969141};
    public static final int[] attrIdsJ3 = {16843126, 16843465, 2130969155};
    public static final int[] attrIdsK3 = {2130969283};
    public static final int[] attrIdsL3 = {16843065, 2130968737, 2130968738, 2130968919, 2130968956, 2130968957, 2130968958, 2130968959, 2130968966, 2130969073, 2130969405};
    public static final int[] attrIdsM3 = {2130969424};
    public static final int[] attrIdsN3 = {2130969156, 2130969162};
    /**
     * Twelve entries, starting with 16842948, which is also the only value of attrIdsF6.
     */
    public static final int[] attrIdsO3b = {16842948, 16842987, 16842993, 2130968885, 2130968886, 2130968887, 2130968898, 2130968899, 2130969007, 2130969197, 2130969253, 2130969277};
    public static final int[] attrIdsP3b = {2130968962};
    public static final int[] attrIdsQ3 = {2130968653};
    public static final int[] attrIdsS3b = {16842970, 16843039, 16843296, 16843364, 2130968739, 2130968774, 2130968816, 2130968917, 2130968951, 2130969006, 2130969189, 2130969190, 2130969203, 2130969204, 2130969297, 2130969305, 2130969427};
    /**
     * Ten ascending entries that skip 2130968798, so attrIdsT3[5] is 2130968799. Positions cannot
     * be derived from value offsets. The skipped value sits at attrIdsZ2[8].
     */
    public static final int[] attrIdsT3 = {2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803};
    public static final int[] attrIdsE4 = {2130969214, 2130969217, 2130969293, 2130969294};
    public static final int[] attrIdsH4 = {16842788, 16843078, 16843486, 16843487, 2130968920, 2130968921, 2130968994, 2130968995, 2130969372, 2130969373, 2130969374, 2130969378, 2130969379, 2130969380, 2130969405, 2130969406, 2130969407, 2130969408};
    public static final int[] attrIdsI4 = {2130969250, 2130969251, 2130969252};
    public static final int[] attrIdsJ4 = {16843039, 2130968608, 2130968619, 2130968635, 2130968638, 2130968639, 2130968844, 2130969133};
    public static final int[] attrIdsS4 = {16842930, 16843126, 16843131, 16843362, 2130969176};
    /**
     * Same contents and order as attrIdsH. A change to one does not change the other, because they
     * are distinct arrays.
     */
    public static final int[] attrIdsT4 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdsU4 = {16843161};
    public static final int[] attrIdsV4 = {16843044, 16843045, 16843074, 2130969243, 2130969275, 2130969307, 2130969308, 2130969310, 2130969375, 2130969376, 2130969377, 2130969404, 2130969409, 2130969410};
    public static final int[] attrIdsW4 = {2130969422};
    public static final int[] attrIdsX4 = {16842754, 16842994, 16843087};
    /**
     * 25 entries. Values rise by one up to attrIdsY4[21] = 2130969332, then attrIdsY4[22] is
     * 2130969334, so the position-to-value step breaks after index 21.
     */
    public static final int[] attrIdsY4 = {2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336};
    /**
     * 16 entries, positions 0 to 15. The last four values match attrIdsUpperA positions 15, 16, 19
     * and 20.
     */
    public static final int[] attrIdsUpperY4 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968903, 2130968912, 2130969337, 2130969365};
    public static final int[] attrIdsM5 = {2130969363};
    /**
     * 62 entries, positions 0 to 61. Index 61, the largest declared here, reads its final value
     * 2130969304.
     */
    public static final int[] attrIdsO5 = {16842766, 16842906, 16843088, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968927, 2130968928, 2130968929, 2130968930, 2130968935, 2130968936, 2130968937, 2130968938, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969178, 2130969179, 2130969180, 2130969214, 2130969217, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969302, 2130969303, 2130969304};
    public static final int[] attrIdsX6 = {16842804, 2130968854, 2130968855};
    /**
     * 30 entries. 2130968779 through 2130968784 sit at positions 5 to 10 here but at 3 to 8 in
     * attrIdsA.
     */
    public static final int[] attrIdsB6 = {16842927, 16843072, 2130968683, 2130968747, 2130968748, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130969092, 2130969093, 2130969134, 2130969141, 2130969146, 2130969147, 2130969176, 2130969298, 2130969299, 2130969300, 2130969386, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395};
    public static final int[] attrIdsC6 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968638};
    /**
     * Five entries. 16842970 is at position 1 here and at position 0 in attrIdsS3b.
     */
    public static final int[] attrIdsD6 = {16842752, 16842970, 2130969158, 2130969161, 2130969367};
    public static final int[] attrIdsE6 = {16842964, 2130968638, 2130968639};
    /**
     * A single value that also appears at attrIdsS2[1] and attrIdsO3b[0].
     */
    public static final int[] attrIdsF6 = {16842948};
    /**
     * Three entries. Its first value, 16842960, is also attrIdsI[0], and its second, 16842994,
     * opens attrIdsG.
     */
    public static final int[] attrIdsG6 = {16842960, 16842994, 16842995};
}
