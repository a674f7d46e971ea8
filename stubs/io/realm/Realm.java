package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for Realm, whose Android native libraries don't load here. The default Realm
 * keeps its objects in memory and writes them all to "default.realm" in the app's files folder
 * after every transaction, so they outlive a restart.
 */
public class Realm {

    private static File file;
    static List<RealmObject> objects = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    @SuppressWarnings("unchecked")
    public static void init(Context context) {
        File realmFile = new File(context.getFilesDir(), "default.realm");
        if (realmFile.equals(file)) {
            return;
        }
        file = realmFile;
        objects = new ArrayList<>();
        if (realmFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(realmFile))) {
                objects = (List<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Can't read " + realmFile, e);
            }
        }
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Runs the transaction and writes the result to the file; when either fails, the objects are
     * left as they were and the error is thrown.
     */
    public void executeTransaction(Transaction transaction) {
        List<RealmObject> before = new ArrayList<>(objects);
        try {
            transaction.execute(this);
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(objects);
            }
        } catch (IOException | RuntimeException e) {
            objects = before;
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /**
     * Runs the transaction on a Realm of its own and reports success or error on the main thread.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            getDefaultInstance().executeTransaction(transaction);
            mainThread.post(onSuccess::onSuccess);
        } catch (RuntimeException e) {
            mainThread.post(() -> onError.onError(e));
        }
    }
}
