// Stand-in for LitePal's query chain, written from the app's callers.
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataSupport.where(clause, args...): the clause uses "?" for each argument.
 */
public class ClusterQuery {

    private final String where;
    private final String[] args;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /**
     * null when no row matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = DataSupport.db(modelClass)
                .query(modelClass.getSimpleName(), null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(DataSupport.read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
