/*
 * Reads calculator records from the bundled calculators/calculators.json asset, an array of
 * objects with id, title and fileName. Nothing is cached: every lookup opens and streams the file
 * again, and the three searches stop at the first matching record. Each find method stores its
 * result as the current calculator. A lookup that finds nothing sets current to null, while one
 * that throws keeps the previous value and returns null. setCurrent and getCurrent share that
 * field with the fragment and presenter.
 */
package com.melsanex.calculators.calculator.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;

import com.melsanex.logging.EpocLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalculatorDataSource implements CalculatorRepository {
    private final Context context;
    /**
     * Last calculator looked up or set; null until one of those happens.
     */
    private CalculatorInfo current;

    public CalculatorDataSource(Context context) {
        this.context = context;
    }

    /**
     * Parses one object. Keys may come in any order, and keys other than id, title and fileName
     * are skipped.
     */
    private CalculatorInfo readCalculator(JsonReader reader) throws IOException {
        int id = -1;
        String title = null;
        String filePath = null;
        String fileName = null;

        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "id":
                    id = reader.nextInt();
                    break;

                case "title":
                    title = reader.nextString();
                    break;

                case "fileName":
                    fileName = reader.nextString();
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        // -1 marks a missing id. A record without a title or id, or with a literal id of -1,
        // yields null and callers drop it.
        if (title == null || id == -1)
            return null;

        // A record without fileName keeps a null path. With "bmi.html", the path becomes
        // "calculators/bmi.html" on Android's / separator.
        if (fileName != null)
            filePath = "calculators" + File.separator + fileName;

        return new CalculatorInfo(title, filePath, id);
    }

    private List<CalculatorInfo> readCalculatorList(JsonReader reader) throws IOException {
        List<CalculatorInfo> calculatorInfoList = new ArrayList<>();

        reader.beginArray();

        CalculatorInfo calculatorInfo;

        while (reader.hasNext()) {
            calculatorInfo = readCalculator(reader);

            if (calculatorInfo != null)
                calculatorInfoList.add(calculatorInfo);
        }

        reader.endArray();

        // Sorted by title ignoring case through CalculatorInfo.compareTo, then wrapped so callers
        // cannot change the list.
        Collections.sort(calculatorInfoList);

        return Collections.unmodifiableList(calculatorInfoList);
    }

    private JsonReader openReader() throws IOException {
        AssetManager assets = context.getAssets();

        InputStream inputStream = assets.open("calculators" + File.separator + "calculators.json");

        return new JsonReader(new InputStreamReader(inputStream));
    }

    /**
     * The finally block closes the reader and its asset stream even when parsing fails.
     */
    private List<CalculatorInfo> readAll() throws IOException {
        JsonReader reader = openReader();

        try {
            return readCalculatorList(reader);
        } finally {
            reader.close();
        }
    }

    private CalculatorInfo searchById(String id) throws IOException {
        JsonReader reader = openReader();

        try {
            CalculatorInfo info;

            reader.beginArray();

            while (reader.hasNext()) {
                info = readCalculator(reader);

                if (info == null)
                    continue;

                // The id string is parsed for each record: "42" matches a record whose id is 42.
                if (info.getCalculatorId() == Integer.parseInt(id))
                    return info;
            }

            // Reached only when the whole array was read without a match. An early return skips
            // endArray, which does no harm because finally closes the reader.
            reader.endArray();

            return null;
        } finally {
            reader.close();
        }
    }

    private CalculatorInfo searchByFilePath(String filePath) throws Exception {
        // The caller passes a bare file name, so the same prefix readCalculator adds is applied
        // before comparing: "bmi.html" is compared as "calculators/bmi.html".
        String expected = "calculators" + File.separator + filePath;

        JsonReader reader = openReader();

        try {
            CalculatorInfo info;

            reader.beginArray();

            while (reader.hasNext()) {
                info = readCalculator(reader);

                if (info == null)
                    continue;

                if (expected.equals(info.getFilePath()))
                    return info;
            }

            reader.endArray();

            return null;
        } finally {
            reader.close();
        }
    }

    private CalculatorInfo searchByTitle(String title) throws IOException {
        JsonReader reader = openReader();

        try {
            CalculatorInfo info;

            reader.beginArray();

            while (reader.hasNext()) {
                info = readCalculator(reader);

                if (info == null)
                    continue;

                // getKey returns the title, so this is an exact, case-sensitive title match.
                if (info.getKey().equals(title))
                    return info;
            }

            reader.endArray();

            return null;
        } finally {
            reader.close();
        }
    }

    @Override public CalculatorInfo findByTitle(String title) {
        try {
            return current = searchByTitle(title);
        } catch (IOException e) {
            EpocLogger.error("CalculatorsDataSource", e);
        }

        return null;
    }

    @Override public CalculatorInfo findByFilePath(String filePath) {
        try {
            return current = searchByFilePath(filePath);
        } catch (Exception e) {
            EpocLogger.error("CalculatorsDataSource", e);
        }

        return null;
    }

    @Override public void setCurrent(CalculatorInfo info) {
        current = info;
    }

    @Override public CalculatorInfo findById(String id) {
        try {
            return current = searchById(id);
        } catch (IOException e) {
            EpocLogger.error("CalculatorsDataSource", e);
        }

        return null;
    }

    @Override public List<CalculatorInfo> getAll() {
        try {
            return readAll();
        } catch (IOException e) {
            EpocLogger.error("CalculatorsDataSource", e);
        }

        // On a read failure the result is an empty list rather than null, and current is left
        // untouched.
        return Collections.emptyList();
    }

    @Override public CalculatorInfo getCurrent() {
        return current;
    }
}
