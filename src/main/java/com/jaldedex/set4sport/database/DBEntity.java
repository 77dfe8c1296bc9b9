/*
 * Describes one table: its name, its ordered columns with declared type names, and the
 * relationships attached to it by name. Column positions come from array order and index the cell
 * arrays of DBObject. To-one relationships append a column, so they must be added before any
 * object of the entity is created, or its cell array is too short. Declared types are mapped to
 * SQLite storage type names.
 */
package com.jaldedex.set4sport.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DBEntity {
  private String                    _name;  
  private ArrayList<String>         _columnNames;
  private ArrayList<String>         _columnTypes;
  /**
   * Maps each column name to its position, the index used into both lists.
   */
  private Map<String, Number>       _columns;
  private Map<String, DBRelationship> _relationships;
  private Class<? extends DBObject> _objectClass;

  public DBEntity(String name, String[] columnNames, String[] columnTypes) {
    this(name, columnNames, columnTypes, null);
  }
  
  public DBEntity(String name, String[] columnNames, String[] columnTypes, Class<? extends DBObject> objectClass) {
    _name = name;
    if (columnNames.length == columnTypes.length) {
      _columnNames = new ArrayList<String>(Arrays.asList(columnNames));
      _columnTypes = new ArrayList<String>(Arrays.asList(columnTypes));
      _columns = new HashMap<String, Number>();
      _relationships = new HashMap<String, DBRelationship>();
      for (int i = 0; i < _columnNames.size(); i++) {
        _columns.put(_columnNames.get(i), i);
      }
      _objectClass = objectClass;
    } else {
      Log.e("Database", "number of column names must match number of column types");
    }    
  }
  
  public void addRelationship(DBRelationship relationship, DBEntity to, String name, int direction) {
    _relationships.put(name, relationship);
    // Only the to-one side stores a column. It is appended with the target entity's name as its
    // type, so a link to entity "Team" gets type "Team", which getColumnStorageType maps to
    // "integer". Other directions are only registered by name.
    if (direction == DBRelationship.TYPE_TO_ONE) {
      _columnNames.add(name);
      _columnTypes.add(to.getName());
      _columns.put(name, _columnNames.size()-1);
    }
  }

  public DBRelationship getRelationship(String name) {
    return _relationships.get(name);
  }

  public Collection<DBRelationship> getRelationships() {
    return _relationships.values();
  }

  public Class<? extends DBObject> getObjectClass() {
    return _objectClass;
  }

  public String getName() {
    return _name;
  }
  
  public int getNumColumns() {
    return _columnNames.size();
  }
  
  public int getColumn(String columnName) {
    // An unknown name finds no entry, so the unboxing throws a NullPointerException.
    return _columns.get(columnName).intValue();
  }
  
  public String getColumnName(int index) {
    return _columnNames.get(index);
  }
  
  public String getColumnType(int index) {
    return _columnTypes.get(index);
  }
  
  public String getColumnStorageType(int index) {
    String type = _columnTypes.get(index);
    // Dates are stored as integer milliseconds, matching DBObject, which writes getTime().
    if (type.equals("int") || type.equals("long") || type.equals("Date")) {
      return "integer";
    } else if (type.equals("float")) {
      return "real";
    } else if (type.equals("String")) {
      return "text";   
    } else { // DBObject references are handled as long integers
      return "integer";
    }
  }
}
