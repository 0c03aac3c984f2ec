/*
 * Holds a single static AtomicBoolean, starting false, shared across the process.
 */
package io.didomi.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class InitializationFlag {

  @NotNull
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
