// Stand-in for Realm's io.realm.RealmQuery: filters the stored objects of one class by their fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {
    private final Class<E> type;
    private List<E> found;

    RealmQuery(Class<E> type, List<E> stored) {
        this.type = type;
        this.found = new ArrayList<>(stored);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : found) {
            Object actual = read(object, field);
            if (value == null ? actual == null : value.equals(actual)) {
                kept.add(object);
            }
        }
        found = kept;
        return this;
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        List<E> kept = new ArrayList<>();
        for (E object : found) {
            Object actual = read(object, field);
            if (actual == null) {
                continue;
            }
            String text = actual.toString();
            String part = value;
            if (casing == Case.INSENSITIVE) {
                text = text.toLowerCase(Locale.ROOT);
                part = part.toLowerCase(Locale.ROOT);
            }
            if (text.contains(part)) {
                kept.add(object);
            }
        }
        found = kept;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(found);
    }

    private Object read(E object, String field) {
        try {
            Field declared = type.getField(field);
            return declared.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: '" + field + "'", e);
        }
    }
}
