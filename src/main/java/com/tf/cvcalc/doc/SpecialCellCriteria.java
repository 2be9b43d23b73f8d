/*
 * Decides whether a cell fits a Go To Special choice: the cell must hold a value, its having a
 * formula must equal the formulas flag, and its value kind must be among the enabled ones.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CellValue;

/**
 * Which cells Go To Special selects among constants or formulas: by the kind of their value.
 */
public class SpecialCellCriteria {

    private final boolean formulas;
    private final boolean numbers;
    private final boolean text;
    private final boolean logicals;
    private final boolean errors;

    public SpecialCellCriteria(boolean formulas, boolean numbers, boolean text, boolean logicals, boolean errors) {
        this.formulas = formulas;
        this.numbers = numbers;
        this.text = text;
        this.logicals = logicals;
        this.errors = errors;
    }

    public boolean matches(CellValue cell) {
        // With formulas false only constants pass; a formula cell is judged by the kind of its
        // cached result.
        if (cell == null || cell.isEmpty() || cell.isFormula() != formulas) {
            return false;
        }
        // If every kind flag is false, no cell matches.
        return (numbers && cell.isNumber()) || (text && cell.isText()) || (logicals && cell.isBoolean())
                || (errors && cell.isError());
    }
}
