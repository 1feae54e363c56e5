package com.tordavik.gator.admin.client;

import java.util.concurrent.Executor;

public class ThreadExecutor implements Executor {
	  
    public void execute(Runnable command) {
    	Thread th = new Thread(command);
    	th.setDaemon(true);
        th.start();
    }
}
