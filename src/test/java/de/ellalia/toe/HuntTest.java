/*
 * Plays hunts end to end. hunt goes to the forest, starts a search and waits at least about 1.9
 * seconds for the found animal; fight taps fight, checks that rounds come one a second and that
 * back and the drawer are blocked meanwhile, then collects the history rows at the end. The tests
 * cover a new player's win, a fight that outlasts a rotation, and a loss with no hp.
 */
package de.ellalia.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ellalia.toe.fragments.FightFragment;
import de.ellalia.toe.fragments.ForestFragment;
import de.ellalia.toe.fragments.SeachAnimalFragment;
import de.ellalia.toe.fragments.StartFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HuntTest extends GameTestBase {

    private String hunt() throws InterruptedException {
        tap(R.id.goToForestButton);
        long started = System.nanoTime();
        tap(R.id.searchAnimalButton);
        View choice = activity.findViewById(R.id.choiseContainer);
        assertFalse(choice.isShown());
        await(choice::isShown);
        // Measured in real time, since await sleeps between its checks, so the search result shows
        // up only after about two seconds.
        assertTrue(System.nanoTime() - started >= 1_900_000_000L);
        return text(R.id.animalFoundText);
    }

    /** Fights the animal shown, one round a second, and returns the rows of the fight. */
    private List<String> fight(String animal) {
        tap(R.id.goFightButton);
        assertTrue(screen() instanceof FightFragment);
        assertEquals(animal, text(R.id.fightOpponentText));
        LinearLayout history = (LinearLayout) activity.findViewById(R.id.fightHistory);
        // At 999 ms no round has run and at 1000 ms the first row appears, so the first round
        // comes exactly one second in.
        idleFor(999);
        assertEquals(0, history.getChildCount());
        idleFor(1);
        assertEquals(1, history.getChildCount());
        // Back during a fight is ignored: the fight screen stays and the drawer is locked closed.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof FightFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());
        untilTheFightEnds();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            rows.add(((TextView) history.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Lets the rounds run, one a second, until the fight's end shows its buttons and frees the drawer. */
    private void untilTheFightEnds() {
        View navi = activity.findViewById(R.id.naviPanel);
        // At most 100 simulated seconds; the navigation panel is shown only once the fight has
        // ended.
        for (int i = 0; i < 100 && !navi.isShown(); i++) {
            idleFor(1000);
        }
        assertTrue(navi.isShown());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
    }

    @Test
    public void aNewHunterFindsTheCockroachAndBeatsIt() throws Exception {
        startPlaying();
        // A new player meets the cockroach both on the first search and on searching again.
        String cockroach = activity.getString(R.string.m_cookroach);
        assertEquals(cockroach, hunt());
        tap(R.id.goSearchAgainButton);
        assertFalse(activity.findViewById(R.id.choiseContainer).isShown());
        await(activity.findViewById(R.id.choiseContainer)::isShown);
        assertEquals(cockroach, text(R.id.animalFoundText));

        List<String> rows = fight(cockroach);
        assertTrue(rows.toString(), rows.stream().filter(r -> r.matches("You hit for \\d+ damage\\.")).count() >= 2);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith(cockroach + " ")));
        // The last row reports 24 xp and 2 gold; totals of 25 and 12 mean the new player started
        // with 1 xp and 10 gold.
        assertEquals(activity.getString(R.string.gotXpAndGold, 24, 2), rows.get(rows.size() - 1));
        assertEquals(25, player().getXp());
        assertEquals(12, player().getGold());

        tap(R.id.searchAgainButton);
        assertTrue(screen() instanceof SeachAnimalFragment);
        assertFalse(activity.findViewById(R.id.choiseContainer).isShown());
    }

    @Test
    public void aFightGoesOnWhenTheScreenTurns() throws Exception {
        startPlaying();
        hunt();
        tap(R.id.goFightButton);
        // Rotates one second into the fight, then lets three more seconds pass on the new
        // activity.
        idleFor(1000);
        rotate();
        idleFor(3000);
        assertTrue(screen() instanceof FightFragment);
        untilTheFightEnds();
        // The reward still reaches the player after the rotation: xp ends at 25, as in an unbroken
        // fight.
        assertEquals(25, player().getXp());
    }

    @Test
    public void aHunterWithoutHpLosesAFifthOfTheGoldAndMayNotHuntAgain() throws Exception {
        startPlaying();
        player().setXp(55000); // level 14
        // At 0 hp the search still starts; only after the fight drives hp below zero is the next
        // search refused.
        player().setHp(0);
        player().setGold(47);
        String animal = hunt();
        assertTrue(animal, animal.equals(activity.getString(R.string.m_y_baer))
                || animal.equals(activity.getString(R.string.m_brown_bear)));

        List<String> rows = fight(animal);
        assertTrue(rows.toString(), rows.get(rows.size() - 2).startsWith(animal + " hits you for "));
        assertEquals(activity.getString(R.string.defeatByAnimal, animal), rows.get(rows.size() - 1));
        // 47 gold less a fifth is 37.6, and 37 remains, so the kept gold is rounded down, a loss
        // of 10.
        assertEquals(37, player().getGold());
        // A lost fight costs no xp.
        assertEquals(55000, player().getXp());
        assertTrue(player().getHp() < 0);

        tap(R.id.goHomeButton);
        assertTrue(screen() instanceof StartFragment);
        tap(R.id.goToForestButton);
        tap(R.id.searchAnimalButton);
        // The refusal is a toast, and the forest screen stays.
        assertEquals(activity.getString(R.string.notEnoughtHp), toast());
        assertTrue(screen() instanceof ForestFragment);
    }
}
