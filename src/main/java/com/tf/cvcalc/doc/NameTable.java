package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.NameList;

import java.util.ArrayList;
import java.util.List;

/**
 * The defined names of a book: each a name, the reference it stands for (as text, such as
 * "Sheet1!$A$1:$B$3") and its scope (a sheet index, or -1 for the whole book).
 */
public class NameTable {

    private final List<String> names = new ArrayList<>();
    private final List<String> references = new ArrayList<>();
    private final List<Integer> scopes = new ArrayList<>();

    /** Adds a name; returns its index. */
    public int add(String name, String reference, int sheetScope) {
        names.add(name);
        references.add(reference);
        scopes.add(sheetScope);
        return names.size() - 1;
    }

    public String getReference(int index) {
        return references.get(index);
    }

    public int getScope(int index) {
        return scopes.get(index);
    }

    /**
     * The index of the name seen from the sheet: a name of that sheet wins over a book-wide one
     * (case is ignored); -1 when unknown.
     */
    public int find(String name, int sheetIndex) {
        int global = -1;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name)) {
                if (scopes.get(i) == sheetIndex) {
                    return i;
                }
                if (scopes.get(i) < 0) {
                    global = i;
                }
            }
        }
        return global;
    }

    /** A new list of the book-wide names (callers may change it). */
    public NameList getNames() {
        NameList list = new NameList();
        for (int i = 0; i < names.size(); i++) {
            if (scopes.get(i) < 0) {
                list.add(names.get(i));
            }
        }
        return list;
    }
}
