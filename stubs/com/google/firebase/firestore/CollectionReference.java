package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A collection of the Firestore replacement: its documents, in the order of their ids, as
 * Firestore returns them. A collection with no file has no documents; one that can't be read
 * gives a failed task.
 */
public class CollectionReference {

    private final File file;

    CollectionReference(File file) {
        this.file = file;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        if (!file.exists()) {
            return Tasks.forResult(new QuerySnapshot(documents));
        }
        try {
            JSONObject collection = new JSONObject(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            TreeSet<String> ids = new TreeSet<>();
            collection.keys().forEachRemaining(ids::add);
            for (String id : ids) {
                JSONObject fields = collection.getJSONObject(id);
                Map<String, Object> data = new HashMap<>();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    data.put(name, fields.get(name));
                }
                documents.add(new QueryDocumentSnapshot(id, data));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
