/*
 * Describes the player's role for role reports and pay requests. callPayRequest sends the role id,
 * name and level and the server id and name, but not the data type, VIP level or creation time.
 */
package com.oblelio.fusionsdk.entity;

/**
 * The game's role. Data type 1 is a new role, 2 a level up, 3 entering the game. Times are in seconds.
 */
public class GameRoleInfo {
	/**
	 * GameActivity sends 3, which is entering the game.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	private int roleLevel;
	private int serverID;
	private String serverName;
	private int vipLevel;
	/**
	 * In seconds, so a millisecond clock must be divided by 1000, as GameActivity does.
	 */
	private long createRoleTime;

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public int getServerID() { return serverID; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public int getVipLevel() { return vipLevel; }
	public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
	public long getCreateRoleTime() { return createRoleTime; }
	public void setCreateRoleTime(long createRoleTime) { this.createRoleTime = createRoleTime; }
}
