/*
 * Lazily created singleton whose only content is the ShareConstants inner class holding one
 * descriptor string.
 */
package com.norritia.norritia_kaoxue.support.app;

public class ShareManager {

    private static ShareManager instance=null;

    public static ShareManager getInstance(){
        if(instance == null){
            instance = new ShareManager();
        }
        return instance;
    }

    public class ShareConstants{
        public static final String DESCRIPTOR="com.norritia.norritia_kaoxue.share";

    }
}
