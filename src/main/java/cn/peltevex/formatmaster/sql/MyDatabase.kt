/*
 * Creates two tables, Video and Audio, with identical columns the first time a database with the
 * given name is opened: an autoincrement integer id plus six text columns.
 */
package cn.peltevex.formatmaster.sql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class MyDatabase(val context: Context, name: String, version: Int): SQLiteOpenHelper(context, name, null, version) {
    /**
     * All six non-id columns have text affinity, so any times, sizes or lengths stored here
     * compare as strings in SQL.
     */
    private val createVideo = "create table Video ( " +
              "id integer primary key autoincrement," +
              "titlt text," +
              "path text," +
              "time text," +
              "size text," +
              "type text," +
              "length text)"

    private val createAudio = "create table Audio ( " +
            "id integer primary key autoincrement," +
            "titlt text," +
            "path text," +
            "time text," +
            "size text," +
            "type text," +
            "length text)"

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createVideo)
        db.execSQL(createAudio)
        Log.d("Create","succeeded")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
