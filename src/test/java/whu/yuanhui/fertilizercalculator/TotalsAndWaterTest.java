/*
 * Checks two screens. The totals screen sums nutrients over many fertilizer fields and dressings.
 * The water screen converts two amounts to chosen units and adds them.
 */
package whu.yuanhui.fertilizercalculator;

import static org.junit.Assert.assertEquals;
import static whu.yuanhui.fertilizercalculator.Screens.open;
import static whu.yuanhui.fertilizercalculator.Screens.pick;
import static whu.yuanhui.fertilizercalculator.Screens.text;
import static whu.yuanhui.fertilizercalculator.Screens.type;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TotalsAndWaterTest {

    @Test
    public void totalsSumEveryDressing() throws Exception {
        Activity t = open(R.id.btnT);
        type(t, R.id.etInNiaoSu0, "10");
        type(t, R.id.etInNiaoSu2, "5");
        type(t, R.id.etInGuoLinSuanGai1, "50");
        type(t, R.id.etInLvHuaJia3, "10");
        // All four fields feed the totals. N 7 comes only from the 15 typed into the two NiaoSu
        // fields, P 2.62 ≈ 6 × 0.4366 and K 4.98 = 6 × 0.83, with the oxide totals at 6 each.
        assertEquals("N:  7", text(t, R.id.tvNLabel));
        assertEquals("P:  2.62", text(t, R.id.tvPLabel));
        assertEquals("K:  4.98", text(t, R.id.tvKLabel));
        assertEquals("P2O5:  6", text(t, R.id.tvLabelTP2O5));
        assertEquals("K2O:  6", text(t, R.id.tvLabelTK2O));

        pick(t, R.id.spOutUnitT, 1);
        // Output unit 1 scales each total by 15: 7 → 105 and 6 → 90.
        assertEquals("N:  105", text(t, R.id.tvNLabel));
        assertEquals("P2O5:  90", text(t, R.id.tvLabelTP2O5));
    }

    @Test
    public void totalsTakeFixedAndCustomCompoundGrades() throws Exception {
        Activity t = open(R.id.btnT);
        type(t, R.id.etInFuHeFeiA0, "100");
        type(t, R.id.etInFuHeFeiB1, "100");
        assertEquals("N:  32", text(t, R.id.tvNLabel));
        assertEquals("P2O5:  17", text(t, R.id.tvLabelTP2O5));
        assertEquals("K2O:  26", text(t, R.id.tvLabelTK2O));

        // A custom grade with an empty field adds nothing for that nutrient; a half-typed
        // amount counts as 0.
        type(t, R.id.etInFuHeFeiC2, "100");
        type(t, R.id.etInFuHeFeiCA, "10");
        type(t, R.id.etInFuHeFeiCC, "20");
        type(t, R.id.etInFuHeFeiD0, ".");
        type(t, R.id.etInFuHeFeiE3, "50");
        type(t, R.id.etInFuHeFeiEB, "20");
        // Running totals: C adds 10 N and 20 K2O with its P field empty (42, 46). The "." in D0
        // adds nothing. E adds 50 × 20% = 10 P2O5 (17 → 27).
        assertEquals("N:  42", text(t, R.id.tvNLabel));
        assertEquals("P2O5:  27", text(t, R.id.tvLabelTP2O5));
        assertEquals("K2O:  46", text(t, R.id.tvLabelTK2O));
    }

    @Test
    public void waterAmountsAndTheirSumInChosenUnits() throws Exception {
        Activity w = open(R.id.btnW);
        assertEquals(2, ((Spinner) w.findViewById(R.id.spInUnitWE)).getSelectedItemPosition());
        type(w, R.id.etInParaWA, "30");
        type(w, R.id.etInParaWB, "2");
        pick(w, R.id.spInUnitWB, 1);
        // Input unit 1 makes WB's 2 worth 20 of unit 0. Output unit 2, the default, reads a
        // thousandth of unit 0: 30 → .03, 20 → .02, and the sum is .05.
        assertEquals("  .03", text(w, R.id.tvResultWC));
        assertEquals("  .02", text(w, R.id.tvResultWD));
        assertEquals("  .05", text(w, R.id.tvResultWE));

        for (int out : new int[] {R.id.spInUnitWC, R.id.spInUnitWD, R.id.spInUnitWE}) {
            pick(w, out, 0);
        }
        assertEquals("  30", text(w, R.id.tvResultWC));
        assertEquals("  20", text(w, R.id.tvResultWD));
        assertEquals("  50", text(w, R.id.tvResultWE));

        for (int out : new int[] {R.id.spInUnitWC, R.id.spInUnitWD, R.id.spInUnitWE}) {
            pick(w, out, 3);
        }
        // Output unit 3 reads two thirds of unit 0: 30 → 20, 20 → 13.33, 50 → 33.33.
        assertEquals("  20", text(w, R.id.tvResultWC));
        assertEquals("  13.33", text(w, R.id.tvResultWD));
        assertEquals("  33.33", text(w, R.id.tvResultWE));

        // An empty amount counts as 0.
        type(w, R.id.etInParaWA, "");
        // The sum falls to WD's 13.33 alone.
        assertEquals("  13.33", text(w, R.id.tvResultWE));
    }
}
