package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store the screens read their theme from, through OO's SQLite file and S. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		MM.PathSaveSecur = context.getFilesDir().getAbsolutePath();
		OO.PathSQL = MM.PathSaveSecur + "/InfoV18.db";
		OO.DB = null;
		S.manager = context.getPackageManager();
	}

	@Test
	public void tableIsCreatedOnFirstUse() {
		OO.RunQuery("Insert into TSettingApp Values('Theme','x')");
		Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='Theme'");
		assertEquals(1, c.getCount());
	}

	/** A command that a missing table doesn't explain fails once, with no repeated default rows. */
	@Test
	public void aFailingCommandIsReportedOnce() {
		OO.RunQuery("Insert into TSettingApp Values('Theme','x')");
		int rows = OO.RunQueryWithResult("Select * from TSettingApp").getCount();
		assertThrows(SQLiteException.class, () -> OO.RunQuery("Update TSettingApp set NoSuchColumn='1'"));
		assertThrows(SQLiteException.class, () -> OO.RunQueryWithResult("Select NoSuchColumn from TSettingApp"));
		assertEquals(rows, OO.RunQueryWithResult("Select * from TSettingApp").getCount());
	}

	@Test
	public void themeKeysFallBackToTheStringResource() {
		assertEquals("#FFFFFF", S.dataString("ColorHeader"));
		assertEquals("BHoma", S.dataStringFontSize("FontLists1"));
		assertEquals("", S.dataString("NoSuchKey"));
	}

	@Test
	public void storedFontNamesAreReplaced() {
		OO.RunQuery("Insert into TSettingApp Values('FontHeader','BYekan')");
		assertEquals("BHoma", S.dataStringFontSize("FontHeader"));
		assertEquals("BYekan", S.dataString("FontHeader"));
	}
}
