/*
 * Mirrors the database player table as an in-memory list of PlayerInfo wrappers, reached through a
 * lazily created singleton. setDatabase must be called first, because it loads every stored player
 * and keeps the database for later inserts and deletes. Adding a player commits the new record
 * before appending it. Removing a player deletes the record before dropping the list entry, so the
 * list and the table change together.
 */
package com.jaldedex.set4sport.data;

import com.jaldedex.set4sport.database.DBObject;
import com.jaldedex.set4sport.database.DBPlayer;
import com.jaldedex.set4sport.database.Database;

import java.util.ArrayList;

public class PlayerDataSource {

	// Singleton creation
	public static PlayerDataSource getInstance() {
		if (_instance == null)
			_instance = new PlayerDataSource();
		return _instance;
	}
	
	// Instance data
	private static PlayerDataSource _instance;
	private Database _database;
	private ArrayList<PlayerInfo> _players = new ArrayList<PlayerInfo>();
	
	// Methods
	public void setDatabase(Database database) {
		_database = database;
		// No sort order is passed here, unlike the note query.
		ArrayList<DBObject> results = _database.queryAll("player");
		_players = new ArrayList<PlayerInfo>();
		for (DBObject result : results)
			_players.add(new PlayerInfo((DBPlayer)result));
	}
	
	public int numPlayers() {
		return _players.size();
	}
	
	public PlayerInfo getPlayer(int index) {
		return _players.get(index);
	}
	
	public String[] getAllPlayerNames() {
		// Names follow list order, so an index into this array matches the index used by getPlayer
		// and removePlayer.
		String[] names = new String[_players.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = _players.get(i).getName();
		return names;
	}
	
	public PlayerInfo addPlayer(String name) {
		DBPlayer player = (DBPlayer) _database.getNewObject("player");
		player.setName(name);
		// The record is committed right away, unlike a note, and the new player is appended at the
		// end of the list.
		player.commit();
		PlayerInfo playerInfo = new PlayerInfo(player);
		_players.add(playerInfo);
		return playerInfo;
	}
	
	public void removePlayer(int index) {
		_players.get(index)._getPlayer().delete();
		_players.remove(index);
	}
	
	// Inner classes
	public class PlayerInfo {
		
		private DBPlayer _player;
		
		public PlayerInfo(DBPlayer player) {
			_player = player;
		}
		
		public String getName() {
			return _player.getName();
		}
		
		protected DBPlayer _getPlayer() {
			return _player;
		}
	}

}
