package com.melsanex.monograph;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melsanex.Epoc;

/** The small content database the monograph tests make, in the tables of the app's schema. */
final class ContentDb {

    static void make(Context context, String... statements) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("melsanex_db.db"), null);
        db.execSQL("create table if not exists drugs_table (id INTEGER not null , name text not null, type text not null,"
                + " classId INTEGER not null,genericDrugId INTEGER not null,drugId INTEGER not null,"
                + "monographState INTEGER not null,PRIMARY KEY (id) ON CONFLICT REPLACE )");
        db.execSQL("create table if not exists monograph_table_notes (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " uri text not null, text text not null, UNIQUE (uri) ON CONFLICT REPLACE)");
        db.execSQL("create table if not exists history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp TIMESTAMP , extra text , uri text not null , UNIQUE (timestamp,uri))");
        for (String sql : statements) {
            db.execSQL(sql);
        }
        db.close();
        Epoc.getInstance().getDatabaseManager().openDatabase2();
    }

    private ContentDb() {
    }
}
