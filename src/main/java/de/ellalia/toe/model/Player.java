/*
 * Realm-persisted player record plus static formulas for level, maximum hit points, attack and
 * defence. Level comes from experience through a square-root curve. calcXpForLevel is its exact
 * inverse at whole levels, so calcXpForNextLevel yields the threshold of the next step. Attack and
 * defence add level-based parts to the effect of an equipped weapon or armour among the player's
 * items. newPlayer builds the initial unmanaged record that PlayerRepository.create stores.
 */
package de.ellalia.toe.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class Player extends RealmObject {

    private long id;
    private String name;
    private String uuid;
    private int gold;
    private int xp;
    private double hp;
    private int maxHp;
    private int house;
    private boolean longSearch;
    private int killCounter;
    private int deathCounter;
    private Date lastCheck;
    private Date firstLogin;
    private Date itemSearch;
    /**
     * Owned items with their counts and equipped flags.
     */
    private RealmList<Item> items;

    public Player() {
    }

    public Player(long id, String name, String uuid, int gold, int xp, double hp, int maxHp, int house,
                  boolean longSearch, int killCounter, int deathCounter, Date lastCheck, Date firstLogin,
                  Date itemSearch, List<Item> items) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.gold = gold;
        this.xp = xp;
        this.hp = hp;
        this.maxHp = maxHp;
        this.house = house;
        this.longSearch = longSearch;
        this.killCounter = killCounter;
        this.deathCounter = deathCounter;
        this.lastCheck = lastCheck;
        this.firstLogin = firstLogin;
        this.itemSearch = itemSearch;
        // A fresh RealmList is filled instead of keeping the argument, because the field must be a
        // RealmList while callers may pass any List.
        this.items = new RealmList<>();
        this.items.addAll(items);
    }

    /**
     * Starting values are id -1, a random UUID, 10 gold, 1 xp, 50 of 50 hit points and house 0.
     * Both timestamps are set to now, no item search is running and there are no items.
     */
    public static Player newPlayer(String name) {
        return new Player(-1, name, UUID.randomUUID().toString(), 10, 1, 50, 50, 0, false, 0, 0,
                new Date(), new Date(), null, new ArrayList<>());
    }

    /**
     * Integer level from xp. Xp 1 gives (sqrt(635) - 25) * 0.02 ≈ 0.004, which is level 0. Xp 500
     * gives (75 - 25) * 0.02 = 1, and xp 1500 gives (125 - 25) * 0.02 = 2.
     */
    public static int calcLevel(int xp) {
        return (int) ((Math.sqrt(5) * Math.sqrt(2 * xp + 125) - 25) * 0.02);
    }

    /**
     * Stored maxHp plus 10 per level: a fresh player at level 0 keeps 50, while the same player at
     * 1500 xp gets 70.
     */
    public static int calcMaxHp(Player player) {
        return player.getMaxHp() + calcLevel(player.getXp()) * 10;
    }

    /**
     * Xp needed to reach a level: level 1 needs 500 and level 2 needs 1500, exactly where
     * calcLevel steps up.
     */
    private static int calcXpForLevel(int level) {
        return 250 * level * (level + 1);
    }

    /**
     * With xp 700, which is level 1, this returns calcXpForLevel(2) = 1500.
     */
    public static int calcXpForNextLevel(int xp) {
        return calcXpForLevel(calcLevel(xp) + 1);
    }

    /**
     * Half the level, rounded down, plus the equipped armour's effect; level 3 with armour effect
     * 4 gives 1 + 4 = 5.
     */
    public static int calcDefense(Player player) {
        return calcLevel(player.getXp()) / 2 + calcStat(ItemType.AMOUR, player.getItems());
    }

    /**
     * Base 10 plus the level plus the equipped weapon's effect; level 2 with no weapon gives 12.
     */
    public static int calcAttack(Player player) {
        return 10 + calcLevel(player.getXp()) + calcStat(ItemType.WEAPON, player.getItems());
    }

    /**
     * Returns the effect of the first item that is equipped and whose stored type string equals
     * the enum name, or 0 when none matches. Only one item per type counts, even if several are
     * flagged.
     */
    private static int calcStat(ItemType type, List<Item> items) {
        for (Item item : items) {
            if (Objects.equals(item.getType(), type.name()) && item.isEquiped()) {
                return item.getEffect();
            }
        }
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return this.gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public double getHp() {
        return this.hp;
    }

    public void setHp(double hp) {
        this.hp = hp;
    }

    public int getMaxHp() {
        return this.maxHp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public boolean isLongSearch() {
        return longSearch;
    }

    public void setLongSearch(boolean longSearch) {
        this.longSearch = longSearch;
    }

    public int getKillCounter() {
        return killCounter;
    }

    public void setKillCounter(int killCounter) {
        this.killCounter = killCounter;
    }

    public int getDeathCounter() {
        return deathCounter;
    }

    public void setDeathCounter(int deathCounter) {
        this.deathCounter = deathCounter;
    }

    public Date getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Date lastCheck) {
        this.lastCheck = lastCheck;
    }

    public Date getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Date firstLogin) {
        this.firstLogin = firstLogin;
    }

    public Date getItemSearch() {
        return itemSearch;
    }

    public void setItemSearch(Date itemSearch) {
        this.itemSearch = itemSearch;
    }

    public RealmList<Item> getItems() {
        return items;
    }

    public void setItems(RealmList<Item> items) {
        this.items = items;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
