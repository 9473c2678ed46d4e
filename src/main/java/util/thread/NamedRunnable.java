/*
 * Runnable base that runs runTask under a thread name formatted once at construction, then
 * restores the thread's previous name.
 */
package util.thread;

import okhttp3.internal.Util;

public abstract class NamedRunnable
		implements Runnable {
	
    public final String threadName;

    public NamedRunnable(String nameTemplate, Object... nameArgs) {
    	String threadName = Util
    			.format(nameTemplate, nameArgs);
		this.threadName = threadName;
    }

    public abstract void runTask();

    @Override 
    public final void run() {
    	Thread currentThread = Thread.currentThread();
    	String threadName = this.threadName;
    	String oldName = currentThread.getName();
    		
    	currentThread.setName(threadName);
        try {
            runTask();
        } finally {
        	// The finally block restores the old name even when runTask throws.
        	currentThread = Thread.currentThread();
        	currentThread.setName(oldName);
        }
    }
}
