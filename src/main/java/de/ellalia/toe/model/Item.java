/*
 * Realm-stored item built through weapon, amour or heal, each fixing one ItemType; name, type,
 * effect, level and price have no setters, while count and equiped start at 0 and false and change
 * only through their setters.
 */
package de.ellalia.toe.model;

import io.realm.RealmObject;

/**
 * A weapon, armour or food. The type holds an ItemType name; count and equiped describe the
 * player's own stock of it.
 */
public class Item extends RealmObject {

    private String name;
    private String type;
    private int effect;
    private int level;
    private int price;
    private int count;
    private boolean equiped;

    /**
     * Realm needs this no-argument constructor.
     */
    public Item() {
    }

    public Item(String name, ItemType type, int effect, int level, int price) {
        this.name = name;
        // The enum's name is stored because the field is a string; a null type throws
        // NullPointerException here.
        this.type = type.name();
        this.effect = effect;
        this.level = level;
        this.price = price;
    }

    public static Item weapon(String name, int effect, int level, int price) {
        return new Item(name, ItemType.WEAPON, effect, level, price);
    }

    public static Item amour(String name, int effect, int level, int price) {
        return new Item(name, ItemType.AMOUR, effect, level, price);
    }

    /**
     * heal creates items of type FOOT.
     */
    public static Item heal(String name, int effect, int level, int price) {
        return new Item(name, ItemType.FOOT, effect, level, price);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getEffect() {
        return effect;
    }

    public int getLevel() {
        return level;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEquiped() {
        return equiped;
    }

    public void setEquiped(boolean equiped) {
        this.equiped = equiped;
    }
}
