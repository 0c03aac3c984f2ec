/*
 * Fills a template such as "Hi [name]" by splitting it into literal text and bracketed keys, then
 * replacing each key with text from the provider registered under it. A Context walks the parts in
 * order. A TextProvider is read at once, while a Fetcher is asked to fetch and the walk resumes
 * only when its callback returns text. Keys with no provider are dropped, and the result goes to
 * the OnDoneListener.
 */
package se.synenia.media.reader.widget.startpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomStringBuilder {
	
	/**
	 * A repeated key replaces the earlier provider, and each Context keeps this same map, not a
	 * copy.
	 */
	private final Map<String, TextContentProvider> fetchers = new HashMap<String, TextContentProvider>();
	
	// Splits the input into alternating literal text and [key] parts
	private String[] explode(String input) {
		// For "A[x]B" the result is "A", "x", "B": even indexes are literal text and odd ones are
		// keys. An unclosed "[x" makes the rest a key, and empty input gives no parts, so the
		// listener gets an empty string.
		final List<String> result = new ArrayList<String>();
		int lastBracket = -1;
		int nextBracket = -1;
		while (lastBracket + 1 < input.length()) {
			nextBracket = input.indexOf('[', lastBracket + 1);
			if (nextBracket == -1) {
				result.add(input.substring(lastBracket + 1));
				break;
			} else {
				result.add(input.substring(lastBracket + 1, nextBracket));
			}
			lastBracket = nextBracket;
			nextBracket = input.indexOf(']', lastBracket + 1);
			if (nextBracket == -1) {
				result.add(input.substring(lastBracket + 1));
				break;
			} else {
				result.add(input.substring(lastBracket + 1, nextBracket));
			}
			lastBracket = nextBracket;
		}
		return result.toArray(new String[0]);
	}
	
	@Deprecated
	public CustomStringBuilder addFetcher(final String key, final Fetcher fetcher) {
		fetchers.put(key, fetcher);
		return this;
	}
	
	public CustomStringBuilder addTextProvider(final String key, final TextProvider fetcher) {
		fetchers.put(key, fetcher);
		return this;
	}
	
	public void make(final String input, final Boolean newRow, OnDoneListener callback) {
		String[] parts = this.explode(input);
		// newRow is unboxed in the Context constructor, so it must not be null.
		Context.advance(new Context(parts, newRow, fetchers, callback));
	}
	
	public static class Context {
		String[] inputParts;
		int currentPart = 0;
		boolean newRow;
		OnDoneListener onDoneListener;
		final StringBuilder output = new StringBuilder();
		final Map<String, TextContentProvider> textProviders;
		
		public Context(final String[] input, final Boolean newRow, final Map<String, TextContentProvider> textProviders, final OnDoneListener cb) {
			this.inputParts = input;
			this.newRow = newRow;
			this.textProviders = textProviders;
			this.onDoneListener = cb;
		}
		
		public static void appendContent(final Context ctx, final String content) {
			ctx.processContent(content);
		}
		
		public static void advance(final Context ctx) {
			ctx.next();
		}
		
		private void next() {
			if (currentPart < inputParts.length) {
				output.append(inputParts[currentPart++]);
			}
			if (currentPart < inputParts.length) {
				// A part is read as a key only after its literal has been appended. When no
				// provider matches, the key is skipped by recursing to the next part.
				TextContentProvider f = textProviders.get(inputParts[currentPart++]);
				if (f != null) {
					if (f instanceof Fetcher)
						((Fetcher) f).fetch(new HeaderCallback(this, 2));
					else if (f instanceof TextProvider)
						this.processContent(((TextProvider)f).content());
				} else {
					this.next();
				}
			} else {
				onDoneListener.onDone(output.toString());
			}
		}
		
		private void processContent(final String content) {
			output.append(content);
			// No newline is added after the last key, so "A[x]" ends with the content alone.
			if (newRow && currentPart != inputParts.length) output.append("\n");
			this.next();
		}
	}
	
	@Deprecated
	public interface FetchCallback {
		void onFetched(String content);
	}
	
	public interface OnDoneListener {
		void onDone(String title);
	}
	
	@Deprecated
	public interface Fetcher extends TextContentProvider {
		void fetch(FetchCallback callback);
	}
	
	public interface TextProvider extends TextContentProvider {
		String content();
	}
	
	public interface TextContentProvider {
	}
}
