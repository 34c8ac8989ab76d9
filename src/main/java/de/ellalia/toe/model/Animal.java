/*
 * Realm-stored opponent with a name, level, hit points, damage and the xp and gold it yields; hp
 * is the one field with a setter, so it is the only value meant to change after creation.
 */
package de.ellalia.toe.model;

import io.realm.RealmObject;

public class Animal extends RealmObject {

    private String name;
    private int level;
    private int hp;
    private int damage;
    private int xp;
    private int gold;

    /**
     * Realm needs this no-argument constructor to create instances.
     */
    public Animal() {
    }

    public Animal(String name, int level, int hp, int damage, int xp, int gold) {
        this.name = name;
        this.level = level;
        this.hp = hp;
        this.damage = damage;
        this.xp = xp;
        this.gold = gold;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getDamage() {
        return damage;
    }

    public int getXp() {
        return xp;
    }

    public int getGold() {
        return gold;
    }
}
