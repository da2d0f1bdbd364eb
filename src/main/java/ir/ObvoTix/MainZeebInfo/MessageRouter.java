/*
 * Routes an opened message to one of three screens. A caller fills the static URL, ID, Title and
 * Folder, then calls chooseDestination. That method copies them into the static fields of the
 * chosen activity class and returns its number, which the caller uses to start that screen.
 */
package ir.ObvoTix.MainZeebInfo;

public class MessageRouter {
	static public String URL = "0";
	static public int ID = 0;
	static public String Title = "";
	static public int Folder = -10;
	// Prepares the target page and returns which one to open:
	// 1 = NewsPageActivity, 2 = NewsImageActivity, 3 = NewsActivity
	public static int chooseDestination(){
			int pageresult=1;
		
		// Folder 3 takes priority over the URL test; the page URL is MM.bd() plus a fixed path
		// built through StringTable, with URL appended, and URL also becomes the page ID.
		if (Folder == 3)
		{
			NewsPageActivity.Title = Title;
			NewsPageActivity.URL = MM
					.bd()
					+ StringTable.codeToChar(13) + StringTable.codeToChar(16)
					+ StringTable.codeToChar(18)
					+ StringTable.codeToChar(15)
					+ StringTable.codeToChar(10)
					+ StringTable.codeToChar(5)
					+ StringTable.codeToChar(3)
					+ StringTable.codeToChar(20)
					+ StringTable.codeToChar(28)
					+ StringTable.codeToChar(19)
					+ StringTable.codeToChar(8) + StringTable.codeToChar(15)
					+ StringTable.codeToChar(23)
					+ StringTable.codeToChar(14) + StringTable.codeToChar(5)
					+ StringTable.codeToChar(23)
					+ StringTable.codeToChar(19) + StringTable.codeToChar(9)
					+ StringTable.codeToChar(20)
					+ StringTable.codeToChar(29) + StringTable.codeToChar(1)
					+ StringTable.codeToChar(19) + StringTable.codeToChar(16)
					+ StringTable.codeToChar(24)
					+ StringTable.codeToChar(30) + StringTable.codeToChar(9)
					+ StringTable.codeToChar(4) + StringTable.codeToChar(31)
					+ URL;
			NewsPageActivity.ISScrool = true;
			NewsPageActivity.Image = true;

			NewsPageActivity.ID = URL;
			pageresult=1;
		}
		else {
			// indexOf(..., 0) == 0 means URL starts with "vgl"; with the defaults (URL "0", Folder
			// -10), neither test matches and 3 is returned.
			if (URL.indexOf("vgl", 0) == 0) {
				MainActivity2.URL = URL;
				MainActivity2.ID = ID;
				MainActivity2.Title = Title;
				pageresult=2;
			} else {
				FF.URL = URL;
				FF.ID = ID;
				FF.Title = Title;
				pageresult=3;
			}
		}
		return pageresult;
	}
	
}
