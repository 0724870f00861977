// Stand-in for LitePal's DataSupport, written from the app's callers.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A model class gets a table of its own name, made when first used: an "id" INTEGER PRIMARY KEY
 * AUTOINCREMENT column (the object id, also put into the model's own "id" field if it has one) and
 * one column per String/int/long/boolean/double field that is not static or transient.
 */
public class DataSupport {

    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the row, or updates it when this object is saved already.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(f.getName(), (Double) v);
                } else if (v != null) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.putNull(f.getName());
                }
            }
            SQLiteDatabase db = db(getClass());
            if (isSaved()) {
                return db.update(getClass().getSimpleName(), values, "id = ?", idArg(baseObjId)) > 0;
            }
            long id = db.insert(getClass().getSimpleName(), "id", values);
            if (id == -1) {
                return false;
            }
            setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes this object's row; afterwards it is no longer saved.
     */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(modelClass.getSimpleName(), "id = ?", idArg(id));
    }

    /**
     * The keys of values are column names, i.e. field names.
     */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(modelClass.getSimpleName(), values, "id = ?", idArg(id));
    }

    private static String[] idArg(long id) {
        return new String[]{String.valueOf(id)};
    }

    /**
     * The database, with the model's table made if it is missing.
     */
    static SQLiteDatabase db(Class<?> modelClass) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added to the
        // model later gets no column in this stub; LitePal adds such columns when the version in
        // its litepal.xml is raised.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName())
                    .append(t == String.class ? " TEXT" : t == double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /**
     * Only String, int, long, boolean and double fields become columns in this stub; LitePal also
     * maps other field types, such as float, short, char and java.util.Date.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.getName().equals("id")
                        && (t == String.class || t == int.class || t == long.class || t == boolean.class
                        || t == double.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * A new model object from the cursor's current row.
     */
    static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.newInstance();
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(model, cursor.getString(i));
                } else if (t == int.class) {
                    f.setInt(model, cursor.getInt(i));
                } else if (t == long.class) {
                    f.setLong(model, cursor.getLong(i));
                } else if (t == boolean.class) {
                    f.setBoolean(model, cursor.getInt(i) != 0);
                } else {
                    f.setDouble(model, cursor.getDouble(i));
                }
            }
            setId((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setId(DataSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals("id") && (f.getModifiers() & Modifier.STATIC) == 0) {
                    f.setAccessible(true);
                    if (f.getType() == int.class) {
                        f.setInt(model, (int) id);
                    } else if (f.getType() == long.class) {
                        f.setLong(model, id);
                    }
                    return;
                }
            }
        }
    }
}
