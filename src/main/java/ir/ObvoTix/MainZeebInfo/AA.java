package ir.ObvoTix.MainZeebInfo;

/**
 * Text helper; a null Source makes ConvY throw NullPointerException.
 */
public class AA {
	
	// Maps Persian yeh to Arabic yeh and Arabic kaf to Persian keheh, and strips apostrophes
	public static String ConvY(String Source)
	{
		return Source.replace("\u06cc", "\u064a").replace("\u0643", "\u06a9").replace("'", "");
	}
}
