/*
 * Seeds the Realm database with the game's fixed weapons, armour, food and animals, using a stored
 * DBVersion row to decide which seeding steps still have to run. create reads or inserts that row
 * and runs doVersionUpdate for each version from the stored one up to CURRENT_DB_VERSION. It then
 * writes back the next version number. Each record is inserted through createItem or createAnimal,
 * which open their own Realm and commit one transaction per record.
 */
package de.ellalia.toe.db;

import android.content.Context;
import android.util.Log;

import de.ellalia.toe.model.Animal;
import de.ellalia.toe.model.DBVersion;
import de.ellalia.toe.model.Item;

import io.realm.Realm;

public class DataCreator {


    /**
     * Highest version number that doVersionUpdate handles; a new case there has to come with a
     * higher value here, or the loop in create never reaches it.
     */
    public static final int CURRENT_DB_VERSION = 0;

    private Context context;

    public DataCreator(Context context) {

        this.context = context;
    }

    public void create(){
        Realm realm = Realm.getInstance(context);

        // findFirst returns null on a fresh database, which selects the insert branch below.
        DBVersion dbVersion = realm.where(DBVersion.class).findFirst();

        int currentVersion = 0;
        if ( dbVersion == null ) {
            realm.beginTransaction();
            // The row must exist because the version write after the loop looks it up again with
            // findFirst.
            realm.copyToRealm(new DBVersion(CURRENT_DB_VERSION));
            realm.commitTransaction();
        } else {
            currentVersion = dbVersion.getVersion();
        }

        Log.d("TOE", "current db version: " + currentVersion);
        Log.d("TOE", "app db version: " + CURRENT_DB_VERSION);

        // The stored value is the next version to apply, not the last one applied. On a fresh
        // database currentVersion is 0, case 0 seeds everything, the loop ends at 1, and 1 is
        // stored. On the next launch 1 > 0, so nothing is seeded again.
        while( currentVersion <= CURRENT_DB_VERSION){
            Log.d("TOE", "apply version: " + currentVersion);
            doVersionUpdate(currentVersion);
            currentVersion++;
        }

        Log.d("TOE", "set version: " + currentVersion);

        realm.beginTransaction();
        realm.where(DBVersion.class).findFirst().setVersion(currentVersion);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Applies the seeding for one version number; a number without a case does nothing.
     */
    private void doVersionUpdate(int i) {

        switch (i){
            case 0:
                createWeapons();
                createAmor();
                createFood();
                createAnimals();
                break;
        }

        // more updates.... please don't forget me to increase CURRENT_DB_VERSION
    }

    private void createAnimals() {
        // Each name doubles as the name of a string resource: the fight screen resolves the
        // animal's display text with getIdentifier on this name.
        createAnimal(new Animal("m_cookroach", 0, 20, 4, 24, 2));
        createAnimal(new Animal("m_rat", 1,50, 8, 50, 6));
        createAnimal(new Animal("m_rabbit", 2, 60, 12, 70, 10));
        createAnimal(new Animal("m_fawn", 2, 70, 17, 100, 14));
        createAnimal(new Animal("m_mouflon", 3, 80, 20, 160, 18));
        createAnimal(new Animal("m_y_wildboar", 3,85, 25, 220, 21));
        createAnimal(new Animal("m_roe", 4, 90, 27, 280, 25));
        createAnimal(new Animal("m_badger", 4, 95, 30, 340, 30));
        createAnimal(new Animal("m_roebuck", 6, 110, 35, 400, 35));
        createAnimal(new Animal("m_y_stag", 6,115, 36, 460, 40));
        createAnimal(new Animal("m_deer", 7, 115, 40, 520, 45));
        createAnimal(new Animal("m_boar", 7, 120, 45, 580, 50));
        createAnimal(new Animal("m_wolf", 9, 120, 50, 640, 55));
        createAnimal(new Animal("m_evil_wolf", 9,140, 60, 700, 60));
        createAnimal(new Animal("m_wolf_pack", 11,140, 55, 760, 65));
        createAnimal(new Animal("m_witch", 12, 150, 70, 820, 70));
        createAnimal(new Animal("m_y_baer", 13, 160, 70, 880, 75));
        createAnimal(new Animal("m_brown_bear", 14, 170, 75, 940, 80));
        createAnimal(new Animal("m_grizzly_bear", 15, 200, 100, 1000, 100));
    }

    private void createFood() {
        createItem(Item.heal("h_apple", 5, 0, 2));
        createItem(Item.heal("h_herbs", 10, 1, 4));
        createItem(Item.heal("h_root", 30, 1, 8));
        createItem(Item.heal("h_medicinal_herbs", 50, 2, 14));
        createItem(Item.heal("h_medicinal_root", 80, 3, 20));
    }

    private void createAmor() {
        createItem(Item.amour("a_leashcloth", 5, 1, 50));
        createItem(Item.amour("a_leatheramor", 10, 4, 200));
        createItem(Item.amour("a_chainmail", 15, 6, 500));
        createItem(Item.amour("a_ironamor", 25, 9, 900));
        createItem(Item.amour("a_paladinamor", 35, 12, 1200));
        createItem(Item.amour("a_dragonamor", 50, 15, 1500));
    }

    private void createWeapons() {
        createItem(Item.weapon("w_knife", 5, 0, 5));
        createItem(Item.weapon("w_dagger", 7, 1, 10));
        createItem(Item.weapon("w_axe", 10, 3, 50));
        createItem(Item.weapon("w_short_swort", 13, 5, 100));
        createItem(Item.weapon("w_claymore", 17, 7, 150));
        createItem(Item.weapon("w_labrys", 21, 9, 250));
        createItem(Item.weapon("w_pike", 25, 11, 400));
        createItem(Item.weapon("w_halberd", 29, 13, 550));
        createItem(Item.weapon("w_bow", 34, 14, 700));
        createItem(Item.weapon("w_emperor_sword", 40, 15, 1000));
    }

    /**
     * Opens a separate Realm instance, so every item is committed in its own transaction while the
     * instance opened in create stays open.
     */
    private void createItem(Item item) {
        Realm realm = Realm.getInstance(context);
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
        realm.close();
    }

    private void createAnimal(Animal animal) {
        Realm realm = Realm.getInstance(context);
        realm.beginTransaction();
        realm.copyToRealm(animal);
        realm.commitTransaction();
        realm.close();
    }
}
