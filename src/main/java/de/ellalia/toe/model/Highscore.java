/*
 * Public-field score entry: points, name, uuid, date and checksum, without behavior.
 */
package de.ellalia.toe.model;

import java.util.Date;

public class Highscore{

    public int points;
    public String name;
    public String uuid;
    public Date date;
    public String checkSum;

}
