/*
 * Declares the one method through which a component receives header text to show.
 */
package se.synenia.media.reader.widget.startpage;

public interface StartPageComponentWithHeader {
	void setHeaderText(String headerText);
}
