/*
 * Walks a new player with 10 gold through buying and selling in the market. select finds a spinner
 * row by item name, selects it and returns the row text the adapter renders. The test therefore
 * checks both the chosen item and its label, and the buy and sell buttons act on the selected row.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import de.ellalia.toe.fragments.MarketFragment;
import de.ellalia.toe.model.Item;

import org.junit.Test;

public class MarketTest extends GameTestBase {

    @Test
    public void marketBuysAndSells() {
        startPlaying();
        tap(R.id.goToMarketButton);
        assertTrue(screen() instanceof MarketFragment);
        // 21 rows, the same as the 21 seeded items counted in StartTest.
        assertEquals(21, spinner(R.id.buySpinner).getCount());
        assertEquals("Knife\t( +5, 0, 5 )", select(R.id.buySpinner, "w_knife"));

        // The leash cloth costs more than 10 gold: buying it only shows the not-enough-gold toast,
        // leaving gold at 10 and nothing to sell.
        select(R.id.buySpinner, "a_leashcloth");
        tap(R.id.buyActionButton);
        assertEquals(activity.getString(R.string.notExnoughGold), toast());
        assertEquals(10, player().getGold());
        assertEquals(0, spinner(R.id.sellSpinner).getCount());

        // Two knives take all 10 gold, so each costs 5, and they stack into one item with count 2.
        select(R.id.buySpinner, "w_knife");
        tap(R.id.buyActionButton);
        tap(R.id.buyActionButton);
        assertEquals(0, player().getGold());
        assertEquals(1, player().getItems().size());
        assertEquals(2, player().getItems().get(0).getCount());
        assertEquals("2x Knife\t( 2 )", select(R.id.sellSpinner, "w_knife"));

        // Each sale gives back 2 gold and lowers the count by one. Selling the last knife removes
        // the item and empties the sell spinner.
        tap(R.id.sellActionButton);
        assertEquals(2, player().getGold());
        assertEquals("1x Knife\t( 2 )", select(R.id.sellSpinner, "w_knife"));
        tap(R.id.sellActionButton);
        assertEquals(4, player().getGold());
        assertEquals(0, player().getItems().size());
        assertEquals(0, spinner(R.id.sellSpinner).getCount());
    }

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    /** Selects the row of the named item and returns the text that row shows. */
    private String select(int spinnerId, String name) {
        Spinner spinner = spinner(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Item) spinner.getItemAtPosition(i)).getName().equals(name)) {
                spinner.setSelection(i);
                // The adapter's own getView renders the row, and the standard text1 view is read,
                // so the string is what the user sees in the list.
                return ((TextView) spinner.getAdapter().getView(i, null, spinner)
                        .findViewById(android.R.id.text1)).getText().toString();
            }
        }
        // An AssertionError makes a missing item show up as a test failure rather than an error.
        throw new AssertionError(name + " not listed");
    }
}
