/*
 * Keeps expense categories and expense entries in a local SQLite database and returns query
 * results as lists of string maps keyed by column name. Construction opens the database, which
 * creates or upgrades the two tables, and then seeds a fixed category list. Categories are
 * soft-deleted through an isDeleted flag rather than removed. Most expense reads filter on
 * Helper.getInstance().UserDbID, so that value must be set before they run. Dates are kept as text
 * with " 00:00:00" appended and are turned into day-month-year form for display and for the CSV
 * export.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteHelper  extends SQLiteOpenHelper {

    private String tableName = "AppUsers";
    /**
     * Kept so that onCreate and CreateCSVFile can show messages through Helper.
     */
    private Context context ;

    public SQLiteHelper(Context context)  {
        // The database name comes from the Helper singleton. Raising the version number 10 makes
        // the platform call onUpgrade on existing installs.
        super(context, Helper.getInstance().SQLiteDBName, null, 10);
        this.context = context;
        // Seeding runs on every construction. Its first getWritableDatabase call opens the
        // database, so onCreate or onUpgrade has already run before any category row is inserted.
        SetupMasterData();

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Both tables are created in one try block, so if the first statement fails the second is
        // skipped and only one message is shown.
        try {
            sqLiteDatabase.execSQL(
                    "create table tblCategory (CatID integer primary key, CatName text,imgID INTEGER, isSync integer,isDeleted integer )"
            );

            sqLiteDatabase.execSQL(
                    "create table tblExpense (ID integer primary key AUTOINCREMENT,CatID integer,Remark text, Amount real, ExpenseDate date ,UserID int,PaymentMode text, isSync integer)"
            );

        }catch (Exception ex)
        {
            Helper.getInstance().ShowMessage(context,"Error while writing to local storage.");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Columns may already exist; failures are ignored
        try {
            // oldVersion and newVersion are not checked, so both ALTERs run on every upgrade.
            // DEFAULT 0 leaves existing categories with image 0 and marked as not deleted.
            sqLiteDatabase.execSQL("ALTER TABLE tblCategory ADD COLUMN imgID INTEGER DEFAULT 0");
        }catch (Exception ex)
        {

        }



        try {
            sqLiteDatabase.execSQL("ALTER TABLE tblCategory ADD COLUMN isDeleted INTEGER DEFAULT 0");
        }catch (Exception ex)
        {

        }
    }

    /**
     * ExpenseDate is expected as yyyy-MM-dd. The year-first order is what convertDateFormat splits
     * on and what lets text comparison sort dates in time order.
     */
    public void AddExpense(int CatID, double Amount, String Remark, String ExpenseDate , String PaymentMode)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues userData = new ContentValues();
        userData.put("CatID",CatID);
        userData.put("Remark",Remark);
        userData.put("Amount",Amount);
        // The fixed suffix means equality lookups such as GetAllExpensesByDate must pass the
        // suffixed form. Range lookups compare this stored text against the caller's strings.
        userData.put("ExpenseDate",ExpenseDate + " 00:00:00");
        userData.put("UserID",Helper.getInstance().UserDbID);
        userData.put("PaymentMode",PaymentMode);
        // A new row always starts unsynced.
        userData.put("isSync",0);

        db.insert("tblExpense",null,userData);
    }

    public void EditExpense(int ID,int CatID, double Amount, String Remark, String ExpenseDate, String PaymentMode)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblExpense where ID = " + ID ,null);
        res.moveToFirst();
        res.close();

        ContentValues userData = new ContentValues();
        userData.put("CatID",CatID);
        userData.put("Remark",Remark);
        userData.put("Amount",Amount);
        userData.put("ExpenseDate",ExpenseDate + " 00:00:00");
        userData.put("UserID",Helper.getInstance().UserDbID);
        userData.put("isSync",0);
        userData.put("PaymentMode",PaymentMode);

        // Every field is rewritten, including UserID set to the current user and isSync reset to
        // 0. An ID with no matching row changes nothing.
        db.update("tblExpense",userData,"ID = " + ID,null);

    }

    /**
     * Seeds 19 categories whose CatID equals their imgID. CatID is the primary key, so on later
     * runs each insert hits an existing key and is rejected by SQLiteDatabase.insert, which
     * returns -1, and rows the user has changed, such as deleted ones, keep their values.
     */
    private void SetupMasterData()
    {
        insertDataCategory(1,"Drinks",1,0,0);
        insertDataCategory(2,"Clothing",2,0,0);
        insertDataCategory(3,"Education",3,0,0);
        insertDataCategory(4,"Electricity",4,0,0);
        insertDataCategory(5,"EMI",5,0,0);
        insertDataCategory(6,"Entertainment",6,0,0);
        insertDataCategory(7,"Food",7,0,0);
        insertDataCategory(8,"Fuel",8,0,0);
        insertDataCategory(9,"Gifts",9,0,0);
        insertDataCategory(10,"Household Items",10,0,0);
        insertDataCategory(11,"Insurance",11,0,0);
        insertDataCategory(12,"Internet",12,0,0);
        insertDataCategory(13,"Medical",13,0,0);
        insertDataCategory(14,"Personal",14,0,0);
        insertDataCategory(15,"Phone",15,0,0);
        insertDataCategory(16,"Professional Subscriptions",16,0,0);
        insertDataCategory(17,"Rent",17,0,0);
        insertDataCategory(18,"Vehicle Expenses",18,0,0);
        insertDataCategory(19,"Other Bills",19,0,0);

    }

    /**
     * Returns true whatever the insert result is, so a rejected duplicate CatID is not reported to
     * the caller.
     */
    public boolean insertDataCategory(int CatID,String CatName,int ImgID,int isSync, int isDeleted){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("CatID",CatID);
        contentValues.put("CatName",CatName);
        contentValues.put("isSync",isSync);
        contentValues.put("imgID",ImgID);
        contentValues.put("isDeleted",isDeleted);

        db.insert("tblCategory",null,contentValues);
        return true;
    }

    /**
     * Returns active categories ordered by name as CatID, CatName and imgID strings. On an empty
     * table moveToFirst leaves the cursor after the last row, so the loop is skipped and the list
     * is empty.
     */
    public List<HashMap<String,String>> GetAllCategorys()
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblCategory where isDeleted = 0 order by CatName",null);
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
            hm.put("imgID",res.getString(res.getColumnIndex("imgID")));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    public List<HashMap<String,String>> GetAllCategoryExpense()
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The left join with coalesce gives categories with no expenses a totalExp of 0. The join
        // is not filtered by UserID, so the totals cover every user's rows.
        Cursor res = db.rawQuery("select tblCategory.CatID , tblCategory.CatName,tblCategory.ImgID ,Sum(coalesce(tblExpense.Amount,0)) totalExp from tblCategory left outer join tblExpense on  tblCategory.CatID = tblExpense.CatID where tblCategory.isDeleted = 0 Group by  tblCategory.CatID , tblCategory.CatName,tblCategory.ImgID order by CatName",null);
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
            hm.put("imgID",res.getString(res.getColumnIndex("imgID")));
            hm.put("totalExp",res.getString(res.getColumnIndex("totalExp")));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    /**
     * Uses the same filter and order as GetAllCategorys, so position i in this list names the same
     * category as entry i there.
     */
    public List<String> GetAllCategoryName()
    {
        List<String> lstData = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblCategory where isDeleted =0 order by CatName",null);
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            lstData.add(res.getString(res.getColumnIndex("CatName")));
            res.moveToNext();
        }

        res.close();
        return lstData ;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst and getInt are safe here. The count
     * is aliased as CatID and read back under that name. The result is 0 when no active category
     * has exactly this name.
     */
    public int CheckCategoryExist(String CatName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select count(*) CatID from tblCategory where isDeleted=0 and CatName = ?",new String[]{String.valueOf(CatName)});
        res.moveToFirst();
        int result = res.getInt(res.getColumnIndex("CatID"));
        res.close();
        return result;
    }

    /**
     * Same count as CheckCategoryExist but over soft-deleted rows, so a name that is hidden but
     * still stored can be detected.
     */
    public int CheckCategoryIsDeleted(String CatName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select count(*) CatID from tblCategory where isDeleted=1 and CatName = ?",new String[]{String.valueOf(CatName)});
        res.moveToFirst();
        int result = res.getInt(res.getColumnIndex("CatID"));
        res.close();
        return result;
    }

    /**
     * Clears the deleted flag and replaces the image, which revives the existing row and keeps its
     * CatID and the expenses that point to it. isSync is left unchanged.
     */
    public void makeCategoryIDActive(int CatID, int imgID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblCategory where CatID = " + CatID ,null);
        res.moveToFirst();
        res.close();

        ContentValues contentValues = new ContentValues();

        contentValues.put("imgID",imgID);
        contentValues.put("isDeleted",0);

        db.update("tblCategory", contentValues, "CatID = " + CatID, null);
    }

    /**
     * Matches the name whether or not the category is deleted and returns the CatID of the first
     * row. The name must exist, because the value is read from the first row without checking that
     * one was returned.
     */
    public int GetCategoryID(String CatName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblCategory where CatName = ?" ,new String[]{String.valueOf(CatName)});
        res.moveToFirst();
        int result = res.getInt(res.getColumnIndex("CatID"));
        res.close();
        return result;
    }

    /**
     * A soft delete: the row and its expenses stay, but the category drops out of every query that
     * filters on isDeleted = 0.
     */
    public void DeleteCategoryID(int CatID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from tblCategory where CatID = " + CatID ,null);
        res.moveToFirst();
        res.close();

        ContentValues contentValues = new ContentValues();

        contentValues.put("isDeleted",1);

        db.update("tblCategory", contentValues, "CatID = " + CatID, null);
    }

    /**
     * Counts every category row, deleted ones included.
     */
    public int GetCategoryCount()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select count(*) CatCnt from tblCategory",null);
        res.moveToFirst();
        int result = res.getInt(res.getColumnIndex("CatCnt"));
        res.close();
        return result;
    }

    /**
     * The ID is bound as a parameter, while UserID is added to the SQL text. Because of the inner
     * join, an expense whose CatID has no category row returns nothing. A match must exist, since
     * the first row is read unchecked. ExpenseDate is returned as stored, with its time suffix.
     */
    public HashMap<String,String> GetExpenseDetail(String ID)
    {
        HashMap<String,String> hm = new HashMap<String,String>();
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor res = db.rawQuery("select tblCategory.CatName,tblExpense.* from tblExpense inner join tblCategory on tblCategory.CatID=tblExpense.CatID  where ID = ? and UserID = " + Helper.getInstance().UserDbID ,new String[]{String.valueOf(ID)});
        res.moveToFirst();

        hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
        hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
        hm.put("Remark",res.getString(res.getColumnIndex("Remark")));
        hm.put("Amount",res.getString(res.getColumnIndex("Amount")));
        hm.put("ExpenseDate",res.getString(res.getColumnIndex("ExpenseDate")));
        res.close();

        return hm;
    }

    public List<HashMap<String,String>> GetAllExpenses()
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Sums amounts per category, largest first. The WHERE filters on UserID, which is NULL for
        // categories with no expenses, so those categories drop out despite the left join. Deleted
        // categories are not excluded.
        Cursor res = db.rawQuery("select tblCategory.CatID, tblCategory.CatName, sum(coalesce(Amount,0)) ExpenseAmount from  tblCategory left outer join tblExpense on tblCategory.CatID = tblExpense.CatID  Where  UserID = " + Helper.getInstance().UserDbID  +"  group by tblCategory.CatID,tblCategory.CatName order by ExpenseAmount desc" ,null);
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
            hm.put("ExpenseAmount",res.getString(res.getColumnIndex("ExpenseAmount")));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    public List<HashMap<String,String>> GetAllExpenses(String CategoryName)
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The category name is bound as a parameter. The results come newest first, which works
        // because the stored text starts with yyyy-MM-dd. ExpenseDate is returned raw.
        Cursor res = db.rawQuery("select tblExpense.*  from  tblCategory inner join tblExpense on tblCategory.CatID = tblExpense.CatID where tblCategory.CatName = ? and UserID = " + Helper.getInstance().UserDbID + " order by ExpenseDate desc" ,new String[]{String.valueOf(CategoryName)});
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("ID",res.getString(res.getColumnIndex("ID")));
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("Remark",res.getString(res.getColumnIndex("Remark")));

            hm.put("Amount",res.getString(res.getColumnIndex("Amount")));
            hm.put("ExpenseDate",res.getString(res.getColumnIndex("ExpenseDate")));


            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }


    public List<HashMap<String,String>> GetAllExpenses(String CategoryName , String Date)
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        // ExpenseDate >= ? is a text comparison. A bare yyyy-MM-dd start sorts before the same
        // day's stored "yyyy-MM-dd 00:00:00", so expenses on the start day are included. Unlike
        // the one-argument overload, dates are converted for display here.
        Cursor res = db.rawQuery("select tblExpense.*  from  tblCategory inner join tblExpense on tblCategory.CatID = tblExpense.CatID where tblCategory.CatName = ? and ExpenseDate >= ? and UserID = " + Helper.getInstance().UserDbID + " order by ExpenseDate desc" ,new String[]{String.valueOf(CategoryName), String.valueOf(Date)});
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("ID",res.getString(res.getColumnIndex("ID")));
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("Remark",res.getString(res.getColumnIndex("Remark")));

            hm.put("Amount",res.getString(res.getColumnIndex("Amount")));
            hm.put("ExpenseDate",convertDateFormat(res.getString(res.getColumnIndex("ExpenseDate"))));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    public List<HashMap<String,String>> GetAllExpensesByDate( String Date)
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Exact equality, so Date must carry the same " 00:00:00" suffix that AddExpense stores.
        // Every row matches the same date, so the ORDER BY leaves the database's row order as it
        // is.
        Cursor res = db.rawQuery("select tblExpense.*,tblCategory.CatName, tblCategory.imgID from  tblCategory inner join tblExpense on tblCategory.CatID = tblExpense.CatID where tblCategory.isDeleted =0 and  ExpenseDate = ? and  UserID = " + Helper.getInstance().UserDbID + " order by ExpenseDate desc" ,new String[]{String.valueOf(Date)});
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("ID",res.getString(res.getColumnIndex("ID")));
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
            hm.put("Remark",res.getString(res.getColumnIndex("Remark")));
            // The amount is returned under the key ExpenseAmount, not Amount.
            hm.put("ExpenseAmount",res.getString(res.getColumnIndex("Amount")));
            hm.put("imgID",res.getString(res.getColumnIndex("imgID")));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    /**
     * Removes the time suffix and splits on "-" into year, month and day. The day part keeps a
     * trailing space, which trim() removes. For example, a month part of "07" and a day part of
     * "09 " give "09-Jul-" followed by the year.
     */
    public String convertDateFormat(String str){
        String[] separated = str.replace("00:00:00","").split("-");

        String mnth = "";
        // A non-numeric month throws NumberFormatException, and input with fewer than three parts
        // throws on the array index. A month outside 1 to 12 leaves the month name empty.
        switch (Integer.parseInt(separated[1]))
        {
            case 1:
                mnth = "Jan";
                break;
            case 2:
                mnth = "Feb";
                break;
            case 3:
                mnth = "Mar";
                break;
            case 4:
                mnth = "Apr";
                break;
            case 5:
                mnth = "May";
                break;
            case 6:
                mnth = "Jun";
                break;
            case 7:
                mnth = "Jul";
                break;
            case 8:
                mnth = "Aug";
                break;
            case 9:
                mnth = "Sep";
                break;
            case 10:
                mnth = "Oct";
                break;
            case 11:
                mnth = "Nov";
                break;
            case 12:
                mnth = "Dec";
                break;
        }
        return separated[2].trim() + "-" + mnth  + "-" + separated[0].trim();
    }

    /**
     * forPiChart is a Boolean object, so null throws when it is unboxed in the if. Both statements
     * below filter by the current user and by active categories.
     */
    public List<HashMap<String,String>> GetAllExpensesPieChart( String sDate,String eDate,Boolean forPiChart)
    {
        List<HashMap<String,String>> lstData = new ArrayList<HashMap<String,String>>();

        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tblCategory.CatID, tblCategory.CatName, sum(coalesce(Amount,0)) ExpenseAmount from  tblCategory inner join tblExpense on tblCategory.CatID = tblExpense.CatID   Where ExpenseDate between \"" + sDate + "\" and \"" + eDate + "\"  group by tblCategory.CatID,tblCategory.CatName ";
        // The chart branch uses an inner join, so only categories with spending in the range
        // appear, in no defined order.
        if (forPiChart)
            sql = "select tblCategory.CatID, tblCategory.imgID,tblCategory.CatName, sum(coalesce(Amount,0)) ExpenseAmount from  tblCategory inner join tblExpense on tblCategory.CatID = tblExpense.CatID   Where tblCategory.isDeleted =0 and  ExpenseDate between ? and ? and  UserID = " + Helper.getInstance().UserDbID + "   group by tblCategory.CatID,tblCategory.imgID,tblCategory.CatName ";
        else
            sql = "select tblCategory.CatID,tblCategory.imgID, tblCategory.CatName, coalesce(ExpenseAmount,0) ExpenseAmount from  tblCategory  left outer join (Select CatID, sum(Amount) as ExpenseAmount from tblExpense  Where  ExpenseDate between ? and ?  and UserID = " + Helper.getInstance().UserDbID + " group by CatID ) a on  a.CatID = tblCategory.CatID where tblCategory.isDeleted =0 order by a.ExpenseAmount desc ";
        // Both statements have two placeholders, bound in order to sDate and eDate. BETWEEN
        // compares text inclusively, so a bare eDate sorts before that day's stored suffixed value
        // and leaves it out, while the suffixed form includes it.
        Cursor res = db.rawQuery(sql,new String[]{String.valueOf(sDate), String.valueOf(eDate)});
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            HashMap<String,String> hm = new HashMap<String,String>();
            hm.put("CatID",res.getString(res.getColumnIndex("CatID")));
            hm.put("imgID",res.getString(res.getColumnIndex("imgID")));
            hm.put("CatName",res.getString(res.getColumnIndex("CatName")));
            hm.put("ExpenseAmount",res.getString(res.getColumnIndex("ExpenseAmount")));

            lstData.add(hm);

            res.moveToNext();
        }

        res.close();
        return lstData;
    }

    public boolean CreateCSVFile()
    {
        boolean flag = true ;
        SQLiteDatabase db = this.getWritableDatabase();
        // Selects columns in the same order as the header line written below, for the current user
        // only, newest first.
        String sql = "select ExpenseDate,CatName, Amount,PaymentMode from tblExpense  inner join tblCategory on tblExpense.CatID = tblCategory.CatID    Where UserID = " + Helper.getInstance().UserDbID + " order by ExpenseDate desc ";
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/ExpenseManager");
        // The mkdirs result is not checked. If the folder cannot be created, the FileOutputStream
        // constructor throws, and the method returns false.
        myDir.mkdirs();

        String fname = "MyExpenseData.csv";
        File file = new File (myDir, fname);

        // Deleting any earlier export makes each run write a fresh file rather than add to the old
        // one.
        if (file.exists ())
            file.delete ();

        try
        {
            FileOutputStream f = new FileOutputStream(file);

            PrintWriter pw = new PrintWriter(f);
            pw.println("ExpenseDate,CatName, Amount,PaymentMode");

            // Columns are read by position 0 to 3, so they must stay in the order of the select
            // list above.
            Cursor res = db.rawQuery(sql, null);
            res.moveToFirst();

            while(res.isAfterLast() == false)
            {
                // Fields are joined with commas, so the column order must match the header line
                // above. The category name is typed by the user, so it is quoted.
                pw.println(convertDateFormat(res.getString(0)) + ",\"" + res.getString(1).replace("\"", "\"\"") + "\"," + res.getString(2) + "," + res.getString(3));

                res.moveToNext();
            }
            res.close();

            // Flushing before closing the writer and then the stream makes sure buffered rows
            // reach the file.
            pw.flush();
            pw.close();
            f.close();
        }
        catch (Exception ex)
        {
            Helper.getInstance().ShowMessage(context,"Unable to create file.");
            flag = false;
        }

        return flag;
      }
}
