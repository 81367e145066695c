/*
 * Wraps a list of RecordItem entries under the name ancientUserList; it is null until set.
 */
package com.alvotro.app.model.bean;

import java.util.ArrayList;

public class Record {
    private ArrayList<RecordItem> ancientUserList;

    public ArrayList<RecordItem> getAncientUserList() {
        return ancientUserList;
    }

    public void setAncientUserList(ArrayList<RecordItem> ancientUserList) {
        this.ancientUserList = ancientUserList;
    }
}
