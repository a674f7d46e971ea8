package com.evlatro.softlife.currentaffairs.model;

import io.realm.RealmObject;

/**
 * One day's affair as read from Firestore; stored as is in Realm when it is bookmarked.
 */
public class Affair extends RealmObject {

    private String title;
    private String affair;
    private String id;

    public Affair() {
    }

    public Affair(String title, String affair, String id) {
        this.title = title;
        this.affair = affair;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAffair() {
        return affair;
    }

    public void setAffair(String affair) {
        this.affair = affair;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
