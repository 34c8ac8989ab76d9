/*
 * Data access and game rules for the single stored player, backed by Realm. get reads the first
 * Player, so the store is treated as holding one. Most methods open a Realm instance from the
 * injected activity and change managed objects inside transactions. The public methods wrap
 * private helpers such as addItem and decreaseItem, which expect to run within one. Besides the
 * player, the class reads the shared Item and Animal tables to pick loot and opponents by level,
 * and it shows toasts for buying and selling outcomes.
 */
package de.ellalia.toe.repository;

import android.widget.Toast;

import de.ellalia.toe.MainActivity;
import de.ellalia.toe.R;
import de.ellalia.toe.exception.IllegalLevelException;
import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.Item;
import de.ellalia.toe.model.ItemType;
import de.ellalia.toe.model.Player;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayerRepository {

    private final MainActivity context;
    private Random random = new Random();
    /**
     * Milliseconds per regenerated hit point in checkHealth, so one point per 30 seconds.
     */
    public static final int REGENERATION_TIME = 30000;

    @Inject
    public PlayerRepository(MainActivity context) {
        this.context = context;
    }

    public Player get() {
        Realm instance = Realm.getInstance(context);
        return instance.where(Player.class).findFirst();
    }

    /**
     * Replaces any stored player inside one transaction, so at most one Player exists afterwards.
     * The returned object is the one passed in, not the managed copy that copyToRealm creates.
     */
    public Player create(Player player) {
        Realm instance = Realm.getInstance(context);
        instance.beginTransaction();
        Player oldPlayer = get();
        if (oldPlayer != null) {
            oldPlayer.removeFromRealm();
        }
        instance.copyToRealm(player);
        instance.commitTransaction();
        return player;
    }

    /**
     * Returns the milliseconds since the last check. After at least 30 seconds it adds one hit
     * point per full 30 seconds, capped at calcMaxHp, and resets lastCheck. For example, 95 s at
     * 40 of 50 hp gives 43 hp, and the leftover 5 s is dropped. Below 30 s nothing is written, so
     * elapsed time keeps adding up.
     */
    public Long checkHealth(Player player) {
        Date lastCheck = player.getLastCheck();
        Date now = new Date();
        long diff = now.getTime() - lastCheck.getTime();
        if (diff >= REGENERATION_TIME) {
            Realm.getInstance(context).executeTransaction(realm -> {
                // Hit points are truncated to int here, so 40.5 is compared and regenerated from
                // 40.
                if ((int) player.getHp() < Player.calcMaxHp(player)) {
                    int regen = (int) (diff / REGENERATION_TIME);
                    player.setHp(Math.min((int) player.getHp() + regen, Player.calcMaxHp(player)));
                }
                // lastCheck moves forward even at full health, so time spent at full health earns
                // nothing later.
                player.setLastCheck(now);
            });
        }
        return diff;
    }

    public List<Item> listItems() {
        Realm instance = Realm.getInstance(context);
        RealmResults<Item> results = instance.where(Item.class)
                .findAll();
        // Ascending by type, then price, then effect.
        results.sort(new String[]{"type", "price", "effect"}, new boolean[]{true, true, true});
        return results;
    }

    /**
     * Gold is checked before any transaction: with 10 gold, an item priced 12 only produces the
     * not-enough-gold toast.
     */
    public void buyItem(Item item) {
        Player player = get();
        if (player.getGold() < item.getPrice()) {
            Toast.makeText(context, R.string.notExnoughGold, Toast.LENGTH_SHORT).show();
            return;
        }
        Realm.getInstance(context).executeTransaction(realm -> {
            player.setGold(player.getGold() - item.getPrice());
            addItem(player, item);
        });
        Toast.makeText(context, R.string.successBuy, Toast.LENGTH_SHORT).show();
    }

    /**
     * Merges by name. A further copy of an owned item only raises that entry's count; otherwise
     * the item is appended with count 1, unequipped. Both callers run it inside a transaction.
     */
    private void addItem(Player player, Item item) {
        RealmList<Item> items = player.getItems();
        Item one = null;
        for (Item current : items) {
            if (current.getName().equals(item.getName())) {
                one = current;
                break;
            }
        }
        if (one != null) {
            one.setCount(one.getCount() + 1);
        } else {
            item.setCount(1);
            item.setEquiped(false);
            items.add(item);
        }
    }

    /**
     * A null item is ignored silently, and an item not in the player's list gets a toast. Selling
     * pays half the price with integer division, so price 15 yields 7 gold.
     */
    public void sellItem(Item item) {
        if (item == null) {
            return;
        }
        Player player = get();
        if (!player.getItems().contains(item)) {
            Toast.makeText(context, R.string.itemNotFound, Toast.LENGTH_SHORT).show();
            return;
        }
        Realm.getInstance(context).executeTransaction(realm -> {
            player.setGold(player.getGold() + item.getPrice() / 2);
            decreaseItem(player, item);
        });
        Toast.makeText(context, R.string.successSell, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lowers the count by one. At the last copy it instead zeros the count, unequips the item and
     * unlinks it from the player's list.
     */
    private void decreaseItem(Player player, Item item) {
        if (item.getCount() > 1)
            item.setCount(item.getCount() - 1);
        else {
            item.setCount(0);
            item.setEquiped(false);
            player.getItems().remove(item);
        }
    }

    /**
     * The type string must match an ItemType name, or valueOf throws IllegalArgumentException.
     * Weapons and armour toggle equipping, while food consumes one copy and heals by its effect up
     * to calcMaxHp.
     */
    public void useItem(Item item) {
        ItemType itemType = ItemType.valueOf(item.getType());
        switch (itemType) {
            case WEAPON:
            case AMOUR:
                unequipAndEquip(item, itemType);
                break;
            case FOOT:
                Realm.getInstance(context).executeTransaction(realm -> {
                    Player player = get();
                    decreaseItem(player, item);
                    player.setHp(Math.min((int) player.getHp() + item.getEffect(), Player.calcMaxHp(player)));
                });
                break;
        }
    }

    /**
     * Throws IllegalLevelException when the player's level is below the item's. The old flag is
     * read first because the next transaction unequips every stored item of this type. Setting its
     * negation then either takes off a worn item or makes this one the only equipped item of its
     * type.
     */
    private void unequipAndEquip(Item item, ItemType itemType) {
        Player player = get();
        if (Player.calcLevel(player.getXp()) < item.getLevel()) {
            throw new IllegalLevelException();
        }
        Realm instance = Realm.getInstance(context);
        boolean equiped = item.isEquiped();
        instance.executeTransaction(realm -> {
            RealmResults<Item> itemsOfType = realm.where(Item.class).equalTo("type", itemType.name()).findAll();
            for (int i = 0; i < itemsOfType.size(); i++) {
                Item one = itemsOfType.get(i);
                one.setEquiped(false);
            }
        });
        instance.executeTransaction(realm -> item.setEquiped(!equiped));
    }

    /**
     * Unequips every stored item and zeroes its count while keeping the records, then deletes all
     * players, so exist returns false afterwards.
     */
    public void resetGame() {
        Realm.getInstance(context).executeTransaction(realm -> {
            RealmResults<Item> items = realm.allObjects(Item.class);
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                item.setEquiped(false);
                item.setCount(0);
            }
            realm.clear(Player.class);
        });
    }

    /**
     * Draws an animal whose level lies between min and the player's level. Level 5 draws from 4 to
     * 5 and level 0 from 0 to 0. From level 15 on, min stays 0. An empty result makes nextInt
     * throw.
     */
    public Animal getRandomAnimal() {
        Player player = get();
        int level = Player.calcLevel(player.getXp());
        int min = 0;
        if (level < 15)
            min = Math.max(0, level - 1);
        List<Animal> animals = Realm.getInstance(context).where(Animal.class)
                .between("level", min, level).findAll();

        return animals.get(random.nextInt(animals.size()));
    }

    /**
     * The item is chosen before the transaction. The transaction then clears the pending search
     * and merges the item into the player's list.
     */
    public Item addRandomItem() {
        Item item = getRandomItem();
        Realm.getInstance(context).executeTransaction((realm) -> {
            Player player = get();
            player.setItemSearch(null);
            addItem(player, item);
        });
        return item;
    }

    /**
     * Short searches look one level lower, but not below 1: level 3 uses items up to level 2, and
     * level 0 uses items up to level 1. Long searches use the full level.
     */
    private Item getRandomItem() {
        Player player = get();
        int level = Player.calcLevel(player.getXp());
        if (!player.isLongSearch())
            level = Math.max(1, level - 1);
        List<Item> items = listItemsByLevel(level);
        return items.get(random.nextInt(items.size()));
    }

    private List<Item> listItemsByLevel(int level) {
        Realm instance = Realm.getInstance(context);
        RealmResults<Item> results = instance.where(Item.class)
                .lessThanOrEqualTo("level", level)
                .findAll();
        results.sort("level", false);
        return results;
    }

    /**
     * Builds a new Animal from the stored values, so a fight can change its numbers without
     * writing to Realm.
     */
    public Animal getAnimal(String name) {
        Animal animal = Realm.getInstance(context).where(Animal.class).equalTo("name", name).findFirst();
        return new Animal(animal.getName(), animal.getLevel(), animal.getHp(), animal.getDamage(),
                animal.getXp(), animal.getGold());
    }

    public int defeatAnimal(Animal animal) {
        Realm.getInstance(context).executeTransaction((realm -> {
            Player player = get();
            int playerXp = player.getXp();
            player.setXp(playerXp + animal.getXp());
            player.setGold(player.getGold() + animal.getGold());
        }));

        return animal.getXp();
    }

    /**
     * Keeps 80% of the gold, truncated, so 99 becomes 79; hit points stay unchanged.
     */
    public void killPlayer() {
        Realm.getInstance(context).executeTransaction((realm -> {
            Player player = get();
            player.setGold((int) (player.getGold() * 0.8d));
        }));
    }

    /**
     * Subtracts damage with no lower bound, so hp can drop below zero; the returned managed player
     * holds the new value.
     */
    public Player hitPlayer(int damage) {
        Player player = get();
        Realm.getInstance(context).executeTransaction((realm -> {
            player.setHp(player.getHp() - damage);
        }));
        return player;
    }

    /**
     * Milliseconds until the item search ends, negative once its end time has passed, or null when
     * no search is pending.
     */
    public Long getItemSearch() {
        Player player = get();
        Date itemSearch = player.getItemSearch();
        if (itemSearch != null) {
            return itemSearch.getTime() - new Date().getTime();
        }
        return null;
    }

    public int calcHighscore(Player player) {
        return player.getXp();
    }

    public void changeName(String name) {
        Realm.getInstance(context).executeTransaction((realm -> {
            get().setName(name);
        }));
    }

    /**
     * Sets the search end to now plus 10 minutes for a long search or 5 for a short one. It stores
     * the flag that getRandomItem later reads and returns 600000 or 300000.
     */
    public long startItemSearch(boolean longSearch) {
        long minuteToMillis = TimeUnit.MINUTES.toMillis(longSearch ? 10 : 5);
        Realm.getInstance(context).executeTransaction((realm) -> {
            Player player = get();
            player.setItemSearch(new Date(new Date().getTime() + minuteToMillis));
            player.setLongSearch(longSearch);
        });
        return minuteToMillis;
    }

    public boolean exist() {
        return Realm.getInstance(context).where(Player.class).findFirst() != null;
    }

}
