/*
 * Process-wide singleton that numbers and sends requests, handles a status reply, opens the
 * per-account database and tears all session state down. a(task) stamps each request header with a
 * serial number, decides whether it was sent, reports events while logged in, and fails unsent
 * tasks with 415. e() opens the database and reloads the receipt cache, and is reached from
 * a(short) on 200 and from b(). d() cancels tasks, clears caches, closes databases and notifies
 * every module.
 */
package com.netease.nimlib.b;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.foreground.c;
import com.netease.nimlib.b.b.i;
import com.netease.nimlib.b.f.d;
import com.netease.nimlib.e.z;
import com.netease.nimlib.g.a;
import com.netease.nimlib.g.m;
import com.netease.nimlib.i.b;
import com.netease.nimlib.k.a.a.j;
import com.netease.nimlib.k.a.a.l;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class b_2
{
  /**
   * Created eagerly and returned by a().
   */
  private static b_2 e = new b_2();
  public m b_4;
  private c.a h;
  public b a_3 = new b(com.netease.nimlib.b_2.a());
  public d c_3 = new d();
  private com.netease.nimlib.c.a.b f = new com.netease.nimlib.c.a.b("Response", com.netease.nimlib.c.a.b.c, false);
  private i g = new c_2(this);
  public com.netease.nimlib.b.b.e_2 d = new com.netease.nimlib.b.b.e_2(f, g);
  /**
   * Serial counter starting at 1000; atomic because requests may be sent from several threads.
   */
  private AtomicInteger i = new AtomicInteger(1000);

  public static b_2 a() {
    return e;
  }

  /**
   * getSimpleName gives "AuthServiceObserver", so the list is published under
   * "AuthServiceObserver/observeOtherClients".
   */
  public static void a(ArrayList<a_2> list) {
    com.netease.nimlib.c_2.a(list);
    a.a(AuthServiceObserver.class.getSimpleName() + "/observeOtherClients", list);
  }

  public static void c()
  {
    f();
    com.netease.nimlib.b_2.e().l = null;
  }

  /**
   * Each handle is closed and set to null, so a second call does nothing.
   */
  private static void f() {
    z database = z.a();
    if (database.b != null) {
      database.b.e();
      database.b = null;
    }
    if (database.c != null) {
      database.c.e();
      database.c = null;
    }
  }

  public final void a(short s)
  {
    // b_4 is cleared after one use, so later calls with no new b_4 do nothing.
    if (this.b_4 != null) {
      this.b_4.a(s);
      if (s == 200) {
        e();
        this.b_4.a(com.netease.nimlib.b_2.d());
      } else {
        com.netease.nimlib.b_2.a((LoginInfo) null);
      }
      this.b_4.a();
      this.b_4 = null;
    }
  }

  public final void a(boolean enabled)
  {
    if (enabled) {
      // Created once and reused, so c.b removes the same instance that c.a added.
      if (this.h == null) {
        this.h = new d_2(this);
      }
      c.a(this.h);
    } else {
      c.b(this.h);
    }
  }

  public final boolean a(com.netease.nimlib.b.c.a_2 request)
  {
    return a(request, com.netease.nimlib.b.f.a.a);
  }

  public final boolean a(com.netease.nimlib.b.c.a_2 request, com.netease.nimlib.b.f.a priority) {
    return a(new com.netease.nimlib.b.f.b(request, priority));
  }

  public final boolean a(com.netease.nimlib.b.f.c task) {
    boolean sent = false;
    if (task != null) {
      com.netease.nimlib.b.c.a_2 request = task.b();
      com.netease.nimlib.n.d.a_2 header = request.d();
      // serial numbers start again at 1000 once the short value wraps around
      short s = (short)this.i.getAndAdd(1);
      // For example, a counter at 32768 casts to -32768, which is below 1000, so the counter is
      // set back and s becomes 1000.
      if (s < 1000) {
        this.i.set(1000);
        s = (short)this.i.get();
      }
      header.c = s;
      boolean logined = com.netease.nimlib.c_2.e() == StatusCode.LOGINED;
      // Tasks with c() above zero are sent through c_3; others count as sent only when the status
      // is LOGINED.
      if (task.c() > 0) {
        sent = this.c_3.a(task);
      } else {
        sent = logined;
      }
      // Events are reported whenever the client is logged in, whatever the send result, each with
      // the constant 13.
      if (logined) {
        b reporter = this.a_3;
        for (com.netease.nimlib.i.a.c event : com.netease.nimlib.i.a.c.b.a(new com.netease.nimlib.i.a.c(request))) {
          reporter.a(13, event);
        }
      }
      // A null task skips all of this and returns false without using a serial number.
      if (!sent) {
        task.a((short)415);
      }
    }
    return sent;
  }

  public final void b() {
    this.f.a();
    this.c_3.a();
    e();
  }

  public final void d() {
    com.netease.nimlib.b_2.a((LoginInfo) null);
    com.netease.nimlib.b_2.e().l = null;
    com.netease.nimlib.o.b messageCache = com.netease.nimlib.o.b.a();
    l taskManager = l.a();
    // cancel every pending task and drop it from the manager
    synchronized (taskManager.a_3) {
      // Keys are copied to an array first, so the loop is not affected when taskManager.a(key)
      // changes the map.
      for (Object key : taskManager.b_4.keySet().toArray()) {
        List<j> tasks = taskManager.b_4.get(key);
        if (tasks != null) {
          for (j entry : tasks) {
            entry.e = true;
            if (entry.f != null) {
              entry.f.d();
            }
          }
        }
        taskManager.a((String) key);
      }
    }
    com.netease.nimlib.k.a.b.a_2 dispatcher = com.netease.nimlib.k.a.b.a_2.b.a();
    synchronized (dispatcher.d_3) {
      dispatcher.d_3.clear();
    }
    dispatcher.c_3.set(false);
    if (com.netease.nimlib.k.a.b.f.a.a != null) {
      com.netease.nimlib.k.a.b.f.a.a.b();
      com.netease.nimlib.k.a.b.f.a.a = null;
    }
    com.netease.nimlib.l.b.b();
    messageCache.a.clear();
    messageCache.b.clear();
    this.f.b();
    this.c_3.b();
    // f() closes the databases before b(); b() ends with e(), which opens one again only if
    // b_2.b() is still non-empty.
    f();
    a(false);
    b();
    com.netease.nimlib.m.b registry = com.netease.nimlib.m.b.a();
    Context context = com.netease.nimlib.b_2.a();
    for (com.netease.nimlib.m.a module : registry.a_3) {
      module.b(context);
    }
  }

  /**
   * Synchronized so that concurrent calls cannot open the database twice; it does nothing when
   * b_2.b() is empty or the database is already open.
   */
  public final synchronized void e() {
    if ((!TextUtils.isEmpty(com.netease.nimlib.b_2.b())) && (!z.a().b())) {
      z.a().a(com.netease.nimlib.b_2.a(), com.netease.nimlib.b_2.b());
      com.netease.nimlib.b_2.g();
      com.netease.nimlib.o.c receiptCache = com.netease.nimlib.o.c.a.a;
      // Received receipts are rebuilt from the message_receipt rows, one entry per row, read by
      // j.b.
      receiptCache.b.clear();
      Cursor cursor = z.a().d().b("SELECT session_id,time,max_time FROM message_receipt");
      List list = new ArrayList<>();
      if (cursor != null) {
        while (cursor.moveToNext()) {
          list.add(com.netease.nimlib.o.j.b(cursor));
        }
        // A null cursor leaves the list empty, and the cursor is closed only if it is still open.
        if (!cursor.isClosed()) {
          cursor.close();
        }
      }
      receiptCache.a(list);
      // The sent side is cleared, then refilled from j.c().
      receiptCache.a.clear();
      List sentList = com.netease.nimlib.o.j.c();
      receiptCache.b(sentList);
      com.netease.nimlib.j.a.d("MessageReceiptCache", "MessageReceiptCache init, received cache size=" + list.size() + " sent cache size=" + sentList.size());
      com.netease.nimlib.o.m.a.a.a();
    }
  }
}
