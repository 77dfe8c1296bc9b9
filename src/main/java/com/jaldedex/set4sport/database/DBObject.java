/*
 * Holds one row of an entity in memory: a cell per column, flags marking cells changed since the
 * last commit, and in-memory views of its relationships. put and setObjectForKey mark cells
 * committable; commit and commitRelationship hand them to the Database and clear the flags.
 * Relationship edits through the add, remove and set methods record pending additions and removals
 * per relationship name, which getAdditions and getRemovals return and reset. By default each edit
 * is mirrored on the other object with reflect off, so the mirroring stops after one step. To-one
 * references live in _oObjects and are loaded lazily from the stored id.
 */
package com.jaldedex.set4sport.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//simple wrapper for an object in the database.  
//may be extended by classes which add easier interfaces
//to some of the data.
public class DBObject { 
  protected DBEntity _entity;
  protected Database _database;
  private boolean _isvalid;
  private long _id;  
  /**
   * Values indexed by entity column position; the length is fixed at creation from the entity's
   * column count.
   */
  private Object[] _cells;
  /**
   * True for each cell set since the last commit; only those cells are written by
   * getCommittableValues and commitRelationship.
   */
  private boolean[] _committable;
  private boolean _committed;
  private boolean _loaded;
  /**
   * Pending relationship changes, keyed by relationship name and then by object id.
   */
  private Map<String, HashMap<Long, DBObject>> _additions;
  private Map<String, HashMap<Long, DBObject>> _removals;
  /**
   * To-many relations: relationship name to the related objects by id.
   */
  private HashMap<String, HashMap<Long, DBObject>> _mObjects;
  /**
   * To-one references by column name; a key present with a null value means the reference was set
   * to null.
   */
  private HashMap<String, DBObject> _oObjects;
  /**
   * Per relationship name, the object last linked through _makeLink or makeLink.
   */
  private HashMap<String, DBObject> _linked;
  
  public DBObject(Database database, DBEntity entity, long id, boolean committed) {
    _database = database;
    _entity = entity;
    _cells = new Object[_entity.getNumColumns()];
    _committable =  new boolean[_entity.getNumColumns()];
    _isvalid = true;
    _id = id;
    _committed = committed;
    _loaded = false;
    _removals = new HashMap<String, HashMap<Long, DBObject>>();
    _additions = new HashMap<String, HashMap<Long, DBObject>>();
    
    _mObjects = new HashMap<String, HashMap<Long, DBObject>>();
    _oObjects = new HashMap<String, DBObject>();
    _linked = new HashMap<String, DBObject>();
    // Every cell starts at its type default, so getters work before anything is read or set.
    _setDefaults();
  }
  
  private void _setDefaults() {
    for (int i = 0; i < _cells.length; i++) {
      _cells[i] = _getDefault(_entity.getColumnType(i));
    }
  }
  
  public boolean isCommitted() {
    return _committed;
  }
  
  public boolean isLoaded() {
    return _loaded;
  }
  
  public void setLoaded() {
    _loaded = true;
  }
  
  public boolean shouldBeLoaded() {
    // True only for an object that exists in the database and whose cells have not yet been read.
    return (!_loaded && _committed);
  }
    
  public long getID() {
    return _id;
  }
  
  public void setID(long id) {
    _id = id;
  }
  
  public void invalidate() {
    _isvalid = false;
  }
  
  public boolean isValid() {
    return _isvalid;
  }
    
  public DBEntity getEntity() {
    return _entity;    
  }
  
  public ContentValues getCommittableValues() {
    ContentValues values = new ContentValues();
    for (int i = 0; i < _cells.length; i++) {
      if (_committable[i]) {
        // Only changed cells are written, so an object with no changes yields empty values.
        _put(values, _entity.getColumnName(i), _cells[i], _entity.getColumnType(i));
      }
    }
    return values;
  }
  
  public void commit() {
    _database.commit(this);
    _committed = true;
    // A fresh array resets every flag to false once the Database has written the values.
    _committable = new boolean[_cells.length]; // wipe all values from committable
  }
  
  public void delete() {
    _database.delete(this);
  }
  
