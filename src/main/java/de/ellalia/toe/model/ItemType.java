/*
 * Item categories; their names are compared with the type strings items store.
 */
package de.ellalia.toe.model;

public enum ItemType {

    WEAPON,
    AMOUR,
    FOOT;

}
