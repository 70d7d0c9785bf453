/*
 * Guesses a swiped word from the keys passed over, ordered in input, against a list of candidate
 * words. getSwipedWord forms two-letter prefixes from the first key plus any later key, kept when
 * some candidate starts with that prefix and ends with the last key. recursiveOperation then
 * extends prefixes one later key at a time while some candidate starts with them. It collects
 * prefixes that reach the final key in finalResults and sets longestString. State lives in fields
 * between calls, so getSuggestionList reflects the latest getSwipedWord.
 */
package id.torrotro.xtckeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SwypeSnippet {

	public String[] dict;

	/**
	 * Set to dict[0] in the constructor and returned unchanged when no two-letter prefix fits; an
	 * empty dict array makes the constructor throw.
	 */
	public String longestString = "";
	ArrayList<String> finalResults = new ArrayList<String>();
	private ArrayList<String> listOfMatchingWords;

	String first;
	String last;
	char[] input;
	int i;

	public SwypeSnippet(String[] ourDict) {
		dict = ourDict;
		longestString = dict[0];
	}

	public String getSwipedWord(ArrayList<String> listMatchingWords, int length,
			char input[]) {
		this.input = input;
		listOfMatchingWords = listMatchingWords;

		// input needs at least one character; first and last are also read by checkPossible.
		first = String.valueOf(input[0]);
		last = String.valueOf(input[input.length - 1]);
		ArrayList<StringSortingModel> firstChars = new ArrayList<StringSortingModel>();
		ArrayList<String> firstWords = new ArrayList<String>();
		i = 1;
		while (i < input.length) {
			// Each later index is tried once, so a prefix never reuses a key position; duplicate
			// prefixes from repeated keys are skipped.
			if (checkPossible((first + this.input[i]).toCharArray())) {
				if (!firstWords.contains(first + this.input[i])) {
					firstWords.add(first + this.input[i]);
					firstChars.add(new StringSortingModel(first + this.input[i],
							i));
				}
			}
			i++;
		}
		// Cleared only here, so getSuggestionList shows results of the latest call only.
		finalResults.clear();

		if (firstChars.size() > 0) {
			recursiveOperation(firstChars);
		}
		return longestString;
	}

	/**
	 * Example: input h,e,l,o with candidates hello and help gives he@1, then hel@2; "helo" matches
	 * nothing, no prefix reached the end, so longestString becomes "hel". With input h,x,i and
	 * candidate hi, "hi" sits at the last index and is returned.
	 */
	private void recursiveOperation(ArrayList<StringSortingModel> firstChars) {
		ArrayList<StringSortingModel> resultList = new ArrayList<StringSortingModel>();
		for (StringSortingModel model : firstChars) {

			// A prefix ending at the final input index is complete and moves to finalResults
			// instead of being extended.
			if (model.position + 1 != input.length) {
				for (int i = model.position + 1; i < input.length; i++) {
					if (checkPossible((model.word + input[i]).toCharArray(),
							false)) {
						resultList.add(new StringSortingModel(model.word
								+ input[i], i));
					}
				}
			} else {
				finalResults.add(model.word);
			}
		}
		if (resultList.size() >= 1) {
			// Positions strictly increase on each level, so recursion depth is bounded by input
			// length.
			recursiveOperation(resultList);
		} else {
			if (finalResults.size() > 0) {
				// Levels grow by one character, so the last entry added is the longest completed
				// prefix, ties going to the one from the latest key in input order.
				longestString = finalResults.get(finalResults.size() - 1);
			} else {
				longestString = firstChars.get(0).word;
				for (StringSortingModel model : firstChars) {
					finalResults.add(model.word);
				}
			}
		}
	}

	/**
	 * True when any candidate starts with the prefix and ends with the last swiped key.
	 */
	private boolean checkPossible(char[] probability) {
		String ptn = "";
		for (char c : probability) {
			ptn += c;
		}
		boolean isAnyMatch = false;
		for (String st : listOfMatchingWords) {
			if (st.startsWith(ptn) && st.endsWith(last)) {
				isAnyMatch = true;
			} else {
				isAnyMatch = false;
			}

			if (isAnyMatch) {
				break;
			}
		}

		return isAnyMatch;
	}

	/**
	 * Checks only the prefix, so extensions need not match the final key until they reach it.
	 */
	private boolean checkPossible(char[] probability, boolean checkwithoutlast) {
		String ptn = "";
		for (char c : probability) {
			ptn += c;
		}
		boolean isAnyMatch = false;
		for (String st : listOfMatchingWords) {
			isAnyMatch = st.startsWith(ptn);
			if (isAnyMatch) {
				break;
			}
		}

		return isAnyMatch;
	}

	/**
	 * De-duplicates in place through a HashSet, losing order, and returns the internal list that
	 * the next getSwipedWord clears.
	 */
	public ArrayList<String> getSuggestionList() {

		if (finalResults != null) {
			Set<String> hs = new HashSet<String>();
			hs.addAll(finalResults);
			finalResults.clear();
			finalResults.addAll(hs);
			return finalResults;
		} else {
			return finalResults;

		}
	}
}
