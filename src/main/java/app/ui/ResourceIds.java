/*
 * Declares a flat table of integer values and integer arrays as public static, non-final fields of
 * an abstract class, with no methods beyond an empty constructor. Callers read values straight
 * from the fields by name. Nothing here validates, looks up or groups them, and any code in the
 * program can reassign a field or overwrite an array element. Every value is set once, in textual
 * order, when the class is first initialized; fields with no initializer start at Java's default
 * 0. Scalar values repeat across names and many arrays overlap, so neither a number nor an array
 * index on its own identifies a field.
 */
package app.ui;

/**
 * Declared abstract but given a public no-argument constructor, so new ResourceIds() does not
 * compile while a subclass can still be instantiated. Every field is static, so an instance holds
 * no state of its own and all readers share one copy of each field. Because the fields are not
 * final they are not compile-time constants. They cannot be used as switch case labels, and each
 * read returns whatever the field holds at that moment. A write made on one thread is seen by
 * another only through some happens-before edge.
 */
public abstract class ResourceIds {
   /**
    * Scalar values are not unique: 12 is also held by id_E3, id_S and id_l7. Code that maps a
    * number back to a field name cannot tell these apart, and a comparison by value matches all of
    * them.
    */
   public static int id_A0 = 12;
   /**
    * id_z1 ends at 33 and id_A1 continues at 34, but this run skips 38 (id_D1 is 37, id_E1 is 39),
    * and id_Z1 and id_a1 both hold 8. Counting positions within this family therefore does not
    * give the stored value.
    */
   public static int id_A1 = 34;
   /**
    * The fields ending in 3 continue across the case change: id_z3 is 7 and id_A3 is 8. The
    * uppercase run then jumps from id_I3 = 16 to id_J3 = 19, so no uppercase 3 field holds 17 or
    * 18.
    */
   public static int id_A3 = 8;
   /**
    * id_m5 starts at the default 0, and the lowercase 5 fields count up by one to id_z5 = 13.
    * id_A5 and id_B5 then carry on at 14 and 15.
    */
   public static int id_A5 = 14;
   /**
    * The fields ending in 7 form one unbroken run: id_a7 through id_z7 hold 1 to 26, and id_A7
    * through id_Z7 continue at 27 to 52. id_A7 is therefore exactly one more than id_z7.
    */
   public static int id_A7 = 27;
   public static int id_B0 = 13;
   public static int id_B1 = 35;
   public static int id_B3 = 9;
   /**
    * Fields with no initializer, like this one, hold 0 until some code assigns them. In the 4
    * family each such zero opens a short count, for example id_B4 0 then id_C4 1, or id_R4 0
    * through id_V4 4.
    */
   public static int id_B4;
   public static int id_B5 = 15;
   public static int id_B7 = 28;
   /**
    * 14 is shared with id_A5, id_G3, id_U, id_V6, id_f2, id_g1 and id_n7, among others. A lookup
    * by value alone cannot pick out this field.
    */
   public static int id_C0 = 14;
   public static int id_C1 = 36;
   public static int id_C3 = 10;
   public static int id_C4 = 1;
   public static int id_C7 = 29;
   public static int id_D0 = 15;
   public static int id_D1 = 37;
   public static int id_D3 = 11;
   public static int id_D7 = 30;
   public static int id_E0 = 16;
   public static int id_E1 = 39;
   public static int id_E3 = 12;
   public static int id_E4;
   public static int id_E7 = 31;
   public static int id_F0 = 17;
   public static int id_F1 = 40;
   public static int id_F2;
   public static int id_F3 = 13;
   public static int id_F4 = 1;
   public static int id_F7 = 32;
   /**
    * id_G is left at 0, and id_H through id_Z step from 1 to 19, one per letter. The uppercase
    * fields without a digit therefore cover 0 to 19 with no gap.
    */
   public static int id_G;
   public static int id_G0 = 18;
   public static int id_G1 = 41;
   public static int id_G2 = 1;
   public static int id_G3 = 14;
   public static int id_G7 = 33;
   public static int id_H = 1;
   public static int id_H0 = 19;
   public static int id_H3 = 15;
   public static int id_H7 = 34;
   public static int id_I = 2;
   public static int id_I0 = 20;
   public static int id_I3 = 16;
   public static int id_I4;
   public static int id_I7 = 35;
   public static int id_J = 3;
   public static int id_J0 = 21;
   public static int id_J2;
   public static int id_J3 = 19;
   public static int id_J4 = 1;
   /**
    * id_J6 starts at 0 and the uppercase 6 fields count up to id_T6 = 10. id_U6 is then 12 and
    * id_V6 is 14, so 11 and 13 are skipped.
    */
   public static int id_J6;
   public static int id_J7 = 36;
   public static int id_K = 4;
   /**
    * The uppercase 0 fields rise by one from id_A0 = 12 to id_J0 = 21, then id_K0 jumps to 23. In
    * this family 22 is held only by id_c0.
    */
   public static int id_K0 = 23;
   public static int id_K1;
   public static int id_K3 = 20;
   public static int id_K4 = 2;
   public static int id_K5;
   public static int id_K6 = 1;
   public static int id_K7 = 37;
   public static int id_L = 5;
   public static int id_L1 = 1;
   public static int id_L3 = 21;
   public static int id_L6 = 2;
   public static int id_L7 = 38;
   public static int id_M = 6;
   public static int id_M4;
   public static int id_M6 = 3;
   public static int id_M7 = 39;
   public static int id_N = 7;
   public static int id_N1;
   public static int id_N3;
   public static int id_N4 = 1;
   public static int id_N6 = 4;
   public static int id_N7 = 40;
   public static int id_O = 8;
   public static int id_O1 = 1;
   public static int id_O2;
   /**
    * id_N3 is 0 and id_O3 to id_Q3 hold 1 to 3. id_S3 then restarts at 1 and climbs to id_Z3 = 9,
    * skipping 6 between id_W3 = 5 and id_X3 = 7.
    */
   public static int id_O3 = 1;
   public static int id_O4 = 2;
   public static int id_O5;
   public static int id_O6 = 5;
   public static int id_O7 = 41;
   public static int id_P = 9;
   public static int id_P0;
   public static int id_P1 = 2;
   public static int id_P2 = 1;
   public static int id_P3 = 2;
   public static int id_P6 = 6;
   public static int id_P7 = 42;
   public static int id_Q = 10;
   public static int id_Q2 = 2;
   public static int id_Q3 = 3;
   public static int id_Q6 = 7;
   public static int id_Q7 = 43;
   public static int id_R = 11;
   public static int id_R1;
   public static int id_R4;
   public static int id_R5;
   public static int id_R6 = 8;
   public static int id_R7 = 44;
   public static int id_S = 12;
   public static int id_S0;
   public static int id_S1 = 1;
   public static int id_S3 = 1;
   public static int id_S4 = 1;
   public static int id_S6 = 9;
   public static int id_S7 = 45;
   public static int id_T = 13;
   /**
    * id_S0 is 0 and id_T0 through id_Z0 hold 1 to 7. The lowercase 0 fields restart twice: id_l0
    * at 1 after id_k0 = 0, and id_p0 at 1 after id_o0 = 0, climbing to id_z0 = 11 just below id_A0
    * = 12.
    */
   public static int id_T0 = 1;
   public static int id_T1 = 2;
   public static int id_T3 = 2;
   public static int id_T4 = 2;
   public static int id_T6 = 10;
   public static int id_T7 = 46;
   public static int id_U = 14;
   public static int id_U0 = 2;
   public static int id_U1 = 3;
   public static int id_U3 = 3;
   public static int id_U4 = 3;
   public static int id_U6 = 12;
   public static int id_U7 = 47;
   public static int id_V = 15;
   public static int id_V0 = 3;
   public static int id_V1 = 4;
   public static int id_V3 = 4;
   public static int id_V4 = 4;
   public static int id_V5;
   public static int id_V6 = 14;
   public static int id_V7 = 48;
   public static int id_W = 16;
   public static int id_W0 = 4;
   public static int id_W1 = 5;
   public static int id_W3 = 5;
   public static int id_W5 = 1;
   public static int id_W7 = 49;
   public static int id_X = 17;
   public static int id_X0 = 5;
   public static int id_X1 = 6;
   public static int id_X3 = 7;
   public static int id_X5 = 2;
   public static int id_X6;
   public static int id_X7 = 50;
   public static int id_Y = 18;
   public static int id_Y0 = 6;
   public static int id_Y1 = 7;
   public static int id_Y3 = 8;
   public static int id_Y5 = 3;
   public static int id_Y7 = 51;
   public static int id_Z = 19;
   public static int id_Z0 = 7;
   public static int id_Z1 = 8;
   public static int id_Z3 = 9;
   public static int id_Z5 = 4;
   public static int id_Z6;
   public static int id_Z7 = 52;
   /**
    * id_a0 to id_g0 hold 20 to 26. This overlaps id_I0 (20) and id_J0 (21), so those values appear
    * twice within the 0 family.
    */
   public static int id_a0 = 20;
   public static int id_a1 = 8;
   /**
    * id_a2 through id_o2 rise from 9 to 23 without a gap. The other 2 fields form short runs
    * starting at 0 (id_F2, id_J2, id_O2, id_q2), so 1 and 2 recur several times.
    */
   public static int id_a2 = 9;
   /**
    * id_a4 holds 10, while the next lowercase 4 run starts over at id_c4 = 0 and climbs to id_l4 =
    * 9. id_x4 also holds 10.
    */
   public static int id_a4 = 10;
   /**
    * The lowercase 6 fields restart several times. id_a6 to id_e6 hold 5 to 9, id_h6 to id_l6 hold
    * 2 to 6, and id_p6 (0) to id_y6 hold 0 to 9, so most values from 2 to 9 occur more than once
    * in this family.
    */
   public static int id_a6 = 5;
   public static int id_a7 = 1;
   /**
    * The 8 fields pick up where the 7 run ends: id_Z7 is 52 and id_a8 is 53, rising to id_i8 = 61.
    * id_j8 then jumps to 64 and the run resumes up to id_s8 = 73, so no 8 field holds 62 or 63.
    */
   public static int id_a8 = 53;
   public static int id_b0 = 21;
   public static int id_b1 = 9;
   public static int id_b2 = 10;
   public static int id_b6 = 6;
   public static int id_b7 = 2;
   public static int id_b8 = 54;
   public static int id_c0 = 22;
   public static int id_c1 = 10;
   public static int id_c2 = 11;
   public static int id_c4;
   public static int id_c6 = 7;
   public static int id_c7 = 3;
   public static int id_c8 = 55;
   public static int id_d0 = 23;
   public static int id_d1 = 11;
   public static int id_d2 = 12;
   public static int id_d4 = 1;
   public static int id_d6 = 8;
   public static int id_d7 = 4;
   public static int id_d8 = 56;
   public static int id_e0 = 24;
   public static int id_e1 = 12;
   public static int id_e2 = 13;
   public static int id_e4 = 2;
   public static int id_e6 = 9;
   public static int id_e7 = 5;
   public static int id_e8 = 57;
   public static int id_f0 = 25;
   public static int id_f1 = 13;
   public static int id_f2 = 14;
   public static int id_f4 = 3;
   public static int id_f7 = 6;
   public static int id_f8 = 58;
   public static int id_g0 = 26;
   public static int id_g1 = 14;
   public static int id_g2 = 15;
   public static int id_g4 = 4;
   /**
    * id_g5 is 0 and id_h5 to id_k5 reach 4. id_V5 to id_Z5 repeat the same 0 to 4 count, so values
    * 1 to 4 appear at least twice among the 5 fields.
    */
   public static int id_g5;
   public static int id_g7 = 7;
   public static int id_g8 = 59;
   public static int id_h1 = 15;
   public static int id_h2 = 16;
   public static int id_h4 = 5;
   public static int id_h5 = 1;
   public static int id_h6 = 2;
   public static int id_h7 = 8;
   public static int id_h8 = 60;
   public static int id_i1 = 16;
   public static int id_i2 = 17;
   public static int id_i4 = 6;
   public static int id_i5 = 2;
   public static int id_i6 = 3;
   public static int id_i7 = 9;
   public static int id_i8 = 61;
   public static int id_j1 = 17;
   public static int id_j2 = 18;
   public static int id_j4 = 7;
   public static int id_j5 = 3;
   public static int id_j6 = 4;
   public static int id_j7 = 10;
   public static int id_j8 = 64;
   public static int id_k0;
   public static int id_k1 = 18;
   public static int id_k2 = 19;
   public static int id_k3;
   public static int id_k4 = 8;
   public static int id_k5 = 4;
   public static int id_k6 = 5;
   public static int id_k7 = 11;
   public static int id_k8 = 65;
   /**
    * id_l is 0 and id_m through id_t run 1 to 8. id_w restarts at 0 with id_x at 1 and id_y at 2,
    * so id_x shares 1 with id_m and id_y shares 2 with id_n.
    */
   public static int id_l;
   public static int id_l0 = 1;
   public static int id_l1 = 19;
   public static int id_l2 = 20;
   public static int id_l3 = 1;
   public static int id_l4 = 9;
   public static int id_l6 = 6;
   public static int id_l7 = 12;
   public static int id_l8 = 66;
   public static int id_m = 1;
   public static int id_m0 = 2;
   public static int id_m1 = 20;
   public static int id_m2 = 21;
   public static int id_m3 = 2;
   public static int id_m5;
   public static int id_m7 = 13;
   public static int id_m8 = 67;
   public static int id_n = 2;
   public static int id_n1 = 21;
   public static int id_n2 = 22;
   public static int id_n3 = 3;
   public static int id_n5 = 1;
   public static int id_n7 = 14;
   public static int id_n8 = 68;
   public static int id_o = 3;
   public static int id_o0;
   public static int id_o1 = 22;
   public static int id_o2 = 23;
   public static int id_o3 = 4;
   public static int id_o4;
   public static int id_o5 = 2;
   public static int id_o7 = 15;
   public static int id_o8 = 69;
   public static int id_p = 4;
   public static int id_p0 = 1;
   public static int id_p1 = 23;
   public static int id_p3 = 5;
   public static int id_p4 = 1;
   public static int id_p5 = 3;
   public static int id_p6;
   public static int id_p7 = 16;
   public static int id_p8 = 70;
   public static int id_q = 5;
   public static int id_q0 = 2;
   public static int id_q1 = 24;
   public static int id_q2;
   public static int id_q3 = 6;
   public static int id_q4 = 2;
   public static int id_q5 = 4;
   public static int id_q6 = 1;
   public static int id_q7 = 17;
   public static int id_q8 = 71;
   public static int id_r = 6;
   public static int id_r0 = 3;
   public static int id_r1 = 25;
   public static int id_r2 = 1;
   public static int id_r4 = 3;
   public static int id_r5 = 5;
   public static int id_r6 = 2;
   public static int id_r7 = 18;
   public static int id_r8 = 72;
   public static int id_s = 7;
   public static int id_s0 = 4;
   public static int id_s1 = 26;
   public static int id_s3;
   public static int id_s4 = 4;
   public static int id_s5 = 6;
   public static int id_s6 = 3;
   public static int id_s7 = 19;
   public static int id_s8 = 73;
   public static int id_t = 8;
   public static int id_t0 = 5;
   public static int id_t1 = 27;
   public static int id_t3 = 1;
   /**
    * id_s4 is 4 and id_t4 is 6, so 5 is skipped. Otherwise id_o4 (0) through id_x4 (10) step by
    * one.
    */
   public static int id_t4 = 6;
   public static int id_t5 = 7;
   public static int id_t6 = 4;
   public static int id_t7 = 20;
   public static int id_u0 = 6;
   public static int id_u1 = 28;
   public static int id_u3 = 2;
   public static int id_u4 = 7;
   public static int id_u5 = 8;
   public static int id_u6 = 5;
   public static int id_u7 = 21;
   /**
    * After id_s8 the 8 fields restart from the default: id_u8 stays 0, id_v8 is 1 and id_w8 is 2.
    */
   public static int id_u8;
   public static int id_v0 = 7;
   public static int id_v1 = 29;
   public static int id_v3 = 3;
   public static int id_v4 = 8;
   public static int id_v5 = 9;
   public static int id_v6 = 6;
   public static int id_v7 = 22;
   public static int id_v8 = 1;
   public static int id_w;
   public static int id_w0 = 8;
   public static int id_w1 = 30;
   public static int id_w3 = 4;
   public static int id_w4 = 9;
   public static int id_w5 = 10;
   public static int id_w6 = 7;
   public static int id_w7 = 23;
   public static int id_w8 = 2;
   public static int id_x = 1;
   public static int id_x0 = 9;
   public static int id_x1 = 31;
   public static int id_x3 = 5;
   public static int id_x4 = 10;
   public static int id_x5 = 11;
   public static int id_x6 = 8;
   public static int id_x7 = 24;
   public static int id_y = 2;
   public static int id_y0 = 10;
   public static int id_y1 = 32;
   public static int id_y3 = 6;
   public static int id_y5 = 12;
   public static int id_y6 = 9;
   public static int id_y7 = 25;
   public static int id_z0 = 11;
   public static int id_z1 = 33;
   public static int id_z3 = 7;
   public static int id_z5 = 13;
   public static int id_z7 = 26;
   /**
    * Each styleable_ field refers to its own mutable int array. Reading the field hands out that
    * same array, not a copy, so an element overwritten by one caller is seen by every later
    * reader. styleable_a has 29 entries, so indexes 0 to 28 are valid and index 29 throws
    * ArrayIndexOutOfBoundsException.
    */
   public static int[] styleable_a = new int[]{2130968651, 2130968658, 2130968659, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968951, 2130968970, 2130968971, 2130969003, 2130969122, 2130969130, 2130969136, 2130969137, 2130969141, 2130969160, 2130969182, 2130969311, 2130969459, 2130969509, 2130969516, 2130969517, 2130969662, 2130969666, 2130969799, 2130969813};
   /**
    * Single-element arrays such as this one allow only index 0. The value 16842931 is also the
    * first entry of styleable_z2, styleable_e3 and styleable_D5.
    */
   public static int[] styleable_b = new int[]{16842931};
   public static int[] styleable_c = new int[]{16843071};
   /**
    * styleable_d and styleable_z are two distinct zero-length arrays. Any index throws
    * ArrayIndexOutOfBoundsException, and a loop over either runs no iterations. They are separate
    * objects, so == between them is false even though their contents match.
    */
   public static int[] styleable_d = new int[0];
   public static int[] styleable_e = new int[]{2130968651, 2130968658, 2130968812, 2130969122, 2130969666, 2130969813};
   public static int[] styleable_f = new int[]{2130969030, 2130969166};
   public static int[] styleable_g = new int[]{16842994, 2130968726, 2130968729, 2130969300, 2130969301, 2130969455, 2130969606, 2130969614};
   /**
    * styleable_h and styleable_B6 hold the same six values in the same order but are separate
    * objects. Arrays.equals reports them equal while == does not, and writing an element of one
    * leaves the other unchanged.
    */
   public static int[] styleable_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static int[] styleable_i = new int[]{16842960, 16843161};
   public static int[] styleable_j = new int[]{16843161, 16843849, 16843850, 16843851};
   /**
    * Entries fall into two bands, one near 16.8 million and one near 2.13 billion. Where an array
    * holds both, as here, the smaller band comes first and each band is in ascending order:
    * 16844096 at index 2 is followed by 2130969003 at index 3.
    */
   public static int[] styleable_k = new int[]{16842964, 16843919, 16844096, 2130969003, 2130969031, 2130969289, 2130969290, 2130969291, 2130969652};
   public static int[] styleable_u = new int[]{2130969643, 2130969644, 2130969648, 2130969649};
   public static int[] styleable_v = new int[]{2130969285, 2130969286, 2130969287};
   public static int[] styleable_z = new int[0];
   public static int[] styleable_A = new int[]{16843033, 2130969632, 2130969796, 2130969797};
   public static int[] styleable_B = new int[]{16843074, 2130969790, 2130969791, 2130969792};
   public static int[] styleable_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   public static int[] styleable_D = new int[]{16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968983, 2130968984, 2130968985, 2130968986, 2130968988, 2130968989, 2130968990, 2130968991, 2130969007, 2130969063, 2130969099, 2130969108, 2130969210, 2130969293, 2130969708, 2130969763};
   /**
    * styleable_E opens with two small-band values and then lists large-band values upward with
    * gaps, for example 2130968590 followed by 2130968592. The index of a value cannot be worked
    * out from its size.
    */
   public static int[] styleable_E = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968642, 2130968699, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968731, 2130968732, 2130968759, 2130968770, 2130968833, 2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130968865, 2130968867, 2130968889, 2130968920, 2130968967, 2130968968, 2130968969, 2130968973, 2130968978, 2130968996, 2130968997, 2130969000, 2130969001, 2130969002, 2130969136, 2130969154, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969486, 2130969487, 2130969488, 2130969508, 2130969510, 2130969524, 2130969526, 2130969527, 2130969528, 2130969558, 2130969560, 2130969561, 2130969562, 2130969624, 2130969625, 2130969673, 2130969731, 2130969733, 2130969734, 2130969735, 2130969737, 2130969738, 2130969739, 2130969740, 2130969751, 2130969752, 2130969816, 2130969817, 2130969819, 2130969820, 2130969888, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911};
   public static int[] styleable_F = new int[]{2130968640, 2130968652, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130969138, 2130969139, 2130969209, 2130969369, 2130969373, 2130969465, 2130969467, 2130969886, 2130969887};
   public static int[] styleable_h0 = new int[]{16843065, 2130969127, 2130969161, 2130969399, 2130969599, 2130969601, 2130969828, 2130969831, 2130969836};
   public static int[] styleable_i0 = new int[]{2130968619, 2130968660, 2130969003, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969131, 2130969395, 2130969458, 2130969478, 2130969480, 2130969481, 2130969538};
   public static int[] styleable_j0 = new int[]{16843072, 2130968895, 2130969176, 2130969566, 2130969574};
   public static int[] styleable_n0 = new int[]{16843039, 16843040, 16843840, 2130968660, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968691, 2130968692, 2130968693, 2130968694, 2130969115, 2130969316, 2130969317, 2130969318, 2130969478, 2130969480, 2130969481, 2130969485, 2130969566, 2130969574, 2130969598};
   public static int[] styleable_L0 = new int[]{2130968624};
   public static int[] styleable_M0 = new int[]{2130969523, 2130969597};
   public static int[] styleable_N0 = new int[]{16843071, 16843072, 2130968735, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741, 2130968911, 2130968912, 2130968914, 2130968915, 2130968917};
   /**
    * The eleven entries here are consecutive, 2130968743 to 2130968753, so index i holds
    * 2130968743 + i; for example, index 10 is 2130968753. Arrays with gaps, such as styleable_E,
    * do not allow this shortcut.
    */
   public static int[] styleable_O0 = new int[]{2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753};
   public static int[] styleable_Q0 = new int[]{16843016, 2130968756, 2130968757, 2130968758};
   public static int[] styleable_R0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968762, 2130968763, 2130968767, 2130968768, 2130968771, 2130968772, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968786, 2130968787, 2130968788, 2130968790, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130969019, 2130969128, 2130969142, 2130969146, 2130969540, 2130969566, 2130969574, 2130969603, 2130969753, 2130969768};
   public static int[] styleable_H1 = new int[]{2130968761, 2130968782, 2130968783, 2130968784, 2130969563, 2130969615, 2130969616};
   public static int[] styleable_I1 = new int[]{2130969162, 2130969164, 2130969165};
   public static int[] styleable_J1 = new int[]{2130968801, 2130968804};
   public static int[] styleable_M1 = new int[]{2130968802, 2130969347, 2130969564};
   public static int[] styleable_Q1 = new int[]{2130968824, 2130968825, 2130968826, 2130968918, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969048, 2130969110, 2130969372, 2130969547, 2130969549, 2130969653, 2130969799, 2130969801, 2130969802, 2130969809, 2130969812, 2130969815};
   public static int[] styleable_p2 = new int[]{2130969223, 2130969224};
   public static int[] styleable_s2 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969205};
   public static int[] styleable_t2 = new int[]{16843015, 2130968723, 2130968733, 2130968734};
   /**
    * styleable_u2, styleable_v2, styleable_x2 and styleable_c3 share long stretches of values but
    * not positions. All four begin with 16842948, yet index 1 is 16842960 here and in
    * styleable_x2, 16842965 in styleable_v2 and 16842996 in styleable_c3.
    */
   public static int[] styleable_u2 = new int[]{
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968628,
      2130968631,
      2130968680,
      2130968681,
      2130968682,
      2130968755,
      2130968900,
      2130968901,
      2130968982,
      2130969079,
      2130969080,
      2130969081,
      2130969082,
      2130969083,
      2130969084,
      2130969085,
      2130969086,
      2130969087,
      2130969088,
      2130969089,
      2130969090,
      2130969091,
      2130969093,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969118,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969255,
      2130969256,
      2130969257,
      2130969258,
      2130969259,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969268,
      2130969269,
      2130969270,
      2130969272,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969277,
      2130969278,
      2130969279,
      2130969280,
      2130969283,
      2130969288,
      2130969449,
      2130969450,
      2130969494,
      2130969501,
      2130969506,
      2130969518,
      2130969519,
      2130969520,
      2130969839,
      2130969841,
      2130969843,
      2130969893
   };
   /**
    * styleable_v2 holds 2130969214 and 2130969284, which styleable_u2 lacks, and ends at
    * 2130969288 without u2's later entries from 2130969449 onward. An index worked out against one
    * of these arrays does not fit the other.
    */
   public static int[] styleable_v2 = new int[]{
      16842948,
      16842965,
      16842966,
      16842967,
      16842968,
      16842969,
      16842972,
      16842996,
      16842997,
      16842998,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843699,
      16843700,
      16843701,
      16843702,
      16843840,
      16844091,
      16844092,
      2130968680,
      2130968681,
      2130968682,
      2130968755,
      2130968794,
      2130968795,
      2130968796,
      2130968797,
      2130968798,
      2130968897,
      2130968900,
      2130968901,
      2130969079,
      2130969080,
      2130969081,
      2130969082,
      2130969083,
      2130969084,
      2130969085,
      2130969086,
      2130969087,
      2130969088,
      2130969089,
      2130969090,
      2130969091,
      2130969093,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969118,
      2130969214,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969255,
      2130969256,
      2130969257,
      2130969258,
      2130969259,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969268,
      2130969269,
      2130969270,
      2130969272,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969277,
      2130969278,
      2130969279,
      2130969280,
      2130969283,
      2130969284,
      2130969288
   };
   public static int[] styleable_w2 = new int[]{2130968903, 2130969505};
   /**
    * styleable_x2 adds 16843189, 16843190, 2130968896 and 2130968966, which styleable_u2 lacks. It
    * also leaves out 2130969243 and 2130969266, which styleable_u2 has. The same value therefore
    * usually sits at a different index in the two arrays.
    */
   public static int[] styleable_x2 = new int[]{
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843189,
      16843190,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968628,
      2130968631,
      2130968680,
      2130968681,
      2130968682,
      2130968755,
      2130968896,
      2130968900,
      2130968901,
      2130968966,
      2130968982,
      2130969079,
      2130969080,
      2130969081,
      2130969082,
      2130969083,
      2130969084,
      2130969085,
      2130969086,
      2130969087,
      2130969088,
      2130969089,
      2130969090,
      2130969091,
      2130969093,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969118,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969255,
      2130969256,
      2130969257,
      2130969258,
      2130969259,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969267,
      2130969268,
      2130969269,
      2130969270,
      2130969272,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969277,
      2130969278,
      2130969279,
      2130969280,
      2130969283,
      2130969288,
      2130969449,
      2130969450,
      2130969494,
      2130969501,
      2130969506,
      2130969520,
      2130969841,
      2130969843
   };
   public static int[] styleable_y2 = new int[]{2130969204, 2130969651};
   public static int[] styleable_z2 = new int[]{16842931, 2130969220, 2130969221, 2130969222, 2130969271, 2130969281, 2130969282};
   public static int[] styleable_A2 = new int[]{2130968639, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968952, 2130968953, 2130968954, 2130969397};
   public static int[] styleable_B2 = new int[]{2130968637, 2130968638, 2130968679, 2130968832, 2130968987, 2130969114, 2130969623, 2130969774};
   public static int[] styleable_C2 = new int[]{2130969003};
   public static int[] styleable_D2 = new int[]{2130968823, 2130969003, 2130969041, 2130969042, 2130969128, 2130969603, 2130969607};
   public static int[] styleable_E2 = new int[]{2130968683, 2130968684};
   public static int[] styleable_H2 = new int[]{16842766, 2130968660, 2130968661, 2130968698, 2130969003, 2130969019, 2130969056, 2130969057, 2130969128, 2130969140, 2130969371, 2130969515, 2130969540, 2130969566, 2130969574, 2130969603, 2130969882};
   /**
    * styleable_I2 holds the first entry of styleable_E2 on its own. Index 0 reads 2130968683 in
    * both, while index 1 exists only in styleable_E2.
    */
   public static int[] styleable_I2 = new int[]{2130968683};
   public static int[] styleable_K2 = new int[]{2130969193, 2130969294};
   public static int[] styleable_L2 = new int[]{2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106};
   public static int[] styleable_M2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969098, 2130969107, 2130969108, 2130969109, 2130969880};
   public static int[] styleable_N2 = new int[]{16843017, 16843264, 2130969112};
   public static int[] styleable_R2 = new int[]{16842755, 16842960, 16842961};
   /**
    * styleable_S2 is styleable_R2 without its middle entry, so 16842961 is at index 1 here but at
    * index 2 in styleable_R2.
    */
   public static int[] styleable_S2 = new int[]{16842755, 16842961};
   public static int[] styleable_T2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static int[] styleable_U2 = new int[]{16843173, 16844052};
   public static int[] styleable_V2 = new int[]{2130968627, 2130968695, 2130968717, 2130968919, 2130968940, 2130969155, 2130969156, 2130969157, 2130969158, 2130969476, 2130969542, 2130969543, 2130969544, 2130969895};
   public static int[] styleable_W2 = new int[]{2130969316, 2130969317, 2130969318, 2130969478, 2130969480, 2130969481, 2130969483, 2130969485};
   public static int[] styleable_X2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968944, 2130969113, 2130969449, 2130969451, 2130969839, 2130969841, 2130969843};
   public static int[] styleable_Y2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968944, 2130969113, 2130969449, 2130969451, 2130969841, 2130969843, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901};
   public static int[] styleable_Z2 = new int[]{2130968944, 2130968982, 2130969113, 2130969202, 2130969451, 2130969494, 2130969496, 2130969497, 2130969498, 2130969499, 2130969617, 2130969841};
   /**
    * styleable_a3 matches styleable_Y2 in its first 16 entries and in its length, 21. Its last
    * five run 2130969896 to 2130969900, where styleable_Y2 runs 2130969897 to 2130969901. Index 16
    * therefore reads 2130969896 here and 2130969897 there, and Arrays.equals on the two returns
    * false.
    */
   public static int[] styleable_a3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968944, 2130969113, 2130969449, 2130969451, 2130969841, 2130969843, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900};
   public static int[] styleable_b3 = new int[]{2130969113, 2130969451, 2130969452, 2130969453, 2130969468, 2130969470, 2130969471, 2130969845, 2130969846, 2130969847, 2130969890, 2130969891, 2130969892};
   /**
    * styleable_c3 carries nine small-band entries and skips 2130969259 in the run it shares with
    * the arrays above. It then ends with 2130969370, 2130969375, 2130969398 and 2130969402, none
    * of which appear in styleable_u2, styleable_v2 or styleable_x2.
    */
   public static int[] styleable_c3 = new int[]{
      16842948,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843701,
      16843702,
      2130968680,
      2130968681,
      2130968682,
      2130968755,
      2130968900,
      2130968901,
      2130969118,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969255,
      2130969256,
      2130969257,
      2130969258,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969268,
      2130969269,
      2130969270,
      2130969272,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969277,
      2130969278,
      2130969279,
      2130969280,
      2130969283,
      2130969288,
      2130969370,
      2130969375,
      2130969398,
      2130969402
   };
   public static int[] styleable_d3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968971, 2130968976, 2130969393, 2130969602};
   public static int[] styleable_e3 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static int[] styleable_f3 = new int[]{2130969159, 2130969163};
   public static int[] styleable_g3 = new int[]{16843436, 16843437};
   public static int[] styleable_h3 = new int[]{2130968653, 2130968654, 2130968655, 2130968656, 2130968660};
   public static int[] styleable_i3 = new int[]{2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324};
   public static int[] styleable_j3 = new int[]{16843296, 16843916, 2130968995, 2130969610, 2130969611, 2130969612, 2130969613};
   public static int[] styleable_r3 = new int[]{
      16842964,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968660,
      2130968661,
      2130968928,
      2130969003,
      2130969141,
      2130969143,
      2130969144,
      2130969145,
      2130969147,
      2130969148,
      2130969540,
      2130969566,
      2130969574,
      2130969654,
      2130969655,
      2130969814
   };
   public static int[] styleable_M3 = new int[]{16842766, 2130968760, 2130969563, 2130969616};
   /**
    * The last entry here, 2130969914, is 16513733 below Integer.MAX_VALUE (2147483647). Adding an
    * offset that large or larger to it, or to a nearby large-band value, overflows int and wraps
    * negative.
    */
   public static int[] styleable_R3 = new int[]{16843277, 2130968660, 2130968955, 2130968956, 2130968957, 2130968958, 2130969464, 2130969525, 2130969912, 2130969913, 2130969914};
   public static int[] styleable_b4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969174, 2130969186, 2130969187, 2130969194, 2130969195, 2130969200};
   public static int[] styleable_m4 = new int[]{16843237, 2130968738, 2130968762, 2130968764, 2130968765, 2130968766, 2130968767, 2130969540, 2130969566, 2130969574, 2130969645, 2130969654, 2130969655};
   public static int[] styleable_n4 = new int[]{16843015, 2130968723, 2130968725, 2130968727, 2130968728, 2130968733, 2130968754, 2130968769, 2130969020, 2130969027, 2130969884};
   public static int[] styleable_y4 = new int[]{2130969646, 2130969647};
   public static int[] styleable_z4 = new int[]{2130968972, 2130968974, 2130968975, 2130968977, 2130969211};
   public static int[] styleable_A4 = new int[]{2130968733, 2130969884};
   /**
    * styleable_D4 holds only the pair 2130969566 and 2130969574. The same pair sits side by side
    * in longer arrays such as styleable_R0, styleable_H2 and styleable_Y6, each time at a
    * different index, so an index into styleable_D4 does not carry over to them.
    */
   public static int[] styleable_D4 = new int[]{2130969566, 2130969574};
   public static int[] styleable_G4 = new int[]{2130969777, 2130969778, 2130969779, 2130969780, 2130969832, 2130969833, 2130969834};
   public static int[] styleable_H4 = new int[]{16843958, 16844159, 2130969293};
   public static int[] styleable_L4 = new int[]{16842804, 16844159, 2130969293};
   public static int[] styleable_P4 = new int[]{2130968660, 2130968803, 2130969203};
   public static int[] styleable_Q4 = new int[]{2130969312, 2130969314, 2130969458, 2130969663, 2130969800};
   public static int[] styleable_W4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static int[] styleable_X4 = new int[]{
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130968591,
      2130968611,
      2130968613,
      2130968626,
      2130968904,
      2130969147,
      2130969148,
      2130969466,
      2130969600,
      2130969822
   };
   public static int[] styleable_Y4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969514, 2130969656};
   public static int[] styleable_Z4 = new int[]{2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408};
   public static int[] styleable_a5 = new int[]{2130968628, 2130968631, 2130968982, 2130969448, 2130969450, 2130969494, 2130969518, 2130969519, 2130969520, 2130969841};
   public static int[] styleable_b5 = new int[]{2130969469, 2130969472};
   public static int[] styleable_c5 = new int[]{2130968635, 2130968941, 2130969214, 2130969409, 2130969449, 2130969604};
   public static int[] styleable_d5 = new int[]{2130968959, 2130969215};
   public static int[] styleable_e5 = new int[]{2130969705, 2130969706, 2130969707};
   public static int[] styleable_f5 = new int[]{16843093, 16843097, 16843173, 2130969315, 2130969566};
   public static int[] styleable_l5 = new int[]{
      2130968614, 2130968660, 2130969003, 2130969172, 2130969173, 2130969178, 2130969179, 2130969183, 2130969184, 2130969185, 2130969197, 2130969198, 2130969199, 2130969200, 2130969208, 2130969394
   };
   public static int[] styleable_C5 = new int[]{2130969121, 2130969181, 2130969396, 2130969478, 2130969483, 2130969485, 2130969566, 2130969574};
   public static int[] styleable_D5 = new int[]{
      16842931,
      16842964,
      16842973,
      16843039,
      2130968701,
      2130968974,
      2130968975,
      2130968993,
      2130969003,
      2130969121,
      2130969173,
      2130969175,
      2130969177,
      2130969178,
      2130969179,
      2130969180,
      2130969185,
      2130969186,
      2130969187,
      2130969188,
      2130969189,
      2130969190,
      2130969191,
      2130969192,
      2130969196,
      2130969198,
      2130969200,
      2130969201,
      2130969394,
      2130969566,
      2130969574,
      2130969657,
      2130969658,
      2130969659,
      2130969660,
      2130969823
   };
   public static int[] styleable_E5 = new int[]{2130968800, 2130969704};
   public static int[] styleable_F5 = new int[]{2130968641, 2130968979, 2130968980, 2130968981, 2130969292, 2130969366, 2130969374, 2130969454, 2130969462, 2130969474, 2130969541, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969824, 2130969825, 2130969826};
   public static int[] styleable_G5 = new int[]{16843126, 16843465, 2130969475};
   public static int[] styleable_H5 = new int[]{2130969642};
   public static int[] styleable_I5 = new int[]{16842972, 16843551, 2130969259, 2130969449, 2130969893};
   public static int[] styleable_J5 = new int[]{2130969347};
   public static int[] styleable_L5 = new int[]{2130969400, 2130969885};
   public static int[] styleable_M5 = new int[]{2130969477, 2130969484};
   public static int[] styleable_N5 = new int[]{16842948, 16842987, 16842993, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969216, 2130969539, 2130969622, 2130969633};
   public static int[] styleable_P5 = new int[]{2130969167};
   public static int[] styleable_Q5 = new int[]{2130968690};
   public static int[] styleable_S5 = new int[]{16842804, 16843087, 16843088, 2130968660, 2130968960, 2130968962, 2130969003, 2130969111, 2130969129, 2130969458, 2130969654, 2130969655, 2130969798};
   public static int[] styleable_T5 = new int[]{
      16842804,
      16842970,
      16843039,
      16843087,
      16843088,
      16843296,
      16843364,
      2130968629,
      2130968630,
      2130968643,
      2130968650,
      2130968660,
      2130968805,
      2130968894,
      2130968961,
      2130969116,
      2130969121,
      2130969129,
      2130969149,
      2130969212,
      2130969521,
      2130969522,
      2130969553,
      2130969554,
      2130969555,
      2130969661,
      2130969670,
      2130969883,
      2130969894
   };
   /**
    * styleable_U5 skips 2130968928. Its first five entries equal 2130968923 plus the index, but
    * the last five are one more than that: index 5 holds 2130968929.
    */
   public static int[] styleable_U5 = new int[]{
      2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933
   };
   /**
    * styleable_f6 lists 2130968911 through 2130968917 without a gap, whereas styleable_N0 holds
    * the same stretch minus 2130968913 and 2130968916.
    */
   public static int[] styleable_f6 = new int[]{
      2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130969566, 2130969574, 2130969654, 2130969655
   };
   /**
    * styleable_g6 shares its first five entries with styleable_n0, so indexes 0 to 4 give the same
    * values in both. Index 5, however, gives 2130968922 here and 2130968686 in styleable_n0.
    */
   public static int[] styleable_g6 = new int[]{16843039, 16843040, 16843840, 2130968660, 2130968685, 2130968922, 2130969566, 2130969574};
   public static int[] styleable_m6 = new int[]{
      16842766,
      16842788,
      16843078,
      16843486,
      16843487,
      2130969119,
      2130969120,
      2130969206,
      2130969207,
      2130969401,
      2130969775,
      2130969776,
      2130969781,
      2130969782,
      2130969783,
      2130969787,
      2130969788,
      2130969789,
      2130969793,
      2130969794,
      2130969795,
      2130969828,
      2130969829,
      2130969830,
      2130969835
   };
   public static int[] styleable_n6 = new int[]{2130969619, 2130969620, 2130969621};
   public static int[] styleable_o6 = new int[]{16843039, 2130968612, 2130968633, 2130968657, 2130968660, 2130968661, 2130969003, 2130969367, 2130969566, 2130969574};
   public static int[] styleable_z6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969509};
   public static int[] styleable_A6 = new int[]{16842960, 2130968902};
   public static int[] styleable_B6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * styleable_C6 holds only 16843161. That value is index 1 of styleable_i but index 0 of
    * styleable_j, so the position of a shared value depends on which array is read.
    */
   public static int[] styleable_C6 = new int[]{16843161};
   public static int[] styleable_D6 = new int[]{2130968963};
   public static int[] styleable_E6 = new int[]{
      16843044, 16843045, 16843074, 2130969605, 2130969626, 2130969671, 2130969672, 2130969674, 2130969784, 2130969785, 2130969786, 2130969827, 2130969837, 2130969838
   };
   /**
    * styleable_F6 holds, as its only element, the value that ends both styleable_A4 and
    * styleable_n4. Here it sits at index 0, while in styleable_A4 it is at index 1 and in
    * styleable_n4 at index 10.
    */
   public static int[] styleable_F6 = new int[]{2130969884};
   public static int[] styleable_G6 = new int[]{16842754, 16842994, 16843087};
   /**
    * styleable_H6 runs by ones from 2130969675 to 2130969696, so indexes 0 to 21 hold 2130969675
    * plus the index. It then skips 2130969697 and 2130969700: index 22 is 2130969698, not
    * 2130969697.
    */
   public static int[] styleable_H6 = new int[]{
      2130969675,
      2130969676,
      2130969677,
      2130969678,
      2130969679,
      2130969680,
      2130969681,
      2130969682,
      2130969683,
      2130969684,
      2130969685,
      2130969686,
      2130969687,
      2130969688,
      2130969689,
      2130969690,
      2130969691,
      2130969692,
      2130969693,
      2130969694,
      2130969695,
      2130969696,
      2130969698,
      2130969699,
      2130969701,
      2130969702,
      2130969703
   };
   public static int[] styleable_I6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969099, 2130969108, 2130969708, 2130969763};
   public static int[] styleable_W6 = new int[]{2130969758};
   public static int[] styleable_Y6 = new int[]{
      16842766,
      16842906,
      16843039,
      16843071,
      16843088,
      16843095,
      16843098,
      2130968706,
      2130968707,
      2130968708,
      2130968709,
      2130968710,
      2130968711,
      2130968712,
      2130968713,
      2130968714,
      2130968715,
      2130968716,
      2130968934,
      2130968935,
      2130968936,
      2130968937,
      2130968938,
      2130968939,
      2130968942,
      2130968943,
      2130969009,
      2130969010,
      2130969011,
      2130969012,
      2130969013,
      2130969014,
      2130969015,
      2130969016,
      2130969021,
      2130969022,
      2130969023,
      2130969024,
      2130969025,
      2130969026,
      2130969028,
      2130969029,
      2130969032,
      2130969123,
      2130969124,
      2130969125,
      2130969126,
      2130969132,
      2130969133,
      2130969134,
      2130969135,
      2130969489,
      2130969490,
      2130969491,
      2130969492,
      2130969493,
      2130969502,
      2130969503,
      2130969504,
      2130969511,
      2130969512,
      2130969513,
      2130969566,
      2130969574,
      2130969635,
      2130969636,
      2130969637,
      2130969638,
      2130969639,
      2130969640,
      2130969641,
      2130969667,
      2130969668,
      2130969669
   };
   public static int[] styleable_t8 = new int[]{16842804, 2130969017, 2130969018};
   public static int[] styleable_x8 = new int[]{
      16842927,
      16843072,
      2130968724,
      2130968821,
      2130968822,
      2130968905,
      2130968906,
      2130968907,
      2130968908,
      2130968909,
      2130968910,
      2130969311,
      2130969313,
      2130969368,
      2130969394,
      2130969456,
      2130969457,
      2130969509,
      2130969662,
      2130969664,
      2130969665,
      2130969799,
      2130969803,
      2130969804,
      2130969805,
      2130969806,
      2130969807,
      2130969808,
      2130969810,
      2130969811
   };
   public static int[] styleable_y8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660};
   /**
    * Every value in styleable_z8 also occurs in styleable_u2. There 16843552 follows 16843551
    * instead of opening the array, so index 0 here matches a later index there.
    */
   public static int[] styleable_z8 = new int[]{
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969839
   };
   public static int[] styleable_A8 = new int[]{16842960, 2130968649, 2130968898, 2130968899, 2130968998, 2130969215, 2130969446, 2130969494, 2130969634, 2130969840, 2130969842};
   public static int[] styleable_B8 = new int[]{2130968902, 2130969534, 2130969535, 2130969536, 2130969537};
   public static int[] styleable_C8 = new int[]{16842752, 16842970, 2130969479, 2130969482, 2130969773};
   public static int[] styleable_D8 = new int[]{16842964, 2130968660, 2130968661};
   /**
    * styleable_E8 holds just 16842948, the opening value of styleable_u2, styleable_v2,
    * styleable_x2 and styleable_c3.
    */
   public static int[] styleable_E8 = new int[]{16842948};
   public static int[] styleable_F8 = new int[]{16842960, 16842994, 16842995};

   /**
    * The body is empty. It is reached only through a subclass constructor's super() call, and it
    * has nothing to set because every field is static and was filled in when the class was
    * initialized.
    */
   public ResourceIds() {
   }
}
