package io.realm;

import java.io.Serializable;

/**
 * Base of the models that the Realm replacement stores.
 */
public abstract class RealmObject implements Serializable {
}
