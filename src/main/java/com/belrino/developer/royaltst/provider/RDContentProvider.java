/*
 * ContentProvider that exposes one SQLite table, favourites, through two URI shapes. Code 100 is
 * the whole table and code 101 is a single row by _id. Every operation matches the URI first and
 * throws IllegalArgumentException for anything else. For a single row, the id from the path is
 * combined with any selection the caller gives. Writes notify observers of the URI they used, and
 * query cursors register for that same URI, so lists built on them reload after changes.
 */
package com.belrino.developer.royaltst.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.FavouritesDbHelper;
import unnamed.Logger;

public class RDContentProvider extends ContentProvider {

    private FavouritesDbHelper dbHelper;
    /**
     * Built once in onCreate; query, insert, delete and update all depend on it, so none may run
     * before onCreate.
     */
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        dbHelper = new FavouritesDbHelper(getContext());
        uriMatcher = buildUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch (code) {
            case 100:
                cursor = db.query("favourites", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 101:
                // The matcher's # pattern admits only digits here, so the last segment is a
                // number. For example, favourites/5 with selection "car_id = ?" becomes "_id = 5
                // AND car_id = ?", with selectionArgs still filling the ?.
                String nSelection = "_id = " + uri.getLastPathSegment()
                        + (TextUtils.isEmpty(selection) ? "" : (" AND " + selection));
                cursor = db.query("favourites", projection, nSelection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }
        // Ties the cursor to the queried URI, so notifyChange from insert, delete or update on
        // that URI marks it as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            // Only the whole-table URI accepts inserts; inserting through favourites/5 throws.
            case 100 :
                // SQLiteDatabase.insert returns -1 on failure, and that value is still appended to
                // the returned URI and logged.
                long id = db.insert("favourites", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // Appending the new row id gives the single-row form. For example, id 7 turns
                // .../favourites into .../favourites/7, which matches code 101.
                Uri returnUri = uri.buildUpon().appendPath(String.valueOf(id)).build();
                Logger.debug("provider", "Item added : " + id);
                return returnUri;

            default:
                throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int nbRows;
        switch (code) {
            case 100 :
                // A null selection deletes every row in the table.
                nbRows = db.delete("favourites",  selection, selectionArgs);
                break;
            case 101:
                String nSelection = "_id = " + uri.getLastPathSegment()
                        + (TextUtils.isEmpty(selection) ? "" : (" AND " + selection));
                nbRows = db.delete("favourites",  nSelection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }
        // Observers are notified even when zero rows were removed.
        getContext().getContentResolver().notifyChange(uri, null);
        Logger.debug("provider", "Item deleted : " + nbRows);
        return nbRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int nbRows;
        switch (code) {
            case 100:
                // A null selection updates every row in the table.
                nbRows = db.update("favourites", values, selection, selectionArgs);
                break;
            case 101:
                String nSelection = "_id = " + uri.getLastPathSegment()
                        + (TextUtils.isEmpty(selection) ? "" : (" AND " + selection));
                nbRows = db.update("favourites", values, nSelection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot resolve Uri : " + uri);
        }
        // Notifies on the URI given, so cursors on the other URI shape are told only if the
        // resolver treats it as a descendant.
        getContext().getContentResolver().notifyChange(uri, null);
        return nbRows;
    }

    private UriMatcher buildUriMatcher() {
        // NO_MATCH makes match return -1 for unknown URIs, which falls to each switch's default
        // and throws.
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.belrino.developer.royaltst.provider", "favourites", 100);
        // # matches one numeric segment only, so favourites/abc and favourites/1/2 are rejected.
        uriMatcher.addURI("com.belrino.developer.royaltst.provider", "favourites/#", 101);
        return uriMatcher;
    }

}
