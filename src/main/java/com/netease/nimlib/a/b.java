/*
 * When both flags b and c of the owner are set, calls a.access$5300, logs "app in background",
 * then calls b() on each observer in f, logging any exception so that later observers still run.
 */
package com.netease.nimlib.a;

final class b implements Runnable {
  final a a_3;

  b(a owner) {
    this.a_3 = owner;
  }

  @Override
  public final void run() {
    if (a_3.b && a_3.c) {
      a.access$5300(a_3);
      com.netease.nimlib.j.a.d("AppForegroundWatcher", "app in background");
      for (c.a observer : a_3.f) {
        try {
          observer.b();
        } catch (Exception e) {
          com.netease.nimlib.j.a.b("AppForegroundWatcher", "AppForegroundObserver threw exception!", e);
        }
      }
    }
  }
}
