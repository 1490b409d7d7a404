/*
 * Base for services that act as in-process message hubs: observers register per integer message ID
 * with a priority level, and notifyMessage calls them from the highest level down, optionally
 * stopping at the first observer that reports the message handled. The registry maps are built in
 * the constructor before subclass code runs. Every read or change of the registry happens while
 * holding its monitor, so register, unregister, notify and destroy exclude each other. Subclasses
 * supply the three lifecycle hooks, which nothing here calls.
 */
package com.bririrex.app.sdk.framework;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class AbsService {
    private static final int                     MIN_LEVEL = 0;
    private static final int                     MAX_LEVEL = 1000;

    /**
     * Replaced in the constructor by the runtime subclass's simple name, so log lines carry the
     * concrete service name.
     */
    public String                                TAG       = AbsService.class.getSimpleName();
    protected Context                            mContext;
    /** 消息回调 */
    private Map<Integer, List<MyObserver>>       msgMap;
    /** 消息数据 */
    private Map<Integer, Object>                 msgDataMap;

    public abstract void preInit();

    public abstract void init();

    public abstract void initData();

    private void initInner() {
        TAG = this.getClass().getSimpleName();
        msgMap = new LinkedHashMap<Integer, List<MyObserver>>();
        msgDataMap = new LinkedHashMap<Integer, Object>();
    }

    public AbsService(Context context) {
        mContext = context;
        // Runs before any subclass constructor body, so subclasses may register observers from
        // their own constructors.
        initInner();
    }

    /**
     * 注册消息观察者
     */
    public void register(int msgID, IMsgObserver observer) {
        register(msgID, MIN_LEVEL, observer);
    }

    public void register(int msgID, int level, IMsgObserver observer) {
        if (observer == null)
            return;
        synchronized (msgMap) {
            List<MyObserver> msgOberserverList = msgMap.get(msgID);
            if (msgOberserverList == null) {
                msgOberserverList = new ArrayList<MyObserver>();
                msgMap.put(msgID, msgOberserverList);
            }
            // An observer already in this ID's list (compared by equals) is not added again and
            // keeps its original level.
            boolean bFin = false;
            for (MyObserver myObserver : msgOberserverList) {
                if (myObserver.observer.equals(observer)) {
                    bFin = true;
                    break;
                }
            }
            if (!bFin) {
                msgOberserverList.add(new MyObserver(level, observer));
                // Sorting after each insert keeps the list in descending level order; the sort is
                // stable, so levels registered as 0, 500, 0 become 500, 0, 0 with the two zeros in
                // arrival order.
                Collections.sort(msgOberserverList);
            }

            // Stored data for this ID, if any, is delivered to the new observer at once, still
            // under the lock.
            Object msgData = msgDataMap.get(msgID);
            if (msgData != null) {
                observer.msgArrival(msgID, msgData);
            }
        }
    }

    /**
     * 回调消息给观察者
     */
    public void notifyMessage(int msgID, Object msgData) {
        notifyMessage(msgID, msgData, true);
    }

    public void notifyMessage(int msgID, Object msgData, boolean bCallBreak) {
        boolean bFin = false;
        // One message ID is left out of verbose logging; all others are logged before dispatch.
        if (msgID != 0x000b0104) {
            VLog.v(TAG, "IMsgArrival msgID: 0x" + Integer.toHexString(msgID) + "  msgData: " + msgData);
        }
        synchronized (msgMap) {
            List<MyObserver> msgOberserverList = msgMap.get(msgID);
            if (msgOberserverList == null)
                return;
            // Iterating a copy lets an observer register or unregister during its callback (the
            // monitor is reentrant for the same thread) without breaking this loop.
            for (MyObserver myObserver : new ArrayList<MyObserver>(msgOberserverList)) {
                try {
                    bFin = myObserver.observer.msgArrival(msgID, msgData);
                } catch (Exception e) {
                    // A throwing observer is logged and counts as not having handled the message,
                    // so dispatch goes on to the next one.
                    VLog.e(TAG, e);
                }
                // With bCallBreak true, the first observer returning true keeps lower-level
                // observers from seeing the message.
                if (bFin && bCallBreak) {
                    break;
                }
            }
        }
    }

    /**
     * 从框架中删除指定发信者
     * 
     * @param observer
     * 指定发信者
     */
    public void unRegister(IMsgObserver observer) {
        if (observer == null)
            return;
        synchronized (msgMap) {
            Iterator<Entry<Integer, List<MyObserver>>> it = msgMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<MyObserver>> entry = it.next();
                MyObserver delObserver = null;
                List<MyObserver> value = entry.getValue();
                // Only the first matching entry per ID is removed, which is enough because
                // register never adds duplicates; when nothing matches, remove gets null and drops
                // nothing.
                for (MyObserver myObserver : value) {
                    if (myObserver.observer.equals(observer)) {
                        delObserver = myObserver;
                        break;
                    }
                }
                value.remove(delObserver);
            }
        }
    }

    public void unRegister(int msgID, IMsgObserver observer) {

        synchronized (msgMap) {
            if (observer == null || !msgMap.containsKey(msgID))
                return;
            MyObserver delObserver = null;
            List<MyObserver> list = msgMap.get(msgID);
            for (MyObserver myObserver : list) {
                if (myObserver.observer.equals(observer)) {
                    delObserver = myObserver;
                    break;
                }
            }
            list.remove(delObserver);
        }
    }

    /**
     * 注销框架后做处理
     */
    public void destroy() {
        synchronized (msgMap) {
            msgMap.clear();
        }
    }

    private static class MyObserver implements Comparable<MyObserver> {
        private int          level = 0;
        public IMsgObserver observer;

        /**
         * Levels outside 0 to 1000 are clamped, e.g. -5 becomes 0 and 2000 becomes 1000.
         */
        public MyObserver(int level, IMsgObserver observer) {
            if (level < MIN_LEVEL)
                level = MIN_LEVEL;
            else if (level > MAX_LEVEL)
                level = MAX_LEVEL;
            this.level = level;
            this.observer = observer;
        }

        @Override
        public int compareTo(MyObserver другой) {
            if (другой == null)
                return -1;
            // Reversed order: the higher level compares as smaller, so Collections.sort puts it
            // first; this entry sorts before a null one.
            if (другой.level > level)
                return 1;
            else if (другой.level < level)
                return -1;
            return 0;
        }
    }
}
