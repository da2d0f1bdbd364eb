package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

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
