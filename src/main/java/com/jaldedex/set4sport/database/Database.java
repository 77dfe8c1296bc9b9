package com.jaldedex.set4sport.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one SQLite database. Each entity gets a table named after it, with the id column first
 * and then the entity's columns in order, which is the order DBObject.readCursor expects. Tables
 * are made as entities are added, since entities come after the constructor.
 */
public class Database extends SQLiteOpenHelper {
  private static final String NAME = "set4sport.db";
  private static final String ID = "_id";

  private Map<String, DBEntity> _entities = new HashMap<String, DBEntity>();

  public Database(Context context) {
    super(context, NAME, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void addEntity(DBEntity entity) {
    _entities.put(entity.getName(), entity);
    String sql = "CREATE TABLE IF NOT EXISTS " + entity.getName() + " (" + ID + " integer primary key autoincrement";
    for (int i = 0; i < entity.getNumColumns(); i++) {
      sql += ", " + entity.getColumnName(i) + " " + entity.getColumnStorageType(i);
    }
    getWritableDatabase().execSQL(sql + ")");
  }

  public DBEntity getEntity(String name) {
    return _entities.get(name);
  }

  /**
   * A new object of the entity's class, not yet in the database: commit inserts it.
   */
  public DBObject getNewObject(String entity) {
    return _newObject(getEntity(entity), 0, false);
  }

  private DBObject _newObject(DBEntity entity, long id, boolean committed) {
    Class<? extends DBObject> objectClass = entity.getObjectClass() == null ? DBObject.class : entity.getObjectClass();
    try {
      return objectClass.getConstructor(Database.class, DBEntity.class, long.class, boolean.class)
          .newInstance(this, entity, id, committed);
    } catch (Exception e) {
      throw new RuntimeException("cannot make a " + objectClass.getName(), e);
    }
  }

  public ArrayList<DBObject> queryAll(String entity) {
    return queryAll(entity, null);
  }

  public ArrayList<DBObject> queryAll(String entity, String orderBy) {
    return _query(getEntity(entity), null, null, orderBy);
  }

  /**
   * Returns null when no row has that id.
   */
  public DBObject getObject(DBEntity entity, long id) {
    ArrayList<DBObject> result = _query(entity, ID + " = ?", new String[] { Long.toString(id) }, null);
    return result.isEmpty() ? null : result.get(0);
  }

  private ArrayList<DBObject> _query(DBEntity entity, String selection, String[] args, String orderBy) {
    ArrayList<DBObject> result = new ArrayList<DBObject>();
    Cursor cursor = getReadableDatabase().query(entity.getName(), null, selection, args, null, null, orderBy);
    try {
      while (cursor.moveToNext()) {
        DBObject object = _newObject(entity, cursor.getLong(0), true);
        object.readCursor(cursor);
        object.setLoaded();
        result.add(object);
      }
    } finally {
      cursor.close();
    }
    return result;
  }

  /**
   * Inserts an object that is not committed yet and gives it its row id; updates any other with
   * the values changed since its last commit.
   */
  public void commit(DBObject object) {
    if (!object.isCommitted()) {
      object.setID(getWritableDatabase().insert(object.getEntity().getName(), null, object.getCommittableValues()));
    } else {
      commit(object, object.getCommittableValues());
    }
  }

  public void commit(DBObject object, ContentValues values) {
    if (values.size() > 0) {
      getWritableDatabase().update(object.getEntity().getName(), values, ID + " = ?",
          new String[] { Long.toString(object.getID()) });
    }
  }

  public void delete(DBObject object) {
    getWritableDatabase().delete(object.getEntity().getName(), ID + " = ?", new String[] { Long.toString(object.getID()) });
    object.invalidate();
  }

  /**
   * Adds or removes the pair in the relationship's own table, which holds the id of the from side
   * and the id of the to side.
   */
  public void commitRelationship(DBObject object, DBObject other, DBRelationship relationship, Boolean remove) {
    boolean objectIsTo = object.getEntity() == relationship.getTo();
    String from = Long.toString(objectIsTo ? other.getID() : object.getID());
    String to = Long.toString(objectIsTo ? object.getID() : other.getID());
    SQLiteDatabase db = getWritableDatabase();
    db.execSQL("CREATE TABLE IF NOT EXISTS " + relationship.getTableName() + " (from_id integer, to_id integer)");
    if (remove) {
      db.delete(relationship.getTableName(), "from_id = ? AND to_id = ?", new String[] { from, to });
    } else {
      ContentValues values = new ContentValues();
      values.put("from_id", from);
      values.put("to_id", to);
      db.insert(relationship.getTableName(), null, values);
    }
  }
}
