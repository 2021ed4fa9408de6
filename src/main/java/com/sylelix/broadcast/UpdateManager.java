/*
 * Lazily creates one shared manager that keeps update listeners and calls notifyUpdate on each of
 * them when sendBroadCast runs.
 */
package com.sylelix.broadcast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateManager {


     public static UpdateManager updateManager;


    private List<UpdateListener> updateListeners = new CopyOnWriteArrayList<>();


    public static UpdateManager getInstance(){

        if (updateManager==null){
            updateManager=new UpdateManager();
        }

        return updateManager;
    }


    /**
     * There is no duplicate check, so a listener added twice is notified twice per broadcast.
     */
    public  void registerListtener(UpdateListener updateListener){
        updateListeners.add(updateListener);
    }

    public void unRegisterListener(UpdateListener updateListener){

        if (updateListeners.contains(updateListener)){
            updateListeners.remove(updateListener);
        }
    }


    public void sendBroadCast(){

        // The copy-on-write list iterates a snapshot, so a listener may unregister itself during
        // this loop without breaking it.
        for (UpdateListener updateListener : updateListeners) {
            updateListener.notifyUpdate();
        }

    }

}
