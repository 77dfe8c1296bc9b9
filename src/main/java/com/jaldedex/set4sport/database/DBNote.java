/*
 * Typed accessors for one "note" row. Each accessor reads or writes one named column through the
 * inherited getString, getInt, getDate and put.
 */
package com.jaldedex.set4sport.database;

import java.util.Date;

/**
 * A row of the "note" entity. Names and scores are comma-joined lists.
 */
public class DBNote extends DBObject {
  /**
   * Database._newObject calls this exact four-argument constructor by reflection, so its parameter
   * list must stay as it is.
   */
  public DBNote(Database database, DBEntity entity, long id, boolean committed) {
    super(database, entity, id, committed);
  }

  public String getNames() {
    return getString("names");
  }

  public void setNames(String names) {
    put("names", names);
  }

  public String getScores() {
    return getString("scores");
  }

  public void setScores(String scores) {
    put("scores", scores);
  }

  public int getType() {
    return getInt("type");
  }

  public void setType(int type) {
    put("type", type);
  }

  public Date getDate() {
    // This calls the inherited getDate(String) overload, not the method itself.
    return getDate("date");
  }

  public void setDate(Date date) {
    put("date", date);
  }

  public String getGame() {
    return getString("game");
  }

  public void setGame(String game) {
    put("game", game);
  }

  public String getText() {
    return getString("text");
  }

  public void setText(String text) {
    put("text", text);
  }
}
