/*
 * Opens the chat database named and versioned by XmppConfig and supplies the schema and upgrade
 * SQL that AbstractDbHelper asks for. Each constructor takes a writable handle into the inherited
 * db field straight away, so callers can query or write right after new and must close it when
 * done. The schema comes from XmppConfig when one is set; otherwise a built-in schema for the
 * message, conversation and friend tables is used.
 */
package droid.frame.xmpp.logic;

import droid.frame.XmppConfig;
import droid.frame.utils.sqlite.AbstractDbHelper;

public class DbHelper extends AbstractDbHelper {
	public DbHelper() {
		super(XmppConfig.getDbName(), XmppConfig.getVersion());
		synchronized (this) {
			db = getWritableDatabase();
		}
	}
	public DbHelper(boolean isSelf) {
		super(XmppConfig.getDbName(), XmppConfig.getVersion());
		synchronized (this) {
			db = getWritableDatabase();
		}
	}

	@Override
	protected String getCreateSql() {
		String sql;
		// A non-null configured string replaces the whole built-in schema; nothing is merged.
		if(XmppConfig.getSqlCreate() == null){
			StringBuilder sBuilder = new StringBuilder();
			// In the built-in schema, t_message holds each chat line, t_conversation holds one row
			// per peer with its last preview, and t_friend holds one row per contact with a unique
			// jid.
			sBuilder.append("create table t_message");
			sBuilder.append("(");
			sBuilder.append("_id INTEGER primary key autoincrement,");
			sBuilder.append("msgId varchar(50),");
			sBuilder.append("username varchar(50) not null,");
			sBuilder.append("nickname varchar(50) not null,");
			sBuilder.append("type INTEGER default 0,");
			sBuilder.append("content varchar(255) not null,");
			sBuilder.append("contentType INTEGER default 1,");
			sBuilder.append("time INTEGER not null,");
			sBuilder.append("failed integer default 0,");
			sBuilder.append("read integer default 0,");
			sBuilder.append("sendOrRecv integer default 0");
			sBuilder.append(");");
			sBuilder.append("create table t_conversation");
			sBuilder.append("(");
			sBuilder.append("_id INTEGER primary key autoincrement,");
			sBuilder.append("username String not null,");
			sBuilder.append("nickname INTEGER ,");
			sBuilder.append("unReadCount INTEGER default 0,");
			sBuilder.append("lastContent varchar(255) not null,");
			sBuilder.append("updatetime INTEGER not null");
			sBuilder.append(");");
			sBuilder.append("create table t_friend");
			sBuilder.append("(");
			sBuilder.append("_id INTEGER primary key autoincrement,");
			sBuilder.append("jid varchar(50) not null unique,");
			sBuilder.append("username varchar(50) not null,");
			sBuilder.append("nickname varchar(50),");
			sBuilder.append("headImage varchar(255),");
			sBuilder.append("groupName varchar(50) not null,");
			sBuilder.append("relation integer default 0");
			sBuilder.append(");");
			sql = sBuilder.toString();
		}
		else{
			sql = XmppConfig.getSqlCreate();
		}
		return sql;
	}

	@Override
	protected String getUpgradeSql(int oldVersion, int newVersion) {
		// Both version numbers are ignored, so the same configured upgrade SQL is returned for
		// every version step.
		return XmppConfig.getSqlUpgrade();
	}

}
