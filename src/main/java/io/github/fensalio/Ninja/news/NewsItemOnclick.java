package io.github.fensalio.Ninja.news;

/**
 * Listener type that NewsAdapter keeps; the adapter opens items itself.
 */
public interface NewsItemOnclick {
}
