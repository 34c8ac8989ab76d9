/*
 * Puts w_knife, w_dagger, a_leashcloth and two h_apple straight into the player's items in Realm,
 * then taps inventory rows to equip, unequip and eat, checking the attack, defense, level and xp
 * texts after each step.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import de.ellalia.toe.fragments.InventoryFragment;
import de.ellalia.toe.model.Item;

import io.realm.Realm;

import org.junit.Test;

public class InventoryTest extends GameTestBase {

    @Test
    public void inventoryEquipsAndEats() {
        startPlaying();
        Item knife = own("w_knife", 1), dagger = own("w_dagger", 1);
        Item cloth = own("a_leashcloth", 1), apple = own("h_apple", 2);
        tap(R.id.action_inventar);
        assertTrue(screen() instanceof InventoryFragment);
        // The stats read attack 10, defense 0, level text 0 and xp 1 out of the 500 shown as next
        // threshold.
        assertEquals("10 0 0 1/500", stats());
        assertEquals(4, list().getCount());
        assertEquals("2x Apple", ((TextView) row(3).findViewById(R.id.text1)).getText().toString());

        // The dagger's level is above the player's, so the tap only toasts and equips nothing.
        tap(row(1));
        assertEquals(activity.getString(R.string.requireLevel), toast());
        assertFalse(dagger.isEquiped());
        tap(row(0));
        assertTrue(knife.isEquiped());
        // Equipping the knife raises attack from 10 to 15, so its effect adds 5.
        assertEquals("15 0 0 1/500", stats());

        player().setXp(500);
        tap(row(1));
        // At 500 xp the level text becomes 1 and the dagger can be equipped, which unequips the
        // knife; with base attack 11 the dagger adds 7, and the cloth gives defense 5.
        tap(row(2));
        assertFalse(knife.isEquiped());
        assertTrue(dagger.isEquiped() && cloth.isEquiped());
        assertEquals("18 5 1 500/1500", stats());
        tap(row(1));
        assertFalse(dagger.isEquiped());
        assertEquals("11 5 1 500/1500", stats());

        // An apple heals 5: from 50 to 55 uses one of the two, and from 58 hp stops at 60; the
        // emptied apple row then disappears, leaving 3 rows.
        player().setHp(50);
        tap(row(3));
        assertEquals(55, (int) player().getHp());
        assertEquals(1, apple.getCount());
        player().setHp(58);
        tap(row(3));
        assertEquals(60, (int) player().getHp());
        assertEquals(3, list().getCount());
    }

    private Item own(String name, int count) {
        Item item = Realm.getInstance(activity).where(Item.class).equalTo("name", name).findFirst();
        item.setCount(count);
        player().getItems().add(item);
        return item;
    }

    private String stats() {
        return text(R.id.attack) + " " + text(R.id.defense) + " " + text(R.id.level) + " " + text(R.id.exp);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.itemList);
    }

    private android.view.View row(int i) {
        return list().getChildAt(i);
    }
}
