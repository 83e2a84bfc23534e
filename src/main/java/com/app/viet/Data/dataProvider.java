/*
 * Reads and updates the app's lesson content stored in SQLite: conversations and their lines,
 * grammar categories and rules, vocabulary and listening units with their questions and answer
 * options. Nearly every public method opens the database, runs one query, turns each cursor row
 * into a model object in column order, then closes the cursor and the database before returning.
 * The vocabulary category tree is the exception: it is written into the shared
 * appInfo.vocabulary_categorydata instead of being returned, and its child lookups reuse the
 * database handle their caller opened. Favorite flags are plain integers written by the update
 * methods and read back by the filters that match a value of exactly 1.
 */
package com.app.viet.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;

public class dataProvider extends SQLiteOpenHelper {

    public dataProvider(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates no tables, so every query below expects its tables to be present already in the
     * database named at construction.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Does nothing on a version change, so an existing database file is kept as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Returns every Conversation row, or an empty list for an empty table. The id column is read
     * as text and parsed, so a value that is not a plain integer throws NumberFormatException.
     */
    public ArrayList<conversation> getConversation_all() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> list = new ArrayList<>();
        String selectQuery = "SELECT id,category, title, favorite FROM Conversation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToNext returns false once past the last row, so the loop body runs once per row and
        // never for an empty result.
        while (cursor.moveToNext()) {
            list.add(new conversation(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3)
            ));
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Only rows whose favorite is exactly 1 come back; a row updated to 2 through
     * updateConversation_Favorite would be left out, the same as 0.
     */
    public ArrayList<conversation> getConversation_favorite() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> list = new ArrayList<>();
        String selectQuery = "SELECT id, category, title, favorite FROM Conversation WHERE favorite=1" ;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(new conversation(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3)
            ));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns null when no row has this id. If several rows matched, each pass would replace item,
     * so the last row read would be returned.
     */
    public conversation getConversation_byID(int id) {
        String selectQuery = "SELECT id,category, title, favorite FROM Conversation WHERE id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        conversation item = null;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            item = new conversation(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3)
            );
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * Stores the favorite value exactly as given; only 1 makes the row show up in
     * getConversation_favorite.
     */
    public void updateConversation_Favorite(int id, int favorite) {
        String sql = "UPDATE Conversation SET favorite=" + favorite + " WHERE id=" + id;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Returns the lines of the conversation group whose category2 equals the argument. There is no
     * ORDER BY, so the rows come in whatever order SQLite yields; seq is carried into each object
     * but does not sort the list.
     */
    public ArrayList<conversation_detail> getConversation_detail(int category2) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT category2,seq,content,url FROM Conversation_detail WHERE category2=" + category2;
        ArrayList<conversation_detail> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(new conversation_detail(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3)
            ));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns every grammar category under one menu, mapping the five selected columns in order
     * into grammar objects.
     */
    public ArrayList<grammar> getGrammar_List(int menuId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT CatID,MenuID,CatName,Content,Favorite FROM Grammar_cate WHERE MenuID=" + menuId;
        ArrayList<grammar> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(new grammar(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4)
            ));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same as getGrammar_List, restricted to categories whose Favorite is exactly 1.
     */
    public ArrayList<grammar> getGrammar_ListFavorite(int menuId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT CatID,MenuID,CatName,Content,Favorite FROM Grammar_cate WHERE Favorite=1 AND MenuID=" + menuId;
        ArrayList<grammar> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(new grammar(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4)
            ));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Builds one list from two sources. The first SELECT turns the category's own row into a
     * pseudo-rule with RuleID 0, the given CatID, the category's Content as its name and an empty
     * Content. The second adds the real rules. For catId 5 with category Content "X" and rules
     * (11,"A") and (12,"B"), three rules come back: (0,"X"), (11,"A") and (12,"B"). UNION drops
     * exact duplicate rows, and with no ORDER BY the query does not fix where the RuleID 0 row
     * falls.
     */
    public ArrayList<rule> getRule_List(int catId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT 0 AS RuleID," + catId + " AS CatID,Content AS RuleName,'' AS Content FROM Grammar_cate WHERE CatID=" + catId
                + " UNION "
                + "SELECT RuleID,CatID,RuleName,Content FROM Grammar_rules WHERE CatID=" + catId;
        ArrayList<rule> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(new rule(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getString(3)
            ));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Stores Favorite as given for one category; getGrammar_ListFavorite lists it only when the
     * value is 1.
     */
    public void updateGrammar_Favorite(int catId, int favorite) {
        String sql = "UPDATE Grammar_cate SET Favorite=" + favorite + " WHERE CatID=" + catId;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    //#pragma region---------Vocabulary---------
    public void getVocabulary_CategoryDataGroup(){
        // Fills the shared appInfo.vocabulary_categorydata structures instead of returning a
        // result. They start empty on each call, so reopening the screen lists each header once.
        appInfo.vocabulary_categorydata = new vocabulary_datagroup();
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary_cate> list = new ArrayList<>();
        // DISTINCT yields each top-level category name once, no matter how many words share it.
        String query = "SELECT DISTINCT category1 FROM Vocabulary";
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()){
            // Empty names are skipped so no blank header is added. The check calls a method on the
            // value, so a NULL category1 would throw here.
            if(!cursor.getString(0).equalsIgnoreCase("")){
                appInfo.vocabulary_categorydata.listDataHeader.add(cursor.getString(0));
                appInfo.vocabulary_categorydata.listDataChild.put(cursor.getString(0),getVocabulary_CategoryDataChild2(db,cursor.getString(0)));
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Returns the distinct second-level categories under one category1. It also fills
     * appInfo.vocabulary_categorydata.listDataChild2 as a side effect. It does not close db,
     * because the caller owns that handle and keeps using it.
     */
    public ArrayList<vocabulary_cate> getVocabulary_CategoryDataChild2(SQLiteDatabase db, String category1){
        String query = "SELECT DISTINCT category1,category2 FROM Vocabulary WHERE category1=?";
        ArrayList<vocabulary_cate> list = new ArrayList<>();
        // The key is trimmed before binding, but the stored column is compared as it is.
        Cursor cursor = db.rawQuery(query, new String[]{category1.trim()});
        while (cursor.moveToNext()) {
            // Second-level names that are blank after trimming are skipped. Skipped names are
            // neither listed nor given a third-level lookup.
            if(!cursor.getString(1).trim().equalsIgnoreCase("")){
                list.add(new vocabulary_cate(cursor.getString(0), cursor.getString(1)));
                // A third-level entry is stored only when it is non-empty, so a missing key in
                // listDataChild2 means that category has no third level. If the same category2
                // appears under two category1 values, the second put replaces the first with the
                // same list, because the lookup filters by category2 alone.
                ArrayList<vocabulary_cate> item = getVocabulary_CategoryDataChild3(db,cursor.getString(1));
                if(item.size()>0){
                    appInfo.vocabulary_categorydata.listDataChild2.put(cursor.getString(1),item);
                }
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the distinct third-level categories under one category2, leaving out names that are
     * blank after trimming. Like its caller, it leaves db open.
     */
    public ArrayList<vocabulary_cate> getVocabulary_CategoryDataChild3(SQLiteDatabase db, String category2){
        String query = "SELECT DISTINCT category2,category3 FROM Vocabulary WHERE category2=?";
        ArrayList<vocabulary_cate> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{category2.trim()});
        while (cursor.moveToNext()) {
            if(!cursor.getString(1).trim().equalsIgnoreCase("")){
                list.add(new vocabulary_cate(cursor.getString(0), cursor.getString(1)));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the one vocabulary entry with this id, or null if none matches or its id text is
     * blank. Any exception during the query or mapping is caught and dropped, so the method then
     * returns whatever item held at that point, and the database is still closed.
     */
    public vocabulary get_Vocabulary(int id) {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE vocabulary_id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        vocabulary item = null;
        try {
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The id column is read as text here only for this blank check; the object gets it
                // through getInt.
                if (!cursor.getString(0).trim().equals(""))
                    item = new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    );
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return item;
    }

    /**
     * Returns every vocabulary entry sorted case-insensitively by word. UPPER makes "apple",
     * "Banana", "cherry" sort in that order, where a plain binary sort would put "Banana" first.
     */
    public ArrayList<vocabulary> get_Vocabulary_All() {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * Same mapping and ordering as get_Vocabulary_All, limited to one second-level category. The
     * name is trimmed and bound as a parameter.
     */
    public ArrayList<vocabulary> get_Vocabulary_Category2(String category2) {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE category2=? ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{category2.trim()});
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * Same as get_Vocabulary_Category2, but it matches the third-level category column.
     */
    public ArrayList<vocabulary> get_Vocabulary_Category3(String category3) {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE category3=? ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{category3.trim()});
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * Lists entries whose favourite column, spelled this way in this table, is exactly 1, sorted
     * by word.
     */
    public ArrayList<vocabulary> get_Vocabulary_Favorite() {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE favourite=1 ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * Favourite entries inside one second-level category; both conditions must hold.
     */
    public ArrayList<vocabulary> get_Vocabulary_Favorite_byCategory2(String category2) {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE favourite=1 AND category2=? ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{category2.trim()});
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * Favourite entries inside one third-level category; both conditions must hold.
     */
    public ArrayList<vocabulary> get_Vocabulary_Favorite_byCategory3(String category3) {
        String query = "SELECT vocabulary_id,category1,category2,category3,vocabulary,url,content,note,image,favourite FROM Vocabulary WHERE favourite=1 AND category3=? ORDER BY UPPER(vocabulary)";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<vocabulary> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{category3.trim()});
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).trim().equals("")) {
                    list.add(new vocabulary(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9)
                    ));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        db.close();
        return list;
    }

    /**
     * The note is trimmed and passed as a bound argument, so its quotes or other SQL characters
     * are stored as text. The id is joined into the statement as an integer.
     */
    public void updateVocabulary_Note(int id, String note) {
        String sql = "UPDATE Vocabulary SET note=? WHERE vocabulary_id=" + id;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(sql, new Object[]{note.trim()});
        db.close();
    }

    /**
     * Writes item._favourite for item._vocabulary_id, so both fields must already hold the
     * intended values. Only a stored 1 makes the entry appear in the favourite lists.
     */
    public void updateVocabulary_Favorite(vocabulary item) {
        String sql = "UPDATE Vocabulary SET favourite=" + item._favourite + " WHERE vocabulary_id=" + item._vocabulary_id;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
    //#pragma endregion--------End Vocabulary-------------

    //#pragma region---------Unit Test---------

    public ArrayList<unit> get_Units_All() {
        // Returns every listening unit as id, title and description, in the order SQLite yields
        // them.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<unit> list = new ArrayList<>();
        String selectQuery = "SELECT listen_unit_id,title,dsc FROM Listen_unit";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            list.add(
                    new unit(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2)
                    )
            );
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * An id of -1 selects the conversations of all units; any other value selects only that
     * unit's. The INNER JOIN drops any conversation whose listen_unit_id has no matching
     * Listen_unit row.
     */
    public ArrayList<listen_con> get_Cons(int id) {
        String query = "";

        if (id != -1) {
            // Every listen_con is built with the same layout. The display name is made from the
            // conversation id, so id 7 gives "Conversation 7", and the unit title comes next.
            query = "SELECT c.listen_con_id,c.listen_unit_id,u.title,c.transcript,c.url,c.favorite FROM Listen_con c INNER JOIN Listen_unit u ON u.listen_unit_id=c.listen_unit_id WHERE c.listen_unit_id=" + id;
        } else {
            query = "SELECT c.listen_con_id,c.listen_unit_id,u.title,c.transcript,c.url,c.favorite FROM Listen_con c INNER JOIN Listen_unit u ON u.listen_unit_id=c.listen_unit_id ";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<listen_con> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(
                    new listen_con(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            "Conversation " + cursor.getInt(0),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5)
                    )
            );
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Favorite conversations from every unit, using the same join and the same object layout as
     * get_Cons.
     */
    public ArrayList<listen_con> get_Cons_Favorite() {
        String query = "SELECT c.listen_con_id,c.listen_unit_id,u.title,c.transcript,c.url,c.favorite FROM Listen_con c INNER JOIN Listen_unit u ON u.listen_unit_id=c.listen_unit_id WHERE c.favorite=1";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<listen_con> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(
                    new listen_con(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            "Conversation " + cursor.getInt(0),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5)
                    )
            );
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Fetches the questions first through get_Ques, which opens and closes the database on its
     * own, then opens it again for the conversation row. Returns null when no conversation has
     * this id. A conversation with no questions gets an empty list.
     */
    public listen_con get_Con(int id) {
        //question
        ArrayList<listen_ques> ques = get_Ques(id);
        //End question
        String query = "SELECT c.listen_con_id,c.listen_unit_id,u.title,c.transcript,c.url,c.favorite FROM Listen_con c INNER JOIN Listen_unit u ON u.listen_unit_id=c.listen_unit_id WHERE c.listen_con_id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        listen_con con = null;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            con = new listen_con(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    "Conversation " + cursor.getInt(0),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5),
                    ques
            );
        }
        cursor.close();
        db.close();
        return con;
    }

    /**
     * Returns the questions of one conversation, each already carrying its options. Every question
     * row triggers a get_Ques_Opt query, so N questions cost N+1 queries.
     */
    public ArrayList<listen_ques> get_Ques(int listen_con_id) {
        String query = "SELECT listen_ques_id,listen_con_id,type,question,answer FROM listen_ques WHERE listen_con_id=" + listen_con_id;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<listen_ques> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            ArrayList<listen_ques_option> list_opt = get_Ques_Opt(cursor.getInt(0));
            list.add(
                    new listen_ques(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            list_opt
                    )
            );
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns the answer options of one question as id, question id, title and code, in the order
     * SQLite yields them.
     */
    public ArrayList<listen_ques_option> get_Ques_Opt(int listen_ques_id) {
        String query = "SELECT listen_ques_option_id,listen_ques_id,title,code FROM listen_ques_option WHERE listen_ques_id=" + listen_ques_id;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<listen_ques_option> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(
                    new listen_ques_option(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getString(2),
                            cursor.getString(3)
                    )
            );
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Stores item.favorite for item.listen_con_id; get_Cons_Favorite lists the conversation only
     * when the value is 1.
     */
    public void updateUnitTest_Favorite(listen_con item) {
        String sql = "UPDATE Listen_con SET favorite=" + item.favorite + " WHERE listen_con_id=" + item.listen_con_id;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    //#pragma endregion--------End Unit Test-------------
}
