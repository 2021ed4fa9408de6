/*
 * Callback that UpdateManager invokes, without arguments, on each broadcast.
 */
package com.sylelix.broadcast;

public interface UpdateListener {

    public  void notifyUpdate();

 }
