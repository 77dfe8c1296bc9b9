/*
 * Describes a named link between two entities with a type code from 0 to 3. Given either end
 * entity, it tells what that end calls the link and whether the end sees one object or many. Ends
 * are matched by identity against the to entity, so any entity that is not _to is treated as the
 * from end.
 */
package com.jaldedex.set4sport.database;

public class DBRelationship {
  public static final int TYPE_ONE_TO_ONE  = 0; // aka 1:1
  public static final int TYPE_TO_ONE      = 1; // aka 1:*
  public static final int TYPE_TO_MANY     = 2; // aka *:1
  public static final int TYPE_MANY_TO_MANY= 3; // aka *:*
  
  public static final int TYPE_ONE_TO_MANY  = TYPE_TO_ONE; // aka 1:*
  public static final int TYPE_MANY_TO_ONE  = TYPE_TO_MANY; // aka *:1

  
  private DBEntity _from;
  private String _fromName;
  private DBEntity _to;
  private String _toName;
  private int _type;
  
  public DBRelationship(DBEntity from, String fromName, DBEntity to, String toName, int type) {
    _from = from;
    _fromName = fromName;
    _to = to;
    _toName = toName;
    _type = type;    
  }
  
  public DBEntity getFrom() {
    return _from;
  }

  public String getFromName() {
    return _fromName;
  }
 
  public DBEntity getTo() {
    return _to;
  }

  public String getToName() {
    return _toName;
  }
  
  public int getToType() {
    // Even types give TYPE_TO_ONE. Type 2 gives TYPE_TO_ONE here and TYPE_TO_MANY from
    // getFromType, while type 1 gives TYPE_TO_MANY here and TYPE_TO_ONE from getFromType.
    return (_type % 2 == 0) ? TYPE_TO_ONE : TYPE_TO_MANY;
  }

  public int getFromType() {
    // Type 0 or 1 gives TYPE_TO_ONE, and type 2 or 3 gives TYPE_TO_MANY.
    return (_type < TYPE_MANY_TO_ONE) ? TYPE_TO_ONE : TYPE_TO_MANY;
  }
  
  public String getTableName() {
    // Joins the two entity names, so entities "A" and "B" give "A_B".
    return _from.getName() + "_" + _to.getName();
  }
  
  public DBEntity getOtherEntity(DBEntity entity) {
    // When both ends are the same entity, the match on _to always reports the from end as the
    // other.
    return (entity == _to) ? _from : _to;
  }
  
  public String getOtherName(DBEntity entity) {
    return (entity == _to) ? _fromName : _toName;    
  }
  
  public int getOtherType(DBEntity entity) {
    return (entity == _to) ? getFromType() : getToType();
  }
  
  public int getType(DBEntity entity) {
    // For the to entity this is getToType, and for any other entity getFromType; getOtherType
    // makes the opposite choice.
    return (entity == _to) ? getToType() : getFromType();
  }
  
  public String getName(DBEntity entity) {
    return (entity == _to) ? _toName : _fromName;  
  }
  
  public int getType() {
    return _type;
  }

}
