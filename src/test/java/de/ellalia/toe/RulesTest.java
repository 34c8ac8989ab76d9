/*
 * Checks the game rules against Player and the repository directly rather than through the
 * screens: level thresholds, stats from level and equipped items, HP regeneration over elapsed
 * time, which animal levels appear, search length with the levels of found items, and resetting
 * the game. Random results are drawn 600 or 200 times, so the sets and maxima collected very
 * likely cover every possible outcome.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.ellalia.toe.db.DataCreator;
import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.Item;
import de.ellalia.toe.model.Player;

import io.realm.Realm;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

public class RulesTest extends GameTestBase {

    @Test
    public void levelsAndStats() {
        // Level 1 starts at 500 XP and level 2 at 1500. calcXpForNextLevel gives the threshold of
        // the next level, e.g. 1500 XP, already level 2, needs 3000.
        assertEquals(0, Player.calcLevel(499));
        assertEquals(1, Player.calcLevel(500));
        assertEquals(1, Player.calcLevel(1499));
        assertEquals(2, Player.calcLevel(1500));
        assertEquals(500, Player.calcXpForNextLevel(499));
        assertEquals(1500, Player.calcXpForNextLevel(500));
        assertEquals(3000, Player.calcXpForNextLevel(1500));

        Player player = Player.newPlayer("x");
        player.setXp(3000);
        // 3000 XP is level 3. Max HP is 80 there, 10 per level over the 50 a new player starts
        // with.
        assertEquals(80, Player.calcMaxHp(player));
        assertEquals(13, Player.calcAttack(player));
        assertEquals(1, Player.calcDefense(player));
        // Only equipped items count. The dagger is owned but not equipped, so attack rises by the
        // axe's 10 to 23, and defense by the cloth's 5 to 6.
        Item dagger = Item.weapon("d", 7, 1, 10), axe = Item.weapon("a", 10, 3, 50);
        Item cloth = Item.amour("c", 5, 1, 50);
        player.getItems().addAll(Arrays.asList(dagger, cloth, axe));
        axe.setEquiped(true);
        cloth.setEquiped(true);
        assertEquals(23, Player.calcAttack(player));
        assertEquals(6, Player.calcDefense(player));
    }

    @Test
    public void regenerationCountsFullPeriodsUpToMaxHp() {
        startPlaying();
        Player player = player();
        // Twenty seconds earn no HP, and lastCheck is left untouched so the partial period still
        // counts at the next check.
        player.setHp(40);
        Date recent = new Date(System.currentTimeMillis() - 20000);
        player.setLastCheck(recent);
        repository().checkHealth(player);
        assertEquals(40, (int) player.getHp());
        assertEquals(recent, player.getLastCheck());

        // 89 seconds raise HP by 2 to 42, and lastCheck moves to about now.
        player.setLastCheck(new Date(System.currentTimeMillis() - 89000));
        repository().checkHealth(player);
        assertEquals(42, (int) player.getHp());
        assertTrue(System.currentTimeMillis() - player.getLastCheck().getTime() < 5000);

        // At 500 XP, level 1, max HP is 60. An hour of regeneration would give far more, so HP
        // must stop at that cap.
        player.setXp(500);
        player.setLastCheck(new Date(System.currentTimeMillis() - 3600000));
        repository().checkHealth(player);
        assertEquals(60, (int) player.getHp());
    }

    @Test
    public void animalsMatchThePlayersLevel() {
        startPlaying();
        // A level-0 player meets only level-0 animals, and a level-1 player levels 0 and 1. At
        // 52500 XP only levels 13 and 14 appear, while at 60000 XP the range runs from 0 to 15.
        assertEquals(new TreeSet<>(Arrays.asList(0)), animalLevels(0));
        assertEquals(new TreeSet<>(Arrays.asList(0, 1)), animalLevels(500));
        assertEquals(new TreeSet<>(Arrays.asList(13, 14)), animalLevels(52500));
        TreeSet<Integer> all = animalLevels(60000);
        assertTrue(all.first() == 0 && all.last() == 15);
    }

    /**
     * Collects the distinct levels of 600 random animals at the given XP. With that many draws a
     * possible level is very unlikely to be missed.
     */
    private TreeSet<Integer> animalLevels(int xp) {
        player().setXp(xp);
        TreeSet<Integer> levels = new TreeSet<>();
        for (int i = 0; i < 600; i++) {
            levels.add(repository().getRandomAnimal().getLevel());
        }
        return levels;
    }

    @Test
    public void itemSearchTakesFiveOrTenMinutesAndFindsItemsByLevel() {
        startPlaying();
        // A short search lasts 300000 ms, five minutes. getItemSearch gives the milliseconds left,
        // a little under that right after the start.
        assertEquals(300000, repository().startItemSearch(false));
        long left = repository().getItemSearch();
        assertTrue(left > 295000 && left <= 300000);
        assertEquals(1, maxFoundLevel());
        // Drawing random items is expected to clear the recorded search end.
        assertNull(player().getItemSearch());

        // At 3000 XP, level 3, short-search finds reach level 2. A ten-minute long search is
        // flagged on the player, and its finds reach one level more, 3.
        player().setXp(3000);
        assertEquals(2, maxFoundLevel());
        assertEquals(600000, repository().startItemSearch(true));
        assertTrue(player().isLongSearch());
        assertTrue(repository().getItemSearch() > 595000);
        assertEquals(3, maxFoundLevel());
    }

    /**
     * Highest level among 200 random finds, enough draws to very likely hit the top level
     * possible.
     */
    private int maxFoundLevel() {
        int max = 0;
        for (int i = 0; i < 200; i++) {
            max = Math.max(max, repository().addRandomItem().getLevel());
        }
        return max;
    }

    @Test
    public void resetGameAndSecondDataCreation() {
        startPlaying();
        Realm realm = Realm.getInstance(activity);
        Item knife = realm.where(Item.class).equalTo("name", "w_knife").findFirst();
        knife.setCount(2);
        knife.setEquiped(true);
        player().getItems().add(knife);

        // Seeding a second time must not add duplicates. The counts stay 21 items and 19 animals
        // even though the stored knife now has count 2 and is equipped.
        new DataCreator(activity).create();
        assertEquals(21, realm.allObjects(Item.class).size());
        assertEquals(19, realm.allObjects(Animal.class).size());

        // Resetting removes the player and returns every item to count 0 and unequipped, including
        // the knife changed above.
        repository().resetGame();
        assertFalse(repository().exist());
        for (Item item : realm.allObjects(Item.class)) {
            assertEquals(0, item.getCount());
            assertFalse(item.isEquiped());
        }
    }
}
