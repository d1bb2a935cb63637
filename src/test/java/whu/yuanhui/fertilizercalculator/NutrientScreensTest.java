/*
 * Checks the nitrogen, phosphorus, potassium and compound-fertilizer converters by typing an
 * amount, picking form and unit spinners, and reading the formatted output. Each pick
 * recalculates, so every expected figure reflects all the picks made so far. Results drop a
 * leading zero (.87) and trailing zeros. Emptying the amount leaves the last output in place.
 */
package whu.yuanhui.fertilizercalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static whu.yuanhui.fertilizercalculator.Screens.open;
import static whu.yuanhui.fertilizercalculator.Screens.pick;
import static whu.yuanhui.fertilizercalculator.Screens.text;
import static whu.yuanhui.fertilizercalculator.Screens.type;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NutrientScreensTest {

    @Test
    public void nitrogenConvertsBetweenFormsAndUnits() throws Exception {
        Activity n = open(R.id.btnN);
        type(n, R.id.etInQuantityN, "10");
        pick(n, R.id.spInTypeN, 1);
        pick(n, R.id.spOutUnitN, 1);
        // The two nitrogen checks agree with forms 0 and 1 converting by a ratio of 15 to 7 and
        // output unit 1 being 15 times unit 0: 10 × 7 / 15 × 15 = 70, and 10 × 15 / 7 ≈ 21.43.
        assertEquals("  70", text(n, R.id.tvOutQuantityValueN));

        pick(n, R.id.spInTypeN, 0);
        pick(n, R.id.spOutTypeN, 1);
        pick(n, R.id.spOutUnitN, 0);
        assertEquals("  21.43", text(n, R.id.tvOutQuantityValueN));

        // An empty amount keeps the last result.
        type(n, R.id.etInQuantityN, "");
        assertEquals("  21.43", text(n, R.id.tvOutQuantityValueN));
    }

    @Test
    public void phosphorusConvertsBetweenFormsAndUnits() throws Exception {
        Activity p = open(R.id.btnP);
        type(p, R.id.etInQuantityP, "20");
        pick(p, R.id.spInTypeP, 1);
        pick(p, R.id.spOutTypeP, 2);
        assertEquals("  166.67", text(p, R.id.tvOutQuantityValueP));

        pick(p, R.id.spOutTypeP, 0);
        pick(p, R.id.spOutUnitP, 2);
        assertEquals("  13.1", text(p, R.id.tvOutQuantityValueP));
    }

    @Test
    public void potassiumConvertsBetweenFormsAndUnits() throws Exception {
        Activity k = open(R.id.btnK);
        type(k, R.id.etInQuantityK, "30");
        pick(k, R.id.spInTypeK, 2);
        pick(k, R.id.spInUnitK, 1);
        pick(k, R.id.spOutTypeK, 1);
        // Every spinner except the output unit has changed, so 1.2 reflects input form 2, input
        // unit 1 and output form 1 together.
        assertEquals("  1.2", text(k, R.id.tvOutQuantityValueK));

        type(k, R.id.etInQuantityK, "10");
        pick(k, R.id.spInTypeK, 0);
        pick(k, R.id.spInUnitK, 0);
        assertEquals("  12.05", text(k, R.id.tvOutQuantityValueK));
    }

    @Test
    public void compoundPresetGradeGivesNutrients() throws Exception {
        Activity f = open(R.id.btnF);
        assertEquals("17", text(f, R.id.etInRateF_A));
        assertEquals("10", text(f, R.id.etInRateF_B));
        assertEquals("18", text(f, R.id.etInRateF_C));
        assertFalse(f.findViewById(R.id.etInRateF_A).isEnabled());

        type(f, R.id.etInQuantityF, "100");
        // Preset 0 fixes the grade at 17-10-18 and locks the rate fields. Output option 0 gives
        // elemental shares: 10 × 0.4366 ≈ 4.37 P and 18 × 0.83 ≈ 14.94 K.
        assertEquals("  17", text(f, R.id.tvOutQuantityValueF_N));
        assertEquals("  4.37", text(f, R.id.tvOutQuantityValueF_P));
        assertEquals("  14.94", text(f, R.id.tvOutQuantityValueF_K));

        pick(f, R.id.spOutF_N, 1);
        pick(f, R.id.spOutF_P, 1);
        pick(f, R.id.spOutF_K, 1);
        // Option 1 gives N as 17 × 15 / 7 ≈ 36.43, and for P and K it gives the grade figures
        // themselves, 10 and 18.
        assertEquals("  36.43", text(f, R.id.tvOutQuantityValueF_N));
        assertEquals("  10", text(f, R.id.tvOutQuantityValueF_P));
        assertEquals("  18", text(f, R.id.tvOutQuantityValueF_K));

        type(f, R.id.etInQuantityF, "");
        assertEquals("  36.43", text(f, R.id.tvOutQuantityValueF_N));
    }

    @Test
    public void compoundOtherPresetInOtherUnit() throws Exception {
        Activity f = open(R.id.btnF);
        pick(f, R.id.spTypeF, 4);
        type(f, R.id.etInQuantityF, "50");
        pick(f, R.id.spOutUnitF, 1);
        pick(f, R.id.spOutF_P, 1);
        pick(f, R.id.spOutF_K, 2);
        // Output unit 1 multiplies by 15 as elsewhere, so 112.5 = 50 × 0.15 × 15. That means
        // preset 4 carries 15 for N and for P under option 1.
        assertEquals("  112.5", text(f, R.id.tvOutQuantityValueF_N));
        assertEquals("  112.5", text(f, R.id.tvOutQuantityValueF_P));
        assertEquals("  187.5", text(f, R.id.tvOutQuantityValueF_K));
    }

    @Test
    public void compoundCustomGradeUnlocksFields() throws Exception {
        Activity f = open(R.id.btnF);
        pick(f, R.id.spTypeF, 6);
        assertTrue(f.findViewById(R.id.etInRateF_A).isEnabled());
        type(f, R.id.etInRateF_A, "20");
        type(f, R.id.etInRateF_B, "5");
        type(f, R.id.etInRateF_C, "10");
        type(f, R.id.etInQuantityF, "40");
        // Custom grade 6 uses the typed rates: 40 × 20% = 8 N, 40 × 5% × 0.4366 ≈ .87 P and 40 ×
        // 10% × 0.83 ≈ 3.32 K.
        assertEquals("  8", text(f, R.id.tvOutQuantityValueF_N));
        assertEquals("  .87", text(f, R.id.tvOutQuantityValueF_P));
        assertEquals("  3.32", text(f, R.id.tvOutQuantityValueF_K));
    }
}
