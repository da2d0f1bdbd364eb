/*
 * Runs a query through OO.RunQueryWithResult and turns each returned row into a SearchResult in
 * list. It returns the same cursor, so the caller can walk those rows again for other columns.
 */
package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class CountryParser {

    /**
     * Grows on every parse call on the same instance; callers here use a new parser for each
     * query.
     */
    private final List<SearchResult> list = new ArrayList<SearchResult>();
    private final HashMap<String, String> map = new HashMap<String, String>();
    // JAXP
    private DocumentBuilderFactory factory;
    private DocumentBuilder builder;

    public List<SearchResult> getList() {
        return list;
    }

    public String getAbbreviation(String country) {
        return map.get(country);
    }

    /**
     * The returned cursor sits past its last row and is still open, so callers must rewind it and
     * close it. Only ParserConfigurationException is caught, so a failing query or a null cursor
     * throws to the caller.
     */
    public Cursor parse(String Query) {
        Cursor cursor = null;
        try {
            // JAXP
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            builder.isValidating();
            cursor = OO.RunQueryWithResult(Query);
            while (cursor.moveToNext()) {
                String countryAbbr = cursor.getString(1);
                String countryName = cursor.getString(2);
                String countryRegion = cursor.getString(4);

                // Arguments go in the order name, abbreviation, region, which is columns 2, 1 and
                // 4.
                SearchResult country = new SearchResult(countryName, countryAbbr, countryRegion);
                list.add(country);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