  public void commitRelationship(DBRelationship relationship, DBObject object, Boolean remove) {
    // On the to-one side the relationship is a column of this row, so only that column is written,
    // and only if it changed; other types are passed to the Database with the related object.
    if (relationship.getType(_entity) == DBRelationship.TYPE_TO_ONE) {
      ContentValues values = new ContentValues();
      String name = relationship.getName(_entity);
      int column = _entity.getColumn(name);
      if (_committable[column]) {
        _put(values, name, _cells[column], _entity.getColumnType(column));
        _database.commit(this, values);
        _committable[column] = false;
      }
    } else {
      _database.commitRelationship(this, object, relationship, remove);
    }
  }

  private DBObject[] _getAdditions(String key) {
    HashMap<Long, DBObject> map = _additions.get(key);
    // A name with no pending map yields an empty array.
    DBObject[] a = new DBObject[0];
    if (map != null) {
      int i = 0;
      a = new DBObject[map.size()];
      for (DBObject ao : map.values()) {    
          a[i++] = ao;        
      }
    }
    return a;
  }

  private DBObject[] _getRemovals(String key) {
    HashMap<Long, DBObject> map = _removals.get(key);
    DBObject[] a = new DBObject[0];
    if (map != null) {
      int i = 0;
      a = new DBObject[map.size()];
      for (DBObject ao : map.values()) {    
          a[i++] = ao;        
      }
    }
    return a;
  }

  public Map<DBRelationship, DBObject[]> getAdditions() {
    Map<DBRelationship, DBObject[]> additions = new HashMap<DBRelationship, DBObject[]>();        
    for (String key : _additions.keySet()) {
      additions.put(_entity.getRelationship(key), _getAdditions(key));      
    }
    // Draining: the pending map is replaced, so a second call with no new edits returns an empty
    // map.
    _additions = new HashMap<String, HashMap<Long, DBObject>>();
    return additions;    
  }

  public Map<DBRelationship, DBObject[]> getRemovals() {
    Map<DBRelationship, DBObject[]> removals = new HashMap<DBRelationship, DBObject[]>();        
    for (String key : _removals.keySet()) {
      removals.put(_entity.getRelationship(key), _getRemovals(key));      
    }
    _removals = new HashMap<String, HashMap<Long, DBObject>>();
    return removals;
  }
  
  //the cursor should be positioned correctly outside of this 
  //function. The id column is always present in result sets.
  public void readCursor(Cursor cursor) {
    // Cursor column 0 is the id, so cursor column i fills cell i-1, e.g. cursor column 3 goes to
    // cell 2; the remaining cursor columns must follow entity column order.
    for (int i = 1; i < cursor.getColumnCount(); i++) {
      _cells[i-1] = _readCell(cursor, i, _entity.getColumnType(i-1));
    }
  }
    
  public void put(String column, Object value) {
    int c = _entity.getColumn(column);
    _cells[c] = value;
    // Marks the cell so the next commit writes it.
    _committable[c] = true;
  }
  
  public void put(String column, int value) {
    put(column, new Integer(value));
  }
  
  public void put(String column, long value) {
    put(column, new Long(value));
  }
  
  public void put(String column, float value) {
    put(column, new Float(value));
  }
  
  public void put(String column, Date value) {
    put(column, (Object)value);
  }
  
  public Object get(String column) {
    return _cells[_entity.getColumn(column)];
  }
  
  public Date getDate(String column) {
    return (Date)get(column);
  }
  
  public float getFloat(String column) {
    return (Float)get(column);
  }
  
  public long getLong(String column) {
    return (Long)get(column);
  }
  
  public int getInt(String column) {
    return (Integer)get(column);
  }
  
  public String getString(String column) {
    return (String)get(column);
  }
  
  
  private Object _getDefault(String type) {
    // Date and reference columns, and any unknown type, default to a Long zero.
    return (
        (type.equals("long")) ? new Long(0)
        : (type.equals("float")) ? new Float(0)
        : (type.equals("int")) ? new Integer(0)
        : (type.equals("String")) ? ""
        : (type.equals("Date")) ? new Long(0)
        : new Long(0)); // DBObjects and others are the long default
  }
  
