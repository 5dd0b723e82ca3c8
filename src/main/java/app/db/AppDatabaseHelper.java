package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper abstract base
 * --------------------------------------------------
 * Responsibility:
 * - Create database
 * - Handle upgrades lifecycle
 * - Delegate schema creation to subclasses via createTables()
 */
public abstract class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every subclass opens this same file, so they share one schema and version number.
     */
    private static final String DATABASE_NAME = "app_data.db";

    public AppDatabaseHelper(Context context,
                             SQLiteDatabase.CursorFactory factory,
                             int version) {
        // Raising version makes SQLiteOpenHelper call onUpgrade the next time the database opens.
        super(context, DATABASE_NAME, factory, version);
    }

    public AppDatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    /**
     * Called once when DB is first created.
     * Subclasses should create all tables here.
     */
    public abstract void createTables(SQLiteDatabase db);

    /**
     * Called on DB upgrade.
     */
    public abstract void upgradeTables(SQLiteDatabase db,
                                       int oldVersion,
                                       int newVersion);

    // ===== Lifecycle =====

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,
                          int oldVersion,
                          int newVersion) {
        // Versions pass through unchanged; upgradeTables must handle any step from oldVersion, not
        // only the latest.
        upgradeTables(db, oldVersion, newVersion);
    }
}
