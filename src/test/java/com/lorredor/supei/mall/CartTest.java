/*
 * Robolectric tests of the mall's cart tab: rows come from the server cart, checked rows make up
 * the total, a stepper sets each number, and rows can be deleted or settled. cart() seeds the
 * signed-in user's server cart through Mall.addToCart before the mall opens, so the tab shows
 * goods 1 at 9.90 and goods 3 at 8.00. Those two prices give every expected total below. Settling
 * opens the order submission screen, and Mall.ordered reads the goods that screen was started
 * with, keeping only the checked ones.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.widget.ExpandCheckBox;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J18 the cart: rows from the server, checks and totals, the stepper, delete, settle. */
public class CartTest extends AppTest {

    /** The mall's cart tab of a new user holding goods 1 (苏打饼干 9.90) ×1 and 3 (橙汁 8.00) ×2. */
    private static Activity cart() throws Exception {
        // Sign-in comes first, because addToCart sends the signed-in user's token.
        Accounts.signedIn();
        Mall.addToCart(1, 1);
        Mall.addToCart(3, 2);
        Activity mall = Mall.open();
        Mall.tab(mall, 1);
        return mall;
    }

    private static View row(Activity mall, int position) {
        // Rows are looked up inside fl_container, where the tab's content sits.
        return Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_mall_cart, position);
    }

    private static String total(Activity mall) {
        return ((TextView) mall.findViewById(R.id.tv_total_amount)).getText().toString();
    }

    private static String number(View row) {
        return ((EditText) row.findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void checkedRowsAreTotalledAndSettledWithTheirNumbers() throws Exception {
        Activity mall = cart();
        String shown = AppDriver.texts(mall);
        assertTrue(shown, shown.contains("苏打饼干") && shown.contains("橙汁"));
        assertEquals("1", number(row(mall, 0)));
        assertEquals("2", number(row(mall, 1)));
        // No row starts checked, so the total is 0.00.
        assertEquals("0.00", total(mall));

        ((ExpandCheckBox) row(mall, 0).findViewById(R.id.cb_cart)).performClick();
        assertEquals("9.90", total(mall));
        row(mall, 0).findViewById(R.id.ll_increase).performClick();
        assertEquals("2", number(row(mall, 0)));
        // With row 0 checked, its number 2 gives 2 × 9.90 = 19.80.
        assertEquals("19.80", total(mall));

        mall.findViewById(R.id.cb_check_all).performClick();
        // Checking all adds goods 3 at its number 2: 19.80 + 2 × 8.00 = 35.80.
        assertEquals("35.80", total(mall));
        mall.findViewById(R.id.tv_settle_accounts).performClick();
        List<Goods> ordered = Mall.ordered(AppDriver.run(mall, 500));
        assertEquals(2, ordered.size());
        assertEquals(1, ordered.get(0).goodsId);
        // The number raised by the stepper is the one handed on to the order screen.
        assertEquals("2", ordered.get(0).number);
        assertEquals(3, ordered.get(1).goodsId);
        assertEquals("2", ordered.get(1).number);
    }

    @Test
    public void aCheckedRowScrolledOutOfSightStaysChecked() throws Exception {
        Accounts.signedIn();
        for (int goodsId = 1; goodsId <= 7; goodsId++) {
            Mall.addToCart(goodsId, 1);
        }
        Activity mall = Mall.open();
        Mall.tab(mall, 1);
        RecyclerView rows = mall.findViewById(R.id.rv_mall_cart);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_cart).performClick();
        assertEquals("9.90", total(mall));
        // Forty scrolls of 50 px, 2000 px in all, move the checked first row out of sight.
        for (int i = 0; i < 40; i++) {
            rows.scrollBy(0, 50);
        }
        // The total still counts the first row, so its check outlives its view being shown.
        assertEquals("9.90", total(mall));
    }

    @Test
    public void uncheckingTakesRowsOutOfTheTotalAndOnlyCheckedRowsAreSettled() throws Exception {
        Activity mall = cart();
        mall.findViewById(R.id.cb_check_all).performClick();
        // Checking all gives 9.90 + 2 × 8.00 = 25.90.
        assertEquals("25.90", total(mall));
        ((ExpandCheckBox) row(mall, 1).findViewById(R.id.cb_cart)).performClick();
        // Unchecking row 1 takes its 16.00 out, leaving 9.90.
        assertEquals("9.90", total(mall));
        mall.findViewById(R.id.tv_settle_accounts).performClick();
        List<Goods> ordered = Mall.ordered(AppDriver.run(mall, 500));
        // Only the checked goods 1 reaches the order screen.
        assertEquals(1, ordered.size());
        assertEquals(1, ordered.get(0).goodsId);

        mall = cart();
        mall.findViewById(R.id.cb_check_all).performClick();
        // A second tap on check-all unchecks every row.
        mall.findViewById(R.id.cb_check_all).performClick();
        assertEquals("0.00", total(mall));
    }

    @Test
    public void stepperKeepsTheNumberBetweenOneAndNine() throws Exception {
        Activity mall = cart();
        View row = row(mall, 0);
        ((ExpandCheckBox) row.findViewById(R.id.cb_cart)).performClick();
        // At 1 the decrease button does nothing, so the number stays 1.
        row.findViewById(R.id.ll_decrease).performClick();
        assertEquals("1", number(row));
        assertEquals("9.90", total(mall));
        for (int i = 0; i < 10; i++) {
            row.findViewById(R.id.ll_increase).performClick();
        }
        // Ten taps up from 1 stop at 9, giving 9 × 9.90 = 89.10.
        assertEquals("9", number(row));
        assertEquals("89.10", total(mall));
        // a typed number above the top is brought down to it
        ((EditText) row.findViewById(R.id.tv_num)).setText("25");
        // A typed 25 is brought back to the top value of 9.
        assertEquals("9", number(row));
        ((EditText) row.findViewById(R.id.tv_num)).setText("3");
        // A typed number feeds the total too: 3 × 9.90 = 29.70.
        assertEquals("29.70", total(mall));
    }

    @Test
    public void deletingARowRemovesItFromTheServerCartAndEachReloadClearsTheChecks() throws Exception {
        Activity mall = cart();
        ((ExpandCheckBox) row(mall, 1).findViewById(R.id.cb_cart)).performClick();
        // Row 1 checked alone gives 2 × 8.00 = 16.00.
        assertEquals("16.00", total(mall));
        row(mall, 0).findViewById(R.id.tv_delete).performClick();
        AppDriver.run(mall, 1000);
        // Deleting row 0 removes goods 1 from the server cart, leaving goods 3 with a number of 2.
        assertEquals(Map.of(3, 2), Mall.cart());
        String shown = AppDriver.texts(mall);
        assertTrue(shown, !shown.contains("苏打饼干") && shown.contains("橙汁"));
        // The reload after the delete clears the check on the remaining row.
        assertEquals("0.00", total(mall));

        // back from another screen (the order screen, say) the tab reloads the cart
        mall.findViewById(R.id.cb_check_all).performClick();
        assertEquals("16.00", total(mall));
        // performPause and performResume are hidden Activity methods, called by reflection to take
        // the mall through a pause and resume as on return from another screen. The parameter
        // types given must match the resume method's signature for the lookup to find it.
        ReflectionHelpers.callInstanceMethod(mall, "performPause");
        ReflectionHelpers.callInstanceMethod(mall, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppDriver.run(mall, 1000);
        assertEquals("0.00", total(mall));
        assertFalse(((CompoundButton) mall.findViewById(R.id.cb_check_all)).isChecked());
        // The reload leaves both check-all and the row unchecked.
        assertFalse(((ExpandCheckBox) row(mall, 0).findViewById(R.id.cb_cart)).isChecked());
    }
}
