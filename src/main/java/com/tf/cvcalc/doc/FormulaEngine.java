package com.tf.cvcalc.doc;

/**
 * The formula engine of a book, as far as the viewer needs one: references and defined names
 * are parsed to tokens and evaluated to the cells they stand for.
 */
public class FormulaEngine {

    private final ReferenceParser parser;
    private final ReferenceEvaluator evaluator;

    public FormulaEngine(SheetModel book) {
        this.parser = new ReferenceParser(book);
        this.evaluator = new ReferenceEvaluator(book, parser);
    }

    public ReferenceParser getParser() {
        return parser;
    }

    public ReferenceEvaluator getEvaluator() {
        return evaluator;
    }
}
