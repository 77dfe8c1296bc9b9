/*
 * Accessors for the single "name" column of a player row.
 */
package com.jaldedex.set4sport.database;

/**
 * A row of the "player" entity.
 */
public class DBPlayer extends DBObject {
  /**
   * Database builds it reflectively with this exact signature.
   */
  public DBPlayer(Database database, DBEntity entity, long id, boolean committed) {
    super(database, entity, id, committed);
  }

  public String getName() {
    return getString("name");
  }

  public void setName(String name) {
    put("name", name);
  }
}
