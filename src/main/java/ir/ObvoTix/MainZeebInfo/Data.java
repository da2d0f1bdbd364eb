/*
 * Holds a URL, empty by default, and an initially empty event list.
 */
package ir.ObvoTix.MainZeebInfo;

import java.util.ArrayList;
import java.util.List;

class Data {
    public String URL = "";
    public List<String> LiEvent;

    public Data() {
        LiEvent = new ArrayList<String>();
    }

}
