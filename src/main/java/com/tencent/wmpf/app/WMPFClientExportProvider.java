/*
 * Serves as a content provider through which callers ask whether custom collection is supported,
 * ask whether an app ID is collected, and add or remove an entry, each request handed to a
 * ProviderLogicDelegate set through setLogicDelegate. A static UriMatcher maps the single table
 * path to ID_COLLECTION_OP. query picks its answer from the first projection column and wraps the
 * delegate's boolean in a one-row, one-column cursor holding 1 or 0. update reads an app ID and an
 * add flag from ContentValues and calls the add or remove callback.
 */
package com.tencent.wmpf.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.wmpf.cli.model.WxaItem;

public abstract class WMPFClientExportProvider extends ContentProvider {
    public static final String AUTHORITY_SUFFIX = ".WMPFClientExportProvider";
    private static final SparseArray<String> gMapTable2Id;
    private static final UriMatcher gMatcher;
    /**
     * Null until setLogicDelegate is called; every dispatch path checks it before use, giving a
     * null cursor or 0 rows when unset.
     */
    private ProviderLogicDelegate mDelegate;

    static {
        // init SparseArray and UriMatcher
        String authority = WMPFBoot.getAppContext().getPackageName() + AUTHORITY_SUFFIX;

        gMapTable2Id = new SparseArray<>();
        gMapTable2Id.put(ProviderConstants.ID_COLLECTION_OP, ProviderConstants.TABLE_COLLECTION_OP);

        gMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < gMapTable2Id.size(); i++)
            gMatcher.addURI(authority, gMapTable2Id.valueAt(i), gMapTable2Id.keyAt(i));
    }

    public void setLogicDelegate(ProviderLogicDelegate delegate) {
        mDelegate = delegate;
    }

    // query() method dispatch
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int id = gMatcher.match(uri);
        switch (id) {
            case ProviderConstants.ID_COLLECTION_OP:
                // Only the first projection entry selects the answer and later entries are
                // ignored; a null or empty projection falls through to return null.
                if (projection != null && projection.length > 0) {
                    switch (projection[0]) {
                        case ProviderConstants.Collection.PROJECTION_RET_ADDED:
                            // The app ID comes from the first selection argument, not from the
                            // selection string; a missing or empty ID yields a null cursor.
                            if (selectionArgs != null && selectionArgs.length> 0) {
                                String appId = selectionArgs[0];
                                if (TextUtils.isEmpty(appId)) {
                                    return null;
                                }
                                if (mDelegate != null) {
                                    boolean ret = mDelegate.isCollectionAddedByAppId(appId);
                                    MatrixCursor result = new MatrixCursor(
                                            new String[]{ProviderConstants.Collection.PROJECTION_RET_ADDED});
                                    // The cursor column is named after the requested projection,
                                    // with true stored as the integer 1 and false as 0.
                                    result.addRow(new Object[]{ret ? 1 : 0});
                                    return result;
                                }
                            }
                            break;
                        case ProviderConstants.Collection.PROJECTION_RET_SUPPORT:
                            if (mDelegate == null) {
                                return null;
                            }
                            boolean ret = mDelegate.isCustomCollectionSupport();
                            // encapsulate return type
                            MatrixCursor result = new MatrixCursor(
                                    new String[]{ProviderConstants.Collection.PROJECTION_RET_SUPPORT});
                            result.addRow(new Object[]{ret ? 1 : 0});
                            return result;
                        default: break;
                    }
                }
                break;
            default: break;
        }
        return null;
    }

    // keep unsupported interface
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {return null;}
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {return null;}
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    // update() method dispatch.
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // ret stays false for unmatched URIs, so the result is 0 rows unless the delegate reports
        // success.
        int id = gMatcher.match(uri);
        boolean ret = false;
        switch (id) {
            case ProviderConstants.ID_COLLECTION_OP:
                // params check
                if (values == null) {
                    return 0;
                }
                // Both the app ID and the add flag must be present; the icon URL key is optional
                // and reads as null when absent.
                if (!values.containsKey(ProviderConstants.Collection.CONTENT_KEY_APPID) || !values.containsKey(ProviderConstants.Collection.CONTENT_KEY_ADDED)) {
                    return 0;
                }
                String appId = values.getAsString(ProviderConstants.Collection.CONTENT_KEY_APPID);
                String appIconURL = values.getAsString(ProviderConstants.Collection.CONTENT_KE_APP_ICON_URL);
                boolean bAdd = values.getAsBoolean(ProviderConstants.Collection.CONTENT_KEY_ADDED);
                if (bAdd) {
                    WxaItem item = new WxaItem();
                    item.appId = appId;
                    item.appIconURL = appIconURL;
                    ret = mDelegate != null && mDelegate.onCollectionAddRequested(appId, item);
                } else {
                    ret = mDelegate != null && mDelegate.onCollectionRemoveRequested(appId);
                }
                break;
            default:
                break;
        }
        // Reports one affected row when the delegate accepted the add or remove, otherwise zero.
        return ret ? 1 : 0;
    }

    public interface ProviderLogicDelegate {
        boolean isCustomCollectionSupport(); // check if support custom collection function
        boolean isCollectionAddedByAppId(String appId);
        boolean onCollectionAddRequested(String appId, WxaItem item);
        boolean onCollectionRemoveRequested(String appId);
    }

    public interface ProviderConstants {
        /**
         * id and table name:
         *  define table name and the same time define it's corresponding ID.
         */
        int ID_COLLECTION_OP = 1;
        String TABLE_COLLECTION_OP = "TABLE_COLLECTION_OP";

        interface Collection {
            // projection:
            String PROJECTION_RET_SUPPORT = "PROJECTION_RET_SUPPORT";
            String PROJECTION_RET_ADDED = "PROJECTION_RET_PROJECTION_RET_ADDED";

            // content value key names
            String CONTENT_KEY_ADDED = "CONTENT_KEY_ADDED";
            String CONTENT_KEY_APPID = "CONTENT_KEY_APPID";
            String CONTENT_KE_APP_ICON_URL = "CONTENT_KE_APP_ICON_URL";
        }
    }
}
