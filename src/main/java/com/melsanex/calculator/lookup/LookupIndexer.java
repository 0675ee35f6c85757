/*
 * Writes one lookup row per title token for every calculator from CalculatorDataSource. It uses
 * the same env 6 records and ';'-joined index words as CalculatorLookupUpgrader. Each record is
 * inserted directly through DatabaseManager.insertUlData as soon as it is built, instead of being
 * collected for one batch insert.
 */
package com.melsanex.calculator.lookup;

import android.content.Context;
import android.text.TextUtils;

import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.calculator.data.CalculatorRepository;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.content.request.LookupRecord;
import com.melsanex.epocexception.EPOCException;

/**
 *         Indexes the calculators for the lookup table.
 */
public class LookupIndexer {
    /**
     * The calculator source is fixed at construction, and writeLookupEntries reads it again on
     * every call.
     */
    private final CalculatorRepository calculators;

    public LookupIndexer(Context context) {
        calculators = new CalculatorDataSource(context);
    }

    /**
     * A title whose tokens are "Unit" and "Converter" inserts two records, keyed 'u' and 'c'. Both
     * carry the index words "Unit;Converter" and the same calculator id.
     */
    public void writeLookupEntries(DatabaseManager databaseManager) throws EPOCException {
        for (CalculatorInfo calculatorInfo : calculators.getAll()) {
            final String title = calculatorInfo.getTitle();
            String[] tokens = ComparableEntry.WORD_SEPARATOR.split(title);
            //joins the tokens with semicolons
            String calculatorIndexWords = TextUtils.join(";", tokens);
            int calculatorId = calculatorInfo.getCalculatorId();
            for (String token : tokens) {
                // Empty tokens are skipped because charAt(0) would throw on them.
                if (!token.isEmpty()) {
                    char key = token.toLowerCase().charAt(0);
                    // env 6 marks calculator entries
                    LookupRecord lookupRecord = new LookupRecord(0, (short) 6, key, calculatorId, title,
                            0, calculatorIndexWords);
                    databaseManager.insertUlData(lookupRecord);
                }
            }
        }
    }
}
