// Stand-in for Realm's io.realm.RealmObject (Realm's library holds only Android native code):
// the base class of the objects kept in the in-process store of io.realm.Realm.
package io.realm;

public abstract class RealmObject {
}
