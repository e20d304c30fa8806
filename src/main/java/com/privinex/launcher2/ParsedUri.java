package com.privinex.launcher2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Splits a launcher database URI into its table and where clause: content://authority/table is
 * the whole table with the given selection; content://authority/table/id is one row.
 */
class ParsedUri {

    final String table;
    final String where;
    final String[] args;

    ParsedUri(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        table = uri.getPathSegments().get(0);
        where = null;
        args = null;
    }

    ParsedUri(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            this.where = where;
            this.args = args;
        } else if (uri.getPathSegments().size() == 2 && TextUtils.isEmpty(where)) {
            table = uri.getPathSegments().get(0);
            this.where = "_id=?";
            this.args = new String[] {String.valueOf(Long.parseLong(uri.getPathSegments().get(1)))};
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
