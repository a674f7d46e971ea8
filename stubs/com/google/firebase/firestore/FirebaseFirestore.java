package com.google.firebase.firestore;

import java.io.File;

/**
 * Small replacement for Cloud Firestore, which can't be reached here. The documents of each
 * collection are read from a local folder, named by the system property "firestore.dir"
 * ("firestore" when unset): one JSON file per collection, named after it, holding
 * document id -> fields.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(
                new File(System.getProperty("firestore.dir", "firestore"), collectionPath + ".json"));
    }
}