  private void _put(ContentValues values, String column, Object value, String type) {
    if (type.equals("long")) {
      values.put(column, (Long)value);
    } else if (type.equals("float")) {
      values.put(column, (Float)value);
    } else if (type.equals("int")) {
      values.put(column, (Integer)value);
    } else if (type.equals("String")) {
      values.put(column, (String)value);
    } else if (type.equals("Date")) {
      // Dates are written as milliseconds since the epoch.
      values.put(column, ((Date)value).getTime());
    } else {
      // For a reference column the cell's value is not used: the id comes from the object set with
      // setObjectForKey, or NULL if none is set.
      DBObject obj = _oObjects.get(column);
      if (obj != null) {
        values.put(column, obj.getID());
      } else {
        values.putNull(column);
      }
    }  
  }
  
  private Object _readCell(Cursor cursor, int col, String type) {
    // Date reads wrap the stored milliseconds; reference columns read the raw id as a Long.
    return ( (type.equals("long")) ? new Long(cursor.getLong(col))
        : (type.equals("float")) ? new Float(cursor.getFloat(col))
        : (type.equals("int")) ? new Integer(cursor.getInt(col))
        : (type.equals("String")) ? cursor.getString(col)
        : (type.equals("Date")) ? new Date(cursor.getLong(col))
        : new Long(cursor.getLong(col)));  // DBObjects and others are the long default
  }

  private HashMap<Long, DBObject> _getMap(String key) {
    HashMap<Long, DBObject> map = _mObjects.get(key);
    // Creates and stores an empty map on first use, so callers never get null.
    if (map == null) { 
      map = new HashMap<Long, DBObject>();
      _mObjects.put(key, map);
    }
    return map;
  }
  
  public void addObjectForKey(String key, DBObject value) {
    addObjectForKey(key, value, true);
  }

  private HashMap<Long, DBObject> _getAdditionMap(String key) {
    HashMap<Long, DBObject> map = _additions.get(key);
    if (map == null) { 
      map = new HashMap<Long, DBObject>();
      _additions.put(key, map);
    }
    return map;
  }

  private void _handleAddition(String key, DBObject value) {
    HashMap<Long, DBObject> additions = _getAdditionMap(key);
    HashMap<Long, DBObject> removals = _getRemovalMap(key);
    // An addition cancels a pending removal of the same id instead of being recorded, e.g.
    // removing id 5 and then adding it back leaves nothing pending for id 5.
    if (removals.get(value.getID()) == null) {
      additions.put(value.getID(), value); 
    } else {
      removals.remove(value.getID());
    }    
  }

  private HashMap<Long, DBObject> _getRemovalMap(String key) {
    HashMap<Long, DBObject> map = _removals.get(key);
    if (map == null) { 
      map = new HashMap<Long, DBObject>();
      _removals.put(key, map);
    }
    return map;
  }

  private void _handleRemoval(String key, DBObject value) {
    HashMap<Long, DBObject> additions = _getAdditionMap(key);
    HashMap<Long, DBObject> removals = _getRemovalMap(key);
    // Likewise, a removal cancels a pending addition of the same id.
    if (additions.get(value.getID()) == null) {
      removals.put(value.getID(), value); 
    } else {
      additions.remove(value.getID());
    }    
  }

  
  public void addObjectForKey(String key, DBObject value, Boolean reflect) {
    _handleAddition(key, value);
    HashMap<Long, DBObject> map = _getMap(key);
    map.put(value.getID(), value);
    if (reflect) {
      DBRelationship relationship = _entity.getRelationship(key);
      // TYPE_ONE_TO_MANY equals TYPE_TO_ONE, so if the other side holds a single reference it is
      // set to this; otherwise this joins its set. reflect is false on that call so the other
      // object does not mirror back.
      if (relationship.getOtherType(_entity) == DBRelationship.TYPE_ONE_TO_MANY) {
        value.setObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
      } else {
        value.addObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
      }       
    }
  }


  public void removeObjectForKey(String key, DBObject value) {
    removeObjectForKey(key, value, true);
  }

