package ir.ObvoTix.MainZeebInfo;

/**
 * One row of a searched list: its name, its abbreviation and the region that picks its icon.
 */
public class SearchResult {
	public String name;
	public String abbreviation;
	public String region;

	public SearchResult(String name, String abbreviation, String region) {
		this.name = name;
		this.abbreviation = abbreviation;
		this.region = region;
	}
}
