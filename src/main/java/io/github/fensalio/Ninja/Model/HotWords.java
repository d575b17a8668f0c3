/*
 * Keeps the hot word list next to its maxNum; setRecords' null guard is the only logic.
 */
package io.github.fensalio.Ninja.Model;

import io.github.fensalio.Ninja.Database.Record;

import java.util.ArrayList;

/**
 * The hot words kept in the "hotwords" file, with the server's count they were last updated to.
 */
public class HotWords {
    private int maxNum;
    private ArrayList<Record> records = new ArrayList<Record>();

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public ArrayList<Record> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Record> records) {
        // Swapping null for an empty list means callers can iterate getRecords without a null
        // check.
        this.records = records != null ? records : new ArrayList<Record>();
    }
}