  public void removeObjectForKey(String key, DBObject value, Boolean reflect) {
    HashMap<Long, DBObject> map = _getMap(key);
    // The removal is recorded for value even where the map was never loaded with it.
    map.remove(value.getID());
    _handleRemoval(key, value);
    if (reflect) {
      DBRelationship relationship = _entity.getRelationship(key);
      if (relationship.getOtherType(_entity) == DBRelationship.TYPE_ONE_TO_MANY) { 
        // A single-valued other side is cleared to null rather than removed from.
        value.setObjectForKey(_entity.getRelationship(key).getOtherName(_entity), null, false);
      } else {
        value.removeObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
      }       
    }
  }

  public void addObjectsForKey(String key, DBObject[] objects) {
    // Changes only the in-memory set: no pending additions are recorded and the other objects are
    // not updated.
    HashMap<Long, DBObject> map = _getMap(key);   
    for (DBObject object : objects) {
      map.put(object.getID(), object);
    }
  }

  public void removeObjectsForKey(String key, DBObject[] objects) {
    HashMap<Long, DBObject> map = _getMap(key);   
    for (DBObject object : objects) {
      map.remove(object.getID());
    }
  }
  
  public ArrayList<DBObject> getObjectsForKey(String key) {
    // Returns a new list, so changing it leaves the relationship untouched.
    ArrayList<DBObject> collection = new ArrayList<DBObject>();
    HashMap<Long, DBObject> map = _getMap(key);
    for (DBObject object : map.values()) {
      collection.add(object);
    }
    return collection;
  }

  public void setObjectForKey(String key, DBObject value) {
    setObjectForKey(key, value, true);
  }
  
  private void _makeLink(DBRelationship relationship, DBObject obj, Boolean reflect) {        
    // The object previously linked under this name drops its link back to this. With reflect, the
    // new object links back through makeLink, which passes reflect false so the pair stops there.
    DBObject current = _linked.put(relationship.getName(_entity), obj);
    if (current != null) {
      current.breakLink(relationship, this);
    }    
    if (reflect) {
      obj.makeLink(relationship, this);
    }
  }
  
  public void makeLink(DBRelationship relationship, DBObject obj) {
    _makeLink(relationship, obj, false);
  }
  
  public void breakLink(DBRelationship relationship, DBObject obj) {
    // Compares by identity, so a link that has since moved to another object is left alone.
    if (_linked.get(relationship.getName(_entity)) == obj) {
      _linked.remove(relationship.getName(_entity));
    }
  }
  
  public DBObject getLink(String name) {
    return _linked.get(name);
  }
  
  public void setObjectForKey(String key, DBObject value, Boolean reflect) {
    DBObject current = _oObjects.put(key, value);
    // The column is flagged even for null, so clearing a reference writes NULL at the next commit;
    // key must name a to-one column or getColumn throws.
    _committable[_entity.getColumn(key)] = true;
    if (reflect) {
      DBRelationship relationship = _entity.getRelationship(key);
      if (relationship.getOtherType(_entity) == DBRelationship.TYPE_ONE_TO_MANY) { 
        // The old object's back-reference is cleared, and it is recorded through _makeLink, which
        // also links it back to this.
        if (current != null) {
          current.setObjectForKey(_entity.getRelationship(key).getOtherName(_entity), null, false);
          _makeLink(relationship, current, true);
        }
        if (value != null) {
          value.setObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
        }
      } else {
        // When the other side is to-many, this moves from the old object's set to the new one's.
        if (current != null) {
          current.removeObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
        }
        if (value != null) {
          value.addObjectForKey(_entity.getRelationship(key).getOtherName(_entity), this, false);
        }       
      }
    }
  }
  
  public DBObject getObjectForKey(String key) {
    DBObject value = _oObjects.get(key);
    if (value == null && !_oObjects.containsKey(key)) {
      // Loads lazily from the entity named by the column type and the id stored in the cell, unless
      // the reference was set, if only to null. Only a found object is cached.
      value = _database.getObject(_database.getEntity(_entity.getColumnType(_entity.getColumn(key))), getLong(key));
      if (value != null) {
        _oObjects.put(key, value);
      }
    }
    return value;    
  }
}
