/*
 * Entry point to the greenDAO database, which has one table, for WebUrlBean. The constructor
 * registers the DAO class so its config lands in daoConfigMap, which each new session copies.
 * OpenHelper creates the table on first open, and DevOpenHelper handles any version change by
 * dropping and recreating it, so stored rows do not survive an upgrade.
 */
package com.brabenia.ssk.gen;

import android.content.Context;

import com.brabenia.ssk.api.Logger;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the helper as the database version; raising it makes DevOpenHelper wipe all
     * tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        WebUrlBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        WebUrlBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WebUrlBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope returns the same object for the same row within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Logger.log("greenDAO: Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a brand new database, where the
            // table cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** 升级时删掉所有表重建 */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Logger.log("greenDAO: Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
