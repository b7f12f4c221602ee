/*
 * Holds fixed attribute tables as static data: int arrays of attribute ids and int positions into
 * those arrays, all filled once by the static initializer when the class is first used. A lookup
 * pairs one array with one of its _INDEX_ constants, so a position has no meaning alone and is
 * valid only for the array named by its prefix. Every field is public, static and final, and the
 * class declares no methods, so its whole state is these shared arrays and numbers. No assignment
 * in the static block reads another field.
 */
package app.resources;

/**
 * Styleable attribute arrays and the positions of their entries.
 * Names follow the attribute ids they hold: {@code APP_xxx} stands for 0x7F040xxx,
 * {@code ANDROID_xxx} for 0x01010xxx. An array is named after its first attribute
 * (plus the first attribute that sets it apart where several start alike); an
 * {@code _INDEX_} constant gives the position of that attribute within the array.
 */
public abstract class ResourceIds {
    /**
     * Pairs with the array named by its prefix, ATTRS_ANDROID_034_ANDROID_095: element 16 there is
     * 2130968804, and 2130968804 − 2130968576 (0x7F040000) = 228 = 0xE4, which gives the APP_0E4
     * suffix. These int fields are declared without an initializer and set in the static block, so
     * they are not compile-time constants. They cannot serve as switch case labels, and other
     * classes read their values at run time instead of copying them in.
     */
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E4;
    /**
     * Element 10 of ATTRS_APP_105 is 2130969030, and 2130969030 − 2130968576 = 454 = 0x1C6. A
     * position is a slot in the listed array, not a distance between ids: 0x1C6 − 0x105 = 193, yet
     * the index is 10 because ATTRS_APP_105 holds only twenty chosen ids.
     */
    public static final int ATTRS_APP_105_INDEX_APP_1C6;
    /**
     * Element 1 of ATTRS_ANDROID_109 is 16843264, and 16843264 − 16842752 (0x01010000) = 512 =
     * 0x200. Framework ids (0x01010xxx) are far smaller than app ids (0x7F040xxx), so they take
     * the low positions. Here APP_1F7 gets index 2 even though 0x1F7 is below 0x200.
     */
    public static final int ATTRS_ANDROID_109_INDEX_ANDROID_200;
    /**
     * Index 9 is the last slot of the ten-entry ATTRS_ANDROID_20D (2130969749 − 2130968576 = 1173
     * = 0x495). Not every slot has a constant. For this array, index 0 (the framework id
     * 0x0101020D) and index 5 (0x7F040304) are named by none of these fields.
     */
    public static final int ATTRS_ANDROID_20D_INDEX_APP_495;
    /**
     * ATTRS_ANDROID_00E_ANDROID_09A has 65 entries, the longest array that has index constants
     * here. Framework ids 0x00E, 0x09A, 0x11F, 0x13F and 0x150 fill positions 0 to 4, and app ids
     * start at position 5. Position 49 holds 2130969404, and 2130969404 − 2130968576 = 828 =
     * 0x33C.
     */
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33C;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E5;
    public static final int ATTRS_APP_105_INDEX_APP_1F5;
    public static final int ATTRS_ANDROID_109_INDEX_APP_1F7;
    /**
     * ATTRS_APP_420 has a single entry, 2130969632 (2130969632 − 2130968576 = 1056 = 0x420). Its
     * only valid position is 0; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_APP_420_INDEX_APP_420;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33D;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E6;
    public static final int ATTRS_APP_105_INDEX_APP_2D3;
    public static final int ATTRS_ANDROID_1B7_INDEX_ANDROID_1B7;
    /**
     * ATTRS_APP_07B_APP_230 and ATTRS_APP_07B_APP_1C7 both open with 0x7F04007B and 0x7F0401A2.
     * They first differ at position 2 (0x230 against 0x1C7), which is why each name has a second
     * part. The INDEX_ constants with this prefix belong to the _APP_230 array; used on
     * ATTRS_APP_07B_APP_1C7, they reach different ids from position 2 on.
     */
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_07B;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33E;
    public static final int ATTRS_APP_073_INDEX_APP_073;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E7;
    public static final int ATTRS_APP_105_INDEX_APP_37F;
    public static final int ATTRS_ANDROID_1B7_INDEX_ANDROID_1B8;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_1A2;
    /**
     * Position 0 holds 16842766 (16842766 − 16842752 = 14 = 0x00E). Most arrays name their first
     * id with a constant of the form ARRAY_INDEX_<same id> = 0, but ATTRS_ANDROID_20D has no such
     * constant for its first entry.
     */
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_00E;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_356;
    public static final int ATTRS_APP_073_INDEX_APP_07D;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E8;
    public static final int ATTRS_APP_105_INDEX_APP_381;
    public static final int ATTRS_ANDROID_1B7_INDEX_ANDROID_1B9;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_230;
    /**
     * This field and ..._INDEX_APP_09A both end in 09A, yet they name different ids in the same
     * array. Position 1 holds 16842906, the framework id 0x0101009A. Position 8 holds 2130968730,
     * the app id 0x7F04009A. Only the ANDROID_ or APP_ part of the name tells them apart.
     */
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_09A;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_357;
    public static final int ATTRS_APP_073_INDEX_APP_07F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0ED;
    public static final int ATTRS_APP_105_INDEX_APP_3CC;
    public static final int ATTRS_ANDROID_1B7_INDEX_ANDROID_1BA;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_235;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_11F;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_358;
    public static final int ATTRS_APP_073_INDEX_APP_213;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0EE;
    public static final int ATTRS_APP_105_INDEX_APP_439;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_231;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_236;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_13F;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3BF;
    public static final int ATTRS_APP_073_INDEX_APP_2D0;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0EF;
    public static final int ATTRS_APP_105_INDEX_APP_43B;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_23A;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_239;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_150;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C0;
    public static final int ATTRS_APP_073_INDEX_APP_305;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0F1;
    public static final int ATTRS_APP_105_INDEX_APP_43C;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_23B;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_245;
    /**
     * ATTRS_ANDROID_002 holds three framework ids, 0x002, 0x0F2 and 0x14F (16842754, 16842994,
     * 16843087), at positions 0 to 2. 16842994 also opens ATTRS_ANDROID_0F2, a separate array that
     * these constants do not index.
     */
    public static final int ATTRS_ANDROID_002_INDEX_ANDROID_002;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_097;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C1;
    public static final int ATTRS_APP_073_INDEX_APP_47E;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FA;
    public static final int ATTRS_APP_105_INDEX_APP_446;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_242;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_246;
    public static final int ATTRS_ANDROID_002_INDEX_ANDROID_0F2;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_098;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C2;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FB;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_243;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_247;
    public static final int ATTRS_ANDROID_002_INDEX_ANDROID_14F;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_099;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C3;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FC;
    /**
     * Positions 0 and 1 of ATTRS_APP_25D hold 2130969181 (0x25D) and 2130969182 (0x25E). The array
     * has no other slots.
     */
    public static final int ATTRS_APP_25D_INDEX_APP_25D;
    public static final int ATTRS_ANDROID_1B7_INDEX_APP_247;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_250;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09A;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D7;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FD;
    public static final int ATTRS_APP_25D_INDEX_APP_25E;
    public static final int ATTRS_APP_07B_APP_230_INDEX_APP_2D7;
    /**
     * ATTRS_APP_3E7 lists 26 app ids. From 0x3E7 to 0x3FD, the position equals the id minus 0x3E7.
     * 0x3FE is absent, so from APP_3FF on the position is one lower: 0x3FF − 0x3E7 = 24, but
     * APP_3FF sits at 23 and APP_401 at 25.
     */
    public static final int ATTRS_APP_3E7_INDEX_APP_3E7;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09B;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D8;
    public static final int ATTRS_APP_233_INDEX_APP_233;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FE;
    /**
     * ATTRS_ANDROID_1E5 has twelve entries, and constants cover positions 0 to 6, 10 and 11.
     * Positions 7, 8 and 9 hold 0x7F040393, 0x7F040396 and 0x7F0403C7 (2130969543 − 2130968576 =
     * 967 = 0x3C7), so APP_3CD is at 10, not 7.
     */
    public static final int ATTRS_ANDROID_1E5_INDEX_ANDROID_1E5;
    public static final int ATTRS_APP_3E7_INDEX_APP_3E8;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09C;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D9;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FF;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_0BC;
    public static final int ATTRS_APP_3E7_INDEX_APP_3E9;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09D;
    /**
     * ATTRS_ANDROID_11F_ANDROID_440 holds 18 ids: the framework ids 0x11F and 0x440, then sixteen
     * app ids. Constants reach position 16 (APP_393). The last slot, 17, holds 0x7F040396 and has
     * no constant.
     */
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_ANDROID_11F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_100;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_0D7;
    public static final int ATTRS_APP_3E7_INDEX_APP_3EA;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09E;
    /**
     * Six arrays open with 16842804 (0x01010034), so each name adds the entry where it departs
     * from the others. ATTRS_ANDROID_034_APP_1AE departs at position 1 with 2130969006 (0x1AE).
     * Its three positions run 0x034, 0x1AE, 0x1AF.
     */
    public static final int ATTRS_ANDROID_034_APP_1AE_INDEX_ANDROID_034;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_ANDROID_440;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_1B0;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_0D9;
    public static final int ATTRS_APP_3E7_INDEX_APP_3EB;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09F;
    public static final int ATTRS_ANDROID_034_APP_1AE_INDEX_APP_1AE;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_07B;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_208;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_0DA;
    public static final int ATTRS_APP_3E7_INDEX_APP_3EC;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_0A0;
    public static final int ATTRS_ANDROID_034_APP_1AE_INDEX_APP_1AF;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_088;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_216;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_0DB;
    public static final int ATTRS_APP_3E7_INDEX_APP_3ED;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_0A1;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_089;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_21B;
    public static final int ATTRS_ANDROID_220_INDEX_ANDROID_220;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_36E;
    public static final int ATTRS_APP_3E7_INDEX_APP_3EE;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_157;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08A;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_36E;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_3CD;
    public static final int ATTRS_APP_3E7_INDEX_APP_3EF;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_158;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08B;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_393;
    /**
     * Four arrays open with 16842964 (0x010100D4): the _ANDROID_1B7, _ANDROID_48F, _ANDROID_0DD
     * and _APP_07B ones. Each keeps 0x0D4 at position 0 but diverges from position 1, so a
     * constant from one group gives a different id on another. For example, position 1 is 0x1B7
     * here but 0x48F in ATTRS_ANDROID_0D4_ANDROID_48F.
     */
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_0D4;
    public static final int ATTRS_ANDROID_1E5_INDEX_APP_3CE;
    public static final int ATTRS_APP_2C8_INDEX_APP_2C8;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F0;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_159;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08C;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_39E;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B7;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F1;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15A;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08E;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_41F;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B8;
    public static final int ATTRS_APP_0B0_INDEX_APP_0B0;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F2;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15B;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_423;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B9;
    public static final int ATTRS_APP_0B0_INDEX_APP_479;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F3;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15C;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_090;
    public static final int ATTRS_APP_086_APP_087_INDEX_APP_086;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1BA;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F4;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1A8;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_1FC;
    public static final int ATTRS_APP_0D6_INDEX_APP_0D6;
    public static final int ATTRS_APP_086_APP_087_INDEX_APP_087;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1E5;
    /**
     * ATTRS_APP_0B0_COPY holds the same two ids as ATTRS_APP_0B0 (2130968752 and 2130969721, that
     * is 0x0B0 and 0x479), but it is a separate array object. Its positions match those of
     * ATTRS_APP_0B0, while a write into one array leaves the other unchanged.
     */
    public static final int ATTRS_APP_0B0_COPY_INDEX_APP_0B0;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F5;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1A9;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_312;
    public static final int ATTRS_APP_0D6_INDEX_APP_0E9;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_07B;
    public static final int ATTRS_APP_0B0_COPY_INDEX_APP_479;
    public static final int ATTRS_APP_08D_INDEX_APP_08D;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F6;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AA;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_314;
    public static final int ATTRS_APP_0D6_INDEX_APP_0EA;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_ANDROID_00E;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_07C;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F7;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AB;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_315;
    public static final int ATTRS_APP_0D6_INDEX_APP_0EB;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_07B;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_151;
    public static final int ATTRS_APP_393_INDEX_APP_393;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F8;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AC;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_318;
    public static final int ATTRS_APP_0D6_INDEX_APP_391;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_07C;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_1A2;
    public static final int ATTRS_APP_393_INDEX_APP_396;
    public static final int ATTRS_APP_14C_INDEX_APP_14C;
    public static final int ATTRS_APP_3E7_INDEX_APP_3F9;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AD;
    public static final int ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_393;
    public static final int ATTRS_APP_0D6_INDEX_APP_3AF;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_091;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_215;
    public static final int ATTRS_APP_14C_INDEX_APP_14D;
    public static final int ATTRS_APP_3E7_INDEX_APP_3FA;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B3;
    public static final int ATTRS_APP_0D6_INDEX_APP_3B1;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1A2;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_217;
    public static final int ATTRS_ANDROID_4B6_INDEX_ANDROID_4B6;
    public static final int ATTRS_APP_14C_INDEX_APP_14E;
    public static final int ATTRS_APP_3E7_INDEX_APP_3FB;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B4;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1B0;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_218;
    public static final int ATTRS_ANDROID_4B6_INDEX_ANDROID_57F;
    public static final int ATTRS_APP_14C_INDEX_APP_14F;
    public static final int ATTRS_APP_3E7_INDEX_APP_3FC;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B5;
    public static final int ATTRS_ANDROID_13F_ANDROID_140_INDEX_APP_0BA;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1CC;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_219;
    public static final int ATTRS_ANDROID_4B6_INDEX_APP_29A;
    public static final int ATTRS_APP_14C_INDEX_APP_150;
    public static final int ATTRS_APP_3E7_INDEX_APP_3FD;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B6;
    public static final int ATTRS_APP_0F6_INDEX_APP_0F6;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1CD;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_21C;
    public static final int ATTRS_APP_14C_INDEX_APP_152;
    public static final int ATTRS_APP_3E7_INDEX_APP_3FF;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B7;
    /**
     * ATTRS_ANDROID_034_ANDROID_095 has 42 entries. Seven framework ids sit at positions 0 to 6
     * (0x034, 0x095, 0x098, 0x0AB, 0x11F, 0x14F, 0x1E5), then app ids run from APP_0D7 at 7 to
     * APP_423 at 41. Position 38 holds 0x7F040396 and is the only slot with no constant, which is
     * why APP_393 is 37 and APP_39E is 39.
     */
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_034;
    public static final int ATTRS_APP_0F6_INDEX_APP_0F9;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_208;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_21D;
    /**
     * ATTRS_ANDROID_034_ANDROID_57F and ATTRS_ANDROID_4B6 share their last two entries, 16844159
     * (0x57F) and 2130969242 (0x29A), at positions 1 and 2. They differ only at position 0 (0x034
     * against 0x4B6). Each array still has its own constants, with equal values.
     */
    public static final int ATTRS_ANDROID_034_ANDROID_57F_INDEX_ANDROID_034;
    public static final int ATTRS_APP_14C_INDEX_APP_153;
    public static final int ATTRS_APP_3E7_INDEX_APP_400;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B8;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_0D4;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_095;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_214;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_36E;
    public static final int ATTRS_ANDROID_034_ANDROID_57F_INDEX_ANDROID_57F;
    public static final int ATTRS_APP_14C_INDEX_APP_154;
    public static final int ATTRS_APP_3E7_INDEX_APP_401;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B9;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_48F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_098;
    public static final int ATTRS_APP_0F7_INDEX_APP_0F7;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_2D2;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_3CD;
    public static final int ATTRS_ANDROID_034_ANDROID_57F_INDEX_APP_29A;
    public static final int ATTRS_APP_14C_INDEX_APP_155;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1BC;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_540;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_0AB;
    public static final int ATTRS_APP_0F7_INDEX_APP_2C8;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_35A;
    public static final int ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_3CE;
    public static final int ATTRS_APP_14C_INDEX_APP_156;
    /**
     * ATTRS_ANDROID_095 holds twelve framework ids followed by four app ids. Constants name
     * positions 0 to 10, 12 and 14. Positions 11 (16844165, 0x585), 13 (0x7F0401F3) and 15
     * (0x7F040422) have none, which is why APP_1E9 lands on 12 and APP_406 on 14.
     */
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_095;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_203;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_1A2;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_11F;
    public static final int ATTRS_APP_0F7_INDEX_APP_392;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_36E;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_096;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_204;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_1BB;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_14F;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_39E;
    public static final int ATTRS_APP_0D5_INDEX_APP_0D5;
    public static final int ATTRS_APP_2FD_INDEX_APP_2FD;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_097;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_205;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_297;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_1E5;
    /**
     * Position 0 of ATTRS_APP_105. Each of this array's twenty slots has a constant, from APP_105
     * at 0 to APP_446 at 19.
     */
    public static final int ATTRS_APP_105_INDEX_APP_105;
    public static final int ATTRS_ANDROID_00E_APP_07B_INDEX_APP_478;
    public static final int ATTRS_APP_0D5_INDEX_APP_391;
    public static final int ATTRS_APP_2FD_INDEX_APP_3D3;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_098;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_206;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_298;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0D7;
    public static final int ATTRS_APP_105_INDEX_APP_106;
    public static final int ATTRS_APP_0D5_INDEX_APP_3B1;
    public static final int ATTRS_APP_2FD_INDEX_APP_43A;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_09A;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20D;
    public static final int ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_3CB;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0D8;
    public static final int ATTRS_APP_105_INDEX_APP_147;
    /**
     * ATTRS_APP_086 holds only 2130968710 (0x086), and ATTRS_APP_086_APP_087 holds that id
     * followed by 2130968711 (0x087). Position 0 is the same id in both arrays, but each array has
     * its own constant for it.
     */
    public static final int ATTRS_APP_086_INDEX_APP_086;
    /**
     * ATTRS_ANDROID_11F_APP_022 opens with the framework id 0x11F (16843039). App ids follow,
     * starting with 0x022 (2130968610 − 2130968576 = 34 = 0x22). Each of its eight positions has a
     * constant here.
     */
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_ANDROID_11F;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_09B;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20E;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DB;
    public static final int ATTRS_APP_105_INDEX_APP_1BD;
    /**
     * Position 1 holds 2130968945 (2130968945 − 2130968576 = 369 = 0x171). Positions 1 to 4 hold
     * 0x171 to 0x174 in a row, so their constants are 1 to 4.
     */
    public static final int ATTRS_ANDROID_20D_INDEX_APP_171;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_022;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_161;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DC;
    public static final int ATTRS_APP_105_INDEX_APP_1BE;
    public static final int ATTRS_APP_241_INDEX_APP_241;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_172;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_060;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_162;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_210;
    public static final int ATTRS_APP_295_INDEX_APP_295;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DE;
    public static final int ATTRS_APP_105_INDEX_APP_1BF;
    public static final int ATTRS_APP_241_INDEX_APP_29B;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_173;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_078;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_163;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31C;
    public static final int ATTRS_APP_295_INDEX_APP_296;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DF;
    public static final int ATTRS_APP_105_INDEX_APP_1C0;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_174;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_07B;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_164;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31D;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E0;
    public static final int ATTRS_APP_105_INDEX_APP_1C1;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_361;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_07C;
    public static final int ATTRS_ANDROID_095_INDEX_ANDROID_3AC;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31E;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E2;
    public static final int ATTRS_APP_105_INDEX_APP_1C2;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_493;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_1A2;
    public static final int ATTRS_ANDROID_095_INDEX_APP_1E9;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31F;
    public static final int ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E3;
    public static final int ATTRS_APP_105_INDEX_APP_1C3;
    /**
     * Position 0 of the three-entry ATTRS_ANDROID_109: 0x109, then 0x200, then the app id 0x1F7.
     * Constants declared near the top set the other two positions.
     */
    public static final int ATTRS_ANDROID_109_INDEX_ANDROID_109;
    public static final int ATTRS_ANDROID_20D_INDEX_APP_494;
    public static final int ATTRS_ANDROID_11F_APP_022_INDEX_APP_2CE;
    public static final int ATTRS_ANDROID_095_INDEX_APP_406;
    public static final int ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_320;
    /**
     * These arrays are final only as references, so their elements stay writable. Each array is
     * one shared object, so a change made through any caller is seen by all others.
     * ATTRS_APP_072_APP_07A and ATTRS_APP_072_APP_101 both begin 0x7F040072, 0x7F040079 and split
     * at position 2 (0x07A against 0x101). Neither has index constants in this class.
     */
    public static final int[] ATTRS_APP_072_APP_07A;
    /**
     * Named outside the ATTRS_ scheme. It holds one framework id, 16842931 (16842931 − 16842752 =
     * 179 = 0xB3), the same id that opens ATTRS_ANDROID_0B3_APP_25A and
     * ATTRS_ANDROID_0B3_ANDROID_0F4.
     */
    public static final int[] DrawerLayout_Layout;
    public static final int[] ATTRS_ANDROID_13F;
    /**
     * Has length zero, so no position is valid and any element read throws
     * ArrayIndexOutOfBoundsException. It is a distinct array object from the other fields.
     */
    public static final int[] ATTRS_EMPTY;
    public static final int[] ATTRS_APP_072_APP_101;
    public static final int[] ATTRS_APP_1BA;
    public static final int[] ATTRS_ANDROID_0F2;
    /**
     * Holds the same six framework ids, in the same order, as StateListDrawable. The two are
     * separate array objects.
     */
    public static final int[] ATTRS_ANDROID_11C;
    public static final int[] ATTRS_ANDROID_0D0_ANDROID_199;
    public static final int[] ATTRS_ANDROID_199;
    public static final int[] ATTRS_ANDROID_0D4_ANDROID_48F;
    public static final int[] ATTRS_APP_3C5;
    public static final int[] ATTRS_APP_295;
    public static final int[] ATTRS_ANDROID_119;
    public static final int[] ATTRS_ANDROID_142;
    public static final int[] ATTRS_ANDROID_034_ANDROID_16D;
    public static final int[] ATTRS_ANDROID_034_APP_06B;
    public static final int[] ATTRS_ANDROID_057;
    public static final int[] ATTRS_APP_073;
    public static final int[] ATTRS_ANDROID_139;
    public static final int[] ATTRS_APP_07B_APP_1C7;
    public static final int[] ATTRS_APP_233;
    public static final int[] ATTRS_ANDROID_11F_ANDROID_440;
    public static final int[] ATTRS_APP_059;
    public static final int[] ATTRS_ANDROID_13F_ANDROID_140;
    public static final int[] ATTRS_ANDROID_034_ANDROID_095;
    public static final int[] ATTRS_APP_0D6;
    public static final int[] ATTRS_APP_225;
    public static final int[] ATTRS_APP_0F6;
    public static final int[] ATTRS_APP_0F7;
    public static final int[] ATTRS_APP_105;
    public static final int[] ATTRS_APP_25D;
    /**
     * Named outside the ATTRS_ scheme. It holds three framework ids (0x1A5, 0x31F, 0x647), then
     * two app ids (2130968666 = 0x7F04005A and 2130969165 = 0x7F04024D).
     */
    public static final int[] ColorStateListItem;
    public static final int[] ATTRS_ANDROID_107;
    public static final int[] ATTRS_ANDROID_0C4_ANDROID_31F;
    public static final int[] ATTRS_ANDROID_0C4_ANDROID_0D5;
    public static final int[] ATTRS_APP_138;
    /**
     * Besides the one-entry ATTRS_ANDROID_0C4, five arrays open with 16842948 (0x010100C4). The
     * _ANDROID_0D5, _ANDROID_0F4 and _ANDROID_0EB ones part from the rest at position 1.
     * _ANDROID_31F and _ANDROID_1B5 share thirteen entries (0x0C4 through 0x140) and first differ
     * at position 13: 0x31F against 0x1B5.
     */
    public static final int[] ATTRS_ANDROID_0C4_ANDROID_1B5;
    public static final int[] ATTRS_APP_24C;
    public static final int[] ATTRS_ANDROID_0B3_APP_25A;
    public static final int[] ATTRS_APP_068;
    public static final int[] ATTRS_APP_065;
    public static final int[] ATTRS_APP_104;
    public static final int[] ATTRS_APP_086_APP_087;
    public static final int[] ATTRS_ANDROID_00E_APP_07B;
    public static final int[] ATTRS_APP_086;
    public static final int[] ATTRS_APP_241;
    public static final int[] ATTRS_APP_1EB;
    public static final int[] ATTRS_ANDROID_532;
    public static final int[] ATTRS_ANDROID_109;
    public static final int[] ATTRS_ANDROID_19D;
    public static final int[] ATTRS_ANDROID_1A5;
    public static final int[] ATTRS_APP_05C;
    public static final int[] ATTRS_APP_312;
    /**
     * Three arrays open with 16843551 (0x31F). The _ANDROID_320 one differs at position 1.
     * _APP_484 and _APP_483 both continue with 0x322, match through position 15, and split at 16:
     * 2130969732 (0x484) against 2130969731 (0x483).
     */
    public static final int[] ATTRS_ANDROID_31F_ANDROID_320;
    public static final int[] ATTRS_ANDROID_31F_APP_484;
    public static final int[] ATTRS_APP_167;
    public static final int[] ATTRS_ANDROID_31F_APP_483;
    public static final int[] ATTRS_APP_1F9;
    public static final int[] ATTRS_ANDROID_0C4_ANDROID_0F4;
    public static final int[] ATTRS_ANDROID_0AF_ANDROID_0C4;
    public static final int[] ATTRS_ANDROID_0B3_ANDROID_0F4;
    public static final int[] ATTRS_APP_222;
    /**
     * Named outside the ATTRS_ scheme. It holds two consecutive framework ids, 16843436 and
     * 16843437 (0x2AC and 0x2AD).
     */
    public static final int[] ListPopupWindow;
    public static final int[] ATTRS_APP_074;
    public static final int[] ATTRS_APP_2B1;
    public static final int[] ATTRS_ANDROID_220;
    public static final int[] ATTRS_ANDROID_0D4_ANDROID_1B7;
    public static final int[] ATTRS_APP_0D5;
    public static final int[] ATTRS_ANDROID_20D;
    public static final int[] ATTRS_ANDROID_1B7;
    public static final int[] ATTRS_ANDROID_1E5;
    public static final int[] ATTRS_APP_0B0;
    public static final int[] ATTRS_APP_0B0_COPY;
    public static final int[] ATTRS_APP_393;
    public static final int[] ATTRS_ANDROID_4B6;
    public static final int[] ATTRS_ANDROID_034_ANDROID_57F;
    public static final int[] ATTRS_APP_0F8;
    public static final int[] ATTRS_APP_2FD;
    /**
     * MenuGroup, MenuItem and MenuView are named outside the ATTRS_ scheme and have no index
     * constants in this class. MenuGroup holds six framework ids. MenuItem holds thirteen
     * framework ids, then ten app ids. MenuView holds seven framework ids, then two app ids.
     */
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] ATTRS_APP_2DF;
    public static final int[] ATTRS_APP_05F;
    public static final int[] ATTRS_APP_308;
    /**
     * Named outside the ATTRS_ scheme. It holds six app ids and no framework ids.
     */
    public static final int[] ActivityNavigator;
    public static final int[] ATTRS_APP_175;
    public static final int[] ATTRS_APP_403;
    public static final int[] ATTRS_APP_07B_APP_230;
    public static final int[] ATTRS_APP_201;
    public static final int[] ATTRS_ANDROID_0D4_ANDROID_0DD;
    public static final int[] ATTRS_APP_0F5;
    public static final int[] ATTRS_APP_18C;
    public static final int[] ATTRS_ANDROID_176;
    public static final int[] ATTRS_APP_3C4;
    public static final int[] ATTRS_ANDROID_0DC;
    public static final int[] ATTRS_APP_2C8;
    public static final int[] ATTRS_APP_2DC;
    public static final int[] ATTRS_APP_311;
    public static final int[] ATTRS_ANDROID_0C4_ANDROID_0EB;
    public static final int[] ATTRS_APP_22B;
    public static final int[] ATTRS_APP_08D;
    public static final int[] ATTRS_ANDROID_0DA;
    public static final int[] ATTRS_APP_14C;
    public static final int[] ATTRS_APP_140;
    public static final int[] ATTRS_ANDROID_00E_ANDROID_024;
    public static final int[] ATTRS_APP_3B4;
    public static final int[] ATTRS_ANDROID_11F_APP_022;
    public static final int[] ATTRS_ANDROID_0B2;
    public static final int[] ATTRS_ANDROID_0D0_APP_137;
    /**
     * Holds the same ids in the same order as ATTRS_ANDROID_11C. StateListDrawableItem holds one
     * id, 16843161 (0x199). That id is also the first entry of ATTRS_ANDROID_199 and the second of
     * ATTRS_ANDROID_0D0_ANDROID_199.
     */
    public static final int[] StateListDrawable;
    public static final int[] StateListDrawableItem;
    public static final int[] ATTRS_APP_177;
    public static final int[] ATTRS_ANDROID_124;
    public static final int[] ATTRS_APP_479;
    public static final int[] ATTRS_ANDROID_002;
    public static final int[] ATTRS_APP_3E7;
    public static final int[] ATTRS_ANDROID_095;
    public static final int[] ATTRS_APP_420;
    public static final int[] ATTRS_ANDROID_00E_ANDROID_09A;
    public static final int[] ATTRS_ANDROID_034_APP_1AE;
    public static final int[] ATTRS_ANDROID_0AF_ANDROID_140;
    public static final int[] ATTRS_ANDROID_034_ANDROID_0D5;
    public static final int[] ATTRS_ANDROID_320;
    public static final int[] ATTRS_ANDROID_0D0_APP_070;
    public static final int[] ATTRS_APP_137;
    public static final int[] ATTRS_ANDROID_000;
    public static final int[] ATTRS_ANDROID_0D4_APP_07B;
    public static final int[] ATTRS_ANDROID_0C4;
    public static final int[] ATTRS_ANDROID_0D0_ANDROID_0F2;

    static {
        // Java requires each blank static final field to be assigned exactly once here, or
        // compilation fails, so a new field needs its own line in this block. No line reads
        // another field, so the order of these assignments can change freely. The block runs once,
        // at class initialisation, triggered by the first access to any field because none is a
        // compile-time constant.
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E4 = 16;
        ATTRS_APP_105_INDEX_APP_1C6 = 10;
        ATTRS_ANDROID_109_INDEX_ANDROID_200 = 1;
        ATTRS_ANDROID_20D_INDEX_APP_495 = 9;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33C = 49;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E5 = 17;
        ATTRS_APP_105_INDEX_APP_1F5 = 11;
        ATTRS_ANDROID_109_INDEX_APP_1F7 = 2;
        ATTRS_APP_420_INDEX_APP_420 = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33D = 50;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E6 = 18;
        ATTRS_APP_105_INDEX_APP_2D3 = 12;
        ATTRS_ANDROID_1B7_INDEX_ANDROID_1B7 = 0;
        // ATTRS_APP_07B_APP_230's values run from 0 to 10 across this block, one per slot of its
        // eleven-entry array. They are interleaved with other arrays' values, and only the name
        // prefix groups them.
        ATTRS_APP_07B_APP_230_INDEX_APP_07B = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_33E = 51;
        ATTRS_APP_073_INDEX_APP_073 = 0;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E7 = 19;
        ATTRS_APP_105_INDEX_APP_37F = 13;
        ATTRS_ANDROID_1B7_INDEX_ANDROID_1B8 = 1;
        ATTRS_APP_07B_APP_230_INDEX_APP_1A2 = 1;
        // Values for ATTRS_ANDROID_00E_ANDROID_09A range from 0 to 64 and must stay below its
        // length of 65. Positions 0 to 4 hold the framework ids, and positions 5 onward hold the
        // app ids.
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_00E = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_356 = 52;
        ATTRS_APP_073_INDEX_APP_07D = 1;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E8 = 20;
        ATTRS_APP_105_INDEX_APP_381 = 14;
        ATTRS_ANDROID_1B7_INDEX_ANDROID_1B9 = 2;
        ATTRS_APP_07B_APP_230_INDEX_APP_230 = 2;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_09A = 1;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_357 = 53;
        ATTRS_APP_073_INDEX_APP_07F = 2;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0ED = 21;
        ATTRS_APP_105_INDEX_APP_3CC = 15;
        ATTRS_ANDROID_1B7_INDEX_ANDROID_1BA = 3;
        ATTRS_APP_07B_APP_230_INDEX_APP_235 = 3;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_11F = 2;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_358 = 54;
        ATTRS_APP_073_INDEX_APP_213 = 3;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0EE = 22;
        ATTRS_APP_105_INDEX_APP_439 = 16;
        ATTRS_ANDROID_1B7_INDEX_APP_231 = 4;
        ATTRS_APP_07B_APP_230_INDEX_APP_236 = 4;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_13F = 3;
        // Jumps from 54 (APP_358) to 57. Positions 55 and 56 hold 2130969491 and 2130969494 (0x393
        // and 0x396), which have no constants for this array. 2130969535 − 2130968576 = 959 =
        // 0x3BF.
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3BF = 57;
        ATTRS_APP_073_INDEX_APP_2D0 = 4;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0EF = 23;
        ATTRS_APP_105_INDEX_APP_43B = 17;
        ATTRS_ANDROID_1B7_INDEX_APP_23A = 5;
        ATTRS_APP_07B_APP_230_INDEX_APP_239 = 5;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_ANDROID_150 = 4;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C0 = 58;
        ATTRS_APP_073_INDEX_APP_305 = 5;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0F1 = 24;
        ATTRS_APP_105_INDEX_APP_43C = 18;
        ATTRS_ANDROID_1B7_INDEX_APP_23B = 6;
        ATTRS_APP_07B_APP_230_INDEX_APP_245 = 6;
        ATTRS_ANDROID_002_INDEX_ANDROID_002 = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_097 = 5;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C1 = 59;
        ATTRS_APP_073_INDEX_APP_47E = 6;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FA = 25;
        ATTRS_APP_105_INDEX_APP_446 = 19;
        ATTRS_ANDROID_1B7_INDEX_APP_242 = 7;
        ATTRS_APP_07B_APP_230_INDEX_APP_246 = 7;
        ATTRS_ANDROID_002_INDEX_ANDROID_0F2 = 1;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_098 = 6;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C2 = 60;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FB = 26;
        ATTRS_ANDROID_1B7_INDEX_APP_243 = 8;
        ATTRS_APP_07B_APP_230_INDEX_APP_247 = 8;
        ATTRS_ANDROID_002_INDEX_ANDROID_14F = 2;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_099 = 7;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3C3 = 61;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FC = 27;
        ATTRS_APP_25D_INDEX_APP_25D = 0;
        ATTRS_ANDROID_1B7_INDEX_APP_247 = 9;
        ATTRS_APP_07B_APP_230_INDEX_APP_250 = 9;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09A = 8;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D7 = 62;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FD = 28;
        ATTRS_APP_25D_INDEX_APP_25E = 1;
        ATTRS_APP_07B_APP_230_INDEX_APP_2D7 = 10;
        ATTRS_APP_3E7_INDEX_APP_3E7 = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09B = 9;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D8 = 63;
        ATTRS_APP_233_INDEX_APP_233 = 0;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FE = 29;
        ATTRS_ANDROID_1E5_INDEX_ANDROID_1E5 = 0;
        ATTRS_APP_3E7_INDEX_APP_3E8 = 1;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09C = 10;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_3D9 = 64;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0FF = 30;
        ATTRS_ANDROID_1E5_INDEX_APP_0BC = 1;
        ATTRS_APP_3E7_INDEX_APP_3E9 = 2;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09D = 11;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_ANDROID_11F = 0;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_100 = 31;
        ATTRS_ANDROID_1E5_INDEX_APP_0D7 = 2;
        ATTRS_APP_3E7_INDEX_APP_3EA = 3;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09E = 12;
        ATTRS_ANDROID_034_APP_1AE_INDEX_ANDROID_034 = 0;
        // Position 1 holds 16843840, and 16843840 − 16842752 = 1088 = 0x440. Both framework ids
        // come before the app id 0x07B at position 2.
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_ANDROID_440 = 1;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_1B0 = 32;
        ATTRS_ANDROID_1E5_INDEX_APP_0D9 = 3;
        ATTRS_APP_3E7_INDEX_APP_3EB = 4;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_09F = 13;
        ATTRS_ANDROID_034_APP_1AE_INDEX_APP_1AE = 1;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_07B = 2;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_208 = 33;
        ATTRS_ANDROID_1E5_INDEX_APP_0DA = 4;
        ATTRS_APP_3E7_INDEX_APP_3EC = 5;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_0A0 = 14;
        ATTRS_ANDROID_034_APP_1AE_INDEX_APP_1AF = 2;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_088 = 3;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_216 = 34;
        ATTRS_ANDROID_1E5_INDEX_APP_0DB = 5;
        ATTRS_APP_3E7_INDEX_APP_3ED = 6;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_0A1 = 15;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_089 = 4;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_21B = 35;
        ATTRS_ANDROID_220_INDEX_ANDROID_220 = 0;
        ATTRS_ANDROID_1E5_INDEX_APP_36E = 6;
        ATTRS_APP_3E7_INDEX_APP_3EE = 7;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_157 = 16;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08A = 5;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_36E = 36;
        // APP_36E sits at 6, but the next constant, APP_3CD, is 10, because positions 7 to 9 hold
        // 0x393, 0x396 and 0x3C7.
        ATTRS_ANDROID_1E5_INDEX_APP_3CD = 10;
        ATTRS_APP_3E7_INDEX_APP_3EF = 8;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_158 = 17;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08B = 6;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_393 = 37;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_0D4 = 0;
        ATTRS_ANDROID_1E5_INDEX_APP_3CE = 11;
        ATTRS_APP_2C8_INDEX_APP_2C8 = 0;
        ATTRS_APP_3E7_INDEX_APP_3F0 = 9;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_159 = 18;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08C = 7;
        // Steps from 37 to 39 because position 38 (0x7F040396) has no constant in this array.
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_39E = 39;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B7 = 1;
        ATTRS_APP_3E7_INDEX_APP_3F1 = 10;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15A = 19;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08E = 8;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_41F = 40;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B8 = 2;
        ATTRS_APP_0B0_INDEX_APP_0B0 = 0;
        ATTRS_APP_3E7_INDEX_APP_3F2 = 11;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15B = 20;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_08F = 9;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_423 = 41;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1B9 = 3;
        ATTRS_APP_0B0_INDEX_APP_479 = 1;
        ATTRS_APP_3E7_INDEX_APP_3F3 = 12;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_15C = 21;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_090 = 10;
        ATTRS_APP_086_APP_087_INDEX_APP_086 = 0;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1BA = 4;
        ATTRS_APP_3E7_INDEX_APP_3F4 = 13;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1A8 = 22;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_1FC = 11;
        ATTRS_APP_0D6_INDEX_APP_0D6 = 0;
        ATTRS_APP_086_APP_087_INDEX_APP_087 = 1;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ANDROID_1E5 = 5;
        // Same values as ATTRS_APP_0B0_INDEX_APP_0B0 and ATTRS_APP_0B0_INDEX_APP_479, since the
        // _COPY array lists the same ids in the same order. The two arrays are kept as separate
        // fields.
        ATTRS_APP_0B0_COPY_INDEX_APP_0B0 = 0;
        ATTRS_APP_3E7_INDEX_APP_3F5 = 14;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1A9 = 23;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_312 = 12;
        ATTRS_APP_0D6_INDEX_APP_0E9 = 1;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_07B = 6;
        ATTRS_APP_0B0_COPY_INDEX_APP_479 = 1;
        ATTRS_APP_08D_INDEX_APP_08D = 0;
        ATTRS_APP_3E7_INDEX_APP_3F6 = 15;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AA = 24;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_314 = 13;
        ATTRS_APP_0D6_INDEX_APP_0EA = 2;
        ATTRS_ANDROID_00E_APP_07B_INDEX_ANDROID_00E = 0;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_07C = 7;
        ATTRS_APP_3E7_INDEX_APP_3F7 = 16;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AB = 25;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_315 = 14;
        ATTRS_APP_0D6_INDEX_APP_0EB = 3;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_07B = 1;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_151 = 8;
        ATTRS_APP_393_INDEX_APP_393 = 0;
        ATTRS_APP_3E7_INDEX_APP_3F8 = 17;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AC = 26;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_318 = 15;
        ATTRS_APP_0D6_INDEX_APP_391 = 4;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_07C = 2;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_1A2 = 9;
        ATTRS_APP_393_INDEX_APP_396 = 1;
        ATTRS_APP_14C_INDEX_APP_14C = 0;
        ATTRS_APP_3E7_INDEX_APP_3F9 = 18;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1AD = 27;
        ATTRS_ANDROID_11F_ANDROID_440_INDEX_APP_393 = 16;
        ATTRS_APP_0D6_INDEX_APP_3AF = 5;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_091 = 3;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_215 = 10;
        ATTRS_APP_14C_INDEX_APP_14D = 1;
        ATTRS_APP_3E7_INDEX_APP_3FA = 19;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B3 = 28;
        ATTRS_APP_0D6_INDEX_APP_3B1 = 6;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1A2 = 4;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_217 = 11;
        ATTRS_ANDROID_4B6_INDEX_ANDROID_4B6 = 0;
        ATTRS_APP_14C_INDEX_APP_14E = 2;
        ATTRS_APP_3E7_INDEX_APP_3FB = 20;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B4 = 29;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1B0 = 5;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_218 = 12;
        ATTRS_ANDROID_4B6_INDEX_ANDROID_57F = 1;
        ATTRS_APP_14C_INDEX_APP_14F = 3;
        ATTRS_APP_3E7_INDEX_APP_3FC = 21;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B5 = 30;
        // The only constant for ATTRS_ANDROID_13F_ANDROID_140, a 13-entry array. Position 3 holds
        // 2130968762 (2130968762 − 2130968576 = 186 = 0xBA) and comes after 0x13F, 0x140 and
        // 0x7F0400B9.
        ATTRS_ANDROID_13F_ANDROID_140_INDEX_APP_0BA = 3;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1CC = 6;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_219 = 13;
        ATTRS_ANDROID_4B6_INDEX_APP_29A = 2;
        ATTRS_APP_14C_INDEX_APP_150 = 4;
        ATTRS_APP_3E7_INDEX_APP_3FD = 22;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B6 = 31;
        ATTRS_APP_0F6_INDEX_APP_0F6 = 0;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_1CD = 7;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_21C = 14;
        ATTRS_APP_14C_INDEX_APP_152 = 5;
        // APP_3FF is 23, not 24, because 0x3FE is not in ATTRS_APP_3E7. From here on, each
        // position trails the hex offset by one: APP_400 is 24 and APP_401 is 25.
        ATTRS_APP_3E7_INDEX_APP_3FF = 23;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B7 = 32;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_034 = 0;
        ATTRS_APP_0F6_INDEX_APP_0F9 = 1;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_208 = 8;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_21D = 15;
        ATTRS_ANDROID_034_ANDROID_57F_INDEX_ANDROID_034 = 0;
        ATTRS_APP_14C_INDEX_APP_153 = 6;
        ATTRS_APP_3E7_INDEX_APP_400 = 24;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B8 = 33;
        // In ATTRS_ANDROID_0D4_ANDROID_48F, positions 0 to 2 are the framework ids 0x0D4, 0x48F
        // and 0x540. Positions 3 to 7 are the app ids 0x1A2, 0x1BB, 0x297, 0x298 and 0x3CB. All
        // eight have constants.
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_0D4 = 0;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_095 = 1;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_214 = 9;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_36E = 16;
        ATTRS_ANDROID_034_ANDROID_57F_INDEX_ANDROID_57F = 1;
        ATTRS_APP_14C_INDEX_APP_154 = 7;
        ATTRS_APP_3E7_INDEX_APP_401 = 25;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1B9 = 34;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_48F = 1;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_098 = 2;
        ATTRS_APP_0F7_INDEX_APP_0F7 = 0;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_2D2 = 10;
        // Steps from 16 (APP_36E) to 19. Positions 17 and 18 of ATTRS_ANDROID_0D4_ANDROID_1B7 hold
        // 0x7F040393 and 0x7F040396, which have no constants for this array.
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_3CD = 19;
        ATTRS_ANDROID_034_ANDROID_57F_INDEX_APP_29A = 2;
        ATTRS_APP_14C_INDEX_APP_155 = 8;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_1BC = 35;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_ANDROID_540 = 2;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_0AB = 3;
        ATTRS_APP_0F7_INDEX_APP_2C8 = 1;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_35A = 11;
        ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_APP_3CE = 20;
        ATTRS_APP_14C_INDEX_APP_156 = 9;
        ATTRS_ANDROID_095_INDEX_ANDROID_095 = 0;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_203 = 36;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_1A2 = 3;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_11F = 4;
        ATTRS_APP_0F7_INDEX_APP_392 = 2;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_36E = 12;
        ATTRS_ANDROID_095_INDEX_ANDROID_096 = 1;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_204 = 37;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_1BB = 4;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_14F = 5;
        // Steps from 12 (APP_36E) to 15, because positions 13 and 14 hold 0x7F040393 and
        // 0x7F040396 without constants here. 2130969502 − 2130968576 = 926 = 0x39E.
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_39E = 15;
        ATTRS_APP_0D5_INDEX_APP_0D5 = 0;
        ATTRS_APP_2FD_INDEX_APP_2FD = 0;
        ATTRS_ANDROID_095_INDEX_ANDROID_097 = 2;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_205 = 38;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_297 = 5;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_ANDROID_1E5 = 6;
        ATTRS_APP_105_INDEX_APP_105 = 0;
        ATTRS_ANDROID_00E_APP_07B_INDEX_APP_478 = 16;
        ATTRS_APP_0D5_INDEX_APP_391 = 1;
        ATTRS_APP_2FD_INDEX_APP_3D3 = 1;
        ATTRS_ANDROID_095_INDEX_ANDROID_098 = 3;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_206 = 39;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_298 = 6;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0D7 = 7;
        ATTRS_APP_105_INDEX_APP_106 = 1;
        ATTRS_APP_0D5_INDEX_APP_3B1 = 2;
        ATTRS_APP_2FD_INDEX_APP_43A = 2;
        ATTRS_ANDROID_095_INDEX_ANDROID_09A = 4;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20D = 40;
        ATTRS_ANDROID_0D4_ANDROID_48F_INDEX_APP_3CB = 7;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0D8 = 8;
        ATTRS_APP_105_INDEX_APP_147 = 2;
        ATTRS_APP_086_INDEX_APP_086 = 0;
        ATTRS_ANDROID_11F_APP_022_INDEX_ANDROID_11F = 0;
        ATTRS_ANDROID_095_INDEX_ANDROID_09B = 5;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20E = 41;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DB = 9;
        ATTRS_APP_105_INDEX_APP_1BD = 3;
        ATTRS_ANDROID_20D_INDEX_APP_171 = 1;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_022 = 1;
        ATTRS_ANDROID_095_INDEX_ANDROID_161 = 6;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_20F = 42;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DC = 10;
        ATTRS_APP_105_INDEX_APP_1BE = 4;
        ATTRS_APP_241_INDEX_APP_241 = 0;
        ATTRS_ANDROID_20D_INDEX_APP_172 = 2;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_060 = 2;
        ATTRS_ANDROID_095_INDEX_ANDROID_162 = 7;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_210 = 43;
        ATTRS_APP_295_INDEX_APP_295 = 0;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DE = 11;
        ATTRS_APP_105_INDEX_APP_1BF = 5;
        ATTRS_APP_241_INDEX_APP_29B = 1;
        ATTRS_ANDROID_20D_INDEX_APP_173 = 3;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_078 = 3;
        ATTRS_ANDROID_095_INDEX_ANDROID_163 = 8;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31C = 44;
        ATTRS_APP_295_INDEX_APP_296 = 1;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0DF = 12;
        ATTRS_APP_105_INDEX_APP_1C0 = 6;
        ATTRS_ANDROID_20D_INDEX_APP_174 = 4;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_07B = 4;
        ATTRS_ANDROID_095_INDEX_ANDROID_164 = 9;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31D = 45;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E0 = 13;
        ATTRS_APP_105_INDEX_APP_1C1 = 7;
        // Jumps from 4 to 6 because position 5 holds 2130969348 (0x7F040304), which has no
        // constant.
        ATTRS_ANDROID_20D_INDEX_APP_361 = 6;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_07C = 5;
        ATTRS_ANDROID_095_INDEX_ANDROID_3AC = 10;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31E = 46;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E2 = 14;
        ATTRS_APP_105_INDEX_APP_1C2 = 8;
        ATTRS_ANDROID_20D_INDEX_APP_493 = 7;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_1A2 = 6;
        // Comes after ANDROID_3AC at 10. Position 11 holds the framework id 16844165 (0x585), so
        // the first app id, 2130969065 (0x1E9), lands at 12.
        ATTRS_ANDROID_095_INDEX_APP_1E9 = 12;
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_31F = 47;
        ATTRS_ANDROID_034_ANDROID_095_INDEX_APP_0E3 = 15;
        ATTRS_APP_105_INDEX_APP_1C3 = 9;
        ATTRS_ANDROID_109_INDEX_ANDROID_109 = 0;
        ATTRS_ANDROID_20D_INDEX_APP_494 = 8;
        ATTRS_ANDROID_11F_APP_022_INDEX_APP_2CE = 7;
        // APP_406 is at 14 (2130969606 − 2130968576 = 1030 = 0x406). Positions 13 and 15 hold
        // 0x7F0401F3 and 0x7F040422.
        ATTRS_ANDROID_095_INDEX_APP_406 = 14;
        // This is the last index assignment; the array assignments follow. The only link between a
        // constant and its array is the name prefix, so change both together. With
        // ATTRS_ANDROID_00E_ANDROID_09A, a value outside 0 to 64 would fail only when it is used.
        ATTRS_ANDROID_00E_ANDROID_09A_INDEX_APP_320 = 48;
        // Holds 29 app ids, from 0x072 at position 0 to 0x445 at 28 (2130969669 − 2130968576 =
        // 1093 = 0x445). It shares its first two entries with ATTRS_APP_072_APP_101.
        ATTRS_APP_072_APP_07A = new int[]{2130968690, 2130968697, 2130968698, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968942, 2130968967, 2130968968, 2130968994, 2130969090, 2130969097, 2130969105,
                2130969106, 2130969109, 2130969123, 2130969144, 2130969261, 2130969342, 2130969413, 2130969435,
                2130969436, 2130969554, 2130969558, 2130969657, 2130969669};
        DrawerLayout_Layout = new int[]{16842931};
        ATTRS_ANDROID_13F = new int[]{16843071};
        ATTRS_EMPTY = new int[0];
        // Holds six app ids. It matches ATTRS_APP_072_APP_07A at positions 0 and 1, and the two
        // part at position 2, where this array has 0x101.
        ATTRS_APP_072_APP_101 = new int[]{2130968690, 2130968697, 2130968833, 2130969090, 2130969558, 2130969669};
        ATTRS_APP_1BA = new int[]{2130969018, 2130969129};
        // Holds one framework id, 16842994 (0x0F2), then seven app ids. The same id sits at
        // position 1 of ATTRS_ANDROID_002 but at position 0 here.
        ATTRS_ANDROID_0F2 = new int[]{16842994, 2130968747, 2130968748, 2130969249, 2130969250, 2130969338, 2130969506, 2130969518};
        ATTRS_ANDROID_11C = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // Holds 0x0D0 and 0x199. ATTRS_ANDROID_199 on the next line starts at 0x199 and adds
        // 0x449, 0x44A and 0x44B (16843849 − 16842752 = 1097 = 0x449). The shared id 16843161 is
        // at position 1 here and position 0 there.
        ATTRS_ANDROID_0D0_ANDROID_199 = new int[]{16842960, 16843161};
        ATTRS_ANDROID_199 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_ANDROID_0D4_ANDROID_48F = new int[]{16842964, 16843919, 16844096, 2130968994, 2130969019, 2130969239, 2130969240, 2130969547};
        ATTRS_APP_3C5 = new int[]{2130969541, 2130969542, 2130969544, 2130969545};
        ATTRS_APP_295 = new int[]{2130969237, 2130969238};
        ATTRS_ANDROID_119 = new int[]{16843033, 2130969532, 2130969655, 2130969656};
        ATTRS_ANDROID_142 = new int[]{16843074, 2130969650, 2130969651, 2130969652};
        // Holds seven framework ids and no app ids: 0x034, then 0x16D to 0x170 in a row, then
        // 0x392 and 0x393.
        ATTRS_ANDROID_034_ANDROID_16D = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_ANDROID_034_APP_06B = new int[]{16842804, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968976, 2130968977,
                2130968978, 2130968979, 2130968981, 2130968982, 2130968983, 2130968984, 2130968997, 2130969043,
                2130969065, 2130969075, 2130969169, 2130969242, 2130969606, 2130969634};
        // Two framework ids (0x057 and 0x0AE) come first. A long ascending run of app ids follows,
        // starting at 2130968576, which is exactly 0x7F040000 (APP_000), and ending at 2130969746
        // (0x7F040492).
        ATTRS_ANDROID_057 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968612, 2130968658, 2130968659, 2130968660, 2130968661, 2130968681,
                2130968722, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968750, 2130968751,
                2130968788, 2130968797, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846,
                2130968847, 2130968854, 2130968855, 2130968862, 2130968905, 2130968958, 2130968963, 2130968964,
                2130968969, 2130968971, 2130968986, 2130968987, 2130968990, 2130968991, 2130968993, 2130969105,
                2130969121, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969252, 2130969253,
                2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969369, 2130969370,
                2130969371, 2130969412, 2130969414, 2130969440, 2130969442, 2130969443, 2130969444, 2130969481,
                2130969485, 2130969487, 2130969488, 2130969529, 2130969530, 2130969571, 2130969617, 2130969619,
                2130969620, 2130969621, 2130969623, 2130969624, 2130969625, 2130969626, 2130969629, 2130969630,
                2130969671, 2130969672, 2130969673, 2130969674, 2130969727, 2130969737, 2130969738, 2130969739,
                2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746};
        // Holds the seven ids indexed by the ATTRS_APP_073_INDEX_ constants, from 0x073 at 0 to
        // 0x47E at 6 (2130969726 − 2130968576 = 1150 = 0x47E).
        ATTRS_APP_073 = new int[]{2130968691, 2130968701, 2130968703, 2130969107, 2130969296, 2130969349, 2130969726};
        ATTRS_ANDROID_139 = new int[]{16843065, 2130969095, 2130969124, 2130969307, 2130969498, 2130969500, 2130969682, 2130969685,
                2130969687};
        ATTRS_APP_07B_APP_1C7 = new int[]{2130968699, 2130968994, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969098,
                2130969362, 2130969364, 2130969365};
        ATTRS_APP_233 = new int[]{2130969139};
        ATTRS_ANDROID_11F_ANDROID_440 = new int[]{16843039, 16843840, 2130968699, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968718, 2130968719, 2130968720, 2130969084, 2130969362, 2130969364, 2130969365, 2130969368,
                2130969491, 2130969494};
        // Holds one app id, 2130968665 (2130968665 − 2130968576 = 89 = 0x059).
        ATTRS_APP_059 = new int[]{2130968665};
        ATTRS_ANDROID_13F_ANDROID_140 = new int[]{16843071, 16843072, 2130968761, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767,
                2130968896, 2130968897, 2130968899, 2130968900, 2130968902};
        // Listed in ascending order, framework ids first, and the constants set above assume
        // exactly this order. Inserting or removing an entry shifts every later position, so the
        // matching constants must be renumbered. For example, a new id placed before 2130969494
        // would move APP_39E from 39 to 40.
        ATTRS_ANDROID_034_ANDROID_095 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968791, 2130968792,
                2130968795, 2130968796, 2130968798, 2130968799, 2130968800, 2130968802, 2130968803, 2130968804,
                2130968805, 2130968806, 2130968807, 2130968808, 2130968813, 2130968814, 2130968815, 2130968817,
                2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130969008,
                2130969096, 2130969110, 2130969115, 2130969454, 2130969491, 2130969494, 2130969502, 2130969631,
                2130969635};
        // Holds seven app ids: 0x0D6, 0x0E9 to 0x0EB, 0x391, 0x3AF and 0x3B1, matching constants 0
        // to 6 above. ATTRS_APP_0D5 also holds 0x391 and 0x3B1, at positions 1 and 2 instead of 4
        // and 6.
        ATTRS_APP_0D6 = new int[]{2130968790, 2130968809, 2130968810, 2130968811, 2130969489, 2130969519, 2130969521};
        ATTRS_APP_225 = new int[]{2130969125, 2130969127, 2130969128};
        ATTRS_APP_0F6 = new int[]{2130968822, 2130968825};
        ATTRS_APP_0F7 = new int[]{2130968823, 2130969288, 2130969490};
        ATTRS_APP_105 = new int[]{2130968837, 2130968838, 2130968903, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
                2130969026, 2130969027, 2130969030, 2130969077, 2130969299, 2130969471, 2130969473, 2130969548,
                2130969657, 2130969659, 2130969660, 2130969670};
        ATTRS_APP_25D = new int[]{2130969181, 2130969182};
        ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968666, 2130969165};
        ATTRS_ANDROID_107 = new int[]{16843015, 2130968745, 2130968752, 2130968753};
        // 27 framework ids come before its app ids. It first differs from
        // ATTRS_ANDROID_0C4_ANDROID_1B5 at position 13, which holds 16843551 (0x31F) here.
        ATTRS_ANDROID_0C4_ANDROID_31F = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968671, 2130968707,
                2130968708, 2130968709, 2130968769, 2130968885, 2130968886, 2130968975, 2130969045, 2130969046,
                2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
                2130969055, 2130969056, 2130969057, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
                2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
                2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
                2130969223, 2130969224, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
                2130969232, 2130969233, 2130969332, 2130969333, 2130969377, 2130969403, 2130969691, 2130969693,
                2130969728};
        // Opens with 0x0C4, then 0x0D5 to 0x0D9 (16842965 to 16842969), then 0x0DC. It parts from
        // the other 0x0C4 arrays at position 1.
        ATTRS_ANDROID_0C4_ANDROID_0D5 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968707, 2130968708, 2130968709, 2130968769,
                2130968882, 2130968885, 2130968886, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049,
                2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
                2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969175, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
                2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
                2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
                2130969236};
        ATTRS_APP_138 = new int[]{2130968888, 2130969407};
        ATTRS_ANDROID_0C4_ANDROID_1B5 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968671, 2130968707, 2130968708, 2130968709, 2130968769, 2130968885, 2130968886, 2130968957,
                2130968975, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051,
                2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969059, 2130969060,
                2130969061, 2130969062, 2130969063, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
                2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969226, 2130969227, 2130969228,
                2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969332, 2130969333, 2130969377,
                2130969403, 2130969691, 2130969693};
        ATTRS_APP_24C = new int[]{2130969164, 2130969546};
        ATTRS_ANDROID_0B3_APP_25A = new int[]{16842931, 2130969178, 2130969179, 2130969180, 2130969225, 2130969234, 2130969235};
        ATTRS_APP_068 = new int[]{2130968680, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968943,
                2130968944};
        ATTRS_APP_065 = new int[]{2130968677, 2130968678, 2130968704, 2130968840, 2130968980, 2130969083, 2130969528, 2130969638};
        ATTRS_APP_104 = new int[]{2130968836, 2130968994, 2130969028, 2130969096, 2130969502, 2130969516};
        ATTRS_APP_086_APP_087 = new int[]{2130968710, 2130968711};
        ATTRS_ANDROID_00E_APP_07B = new int[]{16842766, 2130968699, 2130968700, 2130968721, 2130968994, 2130969008, 2130969036, 2130969037,
                2130969096, 2130969108, 2130969298, 2130969434, 2130969454, 2130969491, 2130969494, 2130969502,
                2130969720};
        ATTRS_APP_086 = new int[]{2130968710};
        ATTRS_APP_241 = new int[]{2130969153, 2130969243};
        ATTRS_APP_1EB = new int[]{2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073};
        ATTRS_ANDROID_532 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969064, 2130969074, 2130969075, 2130969076,
                2130969698};
        // Holds two framework ids, then one app id. 2130969079 (0x1F7) at position 2 matches
        // ATTRS_ANDROID_109_INDEX_APP_1F7.
        ATTRS_ANDROID_109 = new int[]{16843017, 16843264, 2130969079};
        ATTRS_ANDROID_19D = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        // Holds two framework ids, 0x1A5 and 0x514 (16844052 − 16842752 = 1300 = 0x514). 0x1A5
        // also opens ColorStateListItem.
        ATTRS_ANDROID_1A5 = new int[]{16843173, 16844052};
        ATTRS_APP_05C = new int[]{2130968668, 2130968738, 2130968904, 2130968933, 2130969360, 2130969467, 2130969468, 2130969469,
                2130969730};
        // Holds 0x312, 0x314, 0x315 and 0x318 at positions 0 to 3. The same four app ids occupy
        // positions 12 to 15 of ATTRS_ANDROID_11F_ANDROID_440.
        ATTRS_APP_312 = new int[]{2130969362, 2130969364, 2130969365, 2130969368};
        ATTRS_ANDROID_31F_ANDROID_320 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968935, 2130969081, 2130969332, 2130969334, 2130969691, 2130969693};
        ATTRS_ANDROID_31F_APP_484 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968935, 2130969081, 2130969332, 2130969334, 2130969691, 2130969693, 2130969732,
                2130969733, 2130969734, 2130969735};
        ATTRS_APP_167 = new int[]{2130968935, 2130968975, 2130969081, 2130969162, 2130969334, 2130969377, 2130969379, 2130969380,
                2130969381, 2130969382, 2130969522, 2130969691};
        ATTRS_ANDROID_31F_APP_483 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968935, 2130969081, 2130969332, 2130969334, 2130969691, 2130969693, 2130969731,
                2130969732, 2130969733, 2130969734};
        ATTRS_APP_1F9 = new int[]{2130969081, 2130969334, 2130969335, 2130969336, 2130969351, 2130969353, 2130969354, 2130969695,
                2130969696, 2130969697};
        ATTRS_ANDROID_0C4_ANDROID_0F4 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968707, 2130968708, 2130968709, 2130968769, 2130968885, 2130968886, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969215, 2130969216, 2130969217,
                2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969226,
                2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969297,
                2130969301, 2130969306, 2130969310};
        // ATTRS_ANDROID_0AF_ANDROID_0C4 and ATTRS_ANDROID_0AF_ANDROID_140 share only position 0,
        // 16842927 (0x0AF). Position 1 is 0x0C4 in this array and 0x140 in the other.
        ATTRS_ANDROID_0AF_ANDROID_0C4 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968968, 2130968970, 2130969302, 2130969501};
        ATTRS_ANDROID_0B3_ANDROID_0F4 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_APP_222 = new int[]{2130969122, 2130969126};
        ListPopupWindow = new int[]{16843436, 16843437};
        ATTRS_APP_074 = new int[]{2130968692, 2130968693, 2130968694, 2130968695};
        ATTRS_APP_2B1 = new int[]{2130969265, 2130969266, 2130969267, 2130969268, 2130969269};
        ATTRS_ANDROID_220 = new int[]{16843296};
        // Holds 21 entries: six framework ids, then fifteen app ids, matching the
        // ATTRS_ANDROID_0D4_ANDROID_1B7_INDEX_ values 0 to 20. 16843237 (0x1E5) at position 5 is a
        // framework id, although it comes after 0x1BA.
        ATTRS_ANDROID_0D4_ANDROID_1B7 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968699, 2130968700, 2130968913,
                2130968994, 2130969109, 2130969111, 2130969112, 2130969113, 2130969116, 2130969117, 2130969454,
                2130969491, 2130969494, 2130969549, 2130969550};
        ATTRS_APP_0D5 = new int[]{2130968789, 2130969489, 2130969521};
        ATTRS_ANDROID_20D = new int[]{16843277, 2130968945, 2130968946, 2130968947, 2130968948, 2130969348, 2130969441, 2130969747,
                2130969748, 2130969749};
        // Holds the framework ids 0x1B7 to 0x1BA at positions 0 to 3. These are the same four ids
        // found at positions 1 to 4 of ATTRS_ANDROID_0D4_ANDROID_1B7, so the two arrays' constants
        // for them differ by one.
        ATTRS_ANDROID_1B7 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969137, 2130969146, 2130969147, 2130969154,
                2130969155, 2130969159};
        ATTRS_ANDROID_1E5 = new int[]{16843237, 2130968764, 2130968791, 2130968793, 2130968794, 2130968795, 2130969454, 2130969491,
                2130969494, 2130969543, 2130969549, 2130969550};
        ATTRS_APP_0B0 = new int[]{2130968752, 2130969721};
        ATTRS_APP_0B0_COPY = new int[]{2130968752, 2130969721};
        // Holds only 0x393 and 0x396. This pair also appears near the end of several larger arrays
        // here, where it often has no index constants.
        ATTRS_APP_393 = new int[]{2130969491, 2130969494};
        ATTRS_ANDROID_4B6 = new int[]{16843958, 16844159, 2130969242};
        ATTRS_ANDROID_034_ANDROID_57F = new int[]{16842804, 16844159, 2130969242};
        ATTRS_APP_0F8 = new int[]{2130968824, 2130969163};
        ATTRS_APP_2FD = new int[]{2130969341, 2130969555, 2130969658};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Holds thirteen framework ids, then ten app ids, in ascending order. 16842766 (0x00E),
        // the first entry of MenuGroup, is at position 1 here.
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968667, 2130968889,
                2130969116, 2130969117, 2130969350, 2130969499, 2130969676};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969433, 2130969552};
        ATTRS_APP_2DF = new int[]{2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316};
        ATTRS_APP_05F = new int[]{2130968671, 2130968975, 2130969331, 2130969333, 2130969377, 2130969691};
        ATTRS_APP_308 = new int[]{2130969352, 2130969355};
        ActivityNavigator = new int[]{2130968675, 2130968934, 2130969175, 2130969317, 2130969332, 2130969503};
        ATTRS_APP_175 = new int[]{2130968949, 2130969176};
        ATTRS_APP_403 = new int[]{2130969603, 2130969604, 2130969605};
        // Holds eleven entries, at positions 0 to 10 as assigned above. 2130969159 (0x247) at
        // position 8 is also the last entry of ATTRS_ANDROID_1B7, at position 9 there.
        ATTRS_APP_07B_APP_230 = new int[]{2130968699, 2130968994, 2130969136, 2130969141, 2130969142, 2130969145, 2130969157, 2130969158,
                2130969159, 2130969168, 2130969303};
        ATTRS_APP_201 = new int[]{2130969089, 2130969304};
        // Opens with 0x0D4, 0x0DD (16842973) and 0x11F. It holds 23 ids but has no index constants
        // in this class.
        ATTRS_ANDROID_0D4_ANDROID_0DD = new int[]{16842964, 16842973, 16843039, 2130968994, 2130969089, 2130969136, 2130969138, 2130969140,
                2130969141, 2130969142, 2130969143, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
                2130969151, 2130969152, 2130969156, 2130969159, 2130969303, 2130969491, 2130969494};
        ATTRS_APP_0F5 = new int[]{2130968821, 2130969602};
        ATTRS_APP_18C = new int[]{2130968972, 2130968973, 2130968974, 2130969241, 2130969293, 2130969300, 2130969337, 2130969346,
                2130969356, 2130969677, 2130969678, 2130969679};
        ATTRS_ANDROID_176 = new int[]{16843126, 16843465, 2130969359};
        ATTRS_APP_3C4 = new int[]{2130969540};
        ATTRS_ANDROID_0DC = new int[]{16842972, 16843551, 2130969214, 2130969332, 2130969728};
        ATTRS_APP_2C8 = new int[]{2130969288};
        ATTRS_APP_2DC = new int[]{2130969308, 2130969725};
        ATTRS_APP_311 = new int[]{2130969361, 2130969367};
        ATTRS_ANDROID_0C4_ANDROID_0EB = new int[]{16842948, 16842987, 16842993, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042,
                2130969177, 2130969452, 2130969527, 2130969533};
        ATTRS_APP_22B = new int[]{2130969131};
        ATTRS_APP_08D = new int[]{2130968717};
        ATTRS_ANDROID_0DA = new int[]{16842970, 16843039, 16843296, 16843364, 2130968826, 2130968881, 2130968950, 2130969086,
                2130969118, 2130969174, 2130969437, 2130969438, 2130969479, 2130969480, 2130969553, 2130969562,
                2130969729};
        ATTRS_APP_14C = new int[]{2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968914, 2130968915, 2130968916,
                2130968917, 2130968918};
        ATTRS_APP_140 = new int[]{2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130969491,
                2130969494, 2130969549, 2130969550};
        ATTRS_ANDROID_00E_ANDROID_024 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969087, 2130969088, 2130969166, 2130969167,
                2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969647, 2130969648, 2130969649,
                2130969653, 2130969682, 2130969683, 2130969684, 2130969686};
        ATTRS_APP_3B4 = new int[]{2130969524, 2130969525, 2130969526};
        ATTRS_ANDROID_11F_APP_022 = new int[]{16843039, 2130968610, 2130968672, 2130968696, 2130968699, 2130968700, 2130968994, 2130969294};
        ATTRS_ANDROID_0B2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969413};
        ATTRS_ANDROID_0D0_APP_137 = new int[]{16842960, 2130968887};
        StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        StateListDrawableItem = new int[]{16843161};
        ATTRS_APP_177 = new int[]{2130968951};
        ATTRS_ANDROID_124 = new int[]{16843044, 16843045, 16843074, 2130969505, 2130969531, 2130969567, 2130969568, 2130969572,
                2130969644, 2130969645, 2130969646, 2130969681, 2130969688, 2130969689};
        // Holds one app id, 2130969721 (0x479). The same id sits at position 1 of ATTRS_APP_0B0
        // and of ATTRS_APP_0B0_COPY.
        ATTRS_APP_479 = new int[]{2130969721};
        ATTRS_ANDROID_002 = new int[]{16842754, 16842994, 16843087};
        // Runs from 2130969575 to 2130969597 without a gap. It then skips 2130969598 (0x3FE) and
        // continues from 2130969599 to 2130969601. That single gap is what offsets the last three
        // constants.
        ATTRS_APP_3E7 = new int[]{2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582,
                2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590,
                2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969599,
                2130969600, 2130969601};
        // The largest framework id here, 16844165 (0x585), sits at position 11, between 0x3AC and
        // the first app id.
        ATTRS_ANDROID_095 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969065, 2130969075, 2130969606, 2130969634};
        ATTRS_APP_420 = new int[]{2130969632};
        // Built from runs of consecutive app ids (0x097 to 0x0A1, 0x157 to 0x15C, 0x1A8 to 0x1AD,
        // and so on). A constant can be checked by counting from the start of its run. For
        // example, 0x157 is at 16, so APP_15A is 16 + (0x15A − 0x157) = 19.
        ATTRS_ANDROID_00E_ANDROID_09A = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968727, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968919,
                2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969000, 2130969001, 2130969002,
                2130969003, 2130969004, 2130969005, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015,
                2130969016, 2130969017, 2130969020, 2130969091, 2130969092, 2130969093, 2130969094, 2130969101,
                2130969102, 2130969103, 2130969104, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
                2130969404, 2130969405, 2130969406, 2130969430, 2130969431, 2130969432, 2130969491, 2130969494,
                2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969559, 2130969560, 2130969561};
        ATTRS_ANDROID_034_APP_1AE = new int[]{16842804, 2130969006, 2130969007};
        ATTRS_ANDROID_0AF_ANDROID_140 = new int[]{16842927, 16843072, 2130968746, 2130968834, 2130968835, 2130968890, 2130968891, 2130968892,
                2130968893, 2130968894, 2130968895, 2130969261, 2130969262, 2130969295, 2130969303, 2130969339,
                2130969340, 2130969413, 2130969554, 2130969556, 2130969557, 2130969657, 2130969661, 2130969662,
                2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668};
        // Opens with 0x034, then 0x0D5 (16842965) at position 1, which sets it apart from the
        // other five arrays that begin with 0x034. It ends with one app id, 0x07B.
        ATTRS_ANDROID_034_ANDROID_0D5 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968699};
        // Holds eleven framework ids: 0x320 to 0x328, then 0x3FA and 0x440. These are the same ids
        // that follow 0x31F in ATTRS_ANDROID_31F_ANDROID_320, at positions 1 to 11.
        ATTRS_ANDROID_320 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        ATTRS_ANDROID_0D0_APP_070 = new int[]{16842960, 2130968688, 2130968883, 2130968884, 2130968989, 2130969176, 2130969329, 2130969377,
                2130969534, 2130969690, 2130969692};
        ATTRS_APP_137 = new int[]{2130968887, 2130969446, 2130969447, 2130969448, 2130969449};
        // Opens with 16842752 itself, which is 0x01010000 (ANDROID_000). Next comes 0x0DA, then
        // three app ids.
        ATTRS_ANDROID_000 = new int[]{16842752, 16842970, 2130969363, 2130969366, 2130969636};
        // The fourth array that opens with 0x0D4. Position 1 holds the app id 0x07B, which is
        // where it parts from the 0x0D4 arrays that continue with framework ids.
        ATTRS_ANDROID_0D4_APP_07B = new int[]{16842964, 2130968699, 2130968700};
        ATTRS_ANDROID_0C4 = new int[]{16842948};
        // The last assignment of the static block, holding the three framework ids 0x0D0, 0x0F2
        // and 0x0F3. Once this line runs, class initialisation is complete and every field
        // declared above has its value.
        ATTRS_ANDROID_0D0_ANDROID_0F2 = new int[]{16842960, 16842994, 16842995};
    }
}
