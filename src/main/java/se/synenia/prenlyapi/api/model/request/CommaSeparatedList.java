/*
 * Joins a list's elements into one comma-separated string through toString, so a list of 3, 7 and
 * 9 becomes "3,7,9".
 */
package se.synenia.prenlyapi.api.model.request;

import java.util.List;

public class CommaSeparatedList<T>  {
    private List<T> value;

    public CommaSeparatedList(List<T> listValue) {
        this.value = listValue;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Each element is followed by a comma and the last comma is cut off below; an empty list
        // gives "".
        for(T value : this.value) {
            stringBuilder.append(value);
            stringBuilder.append(",");
        }

        String str = stringBuilder.toString();
        return !str.isEmpty() ? str.substring(0, stringBuilder.length() - 1) : str;
    }
}
