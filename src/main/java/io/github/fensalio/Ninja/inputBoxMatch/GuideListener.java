package io.github.fensalio.Ninja.inputBoxMatch;

/**
 * Listener type that the guide and hot-word adapters keep; they open items themselves.
 */
public interface GuideListener {
}
