/*
 * Drives the plant-density, theoretical-yield and measured-yield screens from the menu by typing
 * inputs and picking units, then compares the result labels. Results show two leading spaces, at
 * most two decimals and no trailing zeros. Each type or pick recalculates at once, so each check
 * follows right after its inputs.
 */
package whu.yuanhui.fertilizercalculator;

import static org.junit.Assert.assertEquals;
import static whu.yuanhui.fertilizercalculator.Screens.open;
import static whu.yuanhui.fertilizercalculator.Screens.pick;
import static whu.yuanhui.fertilizercalculator.Screens.text;
import static whu.yuanhui.fertilizercalculator.Screens.type;

import android.app.Activity;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropScreensTest {

    @Test
    public void densityFromSpacingAndSeedlings() throws Exception {
        Activity m = open(R.id.btnM);
        type(m, R.id.etInParaMA, "10");
        type(m, R.id.etInParaMB, "5");
        type(m, R.id.etInParaMC, "2");
        assertEquals("  24000", text(m, R.id.tvResultMX));
        // Output unit 1 reads 15 times unit 0 (24000 → 360000), and unit 2 reads a ten-thousandth
        // of unit 1 (360000 → 36).
        pick(m, R.id.spInUnitMX, 1);
        assertEquals("  360000", text(m, R.id.tvResultMX));
        pick(m, R.id.spInUnitMX, 2);
        assertEquals("  36", text(m, R.id.tvResultMX));

        // The output unit goes back to 0 first, so the next figure is in the same unit as 24000;
        // only the spacing unit and the spacing values change.
        pick(m, R.id.spInUnitMX, 0);
        pick(m, R.id.spInUnitMA, 1);
        type(m, R.id.etInParaMA, "30");
        type(m, R.id.etInParaMB, "15");
        assertEquals("  29629.63", text(m, R.id.tvResultMX));
    }

    @Test
    public void theoreticalYieldOnBothTabs() throws Exception {
        Activity l = open(R.id.btnL);
        type(l, R.id.etInParaLA1, "8");
        type(l, R.id.etInParaLB1, "5");
        type(l, R.id.etInParaLC1, "10");
        type(l, R.id.etInParaLD1, "25");
        type(l, R.id.etInParaLE1, "100");
        type(l, R.id.etInParaLF1, "20");
        assertEquals("  416.18", text(l, R.id.tvResultLY1));
        assertEquals("  387.15", text(l, R.id.tvResultLZ1));
        // Unit picks scale each figure on its own: 416.18 × 15 ≈ 6242.77 and 387.15 × 1.5 ≈
        // 580.72. LZ stays about 0.930 of LY on both tabs.
        pick(l, R.id.spOutUnitLY1, 1);
        pick(l, R.id.spOutUnitLZ1, 2);
        assertEquals("  6242.77", text(l, R.id.tvResultLY1));
        assertEquals("  580.72", text(l, R.id.tvResultLZ1));

        ((TabHost) l.findViewById(R.id.tabHostL)).setCurrentTab(1);
        type(l, R.id.etInParaLA2, "8");
        type(l, R.id.etInParaLB2, "5");
        type(l, R.id.etInParaLC2, "10");
        type(l, R.id.etInParaLD2, "25");
        // Tab 2 splits field E in two. With every other input equal, 120 and 80 give a lower
        // figure than tab 1's single 100.
        type(l, R.id.etInParaLE2A, "120");
        type(l, R.id.etInParaLE2B, "80");
        type(l, R.id.etInParaLF2, "20");
        assertEquals("  399.54", text(l, R.id.tvResultLY2));
        assertEquals("  371.66", text(l, R.id.tvResultLZ2));
    }

    @Test
    public void measuredYieldOnBothTabs() throws Exception {
        Activity c = open(R.id.btnC);
        type(c, R.id.etInParaCA1, "10");
        type(c, R.id.etInParaCB1, "8");
        type(c, R.id.etInParaCC1, "20");
        assertEquals("  426.67", text(c, R.id.tvResultCD1));
        assertEquals("  496.12", text(c, R.id.tvResultCE1));
        // The factors match the yield screen: 426.67 × 15 ≈ 6400 and 496.12 × 1.5 ≈ 744.19.
        pick(c, R.id.spOutUnitCD1, 1);
        pick(c, R.id.spOutUnitCE1, 2);
        assertEquals("  6400", text(c, R.id.tvResultCD1));
        assertEquals("  744.19", text(c, R.id.tvResultCE1));

        ((TabHost) c.findViewById(R.id.tabHostC)).setCurrentTab(1);
        type(c, R.id.etInParaCA2, "10");
        type(c, R.id.etInParaCB2, "10");
        type(c, R.id.etInParaCC2, "8");
        type(c, R.id.etInParaCD2, "20");
        assertEquals("  426.67", text(c, R.id.tvResultCE2));
        assertEquals("  496.12", text(c, R.id.tvResultCF2));
        // CG2 is 20 while CB2 is 10 and CC2 is 8, and it drops to 0 once CB2 also reads 8. CE2 and
        // CF2 match tab 1 for the same inputs.
        assertEquals("  20", text(c, R.id.tvResultCG2));
        type(c, R.id.etInParaCB2, "8");
        assertEquals("  0", text(c, R.id.tvResultCG2));

        // An empty field on tab 1 leaves tab 2 updating.
        type(c, R.id.etInParaCA1, "");
        pick(c, R.id.spOutUnitCE2, 1);
        assertEquals("  6400", text(c, R.id.tvResultCE2));
        // Tab 1's result keeps its last value, the 6400 from the earlier unit pick, instead of
        // clearing.
        assertEquals("  6400", text(c, R.id.tvResultCD1));
    }
}
