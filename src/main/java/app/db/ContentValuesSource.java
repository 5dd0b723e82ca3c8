package app.db;

import android.content.ContentValues;

/**
 * Interface for objects that convert to ContentValues
 */
public interface ContentValuesSource {
    /**
     * Yields the column values an object contributes when written as a database row.
     */
    ContentValues toContentValues();
}
