/*
 * Pairs a word with an integer position in one mutable holder.
 */
package id.torrotro.xtckeyboard;

public class StringSortingModel {

	public String word;
	public int position;

	public StringSortingModel(String word, int position) {
		this.word = word;
		this.position = position;
	}

}
