/*
 * Callback that receives the clicked item of its type parameter.
 */
package se.synenia.media.reader.screens.adapter.viewholder.listeners;

public interface ItemClickListener<T> {
  void onClick(T item);
}
