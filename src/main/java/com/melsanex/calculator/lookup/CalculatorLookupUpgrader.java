package com.melsanex.calculator.lookup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.database.AsyncQueryHandler;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.content.request.LookupRecord;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades the lookup table and adds new calculator entries.
 */
public class CalculatorLookupUpgrader {

    /**
     * Each title is split with WORD_SEPARATOR, and the tokens are joined with ';' to form the
     * index words. One record is added per non-empty token, keyed by that token's lowercased first
     * character. For example, tokens "Body", "Mass" and "Index" give three records with keys 'b',
     * 'm' and 'i'. Each record carries the full title and "Body;Mass;Index".
     */
    private void rebuildLookupEntries(Context context) {
        EpocLogger.debug(this, "Adding new calculators to Lookup Table");
        AsyncQueryHandler resolverAdapter = createResolverAdapter(context);
        Uri lookupUri = lookupUri();
        List<ContentValues> entries = new ArrayList<ContentValues>();
        List<CalculatorInfo> calculators = loadCalculators(context);

        for (CalculatorInfo calculatorInfo : calculators) {
            final String title = calculatorInfo.getTitle();
            String[] tokens = ComparableEntry.WORD_SEPARATOR.split(title);
            String calculatorIndexWords = TextUtils.join(";", tokens);
            int calculatorId = calculatorInfo.getCalculatorId();

            for (String token : tokens) {
                // Empty tokens are skipped because charAt(0) would throw on them.
                if (!token.isEmpty()) {
                    char key = token.toLowerCase().charAt(0);
                    // env 6 marks calculator entries
                    LookupRecord lookupRecord = new LookupRecord(0, (short) 6, key, calculatorId, title,
                            0, calculatorIndexWords);
                    entries.add(lookupRecord.toContentValues());
                }
            }
        }

        // All records are collected first so that insertEntries adds them inside one transaction.
        // That transaction is committed only if every insert succeeds.
        createLookupTable()
                .insertEntries(entries.toArray(new ContentValues[0]));
    }

    private AsyncQueryHandler createResolverAdapter(Context context) {
        ContentResolver resolver = getResolver(context);
        return new ResolverAdapter(resolver);
    }

    private LookupTable createLookupTable() {
        // LookupTable does nothing if this database is null, so both the delete and the rebuild
        // are silently skipped in that case.
        SQLiteDatabase database = Epoc.getInstance().getDatabaseManager().getUlDatabaseRaw();
        return new LookupTable(database);
    }

    private Uri lookupUri() {
        return new Uri.Builder()
                .scheme("content")
                .authority("com.melsanex.provider")
                .appendEncodedPath("calculators/lookup")
                .build();
    }

    /**
     * The env value 6 matches the value that rebuildLookupEntries writes, so running both in
     * sequence replaces the calculator rows instead of duplicating them.
     */
    private void deleteLookupEntriesForEnv(Context context) {
        LookupTable lookupTable = createLookupTable();
        lookupTable.deleteEntries("env=?", new String[]{String.valueOf(6)});
    }

    private void removeHistoryCalculators() {
        EpocLogger.debug(this, "Remove calculators from History");
        String whereClause = "uri like ?";
        String[] whereClauseArgs = new String[]{"epoc://calc%"};
        //Remove existing calculators from history.
        Epoc.getInstance().getDatabaseManager().deleteFromUser("history_table", whereClause, whereClauseArgs);
    }

    private void removeFavoriteCalculators() {
        EpocLogger.debug(this, "Remove favorite calculators");
        HomeTileManager.getInstance().removeAllCalculatorFavorites();
    }

    /********************************************************************************
     * Protected Methods
     ********************************************************************************/

    /**
     * @param context
     * @return content resolver to use with the query handler.
     */
    protected ContentResolver getResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * @param context the context to load from
     * @return loaded calculators from {@link com.melsanex.calculators.calculator.data.CalculatorDataSource}
     */
    protected List<CalculatorInfo> loadCalculators(Context context) {
        // A new data source is created on each call, and all calculators are read from it.
        CalculatorDataSource calculatorDataSource = new CalculatorDataSource(context);
        return calculatorDataSource.getAll();
    }

    /**
     * The delete must run before the rebuild, or every calculator row would appear twice. An
     * exception is logged and ends the sequence, so later steps are skipped. For example, if
     * history removal throws, the lookup table is neither cleared nor rebuilt. SQLExceptions
     * inside LookupTable are caught there and do not reach this handler.
     */
    public void upgrade(Context context) {
        try {
            removeFavoriteCalculators();
            removeHistoryCalculators();
            deleteLookupEntriesForEnv(context);
            rebuildLookupEntries(context);
        } catch (Exception e) {
            EpocLogger.error("Calculator Upgrade failed", e);
        }
    }

    /**
     * Adds nothing beyond passing the resolver to the AsyncQueryHandler constructor.
     */
    private static class ResolverAdapter extends AsyncQueryHandler {
        ResolverAdapter(ContentResolver resolver) {
            super(resolver);
        }
    }
}
